/*
 * Drives the app's mall, brand, O2O and finance screens under Robolectric against the shared
 * StubServer from TestServer. Each test checks both what the screens show and what the server
 * stored. Each test builds the main screen for its own mobile, taps through views, and follows
 * screen changes through the application's recorded start intents: forgetStarted drains them so
 * open() sees only the intent the test's own tap produced. Checks on server-fed views wait through
 * TestServer.idleUntil or waitForRows until the condition holds. @Config registers ActiveKeyboard
 * for every test.
 */
package com.obdavio.pay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obdavio.pay.data.Main_Index_TopData;
import com.obdavio.pay.data.NewApi;
import com.syh.pay.R;
import com.syh.pay.TestServer;
import com.zaltatia.payment.ui.activity.GoodsWeiViewActivity;
import com.zaltatia.payment.ui.activity.QRPayActivity;
import com.zaltatia.payment.ui.activity.QRPay_ResultActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Jobs through their screens against the stand-in: the mall (search, sort, categories, paging), brand
 * categories, nearby O2O merchants and paying one, joining the O2O programme, financial services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MallJobsTest.ActiveKeyboard.class)
public class MallJobsTest {
	/**
	 * One server is shared by all tests. Its store (orders, goods, seed) and accounts are read
	 * directly to check what the screens caused on the server.
	 */
	private final StubServer server = TestServer.get();
	/**
	 * Its shadow keeps the queue of activity start intents that forgetStarted and open consume.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	// ---------------------------------------------------------------- helpers

	private NewMyActivity mainScreen(String mobile) {
		// Each test passes a different mobile, because the server is shared and per-user state,
		// such as a pending join application, stays on it.
		NewMyActivity main = TestServer.mainScreen(mobile);
		// Drops the intents started while the main screen came up, so the next open() finds the
		// one the test's own tap started.
		forgetStarted();
		return main;
	}

	private void forgetStarted() {
		// Each call removes one recorded intent, and null means the queue is empty; the loop has
		// no body because the call itself does the draining.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	/** The screen started last, which must be of this class, built and shown. */
	private <T extends Activity> T open(Class<T> cls) {
		Intent started = shadowOf(app).getNextStartedActivity();
		assertNotNull("nothing started", started);
		assertEquals(cls.getName(), started.getComponent().getClassName());
		// Builds the activity from the very intent that was started, so extras such as url or sn
		// reach it, and runs it through create, start, resume and visible before returning it.
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	private static void idle() {
		// Runs the main looper's tasks that are due now; delayed tasks wait until the clock moves,
		// for example through idleFor.
		shadowOf(getMainLooper()).idle();
	}

	/** Lets a second of frames run and draws the view in each (the drawer slides open). */
	private static void settle(View view) {
		// The bitmap takes the view's current size, so the view must already be laid out with
		// non-zero width and height; createBitmap rejects zero.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		// 20 steps of 50 ms give one second of looper time, and drawing after each step lets an
		// animation that advances on draw progress.
		for (int i = 0; i < 20; i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
			view.draw(canvas);
		}
	}

	/** The phone's keyboard is active while a search box has the focus (Robolectric's never is). */
	@Implements(InputMethodManager.class)
	public static class ActiveKeyboard extends ShadowInputMethodManager {
		/**
		 * Makes every isActive() call in app code return true, so code that acts only while the
		 * keyboard is active runs in these tests.
		 */
		@Implementation
		@Override
		protected boolean isActive() {
			return true;
		}
	}

	/** The names a list shows, read off its rows' text view (header rows left out). */
	private static List<String> rows(AbsListView list, int nameId) {
		// Asks the adapter for a fresh view per position (no convertView), so names come from what
		// the adapter binds rather than from laid-out children. Rows without nameId, such as an ad
		// header, are skipped: a header plus three categories gives three names.
		List<String> names = new ArrayList<>();
		Adapter a = list.getAdapter();
		// A list with no adapter yet yields an empty result instead of failing, which lets
		// waitForRows keep polling.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			TextView name = row.findViewById(nameId);
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	private static void waitForRows(AbsListView list, int nameId, List<String> expected) {
		// The wait ends only when the shown names equal expected exactly, order included.
		TestServer.idleUntil(() -> rows(list, nameId).equals(expected));
	}

	/** Types the text into the search box and presses the keyboard's Enter key. */
	private static void search(EditText box, String text) {
		box.setText(text);
		// Enter goes in as a key-down and key-up pair through dispatchKeyEvent, reaching the box's
		// key listeners; the rebate search uses onEditorAction instead.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** The view of the row at this position that the grid or list shows, laid out. */
	private static View child(AbsListView list, int position) {
		// A list creates child views only during layout, so this forces a 1080 × 4000 px measure
		// and layout first.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		// Children are indexed from the first visible position, hence the shift by
		// getFirstVisiblePosition(); a position that is not laid out gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Waits for the home feed and taps the tile with this mark. */
	private static void tapTile(NewMyActivity main, String mark) {
		AdapterView<?> tiles = main.findViewById(R.id.main_top_gv);
		// The tiles come with the home feed, so the adapter is null until that reply has been
		// bound.
		TestServer.idleUntil(() -> tiles.getAdapter() != null);
		for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
			if (mark.equals(((Main_Index_TopData) tiles.getAdapter().getItem(i)).getMark())) {
				// Clicks the image of a view built by getView rather than a laid-out child, so the
				// grid needs no layout here.
				tiles.getAdapter().getView(i, null, tiles).findViewById(R.id.tab_img_iv).performClick();
				return;
			}
		}
		throw new AssertionError("no tile " + mark);
	}

	// ---------------------------------------------------------------- the mall

	/** The main screen's "商城" tab, its first page of goods shown. */
	private View mallTab(String mobile) {
		NewMyActivity main = mainScreen(mobile);
		main.findViewById(R.id.shop).performClick();
		// Lets the tab switch run before the tab's views are looked up.
		idle();
		View tab = main.findViewById(R.id.fragment_shop_drawerlayout);
		AbsListView list = tab.findViewById(R.id.search_list_lv_i);
		// At least 20 rows means the first page of goods has been bound.
		TestServer.idleUntil(() -> list.getAdapter().getCount() >= 20);
		return tab;
	}

	@Test
	public void shopTheMallByCategorySortAndOpenAGood() throws Exception {
		View tab = mallTab("13910000001");
		AbsListView list = tab.findViewById(R.id.search_list_lv_i);

		tab.findViewById(R.id.head_img_right).performClick(); // the category drawer
		// Runs a second of frames so the drawer finishes opening before its grid is read.
		settle(tab.getRootView());
		TestServer.idleUntil(() -> ((AbsListView) tab.findViewById(R.id.classify_one_gv)).getAdapter() != null);
		AbsListView categories = tab.findViewById(R.id.classify_one_gv);
		assertEquals(List.of("服饰", "数码", "家居"), rows(categories, R.id.classify_item_tv));
		child(categories, 1).findViewById(R.id.classify_item_tv).performClick(); // 数码
		AbsListView subs = tab.findViewById(R.id.classify_two_gv);
		// Picking the second top category filled the second grid with that category's
		// subcategories.
		assertEquals(List.of("手机", "耳机"), rows(subs, R.id.classify_item_tv));
		child(subs, 1).findViewById(R.id.classify_item_tv).performClick(); // 耳机
		// Confirming applies the chosen subcategory to the goods list.
		tab.findViewById(R.id.classify_comfir_tv).performClick();
		waitForRows(list, R.id.title, List.of("运动耳机", "降噪耳机", "蓝牙耳机")); // newest first

		tab.findViewById(R.id.price_rl_i).performClick(); // cheapest first
		waitForRows(list, R.id.title, List.of("蓝牙耳机", "运动耳机", "降噪耳机"));
		tab.findViewById(R.id.price_rl_i).performClick(); // dearest first
		waitForRows(list, R.id.title, List.of("降噪耳机", "运动耳机", "蓝牙耳机"));

		// Clears earlier starts so open() below takes the good's page.
		forgetStarted();
		// Clicks the third row, which after dearest-first sorting is the cheapest of the three
		// goods.
		list.performItemClick(child(list, 2), 2, 2);
		GoodsWeiViewActivity page = open(GoodsWeiViewActivity.class);
		assertEquals(server.url() + "web/goods/508", page.getIntent().getStringExtra("url"));
		// Fetching the page itself confirms the server serves that good's name and price at the id
		// the URL carries.
		try (InputStream in = new URL(server.url() + "web/goods/508").openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("蓝牙耳机 ￥129.00"));
		}
	}

	@Test
	public void searchTheMallByKeywordThenAnEmptySearchListsAllWithPaging() {
		View tab = mallTab("13910000002");
		AbsListView list = tab.findViewById(R.id.search_list_lv_i);
		EditText box = tab.findViewById(R.id.edit_search);

		search(box, "手机");
		waitForRows(list, R.id.title, List.of("手机壳", "老人手机", "智能手机"));
		tab.findViewById(R.id.sales_volume_rl_i).performClick(); // fewest sold first
		waitForRows(list, R.id.title, List.of("老人手机", "智能手机", "手机壳"));
		// The sold count shows as the bare number here, unlike the brand goods list, which wraps
		// it in words.
		assertEquals("40", ((TextView) child(list, 0).findViewById(R.id.sale_count_tv)).getText().toString());

		search(box, "没有这样的商品");
		// A keyword with no match shows the empty-goods view instead of rows.
		TestServer.idleUntil(() -> tab.findViewById(R.id.not_goods_ll_i).getVisibility() == View.VISIBLE);

		search(box, ""); // an empty keyword lists every good again, 20 a page
		TestServer.idleUntil(() -> list.getAdapter().getCount() == 20);
		// The expected total is the seeded mall goods plus the suppliers' goods in the store whose
		// status is 1; String.valueOf makes a status stored as the number 1 or as the text "1"
		// count alike.
		int all = server.store.seed.getAsJsonArray("mallGoods").size()
				+ (int) server.store.goods.values().stream().flatMap(List::stream)
						.filter(g -> "1".equals(String.valueOf(g.get("status")))).count();
		// A layout at the top, then a selection at the last row and a second layout, lets the
		// list's scroll handling see that the bottom was reached.
		child(list, 0);
		list.setSelection(19); // scrolled to the bottom: the next page is appended
		child(list, 19);
		// The list must grow from 20 rows to exactly the whole total.
		TestServer.idleUntil(() -> list.getAdapter().getCount() == all);
	}

	// ---------------------------------------------------------------- brand categories

	@Test
	public void brandCategoriesOpenTheCategorysGoodsSortedBySales() {
		// The home tile marked buy opens the brand screen.
		tapTile(mainScreen("13910000003"), "buy");
		BuyTreasureActivity buy = open(BuyTreasureActivity.class);
		assertEquals("购宝", ((TextView) buy.findViewById(R.id.head_text_title)).getText().toString());
		AbsListView categories = buy.findViewById(R.id.category_list_lv);
		waitForRows(categories, R.id.category_tv, List.of("服饰", "数码", "家居"));
		TestServer.idleUntil(() -> buy.findViewById(R.id.img_top_default).getVisibility() == View.GONE); // the ads
		AdapterView<?> ads = buy.findViewById(R.id.gallery_ad);
		// Clicking the selected ad opens its web page.
		ads.performItemClick(ads.getSelectedView(), 0, 0);
		assertEquals(server.url() + "web/ad", open(GoodsWeiViewActivity.class).getIntent().getStringExtra("url"));

		child(categories, 2).findViewById(R.id.category_img_iv).performClick(); // 数码 (row 0 is the ad header)
		MoreShopActivity more = open(MoreShopActivity.class);
		// The goods screen is told by intent which request to use and which gcid to send.
		assertEquals(NewApi.BrandsCatrgory, more.getIntent().getStringExtra("url"));
		assertEquals("8", more.getIntent().getStringExtra("gcid"));
		AbsListView goods = more.findViewById(R.id.search_list_lv_i);
		waitForRows(goods, R.id.more_shop_name_tv,
				List.of("手机壳", "运动耳机", "平板电脑", "降噪耳机", "蓝牙耳机", "老人手机", "智能手机"));

		more.findViewById(R.id.sales_volume_rl_i).performClick();
		waitForRows(goods, R.id.more_shop_name_tv,
				List.of("平板电脑", "老人手机", "降噪耳机", "运动耳机", "蓝牙耳机", "智能手机", "手机壳"));
		assertEquals("已售35件", ((TextView) child(goods, 0).findViewById(R.id.more_shop_salecount_tv)).getText());
		more.findViewById(R.id.new_rl_i).performClick(); // back to newest first
		waitForRows(goods, R.id.more_shop_name_tv,
				List.of("手机壳", "运动耳机", "平板电脑", "降噪耳机", "蓝牙耳机", "老人手机", "智能手机"));
	}

	@Test
	public void moreGoodsListTheRebateAndGuessGoodsAndSearchThem() {
		NewMyActivity main = mainScreen("13910000009");
		// Waits for the home feed before its more links are used.
		TestServer.idleUntil(() -> ((AdapterView<?>) main.findViewById(R.id.main_top_gv)).getAdapter() != null);
		main.findViewById(R.id.qf_loadmore_tv).performClick(); // the home feed's "全返" more link
		MoreShopActivity rebate = open(MoreShopActivity.class);
		assertEquals(NewApi.Qf_Goods, rebate.getIntent().getStringExtra("url"));
		AbsListView goods = rebate.findViewById(R.id.search_list_lv_i);
		waitForRows(goods, R.id.more_shop_name_tv, List.of("电饭煲", "不锈钢保温杯", "全棉四件套", "蓝牙耳机", "纯棉衬衫"));
		EditText box = rebate.findViewById(R.id.edit_search);
		box.setText("保温");
		// Sends the keyboard's search action through onEditorAction rather than an Enter key
		// event.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForRows(goods, R.id.more_shop_name_tv, List.of("不锈钢保温杯"));

		main.findViewById(R.id.live_loadmore_tv).performClick(); // and its "猜你喜欢" one
		// The main screen still answers clicks after the rebate screen opened, since each screen
		// here is a separately built activity.
		MoreShopActivity guess = open(MoreShopActivity.class);
		waitForRows(guess.findViewById(R.id.search_list_lv_i), R.id.more_shop_name_tv,
				List.of("男士运动鞋", "记忆棉枕头", "蓝牙耳机", "智能手机"));
	}

	// ---------------------------------------------------------------- nearby O2O merchants

	/** "同城" from the home tile "O2O", at the test phone's position fix (北京市, 39.9, 116.4). */
	private MyOTOShopActivity o2o(String mobile) {
		tapTile(mainScreen(mobile), "O2O");
		MyOTOShopActivity o2o = open(MyOTOShopActivity.class);
		// The first page holds ten merchants in the server's default order.
		waitForRows(o2o.findViewById(R.id.oto_goods_lv), R.id.title_oto, List.of("老北京炸酱面", "胡同咖啡",
				"西单美发沙龙", "金融街川菜馆", "三里屯健身房", "国贸美甲店", "望京家政服务", "中关村烤鸭店", "五道口书吧", "海淀洗衣店"));
		return o2o;
	}

	/** Opens the filter tab's pop-up and taps the entry with this name. */
	private static void pick(Activity screen, int filterTab, String name) {
		screen.findViewById(filterTab).performClick();
		// The filter entries live in the pop-up window that the tab click just showed.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AbsListView grid = popup.findViewById(R.id.oto_search_gv);
		int at = rows(grid, R.id.oto_select_item_tv).indexOf(name);
		// Fails with the entry's name as the message when the pop-up lacks it.
		assertTrue(name, at >= 0);
		// Clicks the entry in the laid-out grid, at the index the adapter gave for that name.
		child(grid, at).findViewById(R.id.oto_select_item_tv).performClick();
	}

	@Test
	public void payTheNearestO2oMerchantByQrCode() throws Exception {
		MyOTOShopActivity o2o = o2o("13910000004");
		AbsListView list = o2o.findViewById(R.id.oto_goods_lv);
		// Nearest-first reorders by distance from the test position and brings in merchants that
		// were not on the default first page.
		pick(o2o, R.id.oto_ordertype_tv, "离我最近");
		waitForRows(list, R.id.title_oto, List.of("胡同咖啡", "王府井小吃城", "老北京炸酱面", "西单美发沙龙", "金融街川菜馆",
				"朝阳足疗养生", "国贸美甲店", "三里屯健身房", "海淀洗衣店", "五道口书吧"));

		forgetStarted();
		// Opens the nearest merchant, the first row.
		list.performItemClick(child(list, 0), 0, 0);
		OTOItemActivity shop = open(OTOItemActivity.class);
		assertEquals("胡同咖啡", ((TextView) shop.findViewById(R.id.otoitem_tv_dianming)).getText().toString());
		assertEquals("1km", ((TextView) shop.findViewById(R.id.otoitem_tv_juli)).getText().toString()); // 1018 m
		shop.findViewById(R.id.otoitem_ll_dizhi).performClick(); // the address: a map of the spot, searching the address
		Intent map = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("geo:39.905,116.41?q=" + Uri.encode("东城区南锣鼓巷21号"), map.getDataString());
		shop.findViewById(R.id.oto_btn_ok).performClick();
		OTOItemSettlementActivity pay = open(OTOItemSettlementActivity.class);
		idle();
		pay.findViewById(R.id.oto_pay_bt).performClick(); // no amount yet
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		((EditText) pay.findViewById(R.id.oto_money_et)).setText("25.5");
		TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the pay types are in
		// The order count is taken before paying, to prove the click adds exactly one order.
		int before = server.store.orders.size();
		pay.findViewById(R.id.oto_pay_bt).performClick();
		// Peeks rather than pops, so open() below still finds the QR screen's intent.
		TestServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		QRPayActivity qr = open(QRPayActivity.class);
		String sn = qr.getIntent().getStringExtra("sn");
		assertEquals(server.url() + "pay?sn=" + sn, qr.getIntent().getStringExtra("url"));
		// The amount typed as 25.5 is shown with two decimals.
		assertEquals("¥25.50元", ((TextView) qr.findViewById(R.id.order_money_tv)).getText().toString());
		// order is the store's own map for this sn; the final status check reads it again after
		// payment and relies on the server updating it in place.
		Map<String, Object> order = server.store.orders.get(sn);
		assertEquals(before + 1, server.store.orders.size());
		assertEquals(server.accounts.users.get("13910000004").get("id"), order.get("usid"));
		assertEquals("2002", order.get("upid"));
		assertEquals("2", order.get("order_type"));
		assertEquals("0", order.get("status"));

		// Clears starts so only the result screen's intent can satisfy the next wait.
		forgetStarted();
		try (InputStream in = new URL(qr.getIntent().getStringExtra("url")).openStream()) { // the payer's phone
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("支付成功 25.50"));
		}
		Thread.sleep(5000); // the QR screen asks every 5 s
		TestServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(sn, open(QRPay_ResultActivity.class).getIntent().getStringExtra("sn"));
		assertEquals("1", order.get("status"));
	}

	@Test
	public void filterO2oMerchantsByAreaCategoryAndKeywordAndPage() {
		MyOTOShopActivity o2o = o2o("13910000005");
		AbsListView list = o2o.findViewById(R.id.oto_goods_lv);
		list.setSelection(9); // scrolled to the bottom: the next page is appended
		child(list, 9);
		// The first page had ten rows, so a total of 12 means the second page added two.
		TestServer.idleUntil(() -> list.getAdapter().getCount() == 12);

		// Choosing an area replaces the list with that district's four merchants.
		pick(o2o, R.id.oto_area_tv, "朝阳区");
		waitForRows(list, R.id.title_oto, List.of("三里屯健身房", "国贸美甲店", "望京家政服务", "朝阳足疗养生"));
		// A category filter combines with the chosen area, and choosing another category replaces
		// the first rather than adding to it.
		pick(o2o, R.id.oto_sort_tv, "丽人");
		waitForRows(list, R.id.title_oto, List.of("国贸美甲店"));
		pick(o2o, R.id.oto_sort_tv, "休闲娱乐");
		waitForRows(list, R.id.title_oto, List.of("三里屯健身房", "朝阳足疗养生"));

		// The keyword narrows further within the area and category already chosen.
		search(o2o.findViewById(R.id.edit_search), "足疗");
		waitForRows(list, R.id.title_oto, List.of("朝阳足疗养生"));
		search(o2o.findViewById(R.id.edit_search), "烤鸭"); // not in 朝阳区
		TestServer.idleUntil(() -> o2o.findViewById(R.id.not_goods_ll_oto).getVisibility() == View.VISIBLE);
	}

	@Test
	public void searchO2oMerchantsByKeywordPagesOnlyTheMatches() throws Exception {
		MyOTOShopActivity o2o = o2o("13910000010");
		AbsListView list = o2o.findViewById(R.id.oto_goods_lv);
		search(o2o.findViewById(R.id.edit_search), "店");
		waitForRows(list, R.id.title_oto, List.of("国贸美甲店", "中关村烤鸭店", "海淀洗衣店"));
		child(list, 2); // scrolled to the bottom: page 2 is asked for 2 s later
		// Sleeps past the 2 s delay so the page 2 request is due.
		Thread.sleep(2500);
		// The condition is always true, so this returns as soon as the server has answered,
		// whatever the reply.
		TestServer.idleUntilAnswered(() -> true);
		// The rows are unchanged, so paging a keyword search adds only further matches, and there
		// were none.
		assertEquals(List.of("国贸美甲店", "中关村烤鸭店", "海淀洗衣店"), rows(list, R.id.title_oto));
	}

	// ---------------------------------------------------------------- joining the O2O programme

	@Test
	public void applyToJoinO2oOnceAndReadMore() {
		MyOTOShopActivity o2o = o2o("13910000006");
		o2o.findViewById(R.id.oto_join_iv).performClick(); // the join panel
		// Two rounds: the first application is accepted and the second is refused as already
		// submitted, which shows the server keeps the application for this user.
		for (int round = 0; round < 2; round++) {
			o2o.findViewById(R.id.join_confirm_tv).performClick();
			TextView ask = ShadowDialog.getLatestDialog().findViewById(R.id.title_tv);
			assertTrue(ask.getText().toString().startsWith("是否申请加入成为同城O2O店铺"));
			// Confirming the question dialog sends the application.
			ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
			String expected = round == 0 ? "申请已提交，客服人员会尽快致电给您" : "您已提交过申请，请耐心等待客服人员联系";
			TestServer.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing() && expected.equals(
					((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_tv)).getText().toString()));
			// Closes the result dialog before the next round or the more-info tap.
			ShadowDialog.getLatestDialog().findViewById(R.id.confirm1_tv).performClick();
		}
		// Clears earlier starts so open() takes the more-info screen.
		forgetStarted();
		o2o.findViewById(R.id.join_know_more_tv).performClick();
		open(Oto_Join_KnowMoreActivity.class);
	}

	// ---------------------------------------------------------------- financial services

	/** The main screen's "金融" tab, its items (from the home index) shown. */
	private NewMyActivity financeTab(String mobile) {
		NewMyActivity main = mainScreen(mobile);
		main.findViewById(R.id.finance).performClick();
		idle();
		AbsListView items = main.findViewById(R.id.main_finance_gv);
		waitForRows(items, R.id.newfinancial_item_tv, List.of("贷款", "信用卡", "银行服务"));
		// Drops the starts from opening the tab, so the first item click gives the next intent.
		forgetStarted();
		return main;
	}

	@Test
	public void financialTabOpensItsLoanAndAdPages() {
		NewMyActivity main = financeTab("13910000007");
		AbsListView items = main.findViewById(R.id.main_finance_gv);
		child(items, 0).performClick(); // 贷款
		GoodsWeiViewActivityToYJ loan = open(GoodsWeiViewActivityToYJ.class);
		assertEquals(server.url() + "web/loan", loan.getIntent().getStringExtra("url"));
		// The tapped item's name is passed on as the page title.
		assertEquals("贷款", loan.getIntent().getStringExtra("title"));
		child(items, 1).performClick(); // 信用卡, a cell the grid has bound again
		assertEquals(server.url() + "web/card", open(GoodsWeiViewActivityToYJ.class).getIntent().getStringExtra("url"));

		// Waits until the ads replace the default image.
		TestServer.idleUntil(() -> main.findViewById(R.id.img_top_default).getVisibility() == View.GONE);
		AdapterView<?> ads = main.findViewById(R.id.gallery_ad);
		assertEquals(1, ads.getAdapter().getCount()); // the one ad of type 1
		// Clears the loan pages' starts so open() takes the ad page.
		forgetStarted();
		ads.performItemClick(ads.getSelectedView(), 0, 0);
		GoodsWeiViewActivity page = open(GoodsWeiViewActivity.class);
		assertEquals(server.url() + "web/ad", page.getIntent().getStringExtra("url"));
	}

	@Test
	public void bankHotLinesListABanksNumbersAndCallOne() {
		NewMyActivity main = financeTab("13910000008");
		child(main.findViewById(R.id.main_finance_gv), 2).performClick(); // 银行服务
		GoodsWeiViewActivityToYinHang banks = open(GoodsWeiViewActivityToYinHang.class);
		AbsListView list = banks.findViewById(R.id.list_yighang);
		// Finds the bank's row by its name, so the check holds whatever the list order.
		int icbc = rows(list, R.id.listview_yinghangitem_tv).indexOf("中国工商银行");
		// Clicking a bank switches the screen title and the second list to that bank's lines.
		list.performItemClick(child(list, icbc), icbc, icbc);
		TextView title = banks.findViewById(R.id.head_text_title);
		assertEquals("中国工商银行", title.getText().toString());
		AbsListView lines = banks.findViewById(R.id.list_yighang_content);
		assertEquals(List.of("客服热线", "短信服务"), rows(lines, R.id.yinr_content_name));
		// The image in a line's row starts a call intent to that line's number.
		child(lines, 0).findViewById(R.id.yinhangadapter_content_img).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:95588", call.getDataString());
		banks.findViewById(R.id.head_img_left).performClick(); // back to the banks
		// Going back restores the screen's own title.
		assertEquals("银行服务", title.getText().toString());
	}
}
