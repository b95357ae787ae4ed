/*
 * Posted by ClockTicker; redraws the toolbar panel only when the window is flagged visible.
 */
package Chatting;

final class RedrawIfVisible implements Runnable{

	private ClockTicker ticker;
	
	RedrawIfVisible(ClockTicker ticker)
	{
		this.ticker = ticker;		
	}
	
	public final void run() {
		if (ticker.window.visible) ticker.window.toolbarPanel.redraw();
	}

}
