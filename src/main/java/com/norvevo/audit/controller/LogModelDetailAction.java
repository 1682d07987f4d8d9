/*
 * Manages the attribute rows (LogModelDetail) that belong to one log model, linked by modelId. The
 * list page receives the modelId, and the data feed returns every detail of that model. The add
 * form carries the modelId into new records, so save attaches them to the right model. Save and
 * delete follow the parent model controller, but delete does no dependency check.
 */
package com.norvevo.audit.controller;

import com.norvevo.action.ActionSupport;
import com.norvevo.api.manager.BaseManager;
import com.norvevo.api.vo.ParamsVo;
import com.norvevo.api.vo.ResultMsg;
import com.norvevo.api.vo.Token;
import com.norvevo.audit.entity.LogModelDetail;
import com.norvevo.audit.manager.LogModelDetailManager;
import com.norvevo.database.constant.Validator;

import java.util.List;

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
@RequestMapping(value = "/audit/modeldetail/")
public class LogModelDetailAction extends ActionSupport<LogModelDetail> {

	@Autowired
	private LogModelDetailManager logModelDetailManager;

	/**
	 * Only forwards modelId to the list view, so the page can request its data with the same id.
	 */
	@RequestMapping("list.action")
	public ModelAndView list(HttpServletRequest request) {
		ModelAndView view = new ModelAndView(LIST);
		view.addObject("modelId", request.getParameter("modelId"));
		return view;
	}

	/**
	 * Returns a plain list, not a paged map: page and rows are accepted but not used. Without a
	 * modelId the filter object stays empty, so the query has no modelId constraint.
	 */
	@RequestMapping("data.action")
	@ResponseBody
	protected Object data(HttpServletRequest request, String page, String rows) {
		ParamsVo<LogModelDetail> vo = new ParamsVo<LogModelDetail>();
		LogModelDetail model = new LogModelDetail();
		if (Validator.isNotNull(request.getParameter("modelId"))) {
			model.setModelId(request.getParameter("modelId"));
		}
		vo.setObj(model);
		List<LogModelDetail> list = logModelDetailManager.getList(vo);
		return list;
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
		LogModelDetail model = new LogModelDetail();
		// Editing loads the stored detail by id. A new detail starts with the modelId from the
		// request, so the form submits it back with the parent link set.
		if (Validator.isNotNull(request.getParameter("id"))) {
			ParamsVo<LogModelDetail> vo = new ParamsVo<LogModelDetail>();
			vo.setInfoId(request.getParameter("id"));
			model = (LogModelDetail) logModelDetailManager.getInfoById(vo);
		}
		else {
			model.setModelId(request.getParameter("modelId"));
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
			@ModelAttribute LogModelDetail item) {
		ResultMsg rmsg = new ResultMsg("T", "操作成功！");
		ParamsVo<LogModelDetail> vo = new ParamsVo<LogModelDetail>();
		// A non-empty detailId selects an update. Otherwise the item is inserted, and an empty id
		// from saveInfo is reported as a failure.
		if (Validator.isNotNull(item.getDetailId())) {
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
		ParamsVo<LogModelDetail> vo = new ParamsVo<LogModelDetail>();
		// Unlike the model delete, no child check is done here. A missing id gives flag "H", and a
		// failed delete gives "F".
		if (isNotNull(id)) {
			vo.setInfoId(id);
			boolean mark = getBaseManager().deleteInfo(vo);
			if (!mark) {
				rmsg.setFlag("F");
				rmsg.setMsg("删除失败！");
			}
		} else {
			rmsg.setFlag("H");
			rmsg.setMsg("请不要恶意操作！");
		}
		return rmsg;
	}

	@Override
	protected BaseManager<LogModelDetail> getBaseManager() {
		return logModelDetailManager;
	}

	@Override
	protected String getPrefix() {
		return "audit/log-modeldetail-";
	}

}
