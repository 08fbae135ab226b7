/*
 * Reuses LoginActivity's screen and background login but overrides the reporting step, so the
 * result code goes to one static callback instead of a broadcast, and the user ID is not used.
 */
package com.zenlalio.android.netusermgr.activity;

import android.os.RemoteException;

import com.zenlalio.android.netusermgr.common.LogEx;
import com.zenlalio.android.netusermgr.service.IGPSLoginCallback;

// gpsLogin的登录界面：结果只交给IGPSLoginCallback
public class GPSLoginActivity extends LoginActivity
{
	final private static String LOG_FILE_NAME = "GPSLoginActivity";
	/**
	 * Static and shared by all instances; set it before the login finishes, since null drops the
	 * result.
	 */
	private static IGPSLoginCallback mGpsLoginCallback = null;

	public static void setGpsLoginCallback(IGPSLoginCallback callback)
	{
		mGpsLoginCallback = callback;
	}

	@Override
	protected void reportLoginResult(int loginResult, String userID)
	{
		if (mGpsLoginCallback != null)
		{
			try
			{
				mGpsLoginCallback.actionGPSLoginResult(loginResult);
			}
			catch (RemoteException e)
			{
				int lineNum = Thread.currentThread().getStackTrace()[2].getLineNumber();
				LogEx.e(LOG_FILE_NAME, lineNum, "RemoteException");
			}
		}
	}
}
