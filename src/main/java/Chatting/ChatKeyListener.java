/*
 * Tracks Shift and Ctrl in ChatClient flags and acts on keys pressed in the input box. Ctrl plus a
 * digit appends a stored shortcut text, and Enter or Shift+Enter sends the input, depending on
 * m.enterSends, which ToggleLayoutListener flips.
 */
package Chatting;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

final class ChatKeyListener implements KeyListener {
	
	private ChatClient m;

	ChatKeyListener(ChatClient m) {
		this.m = m;
	}

	public final void keyReleased(KeyEvent event) {
		if (event.keyCode == SWT.SHIFT) {
			m.shiftDown = false;
		}
		if (event.keyCode == SWT.CTRL) {
			m.ctrlDown = false;
		}
	}
	public final void keyPressed(KeyEvent event) {
		if (event.keyCode == SWT.SHIFT) {
			m.shiftDown = true;
		}
		if (event.keyCode == SWT.CTRL) {
			m.ctrlDown = true;
		}
		// The digit picks the shortcut index, so Ctrl+3 appends element [1] of
		// shortcutItems.get(3). The early return keeps that key out of the Enter handling below.
		if (event.keyCode >= '0' && event.keyCode <= '9' && m.ctrlDown) {
			if (m.shortcutItems.size() != 0) {
				m.inputText.setText(m.inputText.getText().concat(
						m.shortcutItems.get(event.keyCode - '0')[1]));
			}
			return;
		}
		if (m.enterSends) {
			// Enter send, Shift+Enter line break
			if (!m.shiftDown && event.keyCode == SWT.CR) {
				// The input is split on newlines and each line is shown locally with code 1 and
				// sent on its own, so "a\nb" sends two lines.
				String s[] = m.inputText.getText().split("\n");
				for (String x : s) {
					m.appendMessage(x, 1);
					m.sendLine(x);
				}
				m.inputText.setText("");
				// the key sent the input, so it adds no line break
				event.doit = false;
				return;
			}
		} else {
			// Enter line break, Shift+Enter send
			if (m.shiftDown && event.keyCode == SWT.CR) {
				if (event.keyCode == SWT.CR) {
					String s[] = m.inputText.getText().split("\n");
					for (String x : s) {
						m.appendMessage(x, 1);
						m.sendLine(x);
					}
					m.inputText.setText("");
					event.doit = false;
				}
				return;
			}
		}
	}
}
