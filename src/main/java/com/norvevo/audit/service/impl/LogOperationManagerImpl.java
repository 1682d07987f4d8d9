/*
 * Implements the LogOperation manager on top of an injected IDao. Each method wraps the request's
 * ParamsVo into a MethodParam that carries a method key and the fixed entity class name, then
 * hands it to one DAO call: insert, edit, delete, selectById, select, pageSelect or count. The
 * list, page and count queries share setMethodParams, which starts from the DAO's base SQL for the
 * query type and appends a filter for each populated field of the example entity or request map.
 * setLogOperationDao must run before any query or write reaches the DAO.
 */
package com.norvevo.audit.service.impl;

import com.norvevo.api.vo.ParamsVo;
import com.norvevo.audit.entity.LogOperation;
import com.norvevo.audit.manager.LogOperationManager;
import com.norvevo.cache.util.Validator;
import com.norvevo.database.db.IDao;
import com.norvevo.database.model.MethodParam;
import com.norvevo.database.model.Page;
import com.norvevo.exception.BusinessException;
import com.norvevo.tools.DateUtils;

import java.util.List;

/**
 * Title: LogOperationManagerImpl <br>
 * Description: 日志操作主記錄Manager接口的實現類 <br>
 */
public class LogOperationManagerImpl implements LogOperationManager {
  // Dao接口
  protected IDao logOperationDao;

  // 日志模板实体类名称
  protected final String entityName = "com.norvevo.audit.entity.LogOperation";

  /**
   * 设置Dao接口
   * 
   * @param logOperationDao
   *            接口类对象
   */
  public void setLogOperationDao(IDao logOperationDao) {
    this.logOperationDao = logOperationDao;
  }

  /**
   * 添加日志操作主记录
   */
  @Override
  public String saveInfo(ParamsVo<LogOperation> vo) throws BusinessException {
    LogOperation logOperation = vo.getObj();
    // A fresh id is always generated, but it is only used when the caller left logId empty, so a
    // caller-supplied id is kept as the record key.
    String infoId = Validator.generate();
    // 缓存key
    String cacheKey = "";
    if (Validator.isNull(logOperation.getLogId())) {
      logOperation.setLogId(infoId);
    }

    MethodParam param = new MethodParam("LogOperation", cacheKey, "", entityName);
    param.setVaule(logOperation);

    // Returns the final logId when the insert succeeds and an empty string when it does not.
    if (logOperationDao.insert(param)) {
      return logOperation.getLogId();
    }
    return "";
  }
  
  /**
   * 修改日志操作主记录信息
   */
  @Override
  public boolean editInfo(ParamsVo<LogOperation> vo) throws BusinessException {
    LogOperation logOperation = vo.getObj();

    // Without a logId there is no row to update, so the method returns false without touching the
    // DAO.
    if (Validator.isNotNull(logOperation.getLogId())) {
      // 缓存key
      String cacheKey = "";
      MethodParam param = new MethodParam("LogOperation", cacheKey, "", entityName);
      param.setVaule(logOperation);
      return logOperationDao.edit(param);
    }
    return false;
  }

  /**
   * 删除日志操作主記錄
   */
  @Override
  public boolean deleteInfo(ParamsVo<LogOperation> vo) throws BusinessException {
    String infoId = vo.getInfoId();
    if (Validator.isNull(infoId)) {
      return false;
    }
    // 缓存key
    String cacheKey = "";
    // isDelete chooses the mode. Only the exact string 'false' gives a logical delete; any other
    // value, including a missing one, leads to physical deletion.
    String mark = Validator.getDefaultStr(String.valueOf(vo.getParams("isDelete")), "true");
    MethodParam param = new MethodParam("ById", cacheKey, "", entityName);
    param.setInfoId(infoId);
    // The row is loaded first, so a missing id returns false and both delete modes act on the
    // stored object.
    LogOperation info = (LogOperation) logOperationDao.selectById(param);
    if (Validator.isEmpty(info)) {
      return false;
    }
    // 要删除的对象，在逻辑删除和物理删除时必不可少
    param.setVaule(info);
    if ("false".equals(mark)) {
      // 逻辑删除
      param.setKey("LogOperation");
      return logOperationDao.edit(param);
    } else {
      // 物理删除
      param.setParams("logId", infoId);
      param.setDelete(true);
      return logOperationDao.delete(param);
    }
  }

  /**
   * 查询日志操作主记录
   */
  @Override
  public Object getInfoById(ParamsVo<LogOperation> vo) {
    // The method key defaults to ById, so callers can pick another select mapping through
    // vo.setMethodKey.
    String key = Validator.getDefaultStr(vo.getMethodKey(), "ById");
    String infoId = vo.getInfoId();
    // 缓存key
    String cacheKey = "";
    // A null or empty id returns null instead of querying.
    if (Validator.isNull(infoId)) {
      return null;
    }
    MethodParam param = new MethodParam(key, cacheKey, "", entityName);
    param.setInfoId(infoId);
    return logOperationDao.selectById(param);
  }
  /**
   * 其他逻辑处理
   */
  public Object execute(ParamsVo<LogOperation> vo) {
    return null;
  }

  /**
   * 分页查询日志操作主记录信息
   */
  @Override
  public Page getPageInfo(ParamsVo<LogOperation> vo) {
    // Type 2 requests the list SQL, and the non-empty orderBy appends 'order by createdTime desc'
    // to it. The separate setOrderby also passes created_time desc to the pager.
    MethodParam param = setMethodParams(vo, 2, "desc");
    // Page size and index default to 10 and 1. A non-numeric value makes Integer.valueOf throw
    // NumberFormatException, which is not caught here.
    int pageSize = Integer.valueOf(Validator.getDefaultStr(String.valueOf(vo.getParams("pageSize")), "10"));
    int pageIndex = Integer.valueOf(Validator.getDefaultStr(String.valueOf(vo.getParams("pageIndex")), "1"));
    param.setPageIndex(pageIndex);
    param.setPageSize(pageSize);
    param.setOrderby(" created_time desc");
    Page page = logOperationDao.pageSelect(param);
    return page;
  }

  /**
   * 查询日志操作主记录信息
   */
  @Override
  public List<LogOperation> getList(ParamsVo<LogOperation> vo) {
    MethodParam param = setMethodParams(vo, 2, "desc");
    param.setOrderby(" created_time desc");
    return logOperationDao.select(param);
  }

  /**
   * 查询总记录数
   */
  @Override
  public long countInfo(ParamsVo<LogOperation> vo) {
    // Type 1 requests the count SQL, and the empty orderBy keeps the order by clause off the count
    // query.
    MethodParam param = setMethodParams(vo, 1, "");
    return logOperationDao.count(param);
  }

  /**
   * 设置实例
   * 
   * @param vo
   * @param type
   *            （1：查询总数，2：查询列表）
   * @param orderBy
   * @return
   */
  private MethodParam setMethodParams(ParamsVo<LogOperation> vo, int type, String orderBy) {
    // The method key defaults to ByProperty. Every appended fragment starts with ' and ', so the
    // result is only valid SQL when the text from getSql already ends inside a WHERE clause.
    String methodKey = Validator.getDefaultStr(vo.getMethodKey(), "ByProperty");
    // 实例化sql语句
    StringBuffer sb = new StringBuffer(logOperationDao.getSql(type));
    // 实例化接口方法类
    MethodParam param = new MethodParam(methodKey, "", "", entityName);

    LogOperation logOperation = vo.getObj();
    // Only fields that are non-empty on the example entity become filters, so an empty or missing
    // entity leaves the base query unfiltered apart from the request-map filters below.
    if (!Validator.isEmpty(logOperation)) {
      if (Validator.isNotNull(logOperation.getModelId())) {
        sb.append(" and modelId = :modelId");
        param.setParams("modelId", logOperation.getModelId());
      }
      if (Validator.isNotNull(logOperation.getLogType())) {
        sb.append(" and logType = :logType");
        param.setParams("logType", logOperation.getLogType());
      }
      if (Validator.isNotNull(logOperation.getCreateUser())) {
        sb.append(" and createUser = :createUser");
        param.setParams("createUser", logOperation.getCreateUser());
      }
      if (Validator.isNotNull(logOperation.getLogIp())) {
        sb.append(" and logIp = :logIp");
        param.setParams("logIp", logOperation.getLogIp());
      }
      if (Validator.isNotNull(logOperation.getOrgId())) {
        sb.append(" and orgId = :orgId");
        param.setParams("orgId", logOperation.getOrgId());
      }
      if (Validator.isNotNull(logOperation.getOrgEname())) {
        sb.append(" and orgEname = :orgEname");
        param.setParams("orgEname", logOperation.getOrgEname());
      }
      if (Validator.isNotNull(logOperation.getPrimaryKey())) {
        sb.append(" and primaryKey = :primaryKey");
        param.setParams("primaryKey", logOperation.getPrimaryKey());
      }
      // createdTime on the entity selects the logs up to that time, passed as a string.
      if (!Validator.isEmpty(logOperation.getCreatedTime())) {
        sb.append(" and createdTime <= :createdTime");
        param.setParams("createdTime", logOperation.getCreatedTime() + "");
      }
    }
    // 获取其他参数
    String modelSysname = String.valueOf(vo.getParams("modelSysname"));
    String modelBussiness = String.valueOf(vo.getParams("modelBussiness"));
    String modelCname = String.valueOf(vo.getParams("modelCname"));
    String createdTime = String.valueOf(vo.getParams("createdTime"));
    if (Validator.isNotNull(modelSysname)) {
      sb.append(" and modelSysname = :modelSysname");
      param.setParams("modelSysname", modelSysname);
    }
    if (Validator.isNotNull(modelBussiness)) {
      sb.append(" and modelBussiness = :modelBussiness");
      param.setParams("modelBussiness", modelBussiness);
    }

    if (Validator.isNotNull(modelCname)) {
      sb.append(" and modelCname = :modelCname");
      param.setParams("modelCname", modelCname);
    }
    // The day string gets ' 00:00:00' and ' 23:59:59' appended and is parsed with DateUtils'
    // yyyyMMdd_HHmmss format to give the first and last second of that day. Both numbers are
    // written into the SQL text as literals rather than bound parameters, and the same range is
    // also stored under createdTimes as a raw fragment.
    if (Validator.isNotNull(createdTime)) {
      long startTime = DateUtils.strToLong(createdTime + " 00:00:00",
          DateUtils.FmtStr.yyyyMMdd_HHmmss);
      long stopTime = DateUtils.strToLong(createdTime + " 23:59:59",
          DateUtils.FmtStr.yyyyMMdd_HHmmss);
      sb.append(" and createdTime BETWEEN " + startTime + " AND " + stopTime);
      param.setParams("createdTimes", "created_Time BETWEEN " + startTime
          + " AND " + stopTime);
    }

    // Only whether orderBy is empty matters. Its text is never used, and the appended clause is
    // always createdTime desc.
    if (Validator.isNotNull(orderBy)) {
      sb.append(" order by createdTime desc");
    }
    param.setSqlStr(sb.toString());

    return param;
  }
}
