/*
 * Stand-in for the ad servers the app asks for its banner (ads.tvapp.example, ads.example), which
 * can't be reached here. /iclk/?zoneid=Z&uid=U answers, as one line, the address of zone Z's
 * picture; /img/?zoneid=Z serves that picture: a small PNG whose colour is computed from Z.
 * Runs and tests point Contants.ADS_TVAPP_HOST / Contants.ADS_HOST at url().
 */
package com.raltenex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

public class AdServer {
	private final HttpServer server;

	public AdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/iclk/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String zone = param(ex, "zoneid");
				if (zone == null) {
					reply(ex, 400, "text/plain", "no zoneid".getBytes("UTF-8"));
				} else {
					reply(ex, 200, "text/plain", (url() + "/img/?zoneid=" + zone + "\n").getBytes("UTF-8"));
				}
			}
		});
		server.createContext("/img/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String zone = param(ex, "zoneid");
				BufferedImage img = new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB);
				int rgb = zone == null ? 0x808080 : (zone.hashCode() * 0x2F6B1D) & 0xFFFFFF;
				for (int x = 0; x < 16; x++)
					for (int y = 0; y < 8; y++)
						img.setRGB(x, y, rgb);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(img, "png", png);
				reply(ex, 200, "image/png", png.toByteArray());
			}
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static String param(HttpExchange ex, String name) {
		String q = ex.getRequestURI().getQuery();
		if (q != null) {
			for (String kv : q.split("&")) {
				if (kv.startsWith(name + "=")) {
					return kv.substring(name.length() + 1);
				}
			}
		}
		return null;
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
