package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.ChangeReplyDefinitionCommand;
import com.ralnoro.analytics.crm.app.commands.SelectTreatmentsCommand;
import com.ralnoro.analytics.crm.app.commdetails.ResponsePanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.treatment.DynamicTreatmentPanel;
import com.ralnoro.analytics.crm.app.treatment.TreatmentTablePanel;
import com.ralnoro.analytics.crm.app.udf.FieldInfoDOPanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>
 * Title: StandardReplyDialog
 * </p>
 * <p>
 * Description: This class presents a detailed dialog for viewing and editing a
 * standard reply.
 * </p>
 * 
 * @see com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO
 */
public class StandardReplyDialog extends BaseDialog implements DataPatternContextProvider {

	/**
	 * "Standard Reply" treatment grouping object being viewed or edited in this dialog.
	 */
	private StandardReplyDO _reply;

	/**
	 * Indicates whether this dialog is being invoked from the campaigns application.
	 */
	private boolean _campaign;

	/**
	 * Indicates whether this dialog is being invoked to display the decision treatment
	 * type.
	 */
	private boolean _decisionTreatmentType;

	/**
	 * Inbound event flow that the reply belongs to
	 */
	private FlowInterface _flow;

	/**
	 * Tabbed pane that contains the tabs for viewing and editing the standard reply.
	 */
	private JTabbedPane _tabbedPane;

	/**
	 * Text field for entering the name of the standard reply on the details tab.
	 */
	private JTextField _nameField;

	/**
	 * Text area for entering the description of the standard reply on the details tab.
	 */
	private TextAreaPanel _descField;

	/**
	 * Label used to display the name of the current reply definition on the details tab.
	 */
	private JLabel _defField;

	/**
	 * Button on the details tab that is used to change the reply definition for the
	 * standard reply.
	 */
	private JButton _selectButton;

	/**
	 * Label used to display the channel for the current reply definition on the details
	 * tab.
	 */
	private JLabel _channelField;

	/**
	 * Label used to display the event name of the reply event on the details tab.
	 */
	private JLabel _eventField;

	/**
	 * Text field for entering the cell code of the standard reply on the details tab.
	 */
	private JTextField _cellCodeField;

	/**
	 * Check box to flag that the cell is available for reuse via linking.
	 */
	private JCheckBox _linkedCellCB;

	/**
	 * Text field for entering the code of the standard reply on the details tab.
	 */
	private JTextField _replyCodeField;

	/**
	 * Table used to display and edit the reply variables for the standard reply.
	 */
	private VariableTablePanel _replyVarsPanel;

	/**
	 * Table used to display and edit the user-defined details for the reply definition
	 * on the details tab.
	 */
	private FieldInfoDOPanel _udfPanel;

	/**
	 * Panel for displaying the list of response codes for the reply event on the
	 * responses tab.
	 */
	private ResponsePanel _responsePanel;

	/**
	 * Panel for displaying the list of contacts for the reply cell code on the contact
	 * history tab.
	 */
	private ReplyCHPanel _chPanel;

	/**
	 * Text field for entering the package code of the standard reply.
	 */
	private JTextField _packageCodeField;

	/**
	 * Table on the packages tab used to display and edit the list of treatments for this
	 * standard reply.
	 */
	private TreatmentTablePanel _treatmentsPanel;

	/**
	 * Panel for editing the customized details of the selected treatment on the packages
	 * tab.
	 */
	private DynamicTreatmentPanel _dynamicTreatmentPanel;

	/**
	 * Treatment universe of all available treatments.
	 */
	private List _treatmentUniverse = new ArrayList();

	/**
	 * List of all the out of sync treatments.
	 */
	private List _outOfSyncTreatments = new ArrayList();

	/*
	 * Constructor.
	 */
	public StandardReplyDialog(Frame owner, StandardReplyDO reply, boolean campaign, FlowInterface flow,
			List treatmentUniverse, List outOfSyncTreatments, boolean decisionTreatmentType) {
		super(owner);
		_reply = reply;
		_campaign = campaign;
		_flow = flow;
		// The given lists replace the empty defaults. In a campaign dialog, the out-of-sync list
		// is iterated whenever treatments change, and the universe is iterated whenever a row is
		// copied, so neither may be null there. Only dataChanged tolerates a null universe.
		_treatmentUniverse = treatmentUniverse;
		_outOfSyncTreatments = outOfSyncTreatments;
		_decisionTreatmentType = decisionTreatmentType;

		setTitle(AppResources.getResource("StandardReplyDialog.title"));

		init();
	}

	/**
	 * Returns the flow that is associated with this dialog.
	 * 
	 * @return flow Inbound flow
	 */
	public FlowInterface getFlow() {
		return _flow;
	}

	/**
	 * Returns the standard reply object given all changes to this point.
	 * 
	 * @return The updated standard reply.
	 */
	public StandardReplyDO getUpdatedStandardReply() {
		// saveData writes the current field values into the reply object itself. Each call,
		// including every request for the data pattern context, therefore changes _reply in place
		// before returning that same object.
		saveData();
		return _reply;
	}

	/**
	 * Updates the standard reply object and displays it.
	 * 
	 * @param reply The updated standard reply.
	 */
	public void refreshData(StandardReplyDO reply) {
		_reply = reply;
		dataChanged();
	}

	/**
	 * Build the data pattern context for this dialog, which is the updated standard
	 * reply object.
	 * 
	 * @return The context for populating data pattern strings.
	 */
	public Object getDataPatternContext() {
		return getUpdatedStandardReply();
	}

	/*
	 * Save this panel's data.
	 */
	protected void saveData() {
		// Details tab
		_reply.setName(_nameField.getText().trim());
		_reply.setDescription(_descField.getText().trim());
		_reply.setCellCode(_cellCodeField.getText().trim());
		_reply.setCellAvailableForLinking(_linkedCellCB.isSelected());
		_reply.setReplyCode(_replyCodeField.getText().trim());

		// Packages tab
		_reply.setPackageCode(_packageCodeField.getText().trim());
		_reply.setTreatmentList(_treatmentsPanel.getTreatmentList());

		// Contact history tab
		_chPanel.saveData(_reply);

		// When the reply definition is being edited, we have to save the changes back to
		// it.
		ReplyDefinitionDO replyDef = _reply.getDefinition();
		// The custom details are written into the definition object that the reply holds, not into
		// the reply itself. With no definition, the panel's contents are not saved.
		if (replyDef != null) {
			// Update the details tab.
			replyDef.setUserDefinedFields(_udfPanel.getFieldInfoList());
		}
	}

	/*
	 * Validate the data.
	 */
	protected boolean validateData() {
		// Every check after the name check runs only while rval is still true. As a result, at
		// most one message is shown, and the selected tab points at the first failing field.
		boolean rval = true;

		// If no name is provided, we display a warning and take the user to the details
		// tab. We do not automatically provide a name here.
		if (_nameField.getText().trim().equals("")) {
			Message.showMessage("StandardReplyDialog.noNameMsg.txt");
			_tabbedPane.setSelectedIndex(0);
			rval = false;
		}

		// If the cell code field is editable, we validate it and take the user to the
		// details tab if appropriate.
		if (_cellCodeField.isEditable()) {
			String cellCode = _cellCodeField.getText().trim();
			if (rval && cellCode.equals("")) {
				Message.showMessage("StandardReplyDialog.noCellCodeMsg.txt");
				_tabbedPane.setSelectedIndex(0);
				rval = false;
			}

			if (rval && (!AppHelper.validateCode(cellCode))) {
				Message.showMessage("StandardReplyDialog.badCellCodeMsg.txt");
				_tabbedPane.setSelectedIndex(0);
				rval = false;
			}
		}

		// If the reply code field is editable, we validate it and take the user to the
		// details tab if appropriate.
		if (_replyCodeField.isEditable()) {
			// The reply code field becomes read-only when the reply definition marks its code as
			// not editable, and a read-only field is not checked at all.
			String replyCode = _replyCodeField.getText().trim();
			if (rval && replyCode.equals("")) {
				Message.showMessage("StandardReplyDialog.noReplyCodeMsg.txt");
				_tabbedPane.setSelectedIndex(0);
				rval = false;
			}

			if (rval && (!AppHelper.validateCode(replyCode))) {
				Message.showMessage("StandardReplyDialog.badReplyCodeMsg.txt");
				_tabbedPane.setSelectedIndex(0);
				rval = false;
			}
		}

		// If the package code is editable we validate it.
		if (_campaign && _packageCodeField.isEditable()) {
			String packageCode = _packageCodeField.getText().trim();

			if (rval && packageCode.equals("")) {
				Message.showMessage("StandardReplyDialog.noPackageCodeMsg.txt");
				// Index 2 is the Packages tab. This check runs only in campaign dialogs, where
				// that tab exists.
				_tabbedPane.setSelectedIndex(2);
				rval = false;
			}
			if (rval && (!AppHelper.validateCode(packageCode))) {
				Message.showMessage("StandardReplyDialog.badPackageCodeMsg.txt");
				_tabbedPane.setSelectedIndex(2);
				rval = false;
			}
		}

		return rval;
	}

	/**
	 * The tabs must be built before dataChanged runs, because dataChanged writes into the fields
	 * that the panel builders create. The constructor sets the flags and the flow before this call
	 * because the builders read them.
	 */
	private void init() {
		// Main panel that contains the center panel and button bar
		JPanel mainPanel = new JPanel(new BorderLayout(0, 0));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		// Center panel contains the tabs.
		mainPanel.add(createCenterPanel(), BorderLayout.CENTER);

		// Button panel contains OK/Cancel and Help buttons.
		mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);

		// Update the controls.
		dataChanged();
	}

	/*
	 * Display the data
	 */
	private void dataChanged() {
		// Details tab
		_nameField.setText(_reply.getName());

		// If there was no name provided for this reply, we use a default name.
		if (_nameField.getText().trim().equals("")) {
			// An empty name is saved as an empty string, but on display it is replaced with the
			// default name. Reopening a nameless reply shows the default text, and saving again
			// keeps it.
			_nameField.setText(AppResources.getResource("StandardReplyDialog.defaultName.txt"));
		}
		_descField.setText(_reply.getDescription());
		_cellCodeField.setText(_reply.getCellCode());
		_replyCodeField.setText(_reply.getReplyCode());
		_linkedCellCB.setSelected(_reply.isCellAvailableForLinking());

		// Packages tab
		_packageCodeField.setText(_reply.getPackageCode());
		_treatmentsPanel.setTreatmentList(_reply.getTreatmentList());

		// Contact history tab
		_chPanel.refreshData(_reply);

		// Details tab is updated from the reply definition object.

		ReplyDefinitionDO replyDef = _reply.getDefinition();
		if (replyDef != null) {
			_defField.setText(replyDef.getName());
			_channelField.setText(replyDef.getChannel());
			_udfPanel.setFieldInfoList(replyDef.getUserDefinedFields());
			_replyCodeField.setEditable(replyDef.getCodeEditable());

			// The responses of the reply definition are displayed on the responses tab.
			_responsePanel.setResponseList(replyDef.getResponseList());
		}

		// Reply variables table is updated from the reply event object.
		EventReplyDO erdo = _reply.getEventReply();
		// An event reply is used only when it has a non-empty event name; otherwise the branches
		// below decide the variables.
		if (erdo != null && !AppUtil.isEmpty(erdo.getEventName())) {
			_replyVarsPanel.setVariables(erdo.getReplyVars());
			_eventField.setText(erdo.getEventName());
		}
		// Since decision nodes dont have an associated event, we must
		// manually add a treatments out variable.
		else if (isDecisionTreatment() && _treatmentUniverse != null && _treatmentUniverse.size() != 0) {
			List<IBVariableDO> vars = new ArrayList<IBVariableDO>();
			IBVariableDO v = new IBVariableDO(AppResources
					.getResource("ReplyVariablesPanel.treatmentsOutVariable.notrans"), AppResources
					.getResource("ReplyVariablesPanel.treatmentsOutVariableDescription.txt"),
					10);
			v.setName(AppResources.getResource("ReplyVariablesPanel.treatmentsOutVariableDisplayName.txt"));
			v.setRequired(true);
			v.setValue(new IBVariableValueDO(AppResources
					.getResource("ReplyVariablesPanel.treatmentsOutVariableValue.txt")));
			vars.add(v);
			_replyVarsPanel.setVariables(vars);
		} else {
			_replyVarsPanel.setVariables(new ArrayList());
			_eventField.setText("");
		}

		// Clear the data pattern cache in the reply variables panel.
		_replyVarsPanel.clearDataPatternCache();

		updateControlStates();
	}

	/**
	 * Return true if we are displaying the properties of a Decision Node
	 * 
	 * @return true if viewing Decision Node
	 */
	private boolean isDecisionTreatment() {
		return _decisionTreatmentType;
	}

	/*
	 * Center panel that contains the tabbed pane.
	 */
	private JComponent createCenterPanel() {
		_tabbedPane = new JTabbedPane();

		_tabbedPane.addTab(AppResources.getResource("StandardReplyDialog.details.tab.title"),
				createDetailsPanel());

		_tabbedPane.addTab(AppResources.getResource("StandardReplyDialog.replyVariables.tab.title"),
				createReplyVarsPanel());

		// The packages, responses and contact history panels are built even when their tabs are
		// not added. saveData and dataChanged use their fields unconditionally, so skipping
		// creation would leave those fields null.
		JPanel pkgPanel = createPackagePanel();
		if (_campaign)
			_tabbedPane.addTab(AppResources.getResource("StandardReplyDialog.packages.tab.title"),
					pkgPanel);

		_responsePanel = new ResponsePanel();
		_responsePanel.setSelectColumnVisible(false);
		if (_campaign)
			_tabbedPane.addTab(AppResources.getResource("StandardReplyDialog.responses.tab.title"),
					_responsePanel);

		// The contact history panel always exists, and saveData and dataChanged hand it the reply
		// even in decision dialogs, where its tab is hidden.
		_chPanel = new ReplyCHPanel(_flow, this);
		// Don't show CH panel on Decision node properties dialog.
		if (_campaign && !_decisionTreatmentType)
			_tabbedPane.addTab(AppResources
					.getResource("StandardReplyDialog.contactHistory.tab.title"), _chPanel);

		return _tabbedPane;
	}

	/*
	 * Details tab
	 */
	private JPanel createDetailsPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// One GridBagConstraints object is reused for every component. GridBagLayout copies the
		// constraints on add, so each setting carries over to later components until reset; that
		// is why every row resets weightx, gridwidth, fill and insets.
		GridBagConstraints gc = new GridBagConstraints();

		// Name
		JLabel nameLabel = new JLabel(AppResources
				.getResource("StandardReplyDialog.name.control.label"));
		gc.gridx = 0;
		gc.gridy = 1;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 10, 5);
		panel.add(nameLabel, gc);

		_nameField = new JTextField();
		gc.gridx = 1;
		gc.weightx = 1;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 10, 0);
		panel.add(_nameField, gc);

		// Description
		JLabel descLabel = new JLabel(AppResources
				.getResource("StandardReplyDialog.description.control.label"));
		gc.gridx = 0;
		gc.gridy++;
		gc.weightx = 0;
		gc.gridwidth = 1;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 10, 5);
		panel.add(descLabel, gc);

		_descField = new TextAreaPanel();
		gc.gridx = 1;
		gc.weightx = 1;
		gc.gridwidth = 2;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 10, 0);
		panel.add(_descField, gc);

		// Definition
		JLabel defLabel = new JLabel(AppResources
				.getResource("StandardReplyDialog.definition.control.label"));
		gc.gridx = 0;
		gc.gridy++;
		gc.weightx = 0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 6, 5);
		panel.add(defLabel, gc);

		_defField = new JLabel();
		gc.gridx = 1;
		gc.weightx = 1;
		gc.insets = new Insets(0, 0, 6, 5);
		panel.add(_defField, gc);

		_selectButton = new JButton(AppResources.getResource("StandardReplyDialog.selectButton.txt"));
		_selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ChangeReplyDefinitionCommand cmd = new ChangeReplyDefinitionCommand();
				cmd.execute(StandardReplyDialog.this);
			}
		});
		gc.gridx = 2;
		gc.weightx = 0;
		gc.insets = new Insets(0, 0, 6, 0);
		panel.add(_selectButton, gc);

		// Channel
		JLabel channelLbl = new JLabel(AppResources
				.getResource("StandardReplyDialog.channel.txt"));
		gc.gridx = 0;
		gc.gridy++;
		gc.insets = new Insets(0, 0, 6, 5);
		panel.add(channelLbl, gc);

		_channelField = new JLabel();
		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.insets = new Insets(0, 0, 6, 0);
		panel.add(_channelField, gc);

		// Cell code
		JLabel cellCodeLabel = new JLabel(AppResources
				.getResource("StandardReplyDialog.cellCode.control.label"));
		gc.gridx = 0;
		gc.gridy++;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 10, 5);
		panel.add(cellCodeLabel, gc);

		_cellCodeField = new JTextField();
		_cellCodeField.setEditable(AppHelper.isCellCodeEditable());
		gc.gridx = 1;
		gc.weightx = 1;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 10, 0);
		panel.add(_cellCodeField, gc);

		// Allow linking check box
		_linkedCellCB = new JCheckBox(AppResources
				.getResource("StandardReplyDialog.linkedCell.checkbox.label"));
		_linkedCellCB.setBorder(null);
		gc.gridy++;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 10, 0);
		panel.add(_linkedCellCB, gc);

		// Reply code
		JLabel replyCodeLabel = new JLabel(AppResources
				.getResource("StandardReplyDialog.replyCode.control.label"));
		gc.gridx = 0;
		gc.gridy++;
		gc.weightx = 0;
		gc.gridwidth = 1;
		// Decision dialogs leave out the event row, so the reply code row takes the 15-pixel
		// bottom gap that the event row would otherwise supply. Other dialogs use 10.
		int rb = _decisionTreatmentType ? 15 : 10;
		gc.insets = new Insets(0, 0, rb, 5);
		panel.add(replyCodeLabel, gc);

		_replyCodeField = new JTextField(25);
		gc.gridx = 1;
		gc.weightx = 1;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, rb, 0);
		panel.add(_replyCodeField, gc);

		// Event
		JLabel eventLabel = new JLabel(AppResources
				.getResource("StandardReplyDialog.event.control.label"));
		gc.gridx = 0;
		gc.gridy++;
		gc.weightx = 0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 15, 5);
		// The row counter still advances when the event row is left out, and an empty GridBag row
		// takes no height.
		if (!_decisionTreatmentType)
			panel.add(eventLabel, gc);

		_eventField = new JLabel();
		gc.gridx = 1;
		gc.weightx = 1;
		gc.gridwidth = 2;
		gc.insets = new Insets(0, 0, 15, 0);
		if (!_decisionTreatmentType)
			panel.add(_eventField, gc);

		// User defined panel
		JLabel udfLabel = new JLabel(AppResources
				.getResource("StandardReplyDialog.customDetails.control.label"));
		gc.gridx = 0;
		gc.gridy++;
		gc.weightx = 0;
		// Spanning three columns covers the label, field and select button columns.
		gc.gridwidth = 3;
		gc.insets = new Insets(0, 0, 2, 0);
		panel.add(udfLabel, gc);

		_udfPanel = new FieldInfoDOPanel(new ArrayList());
		_udfPanel.setPreferredSize(new Dimension(300, 200));
		gc.gridy++;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(_udfPanel, gc);

		return panel;
	}

	private JPanel createReplyVarsPanel() {
		if (isDecisionTreatment()) {
			_replyVarsPanel = new VariableTablePanel(1);
			// Decision dialogs hide column 6 and get no value editor. Other dialogs install a
			// ValueCellEditor on column 4, which is given the flow and this dialog.
			_replyVarsPanel.setColumnVisible(6, false);
		} else {
			_replyVarsPanel = new VariableTablePanel();
			_replyVarsPanel.setColumnCellEditor(4, new ValueCellEditor(_replyVarsPanel, 4, _flow,
					this));
		}
		_replyVarsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return _replyVarsPanel;
	}

	/*
	 * Packages tab
	 */
	private JPanel createPackagePanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Package code
		JLabel packageCodeLabel = new JLabel(AppResources
				.getResource("StandardReplyDialog.packageCode.control.label"));
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 20, 5);
		panel.add(packageCodeLabel, gc);

		_packageCodeField = new JTextField(25);
		// GridBagLayout falls back to minimum sizes when space is short, and a JTextField's
		// default minimum width is very small. Pinning the minimum to the preferred size keeps the
		// 25-column width.
		_packageCodeField.setMinimumSize(_packageCodeField.getPreferredSize());
		_packageCodeField.setEditable(AppHelper.isPackageCodeEditable());
		gc.gridx = 1;
		gc.weightx = 1;
		gc.insets = new Insets(0, 0, 20, 0);
		panel.add(_packageCodeField, gc);

		// Treatments
		JLabel treatmentsLabel = new JLabel(AppResources
				.getResource("StandardReplyDialog.treatments.control.label"));
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 3;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new Insets(0, 0, 2, 0);
		panel.add(treatmentsLabel, gc);

		_treatmentsPanel = new TreatmentTablePanel();
		_treatmentsPanel.setPreferredSize(new Dimension(400, 200));
		_treatmentsPanel.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		_treatmentsPanel.getTable().setAllowSort(false);

		_treatmentsPanel.getTable().setVisibleColumns(new int[] { 2, 3, 4 });
		_treatmentsPanel.getTable().getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Show the custom details only when exactly one treatment is
						// selected.
						List treatments = _treatmentsPanel.getSelectedTreatments();
						// Custom details are shown only when exactly one treatment is selected.
						// Selecting zero or several rows clears the panel by giving it an empty
						// list.
						if (treatments.size() == 1)
							_dynamicTreatmentPanel.setTreatments(treatments);
						else
							_dynamicTreatmentPanel.setTreatments(new ArrayList());
					}
				});

		_treatmentsPanel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onTreatmentsChanged();
			}
		});

		gc.gridy++;
		gc.gridwidth = 2;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(_treatmentsPanel, gc);

		TreatmentButtonPanel tbp = new TreatmentButtonPanel(_treatmentsPanel.getTable());
		tbp.updateButtonStates();
		gc.gridx = 2;
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 3, 0, 0);
		panel.add(tbp, gc);

		// Treatment custom details
		JLabel treatmentCustomDetailsLabel = new JLabel(
				AppResources
						.getResource("StandardReplyDialog.treatmentCustomDetails.control.label"));
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 3;
		gc.weightx = 1;
		gc.insets = new Insets(12, 0, 2, 0);

		// With external treatments, the custom details label and panel are built but not added.
		// The panel must still exist, because the selection listener calls it.
		if (!AppHelper.useExternalTreatments()) {
			panel.add(treatmentCustomDetailsLabel, gc);
		}

		_dynamicTreatmentPanel = new DynamicTreatmentPanel(_flow, this, true);
		_dynamicTreatmentPanel.setListPanelVisible(false);
		_dynamicTreatmentPanel.setBorder(null);
		gc.gridy++;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 0);
		if (!AppHelper.useExternalTreatments()) {
			panel.add(_dynamicTreatmentPanel, gc);
		}

		return panel;
	}

	/*
	 * Button panel
	 */
	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(createOKButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createCancelButton());
		buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
		buttonPanel.add(createHelpButton("maug_standard_reply"));

		return buttonPanel;
	}

	/*
	 * Changes in promotions. Check if any of the displayed treatments are out of sync,
	 * and flag the Packages tab accordingly.
	 */
	private void onTreatmentsChanged() {
		// If we are not in the Campaigns Management App, we do not have enough data to
		// show if a package replication or treatment is out of sync.
		if (!_campaign)
			return;

		// Index 2 is the Packages tab only because this method returns early outside campaigns,
		// where that tab is not added. The icon and tool tip are cleared again once no displayed
		// treatment matches.
		boolean outOfSync = false;

		// Check for existing flowchart treatments that are out of sync.
		// Display the out of sync icon and tool tip for the Packages tab.
		Iterator iter = _outOfSyncTreatments.iterator();
		while (iter.hasNext()) {
			TreatmentDO outOfSyncTreatment = (TreatmentDO) iter.next();

			// Skip treatments whose changes are being ignored.
			if (outOfSyncTreatment.isIgnoringChanges())
				continue;

			// Go through this standard reply's treatments to see if one of them is among
			// the out of sync treatments.
			Iterator iter2 = _treatmentsPanel.getTreatmentList().iterator();
			// Matching is by id alone, so every copy of an out-of-sync treatment counts. The first
			// match ends both loops.
			while (iter2.hasNext()) {
				TreatmentDO displayedTreatment = (TreatmentDO) iter2.next();

				// Compare the ids of the treatments.
				if (outOfSyncTreatment.getId().equals(displayedTreatment.getId())) {
					outOfSync = true;
					break;
				}
			}
			if (outOfSync)
				break;
		}

		// If we have at least one treatment out of sync, set the tab icon.
		_tabbedPane.setIconAt(2, outOfSync ? AppHelper.getIcon("res/MessageInform_16.gif") : null);
		_tabbedPane.setToolTipTextAt(2, outOfSync ? AppResources
				.getResource("PackagePanel.outOfSyncWarning.tip") : null);

		// Clear the data pattern cache in the reply variables panel.
		_replyVarsPanel.clearDataPatternCache();
	}

	/*
	 * Internal button panel for managing treatments.
	 */
	private class TreatmentButtonPanel extends TableButtonPanel {
		public TreatmentButtonPanel(JTable table) {
			// Button set flags; the copy button is left out when external treatments are used.
			super(table, AppHelper.useExternalTreatments() ? 99 : 115);

			// Set button tool tips
			setAddToolTip(AppResources.getResource("TreatmentTablePanel.addButton.tip"));
			setRemoveToolTip(AppResources.getResource("TreatmentTablePanel.removeButton.tip"));
			setCopyToolTip(AppResources.getResource("TreatmentTablePanel.copyButton.tip"));
		}

		protected void onAdd() {
			SelectTreatmentsCommand cmd = new SelectTreatmentsCommand(true);
			cmd.execute(_treatmentsPanel);
		}

		protected void onRemove() {
			_treatmentsPanel.removeSelectedTreatments();
		}

		/*
		 * Get a copy of the treatment that is represented by the table row.
		 */
		protected Object copyRowObject(int row) {
			// Get the treatment shown in the row.
			TreatmentDO selectedTreatment = (TreatmentDO) _treatmentsPanel.getTreatmentList().get(
					row);
			TreatmentDO newTreatment = null;

			// Use that id to get a treatment from the universe with the same id.
			Iterator iter = _treatmentUniverse.iterator();
			while (iter.hasNext()) {
				TreatmentDO t = (TreatmentDO) iter.next();

				// For same treatment id, get a new copy.
				if (t.getId().equals(selectedTreatment.getId())) {
					try {
						newTreatment = (TreatmentDO) t.clone();
					} catch (CloneNotSupportedException e) {
						throw new IllegalStateException("Could not copy treatment");
					}
					break;
				}
			}

			// Set the new treatment's copy number one value higher than the maximum
			// copy number value for the same treatments.
			if (newTreatment != null) {
				List treatments = _treatmentsPanel.getTreatmentList();
				int lastCopyNumber = 0;

				for (int i = 0; i < treatments.size(); i++) {
					TreatmentDO t = (TreatmentDO) treatments.get(i);
					if (t.getId().equals(newTreatment.getId())
							&& t.getCopyNumber() > lastCopyNumber)
						lastCopyNumber = t.getCopyNumber();
				}

				// Copy numbers count up per treatment id across the table. If rows with the same
				// id are numbered 0, 1 and 3, the new row gets 4; a lone row numbered 0 gives 1.
				// Since the running maximum starts at 0, the result is always at least 1.
				newTreatment.setCopyNumber(lastCopyNumber + 1);
			} else {
				// A row whose id is absent from the universe cannot be copied and is reported as
				// an IllegalStateException, as is a treatment that fails to clone.
				throw new IllegalStateException("Selected treatment not found in campaign universe.");
			}

			return newTreatment;
		}

	}

}
