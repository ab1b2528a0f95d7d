package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.utils.SwingUtil;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * This PopupMenuCleanup class is used to disassemble a pop up menu when 
 * it becomes invisible.
 */
class PopupMenuCleanup implements PopupMenuListener {

    public void popupMenuCanceled(PopupMenuEvent e) {
    }
    
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // The cast assumes this listener is added only to JPopupMenu instances.
        JPopupMenu menu = (JPopupMenu)e.getSource();
        // The link to the invoking component is cleared before the menu's children are taken
        // apart.
        menu.setInvoker(null);
        SwingUtil.disassembleContainer(menu);                                
    }
    
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }
}
