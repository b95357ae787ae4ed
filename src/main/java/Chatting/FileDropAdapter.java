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

	/**
	 * Drops of any other data type are ignored.
	 */
	public final void drop(DropTargetEvent event)
	{
		// For file drops, event.data is a String array of paths, each added in drop order.
		if (FileTransfer.getInstance().isSupportedType(event.currentDataType))
		{
			String[] filePathes = (String[])event.data;
			String[] paths = filePathes;
			int j = filePathes.length;

			for (int i = 0; i < j; i++)
			{
				String filePath = paths[i];
				window.addFile(ChatClient.toFile(filePath));
			}
		}
	}
}
