/* Stand-in for the platform's ParamsVo: the request object handed to managers and plugins. */
package com.norvevo.api.vo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamsVo<T> {
	private T obj;
	private List<T> objs;
	private String infoId;
	private String methodKey;
	private String key;
	private String userEname;
	private String userId;
	private String logClassName;
	private Map<String, Object> params = new HashMap<String, Object>();

	public Object getParams(String name) {
		return params.get(name);
	}

	public void setParams(String name, Object value) {
		params.put(name, value);
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params.putAll(params);
	}

	public T getObj() {
		return obj;
	}

	public void setObj(T obj) {
		this.obj = obj;
	}

	public List<T> getObjs() {
		return objs;
	}

	public void setObjs(List<T> objs) {
		this.objs = objs;
	}

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getMethodKey() {
		return methodKey;
	}

	public void setMethodKey(String methodKey) {
		this.methodKey = methodKey;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getUserEname() {
		return userEname;
	}

	public void setUserEname(String userEname) {
		this.userEname = userEname;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLogClassName() {
		return logClassName;
	}

	public void setLogClassName(String logClassName) {
		this.logClassName = logClassName;
	}
}
