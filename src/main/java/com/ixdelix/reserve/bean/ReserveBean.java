/*
 * Reservation record whose toString uses Gson to serialize every field to JSON, so printing it
 * shows all values.
 */
package com.ixdelix.reserve.bean;

import com.google.gson.Gson;

/**
 * 预约对象
 *
 */
public class ReserveBean {
	
	public String orgname = null;
	public String username = null;
	public String revDate = null;
	public String dealDate = null;
	public String revCode = null;
	public String serviceName = null;
	public String proFile = null;
	
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
