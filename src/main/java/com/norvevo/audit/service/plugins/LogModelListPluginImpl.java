/*
 * Queries audit log models for a plugin call. The whole request map is turned into a LogModel
 * example through ClassToolsUtil.convert2Bean, so any parameter that names a model field becomes a
 * filter, and the query uses the ByService method key.
 */
package com.norvevo.audit.service.plugins;

import com.norvevo.api.manager.PluginConnector;
import com.norvevo.api.vo.ParamsVo;
import com.norvevo.api.vo.ResultEntity;
import com.norvevo.audit.entity.LogModel;
import com.norvevo.audit.manager.LogModelManager;
import com.norvevo.cache.util.Validator;
import com.norvevo.database.model.Page;
import com.norvevo.tools.ClassToolsUtil;

import java.util.List;

/**
 * Title: LogModelListPluginImpl <br>
 * Description: 审计日志模板信息查询接口的实现类 <br>
 */
public class LogModelListPluginImpl implements PluginConnector {
  // 操作描述Manager接口
  private LogModelManager logModelManager;

  /**
   * 查询审计日志模板信息（rows为0时查询全部，否则分页查询）
   */
  @Override
  public Object execute(ParamsVo param) throws Exception {
    ResultEntity entity = new ResultEntity();
    // The result flag is always 'true'; only the entity differs between the list and page cases.
    entity.setResult("true");
    LogModel deal = new LogModel();
    deal = (LogModel) ClassToolsUtil.getInstance().convert2Bean(param.getParams(), deal);
    ParamsVo<LogModel> vo = new ParamsVo<LogModel>();
    vo.setObj(deal);
    vo.setMethodKey("ByService");
    String rows = Validator.getDefaultStr(String.valueOf(param.getParams("rows")), "0");
    // rows of '0', which is also the default, returns the full list. Any other value pages with
    // page as the index, defaulting to '1', and both are passed to the manager as strings.
    if ("0".equals(rows)) {
      List list = logModelManager.getList(vo);
      entity.setEntity(list);
    } else {
      String page = Validator.getDefaultStr(String.valueOf(param.getParams("page")), "1");
      vo.setParams("pageIndex", page);
      vo.setParams("pageSize", rows);
      Page pageList = logModelManager.getPageInfo(vo);
      entity.setEntity(pageList);
    }
    entity.setMessage("查询成功");
    return entity;
  }

  /**
   * 设置操作描述设置接口
   * @param logModelManager
   *            接口对象
   */
  public void setLogModelManager(LogModelManager logModelManager) {
    this.logModelManager = logModelManager;
  }

}
