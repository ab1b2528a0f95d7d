/*
 * Builds the Help menu's About dialog: an empty centre panel above a right-aligned row holding OK
 * and Help buttons, with captions from RB. OK only hides the dialog.
 */
package com.ralnoro.analytics.dtree.visuals.dialog;

import com.ralnoro.analytics.dtree.visuals.avp.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
* A Decision tree dialog
 * 
 * This code enables the About dialog on the Help menu of the  
 * mdiApplication.
 */


public class AboutDialog extends  BaseDialog{
	private JPanel contentPanel;
	private JPanel buttonPanel;	
	private JButton okButton;
	private boolean okPressed=false;
	private JButton helpButton;
	
	public AboutDialog(Frame parent) {
		super(parent, true);
		initComponents();
		// Runs after pack() inside initComponents, so this fixed size replaces the packed size.
		// center() comes last so it positions the final size.
		setSize(360,200); //Size for entire dialog.
		center();
	}
	
	private void initComponents() {
		contentPanel = new JPanel();
		buttonPanel = new JPanel();
		okButton = new JButton();
		helpButton = new JButton();
		
		// Closing from the window frame disposes the dialog, while OK only hides it.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(RB.getString("AboutDialog-title.txt"));
		
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));		
		okButton.setText(RB.getString("AboutDialog-ok.txt"));
		// Both buttons get the same preferred size, so they line up at equal width in the
		// FlowLayout row.
		okButton.setPreferredSize(new Dimension(80,23));
		okButton.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent evt){
						okButtonActionPerformed(evt);
					}
				}
		);
		
		buttonPanel.add(okButton);
		helpButton.setText(RB.getString("AboutDialog-help.txt"));
		helpButton.setPreferredSize(new Dimension(80,23));
		buttonPanel.add(helpButton);
		
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		pack();
	}

	private void okButtonActionPerformed(ActionEvent evt) {
		// Hides without disposing, so the same instance can be shown again.
		setVisible(false);		
	}
	
}
