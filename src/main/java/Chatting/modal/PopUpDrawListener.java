/*
 * Custom paint handler for the popup table that draws a status icon in column 0 of each row. The
 * icon is chosen from element 4 of that row's string array in dlg.items.
 */
package Chatting.modal;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

final class PopUpDrawListener
  implements Listener
{
  private PopUpListDlg dlg;
  
  PopUpDrawListener(PopUpListDlg dlg)
  {
    this.dlg = dlg;
  }
  
  // Draws the status icon in the first column according to the item's status code
  public final void handleEvent(Event evt)
  {
    switch (evt.index)
    {
    case 0: 
      Point position = new Point(evt.x, evt.y);
      TableItem item = dlg.table.getItem(position);
      TableItem[] items = dlg.table.getItems();
      
      // Finds the painted row by matching the item under the event point; if nothing matches,
      // index stays 0 and row 0's data is used.
      int i = 0;int index = 0;
      for (i = 0; i < items.length; i++) {
        if (item == items[i]) {
          index = i;
          break;
        }
      }
      String itemData[] = (String[])dlg.items.get(index);
      // A value that is not numeric makes parseInt throw NumberFormatException, and no icon is
      // drawn.
      int compare = Integer.parseInt(itemData[4]);
      System.out.println("select index = " + index + " compare = " + 
        compare);
      Image statusIcon;
      // 10 maps to online, 20 to busy, and 30 or any other code to offline.
      if (compare == 10) {
        statusIcon = dlg.onIcon;
      } else if (compare == 30) {
        statusIcon = dlg.offIcon;
      } else if (compare == 20) {
        statusIcon = dlg.busyIcon;
      } else {
        statusIcon = dlg.offIcon;
      }
      int columnWidth = dlg.table.getColumn(evt.index).getWidth();
      int itemHeight = ((TableItem)evt.item).getBounds().height;
      int startX = columnWidth / 2 - statusIcon.getBounds().width / 2;
      int startY = itemHeight / 2 - statusIcon.getBounds().height / 2;
      if (startX <= 0) {
        startX = evt.x;
      } else {
        startX = evt.x;
      }
      if (startY <= 0) {
        startY = evt.y;
      } else {
        startY = evt.y;
      }
      System.out.println("gcgv");
      // Draws the 16x16 icon 3 pixels left of the column centre, at the painted row's y. For
      // example, width 40 gives x 9.
      evt.gc.drawImage(statusIcon, 0, 0, 16, 16, columnWidth / 2 - 8 - 3, startY, 16, 16);
      break;
    }
  }
}
