package com.zaltatia.payment.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syh.pay.R;
import com.syh.pay.TestServer;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The order jobs: shop orders bought on the merchant's web page, reviews, cashier, O2O and supply orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	private final StubServer server = TestServer.get();

	/** A good on shelf in the merchant's shop. */
	private String good(String usid, String price) {
		Map<String, Object> g = new LinkedHashMap<>();
		String id = server.store.sn("");
		g.put("id", id);
		g.put("name", "咖啡豆");
		g.put("price", price);
		g.put("commission", "0");
		g.put("freight", "5.00");
		g.put("thumb", server.store.image("g" + id));
		g.put("status", "1");
		g.put("type", "0");
		server.store.goods.computeIfAbsent(usid, k -> new ArrayList<>()).add(g);
		return id;
	}

	/** Posts a form as a buyer's browser; returns the redirect's target, or the page. */
	private static String post(String url, String form) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		http.setInstanceFollowRedirects(false);
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		String location = http.getHeaderField("Location");
		return location != null ? location : new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** A buyer orders two of the good on the seller's shop page; the order's sn. */
	private String buy(String seller, String gid, String buyerMobile) throws Exception {
		String pay = post(server.url() + "web/shop/" + seller, "gid=" + gid + "&num=2&name="
				+ URLEncoder.encode("李四", "UTF-8") + "&mobile=" + buyerMobile + "&address=x");
		return pay.substring(pay.indexOf("sn=") + 3);
	}

	private void payOnThePaymentPage(String sn) throws Exception {
		assertTrue(post(server.url() + "shop.php?m=web&a=payment&sn=" + sn, "pay=1").contains("支付成功"));
	}

	/** The merchant's order screen on the shop tab, at the tab of this status index. */
	private OrderFragmengActivity shopOrders(int tab) {
		Bundle b = new Bundle();
		b.putBoolean("isFromShop", true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderFragmengActivity.class).putExtras(b);
		OrderFragmengActivity screen = Robolectric.buildActivity(OrderFragmengActivity.class, intent).setup().get();
		((android.support.v4.view.ViewPager) screen.findViewById(R.id.mViewPager)).setCurrentItem(tab);
		return screen;
	}

	/** The first row of the shown order list, once the list has loaded. */
	private static View firstRow(Activity screen, int tab) {
		List<View> lists = new ArrayList<>();
		collect(screen.getWindow().getDecorView(), lists);
		TestServer.idleUntil(() -> {
			collect(screen.getWindow().getDecorView(), lists);
			return lists.stream().anyMatch(v -> ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() > 1);
		});
		for (View v : lists) {
			ListView list = (ListView) v;
			if (list.getAdapter() != null && list.getAdapter().getCount() > 1) {
				View row = list.getAdapter().getView(0, null, list);
				return row;
			}
		}
		throw new AssertionError("no rows");
	}

	private static void collect(View v, List<View> into) {
		into.clear();
		walk(v, into);
	}

	private static void walk(View v, List<View> into) {
		if (v instanceof ListView && v.isShown()) {
			into.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				walk(((ViewGroup) v).getChildAt(i), into);
			}
		}
	}

	@Test
	public void aPaidShopOrderIsShippedAndMovesToTheToReceiveTab() throws Exception {
		Map<String, Object> seller = TestServer.logIn("13917000001");
		String sn = buy((String) seller.get("id"), good((String) seller.get("id"), "12.50"), "13600000001");
		payOnThePaymentPage(sn);
		assertEquals("30.00", server.store.orders.get(sn).get("money"));

		OrderFragmengActivity orders = shopOrders(1);
		View row = firstRow(orders, 1);
		assertEquals("待发货", ((TextView) row.findViewById(R.id.order_item_text_status)).getText().toString());
		row.findViewById(R.id.order_item_text_sendgoods).performClick();
		Intent detail = shadowOf(orders).getNextStartedActivity();
		assertTrue(detail.getExtras().getBoolean("isSend"));
		Order_DetailActivity send = Robolectric.buildActivity(Order_DetailActivity.class, detail).setup().get();
		TestServer.idleUntil(() -> "顺丰速运".equals(((TextView) send.findViewById(R.id.order_detail_text_logistics)).getText().toString()));
		((TextView) send.findViewById(R.id.order_detail_edit_logistics_no)).setText("SF1001");
		send.findViewById(R.id.right_tv).performClick();
		TestServer.idleUntil(send::isFinishing);
		assertEquals("发货成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("2", server.store.orders.get(sn).get("status"));

		View moved = firstRow(shopOrders(2), 2);
		assertEquals("待收货", ((TextView) moved.findViewById(R.id.order_item_text_status)).getText().toString());
	}

	/** Confirms the dialog that the row's action opened. */
	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
	}

	@Test
	public void theBuyerPaysConfirmsReceiptAndReviewsTheGoods() throws Exception {
		Map<String, Object> seller = TestServer.logIn("13917000002");
		String sellerId = (String) seller.get("id");
		Map<String, Object> buyer = TestServer.logIn("13917000003");
		String sn = buy(sellerId, good(sellerId, "8.00"), "13917000003");

		View unpaid = firstRow(shopOrders(0), 0);
		assertEquals("购物订单", ((TextView) unpaid.findViewById(R.id.order_item_text_gon)).getText().toString());
		Activity screen = (Activity) unpaid.getContext();
		unpaid.findViewById(R.id.order_item_text_pay).performClick();
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(GoodsWeiViewActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getExtras().getString("url").endsWith("&sn=" + sn + "&ubid=" + buyer.get("id")));
		payOnThePaymentPage(sn);
		Map<String, Object> order = server.store.orders.get(sn);
		order.put("status", "2"); // the seller ships it (see the test above)
		order.put("logistics", "顺丰速运");
		order.put("logistics_no", "SF1002");
		order.put("sendtime", stubserver.Store.now());

		firstRow(shopOrders(2), 2).findViewById(R.id.order_item_text_takegoods).performClick();
		confirm();
		TestServer.idleUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", order.get("status"));

		View done = firstRow(shopOrders(4), 4);
		assertEquals("已完成", ((TextView) done.findViewById(R.id.order_item_text_status)).getText().toString());
		done.findViewById(R.id.order_item_text_judge).performClick();
		Intent review = shadowOf((Activity) done.getContext()).getNextStartedActivity();
		com.obdavio.pay.SorceTakeupActivity stars = Robolectric.buildActivity(com.obdavio.pay.SorceTakeupActivity.class, review).setup().get();
		ListView goods = stars.findViewById(R.id.sorce_goods_lv);
		TestServer.idleUntil(() -> goods.getAdapter() != null);
		View line = goods.getAdapter().getView(0, null, goods);
		((android.widget.RatingBar) line.findViewById(R.id.sorce_level_rb)).setRating(4);
		((TextView) line.findViewById(R.id.sorce_content_tv)).setText("很好");
		stars.findViewById(R.id.sorce_send_tv).performClick();
		TestServer.idleUntil(stars::isFinishing);
		assertEquals("1", order.get("status_comment"));
		Map<?, ?> comment = (Map<?, ?>) ((Map<?, ?>) order.get("comments")).values().iterator().next();
		assertEquals("4", comment.get("level"));
		assertEquals("很好", comment.get("content"));
	}
}
