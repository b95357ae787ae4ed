/*
 * Keeps an array of strings and returns one by index; an index outside the array throws
 * ArrayIndexOutOfBoundsException.
 */
package Chatting.modal;

final class ConnectMotionItemHolder
{
  private String[] items;
  private ConnectMotionDlg dialog;
  
  private ConnectMotionItemHolder(ConnectMotionDlg dialog, String[] items)
  {
    this.items = items;
  }
  
  private String getItem(int index)
  {
    return items[index];
  }
}
