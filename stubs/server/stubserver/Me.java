// Stand-in back end, "me": the merchant's base data and real-name photos (user&a=user_base, user&a=file_profile),
// the bank list (setting&a=bankList), the level table and the next level's rates (levelFee&a=lists,
// levelFee&a=rate_ad), and the level upgrade, which the merchant buys from the app's own service: by fee
// (user&a=upgrade) or by buying upgrade goods (goods&a=upgrade_list, user&a=upgrade_goods). An upgrade order
// (order_type "3") stays unpaid here: nothing in the stand-in pays it. Once it is paid (only a test marks it so),
// the next login raises the level (atLogin).
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Me {
	private final StubServer server;

	Me(StubServer server) {
		this.server = server;
		server.api("user", "user_base", c -> {
			Map<String, Object> p = server.accounts.profileOf(c);
			if (!"2".equals(p.get("status"))) {
				throw new StubServer.Refused(30010, "资料已提交，不可修改");
			}
			String card = c.get("card_no").trim();
			String bankNo = c.get("bank_no").trim();
			if (c.get("name").trim().isEmpty()) {
				throw new StubServer.Refused(30011, "请填写您的姓名");
			} else if (!card.matches("\\d{15}|\\d{17}[\\dXx]")) {
				throw new StubServer.Refused(30012, "身份证号格式不正确");
			} else if (c.get("bank").isEmpty() || !bankNo.matches("\\d{16,19}")) {
				throw new StubServer.Refused(30013, "请填写正确的银行卡信息");
			} else if (!chosen(c.get("province")) || !chosen(c.get("city"))) {
				throw new StubServer.Refused(30014, "请选择所在地区");
			}
			p.put("name", c.get("name").trim());
			p.put("card_no", card);
			p.put("bank", c.get("bank"));
			p.put("bank_name", c.get("bank_name"));
			p.put("bank_no", bankNo);
			p.put("bank_address", c.get("bank_address"));
			p.put("province_id", c.get("province"));
			p.put("city_id", c.get("city"));
			p.put("area_id", chosen(c.get("area")) ? c.get("area") : "0");
			p.put("address", c.get("address"));
			p.put("is_base_check", 1);
			return submitted(p);
		});
		server.api("user", "file_profile", c -> {
			Map<String, Object> p = server.accounts.profileOf(c);
			Map<String, Object> auth = new LinkedHashMap<>();
			for (String key : new String[] {"card_front", "card_back", "card_hand"}) {
				String url = c.get(key);
				if (!url.startsWith(server.url() + "files/")
						|| !server.store.files.containsKey(url.substring((server.url() + "files/").length()))) {
					throw new StubServer.Refused(30015, "请先上传证件照片");
				}
				auth.put(key, url);
			}
			auth.put("video", "");
			p.put("auth_file", auth);
			p.put("is_file_check", 1);
			return submitted(p);
		});
		server.api("setting", "bankList", c -> {
			server.user(c);
			return list(server.store.seedList("banks"));
		});
		server.api("levelFee", "lists", c -> {
			server.user(c);
			List<Map<String, Object>> levels = new ArrayList<>();
			for (int id = 1; id < Accounts.LEVELS.length; id++) {
				Map<String, Object> lv = fee(id);
				lv.put("is_update", id > 1 ? 1 : 0);
				levels.add(lv);
			}
			return list(levels);
		});
		server.api("levelFee", "rate_ad", c -> {
			Map<String, Object> p = server.accounts.profileOf(c);
			int current = levelOf(p);
			int next = next(c, current);
			Map<String, Object> seed = levelSeed(next);
			Map<String, Object> limit = new LinkedHashMap<>();
			limit.put("max", seed.get("max"));
			limit.put("day_max", seed.get("day_max"));
			Map<String, Object> cash = new LinkedHashMap<>();
			cash.put("pre_fee_rate", Accounts.rate("1", "扫码付", "0.0060", current).get("fee_rate"));
			cash.put("fee_rate", Accounts.rate("1", "扫码付", "0.0060", next).get("fee_rate"));
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("levelPayLimit", limit);
			data.put("levelCashFee", cash);
			data.put("levelFee", fee(next));
			return data;
		});
		server.api("user", "upgrade", c -> {
			Map<String, Object> p = approved(c);
			int next = next(c, levelOf(p));
			Map<String, Object> fee = fee(next);
			BigDecimal money = new BigDecimal((String) fee.get("fee_upgrade")).add(new BigDecimal((String) fee.get("deposit")));
			Map<String, Object> order = order(p, "U", next, "店铺升级", money);
			return sn(order);
		});
		server.api("goods", "upgrade_list", c -> {
			server.user(c);
			List<Map<String, Object>> all = upgradeGoods();
			int page = Math.max(1, parse(c.get("p"), 1));
			List<Map<String, Object>> list = all.subList(Math.min(all.size(), (page - 1) * 20), Math.min(all.size(), page * 20));
			Map<String, Object> data = list(new ArrayList<>(list));
			data.put("count", String.valueOf(all.size()));
			return data;
		});
		server.api("user", "upgrade_goods", c -> {
			Map<String, Object> p = approved(c);
			Map<String, Object> good = null;
			for (Map<String, Object> g : upgradeGoods()) {
				if (g.get("id").equals(c.get("gsid"))) {
					good = g;
				}
			}
			if (good == null) {
				throw new StubServer.Refused(40004, "商品不存在");
			}
			int num = parse(c.get("num"), 0);
			int min = parse((String) good.get("pf_num"), 1);
			if (num < min) {
				throw new StubServer.Refused(40010, "最少购买" + min + "件");
			} else if (num > parse((String) good.get("stock"), 0)) {
				throw new StubServer.Refused(40011, "库存不足");
			} else if (c.get("province").isEmpty() || c.get("address").trim().isEmpty()) {
				throw new StubServer.Refused(40012, "请填写收货地址");
			}
			int current = levelOf(p);
			BigDecimal money = new BigDecimal((String) good.get("price")).multiply(BigDecimal.valueOf(num));
			Map<String, Object> order = order(p, "G", Math.min(current + 1, Accounts.LEVELS.length - 1),
					(String) good.get("name"), money);
			Map<String, Object> line = new LinkedHashMap<>();
			line.put("name", good.get("name"));
			line.put("num", String.valueOf(num));
			line.put("price", good.get("price"));
			line.put("thumb", good.get("thumb"));
			Map<String, Object> size = new LinkedHashMap<>();
			size.put("name", "");
			line.put("size", size);
			List<Map<String, Object>> lines = new ArrayList<>();
			lines.add(line);
			order.put("type", "3");
			order.put("goods", lines);
			order.put("province", c.get("province"));
			order.put("city", c.get("city"));
			order.put("area", c.get("area"));
			order.put("address", c.get("address").trim());
			return sn(order);
		});
	}

	/** At login: the level that the merchant's paid upgrade orders bought, if higher than the one it has. */
	static void atLogin(StubServer server, Map<String, Object> profile) {
		int level = levelOf(profile);
		int bought = level;
		synchronized (server.store.orders) {
			for (Map<String, Object> o : server.store.orders.values()) {
				if (profile.get("id").equals(o.get("usid")) && "3".equals(o.get("order_type"))
						&& "1".equals(o.get("status"))) {
					bought = Math.max(bought, (Integer) o.get("lfid"));
				}
			}
		}
		if (bought > level) {
			Map<String, Object> lv = new LinkedHashMap<>();
			lv.put("id", String.valueOf(bought));
			lv.put("name", Accounts.LEVELS[bought]);
			lv.put("fee_upgrade", Accounts.UPGRADE_FEES[bought]);
			profile.put("level", lv);
		}
	}

	/** Base data and photos both in: the profile waits for approval. */
	private static Map<String, Object> submitted(Map<String, Object> p) {
		if ("2".equals(p.get("status")) && Integer.valueOf(1).equals(p.get("is_base_check"))
				&& Integer.valueOf(1).equals(p.get("is_file_check"))) {
			p.put("status", "0");
			p.put("status_desc", "资料已提交，请等待审核");
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("profile", p);
		return data;
	}

	private Map<String, Object> approved(StubServer.Call c) {
		Map<String, Object> p = server.accounts.profileOf(c);
		if (!"1".equals(p.get("status"))) {
			throw new StubServer.Refused(30020, "您的资料还未审核通过，暂不能升级");
		}
		return p;
	}

	/** The level the call asks for: one above the current, at most the top. */
	private static int next(StubServer.Call c, int current) {
		int lfid = parse(c.get("lfid"), 0);
		if (current >= Accounts.LEVELS.length - 1) {
			throw new StubServer.Refused(30021, "您已是最高级别");
		} else if (lfid <= current || lfid >= Accounts.LEVELS.length) {
			throw new StubServer.Refused(30022, "升级级别不正确");
		}
		return lfid;
	}

	private Map<String, Object> order(Map<String, Object> p, String prefix, int lfid, String name, BigDecimal money) {
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("sn", server.store.sn(prefix));
		o.put("usid", p.get("id"));
		o.put("order_type", "3");
		o.put("ptid", "");
		o.put("lfid", lfid);
		o.put("name", name);
		o.put("mobile", p.get("mobile"));
		o.put("money", money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
		o.put("status", "0");
		o.put("addtime", Store.now());
		server.store.orders.put((String) o.get("sn"), o);
		return o;
	}

	private static Map<String, Object> sn(Map<String, Object> order) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("sn", order.get("sn"));
		return data;
	}

	private Map<String, Object> fee(int id) {
		Map<String, Object> lv = new LinkedHashMap<>();
		lv.put("id", String.valueOf(id));
		lv.put("name", Accounts.LEVELS[id]);
		lv.put("fee_upgrade", Accounts.UPGRADE_FEES[id]);
		lv.put("deposit", levelSeed(id).get("deposit"));
		return lv;
	}

	private Map<String, Object> levelSeed(int id) {
		for (Map<String, Object> lv : server.store.seedList("levels")) {
			if (String.valueOf(id).equals(lv.get("id"))) {
				return lv;
			}
		}
		throw new StubServer.Refused(30022, "升级级别不正确");
	}

	private List<Map<String, Object>> upgradeGoods() {
		List<Map<String, Object>> goods = server.store.seedList("upgradeGoods");
		for (Map<String, Object> g : goods) {
			g.put("thumb", server.store.image("upgrade" + g.get("id")));
			g.put("wap_new", server.url() + "web/goods?id=" + g.get("id"));
		}
		return goods;
	}

	private static int levelOf(Map<String, Object> p) {
		@SuppressWarnings("unchecked")
		Map<String, Object> lv = (Map<String, Object>) p.get("level");
		return parse((String) lv.get("id"), 1);
	}

	private static boolean chosen(String id) {
		return !id.isEmpty() && !"null".equals(id) && !"0".equals(id);
	}

	private static Map<String, Object> list(List<Map<String, Object>> list) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("list", list);
		return data;
	}

	private static int parse(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return otherwise;
		}
	}
}
