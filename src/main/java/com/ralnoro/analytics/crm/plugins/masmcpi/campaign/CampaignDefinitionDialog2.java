/*
 * Shows a modal dialog that edits one campaign definition: its name, description, business
 * contexts, inbound decision type and the ordered checklist of steps, then saves it or unlocks it
 * on cancel. Each checklist step gets a generated mapping key, and three maps share that key: the
 * step object, its editing panel and its starting user-defined field list. The table holds only
 * these keys as row objects; the renderer and the editor look the key up and show the matching
 * panel. Adding, removing and moving rows go through the button panel, which also keeps certain
 * step types ahead of the steps that must follow them and renumbers positions to match the row
 * order. On OK the dialog writes the controls back into the definition, validates it, reserves a
 * changed name and runs the save command.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.campaign;

import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.CheckAndReserveNameCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SaveCampaignCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ShowBriefCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.UnlockDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.DefinitionCheckListItemPanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SelectStepDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SelectedBusinessContextsListPanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.TextFieldChangeListener;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Edits the passed definition object in place; onOK and the brief dialog both write into it
 * directly.
 */
public class CampaignDefinitionDialog2 extends BaseDialog
{
	private JTextField _nameField;
	private TextAreaPanel _descField;
	private MATable _table;
	private TableModel _model;
	/**
	 * Mapping key to the CampaignDefinitionCheckListItemPanel that renders and edits that step.
	 */
	private Map _itemPanels;
	/**
	 * Mapping key to the CheckListItemDO; the table's row objects are the keys of this map.
	 */
	private Map _items;
	/**
	 * Mapping key to the user-defined field list the step had when it was loaded, or an empty list
	 * for a step added here; setPositions passes it to each rebuilt panel.
	 */
	private Map _originalUDFs;
	/**
	 * The brief's user-defined fields as they were when the dialog opened, handed to the brief
	 * dialog each time it is shown.
	 */
	private List _briefOriginalUDFList;
	/**
	 * Created only for inbound definitions, so it is null for selection definitions and onOK uses
	 * that to pick the flow type.
	 */
	private JComboBox _typeCombo;
	private List<BusinessContextConciseInfoDO> _contexts;

	private static final String[] COL_NAMES = { "" };

	private CampaignDefinitionDO _definition;
	private boolean _viewOnly;
	private boolean _isNewDefinition;
	private boolean _inbound;
	SelectedBusinessContextsListPanel _bcListPanel;
	/**
	 * Name at open time; checkAndReserveName skips the server check while the name is unchanged.
	 */
	private String _oldName;
	/**
	 * Seeded from the current time in milliseconds and incremented by nextMappingKey, so each key
	 * handed out by this dialog is distinct.
	 */
	private long _baseMappingKey;

	public CampaignDefinitionDialog2(Workspace parent,
			CampaignDefinitionDO definition, boolean viewOnly,
			boolean isNewDefinition, boolean inbound,
			List<BusinessContextConciseInfoDO> contexts)
	{
		super(parent, true);

		// Four titles: read-only or editable, each in a decision (inbound) or selection form.
		if (viewOnly)
		{
			if (inbound)
			{
				setTitle(SMCResources.getString("Campaign.Panel.Decision.readOnly.title")); //$NON-NLS-1$
			}
			else
			{
				setTitle(SMCResources.getString("Campaign.Panel.Selection.readOnly.title")); //$NON-NLS-1$
			}
		}
		else
		{
			if (inbound)
				setTitle(SMCResources.getString("Campaign.Panel.Decision.title")); //$NON-NLS-1$
			else
				setTitle(SMCResources.getString("Campaign.Panel.Selection.title")); //$NON-NLS-1$
		}

		_definition = definition;
		// Captured before any edit so a later rename can be detected.
		_oldName = _definition.getName();
		_isNewDefinition = isNewDefinition;
		_viewOnly = viewOnly;
		_inbound = inbound;
		_contexts = contexts;
		_itemPanels = new HashMap();
		_items = new HashMap();
		_originalUDFs = new HashMap();
		_briefOriginalUDFList = definition.getBriefData()
				.getUserDefinedFields();

		// Must be set before createMainPanel, which builds the table model and asks nextMappingKey
		// for a key per loaded step.
		_baseMappingKey = new Date().getTime();

		WAPanel content = new WAPanel();
		content.setLayout(new BorderLayout());

		setResizable(true);

		setHelpProduct("masmcpi");
		setHelpTopic("smc_campdef");

		content.add(createMainPanel(), BorderLayout.CENTER);

		// The name field only exists once createMainPanel has run, so this has to follow it.
		_nameField.setText(definition.getName());

		setMainPanel(content);
		validate();
		pack();

		// Called after pack so the OK button state reflects the name just set and the view-only
		// flag.
		updateControlStates();
		addComponentListener(new MinimumFrameSize());

		ConsoleLog.logDebug(getClass().getName());

	}




	/**
	 * Lays out the form in a two-column grid: labels at gridx 0 and controls at gridx 1, rows for
	 * name, description, contexts, an inbound-only type row, and last the checklist table spanning
	 * both columns. The description and context rows take weighty 0.25 each and the table takes
	 * weighty 1, so extra height goes mostly to the table.
	 */
	private WAPanel createMainPanel()
	{
		WAPanel panel = new WAPanel();
		panel.setLayout(new GridBagLayout());

		// Name label and field
		JLabel nameLabel = new JLabel(SMCResources.getString("Campaign.Panel."
				+ "name.control.label")); //$NON-NLS-1$

		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 10, 5);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.gridwidth = 1;
		panel.add(nameLabel, gc);

		_nameField = new JTextField();
		gc.weightx = 1;
		gc.gridx++;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(0, 0, 10, 0);
		panel.add(_nameField, gc);

		// Each edit to the name re-evaluates whether OK may be enabled, so a blank name keeps it
		// disabled.
		_nameField.getDocument().addDocumentListener(
				new TextFieldChangeListener()
				{
					public void fieldChanged(int textLength)
					{
						updateControlStates();
					}
				});

		// Description label and field
		JLabel descLabel = new JLabel(SMCResources.getString("Campaign."
				+ "description.control.label")); //$NON-NLS-1$
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.gridx = 0;
		gc.gridy++;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(0, 0, 10, 5);
		panel.add(descLabel, gc);

		_descField = new TextAreaPanel(_definition.getDescription());

		gc.weightx = 1;
		gc.weighty = .25;
		gc.gridx++;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 10, 0);
		panel.add(_descField, gc);

		// business contexts
		gc.weightx = 0;
		gc.weighty = 0;
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 1;
		gc.insets = new Insets(0, 0, 10, 5);
		gc.fill = GridBagConstraints.NONE;
		panel.add(
				new JLabel(SMCResources
						.getString("Campaign.Panel.context.control.label")), //$NON-NLS-1$
				gc);

		_bcListPanel = new SelectedBusinessContextsListPanel(
				_definition.getBusinessContexts(), _contexts);
		gc.gridx++;
		gc.weightx = 1;
		gc.weighty = .25;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridwidth = GridBagConstraints.REMAINDER;

		// For inbound definitions the context list has no bottom inset and a type row is added
		// below it; otherwise the context list gets a 5 pixel bottom gap instead.
		if (_inbound)
		{
			gc.insets = new Insets(0, 0, 0, 0);
			panel.add(_bcListPanel, gc);

			gc.gridx = 0;
			gc.gridy++;
			gc.weightx = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.NONE;
			gc.insets = new Insets(0, 0, 10, 5);
			gc.anchor = GridBagConstraints.NORTHWEST;
			panel.add(new JLabel(SMCResources
					.getString("Campaign.Panel.type.control.label")), gc); //$NON-NLS-1$
			DefaultComboBoxModel model = new DefaultComboBoxModel();
			model.insertElementAt(SMCResources
					.getString("Campaign.Panel.type.decision.txt"), //$NON-NLS-1$
					0);
			model.insertElementAt(SMCResources
					.getString("Campaign.Panel.type.decisionTreatment.txt"), //$NON-NLS-1$
					1);
			_typeCombo = new JComboBox(model);
			// Defaults to the plain decision type; index 1 is chosen only when the stored type is
			// exactly "decisionTreatmentCampaign".
			_typeCombo.setSelectedIndex(0);
			if (_definition.getDecisionCampaignType().equals(
					"decisionTreatmentCampaign")) //$NON-NLS-1$
				_typeCombo.setSelectedIndex(1);

			gc.weightx = 1;
			gc.weighty = 0;
			gc.gridx++;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(0, 0, 10, 0);
			panel.add(_typeCombo, gc);
		}
		else
		{
			gc.insets = new Insets(0, 0, 5, 0);
			panel.add(_bcListPanel, gc);
		}

		gc.gridx = 0;
		gc.gridy++;
		gc.weighty = 1;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.BOTH;

		// Builds the model from the stored steps, which also fills the three key maps before any
		// renderer or editor runs.
		_model = createTableModel(_definition.getCheckListItems());
		_table = new MATable(_model, new TableColumnModel());
		_table.setShowGrid(false);
		_table.setBackground(Color.white);
		_table.setRowHeight(30);
		_table.setAllowSort(false);
		_table.setOpaque(true);
		_table.setAutoResizeMode(MATable.AUTO_RESIZE_ALL_COLUMNS);
		// One column with no header: each row is a single step panel 30 pixels high.
		_table.setTableHeader(null);
		_table.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);

		_table.setRowSelectionAllowed(true);
		// Ends an in-progress edit when focus leaves the table so label changes reach the step
		// object.
		_table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); //$NON-NLS-1$

		TableButtonPanel btnPanel = new CustomButtonPanel();
		// Sets the initial enabled state of add, remove and move buttons for the empty selection.
		btnPanel.updateButtonStates();

		MutableTablePanel tablePanel = new MutableTablePanel(_table, btnPanel);
		tablePanel
				.setTableLabel(SMCResources
						.getString("checkListItemDetailsDialog.label.border.txt")); //$NON-NLS-1$
		tablePanel.setPreferredSize(new Dimension(600, 250));
		panel.add(tablePanel, gc);

		return panel;
	}

	/**
	 * Returns true only when validation passes and the save command reports success, letting the
	 * base class close the dialog. The definition is updated from the controls before validation,
	 * so a failed check still leaves those new values in the object.
	 */
	protected boolean onOK()
	{
		// Stopping an active edit first runs getCellEditorValue, which copies the edited label
		// into its step before the steps are collected.
		TableCellEditor editor = _table.getCellEditor();
		if (editor != null)
		{
			_table.getCellEditor().stopCellEditing();
		}

		_definition.setName(_nameField.getText().trim());
		_definition.setDateModified(new Date());
		_definition.setCheckListItems(getCheckListItems());
		_definition.setBusinessContexts(_bcListPanel
				.getCompleteBusinessContextList());

		_definition.setDescription(_descField.getText().trim());

		// The combo exists only for inbound definitions, so this branch always sets "ibFlow" and
		// the else branch runs only for selection definitions.
		if (_typeCombo != null)
		{
			_definition.setFlowType("ibFlow"); //$NON-NLS-1$
			if (_typeCombo.getSelectedIndex() == 0)
				_definition.setDecisionCampaignType("decisionCampaign"); //$NON-NLS-1$
			else
				_definition
						.setDecisionCampaignType("decisionTreatmentCampaign"); //$NON-NLS-1$
		}
		else
			_definition.setFlowType(_inbound ? "ibFlow" : "maFlow"); //$NON-NLS-1$ //$NON-NLS-2$

		if (checkDefinitionData())
		{


			SaveCampaignCommand cmd = new SaveCampaignCommand();
			cmd.execute(_definition);
			// super.onOK is only reached when the save succeeded, because of the short-circuit
			// and.
			return cmd.getSavedOk() && super.onOK();
		}
		else
			return false;
	}

	/**
	 * Collects steps in table row order and renumbers them 1, 2, 3 as it goes, so the saved
	 * positions match what the user sees. For example, after moving the third row to the top, that
	 * step gets position 1 and the others shift down.
	 */
	private List getCheckListItems()
	{
		List checkListItems = new ArrayList();
		int rowCount = _model.getRowCount();
		int position = 1;
		for (int i = 0; i < rowCount; i++)
		{
			String id = (String) _model.getRowObject(i);
			CampaignDefinitionCheckListItemPanel panel = (CampaignDefinitionCheckListItemPanel) _itemPanels
					.get(id);

			CheckListItemDO item = (CheckListItemDO) _items.get(id);
			item.setPosition(position++);

			checkListItems.add(item);
		}

		return checkListItems;
	}

	private void toggleButtonState(boolean enabled)
	{
		m_btnOk.setEnabled(enabled);
		m_btnCancel.setEnabled(enabled);
		m_btnHelp.setEnabled(enabled);
	}

	/**
	 * Adds one to the time-based seed and returns it as a decimal string; two calls a millisecond
	 * apart still differ because the counter is incremented, not reread from the clock.
	 */
	private String nextMappingKey()
	{
		_baseMappingKey += 1;
		return new Long(_baseMappingKey).toString();
	}

	/**
	 * Runs checks in order and stops at the first failure with a message: valid name, at least one
	 * step, no two step labels equal ignoring case, and finally the name reservation. The
	 * reservation runs last so it is only attempted for otherwise valid data.
	 */
	protected boolean checkDefinitionData()
	{
		if (!SMCUtil.isValidCIName(_nameField.getText()))
		{
			MessageUtil.displayMessage(SMCResources
					.getString("Common.invalidNameMessage.txt")); //$NON-NLS-1$
			return false;
		}


		List checkListItems = getCheckListItems();
		if (checkListItems.size() == 0)
		{
			MessageUtil.displayMessage(SMCResources
					.getString("Campaign.ZeroChecklist.txt")); //$NON-NLS-1$
			return false;
		}

		List checkitems = checkListItems;
		CheckListItemDO currentCheckList;
		CheckListItemDO testCheckList;

		boolean duplicateName = false;
		// Compares every pair of steps in both directions, skipping an item against itself; labels
		// such as "Review" and "review" count as duplicates.
		for (int currentChecklistIndex = 0; currentChecklistIndex < checkitems
				.size(); ++currentChecklistIndex)
		{
			currentCheckList = (CheckListItemDO) checkitems
					.get(currentChecklistIndex);
			for (int checklistIndex = 0; checklistIndex < checkitems.size(); ++checklistIndex)
			{
				if (checklistIndex == currentChecklistIndex)
				{
				} // do nothing
				else
				{
					testCheckList = (CheckListItemDO) checkitems
							.get(checklistIndex);
					if (testCheckList.getLabel().equalsIgnoreCase(
							currentCheckList.getLabel()))
					{
						duplicateName = true;
						break;
					}
				}
			}
			if (duplicateName)
				break;
		}

		if (duplicateName)
		{
			MessageUtil.displayMessage(SMCResources
					.getString("Common.duplicateStepName.txt")); //$NON-NLS-1$
			return false;
		}

		// Uses the name already copied into the definition by onOK, which is the trimmed field
		// text.
		if (!checkAndReserveName(_definition.getName()))
		{
			MessageUtil.displayMessage(SMCResources
					.getString("Campaign.NameExists.txt")); //$NON-NLS-1$
			return false;
		}

		return true;
	}

	/**
	 * Returns true without any server call when the name is unchanged; otherwise sends the name
	 * and the object type string to the reserve command and returns its verdict.
	 */
	private boolean checkAndReserveName(String name)
	{
		boolean ok = true;

		if (!name.equals(_oldName))
		{
			// check if name exists
			CheckAndReserveNameCommand cmd = new CheckAndReserveNameCommand();
			List args = new ArrayList();
			args.add(0, name);
			args.add(1, "MACampaignDefinition"); //$NON-NLS-1$

			cmd.execute(args);
			ok = cmd.isNameOk();
		}

		return ok;
	}

	protected boolean doDataExchange(boolean toControls)
	{
		return true;
	}

	/**
	 * Hides the dialog and runs the unlock command for the definition before the base cancel
	 * handling.
	 */
	protected boolean onCancel()
	{
		setVisible(false);

		UnlockDefinitionCommand cmd = new UnlockDefinitionCommand();
		cmd.execute(_definition);

		return super.onCancel();
	}

	/**
	 * OK is enabled only for a name that is not blank after trimming and only when the dialog is
	 * not view-only. The null check covers calls made before the base dialog has its OK button.
	 */
	private void updateControlStates()
	{
		boolean enabled = (_nameField.getText().trim().length() != 0);

		if (_viewOnly)
			enabled = false;

		if (m_btnOk != null)
			m_btnOk.setEnabled(enabled);
	}

	protected void onShow()
	{
		updateControlStates();
	}

	/**
	 * Splits the definition's statuses: those that are not user-defined and whose method is not
	 * "manual" are kept aside unchanged, and the rest are passed to the brief dialog for editing.
	 * Afterwards the kept statuses plus whatever the brief dialog returns become the new status
	 * list, and the brief data is replaced with the dialog's result.
	 */
	private void showBriefDialog()
	{
		ShowBriefCommand cmd = new ShowBriefCommand();
		HashMap args = new HashMap();
		args.put("parent", this); //$NON-NLS-1$
		args.put("brief", _definition.getBriefData()); //$NON-NLS-1$

		args.put("definition", _definition); //$NON-NLS-1$
		args.put("briefOriginalUDFList", _briefOriginalUDFList); //$NON-NLS-1$

		List manualStatusList = new ArrayList();
		List allStatuses = new ArrayList();

		Iterator iter = _definition.getStatusList().iterator();

		while (iter.hasNext())
		{
			StatusDO statusDO = (StatusDO) iter.next();

			if (!statusDO.isUserDefinedStatus()
					&& !statusDO.getMethod().equals("manual")) //$NON-NLS-1$
			{
				allStatuses.add(statusDO);
			}
			else
				manualStatusList.add(statusDO);
		}

		args.put("status", manualStatusList); //$NON-NLS-1$
		cmd.execute(args);


		allStatuses.addAll(cmd.getStatusData());


		_definition.setBriefData(cmd.getBriefData());

		// set status list
		_definition.setStatusList(allStatuses);
	}





	private void showApprovalDialog()
	{
		ApprovalConfigurationDialog dlg = new ApprovalConfigurationDialog(this,
				_definition.getApprovers());
		dlg.setVisible(true);
	}

	/**
	 * Single-column model whose rows are mapping key strings; every cell is editable so clicking a
	 * row opens the step panel in the editor.
	 */
	private class TableModel extends MutableTableModel
	{

		public TableModel()
		{
			super(COL_NAMES);
		}

		public Object getColumnValue(Object rowObject, int col)
		{
			// we'll return the rowObject here but use it as a key in the
			// renderers
			return rowObject;
		}

		public int getColumnCount()
		{
			return 1;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return true;
		}

		/**
		 * Stores nothing: the editor writes changes straight into the step object and returns
		 * null, so this only asks the table to repaint the cell.
		 */
		public void setValueAt(Object value, int row, int column)
		{
			fireTableCellUpdated(row, column);
		}

	}

	/**
	 * Gives the only column the step renderer and editor; both resolve the row's key through the
	 * dialog's maps.
	 */
	private class TableColumnModel extends DefaultTableColumnModel
	{
		public TableColumnModel()
		{
			TableColumn col = new TableColumn(0);
			col
					.setCellRenderer(new CheckListItemCellRenderer());
			col.setCellEditor(new CheckListItemCellEditor());
			col.setHeaderValue(""); //$NON-NLS-1$
			addColumn(col); // configured and added
		}
	}

	/**
	 * Orders stored steps by their position field: for each slot i it scans for the step whose
	 * position is i + 1 and adds the first match. With positions 2, 1, 3 the rows come out in the
	 * order position 1, 2, 3. A step whose position is outside 1..n, or that repeats an earlier
	 * step's position, gets no row.
	 */
	private TableModel createTableModel(List items)
	{
		TableModel model = new TableModel();

		for (int i = 0; i < items.size(); i++)
		{
			for (int p = 0; p < items.size(); p++)
			{
				CheckListItemDO item = (CheckListItemDO) items.get(p);
				if ((int) item.getPosition() != i + 1)
					continue; // assumes position number starts with 1

				// create a map entry with a new key to keep track of each item
				item.setMappingKey(nextMappingKey());
				_items.put(item.getMappingKey(), item);

				// A null field list is replaced by an empty one so the panel and the saved
				// original list are never null.
				List udfs = item.getUserDefinedFields() != null ? item
						.getUserDefinedFields() : new ArrayList();

				_originalUDFs.put(item.getMappingKey(), udfs);

				CampaignDefinitionCheckListItemPanel itemPanel = new CampaignDefinitionCheckListItemPanel(
						this, _items, item, _definition, udfs);

				_itemPanels.put(item.getMappingKey(), itemPanel);

				model.addRow(item.getMappingKey());
				break;
			}
		}
		return model;
	}

	/**
	 * Edits a row by showing that step's shared panel inside a panel with a blue border, and on
	 * commit copies the new label into the step if it is acceptable.
	 */
	private class CheckListItemCellEditor extends AbstractCellEditor implements
			TableCellEditor
	{

		private JPanel _panel = new JPanel();
		private String _mappingKey;
		private GridBagConstraints _gc;

		public CheckListItemCellEditor()
		{
			_panel.setLayout(new GridBagLayout());
			_panel.setOpaque(false);
			_panel.setBorder(BorderFactory.createLineBorder(Color.blue, 2));
			_gc = new GridBagConstraints();
			GridBagConstraints gc = _gc;
			gc.gridy = 0;
			gc.gridx = 0;
			gc.weighty = 1;
			gc.weightx = 1;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.NORTHWEST;
		}

		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int rowIndex, int vColIndex)
		{

			// Swing lets a component have only one parent, so the step panel is cleared and
			// re-added here each time editing starts, pulling it out of the renderer.
			_panel.removeAll();
			_panel
					.add(
							(CampaignDefinitionCheckListItemPanel) _itemPanels
									.get(value), _gc);// need to be
			// removed then
			// added again b/c
			// firing an action
			// listener messes
			// everything up
			_mappingKey = (String) value;

			return _panel;
		}

		/**
		 * Applies the new label only when it is not null, not blank, and not equal ignoring case
		 * to any step's current label, which includes this step's own label. Either way the panel
		 * is told the item changed. Returns null because the model's setValueAt ignores the value.
		 */
		public Object getCellEditorValue()
		{
			CampaignDefinitionCheckListItemPanel panel = (CampaignDefinitionCheckListItemPanel) _itemPanels
					.get(_mappingKey);

			CheckListItemDO item = (CheckListItemDO) _items.get(_mappingKey);
			String newLabel = panel.getUpdatedItemLabel();
			String oldLabel = item.getLabel();
			if (newLabel != null && !newLabel.trim().equals("") //$NON-NLS-1$
					&& !this.containsLabel(newLabel))
			{
				item.setLabel(newLabel);
			}

			panel.setDataChanged(item);

			return null;
		}

		/**
		 * Scans every step in the map, not just the rows shown, and compares ignoring case; a null
		 * map yields false.
		 */
		private boolean containsLabel(String label)
		{
			boolean contains = false;

			if (_items != null)
			{
				Iterator it = _items.keySet().iterator();
				String key = null;
				CheckListItemDO item = null;

				while (it.hasNext())
				{
					key = (String) it.next();
					item = (CheckListItemDO) _items.get(key);
					if (label.equalsIgnoreCase(item.getLabel()))
					{
						contains = true;
						break;
					}
				}
			}

			return contains;
		}

	}

	/**
	 * Renders a row by placing that step's shared panel inside itself, with a 2 pixel blue border
	 * when the row is selected or focused and a small empty border otherwise.
	 */
	private class CheckListItemCellRenderer extends JPanel implements
			TableCellRenderer
	{
		private Border _focusBorder;
		private Border _noFocusBorder = BorderFactory.createEmptyBorder(0, 3,
				0, 3);

		private GridBagConstraints _gc;

		public CheckListItemCellRenderer()
		{
			_focusBorder = BorderFactory.createLineBorder(Color.blue, 2);
			setLayout(new GridBagLayout());
			setOpaque(false);
			_gc = new GridBagConstraints();
			GridBagConstraints gc = _gc;
			gc.gridy = 0;
			gc.gridx = 0;
			gc.weighty = 1;
			gc.weightx = 1;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.NORTHWEST;
		}

		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected,
				boolean hasFocus, int rowIndex, int vColIndex)
		{

			CampaignDefinitionCheckListItemPanel panel = (CampaignDefinitionCheckListItemPanel) _itemPanels
					.get(value);

			// Clears the previous row's panel so only one step panel is inside this renderer at a
			// time.
			removeAll();

			if (hasFocus == false && isSelected == false)
				setBorder(_noFocusBorder);
			else
				setBorder(_focusBorder);

			add(panel, _gc);

			return this;

		}
	}

	/**
	 * Add, remove and move buttons for the step table; each change updates the key maps and
	 * renumbers positions so rows and step positions stay in step.
	 */
	private class CustomButtonPanel extends TableButtonPanel
	{

		CheckListItemDO _newItem = null;

		public CustomButtonPanel()
		{
			super(_table, 99, true);
		}

		/**
		 * Builds the row for a step chosen in onAdd, which must set _newItem first. The step gets
		 * a new key, an empty field list and the position after the last row; a step of type
		 * "user" also gets the next free user label. It is then registered in all three maps and
		 * its key is returned as the row object.
		 */
		protected Object newRowObject()
		{
			_newItem.setMappingKey(nextMappingKey());

			_newItem.setUserDefinedFields(new ArrayList());

			_newItem.setPosition(_model.getRowCount() + 1);

			if (_newItem.getItemType().equals("user")) //$NON-NLS-1$
			{
				_newItem.setLabel(getUserItemLabel());
			}

			CampaignDefinitionCheckListItemPanel itemPanel = new CampaignDefinitionCheckListItemPanel(
					CampaignDefinitionDialog2.this, _items, _newItem,
					_definition, new ArrayList());

			_itemPanels.put(_newItem.getMappingKey(), itemPanel);

			_items.put(_newItem.getMappingKey(), _newItem);

			_originalUDFs.put(_newItem.getMappingKey(), new ArrayList());

			return _newItem.getMappingKey();
		}

		/**
		 * After the base class moves the row, positions are renumbered and panels rebuilt to match
		 * the new order.
		 */
		protected void onMoveUp()
		{
			super.onMoveUp();
			setPositions();
		}

		protected void onMoveDown()
		{
			super.onMoveDown();
			setPositions();
		}

		/**
		 * Offers only the step types allowed for the definition kind, inbound or selection. If the
		 * dialog can give a single step without asking, that step is added directly; otherwise the
		 * dialog is shown and the step is added only when it returns 1, with _newItem cleared on
		 * any other result.
		 */
		protected void onAdd()
		{
			String[] allowedDecision = { "brief", "diagram", "standardReply",
					"test", "approv", "user" }; //$NON-NLS-1$
			String[] allowedSelection = { "brief", "diagram", "sched",
					"optimize", "approv", "execute" }; //$NON-NLS-1$

			SelectStepDialog dlg = new SelectStepDialog(
					CampaignDefinitionDialog2.this, getSteps(),
					_inbound ? allowedDecision : allowedSelection);

			_newItem = dlg.getSingleCheckListItem();

			if (_newItem == null)
			{
				dlg.show();
				if (dlg.getReturnValue() == 1)
				{
					_newItem = dlg.getSelectedStep();
					super.onAdd();
				}
				else
				{
					_newItem = null;
				}
			}
			else
			{
				super.onAdd();
			}

			dlg.dispose();
		}

		/**
		 * Reads the selected row's key before the base class removes the row, drops that key from
		 * all three maps, then renumbers the remaining steps.
		 */
		protected void onRemove()
		{
			int row = _table.getSelectedRow();
			String id = (String) getMutableModel().getRowObject(
					_table.convertMARowIndexToMAModel(row));

			_items.remove(id);
			_itemPanels.remove(id);
			_originalUDFs.remove(id);

			super.onRemove();

			setPositions();
		}

		/**
		 * True if any selected row holds a step of type "brief"; the next two methods do the same
		 * for "diagram" and "standardReply".
		 */
		private boolean isBriefCheckListItemSelected()
		{
			boolean retVal = false;

			int[] selRows = _table.getSelectedRows();

			for (int i = selRows.length - 1; i >= 0; i--)
			{
				String id = (String) getMutableModel().getRowObject(
						_table.convertMARowIndexToMAModel(selRows[i]));
				CheckListItemDO item = (CheckListItemDO) _items.get(id);

				if (item.getItemType().equals("brief")) //$NON-NLS-1$
				{
					retVal = true;
					break;
				}
			}

			return retVal;
		}

		private boolean isDiagramCheckListItemSelected()
		{
			boolean retVal = false;

			int[] selRows = _table.getSelectedRows();

			for (int i = selRows.length - 1; i >= 0; i--)
			{
				String id = (String) getMutableModel().getRowObject(
						_table.convertMARowIndexToMAModel(selRows[i]));
				CheckListItemDO item = (CheckListItemDO) _items.get(id);

				if (item.getItemType().equals("diagram")) //$NON-NLS-1$
				{
					retVal = true;
					break;
				}
			}

			return retVal;
		}

		private boolean isStandardReplyCheckListItemSelected()
		{
			boolean retVal = false;

			int[] selRows = _table.getSelectedRows();

			for (int i = selRows.length - 1; i >= 0; i--)
			{
				String id = (String) getMutableModel().getRowObject(
						_table.convertMARowIndexToMAModel(selRows[i]));
				CheckListItemDO item = (CheckListItemDO) _items.get(id);

				if (item.getItemType().equals("standardReply")) //$NON-NLS-1$
				{
					retVal = true;
					break;
				}
			}

			return retVal;
		}

		/**
		 * Brief and diagram steps can never be removed, and for inbound definitions neither can
		 * standardReply steps; otherwise the base class rule decides.
		 */
		protected boolean shouldEnableRemove()
		{
			if (_inbound)
				return !(isBriefCheckListItemSelected()
						|| isDiagramCheckListItemSelected()
						|| isStandardReplyCheckListItemSelected() || !super
						.shouldEnableRemove());
			else
				return !(isBriefCheckListItemSelected()
						|| isDiagramCheckListItemSelected() || !super
						.shouldEnableRemove());
		}

		protected boolean shouldEnableMoveDown()
		{
			return super.shouldEnableMoveDown();
		}

		/**
		 * Blocks moving up when the first selected row is already row 0, then defers to the base
		 * class rule.
		 */
		protected boolean shouldEnableMoveUp()
		{
			boolean enable = true;

			int[] selRows = _table.getSelectedRows();
			if (selRows.length > 0)
			{
				enable = enable && (selRows[0] != 0);
			}

			return enable && super.shouldEnableMoveUp();
		}

		/**
		 * Treats the last row as the new step and moves it to the row of the step type that must
		 * follow it. Selection order: diagram before sched, sched before optimize, optimize before
		 * approv or else execute, approv before execute. Inbound order: diagram before
		 * standardReply, standardReply before approv or else test, approv before test. Example:
		 * rows brief, diagram, sched, execute plus a new approv at row 4; execute has position 4,
		 * so to is 3 and approv moves to row 3, then positions are renumbered.
		 */
		protected void postAdd(int[] rows)
		{
			super.postAdd(rows);

			// Item types that must be in specific positions are moved
			// in front of the step that has to follow them.

			if (_newItem != null)
			{
				int to = -1;
				if (!_inbound)
				{
					if (_newItem.getItemType().equals("diagram"))
					{
						to = getCheckListItemRowPos("sched");
					}
					else if (_newItem.getItemType().equals("sched"))
					{
						to = getCheckListItemRowPos("optimize");
					}
					else if (_newItem.getItemType().equals("optimize"))
					{
						to = getCheckListItemRowPos("approv");
						if (to == -1)
						{
							to = getCheckListItemRowPos("execute");
						}
					}
					else if (_newItem.getItemType().equals("approv"))
					{
						to = getCheckListItemRowPos("execute");
					}
				}
				else
				{
					if (_newItem.getItemType().equals("diagram"))
					{
						to = getCheckListItemRowPos("standardReply");
					}
					else if (_newItem.getItemType().equals("standardReply"))
					{
						to = getCheckListItemRowPos("approv");
						if (to == -1)
						{
							to = getCheckListItemRowPos("test");
						}
					}
					else if (_newItem.getItemType().equals("approv"))
					{
						to = getCheckListItemRowPos("test");
					}
				}

				if (to != -1)
				{
					int from = _model.getRowCount() - 1;
					if (from != to)
					{
						_model.moveRow(from, to);

						setPositions();
					}
				}
			}
		}
	}

	/**
	 * Returns the zero-based row of the first step of the given type, derived from its position
	 * minus one, or -1 if none is present. This relies on positions matching row order, which
	 * setPositions maintains.
	 */
	private int getCheckListItemRowPos(String type)
	{
		int row = -1;
		int rowCount = _model.getRowCount();
		CheckListItemDO item;
		String id;

		for (int i = 0; i < rowCount; i++)
		{
			id = (String) _model.getRowObject(i);
			item = (CheckListItemDO) _items.get(id);
			if (item.getItemType().equals(type))
			{
				row = (int) item.getPosition() - 1;
				break;
			}
		}

		return row;
	}

	/**
	 * Sets each step's position to its row number plus one and replaces its panel with a new one
	 * built from the step and its original field list, so panels shown after a move or removal
	 * reflect the new order.
	 */
	private void setPositions()
	{
		int n = _model.getRowCount();
		for (int i = 0; i < n; i++)
		{
			String id = (String) _model.getRowObject(i);

			CheckListItemDO item = (CheckListItemDO) _items.get(id);
			item.setPosition(i + 1);

			List originalUDFList = new ArrayList();
			if (_originalUDFs.containsKey(item.getMappingKey()))
				originalUDFList = (List) _originalUDFs
						.get(item.getMappingKey());

			CampaignDefinitionCheckListItemPanel panel = new CampaignDefinitionCheckListItemPanel(
					this, _items, item, _definition, originalUDFList);

			_itemPanels.put(id, panel);

		}
	}

	/**
	 * Picks a label for a new user step, starting from the number after the current count of user
	 * steps and moving up until the id formed as "user : " plus the label is not already used by a
	 * row. For example, with two user steps it tries 3 first, and 4 if that id is taken. The
	 * search stops at 999 and returns the last label tried.
	 */
	private String getUserItemLabel()
	{
		int count = 0;

		// get the number of user steps not counting this one

		int n = _model.getRowCount();

		String mappingKey;
		CheckListItemDO item;
		List<String> idList = new ArrayList<String>();

		for (int i = 0; i < n; i++)
		{
			mappingKey = (String) _model.getRowObject(i);
			item = (CheckListItemDO) _items.get(mappingKey);
			idList.add(item.getId());

			if (item.getItemType().equals("user")) //$NON-NLS-1$
			{
				count++;
			}
		}

		String id = ""; //$NON-NLS-1$
		String label = ""; //$NON-NLS-1$

		for (int i = count + 1; i < 1000; i++)
		{
			label = SMCResources.getMessageString(
					"CheckListItem.userDefined.fmt", Integer.toString(i)); //$NON-NLS-1$

			id = "user : " + label; //$NON-NLS-1$
			if (!idList.contains(id))
				break;
		}

		return label;
	}

	/**
	 * Returns the steps in current row order; onAdd passes them to the step selection dialog.
	 */
	private List getSteps()
	{
		List steps = new ArrayList();
		int n = _model.getRowCount();
		String mappingKey;
		CampaignDefinitionCheckListItemPanel panel;
		CheckListItemDO item;
		int position = 1;

		for (int i = 0; i < n; i++)
		{
			mappingKey = (String) _model.getRowObject(i);

			panel = (CampaignDefinitionCheckListItemPanel) _itemPanels
					.get(mappingKey);

			item = (CheckListItemDO) _items.get(mappingKey);

			steps.add(item);
		}

		return steps;
	}


	/**
	 * Step panel that opens the brief dialog for a brief step and the approval dialog for an
	 * approval step when the panel fires an action; other step types do nothing.
	 */
	private class CampaignDefinitionCheckListItemPanel extends
			DefinitionCheckListItemPanel
	{
		public CampaignDefinitionCheckListItemPanel(
				WAStandardDialog dialog, Map items,
				CheckListItemDO item, LockableDO lockable,
				List originalUDFs)
		{
			super(dialog, items, item, lockable, originalUDFs);
		}

		public void actionPerformed(ActionEvent evt)
		{
			String command = evt.getActionCommand();

			if (evt.getSource() instanceof DefinitionCheckListItemPanel)
			{
				DefinitionCheckListItemPanel panel = (DefinitionCheckListItemPanel) evt
						.getSource();

				// The id from the panel is used as a key into the step map, and its type chooses
				// which dialog opens.
				String itemId = panel.getItemId();

				CheckListItemDO item = (CheckListItemDO) _items.get(itemId);

				if (item.getItemType().equals("brief")) //$NON-NLS-1$
					showBriefDialog();
				else if (item.getItemType().equals("approv")) //$NON-NLS-1$
					CampaignDefinitionDialog2.this.showApprovalDialog();
			}

		}

	}

}
