/*
 * Dialog with one OK button that hosts a MetaDataPanel. init sizes and titles the dialog, adds the
 * panel, lays out the buttons and returns the panel's own init result. Any Throwable is passed to
 * ExceptionHandler and turned into false.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

public class MetaDataDialog extends EMDialog
implements ActionListener{
	
	private MetaDataPanel metaPanel;

	public boolean init(){
		try {
		    this.setSize(new Dimension(480, 320));
			this.setTitle(RB.getString("titles.dialog.viewmetadata.txt"));
			metaPanel = new MetaDataPanel(this);
			mainPanel.add(metaPanel);
			layoutButtonPanel();
			boolean b = metaPanel.init();
			return b;
		} catch(Throwable t) {
			ExceptionHandler.handle(t.getMessage());
			return false;
		}
	}
	
	/**
	 * Only the OK button is laid out.
	 */
	protected List getButtons() {
        List list = new ArrayList();
        
        list.add(btnOk);
        
        return list;
    }
	
	 /**
	  * Rebuilds the button panel from getButtons: equal-size mode uses a one-row grid, otherwise a
	  * right-aligned flow. Each button's maximum size is pinned to its minimum, and a non-null
	  * default button becomes the root pane's default.
	  */
	 private void layoutButtonPanel() {

	        buttonPanel.removeAll();

	        List buttons = this.getButtons();

	        if(isEqualSizeButton)
	            buttonPanel.setLayout(new GridLayout(1, buttons.size(), 5, 0));
	        else
	            buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));

	        for(int i = 0; i < buttons.size(); i++) {
	            JButton b = (JButton) buttons.get(i);
	            b.setMaximumSize(b.getMinimumSize());
	            buttonPanel.add(b);
	        }

	        JButton btn = this.getDefaultButton();

	        if(btn != null) {
	            btn.setDefaultCapable(true);
	            this.getRootPane().setDefaultButton(btn);
	        }
	    }
	 
	public void term()
	{
	    super.term();
	}
	
	public void actionPerformed( ActionEvent event )
	{
	   
	}
	
	 protected void updateButtonPanel() { }

}
