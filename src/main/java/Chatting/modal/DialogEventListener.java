/*
 * Shares dialog.dragOrigin across calls: it is set on every press, read by each move and cleared
 * on release. The popup closes through the icon only when updateHover reports true for the release
 * point.
 */
package Chatting.modal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Handles drag-to-move for the untitled popup and press/hover feedback for the close icon. It is
 * registered on both the container and the closeButton.
 */
final class DialogEventListener implements Listener {

	private ConnectMotionDlg dialog		= null;

	DialogEventListener(ConnectMotionDlg modalDialog) {
		dialog = modalDialog;
	}


	@Override
	public void handleEvent(Event event) {
		switch(event.type) {
		case SWT.MouseDown:
			// Press coordinates are treated as relative to popupShell, so later moves keep the
			// pointer at the same offset from the shell origin.
			dialog.dragOrigin = new Point(event.x, event.y);
			if(event.widget == dialog.closeButton.label) {
				dialog.closeButton.highlight(false);
			}
			break;

		case SWT.MouseUp:
			dialog.dragOrigin = null;
			if(event.widget == dialog.closeButton.label) {
				// A release that is not over the icon ends the drag without closing the popup.
				if(dialog.closeButton.updateHover(event.x, event.y)) {
					dialog.popupShell.close();
				}
			}
			break;

		case SWT.MouseMove:
			if(dialog.dragOrigin != null) {
				// Example: a press at (12, 5) followed by a pointer mapping to display (512, 305)
				// moves the popup to (500, 300).
				Point displayPoint = dialog.display.map(dialog.popupShell, null, event.x, event.y);
				dialog.popupShell.setLocation(displayPoint.x - dialog.dragOrigin.x, displayPoint.y - dialog.dragOrigin.y);
			}
			break;

		case SWT.MouseEnter:
			if(event.widget == dialog.closeButton.label) {
				dialog.closeButton.setHover();
			}
			break;

		case SWT.MouseExit:
			if(event.widget == dialog.closeButton.label) {
				dialog.closeButton.clearHover();
			}
			break;

		case SWT.Resize:
			System.out.println("resize");
			break;
		default: break;
		}
	}

}
