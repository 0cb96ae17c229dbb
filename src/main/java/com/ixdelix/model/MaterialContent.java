/*
 * Describes one required material as six string fields with plain getters and setters, all null
 * until set. Values are stored as given, so the flag fields sfsq and sqfs hold whatever string the
 * caller supplies, with no validation.
 */
package com.ixdelix.model;

public class MaterialContent {
		private String materialId;/*材料id*/
		private String materialName;/*材料名称*/
		private String SerialNo;/*材料编号*/
		/**
		 * Stored as a plain string; nothing here checks that the path exists.
		 */
		private String filepath;/*材料路径*/
		private String sfsq; /*是否需要确认书*/
		private String sqfs; /*送达方式*/
		
		public String getSqfs() {
			return sqfs;
		}
		public void setSqfs(String sqfs) {
			this.sqfs = sqfs;
		}
		public String getSfsq() {
			return sfsq;
		}
		public void setSfsq(String sfsq) {
			this.sfsq = sfsq;
		}
		public String getMaterialId() {
			return materialId;
		}
		public void setMaterialId(String materialId) {
			this.materialId = materialId;
		}
		public String getMaterialName() {
			return materialName;
		}
		public void setMaterialName(String materialName) {
			this.materialName = materialName;
		}
		public String getSerialNo() {
			return SerialNo;
		}
		public void setSerialNo(String serialNo) {
			SerialNo = serialNo;
		}
		public String getFilepath() {
			return filepath;
		}
		public void setFilepath(String filepath) {
			this.filepath = filepath;
		}
		
		
	
}
