/*
 * Stand-in for the Wi-Fi dash camera (a device, not rebuilt here): a small HTTP server that keeps
 * the camera's state and answers its commands, GET /?custom=1&cmd=N[&par=P|&str=S], in the
 * camera's XML, and serves the photos it takes as JPEG files under /CARDV/PHOTO/. The app keeps
 * asking for the camera's own address; the JVM's HTTP proxy setting sends it here.
 * Run alone: java stubs/camera/CameraStandIn.java PORT
 */
package camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class CameraStandIn {
	public static final int RECORD = 2001, DATE_STAMP = 2008, LIVE_RATE = 2014, MODE = 3001, BATTERY = 3019;
	static final int CAPTURE = 1001, RECORDING_TIME = 2016, STATE = 3014, HEARTBEAT = 3016;
	static final int PHOTO_MODE = 0, MOVIE_MODE = 1;
	/** Each setting with its highest value; 2014, the live bit rate, takes a number in str. */
	static final Map<Integer, Integer> HIGHEST = Map.ofEntries(Map.entry(RECORD, 1),
			Map.entry(2002, 3), Map.entry(2004, 1), Map.entry(2006, 1), Map.entry(2007, 1),
			Map.entry(DATE_STAMP, 1), Map.entry(2010, 4), Map.entry(LIVE_RATE, Integer.MAX_VALUE),
			Map.entry(2015, 1), Map.entry(MODE, 2), Map.entry(1002, 7));

	private final HttpServer server;
	private final Map<Integer, Integer> state = new LinkedHashMap<>();
	private final Map<String, byte[]> photos = new HashMap<>();
	/** The query of every command received, answered or held, in order. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<>());
	private long recordingSince;
	private boolean answering = true;

	public CameraStandIn(int port) throws IOException {
		int[][] start = { { MODE, MOVIE_MODE }, { RECORD, 0 }, { 2002, 0 }, { 2004, 0 }, { 2006, 0 },
				{ 2007, 1 }, { DATE_STAMP, 1 }, { 2010, 3 }, { LIVE_RATE, 800 }, { 2015, 1 },
				{ 1002, 0 }, { BATTERY, 0 } };
		for (int[] setting : start) {
			state.put(setting[0], setting[1]);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized int get(int cmd) {
		return state.get(cmd);
	}

	/** Sets the camera's state as its own buttons would: recording, date stamp, battery level. */
	public synchronized void set(int cmd, int value) {
		if (cmd == RECORD && value == 1 && state.get(RECORD) == 0) {
			recordingSince = System.currentTimeMillis();
		}
		state.put(cmd, value);
	}

	/** A camera that stops answering holds every request until it answers again. */
	public synchronized void setAnswering(boolean answering) {
		this.answering = answering;
		notifyAll();
	}

	private synchronized void awaitAnswering() throws InterruptedException {
		while (!answering) {
			wait();
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		if (uri.getRawQuery() != null) {
			received.add(uri.getRawQuery());
		}
		try {
			awaitAnswering();
		} catch (InterruptedException e) {
			exchange.close();
			return;
		}
		byte[] body;
		String type = "text/xml";
		if (uri.getRawQuery() != null) {
			body = command(uri.getRawQuery()).getBytes(StandardCharsets.UTF_8);
		} else {
			synchronized (this) {
				body = photos.get(uri.getPath());
			}
			type = "image/jpeg";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	synchronized String command(String query) throws IOException {
		Map<String, String> params = new HashMap<>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
		}
		int cmd;
		try {
			cmd = Integer.parseInt(params.get("cmd"));
		} catch (NumberFormatException e) {
			return reply("<Cmd>" + params.get("cmd") + "</Cmd>\n<Status>-256</Status>\n");
		}
		String head = "<Cmd>" + cmd + "</Cmd>\n";
		switch (cmd) {
		case STATE:
			StringBuilder all = new StringBuilder();
			for (Map.Entry<Integer, Integer> setting : state.entrySet()) {
				all.append("<Cmd>").append(setting.getKey()).append("</Cmd>\n<Status>")
						.append(setting.getValue()).append("</Status>\n");
			}
			return reply(all.toString());
		case BATTERY:
			return reply(head + "<Status>0</Status>\n<Value>" + state.get(BATTERY) + "</Value>\n");
		case RECORDING_TIME:
			long seconds = state.get(RECORD) == 0 ? 0
					: Math.max(1, (System.currentTimeMillis() - recordingSince) / 1000);
			return reply(head + "<Status>0</Status>\n<Value>" + seconds + "</Value>\n");
		case HEARTBEAT:
			return reply(head + "<Status>0</Status>\n");
		case CAPTURE:
			// A photo is taken in photo mode only.
			if (state.get(MODE) != PHOTO_MODE) {
				return reply(head + "<Status>-1</Status>\n");
			}
			return reply(head + "<Status>0</Status>\n" + takePhoto());
		default:
			Integer highest = HIGHEST.get(cmd);
			if (highest == null) {
				return reply(head + "<Status>-256</Status>\n");
			}
			String given = params.containsKey("par") ? params.get("par") : params.get("str");
			int value;
			try {
				value = Integer.parseInt(given);
			} catch (NumberFormatException e) {
				return reply(head + "<Status>-1</Status>\n");
			}
			// The camera changes mode only while it does not record.
			boolean refused = value < 0 || value > highest
					|| (cmd == MODE && state.get(RECORD) == 1 && value != state.get(MODE));
			if (refused) {
				return reply(head + "<Status>-1</Status>\n");
			}
			set(cmd, value);
			return reply(head + "<Status>0</Status>\n");
		}
	}

	private String takePhoto() throws IOException {
		String name = new SimpleDateFormat("yyyy_MMdd_HHmmss").format(new Date())
				+ String.format("_%03d.JPG", photos.size() + 1);
		BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = picture.createGraphics();
		g.setColor(new Color(photos.size() * 40 % 256, 120, 200));
		g.fillRect(0, 0, 64, 48);
		g.dispose();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(picture, "jpg", jpeg);
		photos.put("/CARDV/PHOTO/" + name, jpeg.toByteArray());
		return "<File>\n<NAME>" + name + "</NAME>\n<FPATH>A:\\CARDV\\PHOTO\\" + name + "</FPATH>\n</File>\n";
	}

	private static String reply(String inner) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n" + inner + "</Function>\n";
	}

	public static void main(String[] args) throws IOException {
		CameraStandIn camera = new CameraStandIn(Integer.parseInt(args[0]));
		System.out.println("camera stand-in answering on 127.0.0.1:" + camera.port());
	}
}
