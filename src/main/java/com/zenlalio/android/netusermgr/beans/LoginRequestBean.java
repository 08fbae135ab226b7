/*
 * Parcelable request an app passes in to log in: target service, server address and port, login
 * style and app version. Fields are written and read in one fixed order, with the style carried as
 * its enum ordinal.
 */
package com.zenlalio.android.netusermgr.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginRequestBean implements Parcelable
{
	/**
	 * Constant order matters: the parcel carries ordinal(), so reordering or inserting before
	 * existing constants changes what a sender's number means to the reader.
	 */
	public enum LoginStyle
	{
		TYPE_LOGIN, TYPE_AUTHENTIC, TYPE_AUTHENTIC_LOGINED, TYPE_ALWAYS_LOGIN
	}

	private String mAppServiceID;
	private String mServerAddr;
	private int mServerPort;
	/**
	 * Defaults to TYPE_LOGIN, so a bean whose style is never set asks for a plain login.
	 */
	private LoginStyle mStyle = LoginStyle.TYPE_LOGIN;
	private String mAppSoftwareVersion;

	public static final Parcelable.Creator<LoginRequestBean> CREATOR = new Parcelable.Creator<LoginRequestBean>()
	{
		@Override
		public LoginRequestBean createFromParcel(Parcel source)
		{
			LoginRequestBean bean = new LoginRequestBean();
			bean.mAppServiceID = source.readString();
			bean.mServerAddr = source.readString();
			bean.mServerPort = source.readInt();
			// Maps the ordinal back by position, e.g. 1 gives TYPE_AUTHENTIC; a number outside
			// 0..3 throws ArrayIndexOutOfBoundsException.
			bean.mStyle = LoginStyle.values()[source.readInt()];
			bean.mAppSoftwareVersion = source.readString();
			return bean;
		}

		@Override
		public LoginRequestBean[] newArray(int size)
		{
			return new LoginRequestBean[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(mAppServiceID);
		dest.writeString(mServerAddr);
		dest.writeInt(mServerPort);
		dest.writeInt(mStyle.ordinal());
		dest.writeString(mAppSoftwareVersion);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getmAppServiceID()
	{
		return mAppServiceID;
	}

	public void setmAppServiceID(String appServiceID)
	{
		mAppServiceID = appServiceID;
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

	public LoginStyle getmStyle()
	{
		return mStyle;
	}

	public void setmStyle(LoginStyle style)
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
}
