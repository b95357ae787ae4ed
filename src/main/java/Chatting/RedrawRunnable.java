package Chatting;

final class RedrawRunnable implements Runnable
{
	private RefreshLoop loop;
	
	RedrawRunnable(RefreshLoop loop)
	{
		this.loop = loop;
	}

	/**
	 * Runs on the UI thread, posted by RefreshLoop through asyncExec.
	 */
	public final void run() {
		loop.window.chatCanvas.redraw();
	}	
}
