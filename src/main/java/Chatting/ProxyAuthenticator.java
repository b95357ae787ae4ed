package Chatting;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

final class ProxyAuthenticator extends Authenticator {
	private ChatClient window;
	private String user;
	private String password;

	public ProxyAuthenticator(ChatClient chatMain, String userName, String password) {
		this.user = userName;
		this.password = password;
	}

	/**
	 * Returns the credentials to the proxy alone, never to the server asked; a null password throws here.
	 */
	protected final PasswordAuthentication getPasswordAuthentication() {
		if (getRequestorType() != RequestorType.PROXY) {
			return null;
		}
		return new PasswordAuthentication(this.user, this.password.toCharArray());
	}
}
