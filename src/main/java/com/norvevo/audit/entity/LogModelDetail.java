/*
 * One column of a model, tied to it by modelId; columnEname is compared with request parameter or
 * bean property names when an operation is logged.
 */
package com.norvevo.audit.entity;

public class LogModelDetail {
	private String detailId;
	private String modelId;
	private String columnEname;
	private String columnCname;
	/**
	 * "1" marks the key column, whose value becomes the log's primaryKey and is left out of the
	 * details: code=C1, title=first gives primaryKey C1 and one detail.
	 */
	private String primaryKey;

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getColumnEname() {
		return columnEname;
	}

	public void setColumnEname(String columnEname) {
		this.columnEname = columnEname;
	}

	public String getColumnCname() {
		return columnCname;
	}

	public void setColumnCname(String columnCname) {
		this.columnCname = columnCname;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}
}
