/*
 * Defines the first wizard page: a bold title label, a description text pane, and a captioned text
 * field, all placed on a grid bag layout. The constructor builds the widgets and then blends the
 * description pane into the page background. init lets the base page act first and then passes 5
 * to the frame's init.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.demowizard;

import com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.wizard.IWizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.wizard.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

/**
 * Title:        demopage1.java <br>
 */

public class demopage1 extends WizardPage 
{

	private JTextPane jTextPane1;
	private JLabel jLabel3;
	private JTextField value1;
	private JLabel Title;

	public demopage1() 
	{
		super();
		initComponents();
        // Runs after initComponents because jTextPane1 is only created there; calling it any
        // earlier would throw NullPointerException.
        jTextPane1.setBackground(getBackground());
	}

	//This method is called from within the constructor to
	//initialize the form.
	private void initComponents()
	{
		Title = new JLabel();
		jLabel3 = new JLabel();
		value1 = new JTextField();
		jTextPane1 = new JTextPane();
		setLayout(new java.awt.GridBagLayout());

		Title.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 18));
		Title.setHorizontalAlignment(SwingConstants.LEFT);
		Title.setName("Title");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.2;
		gridBagConstraints.weighty = 0.5;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
		add(Title, gridBagConstraints);

		jLabel3.setText("Caption");
		jLabel3.setName("valuecaption");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipadx = 20;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        // Row 3 has weighty 10, against 0.5 for the title row and 2 for the description rows, so
        // it takes most of any extra height the page is given.
        gridBagConstraints.weighty = 10;
        // The 100-pixel left inset pushes the caption toward the field, and the NORTHEAST anchor
        // keeps it against the right side of its cell, next to the field.
        gridBagConstraints.insets = new Insets(0, 100, 0, 0);
		add(jLabel3, gridBagConstraints);

		value1.setMinimumSize(new java.awt.Dimension(150, 20));
		value1.setName("value1");
		value1.setPreferredSize(new java.awt.Dimension(155, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		// ipadx adds to the field's width, so its requested width becomes 155 + 70 = 225 pixels
		// instead of the preferred 155.
		gridBagConstraints.ipadx = 70;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weighty = 0.5;
		add(value1, gridBagConstraints);

		jTextPane1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
		jTextPane1.setText("Description Text");
		jTextPane1.setMinimumSize(new java.awt.Dimension(500, 40));
		jTextPane1.setName("description");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		// Spans rows 1 and 2, so the caption and field in row 3 sit below it.
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.weighty = 2;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 7);
		add(jTextPane1, gridBagConstraints);

	}

	public void init(IWizardDefaultAction WizardMainFrame)
	{
		super.init(WizardMainFrame); //allow base class to handle it first.
		WizardMainFrame.init(5);
	}
}
