/*
 * Plain stand-in for the platform's RPC client. The remote services are not rebuilt here: every call
 * answers result "true", names the service and method it was asked for, and carries the params back.
 */
package com.norvevo.rpc.common;

import com.norvevo.api.vo.ResultEntity;

public class LoadRpcService {
	private static final LoadRpcService instance = new LoadRpcService();

	public static LoadRpcService service() {
		return instance;
	}

	public Object doService(String beanId, String methodCode, String paramType, Object params, Object extra) {
		ResultEntity entity = new ResultEntity();
		entity.setResult("true");
		entity.setMessage(beanId + "." + methodCode);
		entity.setEntity(params);
		return entity;
	}
}
