/*
 * Paints the toolbar through an offscreen image cached on the panel, rebuilt only when the panel
 * size changes. It also places the minimize and maximize buttons from the current width. The
 * drawing order matters, because later pieces cover earlier ones: the background fill, the
 * stretched middle fill, the two end caps, the icon strip with its caps, the logo, and then the
 * bold title.
 */
package Chatting;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ToolbarPaintListener implements Listener {
	private ChatClient app;

	ToolbarPaintListener(ChatClient chatApp) {
		this.app = chatApp;
	}

	public final void handleEvent(Event e) {
		Image buffer = (Image) app.toolbarPanel.getData("double-buffer-image");

		if (buffer == null
				|| buffer.getBounds().width != app.toolbarPanel.getSize().x
				|| buffer.getBounds().height != app.toolbarPanel
						.getSize().y) {
			if (buffer != null)
				buffer.dispose();
			buffer = new Image(app.display,
					app.toolbarPanel.getSize().x, app.toolbarPanel
							.getSize().y);
			app.toolbarPanel.setData("double-buffer-image", buffer);
		}

		GC drawBuffer = new GC(buffer);
		drawBuffer.setBackground(app.backgroundColor);
		Rectangle bufferRect = buffer.getBounds();
		int bufferWidth = bufferRect.width;
		drawBuffer.fillRectangle(0, 0, bufferWidth + 1,
				bufferRect.height);

		Rectangle tileRect = app.toolbarMiddle.getBounds();
		int tileWidth = tileRect.width;
		int tileHeight = tileRect.height;
		// The right cap starts 6 px before the right edge. With a width of 400 it sits at x 394,
		// and the middle fill spans x 6 to 394, a width of 388.
		int rightEdge = bufferWidth - 6;

		// tile the middle fill
		drawBuffer.drawImage(app.toolbarMiddle, 0, 0, tileWidth,
				tileHeight, 6, 0, rightEdge - 6, tileHeight);

		// put the two bookends down
		drawBuffer.drawImage(this.app.toolbarLeft, 0, 0);

		drawBuffer.drawImage(this.app.toolbarRight, rightEdge, 0);

		// icon strip on the left - draw left cap
		drawBuffer.drawImage(this.app.toolbarIconLeft, 30, 0);
		// The icon strip centre starts at x 52 and is stretched to width stripEnd - 2. With a
		// width of 400, stripEnd is 270, the centre ends at 320 and the right cap is drawn at 320.
		int stripEnd = bufferWidth - 130;
		// icon strip - draw tiled center
		drawBuffer.drawImage(this.app.toolbarMidStrip, 0, 0, tileWidth,
				tileHeight, 52, 0, stripEnd - 30 - 22 + 50, tileHeight);
		// draw icon strip right cap
		drawBuffer.drawImage(this.app.toolbarIconRight, stripEnd + 50, 0);

		// update minimize and maximize buttons
		app.minimizeButton.setBounds(stripEnd + 27 + 27 + 30, 5, 20, 20);
		// The buttons sit 84 and 104 px past stripEnd, 20 px apart, so with a width of 400 they
		// land at x 354 and 374.
		app.maximizeButton.setBounds(stripEnd + 27 + 27 + 30 + 20, 5, 20, 20);

		// draw the logo onto the back buffer
		drawBuffer.drawImage(app.logoImage, 0, 0, app.logoImage
				.getBounds().width, app.logoImage.getBounds().height,
				4, 4, app.logoImage.getBounds().width
						+ 7, app.logoImage.getBounds().height
						+ 7);

		drawBuffer.setForeground(app.textColor);

		// The bold font is built once from the GC's current font data and cached on the app, so
		// later paints reuse it.
		if (app.boldFont == null) {
			// create the "bold" variant of the standard font
			FontData[] baseData = drawBuffer.getFont().getFontData();
			for (int i = 0; i < baseData.length; i++) {
				baseData[i].setStyle(SWT.BOLD);
			}
			app.boldFont = new Font(Display.getCurrent(), baseData);
		}
		drawBuffer.setFont(app.boldFont);

		if (app.windowTitle != null) {
			drawBuffer.drawText(app.windowTitle, 45,
					10,true);
		}
		drawBuffer.dispose();
		app.toolbarPanel.setBackgroundImage(buffer);
	}
}
