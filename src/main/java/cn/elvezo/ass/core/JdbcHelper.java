/*
 * A static JDBC helper that gets connections either from a lazily built Druid pool or straight
 * from DriverManager, chosen by isPoolOrJdbc, and runs updates, batches and queries over them. All
 * settings are public static fields shared by the whole process, and the pool reads them only when
 * it is first built. Update and batch methods open their own connection, bind each list element as
 * a 1-based parameter, print the SQL when isPrintSql is set, and wrap failures in RuntimeException
 * after printing the statement. Queries go through getResultSet, and query turns the rows into a
 * JSONArray of objects with lowercased keys, using clobToString and BlobToBytes for large-object
 * columns.
 */
package cn.elvezo.ass.core;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

/**
 * 功 能：JDBC通用类
 *
 */
public class JdbcHelper {
    /**
     * 是否打印SQL语句
     */
    public static boolean isPrintSql = false;
    /**
     * 使用连接池还是JDBC直接连接数据库
     */
    public static boolean isPoolOrJdbc = true;
    /**
     * JDBC驱动
     */
    public static String jdbcDriver = "";
    /**
     * JDBC连接地址
     */
    public static String jdbcConnURL = "";
    /**
     * 数据库帐号
     */
    public static String jdbcUserName = "";
    /**
     * 数据库密码
     */
    public static String jdbcPassWord = "";


    /**
     * These pool sizes are applied in getDataSource only when jdbcUserName is non-empty; otherwise
     * Druid's own defaults stay in force.
     */
    private static int initialSize = 1; // 初始化时建立物理连接的个数
    private static int minIdle = 3;
    private static int maxActive = 100;
    /**
     * Milliseconds, so 10000 is 10 seconds of waiting for a free pooled connection.
     */
    private static int maxWait = 10000;
    /**
     * Milliseconds, so 600000 is 10 minutes of idle time before a pooled connection may be
     * evicted.
     */
    private static int minEvictableIdleTimeMillis = 600000;

    /**
     * Builds a new formatter on each call because SimpleDateFormat keeps mutable state, and these
     * static helpers can run on several threads at once; the pattern uses a 24-hour clock in the
     * default time zone.
     */
    private static String getNowTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date());
    }




    /**
     * The single cached pool shared by all callers; getPoolConnection sets it back to null after a
     * failure so that getDataSource builds a fresh one.
     */
    private static DataSource dataSource = null;

    public static synchronized DataSource getDataSource() throws Exception {

        // The pool is built once from the static settings at first use. Later changes to
        // jdbcDriver, jdbcConnURL or the credentials take effect only after dataSource is reset to
        // null, as getPoolConnection does on failure. jdbcUserName must be non-null here. The
        // method is synchronized so that concurrent first calls build one pool.
        if (dataSource == null) {
            DruidDataSource druid_ds = new DruidDataSource();
            druid_ds.setDriverClassName(jdbcDriver);
            druid_ds.setUrl(jdbcConnURL);
            // With an empty user name none of the credentials or pool sizes are set, so the URL
            // alone must carry whatever login the driver needs.
            if (!jdbcUserName.equals("")) {
                druid_ds.setUsername(jdbcUserName);
                druid_ds.setPassword(jdbcPassWord);
                druid_ds.setInitialSize(initialSize); // 初始化时建立物理连接的个数
                druid_ds.setMinIdle(minIdle);
                druid_ds.setMaxActive(maxActive);
                druid_ds.setMaxWait(maxWait); // 连接都在用时最多等待10秒
                druid_ds.setMinEvictableIdleTimeMillis(minEvictableIdleTimeMillis);
            }
            dataSource = druid_ds;
        }

        return dataSource;
    }

    /**
     * 根据属性建立连接.
     *
     * @return Connection
     * @throws Exception
     */
    public static Connection getConnection() throws Exception {
        // The caller owns the returned connection and must close it; for a pooled connection,
        // close hands it back to the pool.
        Connection objConn = null;
        if (isPoolOrJdbc) {
            objConn = getPoolConnection();
        } else {
            objConn = getJdbcConnection();
        }
        return objConn;
    }

    public static Connection getPoolConnection() throws Exception {
        try {
            // Any failure closes and drops the cached pool so the next call rebuilds it from the
            // current settings; the original exception is rethrown unchanged.
            return getDataSource().getConnection();
        } catch(Exception ex) {
            // 获取失败时关闭并丢弃连接池，下次重新创建
            if (dataSource instanceof DruidDataSource) {
                ((DruidDataSource) dataSource).close();
            }
            dataSource = null;
            throw ex;
        }
    }

    /**
     * 根据属性建立JDBC连接.
     *
     * @throws Exception
     */
    public static Connection getJdbcConnection() throws Exception {
        Connection objConn = null;
        // Loads the driver class on every call so that it registers itself with DriverManager
        // before the connect below.
        Class.forName(jdbcDriver);
        // A null or empty user name connects with the URL alone, so any credentials then have to
        // be part of jdbcConnURL.
        if (jdbcUserName != null && !jdbcUserName.equals("")) {
            objConn = DriverManager.getConnection(jdbcConnURL,jdbcUserName,jdbcPassWord);
        } else {
            objConn = DriverManager.getConnection(jdbcConnURL);
        }
        return objConn;
    }

    /**
     * 执行ADD、DELETE、UPDATE 等不带参数的SQL语句.
     *
     * @param sql
     *                         SQL语句字符串
     * @return int 影响的记录数.
     */
    public static int executeUpdate(String sql) {
        // A null list means nothing is bound, so the SQL must contain no ? placeholders.
        return executeUpdate(sql,null);
    }

    /**
     * 执行ADD、DELETE、UPDATE 等带参数的SQL语句.
     *
     * @param sql
     *                         SQL语句字符串
     * @param pramValues
     *                         SQL语句对应的参数
     * @return int 影响的记录数.
     */
    public static int executeUpdate(String sql, List pramValues) {
        Connection objConn = null;
        PreparedStatement objPreState = null;
        int count = 0;
        try
        {
            objConn = JdbcHelper.getConnection();
            objPreState = objConn.prepareStatement(sql);
            if (pramValues != null)
            {
                // List index i goes to placeholder i + 1, so for [5, "a"] the first ? gets 5 and
                // the second gets "a".
                for (int i = 0; i < pramValues.size(); i++)
                {
                    objPreState.setObject(i + 1, pramValues.get(i));
                }
            }
            // The debug line appends the list's toString, e.g. "... SQL_Debug : update t set a=?
            // where id=?[1, 7]".
            if (JdbcHelper.isPrintSql)
            {
                if (pramValues == null){
                    System.out.println("[" + JdbcHelper.getNowTime()
                            + "] SQL_Debug : " + sql);
                }else{
                    System.out.println("[" + JdbcHelper.getNowTime()
                            + "] SQL_Debug : " + sql + pramValues.toString());
                }
            }
            // The returned count is whatever the driver reports for the statement; it stays 0 only
            // when execution fails before this line, in which case the method throws instead.
            count = objPreState.executeUpdate();
        } catch (Exception ex){
            // Any failure, including failing to get a connection, is printed with its SQL and
            // parameters and then rethrown as an unchecked RuntimeException.
            if (pramValues == null){
                System.out.println("[" + JdbcHelper.getNowTime()
                        + "] SQL_Error : " + sql);
            }else{
                System.out.println("[" + JdbcHelper.getNowTime()
                        + "] SQL_Error : " + sql + pramValues.toString());
            }
            throw new RuntimeException(ex);
        } finally {
            // Runs on both success and failure; a failure to close is only printed, so the count
            // or the earlier exception still reaches the caller.
            try {
                if (objConn != null) {
                    objConn.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return count;
    }

    /**
     * 按批次执行ADD、DELETE、UPDATE 等带参数的SQL语句.
     *
     * @param sql   		SQL语句字符串
     * @param paramsValuesArray    SQL语句对应的参数
     * @param batch_page_size    每批数量
     * @param batch_isCommit    是否每批提交
     */
    public static void executeUpdateBatch(String sql, List<List<Object>> paramsValuesArray,int batch_page_size,boolean batch_isCommit){
        PreparedStatement objPreState = null;
        // Try-with-resources closes the connection whether the batches commit or an exception
        // escapes.
        try (Connection objConn = getConnection()) {
            // Auto-commit is off so that batches are committed only by the explicit commit calls
            // below.
            objConn.setAutoCommit(false);
            if (isPrintSql){
                if (paramsValuesArray == null){
                    System.out.println("[" + getNowTime()
                            + "] SQL_Debug : " + sql);
                }else{
                    System.out.println("[" + getNowTime()
                            + "] SQL_Debug : " + sql + ",parmsValues_size="+paramsValuesArray.size());
                }
            }
            objPreState = objConn.prepareStatement(sql);
            // batch_page_size must be positive, since the modulo below divides by it and zero
            // throws ArithmeticException, which ends up wrapped in RuntimeException.
            for (int m = 0; m < paramsValuesArray.size(); m++) {
                List params = paramsValuesArray.get(m);
                if (params != null)
                {
                    for (int i = 0; i < params.size(); i++)
                    {
                        objPreState.setObject(i + 1, params.get(i));
                    }
                }
                objPreState.addBatch();
                // Flushes after each full page: with 25 rows and a page size of 10, batches run
                // after rows 10 and 20, and the last 5 rows are sent by the final flush after the
                // loop.
                if ((m + 1) % batch_page_size == 0){
                    if (batch_isCommit){
                        // In commit mode a failing page is only printed and the loop goes on with
                        // the next rows, while pages already committed stay committed.
                        try {
                            objPreState.executeBatch();
                            objConn.commit();
                        } catch (Exception ex) {
                            System.out.println("[" + getNowTime()
                                    + "]按批次提交数据时出错，不影响后续处理!每批数量"+batch_page_size+",出错位置"+(m+1)+",总数据量"+paramsValuesArray.size()+"。出错原因: "
                                    + ex.getMessage());
                        }
                    }else{
                        // Without per-page commit the page is sent but stays uncommitted until the
                        // single commit at the end, and any error here escapes to the outer catch.
                        objPreState.executeBatch();
                    }
                }
            }

            // Sends the rows left after the last full page; when the row count is an exact
            // multiple of the page size, nothing from the loop is left queued.
            if (batch_isCommit) {
                try {
                    objPreState.executeBatch();
                    objConn.commit();
                } catch (Exception ex){
                    // Here the reported error position is the total row count, because this flush
                    // covers the tail of the list.
                    System.out.println("[" + getNowTime()
                            + "]按批次提交数据时出错，不影响后续处理!每批数量"+batch_page_size+",出错位置"+paramsValuesArray.size()+",总数据量"+paramsValuesArray.size()+"。出错原因: "
                            + ex.getMessage());
                }
            } else {
                // Commits every page sent during the loop together with the tail in one commit.
                objPreState.executeBatch();
                objConn.commit();
            }
        } catch (Exception ex){
            // The error line prints the whole parameter list's toString, which for large batches
            // can be very long.
            if (paramsValuesArray == null){
                System.out.println("[" + getNowTime()
                        + "] SQL_Error : " + sql);
            }else{
                System.out.println("[" + getNowTime()
                        + "] SQL_Error : " + sql + paramsValuesArray.toString());
            }
            throw new RuntimeException(ex);
        }
    }

    /**
     * 执行ADD、DELETE、UPDATE 等带参数的SQL语句.
     *
     * @param sql   		SQL语句字符串
     * @param paramsValuesArray    SQL语句对应的参数
     */
    public static void executeUpdateBatch(String sql, List<List<Object>> paramsValuesArray){
        // Queues every row in one batch and commits once, so the rows land in a single
        // transaction; on any failure the commit is never reached and the exception is rethrown
        // wrapped.
        Connection objConn = null;
        PreparedStatement objPreState = null;
        try {
            objConn = getConnection();
            objConn.setAutoCommit(false);
            if (isPrintSql){
                if (paramsValuesArray == null){
                    System.out.println("[" + getNowTime()
                            + "] SQL_Debug : " + sql);
                }else{
                    System.out.println("[" + getNowTime()
                            + "] SQL_Debug : " + sql + ",parmsValues_size="+paramsValuesArray.size());
                }
            }
            objPreState = objConn.prepareStatement(sql);
            for (int m = 0; m < paramsValuesArray.size(); m++) {
                // A null inner list adds the statement to the batch with no new bindings.
                List params = paramsValuesArray.get(m);
                if (params != null)
                {
                    for (int i = 0; i < params.size(); i++)
                    {
                        objPreState.setObject(i + 1, params.get(i));
                    }
                }
                objPreState.addBatch();
            }
            objPreState.executeBatch();
            objConn.commit();
        } catch (Exception ex){
            if (paramsValuesArray == null){
                System.out.println("[" + getNowTime()
                        + "] SQL_Error : " + sql);
            }else{
                System.out.println("[" + getNowTime()
                        + "] SQL_Error : " + sql + paramsValuesArray.toString());
            }
            throw new RuntimeException(ex);
        } finally {
            // Errors while closing are ignored silently, unlike executeUpdate, which prints them.
            try {
                if (objConn != null) {
                    objConn.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 功 能：得到SQL查询产生的结果集.
     *
     * @param objConn
     *                         数据库连接对象
     * @param sql
     *                         SQL语句字符串
     * @return ResultSet SQL查询产生的结果集
     */
    public static ResultSet getResultSet(Connection objConn, String sql) {
        // Passes null parameters, so the SQL must contain no placeholders.
        return getResultSet(objConn, sql, null);
    }

    /**
     * 功 能：得到SQL查询产生的结果集.
     *
     * @param objConn
     *                         数据库连接对象
     * @param sql
     *                         SQL语句字符串
     * @param paramValues
     *                         SQL语句对应的参数
     * @return ResultSet SQL查询产生的结果集
     */
    public static ResultSet getResultSet(Connection objConn,String sql, List paramValues) {
        // The caller keeps ownership of objConn; the returned ResultSet can be read only while
        // that connection is open, which is why query declares both in one try-with-resources.
        PreparedStatement objPreState = null;
        try {
            objPreState = objConn.prepareStatement(sql);
            if (paramValues != null) {
                for (int i = 0; i < paramValues.size(); i++) {
                    objPreState.setObject(i + 1, paramValues.get(i));
                }
            }
            if (JdbcHelper.isPrintSql) {
                if (paramValues == null) {
                    System.out.println("[" + JdbcHelper.getNowTime()
                            + "] SQL_Debug : " + sql);
                } else {
                    System.out.println("[" + JdbcHelper.getNowTime()
                            + "] SQL_Debug : " + sql + paramValues);
                }
            }
            return objPreState.executeQuery();
        } catch (Exception ex) {
            // Unlike the update methods, the error line prints only the SQL, not the parameters.
            System.out.println("[" + JdbcHelper.getNowTime()
                    + "] SQL_Error : " + sql);
            throw new RuntimeException(ex);
        }
    }

    /**
     * The table or view name is concatenated into a select * query; only the result metadata is
     * read, no rows are fetched.
     */
    public static void printColumnInfo(String tableOrViewName) throws Exception {
        try (Connection objConn = JdbcHelper.getConnection()) {
            ResultSet rs = JdbcHelper.getResultSet(objConn, "select * from "+tableOrViewName);
            ResultSetMetaData md = rs.getMetaData();
            // 列序号从1开始
            System.out.println("printColumnInfo:");
            for (int i = 1; i <= md.getColumnCount(); ++i) {
                String s = "ColumnLabel : "+md.getColumnLabel(i)
                        + " , ColumnName : "+md.getColumnName(i)
                        + " , \t\tColumnClassName : "+ md.getColumnClassName(i)
                        + " , \tColumnTypeName : " + md.getColumnTypeName(i)
                        + " , ColumnType : " + md.getColumnType(i)
                        + " , ColumnDisplaySize : " + md.getColumnDisplaySize(i)
                        + " , Scale : " + md.getScale(i)
                        + " , Precision : " + md.getPrecision(i);
                System.out.println(s);
            }
            rs.close();
        }
        System.out.println("--------------------------------");
    }

    /**
     * Resources close in reverse order, the ResultSet first and then the connection; every
     * failure, including the RuntimeException from getResultSet, is rewrapped as a checked
     * Exception.
     */
    public static JSONArray query(String sql) throws Exception{
        JSONArray jsonArray ;
        try (Connection objConn = JdbcHelper.getConnection();
             ResultSet rs = JdbcHelper.getResultSet(objConn, sql)) {
            jsonArray = resultSetToJSONArray(rs);
        } catch (Exception ex){
            throw new Exception(ex);
        }
        return jsonArray;
    }

    /**
     * Same as query(String) but binds pramValues through getResultSet, so the n-th element fills
     * the n-th placeholder.
     */
    public static JSONArray query(String sql, List pramValues) throws Exception{
        JSONArray jsonArray ;
        try (Connection objConn = JdbcHelper.getConnection();
             ResultSet rs = JdbcHelper.getResultSet(objConn, sql,pramValues)) {
            jsonArray = resultSetToJSONArray(rs);
        } catch (Exception ex){
            throw new Exception(ex);
        }
        return jsonArray;
    }

    /**
     * 功 能：结果集转换为json格式.
     *
     * @param rs
     *
     * @return JSONArray
     * @throws Exception
     */
    public static JSONArray resultSetToJSONArray(ResultSet rs) throws Exception {
        // Rows keep the order of the ResultSet; an empty result yields an empty array.
        JSONArray jsonArray = new JSONArray();
        String sColumnName,sColumnClassName,sColumnTypeName;
        String key_name;
        ResultSetMetaData md = rs.getMetaData();
        while (rs.next()) {
            JSONObject json = new JSONObject();
            for (int i = 1; i <= md.getColumnCount(); ++i) {
                sColumnName = md.getColumnName(i);
                sColumnClassName = md.getColumnClassName(i);
                sColumnTypeName = md.getColumnTypeName(i);
                // Keys are lowercased column names, so two columns whose names differ only in
                // case, or repeat, end with the later column's value under one key.
                key_name = sColumnName.toLowerCase();
                // Standard Java types are stored exactly as the driver returns them.
                if (sColumnClassName.equals("java.lang.String")// String
                        || sColumnClassName.equals("java.lang.Boolean")// Boolean
                        || sColumnClassName.equals("java.sql.Timestamp")// Date
                        || sColumnClassName.equals("java.util.Date")// Date
                        || sColumnClassName.equals("java.lang.Float")// Float
                        || sColumnClassName.equals("java.lang.Double")// Double
                        || sColumnClassName.equals("java.lang.Integer")// Integer
                        || sColumnClassName.equals("java.lang.Short")// Short
                        || sColumnClassName.equals("java.lang.Byte")// byte
                        || sColumnClassName.equals("java.lang.Long") //Long
                        || sColumnClassName.equals("java.math.BigDecimal") //BigDecimal
                ){
                    json.put(key_name, rs.getObject(sColumnName));
                }else if(
                        sColumnClassName.equals("oracle.sql.INTERVALDS")
                                || sColumnClassName.equals("oracle.sql.INTERVALYM")
                ){
                    // An interval is a duration, not a point in time, so its text is kept.
                    json.put(key_name, rs.getString(i));
                }else if(
                        sColumnClassName.equals("oracle.sql.TIMESTAMP")
                                || sColumnClassName.equals("oracle.sql.TIMESTAMPLTZ")
                                || sColumnClassName.equals("oracle.sql.TIMESTAMPTZ")
                ){
                    // Oracle-specific timestamp objects become java.sql.Timestamp so the JSON
                    // holds a standard Java type.
                    json.put(key_name, rs.getTimestamp(i));
                }else if(sColumnClassName.equals("oracle.sql.BINARY_DOUBLE")
                        || sColumnClassName.equals("oracle.sql.BINARY_FLOAT")){
                    // Oracle binary floating types are read as BigDecimal so the JSON holds a
                    // standard numeric type.
                    json.put(key_name, rs.getBigDecimal(i));
                }else if(sColumnClassName.equals("oracle.jdbc.OracleClob")
                        || sColumnClassName.equals("oracle.jdbc.OracleNClob")){
                    // A null CLOB is stored as null under its key; a non-null one is read out in
                    // full as text.
                    Clob clob = (Clob)rs.getObject(sColumnName);
                    if(clob != null){
                        String value = clobToString(clob);
                        json.put(key_name, value);
                    }else {
                        json.put(key_name, clob);
                    }
                }else if(sColumnClassName.equals("oracle.jdbc.OracleBlob")){
                    Blob blob = (Blob)rs.getObject(sColumnName);
                    if(blob != null){
                        //将blob转byte[]
                        byte[] byte1 = BlobToBytes(blob);
                        // The stored array holds at most the first 10 MB of the BLOB, as
                        // BlobToBytes caps it.
                        json.put(key_name, byte1);
                    }else {
                        json.put(key_name, blob);
                    }
                }else if (sColumnClassName.equals("java.lang.Object") && sColumnTypeName.trim().equals("TEXT")){
                    // The TEXT and NUMERIC branches store the value as the default branch does,
                    // but without printing the unmapped-type line.
                    json.put(key_name, rs.getObject(sColumnName));

                }else if (sColumnClassName.equals("java.lang.Object") && sColumnTypeName.trim().equals("NUMERIC")){
                    // numeric 类型直接取对象，保证精度
                    json.put(key_name, rs.getObject(sColumnName));

                }else {
                    // Unmapped types are still stored as returned, and a line naming the column,
                    // its class, its type and its value's text is printed; getObject is called up
                    // to three times for this.
                    json.put(key_name, rs.getObject(sColumnName));
                    String value = null;
                    if (rs.getObject(sColumnName) != null){
                        value = rs.getObject(sColumnName).toString();
                    }
                    System.out.println("未定义的jdbc类型映射:ColumnName="+sColumnName
                            +",ColumnClassName="+sColumnClassName
                            +",ColumnTypeName="+sColumnTypeName+", value="+value);
                }
            }
            jsonArray.add(json);
        }
        return jsonArray;
    }

    /**
     * clob转String类型
     * @param clob
     * @return
     * @throws SQLException
     * @throws IOException
     */
    public static String clobToString(Clob clob) throws SQLException, IOException {
        // Collects the characters read from the CLOB's character stream.
        StringBuffer sb = new StringBuffer();
        // Read in characters, not lines, so line terminators are kept as stored.
        Reader reader = clob.getCharacterStream();
        BufferedReader br = new BufferedReader(reader);
        // Reads up to 4096 characters per call until read returns -1; an empty CLOB gives an empty
        // string.
        char[] buffer = new char[4096];
        int len;
        while((len = br.read(buffer)) != -1){
            sb.append(buffer, 0, len);
        }
        return sb.toString();
    }

    /**
     * Blob转byte[]
     * @param blob
     * @return
     * @throws Exception
     */

    public static byte[] BlobToBytes(Blob blob) throws Exception {
        // 最多读取10MB
        // Blob positions are 1-based. 10485760 is 10 × 1024 × 1024, so a longer BLOB yields only
        // its first 10 MB and a shorter one its full length.
        return blob.getBytes(1L,10485760);
    }




}
