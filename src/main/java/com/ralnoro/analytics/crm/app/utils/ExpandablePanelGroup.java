/*
 * Stacks ExpandablePanels vertically as an accordion: each added panel reports label presses here
 * instead of toggling itself, and a press expands that panel and collapses the others. The layout
 * is rebuilt from _panelList whenever membership or the expanded panel changes, with the expanded
 * panel taking the spare height.
 */
package com.ralnoro.analytics.crm.app.utils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

public class ExpandablePanelGroup extends JPanel implements ActionListener {
	
	private List _panelList = new ArrayList();

	public ExpandablePanelGroup() {
		init();
	}
	
	public void addPanel(ExpandablePanel panel) {
		_panelList.add(panel);
		panel.setActionListener(this);
		// A panel added while already expanded collapses the others, keeping at most one open.
		if (panel.isExpanded()) {
			setExpandedPanel(panel);
		}
		doPanelLayout();
	}
	
	public ExpandablePanel getPanel(int index) {
		return (ExpandablePanel)_panelList.get(index);
	}
	
	public void setExpandedPanel(ExpandablePanel expandedPanel) {
		Iterator iter = _panelList.iterator();
		while (iter.hasNext()) {
			ExpandablePanel panel = (ExpandablePanel)iter.next();
			if (panel != expandedPanel && panel.isExpanded()) {
				panel.setExpanded(false);
			}
		}
		doPanelLayout();
	}
	
	public void actionPerformed(ActionEvent e) {
		ExpandablePanel panel = (ExpandablePanel)e.getSource();
		
		// Pressing an open panel's label does nothing, so a grouped panel closes only when another
		// one opens.
		if (!panel.isExpanded()) {
			panel.setExpanded(true);
			setExpandedPanel(panel);
		}
	}
	
	protected void init() {
		setLayout(new GridBagLayout());
	}
	
	protected void doPanelLayout() {
		// Removes and re-adds every panel in list order, rows from 1, so screen order follows
		// addPanel calls.
		this.removeAll();
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.NORTH;
		
		Iterator iter = _panelList.iterator();
		int i = 1;
		while (iter.hasNext()) {
			ExpandablePanel panel = (ExpandablePanel)iter.next();
			if (panel.isExpanded()) {
				gc.weighty = 1;
			}
			else {
				gc.weighty = 0;
			}
			gc.gridy = i;
			gc.weightx = 1;
			gc.fill = GridBagConstraints.BOTH;
			gc.insets = new Insets(3, 0, 0, 0);
			this.add(panel, gc);
			i++;
		}
	}
}
