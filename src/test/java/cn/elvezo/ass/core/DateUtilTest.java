/*
 * Tests DateUtil through what it returns or prints: the output of main, whole-day differences,
 * lenient date parsing, and a counter kept per name.
 */
package cn.elvezo.ass.core;

import static org.junit.Assert.assertEquals;

import cn.elvezo.ass.StdOut;

import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void mainPrintsTheParsedTimestamp() throws Exception {
		// The captured output must equal this text exactly, so main may print nothing else, not
		// even a line break.
		assertEquals("2012-12-12 00:00:00.0", StdOut.capture(() -> DateUtil.main(new String[0])));
	}

	@Test
	public void daysBetweenRoundUpAndIgnoreOrder() throws Exception {
		Date from = new Date(0);
		// 36 hours after the epoch is 1.5 days, and "2" is expected, so a part day counts as a
		// whole day and the order of the two dates does not matter.
		Date end = new Date(36 * 3600 * 1000L);
		assertEquals("2", DateUtil.getDaysBetweenTwoDates(from, end));
		assertEquals("2", DateUtil.getDaysBetweenTwoDates(end, from));
		// The later date is given first; March 4 and March 1 are 3 days apart.
		assertEquals("3", DateUtil.getDaysBetweenTwoDates("2012-03-04", "2012-03-01"));
	}

	@Test
	public void parseToStringNormalisesALenientDate() throws Exception {
		// 2012 is a leap year, so February has 29 days and February 30 rolls forward one day to
		// March 1.
		assertEquals("2012-03-01", DateUtil.parseToString("2012-02-30", DateUtil.format_yyyy_MM_dd));
	}

	@Test
	public void keyIdCountsUpPerName() {
		// The names start with the test class name so counters used by other tests do not mix with
		// these, and the call for "b" must not move the count for "a".
		long first = DateUtil.getKeyID("DateUtilTest.a");
		DateUtil.getKeyID("DateUtilTest.b");
		assertEquals(first + 1, DateUtil.getKeyID("DateUtilTest.a"));
	}
}
