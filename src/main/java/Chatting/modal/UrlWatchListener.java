/*
 * Logs every navigation of the browser and intercepts any target URL containing "app@". That
 * navigation is cancelled and browserShell is closed instead; changed only logs.
 */
package Chatting.modal;

import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;

final class UrlWatchListener implements LocationListener {
	
	// 브라우저 객체
	private BrowserContainer	browser		= null;
	
	
	/**
	 * 생성자
	 * @param browser - 브라우저 객체
	 */
	UrlWatchListener(BrowserContainer browser) {
		this.browser = browser;
	}
	
	
	public void changed(LocationEvent event) {
		System.out.println("changed : " + event.location);
	}

	
	public void changing(LocationEvent event) {
		System.out.println("changing : " + event.location);
		
		String url = event.location;
		if(url.contains("app@")) {
			// Clearing doit stops the browser from loading the URL before the shell is closed.
			event.doit = false;
			browser.browserShell.close();
		}
	}
	
}
