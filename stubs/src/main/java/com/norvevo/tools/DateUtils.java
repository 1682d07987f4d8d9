/* Stand-in for the platform's DateUtils: a date text in a given format to epoch milliseconds. */
package com.norvevo.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtils {

	public enum FmtStr {
		yyyyMMdd_HHmmss("yyyy-MM-dd HH:mm:ss");

		private final String pattern;

		FmtStr(String pattern) {
			this.pattern = pattern;
		}
	}

	public static long strToLong(String str, FmtStr fmt) {
		try {
			return new SimpleDateFormat(fmt.pattern).parse(str).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(str, e);
		}
	}
}
