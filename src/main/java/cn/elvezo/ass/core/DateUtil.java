/*
 * Static helpers that hand out numeric keys from the clock, and that format, parse and compare
 * dates. Each key generator keeps its last value in a static field and is synchronized, so
 * concurrent callers in one JVM never see the same step twice. Every formatting or parsing helper
 * builds a new SimpleDateFormat per call, so no formatter state is shared between threads. Day
 * arithmetic uses the default time zone and calendar.
 */
package cn.elvezo.ass.core;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DateUtil {
	/**
	 * Parses one sample date and prints it as a Timestamp.
	 */
	public static void main(String[] args)throws Exception 
	{    
		Timestamp time1 =  parseToTimestamp("2012-12-12", "yyyy-MM-dd");
		System.out.print(time1.toString());
	}

	/**
	 * Seeded once at class load, and later raised only by adding 1. For example, 1,700,000,000,000
	 * ms becomes 170,000,000,000,000.
	 */
	private static long keyID = System.currentTimeMillis() * 100;//当前毫秒时间戳*100

	/**
	 * Each call returns the previous value plus 1, under the class lock.
	 */
	public synchronized static long getKeyID() {
		keyID = keyID + 1;
		return keyID;
	}

	/**
	 * Last id issued for each key name; entries are never removed.
	 */
	private static HashMap<String, Long> keyIDMap = new HashMap<String, Long>();

	/**
	 * The first call for a name seeds that name's counter from the clock the same way as keyID,
	 * then adds 1. Each name then counts on its own, and HashMap also accepts a null name as a
	 * counter.
	 */
	public synchronized static long getKeyID(String keyName) {
		Long id = keyIDMap.get(keyName);
		if (id == null) {
			keyIDMap.put(keyName, System.currentTimeMillis() * 100);
			id = keyIDMap.get(keyName);
		}
		id = id + 1;
		keyIDMap.put(keyName, id);
		return id;
	}

	//生成19位全局ID
	private static long keyID19 = 0;
	private static long keyID19_n = 0;
	/**
	 * Repeats until the value differs from the previous one. keyID19_n counts every attempt,
	 * including the repeats.
	 */
	private synchronized static long getKey19ID() {
		long id = 0;
		do {
			// For example, 1,700,000,000,000 ms × 1,000,000 gives a 19-digit 1.7×10^18, and the
			// low six digits of nanoTime are then added.
			id = System.currentTimeMillis() * 1000000 + System.nanoTime() % 1000000;
			keyID19_n = keyID19_n + 1;
		} while (id == keyID19);
		keyID19 = id;
		return id;
	}
	/**
	 * Pattern strings for callers that pass them to getCurrentTimeByFormat or the parse methods.
	 */
	public static String format_yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
	public static String format_yyyy_MM_dd = "yyyy-MM-dd";
	public static String format_yyyyMMdd = "yyyyMMdd";
	public static String format_yyyy_MM = "yyyy-MM";
	public static String format_yyyyMM = "yyyyMM";
	public static String format_HH_mm_ss = "HH:mm:ss";
	public static String format_yyyyMMddHHmmss = "yyyyMMddHHmmss";
	private static long keyID_timeMillis = 0;
	/**
	 * Spins until the millisecond clock changes. That gives at most one id per millisecond, always
	 * different from the last one returned.
	 */
	public synchronized static long getKeyID_timeMillis() {
		long id = 0;
		do {
			id = System.currentTimeMillis();
		} while (id == keyID_timeMillis);
		keyID_timeMillis = id;
		return id;
	}
	private static long keyID_nanoTime = 0;
	/**
	 * Same spin as above on nanoTime, whose values only mean something compared with other
	 * nanoTime readings.
	 */
	public synchronized static long getKeyID_nanoTime() {
		long id = 0;
		do {
			id = System.nanoTime();	//System.nanoTime()返回纳秒级
		} while (id == keyID_nanoTime);
		keyID_nanoTime = id;
		return id;
	}

	/**
	 * 返回当前时间戳
	 *
	 */
	public static Timestamp getTimestamp() {
		return new Timestamp(new Date().getTime());
	}

	/**
	 * 返回当前时间
	 *
	 * @return 日期
	 */
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * 返回当前时间
	 *
	 * @return 时间
	 */
	public static String getTime() {
		return new SimpleDateFormat("HH:mm:ss").format(new Date());
	}


	/**
	 * 返回当前时间
	 *
	 * @return 时间
	 */
	public static String getDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 返回当前时间
	 *
	 * @return 时间
	 */
	public static String getFormat_yyyyMMddHHmmss() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * 返回当前时间
	 *
	 * @return 时间
	 */
	public static String getFormat_yyyyMMdd() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}


	/**
	 * 返回当前时间
	 *
	 * @return 时间
	 */
	public static String getFormat_yyyyMM() {
		return new SimpleDateFormat("yyyyMM").format(new Date());
	}

	/**
	 * 返回当前时间
	 *
	 * @return 时间
	 */
	public static String getCurrentTimeByFormat(String format) {
		// An invalid pattern makes the SimpleDateFormat constructor throw
		// IllegalArgumentException.
		return new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * 返回当前时间
	 *
	 * @return 时间
	 */
	public static String getFormat_HHmmss() {
		return new SimpleDateFormat("HHmmss").format(new Date());
	}

	/**
	 * 返回指定时间的日期
	 *
	 * @return 日期
	 */
	public static String getDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * @return 时间
	 */
	public static String getTime(Date date) {
		return new SimpleDateFormat("HH:mm:ss").format(date);
	}

	/**
	 * 返回指定时间的日期时间
	 *
	 * @return 时间
	 */
	public static String getDateTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/**
	 * 返回指定毫秒数的日期
	 *
	 * @return 日期
	 */
	public static String getDate(long millseconds) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millseconds));
	}

	/**
	 * 返回指定毫秒数的日期时间
	 *
	 * @return 时间
	 */
	public static String getDateTime(long millseconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(
				millseconds));
	}

	/**
	 * 返回指定毫秒数的时间
	 *
	 * @return 时间
	 */
	public static String getTime(long millseconds) {
		return new SimpleDateFormat("HH:mm:ss").format(new Date(millseconds));
	}

	/**
	 * 返回指定时间戳的日期
	 *
	 * @return 日期
	 */
	public static String getDate(Timestamp timestamp) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp
				.getTime()));
	}

	public static String getDateTime(Timestamp timestamp) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(
				timestamp.getTime()));
	}

	public static String getTime(Timestamp timestamp) {
		return new SimpleDateFormat("HH:mm:ss").format(new Date(timestamp
				.getTime()));
	}


	/**
	 * 将日期字符串按指定格式解析后再按同一格式重新格式化
	 *
	 * @param datatime
	 * @param format
	 * @return 按指定格式重新格式化的日期字符串
	 */
	public static String parseToString(String datatime, String format) throws Exception{
		String str_date1 = null;
		// SimpleDateFormat is lenient by default, so an out-of-range input comes out normalized.
		// For example, "2012-13-01" with yyyy-MM-dd becomes "2013-01-01".
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			Date date1 = formatter.parse(datatime);
			str_date1 = formatter.format(date1);
		} catch (Exception ex) {
			throw ex;
		}
		return str_date1;
	}


	/**
	 * 返回指定的日期对象
	 *
	 * @param datatime
	 * @param format
	 * @return 指定的日期对象
	 */
	public static Date parseToDate(String datatime, String format)
			throws Exception {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		// Throws ParseException if the start of the text does not match the pattern.
		return formatter.parse(datatime);
	}

	/**
	 * 返回指定的时间戳
	 *
	 * @param datatime
	 * @param format
	 * @return 返回指定的时间戳
	 */
	public static Timestamp parseToTimestamp(String datatime, String format)
			throws Exception {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Date date1 = formatter.parse(datatime);
		return new Timestamp(date1.getTime());
	}

	/**
	 * 返回时间戳
	 *
	 * @param millseconds
	 * @return 返回时间戳
	 */
	public static Timestamp parseToTimestamp(long millseconds) {
		Timestamp time1 = new Timestamp(millseconds);
		// Sets the same millisecond value the constructor already stored.
		time1.setTime(millseconds);
		return time1;
	}

	/**
	 * 返回两个日期相隔天数
	 *
	 * @param dateFrom
	 * @param dateEnd
	 */
	public static String getDaysBetweenTwoDates(String dateFrom, String dateEnd)
			throws Exception {
		// Both strings must be in yyyy-MM-dd form; each is read as local midnight.
		Date dtFrom = parseToDate(dateFrom, "yyyy-MM-dd");
		Date dtEnd = parseToDate(dateEnd, "yyyy-MM-dd");
		return getDaysBetweenTwoDates(dtFrom, dtEnd);
	}

	/**
	 * 返回两个日期相隔天数
	 *
	 * @param dateFrom
	 * @param dateEnd
	 */
	public static String getDaysBetweenTwoDates(Date dateFrom, Date dateEnd) {
		long begin = dateFrom.getTime(); // 得到日期的毫秒数，
		long end = dateEnd.getTime();
		long inter = (end - begin);// 得到两个日期之间的差（毫秒）
		// The absolute difference is taken, so the order of the two dates does not change the
		// result.
		if (inter < 0) {
			inter = inter * -1;
		}
		long dateMillSec = 1000 * 60 * 60 * 24;// 一天的毫秒数
		long dateCnt = inter / dateMillSec;
		long remainder = inter % (dateMillSec);
		// A partial day rounds up. For example, 30 hours is 1 day with 6 hours left over, giving
		// "2". A 25-hour span across a daylight-saving change also gives 2.
		if (remainder != 0) {
			dateCnt = dateCnt + 1;
		}
		return String.valueOf(dateCnt);
	}

	/**
	 * 判断月天数
	 *
	 * @param year
	 * @param month
	 * @return int
	 */
	public int getLastDate(int year, int month) {
		// Follows the Gregorian leap rule: 2000 gives 29 and 1900 gives 28. Any month not listed,
		// including out-of-range values such as 0 or 13, gets 30.
		int lastDate;
		if (month == 2) {
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				lastDate = 29;
			} else {
				lastDate = 28;
			}
		} else if (month == 1 || month == 3 || month == 5 || month == 7
				|| month == 8 || month == 10 || month == 12) {
			lastDate = 31;
		} else {
			lastDate = 30;
		}
		return lastDate;
	}

	/**
	 * 取得前多少秒的日期
	 *
	 * @param second
	 * @return Date
	 */
	public static Date getDateBeforeSecond(int second) {
		// The argument is added, so a negative value gives an earlier time. For example, -30 is
		// thirty seconds ago.
		Calendar beforeTime = Calendar.getInstance();
		// 计算天数用类似的方法，算出前几天或后几天
		beforeTime.add(Calendar.SECOND, second);
		return beforeTime.getTime();
	}

	/**
	 * 取得前多少天的日期
	 *
	 * @param day
	 * @return Date
	 */
	public static Date getDateBeforeDay(int day) {
		// Adds calendar days and keeps the current time of day; pass a negative value to get past
		// dates.
		Calendar beforeTime = Calendar.getInstance();
		// 计算天数用类似的方法，算出前几天或后几天
		beforeTime.add(Calendar.DAY_OF_MONTH, day);
		return beforeTime.getTime();
	}


}
