/*
 * Queued task that turns the advice's string map into a stored LogOperation through
 * LoggerSaveHelper. It maps logType to a Chinese label and stops early when the return value
 * signals failure or no LogModel matches logClassName. It then fills model id, IP, time and user
 * with organisation; an entity in obj goes to logSave, and a null obj goes to logDeleteInfo with
 * infoId.
 */
package com.norvevo.audit.server;

import com.norvevo.api.vo.ParamsVo;
import com.norvevo.audit.entity.LogModel;
import com.norvevo.audit.entity.LogOperation;
import com.norvevo.cache.util.Validator;
import com.norvevo.client.StringUtil;
import com.norvevo.method.SystemRunnable;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Title: LoggerServerRunnable<br>
 * Description: 异步保存操作日志<br>
 */

public class LoggerServerRunnable extends SystemRunnable {
	private Logger log = LoggerFactory.getLogger(LoggerServerRunnable.class);
	private LoggerSaveHelper helper;
	private Object obj;
	private Map<String, String> logMap;

	public LoggerServerRunnable(Object obj, Map<String, String> logMap) {
		this.obj = obj;
		this.logMap = logMap;
	}

	public void run() {
		try {
			ParamsVo vo=new ParamsVo();
			// mark starts as false: save only needs some non-null return value, while edit and
			// delete take the returned text itself, so a false return or an unknown logType ends
			// the run.
			String mark="false";
			LogOperation operation = new LogOperation();
			if ("save".equals(logMap.get("logType"))) {
				operation.setLogType("添加");
				if(Validator.isNotNull(logMap.get("returnValue"))){
					mark="true";
				}
			} else if ("edit".equals(logMap.get("logType"))) {
				operation.setLogType("更新");
				if(Validator.isNotNull(logMap.get("returnValue"))){
					mark=logMap.get("returnValue");
				}
			} else if ("del".equals(logMap.get("logType"))) {
				operation.setLogType("删除");
				if(Validator.isNotNull(logMap.get("returnValue"))){
					mark=logMap.get("returnValue");
				}
			}
			if("false".equals(mark)){//返回值为false或者未获取到返回值的不进行日志记录
				return;
			}
			// A missing logClassName throws here, and the catch below only logs it, so nothing is
			// saved.
			String infoName = logMap.get("logClassName").trim();
			LogModel model=getLoggerSaveHelper().getLogModel(infoName);
			if(Validator.isEmpty(model)){
				return;
			}
			operation.setModelId(model.getModelId());
			operation.setLogIp(logMap.get("logIp"));
			operation.setCreatedTime(System.currentTimeMillis());
			//根据登录ename获取用户信息
			operation.setCreateUser(logMap.get("userEname"));
			operation = getLoggerSaveHelper().getUserByEname(operation);
			if (!Validator.isEmpty(obj)) {
				Map beanInfo = StringUtil.convertBean(obj);//将实体类转换为map
				getLoggerSaveHelper().logSave(operation,beanInfo);
			}else{
				getLoggerSaveHelper().logDeleteInfo(logMap.get("infoId"),operation);
			}
		} catch (Throwable e) {
			log.error("异常", e);
		}

	}

	private LoggerSaveHelper getLoggerSaveHelper() {
		if (null == helper) {
			helper = LoggerSaveHelper.newIntance();
		}
		return helper;
	}

}
