/*
 * Immutable pair of an app service ID and a user ID, passed as a Parcelable inside the login
 * result broadcast.
 */
package com.zenlalio.android.netusermgr.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The service and the user that a login authenticated.
 */
public class AuthenticRespondBean implements Parcelable
{
	private final String mAppServiceID;
	private final String mUserID;

	public static final Parcelable.Creator<AuthenticRespondBean> CREATOR = new Parcelable.Creator<AuthenticRespondBean>()
	{
		@Override
		public AuthenticRespondBean createFromParcel(Parcel source)
		{
			// Reads in the order writeToParcel writes, service ID then user ID; Java evaluates the
			// two arguments left to right, which keeps that order.
			return new AuthenticRespondBean(source.readString(), source.readString());
		}

		@Override
		public AuthenticRespondBean[] newArray(int size)
		{
			return new AuthenticRespondBean[size];
		}
	};

	public AuthenticRespondBean(String appServiceID, String userID)
	{
		mAppServiceID = appServiceID;
		mUserID = userID;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(mAppServiceID);
		dest.writeString(mUserID);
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

	public String getmUserID()
	{
		return mUserID;
	}
}
