/*
 * Splits the input box text into lines, shows each in the window with type 1 and sends it, then
 * clears the box.
 */
package Chatting;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

final class SendButtonListener implements SelectionListener
{
	private ChatClient window;

	SendButtonListener(ChatClient chatMain)
	{
		window = chatMain;
	}

	public final void widgetDefaultSelected(SelectionEvent event){
	}

	//send button, message input
	public final void widgetSelected(SelectionEvent event)
	{
		String message = window.inputText.getText();
		// split drops trailing empty strings, so "hi\n\n" sends only "hi"; an empty box still
		// yields one empty line that is shown and sent.
		for (String line : message.split("\n")) {
			// add message to window
			window.appendMessage(line, 1);

			// and send it
			window.sendLine(line);
		}
		window.inputText.setText("");
	}
}
