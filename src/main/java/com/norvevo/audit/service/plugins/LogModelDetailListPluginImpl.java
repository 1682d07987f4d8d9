/*
 * Lists the detail entries of one audit log model for a plugin call. It builds a LogModelDetail
 * example that carries only the modelId, queries it with the ByService method key, and returns
 * either the full list or one page in a ResultEntity whose result is always 'true'.
 */
package com.norvevo.audit.service.plugins;

import com.norvevo.api.manager.PluginConnector;
import com.norvevo.api.vo.ParamsVo;
import com.norvevo.api.vo.ResultEntity;
import com.norvevo.audit.entity.LogModelDetail;
import com.norvevo.audit.manager.LogModelDetailManager;
import com.norvevo.cache.util.Validator;
import com.norvevo.database.model.Page;

import java.util.List;

/**
 * Title: LogModelDetailListPluginImpl <br>
 * Description: 审计日志描述集合信息查询接口的实现类 <br>
 */
public class LogModelDetailListPluginImpl implements PluginConnector {

  // 操作描述集合接口
  private LogModelDetailManager logModelDetailManager;

  /**
   * 查询审计日志模板集合信息
   */
  @Override
  public Object execute(ParamsVo param) throws Exception {
    ResultEntity entity = new ResultEntity();
    entity.setResult("true");
    String modelId = String.valueOf(param.getParams("modelId"));
    // A missing modelId ends the call with only a message. The result flag stays 'true' and no
    // entity is set.
    if (Validator.isNull(modelId)) {
      entity.setMessage("缺少方法参数");
      return entity;
    }

    ParamsVo<LogModelDetail> vo = new ParamsVo<LogModelDetail>();
    LogModelDetail model = new LogModelDetail();
    model.setModelId(modelId);
    vo.setObj(model);
    vo.setMethodKey("ByService");
    // rows defaults to '0', which means no paging. Any other value is sent as pageSize, with page
    // as pageIndex. For example, rows '20' and page '3' ask the manager for page 3 with a page
    // size of 20.
    String rows = Validator.getDefaultStr(String.valueOf(param.getParams("rows")), "0");

    if ("0".equals(rows)) {
      List list = logModelDetailManager.getList(vo);
      entity.setEntity(list);
    } else {
      // page defaults to '1', and both values are passed as strings for the manager to parse.
      String page = Validator.getDefaultStr(String.valueOf(param.getParams("page")), "1");
      vo.setParams("pageIndex", page);
      vo.setParams("pageSize", rows);
      Page pageList = logModelDetailManager.getPageInfo(vo);
      entity.setEntity(pageList);
    }

    entity.setMessage("查询成功");
    return entity;
  }

  /**
   * 设置审计日志描述集合信息设置接口
   * 
   * @param logModelDetailManager
   *            接口对象
   */
  public void setLogModelDetailManager(LogModelDetailManager logModelDetailManager) {
    this.logModelDetailManager = logModelDetailManager;
  }

}
