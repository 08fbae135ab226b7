/*
 * Holds, in one static list shared across the process, the LoginInfo entries recording which
 * client app asked for a login or for the user-manager window, with its callback, style, server
 * and state. insert, modifyLoginState and unInit change the list; most readers scan it from the
 * front and answer from the first entry that fits, falling back to an empty string, null or false.
 * The list starts out null and goes back to null after unInit, so the readers test for null before
 * scanning. getLoginInfoList hands out the live list, which callers change in place.
 */
package com.zenlalio.android.netusermgr.service;

import com.zenlalio.android.netusermgr.beans.LoginInfo;
import com.zenlalio.android.netusermgr.beans.LoginRequestBean;
import com.zenlalio.android.netusermgr.common.LogEx;
import com.zenlalio.android.netusermgr.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TransferLoginState
{
	final private static String LOG_FILE_NAME = "TransferLoginState";

	/**
	 * List<LoginInfo> mStateList = {appServiceID, appCallback, loginState...}
	 */
	private static List<LoginInfo> mStateList = null;

	/**
	 * Empties an existing list, or creates a new one, before adding. After a call the list holds
	 * just loginInfo, or nothing when loginInfo is null. Because the list is live, entries that
	 * other code read earlier through getLoginInfoList disappear from it as well.
	 */
	public static void insert(LoginInfo loginInfo)
	{
		if (mStateList == null)
		{
			mStateList = new ArrayList<LoginInfo>();
		}
		else
		{
			mStateList.clear();
		}

		int size = mStateList.size();

		if (loginInfo != null)
		{
			for (int i = 0; i < size; i++)
			{
				// 判断是否出现相同应用名
				String appServiceID = mStateList.get(i).getmAppServiceID();
				if (StringUtils.stringIsEqual(appServiceID, loginInfo.getmAppServiceID()))
				{
					return;
				}

				// 判断是否出现相同的打开窗口Style
				if (mStateList.get(i).getmWndStyle() == loginInfo.getmWndStyle())
				{
					return;
				}
			}

			// 添加登录数据
			mStateList.add(loginInfo);
		}
	}

	/**
	 * Stamps the same state on every stored entry. With no list it first creates an empty one, so
	 * getLoginInfoList then returns an empty list rather than null.
	 */
	public static void modifyLoginState(byte appLoginState)
	{
		if (mStateList == null)
		{
			mStateList = new ArrayList<LoginInfo>();
		}

		int size = mStateList.size();

		for (int i = 0; i < size; i++)
		{
			mStateList.get(i).setState(appLoginState);
		}
	}

	/**
	 * Returns the field itself, not a copy, or null before init or after unInit; UserMgrService
	 * removes entries from it directly.
	 */
	public static List<LoginInfo> getLoginInfoList()
	{
		return mStateList;
	}

	public static void unInit()
	{
		int lineNum = Thread.currentThread().getStackTrace()[2].getLineNumber();
		LogEx.i(LOG_FILE_NAME, lineNum, "unInit");

		if (mStateList != null)
		{
			mStateList.clear();
			mStateList = null;
		}
	}

	/**
	 * True as soon as any entry has a non-zero window style; false for a null or empty list.
	 */
	public static boolean getLoginKeepAlive()
	{
		if (mStateList != null)
		{
			int size = mStateList.size();

			for (int i = 0; i < size; i++)
			{
				if (mStateList.get(i).getmWndStyle() != 0)
				{
					return true;
				}
			}

			return false;
		}

		return false;
	}

	/**
	 * True when any entry was stored with TYPE_AUTHENTIC or TYPE_AUTHENTIC_LOGINED style; false
	 * for a null or empty list.
	 */
	public static boolean getAuthenticState()
	{
		if (mStateList != null)
		{
			int size = mStateList.size();

			for (int i = 0; i < size; i++)
			{
				if (mStateList.get(i).getmStyle() == LoginRequestBean.LoginStyle.TYPE_AUTHENTIC
						|| mStateList.get(i).getmStyle() == LoginRequestBean.LoginStyle.TYPE_AUTHENTIC_LOGINED)
				{
					return true;
				}
			}

			return false;
		}

		return false;
	}

	/**
	 * Looks only at the first entry and returns true when its service ID or its window style
	 * differs from the given pair. Example: with a first entry of ("A", 0), the arguments ("B", 0)
	 * give true and ("A", 0) give false; a null or empty list gives false.
	 */
	public static boolean isDeletePreexitApp(String serviceID, int wndStyle)
	{
		if (mStateList == null)
		{
			return false;
		}
		else if (mStateList.size() == 0)
		{
			return false;
		}
		else
		{
			return !StringUtils.stringIsEqual(serviceID, mStateList.get(0).getmAppServiceID())
					|| wndStyle != mStateList.get(0).getmWndStyle();
		}
	}

	/**
	 * Builds "address:port" from the first entry whose address passes the stringIsNull test, so an
	 * address of host and a port of 8080 give "host:8080". Returns an empty string when no entry
	 * qualifies, and logs only when the list itself is null.
	 */
	public static String getServerHost()
	{
		int lineNum = Thread.currentThread().getStackTrace()[2].getLineNumber();

		if (mStateList != null)
		{
			int size = mStateList.size();

			for (int i = 0; i < size; i++)
			{
				LoginInfo tmpState = mStateList.get(i);

				if (!StringUtils.stringIsNull(tmpState.getmServerAddr()))
				{
					return tmpState.getmServerAddr() + ":" +tmpState.getmServerPort();
				}
			}

			return "";
		}
		else
		{
			LogEx.i(LOG_FILE_NAME, lineNum, "getServerHost mStateList == null");
			return "";
		}
	}

	/**
	 * Returns the first software version that passes the stringIsNull test, or else an empty
	 * string.
	 */
	public static String getAppSoftVer()
	{
		if (mStateList != null)
		{
			int size = mStateList.size();

			for (int i = 0; i < size; i++)
			{
				LoginInfo tmpState = mStateList.get(i);

				if (!StringUtils.stringIsNull(tmpState.getAppSoftwareVersion()))
				{
					return tmpState.getAppSoftwareVersion();
				}
			}

			return "";
		}
		else
		{
			return "";
		}
	}

	/**
	 * Returns the callback of the first entry that has one, or null.
	 */
	public static INetUserMgrCallback getCallback()
	{
		if (mStateList != null)
		{
			int size = mStateList.size();

			for (int i = 0; i < size; i++)
			{
				if (mStateList.get(i).getCallback() != null)
				{
					return mStateList.get(i).getCallback();
				}
			}

			return null;
		}
		else
		{
			return null;
		}
	}

	/**
	 * The two fallbacks differ: "0000" when a list exists but no entry has a usable ID, and an
	 * empty string when the list is null.
	 */
	public static String getLoginServiceID()
	{
		if (mStateList != null)
		{
			int size = mStateList.size();

			for (int i = 0; i < size; i++)
			{
				String appServiceID = mStateList.get(i).getmAppServiceID();

				if (!StringUtils.stringIsNull(appServiceID))
				{
					return appServiceID;
				}
			}

			return "0000";
		}
		else
		{
			return "";
		}
	}

	/**
	 * Writes one CRLF-terminated line per entry with its index, service ID, window style, login
	 * style and state, for the log. An empty or null list gives an empty string.
	 */
	public static String getLoginInfoString()
	{
		if (mStateList != null)
		{
			StringBuffer infoBuf = new StringBuffer();
			int size = mStateList.size();

			for (int i = 0; i < size; i++)
			{
				LoginInfo tmpState = mStateList.get(i);

				infoBuf.append("data num:" + i);
				infoBuf.append("  ServiceID:").append(tmpState.getmAppServiceID());
				infoBuf.append("  WndStyle:").append(tmpState.getmWndStyle());
				infoBuf.append("  loginStyle:").append(tmpState.getmStyle());
				infoBuf.append("  State:").append(tmpState.getState()).append("\r\n");
			}

			return infoBuf.toString();
		}
		else
		{
			return "";
		}
	}
}
