package com.norvevo.audit.manager;

import com.norvevo.audit.entity.LogModelDetail;

/**
 * Title: LogModelDetailManager<br>
 * Description: 项目模板结构 管理类<br>
 */

public interface LogModelDetailManager extends UnityBaseManager<LogModelDetail> {

}
