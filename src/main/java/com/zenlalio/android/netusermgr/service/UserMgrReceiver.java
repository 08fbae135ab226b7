/*
 * Reacts to the boot-completed broadcast by storing the user's login flag as false through
 * CommonFunction, on a separate thread. Any other action is only logged, and a null intent is
 * ignored.
 */
package com.zenlalio.android.netusermgr.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlalio.android.netusermgr.common.CommonFunction;
import com.zenlalio.android.netusermgr.common.LogEx;
import com.zenlalio.android.netusermgr.common.StringUtils;

public class UserMgrReceiver extends BroadcastReceiver
{
	final private static String LOG_FILE_NAME = "UserMgrReceiver";
	private static final String BOOT_COMPLETED_ACTION = "android.intent.action.BOOT_COMPLETED";

	@Override
	public void onReceive(final Context context, Intent intent)
	{
		if (intent != null)
		{
			int lineNum = Thread.currentThread().getStackTrace()[2].getLineNumber();
			LogEx.i(LOG_FILE_NAME, lineNum, "onReceive action:" + intent.getAction());

			if (StringUtils.stringIsEqual(intent.getAction(), BOOT_COMPLETED_ACTION))
			{
				// The write runs on its own thread, so onReceive returns without waiting for it;
				// nothing joins or tracks that thread.
				Thread thread = new Thread()
				{
					@Override
					public void run()
					{
						super.run();

						// 收到该Action代表为开机，此时应该把User_Login_State置为false
						CommonFunction.setUserLoginState(context, false);
					}
				};
				thread.start();
			}
		}
	}
}
