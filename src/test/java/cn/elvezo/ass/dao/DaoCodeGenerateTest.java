/*
 * Checks that the generators in cn.elvezo.ass.dao and in cn.elvezo.ass.dao.codegenerate write the
 * same entity source for a SQLite table. It also checks printed CRUD templates, paging through a
 * Druid session, the Java type given to each column type, and that metadata calls give their
 * pooled connection back. The @Before creates the table in a new file and closes its session, so
 * each test opens its own session on that file.
 */
package cn.elvezo.ass.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.elvezo.ass.StdOut;
import cn.elvezo.ass.core.FileUtil;

import com.alibaba.druid.pool.DruidDataSource;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Both generators on a SQLite table with INTEGER, TEXT and NUMERIC columns. */
public class DaoCodeGenerateTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String url;

	@Before
	public void table() throws Exception {
		url = "jdbc:sqlite:" + new File(tmp.getRoot(), "gen.db").getPath();
		DBSession db = DaoCodeGenerate.getJdbcSession("org.sqlite.JDBC", url, "", "", "sqlite");
		db.executeUpdate("create table yx_check_rule (rule_id INTEGER primary key, rule_name TEXT, score NUMERIC)");
		db.close();
	}

	private void assertEntity(String dir) throws Exception {
		String text = FileUtil.readTextFileByUTF8(dir + "/Yx_check_rule.java");
		// The file must start with exactly this header: the package, the EntityInfo import, and
		// the annotation line ending in a space before the line break.
		assertTrue(text, text.startsWith("package my.entity;\n\nimport cn.elvezo.ass.dao.annotation.EntityInfo;\n\n"
				+ "@EntityInfo(tableName = \"yx_check_rule\",pkFiledName = \"rule_id\") \n"));
		// INTEGER maps to Integer, TEXT to String and NUMERIC to Double.
		assertTrue(text, text.contains("\tprivate Integer rule_id ;\n\tprivate String rule_name ;\n\tprivate Double score ;\n"));
		assertTrue(text, text.contains("\tpublic void setRule_id(Integer rule_id){\n\t\tthis.rule_id=rule_id;\n\t}\n"));
		assertTrue(text, text.contains("\tpublic Double getScore(){ \n\t\treturn this.score;\n\t}\n"));
	}

	@Test
	public void daoGeneratorWritesTheEntity() throws Exception {
		String dir = tmp.newFolder("dao").getPath();
		DBSession db = DaoCodeGenerate.getJdbcSession("org.sqlite.JDBC", url, "", "", "sqlite");
		// The arguments are the session, output folder, package, table, key column and class name.
		DaoCodeGenerate.saveAndPrintPojo(db, dir, "my.entity", "yx_check_rule", "rule_id", "Yx_check_rule");
		db.close();
		assertEntity(dir);
	}

	@Test
	public void codegenerateGeneratorWritesTheEntity() throws Exception {
		String dir = tmp.newFolder("codegenerate").getPath();
		DBSession db = DaoCodeGenerate.getJdbcSession("org.sqlite.JDBC", url, "", "", "sqlite");
		cn.elvezo.ass.dao.codegenerate.DaoCodeGenerate.saveAndPrintPojo(db, dir, "my.entity", "yx_check_rule",
				"rule_id", "Yx_check_rule");
		db.close();
		assertEntity(dir);
	}

	@Test
	public void crudSqlTemplatesLeaveTheKeyOutOfTheSetList() throws Exception {
		DBSession db = DaoCodeGenerate.getJdbcSession("org.sqlite.JDBC", url, "", "", "sqlite");
		String printed = StdOut.capture(
				() -> cn.elvezo.ass.dao.codegenerate.DaoCodeGenerate.printCRUDSQL(db, "yx_check_rule", "RULE_ID"));
		db.close();
		// Each value placeholder is the column name in quotes.
		assertTrue(printed, printed.contains("Insert into yx_check_rule (rule_id,rule_name,score)  Values ('rule_id','rule_name','score') "));
		assertTrue(printed, printed.contains("Update yx_check_rule Set rule_name='rule_name',score='score'  Where RULE_ID='RULE_ID' "));
		assertTrue(printed, printed.contains("Select rule_id,rule_name,score From yx_check_rule"));
	}

	@Test
	public void druidSessionPagesBySqliteType() throws Exception {
		DBSession db = DaoCodeGenerate.getDruidiSession("org.sqlite.JDBC", url, "", "", "sqlite");
		for (int i = 1; i <= 7; i++) {
			// SQLite fills a null INTEGER PRIMARY KEY with the next rowid, so the empty entities
			// get ids 1 to 7.
			db.insert(new Yx_check_rule());
		}
		// rule_id>1 leaves ids 2 to 7, which sort descending as 7,6,5,4 and 3,2, so page 2 of size
		// 4 starts at 3.
		PageInfo page = db.queryPageInfo("yx_check_rule", "rule_id>1", "rule_id desc", 2, 4);
		db.close();
		assertEquals(6, page.totalCount);
		assertEquals(2, page.pageCount);
		assertEquals(2, page.pageData.size());
		assertEquals(3, page.pageData.getJSONObject(0).getIntValue("rule_id"));
	}

	@Test
	public void everyColumnTypeGetsAJavaType() throws Exception {
		DBSession db = DaoCodeGenerate.getJdbcSession("org.sqlite.JDBC", url, "", "", "sqlite");
		db.executeUpdate("create table typed (id integer primary key, weight real, code varchar(20), data blob, born datetime)");
		String dao = tmp.newFolder("typed-dao").getPath();
		String codegenerate = tmp.newFolder("typed-codegenerate").getPath();
		DaoCodeGenerate.saveAndPrintPojo(db, dao, "my.entity", "typed", "id", "Typed");
		cn.elvezo.ass.dao.codegenerate.DaoCodeGenerate.saveAndPrintPojo(db, codegenerate, "my.entity", "typed", "id", "Typed");
		db.close();
		for (String dir : new String[] { dao, codegenerate }) {
			String text = FileUtil.readTextFileByUTF8(dir + "/Typed.java");
			// real maps to Double, varchar(20) to String, blob to byte[], and datetime to Object.
			assertTrue(text, text.contains("\tprivate Integer id ;\n\tprivate Double weight ;\n\tprivate String code ;\n"
					+ "\tprivate byte[] data ;\n\tprivate Object born ;\n"));
		}
	}

	/** A pool of one connection: each metadata call must give back the one before it, failed or not. */
	@Test
	public void oneSessionForSeveralMetadataCalls() throws Exception {
		DruidDataSource pool = new DruidDataSource();
		pool.setUrl(url);
		// With one connection and a 2 s wait, a connection that is not given back makes the next
		// call wait and then fail.
		pool.setMaxActive(1);
		pool.setMaxWait(2000);
		DBSession db = new DBSession(pool, "sqlite");
		try {
			// The missing table must fail without keeping the only connection.
			DaoCodeGenerate.printColumnInfo(db, "no_such_table");
			fail("a missing table must throw");
		} catch (RuntimeException expected) {
		}
		// These calls get a connection only if the failed call above gave its connection back.
		DaoCodeGenerate.printColumnInfo(db, "yx_check_rule");
		DaoCodeGenerate.saveAndPrintPojo(db, tmp.newFolder("again").getPath(), "my.entity", "yx_check_rule", "rule_id", "Yx_check_rule");
		db.close();
	}
}
