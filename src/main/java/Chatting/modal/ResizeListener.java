package Chatting.modal;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Repaints the Report Dialog and keeps it placed relative to its parent shell
 */
final class ResizeListener implements Listener {
	
	private CounselReportDialog owner;

	ResizeListener(CounselReportDialog parent) {
		this.owner = parent;
	}

	/**
	 * Every resize repaints the header and moves the dialog back to 40,60 from the parent shell's
	 * corner.
	 */
	public final void handleEvent(Event ev){
		owner.paintBuffered();
		Rectangle bounds = owner.parentShell.getBounds();
		owner.dialogShell.setLocation(bounds.x+40,bounds.y+60);
		
	}

}
