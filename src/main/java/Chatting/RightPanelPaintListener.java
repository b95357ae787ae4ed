/*
 * Paints the right panel through an offscreen image stored on the panel under double-buffer-image.
 * On each paint the image is filled with the background colour, the right background is drawn at
 * the left edge, and the result is set as the panel's background image.
 */
package Chatting;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class RightPanelPaintListener implements Listener {
	private ChatClient app;

	RightPanelPaintListener(ChatClient chatApp) {
		this.app = chatApp;
	}

	public final void handleEvent(Event e) {
		Image buffer = (Image) app.rightPanel.getData("double-buffer-image");
		// A buffer that is missing or no longer matches the panel size is replaced, and the old
		// one is disposed so its native handle is not leaked.
		if (buffer == null
				|| buffer.getBounds().width != app.rightPanel.getSize().x
				|| buffer.getBounds().height != app.rightPanel.getSize().y) {
			if (buffer != null)
				buffer.dispose();
			buffer = new Image(app.display,
					app.rightPanel.getSize().x, app.rightPanel
							.getSize().y);
			app.rightPanel.setData("double-buffer-image", buffer);
		}

		GC drawBuffer = new GC(buffer);
		drawBuffer.setBackground(app.backgroundColor);
		drawBuffer.fillRectangle(0, 0, buffer.getBounds().width + 1,
				buffer.getBounds().height);

		Rectangle tileRect = app.rightBackground.getBounds();
		int tileWidth = tileRect.width;
		int tileHeight = tileRect.height;


		// The whole source image is drawn at its own width but stretched to the buffer's full
		// height.
		drawBuffer.drawImage(app.rightBackground, 0, 0, tileWidth, tileHeight, 0,
				0, tileWidth, buffer.getBounds().height);

		drawBuffer.dispose();
		app.rightPanel.setBackgroundImage(buffer);
	}
}
