/*
 * Swing action labelled with the given name minus its mnemonic marker; when fired it calls print
 * on the viewer it holds, until dispose clears that reference.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.swing.visuals.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class PrintAction extends AbstractAction {
	DefaultResultsViewer m_viewer;
	
	
	public PrintAction(String name,Icon icon, DefaultResultsViewer viewer) {
		super(Util.getLabelWithoutMnemonic(name), icon);
		m_viewer = viewer;
	}
	
    public void actionPerformed(ActionEvent ae) {
    	m_viewer.print();
    }
    
    public void dispose() {
    	m_viewer = null;
    }
}
