/*
 * Pops up a small borderless menu of one or two text entries just below a parent shell and reports
 * which entry was picked. The constructor loads the message bundle, the light grey background
 * colour and the close icons. showMenu builds the shell and its labels, then blocks in an event
 * loop until the shell is disposed and returns result. Releasing the mouse on a label makes
 * FileMenuMouseListener store that entry's index in result and close the shell. If the shell loses
 * focus first, FileMenuShellListener closes it and result stays -1.
 */
package Chatting.modal;

import java.io.InputStream;
import java.util.ResourceBundle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import Chatting.Com.StatusIcon;

public final class FileMenuDlg extends Dialog
{

  private static int IDLE_STATE = 0;
  private static int BUSY_STATE = 1;
  private static int DONE_STATE = 2;
  
  private Composite container = null;
  private org.eclipse.swt.graphics.Color background = null;
  
  Display display = null;
  private Shell parentShell = null;
  private Image normalIcon;
  private Image hoverIcon;
  private Image pressedIcon;
  private Image closeIcon = null;
  private Image disabledIcon;
  private Image closeHoverIcon = null;
  
  Shell shell = null;
  private StatusIcon firstButton = null;
  private StatusIcon secondButton;
  private StatusIcon thirdButton;
  private StatusIcon fourthButton;
  private StatusIcon fifthButton;
  private CLabel titleLabel = null;
  private CLabel labelA;
  private CLabel labelB;
  private CLabel labelC;
  private CLabel labelD;
  
  org.eclipse.swt.graphics.Color bgColor;
  
  org.eclipse.swt.graphics.Color fgColor;
  
  private int mode = -1;
  
  /**
   * Written by FileMenuMouseListener: 0 for the first entry, 1 for the second, and -1 if the menu
   * closes with no pick.
   */
  int result = -1;
  
  private int offsetX;
  
  private int offsetY;
  
  /**
   * Supplies the entry texts. It is filled by loadSettings in the constructor, which must run
   * before showMenu.
   */
  private ResourceBundle messages = null;
  
  private void loadSettings()
  {
    Chatting.util.AppContext.getInstance().loadResources();
    this.messages = Chatting.util.AppContext.getInstance().getResourceBundle();
  }
  
  public FileMenuDlg(Shell parent, int style, int offX, int offY)
  {
    super(parent);
    
    parentShell = parent;
    
    offsetX = 0;
    offsetY = 0;
    

    // Mode 1 makes showMenu add the second entry and widen the shell to 90x55.
    mode = 1;
    

    loadSettings();
    // This light grey becomes bgColor and is shared by the shell, the container and every label.
    background = new Color(display, 244, 
      244, 244);
    // If any stream fails, the catch prints it and returns, and the icons meant to load after it
    // stay null.
    try
    {
      // Only the second and fourth loads are kept, as closeIcon and closeHoverIcon; the first and
      // third images are disposed at once.
      InputStream stream = getClass().getClassLoader().getResourceAsStream("Res/Button/closeBtn.png");
      new Image(display, stream).dispose();
      stream.close();
      
      InputStream iconStream = getClass().getClassLoader().getResourceAsStream("Res/Button/closeBtn.png");
      closeIcon = new Image(display, iconStream);
      iconStream.close();
      
      InputStream stream1 = getClass().getClassLoader().getResourceAsStream("Res/Button/closeBtn.png");
      new Image(display, stream1).dispose();
      stream1.close();
      
      InputStream stream2 = getClass().getClassLoader().getResourceAsStream("Res/Button/closeBtn.png");
      closeHoverIcon = new Image(display, stream2);
      stream2.close();

    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      return;
    }
  }
  
  /**
   * Rebuilds the background and the two kept close icons. Any exception returns without printing,
   * so icons replaced before the failure keep their new values.
   */
  private void reloadImages() {
    background = new Color(display, 244, 244, 244);
    try {
      InputStream stream = getClass().getClassLoader().getResourceAsStream("Res/Button/closeBtn.png");
      new Image(display, stream);
      stream.close();
      
      InputStream iconStream = getClass().getClassLoader().getResourceAsStream("Res/Button/closeBtn.png");
      closeIcon = new Image(display, iconStream);
      iconStream.close();
      
      InputStream stream1 = getClass().getClassLoader().getResourceAsStream("Res/Button/closeBtn.png");
      new Image(display, stream1);
      stream1.close();
      
      InputStream stream2 = getClass().getClassLoader().getResourceAsStream("Res/Button/closeBtn.png");
      closeHoverIcon = new Image(display, stream2);
      stream2.close();

    }
    catch (Exception ex)
    {
      return;
    }
  }
  
  public final int showMenu()
  {
    display = Display.getDefault();
    
    shell = new Shell(SWT.NO_TRIM | SWT.CLOSE);
    bgColor = background;
    fgColor = Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
    
    // Offsets are 0, so a parent at (200,100) puts the menu at (214,180), first sized 55x95.
    shell.setBounds(parentShell.getBounds().x + offsetX + 14, parentShell
      .getBounds().y + offsetY + 80, 55, 95);
    shell.setBackground(bgColor);
    shell.addShellListener(new FileMenuShellListener(this));
    
    // All menu labels are children of this container, which receives the same background.
    container = new Composite(shell, SWT.BORDER | SWT.MIN | SWT.ON_TOP);
    container.setSize(80, 50);
    container.setBackground(bgColor);
    
    
    // Entries sit 20 px apart, at y 5 and y 25, and report 0 and 1; both fit in the 55 px height
    // set for mode 1.
    addMenuItem(5, messages.getString("ID_CHAT_FILE_MYPC"), 0);
    if (mode == 1) {
      shell.setSize(90, 55);
      container.setSize(90, 55);
      addMenuItem(25, messages.getString("ID_CHAT_FILE_SUBFILE"), 1);
    }
    
    
    shell.open();
    // Pumps events until a pick or loss of focus closes the shell; the caller is blocked until
    // then.
    while ((!shell.isDisposed()) && (display != null))
    {
      if (!display.readAndDispatch())
        display.sleep();
    }
    return result;
  }
  
  /**
   * Adds one 80x20 label at x 5 and the given top. Its hover listener handles highlighting, and
   * its mouse listener reports flag as the result when the mouse is released on it.
   */
  private void addMenuItem(int top, String text, int flag)
  {
    CLabel label = new CLabel(container, SWT.NONE);
    label.setBounds(5, top, 80, 20);
    label.setForeground(fgColor);
    label.setBackground(bgColor);
    label.setText(text);
    label.addMouseTrackListener(new LabelHoverListener(this, label, (byte)0));
    label.addMouseListener(new FileMenuMouseListener(this, flag));
  }
}
