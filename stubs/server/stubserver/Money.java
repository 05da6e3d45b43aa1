// Stand-in back end, money: the balances (user&a=account), which add up the merchant's ledger (Store.ledger) per pay
// type; withdrawals (account&a=cash, splitCash, commissionCash, rebateCash), which debit it and are kept as records
// (account&a=cashlist lists them, account&a=info shows one);
// the preferential quota (account&a=reduce_level), the bill (index&a=accountList), and the profit share, commission
// and rebate records (user&a=split_detail, user&a=commission_detail, rebate&a=*) that other members' trades earn for
// a merchant. Those come from seed.json ("splits", "commissions", "rebates") and are attached to a merchant, and
// credited to the ledger, the first time one of these calls reads the merchant's money.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Money {
	/** The ledger's pseudo pay types of the balances that are not payments (the ptids GetMoneyActivity sends). */
	public static final String SPLIT = "-1", COMMISSION = "-2", REBATE = "-3", OTHER = "-4";
	static final long DAY = 86400;
	/** Withdrawals by user id, in the order made: {sn, ptid, ctid, money, real_money, fee, status, to_bankno, ...}. */
	public final Map<String, List<Map<String, Object>>> cashes = new ConcurrentHashMap<>();
	/** The seeded records attached to each user id: "splits", "commissions", "rebates". */
	private final Map<String, Map<String, List<Map<String, Object>>>> records = new ConcurrentHashMap<>();
	private final StubServer server;
	private final Store store;

	Money(StubServer server) {
		this.server = server;
		this.store = server.store;
		// The withdrawal rates of the balances that are not pay types ride along with the level's rates.
		StubServer.Handler rates = server.api.get("levelFee/rate");
		server.api("levelFee", "rate", c -> {
			@SuppressWarnings("unchecked")
			Map<String, Object> data = (Map<String, Object>) rates.handle(c);
			@SuppressWarnings("unchecked")
			List<Object> list = (List<Object>) data.get("list");
			list.addAll(store.seedList("cashRates"));
			return data;
		});
		server.api("user", "account", this::account);
		server.api("paySetting", "cash", c -> {
			Map<String, Object> p = server.accounts.profileOf(c);
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("bank", p.get("bank"));
			data.put("bank_name", p.get("bank_name"));
			data.put("bank_no", p.get("bank_no"));
			return data;
		});
		server.api("account", "cash", c -> cash(c, null));
		server.api("account", "splitCash", c -> cash(c, SPLIT));
		server.api("account", "commissionCash", c -> cash(c, COMMISSION));
		server.api("account", "rebateCash", c -> cash(c, REBATE));
		server.api("account", "reduce_level", this::reduceLevel);
		server.api("account", "cashlist", c -> {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> w : cashes.getOrDefault(server.user(c), new ArrayList<>())) {
				if ((c.get("status").isEmpty() || c.get("status").equals(w.get("status")))
						&& (c.get("ptid").isEmpty() || c.get("ptid").equals(w.get("ptid")))
						&& (c.get("ctid").isEmpty() || c.get("ctid").equals(w.get("ctid")))) {
					rows.add(0, w);
				}
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("list", page(rows, c.get("p"), 10));
			return data;
		});
		server.api("account", "info", c -> withdrawal(server.user(c), c.need("sn")));
		server.api("index", "accountList", this::bill);
		server.api("user", "split_detail", this::splits);
		server.api("user", "commission_detail", this::commissions);
		server.api("rebate", "rebateGoodsInfo", this::rebates);
		server.api("rebate", "rebateDetailsInfo", c -> {
			for (Map<String, Object> r : attached(server.user(c)).get("rebates")) {
				if (r.get("os_sn").equals(c.need("sn"))) {
					return r.get("phrases");
				}
			}
			throw new StubServer.Refused(40004, "订单不存在");
		});
	}

	/** The seeded records of this user, attached (and credited to the ledger) on the first call. */
	private synchronized Map<String, List<Map<String, Object>>> attached(String usid) {
		Map<String, List<Map<String, Object>>> r = records.get(usid);
		if (r != null) {
			return r;
		}
		r = new LinkedHashMap<>();
		long now = Long.parseLong(Store.now());
		List<Map<String, Object>> splits = store.seedList("splits");
		for (Map<String, Object> s : splits) {
			s.put("logo", store.image("u" + s.get("from_mobile")));
			s.put("addtime", String.valueOf(now - days(s) * DAY));
			store.post(usid, store.sn("P"), SPLIT, "1", new BigDecimal((String) s.get("split_money")), "split");
		}
		List<Map<String, Object>> commissions = store.seedList("commissions");
		for (Map<String, Object> s : commissions) {
			s.put("sn", store.sn("S"));
			s.put("logo", store.image("u" + s.get("sn")));
			s.put("addtime", String.valueOf(now - days(s) * DAY));
			store.post(usid, (String) s.get("sn"), COMMISSION, "1", new BigDecimal((String) s.get("commission_money")),
					"commission");
		}
		List<Map<String, Object>> rebates = store.seedList("rebates");
		int osid = 0;
		for (Map<String, Object> s : rebates) {
			// A rebate is paid back in instalments, one every 30 days from the purchase: the due ones are credited.
			BigDecimal total = new BigDecimal((String) s.get("goods_price")).multiply(new BigDecimal((String) s.get("goods_num")));
			int n = ((Number) s.get("instalments")).intValue();
			BigDecimal each = total.multiply(new BigDecimal((String) s.get("rebate_rate"))).divide(BigDecimal.valueOf(100L * n), 2,
					RoundingMode.HALF_UP);
			long start = now - days(s) * DAY;
			s.put("osid", String.valueOf(++osid));
			s.put("os_sn", store.sn("S"));
			s.put("thumb", store.image("g" + s.get("gid")));
			s.put("total", money(total));
			List<Map<String, Object>> phrases = new ArrayList<>();
			int due = 0;
			for (int k = 1; k <= n; k++) {
				long at = start + k * 30 * DAY;
				Map<String, Object> ph = new LinkedHashMap<>();
				ph.put("phrase_name", "第" + k + "期");
				ph.put("phrase_amount", money(each));
				ph.put("percentage", at <= now ? BigDecimal.valueOf(k).divide(BigDecimal.valueOf(n), 4, RoundingMode.HALF_UP)
						.stripTrailingZeros().toPlainString() : "");
				ph.put("start_date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(at * 1000)));
				phrases.add(ph);
				if (at <= now) {
					due++;
					store.post(usid, (String) s.get("os_sn"), REBATE, "1", each, "rebate");
				}
			}
			s.put("status", due == n ? "1" : "0");
			s.put("rebate_money", money(each.multiply(BigDecimal.valueOf(n))));
			s.put("phrases", phrases);
		}
		r.put("splits", splits);
		r.put("commissions", commissions);
		r.put("rebates", rebates);
		records.put(usid, r);
		return r;
	}

	private static long days(Map<String, Object> seeded) {
		return ((Number) seeded.remove("days")).longValue();
	}

	static String money(BigDecimal m) {
		return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private List<Map<String, Object>> ledger(String usid) {
		attached(usid);
		List<Map<String, Object>> l = store.ledger.get(usid);
		if (l == null) {
			return new ArrayList<>();
		}
		synchronized (l) {
			return new ArrayList<>(l);
		}
	}

	/** The sum of the ledger entries of this pay type: all of them (balance) or the credits only (earned). */
	private static BigDecimal sum(List<Map<String, Object>> ledger, String ptid, boolean creditsOnly) {
		BigDecimal s = BigDecimal.ZERO;
		for (Map<String, Object> e : ledger) {
			BigDecimal m = new BigDecimal((String) e.get("money"));
			if ((ptid == null || ptid.equals(e.get("ptid"))) && (!creditsOnly || m.signum() > 0)) {
				s = s.add(m);
			}
		}
		return s;
	}

	private Object account(StubServer.Call c) {
		String usid = server.user(c);
		List<Map<String, Object>> ledger = ledger(usid);
		BigDecimal shop = BigDecimal.ZERO, ftf = BigDecimal.ZERO, ptUsable = BigDecimal.ZERO;
		for (Map<String, Object> e : ledger) {
			BigDecimal m = new BigDecimal((String) e.get("money"));
			if (!((String) e.get("ptid")).startsWith("-")) {
				ptUsable = ptUsable.add(m);
			}
			if ("pay".equals(e.get("kind"))) {
				Map<String, Object> order = store.orders.get(e.get("sn"));
				if (order != null && "1".equals(order.get("order_type"))) {
					shop = shop.add(m);
				} else {
					ftf = ftf.add(m);
				}
			}
		}
		BigDecimal rebateMoney = BigDecimal.ZERO;
		for (Map<String, Object> r : attached(usid).get("rebates")) {
			rebateMoney = rebateMoney.add(new BigDecimal((String) r.get("rebate_money")));
		}
		BigDecimal rebateEarned = sum(ledger, REBATE, true);
		Map<String, Object> t = new LinkedHashMap<>();
		t.put("id", usid);
		t.put("usid", usid);
		t.put("total", money(sum(ledger, null, true)));
		t.put("usable", money(sum(ledger, null, false)));
		t.put("shop_total", money(shop));
		t.put("ftf_total", money(ftf));
		t.put("pt_total", money(shop.add(ftf)));
		t.put("pt_usable", money(ptUsable));
		t.put("other_total", money(sum(ledger, OTHER, true)));
		t.put("other_usable", money(sum(ledger, OTHER, false)));
		t.put("rebate_money", money(rebateMoney));
		t.put("split_total", money(sum(ledger, SPLIT, true)));
		t.put("split_usable", money(sum(ledger, SPLIT, false)));
		t.put("commission_total", money(sum(ledger, COMMISSION, true)));
		t.put("commission_usable", money(sum(ledger, COMMISSION, false)));
		t.put("rebate_total", money(rebateEarned));
		t.put("rebate_usable", money(sum(ledger, REBATE, false)));
		t.put("rebate_cashed", money(rebateEarned.subtract(sum(ledger, REBATE, false))));
		t.put("rebate_frost", "0.00");
		t.put("rebate_tobe_received", money(rebateMoney.subtract(rebateEarned)));
		List<Map<String, Object>> paytype = new ArrayList<>();
		for (Map<String, Object> pt : store.seedList("payTypes")) {
			String ptid = (String) pt.get("id");
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("ptid", ptid);
			row.put("pt_name", pt.get("name"));
			row.put("icon", store.image("pt" + ptid));
			row.put("money", money(sum(ledger, ptid, false)));
			row.put("total_money", money(sum(ledger, ptid, true)));
			paytype.add(row);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("total", t);
		data.put("paytype", paytype);
		data.put("right", new LinkedHashMap<>());
		return data;
	}

	/** The withdrawal rate of this pay and settlement type at the caller's level (the list the app got at login). */
	@SuppressWarnings("unchecked")
	private Map<String, Object> rate(StubServer.Call c, String ptid, String ctid) throws Exception {
		StubServer.Call q = new StubServer.Call();
		q.params.put("access_token", c.get("access_token"));
		q.params.put("usid", c.get("usid"));
		q.params.put("lfid", (String) ((Map<String, Object>) server.accounts.profileOf(c).get("level")).get("id"));
		Map<String, Object> data = (Map<String, Object>) server.api.get("levelFee/rate").handle(q);
		for (Map<String, Object> r : (List<Map<String, Object>>) data.get("list")) {
			if (ptid.equals(r.get("ptid")) && ctid.equals(r.get("ctid"))) {
				return r;
			}
		}
		throw new StubServer.Refused(40002, "没有该结算类型");
	}

	/** A withdrawal from one balance: a pay type's or (by the action) the profit share, commission or rebate one. */
	private Object cash(StubServer.Call c, String balance) throws Exception {
		String usid = server.user(c);
		Map<String, Object> profile = server.accounts.profileOf(c);
		if (!"1".equals(profile.get("status"))) {
			throw new StubServer.Refused(40003, "资料未完善或待审核");
		}
		String ptid = c.need("ptid");
		String ctid = c.get("ctid").isEmpty() ? "1" : c.get("ctid");
		if (balance == null ? ptid.startsWith("-") && !OTHER.equals(ptid) : !balance.equals(ptid)) {
			throw new StubServer.Refused(40002, "提现类型错误");
		}
		BigDecimal money;
		try {
			money = new BigDecimal(c.need("money")).setScale(2, RoundingMode.HALF_UP);
		} catch (NumberFormatException e) {
			throw new StubServer.Refused(40001, "请输入正确的金额");
		}
		Map<String, Object> rate = rate(c, ptid, ctid);
		if (money.compareTo(new BigDecimal((String) rate.get("min"))) < 0) {
			throw new StubServer.Refused(40002, "结算金额必须大于" + rate.get("min") + "元");
		}
		if (money.compareTo(new BigDecimal((String) rate.get("max"))) > 0) {
			throw new StubServer.Refused(40002, "单笔结算金额上限" + rate.get("max") + "元");
		}
		// The fee as the app shows it: the rate's part plus the static part, the latter kept within its min and max.
		BigDecimal fixed = money.multiply(new BigDecimal((String) rate.get("fee_static_rate")))
				.max(new BigDecimal((String) rate.get("fee_static_min"))).min(new BigDecimal((String) rate.get("fee_static_max")));
		BigDecimal fee = money.multiply(new BigDecimal((String) rate.get("fee_rate"))).add(fixed).setScale(2, RoundingMode.HALF_UP);
		synchronized (this) {
			if ("1".equals(profile.get("reduce_status")) && money.compareTo(surplus(usid, ptid, ctid)) <= 0) {
				// within the preferential quota: its own static rate, at least 2 yuan (as the app shows it)
				fee = money.multiply(new BigDecimal((String) quota().get("fee_static_rate"))).max(new BigDecimal("2"))
						.setScale(2, RoundingMode.HALF_UP);
			}
			if (money.compareTo(sum(ledger(usid), ptid, false)) > 0) {
				throw new StubServer.Refused(40002, "结算金额超过可结算金额");
			}
			String sn = store.sn("C");
			store.post(usid, sn, ptid, ctid, money.negate(), "cash");
			Map<String, Object> w = new LinkedHashMap<>();
			w.put("sn", sn);
			w.put("ptid", ptid);
			w.put("ctid", ctid);
			w.put("pt_name", rate.get("pt_name"));
			w.put("ct_name", rate.get("ct_name"));
			w.put("name", profile.get("name"));
			w.put("money", money(money));
			w.put("fee", money(fee));
			w.put("fee_rate", rate.get("fee_rate"));
			w.put("fee_static", money(fixed));
			w.put("real_money", money(money.subtract(fee)));
			w.put("to_bankno", profile.get("bank_no"));
			w.put("status", "2"); // paid out at once: 0 to handle, 1 being paid, 2 done
			w.put("addtime", Store.now());
			w.put("dispostime", Store.now());
			cashes.computeIfAbsent(usid, k -> Collections.synchronizedList(new ArrayList<>())).add(w);
		}
		return "提现申请已提交";
	}

	/** The preferential quota of a merchant whose profile has reduce_status "1": what is left after withdrawals. */
	private Object reduceLevel(StubServer.Call c) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("ptid", c.need("ptid"));
		data.put("ctid", c.need("ctid"));
		data.put("money", quota().get("money"));
		data.put("surplus_money", money(surplus(server.user(c), c.get("ptid"), c.get("ctid"))));
		data.put("fee_static_rate", quota().get("fee_static_rate"));
		return data;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> quota() {
		return StubServer.GSON.fromJson(store.seed.get("cashQuota"), Map.class);
	}

	private BigDecimal surplus(String usid, String ptid, String ctid) {
		BigDecimal left = new BigDecimal((String) quota().get("money"));
		for (Map<String, Object> w : cashes.getOrDefault(usid, new ArrayList<>())) {
			if (w.get("ptid").equals(ptid) && w.get("ctid").equals(ctid)) {
				left = left.subtract(new BigDecimal((String) w.get("money")));
			}
		}
		return left.max(BigDecimal.ZERO);
	}

	private static final String[] KINDS = {"pay", "split", "commission", "rebate"};
	private static final String[] KIND_NAMES = {"收款", "分润收入", "佣金收入", "返利收入"};

	/** The bill: the ledger, newest first; status "1" credits, "2" other debits, "3" withdrawals, else all. */
	private Object bill(StubServer.Call c) {
		String usid = server.user(c);
		String status = c.get("status");
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		List<Map<String, Object>> rows = new ArrayList<>();
		List<Map<String, Object>> ledger = ledger(usid);
		Collections.reverse(ledger);
		for (Map<String, Object> e : ledger) {
			BigDecimal m = new BigDecimal((String) e.get("money"));
			boolean cash = "cash".equals(e.get("kind"));
			if ("1".equals(status) && m.signum() <= 0 || "2".equals(status) && (m.signum() >= 0 || cash)
					|| "3".equals(status) && !cash) {
				continue;
			}
			int kind = java.util.Arrays.asList(KINDS).indexOf(e.get("kind"));
			List<String> goods = new ArrayList<>();
			Map<String, Object> row = new LinkedHashMap<>();
			String time = f.format(new Date(Long.parseLong((String) e.get("addtime")) * 1000));
			Map<String, Object> w = cash ? find(usid, (String) e.get("sn")) : null;
			if (w != null) {
				row.put("type", "6");
				row.put("remark", w.get("pt_name") + "提现");
				row.put("status", "2".equals(w.get("status")) ? "已到账" : "处理中");
				row.put("order_type", "3");
				goods.add("提现单号：" + w.get("sn"));
				goods.add("提现金额：" + w.get("money") + "元");
				goods.add("手续费：" + w.get("fee") + "元");
				goods.add("实际到账：" + w.get("real_money") + "元");
				goods.add("到账银行卡：" + w.get("to_bankno"));
			} else if (m.signum() < 0) {
				row.put("type", "7");
				row.put("remark", cash ? "提现" : "支出");
				row.put("status", "已完成");
				row.put("order_type", "4");
				goods.add("单号：" + e.get("sn"));
				goods.add("金额：" + m.negate().toPlainString() + "元");
			} else {
				Map<String, Object> order = kind == 0 ? store.orders.get(e.get("sn")) : null;
				row.put("type", String.valueOf(kind < 0 ? 5 : kind + 1));
				row.put("remark", (kind == 0 ? ptName((String) e.get("ptid")) : "") + (kind < 0 ? "收入" : KIND_NAMES[kind]));
				row.put("status", "已完成");
				row.put("order_type", kind == 0 ? "1" : "2");
				goods.add("单号：" + e.get("sn"));
				if (order != null) {
					goods.add("商品：" + order.get("name"));
				}
				goods.add("金额：" + e.get("money") + "元");
			}
			goods.add("时间：" + time);
			row.put("money", m.abs().toPlainString());
			row.put("paytime", e.get("addtime"));
			row.put("goods", goods);
			rows.add(row);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("list", page(rows, c.get("p"), 10));
		return data;
	}

	/** The name of a pay type of the seed. */
	private String ptName(String ptid) {
		for (Map<String, Object> pt : store.seedList("payTypes")) {
			if (pt.get("id").equals(ptid)) {
				return (String) pt.get("name");
			}
		}
		return "";
	}

	private Map<String, Object> find(String usid, String sn) {
		for (Map<String, Object> w : cashes.getOrDefault(usid, new ArrayList<>())) {
			if (w.get("sn").equals(sn)) {
				return w;
			}
		}
		return null;
	}

	private Map<String, Object> withdrawal(String usid, String sn) {
		Map<String, Object> w = find(usid, sn);
		if (w == null) {
			throw new StubServer.Refused(40004, "提现记录不存在");
		}
		return w;
	}

	/** One page (p from 1) of a list. */
	static <T> List<T> page(List<T> all, String p, int size) {
		int n;
		try {
			n = Math.max(1, Integer.parseInt(p));
		} catch (NumberFormatException e) {
			n = 1;
		}
		int from = Math.min(all.size(), (n - 1) * size);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private static boolean matches(String keyword, Object... fields) {
		for (Object f : fields) {
			if (f != null && f.toString().contains(keyword)) {
				return true;
			}
		}
		return keyword.isEmpty();
	}

	/** Profit share records: type "0" all, else that type ("1" merchants' trades, "2" upgrades); keyword on names. */
	private Object splits(StubServer.Call c) {
		String type = c.get("type");
		BigDecimal money = BigDecimal.ZERO, orders = BigDecimal.ZERO;
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> s : attached(server.user(c)).get("splits")) {
			if (("0".equals(type) || type.equals(s.get("type")))
					&& matches(c.get("keyword"), s.get("from_name"), s.get("from_mobile"), s.get("lf_name"))) {
				rows.add(s);
				money = money.add(new BigDecimal((String) s.get("split_money")));
				orders = orders.add(new BigDecimal((String) s.get("split_order_money")));
			}
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("money_total", money(money));
		data.put("order_money_total", money(orders));
		data.put("list", page(rows, c.get("p"), 20));
		return data;
	}

	/** Commission records, newest first, with the commission withdrawals as type "5"; type "0" all; keyword on names. */
	private Object commissions(StubServer.Call c) {
		String usid = server.user(c);
		String type = c.get("type");
		List<Map<String, Object>> all = new ArrayList<>(attached(usid).get("commissions"));
		Map<String, Object> profile = server.accounts.profileOf(c);
		for (Map<String, Object> w : cashes.getOrDefault(usid, new ArrayList<>())) {
			if (COMMISSION.equals(w.get("ptid"))) {
				Map<String, Object> r = new LinkedHashMap<>();
				r.put("sn", w.get("sn"));
				r.put("type", "5");
				r.put("name", "提现至" + profile.get("bank"));
				r.put("logo", profile.get("headpic"));
				r.put("addtime", w.get("addtime"));
				r.put("commission_money", w.get("money"));
				all.add(r);
			}
		}
		all.sort((a, b) -> Long.compare(Long.parseLong((String) b.get("addtime")), Long.parseLong((String) a.get("addtime"))));
		BigDecimal money = BigDecimal.ZERO, orders = BigDecimal.ZERO;
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> r : all) {
			if (("0".equals(type) || type.equals(r.get("type"))) && matches(c.get("keyword"), r.get("name"))) {
				rows.add(r);
				if (!"5".equals(r.get("type"))) {
					money = money.add(new BigDecimal((String) r.get("commission_money")));
					orders = orders.add(new BigDecimal((String) r.get("order_money")));
				}
			}
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("money_total", money(money));
		data.put("order_money_total", money(orders));
		data.put("list", page(rows, c.get("p"), 20));
		return data;
	}

	/** The rebate goods: status "-1" all, "0" still paying back, "1" done. */
	private Object rebates(StubServer.Call c) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> r : attached(server.user(c)).get("rebates")) {
			if ("-1".equals(c.get("status")) || c.get("status").equals(r.get("status"))) {
				Map<String, Object> row = new LinkedHashMap<>(r);
				row.remove("phrases");
				rows.add(row);
			}
		}
		return rows;
	}
}
