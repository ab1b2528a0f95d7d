/*
 * Shows the first page of the import branch of the data source wizard. It offers two import types
 * in a combo box and turns the choice into the rest of the wizard's page sequence. initialize
 * builds the layout and fills the combo. When the page is left, hidePage reads the selected index
 * and appends the matching list of page names to the wizard. Both lists end with the same pages,
 * from TableInfo through Summary.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.Dimension;
import java.util.ResourceBundle;

public class DSImportPage extends BaseWizardPage
{
	public DSImportPage(Wizard wizard)
	{
		super(wizard);
		initialize();
	}
	
	public DSImportPage(Wizard wizard, String pageName)
	{
		super(wizard, pageName);
		initialize();
	}

	private void initialize()
	{
		// initComponents must run first because it creates cmbSources, which the next lines fill.
		// The order of the two addItem calls fixes the indexes that hidePage tests: index 0 is the
		// SAS table import and index 1 is the metadata import.
		initComponents();		
		cmbSources.addItem(RB.getString("importtype.sastable.txt"));
		cmbSources.addItem(RB.getString("importtype.omr.txt"));
	}

	public Dimension getPreferredSize()
	{
		// A fixed 400 by 300 size is reported, whatever the components need.
		return new Dimension(400, 300);
	}

	public void showPage(int direction)
	{
		if ( (direction & 1) < 1 && (direction & 4) < 1 ) return;		
	}

	public boolean hidePage(int direction)
	{
		// Any index other than 0 takes the second branch, including -1 when nothing is selected.
		// The path is appended whatever the direction flags are, and the page never refuses to
		// hide.
		int ix = cmbSources.getSelectedIndex();
		if ( ix == 0 ) {
			// A SAS table choice adds seven pages. The other branch starts with OMRImport and
			// EditSetupCode instead of SASImport, which gives eight.
			wizard.appendPath( new String [] {"SASImport", "TableInfo", "Advisor", "EditColumns", DSWizard.CREATE_SAMPLE_PAGE, "Attributes", "Summary"});			
		}
		else {
			wizard.appendPath( new String [] {"OMRImport", "EditSetupCode", "TableInfo", "Advisor", "EditColumns", DSWizard.CREATE_SAMPLE_PAGE, "Attributes", "Summary"});
		}
		return true;
	}

	public String getStatusImage()
	{
		return "com/ralnoro/analytics/eminer/visuals/images/ImportPage.gif";	
	}
    
    // Variables declaration - do not modify
    private javax.swing.JComboBox cmbSources;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblForCmb;
    private javax.swing.JLabel lblMsg;
    // End of variables declaration
    
    private void initComponents()// GEN-BEGIN:initComponents
    {
        lblMsg = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        lblForCmb = new javax.swing.JLabel();
        cmbSources = new javax.swing.JComboBox();

        setLayout(new java.awt.GridBagLayout());

        lblMsg.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
        // The bundle is loaded by its path here rather than through RB. The message label sits in
        // row 0, with a 100-pixel bottom inset separating it from the combo row.
        lblMsg.setText(ResourceBundle.getBundle("com/ralnoro/analytics/eminer/visuals/dswizard/PropertyBundle").getString("importtype.msg.txt"));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 20, 100, 20);
        add(lblMsg, gridBagConstraints1);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        lblForCmb.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        lblForCmb.setLabelFor(cmbSources);
        lblForCmb.setText(ResourceBundle.getBundle("com/ralnoro/analytics/eminer/visuals/dswizard/PropertyBundle").getString("importtype.source.txt"));
        VisualUtilities.setup(lblForCmb, RB.getString("importtype.source.txt"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // The label and the combo share row 1 of the inner panel, and only the combo takes extra
        // width through weightx.
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 80, 5);
        jPanel1.add(lblForCmb, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 80, 10);
        jPanel1.add(cmbSources, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 10);
        add(jPanel1, gridBagConstraints1);

    }// GEN-END:initComponents

}
