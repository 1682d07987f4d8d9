/*
 * Records one audit log entry for an incoming request. It looks up a LogModel by "logClassName",
 * then builds a LogOperation carrying the model id, the user account, the current time and the
 * client IP. The handling path is chosen by "logOperationType": when it is empty, "logType" picks
 * between delete and save/update handling. Login and logout get their own record plus one detail
 * row, and every other type is logged as "其他". The LoggerSaveHelper is created lazily, the two
 * managers come from setters, and any exception is turned into result "false" instead of being
 * thrown.
 */
package com.norvevo.audit.service.plugins;

import com.norvevo.api.manager.PluginConnector;
import com.norvevo.api.vo.ParamsVo;
import com.norvevo.api.vo.ResultEntity;
import com.norvevo.audit.entity.LogModel;
import com.norvevo.audit.entity.LogOperation;
import com.norvevo.audit.entity.LogOperationDetail;
import com.norvevo.audit.manager.LogOperationDetailManager;
import com.norvevo.audit.manager.LogOperationManager;
import com.norvevo.audit.server.LoggerSaveHelper;
import com.norvevo.cache.util.Validator;

import java.util.Map;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogOperationSavePlugin implements PluginConnector{
	
	private Logger log = LoggerFactory.getLogger(LogOperationSavePlugin.class);
		
	private LoggerSaveHelper helper;
	
	private LogOperationDetailManager logOperationDetailManager;
	
	private LogOperationManager logOperationManager;

	@Override
	public Object execute(ParamsVo vo) throws Exception {
		ResultEntity result = new ResultEntity();
		try {
			//1:根据logClassName判断
			//2:添加添加、修改、删除日志信息
			String logOperationType = String.valueOf(vo.getParams("logOperationType"));
			String logClassName = String.valueOf(vo.getParams("logClassName"));
			// 查询 日志 模型
			LogModel model = getLoggerSaveHelper().getLogModel(logClassName.trim());
			if (Validator.isEmpty(model)) {
				// 没有找到对应的LogModel 不添加日志
				result.setResult("false");
				result.setMessage("没有找到匹配的数据模型，暂时不添加日志信息！");
				log.warn("没有找到匹配的数据模型，暂时不添加日志信息！");
				return result;
			}
			LogOperation operation = new LogOperation();
			String userEname = String.valueOf(vo.getParams("log_userEname"));
			operation.setModelId(model.getModelId());// 模块ID
			operation.setCreateUser(userEname);// 操作人账号
			operation.setCreatedTime(System.currentTimeMillis());// 操作时间
			operation.setLogIp(String.valueOf(vo.getParams("logIp")));
			
			// Create/update/delete path. A logType other than save, edit or del leaves the log
			// type unset but still goes through logSave.
			if(Validator.isNull(logOperationType)){
				String logType = String.valueOf(vo.getParams("logType"));
				if ("save".equals(logType)) {
					operation.setLogType("添加");
				} else if ("edit".equals(logType)) {
					operation.setLogType("更新");
				} else if ("del".equals(logType)) {
					operation.setLogType("删除");
				}
				/** 获取用户中文名 */
				operation = getLoggerSaveHelper().getUserByEname(operation);
				
				// A delete only passes the record id, so the helper can load the deleted data
				// itself before logging it.
				if ("del".equals(logType)) {
					/** 删除操作，先查询删除数据 */
					getLoggerSaveHelper().logDeleteInfo(String.valueOf(vo.getParams("infoId")), operation);
				} else {
					/**添加 更新操作*/
					CaseInsensitiveMap cMap = new CaseInsensitiveMap();
					// All request parameters are copied into a case-insensitive map, so the helper
					// can find fields whatever the key casing.
					Map beanMap = vo.getParams();
					cMap.putAll(beanMap);
					getLoggerSaveHelper().logSave(operation, cMap);
				}
			}else {
				
				// Both values are matched ignoring case; the type starts as "登录" and is
				// overwritten with "退出" for logout.
				if ("login".equalsIgnoreCase(logOperationType) || "logout".equalsIgnoreCase(logOperationType)) {
					/** 登入 登出日志信息 */
					operation.setLogType("登录");
					// logout
					if ("logout".equalsIgnoreCase(logOperationType)) {
						operation.setLogType("退出");
					}
					operation = getLoggerSaveHelper().getUserByEname(operation);
					loginInfo(operation);
				} else {
					/**
					 * 默认类别
					 */
					CaseInsensitiveMap cMap = new CaseInsensitiveMap();
					Map beanMap = vo.getParams();
					cMap.putAll(beanMap);
					// 系统日志类别 操作其他 暂时
					operation.setLogType("其他");
					// The user's display name is filled in before saving, as on the other paths.
					operation = getLoggerSaveHelper().getUserByEname(operation);
					getLoggerSaveHelper().logSave(operation, cMap);
				}
				
			}
			
		} catch (Exception e) {
			// Failures of any step, including the helper or manager calls, end here and are logged
			// with the stack trace.
			result.setResult("false");
			log.error("添加日志信息失败 ",e);
			result.setMessage("添加日志信息失败 ！");
		}
		return result;
	}
	
	/**
	 * Saves the login/logout operation, and only when an id comes back does it add one detail row
	 * holding the user account under property "userEname".
	 */
	private void loginInfo(LogOperation operation){
		ParamsVo vo = new ParamsVo();
		vo.setObj(operation);
		String logId = logOperationManager.saveInfo(vo);
		if(Validator.isNotNull(logId)){
			LogOperationDetail detail = new LogOperationDetail();
			// Detail rows get a freshly generated key, while logId links the row back to the
			// operation just saved.
			detail.setDetailId(Validator.generate());//主键ID
			detail.setPropertyEname("userEname");//模型字段英文标识
			detail.setPropertyName("用户账号");//模型字段中文名称
			detail.setPropertyValue(operation.getCreateUser());
			detail.setLogId(logId);//操作日志ID
			// The same ParamsVo is reused, with its object replaced by the detail.
			vo.setObj(detail);
			logOperationDetailManager.saveInfo(vo);
		}
		
	}
	
	/**
	 * The helper is obtained on first use and the same instance is reused afterwards.
	 */
	private LoggerSaveHelper getLoggerSaveHelper(){
		if (null == helper) {
			helper = LoggerSaveHelper.newIntance();
		}
		return helper;
	}

	public void setLogOperationDetailManager(LogOperationDetailManager logOperationDetailManager) {
		this.logOperationDetailManager = logOperationDetailManager;
	}

	public void setLogOperationManager(LogOperationManager logOperationManager) {
		this.logOperationManager = logOperationManager;
	}

}
