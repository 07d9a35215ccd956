/*
 * Each test gets a new SQLite file with the table yx_check_rule and closes the session afterwards.
 * Entities are inserted, updated and deleted by the key that @EntityInfo names. Reads come back as
 * JSON arrays, maps, single objects and counts, and pages come back as PageInfo. The tests also
 * cover batched inserts, keys taken from a counter table, and two threads sharing one session.
 */
package cn.elvezo.ass.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.elvezo.ass.StdOut;
import cn.elvezo.ass.core.BaseDAO;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.sql.rowset.serial.SerialClob;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** BaseDAO and entity CRUD through a DBSession on a SQLite file, typed mysql as DBSessionImp is. */
public class DBSessionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private DBSession db;

	@Before
	public void session() throws Exception {
		String url = "jdbc:sqlite:" + new File(tmp.getRoot(), "dao.db").getPath();
		// The last argument is the database type string; the paging results below depend on it.
		db = DaoCodeGenerate.getJdbcSession("org.sqlite.JDBC", url, "", "", "mysql");
		db.executeUpdate("create table yx_check_rule (rule_id INTEGER primary key, rule_name TEXT, score NUMERIC)");
	}

	@After
	public void close() throws Exception {
		db.close();
	}

	private static Yx_check_rule rule(int id, String name, double score) {
		Yx_check_rule rule = new Yx_check_rule();
		rule.setRule_id(id);
		rule.setRule_name(name);
		rule.setScore(score);
		return rule;
	}

	private void insertFive() {
		for (int i = 1; i <= 5; i++) {
			// Gives rows 1 to 5 with names r1 to r5 and scores 1.5 to 5.5.
			db.insert(rule(i, "r" + i, i + 0.5));
		}
	}

	@Test
	public void entityInsertUpdateDelete() {
		db.insert(rule(1, "first", 1.5));
		db.insert(rule(2, "second", 2.5));
		// update finds the row by rule_id, the key column named in @EntityInfo.
		db.update(rule(1, "changed", 9.25));
		Yx_check_rule one = db.getOneEntity("yx_check_rule", "rule_id=1", Yx_check_rule.class);
		assertEquals("changed", one.getRule_name());
		assertEquals(Double.valueOf(9.25), one.getScore());
		db.delete(Yx_check_rule.class, "rule_id=2");
		List<Yx_check_rule> list = db.queryToList("yx_check_rule", "", "rule_id", Yx_check_rule.class);
		assertEquals(1, list.size());
		assertEquals(Integer.valueOf(1), list.get(0).getRule_id());
		// An empty where text deletes every row, after which getOneEntity returns null.
		db.delete(Yx_check_rule.class, "");
		assertNull(db.getOneEntity("yx_check_rule", "", Yx_check_rule.class));
	}

	@Test
	public void queriesToJsonMapsAndCounts() throws Exception {
		insertFive();
		// rule_id>3 leaves 4 and 5; descending order puts 5 first.
		JSONArray array = db.query("yx_check_rule", "rule_id>3", "rule_id desc");
		assertEquals(5, array.getJSONObject(0).getIntValue("rule_id"));
		assertEquals(2, array.size());
		List<HashMap<String, Object>> maps = db.queryToMap("yx_check_rule", "", "rule_id");
		assertEquals("r1", maps.get(0).get("rule_name"));
		assertEquals("r3", db.getOneJson("yx_check_rule", "rule_id=3").getString("rule_name"));
		assertNull(db.getOneJson("yx_check_rule", "rule_id=9"));
		// Spaces around the where text are accepted; ids 1, 2 and 3 give 3.
		assertEquals(3, db.getRowCount("yx_check_rule", " rule_id<=3 "));
		assertEquals(5L, db.getRowCountLong("yx_check_rule", ""));
		String printed = StdOut.capture(() -> db.query("select * from yx_check_rule", Arrays.asList()));
		// With SQL printing on, each statement is printed as "[yyyy-MM-dd HH:mm:ss] SQL : "
		// followed by the SQL.
		assertTrue(printed, printed.matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\] SQL : select \\* from yx_check_rule.*\\s*"));
	}

	@Test
	public void pagesByDatabaseType() {
		insertFive();
		// The page number comes before the page size: ids 2 to 5 in pages of 3 are [2,3,4] and
		// [5], so page 2 holds only 5.
		JSONArray page = db.queryPageDataJsonArray("yx_check_rule", "rule_id>1", "rule_id", 2, 3);
		assertEquals(1, page.size());
		assertEquals(5, page.getJSONObject(0).getIntValue("rule_id"));
		// 5 rows in pages of 2 make 3 pages, and page 2 starts with id 3.
		PageInfo info = db.queryPageInfo("yx_check_rule", "", "rule_id", 2, 2);
		assertEquals(5, info.totalCount);
		assertEquals(3, info.pageCount);
		assertEquals(3, info.pageData.getJSONObject(0).getIntValue("rule_id"));
		JSONObject json = info.toJSONObject();
		// In the JSON form currentPageNo comes out as a Long.
		assertEquals(2L, json.get("currentPageNo"));
		assertEquals(2, json.getJSONArray("pageData").size());
	}

	@Test
	public void pageInfoCountsPagesFromStart() {
		PageInfo info = new PageInfo();
		info.pageSize = 10;
		info.totalCount = 21;
		// The argument counts rows from 1: with pages of 10, rows 11 and 20 are both on page 2; 21
		// rows need 3 pages and 20 need 2.
		info.calcPageCountAndPageNo(11L);
		assertEquals(2, info.currentPageNo);
		assertEquals(3, info.pageCount);
		info.totalCount = 20;
		info.calcPageCountAndPageNo(20L);
		assertEquals(2, info.currentPageNo);
		assertEquals(2, info.pageCount);
	}

	@Test
	public void batchesInOneOrPagedCommits() {
		List<List<Object>> rows = new ArrayList<List<Object>>();
		for (int i = 1; i <= 5; i++) {
			rows.add(Arrays.asList((Object) i, "b" + i, i));
		}
		// Rows 1 and 2 go in first; in the paged run [1,2] breaks the key and is dropped while
		// [3,4] and [5] are kept, which gives 5 rows.
		db.executeUpdateBatch("insert into yx_check_rule values (?,?,?)", rows.subList(0, 2));
		db.executeUpdateBatch("insert into yx_check_rule values (?,?,?)", rows, 2, true);
		assertEquals(5, db.getRowCount("yx_check_rule", ""));
	}

	@Test
	public void intPkFromTheConfigTable() {
		// One row per table name holds that name's next key value.
		db.executeUpdate("create table system_config (table_name varchar(50) primary key, pk_value int default 1)");
		assertEquals(1, db.getIntPkIdByConfigTable("system_config", "T_Order"));
		// "T_Order" and "t_order" share a counter, so the second call gives 2.
		assertEquals(2, db.getIntPkIdByConfigTable("system_config", "t_order"));
		// A single quote in the name must be escaped, and this name keeps its own counter starting
		// at 1.
		assertEquals(1, db.getIntPkIdByConfigTable("system_config", "o'brien"));
		assertEquals(2, db.getIntPkIdByConfigTable("system_config", "o'brien"));
	}

	@Test
	public void oneSessionServesTwoThreadsAtOnce() throws Exception {
		insertFive();
		// Printing is turned off so the 200 updates do not flood the output.
		db.setPrintSql(false);
		ExecutorService threads = Executors.newFixedThreadPool(2);
		List<Future<Object>> runs = new ArrayList<Future<Object>>();
		for (int t = 0; t < 2; t++) {
			runs.add(threads.submit(() -> {
				for (int i = 0; i < 100; i++) {
					// Two threads each add 1 a hundred times, so row 1's score of 1.5 must end at
					// 201.5 if no update is lost.
					db.executeUpdate("update yx_check_rule set score=score+1 where rule_id=1");
					assertEquals(5, db.queryPageInfo("yx_check_rule", "", "rule_id", 1, 2).totalCount);
				}
				return null;
			}));
		}
		try {
			for (Future<Object> run : runs) {
				// get rethrows a failed assertion from a thread, wrapped in ExecutionException,
				// which fails the test.
				run.get();
			}
		} finally {
			threads.shutdown();
		}
		assertEquals(201.5, db.getOneJson("yx_check_rule", "rule_id=1").getDoubleValue("score"), 0);
	}

	@Test
	public void clobKeepsItsLineBreaks() throws Exception {
		// BaseDAO must keep both CRLF and LF unchanged, as JdbcHelper does.
		assertEquals("a\r\nb\n", BaseDAO.clobToString(new SerialClob("a\r\nb\n".toCharArray())));
	}
}
