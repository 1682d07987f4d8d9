/*
 * Serves the admin screens for log models: a paged grid feed, a form page that is either blank or
 * filled by id, and JSON save and delete endpoints. Writes go through getBaseManager, which
 * returns the injected LogModelManager. LogModelDetailManager is used only to stop a model from
 * being deleted while details still refer to it. Results come back as ResultMsg objects whose flag
 * is "T" on success.
 */
package com.norvevo.audit.controller;

import com.norvevo.action.ActionSupport;
import com.norvevo.api.manager.BaseManager;
import com.norvevo.api.vo.ParamsVo;
import com.norvevo.api.vo.ResultMsg;
import com.norvevo.api.vo.Token;
import com.norvevo.audit.entity.LogModel;
import com.norvevo.audit.entity.LogModelDetail;
import com.norvevo.audit.manager.LogModelDetailManager;
import com.norvevo.audit.manager.LogModelManager;
import com.norvevo.database.constant.Validator;
import com.norvevo.database.model.Page;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(value = "/audit/model/")
public class LogModelAction extends ActionSupport<LogModel> {

	@Autowired
	private LogModelManager logModelManager;
	@Autowired
	private LogModelDetailManager logModelDetailManager;

	/**
	 * Returns the map shape a grid expects: "total" holds the overall match count and "rows" holds
	 * only the current page. The page and rows values are passed through unchanged as pageIndex
	 * and pageSize. modelEname is used as a filter only when it is non-empty.
	 */
	@RequestMapping("model!data.action")
	@ResponseBody
	protected Object data(HttpServletRequest request, String page, String rows) {
		ParamsVo<LogModel> vo = new ParamsVo<LogModel>();
		LogModel model = new LogModel();
		if (Validator.isNotNull(request.getParameter("modelEname"))) {
			model.setModelEname(request.getParameter("modelEname"));
		}
		vo.setParams("pageIndex", page);
		vo.setParams("pageSize", rows);
		vo.setObj(model);
		Page pageList = logModelManager.getPageInfo(vo);
		Map<String, Object> mapData = new HashMap<String, Object>();
		mapData.put("total", pageList.getCount());
		mapData.put("rows", pageList.getPageObjects());
		return mapData;
	}

	/**
	 * <p>
	 * 新增
	 * </p>
	 * 
	 * @param request
	 * @return
	 */
	@Token(save = true)
	@RequestMapping(value = "add.action", method = RequestMethod.GET)
	protected ModelAndView add(HttpServletRequest request) {
		ModelAndView view = new ModelAndView(ADD);
		LogModel model = new LogModel();
		// With an id, the form is filled from the stored model for editing; without one, an empty
		// LogModel is shown for a new entry.
		if (Validator.isNotNull(request.getParameter("id"))) {
			ParamsVo<LogModel> vo = new ParamsVo<LogModel>();
			vo.setInfoId(request.getParameter("id"));
			model = (LogModel) logModelManager.getInfoById(vo);
		}
		view.addObject("item", model);
		return view;
	}

	/**
	 * <p>
	 * 保存
	 * </p>
	 * 
	 * @param request
	 * @param response
	 * @param item
	 * @return
	 */
	@Override
	@Token(remove = true)
	@RequestMapping(value = "/save.action", method = RequestMethod.POST)
	@ResponseBody
	public ResultMsg save(HttpServletRequest request,
			HttpServletResponse response,
			@ModelAttribute LogModel item) {
		ResultMsg rmsg = new ResultMsg("T", "操作成功！");
		ParamsVo<LogModel> vo = new ParamsVo<LogModel>();
		// A non-empty modelId means the record already exists, so it is edited. Otherwise it is
		// inserted, and an empty id returned by saveInfo counts as a failed insert.
		if (Validator.isNotNull(item.getModelId())) {
			vo.setObj(item);
			boolean mark = getBaseManager().editInfo(vo);
			if (!mark) {
				rmsg = getResultMsg(request, "信息修改失败！");
			}

		}
		else {
			vo.setObj(item);
			String id = getBaseManager().saveInfo(vo);
			if (Validator.isNull(id)) {
				rmsg = getResultMsg(request, "信息添加失败！");
			}
		}
		return rmsg;
	}

	
	@RequestMapping("/del.action")
	@ResponseBody
	public ResultMsg delete(HttpServletRequest request, String id) {
		ResultMsg rmsg = new ResultMsg("T", "删除成功！");
		ParamsVo<LogModel> vo = new ParamsVo<LogModel>();
		if (isNotNull(id)) {
			vo.setInfoId(id);
			ParamsVo<LogModelDetail> lmd=new ParamsVo<LogModelDetail>();
			LogModelDetail lmdl=new LogModelDetail();
			lmdl.setModelId(id);
			lmd.setObj(lmdl);
			// Counts the detail rows whose modelId equals the id being deleted. Any count above
			// zero rejects the deletion, so no detail is left pointing at a missing model.
			long count=logModelDetailManager.countInfo(lmd);
			if(count>0){
				rmsg = getResultMsg(request, "此模型下存在相关属性值,不能删除!");
			}else{
				boolean mark = getBaseManager().deleteInfo(vo);
				if (!mark) {
					rmsg.setFlag("F");
					rmsg.setMsg("删除失败！");
				}
			}
		} else {
			// Flag "H" marks a request that arrived without an id. Flag "F" is for a delete that
			// the manager reported as failed.
			rmsg.setFlag("H");
			rmsg.setMsg("请不要恶意操作！");
		}
		return rmsg;
	}

	@Override
	protected BaseManager<LogModel> getBaseManager() {
		return logModelManager;
	}

	/**
	 * View names for this controller start with this prefix.
	 */
	@Override
	protected String getPrefix() {
		return "audit/log-model-";
	}

}
