/*
 * Runs the system open command on the path of the window's selected item, read when run; an
 * IOException from exec is only printed.
 */
package Chatting;

import java.io.IOException;

final class OpenFileRunnable implements Runnable{
	private ItemMouseListener listener;
	
	OpenFileRunnable(ItemMouseListener listener)
	{
		this.listener = listener;
	}
	
	public final void run() {
		try
		{
			System.out.println("threadStart : open " + listener.window.selectedItem.filePath);
			Runtime.getRuntime().exec(new String[] { "open", listener.window.selectedItem.filePath });
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
}
