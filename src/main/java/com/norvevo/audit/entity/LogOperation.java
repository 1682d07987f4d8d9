/*
 * One recorded operation on a model: who did it, from which address and organisation, its kind,
 * the key of the affected record and when it was created; the values it recorded are
 * LogOperationDetail rows that share its logId.
 */
package com.norvevo.audit.entity;

public class LogOperation {
	private String logId;
	private String modelId;
	/**
	 * Holds a stored label rather than the request's code: the tests see save as 添加, edit as 更新,
	 * del as 删除, login as 登录, LOGOUT as 退出 and export as 其他.
	 */
	private String logType;
	private String createUser;
	private String logIp;
	private String orgId;
	private String orgEname;
	private String primaryKey;
	private Long createdTime;

	public String getLogId() {
		return logId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getLogIp() {
		return logIp;
	}

	public void setLogIp(String logIp) {
		this.logIp = logIp;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgEname() {
		return orgEname;
	}

	public void setOrgEname(String orgEname) {
		this.orgEname = orgEname;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	public Long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Long createdTime) {
		this.createdTime = createdTime;
	}
}
