/*
 * Drives the app's account-area screens under Robolectric against the StubServer from TestServer:
 * delivery addresses, feedback, settings and agreement pages, recruiting sub-merchants, the branch
 * view and the customer list. Each test uses its own phone number, reaches a screen through fromMe
 * or by building it from an intent, acts on views by id, then checks both the UI and the server's
 * accounts, store and tokens maps. Navigation goes through next and open, which take the last
 * intent the current activity started and build that activity, so each click that starts a screen
 * is followed by one next or open. Waits for server replies go through TestServer.idleUntil, with
 * a condition on views, toasts or server state.
 */
package com.zaltatia.payment.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Team, addresses, settings and feedback, through the app's screens against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {
	/**
	 * Shared server whose maps the tests read directly to check what the screens sent, and in
	 * paidOrder write to.
	 */
	private final StubServer server = TestServer.get();

	/** Logs in, opens the "me" tab and taps the row with this id; the screen it opens. */
	private static Activity fromMe(String mobile, int row) {
		NewMyActivity main = TestServer.mainScreen(mobile);
		main.findViewById(R.id.me).performClick();
		// Runs the work the tab click posted to the main looper before the row inside that tab is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(row).performClick();
		// next consumes the intent the row click started, so the result is the screen that row
		// opened.
		return next(main);
	}

	/** The screen that this one started last, created and shown. */
	private static <T extends Activity> T next(Activity from) {
		// The explicit type argument lets callers assign the result to a concrete activity type;
		// the cast is unchecked, so a wrong target type fails with ClassCastException at the
		// caller.
		return TeamJobsTest.<T>open(from).get();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> open(Activity from) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// screen can be opened only once; with none queued the intent is null and the next line
		// cannot read its component.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// The class is looked up from the intent's component name and built with that same
			// intent, so its extras reach onCreate; setup takes it through create, start, resume
			// and makes it visible.
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		} catch (ClassNotFoundException e) {
			// A class that cannot be loaded becomes a test failure rather than a checked
			// exception.
			throw new AssertionError(e);
		}
	}

	/**
	 * setText fires text watchers but sends no key events or IME actions.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Used both on list rows from getView and on an activity's decor view.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void waitForToast(String text) {
		// Compares with the latest toast only, so an earlier match that a later toast replaced
		// does not count.
		TestServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** "me" → more services → my addresses. */
	private static ActivityController<AddressInfoActivity> addressList(String mobile) {
		Activity more = fromMe(mobile, R.id.my_ll_fuwu);
		assertTrue(more instanceof MyMoreInfoMeActivity);
		more.findViewById(R.id.mmi_ll_addr).performClick();
		// Returns the controller, not the activity, so reload can pause and resume the list.
		return open(more);
	}

	/** Fills the address editor (the region through its picker) and saves; waits until it closes. */
	private static void saveAddress(AddressManageActivity edit, String name, String detail) {
		type(edit, R.id.addr_name_et, name);
		// The phone field always gets the same number; only name and detail vary per call.
		type(edit, R.id.addr_mobile_et, "13914000099");
		type(edit, R.id.addr_detail_et, detail);
		// Opens the region picker and confirms its preset choice through the latest dialog's
		// confirm button, so a region is set before saving.
		edit.findViewById(R.id.addr_province_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
		edit.findViewById(R.id.addr_save_tv).performClick();
		// The editor finishing is the only signal that the save went through; the list itself is
		// refreshed only when the caller calls reload.
		TestServer.idleUntil(edit::isFinishing);
	}

	@Test
	public void addEditSetDefaultAndDeleteDeliveryAddresses() {
		ActivityController<AddressInfoActivity> screen = addressList("13914000001");
		AddressInfoActivity list = screen.get();
		// The user id keys both server.store.addresses and server.store.defaultAddress.
		String usid = (String) server.accounts.users.get("13914000001").get("id");

		// Each pass opens a new editor from the add row; the detail is the name plus 的家, e.g.
		// 李雷的家.
		for (String name : new String[] {"李雷", "韩梅梅", "王五"}) {
			list.findViewById(R.id.addr_add_ll).performClick();
			saveAddress(next(list), name, name + "的家");
		}
		// Three rows after three saves; row 0 is 李雷, the first added, so the list keeps the order
		// of adding.
		ListView rows = reload(screen, 3);
		assertEquals(3, server.store.addresses.get(usid).size());
		assertEquals("李雷", text(rows.getAdapter().getView(0, null, rows), R.id.addr_name_tv));

		// edit the third one and make it the default
		shadowOf(rows).performItemClick(2);
		// Clicking row 2 opens the editor prefilled with that address, as the name check shows.
		AddressManageActivity edit = next(list);
		assertEquals("王五", text(edit.getWindow().getDecorView(), R.id.addr_name_et));
		((android.widget.CheckBox) edit.findViewById(R.id.addr_setdefult_cb)).setChecked(true);
		// The name is typed again unchanged; only the detail is replaced.
		saveAddress(edit, "王五", "新地址8号");
		rows = reload(screen, 3);
		// defaultAddress holds a position in the user's address list: 2 is the third entry, 王五.
		assertEquals(2, (int) server.store.defaultAddress.get(usid));
		assertEquals(View.VISIBLE, rows.getAdapter().getView(2, null, rows).findViewById(R.id.addr_defult_iv).getVisibility());
		// Checked with endsWith, so any text the row puts before the typed detail is allowed.
		assertTrue(text(rows.getAdapter().getView(2, null, rows), R.id.addr_detail_tv).endsWith("新地址8号"));

		// delete the first: the default stays on 王五, now at position 1
		shadowOf(rows).performItemClick(0);
		AddressManageActivity first = next(list);
		first.findViewById(R.id.addr_delete_tv).performClick();
		// Deleting needs the confirm dialog; without that click the editor stays open.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
		TestServer.idleUntil(first::isFinishing);
		rows = reload(screen, 2);
		// Removing position 0 shifts 王五 from 2 to 1, and the stored default index follows it from
		// 2 to 1.
		assertEquals(1, (int) server.store.defaultAddress.get(usid));
		assertEquals("王五", text(rows.getAdapter().getView(1, null, rows), R.id.addr_name_tv));
		assertEquals(View.VISIBLE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.addr_defult_iv).getVisibility());
	}

	/** Back on the address list: it reloads; its rows once there are this many. */
	private static ListView reload(ActivityController<AddressInfoActivity> list, int count) {
		ListView rows = list.get().findViewById(R.id.activity_listview);
		// The old adapter is kept so the wait below only accepts a freshly set adapter, not the
		// stale list that may already have the right count.
		android.widget.ListAdapter before = rows.getAdapter();
		// Runs the activity's pause and resume callbacks, as when the editor on top of it closes;
		// the wait relies on that producing a new adapter.
		list.pause().resume();
		TestServer.idleUntil(() -> rows.getAdapter() != before && rows.getAdapter().getCount() == count);
		return rows;
	}

	@Test
	public void anAddressWithoutANameIsNotSent() {
		AddressInfoActivity list = addressList("13914000002").get();
		list.findViewById(R.id.addr_add_ll).performClick();
		AddressManageActivity edit = next(list);
		type(edit, R.id.addr_detail_et, "某路1号");
		// The toast is checked right after the click with no idling, so the name check runs before
		// any request.
		edit.findViewById(R.id.addr_save_tv).performClick();
		assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		// Nothing reached the server: the user's address list is still empty.
		assertTrue(server.store.addresses.get(server.accounts.users.get("13914000002").get("id")).isEmpty());
	}

	@Test
	public void feedbackIsStoredAndAnEmptyOneIsRefused() {
		FeedbackActivity screen = (FeedbackActivity) fromMe("13914000003", R.id.my_ll_feedback);
		int before = server.store.feedback.size();
		// Submitting with no content is refused with the content_notnull text and adds nothing to
		// the feedback list.
		screen.findViewById(R.id.right_tv).performClick();
		assertEquals(screen.getString(R.string.content_notnull), ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.store.feedback.size());

		// Picks the feedback kind that the server stores as type "3".
		screen.findViewById(R.id.feeback_rela_two).performClick();
		type(screen, R.id.content_et, "收款到账太慢");
		screen.findViewById(R.id.right_tv).performClick();
		waitForToast("感谢您的反馈");
		assertTrue(screen.isFinishing());
		// The newest submission is the last entry in the feedback list.
		Map<String, Object> sent = server.store.feedback.get(server.store.feedback.size() - 1);
		assertEquals("收款到账太慢", sent.get("content"));
		assertEquals("3", sent.get("type"));
		assertEquals("13914000003", sent.get("mobile")); // no number typed: the account's own
	}

	@Test
	public void settingsAboutAgreementsAndHelp() {
		Activity more = fromMe("13914000004", R.id.my_ll_fuwu);
		assertEquals("正常", text(more.getWindow().getDecorView(), R.id.mmi_tx_anquan)); // account status
		more.findViewById(R.id.mmi_ll_ofme).performClick();
		SystemSettingActivity settings = next(more);
		settings.findViewById(R.id.register_agreement_rl).performClick();
		// peek leaves the intent queued, so next(settings) can still build the same screen from
		// it.
		Intent agreement = shadowOf(settings).peekNextStartedActivity();
		assertEquals(MyWeiViewActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals("注册协议", agreement.getStringExtra("title"));
		assertTrue(agreement.getStringExtra("url").startsWith(server.url()));
		MyWeiViewActivity web = next(settings);
		// The web view loaded exactly the url passed in the extra.
		assertEquals(agreement.getStringExtra("url"), shadowOf((android.webkit.WebView) web.findViewById(R.id.mywebview)).getLastLoadedUrl());

		settings.findViewById(R.id.about_gyzx_rl).performClick();
		AboutGyzxActivity about = next(settings);
		about.findViewById(R.id.about_gyzx_phone).performClick();
		// Read directly rather than opened, since an ACTION_CALL intent names no activity class to
		// build.
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008000000", call.getDataString()); // the service number, as the help page gives it

		// the agreement screen that nothing opens: the text by its skey from the server
		Intent lockUp = new Intent(settings, LockUpAgreementActivity.class).putExtra("skey", "1");
		// Built directly from an intent with skey 1; the agreement text arrives from the server,
		// so the check waits for it.
		LockUpAgreementActivity screen = Robolectric.buildActivity(LockUpAgreementActivity.class, lockUp).setup().get();
		TestServer.idleUntil(() -> text(screen.getWindow().getDecorView(), R.id.text_jinshou).startsWith("禁售协议"));
		assertEquals(screen.getString(R.string.lock_up_agreement), text(screen.getWindow().getDecorView(), R.id.head_text_title));
		// An skey the server does not know gives the toast and shows the no-data view.
		Intent unknown = new Intent(settings, LockUpAgreementActivity.class).putExtra("skey", "9");
		LockUpAgreementActivity none = Robolectric.buildActivity(LockUpAgreementActivity.class, unknown).setup().get();
		waitForToast("内容不存在");
		assertEquals(View.VISIBLE, none.findViewById(R.id.rela_no_data).getVisibility());

		// Built with no intent; only the title from resources is checked.
		RegisterAgreementActivity register = Robolectric.buildActivity(RegisterAgreementActivity.class).setup().get();
		assertEquals(register.getString(R.string.register_agreement), text(register.getWindow().getDecorView(), R.id.head_text_title));

		UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
		guide.findViewById(R.id.guide_upgrade).performClick();
		Intent page = shadowOf(guide).getNextStartedActivity();
		assertEquals(MyWeiViewActivity.class.getName(), page.getComponent().getClassName());
		// The web page's title extra is the text of the row that was clicked.
		assertEquals(text(guide.getWindow().getDecorView(), R.id.guide_upgrade), page.getStringExtra("title"));
		guide.findViewById(R.id.head_img_left).performClick();
		assertTrue(guide.isFinishing());
	}

	/** A merchant of level 3 (the level that may add sub-merchants; set here as a test may). */
	@SuppressWarnings("unchecked")
	private static void level3(String mobile) {
		((Map<String, Object>) TestServer.logIn(mobile).get("level")).put("id", "3");
	}

	/**
	 * The server-side id for an account, which keys the parents, addresses and defaultAddress
	 * maps.
	 */
	private String idOf(String mobile) {
		return (String) server.accounts.users.get(mobile).get("id");
	}

	/** Registers on the register screen with this referrer's phone. */
	private void registerWithReferrer(String mobile, String referrer) {
		// The register extra is 0 here.
		RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class,
				new Intent().putExtra("register", 0)).setup().get();
		type(screen, R.id.username_et, mobile);
		type(screen, R.id.edit_share_tel, referrer);
		type(screen, R.id.password_et, "123456");
		type(screen, R.id.repassword_et_, "123456");
		screen.findViewById(R.id.confirmation_code_tv).performClick();
		// The SMS code is read back from server.accounts.codes and typed in, so the wait must come
		// before reading it.
		TestServer.idleUntil(() -> server.accounts.codes.containsKey(mobile));
		type(screen, R.id.confirmation_et, server.accounts.codes.get(mobile));
		screen.findViewById(R.id.next_bt).performClick();
		// The register screen finishing is the signal that registration went through.
		TestServer.idleUntil(screen::isFinishing);
	}

	/** The list, once it shows this many rows (besides a loading footer). */
	private static ListView rows(Activity screen, int id, int count) {
		// The adapter's count includes footer views such as a loading row, so they are subtracted;
		// header views are not, so the lists are taken to have none.
		ListView rows = screen.findViewById(id);
		TestServer.idleUntil(() -> rows.getAdapter() != null
				&& rows.getAdapter().getCount() - rows.getFooterViewsCount() == count);
		return rows;
	}

	@Test
	public void recruitASubMerchantWhoLogsInAsMyChild() {
		level3("13914000010");
		AddBusicessPhoneActivity share = (AddBusicessPhoneActivity) fromMe("13914000010", R.id.my_ll_fenxiang_);
		share.findViewById(R.id.next_tv).performClick();
		// The phone share option starts an ACTION_SEND whose text is the account's invite_reg_url.
		ShadowDialog.getLatestDialog().findViewById(R.id.phone_share_ll).performClick();
		Intent sms = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sms.getAction());
		assertEquals(server.accounts.users.get("13914000010").get("invite_reg_url"), sms.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(sms.getStringExtra(Intent.EXTRA_TEXT).startsWith(server.url()));
		share.findViewById(R.id.next_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.weixin_share_ll).performClick();
		// The WeChat option only gives a toast here.
		assertEquals("未安装微信,请先安装微信", ShadowToast.getTextOfLatestToast());

		share.findViewById(R.id.right_tv).performClick();
		AddBusicessActivity add = next(share);
		add.findViewById(R.id.identify_rl).performClick(); // 实名认证: the ID photos, as result 1
		// The identity row starts RealNameActivity for a result with request code 1; it is not
		// opened further.
		ShadowActivity.IntentForResult identify = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(RealNameActivity.class.getName(), identify == null ? null : identify.intent.getComponent().getClassName());
		assertEquals(1, identify.requestCode);
		type(add, R.id.name_tv, "赵六");
		type(add, R.id.account_tv, "13914000011");
		add.findViewById(R.id.get_confirmation_tv).performClick();
		TestServer.idleUntil(() -> server.accounts.codes.containsKey("13914000011"));
		// The SMS code for the new account goes into id_tv.
		type(add, R.id.id_tv, server.accounts.codes.get("13914000011"));
		type(add, R.id.password_tv, "123456");
		type(add, R.id.card_tv, "110101199001011234");
		add.findViewById(R.id.right_tv).performClick();
		assertEquals("请填写银行卡信息", ShadowToast.getTextOfLatestToast()); // the code's own check

		add.findViewById(R.id.bank_card_rl).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
		// The bank screen is built by hand from the intent the add screen started for a result.
		BindTheBankCardActivity bank = Robolectric.buildActivity(BindTheBankCardActivity.class, asked.intent).setup().get();
		// Waits until the latest dialog, shown while the bank list loads, has closed.
		TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the bank list
		type(bank, R.id.bank_tv, "中国银行");
		type(bank, R.id.bank_et, "6222000011112222");
		type(bank, R.id.re_bank_et, "6222000011112222");
		type(bank, R.id.son_et, "湖滨支行");
		bank.findViewById(R.id.province_ll).performClick();
		// Confirms the region picker's preset choice, which gives the bank_address checked below.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
		bank.findViewById(R.id.right_tv).performClick();
		assertTrue(bank.isFinishing());
		// Hands the bank screen's result code and intent back to the add screen, which Robolectric
		// does not do by itself.
		shadowOf(add).receiveResult(asked.intent, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
		assertEquals("已填写", text(add.getWindow().getDecorView(), R.id.bank_card_tv));

		add.findViewById(R.id.right_tv).performClick();
		waitForToast("添加成功");
		assertTrue(add.isFinishing());
		Map<String, Object> child = server.accounts.users.get("13914000011");
		// parents maps a child's id to its parent's id.
		assertEquals(idOf("13914000010"), server.store.parents.get(child.get("id")));
		assertEquals("赵六", child.get("name"));
		assertEquals("6222000011112222", child.get("bank_no"));
		assertEquals("湖滨支行", child.get("bank_name"));
		assertEquals("北京市北京市东城区", child.get("bank_address"));
		assertEquals("1", ((Map<?, ?>) child.get("level")).get("id")); // the lowest level, as every new account
		TestServer.logIn("13914000011"); // the child logs in with the password given
		// A token now maps to the child's id, so the new account's password works.
		assertTrue(server.tokens.containsValue(child.get("id")));
	}

	@Test
	public void myBranchCountsFiltersAndSearches() {
		level3("13914000020");
		registerWithReferrer("13914000021", "13914000020");
		registerWithReferrer("13914000022", "13914000021"); // a grandchild
		assertEquals(idOf("13914000020"), server.store.parents.get(idOf("13914000021")));

		MyBranchOfficeActivity branch = (MyBranchOfficeActivity) fromMe("13914000020", R.id.wode_ll_wdfd_);
		// One row: the direct child; the grandchild is not listed.
		ListView list = rows(branch, R.id.customer_lv, 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("13914000021", text(row, R.id.phone_tv));
		// The header counts come from the server reply; total_tv is 2 while the list shows one
		// row.
		assertEquals("2", text(branch.getWindow().getDecorView(), R.id.total_tv));
		assertEquals("1", text(branch.getWindow().getDecorView(), R.id.cash_tv));
		assertEquals("1", text(branch.getWindow().getDecorView(), R.id.totla_tv));

		// the "已开通" tab: the child is not yet approved
		branch.findViewById(R.id.pass_rl).performClick();
		// The approved tab is empty, so the end-of-list toast and the empty view appear.
		waitForToast("没有更多内容了");
		assertEquals(View.VISIBLE, branch.findViewById(R.id.not_goods_ll).getVisibility());
		EditText search = branch.findViewById(R.id.search_et);
		search.setText("000021");
		// Searching by the last digits of the child's number brings the one row back.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		rows(branch, R.id.customer_lv, 1);

		// the screens that nothing opens: by their intents
		MerchantActivity merchants = Robolectric.buildActivity(MerchantActivity.class, new Intent()
				.putExtra("level", "3").putExtra("flag", 54).putExtra("title", "直属商户")).setup().get();
		rows(merchants, R.id.pull_list, 1);
		// The title gets the row count appended in brackets.
		assertEquals("直属商户(1)", text(merchants.getWindow().getDecorView(), R.id.head_text_title));
		MerchantActivity areas = Robolectric.buildActivity(MerchantActivity.class, new Intent()
				.putExtra("level", "5").putExtra("flag", 55).putExtra("title", "区域")).setup().get();
		rows(areas, R.id.pull_list, 1); // the one area, of the child and the grandchild, who gave none
		assertEquals("0.00", text(areas.getWindow().getDecorView(), R.id.totla_tv));
		Merchant_LevelActivity level = Robolectric.buildActivity(Merchant_LevelActivity.class, new Intent()
				.putExtra("lfid", "1").putExtra("title", "商户")).setup().get();
		ListView byLevel = rows(level, R.id.merchant_item_list, 1);
		assertEquals("13914000021", text(byLevel.getAdapter().getView(0, null, byLevel), R.id.ml_text_tel));
	}

	@Test
	public void myCustomersFromThePaidOrders() {
		TestServer.logIn("13914000030");
		String me = idOf("13914000030");
		// Two orders from one number and one from another give two customers.
		paidOrder(me, "王小二", "13914000031", "30.00");
		paidOrder(me, "王小二", "13914000031", "20.00");
		paidOrder(me, "", "13914000032", "80.00");
		MyCustomerActivity screen = Robolectric.buildActivity(MyCustomerActivity.class).setup().get();
		ListView list = rows(screen, R.id.customer_lv, 2);
		View first = list.getAdapter().getView(0, null, list); // newest first
		// The newest customer, 13914000032, has one order totalling 80.00.
		assertEquals("订单：1笔", text(first, R.id.order_number_tv));
		assertEquals("￥80.00", text(first, R.id.total_tv));

		screen.findViewById(R.id.number_rl).performClick(); // fewest orders first
		TestServer.idleUntil(() -> text(list.getAdapter().getView(0, null, list), R.id.phone_tv).endsWith("13914000032"));
		screen.findViewById(R.id.number_rl).performClick(); // again: most orders first
		TestServer.idleUntil(() -> text(list.getAdapter().getView(0, null, list), R.id.phone_tv).endsWith("13914000031"));
		View top = list.getAdapter().getView(0, null, list);
		assertEquals("订单：2笔", text(top, R.id.order_number_tv));
		// The other customer aggregates two orders: 30.00 + 20.00 = 50.00.
		assertEquals("￥50.00", text(top, R.id.total_tv));
	}

	@Test
	public void aSearchPagesOnWithItsKeyword() {
		TestServer.logIn("13914000040");
		String me = idOf("13914000040");
		// Twenty-one 王 customers plus 李四 make 22; the first page holds 20.
		for (int i = 0; i < 21; i++) { // a page and one more named 王
			paidOrder(me, "王" + i, "139140005" + (10 + i), "10.00");
		}
		paidOrder(me, "李四", "13914000041", "10.00"); // the newest
		MyCustomerActivity screen = Robolectric.buildActivity(MyCustomerActivity.class).setup().get();
		ListView list = rows(screen, R.id.customer_lv, 20);
		EditText search = screen.findViewById(R.id.search_et);
		search.setText("王");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Newest first among 王0..王20: row 0 is 王20, so row 19 is 王1.
		TestServer.idleUntilAnswered(() -> text(list.getAdapter().getView(19, null, list), R.id.nickname_tv).equals("昵称：王1"));
		list.setSelection(19); // scrolled to its end: the next page of the search
		TestServer.idleUntilAnswered(() -> list.getAdapter().getCount() - list.getFooterViewsCount() > 20);
		// Only the 21 王 customers appear, so the second page kept the keyword and 李四 stayed out.
		assertEquals(21, list.getAdapter().getCount() - list.getFooterViewsCount());
		// The last row is 王0, the oldest.
		assertEquals("昵称：王0", text(list.getAdapter().getView(20, null, list), R.id.nickname_tv));
	}

	/** A customer's order with the merchant, paid (as the order calls leave it in Store). */
	private void paidOrder(String usid, String buyer, String mobile, String money) {
		Map<String, Object> o = new java.util.LinkedHashMap<>();
		// The order number comes from store.sn and also keys the order in store.orders.
		o.put("sn", server.store.sn("S"));
		o.put("usid", usid);
		o.put("order_type", "1");
		o.put("ptid", "1");
		o.put("name", buyer);
		o.put("mobile", mobile);
		o.put("money", money);
		o.put("status", "0");
		o.put("addtime", "1700000000");
		// The order is stored as unpaid before store.pay is called on the same map.
		server.store.orders.put((String) o.get("sn"), o);
		server.store.pay(o);
	}
}
