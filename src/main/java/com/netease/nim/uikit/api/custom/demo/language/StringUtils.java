/*
 * Parses a decimal integer and yields 0 instead of throwing when the string is null or not a
 * number.
 */
package com.netease.nim.uikit.api.custom.demo.language;

public class StringUtils {

	public static int string2int(String str) {
		return string2int(str, 0);
	}

	private static int string2int(String str, int defaultValue) {
		try{
			int r = Integer.valueOf(str);
			return r;
		}catch (Exception e){}
		return defaultValue;
	}

}
