/*
 * A detail together with the value it replaced; the constructor copies the given detail's bean
 * properties into this, and oldValue is set afterwards.
 */
package com.norvevo.audit.entity;

import org.springframework.beans.BeanUtils;

public class LogOperationDetailVo extends LogOperationDetail {
	private String oldValue;

	public LogOperationDetailVo(LogOperationDetail detail) {
		BeanUtils.copyProperties(detail, this);
	}

	public String getOldValue() {
		return oldValue;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}
}
