package com.zaltatia.payment.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavio.pay.MyMoreInfoMeActivity;
import com.obdavio.pay.NewMyActivity;
import com.syh.pay.R;
import com.syh.pay.TestServer;
import com.zaltatia.payment.ui.api.SpManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Issue 13: the "me" tab, my profile and real-name data, my level and rates, the level upgrade, my invitation QR. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
	private final StubServer server = TestServer.get();

	/** The main screen of this merchant with the "me" tab open. */
	private static NewMyActivity meTab(String mobile) {
		NewMyActivity main = TestServer.mainScreen(mobile);
		main.findViewById(R.id.me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		while (shadowOf(main).getNextStartedActivity() != null) {
			// the screens started so far (the login's main screen) are not this test's
		}
		return main;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen that this one just started, which must be the given one. */
	private static Intent started(Activity from, Class<? extends Activity> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started, expected " + screen.getSimpleName(), next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void confirmDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View confirm = dialog.findViewById(R.id.confirm_tv);
		(confirm.isShown() ? confirm : dialog.findViewById(R.id.confirm1_tv)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> texts(View v, List<String> into) {
		if (v instanceof TextView) {
			into.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), into);
			}
		}
		return into;
	}

	// job 27

	@Test
	public void meTabShowsMyNameLevelStatusAndOpensEachShortcut() {
		NewMyActivity main = meTab("13913000001");
		assertEquals("张三", text(main, R.id.wode_tv_wenhou));
		assertEquals("商户", text(main, R.id.my_tv_level));
		assertEquals("已实名认证", text(main, R.id.my_tv_message));
		int[] shortcuts = {R.id.my_img_qr, R.id.my_ll_levelinfo, R.id.my_img_message, R.id.my_ll_upgrade,
				R.id.wode_tv_mun, R.id.my_btn_bill, R.id.wode_ll_wodedingdan, R.id.wode_ll_wdfd_, R.id.my_ll_fenxiang_,
				R.id.my_ll_xsbz_, R.id.my_ll_feedback, R.id.my_ll_fuwu};
		Class<?>[] screens = {QRImageActivity.class, MyGradeActivity.class, PersonalInformationActivity.class,
				New_MyUpdateActivity.class, IncomeActivity.class, BillFragmentActivity.class,
				OrderFragmengActivity.class, MyBranchOfficeActivity.class, AddBusicessPhoneActivity.class,
				MyWeiViewActivity.class, FeedbackActivity.class, MyMoreInfoMeActivity.class};
		for (int i = 0; i < shortcuts.length; i++) {
			main.findViewById(shortcuts[i]).performClick();
			started(main, (Class<? extends Activity>) screens[i]);
		}
		main.findViewById(R.id.my_btn_over).performClick();
		confirmDialog();
		assertTrue(main.isFinishing());
	}

	@Test
	public void topLevelHidesTheUpgradeShortcutAndAPendingMerchantMayNotUpgrade() {
		Map<String, Object> me = TestServer.logIn("13913000002");
		Map<String, Object> top = new java.util.LinkedHashMap<>();
		top.put("id", "4");
		top.put("name", "代理");
		top.put("fee_upgrade", "999.00");
		me.put("level", top);
		SpManager.getInstance(RuntimeEnvironment.getApplication()).setKeepPassword(true); // so the tab logs in again
		NewMyActivity main = meTab("13913000002");
		TestServer.idleUntil(() -> main.findViewById(R.id.my_ll_upgrade).getVisibility() == View.GONE);
		assertEquals("代理", text(main, R.id.my_tv_level));

		me.put("status", "0");
		NewMyActivity pending = meTab("13913000002");
		assertEquals("待审核", text(pending, R.id.my_tv_message));
		pending.findViewById(R.id.my_ll_upgrade).performClick();
		assertEquals(pending.getString(R.string.identify_pending), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(pending).getNextStartedActivity());
	}

	// job 29

	@Test
	public void myLevelShowsMyLevelAndTheFeeOfEachPayType() {
		NewMyActivity main = meTab("13913000003");
		main.findViewById(R.id.my_ll_levelinfo).performClick();
		MyGradeActivity grade = open(MyGradeActivity.class, started(main, MyGradeActivity.class));
		assertEquals("商户", text(grade, R.id.current_level_tv));
		List<String> rates = texts(grade.findViewById(R.id.my_u_linear_add), new ArrayList<>());
		assertEquals("[扫码付, 即时结算, 费率：0.60%, 快捷支付, 即时结算, 费率：0.55%]", rates.toString());

		TradingRateActivity trading = open(TradingRateActivity.class, new Intent());
		android.widget.ListView list = trading.findViewById(R.id.trading_listview);
		assertEquals(2, list.getAdapter().getCount());
		String row = String.join("", texts(list.getAdapter().getView(1, null, list), new ArrayList<>()));
		assertTrue(row, row.contains("快捷支付") && row.contains("0.55%"));
	}
}
