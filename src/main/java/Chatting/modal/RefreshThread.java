package Chatting.modal;

/**
 * Calls browser.refresh() every 300 ms. An interrupt only cuts one sleep short, and the loop never
 * exits.
 */
final class RefreshThread extends Thread {
	
	// 브라우저 객체
	private BrowserContainer browser = null;
	
	
	/**
	 * 생성자
	 * @param browser - 브라우저 객체
	 */
	RefreshThread(BrowserContainer browser) {
		this.browser = browser;
	}
	
	
	/**
	 * 주기적 갱신 처리
	 */
	@Override
	public void run() {
		while(true) {
			try {
				Thread.sleep(300);
			}
			catch(Exception ex) {
			}
			
			browser.refresh();
		}
	}
	
}
