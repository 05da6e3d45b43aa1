// Stand-in back end, the cashier: face-to-face orders (orderFtf addNew/add/update, order_type "2"), the bank-card
// payment of an order (the card's bank by BIN, the SMS code, the pay actions of yeepay and tftpay, the SMS pay link),
// the merchant's own receiving code (codePay payCodeUrl, and the page a payer opens from it) and the POS T+0 calls
// (posT0 on the shop API; gyposp-user/tradeQuery.asp and tradeCash.asp on the POS server, envelope
// {"result":0,"body":...}). Card BINs, POS merchants and their terminals' trades come from seed.json
// ("cardBins", "posMerchants", "posTrades"; a trade's "day" is how many days ago it was made).
package stubserver;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Cashier {
	private static final Map<StubServer, Cashier> CASHIERS = new ConcurrentHashMap<>();

	/** Text messages sent, in order: {mobile, text}. */
	public final List<String[]> sms = Collections.synchronizedList(new ArrayList<>());
	/** The payment SMS code of each order: {code, card number}. */
	public final Map<String, String[]> payCodes = new ConcurrentHashMap<>();
	/** POS merchant numbers bound, by the merchant's mobile: {mcht_no, mcht_name, mcht_key}. */
	public final Map<String, List<Map<String, Object>>> bindings = new ConcurrentHashMap<>();
	/** The POS terminals' trades (seed "posTrades"), whose settleStatus a cash-out changes. */
	public final List<Map<String, Object>> trades;
	private final Random random = new Random();
	private final StubServer server;

	private Cashier(StubServer server) {
		this.server = server;
		trades = server.store.seedList("posTrades");
		server.api("orderFtf", "addNew", c -> {
			Map<String, Object> order = newOrder(c, c.need("c_order_sn"));
			String url = server.url() + "pay?sn=" + order.get("sn");
			if ("3".equals(order.get("payment"))) {
				sms.add(new String[] { mobile(c.get("sms_mobile")), "您有一笔" + order.get("money") + "元的付款请求，请打开 " + url + " 完成支付" });
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("order_sn", order.get("sn"));
			data.put("url", url);
			return data;
		});
		server.api("orderFtf", "add", c -> {
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("sn", newOrder(c, "").get("sn"));
			return data;
		});
		server.api("orderFtf", "update", c -> {
			Map<String, Object> order = unpaid(c);
			for (String k : new String[] { "mai_name", "mai_mobile", "mai_address", "mai_safe_trade" }) {
				order.put(k, c.get(k));
			}
			order.put("mai_fetch_type", "2".equals(c.get("mai_fetch_type")) ? 2 : 1);
			return "修改成功";
		});
		server.api("setting", "disCardName", c -> {
			server.user(c);
			String card = c.need("bin_sta_no");
			for (Map<String, Object> bin : server.store.seedList("cardBins")) {
				if (card.startsWith(String.valueOf(bin.get("bin")))) {
					Map<String, Object> data = new LinkedHashMap<>();
					data.put("CARD_DIS", bin.get("bank") + " " + bin.get("kind"));
					return data;
				}
			}
			throw new StubServer.Refused(40001, "未能识别该卡号");
		});
		StubServer.Handler payCode = c -> {
			Map<String, Object> order = unpaid(c);
			String card = card(c);
			String money = c.get("money").trim();
			if (!money.isEmpty() && new BigDecimal(money).compareTo(new BigDecimal((String) order.get("money"))) != 0) {
				throw new StubServer.Refused(40001, "金额与订单不符");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			payCodes.put((String) order.get("sn"), new String[] { code, card });
			sms.add(new String[] { c.get("mobile"), "您的支付验证码为" + code + "，金额" + order.get("money") + "元" });
			return "验证码已发送";
		};
		server.api("yeepay", "ftfsms_new", payCode);
		server.api("yeepay", "yeesms", payCode);
		server.api("tftpay", "yunsms_new", payCode);
		server.api("tftpay", "tftsms", payCode);
		StubServer.Handler pay = c -> {
			Map<String, Object> order = unpaid(c);
			String card = card(c);
			if (c.params.containsKey("code")) {
				String[] sent = payCodes.get(order.get("sn"));
				if (sent == null || !sent[0].equals(c.get("code")) || !sent[1].equals(card)) {
					throw new StubServer.Refused(40003, "验证码错误");
				}
			}
			server.store.pay(order);
			payCodes.remove(order.get("sn"));
			return "支付成功";
		};
		server.api("yeepay", "ftfwap_new", pay);
		server.api("yeepay", "yeesubmit", pay);
		server.api("tftpay", "ftfwap_new", pay);
		server.api("tftpay", "spotwap_new", pay);
		server.api("yeepay", "air", c -> {
			Map<String, Object> order = unpaid(c);
			sms.add(new String[] { mobile(c.get("mobile")), "您有一笔" + order.get("money") + "元的付款请求，请打开 " + server.url()
					+ "pay?sn=" + order.get("sn") + " 完成支付" });
			return "短信已发送";
		});
		server.api("codePay", "payCodeUrl", c -> {
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("info", server.url() + "paycode/" + server.user(c));
			return data;
		});
		server.http().createContext("/paycode/", ex -> {
			StubServer.Call call = new StubServer.Call();
			StubServer.readParams(ex, call);
			String usid = ex.getRequestURI().getPath().substring("/paycode/".length());
			String money = call.get("money").trim();
			String page;
			if (server.accounts.users.values().stream().noneMatch(u -> usid.equals(u.get("id")))) {
				page = "收款码无效";
			} else if (!money.matches("[0-9]+(\\.[0-9]{1,2})?") || new BigDecimal(money).signum() <= 0) {
				page = "<form>付款金额 <input name=\"money\"> <input type=\"submit\" value=\"付款\"></form>";
			} else {
				Map<String, Object> order = order(usid, money, "", "1", "");
				server.store.pay(order);
				page = "支付成功 " + order.get("money");
			}
			StubServer.send(ex, 200, "text/html; charset=utf-8",
					("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8));
		});

		server.api("posT0", "bindMchtNo", c -> {
			List<Map<String, Object>> mine = bindings.computeIfAbsent(own(c), k -> Collections.synchronizedList(new ArrayList<>()));
			Map<String, Object> mcht = posMerchant(c);
			for (List<Map<String, Object>> list : bindings.values()) {
				for (Map<String, Object> b : list) {
					if (b.get("mcht_no").equals(mcht.get("mcht_no"))) {
						throw new StubServer.Refused(30002, "该商户号已绑定");
					}
				}
			}
			Map<String, Object> b = new LinkedHashMap<>();
			b.put("mcht_no", mcht.get("mcht_no"));
			b.put("mcht_name", c.get("name").isEmpty() ? mcht.get("mcht_name") : c.get("name"));
			b.put("mcht_key", UUID.randomUUID().toString());
			mine.add(b);
			return "绑定成功";
		});
		server.api("posT0", "unbindMchtNo", c -> {
			List<Map<String, Object>> mine = bindings.getOrDefault(own(c), new ArrayList<>());
			Map<String, Object> mcht = posMerchant(c);
			if (!mine.removeIf(b -> b.get("mcht_no").equals(mcht.get("mcht_no")))) {
				throw new StubServer.Refused(30003, "该商户号未绑定");
			}
			return "解绑成功";
		});
		server.api("posT0", "queryMchtNo", c -> {
			List<Map<String, Object>> mine = bindings.getOrDefault(own(c), new ArrayList<>());
			if (mine.isEmpty()) {
				throw new StubServer.Refused(30004, "无商户绑定数据");
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("mchts", new ArrayList<>(mine));
			return data;
		});
		server.http().createContext("/gyposp-user/", ex -> {
			StubServer.Call call = new StubServer.Call();
			StubServer.readParams(ex, call);
			Map<String, Object> reply = new LinkedHashMap<>();
			try {
				reply.put("body", ex.getRequestURI().getPath().endsWith("tradeCash.asp") ? tradeCash(call) : tradeQuery(call));
				reply.put("result", 0);
			} catch (StubServer.Refused r) {
				reply.put("body", r.getMessage());
				reply.put("result", 1);
			}
			StubServer.sendJson(ex, reply);
		});
	}

	static void install(StubServer s) {
		CASHIERS.put(s, new Cashier(s));
	}

	public static Cashier of(StubServer s) {
		return CASHIERS.get(s);
	}

	/** A new unpaid cashier order of the caller from the call's money, ptid, payment, name and sms_mobile. */
	Map<String, Object> newOrder(StubServer.Call c, String clientSn) {
		String usid = server.user(c);
		String money = c.get("money").trim();
		if (!money.matches("[0-9]+(\\.[0-9]{1,2})?") || new BigDecimal(money).signum() <= 0) {
			throw new StubServer.Refused(40001, "金额有误");
		}
		String payment = c.get("payment").isEmpty() ? "1" : c.get("payment");
		if ("3".equals(payment)) {
			mobile(c.get("sms_mobile"));
		}
		synchronized (server.store.orders) {
			for (Map<String, Object> o : server.store.orders.values()) {
				if (!clientSn.isEmpty() && usid.equals(o.get("usid")) && clientSn.equals(o.get("c_order_sn"))) {
					throw new StubServer.Refused(40002, "订单号重复");
				}
			}
		}
		Map<String, Object> order = order(usid, money, c.need("ptid"), payment, c.get("name"));
		order.put("c_order_sn", clientSn);
		order.put("mobile", c.get("sms_mobile"));
		return order;
	}

	/** Makes and keeps a cashier order (OF shape) of this merchant; ptid "" is the one-code pay type. */
	private Map<String, Object> order(String usid, String money, String ptid, String payment, String name) {
		Map<String, Object> type = null;
		for (Map<String, Object> t : server.store.seedList("payTypes")) {
			if (ptid.isEmpty() ? "oneCodePay::request_url".equals(t.get("api")) : ptid.equals(t.get("id"))) {
				type = t;
			}
		}
		if (type == null) {
			throw new StubServer.Refused(40001, "支付方式有误");
		}
		Map<String, Object> o = Collections.synchronizedMap(new LinkedHashMap<>());
		o.put("sn", server.store.sn("F"));
		o.put("usid", usid);
		o.put("order_type", "2");
		o.put("ptid", type.get("id"));
		o.put("pt_name", type.get("name"));
		o.put("type", type.get("type"));
		o.put("payment", payment);
		o.put("name", name);
		o.put("money", new BigDecimal(money).setScale(2).toPlainString());
		o.put("status", "0");
		o.put("desc", "");
		o.put("mai_name", "");
		o.put("mai_mobile", "");
		o.put("mai_address", "");
		o.put("mai_fetch_type", 1);
		o.put("mai_safe_trade", "0");
		o.put("addtime", Store.now());
		o.put("paytime", "");
		server.store.orders.put((String) o.get("sn"), o);
		return o;
	}

	/** The caller's own order named by order_sn, still to be paid by a customer. */
	private Map<String, Object> unpaid(StubServer.Call c) {
		String usid = server.user(c);
		Map<String, Object> order = server.store.order(c.need("order_sn"));
		if (!usid.equals(order.get("usid"))) {
			throw new StubServer.Refused(40004, "订单不存在");
		}
		if ("3".equals(order.get("order_type")) || "4".equals(order.get("order_type"))) {
			throw new StubServer.Refused(40005, "该订单不支持此支付方式");
		}
		if ("1".equals(order.get("status"))) {
			throw new StubServer.Refused(40006, "订单已支付");
		}
		return order;
	}

	/** The card of a pay or SMS call (credit_no, credit_time MMYY, credit_cvv, mobile), checked; its number. */
	private static String card(StubServer.Call c) {
		String no = c.get("credit_no").trim();
		if (!no.matches("[0-9]{13,19}") || !PayGateway.luhn(no)) {
			throw new StubServer.Refused(40001, "银行卡号有误");
		}
		String time = c.get("credit_time").trim();
		if (!time.matches("(0[1-9]|1[0-2])[0-9]{2}")) {
			throw new StubServer.Refused(40001, "有效期有误");
		}
		if ((time.substring(2) + time.substring(0, 2)).compareTo(new SimpleDateFormat("yyMM").format(new Date())) < 0) {
			throw new StubServer.Refused(40001, "卡片已过期");
		}
		if (!c.get("credit_cvv").matches("[0-9]{3}")) {
			throw new StubServer.Refused(40001, "CVV2码有误");
		}
		mobile(c.get("mobile"));
		return no;
	}

	private static String mobile(String m) {
		if (!m.trim().matches("1[0-9]{10}")) {
			throw new StubServer.Refused(40001, "手机号有误");
		}
		return m.trim();
	}

	/** The call's mobile, which must be the caller's own. */
	private String own(StubServer.Call c) {
		String usid = server.user(c);
		Map<String, Object> profile = server.accounts.users.get(c.get("mobile"));
		if (profile == null || !usid.equals(profile.get("id"))) {
			throw new StubServer.Refused(30001, "手机号与登录账号不符");
		}
		return c.get("mobile");
	}

	/** The seeded POS merchant that mchtno and password name. */
	private Map<String, Object> posMerchant(StubServer.Call c) {
		for (Map<String, Object> m : server.store.seedList("posMerchants")) {
			if (m.get("mcht_no").equals(c.get("mchtno").trim()) && m.get("password").equals(c.get("password"))) {
				return m;
			}
		}
		throw new StubServer.Refused(30001, "商户号或密码错误");
	}

	/** The binding that mchtNo and bindUUID name. */
	private void bound(StubServer.Call c) {
		for (List<Map<String, Object>> list : bindings.values()) {
			for (Map<String, Object> b : list) {
				if (b.get("mcht_no").equals(c.get("mchtNo")) && b.get("mcht_key").equals(c.get("bindUUID"))) {
					return;
				}
			}
		}
		throw new StubServer.Refused(1, "商户未绑定");
	}

	private static String day(Object daysAgo) {
		return new SimpleDateFormat("yyyyMMdd").format(
				new Date(System.currentTimeMillis() - (long) Double.parseDouble(String.valueOf(daysAgo)) * 86400000L));
	}

	/** A trade as the app reads it: its date from "day", its key from its reference number. */
	private static Map<String, Object> shown(Map<String, Object> t) {
		Map<String, Object> r = new LinkedHashMap<>(t);
		r.remove("mcht_no");
		r.remove("day");
		r.remove("photo");
		r.put("instDate", day(t.get("day")));
		r.put("keyRsp", "K" + t.get("retrivlRef"));
		return r;
	}

	/** The bound merchant's trades that match the filters (dates default to today), newest first, 5 from begin. */
	private List<Map<String, Object>> tradeQuery(StubServer.Call c) {
		bound(c);
		String today = day(0);
		String start = c.get("startDate").isEmpty() ? today : c.get("startDate");
		String end = c.get("endDate").isEmpty() ? today : c.get("endDate");
		List<Map<String, Object>> found = new ArrayList<>();
		synchronized (trades) {
			for (Map<String, Object> t : trades) {
				Map<String, Object> s = shown(t);
				String date = (String) s.get("instDate");
				BigDecimal amount = new BigDecimal((String) s.get("amtTrans"));
				if (t.get("mcht_no").equals(c.get("mchtNo")) && date.compareTo(start) >= 0 && date.compareTo(end) <= 0
						&& (c.get("txnNum").isEmpty() || c.get("txnNum").equals(s.get("txnNum")))
						&& (c.get("termId").isEmpty() || c.get("termId").equals(s.get("termId")))
						&& (c.get("retrivlRef").isEmpty() || c.get("retrivlRef").equals(s.get("retrivlRef")))
						&& (c.get("respCode").isEmpty() || c.get("respCode").equals(s.get("respCode")))
						&& ((String) s.get("pan")).endsWith(c.get("pan").trim())
						&& (c.get("transamtsmall").isEmpty() || amount.compareTo(new BigDecimal(c.get("transamtsmall"))) >= 0)
						&& (c.get("transamtbig").isEmpty() || amount.compareTo(new BigDecimal(c.get("transamtbig"))) <= 0)) {
					found.add(s);
				}
			}
		}
		found.sort((a, b) -> ((String) b.get("instDate") + b.get("instTime")).compareTo((String) a.get("instDate") + a.get("instTime")));
		int begin = c.get("begin").isEmpty() ? 0 : Integer.parseInt(c.get("begin"));
		return found.subList(Math.min(begin, found.size()), Math.min(begin + 5, found.size()));
	}

	/** A T+0 cash-out of one of today's successful purchases, with the slip photo: the trade goes to 提现中 (6). */
	private String tradeCash(StubServer.Call c) {
		bound(c);
		synchronized (trades) {
			for (Map<String, Object> t : trades) {
				Map<String, Object> s = shown(t);
				if (t.get("mcht_no").equals(c.get("mchtNo")) && s.get("instDate").equals(c.get("instDate"))
						&& s.get("keyRsp").equals(c.get("keyRsp"))) {
					if (!s.get("instDate").equals(day(0)) || !"1101".equals(s.get("txnNum")) || !"00".equals(s.get("respCode"))
							|| !"1".equals(s.get("settleStatus")) && !"4".equals(s.get("settleStatus")) && !"7".equals(s.get("settleStatus"))) {
						throw new StubServer.Refused(1, "该交易不支持提现");
					}
					byte[] photo = c.files.get("tradeCashFile");
					if (photo == null || photo.length == 0) {
						throw new StubServer.Refused(1, "请上传小票照片");
					}
					t.put("photo", server.store.upload(photo, "jpg"));
					t.put("settleStatus", "6");
					return "提现申请成功";
				}
			}
		}
		throw new StubServer.Refused(1, "交易不存在");
	}
}
