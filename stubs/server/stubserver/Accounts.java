// Stand-in back end, accounts: SMS codes, registration, login (access_token + profile) and the level list that
// the profile names. Users live in memory; passwords are kept as the opaque strings the app sends.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Accounts {
	/** Level ids 1..4 with the names the app shows (4 is the top level); higher levels pay lower fee rates. */
	static final String[] LEVELS = {"", "商户", "分销商", "经销商", "代理"};
	static final String[] UPGRADE_FEES = {"", "0.00", "99.00", "299.00", "999.00"};

	/** Users by mobile: the profile the app stores, with the password beside it. */
	public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
	public final Map<String, String> passwords = new ConcurrentHashMap<>();
	/** The last SMS code sent to each mobile. */
	public final Map<String, String> codes = new ConcurrentHashMap<>();
	private final Random random = new Random();
	private final StubServer server;

	Accounts(StubServer server) {
		this.server = server;
		server.api("user", "regsms", c -> {
			String mobile = mobile(c);
			if (users.containsKey(mobile)) {
				throw new StubServer.Refused(30001, "该手机号已注册");
			}
			codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
			return "验证码已发送";
		});
		server.api("user", "register", c -> {
			String mobile = mobile(c);
			String code = codes.get(mobile);
			if (code == null || !code.equals(c.get("code"))) {
				throw new StubServer.Refused(30002, "验证码错误");
			}
			if (users.containsKey(mobile)) {
				throw new StubServer.Refused(30001, "该手机号已注册");
			}
			codes.remove(mobile);
			passwords.put(mobile, c.need("password"));
			users.put(mobile, profile(String.valueOf(1000 + users.size() + 1), mobile, 1)); // the lowest level: only a paid upgrade raises it
			users.get(mobile).put("invite_reg_url", server.url() + "web/reg?invite_mobile=" + mobile);
			Map<String, Object> inviter = users.get(c.get("invite_mobile"));
			if (inviter != null) { // registered with a merchant's phone as referrer: that merchant's child
				server.store.parents.put((String) users.get(mobile).get("id"), (String) inviter.get("id"));
			}
			return "注册成功";
		});
		server.api("user", "login", c -> {
			String mobile = mobile(c);
			String password = passwords.get(mobile);
			if (password == null || !password.equals(c.get("password"))) {
				throw new StubServer.Refused(30004, "手机号或密码错误");
			}
			Map<String, Object> profile = users.get(mobile);
			Me.atLogin(server, profile);
			String token = UUID.randomUUID().toString().replace("-", "");
			server.tokens.put(token, (String) profile.get("id"));
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("access_token", token);
			data.put("profile", profile);
			return data;
		});
		server.api("levelFee", "rate", c -> {
			server.user(c);
			int level = level(c.need("lfid"));
			java.util.List<Map<String, Object>> list = new java.util.ArrayList<>();
			for (Map<String, Object> t : server.store.seedList("payTypes")) {
				for (Map<String, Object> kind : server.store.seedList("settlements")) { // each pay type settles T+0 or T+1
					Map<String, Object> r = rate((String) t.get("id"), (String) t.get("name"), (String) t.get("fee_rate"), level);
					r.putAll(kind);
					list.add(r);
				}
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("list", list);
			return data;
		});
	}

	/**
	 * The fee of a pay type at a level: the base rate less 0.0005 a level above the first; the settlement kind (seed
	 * "settlements") adds its ctid, name and static fee.
	 */
	static Map<String, Object> rate(String ptid, String name, String base, int level) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("ptid", ptid);
		r.put("pt_name", name);
		r.put("fee_rate", new java.math.BigDecimal(base).subtract(new java.math.BigDecimal("0.0005").multiply(
				java.math.BigDecimal.valueOf(level - 1))).toPlainString());
		r.put("max", "30000");
		r.put("min", "10");
		return r;
	}

	private static String mobile(StubServer.Call c) {
		String mobile = c.need("mobile");
		if (!mobile.matches("1\\d{10}")) {
			throw new StubServer.Refused(30000, "手机号格式不正确");
		}
		return mobile;
	}

	private static int level(String lfid) {
		try {
			int id = Integer.parseInt(lfid);
			return id >= 1 && id < LEVELS.length ? id : 1;
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	private static Map<String, Object> profile(String id, String mobile, int level) {
		Map<String, Object> lv = new LinkedHashMap<>();
		lv.put("id", String.valueOf(level));
		lv.put("name", LEVELS[level]);
		lv.put("fee_upgrade", UPGRADE_FEES[level]);
		Map<String, Object> p = new LinkedHashMap<>();
		p.put("id", id);
		p.put("mobile", mobile);
		p.put("name", "");
		p.put("status", "2"); // 信息不全: a new merchant completes the profile first
		p.put("status_split", "1"); // the account in good standing (not frozen)
		p.put("status_shop", "0");
		p.put("card_no", "");
		p.put("bank", "");
		p.put("bank_name", "");
		p.put("bank_no", "");
		p.put("bank_address", "");
		p.put("headpic", "");
		p.put("outsidere", "0");
		p.put("outside_name", "");
		p.put("outsidere_rate", "0");
		p.put("level", lv);
		return p;
	}

	/** The profile of the user whose token the call carries. */
	public Map<String, Object> profileOf(StubServer.Call c) {
		String id = server.user(c);
		for (Map<String, Object> p : users.values()) {
			if (id.equals(p.get("id"))) {
				return p;
			}
		}
		throw new StubServer.Refused(20001, "登录已过期，请重新登录");
	}
}
