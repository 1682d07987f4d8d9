package com.norvevo.audit.manager;

import com.norvevo.audit.entity.LogOperationDetail;

/**
 * Title: LogOperationDetailManager<br>
 * Description: 日志记录明细管理类<br>
 */

public interface LogOperationDetailManager extends UnityBaseManager<LogOperationDetail> {

}
