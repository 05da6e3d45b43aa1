package com.zaltatia.payment.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syh.pay.R;
import com.obdavio.pay.MyMoreInfoMeActivity;
import com.syh.pay.TestServer;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ShopInfo;
import com.zaltatia.payment.ui.util.RemoteClient;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Markets, suppliers, direct supply and favourite suppliers, through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SupplyJobsTest {
	private final StubServer server = TestServer.get();

	@org.junit.After
	public void tearDown() throws InterruptedException {
		Thread.sleep(2500); // some lists load more from a thread that sleeps 2 s: let that land here, logged in
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Supplier1.list = null; // screens share these statics
		Supplier_Upid.list = null;
		IndividualMarketActivity.market_status = 0;
	}

	/** The screen that the given one started last (of this class), built and shown. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void toast(String text) {
		TestServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String rowText(ListView list, int row, int id) {
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The rows a list or grid shows (none while it has no adapter or is not there yet). */
	private static int count(android.widget.AdapterView<?> list) {
		return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Clicks the view with this id in the dialog shown last that has one. */
	private static void clickInDialog(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			View v = shown.get(i).findViewById(id);
			if (v != null) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no dialog shows " + id);
	}

	/** Gives this merchant a shop (once), by the app's own create request, as goods management needs one. */
	private void withShop(Map<String, Object> profile) {
		if (!server.store.shops.containsKey(profile.get("id"))) {
			boolean[] done = new boolean[1];
			RemoteClient.getInstance().request(new RequestParam(ApiUrls.shopAddUrl, new ShopInfo("好货小店", "wx16",
					server.store.image("logo"), ""), org.robolectric.RuntimeEnvironment.getApplication(), 7),
					new RemoteClient.ResultCallback2() {
						@Override
						public void onSuccess(Object result) {
							done[0] = true;
						}

						@Override
						public void onFailure(String error) {
							throw new AssertionError(error);
						}
					});
			TestServer.idleUntil(() -> done[0]);
		}
	}

	/** The store item of this merchant with this id, or null. */
	private Map<String, Object> stored(Map<String, Object> profile, String gid) {
		List<Map<String, Object>> mine = server.store.goods.get(String.valueOf(profile.get("id")));
		if (mine != null) {
			for (Map<String, Object> g : mine) {
				if (gid.equals(g.get("id"))) {
					return g;
				}
			}
		}
		return null;
	}

	/** my shop's add dialog → supplier search (goods sorted by price) → a good's page → into my store. */
	@Test
	public void brandDistributionSearchSortAndStockIn() {
		Map<String, Object> me = TestServer.logIn("13916000001");
		MyShopActivity shop = Robolectric.buildActivity(MyShopActivity.class).setup().get();
		shop.findViewById(R.id.add_good_ll).performClick();
		clickInDialog(R.id.supplier_ll);
		SupplierSearchActivity search = next(shop, SupplierSearchActivity.class);
		View results = search.findViewById(R.id.content_fl); // the list fragment (its layout repeats ids of the screen's)
		ListView list = results.findViewById(R.id.search_list_lv);
		TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

		results.findViewById(R.id.price_rl).performClick(); // price, ascending
		TestServer.idleUntil(() -> "休闲夹克".equals(rowText(list, 1, R.id.goodname_tv))); // 168, 199, ...
		results.findViewById(R.id.price_rl).performClick(); // price, descending
		TestServer.idleUntil(() -> "羊绒开衫".equals(rowText(list, 0, R.id.goodname_tv)));

		list.performItemClick(null, 0, 0);
		ShopDirectSupplyGoodswebviewActivity detail = next(search, ShopDirectSupplyGoodswebviewActivity.class);
		TextView inOut = detail.findViewById(R.id.text_in_out);
		assertEquals("入库", inOut.getText().toString());
		detail.findViewById(R.id.linear_in_out).performClick();
		toast("商品入库成功");
		assertEquals("出库", inOut.getText().toString());
		Map<String, Object> g = stored(me, "9502");
		assertEquals("2", g.get("n_status"));
		assertEquals("0", g.get("status"));
		assertEquals("3", g.get("type"));

		// on the shelf, then out of my store again: the search's row follows (the detail's broadcast)
		detail.findViewById(R.id.linear_up_down).performClick();
		toast("上架成功");
		assertEquals("1", g.get("status"));
		detail.findViewById(R.id.linear_in_out).performClick();
		clickInDialog(R.id.confirm_tv); // 您确定要出库该商品吗？
		toast("该商品以出库");
		assertEquals("入库", inOut.getText().toString());
		assertEquals(null, stored(me, "9502"));
		list.performItemClick(null, 0, 0);
		detail = next(search, ShopDirectSupplyGoodswebviewActivity.class);
		assertEquals("入库", ((TextView) detail.findViewById(R.id.text_in_out)).getText().toString());

		// stores by keyword: type "茶", pick 店铺 in the type popup, open the one found
		((TextView) search.findViewById(R.id.supplier_edit_search)).setText("茶");
		search.findViewById(R.id.select_ll).performClick();
		android.widget.PopupWindow types = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView typeList = types.getContentView().findViewById(R.id.popwindow_view);
		typeList.performItemClick(null, 1, 1);
		TestServer.idleUntil(() -> "店铺".equals(((TextView) search.findViewById(R.id.search_tv)).getText().toString())
				&& list.getAdapter().getCount() == 1);
		assertEquals("茗香茶业", rowText(list, 0, R.id.shop_name_tv));
		list.performItemClick(null, 0, 0);
		ShopDirectSupplyActivity store = next(search, ShopDirectSupplyActivity.class);
		TextView storeName = store.findViewById(R.id.shop_name_tv);
		TestServer.idleUntil(() -> "茗香茶业".equals(storeName.getText().toString()));

		android.view.ViewGroup turned = Robolectric.buildActivity(SupplierSearchActivity.class, search.getIntent()).setup()
				.recreate().get().findViewById(R.id.content_fl); // rebuilt from its saved state, as after a turn
		ListView again = turned.getChildAt(turned.getChildCount() - 1).findViewById(R.id.search_list_lv);
		TestServer.idleUntil(() -> again.getAdapter() != null && again.getAdapter().getCount() == 4);
	}

	/** goods management → brand hall (categories with goods) → one category's goods → a good → its supplier. */
	@Test
	public void brandHallCategoryAndSupplierShop() {
		withShop(TestServer.logIn("13916000006"));
		ManageGoodsActivity manage = Robolectric.buildActivity(ManageGoodsActivity.class).setup().get();
		TestServer.idleUntil(() -> SpManager.getInstance(manage).getShopInfo() != null); // its buttons wait for it
		manage.findViewById(R.id.addgood_ll).performClick();
		clickInDialog(R.id.supplier_ll);
		SupplierMainActivity hall = next(manage, SupplierMainActivity.class);
		ListView rows = hall.findViewById(R.id.category_list_lv);
		TestServer.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3); // the ad header and two categories
		View clothes = rows.getAdapter().getView(1, null, rows);
		assertEquals("服饰", ((TextView) clothes.findViewById(R.id.category_tv)).getText().toString());
		clothes.findViewById(R.id.more_ll).performClick();

		SupplierCategoryActivity category = next(hall, SupplierCategoryActivity.class);
		android.widget.GridView grid = category.findViewById(R.id.goods_list_gv);
		TestServer.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		category.findViewById(R.id.sales_volume_rl).performClick(); // by sales, ascending
		TestServer.idleUntil(() -> "羊绒开衫".equals(((TextView) grid.getAdapter().getView(0, null, grid)
				.findViewById(R.id.goods_name_tv)).getText().toString()));
		category.findViewById(R.id.sales_volume_rl).performClick(); // by sales, descending
		TestServer.idleUntilAnswered(() -> "休闲夹克".equals(((TextView) grid.getAdapter().getView(0, null, grid)
				.findViewById(R.id.goods_name_tv)).getText().toString()));
		grid.performItemClick(null, 0, 0); // the best seller of the category: 休闲夹克, of 潮流男装

		ShopDirectSupplyGoodswebviewActivity good = next(category, ShopDirectSupplyGoodswebviewActivity.class);
		assertEquals("进入店铺", ((TextView) good.findViewById(R.id.right_tv)).getText().toString());
		good.findViewById(R.id.right_tv).performClick();
		ShopDirectSupplyActivity supplier = next(good, ShopDirectSupplyActivity.class);
		TextView name = supplier.findViewById(R.id.shop_name_tv);
		TestServer.idleUntil(() -> "潮流男装".equals(name.getText().toString()));
	}

	/**
	 * The legacy supplier page nothing opens (started by its intent): categories, recommended goods, one
	 * category's goods → a good's details → its supplier's shop, made a favourite.
	 */
	@Test
	public void legacySupplierPageToSupplierShop() {
		TestServer.logIn("13916000007");
		SupplierActivity page = Robolectric.buildActivity(SupplierActivity.class).setup().get();
		android.widget.AdapterView<?> tags = page.findViewById(R.id.select_hlv);
		TestServer.idleUntil(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 6); // 3 tabs, 3 categories
		tags.performItemClick(null, 1, 1); // 推荐
		TestServer.idleUntil(() -> count(page.findViewById(R.id.goods_list_gd)) >= 4);
		tags.performItemClick(null, 3, 3); // the first category: 女装
		TestServer.idleUntil(() -> count(page.findViewById(R.id.search_list_lv)) == 2);
		((ListView) page.findViewById(R.id.search_list_lv)).performItemClick(null, 0, 0);

		GoodsDetailActivity detail = next(page, GoodsDetailActivity.class);
		TextView name = detail.findViewById(R.id.good_des_tv);
		TestServer.idleUntil(() -> "真丝连衣裙".equals(name.getText().toString()));
		detail.findViewById(R.id.right_tv).performClick();
		SupplierShopActivity shop = next(detail, SupplierShopActivity.class);
		TextView shopName = shop.findViewById(R.id.shop_name_tv);
		TestServer.idleUntil(() -> "优品服饰".equals(shopName.getText().toString()));
		shop.findViewById(R.id.right_tv).performClick(); // 收藏
		toast("收藏成功");

		ListView goods = shop.findViewById(R.id.supplier_shop_goods_lv); // the shop header, then its goods
		shop.findViewById(R.id.price_rl).performClick(); // price, ascending: 298, 468
		TestServer.idleUntilAnswered(() -> "真丝连衣裙".equals(rowText(goods, 1, R.id.goodname_tv)));
		shop.findViewById(R.id.price_rl).performClick(); // price, descending
		TestServer.idleUntilAnswered(() -> "羊绒开衫".equals(rowText(goods, 1, R.id.goodname_tv)));
	}

	/** Legacy: a supplier's goods in Supplier_Upid (its filters wired once the categories arrive) → a good's page. */
	@Test
	public void legacyUpidGoodDetail() {
		TestServer.logIn("13916000008");
		Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Supplier_Upid.class);
		Supplier_Upid goods = Robolectric.buildActivity(Supplier_Upid.class, start.putExtra("upid", "10")).setup().get();
		android.widget.GridView grid = goods.findViewById(R.id.supplier_gridview);
		TestServer.idleUntil(() -> count(grid) > 0 && goods.findViewById(R.id.supplier_img_left).hasOnClickListeners());
		com.zaltatia.payment.ui.api.AppConstants.cacheMap.clear(); // Supplier_Upid keeps the picks of an earlier screen
		com.zaltatia.payment.ui.api.AppConstants.pendingCacheMap.clear();
		assertTrue(untickAtTheLimit(grid));
		grid.performItemClick(null, 0, 0);
		UpidDetailActivity detail = next(goods, UpidDetailActivity.class);
		ListView page = detail.findViewById(R.id.listview);
		assertEquals("明前龙井", ((TextView) page.findViewById(R.id.text_shop_name)).getText().toString());
		assertEquals("价格：￥168.00", ((TextView) page.findViewById(R.id.text_new_price)).getText().toString());
	}

	/** Ticks the first good of a supplier's grid, at a limit of one, then unticks it; true when it ends unticked. */
	private static boolean untickAtTheLimit(android.widget.GridView grid) {
		int max = com.zaltatia.payment.ui.api.AppConstants.maxCacheSize;
		com.zaltatia.payment.ui.api.AppConstants.maxCacheSize = 1; // this merchant's store holds none of these goods
		try {
			View cell = grid.getAdapter().getView(0, null, grid);
			cell.findViewById(R.id.provide_img_select).performClick();
			assertEquals(View.VISIBLE, cell.findViewById(R.id.provide_img_selected).getVisibility());
			cell.findViewById(R.id.provide_img_selected).performClick();
			return cell.findViewById(R.id.provide_img_select).getVisibility() == View.VISIBLE
					&& com.zaltatia.payment.ui.api.AppConstants.cacheMap.isEmpty();
		} finally {
			com.zaltatia.payment.ui.api.AppConstants.maxCacheSize = max;
		}
	}

	/** A screen of this class showing this fragment (for fragments no screen of the app shows). */
	private static <T extends android.support.v4.app.FragmentActivity> T host(Class<T> type,
			java.util.function.Function<Activity, android.support.v4.app.Fragment> fragment) {
		T host = Robolectric.buildActivity(type).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment.apply(host)).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	/**
	 * Fragments nothing shows: the search's category browser (top categories, the first one's children →
	 * that category's goods) and the supplier hall (its category rows, a recommended supplier → its shop).
	 */
	@Test
	public void legacyCategoryBrowserAndSupplierHall() {
		TestServer.logIn("13916000009");
		android.support.v4.app.FragmentActivity browser = host(android.support.v4.app.FragmentActivity.class,
				com.zaltatia.payment.fragment.SupplierSearchMainFragment::new);
		ListView top = browser.findViewById(R.id.category_lv);
		android.widget.GridView children = browser.findViewById(R.id.categort_item_gv);
		TestServer.idleUntil(() -> count(top) == 2 && count(children) == 2);
		assertEquals("男装", ((TextView) children.getAdapter().getView(1, null, children).findViewById(R.id.cg_name_tv))
				.getText().toString());
		children.performItemClick(null, 1, 1);
		Intent category = shadowOf(browser).getNextStartedActivity();
		assertEquals("32", category.getStringExtra("gcid"));
		assertTrue(category.getBooleanExtra("from_search", false));

		android.support.v4.app.Fragment fragment = new com.zaltatia.payment.fragment.SupplierMainFragment();
		SupplierMainActivity hall = host(SupplierMainActivity.class, a -> fragment); // the host its category rows need
		View page = fragment.getView(); // over the screen's own page, which repeats its ids
		ListView rows = page.findViewById(R.id.category_list_lv);
		TestServer.idleUntil(() -> page.findViewById(R.id.img_top_default).getVisibility() == View.GONE // suppliers in
				&& count(rows) == 3); // the header and two categories
		assertEquals("服饰", rowText(rows, 1, R.id.category_tv));
		page.findViewById(R.id.recommend1_iv).performClick();
		SupplierShopActivity shop = next(hall, SupplierShopActivity.class);
		TextView name = shop.findViewById(R.id.shop_name_tv);
		TestServer.idleUntil(() -> "优品服饰".equals(name.getText().toString()));
	}

	/** "more services" → my favourite suppliers → a supplier's goods → a good's page; remove the favourite. */
	@Test
	public void favouriteSuppliersOpenAndRemove() {
		Map<String, Object> me = TestServer.logIn("13916000002");
		String id = String.valueOf(me.get("id"));
		server.store.favs.put(id, new java.util.ArrayList<>(java.util.Arrays.asList("9", "10"))); // favourited earlier
		MyMoreInfoMeActivity more = Robolectric.buildActivity(MyMoreInfoMeActivity.class).setup().get();
		more.findViewById(R.id.mmi_jj_myshouchuang).performClick();
		CollectActivity collect = next(more, CollectActivity.class);
		ListView list = collect.findViewById(R.id.collect_lv);
		TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("优品服饰", rowText(list, 0, R.id.name_tv));

		List<Runnable> work = new java.util.ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(work::add); // the screen's background loads wait until it is drawn
		list.performItemClick(null, 0, 0);
		Supplier1 supplier = next(collect, Supplier1.class);
		View root = supplier.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		ShadowPausedAsyncTask.reset();
		work.forEach(task -> new Thread(task).start());
		TextView favs = supplier.findViewById(R.id.number_tv);
		android.widget.GridView grid = supplier.findViewById(R.id.supplier_gridview);
		String fans = String.valueOf(server.store.favs.values().stream().filter(f -> f.contains("9")).count());
		TestServer.idleUntil(() -> fans.equals(favs.getText().toString()) && grid.getAdapter() != null
				&& grid.getAdapter().getCount() == 2);
		assertEquals("优品服饰", ((TextView) supplier.findViewById(R.id.shop_name_tv)).getText().toString());
		ListView kinds = supplier.findViewById(R.id.assortment_lv); // the category drawer
		TestServer.idleUntil(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 4); // 全部商品 and the three sub-categories
		supplier.findViewById(R.id.assortment_tv).performClick(); // 收藏: it is a favourite already
		toast("已收藏该店铺");
		assertTrue(untickAtTheLimit(grid));

		grid.performItemClick(null, 1, 1);
		PDetailActivity detail = next(supplier, PDetailActivity.class);
		ListView header = detail.findViewById(R.id.listview);
		assertTrue(((TextView) header.findViewById(R.id.text_shop_name)).getText().toString().length() > 0);

		// back on the list: swipe the second row and delete it
		((com.baoyz.swipemenulistview.SwipeMenuListView) list).openMenu(1);
		android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((android.view.ViewGroup) menu.getContentView()).getChildAt(0).performClick();
		TestServer.idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(java.util.Arrays.asList("9"), server.store.favs.get(id));
	}

	/** my shop's add dialog → personal markets → a member's shop → a good (details, comments) → into my store. */
	@Test
	public void personalMarketShopGoodAndStockIn() {
		Map<String, Object> me = TestServer.logIn("13916000003");
		MyShopActivity shop = Robolectric.buildActivity(MyShopActivity.class).setup().get();
		shop.findViewById(R.id.add_good_ll).performClick();
		clickInDialog(R.id.person_ll);
		IndividualMarketActivity markets = next(shop, IndividualMarketActivity.class);
		ListView list = markets.findViewById(R.id.shop_list_iv);
		TestServer.idleUntil(() -> list.getAdapter().getCount() >= 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("小李的集市", ((TextView) row.findViewById(R.id.tv_shop_name)).getText().toString());
		assertEquals("手工香皂", ((TextView) row.findViewById(R.id.tv_goods_name1)).getText().toString());
		row.findViewById(R.id.tv_goto_shop).performClick();

		ShopActivity member = next(markets, ShopActivity.class);
		TextView count = member.findViewById(R.id.good_number_tv);
		TestServer.idleUntil(() -> "(2)".equals(count.getText().toString()));
		assertEquals("13800008001", ((TextView) member.findViewById(R.id.phone_tv)).getText().toString());
		android.widget.GridView grid = member.findViewById(R.id.good_list_gv);
		grid.performItemClick(null, 2, 2); // the first good, after the header row

		GoodsDetailActivity detail = next(member, GoodsDetailActivity.class);
		TextView name = detail.findViewById(R.id.good_des_tv);
		TestServer.idleUntil(() -> "手工香皂".equals(name.getText().toString()));
		assertEquals("￥25.00", ((TextView) detail.findViewById(R.id.current_price_tv)).getText().toString());
		detail.findViewById(R.id.good_access_tv).performClick();
		TextView good = detail.findViewById(R.id.high_opinion_tv);
		TestServer.idleUntil(() -> good.getText().toString().startsWith("好评(1"));

		// another good's page (status 2: in stock, off the shelf), opened from here and left: this one keeps its own
		Intent other = new Intent(detail, GoodsDetailActivity.class).putExtra("gid", "8502").putExtra("n_status", "2");
		Robolectric.buildActivity(GoodsDetailActivity.class, other).setup().get()
				.findViewById(R.id.head_img_left).performClick();
		detail.findViewById(R.id.linear_in_out).performClick();
		toast("商品入库成功");
		assertEquals("出库", ((TextView) detail.findViewById(R.id.text_in_out)).getText().toString());
		Map<String, Object> g = stored(me, "8501");
		assertEquals("2", g.get("type"));
		assertEquals("2", g.get("n_status"));

		// on the shelf: my shop lists it
		detail.findViewById(R.id.linear_up_down).performClick();
		TestServer.idleUntil(() -> "下架".equals(((TextView) detail.findViewById(R.id.text_up_down)).getText().toString()));
		MyShopActivity mine = Robolectric.buildActivity(MyShopActivity.class).setup().get();
		ListView goods = mine.findViewById(R.id.goodlist_lv);
		TestServer.idleUntil(() -> goods.getAdapter().getCount() == 2); // the header and the good
		assertEquals("手工香皂", ((com.zaltatia.payment.ui.info.GoodListInfo) goods.getAdapter().getItem(1)).getName());
	}

	/** A merchant of this level (raised by the test: an upgrade is a purchase the stand-in leaves unpaid), logged in. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> logInAtLevel(String mobile, String level) {
		((Map<String, Object>) TestServer.logIn(mobile).get("level")).put("id", level);
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the first login's
		return TestServer.logIn(mobile);
	}

	/** open my market (commission), put my own good on it, close it; a level-1 merchant may not open one. */
	@Test
	public void myMarketOpenGroundAndClose() {
		TestServer.logIn("13916000004");
		Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OpenMarketActivity.class);
		open.putExtra("market_status", 0);
		OpenMarketActivity refused = Robolectric.buildActivity(OpenMarketActivity.class, open).setup().get();
		refused.findViewById(R.id.market_status_iv).performClick();
		assertEquals("分销商户无法设置佣金", ShadowToast.getTextOfLatestToast());

		String id = String.valueOf(logInAtLevel("13916000004", "2").get("id"));
		Map<String, Object> own = new java.util.HashMap<>(); // a good of my own (made in AddGoodActivity)
		own.put("id", "7701");
		own.put("name", "自制果酱");
		own.put("price", "20.00");
		own.put("stock", "10");
		own.put("commission", "2.00");
		own.put("thumb", server.store.image("g7701"));
		own.put("type", "0");
		own.put("status", "1");
		server.store.goods.computeIfAbsent(id, k -> new java.util.ArrayList<>()).add(own);
		Map<String, Object> noStock = new java.util.HashMap<>(own); // another, its stock left empty
		noStock.put("id", "7702");
		noStock.put("stock", "");
		server.store.goods.get(id).add(noStock);
		MyShopActivity shop = Robolectric.buildActivity(MyShopActivity.class).setup().get();
		shop.findViewById(R.id.add_good_ll).performClick();
		clickInDialog(R.id.person_ll);
		IndividualMarketActivity markets = next(shop, IndividualMarketActivity.class);
		TextView right = markets.findViewById(R.id.right_tv);
		TestServer.idleUntil(() -> right.getVisibility() == View.VISIBLE && "开通集市".equals(right.getText().toString()));
		right.performClick();

		OpenMarketActivity commission = next(markets, OpenMarketActivity.class);
		commission.findViewById(R.id.market_status_iv).performClick();
		assertEquals("30.0", ((TextView) commission.findViewById(R.id.total_commission_et)).getText().toString());
		commission.findViewById(R.id.right_tv).performClick();
		TestServer.idleUntil(commission::isFinishing);
		assertEquals(1, server.store.markets.get(id).get("market_status"));
		assertEquals(0.3f, server.store.markets.get(id).get("commission_rate_total"));

		IndividualMarketManageActivity manage = next(commission, IndividualMarketManageActivity.class);
		ListView list = manage.findViewById(R.id.shop_list_iv);
		TestServer.idleUntil(() -> list.getAdapter().getCount() == 2);
		list.getAdapter().getView(0, null, list).findViewById(R.id.up_down_process_ll).performClick();
		TestServer.idleUntil(() -> Integer.valueOf(1).equals(own.get("market_status")));
		list.getAdapter().getView(1, null, list).findViewById(R.id.up_down_process_ll).performClick();
		TestServer.idleUntil(() -> Integer.valueOf(1).equals(noStock.get("market_status")));
		manage.findViewById(R.id.close_market_ll).performClick();
		TestServer.idleUntil(manage::isFinishing);
		assertEquals(0, server.store.markets.get(id).get("market_status"));
	}

	/**
	 * direct-supply suppliers → a supplier's shop (favourite) → purchase dialog with a custom number → the
	 * stock-up form with a delivery address → the pay method → the wholesale order, paid by card on SpotPayActivity.
	 */
	@Test
	public void directSupplyStockUpOrder() {
		String id = String.valueOf(logInAtLevel("13916000005", "3").get("id"));
		MyShopActivity shop = Robolectric.buildActivity(MyShopActivity.class).setup().get();
		shop.findViewById(R.id.add_good_ll).performClick();
		clickInDialog(R.id.direct_supply_ll);
		ShopDirectSupplyListActivity suppliers = next(shop, ShopDirectSupplyListActivity.class);
		ListView list = suppliers.findViewById(R.id.direct_supply_list_lv);
		TestServer.idleUntil(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("优品服饰", ((TextView) row.findViewById(R.id.tv_shop_name)).getText().toString());
		((android.widget.AdapterView<?>) row.findViewById(R.id.shop_direct_supply_hlist)).performItemClick(null, 2, 2); // "more"

		ShopDirectSupplyActivity supply = next(suppliers, ShopDirectSupplyActivity.class);
		android.widget.GridView grid = supply.findViewById(R.id.direct_supply_list_gv);
		TestServer.idleUntil(() -> grid.findViewById(R.id.immediate_purchase_tv) != null);
		assertEquals("优品服饰", ((TextView) supply.findViewById(R.id.shop_name_tv)).getText().toString());
		supply.findViewById(R.id.imgv_collect).performClick();
		toast("收藏成功");
		assertEquals(java.util.Arrays.asList("9"), server.store.favs.get(id));

		assertEquals("真丝连衣裙", ((TextView) grid.findViewById(R.id.good_name_tv)).getText().toString());
		grid.findViewById(R.id.immediate_purchase_tv).performClick();
		Dialog purchase = ShadowDialog.getLatestDialog();
		assertEquals("50", ((TextView) purchase.findViewById(R.id.number_500_tv)).getText().toString());
		assertEquals("7500", ((TextView) purchase.findViewById(R.id.total_tv)).getText().toString());
		clickInDialog(R.id.user_defined_tv);
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(supply).getNextStartedActivityForResult();
		shadowOf(supply).getNextStartedActivity(); // the same start, in the list of all starts
		PurchaseNumberActivity number = Robolectric.buildActivity(PurchaseNumberActivity.class, asked.intent).setup().get();
		TextView count = number.findViewById(R.id.number_et);
		count.setText("20");
		number.findViewById(R.id.right_tv).performClick();
		assertEquals("请填写不小于50的数量", ShadowToast.getTextOfLatestToast());
		count.setText("120");
		number.findViewById(R.id.right_tv).performClick();
		assertTrue(number.isFinishing());
		shadowOf(supply).receiveResult(asked.intent, shadowOf(number).getResultCode(), shadowOf(number).getResultIntent());
		assertEquals("18000", ((TextView) purchase.findViewById(R.id.total_tv)).getText().toString());
		clickInDialog(R.id.immediate_stock_tv);

		AgentPurchaseGoodsActivity form = next(supply, AgentPurchaseGoodsActivity.class);
		assertEquals("120", ((TextView) form.findViewById(R.id.number_tv)).getText().toString());
		form.findViewById(R.id.agent_purchase_status_iv).performClick(); // deliver to an address
		form.findViewById(R.id.immediate_stock_tv).performClick();
		assertEquals("请填写配送数量", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.send_number_et)).setText("100");
		((TextView) form.findViewById(R.id.address_et)).setText("中山路1号");
		form.findViewById(R.id.province_ll).performClick();
		clickInDialog(R.id.confirm_tv);
		String province = ((TextView) form.findViewById(R.id.province_tv)).getText().toString();
		form.findViewById(R.id.immediate_stock_tv).performClick();

		SelectPayMethodActivity pay = next(form, SelectPayMethodActivity.class);
		pay.findViewById(R.id.yibao_rl).performClick();
		pay.findViewById(R.id.right_tv).performClick();
		TestServer.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent spot = shadowOf(pay).getNextStartedActivity();
		assertEquals(SpotPayActivity.class.getName(), spot.getComponent().getClassName());
		assertEquals("5", spot.getStringExtra("order_type"));
		assertEquals("yeepay::ftf", spot.getStringExtra("pay_api"));
		Map<String, Object> order = server.store.orders.get(spot.getStringExtra("sn"));
		assertEquals(id, order.get("usid"));
		assertEquals("5", order.get("order_type"));
		assertEquals("18000.00", order.get("money"));
		assertEquals(province, order.get("province"));
		assertEquals("中山路1号", order.get("address"));
		assertEquals("100", order.get("ps_num")); // the delivery quantity typed
		assertEquals("0", order.get("status"));

		SpotPayActivity card = Robolectric.buildActivity(SpotPayActivity.class, spot).setup().get();
		int[] fields = { R.id.spot_bank_num, R.id.spot_time, R.id.spot_cvv, R.id.spot_name, R.id.spot_identity, R.id.spot_phone };
		String[] values = { "6222021234567890128", "1230", "123", "张三", "110101199001011234", "13916000005" };
		for (int i = 0; i < fields.length; i++) {
			((TextView) card.findViewById(fields[i])).setText(values[i]);
		}
		card.findViewById(R.id.spot_send_code).performClick();
		TestServer.idleUntil(() -> stubserver.Cashier.of(server).payCodes.containsKey(order.get("sn")));
		((TextView) card.findViewById(R.id.spot_code)).setText(stubserver.Cashier.of(server).payCodes.get(order.get("sn"))[0]);
		card.findViewById(R.id.spot_submit).performClick();
		TestServer.idleUntil(card::isFinishing);
		assertEquals("1", order.get("status"));
		assertEquals(null, server.store.ledger.get(id)); // bought, not earned
	}
}
