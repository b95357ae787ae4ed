/*
 * Counts elapsed seconds on the shared window and posts a toolbar redraw to the UI thread about
 * once a second.
 */
package Chatting;

final class ClockTicker implements Runnable {

	final ChatClient window;
	
	ClockTicker(ChatClient chatMain)
	{
		window = chatMain;
	}
	
	public final void run() {
		while ((!window.finished) && (!window.chatWindow.isDisposed()))
		{
			try
			{
				window.seconds++;
				// Minutes wrap at 60: 3725 seconds gives 62 % 60 = 2 and 5, shown as 02:05.
				window.headerText = String.format("%02d:%02d", window.seconds / 60 % 60, window.seconds % 60);
				Thread.sleep(1000L);
				window.display.asyncExec(new RedrawIfVisible(this));
			}catch (InterruptedException e){
				e.printStackTrace();
			}
		}
	}		
}
