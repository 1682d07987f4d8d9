/*
 * Spring advice that runs after an advised method returns and turns the call into an audit record.
 * It reads the first argument as a ParamsVo, builds a string map of user, log type, return value,
 * class name, info id and IP, and queues a LoggerServerRunnable so the save happens
 * asynchronously. The before hook does nothing. Targets whose class name contains
 * com.norvevo.audit are skipped, so the audit package's own saves do not feed back into the log.
 */
package com.norvevo.audit.server;

import com.norvevo.api.vo.ParamsVo;
import com.norvevo.cache.util.Validator;
import com.norvevo.client.common.ScheduledExecutor;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.AfterReturningAdvice;
import org.springframework.aop.MethodBeforeAdvice;

/**
 * Title: LogMethodAfterAdvice<br>
 * Description: LogMethodAfterAdvice<br>
 */

public class LogMethodAfterAdvice implements AfterReturningAdvice, MethodBeforeAdvice {
	private Logger log = LoggerFactory.getLogger(LogMethodAfterAdvice.class);
	
	
	/**
	 * Returns an empty map when userEname is null, which the caller treats as nothing to log.
	 * Otherwise logType comes from the method-name prefix: saveUser gives save, deleteItem gives
	 * del, and a name such as getList sets no logType at all.
	 */
	private Map<String, String> getAuditLog(Object returnValue,String userEname,String userId, String methodName) {
		Map<String, String> result = new HashMap<String, String>();
		if(Validator.isNotNull(userEname)){
			result.put("userId", userId);
			result.put("userEname", userEname);
			if (methodName.startsWith("save")) {
				result.put("logType", "save");
			} else if (methodName.startsWith("edit")) {
				result.put("logType", "edit");
			} else if (methodName.startsWith("delete")) {
				result.put("logType", "del");
			}
			result.put("returnValue", String.valueOf(returnValue));
		}
		return result;
	}

	@Override
	public void afterReturning(Object returnValue, Method method, Object[] args, Object target) throws Throwable {
		String targetName = target.getClass().getName();
		String methodName = method.getName();
		// args.length>0 guards the args[0] read; a first argument that is not a ParamsVo throws
		// ClassCastException, which the catch only logs.
		if(targetName.indexOf("com.norvevo.audit")==-1&&args.length>0){
			try {
				ParamsVo arguments = (ParamsVo) args[0];
				log.info(methodName ,arguments);
				Map<String, String> map = getAuditLog(returnValue, arguments.getUserEname(), arguments.getUserId(), methodName);
				if (!Validator.isEmpty(map) && !map.isEmpty()) {
					if(Validator.isNotNull(arguments.getInfoId())){
						map.put("infoId", arguments.getInfoId());
					}
					map.put("logClassName", arguments.getLogClassName());
					// String.valueOf turns a missing logIp into the text null rather than a null
					// entry.
					map.put("logIp", String.valueOf(arguments.getParams("logIp")));
					LoggerServerRunnable runnable = new LoggerServerRunnable(arguments.getObj(), map);
					ScheduledExecutor.newInstance().saveLogger(runnable);
				}
			} catch (Exception e) {
				e.printStackTrace();
				log.error("异常",e);
			}
		}

	}

	@Override
	public void before(Method method, Object[] args, Object target) throws Throwable {

	}

}
