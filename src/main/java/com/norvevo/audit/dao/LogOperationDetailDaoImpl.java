/*
 * Supplies the SQL text for counting and listing LogOperationDetail rows: key 2 yields only the
 * from-clause with no select list, and key 1 or any unmatched key yields the count query.
 */
package com.norvevo.audit.dao;

import com.norvevo.database.db.DaoImpl;

/**
 * Title: LogOperationDetailDaoImpl<br>
 * Description: LogOperationDetailDaoImpl<br>
 */

public class LogOperationDetailDaoImpl extends DaoImpl {

	@Override
	public String getSql(int key) {
		String sql = "";
		switch (key) {
		case 1: // 获取总数据量sql
			sql = "select count(*) from LogOperationDetail where 1=1 ";
			break;

		case 2: // 获取首页列表内容sql
			sql = " from LogOperationDetail where 1=1 ";
			break;

		default:
			sql = "select count(*) from LogOperationDetail where 1=1 ";
			break;
		}
		return sql;
	}

	@Override
	public void initSystemCache() {

	}
}
