/*
 * Runs a chain of plugins registered under the key from vo.getKey(). saveInvoke and doInvoke take
 * the same steps. Each plugin in the list executes in order on the same vo, and only the last
 * plugin's return value is returned. With an empty map or no list for the key, nothing runs and
 * the result is null.
 */
package com.norvevo.audit.service.impl;

import com.norvevo.api.manager.PluginConnector;
import com.norvevo.api.manager.ProxyManager;
import com.norvevo.api.vo.ParamsVo;
import com.norvevo.database.constant.Validator;
import com.norvevo.exception.BusinessException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuditProxyManagerImpl
  implements ProxyManager
{
  private Logger log = LoggerFactory.getLogger(AuditProxyManagerImpl.class);
  
  protected Map<String, List<PluginConnector>> plugins = new HashMap<>();
  
  public void setPlugins(Map<String, List<PluginConnector>> plugins)
  {
    this.plugins = plugins;
  }
  
  public Object saveInvoke(ParamsVo vo)
    throws BusinessException
  {
    String key = vo.getKey();
    if ((Validator.isEmpty(this.plugins)) ||
      (Validator.isEmpty(this.plugins.get(key)))) {
      return null;
    }
    Object result = null;
    try
    {
      // An exception from any plugin stops the loop. Earlier plugins have already run and later
      // ones do not. The exception is logged and rethrown as a BusinessException.
      for (PluginConnector plugin : this.plugins.get(key)) {
        result = plugin.execute(vo);
      }
      return result;
    }
    catch (Exception e)
    {
      this.log.error("异常", e);
      throw new BusinessException("执行出错", e);
    }
  }
  
  public Object doInvoke(ParamsVo vo)
    throws BusinessException
  {
    String key = vo.getKey();
    if ((Validator.isEmpty(this.plugins)) ||
      (Validator.isEmpty(this.plugins.get(key)))) {
      return null;
    }
    Object result = null;
    try
    {
      // Same loop as saveInvoke: for plugins [a, b], b's return value is the result.
      for (PluginConnector plugin : this.plugins.get(key)) {
        result = plugin.execute(vo);
      }
      return result;
    }
    catch (Exception e)
    {
      this.log.error("异常", e);
      throw new BusinessException("执行出错", e);
    }
  }
}
