/*
 * Lazily builds one shared HttpClient and hands it to every caller. The connection pool maps http
 * to plain sockets and https to the nested Tls factory. Tls connects the raw socket, then wraps it
 * in a platform SSL socket that checks the host name. It finishes the handshake before HttpClient
 * uses the socket.
 */
package com.raltenex.tvjus.getdatafrombabao.util;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * The one HttpClient of the backend client and the Weibo calls: pooled, so worker threads may
 * share it, with 10 s to connect and 20 s to read. TLS goes through the platform's socket factory
 * with host name checking, because HttpClient's own SSLConnectionSocketFactory can't initialise
 * beside the platform's older org.apache.http.conn.ssl classes.
 */
public class CustomHttpClient {
	private static HttpClient client;

	/**
	 * synchronized so two threads arriving first cannot each build a client; later calls return
	 * the same instance.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (client == null) {
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory> create()
							.register("http", PlainConnectionSocketFactory.getSocketFactory())
							.register("https", new Tls()).build());
			// Up to 10 pooled connections per route and 20 in all.
			manager.setDefaultMaxPerRoute(10);
			manager.setMaxTotal(20);
			// Connecting and waiting for a pooled connection are each limited to 10 s, and each
			// socket read to 20 s.
			RequestConfig config = RequestConfig.custom().setConnectTimeout(10000)
					.setConnectionRequestTimeout(10000).setSocketTimeout(20000).build();
			client = HttpClients.custom().setConnectionManager(manager)
					.setDefaultRequestConfig(config).build();
		}
		return client;
	}

	private static class Tls implements LayeredConnectionSocketFactory {
		public Socket createSocket(HttpContext context) {
			return new Socket();
		}

		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host,
				InetSocketAddress remoteAddress, InetSocketAddress localAddress,
				HttpContext context) throws IOException {
			// HttpClient normally passes the socket made by createSocket; the fallback covers a
			// null one.
			Socket s = socket != null ? socket : createSocket(context);
			if (localAddress != null) {
				s.bind(localAddress);
			}
			s.connect(remoteAddress, connectTimeout);
			// The host name, not the resolved address, goes to the SSL layer, so the certificate
			// is checked against the name that was requested.
			return createLayeredSocket(s, host.getHostName(), remoteAddress.getPort(), context);
		}

		public Socket createLayeredSocket(Socket socket, String target, int port,
				HttpContext context) throws IOException {
			SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
					.createSocket(socket, target, port, true);
			SSLParameters params = ssl.getSSLParameters();
			// HTTPS endpoint identification makes the handshake fail when the certificate does not
			// match target.
			params.setEndpointIdentificationAlgorithm("HTTPS");
			ssl.setSSLParameters(params);
			// Handshaking here reports certificate failures as an IOException during connect, not
			// at the first write.
			ssl.startHandshake();
			return ssl;
		}
	}
}
