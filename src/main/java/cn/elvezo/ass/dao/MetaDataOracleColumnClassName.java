/*
 * Groups public static string constants: the fully qualified names of Oracle driver value classes
 * and of standard Java classes, plus three Oracle column type names.
 */
package cn.elvezo.ass.dao;

/**
 * Oracle Column Java Type
 * 
 */
public class MetaDataOracleColumnClassName {

    /**
     * The fields are static but not final. Each stores a class name as plain text rather than a
     * Class reference, so loading this class needs no Oracle driver.
     */
    public static String ColumnClass_oracle_sql_INTERVALDS = "oracle.sql.INTERVALDS";
    public static String ColumnClass_oracle_sql_INTERVALYM = "oracle.sql.INTERVALYM";
    public static String ColumnClass_oracle_sql_TIMESTAMP = "oracle.sql.TIMESTAMP";
    public static String ColumnClass_oracle_sql_TIMESTAMPLTZ = "oracle.sql.TIMESTAMPLTZ";
    public static String ColumnClass_oracle_sql_TIMESTAMPTZ = "oracle.sql.TIMESTAMPTZ";
    public static String ColumnClass_oracle_sql_BINARY_DOUBLE = "oracle.sql.BINARY_DOUBLE";
    public static String ColumnClass_oracle_sql_BINARY_FLOAT = "oracle.sql.BINARY_FLOAT";

    /**
     * Large-object value classes from the oracle.jdbc package, unlike the date, interval and
     * binary number types above, which are in oracle.sql.
     */
    public static String ColumnClass_oracle_jdbc_OracleClob = "oracle.jdbc.OracleClob";
    public static String ColumnClass_oracle_jdbc_OracleNClob = "oracle.jdbc.OracleNClob";
    public static String ColumnClass_oracle_jdbc_OracleBlob = "oracle.jdbc.OracleBlob";

    public static String ColumnClass_java_sql_Timestamp = "java.sql.Timestamp";
    public static String ColumnClass_java_math_BigDecimal = "java.math.BigDecimal";
    /**
     * This array type is written in source syntax.
     */
    public static String ColumnClass_byteArray = "byte[]";
    public static String ColumnClass_java_lang_String = "java.lang.String";

    /**
     * These three are column type names, not Java class names.
     */
    public static String ColumnType_NUMBER = "NUMBER";
    public static String ColumnType_VARCHAR2 = "VARCHAR2";
    public static String ColumnType_TIMESTAMP = "TIMESTAMP";

}
