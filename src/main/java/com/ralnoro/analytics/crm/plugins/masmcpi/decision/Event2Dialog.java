/*
 * Modal Swing dialog for editing one event definition: its physical name, display name,
 * description, business contexts, optional timeout, and request and reply variable tables. The
 * constructor builds every widget from the EventDataDO before the dialog is shown. When OK is
 * pressed and the base dialog's onOK succeeds, getUpdatedEvent copies the widget values back into
 * that same event object, and SaveEvent2Command saves it. validateData checks names, uniqueness
 * against the owning Event2Node, the timeout and the variables, and usually reports only the first
 * failure. Cancel hides the dialog and unlocks the definition.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.decision;

import com.ralnoro.analytics.crm.app.utils.LongFormatter;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SaveEvent2Command;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.UnlockDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SelectedBusinessContextsListPanel;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Event2Dialog extends BaseDialog {

	/**
	 * Edited in place: saveData writes straight into this object, so the caller's instance changes
	 * and is also what getUpdatedEvent returns.
	 */
	private EventDataDO _event;
	/**
	 * Used only by validateData, to check that the physical and display names are unique among the
	 * node's events.
	 */
	private Event2Node _node;

	private JTextField _idField;
	/**
	 * Physical name captured at construction, before any edits; onOK compares it with the saved
	 * name to detect a rename.
	 */
	private String _oldIdName;
	private JTextField _nameField;
	
	private JFormattedTextField _timeoutField;
	private JCheckBox _timeoutCheckBox;

	private TextAreaPanel _descField;

	/**
	 * Taken from the event; onShow then disables OK, although the fields themselves stay editable.
	 */
	private boolean _readOnly;

	private AddEventVariable2Panel _inputTable;
	private AddEventVariable2Panel _outputTable;

	/**
	 * Enabled only while more than one input-table row is selected (see onSelectionChanged).
	 */
	private JButton _setLevelsInButton;

	private JTabbedPane _tabs;
	private SelectedBusinessContextsListPanel _bcListPanel;
	private List<BusinessContextConciseInfoDO> _availableContexts;

	/**
	 * A new event never passes an old name to the save command, even if its physical name was
	 * changed in the dialog.
	 */
	private boolean _isNew;
	/**
	 * Only affects the title, and it is set after the delegated constructor has already built the
	 * UI.
	 */
	private boolean _isDuplicate;


	/**
	 * The fields must be assigned before createMainPanel runs, because the panel builders read
	 * _event and _availableContexts.
	 */
	public Event2Dialog(Workspace workspace, final EventDataDO event, final Event2Node node, final List<BusinessContextConciseInfoDO> availableContexts,
		final boolean isNew) {
		super(workspace);

		_event = event;
		_oldIdName = event.getPhysicalName();
		_node = node;
		_readOnly = event.getIsReadOnly();
		_availableContexts = availableContexts;
		_isNew = isNew;
		_isDuplicate = false;

		setResizable(true);
		setModal(true);

		WAPanel mainPanel = createMainPanel();
		setMainPanel(mainPanel);
		if (!_readOnly) {
			setTitle(SMCResources.getString("Event2Dialog.window.title"));
		}
		else {
			setTitle(SMCResources.getString("Event2Dialog.readOnly.window.title"));
		}

		setHelpProduct("masmcpi");
		setHelpTopic("smc_edit_event");

		addComponentListener(new MinimumFrameSize());
	}

	/**
	 * Delegates to the first constructor, which sets the normal or read-only title; a duplicate
	 * then overrides that title.
	 */
	public Event2Dialog(Workspace workspace, final EventDataDO event, final Event2Node node, final List<BusinessContextConciseInfoDO> availableContexts,
		final boolean isNew, final boolean isDuplicate) {
		this(workspace, event, node, availableContexts, isNew);

		_isDuplicate = isDuplicate;

		if (_isDuplicate) {
			setTitle(SMCResources.getString("Event2Dialog.duplicate.window.title"));
		}
	}

	/**
	 * Each call runs saveData again, copying the current widget state into the event before
	 * returning it.
	 */
	public EventDataDO getUpdatedEvent() {
		saveData();
		return _event;
	}
	
	public String getOldPhysicalName() {
	    return _oldIdName;
	}

	/**
	 * Row 0 holds the physical-name label and field; row 1 holds the tab pane, spanning both
	 * columns with weighty 1 so it takes all extra height.
	 */
	private WAPanel createMainPanel() {

		WAPanel parent = new WAPanel();
		JLabel lbl;
		String str;
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		parent.setLayout(new GridBagLayout());

		str = SMCResources.getString("Event2Dialog.physicalName.control.label");
		lbl = new JLabel(str);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(10, 10, 10, 5);
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.weighty = 0;
		parent.add(lbl, gbc);

		// A null physical name is shown as empty text, so a new event starts with a blank field.
		String txt = _event.getPhysicalName() == null ? "" : _event.getPhysicalName();
		_idField = new JTextField(txt);
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.gridx++;
		parent.add(_idField, gbc);

		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = 2;
		gbc.insets = new Insets(0, 10, 10, 10);
		_tabs = new JTabbedPane();
		_tabs.addTab(SMCResources.getString("Event2Dialog.details.tab.txt"), createDetailsPanel());
		_tabs.addTab(SMCResources.getString("Event2Dialog.variables.tab.txt"), createVariablesPanel());
		parent.add(_tabs, gbc);

		return parent;
	}

	/**
	 * Stacks name, description, business contexts, the timeout box and an empty filler label.
	 * Extra height is split by row weights .1, .1 and .8, so 100 spare pixels give roughly 10 to
	 * the description, 10 to the contexts and 80 to the filler.
	 */
	private JPanel createDetailsPanel() {

		JPanel parent = new JPanel();
		JLabel lbl;
		String str;
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		parent.setLayout(new GridBagLayout());

		gbc.anchor = GridBagConstraints.NORTHWEST;

		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.weighty = 0;


		gbc.gridwidth = 1;
		str = SMCResources.getString("Event2Dialog.name.control.label");
		lbl = new JLabel(str);
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(10, 10, 10, 5);
		gbc.gridx = 0;
		parent.add(lbl, gbc);

		// Null name and description are shown as empty strings, as for the physical name.
		String txt = _event.getName() == null ? "" : _event.getName();
		_nameField = new JTextField(txt);
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.gridx++;
		parent.add(_nameField, gbc);

		//Description panel
		str = SMCResources.getString("Event2Dialog.description.control.label");
		lbl = new JLabel(str);
		gbc.weightx = 0.0;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 10, 10, 5);
		gbc.gridy++;
		gbc.gridx = 0;
		parent.add(lbl, gbc);

		txt = _event.getDescription() == null ? "" : _event.getDescription();
		_descField = new TextAreaPanel(txt);
		gbc.weightx = 1.0;
		gbc.weighty = .1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 10, 10, 10);
		gbc.gridx++;
		parent.add(_descField, gbc);

		// bc lists
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0, 10, 0, 5);
		gbc.fill = GridBagConstraints.NONE;

		// add selected
		parent.add(new JLabel(SMCResources.getString("Event2Dialog.businessContexts.control.label")), gbc);
		// Starts from the event's own contexts plus the offered ones; saveData reads the result
		// back through getCompleteBusinessContextList.
		_bcListPanel = new SelectedBusinessContextsListPanel(_event.getBusinessContexts(), _availableContexts);
		gbc.gridx++;
		gbc.weightx = 1;
		gbc.weighty = .1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 10, 0, 10);
		parent.add(_bcListPanel, gbc);
		
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 2;
		gbc.insets = new Insets(0, 8, 8, 8);		
		// gridwidth 2 lets the titled timeout box span both the label and the field columns.
		parent.add(timeoutPanel(), gbc);

		// add space
		gbc.gridy++;
		gbc.weighty = .8;
		parent.add(new JLabel(""), gbc);

		return parent;
	}
	
	/**
	 * The checkbox takes a full row (REMAINDER), and the label and field sit below it. The field's
	 * enabled and editable states follow the checkbox both at startup and on every toggle.
	 */
	private JPanel timeoutPanel() {
		JPanel rval = new JPanel();
		
		rval.setBorder(BorderFactory.createTitledBorder(SMCResources.getString("Event2Dialog.timeout.border.txt")));
		rval.setLayout(new GridBagLayout());
		
		final GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(10,10,0,10);
		gbc.weightx = 1;
		
		_timeoutCheckBox = new JCheckBox(SMCResources.getString("Event2Dialog.enableTimeout.label.txt"));
		_timeoutCheckBox.setSelected(_event.isTimeoutEnabled());
		_timeoutCheckBox.addActionListener(new ActionListener () {

			public void actionPerformed(ActionEvent e) {
				_timeoutField.setEnabled(_timeoutCheckBox.isSelected());
				_timeoutField.setEditable(_timeoutCheckBox.isSelected());
			}
			
		});
		rval.add(_timeoutCheckBox, gbc);
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.insets = new Insets(10,10,10,10);
		rval.add(new JLabel(SMCResources.getString("Event2Dialog.timeout.control.label")), gbc);
		
		gbc.weightx = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// LongFormatter limits input to 0..Long.MAX_VALUE. With COMMIT on focus loss, valid text
		// becomes the value, while invalid text stays displayed and uncommitted until timeoutOK's
		// commitEdit rejects it.
		_timeoutField = new JFormattedTextField(new LongFormatter(0L, Long.MAX_VALUE));
		// Wrapped as a Long because timeoutOK and saveData both cast getValue() to Long.
		_timeoutField.setValue(new Long(_event.getDefaultTimeout()));
		_timeoutField.setHorizontalAlignment(JTextField.RIGHT);
		_timeoutField.setFocusLostBehavior(JFormattedTextField.COMMIT);
		_timeoutField.setColumns(6);
		_timeoutField.setEnabled(_event.isTimeoutEnabled());
		_timeoutField.setEditable(_event.isTimeoutEnabled());
		rval.add(_timeoutField, gbc);
		
		return rval;
	}


	/**
	 * The input table, the Set Levels button and the output table are stacked vertically. Both
	 * tables have weighty 1, so they share extra height equally. The output table shows the
	 * required column and hides the level column, so levels are only set on inputs.
	 */
	private JPanel createVariablesPanel() {

		JPanel parent = new JPanel();
		String rowInTitle;
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		parent.setLayout(new GridBagLayout());

		rowInTitle = SMCResources.getString("Event2Dialog.inputName.notrans");
		_inputTable = new AddEventVariable2Panel(rowInTitle,"Event2Dialog.inputDisplayName.fmt",true);
		_inputTable.setVariables(_event.getRequestVars());
		_inputTable.getTable().setRowSelectionAllowed(true);
		_inputTable.setTableLabel(SMCResources.getString("Event2Dialog.inputVars.control.label"));
		_inputTable.setColumnHeaderLabel(1, SMCResources.getString("Event2Dialog.displayNameCol.txt"));
		_inputTable.setColumnCellEditor(3, new Identifier2CellEditor(_inputTable));

		// Both tables notify onSelectionChanged, but only the input table's selection count
		// decides the button state.
		_inputTable.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				onSelectionChanged();
			}
		});

		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10, 10, 5, 10);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		parent.add(_inputTable, gbc);

		gbc.weighty = 0.0;
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 10, 10, 10);
		_setLevelsInButton = new JButton(SMCResources.getString("Event2Dialog.setLevelsButton.txt"));
		_setLevelsInButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				setLevels(_inputTable);
			}
		});
		// Starts disabled because no rows are selected when the dialog opens.
		_setLevelsInButton.setEnabled(false);


		parent.add(_setLevelsInButton, gbc);

		rowInTitle = SMCResources.getString("Event2Dialog.outputName.notrans");
		_outputTable = new AddEventVariable2Panel(rowInTitle,"Event2Dialog.outputDisplayName.fmt", false);
		_outputTable.setVariables(_event.getReplyVars());
		_outputTable.getTable().setRowSelectionAllowed(true);
		_outputTable.setTableLabel(SMCResources.getString("Event2Dialog.outputVars.control.label"));
		_outputTable.setColumnHeaderLabel(1, SMCResources.getString("Event2Dialog.displayNameCol.txt"));
		_outputTable.setColumnCellEditor(3, new Identifier2CellEditor(_outputTable));
		_outputTable.setRequiredColumnVisible(true);
		_outputTable.setLevelColumnVisible(false);

		_outputTable.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				onSelectionChanged();
			}

		});

		gbc.insets = new Insets(0, 10, 10, 10);
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		parent.add(_outputTable, gbc);

		return parent;
	}


	/**
	 * Returns the flag unchanged and moves no data; values reach the event only through saveData
	 * when onOK calls getUpdatedEvent.
	 */
	protected boolean doDataExchange(boolean save) {
		return save;
	}


	/**
	 * In read-only mode the save path through OK is unreachable, while Cancel still unlocks the
	 * definition.
	 */
	@Override
	protected void onShow() {
		if (_readOnly) {
			m_btnOk.setEnabled(false);
		}
	}


	/**
	 * Shows each message through MessageUtil. Most checks run only while rval is still true, so
	 * one message appears. The empty display-name check is not gated, so a blank physical name and
	 * a blank name give two messages. The physical name is checked for validity before uniqueness,
	 * but the display name is checked for uniqueness before validity.
	 */
	protected boolean validateData() {
		boolean rval = true;

		String physicalName = _idField.getText().trim();
		if (physicalName.equals("")) {
			MessageUtil.displayMessage(SMCResources.getString("Event2Dialog.noIdMsg.txt"));
			rval = false;
		}

		if (rval && !SMCUtil.isValidCiAndRdmName(physicalName)) {
			MessageUtil.displayMessage(SMCResources.getString("Event2Dialog.invalidId.txt"));
			rval = false;
		}

		if (rval && !_node.isUniqueEventPhysicalName(physicalName, _event.getId())) {
			MessageUtil.displayMessage(SMCResources.getString("Event2Dialog.dupIdMsg.txt"));
			rval = false;
		}

		String name = _nameField.getText().trim();
		if (name.equals("")) {
			MessageUtil.displayMessage(SMCResources.getString("Event2Dialog.noNameMsg.txt"));
			rval = false;
		}

		if (rval && !_node.isUniqueEventDisplayName(name, _event.getId())) {
			MessageUtil.displayMessage(SMCResources.getString("Event2Dialog.dupNameMsg.txt"));
			rval = false;
		}

		if (rval && !SMCUtil.isValidCIName(name)) {
			MessageUtil.displayMessage(SMCResources.getString("Common.invalidDisplayNameMessage.txt"));
			rval = false;					
		}
		
		if (rval && !timeoutOK()) {
			MessageUtil.displayMessage(SMCResources.getString("Event2Dialog.invalidTimeout.txt"));
			rval = false;					
		}

		// The input and output lists are validated together. No message is shown here when this
		// fails, so any report must come from validateVars.
		if (rval) {
			List allVars = new ArrayList();
			allVars.addAll(_inputTable.getVariables());
			allVars.addAll(_outputTable.getVariables());
			rval = VarHelper2.validateVars(allVars,-1);
		}
	
		
		// Names and identifiers are checked per table, with separate request and reply messages.
		if (rval && !VarHelper2.validateNames(_inputTable.getVariables()) ) {
			MessageUtil.displayMessage(SMCResources.getString("Event2Dialog.dupRequestVariableNameMsg.txt"));
			rval = false;
		}
		
		if (rval && !VarHelper2.validateNames(_outputTable.getVariables()) ) {
			MessageUtil.displayMessage(SMCResources.getString("Event2Dialog.dupReplyVariableNameMsg.txt"));
			rval = false;
		}

		// don't allow duplicates in the input interfaces
		if (rval && !VarHelper2.validateUniqueIdentifiers(_inputTable.getVariables()) ) {
			MessageUtil.displayMessage(SMCResources.getString("Event2Dialog.dupRequestIdentifierMsg.txt"));
			rval = false;
		}
		
		// don't allow duplicates in the output interfaces
		if (rval && !VarHelper2.validateUniqueIdentifiers(_outputTable.getVariables()) ) {
			MessageUtil.displayMessage(SMCResources.getString("Event2Dialog.dupReplyIdentifierMsg.txt"));
			rval = false;
		}
		
		return rval;
	}
	
	/**
	 * Returns true without looking at the field when the timeout is disabled. When it is enabled,
	 * commitEdit parses the text; on a ParseException, the && short-circuits, so the Long cast
	 * below is never reached.
	 */
	private boolean timeoutOK() {
		boolean ok = true;
		
		if(this._timeoutCheckBox.isSelected()) {
			try {
				this._timeoutField.commitEdit();
			} catch(ParseException pe) {
				ok = false;
			}
		
			ok = ok && (((Long) this._timeoutField.getValue()).longValue() >= 0);
		}
		
		return ok;
	}


	/**
	 * Names are trimmed, but the description is stored as typed. The timeout value is written only
	 * when it is enabled, so disabling it keeps the event's previous default timeout with the flag
	 * set false.
	 */
	private void saveData() {

		_event.setPhysicalName(_idField.getText().trim());
		_event.setName(_nameField.getText().trim());
		
		_event.setDescription(_descField.getText());

		_event.setRequestVars(_inputTable.getVariables());
		_event.setReplyVars(_outputTable.getVariables());
		_event.setBusinessContexts(_bcListPanel.getCompleteBusinessContextList());
		
		_event.setTimeoutEnabled(_timeoutCheckBox.isSelected());
		if(_timeoutCheckBox.isSelected()) {
			_event.setDefaultTimeout((Long) this._timeoutField.getValue());
		}

	}


	/**
	 * Hides the dialog first, then unlocks the event's definition, then lets the base class finish
	 * cancelling.
	 */
	@Override
	protected boolean onCancel() {

		setVisible(false);
		UnlockDefinitionCommand cmd = new UnlockDefinitionCommand();
		cmd.execute(_event);

		return super.onCancel();
	}


	/**
	 * Saves only after the base onOK succeeds, and the result is the command's getSavedOk, so a
	 * failed save makes this return false.
	 */
	@Override
	protected boolean onOK() {

		boolean ok = super.onOK();
		if (ok) {
			SaveEvent2Command cmd = new SaveEvent2Command();

			// get the updated events data
	    	EventDataDO event = getUpdatedEvent();

	    	// save off information as to whether or not we changed the physical
	    	// name of an existing event
	    	String oldPhysicalName = getOldPhysicalName();
	    	
	    	// For example, an existing event renamed from "evtA" to "evtB" gets
	    	// setOldName("evtA"); a new event, or one still named "evtA", gets null.
	    	if(_isNew || oldPhysicalName.equals(event.getPhysicalName())) {
	        	cmd.setOldName((String)null);
	        	// to be clear, setting it to null
	        } else {
	        	cmd.setOldName(oldPhysicalName);
	        }

	    	cmd.execute(event);
	    	ok = cmd.getSavedOk();
		}
		return ok;

	}

	/**
	 * Opens the modal level chooser. A null level changes nothing. Otherwise each selected view
	 * row is mapped to its model index, and negative indexes are skipped. The level is applied
	 * only to variables whose type accepts it, so with three rows selected, a row whose type
	 * rejects the level silently keeps its old one. Variables in the table's list are modified in
	 * place, then the table is refreshed.
	 */
	private void setLevels(AddEventVariable2Panel table) {

		SelectLevel2Dialog dialog = new SelectLevel2Dialog(this);
		dialog.show();
		String level = dialog.getSelectedLevel();
		if (level != null) {
			List varList = table.getVariables();
			int[] selRows = table.getTable().getSelectedRows();
			for (int i = 0; i < selRows.length; i++) {
				int modelRow = table.getTable().convertMARowIndexToMAModel(selRows[i]);
				if (modelRow >= 0) {
					IBVariableDO var = (IBVariableDO)varList.get(modelRow);
					if (VarHelper2.isLevelValid(var.getType(), level)) {
						var.setLevel(level);
					}
				}
			}

			table.getTable().refreshTable(true);
		}
	}

	private void onSelectionChanged() {

		// A single selected row leaves the button disabled; two or more rows enable it.
		_setLevelsInButton.setEnabled(_inputTable.getTable().getSelectedRowCount() > 1);

	}
}
