/*
 * Stores and queries LogOperationDetail records through an injected IDao, passing each request as
 * a MethodParam that names the entity class and a DAO method key. saveInfo inserts one record,
 * with a generated detailId, or inserts a batch from the vo's list. The list, page and count
 * queries go through setMethodParams, which always adds a primaryKey filter.
 * setLogOperationDetailDao must be called before any other method.
 */
package com.norvevo.audit.service.impl;

import com.norvevo.api.vo.ParamsVo;
import com.norvevo.audit.entity.LogOperationDetail;
import com.norvevo.audit.manager.LogOperationDetailManager;
import com.norvevo.cache.util.Validator;
import com.norvevo.database.db.IDao;
import com.norvevo.database.model.MethodParam;
import com.norvevo.database.model.Page;
import com.norvevo.exception.BusinessException;

import java.util.List;

public class LogOperationDetailManagerImpl
  implements LogOperationDetailManager
{
  protected IDao logOperationDetailDao;
  protected final String entityName = "com.norvevo.audit.entity.LogOperationDetail";
  
  public void setLogOperationDetailDao(IDao logOperationDetailDao)
  {
    this.logOperationDetailDao = logOperationDetailDao;
  }
  
  public String saveInfo(ParamsVo<LogOperationDetail> vo)
    throws BusinessException
  {
    LogOperationDetail logOperationDetail = vo.getObj();
    // With no single object, the vo's list goes to insertBath in one call under the "Batch" key,
    // and "true" is returned on success. No detailIds are generated for batch entries here. An
    // empty list or a failed insert returns "".
    if (Validator.isEmpty(logOperationDetail))
    {
      List<LogOperationDetail> list = vo.getObjs();
      if (!Validator.isEmpty(list))
      {
        MethodParam param = new MethodParam("Batch", "", "", entityName);
        
        param.setVaule(list);
        if (this.logOperationDetailDao.insertBath(param)) {
          return "true";
        }
      }
    }
    else
    {
      // The generated detailId is set before the insert and returned on success, so it matches the
      // stored row.
      String infoId = Validator.generate();
      
      String cacheKey = "";
      
      logOperationDetail.setDetailId(infoId);
      
      MethodParam param = new MethodParam("LogOperationDetail", cacheKey, "", entityName);
      
      param.setVaule(logOperationDetail);
      if (this.logOperationDetailDao.insert(param)) {
        return infoId;
      }
    }
    return "";
  }
  
  public boolean editInfo(ParamsVo<LogOperationDetail> vo)
    throws BusinessException
  {
    LogOperationDetail logOperationDetail = vo.getObj();
    // Returns false without calling the DAO when detailId is absent. A null object throws
    // NullPointerException.
    if (Validator.isNotNull(logOperationDetail.getDetailId()))
    {
      String cacheKey = "";
      
      MethodParam param = new MethodParam("LogOperationDetail", cacheKey, "", entityName);
      
      param.setVaule(logOperationDetail);
      return this.logOperationDetailDao.edit(param);
    }
    return false;
  }
  
  public boolean deleteInfo(ParamsVo<LogOperationDetail> vo)
    throws BusinessException
  {
    String infoId = vo.getInfoId();
    if (Validator.isNull(infoId)) {
      return false;
    }
    String cacheKey = "";
    
    // If isDelete is "false", the loaded record is sent to edit under the "LogOperationDetail"
    // key. Otherwise it is deleted with detailId bound and the delete flag set.
    String mark = Validator.getDefaultStr(String.valueOf(vo.getParams("isDelete")), "true");
    
    MethodParam param = new MethodParam("ById", cacheKey, "", entityName);
    
    param.setInfoId(infoId);
    
    // The record must exist; an unknown id returns false before any edit or delete.
    LogOperationDetail info = (LogOperationDetail)this.logOperationDetailDao.selectById(param);
    if (Validator.isEmpty(info)) {
      return false;
    }
    param.setVaule(info);
    if ("false".equals(mark))
    {
      param.setKey("LogOperationDetail");
      return this.logOperationDetailDao.edit(param);
    }
    param.setParams("detailId", infoId);
    param.setDelete(true);
    return this.logOperationDetailDao.delete(param);
  }
  
  public Object getInfoById(ParamsVo<LogOperationDetail> vo)
  {
    // The vo may supply another lookup key; otherwise "ById" is used.
    String key = Validator.getDefaultStr(vo.getMethodKey(), "ById");
    String infoId = vo.getInfoId();
    String cacheKey = "";
    if (Validator.isNull(infoId)) {
      return null;
    }
    MethodParam param = new MethodParam(key, cacheKey, "", entityName);
    
    param.setInfoId(infoId);
    return this.logOperationDetailDao.selectById(param);
  }
  
  public Object execute(ParamsVo<LogOperationDetail> vo)
  {
    return null;
  }
  
  public Page getPageInfo(ParamsVo<LogOperationDetail> vo)
  {
    MethodParam param = setMethodParams(vo, 2);
    
    // The page size falls back to 10 and the page index to 1. Text that is not a whole number
    // throws NumberFormatException.
    int pageSize = Integer.valueOf(Validator.getDefaultStr(String.valueOf(vo.getParams("pageSize")), "10"));
    int pageIndex = Integer.valueOf(Validator.getDefaultStr(String.valueOf(vo.getParams("pageIndex")), "1"));
    
    param.setPageIndex(pageIndex);
    param.setPageSize(pageSize);
    
    Page page = this.logOperationDetailDao.pageSelect(param);
    
    return page;
  }
  
  public List<LogOperationDetail> getList(ParamsVo<LogOperationDetail> vo)
  {
    MethodParam param = setMethodParams(vo, 2);
    
    return this.logOperationDetailDao.select(param);
  }
  
  public long countInfo(ParamsVo<LogOperationDetail> vo)
  {
    // The count query starts from getSql(1), and the list and page queries from getSql(2). The
    // filters are built the same way for both.
    MethodParam param = setMethodParams(vo, 1);
    
    return this.logOperationDetailDao.count(param);
  }
  
  /**
   * Appends exact-match clauses for logId, propertyValue and propertyEname when set, then always a
   * primaryKey clause. For example, logId "L1" with no primaryKey gives base + " and logId =
   * :logId and primaryKey = :primaryKey", binding "L1" and "000".
   */
  private MethodParam setMethodParams(ParamsVo<LogOperationDetail> vo, int type)
  {
    String methodKey = Validator.getDefaultStr(vo.getMethodKey(), "ByProperty");
    
    StringBuffer sb = new StringBuffer(this.logOperationDetailDao.getSql(type));
    
    MethodParam param = new MethodParam(methodKey, "", "", entityName);
    
    LogOperationDetail logOperationDetail = vo.getObj();
    if (!Validator.isEmpty(logOperationDetail))
    {
      if (Validator.isNotNull(logOperationDetail.getLogId()))
      {
        sb.append(" and logId = :logId");
        param.setParams("logId", logOperationDetail.getLogId());
      }
      if (Validator.isNotNull(logOperationDetail.getPropertyValue()))
      {
        sb.append(" and propertyValue = :propertyValue");
        param.setParams("propertyValue", logOperationDetail.getPropertyValue());
      }
      if (Validator.isNotNull(logOperationDetail.getPropertyEname()))
      {
        sb.append(" and propertyEname = :propertyEname");
        param.setParams("propertyEname", logOperationDetail.getPropertyEname());
      }
      // "000" is the default primary key when none is given
      String primaryKey = "000";
      if (Validator.isNotNull(logOperationDetail.getPrimaryKey())) {
        primaryKey = logOperationDetail.getPrimaryKey();
      }
      sb.append(" and primaryKey = :primaryKey");
      param.setParams("primaryKey", primaryKey);
    }
    else
    {
      // Even with no object, the primaryKey filter is applied. An unfiltered list or count
      // therefore returns only rows whose primaryKey is "000".
      sb.append(" and primaryKey = :primaryKey");
      param.setParams("primaryKey", "000");
    }
    param.setSqlStr(sb.toString());
    return param;
  }
}
