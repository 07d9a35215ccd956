/*
 * Maps Oracle column type names to Java class names through a lookup table built on first use, and
 * narrows decimal types with zero scale to int or long according to display size.
 */
package cn.elvezo.ass.dao.fieldmap;

import java.util.concurrent.ConcurrentHashMap;

public class Oracle implements DBTransform {
	
	/**
	 * Stays null until the first getJavaClassNameByColumnType call fills it; later calls on the
	 * same instance reuse it.
	 */
	private ConcurrentHashMap<String, String>  classAliasMap= null;	
	  
	@Override
	public String getJavaClassNameByColumnType(String columnTypeName,int displaySize,int precision,int scale){
		String javaClassName = "";
		
		if (classAliasMap ==null)
		{
			classAliasMap = new ConcurrentHashMap<String, String>();
			classAliasMap.put("BINARY_DOUBLE","java.math.BigDecimal" );
			classAliasMap.put("BINARY_FLOAT","java.math.BigDecimal" );
			classAliasMap.put("BLOB","oracle.jdbc.OracleBlob" );		
			classAliasMap.put("CLOB","java.lang.String" );
			classAliasMap.put("CHAR","java.lang.String" );
			classAliasMap.put("DATE","java.sql.Timestamp" );
			classAliasMap.put("INTERVALDS","oracle.sql.INTERVALDS" );
			classAliasMap.put("INTERVALYM","oracle.sql.INTERVALYM" );
			classAliasMap.put("LONG","java.lang.String" );
			classAliasMap.put("LONG RAW","byte[]" );
			classAliasMap.put("NCLOB","java.lang.String" );
			classAliasMap.put("NUMBER","java.math.BigDecimal" );
			classAliasMap.put("NVARCHAR2","java.lang.String" );
			classAliasMap.put("RAW","byte[]" );
			classAliasMap.put("TIMESTAMP","java.sql.Timestamp" );
			classAliasMap.put("TIMESTAMP WITH LOCAL TIME ZONE","oracle.sql.TIMESTAMPLTZ" );
			classAliasMap.put("TIMESTAMP WITH TIME ZONE","oracle.sql.TIMESTAMPTZ" );
			classAliasMap.put("VARCHAR2","java.lang.String" ); 
		}
	 
		// Lookup is by exact, case-sensitive name, so "varchar2" misses and gets a message string
		// naming the type instead of a class.
		javaClassName = classAliasMap.get(columnTypeName);
		if (javaClassName==null)
		{
			javaClassName="columnTypeName=" + columnTypeName +"未定义";
		}
		else if(javaClassName.equals("java.math.BigDecimal") ){
			// decimals without a fractional part become int or long, depending on display width
			if(scale==0)
			{
				// NUMBER with scale 0 and display size 9 gives int, while size 10 or more gives
				// long; scale 2 keeps java.math.BigDecimal. BINARY_DOUBLE and BINARY_FLOAT take
				// the same path.
				if(displaySize<10){
					javaClassName="int";
				}else{
					javaClassName="long";
				}				
			}
			

			
		}
		
		return javaClassName ;
		
	}
	
	
	/**
	 * Returns a new DBValue whose fields are all null; the arguments are not read.
	 */
	@Override
	public DBValue getDBValue(String columnTypeName, int displaySize,int precision, int scale) {
		
		String  sColumnClassName  = "";
		
		DBValue  dbValue = new  DBValue();
		
		return dbValue ;
	}
	
	
	
	
}
