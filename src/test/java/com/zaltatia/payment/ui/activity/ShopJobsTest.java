/*
 * Drives the shop screens under Robolectric against the in-process StubServer shared through
 * TestServer, then checks both what each screen shows and what the server's store holds
 * afterwards. Helpers set up each case: shopOwner logs in and creates a shop once, addGood sends
 * the app's own add request and reads the new id back from the store, and photo writes small PNGs
 * that pick hands to a screen as a gallery result. Each test opens a screen, taps its views, and
 * waits with TestServer.idleUntil until the asynchronous reply has landed. It then asserts on
 * toasts, started intents and the stored maps. A different mobile number per test keeps each
 * test's profile, shop and goods apart in the shared store.
 */
package com.zaltatia.payment.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.leon.commons.imgutil.ImageCache;
import com.syh.pay.R;
import com.syh.pay.TestServer;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.AppConfig;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.GoodSize;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ShopInfo;
import com.zaltatia.payment.ui.util.RemoteClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** My shop: create it, its dashboard, its goods, sharing and its settings, against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
	/**
	 * Shared by all tests through TestServer.get(), so data written by one test stays in the
	 * store; the per-test mobile numbers are what keep the tests from reading each other's shops
	 * and goods.
	 */
	private final StubServer server = TestServer.get();

	/** The native graphics load on the main thread, before any screen decodes a picture on a worker thread. */
	@Before
	public void loadGraphics() {
		// A 1x1 bitmap is enough to force the load; it is recycled at once because only the side
		// effect matters.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).recycle();
	}

	/** A small picture on the phone, as the gallery picker returns it. */
	private static String photo(String name, int color) throws Exception {
		// Named after the argument inside the app's cache dir, so two calls with the same name
		// overwrite one picture.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
		// 60x40 and not square on purpose: the settings test checks that a square crop fits inside
		// the 40-pixel height.
		Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// PNG is lossless, so the quality argument has no effect and the solid colour survives
			// exactly.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getAbsolutePath();
	}

	/** Answers the gallery picker that the screen just opened with these pictures. */
	private static void pick(Activity screen, String... paths) {
		// getNextStartedActivity removes the intent it returns, so this must run right after the
		// tap that opened the picker, and the assert fails if the screen started anything other
		// than the gallery picker.
		Intent picker = shadowOf(screen).getNextStartedActivity();
		assertEquals(GetImageFromMobile.class.getName(), picker.getComponent().getClassName());
		Bundle extras = new Bundle();
		// The paths go back as a string array list under "data"; replying with the same picker
		// intent lets the screen's result handler match its request code.
		extras.putStringArrayList("data", new ArrayList<>(java.util.Arrays.asList(paths)));
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtras(extras));
	}

	private static String text(View root, int id) {
		// Casting to TextView also covers EditText, so the same helper reads labels and form
		// fields.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void type(View root, int id, String value) {
		((TextView) root.findViewById(id)).setText(value);
	}

	private <T extends Activity> T open(Class<T> screen, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtras(extras == null ? new Bundle() : extras);
		// setup() takes the screen through create, start and resume until it is visible, so its
		// first requests are already sent when this returns.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Sends one of the app's own requests and waits for its answer. */
	private static Object send(String url, Object params, int flag) {
		// A one-element array lets the anonymous callback hand its value back; a failure is stored
		// as an AssertionError, so either outcome makes the slot non-null and ends the wait below.
		final Object[] answer = new Object[1];
		RemoteClient.getInstance().request(new RequestParam(url, params, RuntimeEnvironment.getApplication(), flag),
				new RemoteClient.ResultCallback2() {
					@Override
					public void onSuccess(Object object) {
						answer[0] = object;
					}

					@Override
					public void onFailure(String error) {
						answer[0] = new AssertionError(url + ": " + error);
					}
				});
		TestServer.idleUntil(() -> answer[0] != null);
		// Rethrowing on the test thread fails the test with the URL and the server's error text
		// instead of hanging or passing silently.
		if (answer[0] instanceof AssertionError) {
			throw (AssertionError) answer[0];
		}
		// Returns the raw success object; the callers in this class ignore it and read the store
		// instead.
		return answer[0];
	}

	/** Logs this merchant in with a shop of its own (made once, by the app's create request). */
	private Map<String, Object> shopOwner(String mobile) {
		// The returned profile's "id" is the key into the store's shops and goods maps used
		// throughout these tests.
		Map<String, Object> profile = TestServer.logIn(mobile);
		// The create request is only sent when no shop is stored for this id, so calling shopOwner
		// twice for one number never makes a second shop; every later check of "三号店" relies on
		// this name.
		if (!server.store.shops.containsKey(profile.get("id"))) {
			send(ApiUrls.shopAddUrl, new ShopInfo("三号店", "wx3", server.url() + "img/logo.png", ""), 7);
		}
		return profile;
	}

	/** Adds an own good with one spec row through the app's add request; returns its id on the stand-in. */
	private String addGood(Map<String, Object> profile, String name, String price, String stock) {
		GoodListInfo good = new GoodListInfo();
		good.setName(name);
		good.setDesc(name + "描述");
		// One spec row with status "1"; the test expects the good to then show on the dashboard,
		// which lists on-shelf goods only.
		GoodSize size = new GoodSize();
		size.setId("");
		size.setName("标准");
		size.setPrice(price);
		size.setStock(stock);
		size.setStatus("1");
		good.setSize(new ArrayList<>(Collections.singletonList(size)));
		good.setImg(server.url() + "img/g.png");
		good.setThumb(server.url() + "img/g.png");
		good.setMarket_price("99");
		// send blocks until the reply arrives, so the store already holds the good when it is read
		// below.
		send(ApiUrls.goodsAddUrl, good, 8);
		List<Map<String, Object>> mine = server.store.goods.get(profile.get("id"));
		// Takes the last entry as the new good, which holds as long as the store appends goods to
		// the owner's list.
		return (String) mine.get(mine.size() - 1).get("id");
	}

	private Map<String, Object> stored(Map<String, Object> profile, String gid) {
		// A linear search that returns null once the good is deleted; the delete tests assert
		// exactly that null.
		for (Map<String, Object> g : server.store.goods.get(profile.get("id"))) {
			if (gid.equals(g.get("id"))) {
				return g;
			}
		}
		return null;
	}

	/** The rows that the list shows now (header and footers left out). */
	private static List<View> rows(ListView list) {
		// Measuring 720 wide and 20000 high and laying the list out makes every adapter row a
		// child, not just those that would fit a phone screen, so the list can be read without
		// scrolling.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 20000);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Child i sits at adapter position firstVisible + i; with one header, two goods and
			// one footer the count is 4, so only positions 1 and 2 are kept.
			int position = list.getFirstVisiblePosition() + i;
			if (position >= list.getHeaderViewsCount() && position < list.getCount() - list.getFooterViewsCount()) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	@Test
	public void createAShopFromItsScreenThenAddTheFirstGood() throws Exception {
		Map<String, Object> profile = TestServer.logIn("13915000001");
		CreateShopActivity screen = open(CreateShopActivity.class, null);
		// Saving with an empty name must be refused with a toast before anything is sent.
		type(screen.getWindow().getDecorView(), R.id.create_shop_name_et, "");
		screen.findViewById(R.id.right_tv).performClick();
		assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());

		type(screen.getWindow().getDecorView(), R.id.create_shop_name_et, "张三小店");
		type(screen.getWindow().getDecorView(), R.id.create_shop_weixin_et, "zs_wx");
		screen.findViewById(R.id.create_shop_logo_rl).performClick();
		pick(screen, photo("logo", Color.RED));
		screen.findViewById(R.id.right_tv).performClick();
		// The screen finishes only after the create reply is handled, so waiting on isFinishing
		// waits for the whole request.
		TestServer.idleUntil(screen::isFinishing);

		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(AddGoodActivity.class.getName(), next.getComponent().getClassName());
		// After creation the app goes straight to adding the first good, and it marks that trip
		// with the "createshop" flag.
		assertTrue(next.getBooleanExtra("createshop", false));
		Map<String, Object> shop = server.store.shops.get(profile.get("id"));
		assertEquals("张三小店", shop.get("name"));
		assertEquals("zs_wx", shop.get("weixin"));
		// The picked logo is uploaded first, so the stored URL points into the server's files/
		// path rather than the local file.
		assertTrue(((String) shop.get("logo")).startsWith(server.url() + "files/"));
		// The assert reads the profile map returned at login, which the create request has updated
		// to "1".
		assertEquals("1", profile.get("status_shop"));

		AddGoodActivity first = Robolectric.buildActivity(AddGoodActivity.class, next).setup().get(); // the first good
		tapPicture(first, 0);
		// Tile 0 opens a source dialog; registerfromphone picks the album path that leads to the
		// gallery picker.
		ShadowDialog.getLatestDialog().findViewById(R.id.registerfromphone).performClick();
		pick(first, photo("first", Color.MAGENTA));
		// Idling the main looper lets the screen handle the picked picture before the form is
		// filled.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		type(first.getWindow().getDecorView(), R.id.good_name_et, "开张礼盒");
		type(first.getWindow().getDecorView(), R.id.good_describe_et, "新店开张");
		spec(first, 0, "标准", "66", "3");
		first.findViewById(R.id.right_tv).performClick();
		TestServer.idleUntil(first::isFinishing);
		// A first good saved from the creation flow leads to the shop dashboard, not back to the
		// caller.
		assertEquals(MyShopActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertEquals("开张礼盒", server.store.goods.get(profile.get("id")).get(0).get("name"));
	}

	@Test
	public void theShopDashboardShowsTheShopItsCountsAndGoodsWithTheirRowActions() {
		Map<String, Object> profile = shopOwner("13915000002");
		String usid = (String) profile.get("id");
		String cup = addGood(profile, "茶杯", "12.50", "30");
		String pot = addGood(profile, "茶壶", "88", "5");
		// A paid shop order gives the dashboard header one order count and an amount of 25.00 to
		// show.
		Map<String, Object> order = new LinkedHashMap<>(); // a buyer's shop order, paid
		order.put("sn", server.store.sn("S"));
		order.put("usid", usid);
		order.put("order_type", "1");
		order.put("ptid", "1");
		order.put("money", "25.00");
		order.put("status", "0");
		server.store.orders.put((String) order.get("sn"), order);
		server.store.pay(order);

		MyShopActivity screen = open(MyShopActivity.class, null); // the home tile "sell"
		ListView list = screen.findViewById(R.id.goodlist_lv);
		// Rows arrive asynchronously after the goods request, so the test waits until both are
		// laid out.
		TestServer.idleUntil(() -> rows(list).size() == 2);
		View header = screen.getWindow().getDecorView();
		assertEquals("三号店", text(header, R.id.shopname_tv));
		assertEquals(server.url() + "web/shop/" + usid, text(header, R.id.shopweb_tv));
		assertEquals("1", text(header, R.id.myshophome_daifa));
		assertEquals("25.00", text(header, R.id.myshophome_ketiyinshou));
		assertEquals("0.00", text(header, R.id.myshophome_ketiyongjin));
		View first = rows(list).get(0);
		// The good added second is listed first, so the list is newest first.
		assertEquals("茶壶", text(first, R.id.goodname_tv));
		// The row shows "售价 ￥" followed by the price exactly as stored, so 88 stays "88" with no
		// decimals.
		assertEquals("售价 ￥88", text(first, R.id.price_tv));
		assertEquals("自营商品", text(first, R.id.good_type_tv));

		first.findViewById(R.id.undercarriage_ll).performClick(); // off the shelf
		// Taking a good off the shelf drops it from the dashboard, which lists on-shelf goods
		// only, and stores status "0".
		TestServer.idleUntil(() -> rows(list).size() == 1);
		assertEquals("0", stored(profile, pot).get("status"));
		assertEquals("茶杯", text(rows(list).get(0), R.id.goodname_tv));

		rows(list).get(0).findViewById(R.id.remove_good_ll).performClick();
		// Delete only goes through after the confirm dialog, so the second click is what sends the
		// request.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
		TestServer.idleUntil(() -> rows(list).isEmpty());
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(null, stored(profile, cup));

		header.findViewById(R.id.add_good_ll).performClick(); // the add-goods dialog's four ways
		int[] ways = {R.id.self_good_ll, R.id.supplier_ll, R.id.person_ll, R.id.direct_supply_ll};
		Class<?>[] screens = {AddGoodActivity.class, SupplierSearchActivity.class, IndividualMarketActivity.class,
				ShopDirectSupplyListActivity.class};
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		for (int i = 0; i < ways.length; i++) {
			// Each tap's started intent is consumed by the assert, so every iteration checks only
			// the screen opened by that way; the one dialog serves all four taps.
			dialog.findViewById(ways[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void takeTwoGoodsOffTheShelfBeforeTheFirstAnswer() throws Exception {
		Map<String, Object> profile = shopOwner("13915000007");
		String cup = addGood(profile, "茶杯", "12.50", "30");
		String pot = addGood(profile, "茶壶", "88", "5");
		MyShopActivity screen = open(MyShopActivity.class, null);
		ListView list = screen.findViewById(R.id.goodlist_lv);
		TestServer.idleUntil(() -> rows(list).size() == 2);

		// The app's shared OkHttp client is read from its static BASE_CLIENT field so the test can
		// see when its calls have finished on the network side.
		okhttp3.Dispatcher requests = ((okhttp3.OkHttpClient) ReflectionHelpers.getStaticField(
				com.c.a.a.a_2.class, "BASE_CLIENT")).dispatcher();
		List<View> shown = rows(list);
		shown.get(0).findViewById(R.id.undercarriage_ll).performClick(); // 茶壶
		// Polls up to 3000 times at 10 ms, about 30 seconds, until no call is running; the reply
		// then waits as a queued main-thread task that has not yet run.
		for (int i = 0; i < 3000 && requests.runningCallsCount() > 0; i++) {
			Thread.sleep(10); // answered; its reply waits on the main thread, not yet handled
		}
		// The second tap uses the row views captured before the first reply, so it acts on the
		// list as it was before any refresh.
		shown.get(1).findViewById(R.id.undercarriage_ll).performClick(); // 茶杯, before that reply is handled
		TestServer.idleUntilAnswered(() -> true);
		// Both taps must count: an empty list and status "0" for both goods show that the second
		// request was not lost to the first reply's refresh.
		assertEquals("", names(list));
		assertEquals("0", stored(profile, pot).get("status"));
		assertEquals("0", stored(profile, cup).get("status"));
	}

	/** Taps the tile at this index of the good's picture strip. */
	private static void tapPicture(AddGoodActivity screen, int index) {
		// The picture strip is the first child of viewgallery, and its children are the tiles in
		// order.
		ViewGroup strip = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.viewgallery)).getChildAt(0);
		strip.getChildAt(index).performClick();
	}

	/** Fills spec row i of the good's form (adding rows as needed). */
	private static void spec(AddGoodActivity screen, int i, String name, String price, String stock) {
		ViewGroup rows = screen.findViewById(R.id.mode_ll);
		// The form starts with fewer spec rows than may be needed; each tap on addmodle_ll appends
		// one, so row i exists after the loop.
		while (rows.getChildCount() <= i) {
			screen.findViewById(R.id.addmodle_ll).performClick();
		}
		type(rows.getChildAt(i), R.id.good_mode_et, name);
		type(rows.getChildAt(i), R.id.good_price_et, price);
		type(rows.getChildAt(i), R.id.inventory_et, stock);
	}

	@Test
	public void addAGoodWithPhotosAndSpecsThenEditIt() throws Exception {
		Map<String, Object> profile = shopOwner("13915000003");
		String front = photo("front", Color.BLUE), back = photo("back", Color.GREEN);
		MyShopActivity shop = open(MyShopActivity.class, null);
		ListView list = shop.findViewById(R.id.goodlist_lv);
		shop.getWindow().getDecorView().findViewById(R.id.add_good_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.self_good_ll).performClick();
		Intent add = shadowOf(shop).getNextStartedActivity();
		AddGoodActivity screen = Robolectric.buildActivity(AddGoodActivity.class, add).setup().get();

		tapPicture(screen, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.registerfromphone).performClick();
		// peekNextStartedActivity leaves the intent in place for pick; the picker is asked for up
		// to 8 pictures.
		assertEquals(8, shadowOf(screen).peekNextStartedActivity().getIntExtra("number", 0));
		pick(screen, front, back);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View form = screen.getWindow().getDecorView();
		type(form, R.id.good_describe_et, "手工青瓷");
		spec(screen, 0, "小号", "30", "10");
		spec(screen, 1, "大号", "45.5", "4");
		type(form, R.id.market_price_et, "60");
		type(form, R.id.fare_et, "8");
		screen.findViewById(R.id.right_tv).performClick();
		// Everything else is filled, so the toast shows that the missing name alone stops the
		// save.
		assertEquals("商品名称不能为空", ShadowToast.getTextOfLatestToast());

		type(form, R.id.good_name_et, "青瓷碗");
		screen.findViewById(R.id.right_tv).performClick();
		TestServer.idleUntil(screen::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, Object>> mine = server.store.goods.get(profile.get("id"));
		Map<String, Object> bowl = mine.get(mine.size() - 1);
		assertEquals("青瓷碗", bowl.get("name"));
		assertEquals(2, ((String) bowl.get("img")).split(",").length);
		// Specs 30/10 and 45.5/4 give a stored price of "30.00", the first and lowest spec price,
		// and a stock of "14", which is 10 + 4.
		assertEquals("30.00", bowl.get("price"));
		assertEquals("14", bowl.get("stock"));
		// Freight comes back as the number 8.0, not the string typed into the form.
		assertEquals(8.0, bowl.get("freight"));
		List<?> sizes = (List<?>) bowl.get("size");
		assertEquals("大号", ((Map<?, ?>) sizes.get(1)).get("name"));
		assertEquals("45.5", ((Map<?, ?>) sizes.get(1)).get("price"));

		// The dashboard gets RESULT_OK for the add screen it started and reloads its list.
		shadowOf(shop).receiveResult(add, Activity.RESULT_OK, null); // the dashboard lists it
		TestServer.idleUntil(() -> rows(list).size() == 1);
		assertEquals("青瓷碗", text(rows(list).get(0), R.id.goodname_tv));

		rows(list).get(0).findViewById(R.id.edit_shop_ll).performClick();
		Intent edit = shadowOf(shop).getNextStartedActivity();
		// Editing starts the same AddGoodActivity, and the intent must carry type 32 for the
		// screen to open as an editor.
		assertEquals(32, edit.getIntExtra("type", 0));
		AddGoodActivity editor = Robolectric.buildActivity(AddGoodActivity.class, edit).setup().get();
		assertEquals("大号", text(((ViewGroup) editor.findViewById(R.id.mode_ll)).getChildAt(1), R.id.good_mode_et));
		type(editor.getWindow().getDecorView(), R.id.good_name_et, "青瓷大碗");
		spec(editor, 1, "大号", "50", "4");
		// Waits until each picture URL of the good is a file in the image disk cache, named by
		// ImageCache.urlToFileName, so the save does not run before the shown pictures are local.
		for (String img : ((String) bowl.get("img")).split(",")) { // the shown pictures are fetched before the save
			File cached = new File(ImageCache.getDiskCacheDir(editor, AppConfig.imageCacheDir), ImageCache.urlToFileName(img));
			TestServer.idleUntil(cached::isFile);
		}
		editor.findViewById(R.id.right_tv).performClick();
		TestServer.idleUntil(editor::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// bowl is the stored map itself, so the edit's changes can be read from it without another
		// lookup.
		assertEquals("青瓷大碗", bowl.get("name"));
		assertEquals("50", ((Map<?, ?>) ((List<?>) bowl.get("size")).get(1)).get("price"));
		// The first spec row keeps its id through the edit, so the edit changed the existing row
		// instead of replacing it.
		assertEquals(((Map<?, ?>) sizes.get(0)).get("id"), ((Map<?, ?>) ((List<?>) bowl.get("size")).get(0)).get("id"));
	}

	/** Picks the row at this position of the goods screen's status filter. */
	private static void filter(ManageGoodsActivity screen, int position) {
		// right_tv opens the filter popup; the latest popup window on the application is that one.
		screen.findViewById(R.id.right_tv).performClick();
		ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview);
		// Position and id are both the row index, which the screen uses to pick the status.
		choices.performItemClick(null, position, position);
	}

	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (View row : rows(list)) {
			// Names are joined with commas in display order, so an empty list gives "".
			names.append(names.length() == 0 ? "" : ",").append(text(row, R.id.goodname_tv));
		}
		return names.toString();
	}

	@Test
	public void manageGoodsInBulkWithTheStatusFilter() {
		Map<String, Object> profile = shopOwner("13915000004");
		String pen = addGood(profile, "钢笔", "20", "9");
		String ink = addGood(profile, "墨水", "6", "50");
		addGood(profile, "纸", "3", "100");
		// Changing the stored map directly takes ink off the shelf without going through any
		// screen.
		stored(profile, ink).put("status", "0"); // taken off the shelf before
		MyShopActivity shop = open(MyShopActivity.class, null);
		// The dashboard shows only the two on-shelf goods, and waiting here makes sure its load is
		// finished before leaving.
		TestServer.idleUntil(() -> rows(shop.findViewById(R.id.goodlist_lv)).size() == 2);
		shop.getWindow().getDecorView().findViewById(R.id.manage_good_ll).performClick();
		ManageGoodsActivity screen = Robolectric.buildActivity(ManageGoodsActivity.class,
				shadowOf(shop).getNextStartedActivity()).setup().get();
		ListView list = screen.findViewById(R.id.goods_lv);
		TestServer.idleUntil(() -> rows(list).size() == 3);
		// The manage screen lists all three goods, newest first, whatever their status.
		assertEquals("纸,墨水,钢笔", names(list));

		filter(screen, 6); // 已下架商品: status 0
		TestServer.idleUntil(() -> rows(list).size() == 1);
		assertEquals("已下架商品", text(screen.getWindow().getDecorView(), R.id.head_text_title));
		assertEquals("墨水", names(list));
		filter(screen, 0); // 全部商品: status -1
		TestServer.idleUntil(() -> rows(list).size() == 3);

		screen.findViewById(R.id.batch_manage_ll).performClick();
		screen.findViewById(R.id.grounding_ll).performClick();
		// Batch putting on the shelf with nothing selected is refused with a toast and sends
		// nothing.
		assertEquals("请选择要操作的商品", ShadowToast.getTextOfLatestToast());
		// Row 1 is 墨水 in the newest-first order 纸, 墨水, 钢笔.
		rows(list).get(1).findViewById(R.id.select_iv).performClick(); // 墨水
		screen.findViewById(R.id.grounding_ll).performClick();
		TestServer.idleUntil(() -> "上架成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", stored(profile, ink).get("status"));

		screen.findViewById(R.id.select_all_ll).performClick();
		// Select all, then deselect row 0, leaves 墨水 and 钢笔 for the delete.
		rows(list).get(0).findViewById(R.id.select_iv).performClick(); // all but 纸
		screen.findViewById(R.id.delete_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
		TestServer.idleUntil(() -> rows(list).size() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("纸", names(list));
		assertEquals(null, stored(profile, pen));
		assertEquals(1, server.store.goods.get(profile.get("id")).size());

		screen.findViewById(R.id.share_shop_ll).performClick(); // the count follows to the QR card
		ShadowDialog.getLatestDialog().findViewById(R.id.save_qr_ll).performClick();
		// The QR card gets the shop's remaining goods count as the string "1".
		assertEquals("1", shadowOf(screen).getNextStartedActivity().getStringExtra("count"));
	}
	private static String clipboard() {
		android.content.ClipboardManager cm = (android.content.ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		// Reads the first item of the primary clip; this fails if nothing has been copied yet.
		return cm.getPrimaryClip().getItemAt(0).getText().toString();
	}

	/** Opens the share dialog of the shop (row -1) or of a goods row, and taps one of its ways. */
	private static void share(MyShopActivity shop, View row, int way) {
		(row == null ? shop.getWindow().getDecorView().findViewById(R.id.share_good) : row.findViewById(R.id.share_ll))
				.performClick();
		// A null row means the shop's share button on the dashboard, otherwise the row's own share
		// button.
		ShadowDialog.getLatestDialog().findViewById(way).performClick();
		// Idling lets the toasts and intents posted by the share way appear before the caller
		// checks them.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void shareMyShopOrAGood() throws Exception {
		Map<String, Object> profile = shopOwner("13915000005");
		String gid = addGood(profile, "围巾", "39", "7");
		String shopLink = server.url() + "web/shop/" + profile.get("id");
		String goodLink = server.url() + "web/goods/" + gid;
		MyShopActivity shop = open(MyShopActivity.class, null);
		ListView list = shop.findViewById(R.id.goodlist_lv);
		TestServer.idleUntil(() -> rows(list).size() == 1);

		share(shop, null, R.id.qq_share_ll);
		// Each outside app way ends in its own toast here; the test expects these three messages.
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		share(shop, null, R.id.weixin_share_ll);
		assertEquals("未安装微信,请先安装微信", ShadowToast.getTextOfLatestToast());
		share(shop, rows(list).get(0), R.id.sina_space_share_ll);
		assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
		share(shop, null, R.id.phone_share_ll);
		Intent sms = shadowOf(shop).getNextStartedActivity();
		// The SMS intent's text ends in a space and the shop link, so the link is the last word of
		// the message.
		assertTrue(sms.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + shopLink));
		share(shop, null, R.id.copy_line_ll);
		assertEquals(shopLink, clipboard());
		share(shop, rows(list).get(0), R.id.copy_line_ll);
		assertEquals(goodLink, clipboard());

		share(shop, null, R.id.save_qr_ll); // the shop's QR card
		ShopQrActivity card = Robolectric.buildActivity(ShopQrActivity.class, shadowOf(shop).getNextStartedActivity())
				.setup().get();
		// phone_tv is filled only when the card's data request is answered, so a non-empty value
		// marks the load as done.
		TestServer.idleUntil(() -> text(card.getWindow().getDecorView(), R.id.phone_tv).length() > 0);
		assertEquals("张三的店铺", text(card.getWindow().getDecorView(), R.id.username_tv));
		assertEquals("共1件商品", text(card.getWindow().getDecorView(), R.id.good_numbers_tv));
		// TestServer.qrText reads back the code drawn in the image view; it must encode the shop
		// link.
		assertEquals(shopLink, TestServer.qrText(card.findViewById(R.id.qr_iv)));

		share(shop, rows(list).get(0), R.id.save_qr_ll); // the good's QR card
		GoodsQrActivity goodCard = Robolectric.buildActivity(GoodsQrActivity.class,
				shadowOf(shop).getNextStartedActivity()).setup().get();
		assertEquals("围巾", text(goodCard.getWindow().getDecorView(), R.id.goods_qr_goodname));
		assertEquals("三号店", text(goodCard.getWindow().getDecorView(), R.id.goods_qr_shopname));
		assertEquals(goodLink, TestServer.qrText(goodCard.findViewById(R.id.goods_qr_iv)));
		goodCard.findViewById(R.id.right_tv).performClick();
		// Saving the goods card reports success with this toast.
		assertEquals("保存成功请到相册中查看", ShadowToast.getTextOfLatestToast());
	}

	/** Crops the picture the screen just sent to the crop screen and hands the crop back; returns its path. */
	private static String crop(Activity screen) {
		Intent cut = shadowOf(screen).getNextStartedActivity();
		// The crop screen gets the intent exactly as the calling screen sent it, picked picture
		// included.
		PhotoCutActivity cutter = Robolectric.buildActivity(PhotoCutActivity.class, cut).setup().visible().get();
		cutter.findViewById(R.id.Button_crop).performClick();
		// Clicking crop sets the result intent, whose "photocutpath" extra names the cropped file.
		Intent result = shadowOf(cutter).getResultIntent();
		// Passing the crop back with the original intent lets the calling screen match its
		// request.
		shadowOf(screen).receiveResult(cut, Activity.RESULT_OK, result);
		return result.getStringExtra("photocutpath");
	}

	@Test
	public void shopSettingsSaveANewLogoSignboardAddressAndCloseTime() throws Exception {
		Map<String, Object> profile = shopOwner("13915000006");
		String logo = photo("newlogo", Color.YELLOW), sign = photo("sign", Color.CYAN);
		Map<String, Object> stored = server.store.shops.get(profile.get("id"));
		// The dashboard's controller is kept so the test can pause and resume it at the end.
		org.robolectric.android.controller.ActivityController<MyShopActivity> home = Robolectric.buildActivity(
				MyShopActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyShopActivity.class)).setup();
		home.get().getWindow().getDecorView().findViewById(R.id.myshop_ll_set).performClick();
		ShopSettingActivity screen = Robolectric.buildActivity(ShopSettingActivity.class,
				shadowOf(home.get()).getNextStartedActivity()).setup().get();
		View form = screen.getWindow().getDecorView();
		// The form is filled from a request, so the wait ends when the stored shop name shows.
		TestServer.idleUntil(() -> text(form, R.id.shop_name_et).equals("三号店"));
		assertEquals("未上传", text(form, R.id.background_hint_tv));
		assertEquals("24小时", text(form, R.id.close_tv));
		screen.findViewById(R.id.right_tv).performClick();
		// The settings cannot be saved without a signboard picture, so this first save is refused.
		assertEquals("请店铺上传背景", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.linear_gotoshop).performClick(); // logo: album, then the crop screen
		ShadowDialog.getLatestDialog().findViewById(R.id.registerfromphone).performClick();
		pick(screen, logo);
		Bitmap cropped = android.graphics.BitmapFactory.decodeFile(crop(screen));
		// The crop is square and fits the 40-pixel height of the 60x40 picture.
		assertEquals(cropped.getWidth(), cropped.getHeight()); // a square crop, inside the 60x40 picture
		assertTrue(cropped.getHeight() <= 40);

		screen.findViewById(R.id.shop_background_rl).performClick(); // signboard
		Intent toBoard = shadowOf(screen).getNextStartedActivity();
		ShopBackgroundActivity board = Robolectric.buildActivity(ShopBackgroundActivity.class, toBoard).setup().get();
		board.findViewById(R.id.album_tv).performClick();
		pick(board, sign);
		crop(board);
		board.findViewById(R.id.right_tv).performClick();
		// The signboard screen's result goes back to the settings screen under the intent that
		// opened it.
		shadowOf(screen).receiveResult(toBoard, Activity.RESULT_OK, shadowOf(board).getResultIntent());

		screen.findViewById(R.id.address_rl).performClick(); // address
		Intent toAddress = shadowOf(screen).getNextStartedActivity();
		DeliveryAddressActivity address = Robolectric.buildActivity(DeliveryAddressActivity.class, toAddress).setup().get();
		address.findViewById(R.id.area_rl).performClick();
		// Confirming the area dialog right away keeps its first choice; the stored province is
		// later checked as not empty.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
		type(address.getWindow().getDecorView(), R.id.address_et, "人民路1号");
		address.findViewById(R.id.right_tv).performClick();
		shadowOf(screen).receiveResult(toAddress, Activity.RESULT_OK, shadowOf(address).getResultIntent());
		assertEquals("已填写", text(form, R.id.address_hint_tv));

		screen.findViewById(R.id.close_rl).performClick(); // order close time: the first choice, 1 hour
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
		// The first close-time choice shows "1小时" and is stored as "3600", one hour in seconds.
		assertEquals("1小时", text(form, R.id.close_tv));
		screen.findViewById(R.id.commission_rl).performClick();
		assertEquals(OpenMarketActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.warrant_rl).performClick();
		WarrantActivity warrant = Robolectric.buildActivity(WarrantActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		// The warrant screen loads the shop and shows its name with the "店铺名称：" prefix.
		TestServer.idleUntil(() -> text(warrant.getWindow().getDecorView(), R.id.warrant_shop_name).equals("店铺名称：三号店"));

		type(form, R.id.shop_name_et, "三号新店");
		screen.findViewById(R.id.right_tv).performClick();
		// The screen finishes only after the save reply, so the stored map is up to date once the
		// wait ends.
		TestServer.idleUntil(screen::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("三号新店", stored.get("name"));
		assertEquals("3600", stored.get("order_close_time"));
		assertEquals("人民路1号", stored.get("address"));
		assertTrue(!"".equals(stored.get("province")));
		assertTrue(((String) stored.get("logo")).startsWith(server.url() + "files/"));
		// Both new pictures were uploaded, so their stored URLs point into files/.
		assertTrue(((String) stored.get("background")).startsWith(server.url() + "files/"));

		// Pausing and resuming the dashboard makes it reload, and the wait ends when the new shop
		// name shows in its header.
		home.pause().resume(); // back on the dashboard
		TestServer.idleUntil(() -> text(home.get().getWindow().getDecorView(), R.id.shopname_tv).equals("三号新店"));
	}
}
