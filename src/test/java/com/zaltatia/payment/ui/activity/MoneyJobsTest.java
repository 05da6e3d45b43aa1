/*
 * Robolectric tests follow money through the app against the stub server: a customer payment
 * credits a balance, the balance screen offers withdrawals whose fee and net amount are checked,
 * and the bill, profit share, commission and rebate lists show the records. customerPays puts an
 * order into the server store and opens its pay URL, and balance sums the server ledger, so a test
 * can check what a withdrawal took. income goes from the main screen's cashier tab to the balance
 * screen; category and the row buttons lead from it to the withdrawal screen, and submit follows
 * to the result screen. next and submit consume the started-intent queue, so each start is checked
 * once.
 */
package com.zaltatia.payment.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdavio.pay.MyAccountDetailActivity;
import com.obdavio.pay.NewMyActivity;
import com.obdavio.pay.RebateDetailActivity;
import com.obdavio.pay.RebateFragmentActivity;
import com.syh.pay.R;
import com.syh.pay.TestServer;
import com.zaltatia.payment.ui.adapter.FragmentPageAdapter;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** Balances, withdrawals, the bill, profit share, commission and rebates, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {
	private final StubServer server = TestServer.get();

	/** A customer pays a cashier order of the merchant by opening the pay URL of its QR code. */
	private void customerPays(String mobile, String money) throws Exception {
		// Builds an unpaid order of type 2 and pay type id 1 for the merchant's user id, with a
		// fresh F-prefixed sn, and stores it before the pay URL is opened, since that URL names
		// the order only by sn.
		Map<String, Object> order = new LinkedHashMap<>();
		String sn = server.store.sn("F");
		order.put("sn", sn);
		order.put("usid", server.accounts.users.get(mobile).get("id"));
		order.put("order_type", "2");
		order.put("ptid", "1");
		order.put("name", "收款");
		order.put("money", money);
		order.put("status", "0");
		order.put("addtime", Store.now());
		server.store.orders.put(sn, order);
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "pay?sn=" + sn).openConnection();
		// Only the HTTP status is checked here; callers assert the effect on the balance.
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	private BigDecimal balance(String mobile, String ptid) {
		// Adds the money of each ledger entry of the user whose ptid matches; as the tests pair
		// them, ptid 1 backs the 扫码付 row and -1 and -2 the split and commission categories. The
		// mobile must have a ledger list, and callers compare with compareTo because the sum's
		// scale can differ from the literal's.
		BigDecimal sum = BigDecimal.ZERO;
		List<Map<String, Object>> ledger = server.store.ledger.get(server.accounts.users.get(mobile).get("id"));
		for (Map<String, Object> e : ledger) {
			if (ptid.equals(e.get("ptid"))) {
				sum = sum.add(new BigDecimal((String) e.get("money")));
			}
		}
		return sum;
	}

	/** The activity that the given one started last, built and shown. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the next started intent, asserts its class and builds that screen through setup;
		// if nothing was started the intent is null and this throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static ListAdapter loaded(ListView list) {
		// Waits until the list's adapter is set, which the tests treat as its data having arrived.
		TestServer.idleUntil(() -> list.getAdapter() != null);
		return list.getAdapter();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Searches the whole window, so ids inside fragments and headers are found too.
		return text(a.getWindow().getDecorView(), id);
	}

	/** The cashier tab's "收入提现" entry: IncomeActivity with its balances loaded. */
	private IncomeActivity income(NewMyActivity main) {
		while (shadowOf(main).getNextStartedActivity() != null) {
			// what was started before (the main screen by the login) is not this test's business
		}
		// Switches to the cashier tab and idles so its fragment is in place before its 收入提现 entry
		// is clicked; each call builds a new IncomeActivity, so balances are read afresh.
		main.findViewById(R.id.cashier).performClick();
		shadowOf(getMainLooper()).idle();
		main.findViewById(R.id.newcashierfragment_srtx).performClick();
		IncomeActivity income = next(main, IncomeActivity.class);
		loaded(income.findViewById(R.id.income_list));
		return income;
	}

	private static View incomeRow(IncomeActivity income, int position) {
		// Position 0 is the head with the split, commission and rebate categories, position 1 the
		// first pay type row; getView with a null convertView builds a new row whose clicks act on
		// the live screen.
		ListView list = income.findViewById(R.id.income_list);
		return list.getAdapter().getView(position, null, list);
	}

	/** A category of the balance screen's head (split, commission, rebate): its withdrawal screen. */
	private static GetMoneyActivity category(IncomeActivity income, int id) {
		incomeRow(income, 0).findViewById(id).performClick();
		return next(income, GetMoneyActivity.class);
	}

	private static void type(GetMoneyActivity screen, String amount) {
		((EditText) screen.findViewById(R.id.cash_money)).setText(amount);
	}

	private static Tixian2Activity submit(GetMoneyActivity screen) {
		// Waits for the server to accept the withdrawal, which shows as a started result screen,
		// then builds it.
		screen.findViewById(R.id.getmoney_btn_ok).performClick();
		TestServer.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return next(screen, Tixian2Activity.class);
	}

	/** The list of a pager screen's fragment (profit share, commission, rebates), loaded. */
	private static ListView pagerList(Activity screen, int index) {
		ViewPager pager = screen.findViewById(R.id.mViewPager);
		Fragment f = ((FragmentPageAdapter) pager.getAdapter()).getItem(index);
		// The fragment's view exists only once the pager has attached it, hence the wait before
		// its split_list is looked up.
		TestServer.idleUntil(() -> f.getView() != null);
		ListView list = f.getView().findViewById(R.id.split_list);
		loaded(list);
		return list;
	}

	@Test
	public void paymentShowsInTheBalanceAndIsWithdrawn() throws Exception {
		String mobile = "13912000001";
		TestServer.logIn(mobile);
		// 100.00 goes to the 扫码付 balance, which row 1 of the balance screen shows.
		customerPays(mobile, "100.00");
		NewMyActivity main = TestServer.mainScreen(mobile);
		View row = incomeRow(income(main), 1);
		assertEquals("扫码付", text(row, R.id.income_item_text_total_new));
		assertEquals("¥100.00", text(row, R.id.income_item_text_num_new));

		row.findViewById(R.id.income_item_ll_get).performClick();
		GetMoneyActivity cash = next((Activity) row.getContext(), GetMoneyActivity.class);
		assertEquals("100.00", text(cash, R.id.cash_text_money));
		type(cash, "50");
		// 0.6% of 50, plus the static fee kept within its 1..5 yuan (50 × 2 → 5)
		assertEquals("5.30", text(cash, R.id.cash_text_fei));
		// Net is 50 − 5.30 = 44.70; the ledger keeps 100 − 50 = 50, and a newly opened balance
		// screen shows ¥50.00.
		assertEquals("实际到账44.70元", text(cash, R.id.cash_text_getmoney));
		Tixian2Activity done = submit(cash);
		assertEquals("50.0", text(done, R.id.textView4));
		assertEquals("实际到账44.70元", text(done, R.id.text1_money));
		assertEquals(0, new BigDecimal("50.00").compareTo(balance(mobile, "1")));

		assertEquals("¥50.00", text(incomeRow(income(main), 1), R.id.income_item_text_num_new));

		IncomeActivity t1 = income(main);
		t1.findViewById(R.id.income_ll_t1).performClick(); // T+1: no static fee
		incomeRow(t1, 1).findViewById(R.id.income_item_ll_get).performClick();
		GetMoneyActivity later = next(t1, GetMoneyActivity.class);
		assertEquals("普通结算", text(later, R.id.cash_tv_settlement_type));
		// T+1 charges the 0.6% only: 20 − 0.12 = 19.88 arrives and the ledger drops to 30.
		type(later, "20");
		assertEquals("实际到账19.88元", text(submit(later), R.id.text1_money));
		assertEquals(0, new BigDecimal("30.00").compareTo(balance(mobile, "1")));
		IncomeActivity reopened = income(main); // T+0 lit again, and taken
		incomeRow(reopened, 1).findViewById(R.id.income_item_ll_get).performClick();
		assertEquals("即时结算", text(next(reopened, GetMoneyActivity.class), R.id.cash_tv_settlement_type));
	}

	@Test
	public void withdrawalChecksItsLimitsFeesAndBalance() {
		String mobile = "13912000002";
		IncomeActivity income = income(TestServer.mainScreen(mobile));
		// Mobile 13912000002 starts with 34.10 in its split category, ledger ptid -1, where the
		// fee is 1% kept between 1 and 5 yuan.
		assertEquals("¥34.10", text(incomeRow(income, 0), R.id.money_text_case_num));
		GetMoneyActivity cash = category(income, R.id.income_ll_fenrun);

		submit(cash, "结算金额必须大于10.0元"); // nothing typed
		type(cash, "."); // not yet a number: no amount
		assertEquals("实际到账0.0元", text(cash, R.id.cash_text_getmoney));
		submit(cash, "结算金额必须大于10.0元");
		type(cash, "9.99");
		assertEquals("实际到账0.0元", text(cash, R.id.cash_text_getmoney));
		submit(cash, "结算金额必须大于10.0元");
		type(cash, "10");
		assertEquals("1.00", text(cash, R.id.cash_text_fei)); // 1% is 0.10, raised to the 1 yuan minimum
		assertEquals("实际到账9.00元", text(cash, R.id.cash_text_getmoney));
		type(cash, "1000");
		assertEquals("5.00", text(cash, R.id.cash_text_fei)); // 1% is 10, cut to the 5 yuan maximum
		submit(cash, "结算金额超过可结算金额"); // more than the 34.10 usable
		type(cash, "5000.01");
		submit(cash, "单笔结算金额上限5000.0元");
		// None of the refused attempts moved the ledger.
		assertEquals(0, new BigDecimal("34.10").compareTo(balance(mobile, "-1")));

		type(cash, "12");
		type(cash, ""); // cleared: no amount
		submit(cash, "结算金额必须大于10.0元");
		type(cash, "30");
		// 30 at 1% is 0.30, raised to the 1 yuan minimum: 29.00 arrives and 34.10 − 30 = 4.10
		// stays.
		assertEquals("实际到账29.00元", text(submit(cash), R.id.text1_money));
		assertEquals(0, new BigDecimal("4.10").compareTo(balance(mobile, "-1")));
	}

	/**
	 * Expects a refusal: the latest toast must read exactly `refusal` and no screen is started, so
	 * the same screen takes the next try.
	 */
	private static void submit(GetMoneyActivity cash, String refusal) {
		cash.findViewById(R.id.getmoney_btn_ok).performClick();
		assertEquals(refusal, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cash).peekNextStartedActivity());
	}

	@Test
	public void preferentialQuotaLowersTheFee() throws Exception {
		String mobile = "13912000008";
		// reduce_status 1 turns on the preferential quota; its 5000.00 limit must have loaded
		// before the fee is computed.
		TestServer.logIn(mobile).put("reduce_status", "1");
		customerPays(mobile, "200.00");
		View row = incomeRow(income(TestServer.mainScreen(mobile)), 1);
		row.findViewById(R.id.income_item_ll_get).performClick();
		GetMoneyActivity cash = next((Activity) row.getContext(), GetMoneyActivity.class);
		TestServer.idleUntil(() -> "5000.00".equals(text(cash, R.id.getmoney_right_limit_o)));
		type(cash, "100");
		assertEquals("2.00", text(cash, R.id.cash_text_fei)); // 0.1% of 100 within the quota, at least 2 yuan
		assertEquals("实际到账98.0元", text(cash, R.id.cash_text_getmoney));
		// 200 − 100 = 100 remains under ptid 1.
		submit(cash);
		assertEquals(0, new BigDecimal("100.00").compareTo(balance(mobile, "1")));
	}

	@Test
	public void merchantNotYetApprovedIsSentToHisProfile() {
		String mobile = "13912000003";
		// Status 0 is not yet approved: tapping withdraw shows a dialog whose confirm1_tv opens
		// the profile screen instead of a withdrawal.
		TestServer.logIn(mobile).put("status", "0");
		IncomeActivity income = income(TestServer.mainScreen(mobile));
		incomeRow(income, 1).findViewById(R.id.income_item_ll_get).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm1_tv).performClick();
		assertEquals(PersonalInformationActivity.class.getName(),
				shadowOf(income).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void billListsPaymentsAndWithdrawals() throws Exception {
		String mobile = "13912000004";
		NewMyActivity main = TestServer.mainScreen(mobile);
		income(main); // the merchant looks at his balances, then a customer pays
		customerPays(mobile, "80.00");
		View row = incomeRow(income(main), 1);
		row.findViewById(R.id.income_item_ll_get).performClick();
		GetMoneyActivity cash = next((Activity) row.getContext(), GetMoneyActivity.class);
		type(cash, "30");
		// 30 of the 80 paid is withdrawn at T+0: 30 × 0.6% = 0.18 plus the 5 yuan static fee
		// leaves the 24.82 shown in the detail below.
		submit(cash);

		main.findViewById(R.id.me).performClick();
		// the "me" tab's balances: all earned (seeded 177.60 and the payment) and what is left after the withdrawal
		TestServer.idleUntil(() -> "227.60".equals(text(main, R.id.my_amount_tv)));
		assertEquals("257.60", text(main, R.id.my_balance_tv));
		main.findViewById(R.id.my_btn_bill).performClick();
		BillFragmentActivity bill = next(main, BillFragmentActivity.class);
		// The bill's first fragment lists every record, newest first: the withdrawal, then the
		// payment.
		ListView all = bill.fragments.get(0).getView().findViewById(R.id.bill_list);
		ListAdapter rows = loaded(all);
		assertEquals("-30.00", text(rows.getView(0, null, all), R.id.bill_text_money));
		assertEquals("扫码付收款", text(rows.getView(1, null, all), R.id.bill_text_name));
		assertEquals("+80.00", text(rows.getView(1, null, all), R.id.bill_text_money));
		// ten rows a page: scrolled to its end, the list asks for the next page, with the two oldest credits
		all.setSelection(10);
		// The second page brings the count to 13.
		TestServer.idleUntil(() -> all.getAdapter().getCount() == 13);
		// Scrolling to the end lays out the last rows; the last child is the footer, so the one
		// before it is the oldest record.
		all.setSelection(12);
		shadowOf(getMainLooper()).idle();
		assertEquals("+1.20", text(all.getChildAt(all.getChildCount() - 2), R.id.bill_text_money)); // the oldest: the first profit share

		RadioGroup tabs = bill.findViewById(R.id.tabs_rg);
		tabs.getChildAt(3).performClick(); // 提现
		shadowOf(getMainLooper()).idle();
		ListView cashes = bill.fragments.get(3).getView().findViewById(R.id.bill_list);
		rows = loaded(cashes);
		assertEquals(2, rows.getCount()); // the withdrawal and the footer
		View first = rows.getView(0, null, cashes);
		assertEquals("扫码付提现", text(first, R.id.bill_text_name));
		assertEquals("已到账", text(first, R.id.bill_text_status));
		// Tapping a withdrawal opens the account detail screen, its lines passed as a string list.
		cashes.performItemClick(first, 0, 0);
		Intent detail = shadowOf(bill).getNextStartedActivity();
		assertEquals(MyAccountDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("提现详情", detail.getStringExtra("title"));
		assertTrue(detail.getStringArrayListExtra("detail_datas").contains("实际到账：24.82元"));
	}

	@Test
	public void profitShareRecordsAndTheirSearch() {
		String mobile = "13912000005";
		GetMoneyActivity cash = category(income(TestServer.mainScreen(mobile)), R.id.income_ll_fenrun);
		// The withdrawal screen's right button opens the records of its category.
		cash.findViewById(R.id.right_tv).performClick();
		SplitFragmentActivity split = next(cash, SplitFragmentActivity.class);
		ListView all = pagerList(split, 0);
		assertEquals(4, all.getAdapter().getCount()); // three records and the footer
		assertEquals("￥34.10", text(split, R.id.split_total_cash));
		assertEquals("￥999.00", text(split, R.id.split_total_money));

		EditText search = split.findViewById(R.id.edit_search);
		search.setText("王芳");
		// The search runs on the IME search action; filtered, the list holds one record plus the
		// footer.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestServer.idleUntil(() -> all.getAdapter().getCount() == 2);
		assertEquals("分销商  王芳", text(all.getAdapter().getView(0, null, all), R.id.cash_item_text_levename));

		// Search_Activity searches as the text changes, with no IME action, and totals the
		// matching records.
		Search_Activity find = Robolectric.buildActivity(Search_Activity.class).setup().get();
		((EditText) find.findViewById(R.id.edit_search)).setText("赵六");
		TestServer.idleUntil(() -> "￥29.90".equals(text(find, R.id.search_text_total_cash)));
		assertEquals("￥299.00", text(find, R.id.search_text_total_money));
	}

	@Test
	public void commissionRecordsShowItsWithdrawal() {
		String mobile = "13912000006";
		NewMyActivity main = TestServer.mainScreen(mobile);
		GetMoneyActivity cash = category(income(main), R.id.income_ll_yongjin);
		type(cash, "10");
		// 23.50 of commission less the 10 withdrawn leaves 13.50 under ptid -2.
		submit(cash);
		assertEquals(0, new BigDecimal("13.50").compareTo(balance(mobile, "-2")));

		cash = category(income(main), R.id.income_ll_yongjin);
		cash.findViewById(R.id.right_tv).performClick();
		CommissionFragmengActivity commission = next(cash, CommissionFragmengActivity.class);
		ListView all = pagerList(commission, 0);
		assertEquals(5, all.getAdapter().getCount()); // three records, the withdrawal, the footer
		assertEquals("￥23.50", text(commission, R.id.split_total_cash));
		// Row 0 is the withdrawal, opening its cash record; row 1 is a commission record, opening
		// the order detail with an sn starting S.
		all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
		Commission_Cash_Activity record = next(commission, Commission_Cash_Activity.class);
		assertEquals("提现金额：10.00", text(record, R.id.commission_cash_money));
		all.performItemClick(all.getAdapter().getView(1, null, all), 1, 1);
		Intent order = shadowOf(commission).getNextStartedActivity();
		assertEquals(Order_DetailActivity.class.getName(), order.getComponent().getClassName());
		assertTrue(order.getStringExtra("sn").startsWith("S"));
	}

	@Test
	public void rebateGoodsAndTheirInstalments() {
		String mobile = "13912000007";
		GetMoneyActivity cash = category(income(TestServer.mainScreen(mobile)), R.id.income_ll_fanli);
		cash.findViewById(R.id.right_tv).performClick();
		RebateFragmentActivity rebates = next(cash, RebateFragmentActivity.class);
		assertEquals("可提现返利：￥120.00", text(rebates, R.id.split_total_cash));
		assertEquals("返利总额：￥180.00", text(rebates, R.id.split_total_money));
		ListView all = pagerList(rebates, 0);
		View first = all.getAdapter().getView(0, null, all);
		assertEquals("净水器", text(first, R.id.rebate_goods_name_tv));
		assertEquals("120.00", text(first, R.id.rebate_goods_enable_tv)); // 1200.00 at 10%
		first.findViewById(R.id.rebate_goods_detail_tv).performClick();
		RebateDetailActivity detail = next(rebates, RebateDetailActivity.class);
		ListView phrases = detail.findViewById(R.id.rebate_detail_lv);
		loaded(phrases);
		// Four instalment rows: row 1 shows 50.00% and row 2 the pending text 即将返利中.
		assertEquals(4, phrases.getAdapter().getCount());
		assertEquals("50.00%", text(phrases.getAdapter().getView(1, null, phrases), R.id.percentage));
		assertEquals("即将返利中", text(phrases.getAdapter().getView(2, null, phrases), R.id.percentage));
	}
}
