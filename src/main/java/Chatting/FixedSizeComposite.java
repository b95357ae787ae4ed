package Chatting;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

final class FixedSizeComposite extends Composite {
	private ChatClient app;

	/**
	 * Constructor.
	 * @param chatApp the app this is working on
	 * @param parent the parent control
	 * @param style SWT control style (not used)
	 */
	FixedSizeComposite(ChatClient chatApp, Composite parent, int style) {
		// The style argument is ignored, and a fixed style is always passed.
		super(parent, SWT.SHADOW_OUT);
	}

	/** {@inheritDoc} */
	@Override
	public final Point computeSize(int widthHint, int heightHint, boolean changed) {
		// Always reports 200 by 33, whatever the size hints, so layouts give it a fixed size.
		return new Point(200, 33);
	}
}
