/* Stand-in for the platform's StrUtil: the rules of Validator, and doNull for a fallback text. */
package com.norvevo.tools;

import com.norvevo.database.constant.Validator;

public class StrUtil extends Validator {

	public static String doNull(String str, String defaultStr) {
		return getDefaultStr(str, defaultStr);
	}
}
