/*
 * Turns the XY server's JSON personal-info reply into a GetPrivateMsgRespBean, returning null for
 * null or non-JSON input.
 */
package com.zenlalio.android.netusermgr.jni;

import com.zenlalio.android.netusermgr.beans.GetPrivateMsgRespBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The XY server's protocol: a JSON object keyed by GetPrivateMsgRespBean's field names.
 */
public class ProtocolEncode
{
	/**
	 * The order must match GetPrivateMsgRespBean's constructor indices.
	 */
	private static final String[] PRIVATE_MSG_KEYS = {"Name", "MobileNo", "Email", "NickName", "Birthday",
			"Address", "IDNO", "Company", "Position", "Hobby", "Age", "CityId", "Occupation", "PostCode", "Sex",
			"Logo", "Tel"};

	public static GetPrivateMsgRespBean uncodeGetPrivateMsgResp(String resp)
	{
		if (resp == null)
		{
			return null;
		}

		try
		{
			JSONObject json = new JSONObject(resp);
			String[] values = new String[PRIVATE_MSG_KEYS.length];

			for (int i = 0; i < values.length; i++)
			{
				// optString gives an empty string for a missing key, so a JSON object lacking
				// fields still yields a full bean; e.g. {} produces 17 empty values.
				values[i] = json.optString(PRIVATE_MSG_KEYS[i]);
			}

			return new GetPrivateMsgRespBean(values);
		}
		catch (JSONException e)
		{
			return null;
		}
	}
}
