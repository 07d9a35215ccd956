/*
 * Turns an entity object into SQL text and a positional parameter list, using the metadata
 * EntityCache builds for its class. The insert and update builders call each getter in
 * GetMethodArray by reflection. They walk that list in the same order the cached SQL templates
 * list their columns, so the i-th value lines up with the i-th placeholder. Delete only appends a
 * caller-supplied condition to the cached template.
 */
package cn.elvezo.ass.dao;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class BuildExecSQL {

	// 通过反射机制 调用实体对象的方法

	public <T> BuildResultType BuildExeSQLInsert( T entity ) throws RuntimeException {

		// sql: "Insert into t_sys_user (id,telno,pwd,age,nikename,isadmin) values (?,?,?,?,?,?) "
		EntityMetaData metaData = EntityCache.getEntityMetaData( entity.getClass() );

		ArrayList<Method> getMethodArray = metaData.GetMethodArray;
		ArrayList prams = new ArrayList();

		try {

			// One value per getter, the key getter included, matching the insert template's column
			// list one to one.
			for (int i = 0 ; i < getMethodArray.size(); i ++) {
				Method curMethod = getMethodArray.get(i);

				Object objValue = curMethod.invoke(entity);
				prams.add(objValue);
			}

		} catch (Exception ex) {
			// Any reflection failure from invoke is rethrown wrapped in an unchecked exception.
			throw new RuntimeException(ex);
		}

		BuildResultType rt = new BuildResultType();
		rt.sql = metaData.SQLInsert;
		rt.prams = prams;

		return rt;
	}


	public BuildResultType BuildExeSQLUpdate( Object entity ) throws RuntimeException {

		// sql: "update t_sys_user set telno=?,pwd=?,age=?,nikename=?,isadmin=? where id=? "
		EntityMetaData metaData = EntityCache.getEntityMetaData(entity.getClass());

		ArrayList<Method> getMethodArray = metaData.GetMethodArray;

		Object pkValue = null;
		ArrayList prams = new ArrayList();

		try {
			for (int i = 0; i < getMethodArray.size(); i++) {
				Method curMethod = getMethodArray.get(i);

				// Drops the "get" prefix: getId gives "Id", which lowercases to "id" and is then
				// compared with PKFiledName exactly.
				String sFieldName = curMethod.getName().substring(3);

				if (!sFieldName.toLowerCase().equals(metaData.PKFiledName)) {

					Object objValue = curMethod.invoke(entity);
					prams.add(objValue);

				} else {
					pkValue = curMethod.invoke(entity);
				}

			}

			// The key value goes last to fill the trailing "Where pk=?" placeholder; it stays null
			// if no getter matched the key name.
			prams.add(pkValue);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		BuildResultType rt = new BuildResultType();
		rt.sql = metaData.SQLUpdate;
		rt.prams = prams;

		return rt;
	}


	public String BuildExeSQLDelete( Class entityClass, String where) throws RuntimeException {
		// sql: "Delete From t_sys_user Where <where>"
		EntityMetaData metaData = EntityCache.getEntityMetaData(entityClass);

		String sql = metaData.SQLDelete;

		// where must not be null; a blank or whitespace-only condition returns the bare Delete
		// From statement, which removes every row of the table.
		if (!where.trim().isEmpty()) {
			sql += " Where " + where;
		}

		return sql;
	}

	/**
	 * This is an inner (non-static) holder, so it can only be created through a BuildExecSQL
	 * instance, as the builders above do.
	 */
	public class BuildResultType {
		public String sql;
		public ArrayList<Object> prams;
	}
}
