/*
 * Stores and queries LogModelDetail records through an injected IDao, wrapping each call in a
 * MethodParam that names the entity class and a DAO method key. saveInfo generates the detailId
 * before inserting. editInfo, deleteInfo and getInfoById work from the record's id. getList,
 * getPageInfo and countInfo share setMethodParams, which adds a filter for each field set on the
 * vo's object. The DAO must be set through setLogModelDetailDao before any other call.
 */
package com.norvevo.audit.service.impl;

import com.norvevo.api.vo.ParamsVo;
import com.norvevo.audit.entity.LogModelDetail;
import com.norvevo.audit.manager.LogModelDetailManager;
import com.norvevo.cache.util.Validator;
import com.norvevo.database.db.IDao;
import com.norvevo.database.model.MethodParam;
import com.norvevo.database.model.Page;
import com.norvevo.exception.BusinessException;

import java.util.List;

public class LogModelDetailManagerImpl
  implements LogModelDetailManager
{
  protected IDao logModelDetailDao;
  protected final String entityName = "com.norvevo.audit.entity.LogModelDetail";
  
  public void setLogModelDetailDao(IDao logModelDetailDao)
  {
    this.logModelDetailDao = logModelDetailDao;
  }
  
  public String saveInfo(ParamsVo<LogModelDetail> vo)
    throws BusinessException
  {
    LogModelDetail logModelDetail = vo.getObj();
    
    // The id is generated and set on the entity before the insert, so the returned id matches the
    // stored row. A failed insert returns "" instead of throwing.
    String infoId = Validator.generate();
    
    String cacheKey = "";
    
    logModelDetail.setDetailId(infoId);
    
    MethodParam param = new MethodParam("LogModelDetail", cacheKey, "", entityName);
    
    param.setVaule(logModelDetail);
    if (this.logModelDetailDao.insert(param)) {
      return infoId;
    }
    return "";
  }
  
  public boolean editInfo(ParamsVo<LogModelDetail> vo)
    throws BusinessException
  {
    LogModelDetail logModelDetail = vo.getObj();
    // Without a detailId the DAO is not called and false is returned. A null object throws
    // NullPointerException here.
    if (Validator.isNotNull(logModelDetail.getDetailId()))
    {
      String cacheKey = "";
      
      MethodParam param = new MethodParam("LogModelDetail", cacheKey, "", entityName);
      
      param.setVaule(logModelDetail);
      return this.logModelDetailDao.edit(param);
    }
    return false;
  }
  
  public boolean deleteInfo(ParamsVo<LogModelDetail> vo)
    throws BusinessException
  {
    String infoId = vo.getInfoId();
    if (Validator.isNull(infoId)) {
      return false;
    }
    String cacheKey = "";
    
    // If isDelete is "false", the loaded record is passed to edit under the entity key and is not
    // deleted. Any other value falls through to delete.
    String mark = Validator.getDefaultStr(String.valueOf(vo.getParams("isDelete")), "true");
    
    MethodParam param = new MethodParam("ById", cacheKey, "", entityName);
    
    param.setInfoId(infoId);
    
    // The record is loaded first, so an id with no stored row returns false before any edit or
    // delete.
    LogModelDetail info = (LogModelDetail)this.logModelDetailDao.selectById(param);
    if (Validator.isEmpty(info)) {
      return false;
    }
    param.setVaule(info);
    if ("false".equals(mark))
    {
      param.setKey("LogModelDetail");
      return this.logModelDetailDao.edit(param);
    }
    param.setParams("detailId", infoId);
    param.setDelete(true);
    return this.logModelDetailDao.delete(param);
  }
  
  public Object getInfoById(ParamsVo<LogModelDetail> vo)
  {
    String infoId = vo.getInfoId();
    // Callers may name another lookup through methodKey; otherwise "ById" is used.
    String key = Validator.getDefaultStr(vo.getMethodKey(), "ById");
    String cacheKey = "";
    if (Validator.isNull(infoId)) {
      return null;
    }
    MethodParam param = new MethodParam(key, cacheKey, "", entityName);
    
    param.setInfoId(infoId);
    return this.logModelDetailDao.selectById(param);
  }
  
  public Object execute(ParamsVo<LogModelDetail> vo)
  {
    return null;
  }
  
  public Page getPageInfo(ParamsVo<LogModelDetail> vo)
  {
    MethodParam param = setMethodParams(vo, 2);
    
    // The fallbacks are a page size of 10 and page index 1. Integer.valueOf throws
    // NumberFormatException if the text is not a whole number.
    int pageSize = Integer.valueOf(Validator.getDefaultStr(String.valueOf(vo.getParams("pageSize")), "10"));
    int pageIndex = Integer.valueOf(Validator.getDefaultStr(String.valueOf(vo.getParams("pageIndex")), "1"));
    
    param.setPageIndex(pageIndex);
    param.setPageSize(pageSize);
    
    Page page = this.logModelDetailDao.pageSelect(param);
    
    return page;
  }
  
  public List<LogModelDetail> getList(ParamsVo<LogModelDetail> vo)
  {
    MethodParam param = setMethodParams(vo, 2);
    
    return this.logModelDetailDao.select(param);
  }
  
  public long countInfo(ParamsVo<LogModelDetail> vo)
  {
    // Passes 1 to getSql, while getList and getPageInfo pass 2. The base SQL therefore differs,
    // but the appended filters are the same.
    MethodParam param = setMethodParams(vo, 1);
    
    return this.logModelDetailDao.count(param);
  }
  
  /**
   * Builds the DAO's base SQL for the type and appends " and field = :field" for each non-null
   * filter field, binding each value by name. For example, modelId "m1" and columnEname "age" give
   * base + " and modelId = :modelId and columnEname = :columnEname" with both values bound. A null
   * object leaves the base text unchanged.
   */
  private MethodParam setMethodParams(ParamsVo<LogModelDetail> vo, int type)
  {
    String methodKey = Validator.getDefaultStr(vo.getMethodKey(), "ByProperty");
    
    // Each appended clause starts with " and ", so the base text must already accept further
    // conditions.
    StringBuffer sb = new StringBuffer(this.logModelDetailDao.getSql(type));
    
    MethodParam param = new MethodParam(methodKey, "", "", entityName);
    
    LogModelDetail logModelDetail = vo.getObj();
    if (!Validator.isEmpty(logModelDetail))
    {
      if (Validator.isNotNull(logModelDetail.getModelId()))
      {
        sb.append(" and modelId = :modelId");
        param.setParams("modelId", logModelDetail.getModelId());
      }
      if (Validator.isNotNull(logModelDetail.getColumnCname()))
      {
        sb.append(" and columnCname = :columnCname");
        param.setParams("columnCname", logModelDetail.getColumnCname());
      }
      if (Validator.isNotNull(logModelDetail.getColumnEname()))
      {
        sb.append(" and columnEname = :columnEname");
        param.setParams("columnEname", logModelDetail.getColumnEname());
      }
    }
    param.setSqlStr(sb.toString());
    return param;
  }
}
