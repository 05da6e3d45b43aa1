// Stand-in back end, the mall and the O2O (同城) part of the shop API (api.php m=index, orderFtf&a=shopAddNew): the
// mall's goods lists (all goods, a brand category's, the "全返" goods, "猜你喜欢") with keyword, category, sort and
// paging, its categories and brand categories; O2O merchants near the caller's position with area, category,
// keyword, distance or score order and paging, their areas and categories; an order paid to an O2O merchant; the
// application to join the O2O programme. The catalogue and the O2O merchants come from seed.json (mallCategories,
// mallGoods, o2oCategories, o2oAreas, o2oMerchants); goods that merchants have on shelf (Store.goods) are listed too.
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class Mall {
	private final StubServer server;
	/** The merchants (user ids) who applied to join the O2O programme. */
	private final Set<String> o2oApplicants = ConcurrentHashMap.newKeySet();

	Mall(StubServer server) {
		this.server = server;
		server.api("index", "goodsList", c -> goodsPage(c, g -> true));
		server.api("index", "brands", c -> goodsPage(c, g -> true));
		server.api("index", "goods", c -> goodsPage(c, g -> !"0".equals(g.get("rmid")) && !"".equals(g.get("rmid"))));
		server.api("index", "live", c -> goodsPage(c, g -> "1".equals(g.get("guess"))));
		server.api("index", "CategoryClass", c -> {
			server.user(c);
			return server.store.seedList("mallCategories");
		});
		server.api("index", "brandsCategory", c -> {
			server.user(c);
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> cat : server.store.seedList("mallCategories")) {
				Map<String, Object> b = new LinkedHashMap<>();
				b.put("id", cat.get("id"));
				b.put("name", cat.get("name"));
				b.put("class_img", server.store.image("brand" + cat.get("id")));
				list.add(b);
			}
			return listOf(list);
		});
		server.api("index", "goodso2o", this::merchantsPage);
		server.api("index", "area", c -> {
			server.user(c);
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> a : server.store.seedList("o2oAreas")) {
				if (c.need("city_id").equals(a.get("city_id"))) {
					list.add(a);
				}
			}
			return listOf(list);
		});
		server.api("index", "dealCate", c -> {
			server.user(c);
			return listOf(server.store.seedList("o2oCategories"));
		});
		server.api("orderFtf", "shopAddNew", this::o2oOrder);
		server.api("index", "usero2o_apply", c -> {
			if (!o2oApplicants.add(server.user(c))) {
				throw new StubServer.Refused(40002, "您已提交过申请，请耐心等待客服人员联系");
			}
			return "申请已提交，客服人员会尽快致电给您";
		});
	}

	private static Map<String, Object> listOf(List<Map<String, Object>> list) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("list", list);
		return data;
	}

	/** The mall's goods: the seeded catalogue, then what merchants have on shelf, in the order they came. */
	private List<Map<String, Object>> mallGoods() {
		List<Map<String, Object>> all = new ArrayList<>();
		for (Map<String, Object> g : server.store.seedList("mallGoods")) {
			g.put("thumb", server.store.image("goods" + g.get("id")));
			g.put("img", g.get("thumb"));
			g.put("wap", server.url() + "web/goods/" + g.get("id"));
			g.put("wap_new", g.get("wap"));
			all.add(g);
		}
		for (List<Map<String, Object>> mine : server.store.goods.values()) {
			synchronized (mine) {
				for (Map<String, Object> g : mine) {
					if ("1".equals(String.valueOf(g.get("status")))) {
						all.add(new LinkedHashMap<>(g));
					}
				}
			}
		}
		for (Map<String, Object> g : all) {
			g.putIfAbsent("rmid", "0");
			g.putIfAbsent("rcid", "");
			g.putIfAbsent("rcimg", "");
			g.putIfAbsent("sale_count", "0");
			g.putIfAbsent("fav_count", "0");
			g.putIfAbsent("subclass", "");
		}
		return all;
	}

	/**
	 * One page (p, psize) of the mall's goods that the list admits, filtered by gcid, subclass (ids, comma-separated)
	 * and keyword, ordered by order_type (price, sale_count, fav_count) in the sort's direction, else newest first.
	 */
	private Object goodsPage(StubServer.Call c, Predicate<Map<String, Object>> admits) {
		server.user(c);
		String gcid = c.get("gcid");
		List<String> subclasses = c.get("subclass").isEmpty() ? null : List.of(c.get("subclass").split(","));
		String keyword = c.get("keyword").trim();
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> g : mallGoods()) {
			if (admits.test(g) && (gcid.isEmpty() || gcid.equals(String.valueOf(g.get("gcid"))))
					&& (subclasses == null || subclasses.contains(String.valueOf(g.get("subclass"))))
					&& String.valueOf(g.get("name")).contains(keyword)) {
				list.add(g);
			}
		}
		String by = c.get("order_type");
		if (by.isEmpty()) {
			Collections.reverse(list);
		} else {
			Comparator<Map<String, Object>> order = Comparator.comparing(g -> number(g.get(by)));
			list.sort("desc".equalsIgnoreCase(c.get("sort")) ? order.reversed() : order);
		}
		return listOf(page(list, c, 20));
	}

	private static BigDecimal number(Object v) {
		try {
			return new BigDecimal(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	private static List<Map<String, Object>> page(List<Map<String, Object>> list, StubServer.Call c, int size) {
		int p = c.get("p").isEmpty() ? 1 : Integer.parseInt(c.get("p"));
		int psize = c.get("psize").isEmpty() ? size : Integer.parseInt(c.get("psize"));
		int from = Math.min((p - 1) * psize, list.size());
		return new ArrayList<>(list.subList(from, Math.min(from + psize, list.size())));
	}

	/**
	 * One page of the O2O merchants in the city (and area, category) whose name holds the keyword, each with its
	 * distance in metres from the caller's position (xpoint longitude, ypoint latitude); ordered by distance
	 * (order_type "distance", nearest first unless sort is "DESC") or score (best first), else as seeded.
	 */
	private Object merchantsPage(StubServer.Call c) {
		server.user(c);
		double lon = Double.parseDouble(c.need("xpoint"));
		double lat = Double.parseDouble(c.need("ypoint"));
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> m : merchants()) {
			if ((c.get("city_id").isEmpty() || c.get("city_id").equals(m.get("city_id")))
					&& (c.get("area_id").isEmpty() || c.get("area_id").equals(m.get("area_id")))
					&& (c.get("category_id").isEmpty() || c.get("category_id").equals(m.get("category_id")))
					&& String.valueOf(m.get("shop_name")).contains(c.get("keyword").trim())) {
				double metres = distance(lat, lon, Double.parseDouble(String.valueOf(m.get("ypoint"))),
						Double.parseDouble(String.valueOf(m.get("xpoint"))));
				m.put("distance", String.valueOf(Math.round(metres)));
				list.add(m);
			}
		}
		if ("distance".equals(c.get("order_type"))) {
			Comparator<Map<String, Object>> near = Comparator.comparing(m -> Long.parseLong((String) m.get("distance")));
			list.sort("DESC".equalsIgnoreCase(c.get("sort")) ? near.reversed() : near);
		} else if ("score".equals(c.get("order_type"))) {
			list.sort(Comparator.comparing((Map<String, Object> m) -> number(m.get("score"))).reversed());
		}
		return listOf(page(list, c, 10));
	}

	/** The seeded O2O merchants in the app's shape: xpoint longitude, ypoint latitude, pictures on this server. */
	private List<Map<String, Object>> merchants() {
		List<Map<String, Object>> list = server.store.seedList("o2oMerchants");
		for (Map<String, Object> m : list) {
			m.put("xpoint", String.valueOf(m.remove("lon")));
			m.put("ypoint", String.valueOf(m.remove("lat")));
			m.put("logo", server.store.image("o2o" + m.get("usid")));
			m.put("img", server.store.image("o2o" + m.get("usid") + "_1") + "," + server.store.image("o2o" + m.get("usid") + "_2"));
		}
		return list;
	}

	/** Great-circle distance in metres. */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * A customer order (order_type "2") that the caller pays to the O2O merchant named by upid: the caller is "usid",
	 * the merchant "upid" with its shop's name, logo, phone and address. Unpaid until the payer pays it.
	 */
	private Object o2oOrder(StubServer.Call c) {
		Map<String, Object> shop = null;
		for (Map<String, Object> m : merchants()) {
			if (m.get("usid").equals(c.get("upid"))) {
				shop = m;
			}
		}
		if (shop == null) {
			throw new StubServer.Refused(40004, "商家不存在");
		}
		Map<String, Object> o = Cashier.of(server).newOrder(c, c.get("c_order_sn"));
		o.put("upid", shop.get("usid"));
		o.put("shop_name", shop.get("shop_name"));
		o.put("logo", shop.get("logo"));
		o.put("tel", shop.get("tel"));
		o.put("address", shop.get("address"));
		if (c.get("name").isEmpty()) {
			o.put("name", shop.get("shop_name"));
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("order_sn", o.get("sn"));
		data.put("url", server.url() + "pay?sn=" + o.get("sn"));
		return data;
	}
}
