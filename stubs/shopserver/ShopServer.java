/*
 * Stand-in for the shop's server, which can't be had. It serves every address the app calls
 * (/XPRO/appuser/*.do, the product pictures under /XPRO/TP/, the forum under /HouYiSheng and
 * /VXiamiSys, and /address/address.txt) from an in-memory store with a small seed, computing each
 * reply from the store and the request. JDK only; run it with
 * `java stubs/shopserver/ShopServer.java PORT`, or start it in-process with ShopServer.start(port).
 * Replies carry "result" ("00" done, "01" refused) and "msg"; every value is sent as a JSON string.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class ShopServer {
	public static final String SEED_USER_ID = "10001";
	public static final String SEED_USERNAME = "13800000001";
	public static final String SEED_PASSWORD = "123456";
	/** A second account with no orders, cart, addresses or points (password SEED_PASSWORD). */
	public static final String EMPTY_USER_ID = "10002";
	public static final String EMPTY_USERNAME = "13800000002";
	/** Products, orders and comments per page. */
	public static final int PAGE_SIZE = 5;

	static final String[] CAMPUSES = { "吉林大学前卫南区", "吉林大学前卫北区", "吉林大学南岭校区", "吉林大学新民校区",
			"吉林大学朝阳校区", "吉林大学南湖校区", "吉林大学和平校区", "吉林大学西南校区", "吉林大学东荣校区", "吉林大学南校区",
			"吉林大学北校区" };

	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, byte[]> pngs = new HashMap<>();
	// The store. Each record holds exactly the keys the app reads, plus a few internal ones.
	private List<Map<String, String>> schools, ads, products, users, cart, addrs, orders, comments, posts;
	private Map<String, List<Map<String, String>>> orderItems;
	private Map<String, String> prices;
	private int seq;

	private ShopServer(HttpServer http) {
		this.http = http;
		this.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "shop-server");
			t.setDaemon(true);
			return t;
		});
		reset();
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	public static ShopServer start(int port) {
		try {
			return new ShopServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		System.out.println(start(Integer.parseInt(args[0])).url());
		Thread.currentThread().join();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public synchronized void reset() {
		seq = 100;
		schools = new ArrayList<>();
		for (int i = 0; i < CAMPUSES.length; i++)
			schools.add(rec("NAME", CAMPUSES[i], "ZD_ID", i == 0 ? "95c11ee8e2f544c78432184ec8da2dea"
					: UUID.nameUUIDFromBytes(CAMPUSES[i].getBytes(StandardCharsets.UTF_8)).toString().replace("-", "")));
		ads = new ArrayList<>();
		String[][] ad = { { "新鲜水果天天到", "当季水果每天清晨到店，下单后半小时送到宿舍楼下。" },
				{ "满50减5", "单笔订单满50元立减5元，20元起送。" }, { "积分换好礼", "每消费一元积一分，积分商城好礼等你来换。" } };
		for (int i = 0; i < ad.length; i++)
			ads.add(rec("NAME", "校园果园", "MASTER_ID", "m" + (i + 1), "CREATETIME", "2024-05-0" + (i + 1) + " 09:00:00",
					"PATH", "ad" + (i + 1) + ".png", "PICTURES_ID", "ad" + (i + 1), "BZ", ad[i][1], "TITLE", ad[i][0]));
		prices = rec("MJMONEYJS", "50.00", "MJMONEY", "5.00", "STATUE", "1", "QSMONEY", "20.00");
		products = new ArrayList<>();
		// type, name, price, unit, stock, points
		String[][] p = { { "4", "苹果", "6.00", "斤", "80", "0" }, { "4", "香蕉", "4.50", "斤", "60", "0" },
				{ "4", "橙子", "5.00", "斤", "70", "0" }, { "4", "雪梨", "5.50", "斤", "50", "0" },
				{ "4", "葡萄", "12.00", "斤", "40", "0" }, { "4", "西瓜", "15.00", "个", "20", "0" },
				{ "4", "草莓", "25.00", "盒", "30", "0" }, { "2", "鲜榨橙汁", "8.00", "杯", "99", "0" },
				{ "2", "西瓜汁", "10.00", "杯", "99", "0" }, { "3", "鲜牛奶", "3.50", "瓶", "99", "0" },
				{ "3", "原味酸奶", "6.00", "杯", "99", "0" }, { "3", "酸奶礼盒", "12.00", "盒", "30", "0" },
				{ "5", "车厘子", "19.90", "盒", "5", "0" }, { "5", "芒果", "9.90", "斤", "10", "0" },
				{ "6", "精品果篮", "35.00", "个", "15", "0" }, { "6", "水果礼盒", "58.00", "盒", "10", "0" },
				{ "7", "保温杯", "0.00", "个", "20", "100" }, { "7", "雨伞", "0.00", "把", "20", "200" },
				{ "7", "台灯", "0.00", "个", "10", "500" } };
		for (int i = 0; i < p.length; i++)
			products.add(rec("PRODUCTMANAGER_ID", String.valueOf(i + 1), "PRODUCTNAME", p[i][1], "PRODUCTCOUNT", p[i][4],
					"PRICE", p[i][2], "JIFEN", p[i][5], "PRODUCTTYPE", p[i][0], "IMAGE", "p" + (i + 1) + ".png",
					"JIESAO", p[i][1] + (p[i][0].equals("7") ? "，" + p[i][5] + "积分兑换。" : "，新鲜直供，" + p[i][2] + "元/" + p[i][3] + "。"),
					"DANWEI", p[i][3]));
		users = new ArrayList<>(List.of(
				rec("USER_ID", SEED_USER_ID, "USERNAME", SEED_USERNAME, "PASSWORD", SEED_PASSWORD, "NAME", "小明",
						"BZ", "300", "RIGHTS", "u1.png"),
				rec("USER_ID", EMPTY_USER_ID, "USERNAME", EMPTY_USERNAME, "PASSWORD", SEED_PASSWORD, "NAME", "小红",
						"BZ", "0", "RIGHTS", "u2.png")));
		cart = new ArrayList<>();
		addrs = new ArrayList<>();
		comments = new ArrayList<>();
		orders = new ArrayList<>();
		orderItems = new HashMap<>();
		orders.add(rec("ORDERS_ID", "1", "ORDERNO", "XP202405011", "DATES", "2024-05-01 10:00:00", "PRICES", "61.00",
				"YHPRICES", "56.00", "ORDERSTATUE", "1", "ISCOMMENT", "1", "IMAGE", "p5.png", "USER_ID", SEED_USER_ID,
				"ADDRESS", "吉林大学前卫南区 3舍101"));
		orderItems.put("1", new ArrayList<>(List.of(item(product("5"), 3), item(product("7"), 1))));
		posts = new ArrayList<>();
		String[][] f = { { "拼单买西瓜", "今晚有人一起拼一个西瓜吗？前卫南区3舍。" }, { "草莓很甜", "昨天买的草莓很新鲜，推荐。" },
				{ "求推荐果汁", "哪款果汁最好喝？" } };
		for (int i = 0; i < f.length; i++)
			posts.add(rec("pm_id", String.valueOf(i + 1), "pm_title", f[i][0], "pm_msg", f[i][1], "pm_pic_name_top",
					"post" + (i + 1) + ".png", "pmr_type", "2", "ch_id", "1", "authorid", SEED_USER_ID));
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> q = params(ex);
			if (path.startsWith("/XPRO/TP/")) {
				byte[] png = picture(path.substring("/XPRO/TP/".length()));
				if (png == null) send(ex, 404, "text/plain", new byte[0]);
				else send(ex, 200, "image/png", png);
			} else if (path.equals("/address/address.txt")) {
				send(ex, 200, "text/plain;charset=GB2312", String.join(",", CAMPUSES).getBytes(Charset.forName("GB2312")));
			} else {
				Map<String, Object> reply;
				synchronized (this) {
					reply = route(path, q);
				}
				if (reply == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
					return;
				}
				int status = "0".equals(reply.get("code")) ? 400 : 200; // a refused post fails the upload
				if (path.endsWith("/setPrice.do") || path.endsWith("/login.do"))
					ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
				send(ex, status, "application/json;charset=UTF-8", json(reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private Map<String, Object> route(String path, Map<String, String> q) {
		switch (path) {
		case "/HouYiSheng/postMessage/GetPostMessage.json": return postList(q);
		case "/VXiamiSys/servlet/UploadServlet2": return newPost(q);
		}
		if (!path.startsWith("/XPRO/appuser/")) return null;
		switch (path.substring("/XPRO/appuser/".length())) {
		case "area.do": return put(ok("成功"), "Data", schools);
		case "adList.do": return put(ok("成功"), "Data", ads);
		case "adDetail.do": {
			Map<String, String> ad = find(ads, "PICTURES_ID", q.get("PICTURES_ID"));
			return ad == null ? no("没有该轮播信息") : put(ok("成功"), "Data", ad);
		}
		case "setPrice.do": { Map<String, Object> r = ok("成功"); r.putAll(prices); return r; }
		case "product.do": return productPage(q);
		case "goods.do": return addToCart(q);
		case "goodsList.do": return cartList(q);
		case "deleteGoods.do": return cart.remove(find(cart, "GOODS_ID", q.get("GOODS_ID"))) ? ok("删除成功") : no("没有该商品");
		case "AddrList.do": return addrList(q);
		case "addAddr.do": return saveAddr(false, q);
		case "editAddr.do": return saveAddr(true, q);
		case "deleteAddr.do": return addrs.remove(find(addrs, "ADDRMANAGER_ID", q.get("ADDRMANAGER_ID"))) ? ok("删除成功") : no("没有该地址");
		case "addOrders.do": return addOrder(q);
		case "orderList.do": return orderList(q);
		case "orderDetail.do": return orderDetail(q);
		case "cancelorder.do": return cancelOrder(q);
		case "comment.do": return comment(q);
		case "commentListPro.do": return commentList(q);
		case "jidendhpro.do": return exchange(q);
		case "editName.do": {
			Map<String, String> u = find(users, "USER_ID", q.get("USER_ID"));
			if (u == null) return no("用户不存在");
			if (blank(q.get("NAME"))) return no("昵称不能为空");
			u.put("NAME", q.get("NAME").trim());
			return ok("修改成功");
		}
		case "login.do": {
			Map<String, String> u = find(users, "USERNAME", q.get("USERNAME"));
			if (u == null || !u.get("PASSWORD").equals(q.get("PASSWORD"))) return no("用户名或密码错误");
			return put(ok("登录成功"), "Data", rec("USERNAME", u.get("USERNAME"), "NAME", u.get("NAME"), "SFID",
					u.get("RIGHTS"), "BZ", u.get("BZ"), "USER_ID", u.get("USER_ID")));
		}
		default: return null;
		}
	}

	// ---------------------------------------------------------------- products and cart

	private Map<String, Object> productPage(Map<String, String> q) {
		List<Map<String, String>> all = where(products, "PRODUCTTYPE", q.get("PRODUCTTYPE"));
		Map<String, Object> r = all.isEmpty() ? no("没有该类商品") : ok("成功");
		return page(r, all, num(q.get("pageNo"), 1));
	}

	private Map<String, Object> addToCart(Map<String, String> q) {
		Map<String, String> pr = product(q.get("PRODUCTMANAGER_ID"));
		int n = num(q.get("COUNTS"), 0);
		if (find(users, "USER_ID", q.get("USER_ID")) == null) return no("请先登录");
		if (pr == null) return no("没有该商品");
		if (pr.get("PRODUCTTYPE").equals("7")) return no("积分商品请用积分兑换");
		if (n < 1) return no("购买数量不能低于1件");
		addLine(q.get("USER_ID"), pr, n);
		return ok("添加成功");
	}

	private void addLine(String uid, Map<String, String> pr, int n) {
		for (Map<String, String> l : cart)
			if (l.get("USER_ID").equals(uid) && l.get("PRODUCTMANAGER_ID").equals(pr.get("PRODUCTMANAGER_ID"))) {
				l.put("COUNTS", String.valueOf(num(l.get("COUNTS"), 0) + n));
				return;
			}
		cart.add(rec("GOODS_ID", id(), "USER_ID", uid, "PRODUCTMANAGER_ID", pr.get("PRODUCTMANAGER_ID"),
				"COUNTS", String.valueOf(n)));
	}

	/** A cart line as the app reads it: the line's own keys plus its product's. */
	private Map<String, String> lineView(Map<String, String> l) {
		Map<String, String> pr = product(l.get("PRODUCTMANAGER_ID")), v = new LinkedHashMap<>(l);
		for (String k : new String[] { "PRODUCTNAME", "PRICE", "IMAGE", "DANWEI", "PRODUCTTYPE" }) v.put(k, pr.get(k));
		v.put("ISQIANGGOU", pr.get("PRODUCTTYPE").equals("5") ? "1" : "0");
		v.put("ISJIFEN", pr.get("PRODUCTTYPE").equals("7") ? "1" : "0");
		return v;
	}

	private Map<String, Object> cartList(Map<String, String> q) {
		List<Map<String, String>> lines = where(cart, "USER_ID", q.get("USER_ID")).stream().map(this::lineView)
				.filter(v -> blank(q.get("GOODS_TYPE")) || v.get("PRODUCTTYPE").equals(q.get("GOODS_TYPE")))
				.collect(Collectors.toList());
		return put(lines.isEmpty() ? no("购物车为空") : ok("成功"), "Data", lines);
	}

	private Map<String, Object> exchange(Map<String, String> q) {
		Map<String, String> u = find(users, "USER_ID", q.get("USER_ID")), pr = product(q.get("PRODUCTMANAGER_ID"));
		if (u == null) return no("请先登录");
		if (pr == null || !pr.get("PRODUCTTYPE").equals("7")) return no("没有该积分商品");
		int have = num(u.get("BZ"), 0), cost = num(pr.get("JIFEN"), 0);
		if (have < cost) return no("积分不足");
		u.put("BZ", String.valueOf(have - cost));
		addLine(u.get("USER_ID"), pr, 1);
		return ok("兑换成功");
	}

	// ---------------------------------------------------------------- addresses

	private Map<String, Object> addrList(Map<String, String> q) {
		List<Map<String, String>> mine = where(addrs, "USER_ID", q.get("USER_ID"));
		return put(mine.isEmpty() ? no("暂无地址") : ok("成功"), "Data", mine);
	}

	/** Adds or edits an address; IFMOREN "0" makes it the user's only default. */
	private Map<String, Object> saveAddr(boolean edit, Map<String, String> q) {
		String uid = q.get(edit ? "USERID" : "USER_ID");
		Map<String, String> a = edit ? find(addrs, "ADDRMANAGER_ID", q.get("ADDRMANAGER_ID")) : null;
		if (find(users, "USER_ID", uid) == null) return no("请先登录");
		if (edit && (a == null || !a.get("USER_ID").equals(uid))) return no("没有该地址");
		for (String k : new String[] { "RESPEOPLE", "PHONE", "EARE", "ADDRESS" })
			if (blank(q.get(k))) return no("地址信息不完整");
		if (a == null) addrs.add(a = rec("ADDRMANAGER_ID", id(), "USER_ID", uid));
		String def = "0".equals(q.get("IFMOREN")) ? "0" : "1";
		if (def.equals("0"))
			for (Map<String, String> o : where(addrs, "USER_ID", uid)) o.put("IFMOREN", "1");
		for (String k : new String[] { "RESPEOPLE", "PHONE", "EARE", "ADDRESS" }) a.put(k, q.get(k).trim());
		a.put("IFMOREN", def);
		return put(ok("保存成功"), "ADDRMANAGER_ID", a.get("ADDRMANAGER_ID"));
	}

	// ---------------------------------------------------------------- orders

	private Map<String, Object> addOrder(Map<String, String> q) {
		String uid = q.get("USER_ID");
		if (find(users, "USER_ID", uid) == null) return no("请先登录");
		if (blank(q.get("GOODS_ID"))) return no("请选择商品");
		String[] ids = q.get("GOODS_ID").split(","), counts = q.getOrDefault("COUNTS", "").split(",");
		if (ids.length != counts.length) return no("商品数量不对");
		Map<String, String> addr = find(addrs, "ADDRMANAGER_ID", q.get("ADDRMANAGER_ID"));
		if (addr == null || !addr.get("USER_ID").equals(uid)) return no("请选择收货地址");
		List<Map<String, String>> lines = new ArrayList<>(), items = new ArrayList<>();
		BigDecimal total = BigDecimal.ZERO;
		for (int i = 0; i < ids.length; i++) {
			Map<String, String> l = find(cart, "GOODS_ID", ids[i].trim());
			int n = num(counts[i].trim(), 0);
			if (l == null || !l.get("USER_ID").equals(uid) || lines.contains(l)) return no("购物车里没有该商品");
			if (n < 1) return no("购买数量不能低于1件");
			lines.add(l);
			items.add(item(product(l.get("PRODUCTMANAGER_ID")), n));
			total = total.add(new BigDecimal(items.get(i).get("PRICE")).multiply(BigDecimal.valueOf(n)));
		}
		if (total.compareTo(new BigDecimal(prices.get("QSMONEY"))) < 0)
			return no("总价小于" + prices.get("QSMONEY") + "元不能配送");
		BigDecimal pay = total;
		if (prices.get("STATUE").equals("1") && total.compareTo(new BigDecimal(prices.get("MJMONEYJS"))) >= 0)
			pay = total.subtract(new BigDecimal(prices.get("MJMONEY")));
		cart.removeAll(lines);
		String oid = id(), now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		Map<String, String> o = rec("ORDERS_ID", oid, "ORDERNO", "XP" + now.substring(0, 10).replace("-", "") + oid,
				"DATES", now, "PRICES", money(total), "YHPRICES", money(pay), "ORDERSTATUE", "0", "ISCOMMENT", "1",
				"IMAGE", items.get(0).get("IMAGE"), "USER_ID", uid, "ADDRESS", addr.get("EARE") + " " + addr.get("ADDRESS"));
		orders.add(o);
		orderItems.put(oid, items);
		Map<String, Object> r = ok("下单成功");
		r.putAll(o);
		r.put("AlipayNotify", notifyUrl());
		return put(r, "Data", items);
	}

	/** Where the payment service would report a payment; this stand-in takes no payments. */
	private String notifyUrl() {
		return url() + "/XPRO/appuser/notify.do";
	}

	private Map<String, Object> orderList(Map<String, String> q) {
		String st = q.getOrDefault("ORDERSTATUE", "2");
		List<Map<String, String>> mine = where(orders, "USER_ID", q.get("USER_ID")).stream()
				.filter(o -> st.equals("2") || o.get("ORDERSTATUE").equals(st)).collect(Collectors.toList());
		Collections.reverse(mine);
		return page(ok(mine.isEmpty() ? "暂无订单" : "成功"), mine, num(q.get("pageNo"), 1));
	}

	private Map<String, Object> orderDetail(Map<String, String> q) {
		Map<String, String> o = find(orders, "ORDERS_ID", q.get("ORDERS_ID"));
		if (o == null) return no("无该订单信息");
		Map<String, Object> r = ok("成功");
		r.putAll(o);
		r.put("AlipayNotify", notifyUrl());
		return put(r, "Data", orderItems.get(o.get("ORDERS_ID")));
	}

	private Map<String, Object> cancelOrder(Map<String, String> q) {
		Map<String, String> o = find(orders, "ORDERS_ID", q.get("ORDERS_ID"));
		if (o == null) return no("无该订单信息");
		if (!o.get("ORDERSTATUE").equals("0")) return no("已支付的订单不能取消");
		orders.remove(o);
		orderItems.remove(o.get("ORDERS_ID"));
		return ok("取消成功");
	}

	private Map<String, Object> comment(Map<String, String> q) {
		Map<String, String> u = find(users, "USER_ID", q.get("USER_ID")), o = find(orders, "ORDERS_ID", q.get("ORDERS_ID"));
		if (u == null || o == null || !o.get("USER_ID").equals(u.get("USER_ID"))) return no("无该订单信息");
		if (!o.get("ORDERSTATUE").equals("1")) return no("订单未支付");
		if (o.get("ISCOMMENT").equals("0")) return no("您已参与过评论");
		if (blank(q.get("CONTENT"))) return no("评论内容不能为空");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (Map<String, String> it : orderItems.get(o.get("ORDERS_ID")))
			comments.add(0, rec("PRODUCTMANAGER_ID", it.get("PRODUCTMANAGER_ID"), "DATES", now, "NAME", u.get("NAME"),
					"RIGHTS", u.get("RIGHTS"), "CONTENT", q.get("CONTENT").trim()));
		o.put("ISCOMMENT", "0");
		return ok("评论成功");
	}

	private Map<String, Object> commentList(Map<String, String> q) {
		List<Map<String, String>> list = where(comments, "PRODUCTMANAGER_ID", q.get("PRODUCTMANAGER_ID"));
		return page(list.isEmpty() ? no("暂无评论") : ok("成功"), list, num(q.get("pageNo"), 1));
	}

	private static Map<String, String> item(Map<String, String> pr, int n) {
		return rec("PRODUCTMANAGER_ID", pr.get("PRODUCTMANAGER_ID"), "PRODUCTNAME", pr.get("PRODUCTNAME"),
				"PRICE", pr.get("PRICE"), "COUNTS", String.valueOf(n), "DANWEI", pr.get("DANWEI"), "IMAGE", pr.get("IMAGE"));
	}

	// ---------------------------------------------------------------- forum

	private Map<String, Object> postList(Map<String, String> q) {
		List<Map<String, String>> list = new ArrayList<>();
		for (int i = posts.size() - 1; i >= 0; i--) {
			Map<String, String> p = posts.get(i);
			if ((blank(q.get("pmr_type")) || p.get("pmr_type").equals(q.get("pmr_type")))
					&& (blank(q.get("ch_id")) || p.get("ch_id").equals(q.get("ch_id")))) list.add(p);
		}
		int size = num(q.get("page_size"), 0), from = size * (num(q.get("page_no"), 1) - 1);
		if (size > 0) list = list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
		return put(rec("code", "1", "msg", "成功"), "data", list);
	}

	private Map<String, Object> newPost(Map<String, String> q) {
		if (find(users, "USER_ID", q.get("authorid")) == null || blank(q.get("subject")) || blank(q.get("message")))
			return put(rec("code", "0", "msg", "发帖信息不完整"));
		String pid = id();
		posts.add(rec("pm_id", pid, "pm_title", q.get("subject").trim(), "pm_msg", q.get("message").trim(),
				"pm_pic_name_top", "post.png", "pmr_type", "2", "ch_id", "1", "authorid", q.get("authorid")));
		return put(rec("code", "1", "msg", "发帖成功"), "pm_id", pid);
	}

	// ---------------------------------------------------------------- pictures

	/** A plain solid-colour PNG for each picture name the store uses, its colour taken from the name. */
	private synchronized byte[] picture(String name) {
		boolean used = name.equals("post.png");
		for (List<Map<String, String>> t : List.of(ads, products, users, posts))
			for (Map<String, String> r : t)
				used |= r.containsValue(name) && name.endsWith(".png");
		if (!used) return null;
		return pngs.computeIfAbsent(name, n -> {
			BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((n.hashCode() & 0xff) / 255f, 0.55f, 0.85f);
			for (int y = 0; y < img.getHeight(); y++)
				for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, "png", out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return out.toByteArray();
		});
	}

	// ---------------------------------------------------------------- helpers

	private String id() {
		return String.valueOf(++seq);
	}

	private Map<String, String> product(String id) {
		return find(products, "PRODUCTMANAGER_ID", id);
	}

	private static Map<String, Object> page(Map<String, Object> r, List<Map<String, String>> all, int pageNo) {
		int from = Math.min(all.size(), (Math.max(pageNo, 1) - 1) * PAGE_SIZE);
		r.put("totalPage", String.valueOf(Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE)));
		r.put("currentPage", String.valueOf(Math.max(pageNo, 1)));
		r.put("totalResult", String.valueOf(all.size()));
		r.put("Data", all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
		return r;
	}

	private static Map<String, String> find(List<Map<String, String>> t, String key, String value) {
		for (Map<String, String> r : t)
			if (r.get(key).equals(value)) return r;
		return null;
	}

	private static List<Map<String, String>> where(List<Map<String, String>> t, String key, String value) {
		return t.stream().filter(r -> r.get(key).equals(value)).collect(Collectors.toList());
	}

	private static Map<String, String> rec(String... kv) {
		Map<String, String> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
		return r;
	}

	private static Map<String, Object> ok(String msg) {
		return put(new LinkedHashMap<>(), "result", "00", "msg", msg);
	}

	private static Map<String, Object> no(String msg) {
		return put(new LinkedHashMap<>(), "result", "01", "msg", msg);
	}

	private static Map<String, Object> put(Map<String, ?> m, Object... kv) {
		@SuppressWarnings("unchecked")
		Map<String, Object> r = (Map<String, Object>) m;
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** Values as JSON strings; anything outside printable ASCII is \\u-escaped, so no charset matters. */
	static String json(Object o) {
		if (o instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
				sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			return sb.append('}').toString();
		}
		if (o instanceof List)
			return ((List<?>) o).stream().map(ShopServer::json).collect(Collectors.joining(",", "[", "]"));
		StringBuilder sb = new StringBuilder("\"");
		for (char c : String.valueOf(o).toCharArray())
			sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 || c > 0x7e ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return sb.append('"').toString();
	}

	/** Query and body parameters. Empty pieces ("&&", "?&") are skipped; %XX and raw bytes read as UTF-8. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String text = new String(body, StandardCharsets.ISO_8859_1);
		if (type.startsWith("multipart/form-data")) {
			String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
			for (String part : text.split(Pattern.quote(boundary))) {
				int split = part.indexOf("\r\n\r\n");
				Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
				if (split < 0 || !m.find() || m.start() > split) continue;
				String v = part.substring(split + 4).replaceFirst("\r\n$", "");
				p.put(m.group(1), new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		} else if (!text.isEmpty()) {
			query = query == null ? text : query + "&" + text;
		}
		if (query != null)
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (!pair.isEmpty()) p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		return p;
	}

	private static String decode(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
				out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c == '+') {
				out.write(' ');
			} else if (c < 0x100) {
				out.write(c);
			} else {
				out.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
