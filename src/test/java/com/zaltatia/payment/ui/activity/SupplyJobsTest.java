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
import com.syh.pay.TestServer;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Markets, suppliers, direct supply and favourite suppliers, through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SupplyJobsTest {
	private final StubServer server = TestServer.get();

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

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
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

	/** Job 48: my shop's add dialog → supplier search (goods sorted by price) → a good's page → into my store. */
	@Test
	public void brandDistributionSearchSortAndStockIn() {
		Map<String, Object> me = TestServer.logIn("13916000001");
		MyShopActivity shop = Robolectric.buildActivity(MyShopActivity.class).setup().get();
		shop.findViewById(R.id.add_good_ll).performClick();
		click(ShadowDialog.getLatestDialog(), R.id.supplier_ll);
		SupplierSearchActivity search = next(shop, SupplierSearchActivity.class);
		ListView list = search.findViewById(R.id.search_list_lv);
		TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

		search.findViewById(R.id.price_rl).performClick(); // price, ascending
		TestServer.idleUntil(() -> "明前龙井".equals(rowText(list, 0, R.id.goodname_tv)));
		search.findViewById(R.id.price_rl).performClick(); // price, descending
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

		// the search's row follows (the detail's broadcast): opened again, the good is in my store
		list.performItemClick(null, 0, 0);
		detail = next(search, ShopDirectSupplyGoodswebviewActivity.class);
		assertEquals("出库", ((TextView) detail.findViewById(R.id.text_in_out)).getText().toString());
	}
}
