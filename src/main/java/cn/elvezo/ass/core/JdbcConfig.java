package cn.elvezo.ass.core;

/**
 * Plain holder of JDBC and pool settings read directly through public fields; driver, URL and
 * credentials stay empty until set.
 */
public class JdbcConfig {

	/**
	* isPrintSql：是否在控制台打印SQL
	* true：打印； false：不打印
	*/
	public boolean isPrintSql = false;
	
	/**
	* isPoolOrJdbc：是否使用数据库连接池，默认使用
	* true：使用数据库连接池； false：使用普通连接连接
	*/
	public boolean isPoolOrJdbc = true;

	/**
	* jdbcDriver：数据库驱动名称
	* oracle.jdbc.driver.OracleDriver v1
	* oracle.jdbc.OracleDriver v2
	*/
	public String jdbcDriver = "";

	/**
	* jdbcConnURL：数据库连接路径，如： jdbc:oracle:thin:@ip:port:实例名
	*/
	public String jdbcConnURL = "";

	/**
	* jdbcUserName：数据库用户名
	*/
	public String jdbcUserName = "";

	/**
	* jdbcPassWord：数据库密码
	*/
	public String jdbcPassWord = "";

	/**
	* initialSize：连接池初始连接数
	* <br>默认为1
	*/
	public int initialSize = 1;

	/**
	 * 连接池最小空闲连接数,默认为3
	 */
	public int minIdle = 3;
	
	/**
	* maxActive：连接池最大连接数
	* <br>默认为100
	*/
	public int maxActive = 100;

	/**
	* maxWait：获取连接的最大等待时间
	* <br> 默认为10000
	*/
	public int maxWait = 10000;

	/**
	* 连接最小空闲保持时间，单位：毫秒
	* <br>默认为600000
	*/
	public int minEvictableIdleTimeMillis = 600000;
}
