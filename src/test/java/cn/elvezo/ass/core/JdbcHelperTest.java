/*
 * Tests JdbcHelper's static connection settings against one SQLite file that the whole class
 * shares, switching between pooled and plain JDBC through isPoolOrJdbc. The settings are set in
 * @BeforeClass before first use because the pool is built from them once. The test that rebuilds
 * the pool restores the settings and clears the pool afterwards, and @AfterClass turns pooled mode
 * back on. Tests that change rows start with "delete from t" because they share the table.
 */
package cn.elvezo.ass.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.fastjson2.JSONArray;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.rowset.serial.SerialClob;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JdbcHelperTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/** The pool is built once from these settings, so the whole class shares one database. */
	@BeforeClass
	public static void database() throws Exception {
		// These must be set before the first executeUpdate, which creates the table and may build
		// the pool.
		JdbcHelper.jdbcDriver = "org.sqlite.JDBC";
		JdbcHelper.jdbcConnURL = "jdbc:sqlite:" + new File(tmp.getRoot(), "helper.db").getPath();
		JdbcHelper.executeUpdate("create table t (ID INTEGER primary key, NAME TEXT)");
	}

	@AfterClass
	public static void pooled() {
		// Tests switch isPoolOrJdbc, so pooled mode is restored for other classes that run in the
		// same JVM.
		JdbcHelper.isPoolOrJdbc = true;
	}

	private static List<List<Object>> rows(int... ids) {
		List<List<Object>> rows = new ArrayList<List<Object>>();
		for (int id : ids) {
			// Each row is the parameter list [id, "n" + id] for the two placeholders.
			rows.add(Arrays.asList((Object) id, "n" + id));
		}
		return rows;
	}

	private static String ids() throws Exception {
		JSONArray array = JdbcHelper.query("select ID from t order by ID");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.size(); i++) {
			// The query names the column ID, but the key is read as "id", so query is expected to
			// give lower-case keys.
			sb.append(array.getJSONObject(i).getIntValue("id")).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void updateWithParametersAndQueryPooledAndPlain() throws Exception {
		// The same statements and checks run once through the pool and once through plain JDBC.
		for (boolean pool : new boolean[] { true, false }) {
			JdbcHelper.isPoolOrJdbc = pool;
			JdbcHelper.executeUpdate("delete from t");
			// executeUpdate with parameters returns the number of rows changed, here 1.
			assertEquals(1, JdbcHelper.executeUpdate("insert into t (ID, NAME) values (?, ?)", Arrays.asList(1, "名字")));
			JSONArray array = JdbcHelper.query("select ID, NAME from t where ID = ?", Arrays.asList(1));
			assertEquals("名字", array.getJSONObject(0).getString("name"));
			assertEquals(1, array.getJSONObject(0).getIntValue("id"));
		}
	}

	@Test
	public void pagedCommitKeepsTheGoodPages() throws Exception {
		JdbcHelper.executeUpdate("delete from t");
		// In pages of 2 the ids are [1,2], [1,3], [4,5]; the second page breaks the key on 1 and
		// is rolled back whole, losing 3, so "1 2 4 5" remains.
		List<List<Object>> rows = rows(1, 2, 1, 3, 4, 5);
		JdbcHelper.executeUpdateBatch("insert into t (ID, NAME) values (?, ?)", rows, 2, true);
		assertEquals("1 2 4 5", ids());
	}

	@Test
	public void oneCommitKeepsNothingWhenARowFails() throws Exception {
		JdbcHelper.executeUpdate("delete from t");
		// With a single commit, whether paged or not, the repeated 3 must throw and roll back
		// every row.
		for (boolean paged : new boolean[] { true, false }) {
			try {
				if (paged) {
					JdbcHelper.executeUpdateBatch("insert into t (ID, NAME) values (?, ?)", rows(1, 2, 3, 3), 2, false);
				} else {
					JdbcHelper.executeUpdateBatch("insert into t (ID, NAME) values (?, ?)", rows(1, 2, 3, 3));
				}
				fail("a failing row must throw");
			} catch (RuntimeException expected) {
			}
			// After the rollback the table is empty, so ids() returns "".
			assertEquals("", ids());
		}
	}

	@Test
	public void poolWaitsTenSecondsAndAFailedPoolIsClosed() throws Exception {
		Field dataSource = JdbcHelper.class.getDeclaredField("dataSource");
		dataSource.setAccessible(true);
		// Clearing the private static pool makes getDataSource build a new one from the settings
		// changed below.
		dataSource.set(null, null);
		JdbcHelper.jdbcUserName = "sa";
		JdbcHelper.jdbcDriver = "no.such.Driver";
		try {
			DruidDataSource pool = (DruidDataSource) JdbcHelper.getDataSource();
			// The pool is expected to wait at most 10000 ms for a free connection.
			assertEquals(10000, pool.getMaxWait());
			try {
				// A driver class that cannot be loaded makes getting a connection fail, and the
				// pool must be closed after that.
				JdbcHelper.getPoolConnection();
				fail("a missing driver must throw");
			} catch (Exception expected) {
			}
			assertTrue(pool.isClosed());
		} finally {
			JdbcHelper.jdbcUserName = "";
			JdbcHelper.jdbcDriver = "org.sqlite.JDBC";
			// The pool is cleared again so the next test builds one from the restored settings.
			dataSource.set(null, null);
		}
	}

	@Test
	public void clobKeepsItsLineBreaks() throws Exception {
		// Both CRLF and LF must come back unchanged.
		assertEquals("a\r\nb\n", JdbcHelper.clobToString(new SerialClob("a\r\nb\n".toCharArray())));
	}
}
