/*
 * Holds one shared TCP connection to the address in the application's serverIpPort. Creating it
 * connects with a 5000 ms timeout and starts a reader thread. That thread cuts the incoming bytes
 * into messages ending in '*', drops anything before the first '#', and posts each message to the
 * ClientHandler. sendMsg reuses the open connection, or opens a new one after the reader has
 * closed the old one. It writes UTF-8 while holding the client's lock, so two senders cannot
 * interleave their bytes.
 */
package com.dallanor.rtbuy.net;

import android.os.Message;
import android.util.Log;

import com.dallanor.rtbuy.RTBuyHtmlApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * 与服务端的长连接。消息格式为 #命令&json*，每收到一条完整消息就交给 ClientHandler。
 */
public class SocketRTBuyClient {

	private static final String TAG = "SocketRTBuyClient";
	private static final int CONNECT_TIMEOUT = 5000;

	private static SocketRTBuyClient instance;

	private final Socket socket;

	private SocketRTBuyClient(final ClientHandler handler, int type) throws IOException {
		String[] hostPort = RTBuyHtmlApplication.serverIpPort.split(":");
		socket = new Socket();
		socket.connect(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])), CONNECT_TIMEOUT);
		new Thread("rtbuy-socket-reader") {
			@Override
			public void run() {
				readMessages(handler);
			}
		}.start();
	}

	/**
	 * 取得连接，没有或已断开时新建
	 */
	public static synchronized SocketRTBuyClient getInstance(ClientHandler handler, int type) throws IOException {
		// The reader closes the socket when the stream ends or fails. A closed socket here
		// therefore means the connection is gone, and a new client with its own reader replaces
		// it, using the handler passed on this call.
		if (instance == null || instance.socket.isClosed()) {
			instance = new SocketRTBuyClient(handler, type);
		}
		return instance;
	}

	/**
	 * 发送一条消息
	 */
	public static void sendMsg(String msg, ClientHandler handler) throws IOException {
		SocketRTBuyClient client = getInstance(handler, 0);
		synchronized (client) {
			client.socket.getOutputStream().write(msg.getBytes(StandardCharsets.UTF_8));
			client.socket.getOutputStream().flush();
		}
	}

	private void readMessages(ClientHandler handler) {
		ByteArrayOutputStream pending = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		try {
			InputStream in = socket.getInputStream();
			int n;
			while ((n = in.read(buf)) > 0) {
				for (int i = 0; i < n; i++) {
					pending.write(buf[i]);
					// Bytes are collected raw and decoded only at a terminator, so a multi-byte
					// UTF-8 character split across two reads is still decoded whole.
					if (buf[i] == '*') {
						String whole = new String(pending.toByteArray(), StandardCharsets.UTF_8);
						pending.reset();
						int start = whole.indexOf('#');
						if (start >= 0) {
							Message.obtain(handler, ClientHandler.MSG_RECEIVED, whole.substring(start)).sendToTarget();
						}
					}
				}
			}
		} catch (IOException e) {
			Log.w(TAG, "connection closed: " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}
}
