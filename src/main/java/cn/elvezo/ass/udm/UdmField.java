package cn.elvezo.ass.udm;

/**
 * 表字段定义
 *
 */
public class UdmField {

    /**
     * 表名称
     */
    private String table_name ;

    /**
     * 字段名称
     */
    private String column_name ;

    /**
     * 字段类型(不含长度)，比如：
     * VARCHAR2
     * NUMBER
     * TIMESTAMP
     */
    private String data_type ;

    /**
     * 字段长度（字节），比如：
     * 22
     * 200
     */
    private int data_length ;

    /**
     * 数值型字段精度（总位数）
     */
    private int data_precision ;

    /**
     * 数值型字段小数位数
     */
    private int data_scale ;

    /**
     * 字段注释
     */
    private String column_comments ;
}
