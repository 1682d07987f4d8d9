/* Stand-in for the platform's ProxyManager: runs the plugin chain registered under a key. */
package com.norvevo.api.manager;

import com.norvevo.api.vo.ParamsVo;
import com.norvevo.exception.BusinessException;

public interface ProxyManager {
	Object saveInvoke(ParamsVo vo) throws BusinessException;

	Object doInvoke(ParamsVo vo) throws BusinessException;
}
