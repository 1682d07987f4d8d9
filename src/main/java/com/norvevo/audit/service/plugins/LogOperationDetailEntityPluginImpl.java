/*
 * Builds the detail view of one operation log. It loads the LogOperation by logId, lists its
 * LogOperationDetail rows, and for update logs attaches to each row an oldValue taken from the
 * previous log of the same record. The previous log is found through
 * LogOperationManager.getPageInfo using primaryKey, modelId and createdTime filters, and its
 * detail rows are matched to the current rows by propertyEname. The response entity is a map whose
 * item holds logType, with total and rows added when details exist.
 */
package com.norvevo.audit.service.plugins;

import com.norvevo.api.manager.PluginConnector;
import com.norvevo.api.vo.ParamsVo;
import com.norvevo.api.vo.ResultEntity;
import com.norvevo.audit.entity.LogOperation;
import com.norvevo.audit.entity.LogOperationDetail;
import com.norvevo.audit.manager.LogOperationDetailManager;
import com.norvevo.audit.manager.LogOperationManager;
import com.norvevo.cache.util.Validator;
import com.norvevo.database.model.Page;
import com.norvevo.tools.DataMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: LogOperationDetailEntityPluginImpl <br>
 * Description: 日志操作记录插件接口的实现类 <br>
 */
public class LogOperationDetailEntityPluginImpl implements PluginConnector {
  // 日志-操作记录Manager接口
  private LogOperationDetailManager logOperationDetailManager;

  // 日志操作主记录接口
  private LogOperationManager logOperationManager;
  
  /**
   * 插件实现
   * Title: execute
   *
   * @param param
   * @return
   * @throws Exception
   */
  @Override
  public Object execute(ParamsVo param) throws Exception {
    ResultEntity entity = new ResultEntity();
    entity.setResult("true");
    String logId = String.valueOf(param.getParams("logId"));
    LogOperation logopation = getLogOpationInfo(logId);
    // Both a logId and a stored log are required; otherwise only the success message is returned,
    // with no entity.
    if (Validator.isNotNull(logId) && !Validator.isEmpty(logopation)) {
      Map<String, Object> obj = new HashMap<String, Object>();
      Map item = new HashMap();
      item.put("logType", logopation.getLogType());
      obj.put("item", item);
      ParamsVo<LogOperationDetail> vo = new ParamsVo<LogOperationDetail>();
      LogOperationDetail model = new LogOperationDetail();
      model.setLogId(logId);
      vo.setObj(model);
      vo.setMethodKey("ByService");
      // With the ByService key the rows are read as DataMap, so oldValue can be added to each one.
      // The later lookup with an empty key reads LogOperationDetail objects.
      List list = logOperationDetailManager.getList(vo);
      List<Map> result = new ArrayList<Map>();
      if (!Validator.isEmpty(list)) {
        List<LogOperationDetail> oldlist = null;
        int oldCount = 0;
        // The older log is looked up only when the current log has detail rows, and model and vo
        // are reused with the older logId.
        LogOperation oldLog = getOldLogOperation(logopation);
        if (!Validator.isEmpty(oldLog)) {
          model.setLogId(oldLog.getLogId());
          vo.setObj(model);
          vo.setMethodKey("");
          oldlist = logOperationDetailManager.getList(vo);
          oldCount = oldlist.size();
        }
        for (int i = 0; i < list.size(); i++) {
          DataMap logVo = (DataMap) list.get(i);
          // Only logs whose logType is the literal 更新 get an oldValue; rows of other types pass
          // through unchanged.
          if ("更新".equals(logopation.getLogType())) {
            // For each row, the first older detail with the same propertyEname supplies oldValue,
            // and a row with no match gets none. When no older details exist, oldValue repeats the
            // current propertyValue.
            if (oldCount != 0) {
              for (int j = 0; j < oldCount; j++) {
                LogOperationDetail detail = oldlist.get(j);
                if (logVo.get("propertyEname").equals(
                    detail.getPropertyEname())) {
                  logVo.put("oldValue", detail.getPropertyValue());
                  break;
                }
              }
            } else {
              logVo.put("oldValue", logVo.get("propertyValue"));
            }
          }
          result.add(logVo);
        }
        obj.put("total", result.size());
        obj.put("rows", result);
      }
      entity.setEntity(obj);
    }
    entity.setMessage("查询成功");
    return entity;
  }
  
  /**
   * 获取当前关联旧数据
   * Title: getOldLogOperation
   * @param logopation
   * @return
   */
  private LogOperation getOldLogOperation(LogOperation logopation) {
    // Without a primaryKey there is nothing to relate logs by, so no older log is returned.
    if (Validator.isNull(logopation.getPrimaryKey())) {
      return null;
    }
    ParamsVo<LogOperation> ovo = new ParamsVo<LogOperation>();
    LogOperation logo = new LogOperation();
    logo.setPrimaryKey(logopation.getPrimaryKey());
    logo.setModelId(logopation.getModelId());
    logo.setCreatedTime(logopation.getCreatedTime());
    // Fetches at most two rows matching primaryKey and modelId, created up to this log's time,
    // ordered newest first by created_time.
    ovo.setParams("pageIndex", "1");
    ovo.setParams("pageSize", "2");
    ovo.setObj(logo);
    Page pageList = logOperationManager.getPageInfo(ovo);
    List olist = pageList.getPageObjects();
    // Index 0 is expected to be the current log itself, as the newest row at or before its own
    // time, so index 1 is the one before it. Fewer than two rows means there is no earlier log.
    if (olist.size() > 1) {
      return (LogOperation) olist.get(1);
    }
    return null;
  }
  
  /**
   * 获取日志操作主表信息
   * Title: getLogOpationInfo
   * @param id
   * @return
   */
  private LogOperation getLogOpationInfo(String id) {
    // With no method key, LogOperationManagerImpl.getInfoById uses the ById mapping and returns
    // null for a null or empty id, which execute checks.
    ParamsVo vo = new ParamsVo<LogOperation>();
    vo.setInfoId(id);
    LogOperation obj = (LogOperation)logOperationManager.getInfoById(vo);
    return obj;
  }
  
  /**
   * 设置日志-操作记录接口
   * @param logOperationDetailManager
   *            接口对象
   */
  public void setLogOperationDetailManager(LogOperationDetailManager logOperationDetailManager) {
    this.logOperationDetailManager = logOperationDetailManager;
  }

  /**
   * 设置日志操作主记录接口
   * @param logOperationManager
   *            接口对象
   */
  public void setLogOperationManager(LogOperationManager logOperationManager) {
    this.logOperationManager = logOperationManager;
  }
  
}
