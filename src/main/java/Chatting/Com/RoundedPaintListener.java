/*
 * Paints a RoundedLabel: a rounded rectangle inset from the top, with the caption drawn in a
 * cached bold font over the upper border line.
 */
package Chatting.Com;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

final class RoundedPaintListener implements PaintListener {

	private RoundedLabel owner;

	RoundedPaintListener(RoundedLabel owner) {
		this.owner = owner;
	}

	public final void paintControl(PaintEvent e) {
		GC gc = e.gc;

		gc.setForeground(owner.borderColor);
		Rectangle r = owner.getBounds();
		// Starting at y 5 leaves room for the caption to straddle the top line; width-1 and
		// height-6 keep the border inside the bounds, so a 100x40 label gets a rectangle at 0,5
		// that is 99 by 34, ending at y 39.
		gc.drawRoundRectangle(0, 5, r.width - 1, r.height - 6, 10, 10);

		if (owner.text.length() > 0) {
			if (owner.font == null) {
				// The bold font is derived from the GC's current font on the first paint only and
				// then stored in owner.font.
				FontData[] fontData = gc.getFont().getFontData();
				for (int ii = 0; ii < fontData.length; ++ii) {
					FontData data = fontData[ii];
					data.setStyle(SWT.BOLD);
				}

				owner.font = new Font(Display.getCurrent(), fontData);
			}
			gc.setFont(owner.font);
			gc.stringExtent(owner.text);

			gc.setForeground(owner.textColor);
			// GC.drawString without the transparency flag fills the text background, which hides
			// the border line behind the caption.
			gc.drawString(owner.text, 10, 0);
		}
	}
}
