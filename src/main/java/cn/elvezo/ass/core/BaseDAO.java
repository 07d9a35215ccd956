/*
 * Runs SQL through JDBC connections that each concrete subclass supplies, and returns the results
 * as fastjson2 JSON arrays, maps or entities. Most public methods open their own connection with
 * getConnection() in try-with-resources, hand the SQL to getResultSet or a PreparedStatement, and
 * close the connection before returning. The exception is the getResultSet pair, which leaves
 * closing to the caller. Paged reads build SQL text in getPageSQL according to getDBType(), and
 * every read funnels rows through resultSetToJSONArray or resultSetToMapList, which lower-case
 * column names into keys. SQL echoing is controlled by the shared isPrintSql flag, and failures
 * are rethrown as unchecked RuntimeException wrapping the original cause.
 */
package cn.elvezo.ass.core;

import cn.elvezo.ass.constants.DBMSName;
import cn.elvezo.ass.dao.PageInfo;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.io.IOException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * BaseDAO 数据库操作基类
 */
public abstract class BaseDAO {
    
    /**
     * Log4j names the logger after the runtime class of this instance, so messages carry the
     * concrete subclass name rather than BaseDAO.
     */
    Logger logger = LogManager.getLogger(this);
    /** 是否打印 SQL */
    private boolean isPrintSql = true;

    /**
     * @param isPrint the isPrint to set
     */
    public void setPrintSql(boolean isPrint) {
        this.isPrintSql = isPrint;
    }

    /**
     * @return the isPrint
     */
    public boolean getPrintSql(boolean isPrint) {
        return isPrintSql;
    }

    /** 打印SQL */
    private void printSql(String sql, Object paramsValuesArray) {
        // A list of parameters is appended through its toString form directly after the SQL text,
        // with no separator.
        if (isPrintSql) {
            String text = "";
            if (paramsValuesArray == null) {
                text = " SQL : " + sql;
            } else {
                text = " SQL : " + sql + paramsValuesArray;
            }
            StringUtil.printlnTimeAndText(text, this.getClass());
        }
    }
    
    /** 打印出错的SQL，仅在未开启SQL打印时输出 */
    private void printErrorSql(String sql, Object paramsValuesArray) {
        // The condition is the inverse of printSql: when printing is on, the SQL was already
        // echoed before execution, so a failing statement is shown once in either mode.
        if (!isPrintSql) {
            String text = "";
            if (paramsValuesArray == null) {
                text = " ErrorSQL : " + sql;
            } else {
                text = " ErrorSQL : " + sql + paramsValuesArray;
            }
            StringUtil.printlnTimeAndText(text, this.getClass());
        }
    }


    /*
     * 通过配置表生成整型主键，此方法为线程安全。
     * 配置表例如 system_config(table_name varchar(50) primary key, pk_value int default 1 );
     * 表中已有记录时 pk_value 增1后返回新值，没有记录时插入一条并返回 1。
     */
    public synchronized int getIntPkIdByConfigTable(String config_table_name, String table_name) {
        // The key is lower-cased before both the update and the insert, so mixed-case callers such
        // as "Orders" and "orders" share one counter row.
        table_name = table_name.toLowerCase();
        int pkid = 0;
        // The increment runs before any read so the update itself reports, through its row count,
        // whether a row for this table already exists.
        String updateSQL = "update " + config_table_name + " set pk_value=pk_value+1 where table_name='"
                + StringUtil.sqlFilter(table_name) + "'";
        int rows = this.executeUpdate(updateSQL);
        // The value read back is the one just incremented. The method is synchronized on this DAO
        // instance, so two calls through the same instance cannot interleave between the update
        // and the select.
        if (rows > 0) {
            String sql = "select pk_value from " + config_table_name + " where table_name='"
                    + StringUtil.sqlFilter(table_name) + "'";
            JSONArray array = this.query(sql);
            pkid = array.getJSONObject(0).getIntValue("pk_value");
        } else {
            // No row matched, so the counter starts here. The first call for a table returns 1,
            // the next call updates it to 2 and returns 2.
            String insertSQL = "insert into " + config_table_name + "(table_name,pk_value) values ('"
                    + StringUtil.sqlFilter(table_name) + "',1) ";
            this.executeUpdate(insertSQL);
            pkid = 1;
        }
        return pkid;
    }

    /** 必须在子类实现该方法，对各种类型的数据库提供支持 例如 SQLServer/Oracle/MySQL等。 */
    public abstract Connection getConnection() throws Exception;

    /** 必须在子类实现该方法，对各种类型的数据库提供支持 例如SQL Server/Oracle/Mysql等。该参数用于部分select语句根据数据库类型的个性选择 */
     public abstract String getDBType();

    /** 关闭数据库连接 */
    public void closeConnection() {
        try {
            // Only the objConn field is closed here, and any exception from close is swallowed.
            if (objConn != null)
                objConn.close();
        } catch (Exception e) {
        }
    }

    /** 执行插入/删除/修改命令，封装过的方法，底层调用executeUpdate(sql,null); 即param为空的情形 */
    public int executeUpdate(String sql) {
        return this.executeUpdate(sql, null);
    }

    /**
     * The query and update methods declare their own local objConn in try-with-resources, which
     * shadows this field. They do not store their connections here.
     */
    protected Connection objConn = null;

    /** 执行插入/删除/修改命令，并支持参数 */
    public int executeUpdate(String sql, List<Object> pramValues) {
        printSql(sql, pramValues);
        int count = 0;
        // Each call gets a fresh connection, and try-with-resources closes it after executeUpdate
        // returns its affected-row count.
        try (Connection objConn = this.getConnection()) {
            PreparedStatement objPreState = objConn.prepareStatement(sql);
            if (pramValues != null) {
                for (int i = 0; i < pramValues.size(); i++) {
                    // JDBC parameter indexes start at 1, so list element i binds to placeholder
                    // i+1. With a null list the statement must contain no placeholders.
                    objPreState.setObject(i + 1, pramValues.get(i));
                }
            }
            count = objPreState.executeUpdate();
        } catch (Exception ex) {
            printErrorSql(sql, pramValues);
            throw new RuntimeException(ex);
        }
        return count;
    }

    /** 执行批量插入/删除/修改命令，并支持参数 */
    public void executeUpdateBatch(String sql, List<List<Object>> paramsValuesArray, int batch_page_size,
            boolean batch_isInBatchCommit) {
        printSql(sql, paramsValuesArray);
        PreparedStatement objPreState = null;
        try {
            try (Connection objConn = this.getConnection()) {
                // Auto-commit is turned off so that rows are written only by the explicit commit
                // calls below.
                objConn.setAutoCommit(false);
                objPreState = objConn.prepareStatement(sql);
                for (int m = 0; m < paramsValuesArray.size(); m++) {
                    List params = paramsValuesArray.get(m);
                    if (params != null) {
                        for (int i = 0; i < params.size(); i++) {
                            objPreState.setObject(i + 1, params.get(i));
                        }
                    }
                    objPreState.addBatch();
                    // With batch_page_size 100 and 250 rows, the batch is sent at m = 99 and m =
                    // 199, and the remaining 50 rows go in the final send after the loop. A
                    // batch_page_size of 0 makes this modulo throw ArithmeticException, which
                    // reaches the caller wrapped in RuntimeException.
                    if ((m + 1) % batch_page_size == 0) {
                        if (batch_isInBatchCommit) {
                            // In per-chunk mode each chunk is sent and committed by itself. A
                            // failing chunk is only logged, so earlier committed chunks stay and
                            // later chunks still run.
                            try {
                                objPreState.executeBatch();
                                objConn.commit();
                            } catch (Exception ex) {
                                String text = " 按批次提交数据时出错，不影响后续处理!每批数量" + batch_page_size + ",出错位置"
                                        + (m + 1) + ",总数据量" + paramsValuesArray.size() + "。出错原因: "
                                        + ex.getMessage();
                                StringUtil.printlnTimeAndText(text, this.getClass());
                            }
                        } else {
                            // Without per-chunk commit the chunk is sent but left uncommitted, so
                            // all chunks depend on the single commit after the loop.
                            objPreState.executeBatch();
                        }

                    }
                }

                if (batch_isInBatchCommit) {
                    try {
                        // This sends whatever rows are left after the last full chunk. When the
                        // row count is an exact multiple of batch_page_size, the batch is empty
                        // here. The logged position is the total size, because no single row index
                        // applies.
                        objPreState.executeBatch();
                        objConn.commit();
                    } catch (Exception ex) {
                        String text = " 按批次提交数据时出错，不影响后续处理!每批数量" + batch_page_size + ",出错位置"
                                + paramsValuesArray.size() + ",总数据量" + paramsValuesArray.size() + "。出错原因: "
                                + ex.getMessage();
                        StringUtil.printlnTimeAndText(text, this.getClass());
                    }
                } else {
                    // Any exception from this send or commit falls to the outer catch and is
                    // rethrown instead of being logged and skipped.
                    objPreState.executeBatch();
                    objConn.commit();
                }
            } // end try with resources
        } catch (Exception ex) {
            printErrorSql(sql, paramsValuesArray);
            throw new RuntimeException(ex);
        }

    }

    /** 执行批量插入/删除/修改命令，并支持参数 */
    public void executeUpdateBatch(String sql, List<List<Object>> paramsValuesArray) {
        printSql(sql, paramsValuesArray);
        // All rows go into one batch and one commit. A null element adds a batch entry without
        // binding new values, and a null list fails on size().
        try (Connection objConn = this.getConnection()) {
            objConn.setAutoCommit(false);
            PreparedStatement objPreState = objConn.prepareStatement(sql);
            for (int m = 0; m < paramsValuesArray.size(); m++) {
                List params = paramsValuesArray.get(m);
                if (params != null) {
                    for (int i = 0; i < params.size(); i++) {
                        objPreState.setObject(i + 1, params.get(i));
                    }
                }
                objPreState.addBatch();
            }
            objPreState.executeBatch();
            objConn.commit();
        } catch (Exception ex) {
            printErrorSql(sql, paramsValuesArray);
            throw new RuntimeException(ex);
        }

    }

    /** 根据select语句返回ResultSet，由调用方负责关闭 */
    public ResultSet getResultSet(Connection objConn, String sql) {
        return getResultSet(objConn, sql, null);
    }

    /**
     * 根据select语句返回ResultSet。这里不关闭connection和statement，由调用方负责关闭。
     */
    public ResultSet getResultSet(Connection objConn, String sql, List paramValues) {
        printSql(sql, paramValues);
        try {
            // The statement stays open, because closing it would also close the returned
            // ResultSet. The caller must keep the connection open until it is done reading.
            PreparedStatement objPreState = objConn.prepareStatement(sql);
            if (paramValues != null) {
                for (int i = 0; i < paramValues.size(); i++) {
                    objPreState.setObject(i + 1, paramValues.get(i));
                }
            }
            return objPreState.executeQuery();
        } catch (Exception ex) {
            printErrorSql(sql, paramValues);
            throw new RuntimeException(ex);
        }
    }

    public void printColumnInfo(String tableOrViewName) {
        try (Connection objConn = this.getConnection()) {
            // The statement selects every row only to read column metadata from the result. Any
            // failure, including a missing table, is swallowed, so nothing is printed at all.
            ResultSet rs = getResultSet(objConn, "select * from " + tableOrViewName);
            ResultSetMetaData md = rs.getMetaData(); // 获得结果集结构信息,元数据
            System.out.println("printColumnInfo:");
            for (int i = 1; i <= md.getColumnCount(); i++) {
                String s = "ColumnLabel : " + md.getColumnLabel(i) + " , ColumnName : " + md.getColumnName(i)
                        + " , \t\tColumnClassName : " + md.getColumnClassName(i) + " , \tColumnTypeName : "
                        + md.getColumnTypeName(i) + " , ColumnType : " + md.getColumnType(i) + " , ColumnDisplaySize : "
                        + md.getColumnDisplaySize(i) + " , Scale : " + md.getScale(i) + " , Precision : "
                        + md.getPrecision(i);
                System.out.println(s);
            }
            rs.close();
        } catch (Exception ex) {
        }
    }

    protected String buildSQLSelect(String tableOrViewOrSQLView, String whereString, String orderBy) {
        String sql = "Select * From " + tableOrViewOrSQLView;
        // whereString and orderBy must not be null, and blank values drop their clause. For
        // example, a table "t" with where "id=1" and order "" gives "Select * From t Where id=1".
        if (whereString.trim().length() > 0) {
            sql = sql + " Where " + whereString;
        }
        if (orderBy.trim().length() > 0) {
            sql = sql + " Order by " + orderBy;
        }
        return sql;
    }

    /**
     * 默认不支持参数 param，返回JSONArray
     */
    public JSONArray query(String tableOrViewOrSQLView, String whereString, String orderBy) {
        String sql = buildSQLSelect(tableOrViewOrSQLView, whereString, orderBy);
        return query(sql);
    }

    /**
     * 默认不支持参数 param，返回Map列表
     */
    public List<HashMap<String, Object>> queryToMap(String tableOrViewOrSQLView, String whereString, String orderBy) {
        List<HashMap<String, Object>> list = null;
        try (Connection objConn = this.getConnection()) {
            String sql = buildSQLSelect(tableOrViewOrSQLView, whereString, orderBy);
            ResultSet rs = getResultSet(objConn, sql);
            // The ResultSet is read fully into maps before try-with-resources closes the
            // connection, so the returned list does not depend on it.
            list = resultSetToMapList(rs);

        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return list;
    }

    /** 默认不支持参数 param，以单页取出全部数据 */
    public <T> List queryToList(String tableOrViewOrSQLView, String whereString, String orderBy, Class<T> objectClass) {
        // The whole result is fetched as page 1 with a page size of Integer.MAX_VALUE. The offset
        // computes to (1-1)*MAX = 0 and the upper bound to 1*MAX, so neither overflows.
        return queryPageDataEntityList(tableOrViewOrSQLView, whereString, orderBy, 1, Integer.MAX_VALUE, objectClass);

    }

    /** 获取对象JSON，若查询结果有多条，则只取第一个对象 */
    public JSONObject getOneJson(String tableOrViewOrSQLView, String whereString) {
        String sql = buildSQLSelect(tableOrViewOrSQLView, whereString, "");
        JSONArray jsonArray = query(sql);
        JSONObject json = null;
        // An empty result yields null rather than an empty object.
        if (jsonArray.size() > 0) {
            json = jsonArray.getJSONObject(0);
        }
        return json;
    }

    /** 获取对象实体。使用JSON作为中转 */
    public <T> T getOneEntity(String tableOrViewOrSQLView, String whereString, Class<T> tClass) {
        JSONObject json = getOneJson(tableOrViewOrSQLView, whereString);
        // The row is first read as a JSONObject with lower-case keys, and JsonUtil then maps it
        // onto the entity class. The entity fields must therefore match those keys.
        return JsonUtil.castJSONObjectToEntity(json, tClass);
    }

    /** 默认不支持参数 param */
    public JSONArray query(String sql) {
        JSONArray jsonArray = null;
        try (Connection objConn = this.getConnection();) {
            // The nested try closes the ResultSet before the connection that produced it.
            try (ResultSet rs = getResultSet(objConn, sql);) {
                jsonArray = resultSetToJSONArray(rs);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return jsonArray;
    }

    /** 支持参数 */
    public JSONArray query(String sql, List pramValues) {
        JSONArray jsonArray = null;
        try (Connection objConn = this.getConnection();) {
            // The parameters are bound positionally through getResultSet. A null list runs the SQL
            // without binding anything.
            try (ResultSet rs = getResultSet(objConn, sql, pramValues);) {
                jsonArray = resultSetToJSONArray(rs);
            } // end rs try
        } // end conn try
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return jsonArray;
    }

    /** 取表行数 支持where条件 */
    public int getRowCount(String tableOrViewName, String whereString) {
        // whereString must not be null. The count is aliased rowcount, and resultSetToJSONArray
        // lower-cases column names, so the lookup below matches however the driver reports the
        // case.
        String sql = "Select count(1) as rowcount From " + tableOrViewName;
        if (whereString.trim().length() > 0) {
            sql = sql + " Where " + whereString.trim();
        }
        return this.query(sql).getJSONObject(0).getInteger("rowcount");
    }

    /** 取表行数 支持where条件 */

    public long getRowCountLong(String tableOrViewName, String whereString) {
        String sql = "Select count(1) as rowcount From " + tableOrViewName;
        if (whereString.trim().length() > 0) {
            sql = sql + " Where " + whereString.trim();
        }
        // This does the same as getRowCount, but reads the count as a long for tables with more
        // rows than an int can hold.
        return this.query(sql).getJSONObject(0).getLong("rowcount");
    }

    /**
     * 默认不支持参数 param，whereString 不需包括 where，返回当前页数据的JSONArray
     */
    public JSONArray queryPageDataJsonArray(String tableOrViewOrSQLView, String whereString, String orderBy,
            int pageNo, int pageSize) {

        // The keywords and leading spaces are added here because getPageSQL pastes these fragments
        // directly after the table name.
        if (whereString.trim().length() > 0) {
            whereString = " where " + whereString.trim();
        }
        if (orderBy.trim().length() > 0) {
            orderBy = " Order By " + orderBy;
        }
        String sql = "";
        JSONArray jsonArray = null;
        try (Connection objConn = this.getConnection()) {
            // Here a plain Statement runs the finished SQL, with no parameter binding. Logging
            // goes to log4j at debug level instead of printSql.
            Statement objState = objConn.createStatement();
            sql = getPageSQL(tableOrViewOrSQLView, whereString, orderBy, pageNo, pageSize);
            logger.debug("SQL_Debug : "+sql);
            ResultSet rs = objState.executeQuery(sql);
            jsonArray = resultSetToJSONArray(rs);
        } catch (Exception ex) {
            logger.error("SQL_Error : "+sql,ex);
            throw new RuntimeException(ex);
        }
        return jsonArray;
    }

    /** 取分页的实体集合 */
    public <T> List queryPageDataEntityList(String tableOrViewOrSQLView, String whereString, String orderBy,
            int pageNo, int pageSize, Class<T> objectClass) {
        // The page JSON keeps lower-case keys, and JsonUtil maps each element to objectClass.
        JSONArray jsonArray = queryPageDataJsonArray(tableOrViewOrSQLView, whereString, orderBy, pageNo, pageSize);
        return JsonUtil.castJSONArrayToEntityList(jsonArray, objectClass);
    }


    /** 取分页信息，包括当前页数据、总记录数和总页数 */
    public PageInfo queryPageInfo(String tableOrViewOrSQLView, String whereString, String orderBy, int pageNo,
            int pageSize) {

        // The same prefixed whereString is reused by the count query below, so both queries filter
        // identically. The count does not need orderBy.
        if (whereString.trim().length() > 0) {
            whereString = " where " + whereString.trim();
        }
        if (orderBy.trim().length() > 0) {
            orderBy = " Order By " + orderBy;
        }
        String sql = "";
        JSONArray jsonArray;
        long totalCount = 0;
        long pageCount = 0;
        try (Connection objConn = this.getConnection()) {
            Statement objState = objConn.createStatement();

            sql = getPageSQL(tableOrViewOrSQLView, whereString, orderBy, pageNo, pageSize);
            logger.debug("SQL_Debug : "+sql);
            ResultSet rs = objState.executeQuery(sql);
            // The page rows are copied into jsonArray before the count query runs. Re-executing
            // the same Statement closes its previous ResultSet, so this order matters.
            jsonArray = resultSetToJSONArray(rs);
            sql = "Select count(1) as ROWCOUNT From " + tableOrViewOrSQLView + whereString;
            ResultSet rsCount = objState.executeQuery(sql);
            rsCount.next();
            totalCount = rsCount.getLong(1);
            // This is ceiling division. For example, 25 records at pageSize 10 gives 2 full pages
            // plus a remainder of 5, so pageCount is 3. A pageSize of 0 throws
            // ArithmeticException, which is rethrown wrapped.
            pageCount = totalCount / pageSize;
            if (totalCount % pageSize > 0)
                pageCount++;
        } catch (Exception ex) {
            logger.error("SQL_Error : "+sql,ex);
            throw new RuntimeException(ex);
        }
        // The PageInfo is filled only after the connection has closed. pageList stays null, so
        // callers read the rows from pageData.
        PageInfo page = new PageInfo();
        page.totalCount = totalCount; // 总记录数量
        page.pageCount = pageCount; // 总页数量
        page.pageSize = pageSize; // 每页数量
        page.currentPageNo = pageNo; // 当前页号
        page.pageData = jsonArray; // 当前页数据
        page.pageList = null;
        return page;

    }


    /**
     * 根据数据库类型转换相关的分页SQL
     * 
     * @param tableOrViewOrSQLView
     * @param whereString
     * @param orderBy
     * @param pageNo
     * @param pageSize
     * @return
     */
    private String getPageSQL(String tableOrViewOrSQLView, String whereString, String orderBy, int pageNo,
            int pageSize) {
        StringBuffer sb = new StringBuffer();
        // getDBType() is compared case-insensitively. A type that matches no branch leaves the
        // buffer empty, and an empty string is returned.
        if (this.getDBType().equalsIgnoreCase(DBMSName.MSSQLSERVER)) {
            // For the MSSQLSERVER branch, orderBy already holds " Order By ...", which fits inside
            // OVER(). With pageNo 3 and pageSize 10, the outer query keeps the top 10 rows with
            // RowNo > 20, ordered by RowNo.
            sb.append("Select top " + pageSize + " * From ");
            sb.append(" (select ROW_NUMBER() OVER ( " + orderBy + " ) as RowNo,*  from " + tableOrViewOrSQLView
                    + " " + whereString + " ) db_pagesql_view2 ");
            sb.append(" where RowNo> " + ((pageNo - 1) * pageSize) + " order by RowNo");
        } else if (this.getDBType().equalsIgnoreCase(DBMSName.ORACLE)) { // 有些表可能已经包含Table_RowNum列了,要改变此处，或者要求各个表不要以此命名
            // The innermost query filters and sorts first, so ROWNUM is assigned in sorted order
            // in the middle layer. With pageNo 3 and pageSize 10, the outer filter keeps
            // Table_RowNum 21 through 30, and orderBy is appended again at the end.
            sb.append("SELECT * FROM ( SELECT ROWNUM Table_RowNum , db_pagesql_view1.* FROM (SELECT * FROM " + tableOrViewOrSQLView
                    + whereString + orderBy + ") db_pagesql_view1 ) db_pagesql_view2  WHERE Table_RowNum <= "
                    + (pageNo * pageSize) + " and Table_RowNum > " + (pageNo - 1) * pageSize + orderBy);
        } else if (this.getDBType().equalsIgnoreCase(DBMSName.DAMENG)) { // 有些表可能已经包含Table_RowNum列了,要改变此处，或者要求各个表不要以此命名
            // The DAMENG branch builds the same three-layer ROWNUM query as the ORACLE branch,
            // with the same bounds.
            sb.append("SELECT * FROM ( SELECT ROWNUM Table_RowNum , db_pagesql_view1.* FROM (SELECT * FROM " + tableOrViewOrSQLView
                    + whereString + orderBy + ") db_pagesql_view1 ) db_pagesql_view2  WHERE Table_RowNum <= "
                    + pageNo * pageSize + " and Table_RowNum > " + (pageNo - 1) * pageSize + orderBy);
        } else if (this.getDBType().equalsIgnoreCase(DBMSName.MYSQL)) {
            // With pageNo 3 and pageSize 10, this appends "limit 10 offset 20". The SQLITE branch
            // below produces identical text.
            sb.append("SELECT * FROM " + tableOrViewOrSQLView + whereString + orderBy + " limit " + pageSize
                    + " offset " + (pageNo - 1) * pageSize);
        }
		 else if (this.getDBType().equalsIgnoreCase(DBMSName.SQLITE)) {
			sb.append("SELECT * FROM " + tableOrViewOrSQLView + whereString + orderBy + " limit " + pageSize
					+ " offset " + (pageNo - 1) * pageSize);
		}
		
        return sb.toString();
    }

    /**
     * 由resultSet得到Map列表，键名统一为小写，CLOB类型的列转换为字符串。
     */
    public List<HashMap<String, Object>> resultSetToMapList(ResultSet rs) throws Exception {
        // Unlike resultSetToJSONArray, this method calls ResultSet.next itself, so it consumes the
        // ResultSet from its current position. It does not close the ResultSet.
        List<HashMap<String, Object>> list = new ArrayList();
        ResultSetMetaData md = rs.getMetaData(); // 获得结果集结构信息,元数据
        while (rs.next()) {
            // Keys come from lower-cased column names, so two columns whose names differ only in
            // case end up under one key, and the later column wins.
            HashMap hashMap = new HashMap();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                String sColumnName = md.getColumnName(i);
                String sColumnClassName = md.getColumnClassName(i);
                String key_name = sColumnName.toLowerCase(); // 保证键始终为小写
                // The match needs "CLOB" to start after the first character of the upper-cased
                // class name, as in a name ending in "Clob". A matching column becomes a String,
                // or null when the value is null.
                if (sColumnClassName.toUpperCase().indexOf("CLOB") > 0) { // 对应oracle clob等类型
                    try {
                        Clob clob = (Clob) rs.getObject(sColumnName);
                        if (clob != null) {
                            String value = BaseDAO.clobToString(clob);
                            hashMap.put(key_name, value);
                        } else {
                            hashMap.put(key_name, null);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace(); // 保留堆栈输出，出错明确处理
                        throw ex;
                    }
                } else {
                    // Every other column is stored exactly as the driver's getObject returns it,
                    // with no type conversion.
                    hashMap.put(key_name, rs.getObject(sColumnName));
                }

            }
            list.add(hashMap);
            
        }
        return list;
    }

    /**
     * 由resultSet直接得到jsonArray，键名统一为小写。
     * oracle 的时间、二进制浮点、CLOB、BLOB 类型做了专门映射；未定义映射的类型按 getObject 取值，并通过 System.out.println 输出提示，
     * 便于开发及测试时问题及时发现并处理。
     */
    public static JSONArray resultSetToJSONArray(ResultSet rs) throws Exception {
        JSONArray jsonArray = new JSONArray();
        ResultSetMetaData md = rs.getMetaData(); // 获得结果集结构信息,元数据
        // Each row becomes one JSONObject. The method is static, so it can convert a ResultSet
        // without a DAO instance, and it leaves closing the ResultSet to the caller.
        while (rs.next()) {
            JSONObject json = new JSONObject();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                String sColumnName = md.getColumnName(i);
                String sColumnClassName = md.getColumnClassName(i);
                String sColumnTypeName = md.getColumnTypeName(i);

                String key_name = sColumnName.toLowerCase(); // 保证键始终为小写
                // Columns are dispatched by the Java class name the driver reports, and the common
                // JDK value types are passed through unchanged.
                if (sColumnClassName.equals("java.lang.String") || sColumnClassName.equals("java.lang.Boolean")
                        || sColumnClassName.equals("java.sql.Timestamp") || sColumnClassName.equals("java.util.Date")
                        || sColumnClassName.equals("java.time.LocalDateTime")
                        || sColumnClassName.equals("java.lang.Float") || sColumnClassName.equals("java.lang.Double")
                        || sColumnClassName.equals("java.lang.Integer") || sColumnClassName.equals("java.lang.Short")
                        || sColumnClassName.equals("java.lang.Byte") || sColumnClassName.equals("java.lang.Long")
                        || sColumnClassName.equals("java.math.BigDecimal")
                        || sColumnClassName.equals("java.math.BigInteger")) {
                    // 常规类型直接取值
                    json.put(key_name, rs.getObject(sColumnName));
                }
                // oracle 的特殊处理
                else if (sColumnClassName.equals("oracle.sql.INTERVALDS")
                        || sColumnClassName.equals("oracle.sql.INTERVALYM")) { // 时间间隔不是时间点，取其文本
                    json.put(key_name, rs.getString(i));
                } else if (sColumnClassName.equals("oracle.sql.TIMESTAMP")
                        || sColumnClassName.equals("oracle.sql.TIMESTAMPLTZ")
                        || sColumnClassName.equals("oracle.sql.TIMESTAMPTZ")) {
                    // Values reported under these driver-specific timestamp class names are read
                    // with getTimestamp, so the JSON holds java.sql.Timestamp values.
                    json.put(key_name, rs.getTimestamp(i));
                } else if (sColumnClassName.equals("oracle.sql.BINARY_DOUBLE")
                        || sColumnClassName.equals("oracle.sql.BINARY_FLOAT")) {
                    // Binary float and double values are read as BigDecimal rather than as
                    // driver-specific objects.
                    json.put(key_name, rs.getBigDecimal(i));
                } else if (sColumnClassName.equals("oracle.jdbc.OracleClob")
                        || sColumnClassName.equals("oracle.jdbc.OracleNClob")) {
                    // LOB values are read fully into memory while the ResultSet is still open. A
                    // null LOB is stored as a null value under the key.
                    Clob clob = (Clob) rs.getObject(sColumnName);
                    if (clob != null) {
                        String value = clobToString(clob);
                        json.put(key_name, value);
                    } else {
                        json.put(key_name, clob);
                    }
                } else if (sColumnClassName.equals("oracle.jdbc.OracleBlob")) {// oracle 大二进制类型转成byte[]
                    // The driver-specific BLOB values become byte arrays through BlobToBytes, so
                    // their size is capped there.
                    Blob blob = (Blob) rs.getObject(sColumnName);
                    if (blob != null) {
                        byte[] byte1 = BaseDAO.BlobToBytes(blob);
                        json.put(key_name, byte1);
                    } else {
                        json.put(key_name, blob);
                    }
                } else if (sColumnClassName.equals("java.lang.Object") && sColumnTypeName.trim().equals("NULL")) {   
                    // SQLite 的 NULL 类型
                    json.put(key_name, rs.getObject(sColumnName));
                } else if (sColumnClassName.equals("java.lang.Object") && sColumnTypeName.trim().equals("TEXT")) {   
                    // SQLite 的 TEXT 类型
                    json.put(key_name, rs.getObject(sColumnName));
                } else if (sColumnClassName.equals("java.lang.Object") && sColumnTypeName.trim().equals("NUMERIC")) {  
                    // SQLite 的 NUMERIC 类型
                    json.put(key_name, rs.getObject(sColumnName));
                }
                else {                                     // 未定义映射的类型：原样取值，并输出提示
                    // An unmapped column is still stored as returned, so no data is dropped. The
                    // value is fetched again only to build the console message.
                    json.put(key_name, rs.getObject(sColumnName));
                    String value = null;
                    if ( rs.getObject(sColumnName)!=null)
                    {
                         value = rs.getObject(sColumnName).toString();
                    }
                    System.out.println("未定义的jdbc类型映射:"+"ColumnName=" + sColumnName + ",ColumnClassName=" + sColumnClassName + ",ColumnTypeName="
                            + sColumnTypeName + ", value=" + value);
                }

            }
            jsonArray.add(json);
        }

        return jsonArray;
    }

    /**
     * clob字段转换为String，便于转json
     */
    public static String clobToString(Clob clob) throws SQLException, IOException {
        // This is static so that the static resultSetToJSONArray can call it as well as the
        // instance method resultSetToMapList.
        return JdbcHelper.clobToString(clob); // 按字符读取，保留换行
    }

    /**
     * blob字段转换为原始字节码 byte[]，最多读取前10M
     */
    public static byte[] BlobToBytes(Blob blob) throws Exception {
        // Blob positions in JDBC start at 1, and the length requested is 10 * 1024 * 1024 =
        // 10485760 bytes.
        return blob.getBytes(1, 10 * 1024 * 1024); // 最多10M
    }


}
