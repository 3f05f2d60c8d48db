/*
 * Robolectric tests that start the app's launcher activity on a faked SIM operator and device id,
 * then call FirstGrade's static billing, analytics and config methods. The shadow stands in for
 * the native payResult, so each result the game would receive is kept as "result,cookie" in a
 * static list that setUp clears. The billing and analytics classes report through Android logs and
 * toasts, which the assertions read back.
 */
package com.syverel.gradeone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import cn.egame.terminal.paysdk.EgamePay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FirstGradeTest.ShadowFirstGrade.class)
public class FirstGradeTest {

	/** Plays the C++ game's side of the native payResult. */
	@Implements(FirstGrade.class)
	public static class ShadowFirstGrade extends ShadowActivity {
		/**
		 * Static, so it outlives a single test; setUp clears it so each test's list holds only its
		 * own results.
		 */
		static final List<String> results = new ArrayList<String>();

		@Implementation
		protected static void payResult(int iResult, int iCookie) {
			// payResult(1, 2000) is stored as "1,2000", the form the expected lists use.
			results.add(iResult + "," + iCookie);
		}
	}

	private ShadowTelephonyManager telephony;
	private ActivityController<? extends Activity> controller;

	@Before
	public void setUp() {
		ShadowFirstGrade.results.clear();
		telephony = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
		// A fixed device id lets the launch test check it against getUUID.
		telephony.setDeviceId("860000000000001");
	}

	@After
	public void tearDown() {
		// paid is static, so a test that sets it true would make later Telecom purchases succeed
		// unless it is reset here.
		EgamePay.paid = false;
	}

	@SuppressWarnings("unchecked")
	private FirstGrade launch(String simOperator) throws Exception {
		telephony.setSimOperator(simOperator);
		// The class comes from the package's launch intent, so the cast on the return line also
		// checks that the manifest's launcher is FirstGrade.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.syverel.gradeone");
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(launcher, intent).setup();
		return (FirstGrade) controller.get();
	}

	@Test
	public void launcherStartsFirstGradeWithItsGameViewAndDeviceId() throws Exception {
		FirstGrade activity = launch("46001");
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(activity, FirstGrade.actInstance);
		assertEquals("860000000000001", FirstGrade.getUUID());
	}

	@Test
	public void mobileTypeFollowsTheSimOperator() throws Exception {
		launch("46000");
		assertEquals(FirstGrade.MOBILE_TYPE_CMCC, FirstGrade.getMobileType());
		// getMobileType reads the operator on each call, since changing it after launch changes
		// the answer.
		telephony.setSimOperator("46006");
		assertEquals(FirstGrade.MOBILE_TYPE_CU, FirstGrade.getMobileType());
		telephony.setSimOperator("46011");
		assertEquals(FirstGrade.MOBILE_TYPE_CT, FirstGrade.getMobileType());
		// A non-Chinese code falls to MOBILE_ERROR, and the empty operator two steps later does
		// the same.
		telephony.setSimOperator("31026");
		assertEquals(FirstGrade.MOBILE_ERROR, FirstGrade.getMobileType());
		telephony.setSimOperator("");
		assertEquals(FirstGrade.MOBILE_ERROR, FirstGrade.getMobileType());
	}

	@Test
	public void buyingGoesToTheSimsCarrier() throws Exception {
		launch("46002");
		FirstGrade.doBuy("001", "gold");
		assertEquals("暂不支持移动手机支付", ShadowToast.getTextOfLatestToast());

		telephony.setSimOperator("46001");
		FirstGrade.doBuy("001", "gold");
		// The Unicom SDK logs the pay code unchanged, and its fixed failure text is appended after
		// the failure prefix in the toast.
		assertEquals("pay 001", ShadowLog.getLogsForTag("Utils").get(0).msg);
		assertEquals("支付失败no Unicom billing here", ShadowToast.getTextOfLatestToast());

		telephony.setSimOperator("46003");
		FirstGrade.doBuy("002", "gold");
		String request = ShadowLog.getLogsForTag("EgamePay").get(0).msg;
		// The first doBuy argument becomes toolsAlias and the second becomes toolsDesc in the
		// Telecom request map.
		assertTrue(request.contains("toolsAlias=002") && request.contains("toolsDesc=gold"));
		assertEquals(EgamePay.ERROR_NO_BILLING + "支付失败", ShadowToast.getTextOfLatestToast());
		EgamePay.paid = true;
		FirstGrade.doBuy("002", "gold");
		// There is one entry per doBuy: the Mobile refusal, the Unicom failure and the unpaid
		// Telecom attempt each report 0, and the paid Telecom attempt reports 1, all with cookie
		// 2000.
		assertEquals(Arrays.asList("0,2000", "0,2000", "0,2000", "1,2000"), ShadowFirstGrade.results);
	}

	@Test
	public void unicomAnswersReachTheGame() throws Exception {
		launch("46001");
		FirstGrade.listener.PayResult("001", 9, "");
		// Flag 9 reports success to the game without showing a toast, unlike flag 15.
		assertNull(ShadowToast.getTextOfLatestToast());
		FirstGrade.listener.PayResult("001", 15, "");
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		FirstGrade.listener.PayResult("001", 2, "no credit");
		assertEquals("支付失败no credit", ShadowToast.getTextOfLatestToast());
		FirstGrade.listener.PayResult("001", 3, "");
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		// Flags 9 and 15 report 1; failure (2) and cancel (3) both report 0.
		assertEquals(Arrays.asList("1,2000", "1,2000", "0,2000", "0,2000"), ShadowFirstGrade.results);
	}

	@Test
	public void eventPointsAreRecordedWithTheirAttribute() throws Exception {
		launch("46001");
		ShadowLog.clear();
		FirstGrade.sendEventPoint("level_start", "", "");
		FirstGrade.sendEventPoint("buy", "item", "gold");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobclickAgent");
		assertEquals("onEvent level_start", logs.get(0).msg);
		// An empty attribute key gives the map-less onEvent, while "item"/"gold" is passed as a
		// one-entry map.
		assertEquals("onEvent buy {item=gold}", logs.get(1).msg);
	}

	@Test
	public void onlineParametersComeFromTheDevice() throws Exception {
		FirstGrade activity = launch("46001");
		activity.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().putString("price", "6").commit();
		assertEquals("6", FirstGrade.getParamByKey("price"));
		// A key that was never stored reads as "", the default used by getConfigParams.
		assertEquals("", FirstGrade.getParamByKey("unknown"));
	}

	@Test
	public void pausingAndResumingReachTheAnalyticsSession() throws Exception {
		launch("46001");
		// Clearing the log drops entries from launch, so the first MobclickAgent lines come from
		// pause and resume.
		ShadowLog.clear();
		controller.pause().resume();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobclickAgent");
		assertEquals("onPause com.syverel.gradeone.FirstGrade", logs.get(0).msg);
		assertEquals("onResume com.syverel.gradeone.FirstGrade", logs.get(1).msg);
	}
}
