package com.norvevo.audit.dao;

import com.norvevo.database.db.DaoImpl;

/**
 * Title: LogOperationDaoImpl<br>
 * Description: LogOperationDaoImpl<br>
 */

public class LogOperationDaoImpl extends DaoImpl {

	@Override
	public String getSql(int key) {
		String sql = "";
		// The subquery renames modelId to id, so modelId=id joins each operation to its model;
		// every key but 2 returns the count.
		switch (key) {
		case 1: // 获取总数据量sql
			sql = "select count(*) from LogOperation ,(select modelId as id ,modelCname,modelBussiness,modelSysname from LogModel) mt where modelId=id ";
			break;

		case 2: // 获取首页列表内容sql
			sql = " from LogOperation,(select modelId as id ,modelCname,modelBussiness,modelSysname from LogModel) mt where modelId=id ";
			break;

		default:
			sql = "select count(*) from LogOperation ,(select modelId as id ,modelCname,modelBussiness,modelSysname from LogModel) mt where modelId=id ";
			break;
		}
		return sql;
	}

	@Override
	public void initSystemCache() {

	}
}
