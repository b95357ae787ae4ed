/*
 * On each container resize, repaints the popup background, then re-anchors the popup at the parent
 * shell's position shifted by xOffset + 4 and yOffset.
 */
package Chatting.modal;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ParentMoveListener implements Listener {

	private ConnectMotionDlg dialog		= null;

	ParentMoveListener(ConnectMotionDlg modalDialog) {
		dialog = modalDialog;
	}


	@Override
	public void handleEvent(Event event) {
		dialog.paintBackground();
		Rectangle bound = dialog.parentShell.getBounds();
		// Example: a parent at (200, 100) with offsets 0 and 20 puts the popup at (204, 120).
		dialog.popupShell.setLocation(bound.x + 4 + dialog.xOffset, bound.y + dialog.yOffset);		
	}

}
