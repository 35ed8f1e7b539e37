/*
 * Checks email format with one precompiled regular expression.
 */
package com.evnevo.more.util;

import java.util.regex.Pattern;

public class CheckMobileAndEmail {

	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	// 验证邮箱格式
	public static boolean checkEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
