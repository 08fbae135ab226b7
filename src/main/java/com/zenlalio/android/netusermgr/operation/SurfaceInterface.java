/*
 * Stores the user record in the shared settings file by reflecting over NetUserMgrInfoBean's
 * fields, and talks to the login server with plain HTTP GETs whose first response line is the
 * answer. Login maps that line to 0 or 2. The two info requests broadcast the raw line with
 * LoginResult 4. Every request goes to TransferLoginState's host, or to the stored default address
 * and port when that host is empty.
 */
package com.zenlalio.android.netusermgr.operation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.zenlalio.android.netusermgr.beans.NetUserMgrInfoBean;
import com.zenlalio.android.netusermgr.common.CommonFunction;
import com.zenlalio.android.netusermgr.common.LogEx;
import com.zenlalio.android.netusermgr.common.StringUtils;
import com.zenlalio.android.netusermgr.service.TransferLoginState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The user's info, kept in the settings file, and the requests to the login server.
 */
public class SurfaceInterface
{
	final private static String LOG_FILE_NAME = "SurfaceInterface";

	// 每个字段以其名称为键保存
	public static NetUserMgrInfoBean readUserInfo(Context context)
	{
		SharedPreferences preferences = CommonFunction.getPreferences(context);
		NetUserMgrInfoBean info = new NetUserMgrInfoBean();

		try
		{
			// Each declared field maps to a key equal to its name; int fields default to 0, and
			// all others are treated as String and default to an empty string.
			for (Field field : NetUserMgrInfoBean.class.getDeclaredFields())
			{
				field.setAccessible(true);

				if (field.getType() == int.class)
				{
					field.setInt(info, preferences.getInt(field.getName(), 0));
				}
				else
				{
					field.set(info, preferences.getString(field.getName(), ""));
				}
			}
		}
		catch (IllegalAccessException e)
		{
			// Wraps access failures in an unchecked exception, so callers never get a partly
			// filled record.
			throw new IllegalStateException(e);
		}

		return info;
	}

	public static void modifyUserInfo(Context context, NetUserMgrInfoBean info)
	{
		SharedPreferences.Editor editor = CommonFunction.getPreferences(context).edit();

		try
		{
			for (Field field : NetUserMgrInfoBean.class.getDeclaredFields())
			{
				field.setAccessible(true);

				if (field.getType() == int.class)
				{
					editor.putInt(field.getName(), field.getInt(info));
				}
				else
				{
					// Every field is written, so saving a fresh bean with only the user ID set
					// also overwrites the other stored fields and sets mSex to 0.
					editor.putString(field.getName(), (String) field.get(info));
				}
			}
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}

		// commit writes synchronously, so a readUserInfo right after sees the new values.
		editor.commit();
	}

	// XY服务器的新协议
	public static void sendGetPrivateInfoRequest(Context context, String userID)
	{
		broadcastPersonalInfo(context, sendRequest(context, "/getprivatemsg?userid=" + Uri.encode(userID)));
	}

	// 原有协议
	public static void sendByGetInfoRequestEx(Context context, String userID)
	{
		broadcastPersonalInfo(context, sendRequest(context, "/getinfo?userid=" + Uri.encode(userID)));
	}

	// 返回 0：登录成功；2：登录失败（含服务器无法连接）
	public static int sendLoginRequest(Context context, String userID, String password)
	{
		// Every parameter is URL-encoded, so IDs or passwords containing '&' or spaces don't split
		// the query.
		String resp = sendRequest(context, "/login?userid=" + Uri.encode(userID) + "&password=" + Uri.encode(password)
				+ "&serviceid=" + Uri.encode(TransferLoginState.getLoginServiceID())
				+ "&version=" + Uri.encode(TransferLoginState.getAppSoftVer()));

		// Only a first line of exactly "0" counts as success; any other line, or null from a
		// failed request, returns 2.
		return StringUtils.stringIsEqual(resp, "0") ? 0 : 2;
	}

	private static void broadcastPersonalInfo(Context context, String personalInfo)
	{
		Intent intent = new Intent("com.zenlalio.android.netusermgr");
		// 4 marks a personal-info broadcast on the same action as login results; the payload is
		// null when the request failed.
		intent.putExtra("LoginResult", 4);
		intent.putExtra("PersonalInfo", personalInfo);
		context.sendBroadcast(intent);
	}

	// 请求失败时返回null
	private static String sendRequest(Context context, String path)
	{
		String host = TransferLoginState.getServerHost();

		if (StringUtils.stringIsNull(host))
		{
			host = CommonFunction.getDefaultLoginServerAddr(context) + ":"
					+ CommonFunction.getDefaultLoginServerPort(context);
		}

		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host + path).openConnection();

			try
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				// Only the first line is returned; an empty body gives null, the same as a
				// failure.
				return reader.readLine();
			}
			finally
			{
				connection.disconnect();
			}
		}
		catch (IOException e)
		{
			// Frame 2 is usually the caller of this method, since frames 0 and 1 are getStackTrace
			// and sendRequest.
			int lineNum = Thread.currentThread().getStackTrace()[2].getLineNumber();
			LogEx.e(LOG_FILE_NAME, lineNum, "request failed: " + e.getClass().getName());
			return null;
		}
	}
}
