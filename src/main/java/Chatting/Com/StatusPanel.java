/*
 * Keeps a stage, a type code and the title and body Text controls of a status display;
 * setLabelText writes to one or the other and moves stage to 2 for the body. The two static
 * methods XOR byte ranges in place, first with -1 and then with 0x66.
 */
package Chatting.Com;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Text;

public class StatusPanel
{
  private int typeCode;
  private int stage;
  private String[] labels;
  public Text titleText;
  public Text bodyText;
  private ProgressBar progressBar;

  public StatusPanel(int stage, String label, int typeCode, Text title, Text body, ProgressBar bar)
  {
    this.typeCode = -1;
    this.stage = -1;
    this.labels = new String[2];
    this.stage = stage;
    this.labels[0] = label;
    this.typeCode = typeCode;
    this.titleText = title;
    this.bodyText = body;
  }

  public final int getStage() {
    return this.stage;
  }

  public final int getTypeCode() {
    return this.typeCode;
  }

  private String getLabel(int index) {
    return this.labels[index];
  }

  public final void setLabelText(int index, String text) {
    if (index == 0)
      this.titleText.setText(text);
    else {
      this.bodyText.setText(text);
      this.stage = 2;
    }
  }

  public final void setLabelColor(int index, Color color)
  {
    this.bodyText.setForeground(color);
  }

  public StatusPanel() {}

  // Always works on the bytes after the first 8, whatever start is given
  public static void scrambleBytes(byte[] buffer, int start, int len)
  {
    int i = 0 + 8;

    for (int j = start; j < len + start; ++j) {
      buffer[i] ^= -1;
      buffer[i] ^= 0x66;

      ++i;
    }
  }

  /**
   * Each XOR undoes itself, so this reverses scrambleBytes over the same bytes only when start is
   * 8. For example, scrambleBytes(b, 0, 4) changes b[8..11] and is undone by unscrambleBytes(b, 8,
   * 4).
   */
  public static void unscrambleBytes(byte[] buffer, int start, int len)
  {
    for (int j = start; j < len + start; ++j) {
      buffer[j] = ((byte)(buffer[j] ^ 0xFFFFFFFF));
      buffer[j] = ((byte)(buffer[j] ^ 0x66));
    }
  }
}
