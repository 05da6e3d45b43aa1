// Stand-in for the card-payment gateway the embedded payment part (com.ralrifen.pay) talks to, which can't be had:
//   POST <paygateUrl>rc-server/org/standardInvoke  {sign, body, clientType, appCode, appVersion, bizCode}
//        WK_001 no-card (QR code) order, YK_001 order authorisation, YK_002 card / NFC payment
//   POST <uploadUrl> (= <server>/v2/upload)          {sign, body}: the cardholder's hand signature
//   GET  /wxpay/bizpayurl?pr=<payOrderId>              the payer's WeChat paying a no-card order's code
// A paid card/NFC/no-card order pays the app's cashier order of the same id (Store.payCustomer).
// Every reply is {"mate":{"code","msg"},"result":"..."}; "0000" is success. The protocol encoding (SecureRequest):
// body = Base64(zlib(raw JSON)); sign = Base64(RSA_pub(SHA-256(raw))); merchantMessage and the upload's sign are
// Base64(RSA_pub(...)) in 117-byte blocks; the YK_001 result is Base64(RSA_priv(JSON)) in 117-byte blocks, which the app
// opens with the gateway's public key. This stand-in holds the gateway's private key (RSA 1024, PKCS#8, test key only).
// Orders, keypads and uploaded signatures are kept in memory; every answer is computed from the request.
// The order validity (seconds) is the setting paygate.validity (default 120).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;

public class PayGateway {
	private static final String PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBAJVS4ovLcEANLv35RAD7/UcHRvNjbTs+7glu1DLMjTXj3zqnpBVVdYdW3YGbikCJZKFBiGbQRumyfbTlY7GwlxFw/NTbkD9d+GyQDfEQDA/sVstZLbOTFafKhayOcfsoSN1uLm19J3j8XzIa/CtzfSwHRCvLWzthew5hq+BeqDjhAgMBAAECgYB+8Kw4TSTKvqphK6M89vs0g6I0TCTSxceT60ynNq8gzeu6MENUA4dbG2RIxxI7lNEgKNatGIgAKUWmH4+lwcpZs/LhcXdd818wj4RuC8kU88rgvDrFDjMBs88pFDytPAPI1yq/BX2+XPaZk/awvw36dIDu2sBtWXKXazgYqiLCwQJBAMXAtbg/6IynZMyNdqhiZD3uaJJQ62cdzs4pWc8NVI3x14oD9sIhsc2QVLaheav8r6l8QvCbkxUZ451JhCb6YekCQQDBTnL+pGXSSj5tSCCZhbT6PU0IaqoR+DAmFWssNmn5PD6AalehcrBbOSmcZLVPNhO1epaXkG8yeAAHtRyZVYw5AkEAn/+wx7eljw/tBXe7treNBXK81w1zuUWryrA4Qsc1T3eJ/dgBMccTVg/eCroReK8E7atleclWMq90sxEFRIg26QJBAKQil3PuZWKkldM23i9dH6knKeSOpS+y3DdKEoEtBtiQtcVWBmhYuLQMmm9n96d1lFCQ8ZNqGXDyAZyJxOnRgMkCQQCEIHzOl8xT72Tthz4KDekZRXa8xaGHoto/ZmFgqGFFRN6bWhXHSEQxFWc2+5ODsmIucOPM/tHqV4EHc37M/kng";
	private static final Map<StubServer, PayGateway> GATEWAYS = new ConcurrentHashMap<>();

	/** One authorised card/NFC order (YK_001). */
	public static class Order {
		public final String sysOrderId, orgId, merchantId, merchantOrderId, merchantName;
		public final long amountCents;
		public final long expiresAt;
		/** digits[i] is the digit shown on the key with order i+1; tokens[i] its indexValue. */
		public final int[] digits = new int[10];
		public final String[] tokens = new String[10];
		public volatile boolean paid;
		public volatile String pin;

		Order(String sysOrderId, String orgId, String merchantId, String merchantOrderId, String merchantName,
				long amountCents, long expiresAt) {
			this.sysOrderId = sysOrderId;
			this.orgId = orgId;
			this.merchantId = merchantId;
			this.merchantOrderId = merchantOrderId;
			this.merchantName = merchantName;
			this.amountCents = amountCents;
			this.expiresAt = expiresAt;
		}

		/** The grid position (0-based) of the key that shows this digit. */
		public int positionOf(int digit) {
			for (int i = 0; i < digits.length; i++) {
				if (digits[i] == digit) {
					return i;
				}
			}
			return -1;
		}
	}

	/** A refusal: the envelope's code and message. */
	static class Refusal extends RuntimeException {
		final String code;

		Refusal(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	public final Map<String, Order> orders = new ConcurrentHashMap<>();
	/** No-card orders (WK_001): payOrderId → merchant order id and amount in cents. */
	public final Map<String, String[]> codeOrders = new ConcurrentHashMap<>();
	/** Uploaded signatures: path → PNG bytes. */
	public final Map<String, byte[]> signatures = new ConcurrentHashMap<>();
	private final List<String> orderSequence = Collections.synchronizedList(new ArrayList<>());
	private final AtomicInteger serial = new AtomicInteger();
	private final SecureRandom random = new SecureRandom();
	private final PrivateKey privateKey;
	private StubServer server;

	private PayGateway() throws Exception {
		privateKey = KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
	}

	static void install(StubServer s) {
		try {
			PayGateway g = new PayGateway();
			GATEWAYS.put(s, g);
			g.server = s;
			s.http().createContext("/rc-server/org/standardInvoke", g::invoke);
			s.http().createContext("/v2/upload", g::upload);
			s.http().createContext("/wxpay/bizpayurl", g::scanned);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static PayGateway of(StubServer s) {
		return GATEWAYS.get(s);
	}

	/** The most recently authorised order, or null. */
	public Order latestOrder() {
		synchronized (orderSequence) {
			return orderSequence.isEmpty() ? null : orders.get(orderSequence.get(orderSequence.size() - 1));
		}
	}

	// ---- transport ----

	private void invoke(HttpExchange ex) {
		reply(ex, () -> {
			JsonObject wrapper = JsonParser.parseString(new String(StubServer.body(ex), StandardCharsets.UTF_8))
					.getAsJsonObject();
			byte[] raw;
			try {
				raw = inflate(Base64.getDecoder().decode(str(wrapper, "body")));
			} catch (Exception e) {
				throw new Refusal("1001", "报文格式错误");
			}
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(raw);
			byte[] signed;
			try {
				signed = rsa(Cipher.DECRYPT_MODE, privateKey, Base64.getDecoder().decode(str(wrapper, "sign")), 128);
			} catch (Exception e) {
				signed = null;
			}
			if (signed == null || !Arrays.equals(digest, signed)) {
				throw new Refusal("1002", "验签失败");
			}
			JsonObject req = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
			String biz = str(wrapper, "bizCode");
			switch (biz) {
				case "WK_001":
					return codeOrder(ex, req);
				case "YK_001":
					return authorise(req);
				case "YK_002":
					return pay(req);
				default:
					throw new Refusal("1003", "不支持的业务:" + biz);
			}
		});
	}

	private void upload(HttpExchange ex) {
		reply(ex, () -> {
			JsonObject wrapper = JsonParser.parseString(new String(StubServer.body(ex), StandardCharsets.UTF_8))
					.getAsJsonObject();
			String content = str(wrapper, "body");
			byte[] opened;
			try {
				opened = rsa(Cipher.DECRYPT_MODE, privateKey, Base64.getDecoder().decode(str(wrapper, "sign")), 128);
			} catch (Exception e) {
				opened = null;
			}
			if (opened == null || !content.equals(new String(opened, StandardCharsets.UTF_8))) {
				throw new Refusal("1002", "验签失败");
			}
			JsonObject req = JsonParser.parseString(content).getAsJsonObject();
			String merchantId = need(req, "merchantId");
			need(req, "orgId");
			byte[] png = hexToBytes(need(req, "handSign"));
			if (png == null || png.length < 8 || (png[0] & 0xFF) != 0x89 || png[1] != 'P' || png[2] != 'N'
					|| png[3] != 'G') {
				throw new Refusal("3005", "签名图片无效");
			}
			String path = "/sign/" + merchantId + "/" + today("yyyyMMdd") + "/" + serial.incrementAndGet() + ".png";
			signatures.put(path, png);
			JsonObject result = new JsonObject();
			result.addProperty("path", path);
			return result.toString();
		});
	}

	private interface Work {
		String run() throws Exception;
	}

	private void reply(HttpExchange ex, Work work) {
		Map<String, Object> mate = new LinkedHashMap<>();
		Map<String, Object> envelope = new LinkedHashMap<>();
		try {
			String result = work.run();
			mate.put("code", "0000");
			mate.put("msg", "成功");
			envelope.put("mate", mate);
			envelope.put("result", result);
		} catch (Refusal r) {
			mate.put("code", r.code);
			mate.put("msg", r.getMessage());
			envelope.put("mate", mate);
		} catch (Exception e) {
			mate.put("code", "1001");
			mate.put("msg", "报文格式错误");
			envelope.put("mate", mate);
		}
		try {
			StubServer.sendJson(ex, envelope);
		} catch (Exception ignored) {
		}
	}

	// ---- business ----

	/** merchantMessage: Base64(RSA_pub({"amount" (cents),"params","orderId","latitude","longitude"})). */
	private JsonObject merchantMessage(JsonObject req) {
		try {
			byte[] plain = rsa(Cipher.DECRYPT_MODE, privateKey,
					Base64.getDecoder().decode(str(req, "merchantMessage").trim()), 128);
			JsonObject msg = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
			if (!str(msg, "amount").matches("[1-9][0-9]{0,9}") || str(msg, "orderId").isEmpty()) {
				throw new IllegalArgumentException();
			}
			return msg;
		} catch (Exception e) {
			throw new Refusal("2001", "商户报文无效");
		}
	}

	private String codeOrder(HttpExchange ex, JsonObject req) {
		need(req, "merchantCode");
		need(req, "orgCode");
		JsonObject msg = merchantMessage(req);
		String payOrderId = "WX" + today("yyyyMMddHHmmss") + String.format("%04d", serial.incrementAndGet());
		codeOrders.put(payOrderId, new String[] { str(msg, "orderId"), str(msg, "amount") });
		String host = ex.getRequestHeaders().getFirst("Host");
		JsonObject result = new JsonObject();
		result.addProperty("payOrderId", payOrderId);
		result.addProperty("orderId", str(msg, "orderId"));
		result.addProperty("amount", str(msg, "amount"));
		result.addProperty("codeImgUrl",
				"http://" + host + "/paygate/qrcode?text=weixin://wxpay/bizpayurl?pr=" + payOrderId);
		return result.toString();
	}

	/**
	 * The payer's WeChat opens the no-card order's code (weixin://wxpay/bizpayurl?pr=..., here on this server) and
	 * pays it: the merchant's order is paid.
	 */
	private void scanned(HttpExchange ex) throws java.io.IOException {
		StubServer.Call call = new StubServer.Call();
		StubServer.readParams(ex, call);
		String[] code = codeOrders.get(call.get("pr"));
		String page = code == null ? "订单不存在"
				: server.store.payCustomer(code[0], BigDecimal.valueOf(Long.parseLong(code[1]), 2)) ? "支付成功" : "订单无法支付";
		StubServer.send(ex, 200, "text/html; charset=utf-8",
				("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private String authorise(JsonObject req) throws Exception {
		String orgId = need(req, "orgId");
		String merchantId = need(req, "merchantId");
		need(req, "transNo");
		JsonObject msg = merchantMessage(req);
		long cents = Long.parseLong(str(msg, "amount"));
		int validity = Integer.getInteger("paygate.validity", 120);
		String sysOrderId = "SYS" + today("yyyyMMddHHmmss") + String.format("%04d", serial.incrementAndGet());
		Order order = new Order(sysOrderId, orgId, merchantId, str(msg, "orderId"), str(msg, "params"), cents,
				System.currentTimeMillis() + validity * 1000L);
		List<Integer> digits = new ArrayList<>();
		for (int d = 0; d < 10; d++) {
			digits.add(d);
		}
		Collections.shuffle(digits, random);
		List<String> used = new ArrayList<>();
		com.google.gson.JsonArray keys = new com.google.gson.JsonArray();
		for (int i = 0; i < 10; i++) {
			String token;
			do {
				token = String.format("%02d", random.nextInt(100));
			} while (used.contains(token));
			used.add(token);
			order.digits[i] = digits.get(i);
			order.tokens[i] = token;
			JsonObject key = new JsonObject();
			key.addProperty("imgBase64", Base64.getEncoder().encodeToString(
					deflate(toHex(digitPng(order.digits[i])).getBytes(StandardCharsets.US_ASCII))));
			key.addProperty("indexValue", token);
			key.addProperty("order", String.valueOf(i + 1));
			keys.add(key);
		}
		orders.put(sysOrderId, order);
		orderSequence.add(sysOrderId);
		JsonObject auth = new JsonObject();
		auth.add("keyboards", keys);
		auth.addProperty("nfcTerminalKey", toHex(MessageDigest.getInstance("SHA-256")
				.digest((sysOrderId + merchantId).getBytes(StandardCharsets.UTF_8))).substring(0, 32));
		auth.addProperty("orderValidityPeriod", String.valueOf(validity));
		auth.addProperty("amount", yuan(cents));
		auth.addProperty("sysOrderId", sysOrderId);
		auth.addProperty("merchantId", merchantId);
		auth.addProperty("orgId", orgId);
		auth.addProperty("orderId", order.merchantOrderId);
		byte[] sealed = rsa(Cipher.ENCRYPT_MODE, privateKey, auth.toString().getBytes(StandardCharsets.UTF_8), 117);
		return Base64.getEncoder().encodeToString(sealed);
	}

	private String pay(JsonObject req) throws Exception {
		Order order = orders.get(str(req, "sysOrderId"));
		if (order == null) {
			throw new Refusal("2002", "订单不存在");
		}
		if (order.paid) {
			throw new Refusal("3006", "订单已支付");
		}
		if (System.currentTimeMillis() > order.expiresAt) {
			throw new Refusal("2003", "订单已超时");
		}
		if (!order.orgId.equals(str(req, "orgId")) || !order.merchantId.equals(str(req, "merchantId"))) {
			throw new Refusal("2001", "商户信息不符");
		}
		long cents;
		try {
			cents = new BigDecimal(str(req, "amount")).movePointRight(2).longValueExact();
		} catch (Exception e) {
			cents = -1;
		}
		if (cents != order.amountCents) {
			throw new Refusal("3004", "交易金额与授权金额不符");
		}
		String path = str(req, "path");
		if (!signatures.containsKey(path) || !path.startsWith("/sign/" + order.merchantId + "/")) {
			throw new Refusal("3005", "签名未上传");
		}
		String track;
		try {
			track = str(JsonParser.parseString(str(req, "cardInfo")).getAsJsonObject(), "trackInfo");
		} catch (Exception e) {
			track = "";
		}
		int sep = track.indexOf('=') >= 0 ? track.indexOf('=') : track.indexOf('D');
		String pan = sep > 0 ? track.substring(0, sep) : "";
		if (!pan.matches("[0-9]{13,19}") || !luhn(pan)) {
			throw new Refusal("3001", "卡号无效");
		}
		String expiry = track.length() >= sep + 5 ? track.substring(sep + 1, sep + 5) : "";
		if (!expiry.matches("[0-9]{2}(0[1-9]|1[0-2])") || expiry.compareTo(today("yyMM")) < 0) {
			throw new Refusal("3002", "卡片已过期");
		}
		String password = str(req, "cardPassword");
		if ("1".equals(str(req, "passwordType"))) {
			String[] tokens = password.split("&", -1);
			StringBuilder pin = new StringBuilder();
			for (String token : tokens) {
				int at = Arrays.asList(order.tokens).indexOf(token);
				if (at < 0) {
					break;
				}
				pin.append(order.digits[at]);
			}
			if (tokens.length != 6 || pin.length() != 6) {
				throw new Refusal("3003", "密码错误");
			}
			order.pin = pin.toString();
		} else if (!"2".equals(str(req, "passwordType")) || password.isEmpty()) {
			throw new Refusal("3003", "密码错误");
		}
		order.paid = true;
		server.store.payCustomer(order.merchantOrderId, BigDecimal.valueOf(order.amountCents, 2));
		JsonObject slip = new JsonObject();
		slip.addProperty("amount", String.valueOf(order.amountCents));
		slip.addProperty("acquiringBand", "中国银联股份有限公司");
		slip.addProperty("bankCardAssociation", association(pan));
		slip.addProperty("cardNo", pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4));
		slip.addProperty("dateTime", today("yyyy/MM/dd HH:mm:ss"));
		slip.addProperty("expiry", expiry.substring(0, 2) + "/" + expiry.substring(2));
		slip.addProperty("issuingBank", issuer(pan));
		slip.addProperty("merchantId", order.merchantId);
		slip.addProperty("merchantName", order.merchantName);
		slip.addProperty("selectId", today("HHmmss") + String.format("%06d", serial.incrementAndGet()));
		slip.addProperty("terminalId", "T" + String.format("%07d", Math.abs(order.merchantId.hashCode()) % 10000000));
		slip.addProperty("transactionType", "1".equals(str(req, "payMethod")) ? "消费(刷卡)" : "消费(NFC)");
		JsonObject message = new JsonObject();
		message.addProperty("message", slip.toString());
		return URLEncoder.encode(message.toString(), StandardCharsets.UTF_8);
	}

	// ---- rules ----

	static String yuan(long cents) {
		return BigDecimal.valueOf(cents, 2).toPlainString();
	}

	static boolean luhn(String pan) {
		int sum = 0;
		for (int i = 0; i < pan.length(); i++) {
			int d = pan.charAt(pan.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
		}
		return sum % 10 == 0;
	}

	private static String association(String pan) {
		if (pan.startsWith("62")) {
			return "银联";
		} else if (pan.startsWith("4")) {
			return "VISA";
		} else if (pan.matches("5[1-5].*")) {
			return "MASTERCARD";
		}
		return "其他";
	}

	private static String issuer(String pan) {
		String[][] bins = { { "622202", "中国工商银行" }, { "622848", "中国农业银行" }, { "621700", "中国建设银行" },
				{ "621661", "中国银行" }, { "622588", "招商银行" } };
		for (String[] bin : bins) {
			if (pan.startsWith(bin[0])) {
				return bin[1];
			}
		}
		return "发卡行" + pan.substring(0, 6);
	}

	// ---- encoding ----

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static String need(JsonObject o, String key) {
		String v = str(o, key);
		if (v.isEmpty()) {
			throw new Refusal("1001", "缺少参数" + key);
		}
		return v;
	}

	private static String today(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	private static byte[] rsa(int mode, Key key, byte[] data, int block) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += block) {
			out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
		}
		return out.toByteArray();
	}

	private static byte[] inflate(byte[] data) throws Exception {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while (!inflater.finished()) {
			int n = inflater.inflate(buf);
			if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
				throw new IllegalArgumentException("truncated zlib data");
			}
			out.write(buf, 0, n);
		}
		inflater.end();
		return out.toByteArray();
	}

	private static byte[] deflate(byte[] data) {
		Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
		deflater.setInput(data);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while (!deflater.finished()) {
			out.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		return out.toByteArray();
	}

	static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}

	private static byte[] hexToBytes(String hex) {
		if (hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]*")) {
			return null;
		}
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}

	/** 5x7 dot font for the keypad digits. */
	private static final String[] FONT = { "01110100011001110101110011000101110", "00100011000010000100001000010001110",
			"01110100010000100010001000100011111", "11111000100010000010000011000101110",
			"00010001100101010010111110001000010", "11111100001111000001000011000101110",
			"00110010001000011110100011000101110", "11111000010001000100010000100001000",
			"01110100011000101110100011000101110", "01110100011000101111000010001001100" };

	/** A key image: the digit drawn 3x in dark grey on white, as an 8-bit greyscale PNG (21x27). */
	static byte[] digitPng(int digit) throws Exception {
		int scale = 3, w = 7 * scale, h = 9 * scale;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				int fx = x / scale - 1, fy = y / scale - 1;
				boolean on = fx >= 0 && fx < 5 && fy >= 0 && fy < 7 && FONT[digit].charAt(fy * 5 + fx) == '1';
				raw.write(on ? 0x33 : 0xFF);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		ihdr.write(new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 0, 0, 0, 0 });
		chunk(png, "IHDR", ihdr.toByteArray());
		chunk(png, "IDAT", deflate(raw.toByteArray()));
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws Exception {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		png.write(new byte[] { (byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8),
				(byte) data.length });
		png.write(t);
		png.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		png.write(new byte[] { (byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c });
	}
}
