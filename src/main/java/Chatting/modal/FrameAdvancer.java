/*
 * Runs on the UI thread and moves the loading animation one frame forward.
 */
package Chatting.modal;

final class FrameAdvancer
  implements Runnable
{
  private LoadingAnimator animator;
  
  FrameAdvancer(LoadingAnimator animator)
  {
    this.animator = animator;
  }
  
  public final void run()
  {
    // The pre-increment means the first call shows frame 1, and the modulo wraps 11 back to 0.
    animator.dialog.frameView
      .setImage(animator.dialog.frames[(++animator.dialog.frameIndex % 12)]);
    animator.dialog.frameView.label.redraw();
  }
}
