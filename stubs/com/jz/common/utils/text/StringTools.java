// Stands in for the maker's utility library (com.jz.common.utils), which cannot be had: only the members this project calls.
package com.jz.common.utils.text;

public class StringTools {

	public static boolean isEmpty(String value) {
		return null == value || value.isEmpty();
	}

	public static boolean isEmptyAndBlank(String value) {
		return isEmpty(value) || value.trim().isEmpty();
	}

	public static boolean isAnyEmpty(String... values) {
		for (String value : values) {
			if (isEmpty(value)) {
				return true;
			}
		}
		return false;
	}
}
