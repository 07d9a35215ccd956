/*
 * Holds one shared, mutable static setting, which stays null until some code assigns it.
 */
package cn.elvezo.ass.udm;

public class DbresConfig {
    /**
     * 列名中文显示的宽度
     */
    public static String grid_column_zhname_showlen;

}
