/*
 * Shows the operation audit log through a list page, a filtered paged data feed, a view page for
 * one entry and a detail feed of logged properties. Visibility depends on the session: unless the
 * sysUser attribute reads "1", list exposes the login user's orgId and data pins queries to it.
 * For entries whose log type is "更新", the detail feed looks up another entry for the same record
 * and pairs each property with that entry's value as the old value.
 */
package com.norvevo.audit.controller;

import com.norvevo.action.ActionSupport;
import com.norvevo.api.manager.BaseManager;
import com.norvevo.api.vo.ParamsVo;
import com.norvevo.audit.entity.LogOperation;
import com.norvevo.audit.entity.LogOperationDetail;
import com.norvevo.audit.entity.LogOperationDetailVo;
import com.norvevo.audit.manager.LogOperationDetailManager;
import com.norvevo.audit.manager.LogOperationManager;
import com.norvevo.cache.util.Validator;
import com.norvevo.database.model.Page;
import com.norvevo.uct.common.PBOSSOTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(value = "/audit/logger/")
public class LogOperationAction extends ActionSupport<LogOperation> {
	@Autowired
	private LogOperationManager logOperationManager;
	@Autowired
	private LogOperationDetailManager logOperationDetailManager;

	@RequestMapping("list.action")
	public ModelAndView list(HttpServletRequest request) {
		ModelAndView view = new ModelAndView(LIST);
		// Only non-system users get their orgId placed into the view.
		if (!"1".equals(getSysFlag(request))) {
			view.addObject("orgId", getOrgId(request));
		}
		return view;
	}

	@RequestMapping("data.action")
	@ResponseBody
	protected Object data(HttpServletRequest request, String page, String rows) {
		ParamsVo<LogOperation> vo = new ParamsVo<LogOperation>();
		LogOperation model = new LogOperation();
		// createUser, logType and orgId filter through the entity. modelSysname, modelBussiness,
		// modelCname and createdTime go into the params map instead.
		if (Validator.isNotNull(request.getParameter("createUser"))) {
			model.setCreateUser(request.getParameter("createUser"));
		}
		if (Validator.isNotNull(request.getParameter("modelSysname"))) {
			vo.setParams("modelSysname", request.getParameter("modelSysname"));
		}
		if (Validator.isNotNull(request.getParameter("modelBussiness"))) {
			vo.setParams("modelBussiness",
					request.getParameter("modelBussiness"));
		}
		if (Validator.isNotNull(request.getParameter("modelCname"))) {
			vo.setParams("modelCname", request.getParameter("modelCname"));
		}
		if (Validator.isNotNull(request.getParameter("logType"))) {
			model.setLogType(request.getParameter("logType"));
		}
		if (Validator.isNotNull(request.getParameter("createdTime"))) {
			vo.setParams("createdTime", request.getParameter("createdTime"));
		}
		if (Validator.isNotNull(request.getParameter("orgId"))) {
			model.setOrgId(request.getParameter("orgId"));
		}
		// Runs after the orgId request parameter is applied, so for a non-system user the session
		// org overwrites the requested one. Example: a user of org A who sends orgId=B still
		// queries org A.
		if (!"1".equals(getSysFlag(request)) && Validator.isNotNull(getOrgId(request))) {
			model.setOrgId(getOrgId(request));
		}
		vo.setParams("pageIndex", page);
		vo.setParams("pageSize", rows);
		vo.setObj(model);
		Page pageList = logOperationManager.getPageInfo(vo);
		Map<String, Object> mapData = new HashMap<String, Object>();
		mapData.put("total", pageList.getCount());
		mapData.put("rows", pageList.getPageObjects());
		return mapData;
	}

	@RequestMapping("/view.action")
	public ModelAndView view(Model model, String id) {
		// The view name is prefix plus "view", i.e. "audit/log-operation-view".
		ModelAndView view = new ModelAndView(getPrefix() + "view");
		view.addObject("logId", id);
		view.addObject("item", getLogOpationInfo(id));
		return view;
	}

	@RequestMapping("detail!data.action")
	@ResponseBody
	protected Object dataDeatil(HttpServletRequest request, String page,
			String rows) {
		String logId = request.getParameter("logId");
		// The entry is loaded before logId is checked. Its log type and primary key drive the
		// old-value matching below.
		LogOperation logopation = getLogOpationInfo(logId);
		if (Validator.isNotNull(logId)) {
			ParamsVo<LogOperationDetail> vo = new ParamsVo<LogOperationDetail>();
			LogOperationDetail model = new LogOperationDetail();
			model.setLogId(logId);
			vo.setObj(model);
			List<LogOperationDetail> list = logOperationDetailManager
					.getList(vo);
			List<LogOperationDetailVo> result = new ArrayList<LogOperationDetailVo>();
			// An empty detail list returns an empty result. null is returned only when logId is
			// missing.
			if (!Validator.isEmpty(list)) {
				List<LogOperationDetail> oldlist = null;

				LogOperation oldLog = getOldLogOperation(logopation);
				int oldCount = 0;
				if (!Validator.isEmpty(oldLog)) {
					// Reuses the same filter objects with the other entry's logId. The first query
					// has already returned, so changing them here affects only this second lookup.
					model.setLogId(oldLog.getLogId());
					vo.setObj(model);
					oldlist = logOperationDetailManager.getList(vo);
					oldCount = oldlist.size();
				}
				for (int i = 0; i < list.size(); i++) {
					LogOperationDetailVo logVo = new LogOperationDetailVo(
							list.get(i));
					// Old values are filled only when the log type equals "更新". Each property is
					// matched by propertyEname against the other entry's details, and the first
					// match wins; a property with no match gets no old value. When no other entry
					// was found, the old value is set to the current value.
					if ("更新".equals(logopation.getLogType())) {
						if (oldCount != 0) {
							for (int j = 0; j < oldCount; j++) {
								LogOperationDetail detail = oldlist.get(j);
								if (logVo.getPropertyEname().equals(
										detail.getPropertyEname())) {
									logVo.setOldValue(detail
											.getPropertyValue());
									break;
								}
							}
						}
						else {
							logVo.setOldValue(logVo.getPropertyValue());
						}
					}
					result.add(logVo);
				}
			}
			return result;
		}
		return null;
	}

	/**
	 * Queries for entries with the same primaryKey, modelId and createdTime, fetching page 1 with
	 * page size 2, and returns the second row. It returns null when the entry has no primaryKey or
	 * fewer than two rows match, so which entry comes back depends on the manager's row order.
	 */
	private LogOperation getOldLogOperation(LogOperation logopation) {
		if (Validator.isNull(logopation.getPrimaryKey())) {
			return null;
		}
		ParamsVo<LogOperation> ovo = new ParamsVo<LogOperation>();
		LogOperation logo = new LogOperation();
		logo.setPrimaryKey(logopation.getPrimaryKey());
		logo.setModelId(logopation.getModelId());
		logo.setCreatedTime(logopation.getCreatedTime());
		ovo.setParams("pageIndex", "1");
		ovo.setParams("pageSize", "2");
		ovo.setObj(logo);
		Page pageList = logOperationManager.getPageInfo(ovo);
		@SuppressWarnings("unchecked")

		List<LogOperation> olist = (List<LogOperation>) pageList
				.getPageObjects();
		if (olist.size() > 1) {
			return olist.get(1);
		}
		else {
			return null;
		}
	}

	private LogOperation getLogOpationInfo(String id) {
		ParamsVo vo = new ParamsVo();
		vo.setInfoId(id);
		LogOperation obj = (LogOperation) getBaseManager().getInfoById(vo);
		return obj;
	}

	@Override
	protected BaseManager<LogOperation> getBaseManager() {
		return logOperationManager;
	}

	@Override
	protected String getPrefix() {
		return "audit/log-operation-";
	}

	/**
	 * String.valueOf turns a missing sysUser attribute into the text "null" rather than a null
	 * reference. Callers treat only "1" as a system user.
	 */
	private String getSysFlag(HttpServletRequest request) {
		return Validator.getDefaultStr(String.valueOf(request.getSession()
				.getAttribute("sysUser")), "0");
	}

	/**
	 * Returns an empty string rather than null when no loginUser is in the session. Otherwise the
	 * org comes from the login user that PBOSSOTools resolves.
	 */
	private String getOrgId(HttpServletRequest request) {
		if (!Validator.isEmpty(request.getSession().getAttribute("loginUser"))) {
			return PBOSSOTools.getLoginUser(request).getOrgId();
		}
		return "";
	}
}
