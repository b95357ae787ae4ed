/*
 * Composite that always reports a preferred size of 6 by 30 pixels whatever the hints; the style
 * argument is replaced by SWT.NONE.
 */
package Chatting;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

final class LeftPanel extends Composite {

	private ChatClient window;

	LeftPanel(ChatClient chatMain, Composite parent, int style) {
		super(parent, SWT.NONE);

	}

	public final Point computeSize(int widthHint, int heightHint, boolean changed) {
		return new Point(6, 30);
	}
}
