/* Stand-in for the platform's IDao: the statements a manager asks of its DAO. */
package com.norvevo.database.db;

import com.norvevo.database.model.MethodParam;
import com.norvevo.database.model.Page;

import java.util.List;

public interface IDao {
	String getSql(int key);

	boolean insert(MethodParam param);

	boolean insertBath(MethodParam param);

	boolean edit(MethodParam param);

	boolean delete(MethodParam param);

	Object selectById(MethodParam param);

	List select(MethodParam param);

	Page pageSelect(MethodParam param);

	long count(MethodParam param);
}
