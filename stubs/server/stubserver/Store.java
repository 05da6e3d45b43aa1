// Stand-in back end, shared state: what one module's call creates or changes and another's reads (orders, the
// ledger, uploaded files), and the seed file (seed.json beside this file) with the data that no job of the app
// creates. One instance per server, in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Store {
	/** The seed data, read once at start. */
	public final JsonObject seed;
	/**
	 * Every order by sn, in the order made: the app's fields (OF or OS shape) plus "usid", the merchant whose order
	 * it is, "order_type" ("1" shop, "2" cashier, "3" upgrade, "4" large-amount deposit, "5" wholesale) and "ptid".
	 */
	public final Map<String, Map<String, Object>> orders = Collections.synchronizedMap(new LinkedHashMap<>());
	/** The ledger per user id: entries {sn, ptid, ctid, money (signed yuan), kind ("pay", "cash"), addtime}. */
	public final Map<String, List<Map<String, Object>>> ledger = new ConcurrentHashMap<>();
	/** Each user's shop (ShopInfo fields), by user id. */
	public final Map<String, Map<String, Object>> shops = new ConcurrentHashMap<>();
	/** Each user's store items (G shape: own goods and goods taken from the catalogue or a market), by user id. */
	public final Map<String, List<Map<String, Object>>> goods = new ConcurrentHashMap<>();
	/** The team tree: each user's parent (the referrer at registration, or the merchant who added it), by user id. */
	public final Map<String, String> parents = new ConcurrentHashMap<>();
	/** Each user's delivery addresses, in list order (the app names one by its position), by user id. */
	public final Map<String, List<Map<String, Object>>> addresses = new ConcurrentHashMap<>();
	/** Each user's default delivery address: its position in that list, by user id. */
	public final Map<String, Integer> defaultAddress = new ConcurrentHashMap<>();
	/** Feedback sent by the users: {usid, content, mobile, type, addtime}. */
	public final List<Map<String, Object>> feedback = Collections.synchronizedList(new ArrayList<>());
	/** Uploaded files by name, served back under /files/. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final AtomicLong serial = new AtomicLong(System.currentTimeMillis() % 100000000L);
	private final StubServer server;

	Store(StubServer server) {
		this.server = server;
		try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(in).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("seed.json", e);
		}
	}

	/** The seed's list under this key, as plain maps (a fresh copy each call). */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> seedList(String key) {
		JsonArray a = seed.getAsJsonArray(key);
		return a == null ? new ArrayList<>() : StubServer.GSON.fromJson(a, List.class);
	}

	/** A new order or record number with the given prefix. */
	public String sn(String prefix) {
		return prefix + serial.incrementAndGet();
	}

	/** Now, in unix seconds as the app's timestamps are. */
	public static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** The order with this sn, or a refusal. */
	public Map<String, Object> order(String sn) {
		Map<String, Object> o = orders.get(sn);
		if (o == null) {
			throw new StubServer.Refused(40004, "订单不存在");
		}
		return o;
	}

	/** A customer's payment of the order: status paid, pay time, and the merchant's ledger credited with its money. */
	public void pay(Map<String, Object> order) {
		synchronized (order) {
			if ("1".equals(order.get("status"))) {
				return;
			}
			order.put("status", "1");
			order.put("paytime", now());
		}
		post((String) order.get("usid"), (String) order.get("sn"), String.valueOf(order.get("ptid")), "1",
				new BigDecimal(String.valueOf(order.get("money"))), "pay");
	}

	/**
	 * A customer's payment of the order with this sn, reported by a pay channel (card gateway, QR): paid when the sum
	 * is the order's own and the order is a customer's (not an upgrade or deposit, order_type 3/4). False otherwise.
	 */
	public boolean payCustomer(String sn, BigDecimal money) {
		Map<String, Object> order = sn == null ? null : orders.get(sn);
		if (order == null || "3".equals(order.get("order_type")) || "4".equals(order.get("order_type"))
				|| new BigDecimal(String.valueOf(order.get("money"))).compareTo(money) != 0) {
			return false;
		}
		pay(order);
		return true;
	}

	/** One ledger entry: a credit (positive money) or a debit (negative). */
	public void post(String usid, String sn, String ptid, String ctid, BigDecimal money, String kind) {
		Map<String, Object> e = new LinkedHashMap<>();
		e.put("sn", sn);
		e.put("ptid", ptid);
		e.put("ctid", ctid);
		e.put("money", money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
		e.put("kind", kind);
		e.put("addtime", now());
		ledger.computeIfAbsent(usid, k -> Collections.synchronizedList(new ArrayList<>())).add(e);
	}

	/** Keeps an uploaded file; its URL on this server. */
	public String upload(byte[] data, String ext) {
		String name = sn("f") + "." + ext;
		files.put(name, data);
		return server.url() + "files/" + name;
	}

	/** The URL of a seeded picture: a plain placeholder image this server draws. */
	public String image(String name) {
		return server.url() + "img/" + name + ".png";
	}
}
