/*
 * Null-tolerant string helpers: equality where two nulls match, and a check that treats null and
 * empty alike.
 */
package com.zenlalio.android.netusermgr.common;

public class StringUtils
{
	public static boolean stringIsEqual(String str1, String str2)
	{
		return (str1 == null) ? (str2 == null) : str1.equals(str2);
	}

	public static boolean stringIsNull(String str)
	{
		return (str == null) || (str.length() == 0);
	}
}
