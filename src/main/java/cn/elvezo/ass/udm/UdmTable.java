package cn.elvezo.ass.udm;

import java.util.Date;

/**
 *  统一数据资源表
 *
 */
public class UdmTable {

    /**
     * 表名称
     */
    private String table_name ;

    /**
     * 表注释
     */
    private String table_comments ;

    /**
     * 表空间名称，比如
     *  USERS
     *  AUDIT_INFO
     *
     */
    private String tablespace_name ;

    /**
     * 行总数(表是否分析后更新)，比如 1061039
     */
    private long num_rows ;

    /**
     * 平均行长度，比如 1068
     */
    private long avg_row_len ;

    /**
     * 上次分析时间，比如 2018-08-30 23:11:44
     */
    private Date last_analyzed ;

    /**
     * 表是否为分区表（是否分区）
     */
    private boolean partitioned ;

    /**
     * 建表时间
     */
    private Date ddl_create_time ;

    /**
     * 最近修改字段类型等的时间
     */
    private Date ddl_update_time ;
}
