/* Stand-in for the platform's ActionSupport: the base of the page controllers. */
package com.norvevo.action;

import com.norvevo.api.manager.BaseManager;
import com.norvevo.api.vo.ParamsVo;
import com.norvevo.api.vo.ResultMsg;
import com.norvevo.database.constant.Validator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class ActionSupport<T> {
	protected final String LIST = getPrefix() + "list";
	protected final String ADD = getPrefix() + "add";

	protected abstract BaseManager<T> getBaseManager();

	protected abstract String getPrefix();

	public ResultMsg save(HttpServletRequest request, HttpServletResponse response, T item) {
		ParamsVo<T> vo = new ParamsVo<T>();
		vo.setObj(item);
		if (isNotNull(getBaseManager().saveInfo(vo))) {
			return new ResultMsg("T", "操作成功！");
		}
		return getResultMsg(request, "信息添加失败！");
	}

	protected ResultMsg getResultMsg(HttpServletRequest request, String msg) {
		return new ResultMsg("F", msg);
	}

	protected boolean isNotNull(String str) {
		return Validator.isNotNull(str);
	}
}
