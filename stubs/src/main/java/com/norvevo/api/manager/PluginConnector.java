/* Stand-in for the platform's PluginConnector: one plugin of a service or proxy chain. */
package com.norvevo.api.manager;

import com.norvevo.api.vo.ParamsVo;

public interface PluginConnector {
	Object execute(ParamsVo vo) throws Exception;
}
