/*
 * Five static strings naming database systems, each holding its own field name as its value.
 */
package cn.elvezo.ass.constants;

public class DBMSName {
	public static String ORACLE = "ORACLE";
    public static String MYSQL = "MYSQL";
    public static String DAMENG = "DAMENG";
    public static String MSSQLSERVER = "MSSQLSERVER";
    public static String SQLITE = "SQLITE";
}
