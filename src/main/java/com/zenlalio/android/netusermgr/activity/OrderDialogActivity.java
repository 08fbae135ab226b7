/*
 * Asks the user to confirm an order before an SMS goes to the number in the recvNum extra, with
 * the saved user ID as its text. The dialog can't be cancelled, so one of its two buttons always
 * closes the activity.
 */
package com.zenlalio.android.netusermgr.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.SmsManager;

import com.zenlalio.android.netusermgr.R;
import com.zenlalio.android.netusermgr.operation.SurfaceInterface;

public class OrderDialogActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final String recvNum = getIntent().getStringExtra("recvNum");

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Only the positive button sends; both buttons share this listener and finish the
				// activity.
				if (which == DialogInterface.BUTTON_POSITIVE)
				{
					String userID = SurfaceInterface.readUserInfo(OrderDialogActivity.this).getmUserID();
					SmsManager.getDefault().sendTextMessage(recvNum, null, userID, null, null);
				}

				finish();
			}
		};

		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.order_confirm, recvNum))
				.setPositiveButton(R.string.confirm, listener)
				.setNegativeButton(R.string.cancel, listener)
				.setCancelable(false)
				.show();
	}
}
