/*
 * Exposes the audit ApiService over HTTP. A request arrives as XML, either in the "params"
 * parameter or as the raw body, or as plain request parameters. Each form is reduced to a method
 * key from MethodCode plus a map of body values; these are packed into a ParamsVo and passed to
 * auditService.doService. getResultInfo then writes the ResultEntity as XML, JSON or a JSONP
 * callback, depending on the request parameters.
 */
package com.norvevo.audit.controller;

import com.norvevo.api.api.ApiService;
import com.norvevo.api.vo.ParamsVo;
import com.norvevo.api.vo.ResultEntity;
import com.norvevo.api.vo.ResultMsg;
import com.norvevo.database.constant.Validator;
import com.norvevo.rpc.common.JsonEntityParese;
import com.norvevo.rpc.common.XMLMapParse;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping(value = "audit/service/")
public class RestfullAuditAction {

	@Autowired
	private ApiService auditService;

	/**
	 * Only the "params" XML form is read here. A missing MethodCode header or any exception while
	 * parsing sets status 400, while errors during the answer are handled inside getResultInfo.
	 */
	@RequestMapping(value = "doService.action")
	public void doService(HttpServletRequest request,
			HttpServletResponse response) {
		try {
			String paramStr = request.getParameter("params");
			Map<String, Object> headMap = new HashMap<String, Object>();
			Map<String, Object> bodyMap = new HashMap<String, Object>();
			XMLMapParse.instance().xmlGetData(paramStr, headMap,
					bodyMap);
			ParamsVo vo = new ParamsVo();
			vo.setMethodKey(headMap.get("MethodCode").toString());
			vo.setParams(bodyMap);
			this.getResultInfo(vo, request, response);
		} catch (Exception e) {
			e.printStackTrace();
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
		}
	}

	@RequestMapping(value = "/doService/", method = RequestMethod.POST)
	public void doServiceForRf(HttpServletRequest request,
			HttpServletResponse response) {
		this.restfulRequest(request, response);
	}

	@RequestMapping(value = "/doService/", method = RequestMethod.GET)
	public void serviceForRf(HttpServletRequest request,
			HttpServletResponse response) {
		this.restfulRequest(request, response);
	}

	/**
	 * Input is chosen in a fixed order: the raw body first, then the "params" parameter, then
	 * individual parameters with MethodCode read directly. An IOException while reading the body
	 * leaves str null, so the request falls back to the parameter forms.
	 */
	private void restfulRequest(HttpServletRequest request,
			HttpServletResponse response) {
		ParamsVo vo = new ParamsVo();
		String str = null;
		try {
			str = IOUtils.toString(request.getInputStream(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (Validator.isNull(str)) {
			String paramStr = request.getParameter("params");
			if (Validator.isNotNull(paramStr)) {
				Map<String, Object> headMap = new HashMap<String, Object>();
				Map<String, Object> bodyMap = new HashMap<String, Object>();
				XMLMapParse.instance().xmlGetData(paramStr, headMap,
						bodyMap);
				vo.setMethodKey(headMap.get("MethodCode").toString());
				vo.setParams(bodyMap);
			} else {
				// Here MethodCode is a plain parameter and may be null. The remaining parameters
				// become the body map through getRequestParam.
				String methodCode = request.getParameter("MethodCode");
				Map<String, Object> bodyMap = this.getRequestParam(request);
				vo.setMethodKey(methodCode);
				vo.setParams(bodyMap);
			}
		} else {
			Map<String, Object> headMap = new HashMap<String, Object>();
			Map<String, Object> bodyMap = new HashMap<String, Object>();
			XMLMapParse.instance().xmlGetData(str, headMap,
					bodyMap);
			vo.setMethodKey(headMap.get("MethodCode").toString());
			vo.setParams(bodyMap);
		}
		this.getResultInfo(vo, request, response);
	}

	private void getResultInfo(ParamsVo vo, HttpServletRequest request,
			HttpServletResponse response) {
		String result = "";
		try {
			ResultEntity entity = auditService.doService(vo);
			// A null or empty service result is replaced by an entity with result "false", so the
			// writers below always get an object.
			if (Validator.isEmpty(entity)) {
				entity = new ResultEntity();
				entity.setResult("false");
				entity.setMessage("接口调用失败！");
			}
			String callback = request.getParameter("callback");
			PrintWriter out = response.getWriter();
			// A callback is used only when it is made of word characters, dollar signs and dots,
			// e.g. "cb.done". Otherwise the response is a plain document: JSON when ParamType is
			// "json" in any letter case, and XML for anything else.
			if (Validator.isNull(callback) || !callback.matches("[\\w$.]+")) {
				String paramType = request.getParameter("ParamType");
				if ("json".equalsIgnoreCase(paramType)) {
					result = JsonEntityParese.instance().beanToJson(entity);
				} else {
					result = JsonEntityParese.instance().toXml(entity);
				}
				response.setContentType("text/html; charset=UTF-8");
				out.print(result);
			} else {
				response.setContentType("application/javascript");
				// In JSONP mode, an entity with an empty payload is answered with a ResultMsg
				// flagged "F" instead of the entity itself.
				if (Validator.isEmpty(entity.getEntity())) {
					ResultMsg msg = new ResultMsg("F", "操作失败");
					JSONObject json = JSONObject.fromObject(msg);
					result = json.toString();
				} else {
					JSONObject json = JSONObject.fromObject(entity);
					result = json.toString();
				}
				out.print(callback + "(" + result + ")");
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// Failures while building or writing the answer give status 500.
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}

	}

	/**
	 * Builds the body map from every request parameter except ParamType, callback and MethodCode,
	 * keeping only the first value of a multi-valued parameter. Each kept value is also set as a
	 * request attribute under the same name, and an empty value array adds nothing.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Map<String, Object> getRequestParam(HttpServletRequest request) {
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		Set entrySet = request.getParameterMap().entrySet();
		for (Iterator itr = entrySet.iterator(); itr.hasNext();) {
			Map.Entry me = (Map.Entry) itr.next();
			String ok = String.valueOf(me.getKey());
			if ("ParamType".equals(ok) || "callback".equals(ok)
					|| "MethodCode".equals(ok)) {
				continue;
			}
			Object ov = me.getValue();
			String[] value = new String[1];
			if (ov instanceof String[]) {
				value = (String[]) ov;
			} else {
				value[0] = ov.toString();
			}
			if (value.length > 0) {
				bodyMap.put(ok, value[0]);
				request.setAttribute(ok, value[0]);
			}
		}
		return bodyMap;
	}
}
