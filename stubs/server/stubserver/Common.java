// Stand-in back end, calls that several jobs share: file upload and the files served back, placeholder pictures
// for seeded data, the pay types, and a customer's QR payment of an order (the pay URL that the QR code shows,
// which pays the order when the payer opens it, and the poll that tells the app).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class Common {
	private final StubServer server;
	private final byte[] placeholder;

	Common(StubServer server) throws IOException {
		this.server = server;
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				img.setRGB(x, y, 0x9E9E9E);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		placeholder = png.toByteArray();

		server.api("file", "upload", c -> {
			server.user(c);
			byte[] file = c.files.get("file");
			if (file == null || file.length == 0) {
				throw new StubServer.Refused(40001, "请选择文件");
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("url", server.store.upload(file, "jpg"));
			return data;
		});
		StubServer.Handler headpic = c -> {
			Map<String, Object> profile = server.accounts.profileOf(c);
			profile.put("headpic", c.need("headpic"));
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("headpic", profile.get("headpic"));
			return data;
		};
		server.api("user", "profile_img", headpic);
		server.api("user", "headpic", headpic);
		server.api("msg", "adList", c -> {
			Map<String, Object> data = new LinkedHashMap<>();
			java.util.List<Map<String, Object>> list = new java.util.ArrayList<>();
			for (Map<String, Object> ad : server.store.seedList("ads")) {
				if (c.get("adType").equals(ad.get("adType"))) {
					ad.put("image", server.store.image("ad" + ad.get("id")));
					ad.put("url", server.url() + ad.get("url"));
					list.add(ad);
				}
			}
			data.put("list", list);
			return data;
		});
		server.api("paySetting", "pay", c -> {
			server.user(c);
			Map<String, Object> data = new LinkedHashMap<>();
			List<Map<String, Object>> types = server.store.seedList("payTypes");
			types.sort(Comparator.comparing(t -> !"4".equals(t.get("id")))); // the one-code type (4) first: the upgrade's pay screen hides it there
			data.put("list", types);
			return data;
		});
		StubServer.Handler payUrl = c -> {
			Map<String, Object> order = mine(c);
			return server.url() + "pay?sn=" + order.get("sn");
		};
		server.api("codePay", "payType", payUrl);
		server.api("oneCodePay", "request_url", payUrl);
		server.api("scanCodePay", "request_url", payUrl);
		server.api("codePay", "query_result", c -> {
			Map<String, Object> order = mine(c);
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("payStatus", "1".equals(order.get("status")) ? "1" : "0");
			// amounts in fen (cents): the result screen puts the point before the last two digits
			String fen = new java.math.BigDecimal(String.valueOf(order.get("money"))).movePointRight(2).setScale(0).toPlainString();
			data.put("payAmount", fen);
			data.put("orderAmount", fen);
			data.put("discountAmount", "0");
			data.put("tradeSnOri", order.get("sn"));
			data.put("payError", "");
			data.put("payTime", order.get("paytime") == null ? "" : order.get("paytime"));
			return data;
		});
		server.http().createContext("/files/", ex -> {
			byte[] f = server.store.files.get(ex.getRequestURI().getPath().substring("/files/".length()));
			if (f == null) {
				StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				StubServer.send(ex, 200, "image/jpeg", f);
			}
		});
		server.http().createContext("/img/", ex -> StubServer.send(ex, 200, "image/png", placeholder));
		server.http().createContext("/pay", this::payerOpens);
	}

	/** The order that the call's order_sn names, if it is the calling merchant's. */
	private Map<String, Object> mine(StubServer.Call c) {
		String usid = server.user(c);
		Map<String, Object> order = server.store.order(c.need("order_sn"));
		if (!usid.equals(order.get("usid"))) {
			throw new StubServer.Refused(40004, "订单不存在");
		}
		return order;
	}

	/**
	 * The payer's phone opens the pay URL of the QR code: a customer's order is paid. The merchant's own purchases
	 * of the app's service (upgrade, deposit) are not paid here.
	 */
	private void payerOpens(HttpExchange ex) throws IOException {
		StubServer.Call call = new StubServer.Call();
		StubServer.readParams(ex, call);
		Map<String, Object> order = server.store.orders.get(call.get("sn"));
		String page;
		if (order == null) {
			page = "订单不存在";
		} else if ("3".equals(order.get("order_type")) || "4".equals(order.get("order_type"))) {
			page = "该订单不支持扫码支付";
		} else {
			server.store.pay(order);
			page = "支付成功 " + order.get("money");
		}
		StubServer.send(ex, 200, "text/html; charset=utf-8",
				("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}
}
