/*
 * Reads and writes the user manager's settings in a private SharedPreferences file named
 * NetUserMgr, with fixed defaults when a key is absent. The server address and port getters fall
 * back to a local address and port 8090. The login flag is written with commit, so it is on disk
 * when the call returns.
 */
package com.zenlalio.android.netusermgr.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlalio.android.netusermgr.R;

/**
 * The settings and state of the user manager, in one SharedPreferences file.
 */
public class CommonFunction
{
	/**
	 * The public keys are the ones other code writes directly, such as the test setting the ports
	 * and the XY flag.
	 */
	public static final String CONNECT_XY_SERVER = "Connect_XY_Server";
	public static final String LOGIN_SERVER_PORT = "Login_Server_Port";
	public static final String AUTHENTICATE_SERVER_PORT = "Authenticate_Server_Port";
	private static final String USER_LOGIN_STATE = "User_Login_State";
	private static final String DEFAULT_SERVER_ADDR = "127.0.0.1";
	private static final int DEFAULT_SERVER_PORT = 8090;

	public static SharedPreferences getPreferences(Context context)
	{
		return context.getSharedPreferences("NetUserMgr", Context.MODE_PRIVATE);
	}

	public static boolean getUserLoginState(Context context)
	{
		return getPreferences(context).getBoolean(USER_LOGIN_STATE, false);
	}

	public static void setUserLoginState(Context context, boolean loginState)
	{
		getPreferences(context).edit().putBoolean(USER_LOGIN_STATE, loginState).commit();
	}

	public static boolean isConnectXYServer(Context context)
	{
		return getPreferences(context).getBoolean(CONNECT_XY_SERVER, false);
	}

	/**
	 * Address keys are inline literals, unlike the port keys, so other code must use the same
	 * strings to override them.
	 */
	public static String getDefaultLoginServerAddr(Context context)
	{
		return getPreferences(context).getString("Login_Server_Addr", DEFAULT_SERVER_ADDR);
	}

	public static int getDefaultLoginServerPort(Context context)
	{
		return getPreferences(context).getInt(LOGIN_SERVER_PORT, DEFAULT_SERVER_PORT);
	}

	public static String getDefaultAuthenticateServerAddr(Context context)
	{
		return getPreferences(context).getString("Authenticate_Server_Addr", DEFAULT_SERVER_ADDR);
	}

	public static int getDefaultAuthenticateServerPort(Context context)
	{
		return getPreferences(context).getInt(AUTHENTICATE_SERVER_PORT, DEFAULT_SERVER_PORT);
	}

	public static String getHeadPicName(Context context, int index)
	{
		// index must lie within the head_pic_names array, or the array access throws.
		return context.getResources().getStringArray(R.array.head_pic_names)[index];
	}
}
