/*
 * Parse for the '|' line and ProtocolEncode for the JSON answer both produce the positional array
 * this constructor takes, so its index order is the contract between the two parsers and the field
 * list below.
 */
package com.zenlalio.android.netusermgr.beans;

/**
 * The user's personal info as the server answers it: 17 values, in the order of the fields below.
 */
public class GetPrivateMsgRespBean
{
	private final String mName;
	private final String mMobileNo;
	private final String mEmail;
	private final String mNickName;
	private final String mBirthday;
	private final String mAddress;
	private final String mIDNO;
	private final String mCompany;
	private final String mPosition;
	private final String mHobby;
	private final String mAge;
	private final String mCityId;
	private final String mOccupation;
	private final String mPostCode;
	private final String mSex;
	private final String mLogo;
	private final String mTel;

	/**
	 * Index i fills the i-th field below; the array needs at least 17 elements (Parse checks for
	 * exactly 17, ProtocolEncode always builds 17), and values are kept as given, empty strings
	 * included.
	 */
	public GetPrivateMsgRespBean(String[] values)
	{
		mName = values[0];
		mMobileNo = values[1];
		mEmail = values[2];
		mNickName = values[3];
		mBirthday = values[4];
		mAddress = values[5];
		mIDNO = values[6];
		mCompany = values[7];
		mPosition = values[8];
		mHobby = values[9];
		mAge = values[10];
		mCityId = values[11];
		mOccupation = values[12];
		mPostCode = values[13];
		// Sex arrives as text here, while NetUserMgrInfoBean keeps mSex as an int.
		mSex = values[14];
		mLogo = values[15];
		mTel = values[16];
	}

	public String getmName()
	{
		return mName;
	}

	public String getmMobileNo()
	{
		return mMobileNo;
	}

	public String getmEmail()
	{
		return mEmail;
	}

	public String getmNickName()
	{
		return mNickName;
	}

	public String getmBirthday()
	{
		return mBirthday;
	}

	public String getmAddress()
	{
		return mAddress;
	}

	public String getmIDNO()
	{
		return mIDNO;
	}

	public String getmCompany()
	{
		return mCompany;
	}

	public String getmPosition()
	{
		return mPosition;
	}

	public String getmHobby()
	{
		return mHobby;
	}

	public String getmAge()
	{
		return mAge;
	}

	public String getmCityId()
	{
		return mCityId;
	}

	public String getmOccupation()
	{
		return mOccupation;
	}

	public String getmPostCode()
	{
		return mPostCode;
	}

	public String getmSex()
	{
		return mSex;
	}

	public String getmLogo()
	{
		return mLogo;
	}

	public String getmTel()
	{
		return mTel;
	}
}
