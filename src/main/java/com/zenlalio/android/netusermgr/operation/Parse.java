/*
 * Parses the older protocol's personal-info line.
 */
package com.zenlalio.android.netusermgr.operation;

import com.zenlalio.android.netusermgr.beans.GetPrivateMsgRespBean;

public class Parse
{
	private static final int PRIVATE_INFO_COUNT = 17;

	// 原有协议：一行中的17个值，以'|'分隔
	public static GetPrivateMsgRespBean parsePrivateInfo(String info)
	{
		if (info == null)
		{
			return null;
		}

		// Limit -1 keeps trailing empty fields, so "a||" gives 3 values; any count but 17 gives
		// null, e.g. "x|y" gives 2.
		String[] values = info.split("\\|", -1);
		return (values.length == PRIVATE_INFO_COUNT) ? new GetPrivateMsgRespBean(values) : null;
	}
}
