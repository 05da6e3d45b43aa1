// Stand-in back end for the goods this merchant takes from others: suppliers (brand distribution and direct supply)
// with their categories and goods, other members' personal markets and my own market, favourite suppliers, and
// wholesale (stock-up) orders. Suppliers, categories, their goods and other members' markets come from seed.json
// ("providers", "providerCategories", "providerGoods", "markets", "goodsComments"); what this merchant copies goes
// into Store.goods, favourites into Store.favs, market settings into Store.markets, orders into Store.orders.
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Supply {
	private static final int PAGE = 20;
	private final StubServer server;
	private final Store store;

	Supply(StubServer server) {
		this.server = server;
		this.store = server.store;

		server.api("goods", "provider", c -> {
			String usid = server.user(c);
			Map<String, Object> data = new LinkedHashMap<>();
			if (c.get("p").isEmpty()) {
				List<Map<String, Object>> list = new ArrayList<>();
				for (Map<String, Object> cat : store.seedList("providerCategories")) {
					if (c.get("gcid").equals(cat.get("pid"))) {
						cat.put("img", store.image("gc" + cat.get("gcid")));
						list.add(cat);
					}
				}
				data.put("list", list);
				return data;
			}
			List<Map<String, Object>> goods = new ArrayList<>();
			for (Map<String, Object> g : catalogue(usid)) {
				if ((c.get("upid").isEmpty() || c.get("upid").equals(g.get("upid")))
						&& (c.get("gcid").isEmpty() || c.get("gcid").equals("0") || inCategory(g, c.get("gcid")))
						&& String.valueOf(g.get("name")).contains(c.get("keyword"))) {
					goods.add(g);
				}
			}
			sort(goods, c.get("order_type"), c.get("order_sort"));
			if (!c.get("upid").isEmpty()) {
				data.putAll(providerShop(provider(c.get("upid"))));
			} else {
				for (String k : new String[] {"name", "tel", "wap", "shop_logo", "shop_big_logo"}) {
					data.put(k, "");
				}
			}
			int added = 0;
			for (Map<String, Object> g : goods) {
				added += "1".equals(g.get("is_add")) ? 1 : 0;
			}
			data.put("count", String.valueOf(goods.size()));
			data.put("add_count", added);
			data.put("list", page(goods, c.get("p")));
			return data;
		});
		server.api("goods", "providerIndex", c -> {
			String usid = server.user(c);
			List<Map<String, Object>> logos = new ArrayList<>();
			for (Map<String, Object> pr : store.seedList("providers")) {
				Map<String, Object> logo = new LinkedHashMap<>();
				logo.put("logo", store.image("logo" + pr.get("id")));
				logo.put("upid", pr.get("id"));
				logos.add(logo);
			}
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> cat : store.seedList("providerCategories")) {
				if ("0".equals(cat.get("pid"))) {
					List<Map<String, Object>> glist = new ArrayList<>();
					for (Map<String, Object> g : catalogue(usid)) {
						if (inCategory(g, (String) cat.get("gcid"))) {
							glist.add(g);
						}
					}
					cat.put("glist", glist);
					list.add(cat);
				}
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("logo_list", logos);
			data.put("logo_h_list", logos);
			data.put("list", list);
			return data;
		});
		server.api("goods", "providerRecommend", c -> {
			List<Map<String, Object>> goods = catalogue(server.user(c));
			sort(goods, "sale_count", "desc");
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("list", page(goods, c.get("p")));
			return data;
		});
		server.api("goods", "providerList", c -> {
			server.user(c);
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> pr : store.seedList("providers")) {
				if (String.valueOf(pr.get("shop_name")).contains(c.get("keyword"))) {
					Map<String, Object> item = new LinkedHashMap<>();
					item.put("id", pr.get("id"));
					item.put("shop_name", pr.get("shop_name"));
					item.put("shop_logo", store.image("logo" + pr.get("id")));
					list.add(item);
				}
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("list", page(list, c.get("p")));
			return data;
		});
		server.api("goods", "providerDirect", c -> {
			String usid = server.user(c);
			Map<String, Object> data = providerShop(provider(c.need("upid")));
			List<Map<String, Object>> goods = new ArrayList<>();
			for (Map<String, Object> g : catalogue(usid)) {
				if (c.get("upid").equals(g.get("upid")) && g.get("sale_price") != null) {
					goods.add(g);
				}
			}
			data.put("count", String.valueOf(goods.size()));
			data.put("list", page(goods, c.get("p")));
			return data;
		});
		server.api("goods", "providerDirectList", c -> {
			String usid = server.user(c);
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> pr : store.seedList("providers")) {
				if (Boolean.TRUE.equals(pr.get("direct"))) {
					List<Map<String, Object>> goods = new ArrayList<>();
					for (Map<String, Object> g : catalogue(usid)) {
						if (pr.get("id").equals(g.get("upid"))) {
							goods.add(g);
						}
					}
					Map<String, Object> item = new LinkedHashMap<>();
					item.put("id", pr.get("id"));
					item.put("shop_name", pr.get("shop_name"));
					item.put("shop_big_logo", store.image("big" + pr.get("id")));
					item.put("wap", server.url() + "web/provider/" + pr.get("id"));
					item.put("goods_num", String.valueOf(goods.size()));
					item.put("goods", goods);
					list.add(item);
				}
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("list", page(list, c.get("p")));
			return data;
		});
		server.api("goods", "category", c -> {
			server.user(c);
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> cat : store.seedList("providerCategories")) {
				if (!"0".equals(cat.get("pid"))) {
					Map<String, Object> item = new LinkedHashMap<>();
					item.put("id", cat.get("gcid"));
					item.put("pid", cat.get("pid"));
					item.put("name", cat.get("gcname"));
					item.put("desc", "");
					item.put("status", "1");
					item.put("addtime", "1700000000");
					list.add(item);
				}
			}
			return list;
		});
		server.api("goods", "add_from_provider", c -> {
			String usid = server.user(c);
			for (String gid : c.need("gid").split(",")) {
				Map<String, Object> g = find(catalogue(usid), gid);
				if (g == null) {
					throw new StubServer.Refused(40004, "商品不存在");
				}
				take(usid, g, g.get("sale_price") != null ? "3" : "1");
			}
			return "商品入库成功";
		});
		server.api("goods", "add_from_market", c -> {
			String usid = server.user(c);
			Map<String, Object> g = find(marketGoods(usid, null), c.need("gid"));
			Map<String, Object> supplied = find(catalogue(usid), c.get("gid")); // the detail screen also shows these
			if (g == null && supplied == null) {
				throw new StubServer.Refused(40004, "商品不存在");
			}
			take(usid, g != null ? g : supplied, g != null ? "2" : "1");
			return "商品入库成功";
		});
		server.api("goods", "goodsInfo", c -> {
			String usid = server.user(c);
			Map<String, Object> g = anyGood(usid, c.need("gid"));
			Map<String, Object> data = new LinkedHashMap<>(g);
			data.put("postage", String.valueOf(g.getOrDefault("freight", "0")));
			data.put("fav_count", "0");
			data.put("comment_count", String.valueOf(comments(c.get("gid"), "").size()));
			return data;
		});
		server.api("goods", "goodsComment", c -> {
			server.user(c);
			String gid = c.need("gid");
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("good_count", String.valueOf(comments(gid, "1").size()));
			data.put("middle_count", String.valueOf(comments(gid, "2").size()));
			data.put("bad_count", String.valueOf(comments(gid, "3").size()));
			data.put("list", page(comments(gid, c.get("level")), c.get("p")));
			return data;
		});
		server.api("goods", "pid_lists_new", c -> {
			String usid = server.user(c);
			Map<String, Object> market = market(c.need("from_usid"));
			List<Map<String, Object>> goods = marketGoods(usid, c.get("from_usid"));
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("name", market.get("name"));
			data.put("mobile", market.get("mobile"));
			data.put("logo", market.get("logo"));
			data.put("background", store.image("bg" + c.get("from_usid")));
			data.put("count", String.valueOf(goods.size()));
			data.put("list", page(goods, c.get("p")));
			return data;
		});
		server.api("shop", "infoProvider", c -> {
			server.user(c);
			Map<String, Object> pr = provider(c.need("upid"));
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("shop_name", pr.get("shop_name"));
			data.put("shop_logo", store.image("logo" + pr.get("id")));
			data.put("comp_add", pr.get("comp_add"));
			data.put("comp_tel", pr.get("comp_tel"));
			int favs = 0;
			for (List<String> f : store.favs.values()) {
				favs += f.contains(pr.get("id")) ? 1 : 0;
			}
			data.put("favs", String.valueOf(favs));
			return data;
		});
		server.api("fav", "listProvider", c -> {
			String usid = server.user(c);
			List<Map<String, Object>> list = new ArrayList<>();
			for (String upid : favs(usid)) {
				Map<String, Object> pr = provider(upid);
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("upid", upid);
				item.put("shop_name", pr.get("shop_name"));
				item.put("shop_logo", store.image("logo" + upid));
				item.put("comp_add", pr.get("comp_add"));
				item.put("comp_tel", pr.get("comp_tel"));
				list.add(item);
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("list", list);
			return data;
		});
		server.api("fav", "addProvider", c -> {
			List<String> favs = favs(server.user(c));
			provider(c.need("upid"));
			if (favs.contains(c.get("upid"))) {
				throw new StubServer.Refused(40002, "已收藏该店铺");
			}
			favs.add(c.get("upid"));
			return "收藏成功";
		});
		server.api("fav", "delProvider", c -> {
			if (!favs(server.user(c)).remove(c.need("upid"))) {
				throw new StubServer.Refused(40004, "未收藏该店铺");
			}
			return "取消收藏成功";
		});
		server.api("shop", "updateCommission", c -> {
			Map<String, Object> m = store.markets.computeIfAbsent(server.user(c), k -> new LinkedHashMap<>());
			String status = c.need("market_status");
			m.put("market_status", Integer.parseInt(status));
			if (!c.get("commission_rate_total").isEmpty()) {
				m.put("commission_rate_total", new BigDecimal(c.get("commission_rate_total")).floatValue());
			}
			Map<String, Object> shop = store.shops.get(c.get("usid"));
			if (shop != null) {
				shop.putAll(m);
			}
			return "1".equals(status) ? "集市已开通" : "集市已关闭";
		});
		server.api("myMarket", "lists", c -> {
			String usid = server.user(c);
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> m : markets(usid)) {
				Map<String, Object> item = new LinkedHashMap<>(m);
				List<Map<String, Object>> goods = marketGoods(usid, String.valueOf(m.get("usid")));
				item.put("goods", goods.subList(0, Math.min(2, goods.size())));
				list.add(item);
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("market_status", marketStatus(usid));
			data.put("list", page(list, c.get("p")));
			return data;
		});
		server.api("myMarket", "goodsList", c -> {
			String usid = server.user(c);
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> g : mine(usid)) {
				if ("0".equals(g.get("type")) && "1".equals(String.valueOf(g.get("status")))) {
					g.putIfAbsent("market_status", 0);
					list.add(g);
				}
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("count", String.valueOf(list.size()));
			data.put("list", page(list, c.get("p")));
			return data;
		});
		server.api("myMarket", "grounding", c -> {
			Map<String, Object> g = find(mine(server.user(c)), c.need("gid"));
			if (g == null) {
				throw new StubServer.Refused(40004, "商品不存在");
			}
			String status = c.need("status");
			g.put("market_status", Integer.parseInt(status));
			if (!c.get("commission_rate").isEmpty()) {
				g.put("commission_rate", c.get("commission_rate"));
			}
			return "1".equals(status) ? "已上架到集市" : "已从集市下架";
		});
		server.api("orderPf", "add", c -> {
			String usid = server.user(c);
			Map<String, Object> g = find(catalogue(usid), c.need("gsid"));
			if (g == null || g.get("sale_price") == null) {
				throw new StubServer.Refused(40004, "商品不存在");
			}
			int num = Integer.parseInt(c.need("num"));
			if (num < Integer.parseInt(String.valueOf(g.get("pf_num")))) {
				throw new StubServer.Refused(40001, "进货数量不能少于" + g.get("pf_num"));
			}
			BigDecimal money = new BigDecimal(String.valueOf(g.get("sale_price"))).multiply(new BigDecimal(num));
			Map<String, Object> line = new LinkedHashMap<>();
			line.put("gid", g.get("id"));
			line.put("name", g.get("name"));
			line.put("num", String.valueOf(num));
			line.put("price", g.get("sale_price"));
			line.put("thumb", g.get("thumb"));
			List<Map<String, Object>> lines = new ArrayList<>();
			lines.add(line);
			Map<String, Object> order = new LinkedHashMap<>();
			order.put("sn", store.sn("P"));
			order.put("usid", usid);
			order.put("upid", g.get("upid"));
			order.put("order_type", "5");
			order.put("ptid", "2");
			order.put("name", g.get("name"));
			order.put("money", money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
			order.put("status", "0");
			order.put("ps_num", c.get("ps_num"));
			for (String k : new String[] {"province", "city", "area", "address"}) {
				order.put(k, c.get(k));
			}
			order.put("logistics", "");
			order.put("logistics_no", "");
			order.put("addtime", Store.now());
			order.put("goods", lines);
			store.orders.put((String) order.get("sn"), order);
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("sn", order.get("sn"));
			return data;
		});
	}

	/** Every supplier good as this user sees it: G fields plus n_status / is_add from the user's store. */
	private List<Map<String, Object>> catalogue(String usid) {
		List<Map<String, Object>> list = store.seedList("providerGoods");
		for (Map<String, Object> g : list) {
			String id = (String) g.get("id");
			g.put("thumb", store.image("g" + id));
			g.put("img", store.image("g" + id) + "," + store.image("g" + id + "b"));
			g.put("stick_img", store.image("s" + id));
			g.put("wap", server.url() + "web/goods/" + id);
			g.put("wap_new", server.url() + "web/goods/" + id);
			g.put("status", 1);
			g.put("type", g.get("sale_price") != null ? "3" : "1");
			mark(usid, g);
		}
		return list;
	}

	/** Sets n_status (0 not in my store, 1 on shelf, 2 in stock off shelf) and is_add of a good for this user. */
	private void mark(String usid, Map<String, Object> g) {
		Map<String, Object> mine = find(mine(usid), (String) g.get("id"));
		g.put("n_status", mine == null ? "0" : "1".equals(String.valueOf(mine.get("status"))) ? "1" : "2");
		g.put("is_add", mine == null ? "0" : "1");
	}

	private boolean inCategory(Map<String, Object> g, String gcid) {
		if (gcid.equals(g.get("gcid"))) {
			return true;
		}
		for (Map<String, Object> cat : store.seedList("providerCategories")) {
			if (cat.get("gcid").equals(g.get("gcid"))) {
				return gcid.equals(cat.get("pid"));
			}
		}
		return false;
	}

	/** Orders by price, sale_count or commission_rate (else addtime): "desc" or no order descending, anything else ascending. */
	private static void sort(List<Map<String, Object>> list, String type, String order) {
		String key = "price".equals(type) || "sale_count".equals(type) || "commission_rate".equals(type) ? type : "addtime";
		Comparator<Map<String, Object>> by = Comparator.comparing(g -> new BigDecimal(String.valueOf(g.getOrDefault(key, "0"))));
		list.sort("desc".equals(order) || order.isEmpty() ? by.reversed() : by);
	}

	private static <T> List<T> page(List<T> list, String p) {
		int n = p.isEmpty() ? 1 : Integer.parseInt(p);
		int from = Math.min((n - 1) * PAGE, list.size());
		return new ArrayList<>(list.subList(from, Math.min(from + PAGE, list.size())));
	}

	private static Map<String, Object> find(List<Map<String, Object>> list, String id) {
		for (Map<String, Object> g : list) {
			if (id.equals(String.valueOf(g.get("id")))) {
				return g;
			}
		}
		return null;
	}

	private List<Map<String, Object>> mine(String usid) {
		return store.goods.computeIfAbsent(usid, k -> Collections.synchronizedList(new ArrayList<>()));
	}

	private List<String> favs(String usid) {
		return store.favs.computeIfAbsent(usid, k -> Collections.synchronizedList(new ArrayList<>()));
	}

	/** Copies a good into this user's store, in stock and off the shelf, as a good of this type. */
	private void take(String usid, Map<String, Object> g, String type) {
		if (find(mine(usid), (String) g.get("id")) != null) {
			throw new StubServer.Refused(40002, "商品已入库");
		}
		Map<String, Object> copy = new LinkedHashMap<>(g);
		copy.remove("is_add");
		copy.put("status", "0");
		copy.put("n_status", "2");
		copy.put("type", type);
		copy.putIfAbsent("stock", "100");
		copy.putIfAbsent("sale_count", "0");
		mine(usid).add(copy);
	}

	private Map<String, Object> provider(String upid) {
		for (Map<String, Object> pr : store.seedList("providers")) {
			if (upid.equals(pr.get("id"))) {
				return pr;
			}
		}
		throw new StubServer.Refused(40004, "店铺不存在");
	}

	private Map<String, Object> providerShop(Map<String, Object> pr) {
		Map<String, Object> data = new LinkedHashMap<>();
		String id = (String) pr.get("id");
		data.put("name", pr.get("shop_name"));
		data.put("tel", pr.get("comp_tel"));
		data.put("wap", server.url() + "web/provider/" + id);
		data.put("shop_logo", store.image("logo" + id));
		data.put("shop_big_logo", store.image("big" + id));
		data.put("shop_phrase", pr.get("shop_phrase"));
		List<Map<String, Object>> tabs = new ArrayList<>();
		for (Object name : (List<?>) pr.getOrDefault("shop_tab", new ArrayList<>())) {
			Map<String, Object> tab = new LinkedHashMap<>();
			tab.put("name", name);
			tab.put("img", store.image("tab" + id + tabs.size()));
			tabs.add(tab);
		}
		data.put("shop_tab", tabs);
		return data;
	}

	private int marketStatus(String usid) {
		Map<String, Object> m = store.markets.get(usid);
		return m == null ? 0 : (Integer) m.get("market_status");
	}

	/** Other members' open markets: the seeded ones and the users who opened theirs here. */
	private List<Map<String, Object>> markets(String usid) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> m : store.seedList("markets")) {
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("usid", ((Number) m.get("usid")).intValue());
			item.put("name", m.get("name"));
			item.put("mobile", m.get("mobile"));
			item.put("logo", store.image("m" + item.get("usid")));
			list.add(item);
		}
		for (Map.Entry<String, Map<String, Object>> e : store.markets.entrySet()) {
			if (!e.getKey().equals(usid) && Integer.valueOf(1).equals(e.getValue().get("market_status"))) {
				Map<String, Object> shop = store.shops.getOrDefault(e.getKey(), new LinkedHashMap<>());
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("usid", Integer.parseInt(e.getKey()));
				item.put("name", shop.getOrDefault("name", "集市" + e.getKey()));
				item.put("mobile", shop.getOrDefault("mobile", ""));
				item.put("logo", shop.getOrDefault("logo", store.image("m" + e.getKey())));
				list.add(item);
			}
		}
		return list;
	}

	private Map<String, Object> market(String owner) {
		for (Map<String, Object> m : markets("")) {
			if (owner.equals(String.valueOf(m.get("usid")))) {
				return m;
			}
		}
		throw new StubServer.Refused(40004, "集市不存在");
	}

	/** The goods on sale in other members' markets (or in one owner's), with n_status for this user. */
	private List<Map<String, Object>> marketGoods(String usid, String owner) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> m : store.seedList("markets")) {
			String id = String.valueOf(((Number) m.get("usid")).intValue());
			if (owner == null || owner.equals(id)) {
				for (Object o : (List<?>) m.get("goods")) {
					@SuppressWarnings("unchecked")
					Map<String, Object> g = new LinkedHashMap<>((Map<String, Object>) o);
					g.put("from_usid", id);
					list.add(g);
				}
			}
		}
		for (Map.Entry<String, Map<String, Object>> e : store.markets.entrySet()) {
			if (!e.getKey().equals(usid) && (owner == null || owner.equals(e.getKey()))
					&& Integer.valueOf(1).equals(e.getValue().get("market_status"))) {
				for (Map<String, Object> g : mine(e.getKey())) {
					if (Integer.valueOf(1).equals(g.get("market_status"))) {
						Map<String, Object> copy = new LinkedHashMap<>(g);
						copy.remove("market_status");
						copy.put("from_usid", e.getKey());
						list.add(copy);
					}
				}
			}
		}
		for (Map<String, Object> g : list) {
			String id = String.valueOf(g.get("id"));
			g.putIfAbsent("thumb", store.image("g" + id));
			g.putIfAbsent("img", store.image("g" + id));
			g.putIfAbsent("wap", server.url() + "web/goods/" + id);
			g.put("status", "1");
			g.put("type", "2");
			mark(usid, g);
		}
		return list;
	}

	/** A good this user may look at: a supplier's, one in a market, or one of the user's own. */
	private Map<String, Object> anyGood(String usid, String gid) {
		Map<String, Object> g = find(catalogue(usid), gid);
		if (g == null) {
			g = find(marketGoods(usid, null), gid);
		}
		if (g == null) {
			g = find(mine(usid), gid);
		}
		if (g == null) {
			throw new StubServer.Refused(40004, "商品不存在");
		}
		return g;
	}

	private List<Map<String, Object>> comments(String gid, String level) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> cm : store.seedList("goodsComments")) {
			if (gid.equals(cm.get("gid")) && (level.isEmpty() || level.equals(cm.get("level")))) {
				cm.put("logo", store.image("u" + list.size()));
				list.add(cm);
			}
		}
		return list;
	}
}
