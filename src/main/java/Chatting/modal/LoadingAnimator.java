/*
 * Background loop that drives the loading animation, posting one FrameAdvancer to the UI thread
 * every 100 ms.
 */
package Chatting.modal;

final class LoadingAnimator
  implements Runnable
{
  final ConnectMotionDlg2 dialog;
  
  LoadingAnimator(ConnectMotionDlg2 dialog)
  {
    this.dialog = dialog;
  }
  
  public final void run()
  {
    while (dialog.running) {
      try {
        Thread.sleep(100L);
      }
      catch (InterruptedException ie) {
        // An interrupt is only printed; the loop goes on.
        ie.printStackTrace();
      }
      
      // Stops once the dialog has no display or its window is disposed, so no frame is posted to a
      // dead widget.
      if ((dialog.display == null) || (dialog.loadingShell.isDisposed()))
      {
        return;
      }
      dialog.display.asyncExec(new FrameAdvancer(this));
    }
  }
}
