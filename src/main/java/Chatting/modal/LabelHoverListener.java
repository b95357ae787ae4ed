/*
 * Swaps one label's background between the system list-selection colour on entering and the owner
 * dialog's bgColor on leaving; the owner supplies both the display and that colour.
 */
package Chatting.modal;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;

/**
 * Highlights a file menu entry while the pointer is over it.
 */
final class LabelHoverListener implements MouseTrackListener {

	private FileMenuDlg owner;
	private CLabel label;

	LabelHoverListener(FileMenuDlg owner, CLabel label, byte marker) {
		this.owner = owner;
		this.label = label;
	}

	public final void mouseEnter(MouseEvent e) {
		label.setBackground(owner.display.getSystemColor(org.eclipse.swt.SWT.COLOR_LIST_SELECTION));
	}

	public final void mouseExit(MouseEvent e) {
		label.setBackground(owner.bgColor);
	}

	/**
	 * Hovering changes nothing; the colour follows only enter and exit.
	 */
	public final void mouseHover(MouseEvent e) {
	}
}
