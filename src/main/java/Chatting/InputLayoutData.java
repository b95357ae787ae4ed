package Chatting;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Text;

/**
 * Places the input in the region of the current Enter mode.
 */
final class InputLayoutData {

	private Text input;

	InputLayoutData(Text input) {
		this.input = input;
	}

	final void applyRegion(Rectangle region) {
		input.setBounds(region);
	}
}
