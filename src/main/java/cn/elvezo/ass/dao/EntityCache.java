/*
 * Builds and caches, per entity class, the reflection metadata and SQL templates used by
 * BuildExecSQL. On the first request for a class, getEntityMetaData reads the EntityInfo
 * annotation for the table and key names. It then collects the class's own public getters and
 * setters and builds the insert, update, delete and select templates from the getter list. The
 * result is stored under the class name. All templates and the BuildExecSQL parameter lists walk
 * GetMethodArray in the same order, which keeps columns and values aligned. Column names are
 * getter names without the "get" prefix.
 */
package cn.elvezo.ass.dao;

import cn.elvezo.ass.dao.annotation.EntityInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

// 用于初始化 实体原信息，并将实体原信息缓存到字典中，系统全局调用。
// 1、通过 类型 获取实体原信息
// 2、动态生成实体原信息
// 3、自动封装sql模板

public class EntityCache {

	/**
	 * Keyed by the fully qualified class name; entries are only ever added, never removed.
	 */
	@SuppressWarnings("rawtypes")
	private static HashMap<String, EntityMetaData> metaDataMap = new HashMap<String, EntityMetaData>();

	// 获取 类型对应的 原信息对象，若没有则创建后再获取
	@SuppressWarnings({ "rawtypes" })
	public static EntityMetaData getEntityMetaData(Class entityObjectClass) throws RuntimeException {

		EntityMetaData metaData = metaDataMap.get(entityObjectClass.getName());

		if (metaData == null) {
			// Printed to standard output only when a class's metadata is first built.
			System.out.println("EntityCache_init:" + entityObjectClass.getName());

			// 初始化 metaData 里的属性 method TableName PKFiledName
			metaData = BuildMetaData(entityObjectClass);

			// 初始化 metaData 的 sql 属性
			metaData.SQLInsert = BuildSQLTemplateInsert(metaData);
			// Each template reads only the getter list and the names that BuildMetaData filled in,
			// so BuildMetaData must run first.
			metaData.SQLUpdate = BuildSQLTemplateUpdate(metaData);
			metaData.SQLDelete = BuildSQLTemplateDelete(metaData);
			metaData.SQLSelect = BuildSQLTemplateSelect(metaData);

			metaDataMap.put(entityObjectClass.getName(), metaData);
		}

		return metaData;
	}

	// 构建 T对应的 原信息对象
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static <T> EntityMetaData BuildMetaData(Class<T> entityObjectClass) throws RuntimeException {

		// 获取类型的注解
		EntityMetaData metaData = new EntityMetaData();

		// The class must carry EntityInfo; its tableName and pkFiledName become the table name and
		// the key column used in the update's Where clause.
		EntityInfo annot_Entity = entityObjectClass.getAnnotation(EntityInfo.class);
		metaData.TableName = annot_Entity.tableName();
		metaData.PKFiledName = annot_Entity.pkFiledName();

		// 获取类型的方法集合
		try {

			// getDeclaredMethods covers only methods declared in this class, so getters inherited
			// from a superclass do not become columns. Its order is unspecified, but every
			// template and parameter list reuses this same list.
			Method[] arrMethod = entityObjectClass.getDeclaredMethods();
			for (int i = 0; i < arrMethod.length; i++) {
				if (!Modifier.isPublic(arrMethod[i].getModifiers())) {
					continue; // 私有及编译器生成的私有方法不是属性方法，getMethod 取不到
				}
				// Re-resolving through getMethod returns the public Method object; a public
				// declared method is always found this way.
				Method m1 = entityObjectClass.getMethod(arrMethod[i].getName(), arrMethod[i].getParameterTypes());

				metaData.MethodHashMap.put(arrMethod[i].getName(), m1);

				// Any public method whose name begins with "set" or "get" counts, whatever its
				// parameters; other public methods go only into MethodHashMap.
				if (arrMethod[i].getName().startsWith("set")) {
					metaData.SetMethodArray.add(m1);
					metaData.SetMethodHashMap.put(arrMethod[i].getName(), m1);
				} else if (arrMethod[i].getName().startsWith("get")) {
					metaData.GetMethodArray.add(m1);
					metaData.GetMethodHashMap.put(arrMethod[i].getName(), m1);
				}

			}

		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		// 获取类型的字段集合
		Field[] arrField = entityObjectClass.getFields();
		// getFields returns the public fields, inherited ones included, keyed by name.
		for (int i = 0; i < arrField.length; i++) {
			metaData.FieldArray.put(arrField[i].getName(), arrField[i]);
		}

		return metaData;
	}

	// Insert into t_sys_user (id,telno,pwd,age,nikename,isadmin) values
	// (?,?,?,?,?,?) ;
	private static String BuildSQLTemplateInsert(EntityMetaData metaData) {

		ArrayList<Method> arrMethod = metaData.GetMethodArray;

		StringBuilder sql_sub1 = new StringBuilder();
		StringBuilder sql_sub2 = new StringBuilder();

		for (int i = 0; i < arrMethod.size(); i++) {
			Method curMethod = arrMethod.get(i);

			// Example: getters getId and getTelno on table t_user give "Insert into t_user
			// (Id,Telno)  Values (?,?) ".
			String sFieldName = curMethod.getName().substring(3);

			sql_sub1.append(sFieldName + ",");
			sql_sub2.append("?,");
		}

		// Removes the trailing comma; at least one getter is needed, because deleting from an
		// empty builder throws StringIndexOutOfBoundsException.
		sql_sub1.deleteCharAt(sql_sub1.length() - 1);
		sql_sub2.deleteCharAt(sql_sub2.length() - 1);

		StringBuilder sSQL = new StringBuilder();
		sSQL.append("Insert into ").append(metaData.TableName).append(" ");
		sSQL.append(" (").append(sql_sub1.toString()).append(") ");
		sSQL.append(" Values (").append(sql_sub2.toString()).append(") ");

		return sSQL.toString();
	}

	// update t_sys_user set telno=?,pwd=?,age=?,nikename=?,isadmin=? where
	// id=? ;
	private static String BuildSQLTemplateUpdate(EntityMetaData metaData) {

		ArrayList<Method> arrMethod = metaData.GetMethodArray;

		StringBuilder sql_sub1 = new StringBuilder();

		for (int i = 0; i < arrMethod.size(); i++) {
			Method curMethod = arrMethod.get(i);

			String sFieldName = curMethod.getName().substring(3);

			// With PKFiledName "id", getId is skipped here and appears only in the Where clause,
			// so getId and getTelno give "Update t_user  Set Telno=?  Where id=? ".
			if (!sFieldName.toLowerCase().equals(metaData.PKFiledName)) {
				sql_sub1.append(sFieldName + "=?,");
			}
		}

		// At least one non-key getter is needed, for the same reason as in the insert template.
		sql_sub1.deleteCharAt(sql_sub1.length() - 1);

		StringBuilder sSQL = new StringBuilder();
		sSQL.append("Update ").append(metaData.TableName).append(" ");
		sSQL.append(" Set ").append(sql_sub1.toString()).append(" ");
		sSQL.append(" Where ").append(metaData.PKFiledName).append("=? ");

		return sSQL.toString();
	}

	// delete from t_sys_user ;
	private static String BuildSQLTemplateDelete(EntityMetaData metaData) {

		StringBuilder sSQL = new StringBuilder();
		// No Where clause is added here; BuildExecSQL appends one when the caller passes a
		// non-blank condition.
		sSQL.append("Delete From ").append(metaData.TableName);

		return sSQL.toString();
	}

	// select telno,pwd,age,nikename,isadmin from t_sys_user ;
	private static String BuildSQLTemplateSelect(EntityMetaData metaData) {

		ArrayList<Method> arrMethod = metaData.GetMethodArray;
		StringBuilder sql_sub1 = new StringBuilder();

		for (int i = 0; i < arrMethod.size(); i++) {
			Method curMethod = arrMethod.get(i);

			String sFieldName = curMethod.getName().substring(3);

			// The key column is left out of the select list, just as it is left out of the
			// update's Set list.
			if (!sFieldName.toLowerCase().equals(metaData.PKFiledName)) {
				sql_sub1.append(sFieldName + ",");
			}
		}

		sql_sub1.deleteCharAt(sql_sub1.length() - 1);

		StringBuilder sSQL = new StringBuilder();
		sSQL.append("Select ").append(sql_sub1.toString()).append(" ");
		sSQL.append(" From ").append(metaData.TableName);

		return sSQL.toString();
	}
}
