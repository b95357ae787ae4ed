/*
 * Tracks one file transfer: its size, its progress, its target file and the SWT controls that show
 * it. To receive, createUniqueFile picks a free name under AppContext.receivedFilePath and creates
 * the file; each copyChunk then fills the shared buffer from a packet and writeBuffer appends it.
 * To send, readChunk fills that same buffer from the file. setState rewrites the controls' texts
 * and visibility for a numeric state, so bindControls must run first. run adds nothing to
 * Thread.run, so the work happens in whichever thread calls these methods.
 */
package Chatting.Com;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ResourceBundle;

import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Text;

import Chatting.util.AppContext;

public final class FileTransferThread extends Thread
{
  /**
   * Shared by copyChunk, writeBuffer and readChunk, and its 8192 bytes bound every chunk.
   * readChunk hands out this same array, so a caller's data is overwritten by the next read or
   * copy.
   */
  private byte[] buffer = new byte[8192];

  public int mode;
  public int transferId = 0;
  public String fileName = null;

  public String filePath = null;
  public int totalSize = 0;
  /**
   * Raised by writeBuffer and readChunk by each length they handle, in either direction.
   */
  public int bytesDone = 0;

  private int bufferLength;

  private FileOutputStream outStream = null;
  private FileInputStream inStream = null;
  private File file = null;
  public Text sendButton = null;
  public Text cancelButton = null;
  public Text statusLabel = null;
  public ProgressBar progressBar = null;

  /**
   * Last value given to setState, except that 12 is stored as 2.
   */
  public int state = 0;
  public boolean finished = false;

  private ResourceBundle messages = null;

  private Listener listener;

  private void loadMessages() {
    AppContext.getInstance().loadResources();
    this.messages = AppContext.getInstance().getResourceBundle();
  }

  /**
   * Loads the resource bundle here so that setState can look up its labels.
   */
  public FileTransferThread(int id, int size, String fileName)
  {
    this.transferId = id;
    this.totalSize = size;

    this.fileName = fileName;
    AppContext.getInstance().loadResources();
    this.messages = AppContext.getInstance().getResourceBundle();
  }

  /**
   * Strips any directory part from fileName, then tries receivedFilePath plus the name. While that
   * file exists it tries numbered variants until one is free, leaving fileName, filePath and file
   * pointing at the created file. An IOException is printed and leaves the last name tried.
   */
  public final void createUniqueFile()
  {
    int i = 1;
    try {
      this.fileName = baseName(this.fileName);
      this.filePath = (AppContext.receivedFilePath + this.fileName);
      // The counter goes into the name as it came, so the tries are (1), (2) and so on.
      String[] parts = this.fileName.split("[.]");

      while (true)
      {
        this.file = new File(this.filePath);
        if (!this.file.exists()) {
          this.file.createNewFile();
          System.out.println("filePath : " + this.filePath);
          return;
        }

        // Name taken: put a counter before the extension, or at the end of a name without one, and try again
        String newName = "";
        // Rebuilds from the original parts each time: "a.b.txt" becomes "a.b(1).txt" then
        // "a.b(2).txt", and "readme" becomes "readme(1)".
        for (int j = 0; j < parts.length; ++j) {
          if (j == parts.length - 1) {
            newName = (parts.length == 1) ? parts[j] + "(" + (i++) + ")" : newName + "(" + (i++) + ")." + parts[j];
            break;
          }
          newName = newName + parts[j] + (j < parts.length - 2 ? "." : "");
        }
        this.fileName = newName;
        this.filePath = (AppContext.receivedFilePath + this.fileName);
      }

    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Keeps what follows the last '/' or '\', so "C:\dir\x.txt" gives "x.txt"; a name with neither
   * comes back whole.
   */
  private static String baseName(String name) {
    int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
    return name.substring(cut + 1);
  }

  @Override
  public final void run()
  {
    super.run();
  }

  // Copies the data that follows the 4-byte header into the buffer
  public final int copyChunk(byte[] buffer, int offset, int length) {
    // offset is not used. Returns length after copying that many bytes from buffer[4] on, or -1
    // when length exceeds 8192; the source needs at least 4 + length bytes, or arraycopy throws.
    // Example: length 100 copies buffer[4..103].
    if (length <= this.buffer.length) {
      System.arraycopy(buffer, 4, this.buffer, 0, length);
      return length;
    }
    return -1;
  }

  /**
   * Appends the first len buffered bytes to filePath and reopens the file on each call, so
   * createUniqueFile must have created the file first. If the file is missing, nothing is written
   * and bytesDone stays the same.
   */
  public final void writeBuffer(int len)
  {
    try {
      this.file = new File(this.filePath);
      if (!this.file.exists()) {
        System.out.println("Sorry no file");
      }
      else
      {
        this.outStream = new FileOutputStream(this.file, true);
        try {
          System.out.println("==============================================write len = " + len);
          this.outStream.write(this.buffer, 0, len);
          this.outStream.flush();
        } finally {
          this.outStream.close();
        }

        this.bytesDone += len;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Opens fileName, not filePath, skips offset bytes, reads into the shared buffer and returns
   * that buffer. length must be at most 8192, or read throws an exception that these catches do
   * not cover. bytesDone grows by length.
   */
  public final byte[] readChunk(int offset, int length)
  {
    try
    {
      this.file = new File(this.fileName);

      this.inStream = new FileInputStream(this.file);
      try {
        this.inStream.skip(offset);
        this.inStream.read(this.buffer, 0, length);
      } finally {
        this.inStream.close();
      }

      System.out.println("==============================================read len = " + length);

      this.bytesDone += length;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return this.buffer;
  }

  public final void bindControls(Text sendBtn, Text cancelBtn, Text status, ProgressBar bar) {
    this.sendButton = sendBtn;
    this.cancelButton = cancelBtn;
    this.statusLabel = status;
    this.progressBar = bar;
  }

  /**
   * Needs bindControls and the constructor's bundle first, as the cases use them. Values outside 0
   * to 13 are stored with no change to the controls.
   */
  public final void setState(int state)
  {
    this.state = state;
    switch (this.state)
    {
    case 0:
      this.sendButton.setText("[" + this.messages.getString("ID_CHAT_BTN_OK") + "]");
      this.cancelButton.setText("[" + this.messages.getString("ID_CHAT_BTN_NO") + "]");

      this.statusLabel.setVisible(false);
      break;
    case 1:
      this.sendButton.setText("[" + this.messages.getString("ID_CHAT_BTN_CANCEL") + "]");
      this.statusLabel.setText("(" + this.messages.getString("ID_CHATS_LISTEN_OK") + ")");
      this.statusLabel.setVisible(true);

      this.cancelButton.setVisible(false);
      break;
    case 2:
      this.sendButton.setText("[" + this.messages.getString("ID_CHAT_BTN_STOP") + "]");
      this.statusLabel.setVisible(true);

      this.cancelButton.setVisible(false);
      break;
    case 3:
      this.sendButton.setVisible(false);
      this.cancelButton.setVisible(false);
      this.progressBar.setVisible(false);
      this.statusLabel.setVisible(true);
      this.statusLabel.setText(this.messages.getString("ID_CHATS_CN_FILESEND"));
      this.statusLabel.setBounds(5, 3, 400, 20);
      break;
    case 4:
      this.sendButton.setVisible(false);
      this.cancelButton.setVisible(false);
      this.progressBar.setVisible(false);
      this.statusLabel.setVisible(true);
      this.statusLabel.setText(this.messages.getString("ID_CHATS_CUS_CN_FILESEND") + "    ");
      this.statusLabel.setBounds(5, 3, 400, 20);
      break;
    case 5:
      this.sendButton.setVisible(false);
      this.cancelButton.setVisible(false);
      this.progressBar.setVisible(false);
      this.statusLabel.setVisible(true);
      this.statusLabel.setText(this.messages.getString("ID_CHATS_ERROR_FILESEN"));
      this.statusLabel.setBounds(5, 3, 400, 20);
      break;
    // 6 and 13 share one look; the cancel control and the status visibility are left as they were.
    case 6:
    case 13:
      this.sendButton.setVisible(false);
      this.progressBar.setVisible(false);

      this.statusLabel.setText(this.messages.getString("ID_CHATS_OK_FILESEND") + " ");
      this.statusLabel.setBounds(5, 3, 400, 20);
      break;
    case 7:
      this.sendButton.setText("[" + this.messages.getString("ID_CHAT_BTN_OPEN") + "]");
      this.cancelButton.setText("[" + this.messages.getString("ID_CHAT_BTN_F_OPEN") + "]");
      this.cancelButton.setVisible(true);

      this.progressBar.setVisible(false);

      // Puts the done text in front of the status text already shown.
      this.statusLabel.setText(this.messages.getString("ID_CHATS_OK_FILESEND") + " " + this.statusLabel.getText());

      this.statusLabel.setBounds(5, 3, 400, 20);
      break;
    case 8:
      this.sendButton.setVisible(false);
      this.cancelButton.setVisible(false);
      this.progressBar.setVisible(false);
      this.statusLabel.setText(this.messages.getString("ID_CHATS_STOP_FILESEND") + "    ");
      this.statusLabel.setBounds(5, 3, 400, 20);
      break;
    case 9:
      this.sendButton.setText("[" + this.messages.getString("ID_CHAT_BTN_DEL") + "]");
      this.cancelButton.setText("[" + this.messages.getString("ID_CHAT_BTN_F_OPEN") + "]");
      this.sendButton.setVisible(true);
      this.cancelButton.setVisible(true);

      this.progressBar.setVisible(false);
      this.statusLabel.setText(this.messages.getString("ID_CHATS_STOP_FILESEND") + "    ");

      this.statusLabel.setBounds(5, 3, 400, 20);
      break;
    case 10:
      this.sendButton.setVisible(false);
      this.cancelButton.setVisible(false);
      this.progressBar.setVisible(false);
      this.statusLabel.setVisible(true);
      this.statusLabel.setText(this.messages.getString("ID_CHATS_CN_FILESEND") + "    ");
      this.statusLabel.setBounds(5, 3, 400, 20);
      break;
    case 11:
      this.sendButton.setText("[" + this.messages.getString("ID_CHAT_BTN_CANCEL") + "]");
      this.statusLabel.setText("(" + this.messages.getString("ID_CHATS_LISTEN_OK") + ")");
      this.statusLabel.setBounds(5, 3, 400, 20);
      this.statusLabel.setVisible(true);

      this.cancelButton.setVisible(false);
      break;
    // Shows the stop and sending texts, then stores 2 as the state instead of 12.
    case 12:
      this.sendButton.setText("[" + this.messages.getString("ID_CHAT_BTN_STOP") + "]");
      this.statusLabel.setText("(전송중...)");

      this.state = 2;
    }
  }
}
