package com.ralnoro.analytics.crm.app.optimize;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.IntFormatter;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ContactsPanel extends JPanel {

	private JLabel _maxContactsLabel;
	private JFormattedTextField _maxContactsField;

    // whether the fields on the panel are read-only
    private boolean _readOnly = false;
    
    /**
     * The read-only setting must be stored before init(), because init() uses it to set the
     * field's editability.
     */
    public ContactsPanel(boolean readOnly) {
        super();
        _readOnly = readOnly;
        init();
    } //end of ContactsPanel() constructor

    
    public void refreshData(OptimizeSummaryDO optSum) {
        // Puts the stored maximum into the field; saveData reads it back.
        _maxContactsField.setValue( optSum.getMaxNumContacts() );
    } //end of refreshData(OptimizeSummaryDO optSum) method
    

    /**
     * Filtering by tree node has no effect on this panel.
     */
    public void setFilter(OptimizeTreeNode node) {
        // Do nothing
    } //end of setFilter(OptimizeTreeNode node) method

    
    public void saveData(OptimizeSummaryDO optSum) {
        // The field's value is cast to Integer, so it must hold an Integer or null.
        optSum.setMaxNumContacts( (Integer) _maxContactsField.getValue() );
    } //end of saveData(OptimizeSummaryDO optSum) method
    

	private void init() {
		this.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
			
		//Add Max Contacts Label
		_maxContactsLabel = new JLabel(AppResources.getResource("ContactsPanel.maxContacts.control.label"));
		// gc is reused for the field, so gridy 0 and NORTHWEST carry over and the field lands to
		// the right of the label.
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new Insets(6, 0, 6, 5);
        add(_maxContactsLabel, gc);

        //Add Max Contacts Field
		gc.weighty = 1;
		// The field takes all spare space in both directions, which holds the pair in the top-left
		// corner.
		gc.weightx = 1;
		// Accepts 0 through Integer.MAX_VALUE.
		_maxContactsField = new JFormattedTextField( new IntFormatter(0,Integer.MAX_VALUE,true) );
        _maxContactsField.setColumns(10);
        // When space runs short, GridBagLayout falls back to the minimum size; this keeps the
        // field from collapsing.
        _maxContactsField.setMinimumSize(_maxContactsField.getPreferredSize());
        _maxContactsField.setHorizontalAlignment(JFormattedTextField.RIGHT);
        _maxContactsField.setEditable(! _readOnly);
        gc.insets = new Insets(0, 0, 6, 30);
		add(_maxContactsField, gc);
	} //end of init() method

} //end of class ContactsPanel
