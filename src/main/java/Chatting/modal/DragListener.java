/*
 * Lets the user drag a CounselReportDialog's shell. A press stores the pointer offset in
 * dialog.position, each move repositions dialogShell to keep that offset under the pointer, and a
 * release clears the field so later moves have no effect.
 */
package Chatting.modal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class DragListener implements Listener {
	
	// 다이얼로그 객체
	private CounselReportDialog	dialog		= null;
	
	
	/**
	 * 생성자
	 * @param modalDialog - 다이얼로그 객체
	 */
	DragListener(CounselReportDialog modalDialog) {
		this.dialog = modalDialog;
	}


	@Override
	public void handleEvent(Event event) {
		switch(event.type) {
			case SWT.MouseDown:
				dialog.position = new Point(event.x, event.y);
				break;
				
			case SWT.MouseUp:
				dialog.position = null;
				break;
				
			case SWT.MouseMove:
				if(dialog.position != null) {
					// Example: a press at (20, 10) with the pointer at display (420, 310) places
					// the shell at (400, 300).
					Point displayPoint = dialog.display.map(dialog.dialogShell, null, event.x, event.y);
					dialog.dialogShell.setLocation(displayPoint.x - dialog.position.x, displayPoint.y - dialog.position.y);					
				}
				break;
		}
	}
	
}
