/*
 * Drop handler that appends dropped text to the end of the input box instead of replacing it;
 * drops of other data types are ignored.
 */
package Chatting;

import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;

final class TextDropAdapter extends DropTargetAdapter
{
	private ChatClient window;

	TextDropAdapter(ChatClient chatMain)
	{
		window = chatMain;
	}

	public final void drop(DropTargetEvent event)
	{
		if (TextTransfer.getInstance().isSupportedType(event.currentDataType))
			this.window.inputText.setText(this.window.inputText.getText() + event.data);
	}
}
