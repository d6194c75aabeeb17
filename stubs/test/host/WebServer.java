package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in web server on 127.0.0.1 for the servers the code names, which are not rebuilt: the
 * recommendation page (ad.php), the game's ranking server (ranking.php) and the ad server of
 * com.bribefen.adsta with its images. The code keeps its URLs: start() points http.proxyHost and
 * http.proxyPort at this server, which answers by path.
 */
public class WebServer {

	private static HttpServer server;

	/** One posted result of the ranking server. */
	static class Result {
		String game, name;
		int score;
		LocalDate day;
	}

	private static final List<Result> results = new ArrayList<Result>();

	/** Starts the server once, empties its ranking (each run begins with a fresh server) and points the proxy at it. */
	public static synchronized void start() throws IOException {
		synchronized (results) {
			results.clear();
		}
		if (server == null) {
			serve();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	private static void serve() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app/ad.php", ex -> reply(ex, "text/html; charset=utf-8",
				("<html><body><a href=\"http://games.example/app/game.php?g=" + query(ex).get("g")
						+ "\">More games</a></body></html>").getBytes(StandardCharsets.UTF_8)));
		server.createContext("/app/ranking.php", WebServer::ranking);
		server.createContext("/s/l/", WebServer::ad);
		server.createContext("/htdocs/image/", WebServer::image);
		server.start();
	}

	/** Keeps the posted result and answers the game's top ten of all time and of today. */
	private static void ranking(HttpExchange ex) throws IOException {
		Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		Result r = new Result();
		r.game = query(ex).get("g");
		r.name = form.get("name").replaceAll("\\s", " ");
		r.score = Integer.parseInt(form.get("score"));
		r.day = LocalDate.now();
		StringBuilder sb = new StringBuilder();
		synchronized (results) {
			results.add(r);
			for (String kind : new String[] { "total", "daily" }) {
				results.stream().filter(p -> p.game.equals(r.game) && (kind.equals("total") || p.day.equals(r.day)))
						.sorted(Comparator.comparingInt((Result p) -> p.score).reversed()).limit(10)
						.forEach(p -> sb.append(kind).append('\t').append(p.name).append('\t').append(p.score).append('\n'));
			}
		}
		reply(ex, "text/plain; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The ad API: slot 1 holds a two-line text ad, slot 2 an image ad, other slots none (404). */
	private static void ad(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		if (!q.get("slot").matches("[12]")) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		String link = "http://adsta.jp/c/" + q.get("id") + "/" + q.get("slot");
		String json = "2".equals(q.get("slot"))
				? "{\"type\": 1, \"image_url\": \"http://adsta.jp/htdocs/image/ad_image.png\", \"link_url\": \"" + link + "\", \"text\": \"\"}"
				: "{\"type\": 2, \"image_url\": \"\", \"link_url\": \"" + link + "\", \"text\": \"Sphinx\\nsale now\"}";
		reply(ex, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	/** The banner background (txt_bg.gif) and the image ads, 320x48. */
	private static void image(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/htdocs/image/".length());
		BufferedImage img = new BufferedImage(320, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(name.startsWith("txt_bg") ? new Color(0x203060) : new Color(0xE07000));
		g.fillRect(0, 0, 320, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, name.substring(name.lastIndexOf('.') + 1), out);
		reply(ex, "image/" + name.substring(name.lastIndexOf('.') + 1), out.toByteArray());
	}

	private static Map<String, String> query(HttpExchange ex) {
		return parse(ex.getRequestURI().getRawQuery());
	}

	private static Map<String, String> parse(String s) {
		Map<String, String> m = new HashMap<String, String>();
		for (String p : s == null ? new String[0] : s.split("&")) {
			int i = p.indexOf('=');
			if (i > 0) m.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

	private static void reply(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
