/*
 * Edits the start node of either an inbound flow or a decision definition, with the mode fixed by
 * a constructor flag. In inbound mode the dialog shows an event combo, a timeout field with a
 * Default button, request and reply variable tables and an error-values checkbox. In decision mode
 * it shows only an editable input-variable table. The overridden NodeDialog hooks do the work:
 * dataChanged copies node data into the controls, saveData writes them back, and validateData
 * checks them. Controls for the other mode stay null, so each method guards them by the mode flag
 * or a null check.
 */
package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.NotificationCommand;
import com.ralnoro.analytics.crm.app.diagram.NodeDialog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.LongFormatter;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Describes the dialog in which to edit the properties of the Start node on
 * inbound diagrams and the Decision starts and definitions on
 * the decision diagrams.
 */
public class StartNodeDialog extends NodeDialog implements DataPatternContextProvider
{
    private JTextField _nameField;
    private TextAreaPanel _descField;
    private JComboBox _eventCombo;
    private JFormattedTextField _timeoutField;
    private JButton _defaultTimeoutButton;
    private JButton _notificationButton;
    private VariableTablePanel _requestVarsPanel;
    private VariableTablePanel _replyVarsPanel;
    private AddVariablePanel _inputVarsPanel;
    private JCheckBox _errorCheckBox;
    /**
     * Inbound events, kept sorted by the constructor; buildEventComboBoxModel and the combo
     * present them in that order.
     */
    private List _events;
    /**
     * Set by the Default button and cleared by any edit to the timeout text; saveData reads it to
     * choose between the typed timeout and -1.
     */
    private boolean _timeoutReset;
    /**
     * Chooses which controls createCenterPanel builds. Every mode-dependent branch in this class
     * reads it, and it does not change after construction.
     */
    private boolean _decisionTreatmentType; 
    /**
     * Passed to NotificationCommand when the notifications button is pressed.
     */
    private FlowInterface _flow;


    /**
     * Creates a <code>StartNodeDialog</code> instance with the specified
     * parameters. 
     * 
     * @param owner       parent frame of the dialog
     * @param flow        the flow
     * @param nodeData    the start node data
     * @param events      a list of <code>CIConciseInfoDO</code> - inbound
     *                    events
     * @param decisionTreatmentType flag indicating decision treatment type - start
     *                    node of the decision definition
     */
    public StartNodeDialog(Frame owner, FlowInterface flow, NodeDataDO nodeData,
                           List events, boolean decisionTreatmentType)
    {
        super(owner, flow, nodeData);
	_events = new ArrayList();
        _timeoutReset = false;
        _decisionTreatmentType = false;
        
        _flow = flow;
        _decisionTreatmentType = decisionTreatmentType;
        
        if (events != null) {
            // The caller's list is used directly, so the sort below reorders it in place and needs
            // mutually comparable elements.
            _events = events;
        }
        Collections.sort(_events);
      
        // Must run after the fields above are set, because building the panels reads the mode flag
        // and the sorted events.
        init();
    }


    /**
     * {@inheritDoc}
     * <p>
     * This one disables the EventCombo Box if in the waiting state.
     */
    public void setWaitingState(boolean waiting)
    {
        _nameField.setEnabled(!waiting);
        _descField.setEnabled(!waiting);
        
        // In decision mode these three controls were never created and are still null, so they are
        // touched only in inbound mode.
        if (!isDecisionTreatmentType()) {
        	_eventCombo.setEnabled(!waiting);
        	_timeoutField.setEnabled(!waiting);
        	_defaultTimeoutButton.setEnabled(!waiting);
        }
        
        super.setWaitingState(waiting);
    }

    public Object getDataPatternContext()
    {
        // Passed to ValueCellEditor through this dialog (see updateErrorColumn), so reply-value
        // editing sees the node data as the dialog currently holds it.
        return getUpdatedNodeData();
    }

    protected void dataChanged()
    {
        StartNodeDataDO startNodeData = getStartNodeData();
                
        _nameField.setText(startNodeData.getNodeName());
        _descField.setText(startNodeData.getNodeDescription());
        
        // Decision diagrams don't have any events
        if (!isDecisionTreatmentType() && startNodeData.getEvent() != null) { 
                
            // A negative stored timeout means "use the event default". With timeout -1 and default
            // 60, the field shows 60; with timeout 30, it shows 30.
            if (startNodeData.getEvent().getTimeout() >= 0) {
                    _timeoutField.setValue(new Long(startNodeData.getEvent().getTimeout()));
            }
            else {
                _timeoutField.setValue(new Long(startNodeData.getEvent().getDefaultTimeout()));
            }
            // updateControlStates runs at the end of this method and resets the enabled flag to
            // whether an event exists. The editable flag set on the next line stays.
            _timeoutField.setEnabled(startNodeData.getEvent().isTimeoutEnabled());
            _timeoutField.setEditable(startNodeData.getEvent().isTimeoutEnabled());
            _defaultTimeoutButton.setVisible(getStartNodeData().getEvent().isTimeoutEnabled());

            _requestVarsPanel.setVariables(startNodeData.getEvent().getRequestVars());
            _replyVarsPanel.setVariables(startNodeData.getEvent().getReplyVars());
        }
        else if (!isDecisionTreatmentType()) {
            _defaultTimeoutButton.setVisible(false);
            // With no event there is no timeout, and the field is disabled by updateControlStates.
            _timeoutField.setValue(new Integer(-1));

            _replyVarsPanel.setVariables(new ArrayList());
            _requestVarsPanel.setVariables(new ArrayList());
        } else {
        	_inputVarsPanel.setVariables(startNodeData.getInputVariables());
        }
        
        if (!isDecisionTreatmentType())
            _replyVarsPanel.clearDataPatternCache();

        // Runs last so the enabled states match the variables just loaded, including the reply
        // list the error checkbox depends on.
        updateControlStates();
    }

    protected void updateControlStates()
    {
        if (!isDecisionTreatmentType()) {
	        // Checks the event on the node data, not the combo, so it reflects what was last
	        // loaded or refreshed.
	        boolean eventSelected = (getStartNodeData().getEvent() != null);
	        _timeoutField.setEnabled(eventSelected);
	        _defaultTimeoutButton.setEnabled(eventSelected);
        }
        
        // this is the case of a <none> event
        if (_errorCheckBox != null &&
            AppUtil.isEmpty(_replyVarsPanel.getVariables())) {
                _errorCheckBox.setEnabled(false);
        }
        else if (_errorCheckBox != null) {
            _errorCheckBox.setEnabled(true);
        }
    }
    
    protected void saveData()
    {
        getStartNodeData().setNodeName(_nameField.getText());
        getStartNodeData().setNodeDescription(_descField.getText());
        
        if (!isDecisionTreatmentType()) {
	        // A null selection is the "none" state left by buildEventComboBoxModel, and it clears
	        // the event id.
	        CIConciseInfoDO event = (CIConciseInfoDO) _eventCombo.getSelectedItem();
	        if (event != null) {
	            getStartNodeData().setEventId(event.getId());
	        }
	        else {
	            getStartNodeData().setEventId(null);
	        }
	        
	        if (getStartNodeData().getEvent() != null) {
	            // The field value is kept only when Default was not pressed since the last edit
	            // and the field value differs from the event default. Otherwise -1 is saved,
	            // which dataChanged shows as the default. With default 60: field 30 saves the
	            // field value, field 60 saves -1.
	            if (!_timeoutReset && ((Long) _timeoutField.getValue()).longValue() !=
	                getStartNodeData().getEvent().getDefaultTimeout()) {
	                getStartNodeData().getEvent().setTimeout(((Long) _timeoutField.getValue()).longValue());
	            }
	            else {
	                getStartNodeData().getEvent().setTimeout(-1L);
	            }
	        }
	        
	        // A disabled checkbox means there are no reply variables, so false is saved whatever
	        // the box still shows as selected.
	        if (!_errorCheckBox.isEnabled()) {
	            getStartNodeData().setProvideErrorValues(false);
	        }
	        else {
	            getStartNodeData().setProvideErrorValues(_errorCheckBox.isSelected());
	        }
        }
        else {
        	// Decision mode saves only the name, the description and the input variables.
        	getStartNodeData().setInputVariables(_inputVarsPanel.getVariables());
        }
    }

    protected boolean validateData()
    {
        // The base checks run first. Only in decision mode are the input variables then checked,
        // first for valid names and then for duplicates.
        boolean ok = super.validateData();

        if (ok && isDecisionTreatmentType()) { 
            ok = validateVars(_inputVarsPanel.getVariables());
            if (ok) {
            	ok = checkNames(_inputVarsPanel.getVariables());
            }
        }
        
        return ok;
    }
    
    /**
     * Compares every pair of list entries by physical name and skips an entry against itself by
     * reference identity. It stops at the first match and shows that name. For example, with names
     * a, b, a the first a matches the third and "a" is reported. An empty list returns true.
     */
    private boolean checkNames(List<IBVariableDO> varList) {
    	boolean retVal = true;
    	String dupName = null;
    	
    	for (IBVariableDO var : varList) {
    		for (IBVariableDO varComp : varList) {
    			if (var != varComp) {
    				if (var.getPhysicalName().equals(varComp.getPhysicalName())) {
    					retVal = false;
    					dupName = var.getPhysicalName();
    					break;
    				}
    			}
    		}
    		
    		if (!retVal)
    			break;
    	}
    	
    	if (!retVal)
    		Message.showMessage(this, "StartNodeDialog.dupName.error.fmt", new Object[] { dupName });
    	
    	return retVal;
    }

    /**
     * Checks each physical name with AppHelper.validateVariableName and stops at the first
     * failure. A null or empty list passes.
     */
    private boolean validateVars(List varList) {
        boolean rval = true;
        if (varList != null) {
            Iterator iter = varList.iterator();
            while (iter.hasNext() && rval) {
                IBVariableDO var = (IBVariableDO) iter.next();
                rval = AppHelper.validateVariableName(var.getPhysicalName(), true);
            }
        }
        return rval;
    }
    
    private StartNodeDataDO getStartNodeData()
    {
        // Assumes the node data given to the constructor is a StartNodeDataDO; any other type
        // makes the cast throw ClassCastException.
        return (StartNodeDataDO) getNodeData();
    }

    private void init()
    {
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mainPanel.add(createCenterPanel(), BorderLayout.CENTER);
        mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);

        getContentPane().add(mainPanel, BorderLayout.CENTER);
        // Called last because it fills controls that createCenterPanel and createButtonPanel have
        // just created.
        dataChanged();
    }


    private JPanel createCenterPanel()
    {
        JPanel panel;
        GridBagConstraints gc;
        JLabel label;

	panel = new JPanel(new GridBagLayout());
	// A single GridBagConstraints is reused for every cell. Each component resets the fields it
	// needs, and any field it leaves alone keeps the value from the previous component. Rows run
	// as follows: name, description, then either event, timeout, request table, reply table and
	// checkbox, or the input-variable table alone.
	gc = new GridBagConstraints();

	label = new JLabel(AppResources.getResource("StartNodeDialog.nameLabel.txt"));
	gc.gridx = 0;
	gc.gridy = 0;
	gc.anchor = GridBagConstraints.WEST;
	gc.insets = new Insets(0, 0, 10, 5);
	panel.add(label, gc);

	_nameField = new JTextField();
	gc.gridx = 1;
	gc.gridwidth = 2;
	gc.weightx = 1;
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.insets = new Insets(0, 0, 10, 0);
	panel.add(_nameField, gc);

	label = new JLabel(AppResources.getResource("StartNodeDialog.descLabel.txt"));
	gc.gridx = 0;
	gc.gridy++;
	gc.gridwidth = 1;
	gc.weightx = 0;
	gc.fill = GridBagConstraints.NONE;
	gc.anchor = GridBagConstraints.NORTHWEST;
	gc.insets = new Insets(0, 0, 10, 5);
	panel.add(label, gc);

	_descField = new TextAreaPanel();
	gc.gridx = 1;
	gc.gridwidth = 2;
	gc.weightx = 1;
	gc.fill = GridBagConstraints.BOTH;
	gc.insets = new Insets(0, 0, 10, 0);
	panel.add(_descField, gc);
	
	// Inbound diagrams don't have Decision params
	if (!isDecisionTreatmentType()) {
	
		label = new JLabel(AppResources.getResource("StartNodeDialog.eventLabel.txt"));
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 10, 5);
		panel.add(label, gc);
	
		_eventCombo = new JComboBox(buildEventComboBoxModel());
		_eventCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// A selection change fires DESELECTED for the old item and SELECTED for the new
				// one, so filtering on SELECTED refreshes only once per change.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					doRefresh(false);
				}
			}
		});
		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 10, 0);
		panel.add(_eventCombo, gc);
	
		label = new JLabel(AppResources.getResource("StartNodeDialog.eventTimeout.control.label"));
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 15, 5);
		panel.add(label, gc);
	
		_timeoutField = new JFormattedTextField(new LongFormatter(0, Long.MAX_VALUE, true)); 
		_timeoutField.setColumns(5); 
		_timeoutField.setMinimumSize(_timeoutField.getPreferredSize());
		_timeoutField.setHorizontalAlignment(SwingConstants.RIGHT);
		// Any insert, removal or attribute change in the text counts as a user edit and cancels a
		// pending Default reset.
		_timeoutField.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				_timeoutReset = false;
			}
	
			public void insertUpdate(DocumentEvent e) {
				_timeoutReset = false;
			}
	
			public void removeUpdate(DocumentEvent e) {
				_timeoutReset = false;
			}
		});
	
		// Sets the initial state from the node data before dataChanged runs. Without an event, the
		// field can be neither used nor edited.
		if (getStartNodeData().getEvent() != null) {
			_timeoutField.setEnabled(getStartNodeData().getEvent().isTimeoutEnabled());
			_timeoutField.setEditable(getStartNodeData().getEvent().isTimeoutEnabled());
		}
		else {
			_timeoutField.setEnabled(false);
			_timeoutField.setEditable(false);
		}
	
		gc.gridx = 1;
		gc.insets = new Insets(0, 0, 15, 6);
		panel.add(_timeoutField, gc);
	
		_defaultTimeoutButton = new JButton(AppResources.getResource("StartNodeDialog.defaultTimeoutButton.txt"));
		_defaultTimeoutButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// setValue changes the document, which fires the listener above and clears the
				// flag. The flag is therefore set after setValue, so the reset survives. getEvent
				// is not null-checked here; updateControlStates enables this button only while an
				// event is present.
				_timeoutField.setValue(new Long(getStartNodeData().getEvent().getDefaultTimeout()));
				_timeoutReset = true;
			}
		});
	
		if (getStartNodeData().getEvent() != null) {
_defaultTimeoutButton.setVisible(getStartNodeData().getEvent().isTimeoutEnabled());
		}
	
gc.gridx = 2;
		gc.weightx = 1;
		gc.insets = new Insets(0, 0, 15, 0);
		panel.add(_defaultTimeoutButton, gc);
	
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 10, 0);
	
		_requestVarsPanel = new VariableTablePanel();
		// Column indices are specific to VariableTablePanel. The request table shows column 9,
		// hides columns 7 and 4, and is given an empty array of editable columns.
		_requestVarsPanel.setColumnVisible(9,true);
		_requestVarsPanel.setColumnVisible(7,false);
		_requestVarsPanel.setColumnVisible(4,false);
		_requestVarsPanel.setEditableColumns(new int[0]);
		_requestVarsPanel.setTableLabel(AppResources.getResource("StartNodeDialog.requestVariables.txt")); 
		panel.add(_requestVarsPanel, gc);
	
		_replyVarsPanel = new VariableTablePanel();
		_replyVarsPanel.setColumnVisible(4,false);
		_replyVarsPanel.setTableLabel(AppResources.getResource("StartNodeDialog.replyVariables.txt")); 
		gc.gridy++;
		gc.insets = new Insets(0, 0, 5, 0);
		panel.add(_replyVarsPanel, gc);
	
		_errorCheckBox = new JCheckBox(AppResources.getResource("StartNodeDialog.error.checkbox.label")); 
		_errorCheckBox.setBorder(null);
		// The initial state comes from the node data. updateErrorColumn below then makes column 2
		// of the reply table match it.
		_errorCheckBox.setSelected(getStartNodeData().getProvideErrorValues());
		_errorCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateErrorColumn();
			}
		});
		gc.gridx = 0;
		gc.gridy++;
		gc.weightx = 1.0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(_errorCheckBox, gc);
		// Syncs the reply table's Error column with the checkbox's initial state, since the action
		// listener fires only on user clicks.
		updateErrorColumn();
	}
	else {
		gc.gridx = 0;
		gc.gridy++;
		// REMAINDER lets the input-variable table span the full width under the name and
		// description rows.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0;
		gc.weighty = 1;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 10, 0);
	
		_inputVarsPanel = new AddVariablePanel(AppResources.getResource("AddVariableTablePanel.inputName.notrans"));
		_inputVarsPanel.setLevelColumnVisible(false);
		_inputVarsPanel.setDisplayNameVisible(false);
		_inputVarsPanel.setRequiredColumnVisible(true);
		_inputVarsPanel.setPreferredSize(new Dimension(550, 200));
		_inputVarsPanel.setTableLabel(AppResources.getResource("StartNodeDialog.inputVariables.txt"));
		
		panel.add(_inputVarsPanel, gc);
	}
	
	return panel;
}
        
    /**
     * Fixed at construction; decides whether the inbound or the decision controls exist.
     */
    private boolean isDecisionTreatmentType() {
    	return _decisionTreatmentType;
    }

    private JButton createNotificationButton()
    {
        // Overriding setEnabled means read-only always wins. Even when other code enables the
        // button, it stays disabled for a read-only dialog.
        _notificationButton =
            new JButton(AppResources.getResource("StartNodeDialog.notificationsButton.txt")) {
                public void setEnabled(boolean enabled) {
                    super.setEnabled(!isReadOnly() && enabled);
                }
            };
        _notificationButton.setEnabled(!isReadOnly());
        _notificationButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The command receives the flow and the tag "StartNode", and runs with this dialog
                // as its parent.
                NotificationCommand cmd = new NotificationCommand(_flow, "StartNode");
                cmd.execute(StartNodeDialog.this);
            }
        });
        return _notificationButton;
    }
    
    private JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        
        // The notifications button appears only for decision definitions and only when AppHelper
        // reports notifications as enabled. It sits left of the glue, while OK, Cancel and Help
        // are pushed to the right.
        if (_decisionTreatmentType && AppHelper.isNotificationEnabled()) {
        	buttonPanel.add(createNotificationButton());
        }
        
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(createOKButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        buttonPanel.add(createCancelButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        buttonPanel.add(createHelpButton("maug_start_node"));
        
        return buttonPanel;
    }

    private ComboBoxModel buildEventComboBoxModel()
    {
        DefaultComboBoxModel model = new DefaultComboBoxModel(_events.toArray());

        // DefaultComboBoxModel selects the first element of a non-empty array, so the selection is
        // cleared here to start from "none".
        model.setSelectedItem(null);

        // Picks the event whose id equals the stored id. With stored id E2 and events E1, E2, the
        // combo shows E2. An id not in the list, or a null id, leaves the selection null.
        String eventId = getStartNodeData().getEventId();
        if (eventId != null) {
            Iterator iter = _events.iterator();
            while (iter.hasNext()) {
                CIConciseInfoDO event = (CIConciseInfoDO) iter.next();
                if (event.getId().equals(eventId)) {
                    model.setSelectedItem(event);
                    break;
                }
            }
        }

        return model;
    }
    
    // updates the Error column in the reply variables table and its cell
    // editor
    private void updateErrorColumn() {
        boolean visible = _errorCheckBox.isSelected();

        // Column 2 of the reply table is shown only while the checkbox is selected.
        _replyVarsPanel.setColumnVisible(2, visible);
        
        if (visible) {
            // create a new value cell editor
            _replyVarsPanel.setColumnCellEditor(2,
                                       new ValueCellEditor(_replyVarsPanel,
                                                           2,
                                                           getFlow(),
                                                           this));
        }
    }

}
