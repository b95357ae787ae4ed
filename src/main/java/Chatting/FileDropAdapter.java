/*
 * Drop handler that turns each dropped path into a file with ChatClient.toFile and passes it to
 * the window's addFile.
 */
package Chatting;

import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;

final class FileDropAdapter extends DropTargetAdapter
{
	private ChatClient window;

	FileDropAdapter(ChatClient chatMain)
	{
		window = chatMain;
	}

	public final void drop(DropTargetEvent event)
	{
		// Other data types are ignored; for file transfers event.data holds a String array of
		// paths.
		if (FileTransfer.getInstance().isSupportedType(event.currentDataType))
		{
			for (String filePath : (String[])event.data)
			{
				window.addFile(ChatClient.toFile(filePath));
			}
		}
	}
}
