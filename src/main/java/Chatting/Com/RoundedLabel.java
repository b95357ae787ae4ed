/*
 * SWT composite whose paint listener draws a rounded border with a bold caption sitting on its top
 * edge, like a titled frame.
 */
package Chatting.Com;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;

public final class RoundedLabel extends Composite {

	String text = "";
	Color textColor = null;
	Color borderColor = null;
	/**
	 * Created lazily by RoundedPaintListener on first paint and reused afterwards.
	 */
	Font font = null;

	public RoundedLabel(Composite parent, int style, String text, Color textColor, Color borderColor) {
		// The style argument is not passed on; the composite is always created with SWT.NONE.
		super(parent, SWT.NONE);
		this.text = text;
		this.textColor = textColor;
		this.borderColor = borderColor;

		addPainter();
	}

	private void addPainter() {
		addPaintListener(new RoundedPaintListener(this));
	}
}
