/*
 * Stand-in ad server (stubs/): the poster-push routes. See AdServer. Not the real poster service:
 * it holds three posters (open a link, download an app, play a video) and pushes them to each
 * device in turn, one per mgPush/getPush, none after the last or once the device asked to stop
 * (mgPush/updatePush); it records the view and install logs (mgPlookLog/look,
 * mgPinstallLog/install) and serves the posters' pictures and files.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

public final class PosterRoutes {
	static final String HOST = "http://push.adposter.example";

	/** The view and install logs, as "look|install psid uid dId". */
	public static final List<String> logs = Collections.synchronizedList(new ArrayList<String>());
	private static final List<String> posters = new ArrayList<String>();
	private static final Map<String, Integer> pushed = new HashMap<String, Integer>();
	private static final Set<String> stopped = new HashSet<String>();

	static void register(AdServer s) throws IOException {
		logs.clear();
		posters.clear();
		pushed.clear();
		stopped.clear();
		posters.add(poster(1, "今日新闻", 0, 1, "每天十条要闻", "打开即可阅读今天的新闻。",
				"http://news.adposter.example/today", "poster1.png", "poster1-1.png", ""));
		posters.add(poster(2, "小游戏", 1, 1, "休闲益智", "下载安装后即可开始游戏。",
				"", "poster2.png", null, "/files/poster2.apk"));
		posters.add(poster(3, "宣传片", 2, 2, "三分钟短片", "WiFi下自动下载，下载后播放。",
				"", "poster3.png", null, "/files/poster3.mp4"));
		for (String name : new String[] {"poster1.png", "poster1-1.png", "poster2.png", "poster3.png"}) {
			serve(s, "/images/" + name, "image/png", picture(name));
		}
		serve(s, "/files/poster2.apk", "application/vnd.android.package-archive", data("poster2.apk", 48 * 1024));
		serve(s, "/files/poster3.mp4", "video/mp4", data("poster3.mp4", 96 * 1024));

		// 下一张未推送的海报；停止推送的设备、推送完的设备得到空应答
		s.route("/mgPush/getPush", ex -> {
			Map<String, String> p = form(ex);
			String device = p.get("uid") + "/" + p.get("dId");
			String answer = "";
			synchronized (posters) {
				int next = pushed.containsKey(device) ? pushed.get(device) : 0;
				if (!stopped.contains(device) && next < posters.size()) {
					answer = posters.get(next);
					pushed.put(device, next + 1);
				}
			}
			AdServer.send(ex, 200, "application/json; charset=utf-8", answer.getBytes("UTF-8"));
		});
		s.route("/mgPush/updatePush", ex -> {
			Map<String, String> p = form(ex);
			synchronized (posters) {
				stopped.add(p.get("uid") + "/" + p.get("dId"));
			}
			AdServer.send(ex, 200, "application/json", "{\"status\":1}".getBytes("UTF-8"));
		});
		s.route("/mgPlookLog/look", ex -> log(ex, "look"));
		s.route("/mgPinstallLog/install", ex -> log(ex, "install"));
	}

	private static void log(HttpExchange ex, String kind) throws IOException {
		Map<String, String> p = form(ex);
		logs.add(kind + " " + p.get("psid") + " " + p.get("uid") + " " + p.get("dId"));
		AdServer.send(ex, 200, "application/json", "{\"status\":1}".getBytes("UTF-8"));
	}

	private static void serve(AdServer s, String path, String type, byte[] body) {
		s.route(path, ex -> AdServer.send(ex, 200, type, body));
	}

	/** A poster as the SDK reads it; a picture path ending in /images means "no picture". */
	private static String poster(long id, String name, int type, int condition, String description,
			String content, String netUrl, String img, String img1, String file) {
		String none = HOST + "/images";
		StringBuilder b = new StringBuilder("{");
		b.append("\"id\":").append(id).append(",\"type\":").append(type).append(",\"condition\":").append(condition)
				.append(",\"isstop\":1,\"isdisplay\":1");
		String[][] texts = {{"name", name}, {"description", description}, {"content", content}, {"net_url", netUrl},
				{"img_url", none + "/" + img}, {"imgs_url1", img1 == null ? none : none + "/" + img1},
				{"imgs_url2", none}, {"imgs_url3", none}, {"imgs_url4", none}, {"imgs_url5", none},
				{"file_url", type == 1 ? HOST + file : ""}, {"play_url", type == 2 ? HOST + file : ""}};
		for (String[] t : texts) {
			b.append(",\"").append(t[0]).append("\":\"").append(t[1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		}
		return b.append('}').toString();
	}

	/** A plain picture, one colour per name. */
	private static byte[] picture(String name) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** File content: bytes fixed by the name. */
	private static byte[] data(String name, int size) {
		byte[] b = new byte[size];
		new Random(name.hashCode()).nextBytes(b);
		return b;
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : new String(AdServer.readBody(ex), "UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}
}
