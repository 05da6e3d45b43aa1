/*
 * Robolectric tests that drive the merchant app's order, bill, payment and viewer screens against
 * the stub HTTP server from TestServer. Each test seeds the server's store with goods and orders,
 * either through form posts to the shop web pages as a buyer's browser would send them or by
 * writing order maps straight into the store, and then builds the activities. It waits for their
 * lists and detail screens to load, clicks through their actions and checks both the texts shown
 * and the fields the store holds afterwards. The helpers chain: good() shelves a good, buy()
 * orders it through post(), payOnThePaymentPage() pays it, and orderScreen(), shownList(),
 * firstRow() or rowShowing() open a screen and wait until its list has data. Under Robolectric,
 * startActivity only records the intent, so started() and open() read that intent and build the
 * next activity from it by hand.
 */
package com.zaltatia.payment.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.leon.commons.imgutil.GifViewerActivity;
import com.leon.commons.imgutil.ImageViewerActivity;
import com.syh.pay.R;
import com.syh.pay.TestServer;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The order jobs: shop orders bought on the merchant's web page, reviews, cashier, O2O and supply orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	/**
	 * The server holds one store that every test writes into; each test logs in under its own
	 * mobile number, so its goods and orders sit under a merchant id of its own.
	 */
	private final StubServer server = TestServer.get();

	/** A good on shelf in the merchant's shop. */
	private String good(String usid, String price) {
		// The field values are the ones the shop page and the order lists read; the 5.00 freight
		// is what makes the order totals below differ from twice the price.
		Map<String, Object> g = new LinkedHashMap<>();
		// The store's sn() with an empty prefix gives the good its id, which buy() then posts as
		// gid.
		String id = server.store.sn("");
		g.put("id", id);
		g.put("name", "咖啡豆");
		g.put("price", price);
		g.put("commission", "0");
		g.put("freight", "5.00");
		g.put("thumb", server.store.image("g" + id));
		g.put("status", "1");
		g.put("type", "0");
		// Goods are kept per merchant id; computeIfAbsent creates the merchant's list on its first
		// good and appends to it after that.
		server.store.goods.computeIfAbsent(usid, k -> new ArrayList<>()).add(g);
		return id;
	}

	/** Posts a form as a buyer's browser; returns the redirect's target, or the page. */
	private static String post(String url, String form) throws Exception {
		// post() sends the form over a plain HttpURLConnection, as a browser would, and does not
		// go through the app's HTTP client.
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		// Redirects must not be followed: the shop page answers an order with a redirect whose
		// Location carries the new order's sn, and following it would lose that header.
		http.setInstanceFollowRedirects(false);
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// A null Location means no redirect, so the body is read instead; for an error status
		// getInputStream throws, and the IOException fails the calling test.
		String location = http.getHeaderField("Location");
		// Reading the body also makes the connection send the request if nothing else has done so
		// yet.
		return location != null ? location : new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** A buyer orders two of the good on the seller's shop page; the order's sn. */
	private String buy(String seller, String gid, String buyerMobile) throws Exception {
		// The order is always for two pieces, so its money is twice the price plus the good's 5.00
		// freight, as the tests assert: 12.50 gives 30.00, 4.00 gives 13.00 and 10.00 gives 25.00.
		String pay = post(server.url() + "web/shop/" + seller, "gid=" + gid + "&num=2&name="
				+ URLEncoder.encode("李四", "UTF-8") + "&mobile=" + buyerMobile + "&address=x");
		// Everything after the first "sn=" is taken, so the redirect target must end with the sn
		// parameter; adding 3 skips the three characters of "sn=".
		return pay.substring(pay.indexOf("sn=") + 3);
	}

	private void payOnThePaymentPage(String sn) throws Exception {
		// Paying goes through the shop's web payment page with the sn in the query, and the page
		// must answer with the success text; the order screens then show the order as paid.
		assertTrue(post(server.url() + "shop.php?m=web&a=payment&sn=" + sn, "pay=1").contains("支付成功"));
	}

	/** The merchant's order screen on the shop tab or the cashier (o2o) tab, at the tab of this status index. */
	private static ActivityController<OrderFragmengActivity> orderScreen(boolean shop, int tab) {
		// The isFromShop extra chooses between the shop order tabs (true) and the cashier tabs
		// (false).
		Bundle b = new Bundle();
		b.putBoolean("isFromShop", shop);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderFragmengActivity.class).putExtras(b);
		// setup() runs the activity through create, start and resume, so the ViewPager and its
		// fragments exist before the tab is chosen.
		ActivityController<OrderFragmengActivity> screen = Robolectric.buildActivity(OrderFragmengActivity.class, intent).setup();
		((android.support.v4.view.ViewPager) screen.get().findViewById(R.id.mViewPager)).setCurrentItem(tab);
		return screen;
	}

	/**
	 * Only the activity is kept, which leaves no controller to pause or resume it later; the first
	 * test uses orderScreen() where it needs that.
	 */
	private static OrderFragmengActivity orders(boolean shop, int tab) {
		return orderScreen(shop, tab).get();
	}

	private static OrderFragmengActivity shopOrders(int tab) {
		return orders(true, tab);
	}

	/**
	 * The list of the screen's current tab, once it has rows (besides its footer) and all the tab's loads are in: the
	 * screen makes each tab's view more than once, and each view loads the first page.
	 */
	private static ListView shownList(Activity screen) {
		// The current tab's fragment is taken from the pager's adapter, and its view holds the
		// order list.
		android.support.v4.view.ViewPager pager = screen.findViewById(R.id.mViewPager);
		ListView list = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter())
				.getItem(pager.getCurrentItem()).getView().findViewById(R.id.order_list);
		// The count must exceed 1 because the adapter always counts a footer row; one row alone
		// means the first page has not come in yet.
		TestServer.idleUntilAnswered(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		return list;
	}

	/** The first row of the shown order list, once the list has loaded. */
	private static View firstRow(Activity screen, int tab) {
		// The list comes already loaded from shownList(), so getView(0) builds the first order's
		// row and not the footer.
		ListView list = shownList(screen);
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void aPaidShopOrderIsShippedAndMovesToTheToReceiveTab() throws Exception {
		// logIn returns the account's profile map, and its "id" is the merchant id that goods and
		// orders are filed under.
		Map<String, Object> seller = TestServer.logIn("13917000001");
		String sn = buy((String) seller.get("id"), good((String) seller.get("id"), "12.50"), "13600000001");
		payOnThePaymentPage(sn);
		// 30.00 checks the total: two of the 12.50 good plus 5.00 freight.
		assertEquals("30.00", server.store.orders.get(sn).get("money"));

		// The controller is kept because it is needed below to pause and resume the same screen.
		ActivityController<OrderFragmengActivity> screen = orderScreen(true, 1);
		OrderFragmengActivity orders = screen.get();
		// Tab 1 of the shop orders is where the paid order shows, with the status that comes
		// before shipping.
		View row = firstRow(orders, 1);
		assertEquals("待发货", ((TextView) row.findViewById(R.id.order_item_text_status)).getText().toString());
		// The goods-detail action opens Order_DetailActivity without the isSend extra, so it shows
		// the plain detail.
		row.findViewById(R.id.order_item_text_goodsdetail).performClick();
		// The intent the click recorded is used to build the detail screen, so it gets the same
		// extras the app would pass.
		Order_DetailActivity plain = Robolectric.buildActivity(Order_DetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
		TestServer.idleUntil(() -> ((TextView) plain.findViewById(R.id.order_detail_no)).getText().toString().contains(sn));
		// The plain detail hides the courier and tracking-number fields; only the send mode
		// further down shows them.
		assertFalse(plain.findViewById(R.id.order_detail_text_logistics).isShown()); // no express picker to look at
		assertFalse(plain.findViewById(R.id.order_detail_edit_logistics_no).isShown());
		assertFalse(plain.findViewById(R.id.order_detail_text_action).isShown()); // a paid order is not deleted
		// The action button keeps its delete text even while it is hidden for this paid order.
		assertEquals("删除订单", ((TextView) plain.findViewById(R.id.order_detail_text_action)).getText().toString());

		ListView list = shownList(orders);
		Object before = list.getAdapter();
		// Pausing and resuming makes the list reload its first page; the list is then measured and
		// laid out so that it draws rows while that reload is still running.
		screen.pause().resume(); // back on the list, which is drawn before its first page is in again
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		// The wait is on the adapter being replaced, since the reload installs a new adapter;
		// comparing counts would not notice the swap.
		TestServer.idleUntilAnswered(() -> list.getAdapter() != before); // the reloaded page, and any next page it asked for
		// A count of 2 shows the drawing during the reload did not add the order a second time.
		assertEquals(2, list.getAdapter().getCount()); // the order once, and the footer

		// The row built before the reload still carries its click listeners, and the send action
		// starts the detail in send mode.
		row.findViewById(R.id.order_item_text_sendgoods).performClick();
		Intent detail = shadowOf(orders).getNextStartedActivity();
		assertTrue(detail.getExtras().getBoolean("isSend"));
		Order_DetailActivity send = Robolectric.buildActivity(Order_DetailActivity.class, detail).setup().get();
		// In send mode the courier field is filled with its default name, and the order number
		// must be loaded as well before the tracking number can be typed.
		TestServer.idleUntil(() -> "顺丰速运".equals(((TextView) send.findViewById(R.id.order_detail_text_logistics)).getText().toString())
				&& ((TextView) send.findViewById(R.id.order_detail_no)).getText().toString().contains(sn));
		assertTrue(send.findViewById(R.id.order_detail_edit_logistics_no).isShown());
		((TextView) send.findViewById(R.id.order_detail_edit_logistics_no)).setText("SF1001");
		// right_tv submits the shipment; the screen finishes once the server has answered.
		send.findViewById(R.id.right_tv).performClick();
		TestServer.idleUntil(send::isFinishing);
		assertEquals("发货成功!", ShadowToast.getTextOfLatestToast());
		// Status "2" is the shipped state, and the shipped order then lists on tab 2 with its
		// status text.
		assertEquals("2", server.store.orders.get(sn).get("status"));

		View moved = firstRow(shopOrders(2), 2);
		assertEquals("待收货", ((TextView) moved.findViewById(R.id.order_item_text_status)).getText().toString());
	}

	/** Confirms the dialog that the row's action opened. */
	private static void confirm() {
		// The latest dialog is the one the last click opened, so confirm() must run right after
		// the click that asks for confirmation.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
	}

	@Test
	public void theBuyerPaysConfirmsReceiptAndReviewsTheGoods() throws Exception {
		// The seller logs in first so that the good and the order are filed under the seller's id.
		Map<String, Object> seller = TestServer.logIn("13917000002");
		String sellerId = (String) seller.get("id");
		// Logging in as the buyer second leaves the buyer's account as the current one: the pay
		// link below carries the buyer's id as ubid.
		Map<String, Object> buyer = TestServer.logIn("13917000003");
		String sn = buy(sellerId, good(sellerId, "8.00"), "13917000003");

		// Tab 0 lists the unpaid order, labeled as a shop order.
		View unpaid = firstRow(shopOrders(0), 0);
		assertEquals("购物订单", ((TextView) unpaid.findViewById(R.id.order_item_text_gon)).getText().toString());
		Activity screen = (Activity) unpaid.getContext();
		// The pay action opens the in-app web page on the payment URL and does not pay by itself;
		// the payment is made by posting to that page below.
		unpaid.findViewById(R.id.order_item_text_pay).performClick();
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(GoodsWeiViewActivity.class.getName(), page.getComponent().getClassName());
		// The URL must end with the order's sn followed by the current user's id.
		assertTrue(page.getExtras().getString("url").endsWith("&sn=" + sn + "&ubid=" + buyer.get("id")));
		payOnThePaymentPage(sn);
		Map<String, Object> order = server.store.orders.get(sn);
		// The shipment is written straight into the store, as the send screen would leave it, so
		// that this test starts from a shipped order.
		order.put("status", "2"); // the seller ships it (see the test above)
		order.put("logistics", "顺丰速运");
		order.put("logistics_no", "SF1002");
		order.put("sendtime", stubserver.Store.now());

		// Tab 2 lists shipped orders; the take-goods action asks for confirmation before it tells
		// the server.
		firstRow(shopOrders(2), 2).findViewById(R.id.order_item_text_takegoods).performClick();
		confirm();
		TestServer.idleUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		// After receipt is confirmed the order's status becomes "3", and the order then lists on
		// tab 4 as completed.
		assertEquals("3", order.get("status"));

		View done = firstRow(shopOrders(4), 4);
		assertEquals("已完成", ((TextView) done.findViewById(R.id.order_item_text_status)).getText().toString());
		// The review action starts the rating screen with the order's extras.
		done.findViewById(R.id.order_item_text_judge).performClick();
		Intent review = shadowOf((Activity) done.getContext()).getNextStartedActivity();
		com.obdavio.pay.SorceTakeupActivity stars = Robolectric.buildActivity(com.obdavio.pay.SorceTakeupActivity.class, review).setup().get();
		ListView goods = stars.findViewById(R.id.sorce_goods_lv);
		// The rating screen's list gets an adapter only once the order's goods have loaded.
		TestServer.idleUntil(() -> goods.getAdapter() != null);
		// One line per good; the first line's rating bar and text field hold that good's review.
		View line = goods.getAdapter().getView(0, null, goods);
		((android.widget.RatingBar) line.findViewById(R.id.sorce_level_rb)).setRating(4);
		((TextView) line.findViewById(R.id.sorce_content_tv)).setText("很好");
		// Sending the review finishes the screen once the server has answered.
		stars.findViewById(R.id.sorce_send_tv).performClick();
		TestServer.idleUntil(stars::isFinishing);
		// The order is marked as reviewed, and its comments map holds the single review, keyed by
		// the server; only the first value is read.
		assertEquals("1", order.get("status_comment"));
		Map<?, ?> comment = (Map<?, ?>) ((Map<?, ?>) order.get("comments")).values().iterator().next();
		assertEquals("4", comment.get("level"));
		assertEquals("很好", comment.get("content"));
	}

	/** A cashier order of the merchant, as the cashier's keypad makes it. */
	private Map<String, Object> cashierOrder(String usid, String money, boolean paid) {
		// The fields match the ones the cashier's order lists and detail screens read; order_type
		// "2" sets it apart from shop orders.
		Map<String, Object> o = new LinkedHashMap<>();
		// Cashier order sns come from the store with an "F" prefix.
		String sn = server.store.sn("F");
		o.put("sn", sn);
		o.put("usid", usid);
		o.put("order_type", "2");
		o.put("ptid", "1");
		o.put("name", "");
		o.put("money", money);
		// Every cashier order is stored unpaid first; store.pay() is what moves a paid one on to
		// its later status.
		o.put("status", "0");
		o.put("type", "1");
		o.put("mai_name", "王五");
		o.put("mai_mobile", "13600000002");
		o.put("mai_address", "");
		// mai_fetch_type 1 is shown on the detail screen as pick-up at the shop.
		o.put("mai_fetch_type", 1);
		o.put("mai_safe_trade", "0");
		o.put("pt_name", "扫码付");
		o.put("desc", "");
		o.put("mobile", "");
		o.put("addtime", stubserver.Store.now());
		// The order must be in the store before pay() runs, since pay() works on the stored map.
		server.store.orders.put(sn, o);
		if (paid) {
			server.store.pay(o);
		}
		return o;
	}

	@Test
	public void cashierOrdersListByStatusAndOpenTheirDetail() {
		// The id of the logged-in merchant makes these two orders the merchant's own.
		String usid = (String) TestServer.logIn("13917000004").get("id");
		// The unpaid order is there to show that tab 1 leaves it out.
		cashierOrder(usid, "20.00", false);
		Map<String, Object> paid = cashierOrder(usid, "35.50", true);

		// false opens the cashier tabs, and tab 1 there lists paid orders.
		OrderFragmengActivity screen = orders(false, 1);
		ListView list = shownList(screen);
		// A count of 2 proves the unpaid 20.00 order is not listed.
		assertEquals(2, list.getAdapter().getCount()); // the paid one and the footer
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("收入：￥35.50", ((TextView) row.findViewById(R.id.text_order_item_really_price)).getText().toString());
		// The ten ids are the shop order actions of the shared row layout; a cashier row hides
		// every one of them.
		for (int id : new int[] {R.id.order_item_text_cancel, R.id.order_item_text_delay, R.id.order_item_text_delete,
				R.id.order_item_text_goodsdetail, R.id.order_item_text_judge, R.id.order_item_text_logistics, R.id.order_item_text_pay,
				R.id.order_item_text_rejected, R.id.order_item_text_sendgoods, R.id.order_item_text_takegoods}) {
			assertEquals(View.GONE, row.findViewById(id).getVisibility()); // no shop order's actions on a cashier row
		}
		// A click on a cashier row starts OrderO2O_DetailActivity with the order's sn.
		list.performItemClick(row, 0, 0);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(paid.get("sn"), intent.getExtras().getString("sn"));
		OrderO2O_DetailActivity detail = Robolectric.buildActivity(OrderO2O_DetailActivity.class, intent).setup().get();
		TextView status = detail.findViewById(R.id.order_detail_state);
		// The status text stays empty until the order has loaded.
		TestServer.idleUntil(() -> status.getText().length() > 0);
		assertEquals("已完成", status.getText().toString());
		assertEquals("收货方式：到店提货", ((TextView) detail.findViewById(R.id.order_detail_tel)).getText().toString());

		// A second detail is opened in send mode, with the same extras the app passes to ship a
		// cashier order.
		OrderO2O_DetailActivity send = Robolectric.buildActivity(OrderO2O_DetailActivity.class,
				new Intent().putExtra("sn", (String) paid.get("sn")).putExtra("isSend", true)).setup().get();
		TestServer.idleUntilAnswered(() -> ((TextView) send.findViewById(R.id.order_detail_state)).getText().length() > 0);
		// The courier field opens a popup list of courier names.
		send.findViewById(R.id.order_detail_text_logistics).performClick();
		ListView companies = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popwindow_view);
		// Row 0 is chosen, and its name is what the store then holds as the order's logistics.
		companies.performItemClick(null, 0, 0);
		((TextView) send.findViewById(R.id.order_detail_edit_logistics_no)).setText("SF2001");
		send.findViewById(R.id.right_tv).performClick();
		TestServer.idleUntil(send::isFinishing);
		// Submitting writes the chosen courier and the typed tracking number onto the stored
		// order.
		assertEquals("顺丰速运", server.store.orders.get(paid.get("sn")).get("logistics"));
		assertEquals("SF2001", server.store.orders.get(paid.get("sn")).get("logistics_no"));
	}

	@Test
	public void ordersPaidToO2oMerchantsListOnTheTcTabOpenAndDelete() {
		String usid = (String) TestServer.logIn("13917000005").get("id");
		// The 60.00 order stays unpaid and has no upid, so it does not appear on the tc list.
		cashierOrder(usid, "60.00", false);
		Map<String, Object> o2o = cashierOrder(usid, "48.00", false);
		// The upid and shop_name are set before pay() so that the order is paid as an order to
		// another merchant.
		o2o.put("upid", "9001"); // paid to an O2O merchant, as its settlement screen makes it
		o2o.put("shop_name", "老街面馆");
		server.store.pay(o2o);

		// Tab 0 of the cashier tabs is built first; the radio button then switches to the tc list,
		// and the pager is moved to tab 1.
		OrderFragmengActivity screen = orders(false, 0);
		((android.widget.RadioGroup) screen.findViewById(R.id.order_radioGroup)).check(R.id.order_o2o_tc);
		((android.support.v4.view.ViewPager) screen.findViewById(R.id.mViewPager)).setCurrentItem(1);
		ListView list = shownList(screen);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// Rows on the tc list use their own status and amount views, and the shop name is shown
		// only on the detail screen.
		assertEquals("付款状态：已完成", ((TextView) row.findViewById(R.id.order_item_text_status_fc)).getText().toString());
		assertEquals("付款金额：￥48.00", ((TextView) row.findViewById(R.id.text_text_price_tc)).getText().toString());
		// A click on a tc row starts OrderO2O_FCDetailActivity, which loads the order and shows
		// the shop name.
		list.performItemClick(row, 0, 0);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		com.obdavio.pay.OrderO2O_FCDetailActivity detail = Robolectric.buildActivity(
				com.obdavio.pay.OrderO2O_FCDetailActivity.class, intent).setup().get();
		TextView shop = detail.findViewById(R.id.fcotoitem_shop);
		TestServer.idleUntil(() -> shop.getText().length() > 0);
		assertEquals("老街面馆", shop.getText().toString());

		// A long click asks to delete the order; after confirm() the server removes it from the
		// store and the list reloads.
		row.performLongClick();
		confirm();
		TestServer.idleUntil(() -> !server.store.orders.containsKey(o2o.get("sn")));
		// A count of 1 means only the footer is left.
		TestServer.idleUntil(() -> list.getAdapter().getCount() == 1); // the row leaves, only the footer stays
	}

	@Test
	public void wholesaleOrdersListAsStockOrdersAndTrackTheirShipment() {
		String usid = (String) TestServer.logIn("13917000006").get("id");
		// A goods line of the order, as the supply detail screen lists it.
		Map<String, Object> line = new LinkedHashMap<>();
		line.put("name", "整箱咖啡豆");
		line.put("num", "50");
		line.put("price", "8.00");
		line.put("thumb", server.store.image("pf"));
		Map<String, Object> o = new LinkedHashMap<>();
		String sn = server.store.sn("P");
		o.put("sn", sn);
		o.put("usid", usid);
		// Status "2" together with the sendtime, courier and tracking number makes the order
		// shipped.
		o.put("order_type", "5"); // as stocking up makes it, paid and shipped by the supplier
		o.put("name", "张三");
		o.put("mobile", "13917000006");
		o.put("money", "400.00");
		o.put("status", "2");
		o.put("addtime", stubserver.Store.now());
		o.put("sendtime", stubserver.Store.now());
		o.put("logistics", "圆通速递");
		o.put("logistics_no", "YT2001");
		// goods is a mutable list holding the single line.
		o.put("goods", new ArrayList<>(java.util.Arrays.asList(line)));
		server.store.orders.put(sn, o);

		SupplyFragmentActivity screen = Robolectric.buildActivity(SupplyFragmentActivity.class).setup().get();
		// The supply screen's fragments list is read directly; fragment 0 holds the list of stock
		// orders.
		ListView list = screen.fragments.get(0).getView().findViewById(R.id.order_list);
		// The count must exceed 1 because the footer is always counted.
		TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("已发货", ((TextView) row.findViewById(R.id.supply_order_item_text_status)).getText().toString());
		list.performItemClick(row, 0, 0);
		Supply_Order_Detail_Activity detail = Robolectric.buildActivity(Supply_Order_Detail_Activity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		ListView trace = detail.findViewById(R.id.listview);
		// The trace list counts its header views, so it has loaded once it has more rows than
		// headers.
		TestServer.idleUntil(() -> trace.getAdapter().getCount() > trace.getHeaderViewsCount());
		// Position 0 is the header that shows the order number.
		View header = trace.getAdapter().getView(0, null, trace);
		assertEquals("订单号：" + sn, ((TextView) header.findViewById(R.id.supply_detail_text_sno)).getText().toString());
	}

	@Test
	public void theLegacyMainScreenShowsItsAdsAndOpensTheOrderScreens() {
		TestServer.logIn("13917000007");
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// The default top image is hidden once the ads have loaded, which also means the grid is
		// ready.
		TestServer.idleUntil(() -> main.findViewById(R.id.img_top_default).getVisibility() == View.GONE);
		android.widget.GridView grid = main.findViewById(R.id.main_gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// The grid's items are drawable ids, and the order-management one is found by its icon
			// and not by its position.
			if ((Integer) grid.getAdapter().getItem(i) == R.drawable.main_order_management) {
				grid.performItemClick(null, i, i);
			}
		}
		// The grid click starts Order_Select_Activity, which is built from that intent.
		Intent select = shadowOf(main).getNextStartedActivity();
		Order_Select_Activity orders = Robolectric.buildActivity(Order_Select_Activity.class, select).setup().get();
		// The o2o button starts OrderO2OFragmengActivity, and the test checks only the class name.
		orders.findViewById(R.id.order_select_o2o).performClick();
		assertEquals(OrderO2OFragmengActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theLegacyOrderManagementListsSolvedOrdersByItsCommaStatusList() throws Exception {
		String usid = (String) TestServer.logIn("13917000008").get("id");
		String gid = good(usid, "3.00");
		// The four orders get statuses 0, 1, 2 and 5 by being rewritten in the store after buy()
		// has created each one.
		String[] statuses = {"0", "1", "2", "5"};
		for (String status : statuses) {
			// Each buy() is a separate order of the same good by the same buyer.
			server.store.orders.get(buy(usid, gid, "13600000009")).put("status", status);
		}
		OrderManagementActivity screen = Robolectric.buildActivity(OrderManagementActivity.class).setup().get();
		// The solved button makes the screen load its solved list, which is read from the
		// listView3 field by reflection.
		screen.findViewById(R.id.radiobutton_order_solved).performClick();
		ListView solved = ReflectionHelpers.getField(screen, "listView3");
		TestServer.idleUntil(() -> solved.getAdapter() != null && solved.getAdapter().getCount() > 1);
		List<String> shown = new ArrayList<>();
		// The loop stops one short of the count so that the footer row is skipped.
		for (int i = 0; i < solved.getAdapter().getCount() - 1; i++) {
			shown.add(((TextView) solved.getAdapter().getView(i, null, solved).findViewById(R.id.order_item_text_status)).getText().toString());
		}
		// Only two of the four orders are on the solved list, shown in this order.
		assertEquals(java.util.Arrays.asList("已关闭", "待收货"), shown);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		// The lookup runs over the whole window through its decor view, so ids in the title bar
		// are found too.
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The first row of the list, once its first row's text (id) is the expected one and all loads are in. */
	private static View rowShowing(ListView list, int id, String expected) {
		// The wait needs the expected text on the first row, not just rows: when a list reloads
		// after a category switch, it still shows the old rows for a while.
		TestServer.idleUntilAnswered(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1
				&& expected.equals(text(list.getAdapter().getView(0, null, list), id)));
		return list.getAdapter().getView(0, null, list);
	}

	/** Starts the screen by its explicit intent with these extras. */
	private static <T extends Activity> T start(Class<T> screen, Intent extras) {
		// setClass makes the intent explicit for this class and keeps any extras already on it.
		return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** Opens the row's detail screen, as the list's click started it. */
	private static <T extends Activity> T open(Activity screen, ListView list, View row, Class<T> detail) {
		// The click records the started intent; only its extras are kept, and start() builds the
		// detail class from them.
		list.performItemClick(row, 0, 0);
		return start(detail, new Intent().putExtras(started(screen, detail)));
	}

	/** The extras of the screen of this class that this one starts, once the stand-in has answered. */
	private static Bundle started(Activity screen, Class<?> next) {
		// peekNextStartedActivity leaves the intent recorded, so the wait can check its class
		// without taking it; the wait goes on until the next recorded intent is for the given
		// class.
		TestServer.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null
				&& next.getName().equals(shadowOf(screen).peekNextStartedActivity().getComponent().getClassName()));
		// getNextStartedActivity then removes that intent, so the next call sees the one after it.
		return shadowOf(screen).getNextStartedActivity().getExtras();
	}

	/** The legacy face-to-face pay screen, its pay types loaded. */
	private static FaceToPayActivity faceToPay() {
		FaceToPayActivity pay = Robolectric.buildActivity(FaceToPayActivity.class).setup().get();
		// The pay-type text stays empty until the pay types have loaded.
		TestServer.idleUntil(() -> text(pay, R.id.facetopay_text_pay).length() > 0);
		return pay;
	}

	/** The merchant's paid goods order (two of a good at this price and 5.00 freight) and paid cashier order. */
	private String[] paidOrders(String mobile, String price, String cashierMoney) throws Exception {
		String usid = (String) TestServer.logIn(mobile).get("id");
		// The goods order totals twice the price plus 5.00 freight: 4.00 gives 13.00 and 10.00
		// gives 25.00.
		String sn = buy(usid, good(usid, price), "13600000010");
		payOnThePaymentPage(sn);
		// Index 0 holds the goods order's sn and index 1 the paid cashier order's sn.
		return new String[] {sn, (String) cashierOrder(usid, cashierMoney, true).get("sn")};
	}

	/** Picks a category (0 goods sales, 1 cashier, 2 withdrawals) from the legacy account management's popup. */
	private static void category(AccountManagementActivity screen, int i) {
		// right_tv opens the popup that lists the categories.
		screen.findViewById(R.id.right_tv).performClick();
		ListView categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.popwindow_view);
		// The position picks the category, and the screen switches its title and list contents to
		// it.
		categories.performItemClick(null, i, i);
	}

	@Test
	public void theLegacyAccountManagementListsGoodsSalesAndCashierOrdersByCategory() throws Exception {
		// Here the goods order is 13.00, two of the 4.00 good plus 5.00 freight, and the cashier
		// order is 66.00.
		String[] sn = paidOrders("13917000009", "4.00", "66.00");

		AccountManagementActivity screen = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
		// Both categories show their rows in the same list field, listViewHandling.
		ListView all = ReflectionHelpers.getField(screen, "listViewHandling");
		// Goods sales rows show the sn after one label, and cashier rows after another one (see
		// below).
		View row = rowShowing(all, R.id.order_tft_text_sn, "单号:" + sn[0]);
		assertEquals("交易完成", text(row, R.id.order_tft_text_status));
		// noDataNopay is the empty view of the unpaid list, and it shows because neither order is
		// unpaid.
		View unpaid = ReflectionHelpers.getField(screen, "noDataNopay");
		TestServer.idleUntil(() -> unpaid.getVisibility() == View.VISIBLE); // no unpaid order
		Order_TftDetailActivity sale = open(screen, all, row, Order_TftDetailActivity.class);
		TestServer.idleUntil(() -> text(sale, R.id.order_detail_status).length() > 0);
		assertEquals("状态：交易完成", text(sale, R.id.order_detail_status));
		// 13.00 is the total of the goods order.
		assertEquals("金额：13.00", text(sale, R.id.order_detail_price));

		// Category 1 switches to cashier orders and changes the title.
		category(screen, 1);
		assertEquals("收银台", text(screen, R.id.head_text_title));
		// The wait for the cashier row's text passes only once the reload has replaced the goods
		// sales rows.
		row = rowShowing(all, R.id.order_tft_text_sn, "交易号:" + sn[1]);
		Order_TftDetailActivity cashier = open(screen, all, row, Order_TftDetailActivity.class);
		TestServer.idleUntil(() -> text(cashier, R.id.order_detail_status).length() > 0);
		assertEquals("状态：已付款", text(cashier, R.id.order_detail_status));
		assertEquals("金额：66.00", text(cashier, R.id.order_detail_price));
	}

	/** The legacy order search over shop orders (or cashier orders), the keyword typed; its list. */
	private static ListView search(boolean shop, String keyword) {
		// isShop chooses between searching shop orders and searching cashier orders.
		Search_OrderShopActivity search = start(Search_OrderShopActivity.class, new Intent().putExtra("isShop", shop));
		((TextView) search.findViewById(R.id.edit_search)).setText(keyword);
		return search.findViewById(R.id.order_list);
	}

	@Test
	public void theLegacyOrderSearchFindsShopAndCashierOrdersByKeyword() throws Exception {
		String usid = (String) TestServer.logIn("13917000010").get("id");
		String gid = good(usid, "2.00");
		// The first order, placed from another mobile, must not match the search.
		buy(usid, gid, "13600000011");
		// The second order's buyer mobile is the keyword searched for.
		String sn = buy(usid, gid, "13600000012");
		Map<String, Object> cash = cashierOrder(usid, "7.00", true);

		ListView shop = search(true, "13600000012");
		View row = rowShowing(shop, R.id.order_item_text_shopname, "买家：李四");
		// A count of 2 means the search matched only the second order.
		assertEquals(2, shop.getAdapter().getCount()); // the one order and the footer
		assertEquals(sn, open((Activity) shop.getContext(), shop, row, Order_DetailActivity.class).getIntent().getStringExtra("sn"));

		// Cashier orders are searched by buyer name, which cashierOrder() sets.
		ListView cashier = search(false, "王五");
		row = rowShowing(cashier, R.id.text_order_item_really_price, "收入：￥7.00");
		assertEquals(cash.get("sn"), open((Activity) cashier.getContext(), cashier, row, OrderO2O_DetailActivity.class)
				.getIntent().getStringExtra("sn"));
	}

	@Test
	public void theLegacyWithdrawalsListUnderTheirCategoryAndShowTheirDetail() throws Exception {
		String mobile = "13917000015";
		// The paid orders are placed first so that the merchant has money to withdraw.
		paidOrders(mobile, "4.00", "80.00");
		String usid = (String) server.accounts.users.get(mobile).get("id");
		// The access token of the current login is needed to post the withdrawal request directly
		// to the account API.
		String token = SpManager.getInstance(RuntimeEnvironment.getApplication()).getLoginData().getAccess_token();
		// The reply must carry the asserted code; the request withdraws 50.
		assertTrue(post(server.url() + "api.php?m=account&a=cash", "usid=" + usid + "&access_token=" + token + "&ptid=1&ctid=1&money=50")
				.contains("10000"));
		List<Map<String, Object>> ledger = server.store.ledger.get(usid);
		// The last ledger entry is the withdrawal just made, and its sn is the one the list rows
		// show.
		String sn = (String) ledger.get(ledger.size() - 1).get("sn");

		AccountManagementActivity screen = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
		// Category 2 lists withdrawals under their own title.
		category(screen, 2);
		assertEquals("提现", text(screen, R.id.head_text_title));
		// Withdrawals that went through are shown in the listViewSolved field.
		ListView done = ReflectionHelpers.getField(screen, "listViewSolved");
		View row = rowShowing(done, R.id.order_tft_text_sn, "单号:" + sn);
		// The withdrawal record screen shows the status and the settled amount of 50.00.
		Order_CashDetailActivity record = open(screen, done, row, Order_CashDetailActivity.class);
		assertEquals("状态：成功", text(record, R.id.order_detail_status));
		assertEquals("结算金额：50.00", text(record, R.id.order_detail_account_price));

		// Cash_DetailActivity loads the withdrawal by sn and shows the payee and the bank account.
		Cash_DetailActivity detail = start(Cash_DetailActivity.class, new Intent().putExtra("sn", sn));
		TestServer.idleUntil(() -> text(detail, R.id.order_detail_name).length() > 0);
		assertEquals("收款人：张三", text(detail, R.id.order_detail_name));
		assertEquals("提现至：6222020200001234", text(detail, R.id.order_detail_bank));
	}

	/** The legacy bill detail of the order (a goods order or a cashier order), once loaded. */
	private static Account_detailActivity billDetail(String sn, boolean isShop) {
		// isShop tells the screen whether the sn is a goods order or a cashier order.
		Account_detailActivity detail = start(Account_detailActivity.class, new Intent().putExtra("sn", sn).putExtra("isShop", isShop));
		TestServer.idleUntil(() -> text(detail, R.id.order_detail_name).length() > 0);
		return detail;
	}

	@Test
	public void theLegacyBillDetailShowsAGoodsOrderOrACashierOrder() throws Exception {
		String[] sn = paidOrders("13917000011", "10.00", "9.90");
		// The buyer name is blanked on the cashier order, so its detail falls back to a generic
		// payer label.
		server.store.orders.get(sn[1]).put("mai_name", "");

		Account_detailActivity goods = billDetail(sn[0], true);
		assertEquals("付款人：李四", text(goods, R.id.order_detail_name));
		// 25.00 is two of the 10.00 good plus 5.00 freight.
		assertEquals("付款金额：25.00", text(goods, R.id.order_detail_price));
		assertEquals("7天担保交易：无", text(goods, R.id.order_detail_serven));

		Account_detailActivity cashier = billDetail(sn[1], false);
		assertEquals("收银详情", text(cashier, R.id.head_text_title));
		// With the buyer name blank, the cashier detail shows the fallback payer label, and the
		// pay type comes from the order's pt_name.
		assertEquals("付款人：好友", text(cashier, R.id.order_detail_name));
		assertEquals("付款方式：扫码付", text(cashier, R.id.order_detail_type));
	}

	@Test
	public void theLegacyFaceToPayOpensTheLargeAmountDepositForPaymentAndLeavesItUnpaid() {
		Map<String, Object> profile = TestServer.logIn("13917000012");
		// The flag is set on the profile map, and logIn is called again after it.
		profile.put("lfid_lock", 1);
		TestServer.logIn("13917000012");
		FaceToPayActivity pay = faceToPay();
		// Submitting with no amount typed is refused with a toast.
		pay.findViewById(R.id.right_tv).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());

		// The large-amount button creates a deposit order and opens PayActivity for it.
		pay.findViewById(R.id.face_rela_pay).performClick();
		Bundle extras = started(pay, PayActivity.class);
		// The deposit is order type 4, with a fixed pay type and a fixed 500.00 amount.
		assertEquals("4", extras.getString("order_type"));
		assertEquals("tftpay::spot", extras.getString("pay_type"));
		assertEquals("500.00", extras.getString("money"));
		Map<String, Object> deposit = server.store.orders.get(extras.getString("no"));
		assertEquals("0", deposit.get("status"));
		// The deposit order is filed under the logged-in merchant and stays unpaid, status "0".
		assertEquals(profile.get("id"), deposit.get("usid"));
	}

	@Test
	public void theLegacyFaceToPayMakesACashierOrderAndOpensItsCardPayment() {
		TestServer.logIn("13917000013");
		FaceToPayActivity pay = faceToPay();
		((TextView) pay.findViewById(R.id.facepay_edit_money)).setText(".");
		((TextView) pay.findViewById(R.id.facepay_edit_name)).setText("茶叶");
		// A lone "." is not taken as an amount: the same toast is shown and nothing is started.
		pay.findViewById(R.id.right_tv).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pay).getNextStartedActivity());
		((TextView) pay.findViewById(R.id.facepay_edit_money)).setText("88.00");
		pay.findViewById(R.id.facetopay_rela_pay).performClick();
		// The pay-type row opens a dialog listing the types.
		ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
		// The quick-pay row is found by its text through rowOf, so the test does not depend on the
		// list's order.
		int quick = TestServer.rowOf(types, R.id.select_text_name, "快捷支付");
		types.performItemClick(null, quick, quick);
		assertEquals("快捷支付", text(pay, R.id.facetopay_text_pay));
		// With a valid amount and the quick-pay type, submitting creates a cashier order and opens
		// its payment page.
		pay.findViewById(R.id.right_tv).performClick();
		Bundle extras = started(pay, PayActivity.class);
		// The payment URL handed over is the ApiUrls constant for this pay type.
		assertEquals(ApiUrls.yeepayFtfWapUrl, extras.getString("pay_url"));
		Map<String, Object> order = server.store.orders.get(extras.getString("no"));
		assertEquals("88.00", order.get("money"));
		assertEquals("0", order.get("status"));
	}

	@Test
	public void theLegacyReceiveInfoKeepsTheBuyerOnTheOrderAndRoutesToItsQrPayment() {
		String usid = (String) TestServer.logIn("13917000014").get("id");
		Map<String, Object> order = cashierOrder(usid, "12.00", false);
		// The pay_api extra decides which payment screen follows.
		ReceiveInfo_Activity info = start(ReceiveInfo_Activity.class, new Intent().putExtra("sn", (String) order.get("sn"))
				.putExtra("money", "12.00").putExtra("goodname", "").putExtra("pay_api", "oneCodePay::request_url"));
		// An empty good name is shown as the fallback text.
		assertEquals("无", text(info, R.id.receive_text_goodname));
		((TextView) info.findViewById(R.id.receive_edit_buyername)).setText("赵六");
		((TextView) info.findViewById(R.id.receive_edit_tel)).setText("13600000020");
		((TextView) info.findViewById(R.id.receive_edit_address)).setText("人民路1号");
		// Submitting sends the buyer's name, phone and address onto the order.
		info.findViewById(R.id.right_tv).performClick();
		// With this pay_api the next screen is QRPayActivity, whose URL ends with the order's sn.
		assertTrue(started(info, QRPayActivity.class).getString("url").endsWith("pay?sn=" + order.get("sn")));
		assertEquals("赵六", order.get("mai_name"));
		assertEquals("人民路1号", order.get("mai_address"));
	}

	/** As on Android, whose URLConnection has no picture content handlers, getContent() hands back the stream. */
	private static void pictureContentAsOnAndroid() {
		try {
			// The factory gives null for types other than images, so those types keep the default
			// handling.
			java.net.URLConnection.setContentHandlerFactory(type -> !type.startsWith("image/") ? null : new java.net.ContentHandler() {
				@Override
				public Object getContent(java.net.URLConnection connection) throws java.io.IOException {
					// For an image, the raw input stream is handed back as the content, and the
					// viewer decodes it itself.
					return connection.getInputStream();
				}
			});
		} catch (Error alreadySet) {
			// set by an earlier run in this JVM
		}
	}

	@Test
	public void theViewersShowTheImageAndTheGifTheyAreHanded() {
		// The content handler factory must be in place before the viewer loads the image.
		pictureContentAsOnAndroid();
		// The image URL comes from the store, which serves the image.
		Activity viewer = start(ImageViewerActivity.class, new Intent().putExtra("imageURL", server.store.image("viewer")));
		// The progress bar hides once loading has ended.
		TestServer.idleUntil(() -> viewer.findViewById(R.id.imageviewer_progressbar).getVisibility() == View.GONE);
		android.widget.ImageView shown = viewer.findViewById(R.id.imageviewer_imageviewtouchbase);
		// A positive width shows that a bitmap was decoded and set.
		assertTrue(shown.getDrawable().getIntrinsicWidth() > 0);

		// The inline bytes are uploaded with the gif extension, and the store returns their URL.
		String gif = server.store.upload(java.util.Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///ywAAAAAAQABAAACAUwAOw=="), "gif");
		Activity gifViewer = start(GifViewerActivity.class, new Intent().putExtra("imageURL", gif));
		android.webkit.WebView web = gifViewer.findViewById(R.id.gifviewer_webview);
		TestServer.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		// The viewer loads an HTML page into the WebView, and its img tag refers to the image by
		// the URL string's hashCode.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<img src=\"" + gif.hashCode() + "\">"));
	}
}
