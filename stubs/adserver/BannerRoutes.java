/*
 * Stand-in ad server (stubs/): the banner and offer-wall routes, not the real ad service. See
 * AdServer. It answers from its own small tables (the apps it offers, its banner ads and its
 * offer-wall tasks): connect with an update offer when it knows a newer build of the app,
 * banners in turn, the reports, the wall page, activation points, and serves the banner
 * pictures and the app files itself.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

final class BannerRoutes {
	private static final String SDK = "http://apt.adsdk.example/api/sdk";

	// 服务上架的应用：包名、名称、最新版本
	private static final String[][] APPS = {
		{"org.example.ledger", "口袋记账", "2.3"},
		{"org.example.weather", "天气日历", "1.6"},
		{"org.example.wordcards", "单词卡片", "3.0"},
		{"com.rallerel.chunyan.newpagDataText", "记事本", "1.1"},
	};
	// banner 广告：ad_id、包名、点击方式(1 打开页面，2 下载)、底色
	private static final String[][] BANNERS = {
		{"101", "org.example.ledger", "2", "2e7d32"},
		{"102", "org.example.weather", "1", "1565c0"},
	};
	// 积分墙任务：ad_id、包名、激活奖励积分、记录里的名称(激活通知原样放进网址，只用 ASCII)
	private static final String[][] OFFERS = {
		{"201", "org.example.wordcards", "30", "wordcards"},
		{"202", "org.example.ledger", "20", "ledger"},
	};

	static void register(AdServer s) {
		final AtomicInteger served = new AtomicInteger();
		s.route("/api/sdk/connect", ex -> {
			Map<String, String> q = query(ex);
			String[] app = find(APPS, 0, q.get("package_name"));
			JSONObject data = new JSONObject();
			put(data, "version_update", false);
			if (app != null && newer(app[2], q.get("app_version"))) {
				put(data, "version_update", true);
				put(data, "update_version", app[2]);
				put(data, "update_url", SDK + "/res/" + app[0] + ".apk");
				put(data, "update_app_name", app[1]);
			}
			json(ex, q.get("app_code") != null, data);
		});
		s.route("/api/sdk/ad/get", ex -> {
			if (query(ex).get("app_code") == null) {
				json(ex, false, null);
				return;
			}
			int n = served.getAndIncrement();
			String[] ad = BANNERS[n % BANNERS.length];
			String[] app = find(APPS, 0, ad[1]);
			JSONObject data = new JSONObject();
			put(data, "ad_id", ad[0]);
			put(data, "track_id", "t" + ad[0] + "-" + n);
			put(data, "app_name", app[1]);
			put(data, "package_name", app[0]);
			put(data, "picture_url", SDK + "/res/banner" + ad[0] + ".png");
			put(data, "target_url", ad[2].equals("1") ? SDK + "/ad/page?ad_id=" + ad[0] : SDK + "/res/" + app[0] + ".apk");
			put(data, "layout_format", 1);
			put(data, "click_event", Integer.parseInt(ad[2]));
			json(ex, true, data);
		});
		// 展示、点击、下载、安装、激活的统计：认识的 banner 才记成功
		for (String stat : new String[] {"displayed", "clicked", "Downloaded", "installed", "actived"}) {
			s.route("/api/sdk/stat/" + stat, ex -> json(ex, find(BANNERS, 0, query(ex).get("ad_id")) != null, null));
		}
		s.route("/api/sdk/ad/page", ex -> {
			String[] ad = find(BANNERS, 0, query(ex).get("ad_id"));
			String name = ad == null ? "广告已下线" : find(APPS, 0, ad[1])[1];
			html(ex, "<h3>" + name + "</h3><p>" + (ad == null ? "" : ad[1]) + "</p>");
		});
		s.route("/api/sdk/wallboard/stat/actived", ex -> {
			Map<String, String> q = query(ex);
			String[] offer = find(OFFERS, 0, q.get("ad_id"));
			String count = q.containsKey("active_count") ? q.get("active_count") : q.get("actived_count");
			// 每个任务只在第一次激活时给积分
			boolean award = offer != null && "0".equals(count);
			JSONObject data = new JSONObject();
			put(data, "return_point", String.valueOf(award));
			put(data, "point", award ? Integer.parseInt(offer[2]) : 0);
			json(ex, offer != null, data);
		});
		s.route("/api/sdk/wallboard", ex -> {
			StringBuilder b = new StringBuilder("<script>function updateState(id, state) {"
					+ " var e = document.getElementById('s' + id); if (e && state == 1) e.innerHTML = '已激活'; }</script>"
					+ "<h3>安装应用赚积分</h3><ul>");
			// 下载链接先把任务的记录交给 SDK 的 wallboard 接口，再开始下载
			for (String[] offer : OFFERS) {
				String[] app = find(APPS, 0, offer[1]);
				JSONObject record = new JSONObject();
				put(record, "ad_id", Integer.parseInt(offer[0]));
				put(record, "app_name", offer[3]);
				put(record, "steps_point", new JSONObject(Collections.singletonMap("active",
						Collections.singletonList(Integer.parseInt(offer[2])))));
				b.append("<li>").append(app[1]).append(" ").append(offer[2]).append("积分 <a href=\"").append(SDK)
						.append("/res/").append(app[0]).append(".apk\" onclick='wallboard.saveAdInfo(")
						.append(JSONObject.quote(app[0])).append(", ").append(JSONObject.quote(record.toString()))
						.append(")'>下载</a> <span id=\"s").append(offer[0]).append("\">未激活</span></li>");
			}
			html(ex, b.append("</ul>").toString());
		});
		for (String[] ad : BANNERS) {
			s.route("/api/sdk/res/banner" + ad[0] + ".png", ex -> AdServer.send(ex, 200, "image/png", picture(ad[3])));
		}
		for (String[] app : APPS) {
			s.route("/api/sdk/res/" + app[0] + ".apk", ex -> AdServer.send(ex, 200,
					"application/vnd.android.package-archive", appFile(app)));
		}
	}

	private static String[] find(String[][] table, int column, String key) {
		for (String[] row : table) {
			if (row[column].equals(key)) {
				return row;
			}
		}
		return null;
	}

	private static boolean newer(String latest, String current) {
		String[] a = latest.split("\\.");
		String[] b = current == null ? new String[0] : current.split("\\.");
		for (int i = 0; i < a.length; i++) {
			int x = Integer.parseInt(a[i]);
			int y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static Map<String, String> query(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String part : raw == null ? new String[0] : raw.split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				q.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		return q;
	}

	private static void put(JSONObject o, String key, Object value) {
		try {
			o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static void json(HttpExchange ex, boolean success, JSONObject data) throws IOException {
		JSONObject o = new JSONObject();
		put(o, "state", success ? "success" : "error");
		if (data != null) {
			put(o, "data", data);
		}
		AdServer.send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes("UTF-8"));
	}

	private static void html(HttpExchange ex, String body) throws IOException {
		AdServer.send(ex, 200, "text/html; charset=utf-8",
				("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>").getBytes("UTF-8"));
	}

	// 320x50 的 banner 图：底色加一道浅色条
	private static byte[] picture(String rgb) throws IOException {
		BufferedImage img = new BufferedImage(320, 50, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(Integer.parseInt(rgb, 16)));
		g.fillRect(0, 0, 320, 50);
		g.setColor(Color.WHITE);
		g.fillRect(12, 20, 200, 10);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// 应用文件：一个写着包名、名称和版本的 zip 包
	private static byte[] appFile(String[] app) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("app.properties"));
		zip.write(("package=" + app[0] + "\nname=" + app[1] + "\nversion=" + app[2] + "\n").getBytes("UTF-8"));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}
}
