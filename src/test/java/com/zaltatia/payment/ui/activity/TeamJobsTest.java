package com.zaltatia.payment.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavio.pay.AddressInfoActivity;
import com.obdavio.pay.AddressManageActivity;
import com.obdavio.pay.MyMoreInfoMeActivity;
import com.obdavio.pay.NewMyActivity;
import com.syh.pay.R;
import com.syh.pay.TestServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Team, addresses, settings and feedback (issue 14), through the app's screens against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {
	private final StubServer server = TestServer.get();

	/** Logs in, opens the "me" tab and taps the row with this id; the screen it opens. */
	private static Activity fromMe(String mobile, int row) {
		NewMyActivity main = TestServer.mainScreen(mobile);
		main.findViewById(R.id.me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(row).performClick();
		return next(main);
	}

	/** The screen that this one started last, created and shown. */
	private static <T extends Activity> T next(Activity from) {
		return TeamJobsTest.<T>open(from).get();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> open(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void waitForToast(String text) {
		TestServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** "me" → more services → my addresses. */
	private static ActivityController<AddressInfoActivity> addressList(String mobile) {
		Activity more = fromMe(mobile, R.id.my_ll_fuwu);
		assertTrue(more instanceof MyMoreInfoMeActivity);
		more.findViewById(R.id.mmi_ll_addr).performClick();
		return open(more);
	}

	/** Fills the address editor (the region through its picker) and saves; waits until it closes. */
	private static void saveAddress(AddressManageActivity edit, String name, String detail) {
		type(edit, R.id.addr_name_et, name);
		type(edit, R.id.addr_mobile_et, "13914000099");
		type(edit, R.id.addr_detail_et, detail);
		edit.findViewById(R.id.addr_province_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
		edit.findViewById(R.id.addr_save_tv).performClick();
		TestServer.idleUntil(edit::isFinishing);
	}

	@Test
	public void job35_addEditSetDefaultAndDeleteDeliveryAddresses() {
		ActivityController<AddressInfoActivity> screen = addressList("13914000001");
		AddressInfoActivity list = screen.get();
		String usid = (String) server.accounts.users.get("13914000001").get("id");

		for (String name : new String[] {"李雷", "韩梅梅", "王五"}) {
			list.findViewById(R.id.addr_add_ll).performClick();
			saveAddress(next(list), name, name + "的家");
		}
		ListView rows = reload(screen, 3);
		assertEquals(3, server.store.addresses.get(usid).size());
		assertEquals("李雷", text(rows.getAdapter().getView(0, null, rows), R.id.addr_name_tv));

		// edit the third one and make it the default
		shadowOf(rows).performItemClick(2);
		AddressManageActivity edit = next(list);
		assertEquals("王五", text(edit.getWindow().getDecorView(), R.id.addr_name_et));
		((android.widget.CheckBox) edit.findViewById(R.id.addr_setdefult_cb)).setChecked(true);
		saveAddress(edit, "王五", "新地址8号");
		rows = reload(screen, 3);
		assertEquals(2, (int) server.store.defaultAddress.get(usid));
		assertEquals(View.VISIBLE, rows.getAdapter().getView(2, null, rows).findViewById(R.id.addr_defult_iv).getVisibility());
		assertTrue(text(rows.getAdapter().getView(2, null, rows), R.id.addr_detail_tv).endsWith("新地址8号"));

		// delete the first: the default stays on 王五, now at position 1
		shadowOf(rows).performItemClick(0);
		AddressManageActivity first = next(list);
		first.findViewById(R.id.addr_delete_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
		TestServer.idleUntil(first::isFinishing);
		rows = reload(screen, 2);
		assertEquals(1, (int) server.store.defaultAddress.get(usid));
		assertEquals("王五", text(rows.getAdapter().getView(1, null, rows), R.id.addr_name_tv));
		assertEquals(View.VISIBLE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.addr_defult_iv).getVisibility());
	}

	/** Back on the address list: it reloads; its rows once there are this many. */
	private static ListView reload(ActivityController<AddressInfoActivity> list, int count) {
		ListView rows = list.get().findViewById(R.id.activity_listview);
		android.widget.ListAdapter before = rows.getAdapter();
		list.pause().resume();
		TestServer.idleUntil(() -> rows.getAdapter() != before && rows.getAdapter().getCount() == count);
		return rows;
	}

	@Test
	public void job35_anAddressWithoutANameIsNotSent() {
		AddressInfoActivity list = addressList("13914000002").get();
		list.findViewById(R.id.addr_add_ll).performClick();
		AddressManageActivity edit = next(list);
		type(edit, R.id.addr_detail_et, "某路1号");
		edit.findViewById(R.id.addr_save_tv).performClick();
		assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		assertTrue(server.store.addresses.get(server.accounts.users.get("13914000002").get("id")).isEmpty());
	}

	@Test
	public void job39_feedbackIsStoredAndAnEmptyOneIsRefused() {
		FeedbackActivity screen = (FeedbackActivity) fromMe("13914000003", R.id.my_ll_feedback);
		int before = server.store.feedback.size();
		screen.findViewById(R.id.right_tv).performClick();
		assertEquals(screen.getString(R.string.content_notnull), ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.store.feedback.size());

		screen.findViewById(R.id.feeback_rela_two).performClick();
		type(screen, R.id.content_et, "收款到账太慢");
		screen.findViewById(R.id.right_tv).performClick();
		waitForToast("感谢您的反馈");
		assertTrue(screen.isFinishing());
		Map<String, Object> sent = server.store.feedback.get(server.store.feedback.size() - 1);
		assertEquals("收款到账太慢", sent.get("content"));
		assertEquals("3", sent.get("type"));
		assertEquals("13914000003", sent.get("mobile")); // no number typed: the account's own
	}

	@Test
	public void job37_settingsAboutAgreementsAndHelp() {
		Activity more = fromMe("13914000004", R.id.my_ll_fuwu);
		more.findViewById(R.id.mmi_ll_ofme).performClick();
		SystemSettingActivity settings = next(more);
		settings.findViewById(R.id.register_agreement_rl).performClick();
		Intent agreement = shadowOf(settings).getNextStartedActivity();
		assertEquals(MyWeiViewActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals("注册协议", agreement.getStringExtra("title"));
		assertTrue(agreement.getStringExtra("url").startsWith(server.url()));

		settings.findViewById(R.id.about_gyzx_rl).performClick();
		AboutGyzxActivity about = next(settings);
		about.findViewById(R.id.about_gyzx_phone).performClick();
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + text(about.getWindow().getDecorView(), R.id.gyzx_telphone_tv).replace("-", ""),
				call.getDataString());

		// the agreement screen that nothing opens: the text by its skey from the server
		Intent lockUp = new Intent(settings, LockUpAgreementActivity.class).putExtra("skey", "1");
		LockUpAgreementActivity screen = Robolectric.buildActivity(LockUpAgreementActivity.class, lockUp).setup().get();
		TestServer.idleUntil(() -> text(screen.getWindow().getDecorView(), R.id.text_jinshou).startsWith("禁售协议"));
		assertEquals(screen.getString(R.string.lock_up_agreement), text(screen.getWindow().getDecorView(), R.id.head_text_title));
		Intent unknown = new Intent(settings, LockUpAgreementActivity.class).putExtra("skey", "9");
		LockUpAgreementActivity none = Robolectric.buildActivity(LockUpAgreementActivity.class, unknown).setup().get();
		waitForToast("内容不存在");
		assertEquals(View.VISIBLE, none.findViewById(R.id.rela_no_data).getVisibility());

		RegisterAgreementActivity register = Robolectric.buildActivity(RegisterAgreementActivity.class).setup().get();
		assertEquals(register.getString(R.string.register_agreement), text(register.getWindow().getDecorView(), R.id.head_text_title));

		UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
		guide.findViewById(R.id.guide_upgrade).performClick();
		Intent page = shadowOf(guide).getNextStartedActivity();
		assertEquals(MyWeiViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(text(guide.getWindow().getDecorView(), R.id.guide_upgrade), page.getStringExtra("title"));
		guide.findViewById(R.id.head_img_left).performClick();
		assertTrue(guide.isFinishing());
	}
}
