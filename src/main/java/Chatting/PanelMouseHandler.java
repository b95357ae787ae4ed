/*
 * Routes mouse events from the window's button and panel labels to shared ChatClient state. A
 * press on the chat, favor, history or userMchat label toggles which one is pressed, tracks it in
 * m.activePanel and reweights m.sashForm. Favor, history and userMchat also load a URL built from
 * the session into the one shared m.bFavorHistory. Release runs the tool, maximize and minimize
 * actions, while enter and exit only set or clear hover. Panel presses are ignored until
 * m.layoutReady is set.
 */
package Chatting;

import Chatting.Com.ApiClient;
import Chatting.Com.ChatSession;
import Chatting.util.AppContext;

import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PanelMouseHandler implements Listener {
   
   private ChatClient m;
   private Point point;
   
   PanelMouseHandler(ChatClient m) {
      this.m = m;
   }
   
   public final void handleEvent(Event event) {
      switch (event.type) {
      case SWT.MouseDown:
         // The four window buttons only clear their pressed state on press; their actions and
         // hover refresh happen on release.
         if (event.widget == m.toolPanelA.label) {
            m.toolPanelA.setPressed(false);
         } else if (event.widget == m.toolPanelB.label) {
            m.toolPanelB.setPressed(false);
         } else if (event.widget == m.maximizeButton.label) {
            m.maximizeButton.setPressed(false);
         } else if (event.widget == m.minimizeButton.label) {
            m.minimizeButton.setPressed(false);
         } else if (event.widget == m.chatPanel.label) {
            // Until layoutReady is set the press is dropped, leaving pressed state, activePanel
            // and the sash as they were.
            if (!m.layoutReady) {
               return;
            } else if ( m.chatPanel.isPressed() ) {
               m.restoreLayout();   // 해제
               m.chatPanel.setPressed(false);
               m.activePanel = null;
               return; // 원상복구
            } else if ( m.activePanel != m.chatPanel && m.chatPanel.isEnabled() ) {
               // At most one panel is pressed at a time: the previous active panel is released
               // before this one replaces it in activePanel.
               if (m.activePanel != null) m.activePanel.setPressed(false);
               m.chatPanel.setPressed(true);
               m.activePanel = m.chatPanel;
            } else {
               return; // 아무것도 안함
            }
            // bLayout is hidden and reshown, and any maximized control is cleared, before the
            // weights change, so every sash child takes part in the new split.
            m.bLayout.setVisible(false);
            m.bLayout.setVisible(true);
            m.sashForm.setMaximizedControl(null);                 
            // Weights are relative: 65/35/0 gives the first sash child 65%, the second 35% and the
            // third none, the reverse of the 65/0/35 split the other three panels use.
            m.sashForm.setWeights(new int[] { 65, 35, 0 });
            
         } else if (event.widget == m.favorPanel.label) {
            if (!m.layoutReady) {
               return;
            } else if ( m.favorPanel.isPressed() ) {
               m.restoreLayout();
               m.favorPanel.setPressed(false);
               m.activePanel = null;
               return; // 원상복구
            }
            // bFavorHistory is shown before the enabled check, so it stays visible even when the
            // press returns below without changing panels.
            m.bFavorHistory.setVisible(true);
            if (m.activePanel != m.favorPanel && m.favorPanel.isEnabled()) {
               if (m.activePanel != null) m.activePanel.setPressed(false);
               m.favorPanel.setPressed(true);
               m.activePanel = m.favorPanel;            
            } else {
               return;
            }
            m.bLayout.setVisible(false);
            m.bLayout.setVisible(true);
            m.bLayout.redraw();
            m.sashForm.setMaximizedControl(null); 
            m.sashForm.setWeights(new int[] { 65, 0, 35 });
     
			ChatSession s = AppContext.getInstance().getSession();
			// The page is loaded only when encurid is set; otherwise bFavorHistory keeps its
			// current URL. The query holds encurid and room_id, appended after "?".
			if( s.encurid != null ) {
				Hashtable<String,String> t = new Hashtable<String,String>();
				t.put("encurid", s.encurid);
				t.put("room_id", s.roomId);
				String u = s.favorUrl + "?" + ApiClient.buildQueryString(t);
				// Each of these panels prints its built URL to standard output before loading it.
				System.out.println("favor url : " + u);
				m.bFavorHistory.setUrl(u);
			}
            
         } else if (event.widget == m.historyPanel.label) {
            if (!m.layoutReady) {
               return;
            } else if ( m.historyPanel.isPressed() ) {
               m.restoreLayout();
               m.historyPanel.setPressed(false);
               m.activePanel = null;
               return; // 원상복구
            }
            // History shares bFavorHistory and the 65/0/35 split with favor; only the base URL,
            // historyUrl, differs.
            m.bFavorHistory.setVisible(true);
            if (m.activePanel != m.historyPanel && m.historyPanel.isEnabled()) {
               if (m.activePanel != null) m.activePanel.setPressed(false);
               m.historyPanel.setPressed(true);
               m.activePanel = m.historyPanel;            
            } else {
               return;
            }
            m.bLayout.setVisible(false);
            m.bLayout.setVisible(true);            
            m.sashForm.setMaximizedControl(null); 
            m.sashForm.setWeights(new int[] { 65, 0, 35 });
            ChatSession s = AppContext.getInstance().getSession();
			if( s.encurid != null ) {
				Hashtable<String,String> t = new Hashtable<String,String>();
				t.put("encurid", s.encurid);
				t.put("room_id", s.roomId);
				String u = s.historyUrl + "?" + ApiClient.buildQueryString(t);
				System.out.println("history url : " + u);
				m.bFavorHistory.setUrl(u);
			}
         } else if (event.widget == m.userMchatPanel.label) {
            if (!m.layoutReady) {
               return;
            } else if ( m.userMchatPanel.isPressed() ) {   
               m.restoreLayout();
               m.userMchatPanel.setPressed(false);
               m.activePanel = null;
               return; // 원상복구
            }
            m.bFavorHistory.setVisible(true);
            if (m.activePanel != m.userMchatPanel && m.userMchatPanel.isEnabled()) {
               if (m.activePanel != null) m.activePanel.setPressed(false);
               m.userMchatPanel.setPressed(true);
               m.activePanel = m.userMchatPanel;            
            } else {
               return;
            }
            m.bLayout.setVisible(false);
            m.bLayout.setVisible(true);            
            m.sashForm.setMaximizedControl(null); 
            m.sashForm.setWeights(new int[] { 65, 0, 35 });
            // userMchat loads into the same bFavorHistory, and its query adds an empty wcid and
            // cmd=SUPPORTSTART to encurid and room_id.
            ChatSession s = AppContext.getInstance().getSession();
			if( s.encurid != null ) {
				Hashtable<String,String> t = new Hashtable<String,String>();
				t.put("encurid", s.encurid);
				t.put("room_id", s.roomId);
				t.put("wcid", ""); // 대기 채팅 id는 비워 둠
				t.put("cmd", "SUPPORTSTART");
				String u = s.userMchatUrl + "?" + ApiClient.buildQueryString(t);
				System.out.println("usermchat url : " + u);
				m.bFavorHistory.setUrl(u);
			}
         }
         break;
      case SWT.MouseUp:
         // Release on maximizeButton also resets the panels, and on minimizeButton it minimizes the shell;
         // an event with no widget restores the layout.
         if (event.widget == m.toolPanelA.label) {
            // SWT mouse coordinates are relative to the label, and they are passed to updateHover
            // on each release.
            m.toolPanelA.updateHover(event.x, event.y);
         } else if (event.widget == m.toolPanelB.label) {
            m.toolPanelB.updateHover(event.x, event.y);
         } else if (event.widget == m.maximizeButton.label) {
            m.maximizeButton.updateHover(event.x, event.y);
            m.resetPanels();
         } else if (event.widget == m.minimizeButton.label) {
            m.minimizeButton.updateHover(event.x, event.y);
            m.chatWindow.setMinimized(true);
         } else if (event.widget == null) {
            m.restoreLayout();         
         }
         break;
      case SWT.MouseMove:
         {
            m.display.map(m.chatWindow, null, event.x, event.y);
            if (m.pendingWindow != null) {
            }
         }
         break;
      case SWT.MouseEnter:
         // Enter and exit handle all eight labels without checking layoutReady or enabled state,
         // so hover works before the layout is ready.
         if (event.widget == m.toolPanelA.label) {
            m.toolPanelA.setHover();
         } else if (event.widget == m.toolPanelB.label) {
            m.toolPanelB.setHover();
         } else if (event.widget == m.maximizeButton.label) {
            m.maximizeButton.setHover();
         } else if (event.widget == m.minimizeButton.label) {
            m.minimizeButton.setHover();
         } else if (event.widget == m.chatPanel.label) {
            m.chatPanel.setHover();
         } else if (event.widget == m.favorPanel.label) {
			m.favorPanel.setHover();
         } else if (event.widget == m.historyPanel.label) {
            m.historyPanel.setHover();
         } else if (event.widget == m.userMchatPanel.label) {
            m.userMchatPanel.setHover();   
         }
         break;
      case SWT.MouseExit:
         if (event.widget == m.toolPanelA.label) {
            m.toolPanelA.clearHover();
         } else if (event.widget == m.toolPanelB.label) {
            m.toolPanelB.clearHover();
         } else if (event.widget == m.maximizeButton.label) {
            m.maximizeButton.clearHover();
         } else if (event.widget == m.minimizeButton.label) {
            m.minimizeButton.clearHover();
         } else if (event.widget == m.chatPanel.label) {
            m.chatPanel.clearHover();
         } else if (event.widget == m.favorPanel.label) {
            m.favorPanel.clearHover();
         } else if (event.widget == m.historyPanel.label) {
            m.historyPanel.clearHover();
         } else if (event.widget == m.userMchatPanel.label) {
            m.userMchatPanel.clearHover(); 
         }
         break;
      }
   }
}
