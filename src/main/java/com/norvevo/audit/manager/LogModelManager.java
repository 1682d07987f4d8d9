package com.norvevo.audit.manager;

import com.norvevo.audit.entity.LogModel;

/**
 * Title: LogModelManager<br>
 * Description: 项目模板管理类<br>
 */

public interface LogModelManager extends UnityBaseManager<LogModel> {

}
