/*
 * Collects a user ID and password, prefills the saved ID and can log in straight away with stored
 * credentials. Each login sends the request on a new thread. On success it saves the credentials,
 * sets the login flag in settings and records state 1 in TransferLoginState before reporting.
 * reportLoginResult is the one step subclasses replace; by default it broadcasts the result code
 * with optional service/user pairs. The activity finishes after reporting, whether the login
 * succeeded or failed.
 */
package com.zenlalio.android.netusermgr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenlalio.android.netusermgr.R;
import com.zenlalio.android.netusermgr.beans.AuthenticRespondBean;
import com.zenlalio.android.netusermgr.beans.LoginInfo;
import com.zenlalio.android.netusermgr.beans.LoginRequestBean;
import com.zenlalio.android.netusermgr.beans.NetUserMgrInfoBean;
import com.zenlalio.android.netusermgr.common.CommonFunction;
import com.zenlalio.android.netusermgr.common.StringUtils;
import com.zenlalio.android.netusermgr.operation.SurfaceInterface;
import com.zenlalio.android.netusermgr.service.TransferLoginState;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends Activity
{
	private EditText mUserIDEdit;
	private EditText mPasswordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		mUserIDEdit = findViewById(R.id.user_id);
		mPasswordEdit = findViewById(R.id.password);
		findViewById(R.id.login).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				String userID = mUserIDEdit.getText().toString();
				String password = mPasswordEdit.getText().toString();

				// Both fields must be non-empty; otherwise a toast is shown, the activity stays
				// open and nothing is reported.
				if (StringUtils.stringIsNull(userID) || StringUtils.stringIsNull(password))
				{
					Toast.makeText(LoginActivity.this, R.string.input_empty, Toast.LENGTH_SHORT).show();
				}
				else
				{
					login(userID, password);
				}
			}
		});

		NetUserMgrInfoBean savedInfo = SurfaceInterface.readUserInfo(this);

		// An intent extra deletePreData of true leaves the ID field empty, but auto-login below
		// still uses the saved values.
		if (!getIntent().getBooleanExtra("deletePreData", false))
		{
			mUserIDEdit.setText(savedInfo.getmUserID());
		}

		// Auto-login needs both a stored user ID and password, so with no saved credentials the
		// form is always shown.
		if (isAutoLogin() && !StringUtils.stringIsNull(savedInfo.getmUserID())
				&& !StringUtils.stringIsNull(savedInfo.getmPassword()))
		{
			login(savedInfo.getmUserID(), savedInfo.getmPassword());
		}
	}

	// 保活数据要求自动登录
	private boolean isAutoLogin()
	{
		List<LoginInfo> loginInfoList = TransferLoginState.getLoginInfoList();

		if (loginInfoList != null)
		{
			for (LoginInfo loginInfo : loginInfoList)
			{
				// Only entries with a nonzero window style that also ask for auto-login count; one
				// match is enough.
				if (loginInfo.getmWndStyle() != 0 && loginInfo.ismAutoLogin())
				{
					return true;
				}
			}
		}

		return false;
	}

	private void login(final String userID, final String password)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				int loginResult = SurfaceInterface.sendLoginRequest(LoginActivity.this, userID, password);

				// 0 is the success code of sendLoginRequest; any other result skips saving, so
				// stored credentials change only after a successful login.
				if (loginResult == 0)
				{
					NetUserMgrInfoBean info = SurfaceInterface.readUserInfo(LoginActivity.this);
					info.setmUserID(userID);
					info.setmPassword(password);
					SurfaceInterface.modifyUserInfo(LoginActivity.this, info);
					CommonFunction.setUserLoginState(LoginActivity.this, true);
					TransferLoginState.modifyLoginState((byte) 1);
				}

				reportLoginResult(loginResult, userID);
				finish();
			}
		}.start();
	}

	// 通知等待登录结果的应用（经由UserMgrService）
	protected void reportLoginResult(int loginResult, String userID)
	{
		Intent intent = new Intent("com.zenlalio.android.netusermgr");
		intent.putExtra("LoginResult", loginResult);

		// Pairs are added only on success and when TransferLoginState reports authentication; each
		// uses the entry's service ID with the user who just logged in.
		if (loginResult == 0 && TransferLoginState.getAuthenticState())
		{
			ArrayList<AuthenticRespondBean> listResp = new ArrayList<AuthenticRespondBean>();
			List<LoginInfo> loginInfoList = TransferLoginState.getLoginInfoList();

			for (LoginInfo loginInfo : loginInfoList)
			{
				if (loginInfo.getmStyle() == LoginRequestBean.LoginStyle.TYPE_AUTHENTIC
						|| loginInfo.getmStyle() == LoginRequestBean.LoginStyle.TYPE_AUTHENTIC_LOGINED)
				{
					listResp.add(new AuthenticRespondBean(loginInfo.getmAppServiceID(), userID));
				}
			}

			intent.putParcelableArrayListExtra("AuthenticInfo", listResp);
		}

		sendBroadcast(intent);
	}
}
