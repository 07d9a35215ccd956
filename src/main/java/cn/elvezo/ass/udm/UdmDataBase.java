package cn.elvezo.ass.udm;

/**
 * 数据库和连接信息
 */
public class UdmDataBase {

    /**
     * 数据库连接编码，比如 example_db
     */
    private String db_code ;

    /**
     * 一般为 数据库类型.数据库实例名称
     */
    private String db_name ;

    /**
     * 数据库连接字符串，比如
     * db2://203.0.113.4/sample_db或jdbc:oracle:thin:@203.0.113.5:1521/sample_db
     */
    private String conn_url ;

    /**
     * 用户名，比如 uc
     */
    private String conn_username ;

    /**
     * 用户密码
     */
    private String conn_pwd ;

    /**
     * 是否可用，1为可用，0为不可用
     */
    private String enable ;

}
