package Chatting.modal;

/**
 * Repaints the browser frame; posted to the UI thread by BrowserContainer.refresh.
 */
final class FrameRepaintTask implements Runnable {

	private BrowserContainer browser;

	FrameRepaintTask(BrowserContainer browser) {
		this.browser = browser;
	}

	@Override
	public void run() {
		if (!browser.browserShell.isDisposed()) {
			browser.paintFrame();
		}
	}
}
