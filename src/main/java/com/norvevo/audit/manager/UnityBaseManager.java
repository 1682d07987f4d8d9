package com.norvevo.audit.manager;

import com.norvevo.api.manager.BaseManager;
import com.norvevo.api.vo.ParamsVo;
import com.norvevo.database.model.Page;

/**
 * Title: UnityBaseManager<br>
 * Description: 增加删改查及分页查询业务抽象接口<br>
 */

public interface UnityBaseManager<E> extends BaseManager<E> {
	
	/**
	 * Description: 获取指定分页列表信息<br>
	 * 
	 * @param vo 相关参数vo
	 * @return 查询结果
	 */
	public Page getPageInfo(ParamsVo<E> vo);

}
