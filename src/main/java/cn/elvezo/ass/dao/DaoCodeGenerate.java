/*
 * Reads JDBC result-set metadata for one table or view through a DBSession and turns its columns
 * into generated text: an entity class that is saved and printed, an ExtJS field list, a column
 * report, and Insert/Update/Select SQL templates. main sets the path: getJdbcSession builds a
 * Druid-backed DBSession, saveAndPrintPojo walks the columns and maps each SQL type with
 * getJavaClassNameByColumnType, and then the session is closed. Every generator loops columns from
 * 1 to getColumnCount, because JDBC metadata indexes start at 1. printCRUDSQL feeds one metadata
 * read to the three private SQL builders and closes its session afterward, while printColumnInfo
 * leaves closing to its caller.
 */
package cn.elvezo.ass.dao;

import cn.elvezo.ass.core.FileUtil;
import cn.elvezo.ass.dao.codegenerate.DBSessionImp;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.pool.DruidDataSourceFactory;

import java.io.File;
import java.sql.ResultSetMetaData;
import java.util.HashMap;

import javax.sql.DataSource;

/**
 * 工具类，根据表结构反向生成代码<br>
 *
 */
public class DaoCodeGenerate {

	/**
	 * Generates one entity class for a single table, using a fixed connection, output directory,
	 * package, key column and class name.
	 */
	public static void main(String[] args) throws Exception {
		String jdbcDriver = "org.sqlite.JDBC";
		String jdbcConnURL = "jdbc:sqlite:/D:/Work_Project/code04_mm/Project2023_yx/B_Code/javagui/khinfo_check/src/main/resources/khinfo_check.db";
		String userName = "";
		String passWord = "";
		String saveFileDir = "D:\\Work_Project\\code04_mm\\Project2023_yx\\B_Code\\javagui\\khinfo_check\\src\\main\\java\\cn\\com\\weteam\\khinfo_check\\entity";
		String packageName = "cn.com.weteam.khinfo_check.entity";
		String tableOrViewName = "yx_check_rule";
		String pkFieldName = "rule_id";
		String entityName = "Yx_check_rule";

		// An empty user name makes getJdbcSession leave username and password out of the pool
		// config.
		DBSession db = getJdbcSession(jdbcDriver, jdbcConnURL, userName, passWord, "sqlite");

		saveAndPrintPojo(db, saveFileDir, packageName, tableOrViewName, pkFieldName, entityName);

		db.close();

	}

	/**
	 * Prints an ExtJS field list in which every column becomes its lower-cased name with type
	 * 'string', whatever its SQL type. For example, RULE_ID prints { name: 'rule_id', type:
	 * 'string' }, and the last entry keeps its trailing comma. It opens its own DBSessionImp and
	 * closes it.
	 */
	@SuppressWarnings("unused")
	/**
	 * 列名称转换为EXTJS的字段数组
	 * db_string_prix 数据库表前缀
	 * tableOrViewName 表名称
	 */
	public static void printExtJsCode_GridField(String db_string_prix, String tableOrViewName) throws Exception {
		DBSession db = new DBSessionImp();
		ResultSetMetaData md = db.getMataData(tableOrViewName);

		String s, sFieldName;
		System.out.println("ExtJsCode_GridField:");
		System.out.println("[");
		for (int i = 1; i <= md.getColumnCount(); i++) {
			sFieldName = md.getColumnName(i);
			s = "\t{ name: '" + sFieldName.toLowerCase() + "', type: 'string' },";
			System.out.println(s);
		}
		System.out.println("]");
		System.out.println("--------------------------------");

		db.close();
	}

	/**
	 * Prints the label, name, Java class, SQL type name and code, display size, scale and
	 * precision of each column, one line per column. The caller keeps ownership of db and must
	 * close it.
	 */
	@SuppressWarnings("unused")
	/**
	 * 打印表的各列结构信息
	 * tableOrViewName 表名称
	 */
	public static void printColumnInfo(DBSession db, String tableOrViewName) throws Exception {

		ResultSetMetaData md = db.getMataData(tableOrViewName);

		String s;
		System.out.println("printColumnInfo:");
		for (int i = 1; i <= md.getColumnCount(); i++) {
			s = "ColumnLabel : " + md.getColumnLabel(i) + " ,        ColumnName : " + md.getColumnName(i)
					+ " , \t\tColumnClassName : " + md.getColumnClassName(i) + " , \tColumnTypeName : "
					+ md.getColumnTypeName(i) + " , ColumnType : " + md.getColumnType(i) + " , ColumnDisplaySize : "
					+ md.getColumnDisplaySize(i) + " , Scale : " + md.getScale(i) + " , Precision : "
					+ md.getPrecision(i);
			System.out.println(s);
		}
		System.out.println("--------------------------------");
	}

	/**
	 * 根据数据库字段类型，返回JAVA类名
	 * 
	 * @param columnTypeName
	 * @return JAVA类名，未识别的类型返回Object
	 */
	public static String getJavaClassNameByColumnType(String columnTypeName) {
		// Object is the fallback when no pattern matches, for example DATE or DECIMAL(10,2).
		String javaClassName = "Object";
		// Matching ignores case and goes by the parts of the name that SQLite's type affinity
		// looks at, so "integer", "VARCHAR(20)", "REAL" or "BLOB" each get a type name.
		String typeName = columnTypeName.trim().toUpperCase();
		// The order of tests matters: INT is checked first, so BIGINT or TINYINT maps to Integer
		// before any other pattern is tried.
		if (typeName.contains("INT")) {
			javaClassName = "Integer";
		} else if (typeName.contains("CHAR") || typeName.contains("CLOB") || typeName.contains("TEXT")) {
			javaClassName = "String";
		} else if (typeName.equals("NUMERIC") || typeName.contains("REAL") || typeName.contains("FLOA") || typeName.contains("DOUB")) {
			javaClassName = "Double";
		} else if (typeName.contains("BLOB")) {
			// The result is the array type text byte[], ready to paste into a generated field
			// declaration.
			javaClassName = "byte[]";
		}
		return javaClassName;
	}

	/**
	 * 获取JDBC的Sesion，用于其他工具类的使用<br>
	 * 
	 * @param jdbcDriver   数据库驱动
	 * @param jdbcConnURL  数据库JDBC连接串
	 * @param jdbcUserName 数据库用户名
	 * @param jdbcPassWord 数据库密码
	 * @param dbType
	 * @return DBSession
	 */
	public static DBSession getJdbcSession(String jdbcDriver, String jdbcConnURL, String jdbcUserName,
			String jdbcPassWord, String dbType) throws Exception {
		HashMap<String, Object> config = new HashMap<String, Object>();
		// An empty user name means a source without a login, as in main's SQLite setup, so the
		// username and password keys are left out.
		if (jdbcUserName.equals("")) {
			config.put("driverClassName", jdbcDriver);
			config.put("url", jdbcConnURL);
		} else {
			config.put("driverClassName", jdbcDriver);
			config.put("url", jdbcConnURL);
			config.put("username", jdbcUserName);
			config.put("password", jdbcPassWord);
		}

		// 使用Druid连接池
		DataSource dataSource = DruidDataSourceFactory.createDataSource(config);
		// dbType is passed to DBSession unchanged.
		return new DBSession(dataSource, dbType);
	}

	/**
	 * 获取JDBC的Sesion，用于其他工具类的使用<br>
	 * 
	 * @param jdbcDriver   数据库驱动
	 * @param jdbcConnURL  数据库JDBC连接串
	 * @param jdbcUserName 数据库用户名
	 * @param jdbcPassWord 数据库密码
	 * @param dbType
	 * @return DBSession
	 */
	public static DBSession getDruidiSession(String jdbcDriver, String jdbcConnURL, String jdbcUserName,
			String jdbcPassWord, String dbType) {

		// Unlike getJdbcSession, this configures the pool through setters, always sets username
		// and password even when they are empty, and declares no checked exception.
		DruidDataSource druid = new DruidDataSource();
		druid.setUsername(jdbcUserName);
		druid.setPassword(jdbcPassWord);
		druid.setUrl(jdbcConnURL);
		druid.setDriverClassName(jdbcDriver);

		return new DBSession(druid, dbType);
	}

	// 生成实体类的字符串
	public static void saveAndPrintPojo(DBSession db, String saveFileDir, String packageName, String tableOrViewName,
			String pkColumnName, String entityName) throws Exception {

		// The class is built in three strings: the header, text_filed for all field declarations
		// and text_getset for the accessors. They are joined after the loop so that every field
		// comes before every method.
		ResultSetMetaData md = db.getMataData(tableOrViewName);

		String text = "";
		String text_filed = "";
		String text_getset = "";

		text = text + "package " + packageName + ";\n\n";
		text = text + "import cn.elvezo.ass.dao.annotation.EntityInfo;\n\n";
		// The annotation records the table and key column exactly as passed in, for example
		// @EntityInfo(tableName = "yx_check_rule",pkFiledName = "rule_id").
		text = text + "@EntityInfo(tableName = \"" + tableOrViewName + "\",pkFiledName = \"" + pkColumnName + "\") \n";
		text = text + "public class " + entityName + "{ \n";

		for (int i = 1; i <= md.getColumnCount(); i++) {
			String sColumnName = md.getColumnName(i);
			String sColumnTypeName = md.getColumnTypeName(i);
			String sColumnClassName = md.getColumnClassName(i);
			int nDisplaySize = md.getColumnDisplaySize(i);
			int nPrecision = md.getPrecision(i);
			int nScale = md.getScale(i);

			String entity_field_className = "";
			String entity_field_fieldName = "";
			String entity_method_methodName = "";
			String entity_method_parmsName = "";

			entity_field_className = getJavaClassNameByColumnType(sColumnTypeName);
			// Field and parameter names are the column name in lower case, so RULE_ID and rule_id
			// both give the field rule_id.
			entity_field_fieldName = sColumnName.toLowerCase();
			// Only the first character is raised and the rest are lowered, so underscores stay:
			// RULE_ID gives setRule_id and getRule_id.
			entity_method_methodName = sColumnName.substring(0, 1).toUpperCase()
					+ sColumnName.substring(1, sColumnName.length()).toLowerCase();// 首字母大写
			entity_method_parmsName = sColumnName.toLowerCase();

			// 属性列表：private Integer columnName ;
			text_filed = text_filed + "\tprivate " + entity_field_className + " " + entity_field_fieldName + " ;\n";
			// set方法
			text_getset = text_getset + "\tpublic void set" + entity_method_methodName + "(" + entity_field_className
					+ " " + entity_method_parmsName + "){\n";
			text_getset = text_getset + "\t\tthis." + entity_field_fieldName + "=" + entity_method_parmsName + ";\n";
			text_getset = text_getset + "\t}\n";
			// get方法
			text_getset = text_getset + "\tpublic " + entity_field_className + " get" + entity_method_methodName
					+ "(){ \n";
			text_getset = text_getset + "\t\treturn this." + entity_field_fieldName + ";\n";
			text_getset = text_getset + "\t}\n\n";
		}

		text = text + text_filed;
		text = text + "\n";
		text = text + text_getset;
		text = text + "}";

		// 保存 POJO类文件
		FileUtil.createTextFile(saveFileDir + File.separator + entityName + ".java", text);
		System.out.println(text);
		System.out.println("Save File : " + saveFileDir + File.separator + entityName + ".java");
	}

	/**
	 * Prints the Insert, Update and Select templates, in that order, from one metadata read, then
	 * closes db, so the caller cannot reuse the session.
	 */
	@SuppressWarnings("unused")
	// 打印 Insert/Udate/Select SQL，并关闭传入的db
	public static void printCRUDSQL(DBSession db, String tableOrViewName, String pkColumnName) throws Exception {

		ResultSetMetaData md = db.getMataData(tableOrViewName);
		System.out.println("-----printCRUDSQL:-----");

		String sql_insert = getSQL_Insert(md, tableOrViewName);
		System.out.println(sql_insert);

		String sql_update = getSQL_Update(md, pkColumnName, tableOrViewName);
		System.out.println(sql_update);

		String sql_select = getSQL_Select(md, tableOrViewName);
		System.out.println(sql_select);

		db.close();
	}

	// 根据表结构生成SQL：Insert
	private static String getSQL_Insert(ResultSetMetaData md, String tableOrViewName) throws Exception {

		// 填充 SQL的拼装字符串
		StringBuilder sql_sub1 = new StringBuilder();
		StringBuilder sql_sub2 = new StringBuilder();

		// Column names fill the column list, and the same names in quotes fill Values as
		// placeholders. For example, columns a,b give Insert into t (a,b)  Values ('a','b') .
		for (int i = 1; i <= md.getColumnCount(); i++) {
			String sFieldName = md.getColumnName(i);
			sql_sub1.append(sFieldName + ",");
			sql_sub2.append("'" + sFieldName + "',");
			// 拼装结构调试用内容（未输出）
			String s = "ColumnLabel : " + md.getColumnLabel(i) + " , ColumnName : " + md.getColumnName(i)
					+ " , \t\tColumnClassName : " + md.getColumnClassName(i) + " , \tColumnTypeName : "
					+ md.getColumnTypeName(i) + " , ColumnType : " + md.getColumnType(i) + " , ColumnDisplaySize : "
					+ md.getColumnDisplaySize(i) + " , Scale : " + md.getScale(i) + " , Precision : "
					+ md.getPrecision(i);
		}
		// 去掉字符串最后一个字母 ","
		sql_sub1.deleteCharAt(sql_sub1.length() - 1);
		// This needs at least one column; with none, both builders are empty and deleteCharAt(-1)
		// throws.
		sql_sub2.deleteCharAt(sql_sub2.length() - 1);

		StringBuilder sSQL = new StringBuilder();
		sSQL.append("Insert into ").append(tableOrViewName);
		sSQL.append(" (").append(sql_sub1.toString()).append(") ");
		sSQL.append(" Values (").append(sql_sub2.toString()).append(") ");
		return sSQL.toString();
	}

	// 根据表结构生成SQL：Udate
	private static String getSQL_Update(ResultSetMetaData md, String pkColumnName, String tableOrViewName)
			throws Exception {

		// 填充 SQL的拼装字符串
		StringBuilder sql_sub1 = new StringBuilder();

		for (int i = 1; i <= md.getColumnCount(); i++) {
			String sFieldName = md.getColumnName(i);

			// The key column is matched without regard to case and is kept out of Set, since it is
			// used only in Where. For example, columns rule_id,name with key rule_id give Update t
			// Set name='name'  Where rule_id='rule_id' . At least one column other than the key is
			// needed, or the comma removal throws.
			if (!pkColumnName.toUpperCase().equals(sFieldName.toUpperCase())) {
				sql_sub1.append(sFieldName + "='" + sFieldName + "',");
			}

		}
		// 去掉字符串最后一个字母 ","
		sql_sub1.deleteCharAt(sql_sub1.length() - 1);

		StringBuilder sSQL = new StringBuilder();
		sSQL.append("Update ").append(tableOrViewName);
		sSQL.append(" Set ").append(sql_sub1.toString()).append(" ");
		// Where uses pkColumnName as it was passed in, not the column's spelling from the
		// metadata.
		sSQL.append(" Where ").append(pkColumnName).append("='" + pkColumnName + "' ");
		return sSQL.toString();

	}

	// 根据表结构生成SQL：select
	private static String getSQL_Select(ResultSetMetaData md, String tableOrViewName) throws Exception {
		// 填充 SQL的拼装字符串
		StringBuilder sql_sub1 = new StringBuilder();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			String sFieldName = md.getColumnName(i);
			sql_sub1.append(sFieldName + ",");
		}
		// 去掉字符串最后一个字母 ","
		sql_sub1.deleteCharAt(sql_sub1.length() - 1);
		StringBuilder sSQL = new StringBuilder();
		// Columns a,b give Select a,b From t, without the extra spaces the Insert and Update
		// builders add.
		sSQL.append("Select " + sql_sub1.toString() + " From " + tableOrViewName);
		return sSQL.toString();
	}

}
