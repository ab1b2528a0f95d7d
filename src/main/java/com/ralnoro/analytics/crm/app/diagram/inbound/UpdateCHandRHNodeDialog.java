/*
 * Lets the user edit a diagram node's name, description, subject and variable table. The
 * constructor hands the node to NodeDialog and then runs init. init builds the controls and calls
 * dataChanged, which copies the node data into them. saveData writes only the trimmed name, the
 * trimmed description and the selected subject back into that same node data object. The
 * _dataChanging flag is shared between dataChanged and the subject combo's listener, so that
 * filling in the controls from code does not start a refresh.
 */
package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.diagram.NodeDialog;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.CHandRHNodeDataDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for creating Update Customer History and Update Response History
 * diagram nodes.
 */
public class UpdateCHandRHNodeDialog extends NodeDialog {

	private JTextField _nameField;
	private TextAreaPanel _descField;
	private JComboBox _subjectCombo;
	private VariableTablePanel _varsPanel;
	/**
	 * True only while dataChanged is filling the controls, so the subject combo listener can
	 * ignore its own setSelectedItem call.
	 */
	private boolean _dataChanging = false;
	
	/**
	 * Constructor
	 * @param owner the parent frame
	 * @param flow the flow in which the node is created
	 * @param nodeData node data
	 */
	public UpdateCHandRHNodeDialog(Frame owner, FlowInterface flow, NodeDataDO nodeData) {
		// init must follow the superclass constructor because it reads the node data, flow and
		// node id passed in there.
		super(owner, flow, nodeData);
		init();
	}

	/**
	 * All four input controls are disabled while waiting (b true) and enabled again when b is
	 * false; the superclass then handles its own controls.
	 */
	public void setWaitingState(boolean b) {
		_nameField.setEnabled(!b);
		_descField.setEnabled(!b);
		_subjectCombo.setEnabled(!b);
		_varsPanel.setEnabled(!b);
		super.setWaitingState(b);
	}
	
	/**
	 * The flag is raised before setSelectedItem because that call fires an action event, which
	 * would otherwise call doRefresh while the fields are only half filled.
	 */
	protected void dataChanged() {
		_dataChanging = true;
		CHandRHNodeDataDO nodeData = getCHandRHNodeData();
		_nameField.setText(nodeData.getNodeName());
		_descField.setText(nodeData.getNodeDescription());
		_subjectCombo.setSelectedItem(nodeData.getSubject());
		// A node with no variable list shows an empty table instead of passing null to the panel.
		if (nodeData.getVariables() != null)
			_varsPanel.setVariables(nodeData.getVariables());
		else
			_varsPanel.setVariables(new ArrayList<>());
		_dataChanging = false;
	}

	/**
	 * Surrounding whitespace is trimmed, so "  Score  " is stored as "Score". The variable table
	 * is not read here.
	 */
	protected void saveData() {
		CHandRHNodeDataDO nodeData = getCHandRHNodeData();
		nodeData.setNodeName(_nameField.getText().trim());
		nodeData.setNodeDescription(_descField.getText().trim());
		nodeData.setSubject((SubjectDO) _subjectCombo.getSelectedItem());
	}

	/**
	 * The cast assumes the dialog was given CHandRHNodeDataDO node data; any other type throws
	 * ClassCastException.
	 */
	private CHandRHNodeDataDO getCHandRHNodeData() {
		return (CHandRHNodeDataDO) getNodeData();
	}

	private void init() {
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		mainPanel.add(createCenterPanel(), BorderLayout.CENTER);
        mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // This must run after the panels are built, because it writes into the fields they create.
        dataChanged();
        // When dataChanged left no subject selected, the first subject is picked if any exist.
        // _dataChanging is false by now, so this selection does trigger doRefresh(false).
        if (_subjectCombo.getSelectedItem() == null && _subjectCombo.getModel().getSize() > 0)
        	_subjectCombo.setSelectedIndex(0);
	}

	/**
	 * Each row is a label with gridwidth 1 followed by a field with REMAINDER, which ends the row.
	 * gc is reused, so every row resets the weight, fill, anchor and insets left over from the row
	 * before.
	 */
	private JPanel createCenterPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
		// name
		JLabel nameLabel = new JLabel(AppResources.getResource("UpdateCHandRHNodeDialog.name.control.label"));
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 10, 5);
		panel.add(nameLabel, gc);
		_nameField = new JTextField();
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 10, 0);
		panel.add(_nameField, gc);
		
		// description
		JLabel descLabel = new JLabel(AppResources.getResource("UpdateCHandRHNodeDialog.description.control.label"));
		// These resets undo the name field's settings that are still held in the shared gc.
		gc.weightx = 0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		// NORTHWEST keeps the label at the top, beside the multi-line description area.
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new Insets(0, 0, 10, 5);
		panel.add(descLabel, gc);
		_descField = new TextAreaPanel();
		gc.weightx = 1;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 10, 0);
		panel.add(_descField, gc);
		
		// subject
		JLabel subjectLabel = new JLabel(AppResources.getResource("UpdateCHandRHNodeDialog.subject.control.label"));
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 15, 5);
		panel.add(subjectLabel, gc);
		// The subject list is read once, when the dialog is built, and keeps the order returned by
		// AppHelper.getSubjects.
		_subjectCombo = new JComboBox(AppHelper.getSubjects().toArray());
		_subjectCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Only a selection made by the user causes a refresh.
				if (!_dataChanging)
				doRefresh(false);
			}
		});
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 15, 0);
		panel.add(_subjectCombo, gc);

		// variable panel
		gc.weightx = 1;
		// Only this row gets vertical weight, so extra height goes to the variable table.
		// gridwidth is still REMAINDER from the subject row, so the table spans the full width.
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(createVariablePanel(), gc);
		
		return panel;
	}

	private JPanel createVariablePanel() {
		_varsPanel = new VariableTablePanel();
		// Gives the table a preferred area of 600 by 200 pixels, which the dialog's layout starts
		// from.
		_varsPanel.setPreferredSize(new Dimension(600, 200));
		_varsPanel.setTableLabel(AppResources.getResource("UpdateCHandRHNodeDialog.inputVars.control.label"));
		// column 4 holds the variable values
		_varsPanel.setColumnCellEditor(4, new ValueCellEditor(_varsPanel, 4, 
				getFlow(), getNodeId()));
		return _varsPanel;
	}

	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();		
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        // The glue takes up the free space, pushing the buttons to the right edge.
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(createOKButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        buttonPanel.add(createCancelButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        // node type 60 is Update Customer History
        buttonPanel.add(createHelpButton(getNodeData().getNodeType() == 60
        		? "maug_updatech_node" : "maug_updaterh_node"));
		return buttonPanel;
	}

}
