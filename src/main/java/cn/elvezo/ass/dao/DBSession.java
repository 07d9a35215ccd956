/*
 * Database session built on BaseDAO that takes connections from a DataSource and its database type
 * from the constructor, unless a subclass overrides both. Entity insert, update and delete turn an
 * object or class into SQL through BuildExecSQL. They then pass the statement and its parameter
 * list to BaseDAO's executeUpdate. getOneEntity maps a row read as JSON onto an entity class.
 * getMataData keeps its connection in objConn so the returned metadata stays readable.
 */
package cn.elvezo.ass.dao;

import cn.elvezo.ass.core.BaseDAO;
import cn.elvezo.ass.core.JsonUtil;

import com.alibaba.fastjson2.JSONObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DBSession extends BaseDAO {

    Logger logger = LogManager.getLogger(this);

    /** 连接池，子类自行提供连接时为空 */
    private DataSource dataSource;
    /** 数据库类型，如 mysql、sqlite，见 DBMSName */
    private String dbType;

    /** 子类覆盖 getConnection 和 getDBType 时使用 */
    public DBSession() {
    }

    /** 从连接池取连接的会话 */
    public DBSession(DataSource dataSource, String dbType) {
        this.dataSource = dataSource;
        this.dbType = dbType;
    }

    @Override
    public Connection getConnection() throws Exception {
        // With the no-argument constructor dataSource is null, so a subclass must override this
        // method.
        return dataSource.getConnection();
    }

    @Override
    public String getDBType() {
        return dbType;
    }

    /** 关闭当前连接及连接池 */
    public void close() throws Exception {
        closeConnection();
        // Only pools that implement AutoCloseable are shut down here; any other DataSource is left
        // open.
        if (dataSource instanceof AutoCloseable) {
            ((AutoCloseable) dataSource).close();
        }
    }

    public ResultSetMetaData getMataData(String tableName) {

        // The always-false condition returns no rows, so only column metadata is fetched;
        // tableName is placed into the SQL text as given.
        String sql = "select * from " + tableName + " where 1=2";

        // 元数据要在返回后读取，连接及其语句留到会话关闭或下次取元数据时一并关闭
        closeConnection();
        try {
            objConn = getConnection();

            Statement objState = objConn.createStatement();
            logger.debug("SQL_Debug : " + sql);
            ResultSet rs = objState.executeQuery(sql);

            return rs.getMetaData();
        } catch (Exception ex) {
            logger.debug("SQL_Error : " + sql, ex);
            // On error the connection just opened is released before the exception is rethrown
            // unchecked.
            closeConnection();
            throw new RuntimeException(ex);
        }
    }

    @Override
    public <T> T getOneEntity(String tableOrViewName, String whereString, Class<T> classEntity) {

        JSONObject json = getOneJson(tableOrViewName, whereString);

        T entity = null;

        // A null JSON, as when no row matches, gives a null entity; otherwise the JSON is
        // serialized to a string and parsed into classEntity.
        if (json != null) {
            entity = JsonUtil.castJSONStringToEntity(json.toJSONString(), classEntity);
        }

        return entity;
    }

    /*
     * 功能说明 : 快速单表新增，利用反射，获取对象属性获取表字段（默认属性名大小写可以忽略不计) 表名和主键名通过注解标签配置
     * 输入参数 : Object o //任意实体对象 输出参数 : 无 返回结果 ：void
     */

    public BuildExecSQL build = new BuildExecSQL();

    public <T> void insert(T entity) throws RuntimeException {

       BuildExecSQL.BuildResultType rt = build.BuildExeSQLInsert(entity);

       // The parameters follow the column order of the cached insert template.
       executeUpdate(rt.sql,rt.prams);

    }

    /*
     * 功能说明 : 快速单表编辑，利用反射，获取对象属性获取表字段（默认属性名大小写可以忽略不计) ，根据主键匹配 表名和主键名通过注解标签配置
     * 输入参数 : Object o //任意实体对象 输出参数 : 无 返回结果 ：void
     */

    public <T> void update(T entity) throws RuntimeException {

        BuildExecSQL.BuildResultType rt = build.BuildExeSQLUpdate(entity);

        executeUpdate(rt.sql,rt.prams);

    }

    /*
     * 功能说明 : 快速单表删除, filter 过滤条件SQL语句，不需要包含Where 关键字 ex： where=id in (1,2,3,4) 表名和主键名通过注解标签配置
     * 输入参数 : filter String //过滤条件SQL语句，不需要包含Where 关键字 ex： where=id in (1,2,3,4)
     * 输出参数 : 无 返回结果 ：void
     */
    public void delete(Class entityClass, String filter) throws RuntimeException {

        String sql = build.BuildExeSQLDelete(entityClass,filter);

        // The filter is part of the SQL text itself, so null is passed as the parameter list.
        executeUpdate(sql,null);
    }

}
