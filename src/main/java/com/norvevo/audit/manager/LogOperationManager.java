package com.norvevo.audit.manager;

import com.norvevo.audit.entity.LogOperation;

/**
 * Title: LogOperationManager<br>
 * Description: 日志记录管理类<br>
 */

public interface LogOperationManager extends UnityBaseManager<LogOperation> {

}
