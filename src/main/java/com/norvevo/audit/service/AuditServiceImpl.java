/*
 * Dispatches a call to a plugin chosen by the vo's method key and returns that plugin's
 * ResultEntity. On each call, doService adds the "dymicSql" entry from the Spring bean
 * "logDymicSqlPlugin" if the map lacks it, including after setPlugins has swapped in a new map.
 */
package com.norvevo.audit.service;

import com.norvevo.api.api.ApiService;
import com.norvevo.api.manager.PluginConnector;
import com.norvevo.api.vo.ParamsVo;
import com.norvevo.api.vo.ResultEntity;
import com.norvevo.cache.util.Validator;
import com.norvevo.database.constant.SpringContextLoader;
import com.norvevo.exception.ServiceException;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuditServiceImpl
  implements ApiService
{
  private Logger log = LoggerFactory.getLogger(AuditServiceImpl.class);
  
  private Map<String, PluginConnector> plugins = new HashMap<>();
  
  public ResultEntity doService(ParamsVo vo)
   throws ServiceException
  {
    if (!this.plugins.containsKey("dymicSql")) {
      this.plugins.put("dymicSql", (PluginConnector)SpringContextLoader.getBean("logDymicSqlPlugin"));
    }
    ResultEntity result = new ResultEntity();
    
    // This result is returned only when no plugin matches the key. A plugin's own result replaces
    // it entirely.
    result.setResult("false");
    if (Validator.isEmpty(this.plugins.get(vo.getMethodKey())))
    {
      result.setMessage("没有确要执行的方法");
      return result;
    }
    try
    {
      // The cast is inside the try, so a plugin that returns another type is caught below as well.
      // It is then logged and wrapped in a ServiceException that names the method key.
      return (ResultEntity)this.plugins.get(vo.getMethodKey()).execute(vo);
    }
    catch (Exception e)
    {
      this.log.error("异常", e);
      throw new ServiceException("执行方法[" + vo.getMethodKey() + "]", e);
    }
  }
  
  public void setPlugins(Map<String, PluginConnector> plugins)
  {
    this.plugins = plugins;
  }
}
