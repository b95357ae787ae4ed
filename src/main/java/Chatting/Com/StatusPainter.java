/*
 * Draws the StatusIcon's current frame unscaled at the label's top-left corner; for a frameSize of
 * 16, the pressed frame is copied from x 32.
 */
package Chatting.Com;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;

final class StatusPainter implements PaintListener {

	private StatusIcon owner;

	StatusPainter(StatusIcon owner) {
		super();
		this.owner = owner;
	}

	public final void paintControl(PaintEvent e) {
		GC gc = e.gc;

		gc.drawImage(owner.image, owner.frameIndex * owner.frameSize, 0,
				owner.frameSize, owner.frameSize, 0, 0, owner.frameSize,
				owner.frameSize);
	}

}
