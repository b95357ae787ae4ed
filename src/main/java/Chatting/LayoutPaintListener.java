/*
 * On each paint, sizes the status bar to 20 pixels high and the container width minus 195; e.g. a
 * 595-wide container gives 400.
 */
package Chatting;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.layout.RowData;

final class LayoutPaintListener implements PaintListener {

	private ChatClient window;
	
	LayoutPaintListener(ChatClient chatMain)
	{
		window = chatMain;		
	}
	
	public final void paintControl(PaintEvent e) {
		
		window.statusBar.setLayoutData(new RowData(200 + (window.panelContainer.getBounds().width - 395), 20));		
	}
}
