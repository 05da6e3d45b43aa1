/*
 * Starts every activity in the app's manifest under Robolectric, one after another, after one
 * merchant login through TestServer. For each screen, prepare() first fills the static lists the
 * screen reads, extras() supplies the bundle its callers would send, and start() builds the
 * screen, lets its first replies arrive and checks that it put a layout into the content view.
 * Failures are collected as text instead of stopping the loop, so one assertion at the end reports
 * every broken screen together. tearDown() clears the static lists and waits out delayed reloads
 * so nothing spills into the next test.
 */
package com.syh.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.ralrifen.pay.SalesSlipModel;
import com.zaltatia.payment.ui.activity.Supplier1;
import com.zaltatia.payment.ui.info.Account_cashInfo;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.Order_pf_baseInfo;
import com.zaltatia.payment.ui.info.PushMessage;
import com.zaltatia.payment.ui.info.goodInfo;

import com.google.gson.Gson;
import com.ralrifen.pay.RalriFen;
import com.ralrifen.pay.network.OrderRequestClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Every activity the manifest declares starts, logged in, with the extras its code reads, and shows its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
	/**
	 * Each prefix plus a simple class name gives the full name that ActivityInfo.name reports,
	 * which is the key used by extras() and CLOSE_ON_ANSWER.
	 */
	private static final String ACT = "com.zaltatia.payment.ui.activity.";
	private static final String OBD = "com.obdavio.pay.";

	/** The extras each screen reads on start (as its callers put them); screens not named need none. */
	private static Map<String, Bundle> extras() throws Exception {
		// Keys must match the manifest names exactly; a misspelt key is never looked up, so that
		// screen quietly starts with an empty bundle.
		Map<String, Bundle> m = new HashMap<>();
		m.put("com.leon.commons.imgutil.GifViewerActivity", b("imageURL", "http://127.0.0.1/a.gif"));
		m.put("com.leon.commons.imgutil.ImageViewerActivity", b("imageURL", "http://127.0.0.1/a.png"));
		m.put(OBD + "AddressManageActivity", b("addr_id", "", "defaults", "0"));
		m.put(OBD + "BuyTreasureActivity", b("title", "购买"));
		m.put(OBD + "GoodsWeiViewActivityTo", b("title", "商品", "url", "http://127.0.0.1/goods"));
		m.put(OBD + "GoodsWeiViewActivityToYJ", b("title", "商品", "url", "http://127.0.0.1/goods"));
		m.put(OBD + "MoreShopActivity", b("url", "http://127.0.0.1/shops", "gcid", "1"));
		// The ArrayList goes through b()'s putStringArrayList branch, so the screen can read it
		// back as a string list.
		m.put(OBD + "MyAccountDetailActivity", b("title", "明细", "detail_datas", new ArrayList<String>()));
		m.put(OBD + "OTOItemActivity", b("latitude", "39.9", "longitude", "116.4", "usidTongCheng", "1001",
				"shop_name", "小店", "tel", "13800000000", "score", "4", "category_id", "餐饮", "address", "北京",
				"open_time", "9:00-21:00", "desc", "好店", "distance", "500", "img", "", "logo", ""));
		m.put(OBD + "OTOItemSettlementActivity", b("shop_name", "小店", "usidTongCheng", "1001"));
		m.put(OBD + "OrderO2O_FCDetailActivity", b("sn", "SN0001"));
		m.put(OBD + "RebateDetailActivity", b("image_logo_tag", "", "text_name", "商品", "text_num", "1",
				"text_price", "10.00", "os_sn", "SN0001"));
		m.put(OBD + "SorceTakeupActivity", b("sn", "SN0001"));
		// SalesSlipModel falls to b()'s last branch and is cast to Serializable; because extras()
		// runs outside the per-screen try, a failing cast here would stop the whole test, not just
		// this screen.
		m.put("com.ralrifen.pay.SuccessActivity", b("title", "交易成功", "salesSlip", new SalesSlipModel()));
		// the pay screens get the PaymentAuth the launcher builds from a payment query (JifupayHelper.openPay)
		m.put("com.ralrifen.pay.act.CardPayActivity", payment("com.ralrifen.pay.act.CardPayActivity"));
		m.put("com.ralrifen.pay.act.NFCPayActivity", payment("com.ralrifen.pay.act.NFCPayActivity"));
		m.put("com.ralrifen.pay.act.NoCardPayActivity", payment("com.ralrifen.pay.act.NoCardPayActivity"));
		// b() picks the Bundle method from the Java type: false becomes putBoolean and "SN0001"
		// becomes putString, so each value must have the type the screen reads it as.
		m.put(ACT + "Account_detailActivity", b("sn", "SN0001", "isShop", false));
		m.put(ACT + "AddGoodActivity", b("createshop", false, "type", 0));
		m.put(ACT + "AdressActivity", b("flag", false));
		// An empty bundle has the same effect as having no entry, because start() replaces null
		// with an empty Bundle.
		m.put(ACT + "BindTheBankCardActivity", b());
		m.put(ACT + "Cash_DetailActivity", b("sn", "SN0001"));
		m.put(ACT + "Commission_Cash_Activity", b("name", "张三", "money", "10.00", "time", "1500000000",
				"url", ""));
		m.put(ACT + "GetMoneyActivity", b("type", "1", "ptid", "0", "settlement_type", "1", "usable", "100.00",
				"own", "0"));
		m.put(ACT + "GoodsDetailActivity", b("gid", "1"));
		m.put(ACT + "GoodsQrActivity", b("url", "http://127.0.0.1/g/1", "name", "小店", "thumb", "",
				"goodname", "咖啡"));
		m.put(ACT + "GoodsWeiViewActivity", b("title", "商品", "url", "http://127.0.0.1/goods"));
		m.put(ACT + "LockUpAgreementActivity", b("skey", "agreement"));
		m.put(ACT + "LoginActivity", b("flag", 0));
		m.put(ACT + "Logistics_InfoActivity", b("sn", "SN0001", "type", "1", "shop_url", ""));
		m.put(ACT + "MSGActivity", b("sn", "SN0001", "money", "10.00", "order_type", "1"));
		m.put(ACT + "MerchantActivity", b());
		m.put(ACT + "Merchant_LevelActivity", b("title", "商户", "lfid", "1"));
		m.put(ACT + "MyWeiViewActivity", b("title", "网页", "url", "http://127.0.0.1/page"));
		m.put(ACT + "OrderActivity", b("sn", "SN0001", "money", "10.00", "order_type", "1", "name", "咖啡",
				"num", "1"));
		m.put(ACT + "OrderO2O_DetailActivity", b("sn", "SN0001", "isSend", false));
		// Gson accepts these unquoted keys and single-quoted values; the model it builds reaches
		// the bundle through putSerializable.
		m.put(ACT + "Order_CashDetailActivity", b("info", model(Account_cashInfo.class, "{sn:'C0001',money:'100.00',"
				+ "status:'1',addtime:'1500000000',pt_name:'扫码付',ct_name:'即时结算',fee_rate:'0.006',fee_static:'2',"
				+ "dispostime:'1500000600',ptid:'1',ctid:'1'}")));
		m.put(ACT + "Order_DetailActivity", b("sn", "SN0001", "isSend", false));
		m.put(ACT + "Order_TftDetailActivity", b("sn", "SN0001", "type", "2"));
		m.put(ACT + "PayActivity", b("sn", "SN0001", "money", "10.00", "order_type", "1", "pay_url", "",
				"title", "支付", "type_name", "快捷支付"));
		m.put(ACT + "QRImageActivity", b("url", "http://127.0.0.1/shop/1"));
		m.put(ACT + "QRImageActivity1", b("url", "http://127.0.0.1/shop/1", "title", "二维码"));
		m.put(ACT + "QRPayActivity", b("money", "10.00", "sn", "SN0001", "url", "http://127.0.0.1/pay/SN0001",
				"ptid", "1"));
		m.put(ACT + "QRPay_ResultActivity", b("sn", "SN0001", "amount", "1000"));
		m.put(ACT + "RealNameActivity", b("flag", false));
		m.put(ACT + "ReceiveInfo_Activity", b("sn", "SN0001", "money", "10.00", "goodname", "咖啡",
				"pay_api", "1"));
		// The int 1001 takes the putInt branch, unlike the string usid values used by other
		// screens.
		m.put(ACT + "ShopActivity", b("usid", 1001));
		m.put(ACT + "ShopBackgroundActivity", b("background", "", "backgroundPath", ""));
		m.put(ACT + "ShopQrActivity", b("count", "0"));
		m.put(ACT + "SpotPayActivity", b("sn", "SN0001", "money", "10.00", "order_type", "2", "pay_api", "1",
				"buyername", "张三", "buyertel", "13800000000"));
		m.put(ACT + "SupplierShopActivity", b("upid", "1"));
		m.put(ACT + "Supply_Order_Detail_Activity", b("info", model(Order_pf_baseInfo.class, "{sn:'P0001',name:'张三',"
				+ "mobile:'13800000000',money:'500.00',status:'1',addtime:'1500000000',logistics:'',logistics_no:'',"
				+ "goods:[{name:'咖啡',num:'50',thumb:'http://127.0.0.1/t.png'}]}")));
		m.put(ACT + "Tixian2Activity", b("getmoney", "10.00", "money", "10.00"));
		m.put(ACT + "UpdatePayTypeActivity", b("title", "支付方式", "update_type", 1, "no", "SN0001",
				"money", "10.00", "type_name", "快捷支付"));
		m.put(ACT + "YBPayActivity", b("title", "支付", "sn", "SN0001", "money", "10.00", "order_type", "1"));
		m.put(ACT + "YunPayActivity", b("sn", "SN0001", "money", "10.00", "goodname", "咖啡", "pay_api", "1"));
		m.put(ACT + "MessageCenterContentActivity", b("message", new PushMessage()));
		// Each call to good() builds a new row, so the three goods screens never share one object.
		m.put(ACT + "SelectPayMethodActivity", b("goodobject", good()));
		m.put(ACT + "AgentPurchaseGoodsActivity", b("goodobject", good()));
		m.put(ACT + "ShopDirectSupplyGoodswebviewActivity", b("goodobject", good(), "url", "http://127.0.0.1/goods"));
		return m;
	}

	/**
	 * Screens that close when a call they make on start is answered: most when it fails, as it does while the stand-in
	 * lacks the endpoint (404). They may finish, but must have shown their layout and not crashed.
	 */
	private static final Set<String> CLOSE_ON_ANSWER = new HashSet<>(Arrays.asList(
			"com.ralrifen.pay.act.NoCardPayActivity", // returns the gateway's code URL to its caller
			OBD + "OTOItemSettlementActivity", // paySetting pay list
			ACT + "FaceToPayActivity", // paySetting pay list
			ACT + "UpdatePayTypeActivity", // paySetting pay list
			ACT + "YunPayActivity")); // paySetting pay list

	@After
	public void tearDown() throws InterruptedException {
		// prepare() sets these static lists and they outlive the test, so they are reset here to
		// keep later tests from seeing the goods row.
		Supplier1.list = null;
		com.zaltatia.payment.ui.activity.Supplier_Upid.list = null;
		// some screens reload from a thread that sleeps 2 s first: let those land here, not in the next test
		Thread.sleep(2500);
		idle();
	}

	@Test
	public void everyDeclaredActivityStartsAndShowsItsLayout() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ActivityInfo[] declared = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
				PackageManager.GET_ACTIVITIES).activities;
		// Pins the manifest at 134 activities, so adding or removing one fails here until this
		// number and, when needed, extras() are updated.
		assertEquals(134, declared.length);
		// A single login before the loop; every screen then starts inside that session.
		TestServer.logIn("13900001340");
		// Built once and outside the try, so an error while building extras (a failed payment
		// setup, a bad cast) fails the whole test instead of being blamed on one screen.
		Map<String, Bundle> extras = extras();
		List<String> failed = new ArrayList<>();
		for (ActivityInfo info : declared) {
			String problem;
			// Throwable is caught so that assertion errors and other Errors from a screen are
			// recorded and the loop goes on to the next one.
			try {
				prepare(info.name);
				// asSubclass throws ClassCastException for a declared name that is not an
				// Activity, and that is reported as this screen's problem.
				problem = start(Class.forName(info.name).asSubclass(Activity.class), extras.get(info.name),
						CLOSE_ON_ANSWER.contains(info.name));
			} catch (Throwable e) {
				problem = describe(e);
			}
			if (problem != null) {
				failed.add(info.name + ": " + problem);
			}
		}
		// The message starts with a count such as "3 of 134 screens fail:" and then gives one line
		// per screen.
		assertTrue(failed.size() + " of " + declared.length + " screens fail:\n" + String.join("\n", failed),
				failed.isEmpty());
	}

	/** The state a screen is reached in: the detail screens read the goods list their list screen loaded. */
	private static void prepare(String name) {
		// The row is built on every call but is only used for the two detail screens below.
		goodInfo row = model(goodInfo.class, "{id:'1',upid:'1',name:'咖啡',price:'10.00',stock:'100',sale_count:'5',"
				+ "desc:'好咖啡',thumb:'/upload/t.png',img:'/upload/a.png',status:1,add_count:0,is_add:'0',brokerage:'1.00'}");
		if (name.equals(ACT + "PDetailActivity")) {
			Supplier1.list = new ArrayList<>(Arrays.asList(row));
		}
		if (name.equals(ACT + "UpidDetailActivity")) {
			com.zaltatia.payment.ui.activity.Supplier_Upid.list = new ArrayList<>(Arrays.asList(row));
		}
	}

	/** Starts the screen; null when it shows its layout, else what went wrong. */
	private static String start(Class<? extends Activity> cls, Bundle extras, boolean mayClose) throws Throwable {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		// Screens with no entry still get an intent, with empty extras.
		intent.putExtras(extras == null ? new Bundle() : extras);
		// setup() takes the screen through create, start, resume and visible; an exception from
		// any of these reaches the caller's catch.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		Activity activity = controller.get();
		idle();
		// android.R.id.content is the container that setContentView fills, so having no children
		// there means no layout was set.
		ViewGroup content = activity.findViewById(android.R.id.content);
		String problem = null;
		if (content == null || content.getChildCount() == 0) {
			problem = "shows no layout";
		} else if (activity.isFinishing() && !mayClose) {
			problem = "finishes on start";
		}
		try {
			controller.pause().stop().destroy();
		} catch (Throwable ignored) {
			// what a screen does when it closes is not this test's concern
		}
		return problem;
	}

	/** Lets the screen's first requests come back from the stand-in. */
	private static void idle() throws InterruptedException {
		// Ten rounds of idling with 5 ms pauses give background threads about 50 ms to post
		// replies; the last idle runs anything posted during the final pause.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds the exception's text plus at most three frames from classes starting with "com." or
	 * "lib.", so app frames appear and library frames do not, then adds the cause in the same
	 * form.
	 */
	private static String describe(Throwable e) {
		StringBuilder s = new StringBuilder(String.valueOf(e));
		int shown = 0;
		for (StackTraceElement el : e.getStackTrace()) {
			// The && short-circuits, so shown only goes up on matching frames and the first three
			// of those are printed.
			if ((el.getClassName().startsWith("com.") || el.getClassName().startsWith("lib.")) && shown++ < 3) {
				s.append(" at ").append(el);
			}
		}
		Throwable cause = e.getCause();
		// The check against e stops the recursion when an exception is its own cause.
		if (cause != null && cause != e) {
			s.append(" / caused by ").append(describe(cause));
		}
		return s.toString();
	}

	/** The extras PaymentLauncher puts on the intent it starts for a payment query as JifupayHelper builds it. */
	private static Bundle payment(String payClass) throws Exception {
		// The order JSON carries the same orderId, amount and coordinates that the plain query
		// below repeats.
		JSONObject order = new JSONObject();
		order.put("amount", "1250");
		order.put("params", "测试商户");
		order.put("orderId", "SN0001");
		order.put("latitude", "3990");
		order.put("longitude", "11640");
		// The order is encrypted with OrderRequestClient, turned into a String and URL-encoded as
		// merchantMessage.
		String message = new String(new OrderRequestClient().encrypt(order.toString().getBytes(), true));
		String query = "orderId=SN0001&merchantName=测试商户&amount=1250&orgId=ORG001&merchantId=M0001"
				+ "&longitude=11640&latitude=3990&goodsDesc=咖啡&merchantMessage=" + Uri.encode(message);
		// A plain Activity serves as the caller so the intent it is asked to start can be read
		// from its shadow.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// Anything other than "ok" fails here, and since this runs inside extras(), it fails the
		// whole test.
		assertEquals("ok", RalriFen.createPayment(caller, query, payClass));
		// Reads the extras of the intent that createPayment started for a result; if nothing was
		// started, this throws instead.
		return shadowOf(caller).getNextStartedActivityForResult().intent.getExtras();
	}

	/** A model as the server's JSON gives it (fields named as the keys). */
	private static <T> T model(Class<T> type, String json) {
		// Gson matches JSON keys to field names; keys without a matching field are ignored.
		return new Gson().fromJson(json, type);
	}

	/** A goods row of the lists that open the goods screens. */
	private static GoodListInfo good() {
		return model(GoodListInfo.class, "{id:'1',name:'咖啡',desc:'好咖啡',price:'10.00',market_price:'12.00',"
				+ "commission:'1.00',stock:'100',sale_count:'5',thumb:'http://127.0.0.1/t.png',img:'http://127.0.0.1/a.png',"
				+ "status:'1',n_status:'1',type:'3',gcid:'1',upid:'1',size:[],wap:'http://127.0.0.1/g/1',"
				+ "wap_new:'http://127.0.0.1/g/1',sale_price:'10.00',sale_rate:'0.1',pf_num:'50',pf_num_optional:'50'}");
	}

	/** A Bundle of key/value pairs. */
	private static Bundle b(Object... kv) {
		// Arguments are key/value pairs; an odd count throws ArrayIndexOutOfBoundsException and a
		// key that is not a String throws ClassCastException.
		Bundle bundle = new Bundle();
		for (int i = 0; i < kv.length; i += 2) {
			String k = (String) kv[i];
			Object v = kv[i + 1];
			if (v instanceof String) {
				bundle.putString(k, (String) v);
			} else if (v instanceof Integer) {
				bundle.putInt(k, (Integer) v);
			} else if (v instanceof Boolean) {
				bundle.putBoolean(k, (Boolean) v);
			} else if (v instanceof ArrayList) {
				@SuppressWarnings("unchecked")
				ArrayList<String> list = (ArrayList<String>) v;
				bundle.putStringArrayList(k, list);
			} else {
				// A null value also reaches this branch, where the cast succeeds and the key is
				// stored with null.
				bundle.putSerializable(k, (Serializable) v);
			}
		}
		return bundle;
	}
}
