/*
 * Builds the button row for an indicator dialog. The constructor shows an Add or an Update button,
 * depending on the action code, followed by a Cancel button. One shared listener tells the buttons
 * apart by component name. When the detail panel reports success, the listener disposes the dialog
 * and drops the reference to it.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class IndicatorBtnPanel extends JPanel{
	DashboardReportForm1 form1 = null;
	IndicatorDetailPanel varPanel = null;
	JDialog dialog = null;
	/**
	 * The action code picks the confirm button: 1 places Add, 2 places Update, and any other value
	 * leaves only Cancel. The fMap argument is not read here.
	 */
	public IndicatorBtnPanel(DashboardReportForm1 form1,IndicatorDetailPanel varPanel, JDialog dialog, int action, Map fMap) {
		this.form1 = form1;
		this.varPanel = varPanel;
		this.dialog = dialog;
		
		JButton addButton = new JButton(RB.getString("DashboardForm.button.ok.txt"));
		addButton.setName("Add");
		JButton upButton = new JButton(RB.getString("DashboardForm.button.ok.txt"));
		upButton.setName("Update");
		JButton cancleButton = new JButton(RB.getString("DashboardForm.button.cancel.txt"));
		cancleButton.setName("Cancel");

		ActionListener buttonListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Add and Update share the same label text, so the buttons are told apart by the
				// name set with setName, not by their label.
				String name = ((JButton)e.getSource()).getName();
				if(name.equals("Add")) {
					// The dialog closes only when addIndicator returns true; on false it stays
					// open, so the user can correct the entry and press again.
					if(IndicatorBtnPanel.this.varPanel.addIndicator()) {
						IndicatorBtnPanel.this.dialog.dispose();
						IndicatorBtnPanel.this.dialog=null;
					}
				} else if(name.equals("Update")) {
					// Same rule as Add: the dialog is hidden and disposed only when
					// updateIndicator reports success.
					if(IndicatorBtnPanel.this.varPanel.updateIndicator()) {
						IndicatorBtnPanel.this.dialog.setVisible(false);
						IndicatorBtnPanel.this.dialog.dispose();
						IndicatorBtnPanel.this.dialog=null;
					}
				} else if(name.equals("Cancel")) {
					IndicatorBtnPanel.this.dialog.setVisible(false);
					IndicatorBtnPanel.this.dialog.dispose();
					IndicatorBtnPanel.this.dialog=null;
				}
			}// end actionPerformed
		};
		// Add the action listener to the button.
		addButton.addActionListener(buttonListener); 
		upButton.addActionListener(buttonListener); 
		cancleButton.addActionListener(buttonListener);
		// Set up the layout: action 1 adds an indicator, action 2 updates one.
		if(action == 1) {
			add(addButton);
		} else if(action == 2) {
			add(upButton);
		}
		add(cancleButton);
	}

}
