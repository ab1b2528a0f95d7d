/*
 * Menu action that shows one tool result view in the results viewer. It keeps a wait cursor on the
 * root pane's glass pane while display runs, then triggers the view's own on-selection action.
 * dispose drops the references and detaches the action from the menu item given through
 * setJMenuItem.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

class DisplayAction extends AbstractAction {
    DefaultResultsViewer m_viewer;
    ToolResultView m_trv;
    JMenuItem m_menuItem;
   
    public DisplayAction(ToolResultView trv, DefaultResultsViewer viewer) {
        super(trv.getDescription());
        m_viewer = viewer;
        m_trv = trv;
    }   

    public void actionPerformed(ActionEvent ae) {
        Component glassPane = m_viewer.getRootPane().getGlassPane();
        try {
            glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            glassPane.setVisible(true);
            m_viewer.display(m_trv);
        }
        finally {        
            // This runs even if display throws, so the glass pane is always hidden and the cursor
            // restored; the custom action below runs only when display returned normally.
            glassPane.setCursor(Cursor.getDefaultCursor());
            glassPane.setVisible(false);
            glassPane = null;
        }
        
        // Last step: process the one-time view action.
        if (m_trv != null) {
        	m_trv.toolResultCustomActionOnViewSelection();
        }
    }
    
    public void dispose() {
        m_viewer = null;
        m_trv = null;
        if (m_menuItem != null) {
            m_menuItem.removeActionListener(this);
            m_menuItem = null;
        }
    }

    public void setJMenuItem(JMenuItem menuItem) {
       m_menuItem = menuItem;
    }
}
