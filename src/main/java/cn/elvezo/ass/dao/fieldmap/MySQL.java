/*
 * Maps MySQL column type names to Java class names for generated code, and classifies a type as
 * number, string, date, boolean or binary by checking which name that mapping returns. Every is*
 * method calls getJavaClassNameByColumnType and compares the result, so changing a returned name
 * means updating the matching checks. Display size, precision and scale are accepted but never
 * consulted.
 */
package cn.elvezo.ass.dao.fieldmap;

public class MySQL implements DBTransform {
 	 
 	
	
	@Override
	public String getJavaClassNameByColumnType(String columnTypeName,int displaySize,int precision,int scale){
		// Matching is exact and case-sensitive, so "int" falls through to the final branch, and a
		// null type name throws NullPointerException.
		String javaClassName = "";
		
		if(columnTypeName.equals("INT") ||columnTypeName.equals("TINYINT") ||columnTypeName.equals("SMALLINT"))
	    {	
			javaClassName = "Integer";	
		  }
		 else if(columnTypeName.equals("BIT")){
			 javaClassName ="Boolean";
		 }
		 else if(columnTypeName.equals("BIGINT")){
			 javaClassName ="Long";
		 }
		 else if(columnTypeName.equals("FLOAT")){
			 javaClassName ="java.lang.Float";
		 }
		 else if(columnTypeName.equals("DOUBLE")){
			 javaClassName ="java.lang.Double";
		 }
		 else if(columnTypeName.equals("DECIMAL")){
			 javaClassName ="java.math.BigDecimal";
		 }
		 
		 else if(columnTypeName.equals("VARCHAR")||columnTypeName.equals("CHAR")
				 ||columnTypeName.equals("TEXT")||columnTypeName.equals("TINYTEXT")
				 ||columnTypeName.equals("MEDIUMTEXT")||columnTypeName.equals("LONGTEXT")
				 ||columnTypeName.equals("JSON")){
			 javaClassName ="String"; 
		 }   
		 
		 else if(columnTypeName.equals("BINARY")||columnTypeName.equals("VARBINARY")
				 ||columnTypeName.equals("TINYBLOB")||columnTypeName.equals("BLOB")
				 ||columnTypeName.equals("MEDIUMBLOB")||columnTypeName.equals("LONGBLOB")){
			  javaClassName ="byte[]"; 
				 }
		 
		else if(columnTypeName.equals("DATETIME")||columnTypeName.equals("DATE"))
		{
			javaClassName = "java.util.Date"; 
		 }
		else if(columnTypeName.equals("TIMESTAMP"))
		{
			javaClassName = "java.sql.Timestamp"; 
	 
		 }else{
			// Unknown types yield an explanatory message instead of a class name, and no is* check
			// matches that message, so all of them return false.
			javaClassName  = "columnTypeName=" + columnTypeName + "的JavaClassName未定义";
 		}
  		return javaClassName ;
		
	}
	
	/**
	 * True for the Integer, Long, Float, Double and BigDecimal mappings; BIT maps to Boolean and
	 * is not counted as a number.
	 */
	public boolean isNumberType(String columnTypeName,int displaySize,int precision,int scale){
		String javaType = this.getJavaClassNameByColumnType(columnTypeName, displaySize, precision, scale);
		if(javaType.equals("Integer") ||javaType.equals("Long")||javaType.equals("java.lang.Float")
				||javaType.equals("java.lang.Double")||javaType.equals("java.math.BigDecimal")){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean isStringType(String columnTypeName,int displaySize,int precision,int scale){
		String javaType = this.getJavaClassNameByColumnType(columnTypeName, displaySize, precision, scale);
		if(javaType.equals("String")){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * DATE and DATETIME map to java.util.Date and TIMESTAMP to java.sql.Timestamp, and all three
	 * count as dates.
	 */
	public boolean isDateType(String columnTypeName,int displaySize,int precision,int scale){
		String javaType = this.getJavaClassNameByColumnType(columnTypeName, displaySize, precision, scale);
		if(javaType.equals("java.util.Date")||javaType.equals("java.sql.Timestamp")){
			return true;
		}else{
			return false;
		} 
		 
	}
	
	public boolean isBooleanType(String columnTypeName,int displaySize,int precision,int scale){
		String javaType = this.getJavaClassNameByColumnType(columnTypeName, displaySize, precision, scale);
		if(javaType.equals("Boolean")){
			return true;
		}else{
			return false;
		}
	}
	
	
	public boolean isByteType(String columnTypeName,int displaySize,int precision,int scale){
		String javaType = this.getJavaClassNameByColumnType(columnTypeName, displaySize, precision, scale);
		if(javaType.equals("byte[]")){ 
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Returns a new DBValue with all four fields null; the arguments are not read.
	 */
	@Override
	public DBValue getDBValue(String columnTypeName, int displaySize,int precision, int scale) {
		
		String  sColumnClassName  = "";
		
		DBValue  dbValue = new  DBValue();
		
		return dbValue ;
	}
	

	
	
}
