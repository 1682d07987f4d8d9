/* Stand-in for the platform's ResultEntity: a service call's result flag, message and entity. */
package com.norvevo.api.vo;

public class ResultEntity {
	private String result;
	private String message;
	private Object entity;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getEntity() {
		return entity;
	}

	public void setEntity(Object entity) {
		this.entity = entity;
	}
}
