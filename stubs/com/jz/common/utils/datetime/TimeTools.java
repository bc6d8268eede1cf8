// Stands in for the maker's utility library (com.jz.common.utils), which cannot be had: only the members this project calls.
package com.jz.common.utils.datetime;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public class TimeTools {

	public static String getDateTime(long millis, String pattern) {
		return DateTimeFormatter.ofPattern(pattern).withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(millis));
	}
}
