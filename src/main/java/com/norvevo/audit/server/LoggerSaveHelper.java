/*
 * Shared helper that writes one audit record. It finds the LogModel registered for a class name,
 * fills the operation's organisation from the user service, and stores a LogOperation together
 * with its LogOperationDetail rows. The four managers are fetched lazily from the Spring context
 * on first use and cached in fields. logSave stores the detail rows first and the operation only
 * if that save returned an id, while logDeleteInfo stores the operation first and adds one infoId
 * detail only when that returned an id.
 */
package com.norvevo.audit.server;

import com.norvevo.api.vo.ParamsVo;
import com.norvevo.api.vo.ResultEntity;
import com.norvevo.audit.entity.LogModel;
import com.norvevo.audit.entity.LogModelDetail;
import com.norvevo.audit.entity.LogOperation;
import com.norvevo.audit.entity.LogOperationDetail;
import com.norvevo.audit.manager.LogModelDetailManager;
import com.norvevo.audit.manager.LogModelManager;
import com.norvevo.audit.manager.LogOperationDetailManager;
import com.norvevo.audit.manager.LogOperationManager;
import com.norvevo.cache.util.Validator;
import com.norvevo.client.UctCoreClient;
import com.norvevo.database.constant.SpringContextLoader;
import com.norvevo.tools.StrUtil;
import com.norvevo.uct.common.entity.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Title: LoggerSaveHelper<br>
 * Description: 保存日志信息<br>
 */

public class LoggerSaveHelper {
	private Logger log = LoggerFactory.getLogger(LoggerSaveHelper.class);
	
	private static LoggerSaveHelper helper;
	
	private LogOperationDetailManager logOperationDetailManager;
	private LogOperationManager logOperationManager;
	private LogModelManager logModelManager;
	private LogModelDetailManager logModelDetailManager;

	private LoggerSaveHelper() {
	}
	
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static LoggerSaveHelper newIntance() {
		if (null == helper) {
			helper = new LoggerSaveHelper();
		}
		return helper;
	}
	
	/**
	 * 获取当前实体类对应的模板
	 * @param className
	 * @return
	 */
	public LogModel getLogModel(String className){
		// A null className returns null without a query; otherwise it queries with a LogModel
		// whose only set field is modelEname and returns the first row found, or null when none
		// match.
		if(Validator.isNull(className)){
			return null;
		}
		LogModel model=new LogModel();
		model.setModelEname(className);
		ParamsVo<LogModel> vo=new ParamsVo<LogModel>();
		vo.setObj(model);
		List<LogModel> list=getLogModelManager().getList(vo);
		if(!Validator.isEmpty(list)){
			return list.get(0);
		}else{
			return null;
		}
	}
	
	
	/**
	 * 根据用户ename获取用户信息
	 * @param operation
	 * @return
	 */
	public LogOperation getUserByEname(LogOperation operation) {
		// With no createUser the operation comes back unchanged; a failed or unsuccessful lookup
		// also leaves orgId and orgEname unset, so a missing organisation never stops the save.
		if(Validator.isNull(operation.getCreateUser())){
			return operation;
		}
		try {
			ResultEntity result=UctCoreClient.getUserByProperty("userEname",operation.getCreateUser());
			if ("true".equals(result.getResult())&&!Validator.isEmpty(result.getEntity())) {
				User user=(User) result.getEntity();
				operation.setOrgId(user.getOrgId());
				operation.setOrgEname(user.getOrgEname());
			}
		} catch (Exception e) {
			log.error("获取用户所在机构信息出错",e);
		}
		return operation;
	}
	
	/**
	 * Walks the LogModelDetail rows configured for the operation's model and builds a
	 * LogOperationDetail for each column with a value in beanInfo, all sharing one logId. For
	 * example, columns Name and Id with beanInfo {name=a, id=7} give two details, and if Id has
	 * primaryKey 1 the operation gets primaryKey 7.
	 */
	public void logSave(LogOperation operation,Map  beanInfo){
		ParamsVo vo=new ParamsVo();	
		String logId=Validator.generate();
		String primaryKey="";
		boolean mark=false;
		if (!beanInfo.isEmpty()) {
			LogModelDetail detail=new LogModelDetail();
			detail.setModelId(operation.getModelId());
			vo.setObj(detail);
			List<LogModelDetail> list=getLogModelDetailManager().getList(vo);
			if(!Validator.isEmpty(list)){
				List<LogOperationDetail> ods=new ArrayList<LogOperationDetail>();
				for (LogModelDetail ld : list) {
					// beanInfo keys are read in lower case, so column UserName reads key username;
					// a missing key becomes the string null through String.valueOf.
					String key=ld.getColumnEname().toLowerCase();
					String value=String.valueOf(beanInfo.get(key));
					if(Validator.isNotNull(value)){
						LogOperationDetail od=new LogOperationDetail();
						od.setDetailId(Validator.generate());
						od.setPropertyEname(ld.getColumnEname());
						od.setPropertyName(ld.getColumnCname());
						od.setPropertyValue(value);
						od.setLogId(logId);
						od.setDetailId(Validator.generate());
						od.setPrimaryKey(ld.getPrimaryKey());
						// If several columns are marked 1, the last one in the list sets
						// primaryKey.
						if("1".equals(ld.getPrimaryKey())){
							primaryKey=value;
						}
						ods.add(od);
					}
				}
				// Clears obj so the same vo carries only the detail list into saveInfo.
				vo.setObj(null);
				vo.setObjs(ods);
				if(StrUtil.isNotNull(getLogOperationDetailManager().saveInfo(vo))){
					mark=true;
				}
			}
		}
		// mark stays false when beanInfo is empty, the model has no detail rows, or the detail
		// save returned a null id, so no operation row is written then.
		if(mark){
			operation.setLogId(logId);
			operation.setPrimaryKey(primaryKey);
			vo.setObj(operation);
			getLogOperationManager().saveInfo(vo);
		}
	}
	
	public void logDeleteInfo(String infoId,LogOperation operation){
		ParamsVo vo=new ParamsVo();
		vo.setObj(operation);
		// The id returned by saving the operation becomes the detail's logId, which is why the
		// operation must be saved first.
		String logId=getLogOperationManager().saveInfo(vo);
		if(Validator.isNotNull(logId)){
			LogOperationDetail detail=new LogOperationDetail();
			detail.setDetailId(Validator.generate());
			detail.setPropertyEname("infoId");
			detail.setPropertyName("主键");
			detail.setPropertyValue(infoId);
			detail.setLogId(logId);
			vo.setObj(detail);
			getLogOperationDetailManager().saveInfo(vo);
		}
	}
	
	/**
	 * Each manager getter looks up its bean by name on the first call and reuses the cached
	 * reference afterwards.
	 */
	private LogOperationDetailManager getLogOperationDetailManager() {
		if (null == logOperationDetailManager) {
			logOperationDetailManager = (LogOperationDetailManager) SpringContextLoader.getBean("logOperationDetailManager");
		}
		return logOperationDetailManager;
	}
	
	private LogOperationManager getLogOperationManager() {
		if (null == logOperationManager) {
			logOperationManager = (LogOperationManager) SpringContextLoader.getBean("logOperationManager");
		}
		return logOperationManager;
	}
	
	private LogModelManager getLogModelManager() {
		if (null == logModelManager) {
			logModelManager = (LogModelManager) SpringContextLoader.getBean("logModelManager");
		}
		return logModelManager;
	}
	
	private LogModelDetailManager getLogModelDetailManager() {
		if (null == logModelDetailManager) {
			logModelDetailManager = (LogModelDetailManager) SpringContextLoader.getBean("logModelDetailManager");
		}
		return logModelDetailManager;
	}
}
