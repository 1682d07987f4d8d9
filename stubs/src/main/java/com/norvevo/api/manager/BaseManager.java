/* Stand-in for the platform's BaseManager: the manager methods the module implements. */
package com.norvevo.api.manager;

import com.norvevo.api.vo.ParamsVo;

import java.util.List;

public interface BaseManager<E> {
	String saveInfo(ParamsVo<E> vo);

	boolean editInfo(ParamsVo<E> vo);

	boolean deleteInfo(ParamsVo<E> vo);

	Object getInfoById(ParamsVo<E> vo);

	List<E> getList(ParamsVo<E> vo);

	long countInfo(ParamsVo<E> vo);
}
