/*
 * Runs a query for system operation log records and returns them, either all at once or one page
 * at a time. The request parameters are copied onto a LogOperation bean, which is wrapped in a
 * ParamsVo tagged with method key "ByService". The four optional filters are added to that
 * ParamsVo when present. LogOperationManager then answers with a List or a Page, depending on
 * "rows". The manager must be injected through the setter before execute is called, and every
 * successful call returns result "true".
 */
package com.norvevo.audit.service.plugins;

import com.norvevo.api.manager.PluginConnector;
import com.norvevo.api.vo.ParamsVo;
import com.norvevo.api.vo.ResultEntity;
import com.norvevo.audit.entity.LogOperation;
import com.norvevo.audit.manager.LogOperationManager;
import com.norvevo.cache.util.Validator;
import com.norvevo.database.model.Page;
import com.norvevo.tools.ClassToolsUtil;

import java.util.List;

/**
  * <p>Title: LogOperationListPluginImpl</p>
  * <p>Description: 系统操作日志，查询，查询列表结果。</p>
  */
public class LogOperationListPluginImpl implements PluginConnector {
	
	/**
	 * 系统操作日志基础实现类
	 */
	private LogOperationManager logOperationManager;

	/**
	 * 参数和结果 有父及接口来约束
	 * 查询系统操作日志，实现接口。
	 * 参数
	 * 	1: page 当前页码，可选参数，默认第一页
 * 	2: rows 每页条数,可选参数，默认全部数据
 * 	3: modelSysname 模块名称，可选参数，
 * 	4: modelBussiness 模块英文标识，可选参数，
 * 	5: modelCname 模块中文业务名称，可选参数，
 * 	6: createdTime 操作时间，可选参数，
	 */
	@Override
	public Object execute(ParamsVo param) throws Exception {
		ResultEntity entity = new ResultEntity();
		entity.setResult("true");
		LogOperation deal = new LogOperation();
		// convert2Bean fills matching fields of the bean from the request map, and its return
		// value replaces the empty instance.
		deal = (LogOperation) ClassToolsUtil.getInstance().convert2Bean(param.getParams(),deal);
		ParamsVo<LogOperation> vo = new ParamsVo<LogOperation>();
		vo.setObj(deal);
		/** 通过service 查询*/
		vo.setMethodKey("ByService");
		// Each filter is forwarded as its string form, and only when the Validator check passes,
		// so absent filters are simply not sent to the manager.
		if(Validator.isNotNull(String.valueOf(param.getParams("modelSysname")))){
			vo.setParams("modelSysname",String.valueOf(param.getParams("modelSysname")));
		}
		if(Validator.isNotNull(String.valueOf(param.getParams("modelBussiness")))){
			vo.setParams("modelBussiness",String.valueOf(param.getParams("modelBussiness")));
		}
		if(Validator.isNotNull(String.valueOf(param.getParams("modelCname")))){
			vo.setParams("modelCname",String.valueOf(param.getParams("modelCname")));
		}
		if(Validator.isNotNull(String.valueOf(param.getParams("createdTime")))){
			vo.setParams("createdTime",String.valueOf(param.getParams("createdTime")));
		}
		
		/**
		 * 判断rows参数是否为0，为0查询全部数据，不进行分页
		 */
		String rows = Validator.getDefaultStr(String.valueOf(param.getParams("rows")),"0");
		// A missing "rows" defaults to "0", which means no paging: the whole matching list is
		// returned.
		if("0".equals(rows)){
			List list = logOperationManager.getList(vo);
			entity.setEntity(list);
		}else{
			// With paging, for example rows=20 and no page, the manager receives pageIndex "1" and
			// pageSize "20".
			String page = Validator.getDefaultStr(String.valueOf(param.getParams("page")),"1");
			vo.setParams("pageIndex", page);
			vo.setParams("pageSize", rows);
			
			Page pageList = logOperationManager.getPageInfo(vo);
			entity.setEntity(pageList);
		}
		entity.setMessage("查询成功");
		return entity;
	}

	/**
	 * Setter injection; execute dereferences this manager unconditionally.
	 */
	public void setLogOperationManager(LogOperationManager logOperationManager) {
		this.logOperationManager = logOperationManager;
	}

}
