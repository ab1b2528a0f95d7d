/*
 * Defines the second wizard page: a bold heading, a label, and an editable combo box whose three
 * choices and texts come from Wizard.getString keyed by this class. The choices array is a field
 * initializer, so it is filled before the constructor calls initComponents, which needs it to
 * build the combo box. init only passes 7 to the frame's init.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.demowizard;

import com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.wizard.IWizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.wizard.Wizard;
import com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.wizard.WizardPage;

import java.awt.GridBagConstraints;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Title:        demopage2.java <br>
 */

public class demopage2 extends WizardPage 
{
	/**
	 * The three entries are fixed when the page is built; later lookups do not change them.
	 */
	private String[] choices = new String[] { Wizard.getString(demopage2.class,"Yes"), Wizard.getString(demopage2.class,"No"),Wizard.getString(demopage2.class,"Maybe") }; 
    private JLabel jLabel1;
	private JLabel jLabel3;
	private JComboBox ComboValue;


	public demopage2() 
	{
		super();
		initComponents();
	}

	//This method is called from within the constructor to
	//initialize the form.
	private void initComponents()
	{
		jLabel1 = new JLabel();
		jLabel3 = new JLabel();
		ComboValue = new JComboBox(choices);
		setLayout(new java.awt.GridBagLayout());

		jLabel1.setText(Wizard.getString(demopage2.class,"Bluestone_Demo_Wizard_Page_2_of_3"));
		jLabel1.setForeground(java.awt.Color.black);
		jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel1.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 18));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 0.2;
		gridBagConstraints.weighty = 0.5;
		add(jLabel1, gridBagConstraints);

		jLabel3.setText(Wizard.getString(demopage2.class,"ComboValue:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // The label spans columns 0 to 2 and rows 1 to 4, so the combo box at column 3 sits to its
        // right, level with its top row.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.ipadx = 20;
        gridBagConstraints.insets = new java.awt.Insets(0, 100, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.weighty = 1.0;
		add(jLabel3, gridBagConstraints);

        // Editable, so the user may type a value that is not one of the three choices.
        ComboValue.setEditable( true );
		// The component name comes from the resource lookup, so it follows whatever text the
		// bundle supplies for that key.
		ComboValue.setName(Wizard.getString(demopage2.class,"ComboValue"));
		ComboValue.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				ComboValueActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(ComboValue, gridBagConstraints);

	}
	private void ComboValueActionPerformed(java.awt.event.ActionEvent evt)
	{
	}

	public void init(IWizardDefaultAction WizardMainFrame)
	{
		WizardMainFrame.init(7);
	}

}
