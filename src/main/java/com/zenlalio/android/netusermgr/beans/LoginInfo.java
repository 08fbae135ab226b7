/*
 * Mutable record for one waiting login request, holding the caller's callback, the request's
 * settings and state flags. LoginActivity reads its window style and auto-login flag to decide on
 * automatic login, and its style and service ID to build authentication pairs.
 */
package com.zenlalio.android.netusermgr.beans;

import com.zenlalio.android.netusermgr.service.INetUserMgrCallback;

/**
 * One app's login request (or keep-alive entry) waiting in TransferLoginState.
 */
public class LoginInfo
{
	private INetUserMgrCallback mCallback;
	private String mAppServiceID;
	private byte mState;
	/**
	 * TYPE_AUTHENTIC and TYPE_AUTHENTIC_LOGINED entries get a service/user pair in a successful
	 * login broadcast.
	 */
	private LoginRequestBean.LoginStyle mStyle;
	private String mAppSoftwareVersion;
	private String mServerAddr;
	private int mServerPort;
	/**
	 * Any nonzero value, together with mAutoLogin, makes LoginActivity log in with stored
	 * credentials when it starts.
	 */
	private int mWndStyle;
	private boolean mAutoLogin;

	public INetUserMgrCallback getCallback()
	{
		return mCallback;
	}

	public void setCallback(INetUserMgrCallback callback)
	{
		mCallback = callback;
	}

	public String getmAppServiceID()
	{
		return mAppServiceID;
	}

	public void setmAppServiceID(String appServiceID)
	{
		mAppServiceID = appServiceID;
	}

	public byte getState()
	{
		return mState;
	}

	public void setState(byte state)
	{
		mState = state;
	}

	public LoginRequestBean.LoginStyle getmStyle()
	{
		return mStyle;
	}

	public void setmStyle(LoginRequestBean.LoginStyle style)
	{
		mStyle = style;
	}

	public String getAppSoftwareVersion()
	{
		return mAppSoftwareVersion;
	}

	public void setAppSoftwareVersion(String appSoftwareVersion)
	{
		mAppSoftwareVersion = appSoftwareVersion;
	}

	public String getmServerAddr()
	{
		return mServerAddr;
	}

	public void setmServerAddr(String serverAddr)
	{
		mServerAddr = serverAddr;
	}

	public int getmServerPort()
	{
		return mServerPort;
	}

	public void setmServerPort(int serverPort)
	{
		mServerPort = serverPort;
	}

	public int getmWndStyle()
	{
		return mWndStyle;
	}

	public void setmWndStyle(int wndStyle)
	{
		mWndStyle = wndStyle;
	}

	public boolean ismAutoLogin()
	{
		return mAutoLogin;
	}

	public void setmAutoLogin(boolean autoLogin)
	{
		mAutoLogin = autoLogin;
	}
}
