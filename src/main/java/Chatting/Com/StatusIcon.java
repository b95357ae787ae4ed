/*
 * Shows one square frame of a horizontal image strip in an SWT Label, with frameIndex choosing the
 * frame: 0 normal, 1 hover, 2 pressed, 3 disabled. The state methods set frameIndex and request a
 * redraw, and StatusPainter copies the selected frame when the label repaints.
 */
package Chatting.Com;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class StatusIcon {

	int frameIndex = 0;
	/**
	 * Pixel width and height of one frame; frame k starts at x = k * frameSize in the strip.
	 */
	int frameSize = 0;
	Image image;
	public Label label;

	private int originX;
	private int originY;
	private int margin;
	private boolean pressed = false;
	private boolean enabled;

	public StatusIcon(Composite parent, Image image, int frameSize) {
		enabled = true;
		label = new Label(parent, SWT.NO_BACKGROUND);

		this.image = image;
		this.frameSize = frameSize;

		addPainter();
	}

	private void addPainter() {
		label.addPaintListener(new StatusPainter(this));
	}

	public final void addListener(int eventType, Listener listener) {
		label.addListener(eventType, listener);
	}

	private void setVisible(boolean isVisible) {
		label.setVisible(isVisible);
	}

	public final void setBounds(int x, int y, int width, int height) {
		label.setBounds(x, y, width, height);
	}

	public final void setPressed(boolean pressed) {
		if (!enabled) {
			return;
		}

		this.pressed = pressed;
		if (pressed) {
			frameIndex = 2;
		} else {
			frameIndex = 0;
		}

		label.redraw();
	}

	/**
	 * While enabled, this always shows the pressed frame, whatever the argument.
	 */
	public final void highlight(boolean on) {
		if (!enabled) {
			return;
		}

		frameIndex = 2;

		label.redraw();
	}

	/**
	 * x and y are relative to the label, so the bounds origin is added back before the test;
	 * unlike the other state methods, this runs even when the icon is disabled.
	 */
	public final boolean updateHover(int x, int y) {
		boolean onHover = false;
		Rectangle rect = label.getBounds();
		if (rect.contains(x + rect.x, y + rect.y)) {
			onHover = true;
			frameIndex = 1;
		} else {
			frameIndex = 0;
		}

		label.redraw();

		return onHover;
	}

	public final void setHover() {
		if (!enabled) {
			return;
		}

		// While pressed, hover changes leave the pressed frame in place.
		if (!pressed) {
			frameIndex = 1;
			label.redraw();
		}
	}

	public final void clearHover() {
		if (!enabled) {
			return;
		}

		if (!pressed) {
			frameIndex = 0;
			label.redraw();
		}
	}

	/**
	 * Changes the frame without calling redraw, so the new frame only appears at the next repaint.
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;

		if (!enabled) {
			frameIndex = 3;
		} else {
			frameIndex = 0;
		}
	}

	private void setLabelText(String text) {
		label.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		label.setText(text);
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final boolean isPressed() {
		return pressed;
	}

	public final void setImage(Image image) {
		this.image = image;
	}

	public StatusIcon() {
	}

}
