/*
 * Generates code from a table's column metadata obtained through DBSession.getMataData.
 * saveAndPrintPojo writes an annotated entity class to a file, while the print methods write an
 * ExtJS field list, column details, or INSERT, UPDATE and SELECT templates to standard output.
 * main wires a DBSessionImp to saveAndPrintPojo for one fixed table and then closes the session.
 * Every generator walks columns from 1 to getColumnCount, so output follows the table's column
 * order. printCRUDSQL closes the session it is given, but saveAndPrintPojo and printColumnInfo
 * leave it open for the caller to close.
 */
package cn.elvezo.ass.dao.codegenerate;

import cn.elvezo.ass.core.FileUtil;
import cn.elvezo.ass.dao.DBSession;

import java.io.File;
import java.sql.ResultSetMetaData;


public class DaoCodeGenerate {  
	
	/**
	 * Settings for one run: the target directory and package of the generated source, the table,
	 * its primary key column and the class name to generate.
	 */
	public static void main(String[] args) throws Exception {
		String userName = "";
		String passWord = ""; 
		
		final String saveFileDir = "D:\\Work_Project\\code04_mm\\Project2023_yx\\B_Code\\javagui\\khinfo_check\\src\\main\\java\\cn\\com\\weteam\\khinfo_check\\entity";
		String packageName = "cn.com.weteam.khinfo_check.entity";
		
		String tableOrViewName = "yx_check_rule";
		String pkFieldName = "rule_id";
		String entityName = "Yx_check_rule" ;
		
		DBSession db = new DBSessionImp();	
		
	
		   // The generated @EntityInfo records tableOrViewName and pkFieldName exactly as given;
		   // the session must stay open until this returns, which is why closeConnection comes
		   // after it.
		   DaoCodeGenerate.saveAndPrintPojo(db,saveFileDir,packageName,tableOrViewName,pkFieldName,entityName);
			
		
		
		
		db.closeConnection();
	}
	
	/**
	 * Prints one ExtJS-style field object per column, with the name lowercased and the type always
	 * 'string'; it opens and closes its own DBSessionImp rather than taking one.
	 */
	public static void printExtJsCode_GridField(String db_string_prix,String tableOrViewName) throws Exception {
		DBSession db = new DBSessionImp();
		ResultSetMetaData md = db.getMataData(tableOrViewName);
		System.out.println("ExtJsCode_GridField:" );
		System.out.println("[" );
		for (int i = 1; i <= md.getColumnCount(); i++) {
			String s = "\t{ name: '" + md.getColumnName(i).toLowerCase() + "', type: 'string' }," ;
			System.out.println(s);
		}
		System.out.println("]" );
		System.out.println("--------------------------------" );
		db.closeConnection();
	}
	

	/**
	 * Prints label, name, class name, type name, JDBC type code, display size, scale and precision
	 * of each column on its own line, and leaves the session open.
	 */
	public static void printColumnInfo(DBSession db,String tableOrViewName) throws Exception {
		ResultSetMetaData md = db.getMataData(tableOrViewName);
		System.out.println("printColumnInfo:" );
		for (int i = 1; i <= md.getColumnCount(); i++) {
			String s = "ColumnLabel : " + md.getColumnLabel(i) + 
				" ,        ColumnName : "
					+ md.getColumnName(i) + " , \t\tColumnClassName : "
					+ md.getColumnClassName(i) + " , \tColumnTypeName : "
					+ md.getColumnTypeName(i) + " , ColumnType : "
					+ md.getColumnType(i) + " , ColumnDisplaySize : "
					+ md.getColumnDisplaySize(i) + " , Scale : "
					+ md.getScale(i) + " , Precision : "
					+ md.getPrecision(i);
			System.out.println(s);
		}		
		System.out.println("--------------------------------" );
	}

	
	/**
	 * The same mapping as the Druid generator's: matching ignores case and goes by the parts of
	 * the name that SQLite's type affinity looks at; any other type name yields Object.
	 */
	private static String getJavaClassNameByColumnType(String columnTypeName){
		// The fully qualified name is required because this class has the same simple name as the
		// one in the parent package.
		return cn.elvezo.ass.dao.DaoCodeGenerate.getJavaClassNameByColumnType(columnTypeName);
	}
		/**
		 * Builds the source in three buffers, with the header and annotation in text, field
		 * declarations in text_filed and accessors in text_getset, joined after the loop so that
		 * all fields come before all accessors.
		 */
		public static void saveAndPrintPojo(DBSession db,String saveFileDir
				,String packageName,String tableOrViewName,String pkColumnName,String entityName) throws Exception {
			ResultSetMetaData md = db.getMataData(tableOrViewName);
			String text = "";
			String text_filed = "";
			String text_getset = "";

			text += "package " + packageName + ";\n\n";
			text += "import cn.elvezo.ass.dao.annotation.EntityInfo;\n\n";
			text += "@EntityInfo(tableName = \"" + tableOrViewName + "\","
					+ "pkFiledName = \"" + pkColumnName + "\") \n";
			text += "public class " + entityName + "{ \n";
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
				entity_field_fieldName = sColumnName.toLowerCase();
				// The accessor suffix uppercases the first character and lowercases the rest:
				// column RULE_ID gives field rule_id and methods setRule_id and getRule_id, while
				// an empty column name makes substring throw.
				entity_method_methodName = sColumnName.substring(0, 1).toUpperCase()
						+ sColumnName.substring(1, sColumnName.length()).toLowerCase();
				entity_method_parmsName = sColumnName.toLowerCase();

				text_filed += "\tprivate " + entity_field_className + " " + entity_field_fieldName + " ;\n";

				text_getset += "\tpublic void set" + entity_method_methodName + "("
						+ entity_field_className + " " + entity_method_parmsName + "){\n";
				text_getset += "\t\tthis." + entity_field_fieldName + "="
						+ entity_method_parmsName + ";\n";
				text_getset += "\t}\n";
				text_getset += "\tpublic " + entity_field_className + " get"
						+ entity_method_methodName + "(){ \n";
				text_getset += "\t\treturn this." + entity_field_fieldName + ";\n";
				text_getset += "\t}\n\n";
			}
			text += text_filed;
			text += "\n";
			text += text_getset;
			text += "}";

			
			// The file is named after entityName so that it matches the public class name; the
			// same text is then echoed to standard output.
			FileUtil.createTextFile(saveFileDir + File.separator + entityName + ".java", text);
			System.out.println(text);
			System.out.println("Save File : " + saveFileDir + File.separator + entityName + ".java");
		}
		
		
		
		
		
		/**
		 * Prints the INSERT, UPDATE and SELECT templates and then closes the session, so this must
		 * be the last use of db.
		 */
		public static void printCRUDSQL(DBSession db,String tableOrViewName,String pkColumnName)
				throws Exception {			
			ResultSetMetaData md = db.getMataData(tableOrViewName);
			System.out.println("-----printCRUDSQL:-----");	
			
			String sql_insert = getSQL_Insert(md,tableOrViewName);
			System.out.println(sql_insert);
			
			String sql_update = getSQL_Update(md, pkColumnName,tableOrViewName);
			System.out.println(sql_update);
			
			String sql_select = getSQL_Select(md,tableOrViewName);
			System.out.println(sql_select);
			
			db.closeConnection();
			
		}
		
		
		/**
		 * The VALUES list repeats each column name in single quotes: columns A and B of table T
		 * give "Insert into T (A,B)  Values ('A','B') ".
		 */
		private static String getSQL_Insert(ResultSetMetaData md,String tableOrViewName
				) throws Exception
		{
			StringBuilder sql_sub1 = new StringBuilder();
			StringBuilder sql_sub2 = new StringBuilder();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				String sFieldName = md.getColumnName(i);
				sql_sub1.append(sFieldName + ",");
				sql_sub2.append("'" + sFieldName + "',");
				
				String s =  "ColumnLabel : " + md.getColumnLabel(i) + 
	" , ColumnName : "+ md.getColumnName(i) + 
	" , \t\tColumnClassName : " + md.getColumnClassName(i) + 
	" , \tColumnTypeName : " + md.getColumnTypeName(i) + 
	" , ColumnType : " + md.getColumnType(i) + 
	" , ColumnDisplaySize : " + md.getColumnDisplaySize(i) + 
	" , Scale : " + md.getScale(i) + 
	" , Precision : " + md.getPrecision(i);
			}
			
			// Removes the trailing comma left by the loop; with zero columns the builders are
			// empty and deleteCharAt throws StringIndexOutOfBoundsException.
			sql_sub1.deleteCharAt(sql_sub1.length() - 1);
			sql_sub2.deleteCharAt(sql_sub2.length() - 1);
			
			StringBuilder sSQL = new StringBuilder();
			sSQL.append("Insert into ").append(tableOrViewName);
			sSQL.append(" (").append(sql_sub1.toString()).append(") ");
			sSQL.append(" Values (").append(sql_sub2.toString()).append(") ");
			
			return sSQL.toString();
		}
		
		
		/**
		 * Sets each non-key column to its quoted name and filters by the key the same way: key ID
		 * with columns ID and NAME gives "Update T Set NAME='NAME'  Where ID='ID' ".
		 */
		private static String getSQL_Update(ResultSetMetaData md,String pkColumnName ,String tableOrViewName
				) throws Exception
		{
			StringBuilder sql_sub1 = new StringBuilder();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				String sFieldName = md.getColumnName(i);
				// the primary key column is left out of the SET list
				if (pkColumnName.toUpperCase().equals(sFieldName.toUpperCase())) {
				} else {
					sql_sub1.append(sFieldName + "=" + "'" + sFieldName + "',");
				}
			}
			
			// If the key is the only column, nothing was appended and this throws, as in
			// getSQL_Insert.
			sql_sub1.deleteCharAt(sql_sub1.length() - 1);
			
			StringBuilder sSQL = new StringBuilder();
			sSQL.append("Update ").append(tableOrViewName);
			sSQL.append(" Set ").append(sql_sub1.toString()).append(" ");
			// The WHERE clause uses pkColumnName as passed, not the metadata spelling matched
			// case-insensitively above.
			sSQL.append(" Where ").append(pkColumnName + "='"+ pkColumnName  + "' ");
		
			return sSQL.toString();
		}
		
		
		/**
		 * Lists all columns in metadata order with no WHERE clause, for example "Select A,B From
		 * T".
		 */
		private static String getSQL_Select(ResultSetMetaData md,String tableOrViewName
				) throws Exception
		{
			StringBuilder sql_sub1 = new StringBuilder();
			
			for (int i = 1; i <= md.getColumnCount(); i++) {
				String sFieldName = md.getColumnName(i);
				sql_sub1.append(sFieldName + ",");
			}
			
			sql_sub1.deleteCharAt(sql_sub1.length() - 1);
			
			StringBuilder sSQL = new StringBuilder();			
			sSQL.append("Select " + sql_sub1.toString() + " From " +tableOrViewName);		
			return sSQL.toString();
		}


}
