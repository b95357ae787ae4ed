package Chatting;

final class RedrawRunnable implements Runnable
{
	private RefreshLoop loop;
	
	RedrawRunnable(RefreshLoop loop)
	{
		this.loop = loop;
	}

	/**
	 * Runs on the UI thread, posted by RefreshLoop through asyncExec; a window closed since is left alone.
	 */
	public final void run() {
		if (!loop.window.statusList.isDisposed()) {
			loop.window.statusList.redraw();
		}
	}	
}
