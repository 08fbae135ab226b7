/*
 * Runs as a bound Android service through which client apps ask for a login or for the
 * user-manager window, each passing a remote callback. Those two binder calls hand off to a new
 * thread that records a LoginInfo in TransferLoginState's shared list and starts LoginActivity.
 * The outcome comes back as a broadcast carrying the package-named action. The receiver registered
 * in onBind handles it on another new thread: it reports the result code to every stored callback,
 * then requests, stores or clears data depending on that code. onDestroy unregisters the receiver
 * and wipes the shared list.
 */
package com.zenlalio.android.netusermgr.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.zenlalio.android.netusermgr.activity.GPSLoginActivity;
import com.zenlalio.android.netusermgr.activity.LoginActivity;
import com.zenlalio.android.netusermgr.activity.OrderDialogActivity;
import com.zenlalio.android.netusermgr.beans.AuthenticRespondBean;
import com.zenlalio.android.netusermgr.beans.GetPrivateMsgRespBean;
import com.zenlalio.android.netusermgr.beans.LoginInfo;
import com.zenlalio.android.netusermgr.beans.LoginRequestBean;
import com.zenlalio.android.netusermgr.beans.NetUserMgrInfoBean;
import com.zenlalio.android.netusermgr.common.CommonFunction;
import com.zenlalio.android.netusermgr.common.LogEx;
import com.zenlalio.android.netusermgr.common.PlatformInterface;
import com.zenlalio.android.netusermgr.common.StringUtils;
import com.zenlalio.android.netusermgr.jni.ProtocolEncode;
import com.zenlalio.android.netusermgr.operation.Parse;
import com.zenlalio.android.netusermgr.operation.SurfaceInterface;

import java.util.ArrayList;
import java.util.List;

public class UserMgrService extends Service
{
	final private static String LOG_FILE_NAME = "UserMgrService";
	/**
	 * Set in onBind and read by getServiceContext and by the already-logged-in path of
	 * processLoginReq; it stays null until a client has bound.
	 */
	private static Context mContext = null;
	private IntentFilter mFilter = new IntentFilter();
	/**
	 * Registered without a handler, so onReceive runs on the main thread. It only logs and moves
	 * the work to runInReceiver on a new thread.
	 */
	protected BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			int lineNum = Thread.currentThread().getStackTrace()[2].getLineNumber();
			LogEx.i(LOG_FILE_NAME, lineNum, "BroadcastReceiver action:" + intent.getAction());

			Thread mThread = new Thread()
			{
				@Override
				public void run()
				{
					super.run();
					runInReceiver(context, intent);
				}
			};
			mThread.start();
		}
	};

	public static Context getServiceContext()
	{
		return mContext;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		int lineNum = Thread.currentThread().getStackTrace()[2].getLineNumber();
		LogEx.i(LOG_FILE_NAME, lineNum, "onBind");

		// Binding stores the context and registers the receiver for the result action. The
		// permission argument limits delivery to broadcasters that hold that permission; onDestroy
		// undoes the registration.
		mContext = this;
		mFilter.addAction("com.zenlalio.android.netusermgr");
		registerReceiver(mReceiver, mFilter, "com.zenlalio.android.netusermgr.RESULT", null);

		return this.mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		this.unregisterReceiver(mReceiver);
		TransferLoginState.unInit();
	}

	/**
	 * Dispatches on the LoginResult extra. Bundle.getInt yields 0 when the key is missing, so such
	 * a bundle takes the success branch. 4 carries the PersonalInfo text, 0 carries authentication
	 * data, and any other code is reported and then clears the shared list.
	 */
	public void runInReceiver(Context context, Intent intent)
	{
		if (StringUtils.stringIsEqual(intent.getAction(), "com.zenlalio.android.netusermgr"))
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				int loginResult = bundle.getInt("LoginResult");

				int lineNum = Thread.currentThread().getStackTrace()[2].getLineNumber();
				LogEx.i(LOG_FILE_NAME, lineNum, "loginResult:" + loginResult);

				if (loginResult == 4)
				{
					String infoString = bundle.getString("PersonalInfo");

					GetPrivateMsgRespBean respBean;

					// 连接XY服务器，使用新协议解析
					if (CommonFunction.isConnectXYServer(context))
					{
						respBean = ProtocolEncode.uncodeGetPrivateMsgResp(infoString);
					}
					else
					{
						// 否则仍然使用原有协议
						respBean = Parse.parsePrivateInfo(infoString);
					}

					// When the chosen decoder yields no bean, nothing is stored and no callback
					// hears about the 4 result.
					if (respBean != null)
					{
						NetUserMgrInfoBean tmpInfo = convertGetPrivateMsgRespTonetUserMgrInfo(context, respBean);
						SurfaceInterface.modifyUserInfo(context, tmpInfo);
						// Callbacks receive 4 with no authentication list, after the new profile
						// has been written.
						runAppCallback(loginResult, null);
					}
				}
				else if (loginResult == 0)
				{
					ArrayList<AuthenticRespondBean> listResp = bundle.getParcelableArrayList("AuthenticInfo");
					// Clients get the authentication list first; the profile request follows,
					// using the user ID read from stored info.
					runAppCallback(loginResult, listResp);

					sendGetInfoRequest(context);
				}
				else
				{
					runAppCallback(loginResult,null);
					// The list is cleared after reporting, so a later result broadcast finds no
					// entries and runAppCallback only logs the null list.
					TransferLoginState.unInit();
				}
			}
		}
	}

	/**
	 * Sends the same code and list to every stored entry in order. An entry without a callback is
	 * logged and skipped, and a RemoteException from one client is caught so the remaining clients
	 * are still called.
	 */
	private void runAppCallback(int loginResult, ArrayList<AuthenticRespondBean> listResp)
	{
		List<LoginInfo> listLoginInfo = TransferLoginState.getLoginInfoList();

		if (listLoginInfo != null)
		{
			int size = listLoginInfo.size();

			LogEx.e(LOG_FILE_NAME, Thread.currentThread()
					.getStackTrace()[2].getLineNumber(), "listLoginInfo.size:"
					+ size);

			for (int i = 0; i < size; i++)
			{
				LoginInfo tmpState = listLoginInfo.get(i);

				if (tmpState.getCallback() == null)
				{
					int num = Thread.currentThread().getStackTrace()[2].getLineNumber();
					LogEx.e(LOG_FILE_NAME, num, "callback == null  LoginServiceID:"
							+ tmpState.getmAppServiceID());
				}
				else
				{
					try
					{
						LogEx.e(LOG_FILE_NAME,
								Thread.currentThread().getStackTrace()[2].getLineNumber(),
								"begin run actionLoginResult loginResult:" +
								loginResult);

						tmpState.getCallback().actionLoginResult(loginResult,
								listResp);
					}
					catch (RemoteException e)
					{
						e.printStackTrace();
						int lineNum = Thread.currentThread().getStackTrace()[2].getLineNumber();
						LogEx.e(LOG_FILE_NAME, lineNum, "RemoteException");
					}
				}
			}
		}
		else
		{
			int lineNum = Thread.currentThread().getStackTrace()[2].getLineNumber();
			LogEx.e(LOG_FILE_NAME, lineNum, "listLoginInfo == null");
		}
	}

	/**
	 * Reads the stored profile for its user ID, then sends one of the two request forms.
	 */
	private void sendGetInfoRequest(Context context)
	{
		NetUserMgrInfoBean tmpInfo = SurfaceInterface.readUserInfo(context);

		// 如果连接的为XY服务器，需要使用新协议
		if (CommonFunction.isConnectXYServer(context))
		{
			SurfaceInterface.sendGetPrivateInfoRequest(context, tmpInfo.getmUserID());
		}
		else
		{
			SurfaceInterface.sendByGetInfoRequestEx(context, tmpInfo.getmUserID());
		}
	}

	/**
	 * Builds a fresh bean: the user ID and password come from stored info and each profile field
	 * comes from the reply, so stored fields not set here are not carried over. A logo flagged by
	 * stringIsNull falls back to CommonFunction's head picture for index 0.
	 */
	private NetUserMgrInfoBean convertGetPrivateMsgRespTonetUserMgrInfo(Context context, GetPrivateMsgRespBean respBean)
	{
		NetUserMgrInfoBean tmpInfo = SurfaceInterface.readUserInfo(context);
		NetUserMgrInfoBean newInfo = new NetUserMgrInfoBean();

		newInfo.setmUserID(tmpInfo.getmUserID());
		newInfo.setmPassword(tmpInfo.getmPassword());
		newInfo.setmName(respBean.getmName());
		newInfo.setmMobileNo(respBean.getmMobileNo());
		newInfo.setmEmail(respBean.getmEmail());
		newInfo.setmNickName(respBean.getmNickName());
		newInfo.setmBirthday(respBean.getmBirthday());
		newInfo.setmAddress(respBean.getmAddress());
		newInfo.setmIdNO(respBean.getmIDNO());
		newInfo.setmCompany(respBean.getmCompany());
		newInfo.setmPosition(respBean.getmPosition());
		newInfo.setmHobby(respBean.getmHobby());
		newInfo.setmAge(respBean.getmAge());
		newInfo.setmCity(respBean.getmCityId());
		newInfo.setmOccupation(respBean.getmOccupation());
		newInfo.setmPostCode(respBean.getmPostCode());
		newInfo.setmSex(convertSexStringToInt(respBean.getmSex()));

		if (StringUtils.stringIsNull(respBean.getmLogo()))
		{
			newInfo.setmHeadPic(CommonFunction.getHeadPicName(this, 0));
		}
		else
		{
			newInfo.setmHeadPic(respBean.getmLogo());
		}

		LogEx.i(LOG_FILE_NAME,
				Thread.currentThread().getStackTrace()[2].getLineNumber(),
				"headpic:" + newInfo.getmHeadPic());

		// 电话号码存入保留字段
		newInfo.setmReserveText(respBean.getmTel());

		return newInfo;
	}

	// "M" -> 1, "F" -> 2, 其他 -> 0
	private int convertSexStringToInt(String str)
	{
		int sex = 0;
		int lineNum = Thread.currentThread().getStackTrace()[2].getLineNumber();
		LogEx.i(LOG_FILE_NAME, lineNum, "str:" + str);

		if (StringUtils.stringIsEqual(str, "M"))
		{
			sex = 1;
		}
		else if (StringUtils.stringIsEqual(str, "F"))
		{
			sex = 2;
		}

		return sex;
	}

	/**
	 * login and openNetUserMgrActivity only validate, then return true once a worker thread has
	 * started, so true means the request was accepted, not that the user is logged in.
	 */
	private final INetUserMgrBinder.Stub mBinder = new INetUserMgrBinder.Stub()
	{
		@Override
		public boolean login(final LoginRequestBean loginReqBean,
				final INetUserMgrCallback callback)
		{
			int lineNum;
			
			// A null request is refused at once with false, and nothing is stored.
			if (loginReqBean == null)
			{
				lineNum = Thread.currentThread().getStackTrace()[2].getLineNumber();
				LogEx.i(LOG_FILE_NAME, lineNum, "login param null");
				return false;
			}
			else
			{
				lineNum = Thread.currentThread().getStackTrace()[2].getLineNumber();
				LogEx.i(LOG_FILE_NAME, lineNum,
						"login param ServiceID:" + loginReqBean.getmAppServiceID()
								+ "login param ServerAddr:" + loginReqBean.getmServerAddr()
								+ "login param ServerPort:" + loginReqBean.getmServerPort()
								+ "login param LoginStyle:" + loginReqBean.getmStyle());
			}

			return threadProcessLogin(loginReqBean, callback);
		}

		@Override
		public boolean openNetUserMgrActivity(int wndStyle, boolean autoLogin, INetUserMgrCallback callback)
		{
			// Only window styles 1 and 2 are accepted; any other value returns false without
			// touching the shared list.
			if ((wndStyle == 1) || (wndStyle == 2))
			{
				return threadOpenNetUserMgr(wndStyle, autoLogin, callback);
			}
			else
			{
				int lineNum = Thread.currentThread().getStackTrace()[2].getLineNumber();
				LogEx.i(LOG_FILE_NAME, lineNum, "login param style error");
				return false;
			}
		}

		@Override
		public boolean gpsLogin( IGPSLoginCallback callback) {
			GPSLoginActivity.setGpsLoginCallback(callback);
			Intent intent = new Intent(UserMgrService.this,GPSLoginActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a Service
			// context rather than an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			UserMgrService.this.startActivity(intent);
			return true;
		}

		@Override
		public void popConfirmOrderDlg(String recvNum) {
			Intent intent = new Intent(UserMgrService.this,OrderDialogActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("recvNum", recvNum);
			UserMgrService.this.startActivity(intent);
		}


	};

	final RemoteCallbackList<INetUserMgrCallback> mCallbacks = new RemoteCallbackList<INetUserMgrCallback>();

	/**
	 * There are two paths. If the stored login flag is set and the request is a plain TYPE_LOGIN,
	 * the client is told 0 at once and the profile is requested again. Otherwise the request is
	 * recorded and LoginActivity is opened. Both paths return true.
	 */
	private boolean processLoginReq(LoginRequestBean bean,
			INetUserMgrCallback callback)
	{
		// 已登录
		if (CommonFunction.getUserLoginState(UserMgrService.this)
				&& bean.getmStyle() == LoginRequestBean.LoginStyle.TYPE_LOGIN)
		{
			try
			{
				int lineNum = Thread.currentThread().getStackTrace()[2].getLineNumber();
				LogEx.i(LOG_FILE_NAME, lineNum, "run callback");

				// This entry holds only the callback. insert replaces whatever the list held, so
				// earlier entries no longer receive results.
				LoginInfo loginInfo = new LoginInfo();
				loginInfo.setCallback(callback);
				TransferLoginState.insert(loginInfo);

				if (callback != null)
				{
					// If this call throws, the catch below also skips sendGetInfoRequest.
					callback.actionLoginResult(0, null);
				}

				// Uses the static context set in onBind; a client holding this binder has already
				// gone through onBind.
				sendGetInfoRequest(mContext);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// Computed before any entry is removed, against window style 0: true when the first
			// stored entry has another service ID or a non-zero window style.
			boolean deleteOld = TransferLoginState.isDeletePreexitApp(bean.getmAppServiceID(), 0);
			List<LoginInfo> loginInfoList = TransferLoginState.getLoginInfoList();

			byte loginState = 0;
			if (loginInfoList != null && loginInfoList.size() > 0)
			{
				for (int i = 0; i < loginInfoList.size(); i++)
				{
					LoginInfo tmpInfo = loginInfoList.get(i);

					// Only entries of other apps are handled here. Those still in state 0 are told
					// 2 and dropped, and i-- keeps the element that shifts into slot i from being
					// skipped. If any such entry has a non-zero state, the new entry starts with
					// state 1.
					if (!StringUtils.stringIsEqual(bean.getmAppServiceID(),
							tmpInfo.getmAppServiceID()))
					{
						if (tmpInfo.getState() == 0)
						{
							try
							{
								if (tmpInfo.getCallback() != null)
								{
									int lineNum = Thread.currentThread().getStackTrace()[2].getLineNumber();
									LogEx.i(LOG_FILE_NAME, lineNum, "run callback login failed");
									tmpInfo.getCallback().actionLoginResult(2, null);
								}
							}
							catch (RemoteException e)
							{
								e.printStackTrace();
							}

							loginInfoList.remove(i--);
						}
						else
						{
							loginState = 1;
						}
					}
				}
			}

			int lineNum = Thread.currentThread().getStackTrace()[2].getLineNumber();
			LogEx.i(LOG_FILE_NAME, lineNum, "begin save data");
			LoginInfo loginInfo = new LoginInfo();
			loginInfo.setCallback(callback);
			loginInfo.setmAppServiceID(bean.getmAppServiceID());
			loginInfo.setState(loginState);
			loginInfo.setmStyle(bean.getmStyle());
			loginInfo.setAppSoftwareVersion(bean.getAppSoftwareVersion());

			// A missing address falls back to a default chosen by style: the two authentic styles
			// use the authenticate server, and all other styles use the login server.
			if (StringUtils.stringIsNull(bean.getmServerAddr()))
			{
				if (bean.getmStyle() == LoginRequestBean.LoginStyle.TYPE_AUTHENTIC
						|| bean.getmStyle() == LoginRequestBean.LoginStyle.TYPE_AUTHENTIC_LOGINED)
				{
					loginInfo.setmServerAddr(CommonFunction
							.getDefaultAuthenticateServerAddr(UserMgrService.this));
				}
				else
				{
					loginInfo.setmServerAddr(CommonFunction
							.getDefaultLoginServerAddr(UserMgrService.this));
				}
			}
			else
			{
				loginInfo.setmServerAddr(bean.getmServerAddr());
			}

			// A port of 0 or less takes the default in the same way; for example, TYPE_AUTHENTIC
			// with port 0 takes getDefaultAuthenticateServerPort.
			if (bean.getmServerPort() <= 0)
			{
				if (bean.getmStyle() == LoginRequestBean.LoginStyle.TYPE_AUTHENTIC
						|| bean.getmStyle() == LoginRequestBean.LoginStyle.TYPE_AUTHENTIC_LOGINED)
				{
					loginInfo.setmServerPort(CommonFunction
							.getDefaultAuthenticateServerPort(UserMgrService.this));
				}
				else
				{
					loginInfo.setmServerPort(CommonFunction
							.getDefaultLoginServerPort(UserMgrService.this));
				}
			}
			else
			{
				loginInfo.setmServerPort(bean.getmServerPort());
			}

			TransferLoginState.insert(loginInfo);

			lineNum = Thread.currentThread().getStackTrace()[2].getLineNumber();
			LogEx.i(LOG_FILE_NAME, lineNum, TransferLoginState.getLoginInfoString());

			// deletePreData passes on the value computed before any removals.
			Intent intent = new Intent();
			intent.setClass(UserMgrService.this, LoginActivity.class);
			intent.putExtra("switchUser", 0);
			intent.putExtra("deletePreData", deleteOld);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		return true;
	}

	/**
	 * Follows the same pattern as the second path of processLoginReq, but it compares window
	 * styles instead of service IDs and records a TYPE_ALWAYS_LOGIN entry on the default login
	 * server. A null callback is logged but still stored.
	 */
	private boolean processOpenNetUserMgr(int style, boolean autoLogin, INetUserMgrCallback callback)
	{
		int lineNum = Thread.currentThread().getStackTrace()[2].getLineNumber();
		LogEx.i(LOG_FILE_NAME, lineNum, "processOpenNetUserMgr param style:" + style + " autoLogin:" + autoLogin);

		if (callback == null)
		{
			lineNum = Thread.currentThread().getStackTrace()[2].getLineNumber();
			LogEx.i(LOG_FILE_NAME, lineNum, "processOpenNetUserMgr param callback == null");
		}

		// The service ID is read again further down, after the removals, so the two reads can
		// differ. If the only entry carrying an ID is dropped, the list is left empty and the new
		// entry gets "0000".
		boolean deleteOld = TransferLoginState.isDeletePreexitApp(TransferLoginState.getLoginServiceID(), style);
		List<LoginInfo> loginInfoList = TransferLoginState.getLoginInfoList();

		byte loginState = 0;
		if (loginInfoList != null && loginInfoList.size() > 0)
		{
			for (int i = 0; i < loginInfoList.size(); i++)
			{
				LoginInfo tmpInfo = loginInfoList.get(i);

				// Entries opened with a different window style are handled here. Those still in
				// state 0 get result 2 and are removed, with i-- making up for the shifted index.
				if (style != tmpInfo.getmWndStyle())
				{// 删除之前保存的非保活数据
					if (tmpInfo.getState() == 0)
					{
						try
						{
							if (tmpInfo.getCallback() != null)
							{
								tmpInfo.getCallback().actionLoginResult(2, null);
							}
						}
						catch (RemoteException e)
						{
							e.printStackTrace();
						}

						loginInfoList.remove(i--);
					}
					else
					{
						loginState = 1;
					}
				}
			}
		}

		// 存储保活数据(即打开界面数据)
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.setmWndStyle(style);
		loginInfo.setmAppServiceID(TransferLoginState.getLoginServiceID());
		loginInfo.setState(loginState);
		loginInfo.setmStyle(LoginRequestBean.LoginStyle.TYPE_ALWAYS_LOGIN);
		loginInfo.setmAutoLogin(autoLogin);
		loginInfo.setAppSoftwareVersion(PlatformInterface.getSoftwareVer());
		loginInfo.setCallback(callback);
		loginInfo.setmServerAddr(CommonFunction.getDefaultLoginServerAddr(UserMgrService.this));
		loginInfo.setmServerPort(CommonFunction.getDefaultLoginServerPort(UserMgrService.this));
		TransferLoginState.insert(loginInfo);

		lineNum = Thread.currentThread().getStackTrace()[2].getLineNumber();
		LogEx.i(LOG_FILE_NAME, lineNum, TransferLoginState.getLoginInfoString());

		Intent intent = new Intent();
		intent.setClass(UserMgrService.this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("switchUser", 0);
		intent.putExtra("deletePreData", deleteOld);
		startActivity(intent);

		return true;
	}

	/**
	 * Returns true as soon as the worker starts. Concurrent calls each get their own thread, and
	 * all of them act on the shared static list.
	 */
	private boolean threadProcessLogin(final LoginRequestBean loginReqBean,
			final INetUserMgrCallback callback)
	{
		Thread mThread = new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				processLoginReq(loginReqBean, callback);
			}
		};
		mThread.start();

		return true;
	}

	/**
	 * Hands off to a worker thread in the same way as threadProcessLogin, here for opening the
	 * window.
	 */
	private boolean threadOpenNetUserMgr(final int style, final boolean autoLogin,
			final INetUserMgrCallback callback)
	{
		Thread mThread = new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				processOpenNetUserMgr(style, autoLogin, callback);
			}
		};
		mThread.start();

		return true;
	}
}// end class
