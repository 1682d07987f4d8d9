/*
 * One value recorded for an operation, tied to its LogOperation by logId, with propertyEname
 * naming the column or field; a delete records its infoId here, and a login or logout records the
 * user name under userEname.
 */
package com.norvevo.audit.entity;

public class LogOperationDetail {
	private String detailId;
	private String logId;
	private String propertyEname;
	private String propertyName;
	private String propertyValue;
	private String primaryKey;

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public String getPropertyEname() {
		return propertyEname;
	}

	public void setPropertyEname(String propertyEname) {
		this.propertyEname = propertyEname;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getPropertyValue() {
		return propertyValue;
	}

	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}
}
