/*
 * Listens on a local TCP port, accepts one peer, and wraps that socket in a SocketStream that
 * ChatConnection later adopts. Both accept methods report the chosen port to the ChatClient before
 * binding and block until the peer connects. isConnected only turns true once the socket is
 * attached.
 */
package Chatting.Com;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import Chatting.ChatClient;

public final class ServerConnector {

	private ServerSocket serverSocket;
	private SocketStream channel;
	private boolean connected;

	private ChatClient handler;

	public ServerConnector() {
		init();
	}

	public ServerConnector(ChatClient handler) {
		this.handler = handler;
		init();
	}

	private void init() {
		serverSocket = null;
		channel = new SocketStream();
		connected = false;
	}

	/**
	 * Probes upward in steps of 100 until a port binds, so if 5000 is busy and 5100 is free, 5100
	 * is reported and used; it returns false on any exception.
	 */
	public final boolean acceptOnPort(int port) {
		try {
			while (!isPortFree(port)) {
				port += 100;
			}

			handler.onPortSelected(port);

			serverSocket = new ServerSocket(port);
			Socket socket = serverSocket.accept();
			if (socket == null) {
				return false;
			}

			channel.setSocket(socket);
			connected = true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Keeps the requested port, re-probing it until it binds, so the reported port always equals
	 * the argument.
	 */
	public final boolean acceptFromPort(int port) {
		try {
			// waits until the given port becomes free
			while (!isPortFree(port)) {
			}
			handler.onPortSelected(port);
			
			serverSocket = new ServerSocket(port);
			Socket socket = serverSocket.accept();
			if (socket == null) {
				return false;
			}

			channel.setSocket(socket);
			connected = true;
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Tests a port by binding a throwaway server socket and closing it straight away.
	 */
	private static boolean isPortFree(int port) {
		try {
			ServerSocket serverSocket = new ServerSocket(port);
			serverSocket.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public final boolean isConnected() {
		return connected;
	}

	public final SocketStream getChannel() {
		return channel;
	}

	/**
	 * Nulls the channel, so getChannel returns null after close.
	 */
	public final void close() {
		try {
			if (channel != null) {
				channel.close();
				channel = null;
			}

			if (serverSocket != null) {
				serverSocket.close();
				serverSocket = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
