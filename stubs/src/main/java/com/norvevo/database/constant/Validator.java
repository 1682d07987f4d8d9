/*
 * Stand-in for the platform's Validator. A text is null when it is null, blank or "null", which is
 * what String.valueOf gives for a missing value.
 */
package com.norvevo.database.constant;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

public class Validator {

	public static boolean isNull(String str) {
		return str == null || str.trim().isEmpty() || "null".equals(str.trim());
	}

	public static boolean isNotNull(String str) {
		return !isNull(str);
	}

	public static boolean isEmpty(Object obj) {
		if (obj instanceof String) {
			return isNull((String) obj);
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		return obj == null || (obj.getClass().isArray() && Array.getLength(obj) == 0);
	}

	public static String getDefaultStr(String str, String defaultStr) {
		return isNull(str) ? defaultStr : str;
	}

	public static String generate() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
