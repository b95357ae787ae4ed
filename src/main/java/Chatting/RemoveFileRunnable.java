/*
 * Deletes the window's selected file by running rm -f on its path, read when run; exec failures
 * are only printed and the list entry is not touched.
 */
package Chatting;

import java.io.IOException;

final class RemoveFileRunnable implements Runnable {
	
	private ItemMouseListener listener;
	
	RemoveFileRunnable(ItemMouseListener listener)
	{
		this.listener = listener;
	}
	
	public final void run() {
		try
		{
			System.out.println("threadStart : rm -f " + this.listener.window.selectedItem.filePath);
			Runtime.getRuntime().exec(new String[] { "rm", "-f", this.listener.window.selectedItem.filePath });
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
}
