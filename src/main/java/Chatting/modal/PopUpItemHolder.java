/*
 * Keeps an array of strings and returns one by index; an index outside the array throws
 * ArrayIndexOutOfBoundsException.
 */
package Chatting.modal;

final class PopUpItemHolder
{
  private String[] items;
  private PopUpListDlg dlg;
  
  private PopUpItemHolder(PopUpListDlg dlg, String[] items)
  {
    this.items = items;
  }
  
  private String getItem(int index) {
    return items[index];
  }
}
