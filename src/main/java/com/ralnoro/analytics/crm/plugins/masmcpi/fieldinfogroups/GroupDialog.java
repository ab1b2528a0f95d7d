/*
 * Provides a modal dialog that edits one field info group: its name, description, business
 * contexts, user-defined fields and the "use with" targets. The constructor builds the controls
 * from the group object and fills them from it. While the user edits, the OK button is enabled
 * only when at least one usable target is checked, the dialog is not read-only and the name is not
 * blank. On OK the base dialog is consulted first; only then are the control values written back
 * into the same group object and the save command run. Cancel hides the dialog and runs the unlock
 * command on the group instead.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.fieldinfogroups;

import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.CheckAndReserveNameCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SaveFieldInfoGroupCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.UnlockDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.udf.UserDefinedFieldsPanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SelectedBusinessContextsListPanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.TextFieldChangeListener;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GroupDialog extends BaseDialog {

	/**
	 * Group being edited; it fills the controls in the constructor and is overwritten in place by
	 * saveData, so callers see the edited values through getFieldInfoGroup.
	 */
	private FieldInfoGroupDO _cdg;
	private JTextField _nameField;
	private TextAreaPanel _descField;
	private JButton _selectAllButton;
	private JButton _clearAllButton;
	private AvailableCheckBox _campaignsBox;
	private AvailableCheckBox _communicationsBox;
	private AvailableCheckBox _repliesBox;
	private AvailableCheckBox _treatmentsBox;
	private JPanel _useWithPanel;
	private SelectedBusinessContextsListPanel _bcListPanel;
	private UserDefinedFieldsPanel customTable;
	/**
	 * Affects only the window title and the OK button state; the controls themselves stay
	 * editable.
	 */
	private boolean _readOnly;
	private boolean _isNew;
	private List<BusinessContextConciseInfoDO> _availableContexts;
	/**
	 * Name at construction time; when the edited name matches it, the reservation call in
	 * checkAndReserveName is skipped.
	 */
	private String _oldName;

	public GroupDialog(Workspace owner, FieldInfoGroupDO cdg, boolean readOnly, boolean isNew, List<BusinessContextConciseInfoDO> availableContexts) {

		super(owner);
		/**
		 * The original name is kept to allow a check for changes between it
		 * (cdg.getName()) and the modified name entered on this dialog.
		 */
		_cdg = cdg;
		_readOnly = readOnly;
		_isNew = isNew;
		_availableContexts = availableContexts;
		_oldName = _cdg.getName();
		setResizable(true);
		setModal(true);
		// Must run before the calls below, since it creates the checkboxes, buttons and
		// customTable they use.
		setMainPanel(createMainPanel());
		if (readOnly) {
			setTitle(SMCResources.getString("FieldInfoGroupDialog.readOnly.window.title")); //$NON-NLS-1$
		} else {
			setTitle(SMCResources.getString("FieldInfoGroupDialog.window.title")); //$NON-NLS-1$
		}
		setHelpProduct("masmcpi"); //$NON-NLS-1$
		setHelpTopic("smc_edit_cdg"); //$NON-NLS-1$

		// A null availability list leaves every checkbox unchecked.
		setCheckBoxesStates(_cdg.getAvailable());
		customTable.loadTableData(_cdg.getFieldList(), _cdg.getFieldList());
		// The availability controls are enabled even in read-only mode; read-only is enforced
		// through the OK button instead.
		enableAvailablePanel();
		addComponentListener(new MinimumFrameSize());
	}

	public FieldInfoGroupDO getFieldInfoGroup() {

		return _cdg;
	}

	/**
	 * Issues a call to check the name. A duplicate name is never accepted,
	 * except in the case of the name not changing.
	 */
	private boolean checkAndReserveName(String name) {

		boolean ok = true;

		// Exact, case-sensitive comparison against the stored name; for example, if the old name
		// is "Alpha" and the user types "Alpha ", the caller trims it to "Alpha" and no command
		// runs.
		if (!name.equals(_oldName)) {
			CheckAndReserveNameCommand cmd = new CheckAndReserveNameCommand();
			// The command expects the name at index 0 and the object type key at index 1.
			java.util.List args = new ArrayList();
			args.add(0, name);
			args.add(1, "MAFieldInfoGroup"); //$NON-NLS-1$
			cmd.execute(args);
			ok = cmd.isNameOk();
		}
		return ok;
	}

	@Override
	protected void onShow() {

		// setOKButtonState does nothing while m_btnOk is null, so the button state is computed
		// again here once the dialog is shown.
		setOKButtonState();
	}

	@Override
	protected boolean onOK() {

		// The group is changed only after the base OK succeeds, but it stays changed even if the
		// save command then reports failure.
		boolean ok = super.onOK();
		if (ok) {
			saveData();
			SaveFieldInfoGroupCommand cmd = new SaveFieldInfoGroupCommand();
			cmd.execute(_cdg);
			ok = cmd.getSavedOk();
		}
		return ok;
	}

	@Override
	protected boolean onCancel() {

        // Runs on every cancel, for new and existing groups alike.
        setVisible(false);
        UnlockDefinitionCommand cmd = new UnlockDefinitionCommand();
        cmd.execute(_cdg);
		return super.onCancel();
	}

	/**
	 * Rows are name, description, business contexts, a details label, the field table and the
	 * use-with panel. The weighty values split extra height 1 : 0.25 : 0.25, so the table gets 2/3
	 * of it and each of the description and context list gets 1/6.
	 */
	private WAPanel createMainPanel() {

		WAPanel panel = new WAPanel();

		panel.setLayout(new GridBagLayout());

		JLabel nameLabel = new JLabel(SMCResources.getString("FieldInfoGroupDialog.name.control.label")); //$NON-NLS-1$
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 10, 5);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.gridwidth = 1;
		panel.add(nameLabel, gc);
		_nameField = new JTextField(_cdg.getName());
		gc.weightx = 1.0;
		gc.gridx++;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 10, 0);
		panel.add(_nameField, gc);
		// Recomputes the OK state on every edit of the name.
		_nameField.getDocument().addDocumentListener(new TextFieldChangeListener() {

			@Override
			public void fieldChanged(int textLength) {

				setOKButtonState();
			}
		});

		JLabel descLabel = new JLabel(SMCResources.getString("FieldInfoGroupDialog.description.control.label")); //$NON-NLS-1$
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.gridx = 0;
		gc.gridy++;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 10, 5);
		panel.add(descLabel, gc);
		_descField = new TextAreaPanel(_cdg.getDescription());
		gc.weightx = 1.0;
		gc.weighty = 0.25;
		gc.gridx++;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 10, 0);
		panel.add(_descField, gc);
		
		gc.weightx = 0;
		gc.weighty = 0;
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		panel.add(new JLabel(SMCResources.getString("FieldInfoGroupDialog.businessContexts.control.label")), gc);
		_bcListPanel = new SelectedBusinessContextsListPanel(_cdg.getBusinessContexts(), _availableContexts);
		gc.gridx++;
		gc.weightx = 1.0;
		gc.weighty = 0.25;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0,0,0,0);
		gc.gridwidth = GridBagConstraints.REMAINDER;		
		panel.add(_bcListPanel, gc);
		gc.weightx = 0.0;
		gc.weighty = 0;
				
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;				
		gc.insets =  new Insets(0, 0, 0, 0);
		
		JLabel detailsLabel = new JLabel(SMCResources.getString("FieldInfoGroupDialog.Panel.CustomDetailsTab.txt"));//$NON-NLS-1$
		panel.add(detailsLabel, gc);

		// The field table spans both columns; the next row keeps this width and fill.
		gc.gridy++;
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.insets =  new Insets(0, 0, 10, 0);
		customTable = new UserDefinedFieldsPanel();
		customTable.setAddGroupButtonVisible(false);
		customTable.setPreferredSize(new Dimension(400, 200));
		panel.add(customTable, gc);

		gc.gridy++;
		// Reset so the use-with panel does not take any extra height.
		gc.weighty = 0;
		_useWithPanel = useWithPanel();
		panel.add(_useWithPanel, gc);

		return panel;
	}

	/**
	 * Lays out the checkboxes in a 2x2 grid, followed by a row holding the select-all and
	 * clear-all buttons.
	 */
	JPanel useWithPanel() {

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), SMCResources
						.getString("FieldInfoGroupDialog.Panel.UseWith.txt"))); //$NON-NLS-1$
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		final Insets insetLeft = new Insets(0, 10, 0, 0);
		final Insets insetNone = new Insets(0, 0, 0, 0);
		gc.insets = insetLeft;

		_campaignsBox = new AvailableCheckBox();
		_campaignsBox.setText(SMCResources.getString("FieldInfoGroupDialog.checkbox.campaigns.txt")); //$NON-NLS-1$
		panel.add(_campaignsBox, gc);
		gc.gridx++;
		gc.insets = insetNone;

		_communicationsBox = new AvailableCheckBox();
		_communicationsBox.setText(SMCResources.getString("FieldInfoGroupDialog.checkbox.communications.txt")); //$NON-NLS-1$
		panel.add(_communicationsBox, gc);

		gc.gridy++;
		// Starting at -1 makes the increment below land on column 0 when replies is not shown, so
		// treatments moves to the first column with the left inset; when replies is shown at 0,
		// treatments goes to column 1.
		gc.gridx = -1;
		_repliesBox = new AvailableCheckBox();
		_repliesBox.setText(SMCResources.getString("FieldInfoGroupDialog.checkbox.replies.txt")); //$NON-NLS-1$
		if (MASession.isIBInstalled()) {
			gc.gridx = 0;
			gc.insets = insetLeft;
			panel.add(_repliesBox, gc);
		}

		gc.gridx++;
		if (gc.gridx == 0) {
			gc.insets = insetLeft;
		} else {
			gc.insets = insetNone;
		}
		_treatmentsBox = new AvailableCheckBox();
		_treatmentsBox.setText(SMCResources.getString("FieldInfoGroupDialog.checkbox.treatments.txt")); //$NON-NLS-1$
		panel.add(_treatmentsBox, gc);

		// Nested GridBag panel keeps the two buttons side by side at their natural size.
		JPanel buttonPanel = new JPanel();
		_selectAllButton = new JButton(SMCResources.getString("FieldInfoGroupDialog.selectAllButton.txt")); //$NON-NLS-1$
		_selectAllButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				selectAll();
			}
		});
		buttonPanel.setLayout(new GridBagLayout());
		GridBagConstraints gc2 = new GridBagConstraints();

		gc2.gridx = 0;
		gc2.gridy = 0;
		gc2.anchor = GridBagConstraints.NORTHWEST;
		gc2.fill = GridBagConstraints.NONE;
		gc2.insets = new Insets(0, 5, 0, 0);
		buttonPanel.add(_selectAllButton, gc2);

		gc2.gridx++;
		_clearAllButton = new JButton(SMCResources.getString("FieldInfoGroupDialog.clearAllButton.txt")); //$NON-NLS-1$
		_clearAllButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				clearAll();
			}
		});
		buttonPanel.add(_clearAllButton, gc2);

		gc.gridy++;
		gc.gridx = 0;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(10, 10, 10, 0);
		gc.anchor = GridBagConstraints.NORTHWEST;
		panel.add(buttonPanel, gc);

		return panel;
	}

	/**
	 * Returns its argument unchanged; no values are moved between controls and the group here.
	 */
	protected boolean doDataExchange(boolean data) {

		return data;
	}

	private void saveData() {

		_cdg.setName(_nameField.getText().trim()); // trim to eliminate trailing
													// spaces in new object names.
		_cdg.setDescription(_descField.getText());
		_cdg.setAvailable(getUseWith());
		_cdg.setFieldList(customTable.getUserDefinedFields());
		_cdg.setBusinessContexts(_bcListPanel.getCompleteBusinessContextList());
	}

	private void selectBox(boolean f) {

		_campaignsBox.setSelected(f);
		_communicationsBox.setSelected(f);
		// The replies box is set even when it was never added to the panel; getUseWith and
		// setOKButtonState ignore it unless IB is installed.
		_repliesBox.setSelected(f);
		_treatmentsBox.setSelected(f);
	}

	private void selectAll() {

		selectBox(true);
		// setSelected does not fire action events, so the checkbox listeners do not run and the OK
		// state must be refreshed explicitly.
		setOKButtonState();
	}

	private void clearAll() {

		selectBox(false);
		setOKButtonState();
	}

	private void enableDisableAvailablePanel(boolean state) {

		_campaignsBox.setEnabled(state);
		_communicationsBox.setEnabled(state);
		_repliesBox.setEnabled(state);
		_treatmentsBox.setEnabled(state);
		_selectAllButton.setEnabled(state);
		_clearAllButton.setEnabled(state);
	}

	private void enableAvailablePanel() {

		enableDisableAvailablePanel(true);
	}

	private void disableAvailablePanel() {

		enableDisableAvailablePanel(false);
	}

	/**
	 * Each box is checked when its exact token is in the list; unknown tokens are ignored.
	 */
	private void setCheckBoxesStates(List lst) {

		if (lst != null) {
			_campaignsBox.setSelected(lst.contains("campaigns")); //$NON-NLS-1$
			_communicationsBox.setSelected(lst.contains("communications")); //$NON-NLS-1$
			_repliesBox.setSelected(lst.contains("replies")); //$NON-NLS-1$
			_treatmentsBox.setSelected(lst.contains("treatments")); //$NON-NLS-1$
		}
	}

	/**
	 * Builds the tokens in a fixed order; for example, with campaigns and treatments checked the
	 * result is ["campaigns", "treatments"]. Replies is included only when IB is installed.
	 */
	private List getUseWith() {

		List retVal = new ArrayList();
		if (_campaignsBox.isSelected()) {
			retVal.add("campaigns"); //$NON-NLS-1$
		}
		if (_communicationsBox.isSelected()) {
			retVal.add("communications"); //$NON-NLS-1$
		}
		if (_repliesBox.isSelected() && MASession.isIBInstalled()) {
			retVal.add("replies"); //$NON-NLS-1$
		}
		if (_treatmentsBox.isSelected()) {
			retVal.add("treatments"); //$NON-NLS-1$
		}
		return retVal;
	}

	/**
	 * Checks run in order: name format, at least one field, table contents, and name uniqueness
	 * last. A name is only reserved once everything else has passed. The format check sees the
	 * untrimmed text, while reservation uses the trimmed text.
	 */
	protected boolean validateData() {

		boolean retVal = true;

		String name = _nameField.getText();
		if (!SMCUtil.isValidCIName(name)) {
			MessageUtil.displayMessage(SMCResources.getString("Common.invalidNameMessage.txt")); //$NON-NLS-1$
			// Returns at once, so only one message is shown for a bad name.
			return false;
		}
		
		if ((customTable.getFieldInfoList() == null) || (customTable.getFieldInfoList().size() == 0)) {
			MessageUtil.displayMessage(SMCResources.getString("FieldInfoGroupDialog.noFields.txt")); //$NON-NLS-1$
			retVal = false;
		}

		if (retVal) {
			retVal = customTable.validateData();
		}

		// issue a call to check names
		// name does not exist we NEVER accept a duplicate name.
		// except for in the case of the name not changing.
		if (retVal) {
			retVal = checkAndReserveName(name.trim());
			if (!retVal) {
				MessageUtil.displayMessage(SMCResources.getString("FieldInfoGroupDialog.nameAlreadyExists.txt")); //$NON-NLS-1$
			}
		}
		return retVal;
	}

	/**
	 * For example, with the name "   ", trimming gives "" and the button is disabled. With the
	 * name "Sales" and only replies checked while IB is not installed, it is also disabled.
	 */
	private void setOKButtonState() {

		if (m_btnOk != null) {
			boolean enabled = (_campaignsBox.isSelected() || _communicationsBox.isSelected()
					|| (_repliesBox.isSelected() && MASession.isIBInstalled())
					|| _treatmentsBox.isSelected());
			enabled = enabled && !_readOnly;
			enabled = enabled && (_nameField.getText() != null) && !(_nameField.getText().trim().equals(""));
			m_btnOk.setEnabled(enabled);
		}
	}

	/**
	 * Checkbox that refreshes the OK button state whenever the user toggles it; as an inner class
	 * it calls the enclosing dialog's setOKButtonState.
	 */
	private class AvailableCheckBox extends JCheckBox {

		public AvailableCheckBox() {

			addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					setOKButtonState();
				}
			});
		}
	}
}
