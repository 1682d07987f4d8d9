/* Stand-in for the platform's JsonEntityParese: a bean as JSON or XML text, through json-lib. */
package com.norvevo.rpc.common;

import net.sf.json.JSONObject;
import net.sf.json.xml.XMLSerializer;

public class JsonEntityParese {
	private static final JsonEntityParese instance = new JsonEntityParese();

	public static JsonEntityParese instance() {
		return instance;
	}

	public String beanToJson(Object bean) {
		return JSONObject.fromObject(bean).toString();
	}

	public String toXml(Object bean) {
		return new XMLSerializer().write(JSONObject.fromObject(bean), "UTF-8");
	}
}
