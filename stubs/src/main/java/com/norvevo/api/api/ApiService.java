/* Stand-in for the platform's ApiService: a module's service called by method code. */
package com.norvevo.api.api;

import com.norvevo.api.vo.ParamsVo;
import com.norvevo.api.vo.ResultEntity;
import com.norvevo.exception.ServiceException;

public interface ApiService {
	ResultEntity doService(ParamsVo vo) throws ServiceException;
}
