/*
 * Thread that hands its Runnable to display.syncExec and waits until the UI thread has run it.
 */
package Chatting;

final class SyncExecThread extends Thread {
	
	private Runnable r;
	private ChatClient m;
	
	SyncExecThread(ChatClient m, Runnable r) {
		super();
		this.m = m;
		this.r = r;
	}
	public final void run() {
		m.display.syncExec(r);
	}
}
