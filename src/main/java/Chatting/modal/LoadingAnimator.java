package Chatting.modal;

final class LoadingAnimator
  implements Runnable
{
  final ConnectMotionDlg2 loop;
  
  LoadingAnimator(ConnectMotionDlg2 loop)
  {
    this.loop = loop;
  }
  
  public final void run()
  {
    while (loop.running) {
      try {
        Thread.sleep(100L);
      }
      catch (InterruptedException ie) {
        ie.printStackTrace();
      }
      
      // Stops once the display is gone or the shell is disposed, so no frame change is posted to a
      // dead shell.
      if ((loop.display == null) || (loop.loadingShell.isDisposed()))
      {
        return;
      }
      loop.display.asyncExec(new FrameAdvancer(this));
    }
  }
}
