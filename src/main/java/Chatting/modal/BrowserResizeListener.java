/*
 * Repaints the browser frame each time the event fires, then pins browserShell at a fixed offset
 * from ownerShell.
 */
package Chatting.modal;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class BrowserResizeListener implements Listener {
	
	// 브라우저 객체
	private BrowserContainer	browser	= null;
	
	
	/**
	 * 생성자
	 * @param browser - 브라우저 객체
	 */
	BrowserResizeListener(BrowserContainer browser) {
		this.browser = browser;
	}
	
	
	public void handleEvent(Event event) {		
		browser.paintFrame();
		
		Rectangle bound = browser.ownerShell.getBounds();
		// Example: owner bounds at (300, 200) place the browser shell at (400, 240).
		browser.browserShell.setLocation(bound.x + 100, bound.y + 40);		
	}
	
}
