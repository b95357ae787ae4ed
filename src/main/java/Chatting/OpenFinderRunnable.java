/*
 * Opens the folder named by AppContext.receivedFilePath in Finder through the open command,
 * logging it first; the listener argument is not kept and an IOException is only printed.
 */
package Chatting;

import Chatting.util.AppContext;

import java.io.IOException;

final class OpenFinderRunnable implements Runnable
{
	private ItemFolderMouseListener listener;
	
	OpenFinderRunnable(ItemFolderMouseListener listener) {
	}
	
	public final void run() {
		try
		{
			System.out.println("threadStart :  open -a \"Finder\" " + AppContext.receivedFilePath);
			Runtime.getRuntime().exec(new String[] { "open", "-a", "Finder", AppContext.receivedFilePath });
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
