/*
 * Checks the MySQL and Oracle column type maps. Each map takes a column type name, two size values
 * and a scale, returns a Java type name, and answers the type checks. An unknown type gives a
 * message text instead of a type name.
 */
package cn.elvezo.ass.dao.fieldmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FieldMapTest {

	@Test
	public void mysqlMapsExactTypeNamesAndChecksFollow() {
		MySQL mysql = new MySQL();
		// MySQL names are matched exactly, so "int" in lower case is not found and gives the
		// message below.
		assertEquals("Integer", mysql.getJavaClassNameByColumnType("TINYINT", 4, 4, 0));
		assertEquals("java.math.BigDecimal", mysql.getJavaClassNameByColumnType("DECIMAL", 10, 10, 2));
		assertEquals("columnTypeName=int的JavaClassName未定义", mysql.getJavaClassNameByColumnType("int", 11, 11, 0));
		assertTrue(mysql.isNumberType("BIGINT", 20, 20, 0));
		// The type checks match exactly as well, so a lower-case name fails them.
		assertFalse(mysql.isNumberType("int", 11, 11, 0));
		assertTrue(mysql.isStringType("JSON", 0, 0, 0));
		assertTrue(mysql.isDateType("TIMESTAMP", 19, 19, 0));
		assertTrue(mysql.isDateType("DATE", 10, 10, 0));
		assertTrue(mysql.isBooleanType("BIT", 1, 1, 0));
		assertTrue(mysql.isByteType("LONGBLOB", 0, 0, 0));
		// BLOB counts as a byte type and not as a string type.
		assertFalse(mysql.isStringType("BLOB", 0, 0, 0));
	}

	@Test
	public void oracleNumberByScaleAndDisplaySize() {
		Oracle oracle = new Oracle();
		// NUMBER with scale 0 is int when the second argument is 9 and long when it is 10; a scale
		// of 2 gives BigDecimal.
		assertEquals("int", oracle.getJavaClassNameByColumnType("NUMBER", 9, 9, 0));
		assertEquals("long", oracle.getJavaClassNameByColumnType("NUMBER", 10, 10, 0));
		assertEquals("java.math.BigDecimal", oracle.getJavaClassNameByColumnType("NUMBER", 10, 10, 2));
		assertEquals("java.lang.String", oracle.getJavaClassNameByColumnType("VARCHAR2", 10, 10, 0));
		// An unknown Oracle type gives a message in a different form from MySQL's.
		assertEquals("columnTypeName=XMLTYPE未定义", oracle.getJavaClassNameByColumnType("XMLTYPE", 0, 0, 0));
	}
}
