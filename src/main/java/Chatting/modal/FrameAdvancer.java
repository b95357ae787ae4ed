package Chatting.modal;

final class FrameAdvancer
  implements Runnable
{
  private LoadingAnimator loop;
  
  FrameAdvancer(LoadingAnimator loop)
  {
    this.loop = loop;
  }
  
  public final void run()
  {
    // Because of the pre-increment, the first tick moves from frame 0 to frame 1.
    loop.loop.frameView
      .setImage(loop.loop.frames[(++loop.loop.frameIndex % 12)]);
    loop.loop.frameView.label.redraw();
  }
}
