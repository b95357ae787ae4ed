/*
 * Routes mouse events from a BrowserContainer's widgets into two behaviours: dragging browserShell
 * around the screen, and press, hover and release feedback on the close icon. A press stores the
 * pointer position in browser.location, each move reads it, and a release clears it, so that field
 * carries the drag state from one call to the next.
 */
package Chatting.modal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class BrowserEventListener implements Listener {
	
	// 브라우저 객체
	private BrowserContainer	browser	= null;
	
	
	/**
	 * 생성자
	 * @param browser - 브라우저 객체
	 */
	BrowserEventListener(BrowserContainer browser) {
		this.browser = browser;
	}
	
	
	/**
	 * 윈도우의 사용자 이벤트 처리
	 */
	public void handleEvent(Event event) {
		switch(event.type) {
		case SWT.MouseDown:
			// The press point is treated as relative to browserShell, so later moves keep the
			// pointer at the same offset from the shell origin.
			browser.location = new Point(event.x, event.y);
			if(event.widget == browser.closeButton.label) {
				browser.closeButton.setPressed(false);
			}
			break;
			
		case SWT.MouseUp:
			browser.location = null;
			if(event.widget == browser.closeButton.label) {
				// The shell closes only when updateHover reports true for the release coordinates;
				// any other release just ends the drag.
				if(browser.closeButton.updateHover(event.x, event.y)) {
					browser.browserShell.close();
				}	
				
				
			}
			break;
			
		case SWT.MouseMove:
			if(browser.location != null) {
				// Example: pressed at (12, 5) with the pointer now mapping to display (512, 305),
				// the shell moves to (500, 300).
				Point displayPoint = browser.display.map(browser.browserShell, null, event.x, event.y);
				browser.browserShell.setLocation(displayPoint.x - browser.location.x, displayPoint.y - browser.location.y);
			}
			break;
			
		case SWT.MouseEnter:
			if(event.widget == browser.closeButton.label) {
				browser.closeButton.setHover();
			}
			break;
			
		case SWT.MouseExit:
			if(event.widget == browser.closeButton.label) {
				browser.closeButton.clearHover();
			}
			break;
			
		case SWT.Resize:
			System.out.println("resize");
			break;
		default: break;
		}		
	}
	
	
}
