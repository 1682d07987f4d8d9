/*
 * Connects the plugin interface to a remote dynamic-SQL service and offers a reflection helper
 * that fills a bean from a request map. execute forwards the request's parameter map unchanged to
 * the iusService dymicSql RPC call in json mode and returns the answer cast to ResultEntity.
 * convert2Bean walks every public setter of the target object and sets it from the first of three
 * prefixed map keys that has a value, converting to Integer or Long by the parameter's type name.
 * The three managers are injected through setters.
 */
package com.norvevo.audit.service.plugins;

import com.norvevo.api.manager.PluginConnector;
import com.norvevo.api.vo.ParamsVo;
import com.norvevo.api.vo.ResultEntity;
import com.norvevo.audit.manager.LogModelDetailManager;
import com.norvevo.audit.manager.LogModelManager;
import com.norvevo.audit.manager.LogOperationManager;
import com.norvevo.rpc.common.LoadRpcService;
import com.norvevo.tools.StrUtil;
import com.norvevo.tools.ToolsMap;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Title: LogDymicSqlPluginImpl <br>
 * Description: 动态实体插件接口的实现类 <br>
 */
public class LogDymicSqlPluginImpl implements PluginConnector {
  private  LogModelDetailManager logModelDetailManager;
  private  LogModelManager logModelManager;
  private  LogOperationManager logOperationManager;
  
  /**
   * 通过RPC调用动态SQL服务
   *
   * @param param
   * @return
   * @throws Exception
   */
  @Override
  public Object execute(ParamsVo param) throws Exception {
    // The cast assumes the remote call returns a ResultEntity; any other result type raises
    // ClassCastException.
    ResultEntity result = (ResultEntity)LoadRpcService.service().doService("iusService", "dymicSql", "json",
        param.getParams(), null);
    return result;
  }
  
  /**
   * 把map转换成java bean
   * Title: convert2Bean
   * @param map
   * @param obj
   * @param keyPrefix
   * @return
   */
  public  Object convert2Bean(Map<String, Object> map,Object obj,String keyPrefix){
    Class clazz = obj.getClass();
    
    // getMethods includes inherited public setters, and reflection gives no defined order, so the
    // setters run in no fixed sequence.
    Method[] methods = clazz.getMethods();
    ToolsMap<Object> utrMap =new ToolsMap<Object>();
    utrMap.putAll(map);
    for(Method method:methods){
      String methodName = method.getName();
      try{
        if(methodName.startsWith("set")){
          // The property name keeps the setter's capitalisation. For example, setModelId reads
          // keyPrefix + 'ModelId', then keyPrefix + 'w_ModelId', then keyPrefix + 'wl_ModelId',
          // with StrUtil.doNull choosing between the candidates.
          String propertyName = methodName.substring(3);
          String value=StrUtil.doNull(String.valueOf(utrMap.get(keyPrefix+propertyName)), String.valueOf(utrMap.get(keyPrefix+"w_"+propertyName)));
          value=StrUtil.doNull(value, String.valueOf(utrMap.get(keyPrefix+"wl_"+propertyName)));
          // A setter is only called when one of the three keys yields a value; otherwise the bean
          // keeps its current value.
          if(!StrUtil.isNull(value)){
            Class<?>[] parameterTypes=method.getParameterTypes();
            // The type is chosen by a substring of the first parameter's class name. Names
            // containing Integer get Integer.valueOf, names containing Long get Long.valueOf, and
            // every other type is passed the string as is.
            String parameterName=parameterTypes[0].getName();
            if(parameterName.indexOf("Integer")!=-1){
              method.invoke(obj, Integer.valueOf(value));
            }else if(parameterName.indexOf("Long")!=-1){
              method.invoke(obj, Long.valueOf(value));
            }else{
              method.invoke(obj, value);
            }
          }
        }
      }catch(Exception e){
        // A failure in one setter, such as a NumberFormatException for 'abc' on a Long property,
        // is printed and skipped, so the remaining setters still run.
        e.printStackTrace();
      }
    }
    // The object passed in is filled and returned itself.
    return obj;
  }

  /**
   * 设置集合设置接口
   * @param logModelDetailManager
   *            接口对象
   */
  public void setLogModelDetailManager(LogModelDetailManager logModelDetailManager) {
    this.logModelDetailManager = logModelDetailManager;
  }

  /**
   * 设置操作描述接口
   * @param logModelManager
   *            接口对象
   */
  public void setLogModelManager(LogModelManager logModelManager) {
    this.logModelManager = logModelManager;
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
