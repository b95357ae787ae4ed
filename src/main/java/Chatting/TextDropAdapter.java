package Chatting;

import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;

final class TextDropAdapter extends DropTargetAdapter
{
	private ChatMain window;

	TextDropAdapter(ChatMain chatMain)
	{
		window = chatMain;
	}

	public final void drop(DropTargetEvent event)
	{
		// Dropped text is appended to the current input rather than replacing it; other types are
		// ignored.
		if (TextTransfer.getInstance().isSupportedType(event.currentDataType))
			this.window.messageInput.setText(this.window.messageInput.getText() + (String)event.data);
	}
}
