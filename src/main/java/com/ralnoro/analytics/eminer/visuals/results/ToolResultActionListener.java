/*
 * Menu listener that runs one result action for a workspace and node id when its item is chosen.
 * The references are fixed at construction; dispose clears the item's action map, detaches this
 * listener from it and drops every reference.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningWorkspace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class ToolResultActionListener implements ActionListener {
    //------------------------------------------------------------------------
    ToolResultAction m_action;
    JMenuItem m_item;
    String m_nodeid;
    MiningWorkspace m_ws;
    //------------------------------------------------------------------------
	
    public ToolResultActionListener(ToolResultAction action, MiningWorkspace ws, String nodeid, JMenuItem item) {
		m_action = action;
		m_ws = ws;
		m_nodeid = nodeid;
		m_item = item;
	}
    //------------------------------------------------------------------------
    public void actionPerformed(ActionEvent ae) {
		// The event itself is ignored; only the stored workspace and node id reach the action.
		m_action.execute(m_ws, m_nodeid);		
    }
  public void dispose(){
    m_action = null;
    m_ws = null;
    m_nodeid = null;
    m_item.getActionMap().clear();
    m_item.removeActionListener(this);
    m_item = null;
  }
    
}
//============================================================================
