/*
 * Fills the whole client area of the painted composite with white on each paint event, using the
 * event's own display and graphics context; the stored window is not read.
 */
package Chatting;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

final class BackgroundPaintListener implements PaintListener {
	private ChatClient window;

	BackgroundPaintListener(ChatClient chatMain) {
		window = chatMain;
	}

	public final void paintControl(PaintEvent event) {

		Display display = event.display;
		GC gc = event.gc;

		// The cast requires that this listener is attached only to a Composite.
		Rectangle rectangle = ((Composite)event.widget).getClientArea();
		gc.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		gc.fillRectangle(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
	}
}
