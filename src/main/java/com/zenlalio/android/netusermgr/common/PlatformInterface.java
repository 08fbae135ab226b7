/*
 * Returns the device's Android release string as the software version.
 */
package com.zenlalio.android.netusermgr.common;

import android.os.Build;

public class PlatformInterface
{
	public static String getSoftwareVer()
	{
		return Build.VERSION.RELEASE;
	}
}
