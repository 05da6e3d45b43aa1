// Stand-in back end, the merchant's own shop and its goods (api.php m=shop a=info/add/update, m=goods
// a=lists_new/add/edit/delete/upDownGoods): the shop in Store.shops, the store items in Store.goods (G shape).
// The shop's and each good's web page are links under web/shop/<usid> and web/goods/<id> on this server.
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyShop {
	/** The shop fields that shop&a=update may change. */
	private static final String[] EDITABLE = {"name", "weixin", "logo", "background", "province", "city", "area",
			"address", "order_close_time"};
	private final StubServer server;
	private final Store store;

	MyShop(StubServer server) {
		this.server = server;
		this.store = server.store;
		server.api("shop", "info", c -> info(server.user(c)));
		server.api("shop", "add", c -> {
			Map<String, Object> profile = server.accounts.profileOf(c);
			String usid = (String) profile.get("id");
			if (store.shops.containsKey(usid)) {
				throw new StubServer.Refused(40002, "店铺已存在");
			}
			Map<String, Object> shop = new LinkedHashMap<>();
			shop.put("name", c.need("name"));
			shop.put("weixin", c.get("weixin"));
			shop.put("logo", c.get("logo"));
			shop.put("background", c.get("background"));
			shop.put("desc", "");
			shop.put("addtime", Store.now());
			shop.put("wap", server.url() + "web/shop/" + usid);
			shop.put("us_name", profile.get("name"));
			shop.put("mobile", profile.get("mobile"));
			shop.put("order_close_time", "86400");
			shop.put("commission_rate_total", 0.0);
			shop.put("commission_rate_zj", 0.0);
			shop.put("commission_rate_cj", 0.0);
			shop.put("market_status", 0);
			shop.put("province", "");
			shop.put("city", "");
			shop.put("area", "");
			shop.put("address", "");
			store.shops.put(usid, shop);
			profile.put("status_shop", "1");
			return "创建成功";
		});
		server.api("shop", "update", c -> {
			Map<String, Object> shop = shop(server.user(c));
			if (c.params.containsKey("name")) {
				c.need("name");
			}
			String close = c.get("order_close_time");
			if (!close.isEmpty() && !close.matches("\\d+")) {
				throw new StubServer.Refused(40001, "订单关闭时间不正确");
			}
			for (String key : EDITABLE) {
				if (c.params.containsKey(key)) {
					shop.put(key, c.get(key));
				}
			}
			if (c.params.containsKey("market_status")) {
				shop.put("market_status", Integer.parseInt(c.get("market_status")));
			}
			if (c.params.containsKey("commission_rate_total")) {
				shop.put("commission_rate_total", Double.parseDouble(c.get("commission_rate_total")));
			}
			return "修改成功";
		});

		server.api("goods", "lists_new", c -> {
			List<Map<String, Object>> mine = mine(server.user(c));
			String status = c.get("status").isEmpty() ? "-1" : c.get("status");
			List<Map<String, Object>> hits = new ArrayList<>();
			synchronized (mine) {
				for (Map<String, Object> g : mine) {
					if (matches(g, status)) {
						hits.add(g);
					}
				}
			}
			Collections.reverse(hits); // newest first
			int p = c.get("p").matches("\\d+") ? Math.max(1, Integer.parseInt(c.get("p"))) : 1;
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("count", String.valueOf(hits.size()));
			data.put("list", hits.subList(Math.min(hits.size(), (p - 1) * 20), Math.min(hits.size(), p * 20)));
			return data;
		});
		server.api("goods", "add", c -> {
			String usid = server.user(c);
			Map<String, Object> g = new LinkedHashMap<>();
			g.put("id", store.sn(""));
			g.put("usid", usid);
			fill(g, c);
			g.put("commission", "0.00");
			g.put("sale_count", "0");
			g.put("status", "0".equals(c.get("status")) ? "0" : "1");
			g.put("n_status", "0".equals(g.get("status")) ? "2" : "1");
			g.put("type", "0");
			g.put("market_status", 0);
			g.put("upid", "");
			g.put("wap", server.url() + "web/goods/" + g.get("id"));
			g.put("wap_new", g.get("wap"));
			mine(usid).add(g);
			return "添加成功";
		});
		server.api("goods", "edit", c -> {
			Map<String, Object> g = good(server.user(c), c.need("gid"));
			synchronized (g) {
				fill(g, c);
				if (c.get("status").equals("0") || c.get("status").equals("1")) {
					g.put("status", c.get("status"));
					g.put("n_status", "1".equals(c.get("status")) ? "1" : "2");
				}
			}
			return "修改成功";
		});
		server.api("goods", "delete", c -> {
			String usid = server.user(c);
			List<Map<String, Object>> gone = goods(usid, c.need("gid"));
			mine(usid).removeAll(gone);
			for (Map<String, Object> g : gone) {
				g.put("n_status", "0");
			}
			return "删除成功";
		});
		server.api("goods", "upDownGoods", c -> {
			String usid = server.user(c);
			String status = c.need("status");
			if (!status.equals("0") && !status.equals("1")) {
				throw new StubServer.Refused(40001, "状态不正确");
			}
			for (Map<String, Object> g : goods(usid, c.need("gid"))) {
				g.put("status", status);
				g.put("n_status", status.equals("1") ? "1" : "2");
			}
			return status.equals("1") ? "上架成功" : "下架成功";
		});
	}

	/** The shop with its owner and counts: orders waiting to be sent, income from shop orders, usable commission. */
	private Map<String, Object> info(String usid) {
		Map<String, Object> data = new LinkedHashMap<>(shop(usid));
		for (Map<String, Object> p : server.accounts.users.values()) {
			if (usid.equals(p.get("id"))) { // the owner as the profile has it now
				data.put("us_name", p.get("name"));
				data.put("mobile", p.get("mobile"));
			}
		}
		int waiting = 0;
		List<String> shopOrders = new ArrayList<>();
		synchronized (store.orders) {
			for (Map<String, Object> o : store.orders.values()) {
				if (usid.equals(o.get("usid")) && "1".equals(o.get("order_type"))) {
					shopOrders.add((String) o.get("sn"));
					if ("1".equals(o.get("status"))) {
						waiting++;
					}
				}
			}
		}
		BigDecimal income = BigDecimal.ZERO;
		BigDecimal commission = BigDecimal.ZERO;
		List<Map<String, Object>> ledger = store.ledger.getOrDefault(usid, Collections.emptyList());
		synchronized (ledger) {
			for (Map<String, Object> e : ledger) {
				BigDecimal money = new BigDecimal((String) e.get("money"));
				if ("commission".equals(e.get("kind"))) {
					commission = commission.add(money);
				} else if (shopOrders.contains(e.get("sn"))) {
					income = income.add(money);
				}
			}
		}
		data.put("ordershop_count", String.valueOf(waiting));
		data.put("shop_total", income.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
		data.put("commission_usable", commission.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
		return data;
	}

	private Map<String, Object> shop(String usid) {
		Map<String, Object> shop = store.shops.get(usid);
		if (shop == null) {
			throw new StubServer.Refused(40004, "您还没有创建店铺");
		}
		return shop;
	}

	private List<Map<String, Object>> mine(String usid) {
		return store.goods.computeIfAbsent(usid, k -> Collections.synchronizedList(new ArrayList<>()));
	}

	/** The status filter of the goods list: -1 all, 1 on shelf, 0 off, 2 own, 3 brand, 4 market, 5 direct. */
	private static boolean matches(Map<String, Object> g, String status) {
		switch (status) {
		case "-1":
			return true;
		case "0":
		case "1":
			return status.equals(g.get("status"));
		case "2":
			return "0".equals(g.get("type"));
		case "3":
			return "1".equals(g.get("type"));
		case "4":
			return "2".equals(g.get("type"));
		case "5":
			return "3".equals(g.get("type"));
		default:
			throw new StubServer.Refused(40001, "状态不正确");
		}
	}

	private Map<String, Object> good(String usid, String gid) {
		synchronized (mine(usid)) {
			for (Map<String, Object> g : mine(usid)) {
				if (gid.equals(g.get("id"))) {
					return g;
				}
			}
		}
		throw new StubServer.Refused(40004, "商品不存在");
	}

	/** My store items with these ids (a comma list), each one required. */
	private List<Map<String, Object>> goods(String usid, String gids) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (String gid : Arrays.asList(gids.split(","))) {
			if (!gid.trim().isEmpty()) {
				list.add(good(usid, gid.trim()));
			}
		}
		if (list.isEmpty()) {
			throw new StubServer.Refused(40001, "请选择商品");
		}
		return list;
	}

	/** A good's own fields from an add or edit: name, description, pictures, specs (price, stock), freight. */
	private void fill(Map<String, Object> g, StubServer.Call c) {
		List<Map<String, Object>> sizes;
		try {
			sizes = StubServer.GSON.fromJson(c.need("size"), new TypeToken<List<Map<String, Object>>>() {
			}.getType());
		} catch (RuntimeException e) {
			throw new StubServer.Refused(40001, "商品规格不正确");
		}
		if (sizes == null || sizes.isEmpty()) {
			throw new StubServer.Refused(40001, "请填写商品规格");
		}
		BigDecimal price = null;
		long stock = 0;
		for (Map<String, Object> s : sizes) {
			String name = String.valueOf(s.get("name"));
			String p = String.valueOf(s.get("price"));
			String n = String.valueOf(s.get("stock"));
			if (name.isEmpty() || !p.matches("\\d+(\\.\\d{1,2})?") || !n.matches("\\d+")) {
				throw new StubServer.Refused(40001, "商品规格参数不正确");
			}
			if (s.get("id") == null || "".equals(s.get("id"))) {
				s.put("id", store.sn(""));
			}
			s.put("status", "1");
			price = price == null || new BigDecimal(p).compareTo(price) < 0 ? new BigDecimal(p) : price;
			stock += Long.parseLong(n);
		}
		String img = c.need("img");
		g.put("name", c.need("name"));
		g.put("desc", c.get("desc"));
		g.put("price", price.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
		g.put("market_price", c.get("market_price"));
		g.put("stock", String.valueOf(stock));
		g.put("thumb", c.get("thumb").isEmpty() ? img.split(",")[0] : c.get("thumb"));
		g.put("img", img);
		g.put("gcid", c.get("gcid"));
		g.put("freight", c.get("freight").isEmpty() ? 0.0 : Double.parseDouble(c.get("freight")));
		g.put("size", sizes);
	}
}
