/*
 * Consultation look-up screen that reuses the complaint screen's layout, form checks, request and
 * result handling; only the title, the service call and the record type differ. The parsed
 * ZiXun_Details fields go into the same showResult panel.
 */
package com.ixdelix.communservice;

import com.google.gson.Gson;
import com.ixdelix.model.BaseEntity;
import com.ixdelix.model.ZiXun_Details;

import java.util.Map;

import org.json.JSONException;

/**
 * 【咨询查询】 The complaint look-up screen asking getConsultDetails and showing a ZiXun_Details.
 */
public class Search_ZiXun_MainActivity extends Search_MyComplaint_MainActivity {

	@Override
	protected String getScreenTitle() {
		return "咨询查询";
	}

	@Override
	protected BaseEntity callService(Map<String, String> params, Map<String, Integer> params_int) throws JSONException {
		return wsClient.getConsultDetails("serviceBaseService", params, params_int);
	}

	@Override
	protected void showDetails(String content) {
		ZiXun_Details details = new Gson().fromJson(content, ZiXun_Details.class);
		showResult(details.getZixunTitle(), details.getZixunDate(), details.getZixunContent(), details.getReplies());
	}
}
