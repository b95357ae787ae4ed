package Chatting.session;

import java.util.concurrent.ThreadFactory;

/**
 * Threads that do not keep the program alive once the window is gone.
 */
final class DaemonThreads implements ThreadFactory {

	public final Thread newThread(Runnable r) {
		Thread thread = new Thread(r);
		thread.setDaemon(true);
		return thread;
	}
}
