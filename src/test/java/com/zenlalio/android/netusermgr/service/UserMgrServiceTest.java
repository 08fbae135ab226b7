/*
 * Robolectric tests that drive UserMgrService through its binder against a stub HTTP user server,
 * then follow the started activity, the callbacks and the stored settings. Each test starts a
 * fresh server, writes its port under both default port keys, resets TransferLoginState and
 * creates the service. Login work runs on background threads, so results are awaited by polling
 * with the main looper idled between checks.
 */
package com.zenlalio.android.netusermgr.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.zenlalio.android.netusermgr.R;
import com.zenlalio.android.netusermgr.activity.GPSLoginActivity;
import com.zenlalio.android.netusermgr.activity.LoginActivity;
import com.zenlalio.android.netusermgr.activity.OrderDialogActivity;
import com.zenlalio.android.netusermgr.beans.AuthenticRespondBean;
import com.zenlalio.android.netusermgr.beans.LoginRequestBean;
import com.zenlalio.android.netusermgr.beans.LoginRequestBean.LoginStyle;
import com.zenlalio.android.netusermgr.beans.NetUserMgrInfoBean;
import com.zenlalio.android.netusermgr.common.CommonFunction;
import com.zenlalio.android.netusermgr.jni.ProtocolEncode;
import com.zenlalio.android.netusermgr.operation.Parse;
import com.zenlalio.android.netusermgr.operation.SurfaceInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.UserServer;

@RunWith(RobolectricTestRunner.class)
public class UserMgrServiceTest
{
	private static final String ACTION = "com.zenlalio.android.netusermgr";
	/**
	 * Copy-on-write, so appends from other threads are visible to waitUntil's reads without
	 * locking.
	 */
	private final List<Integer> mResults = new CopyOnWriteArrayList<>();
	private List<AuthenticRespondBean> mAuthentic;
	private final INetUserMgrCallback mCallback = new INetUserMgrCallback.Stub()
	{
		@Override
		public void actionLoginResult(int loginResult, List<AuthenticRespondBean> listResp)
		{
			// Keeps the pair list only from a success result, so the later info result 4 doesn't
			// overwrite it.
			mAuthentic = (loginResult == 0) ? listResp : mAuthentic;
			mResults.add(loginResult);
		}
	};
	private Application mApp;
	private UserServer mServer;
	private ServiceController<UserMgrService> mController;
	private INetUserMgrBinder mBinder;

	@Before
	public void setUp() throws Exception
	{
		mApp = RuntimeEnvironment.getApplication();
		mServer = new UserServer(0, "stubs/users.txt");
		// Both port keys point at the stub, so requests reach it through the default host when no
		// other host is set.
		CommonFunction.getPreferences(mApp).edit().putInt(CommonFunction.LOGIN_SERVER_PORT, mServer.getPort())
				.putInt(CommonFunction.AUTHENTICATE_SERVER_PORT, mServer.getPort()).commit();
		// Clears waiting entries left by an earlier test, since TransferLoginState is reached
		// through static methods.
		TransferLoginState.unInit();
		mController = Robolectric.buildService(UserMgrService.class).create();
		mBinder = INetUserMgrBinder.Stub.asInterface(mController.get().onBind(new Intent()));
	}

	@After
	public void tearDown()
	{
		mServer.stop();
	}

	private void waitUntil(BooleanSupplier condition) throws InterruptedException
	{
		// Polls up to 250 times at 20 ms each, about 5 seconds, idling the main looper so posted
		// work and broadcasts run; it fails if the condition still doesn't hold.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	private <T extends Activity> T startedActivity(Class<T> type) throws InterruptedException
	{
		// Waits because the service may start the activity asynchronously, then builds the
		// activity from that very intent so its extras apply.
		waitUntil(() -> shadowOf(mApp).peekNextStartedActivity() != null);
		Intent intent = shadowOf(mApp).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void typeAndLogin(Activity activity, String userID, String password)
	{
		((EditText) activity.findViewById(R.id.user_id)).setText(userID);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		activity.findViewById(R.id.login).performClick();
	}

	private static LoginRequestBean request(LoginStyle style)
	{
		LoginRequestBean bean = new LoginRequestBean();
		bean.setmAppServiceID("app1");
		bean.setmStyle(style);
		return bean;
	}

	private void saveUser(String userID)
	{
		NetUserMgrInfoBean info = new NetUserMgrInfoBean();
		info.setmUserID(userID);
		// Through modifyUserInfo this also overwrites every other stored field, so each call
		// resets the saved record apart from the user ID.
		SurfaceInterface.modifyUserInfo(mApp, info);
	}

	private void waitForLoginAndInfo() throws InterruptedException
	{
		waitUntil(() -> mResults.size() == 2);
		// Order matters: the login result 0 must arrive before the info result 4.
		assertEquals(Arrays.asList(0, 4), mResults);
	}

	@Test
	public void loginTypedInLoginActivityAuthenticatesAndStoresServerInfo() throws Exception
	{
		assertTrue(mBinder.login(request(LoginStyle.TYPE_AUTHENTIC), mCallback));
		typeAndLogin(startedActivity(LoginActivity.class), "alice", "secret");

		waitForLoginAndInfo();
		// One waiting TYPE_AUTHENTIC entry yields exactly one pair, carrying its service ID and
		// the typed user.
		assertEquals(1, mAuthentic.size());
		assertEquals("app1 alice", mAuthentic.get(0).getmAppServiceID() + " " + mAuthentic.get(0).getmUserID());
		NetUserMgrInfoBean info = SurfaceInterface.readUserInfo(mApp);
		// These fields come from the stub's info reply, showing that the record was updated after
		// login; mSex is read back as the int 2.
		assertEquals("Alice Wang 2 head_default 010-12345678",
				info.getmName() + " " + info.getmSex() + " " + info.getmHeadPic() + " " + info.getmReserveText());
		assertTrue(CommonFunction.getUserLoginState(mApp));
	}

	@Test
	public void wrongPasswordAnswers2AndClearsTheWaitingState() throws Exception
	{
		mBinder.login(request(LoginStyle.TYPE_LOGIN), mCallback);
		typeAndLogin(startedActivity(LoginActivity.class), "alice", "wrong");

		// Waiting for the list to be cleared ensures the failure was handled before checking that
		// only 2 was delivered.
		waitUntil(() -> TransferLoginState.getLoginInfoList() == null);
		assertEquals(Arrays.asList(2), mResults);
	}

	@Test
	public void loginRefusesNullBeanAndEmptyFields() throws Exception
	{
		assertFalse(mBinder.login(null, mCallback));

		mBinder.login(request(LoginStyle.TYPE_LOGIN), mCallback);
		LoginActivity activity = startedActivity(LoginActivity.class);
		typeAndLogin(activity, "alice", "");

		// An empty password stops at the toast: the activity stays open and no callback fires.
		assertEquals(mApp.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertTrue(mResults.isEmpty());
	}

	@Test
	public void typeLoginWhileLoggedInAnswersAtOnceThenStoresInfoInBothProtocols() throws Exception
	{
		CommonFunction.setUserLoginState(mApp, true);
		// Runs once with the older '|' protocol and once with the XY JSON protocol, chosen by the
		// CONNECT_XY_SERVER flag.
		for (boolean xyServer : new boolean[] {false, true})
		{
			CommonFunction.getPreferences(mApp).edit().putBoolean(CommonFunction.CONNECT_XY_SERVER, xyServer).commit();
			saveUser("bob");
			mResults.clear();
			// With the login flag already true, the result arrives without any activity, as the
			// final assertion checks.
			mBinder.login(request(LoginStyle.TYPE_LOGIN), mCallback);

			waitForLoginAndInfo();
			NetUserMgrInfoBean info = SurfaceInterface.readUserInfo(mApp);
			assertEquals("Bob Li 1 bob.png", info.getmName() + " " + info.getmSex() + " " + info.getmHeadPic());
		}
		assertNull(shadowOf(mApp).peekNextStartedActivity());
	}

	@Test
	public void repliesThatDontParseAndUnreachableServerFail() throws Exception
	{
		// A two-field line fails both parsers: Parse counts 2 values, and JSON parsing rejects it.
		assertNull(Parse.parsePrivateInfo("Alice|F"));
		assertNull(ProtocolEncode.uncodeGetPrivateMsgResp("Alice|F"));

		mServer.stop();
		// Stopping the stub makes the request fail, which maps to 2 like a wrong password.
		assertEquals(2, SurfaceInterface.sendLoginRequest(mApp, "alice", "secret"));
	}

	@Test
	public void bootCompletedSetsLoginStateFalse() throws Exception
	{
		CommonFunction.setUserLoginState(mApp, true);
		// The service is expected to clear the stored login flag when the boot broadcast arrives.
		mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

		waitUntil(() -> !CommonFunction.getUserLoginState(mApp));
	}

	@Test
	public void destroyUnregistersReceiverAndClearsState() throws Exception
	{
		mBinder.login(request(LoginStyle.TYPE_LOGIN), mCallback);
		startedActivity(LoginActivity.class);

		// Destroying the service must clear waiting entries and unregister its receiver for the
		// result action.
		mController.destroy();
		assertNull(TransferLoginState.getLoginInfoList());
		assertTrue(shadowOf(mApp).getReceiversForIntent(new Intent(ACTION)).isEmpty());
	}

	@Test
	public void openNetUserMgrActivityLogsInByTypingThenAutomaticallyAndRefusesOtherStyles() throws Exception
	{
		// Window style 3 is refused and starts nothing, while 1 and 2 open the login screen.
		assertFalse(mBinder.openNetUserMgrActivity(3, false, mCallback));
		assertNull(shadowOf(mApp).peekNextStartedActivity());

		assertTrue(mBinder.openNetUserMgrActivity(1, false, mCallback));
		typeAndLogin(startedActivity(LoginActivity.class), "alice", "secret");
		waitForLoginAndInfo();

		mResults.clear();
		// The true flag, together with the credentials saved by the first round, lets
		// LoginActivity log in without typing.
		mBinder.openNetUserMgrActivity(2, true, mCallback);
		startedActivity(LoginActivity.class);
		waitForLoginAndInfo();
	}

	@Test
	public void gpsLoginReportsToItsCallbackOnly() throws Exception
	{
		List<Integer> gpsResults = new CopyOnWriteArrayList<>();
		mBinder.gpsLogin(new IGPSLoginCallback.Stub()
		{
			@Override
			public void actionGPSLoginResult(int loginResult)
			{
				gpsResults.add(loginResult);
			}
		});
		typeAndLogin(startedActivity(GPSLoginActivity.class), "alice", "secret");

		waitUntil(() -> !gpsResults.isEmpty());
		assertEquals(Arrays.asList(0), gpsResults);
		// GPS login must not send the broadcast used for ordinary login results.
		assertTrue(shadowOf(mApp).getBroadcastIntents().stream().noneMatch(i -> ACTION.equals(i.getAction())));
	}

	@Test
	public void orderDialogSendsSmsOnConfirmOnly() throws Exception
	{
		saveUser("alice");
		// Negative comes first, so the check before the positive click proves that cancelling sent
		// nothing.
		for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE})
		{
			mBinder.popConfirmOrderDlg("10086");
			Activity activity = startedActivity(OrderDialogActivity.class);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(shadowOf(dialog).getMessage().toString().contains("10086"));
			assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

			dialog.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(activity.isFinishing());
		}
		// The last SMS goes to the given number, with the saved user ID as its text.
		assertEquals("10086", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("alice", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}
}
