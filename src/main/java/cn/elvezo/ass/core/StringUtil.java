package cn.elvezo.ass.core;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * 在控制台打印当前时间及文本，格式如：[yyyy-MM-dd HH:mm:ss] SQL : ...
	 * @param text
	 * @param clazz 调用方的类
	 */
	public static void printlnTimeAndText(String text, Class clazz) {
		System.out.println("[" + DateUtil.getDateTime() + "]" + text);
	}

	/**
	 * 过滤放入SQL单引号字符串中的值，单引号变为两个单引号
	 * @param value
	 * @return
	 */
	public static String sqlFilter(String value) {
		return value.replace("'", "''");
	}
}
