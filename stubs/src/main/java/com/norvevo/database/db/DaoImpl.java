/*
 * Stand-in for the platform's base DAO: runs the managers' statements on a DataSource through
 * Spring's NamedParameterJdbcTemplate. The table is the simple name of the entity class, the columns
 * are its property names.
 */
package com.norvevo.database.db;

import com.norvevo.database.model.MethodParam;
import com.norvevo.database.model.Page;
import com.norvevo.tools.DataMap;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.util.ClassUtils;

public abstract class DaoImpl implements IDao {
	private NamedParameterJdbcTemplate jdbc;

	public void setDataSource(DataSource dataSource) {
		jdbc = new NamedParameterJdbcTemplate(dataSource);
	}

	public abstract void initSystemCache();

	public boolean insert(MethodParam param) {
		BeanPropertySqlParameterSource bean = new BeanPropertySqlParameterSource(param.getVaule());
		List<String> columns = columns(bean, null);
		return jdbc.update("insert into " + table(param) + " (" + String.join(",", columns) + ") values (:"
				+ String.join(",:", columns) + ")", bean) > 0;
	}

	public boolean insertBath(MethodParam param) {
		boolean mark = false;
		for (Object obj : (List<?>) param.getVaule()) {
			MethodParam one = new MethodParam(param.getKey(), "", "", param.getClassName());
			one.setVaule(obj);
			mark |= insert(one);
		}
		return mark;
	}

	public boolean edit(MethodParam param) {
		BeanPropertySqlParameterSource bean = new BeanPropertySqlParameterSource(param.getVaule());
		String key = primaryKey(table(param));
		return jdbc.update("update " + table(param) + " set " + terms(columns(bean, key), ",") + " where " + key
				+ "=:" + key, bean) > 0;
	}

	public boolean delete(MethodParam param) {
		return jdbc.update("delete from " + table(param) + " where " + terms(param.getParams().keySet(), " and "),
				param.getParams()) > 0;
	}

	public Object selectById(MethodParam param) {
		String table = table(param);
		String key = primaryKey(table);
		List<?> list = jdbc.query("select * from " + table + " where " + key + "=:id",
				new MapSqlParameterSource("id", param.getInfoId()), BeanPropertyRowMapper.newInstance(entity(param)));
		return list.isEmpty() ? null : list.get(0);
	}

	public List select(MethodParam param) {
		return jdbc.query(sql(param), param.getParams(), mapper(param));
	}

	public Page pageSelect(MethodParam param) {
		String sql = sql(param);
		Page page = new Page();
		page.setCount(jdbc.queryForObject("select count(*) from (" + sql + ") t", param.getParams(), Long.class));
		MapSqlParameterSource source = new MapSqlParameterSource(param.getParams())
				.addValue("pageSize", param.getPageSize())
				.addValue("pageStart", (param.getPageIndex() - 1) * param.getPageSize());
		page.setPageObjects(jdbc.query(sql + " limit :pageSize offset :pageStart", source, mapper(param)));
		return page;
	}

	public long count(MethodParam param) {
		return jdbc.queryForObject(sql(param), param.getParams(), Long.class);
	}

	// A statement that starts with "from" selects every column.
	private String sql(MethodParam param) {
		String sql = param.getSqlStr().trim();
		return sql.toLowerCase().startsWith("from") ? "select * " + sql : sql;
	}

	private RowMapper<?> mapper(MethodParam param) {
		if ("ByService".equals(param.getKey())) {
			return new ColumnMapRowMapper() {
				@Override
				protected Map<String, Object> createColumnMap(int columnCount) {
					return new DataMap();
				}
			};
		}
		return BeanPropertyRowMapper.newInstance(entity(param));
	}

	private Class<?> entity(MethodParam param) {
		return ClassUtils.resolveClassName(param.getClassName(), getClass().getClassLoader());
	}

	private String table(MethodParam param) {
		return ClassUtils.getShortName(param.getClassName());
	}

	private List<String> columns(BeanPropertySqlParameterSource bean, String except) {
		List<String> columns = new ArrayList<String>();
		for (String name : bean.getReadablePropertyNames()) {
			if (!"class".equals(name) && !name.equals(except) && bean.getValue(name) != null) {
				columns.add(name);
			}
		}
		return columns;
	}

	// "a=:a" for each column, joined by the separator.
	private static String terms(Collection<String> columns, String separator) {
		List<String> terms = new ArrayList<String>();
		for (String column : columns) {
			terms.add(column + "=:" + column);
		}
		return String.join(separator, terms);
	}

	private String primaryKey(String table) {
		return jdbc.getJdbcTemplate().execute((ConnectionCallback<String>) con -> {
			try (ResultSet rs = con.getMetaData().getPrimaryKeys(null, null, table)) {
				return rs.next() ? rs.getString("COLUMN_NAME") : null;
			}
		});
	}
}
