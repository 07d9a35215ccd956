/*
 * Contract for a database dialect that maps a column type plus size, precision and scale to a Java
 * class name or a DBValue.
 */
package cn.elvezo.ass.dao.fieldmap;


public interface DBTransform 
{
	public String getJavaClassNameByColumnType(String columnTypeName,int displaySize,int precision,int scale);	
	public DBValue getDBValue(String columnTypeName,int displaySize,int precision,int scale);	
}
