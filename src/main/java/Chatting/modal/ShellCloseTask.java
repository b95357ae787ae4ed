package Chatting.modal;

/**
 * Closes the browser shell. Any exception, such as one from an already-disposed shell, is ignored.
 */
final class ShellCloseTask implements Runnable {
	
	// 브라우저 객체
	private BrowserContainer	browser	= null;
	
	
	/**
	 * 생성자
	 * @param browser - 브라우저 객체
	 */
	ShellCloseTask(BrowserContainer browser) {
		this.browser = browser;
	}
	
	
	/**
	 * 쉘 닫기 처리
	 */
	@Override
	public void run() {
		try {
			browser.browserShell.close();
		}
		catch(Exception ex) {
		}
	}
	
}
