/*
 * Paints the left panel through an offscreen image cached on the panel under the key
 * double-buffer-image. The image is filled with the background colour, gets the left background
 * image drawn over it, and then becomes the panel's background image.
 */
package Chatting;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class LeftPanelPaintListener implements Listener {
	private ChatClient app;

	LeftPanelPaintListener(ChatClient chatApp) {
		this.app = chatApp;
	}

	public final void handleEvent(Event e) {
		Image buffer = (Image) app.leftPanel.getData("double-buffer-image");
		// The cached image is reused only while its size matches the panel; on a mismatch the old
		// one is disposed first so its native handle is freed.
		if (buffer == null
				|| buffer.getBounds().width != app.leftPanel.getSize().x
				|| buffer.getBounds().height != app.leftPanel.getSize().y) {
			if (buffer != null)
				buffer.dispose();
			buffer = new Image(app.display,
					app.leftPanel.getSize().x, app.leftPanel
							.getSize().y);
			app.leftPanel.setData("double-buffer-image", buffer);
		}

		GC drawBuffer = new GC(buffer);
		drawBuffer.setBackground(app.backgroundColor);
		drawBuffer.fillRectangle(0, 0, buffer.getBounds().width + 1,
				buffer.getBounds().height);

		Rectangle tileRect = app.leftBackground.getBounds();
		int tileWidth = tileRect.width;
		int tileHeight = tileRect.height;

		// The source keeps its own width but is stretched from its own height to the full buffer
		// height.
		drawBuffer.drawImage(app.leftBackground, 0, 0, tileWidth, tileHeight, 0,
				0, tileWidth, buffer.getBounds().height);

		drawBuffer.dispose();
		app.leftPanel.setBackgroundImage(buffer);
	}
}
