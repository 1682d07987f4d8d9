/* Stand-in for the platform's MethodParam: what a manager hands its DAO for one statement. */
package com.norvevo.database.model;

import java.util.HashMap;
import java.util.Map;

public class MethodParam {
	private String key;
	private String cacheKey;
	private String sqlStr;
	private String className;
	private Object vaule;
	private String infoId;
	private Map<String, Object> params = new HashMap<String, Object>();
	private boolean delete;
	private int pageIndex;
	private int pageSize;
	private String orderby;

	public MethodParam(String key, String cacheKey, String sqlStr, String className) {
		this.key = key;
		this.cacheKey = cacheKey;
		this.sqlStr = sqlStr;
		this.className = className;
	}

	public void setParams(String name, Object value) {
		params.put(name, value);
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSqlStr() {
		return sqlStr;
	}

	public void setSqlStr(String sqlStr) {
		this.sqlStr = sqlStr;
	}

	public String getClassName() {
		return className;
	}

	public Object getVaule() {
		return vaule;
	}

	public void setVaule(Object vaule) {
		this.vaule = vaule;
	}

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}
}
