/* Stand-in for the platform's ClassToolsUtil: fills a bean from a map through the module's own convert2Bean. */
package com.norvevo.tools;

import com.norvevo.audit.service.plugins.LogDymicSqlPluginImpl;

import java.util.Map;

public class ClassToolsUtil {
	private static final ClassToolsUtil instance = new ClassToolsUtil();

	public static ClassToolsUtil getInstance() {
		return instance;
	}

	public Object convert2Bean(Map<String, Object> map, Object bean) {
		return new LogDymicSqlPluginImpl().convert2Bean(map, bean, "");
	}
}
