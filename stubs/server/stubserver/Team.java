// Stand-in back end, the merchant's team and personal settings: sub-merchants created by me (user&a=addchild), my
// branch (childUser, childAccount, ownV2, myarea) and my customers (myConsumer&a=lists) computed from the team tree
// in Store and the orders in Store; my delivery addresses (index&a=address/addr_edit/addr_del); the agreement texts
// (setting&a=getContent, seed "contents") and feedback (msg&a=opinionAdd).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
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
