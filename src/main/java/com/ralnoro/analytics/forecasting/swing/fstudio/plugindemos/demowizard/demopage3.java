/*
 * Defines the final wizard page: a bold heading, a fixed-size caption pane, and an AWT text area
 * that lists properties. The constructor builds the layout. init then passes 14 to the frame's
 * init and fills the text area with one key=value line for each property the frame holds at that
 * moment.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.demowizard;

import com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.wizard.IWizardDefaultAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.wizard.Wizard;
import com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.wizard.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.TextArea;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

/**
 * Title:        demopage3.java <br>
 */

public class demopage3 extends WizardPage 
{
	private JLabel jLabel1;
	private JTextPane jTextPaneCaption;
	private TextArea jTextPanelResults;

	public demopage3() 
	{
		super();
		
		initComponents();

        // Runs after initComponents, so it replaces the grey (204, 204, 204) background set there,
        // and the pane ends up matching the page.
        jTextPaneCaption.setBackground(getBackground());
	}

	//This method is called from within the constructor to
	//initialize the form.
	private void initComponents()
	{
		jLabel1 = new JLabel();
		jTextPaneCaption = new JTextPane();
		jTextPanelResults = new TextArea(); 
		
		setLayout(new java.awt.GridBagLayout());

		jLabel1.setText(Wizard.getString(demopage3.class,"Bluestone_Demo_Wizard_Page_3_of_3"));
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

                jTextPaneCaption.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
                jTextPaneCaption.setBackground(new java.awt.Color(204, 204, 204));
                jTextPaneCaption.setDisabledTextColor(java.awt.Color.lightGray);
                // Equal preferred, minimum and maximum sizes pin the caption at 425 by 40 pixels.
                jTextPaneCaption.setPreferredSize(new java.awt.Dimension(425, 40));
                jTextPaneCaption.setMaximumSize(new java.awt.Dimension(425, 40));
                jTextPaneCaption.setMinimumSize(new java.awt.Dimension(425, 40));
                gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 1;
                gridBagConstraints.gridwidth = 3;
                gridBagConstraints.insets = new java.awt.Insets(0, 16, 0, 0);
                gridBagConstraints.anchor = GridBagConstraints.NORTH;
                gridBagConstraints.weightx = 0.1;
                gridBagConstraints.weighty = 1.0;
                add(jTextPaneCaption, gridBagConstraints);

                //Draw result area
                jTextPanelResults.setBackground(java.awt.Color.white);
                jTextPanelResults.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
                jTextPanelResults.setForeground(java.awt.Color.black);
                gridBagConstraints = new GridBagConstraints();
                // Column 2 is the last of the three columns the caption spans, so the results area
                // sits under the caption's right end.
                gridBagConstraints.gridx = 2;
                gridBagConstraints.gridy = 2;
                gridBagConstraints.anchor = GridBagConstraints.NORTH;
                gridBagConstraints.weighty = 5.0;
                add(jTextPanelResults, gridBagConstraints);
	}

	public void init(IWizardDefaultAction WizardMainFrame)
	{
		WizardMainFrame.init(14);
		
		//Get Properties from previous pages and show their values.
		Properties Results =  WizardMainFrame.getWizardProperties();
		// Properties is a hash table, so the keys come out in no set order, not in the order they
		// were stored.
		Enumeration enumerator = Results.keys();
		
		String key;
		String value;
		// Starts empty, so a frame with no properties leaves the text area blank.
		String strResults = "";
		
		while (enumerator.hasMoreElements())
		{
			// Both casts assume every key and value is a String; any other type throws
			// ClassCastException.
			key = (String)enumerator.nextElement();
			
			value = (String)Results.get(key);
			
			// Each pair adds the key, an equals sign, the value, two spaces and CRLF; for example
			// a=1 and b=2 give "a=1  \r\nb=2  \r\n" in enumeration order.
			strResults += key + "=" + value + "  \r\n";
		}
		
		// Replaces the whole text, so calling init again rebuilds the list instead of appending to
		// it.
		jTextPanelResults.setText(strResults);
	}


}
