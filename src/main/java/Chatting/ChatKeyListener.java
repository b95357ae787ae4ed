package Chatting;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

final class ChatKeyListener implements KeyListener {
	
	private ChatMain m;

	ChatKeyListener(ChatMain m) {
		this.m = m;
	}

	public final void keyReleased(KeyEvent event) {
		if (event.keyCode == SWT.SHIFT) {
			m.shiftDown = false;
		}
		if (event.keyCode == SWT.CONTROL || event.keyCode == SWT.CTRL) {
			m.ctrlDown = false;
		}
	}
	public final void keyPressed(KeyEvent event) {
		if (event.keyCode == SWT.SHIFT) {
			m.shiftDown = true;
		}
		if (event.keyCode == SWT.CONTROL || event.keyCode == SWT.CTRL) {
			m.ctrlDown = true;
		}
		// Ctrl+digit appends the second element of that digit's shortcut entry; the index is
		// keyCode minus '0', so Ctrl+3 reads entry 3.
		if (event.keyCode >= '0' && event.keyCode <= '9' && m.ctrlDown) {
			if (m.digitShortcuts.size() != 0) {
				m.inputField.setText(m.inputField.getText().concat(
						m.digitShortcuts.get(event.keyCode - '0')[1]));
			}
			return;
		}
		if (m.enterSends) {
			// Enter send, Shift+Enter line break
			if (!m.shiftDown && event.keyCode == SWT.CR) {
				// Each line of the input goes out as its own message, first posted locally and
				// then sent; split drops trailing empty lines.
				String s[] = m.inputField.getText().split("\n");
				for (String x : s) {
					m.postMessage(x, 1);
					m.sendText(x);
				}
				m.inputField.setText("");
				return;
			}
		} else {
			// Enter line break, Shift+Enter send
			if (m.shiftDown && event.keyCode == SWT.CR) {
				if (event.keyCode == SWT.CR) {
					String s[] = m.inputField.getText().split("\n");
					for (String x : s) {
						m.postMessage(x, 1);
						m.sendText(x);
					}
					m.inputField.setText("");
				}
				return;
			}
		}
	}
}
