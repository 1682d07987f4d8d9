/*
 * Handles create, update, delete and read requests for audit log models and their detail entries
 * through one plugin entry point. execute reads exeType from the request and dispatches to a
 * private handler. Each handler builds a ParamsVo, calls LogModelManager or LogModelDetailManager,
 * and writes the outcome into the shared ResultEntity as an entity plus a message. The result flag
 * is set to 'true' up front and no handler changes it, so success or failure is reported only
 * through the message text. Both managers must be injected before execute runs.
 */
package com.norvevo.audit.service.plugins;

import com.norvevo.api.manager.PluginConnector;
import com.norvevo.api.vo.ParamsVo;
import com.norvevo.api.vo.ResultEntity;
import com.norvevo.audit.entity.LogModel;
import com.norvevo.audit.entity.LogModelDetail;
import com.norvevo.audit.manager.LogModelDetailManager;
import com.norvevo.audit.manager.LogModelManager;
import com.norvevo.cache.util.Validator;
import com.norvevo.tools.ClassToolsUtil;

import java.util.Map;

import net.sf.json.JSONObject;

/**
 * Title: LogModelExecutePluginImpl <br>
 * Description: 审计日志保存操作插件接口的实现类 <br>
 */
public class LogModelExecutePluginImpl implements PluginConnector {
  // 操作描述集合接口
  private LogModelDetailManager logModelDetailManager;

  // 操作描述接口
  private LogModelManager logModelManager;

  /**
   * 审计日志保存操作
   */
  @Override
  public Object execute(ParamsVo param) throws Exception {
    ResultEntity entity = new ResultEntity();
    entity.setResult("true");
    String exeType = String.valueOf(param.getParams("exeType"));
    // A missing exeType only sets a message. It then matches none of the branches below, so the
    // entity comes back with no data.
    if (Validator.isNull(exeType)) {
      entity.setMessage("缺少方法参数");
    }
    // The save and lookup types must match case exactly, while the two delete types are compared
    // ignoring case. An unrecognised type returns the entity with no message.
    if ("saveModel".equals(exeType)) {
      saveModel(param.getParams(), entity);
    } else if ("delModel".equalsIgnoreCase(exeType)) {
      delModel(param.getParams(), entity);
    } else if ("saveModelDetail".equals(exeType)) {
      saveModelDetail(param.getParams(), entity);
    } else if ("delModelDetail".equalsIgnoreCase(exeType)) {
      delModelDetail(param.getParams(), entity);
    } else if ("modelEntity".equals(exeType)) {
      getModeInfo(param.getParams(), entity);
    } else if ("modelDetailEntity".equals(exeType)) {
      getModeDetailInfo(param.getParams(), entity);
    }
    return entity;
  }

  /**
   * 查询审核日志模块信息
   * 
   * @param param
   * @param entity
   */
  private void getModeInfo(Map param, ResultEntity entity) {
    String modelId = String.valueOf(param.get("modelId"));
    ParamsVo vo = new ParamsVo();
    vo.setInfoId(modelId);
    // Uses the manager's default method key, and the message is set to success without checking
    // the lookup result.
    LogModel model = (LogModel) logModelManager.getInfoById(vo);
    JSONObject json = JSONObject.fromObject(model);
    entity.setEntity(json);
    entity.setMessage("查询成功");
  }
  
  /**
   * 查询审计日志模块集合的信息
   * 
   * @param param
   * @param entity
   */
  private void getModeDetailInfo(Map param, ResultEntity entity) {
    // Detail lookups read the detailId key, not modelId; delModelDetail reads the same key.
    String modelDetailId = String.valueOf(param.get("detailId"));
    ParamsVo vo = new ParamsVo();
    vo.setInfoId(modelDetailId);
    LogModelDetail model = (LogModelDetail) logModelDetailManager.getInfoById(vo);
    JSONObject json = JSONObject.fromObject(model);
    entity.setEntity(json);
    entity.setMessage("查询成功");
  }

  /**
   * 保存或更新审计日志模块信息
   * 
   * @param param
   * @param entity
   */
  private void saveModel(Map param, ResultEntity entity) {
    LogModel model = new LogModel();
    // The model is filled from every request parameter, so a non-empty modelId in the request
    // turns the call into an update.
    model = (LogModel) ClassToolsUtil.getInstance().convert2Bean(param, model);
    ParamsVo vo = new ParamsVo<LogModel>();
    vo.setObj(model);
    
    String modelId = "";
    boolean mark = false;
    if (Validator.isNull(model.getModelId())) {
      modelId = logModelManager.saveInfo(vo);
    } else {
      mark = logModelManager.editInfo(vo);
    }
    // Failure means there is neither a new id nor a successful edit. On success the entity is the
    // new id after an insert, or 'true' after an edit, because getDefaultStr falls back to
    // String.valueOf(mark) when modelId is empty.
    if (!Validator.isNotNull(modelId) && !mark) {
      entity.setMessage("操作失败");
    } else {
      entity.setEntity(Validator.getDefaultStr(modelId, String.valueOf(mark)));
      entity.setMessage("操作成功");
    }
    vo = null;
  }

  /**
   * 删除审计日志模块信息
   * 
   * @param param
   * @param entity
   */
  private void delModel(Map param, ResultEntity entity) {
    String modelId = String.valueOf(param.get("modelId"));
    ParamsVo vo = new ParamsVo();
    vo.setInfoId(modelId);
    boolean mark = logModelManager.deleteInfo(vo);
    // The delete result is stored as the entity only on success; a failed delete leaves the entity
    // unset.
    if (mark) {
      entity.setEntity(mark);
      entity.setMessage("操作成功");
    } else {
      entity.setMessage("操作失败");
    }
    vo = null;
  }

  /**
   * 保存或更新审计日志模块集合信息
   * 
   * @param param
   * @param entity
   */
  private void saveModelDetail(Map param, ResultEntity entity) {
    LogModelDetail model = new LogModelDetail();
    model = (LogModelDetail) ClassToolsUtil.getInstance().convert2Bean(param, model);
    ParamsVo vo = new ParamsVo<LogModelDetail>();
    vo.setObj(model);
    
    String detailId = "";
    boolean mark = false;
    // Follows the same insert-or-update rule as saveModel, keyed on detailId. An empty detailId
    // inserts and returns the new id, while a present one edits and returns 'true'.
    if (Validator.isNull(model.getDetailId())) {
      detailId = logModelDetailManager.saveInfo(vo);
    } else {
      mark = logModelDetailManager.editInfo(vo);
    }
    if (!Validator.isNotNull(detailId) && !mark) {
      entity.setMessage("操作失败");
    } else {
      entity.setEntity(Validator.getDefaultStr(detailId, String.valueOf(mark)));
      entity.setMessage("操作成功");
    }
    vo = null;
  }

  /**
   * 删除审计日志模块集合信息
   * 
   * @param param
   * @param entity
   */
  private void delModelDetail(Map param, ResultEntity entity) {
    String detailId = String.valueOf(param.get("detailId"));
    ParamsVo vo = new ParamsVo();
    vo.setInfoId(detailId);
    boolean mark = logModelDetailManager.deleteInfo(vo);
    if (mark) {
      entity.setEntity(mark);
      entity.setMessage("操作成功");
    } else {
      entity.setMessage("操作失败");
    }
    vo = null;
  }

  /**
   * 设置审计日志模板集合接口
   * @param logModelDetailManager
   *            接口对象
   */
  public void setLogModelDetailManager(LogModelDetailManager logModelDetailManager) {
    this.logModelDetailManager = logModelDetailManager;
  }

  /**
   * 设置审计日志模板接口
   * @param logModelManager
   *            接口对象
   */
  public void setLogModelManager(LogModelManager logModelManager) {
    this.logModelManager = logModelManager;
  }

}
