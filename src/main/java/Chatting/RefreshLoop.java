/*
 * Posts a status list redraw to the UI thread about ten times a second until the chat window is
 * disposed.
 */
package Chatting;

final class RefreshLoop implements Runnable {
	
	final ChatClient window;
	
	RefreshLoop(ChatClient chatMain)
	{
		window = chatMain;
	}

	@Override
	public final void run() {		
		
		// A do-while posts at least one redraw, even for a window already disposed.
		do
		{	
			window.display.asyncExec(new RedrawRunnable(this));
			try
			{
				Thread.sleep(100L);
			}catch (InterruptedException e)
			{		
				e.printStackTrace();
			}
		}while(!(window.chatWindow.isDisposed()));		
	}	
}
