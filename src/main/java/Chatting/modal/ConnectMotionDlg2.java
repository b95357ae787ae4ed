/*
 * Shows a borderless, always-on-top window near a parent shell that plays a looping loading
 * animation. The constructor reads the frames. showLoadingIndicator places the window and starts a
 * LoadingAnimator thread, which every 100 ms asks the UI thread to run a FrameAdvancer. It then
 * blocks in an event loop until the window is disposed, for example by closeShell.
 * ConnectMotionPaintListener moves the window back next to the parent on each repaint.
 */
package Chatting.modal;

import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import Chatting.Com.StatusIcon;

public final class ConnectMotionDlg2
  extends Dialog
{
  private static int IDLE_STATE = 0;
  private static int BUSY_STATE = 1;
  private static int DONE_STATE = 2;
  
  private Composite container = null;
  private org.eclipse.swt.graphics.Color background = null;
  
  Display display = null;
  Shell parentShell = null;
  /**
   * FrameAdvancer indexes this array with frameIndex modulo 12, so its length must stay 12.
   */
  Image[] frames = new Image[12];
  
  Shell loadingShell = null;
  StatusIcon frameView = null;
  private CLabel label;
  private org.eclipse.swt.graphics.Color whiteColor;
  private org.eclipse.swt.graphics.Color borderColor;
  int frameIndex = 0;
  private int mode;
  
  private int result = -1;
  
  int offsetX;
  
  int offsetY;
  
  /**
   * Read by the LoadingAnimator thread, which keeps posting frames while this is true and the
   * window is alive.
   */
  boolean running = true;
  
  private ConnectMotionDlg2(Shell parent, int offX, int offY, int style)
  {
    super(parent);
    
    parentShell = parent;
    offsetX = offX;
    offsetY = offY;
    
    loadFrames();
  }
  
  // Loads the twelve animation frames Res/Loding/1.png .. 12.png
  private void loadFrames()
  {
    try
    {
      String resource = "Res/Loding/";
      String extension = ".png";
      
      // File i goes to slot i-1; the first failing file ends the loop through the catch, so later
      // slots stay null.
      for (int i = 1; i < 13; i++) {
        String fullName = resource + i + extension;
        InputStream stream = getClass().getClassLoader()
          .getResourceAsStream(fullName);
        System.out.println(fullName);
        frames[(i - 1)] = new Image(display, stream);
        stream.close();
      }

    }
    catch (Exception ie)
    {
      ie.printStackTrace();
      return;
    }
  }
  
  private int showLoadingIndicator()
  {
    display = Display.getDefault();
    
    loadingShell = new Shell(SWT.NO_TRIM | SWT.ON_TOP);
    whiteColor = Display.getCurrent().getSystemColor(SWT.COLOR_WHITE);
    Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
    
    // Parent origin plus offsets plus (14, 80), size 90x95; e.g. parent (200,100) with offsets
    // (10,5) gives (224,185).
    loadingShell.setBounds(parentShell.getBounds().x + offsetX + 14, parentShell.getBounds().y + offsetY + 80, 90, 95);
    
    loadingShell.addPaintListener(new ConnectMotionPaintListener(this));
    loadingShell.open();
    

    frameView = new StatusIcon(loadingShell, frames[0], 82);
    frameView.setBounds(0, 0, 100, 100);
    frameView.label.setBackground(whiteColor);
    // Started only after frameView exists, because FrameAdvancer calls setImage on it.
    new Thread(new LoadingAnimator(this)).start();
    // Blocks the caller until the window is disposed, then returns result as it stands.
    while ((!loadingShell.isDisposed()) && (display != null))
    {
      if (!display.readAndDispatch())
        display.sleep();
    }
    return result;
  }
  
  public final void setPosition(int x, int y) {
    loadingShell.setLocation(x, y);
  }
  
  public final void closeShell()
  {
    loadingShell.dispose();
  }
}
