/*
 * Mutable holder for the stored user record; SurfaceInterface saves and loads it by reflection,
 * with one settings key per declared field named exactly like that field. Renaming, adding or
 * removing a field therefore changes the stored keys, and only int and String fields are handled.
 */
package com.zenlalio.android.netusermgr.beans;

/**
 * The logged-in user's info, kept by SurfaceInterface. mSex: 1 male, 2 female, 0 other.
 */
public class NetUserMgrInfoBean
{
	/**
	 * LoginActivity writes this together with mPassword after a successful login, and the stored
	 * pair feeds auto-login.
	 */
	private String mUserID;
	/**
	 * Kept in the same settings file as every other field, under the key mPassword.
	 */
	private String mPassword;
	private String mName;
	private String mMobileNo;
	private String mEmail;
	private String mNickName;
	private String mBirthday;
	private String mAddress;
	private String mIdNO;
	private String mCompany;
	private String mPosition;
	private String mHobby;
	private String mAge;
	private String mCity;
	private String mOccupation;
	private String mPostCode;
	/**
	 * The only int field; readUserInfo returns 0 for it when nothing is stored, while every String
	 * field defaults to an empty string, not null.
	 */
	private int mSex;
	private String mHeadPic;
	private String mReserveText;

	public String getmUserID()
	{
		return mUserID;
	}

	public void setmUserID(String userID)
	{
		mUserID = userID;
	}

	public String getmPassword()
	{
		return mPassword;
	}

	public void setmPassword(String password)
	{
		mPassword = password;
	}

	public String getmName()
	{
		return mName;
	}

	public void setmName(String name)
	{
		mName = name;
	}

	public void setmMobileNo(String mobileNo)
	{
		mMobileNo = mobileNo;
	}

	public void setmEmail(String email)
	{
		mEmail = email;
	}

	public void setmNickName(String nickName)
	{
		mNickName = nickName;
	}

	public void setmBirthday(String birthday)
	{
		mBirthday = birthday;
	}

	public void setmAddress(String address)
	{
		mAddress = address;
	}

	public void setmIdNO(String idNO)
	{
		mIdNO = idNO;
	}

	public void setmCompany(String company)
	{
		mCompany = company;
	}

	public void setmPosition(String position)
	{
		mPosition = position;
	}

	public void setmHobby(String hobby)
	{
		mHobby = hobby;
	}

	public void setmAge(String age)
	{
		mAge = age;
	}

	public void setmCity(String city)
	{
		mCity = city;
	}

	public void setmOccupation(String occupation)
	{
		mOccupation = occupation;
	}

	public void setmPostCode(String postCode)
	{
		mPostCode = postCode;
	}

	public int getmSex()
	{
		return mSex;
	}

	public void setmSex(int sex)
	{
		mSex = sex;
	}

	public String getmHeadPic()
	{
		return mHeadPic;
	}

	public void setmHeadPic(String headPic)
	{
		mHeadPic = headPic;
	}

	public String getmReserveText()
	{
		return mReserveText;
	}

	public void setmReserveText(String reserveText)
	{
		mReserveText = reserveText;
	}
}
