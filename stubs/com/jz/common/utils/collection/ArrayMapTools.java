// Stands in for the maker's utility library (com.jz.common.utils), which cannot be had: only the members this project calls.
package com.jz.common.utils.collection;

import java.util.Collection;
import java.util.Map;

public class ArrayMapTools {

	public static boolean isEmpty(Collection<?> collection) {
		return null == collection || collection.isEmpty();
	}

	public static boolean isNotEmpty(Collection<?> collection) {
		return !isEmpty(collection);
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return null == map || map.isEmpty();
	}

	public static boolean isNotEmpty(Map<?, ?> map) {
		return !isEmpty(map);
	}

	public static boolean isEmpty(Object[] array) {
		return null == array || array.length == 0;
	}
}
