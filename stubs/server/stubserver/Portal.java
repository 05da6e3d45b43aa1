// Stand-in back end, the account's way back in and the app's front pages: the password reset (its SMS code and the
// reset), the home feed (index&a=index), the launch ad (index&a=login_img), the app's version check
// (version&a=upgrade), the message centre (msg&a=pushList, msg&a=pullJpushMsg), and the HTML pages the app's web
// views load: wap.php/web/content/id/N (agreements), help/index.htm, and the web/... pages that seed data and other
// modules hand out (ads, activities, loans, goods). Seed keys: home, launchAd, appVersion, messages, pages.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public class Portal {
	private final StubServer server;

	Portal(StubServer server) {
		this.server = server;
		Accounts accounts = server.accounts;
		server.api("user", "resetpwdsms", c -> {
			String mobile = c.need("mobile");
			if (!accounts.users.containsKey(mobile)) {
				throw new StubServer.Refused(30003, "该手机号未注册");
			}
			accounts.codes.put(mobile, String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
			return "验证码已发送";
		});
		server.api("user", "resetpwd", c -> {
			String mobile = c.need("mobile");
			String code = accounts.codes.get(mobile);
			if (code == null || !code.equals(c.get("code"))) {
				throw new StubServer.Refused(30002, "验证码错误");
			}
			String password = c.need("password");
			accounts.codes.remove(mobile);
			accounts.passwords.put(mobile, password);
			return "密码已重置";
		});
		server.api("index", "index", c -> {
			server.user(c);
			return home();
		});
		server.api("index", "login_img", c -> {
			server.user(c);
			JsonObject ad = server.store.seed.getAsJsonObject("launchAd");
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("title", ad.get("title").getAsString());
			data.put("img", server.store.image("launch"));
			data.put("second", ad.get("second").getAsString());
			String wap = ad.get("wap").getAsString();
			data.put("wap", wap.isEmpty() ? "" : server.url() + wap);
			return data;
		});
		server.api("version", "upgrade", c -> {
			int mine = Integer.parseInt(c.need("version_code"));
			JsonObject v = server.store.seed.getAsJsonObject("appVersion");
			int latest = v.get("version_code").getAsInt();
			Map<String, Object> data = new LinkedHashMap<>();
			// "0" current, "1" a newer version is offered, "2" the app is older than the oldest one still served
			data.put("is_update", mine >= latest ? "0" : mine < v.get("min_version_code").getAsInt() ? "2" : "1");
			data.put("version_desc", mine >= latest ? "" : v.get("version_desc").getAsString());
			data.put("down_url", mine >= latest ? "" : server.url() + v.get("down_url").getAsString());
			return data;
		});
		server.api("msg", "pushList", c -> {
			server.user(c);
			List<Map<String, Object>> list = server.store.seedList("messages");
			list.sort((a, b) -> String.valueOf(b.get("addtime")).compareTo(String.valueOf(a.get("addtime"))));
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("list", list);
			return data;
		});
		server.api("msg", "pullJpushMsg", c -> {
			server.user(c);
			Map<String, Object> m = message(c.need("id"));
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("title", m.get("title"));
			data.put("content", m.get("content"));
			return data;
		});
		server.http().createContext("/wap.php/web/", this::page);
		server.http().createContext("/help/", this::page);
		server.http().createContext("/web/", this::page);
	}

	/** The seeded message with this id, or a refusal. */
	private Map<String, Object> message(String id) {
		for (Map<String, Object> m : server.store.seedList("messages")) {
			if (id.equals(m.get("id"))) {
				return m;
			}
		}
		throw new StubServer.Refused(40004, "消息不存在");
	}

	/** The home feed: tiles in their order, the sections that have entries shown, every link on this server. */
	private Map<String, Object> home() {
		JsonObject home = server.store.seed.getAsJsonObject("home");
		List<Map<String, Object>> top = list(home, "top");
		top.sort((a, b) -> Integer.parseInt((String) a.get("sort")) - Integer.parseInt((String) b.get("sort")));
		for (Map<String, Object> t : top) {
			t.put("icon", server.store.image("top_" + t.get("mark")));
		}
		List<Map<String, Object>> rebate = goods(list(home, "rebateGoods"));
		List<Map<String, Object>> guess = goods(list(home, "guessGoods"));
		List<Map<String, Object>> activities = list(home, "activities");
		for (Map<String, Object> a : activities) {
			a.put("img", server.store.image("activity" + a.get("id")));
			a.put("url", server.url() + "web/activity?id=" + a.get("id"));
		}
		List<Map<String, Object>> recommend = list(home, "recommend");
		for (Map<String, Object> r : recommend) {
			r.put("thumb", server.store.image("brand" + r.get("id")));
			r.put("url", server.store.image("banner" + r.get("id")));
		}
		List<Map<String, Object>> recommendGoods = list(home, "recommendGoods");
		for (Map<String, Object> g : recommendGoods) {
			g.put("thumb", server.store.image("goods" + g.get("id")));
			g.put("wap_new", server.url() + "web/goods/" + g.get("id"));
		}
		List<Map<String, Object>> financial = list(home, "financial");
		for (Map<String, Object> f : financial) {
			f.put("icon", server.store.image("fin_" + f.get("mark")));
			f.put("url", f.containsKey("page") ? server.url() + f.remove("page") : "");
		}
		Map<String, Object> show = new LinkedHashMap<>();
		show.put("showActivity", activities.isEmpty() ? "0" : "1");
		show.put("showGuess", guess.isEmpty() ? "0" : "1");
		show.put("showRebate", rebate.isEmpty() ? "0" : "1");
		show.put("showRecommend", recommend.isEmpty() ? "0" : "1");
		Map<String, Object> share = new LinkedHashMap<>();
		share.put("title", home.get("shareTitle").getAsString());
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("show", show);
		data.put("top", top);
		data.put("goods_list", rebate);
		data.put("live_list", guess);
		data.put("app_inde", activities);
		data.put("recommend", recommend);
		data.put("recommend_goods", recommendGoods);
		data.put("financial", financial);
		data.put("share", share);
		return data;
	}

	private List<Map<String, Object>> list(JsonObject o, String key) {
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> l = StubServer.GSON.fromJson(o.getAsJsonArray(key), List.class);
		return l == null ? new ArrayList<>() : l;
	}

	/** Seeded goods in the G shape: picture and page on this server. */
	private List<Map<String, Object>> goods(List<Map<String, Object>> items) {
		for (Map<String, Object> g : items) {
			g.put("thumb", server.store.image("goods" + g.get("id")));
			g.put("img", g.get("thumb"));
			g.put("wap", server.url() + "web/goods/" + g.get("id"));
			g.put("wap_new", g.get("wap"));
			g.putIfAbsent("rcid", "");
			g.putIfAbsent("rcimg", "");
			g.putIfAbsent("rmid", "");
		}
		return items;
	}

	/**
	 * An HTML page: the seed's page for the path (wap.php/web/content/id/2, help/index.htm, web/ad ...; web/... pages
	 * by their first part, so web/goods/501 is the "web/goods" page, else "web/*"), its {name} marks filled from the
	 * query, the path's last part ({id}), the agreement text of that id ({content}), the user named by ubid
	 * ({headpic}), the goods item ({goods}) or supplier ({provider}) named by the path.
	 */
	private void page(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		Map<String, String> query = new LinkedHashMap<>();
		StubServer.decodeForm(ex.getRequestURI().getRawQuery(), query);
		String[] parts = path.split("/");
		JsonObject pages = server.store.seed.getAsJsonObject("pages");
		JsonElement page = pages.get(path);
		if (page == null && path.startsWith("web/") && parts.length > 1) {
			page = pages.has("web/" + parts[1]) ? pages.get("web/" + parts[1]) : pages.get("web/*");
		}
		if (page == null) {
			StubServer.send(ex, 404, "text/html; charset=utf-8",
					"<html><body>页面不存在</body></html>".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String id = query.getOrDefault("id", parts.length > 2 ? parts[parts.length - 1] : "");
		String body = page.getAsJsonObject().get("body").getAsString().replace("{id}", id)
				.replace("{content}", content(id)).replace("{goods}", goodsText(id))
				.replace("{provider}", provider(id)).replace("{headpic}", headpic(query.get("ubid")));
		for (Map.Entry<String, String> q : query.entrySet()) {
			body = body.replace("{" + q.getKey() + "}", q.getValue());
		}
		String title = page.getAsJsonObject().get("title").getAsString();
		String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1>" + body + "</body></html>";
		StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** The text under this key of the seed's "contents" (the agreements that setting&a=getContent gives too). */
	private String content(String skey) {
		for (Map<String, Object> c : server.store.seedList("contents")) {
			if (skey.equals(c.get("skey"))) {
				return String.valueOf(c.get("svalue"));
			}
		}
		return "";
	}

	/** The name and price of the goods item with this id: a merchant's store item, a seeded home, supplier or mall item. */
	private String goodsText(String id) {
		List<Map<String, Object>> all = new ArrayList<>();
		for (List<Map<String, Object>> l : server.store.goods.values()) {
			synchronized (l) {
				all.addAll(l);
			}
		}
		JsonObject home = server.store.seed.getAsJsonObject("home");
		all.addAll(list(home, "rebateGoods"));
		all.addAll(list(home, "guessGoods"));
		all.addAll(list(home, "recommendGoods"));
		all.addAll(server.store.seedList("providerGoods"));
		all.addAll(server.store.seedList("mallGoods"));
		for (Map<String, Object> g : all) {
			if (id.equals(String.valueOf(g.get("id")))) {
				return g.get("name") + (g.get("price") == null ? "" : " ￥" + g.get("price"));
			}
		}
		return "商品已下架";
	}

	/** The name and address of the supplier with this id (seed "providers"). */
	private String provider(String id) {
		for (Map<String, Object> p : server.store.seedList("providers")) {
			if (id.equals(String.valueOf(p.get("id")))) {
				return p.get("shop_name") + " " + p.get("comp_add");
			}
		}
		return "";
	}

	/** The head picture of the user with this id (an image on this server), or the placeholder. */
	private String headpic(String usid) {
		for (Map<String, Object> p : server.accounts.users.values()) {
			if (p.get("id").equals(usid) && !"".equals(p.get("headpic"))) {
				return String.valueOf(p.get("headpic"));
			}
		}
		return server.store.image("head");
	}
}
