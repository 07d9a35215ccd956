/*
 * Supplies DBSession with JDBC connections. getConnection delegates to getJdbcConnection, which
 * opens a new connection to a fixed SQLite database file on every call, with optional credentials
 * read through FileUtil.getSystemProperties.
 */
package cn.elvezo.ass.dao.codegenerate;

import cn.elvezo.ass.core.FileUtil;
import cn.elvezo.ass.dao.DBSession;

import java.sql.Connection;
import java.sql.DriverManager;

public class DBSessionImp extends DBSession	{
	@Override
	public Connection getConnection() throws Exception {
		return getJdbcConnection();
	}
	@Override
	public String getDBType() {
		return "mysql";
	}	 	

		public Connection getJdbcConnection() throws Exception {
			String db_jdbc_username = FileUtil.getSystemProperties("db1.jdbc.username");
			String db_jdbc_password = FileUtil.getSystemProperties("db1.jdbc.password");
			
	
			String db_jdbc_driver = "org.sqlite.JDBC";
			String db_jdbc_url = "jdbc:sqlite:/D:/Work_Project/code04_mm/Project2023_yx/B_Code/javagui/khinfo_check/src/main/resources/khinfo_check.db";

			Connection objConn = null;
			// Loads the driver class by name, so a missing SQLite driver on the classpath surfaces
			// here as ClassNotFoundException.
			Class.forName(db_jdbc_driver);
			// A null or empty username selects the URL-only overload; otherwise the username and
			// password are both passed, and the password may still be null.
			if (db_jdbc_username == null || db_jdbc_username.equals("")) {
				objConn = DriverManager.getConnection(db_jdbc_url);
			} else {
				objConn = DriverManager.getConnection(db_jdbc_url,db_jdbc_username, db_jdbc_password);
			}
			return objConn;
		}	
}
