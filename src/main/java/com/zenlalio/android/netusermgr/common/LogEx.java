/*
 * Thin wrappers over android.util.Log that use the file name as tag and prefix the message with
 * the given line number.
 */
package com.zenlalio.android.netusermgr.common;

import android.util.Log;

public class LogEx
{
	public static void i(String fileName, int lineNum, String msg)
	{
		Log.i(fileName, "line " + lineNum + ": " + msg);
	}

	public static void e(String fileName, int lineNum, String msg)
	{
		Log.e(fileName, "line " + lineNum + ": " + msg);
	}
}
