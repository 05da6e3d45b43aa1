// Stand-in back end, the merchant's team and personal settings: sub-merchants created by me (user&a=addchild), my
// branch (childUser, childAccount, ownV2, myarea) and my customers (myConsumer&a=lists) computed from the team tree
// in Store and the orders in Store; my delivery addresses (index&a=address/addr_edit/addr_del); the agreement texts
// (setting&a=getContent, seed "contents") and feedback (msg&a=opinionAdd).
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Team {
	private final StubServer server;

	Team(StubServer server) {
		this.server = server;
		server.api("index", "address", c -> {
			String usid = server.user(c);
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("addr_num", server.store.defaultAddress.getOrDefault(usid, 0));
			data.put("list", addressesOf(usid));
			return data;
		});
		server.api("index", "addr_edit", c -> {
			String usid = server.user(c);
			Map<String, Object> a = new LinkedHashMap<>();
			for (String k : new String[] {"name", "mobile", "province", "city", "area", "address"}) {
				a.put(k, "province".equals(k) || "city".equals(k) || "area".equals(k) ? c.get(k) : c.need(k));
			}
			List<Map<String, Object>> list = addressesOf(usid);
			synchronized (list) {
				int at;
				if (c.get("addr_id").isEmpty()) {
					list.add(a);
					at = list.size() - 1;
				} else {
					at = position(list, c.get("addr_id"));
					list.set(at, a);
				}
				if ("1".equals(c.get("defaults"))) {
					server.store.defaultAddress.put(usid, at);
				}
			}
			return "保存成功";
		});
		server.api("index", "addr_del", c -> {
			String usid = server.user(c);
			List<Map<String, Object>> list = addressesOf(usid);
			synchronized (list) {
				int at = position(list, c.need("addr_id"));
				list.remove(at);
				int def = server.store.defaultAddress.getOrDefault(usid, 0);
				// the default keeps pointing at the same address; when it is the one deleted, the first becomes default
				server.store.defaultAddress.put(usid, def > at ? def - 1 : def == at ? 0 : def);
			}
			return "删除成功";
		});
		server.api("setting", "getContent", c -> {
			server.user(c);
			String skey = c.need("skey");
			for (Map<String, Object> content : server.store.seedList("contents")) {
				if (skey.equals(content.get("skey"))) {
					return content;
				}
			}
			throw new StubServer.Refused(40004, "内容不存在");
		});
		server.api("msg", "opinionAdd", c -> {
			String usid = server.user(c);
			Map<String, Object> f = new LinkedHashMap<>();
			f.put("usid", usid);
			f.put("content", c.need("content"));
			f.put("mobile", c.get("mobile"));
			f.put("type", c.get("type"));
			f.put("addtime", Store.now());
			server.store.feedback.add(f);
			return "感谢您的反馈";
		});
		server.api("user", "addchild", c -> {
			Map<String, Object> me = server.accounts.profileOf(c);
			for (String k : new String[] {"name", "card_no", "bank_no"}) {
				c.need(k);
			}
			// the sub-merchant registers as if it had typed my phone as its referrer
			StubServer.Call register = new StubServer.Call();
			register.params.putAll(c.params);
			register.params.put("invite_mobile", (String) me.get("mobile"));
			server.api.get("user/register").handle(register);
			Map<String, Object> child = server.accounts.users.get(c.get("mobile"));
			for (String k : new String[] {"name", "card_no", "bank", "bank_name", "bank_no", "bank_address"}) {
				child.put(k, c.get(k));
			}
			return "添加成功";
		});
		server.api("user", "childUser", c -> {
			String me = server.user(c);
			List<Map<String, Object>> mine = new ArrayList<>();
			for (Map<String, Object> p : children(me)) {
				if (("-1".equals(c.get("status")) || c.get("status").equals(p.get("status"))) && matches(p, c.get("keywords"))) {
					mine.add(p);
				}
			}
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> p : mine) {
				if ("-1".equals(c.get("lfid")) || c.get("lfid").equals(levelOf(p))) {
					Map<String, Object> r = new LinkedHashMap<>();
					String headpic = (String) p.get("headpic");
					r.put("logo", headpic == null || headpic.isEmpty() ? server.store.image("head") : headpic);
					r.put("lf_name", Accounts.LEVELS[Integer.parseInt(levelOf(p))]);
					r.put("child_name", p.get("name"));
					r.put("child_mobile", p.get("mobile"));
					List<Map<String, Object>> sons = children((String) p.get("id"));
					r.put("z_child", byLevel(sons, "lf_id"));
					r.put("j_child", byLevel(grandchildren(sons), "lf_id"));
					rows.add(r);
				}
			}
			List<Map<String, Object>> direct = children(me);
			int indirect = grandchildren(direct).size();
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("total", mine.size());
			data.put("lf_total", byLevel(mine, "lfid"));
			data.put("child_z_j_total", String.valueOf(direct.size() + indirect));
			data.put("child_z_total", String.valueOf(direct.size()));
			data.put("child_j_total", String.valueOf(indirect));
			data.put("list", page(rows, c.get("p")));
			return data;
		});
		server.api("user", "childAccount", c -> {
			String me = server.user(c);
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> p : children(me)) {
				if (c.get("lfid").isEmpty() || c.get("lfid").equals(levelOf(p))) {
					Map<String, Object> r = new LinkedHashMap<>();
					r.put("name", p.get("name"));
					r.put("mobile", p.get("mobile"));
					r.put("account", money(turnover(Collections.singletonList(p))));
					r.put("split", money(split(me, Collections.singletonList(p))));
					rows.add(r);
				}
			}
			List<Map<String, Object>> list = page(rows, c.get("p"));
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("list", list == null ? new ArrayList<>() : list);
			return data;
		});
		server.api("user", "ownV2", c -> {
			String me = server.user(c);
			List<Map<String, Object>> rows = new ArrayList<>();
			BigDecimal cash = BigDecimal.ZERO;
			BigDecimal split = BigDecimal.ZERO;
			for (Map<String, Object> p : children(me)) {
				boolean level = c.get("type").isEmpty() || "0".equals(c.get("type")) || c.get("type").equals(levelOf(p));
				boolean area = c.get("area_id").isEmpty() || c.get("area_id").equals(p.get("area_id"));
				if (!level || !area || !matches(p, c.get("keyword"))) {
					continue;
				}
				List<Map<String, Object>> self = Collections.singletonList(p);
				List<Map<String, Object>> sons = children((String) p.get("id"));
				BigDecimal sonCash = turnover(self), grandCash = turnover(sons);
				BigDecimal sonSplit = split(me, self), grandSplit = split(me, sons);
				Map<String, Object> r = new LinkedHashMap<>();
				r.put("us_name", p.get("name"));
				r.put("mobile", p.get("mobile"));
				r.put("lfid", levelOf(p));
				r.put("total_cash", money(sonCash.add(grandCash)));
				r.put("total_split", money(sonSplit.add(grandSplit)));
				r.put("son_cash", money(sonCash));
				r.put("son_split", money(sonSplit));
				r.put("grandchild_cash", money(grandCash));
				r.put("grandchild_split", money(grandSplit));
				r.put("grandchild_count", String.valueOf(sons.size()));
				r.put("grandchild_users", byLevel(sons, "lfid"));
				rows.add(r);
				cash = cash.add(sonCash).add(grandCash);
				split = split.add(sonSplit).add(grandSplit);
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("count", String.valueOf(rows.size()));
			data.put("split", money(split));
			data.put("cash_total", money(cash));
			data.put("list", page(rows, c.get("p")));
			return data;
		});
		server.api("user", "myarea", c -> {
			String me = server.user(c);
			Map<String, List<Map<String, Object>>> areas = new LinkedHashMap<>();
			List<Map<String, Object>> team = children(me);
			team.addAll(grandchildren(team));
			for (Map<String, Object> p : team) {
				Object area = p.get("area");
				areas.computeIfAbsent(area == null || "".equals(area) ? "未填地区" : (String) area, k -> new ArrayList<>()).add(p);
			}
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map.Entry<String, List<Map<String, Object>>> e : areas.entrySet()) {
				Map<String, Object> r = new LinkedHashMap<>();
				r.put("area_name", e.getKey());
				r.put("total_cash", money(turnover(e.getValue())));
				r.put("total_split", money(split(me, e.getValue())));
				r.put("grandchild_users", byLevel(e.getValue(), "lfid"));
				list.add(r);
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("cash_total", money(turnover(team)));
			data.put("split", money(split(me, team)));
			data.put("list", list);
			return data;
		});
		server.api("myConsumer", "lists", c -> {
			String me = server.user(c);
			Map<String, Map<String, Object>> buyers = new LinkedHashMap<>();
			Map<Map<String, Object>, Integer> latest = new java.util.IdentityHashMap<>(); // which bought last
			int seq = 0;
			synchronized (server.store.orders) {
				for (Map<String, Object> o : server.store.orders.values()) {
					boolean cashier = "2".equals(o.get("order_type"));
					String mobile = text(o.get(cashier ? "mai_mobile" : "mobile"));
					if (!me.equals(o.get("usid")) || mobile.isEmpty() || !PAID.contains(text(o.get("status")))
							|| "3".equals(o.get("order_type")) || "4".equals(o.get("order_type"))) {
						continue;
					}
					Map<String, Object> b = buyers.computeIfAbsent(mobile, k -> {
						Map<String, Object> n = new LinkedHashMap<>();
						n.put("id", String.valueOf(buyers.size() + 1));
						n.put("nickname", "");
						n.put("c_mobile", k);
						n.put("order_num", "0");
						n.put("order_money_total", "0.00");
						n.put("last", "");
						return n;
					});
					String name = text(o.get(cashier ? "mai_name" : "name"));
					if (!name.isEmpty()) {
						b.put("nickname", name);
					}
					b.put("order_num", String.valueOf(Integer.parseInt((String) b.get("order_num")) + 1));
					b.put("order_money_total", money(new BigDecimal((String) b.get("order_money_total")).add(new BigDecimal(text(o.get("money"))))));
					b.put("last", text(o.get("paytime")).isEmpty() ? text(o.get("addtime")) : text(o.get("paytime")));
					latest.put(b, seq++);
				}
			}
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> b : buyers.values()) {
				if (matchesText(c.get("keyword"), b.get("nickname"), b.get("c_mobile"))) {
					rows.add(b);
				}
			}
			// status is the sort: 1 newest first, 2/-2 by money up/down, 3/-3 by order count up/down
			int sort = c.get("status").isEmpty() ? 1 : Integer.parseInt(c.get("status"));
			Comparator<Map<String, Object>> by = Math.abs(sort) == 2
					? Comparator.comparing(b -> new BigDecimal((String) b.get("order_money_total")))
					: Math.abs(sort) == 3 ? Comparator.comparing(b -> Integer.parseInt((String) b.get("order_num")))
					: Comparator.<Map<String, Object>, Long>comparing(b -> Long.parseLong("0" + b.get("last"))).thenComparing(latest::get);
			rows.sort(sort == 2 || sort == 3 ? by : by.reversed());
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("list", page(rows, c.get("p")));
			return data;
		});
	}

	private static final List<String> PAID = java.util.Arrays.asList("1", "2", "3");

	/** The profiles of the users whose parent is this user, in the order they joined. */
	private List<Map<String, Object>> children(String usid) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> p : server.accounts.users.values()) {
			if (usid.equals(server.store.parents.get(p.get("id")))) {
				list.add(p);
			}
		}
		list.sort(Comparator.comparing(p -> Integer.parseInt((String) p.get("id"))));
		return list;
	}

	private List<Map<String, Object>> grandchildren(List<Map<String, Object>> sons) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> p : sons) {
			list.addAll(children((String) p.get("id")));
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private static String levelOf(Map<String, Object> profile) {
		return (String) ((Map<String, Object>) profile.get("level")).get("id");
	}

	/** Counts by level id 1..4: [{key: id, count}]. */
	private static List<Map<String, Object>> byLevel(List<Map<String, Object>> users, String key) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (int level = 1; level < Accounts.LEVELS.length; level++) {
			int n = 0;
			for (Map<String, Object> p : users) {
				n += String.valueOf(level).equals(levelOf(p)) ? 1 : 0;
			}
			Map<String, Object> r = new LinkedHashMap<>();
			r.put(key, String.valueOf(level));
			r.put("count", n);
			list.add(r);
		}
		return list;
	}

	private static boolean matches(Map<String, Object> profile, String keyword) {
		return matchesText(keyword, profile.get("name"), profile.get("mobile"));
	}

	private static boolean matchesText(String keyword, Object... fields) {
		if (keyword.isEmpty()) {
			return true;
		}
		for (Object f : fields) {
			if (f != null && f.toString().contains(keyword)) {
				return true;
			}
		}
		return false;
	}

	/** Page p (from 1) of 20 rows; null when that page is empty, as the app reads "no more". */
	private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String p) {
		int from = (Math.max(1, p.isEmpty() ? 1 : Integer.parseInt(p)) - 1) * 20;
		return from >= rows.size() ? null : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + 20)));
	}

	/** The money these users' customers paid them (their paid orders, not their own purchases). */
	private BigDecimal turnover(List<Map<String, Object>> users) {
		BigDecimal sum = BigDecimal.ZERO;
		synchronized (server.store.orders) {
			for (Map<String, Object> o : server.store.orders.values()) {
				if (PAID.contains(text(o.get("status"))) && !"3".equals(o.get("order_type")) && !"4".equals(o.get("order_type"))
						&& ids(users).contains(o.get("usid"))) {
					sum = sum.add(new BigDecimal(text(o.get("money"))));
				}
			}
		}
		return sum;
	}

	/** What the earner's ledger got as split ("split" entries) from these users' orders. */
	private BigDecimal split(String earner, List<Map<String, Object>> users) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Map<String, Object> e : server.store.ledger.getOrDefault(earner, Collections.emptyList())) {
			Map<String, Object> o = server.store.orders.get(e.get("sn"));
			if ("split".equals(e.get("kind")) && o != null && ids(users).contains(o.get("usid"))) {
				sum = sum.add(new BigDecimal((String) e.get("money")));
			}
		}
		return sum;
	}

	private static List<Object> ids(List<Map<String, Object>> users) {
		List<Object> ids = new ArrayList<>();
		for (Map<String, Object> p : users) {
			ids.add(p.get("id"));
		}
		return ids;
	}

	private static String money(BigDecimal m) {
		return m.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	private static String text(Object o) {
		return o == null ? "" : o.toString();
	}


	private List<Map<String, Object>> addressesOf(String usid) {
		return server.store.addresses.computeIfAbsent(usid, k -> Collections.synchronizedList(new ArrayList<>()));
	}

	/** The list position that the app sends as addr_id, or a refusal. */
	private static int position(List<Map<String, Object>> list, String addrId) {
		try {
			int at = Integer.parseInt(addrId);
			if (at >= 0 && at < list.size()) {
				return at;
			}
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new StubServer.Refused(40004, "地址不存在");
	}
}
