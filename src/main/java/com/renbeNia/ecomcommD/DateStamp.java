package com.renbeNia.ecomcommD;

import java.util.Calendar;
import java.util.Date;

/**
 * DateStamp used to print the date in a compressed compact string format.
 */
public class DateStamp {

	/**
	 * Uses the default time zone and locale calendar; e.g. 5 March 2024 at 09:07 gives
	 * "20240305-0907".
	 */
	public static String formatTimestamp(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		// format as yyyyMMdd-HHmm
		StringBuffer start = new StringBuffer();
		// The year is not padded, so years below 1000 give shorter strings.
		start.append(cal.get(Calendar.YEAR));
		int month = cal.get(Calendar.MONTH) + 1;
		if (month < 10) {
			start.append('0');
		}
		start.append(month);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		if (day < 10) {
			start.append('0');
		}
		start.append(day);
		start.append('-');
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		if (hour < 10) {
			start.append('0');
		}
		start.append(hour);
		int minute = cal.get(Calendar.MINUTE);
		if (minute < 10) {
			start.append('0');
		}
		start.append(minute);
		return start.toString();
	}//formatTimestamp
}//DateStamp
