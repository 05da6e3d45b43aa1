// Stand-in back end, orders: the merchant's shop orders (placed by buyers on the shop's web page, which this module
// serves, and paid on the payment page), cashier orders, O2O orders paid to O2O merchants, wholesale orders, the
// express companies and a shipment's trace, and the large-amount deposit order (a purchase: left unpaid).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Orders {
	private static final int PAGE = 10;
	private final StubServer server;

	Orders(StubServer server) {
		this.server = server;
		server.api("orderShop", "lists", c -> {
			String usid = server.user(c);
			List<String> status = Arrays.asList(c.get("status").split(","));
			String key = c.get("keywords");
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> o : all("1")) {
				boolean seller = usid.equals(o.get("usid"));
				if (!seller && !usid.equals(o.get("buyer"))
						|| !status.contains("-1") && !status.contains(o.get("status"))
						|| !key.isEmpty() && !(o.get("name") + " " + o.get("mobile")).contains(key)) {
					continue;
				}
				Map<String, Object> row = new LinkedHashMap<>(o);
				if (!seller) {
					row.put("type", "3");
					row.put("order_status", "3");
				}
				String type = c.get("type");
				if (type.isEmpty() || type.equals("-1") || type.equals(row.get("type"))) {
					list.add(row);
				}
			}
			return page(list, c);
		});
		server.api("orderShop", "info", c -> row(mine(c), server.user(c)));
		server.api("orderShop", "send", c -> {
			Map<String, Object> o = mine(c);
			if (!server.user(c).equals(o.get("usid")) || !"1".equals(o.get("status"))) {
				throw new StubServer.Refused(40003, "该订单不能发货");
			}
			o.put("logistics", c.need("logistics"));
			o.put("logistics_no", c.need("logistics_no"));
			o.put("status", "2");
			o.put("is_send", "0");
			o.put("sendtime", Store.now());
			return "发货成功";
		});
		server.api("orderShop", "operate", c -> {
			Map<String, Object> o = mine(c);
			String now = (String) o.get("status");
			String to = c.need("status");
			boolean ok = to.equals("5") && now.equals("0") || to.equals("3") && now.equals("2")
					|| to.equals("6") && now.equals("2") || to.equals("4") && (now.equals("1") || now.equals("2") || now.equals("3"));
			if (!ok) {
				throw new StubServer.Refused(40003, "订单状态不允许此操作");
			}
			if (to.equals("6")) {
				o.put("extended", "1");
				return "已延长收货";
			}
			o.put("status", to);
			return "操作成功";
		});
		server.api("orderShop", "delete", c -> {
			Map<String, Object> o = mine(c);
			String status = String.valueOf(o.get("status"));
			if (!status.equals("0") && !status.equals("5") && !"2".equals(o.get("order_type"))) {
				throw new StubServer.Refused(40003, "该订单不能删除");
			}
			server.store.orders.remove(o.get("sn"));
			return "删除成功";
		});
		server.api("orderShop", "common_sn", c -> {
			Map<String, Object> o = mine(c);
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("id", o.get("sn"));
			data.put("sn", o.get("sn"));
			data.put("usid", o.get("buyer"));
			data.put("upid", o.get("usid"));
			data.put("from_usid", o.get("usid"));
			data.put("status_comment", o.get("status_comment"));
			data.put("status_name", "已完成");
			List<Map<String, Object>> goods = new ArrayList<>();
			for (Object g : (List<?>) o.get("goods")) {
				Map<String, Object> line = new LinkedHashMap<>((Map<String, Object>) g);
				line.put("upid", o.get("usid"));
				line.put("from_usid", o.get("usid"));
				goods.add(line);
			}
			data.put("goods_list", goods);
			return data;
		});
		server.api("orderShop", "common", c -> {
			Map<String, Object> o = mine(c);
			if (!"3".equals(o.get("status")) || "1".equals(o.get("status_comment"))) {
				throw new StubServer.Refused(40003, "该订单不能评价");
			}
			Map<?, ?> comm = StubServer.GSON.fromJson(c.need("comm"), Map.class);
			o.put("comments", comm);
			o.put("anonymous", c.get("anonymous"));
			o.put("status_comment", "1");
			return "评价成功";
		});
		server.api("orderFtf", "lists", c -> {
			String usid = server.user(c);
			String status = c.get("status");
			String key = c.get("keywords");
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> o : all("2")) {
				if (usid.equals(o.get("usid")) && !paidToO2o(o)
						&& (status.isEmpty() || status.equals("-1") || status.equals(o.get("status")))
						&& (key.isEmpty() || (o.get("sn") + " " + o.get("name") + " " + o.get("mai_name") + " "
								+ o.get("mai_mobile")).contains(key))) {
					list.add(new LinkedHashMap<>(o));
				}
			}
			return page(list, c);
		});
		server.api("orderFtf", "info", c -> new LinkedHashMap<>(mine(c)));
		server.api("orderFtf", "shopLists", c -> {
			String usid = server.user(c);
			String status = c.get("status");
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> o : all("2")) {
				if (usid.equals(o.get("usid")) && paidToO2o(o)
						&& (status.isEmpty() || status.equals("-1") || status.equals(o.get("status")))
						&& (c.get("keywords").isEmpty() || String.valueOf(o.get("shop_name")).contains(c.get("keywords")))) {
					list.add(o2o(o));
				}
			}
			return page(list, c);
		});
		server.api("orderFtf", "shopInfo", c -> o2o(mine(c)));
		server.api("orderPf", "lists", c -> {
			String usid = server.user(c);
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> o : all(c.get("type").equals("2") ? "1" : "5")) {
				if (usid.equals(o.get("usid")) && (c.get("type").equals("1") || "3".equals(o.get("type")))) {
					list.add(new LinkedHashMap<>(o));
				}
			}
			return page(list, c);
		});
		server.api("express", "lists", c -> {
			server.user(c);
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("list", server.store.seedList("express"));
			return data;
		});
		server.api("express", "info", c -> {
			server.user(c);
			String no = c.need("logistics_no");
			Map<String, Object> sent = null;
			for (Map<String, Object> o : all(null)) {
				if (no.equals(o.get("logistics_no")) && c.get("logistics").equals(o.get("logistics"))) {
					sent = o;
				}
			}
			if (sent == null) {
				throw new StubServer.Refused(40004, "暂无物流信息");
			}
			List<Map<String, Object>> list = new ArrayList<>();
			list.add(trace(sent.get("sendtime"), sent.get("logistics") + " 已揽收，运单号 " + no));
			if ("3".equals(sent.get("status"))) {
				list.add(0, trace(Store.now(), "已签收"));
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("list", list);
			return data;
		});
		server.api("user", "upgrade_deposit", c -> {
			String usid = server.user(c);
			Map<String, Object> o = new LinkedHashMap<>();
			o.put("sn", server.store.sn("D"));
			o.put("usid", usid);
			o.put("order_type", "4");
			o.put("ptid", "");
			o.put("money", server.store.seed.get("depositFee").getAsString());
			o.put("status", "0");
			o.put("addtime", Store.now());
			server.store.orders.put((String) o.get("sn"), o);
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("sn", o.get("sn"));
			data.put("order_sn", o.get("sn"));
			data.put("deposit", o.get("money"));
			return data;
		});
		server.http().createContext("/web/shop/", this::shopPage);
		server.http().createContext("/shop.php", this::paymentPage);
	}

	private static Map<String, Object> trace(Object time, String context) {
		Map<String, Object> t = new LinkedHashMap<>();
		t.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(
				new java.util.Date(Long.parseLong(String.valueOf(time)) * 1000)));
		t.put("context", context);
		return t;
	}

	/** The orders of one order_type (null: all), oldest first. */
	private List<Map<String, Object>> all(String orderType) {
		List<Map<String, Object>> list = new ArrayList<>();
		synchronized (server.store.orders) {
			for (Map<String, Object> o : server.store.orders.values()) {
				if (orderType == null || orderType.equals(o.get("order_type"))) {
					list.add(o);
				}
			}
		}
		return list;
	}

	/** The call's order (sn), if the caller sold or bought it. */
	private Map<String, Object> mine(StubServer.Call c) {
		String usid = server.user(c);
		Map<String, Object> o = server.store.order(c.need("sn"));
		if (!usid.equals(o.get("usid")) && !usid.equals(o.get("buyer"))) {
			throw new StubServer.Refused(40004, "订单不存在");
		}
		return o;
	}

	/** A shop order as its seller or its buyer sees it. */
	private static Map<String, Object> row(Map<String, Object> o, String usid) {
		Map<String, Object> r = new LinkedHashMap<>(o);
		if (!usid.equals(o.get("usid"))) {
			r.put("type", "3");
			r.put("order_status", "3");
		}
		return r;
	}

	/** Whether the cashier order was paid to an O2O merchant (upid), not taken by the merchant. */
	private static boolean paidToO2o(Map<String, Object> o) {
		return o.get("upid") != null && !String.valueOf(o.get("upid")).isEmpty();
	}

	/** An order paid to an O2O merchant, as the TC list and detail read it. */
	private Map<String, Object> o2o(Map<String, Object> o) {
		Map<String, Object> r = new LinkedHashMap<>(o);
		r.put("pay_money", o.get("money"));
		r.put("type", "2");
		r.putIfAbsent("shop_name", "");
		r.putIfAbsent("logo", server.store.image("o2o" + o.get("upid")));
		r.putIfAbsent("tel", "");
		r.putIfAbsent("address", "");
		r.put("moblie", o.get("mai_mobile") == null ? "" : o.get("mai_mobile"));
		return r;
	}

	/** Page p (from 1) of the list, newest first. */
	private static Map<String, Object> page(List<Map<String, Object>> list, StubServer.Call c) {
		java.util.Collections.reverse(list);
		int p = c.get("p").isEmpty() ? 1 : Integer.parseInt(c.get("p"));
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("list", new ArrayList<>(list.subList(Math.min(list.size(), (p - 1) * PAGE), Math.min(list.size(), p * PAGE))));
		return data;
	}

	/**
	 * The shop's web page (web/shop/<usid>): its goods on shelf, each with an order form. A buyer's form post places
	 * the order (unpaid) and sends the buyer to the payment page. A buyer whose mobile is a merchant's sees the order
	 * among that merchant's orders.
	 */
	private void shopPage(HttpExchange ex) throws IOException {
		String seller = ex.getRequestURI().getPath().substring("/web/shop/".length());
		StubServer.Call call = new StubServer.Call();
		StubServer.readParams(ex, call);
		List<Map<String, Object>> goods = server.store.goods.getOrDefault(seller, new ArrayList<>());
		if ("POST".equals(ex.getRequestMethod())) {
			Map<String, Object> good = null;
			for (Map<String, Object> g : goods) {
				if (g.get("id").equals(call.get("gid")) && "1".equals(String.valueOf(g.get("status")))) {
					good = g;
				}
			}
			int num = call.get("num").matches("[1-9]\\d{0,3}") ? Integer.parseInt(call.get("num")) : 0;
			if (good == null || num == 0 || call.get("name").isEmpty() || call.get("mobile").isEmpty()) {
				html(ex, "<p>请填写完整的订单信息</p>");
				return;
			}
			String sn = place(seller, good, num, call);
			ex.getResponseHeaders().set("Location", server.url() + "shop.php?m=web&a=payment&sn=" + sn);
			ex.sendResponseHeaders(303, -1);
			ex.close();
			return;
		}
		StringBuilder page = new StringBuilder("<h1>" + server.store.shops.getOrDefault(seller, new LinkedHashMap<>())
				.getOrDefault("name", "") + "</h1>");
		for (Map<String, Object> g : goods) {
			if ("1".equals(String.valueOf(g.get("status")))) {
				page.append("<form method=post><p>").append(g.get("name")).append(" ￥").append(g.get("price"))
						.append("</p><input type=hidden name=gid value=").append(g.get("id"))
						.append("><input name=num value=1><input name=name><input name=mobile><input name=address>")
						.append("<button>购买</button></form>");
			}
		}
		html(ex, page.toString());
	}

	private String place(String seller, Map<String, Object> good, int num, StubServer.Call call) {
		BigDecimal price = new BigDecimal(String.valueOf(good.get("price")));
		BigDecimal fee = new BigDecimal(String.valueOf(good.getOrDefault("freight", "0")));
		Map<String, Object> line = new LinkedHashMap<>();
		line.put("gid", good.get("id"));
		line.put("name", good.get("name"));
		line.put("num", String.valueOf(num));
		line.put("price", price.setScale(2).toPlainString());
		line.put("thumb", good.get("thumb"));
		Map<String, Object> size = new LinkedHashMap<>();
		size.put("name", call.get("size").isEmpty() ? "默认" : call.get("size"));
		line.put("size", size);
		Map<String, Object> o = new LinkedHashMap<>();
		String sn = server.store.sn("S");
		o.put("sn", sn);
		o.put("usid", seller);
		o.put("order_type", "1");
		o.put("ptid", "1");
		Map<String, Object> buyer = server.accounts.users.get(call.get("mobile"));
		if (buyer != null) {
			o.put("buyer", buyer.get("id"));
		}
		o.put("name", call.get("name"));
		o.put("mobile", call.get("mobile"));
		o.put("type", String.valueOf(good.getOrDefault("type", "0")));
		o.put("status", "0");
		o.put("order_status", "1");
		o.put("is_send", "1");
		o.put("status_comment", "0");
		o.put("money", price.multiply(BigDecimal.valueOf(num)).add(fee).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
		o.put("commission", new BigDecimal(String.valueOf(good.getOrDefault("commission", "0"))).multiply(BigDecimal.valueOf(num))
				.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
		o.put("logistics_fee", fee.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
		o.put("addtime", Store.now());
		o.put("paytime", "");
		o.put("sendtime", "");
		o.put("province", call.get("province"));
		o.put("city", call.get("city"));
		o.put("area", call.get("area"));
		o.put("address", call.get("address"));
		o.put("message", call.get("message"));
		o.put("logistics", "");
		o.put("logistics_no", "");
		o.put("pt_name", "扫码付");
		o.put("mai_safe_trade", "0");
		o.put("goods", new ArrayList<>(Arrays.asList(line)));
		server.store.orders.put(sn, o);
		return sn;
	}

	/** shop.php?m=web&a=payment&sn=…: the payment page of a shop order; its form post pays the order. */
	private void paymentPage(HttpExchange ex) throws IOException {
		StubServer.Call call = new StubServer.Call();
		StubServer.readParams(ex, call);
		Map<String, Object> o = server.store.orders.get(call.get("sn"));
		if (o == null || !"1".equals(o.get("order_type"))) {
			html(ex, "<p>订单不存在</p>");
		} else if ("POST".equals(ex.getRequestMethod()) && "0".equals(o.get("status"))) {
			server.store.pay(o);
			html(ex, "<p>支付成功 ￥" + o.get("money") + "</p>");
		} else {
			html(ex, "<p>订单 " + o.get("sn") + " 应付 ￥" + o.get("money") + "</p>"
					+ ("0".equals(o.get("status")) ? "<form method=post><button>确认支付</button></form>" : "<p>已支付</p>"));
		}
	}

	private static void html(HttpExchange ex, String body) throws IOException {
		StubServer.send(ex, 200, "text/html; charset=utf-8",
				("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}
}
