package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.ChangeProcessCommand;
import com.ralnoro.analytics.crm.app.diagram.NodeDialog;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;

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
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog to edit/view the properties of a process node.
 */
public class ProcessNodeDialog extends NodeDialog
		implements DataPatternContextProvider {
	
	private JTextField _nameField;
	private TextAreaPanel _descField;
	private JLabel _processField;
    private VariableTablePanel _inputVarsPanel;
    private VariableTablePanel _outputVarsPanel;

	private JButton _selectButton;


	/**
	 * Create a new ProcessNodeDialog.
	 */
	public ProcessNodeDialog(Frame owner, FlowInterface flow,
			NodeDataDO nodeData) {
		super(owner, flow, nodeData);
		// init calls dataChanged, so the fields are filled from the node data as soon as the
		// dialog is built.
		init();
	}


	/**
	 * Overridden method to support disabling of controls on the data panel.
	 */
	public void setWaitingState(boolean waiting) {
		_nameField.setEnabled(!waiting);
		_descField.setEnabled(!waiting);
		// The select button is disabled here even for custom nodes, where it is never added to the
		// panel.
		_selectButton.setEnabled(!waiting);

		_inputVarsPanel.setEnabled(!waiting);
		_outputVarsPanel.setEnabled(!waiting);
		// The superclass runs last, after this dialog's own controls are updated.
		super.setWaitingState(waiting);
	}


	/**
	 * Method to update the data when something changes.
	 */
	protected void dataChanged() {
		ProcessNodeDataDO nodeData = getProcessNodeData();

		// Set node name and description.
		_nameField.setText(nodeData.getNodeName());
		_descField.setText(nodeData.getNodeDescription());

		ProcessDO process = nodeData.getProcess();
        // Without a process, the label is blanked and both tables are emptied, so nothing from an
        // earlier process remains.
        if (process != null) {
			_processField.setText(process.getName());
            _inputVarsPanel.setVariables(process.getInputVariableList());
            _outputVarsPanel.setVariables(process.getOutputVariableList());
        }
        else {
			_processField.setText("");
            _inputVarsPanel.setVariables(new ArrayList());
            _outputVarsPanel.setVariables(new ArrayList());
        }

        // The output table is shown only when the process has output variables.
        _outputVarsPanel.setVisible(!_outputVarsPanel.getVariables().isEmpty());

        // Clear out the existing data pattern cache, if any.
        _inputVarsPanel.clearDataPatternCache();

        updateControlStates();
    }


	/**
	 * This dialog is modal, so this is a call back from our super class when
	 * we should save the data.
	 */
	protected void saveData() {
		ProcessNodeDataDO nodeData = getProcessNodeData();
		// Only name and description are saved here, both trimmed. The process is changed through
		// ChangeProcessCommand.
		nodeData.setNodeName(_nameField.getText().trim());
		nodeData.setNodeDescription(_descField.getText().trim());
	}


	/**
	 * Get the node data being shown in this dialog.
	 *
	 * @return The node data being shown in this dialog.
	 */
	private ProcessNodeDataDO getProcessNodeData() {
		// This assumes the node data is a ProcessNodeDataDO; any other type throws
		// ClassCastException.
		return (ProcessNodeDataDO) getNodeData();
	}


	/**
	 * Initialize the components.
	 */
	private void init() {
		JPanel mainPanel = new JPanel(new BorderLayout());
    	mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    	mainPanel.add(createCenterPanel(), BorderLayout.CENTER);
    	mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // This must run after the panels are built, because it writes into the fields they create.
        dataChanged();
    }


	/**
	 * Create the main panel that contains data fields.
	 *
	 * @return The data entry JPanel.
	 */
    private JPanel createCenterPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

    	// Name
        JLabel nameLabel = new JLabel(
                AppResources.getResource("ProcessNodeDialog.name.control.label"));
        // One constraints object is reused for every cell, so each add resets all the fields it
        // depends on. Values left from the previous cell would otherwise carry over.
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 10, 5);
        panel.add(nameLabel, gc);
        _nameField = new JTextField();
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 10, 0);
        panel.add(_nameField, gc);

        // Description
        JLabel descLabel = new JLabel(AppResources.getResource(
                "ProcessNodeDialog.description.control.label"));
        gc.weightx = 0;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(0, 0, 10, 5);
        panel.add(descLabel, gc);
        _descField = new TextAreaPanel();
        gc.weightx = 1;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 10, 0);
        panel.add(_descField, gc);

        // Process
        JLabel processLabel = new JLabel(AppResources.getResource(isScoreNode() ?
                "ProcessNodeDialog.model.control.label" : "ProcessNodeDialog.process.control.label"));
        gc.gridwidth = 1;
        gc.weightx = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 10, 5);
        panel.add(processLabel, gc);
        _processField = new JLabel();
        // Custom nodes get no select button, so the process label takes the rest of the row.
        // Otherwise one cell is left for the button.
        gc.gridwidth = isCustomNode() ? GridBagConstraints.REMAINDER
                : 1;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 10, 10);
        panel.add(_processField, gc);

        // Select Process button
        _selectButton = new JButton(AppResources.getResource(isScoreNode() ?
                "ProcessNodeDialog.selectButton.model.txt" : "ProcessNodeDialog.selectButton.txt"));
        _selectButton.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
				ChangeProcessCommand cmd = new ChangeProcessCommand();
				cmd.execute(ProcessNodeDialog.this);
        	}
        });
        gc.weightx = 0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 10, 0);
        if (!isCustomNode()) {
            // Custom nodes get no select button
            panel.add(_selectButton, gc);
        }

        // Variable tables
        gc.weightx = 1;
        // gridwidth is still REMAINDER from the button step, so the tables get a full row. weighty
        // gives them the extra height when the dialog grows.
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 10, 0);
        panel.add(createVariablePanel(), gc);

		return panel;
	}


    /**
     * Creates the panel containing the variable tables.
     *
     * @return The panel with the input and output variable tables.
     */
    private JPanel createVariablePanel() {
        JPanel panel = new JPanel(new GridBagLayout());
		// This preferred size sets how much room the two tables get when the dialog is first laid
		// out.
		panel.setPreferredSize(new Dimension(600, 300));

		// Create the input variable table view.
		_inputVarsPanel = new VariableTablePanel();
		_inputVarsPanel.setTableLabel(AppResources.getResource(
				"ProcessNodeDialog.inputVars.control.label"));
        // Column 4 of the input table is edited through ValueCellEditor, with this dialog as its
        // data pattern context provider.
        _inputVarsPanel.setColumnCellEditor(4,
                new ValueCellEditor(_inputVarsPanel,
                        4, getFlow(), this));
		GridBagConstraints gc = new GridBagConstraints();
		gc.weightx = 1;
		gc.weighty = 1;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(_inputVarsPanel, gc);

		// Create the output variable table view.
		_outputVarsPanel = new VariableTablePanel();
		_outputVarsPanel.setTableLabel(AppResources.getResource(
				"ProcessNodeDialog.outputVars.control.label"));
        // The output table has no value editor. It shows column 9 and hides columns 7 and 4.
        _outputVarsPanel.setColumnVisible(9, true);
        _outputVarsPanel.setColumnVisible(7, false);
        _outputVarsPanel.setColumnVisible(4, false);
		// Only the insets change, which puts a 10 pixel gap between the input and output tables.
		gc.insets = new Insets(10, 0, 0, 0);
		panel.add(_outputVarsPanel, gc);

		return panel;
	}


	/**
	 * Create a button panel that lays out all of the buttons in a consistent
	 * fashion.
	 *
	 * @return A button panel with relevant buttons.
	 */
	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

		// Add all buttons with a glue on the left to force our buttons to the
		// right side of the panel.
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(createOKButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createCancelButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		// A custom node uses its own help topic even if its node type also marks it as a score
		// node.
		String topic = "maug_ib_process_node";
		if (isCustomNode()) {
			topic = "maug_ib_custom_node";
		}
		else if (isScoreNode()) {
			topic = "maug_ib_score_node";
		}
		buttonPanel.add(createHelpButton(topic));

		return buttonPanel;
	}

	
	/**
	 * Get a flag specifying whether or not the associated node is a custom
	 * node.
	 * 
	 * @return True if the node is custom.
	 */
	private boolean isCustomNode() {
		return getProcessNodeData().isCustomNode();
	}
	
	
	/**
	 * Get a flag specifying whether or not the associated node is a score node.
	 * 
	 * @return True if we are a score node.
	 */
	private boolean isScoreNode() {
		// A score node is recognized only by this node type value. It selects the model wording
		// for the label and button, and the help topic.
		return (getProcessNodeData().getNodeType() == 59);
	}

	/**
	 * Returns the updated node data as the data pattern context.
	 */
	public Object getDataPatternContext() {
		// This is the context handed to the input table's ValueCellEditor.
		return getUpdatedNodeData();
	}

}
