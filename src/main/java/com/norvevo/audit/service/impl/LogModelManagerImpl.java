/*
 * Stores and queries LogModel records through an injected IDao, passing each request as a
 * MethodParam that names the entity class and a DAO method key. saveInfo generates the modelId
 * before inserting. editInfo, deleteInfo and getInfoById work from the record's id. getList,
 * getPageInfo and countInfo all build their query through setMethodParams. setLogModelDao must be
 * called before the other methods.
 */
package com.norvevo.audit.service.impl;

import com.norvevo.api.vo.ParamsVo;
import com.norvevo.audit.entity.LogModel;
import com.norvevo.audit.manager.LogModelManager;
import com.norvevo.cache.util.Validator;
import com.norvevo.database.db.IDao;
import com.norvevo.database.model.MethodParam;
import com.norvevo.database.model.Page;
import com.norvevo.exception.BusinessException;

import java.util.List;

public class LogModelManagerImpl
  implements LogModelManager
{
  protected IDao logModelDao;
  protected final String entityName = "com.norvevo.audit.entity.LogModel";
  
  public void setLogModelDao(IDao logModelDao)
  {
    this.logModelDao = logModelDao;
  }
  
  public String saveInfo(ParamsVo<LogModel> vo)
    throws BusinessException
  {
    LogModel logModel = vo.getObj();
    
    // The generated id is set on the entity before the insert and returned on success, or "" if
    // the DAO reports failure.
    String infoId = Validator.generate();
    
    String cacheKey = "";
    
    logModel.setModelId(infoId);
    
    MethodParam param = new MethodParam("LogModel", cacheKey, "", entityName);
    
    param.setVaule(logModel);
    if (this.logModelDao.insert(param)) {
      return infoId;
    }
    return "";
  }
  
  public boolean editInfo(ParamsVo<LogModel> vo)
    throws BusinessException
  {
    LogModel logModel = vo.getObj();
    // A model without a modelId is not sent to the DAO; the method returns false. A null object
    // throws NullPointerException.
    if (Validator.isNotNull(logModel.getModelId()))
    {
      String cacheKey = "";
      
      MethodParam param = new MethodParam("LogModel", cacheKey, "", entityName);
      
      param.setVaule(logModel);
      return this.logModelDao.edit(param);
    }
    return false;
  }
  
  public boolean deleteInfo(ParamsVo<LogModel> vo)
    throws BusinessException
  {
    String infoId = vo.getInfoId();
    if (Validator.isNull(infoId)) {
      return false;
    }
    String cacheKey = "";
    
    // The value "false" routes the loaded record to edit under the "LogModel" key. Any other value
    // deletes the record using the modelId parameter and the delete flag.
    String mark = Validator.getDefaultStr(String.valueOf(vo.getParams("isDelete")), "true");
    
    MethodParam param = new MethodParam("ById", cacheKey, "", entityName);
    
    param.setInfoId(infoId);
    
    // The lookup runs before either branch, so an unknown id returns false without editing or
    // deleting anything.
    LogModel info = (LogModel)this.logModelDao.selectById(param);
    if (Validator.isEmpty(info)) {
      return false;
    }
    param.setVaule(info);
    if ("false".equals(mark))
    {
      param.setKey("LogModel");
      return this.logModelDao.edit(param);
    }
    param.setParams("modelId", infoId);
    param.setDelete(true);
    return this.logModelDao.delete(param);
  }
  
  public Object getInfoById(ParamsVo<LogModel> vo)
  {
    // The lookup key defaults to "ById" unless the vo names another one.
    String key = Validator.getDefaultStr(vo.getMethodKey(), "ById");
    String infoId = vo.getInfoId();
    String cacheKey = "";
    if (Validator.isNull(infoId)) {
      return null;
    }
    MethodParam param = new MethodParam(key, cacheKey, "", entityName);
    
    param.setInfoId(infoId);
    return this.logModelDao.selectById(param);
  }
  
  public Object execute(ParamsVo<LogModel> vo)
  {
    return null;
  }
  
  public Page getPageInfo(ParamsVo<LogModel> vo)
  {
    MethodParam param = setMethodParams(vo, 2);
    
    // When not given, pageSize defaults to 10 and pageIndex to 1. Non-numeric text makes
    // Integer.valueOf throw NumberFormatException.
    int pageSize = Integer.valueOf(Validator.getDefaultStr(String.valueOf(vo.getParams("pageSize")), "10"));
    int pageIndex = Integer.valueOf(Validator.getDefaultStr(String.valueOf(vo.getParams("pageIndex")), "1"));
    
    param.setPageIndex(pageIndex);
    param.setPageSize(pageSize);
    
    Page page = this.logModelDao.pageSelect(param);
    
    return page;
  }
  
  public List<LogModel> getList(ParamsVo<LogModel> vo)
  {
    MethodParam param = setMethodParams(vo, 2);
    
    return this.logModelDao.select(param);
  }
  
  public long countInfo(ParamsVo<LogModel> vo)
  {
    // Uses getSql(1) as its base, while the list and page methods use getSql(2), with identical
    // filters.
    MethodParam param = setMethodParams(vo, 1);
    
    return this.logModelDao.count(param);
  }
  
  /**
   * Appends one named-parameter clause for each non-null field of the vo's object to the DAO's
   * base SQL. For example, modelCname "Order" and modelEname "ord" add " and modelCname =
   * :modelCname and modelEname like :modelEname", binding "Order" and "%ord%".
   */
  private MethodParam setMethodParams(ParamsVo<LogModel> vo, int type)
  {
    String methodKey = Validator.getDefaultStr(vo.getMethodKey(), "ByProperty");
    
    StringBuffer sb = new StringBuffer(this.logModelDao.getSql(type));
    
    MethodParam param = new MethodParam(methodKey, "", "", entityName);
    
    LogModel logModel = vo.getObj();
    if (!Validator.isEmpty(logModel))
    {
      if (Validator.isNotNull(logModel.getModelCname()))
      {
        sb.append(" and modelCname = :modelCname");
        param.setParams("modelCname", logModel.getModelCname());
      }
      if (Validator.isNotNull(logModel.getModelEname()))
      {
        // modelEname is the only partial match: "ord" is bound as "%ord%" and matches any name
        // containing it. The other fields match exactly.
        sb.append(" and modelEname like :modelEname");
        param.setParams("modelEname", "%" + logModel.getModelEname() + "%");
      }
      if (Validator.isNotNull(logModel.getModelBussiness()))
      {
        sb.append(" and modelBussiness = :modelBussiness");
        param.setParams("modelBussiness", logModel.getModelBussiness());
      }
      if (Validator.isNotNull(logModel.getModelSysname()))
      {
        sb.append(" and modelSysname = :modelSysname");
        param.setParams("modelSysname", logModel.getModelSysname());
      }
    }
    param.setSqlStr(sb.toString());
    return param;
  }
}
