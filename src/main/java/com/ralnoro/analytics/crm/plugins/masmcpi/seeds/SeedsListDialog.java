package com.ralnoro.analytics.crm.plugins.masmcpi.seeds;

import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.export.client.MasterSeedTemplateDO;
import com.ralnoro.analytics.crm.export.client.MasterSeedTemplateLineDO;
import com.ralnoro.analytics.crm.export.client.SeedDO;
import com.ralnoro.analytics.crm.export.client.SeedLineVariableDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.CheckAndReserveNameCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.GetMasterTemplateCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SaveSeedListCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.UnlockDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SelectedBusinessContextsListPanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.TextFieldChangeListener;
import com.ralnoro.text.SASFormat;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Edit the details of the selected Seeds List definition.
 * Note that this dialog is modal.
 */
public class SeedsListDialog extends BaseDialog implements ItemListener {
    /**
     * The table model for the seed lines
     */
    private SeedModel _model = null;
    /**
     * The main dialog panel
     */
    private WAPanel mainPanel = new WAPanel();
    /**
     * The master definition to which all seeds must comply. 
     */
    private MasterSeedTemplateDO _template = null;
    /**
     * The definition we are to display
     */
    private SeedListDO _seedList = null;
    /**
     * The component where the definition's name is displayed
     */
    private JTextField _listName = null;
    /**
     * The description component.
     */
    private TextAreaPanel _description = null;
    /**
     * The combo box containing the available information maps
     */
    private JComboBox _infoMap;
    /**
     * Whether the list may not be changed
     */
    private boolean _readOnly = false;
    /**
     * Suppresses handling of combo box item events while set
     */
    private boolean _disableEvents = false;
    /**
     * The information map that was selected before the latest change
     */
    private Object _selectedItem = null;
    /**
     * A list of all available business contexts.
     */
    private List<BusinessContextConciseInfoDO> _availableContexts;
    /**
     * The seed rows shown in the table. 
     */
    private List _data;
    /**
     * The list of available information map DOs 
     */
    private List _infoMapDOs;
    /**
     * The table component that displays the Seed Lines
     */
    private MATable _table;
    /**
     * Boolean indicating whether the default template is in use (no adding rows, no saving)
     */
    private boolean _usingDefault = false;
    /**
     * The panel that contains the available business contexts 
     */
    private SelectedBusinessContextsListPanel _bcListPanel;
    /**
     * The original name of the list
     */
    private String _oldName;

    /**
     * Create the new modal dialog.
     * @param workspace The workspace that owns this dialog
     * @param seed The seed list to display/edit.
     * @param template The master template to which this seed list must comply
     * @param readOnly Flag to denote whether this list is to be editable or is read-only (no changes allowed)
     * @param availableContexts The complete list of available business contexts
     * @param infoMapDOs The full list of available information maps
     * @param usingDefault Flag to indicate whether this application is using default templates/seeds or not.
     */
    public SeedsListDialog(Workspace workspace,
                           SeedListDO seed,
                           MasterSeedTemplateDO template,
                           boolean readOnly,
                           List<BusinessContextConciseInfoDO> availableContexts,
                           List infoMapDOs, boolean usingDefault) {
    	super(workspace);
        _seedList = seed;
        _template = template;
        _readOnly = readOnly;
        _availableContexts = availableContexts;
        _infoMapDOs = infoMapDOs;
        _usingDefault = usingDefault;
        _oldName = seed.getName();
        setResizable(true);
        setModal(true);
        setMainPanel(mainPanel);
        // Must run before layoutUi, because createTablePanel binds the table model to the seed
        // list's field list. The rows therefore have to be converted to the current template
        // before the model sees them.
        checkSeedsAgainstTemplate();
        initializeUi();
        layoutUi();
        initializeValues();
        setHelpProduct("masmcpi");
        setHelpTopic("smc_edit_seeds");		
		addComponentListener(new MinimumFrameSize());
		ConsoleLog.logDebug(getClass().getName());
    }
    /**
     * Initialize the UI components to their start-up  values.
     */
    private void initializeValues() {
    	_listName.setText(_seedList.getName());
    	_description.setText(_seedList.getDescription());
    	// Selecting an item here is done by code, not by the user. While this flag is set,
    	// itemStateChanged returns at once, so no prompt appears and no template reload starts.
    	_disableEvents = true;
    	if (_seedList.getInfoMapUrl() != null && _seedList.getInfoMapUrl() .length() > 0) {
    		int size = _infoMap.getModel().getSize();
    		for (int i=0;i<size;i++) {
    			Object obj = _infoMap.getModel().getElementAt(i);
    			if (obj instanceof MAInformationMapUrlDO) {
    				MAInformationMapUrlDO map = (MAInformationMapUrlDO)obj;
    				if(map.getUrl().equals(_seedList.getInfoMapUrl())) {
    					_infoMap.setSelectedItem(map);
    					break;
    				}
    			}
    		}    	
    	} else {
    		// A list with no information map starts with no rows and takes the first map. The
    		// combo box must then hold at least one item.
    		_model.loadData(new ArrayList<SeedDO>());
    		_infoMap.setSelectedIndex(0);
    	}
    	updateDialogTitle();
    	// filterContexts reads the combo box selection, so this must come after the selection
    	// above.
    	_bcListPanel.initBusinessContextLists(_seedList.getBusinessContexts(), filterContexts(_availableContexts));
    	_disableEvents = false;
    }
    /**
     * Utility method to call the command to check the seed list name for validity
     * and to reserve it, if valid.
     * @param name The name to test.
     * @return true - the name is valid and OK to use, false otherwise.
     */
    private boolean checkAndReserveName(String name) {
    	boolean ok = true;
    	// An unchanged name is not checked again, so saving under the original name is never
    	// rejected as a duplicate. Argument 0 is the name and argument 1 is the type.
    	if (!name.equals(_oldName)) {
			CheckAndReserveNameCommand cmd = new CheckAndReserveNameCommand();
			List args = new ArrayList();
			args.add(0, name);
			args.add(1, "MASeedList");
			cmd.execute(args);
			ok = cmd.isNameOk();
    	}
		return ok;
    }
    /**
     * If the seed list being edited contains seed definitions that refer to a different Master
     * Template DO than this dialog has been provided, we need to check each seed in the list and
     * fix it up so that it refers to the currently associated Master Template.
     */
    private void checkSeedsAgainstTemplate() {
    	// A null or empty seed list has nothing to reconcile.
    	if (_seedList == null || _seedList.getFieldList().size() == 0) {
    		return;
    	}
    	List seeds = _seedList.getFieldList();
    	SeedDO firstSeed = (SeedDO)seeds.get(0);
    	boolean templateChanged = false;
    	// Only the first seed is compared with the template, by position and by VarId ignoring
    	// case. All seeds are assumed to share its layout.
    	if (firstSeed.getSeedData().size() == _template.getFieldList().size()) {
	    	for(int index=0; index < firstSeed.getSeedData().size(); index++) {
	    		MasterSeedTemplateLineDO templateLine = (MasterSeedTemplateLineDO)_template.getFieldList().get(index);
	    		SeedLineVariableDO seedLine = firstSeed.getSeedData().get(index);
	    		if(!templateLine.getVarId().equalsIgnoreCase(seedLine.getVarId())) {
	    			templateChanged = true;
	    			break;
	    		}
	    	}
    	} else {
    		templateChanged = true;
    	}
    	if (templateChanged) {
    		List newSeeds = new ArrayList();
    		List templateFields = _template.getFieldList();
    		for(int seedIdx = 0; seedIdx < seeds.size(); seedIdx++) {
    			SeedDO currentSeed = (SeedDO)seeds.get(seedIdx);
    			SeedDO newSeed = new SeedDO();
    			List newSeedData = new ArrayList();
    			// Each rebuilt seed has exactly one variable per template line, in template order.
    			// Values are copied over by exact VarId match, and VarIds not in the template are
    			// dropped. For example, template [A,B,C] and seed [B=5,D=x] give
    			// [A="",B="5",C=""].
    			for (int templateLineIdx=0; templateLineIdx < templateFields.size(); templateLineIdx++ ) {
    				MasterSeedTemplateLineDO masterLine = (MasterSeedTemplateLineDO)templateFields.get(templateLineIdx);
    				SeedLineVariableDO newSeedLine = new SeedLineVariableDO();
    				newSeedLine.setVarId(masterLine.getVarId());
    				List currentSeedData = currentSeed.getSeedData();
    				for(int varIdx = 0; varIdx < currentSeedData.size(); varIdx++) {
    					SeedLineVariableDO existingLine = (SeedLineVariableDO)currentSeedData.get(varIdx);
    					if (existingLine.getVarId().equals(masterLine.getVarId())) {
    						newSeedLine.setValue(existingLine.getValue());
    						break;
    					}
    				}
    				// No matching VarId, or a match with a null value, becomes an empty string.
    				if (newSeedLine.getValue() == null) {
    					newSeedLine.setValue("");
    				}
    				newSeedData.add(newSeedLine);    				
    			}
    			newSeed.setSeedData(newSeedData);
    			newSeeds.add(newSeed);
    		} 
    		// Finally, replace the list of seeds in the list with the converted data.
    		_seedList.setFieldList(newSeeds);
    	}
	}
	/**
	 * Initialize the dialog. This implementation does nothing
	 */
	private void initializeUi() {
	}
	/**
	 * Layout the UI components of the dialog.
	 */
	private void layoutUi() {
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(createNamePanel(),"North");
		mainPanel.add(createTablePanel(),"Center");
	}
	/**
	 * Create and return a panel that represents the table of data on this dialog.
	 */
	private JPanel createTablePanel() {
		JPanel content=new JPanel();
		content.setLayout(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		JLabel description=new JLabel();
	    description.setText(SMCResources.getString("Seeds.tableLabel.txt"));
	    description.setAlignmentX(0);
		content.add(description,BorderLayout.NORTH);
		_data = _seedList.getFieldList();
		// Column i reads seed data entry i, so each seed's data must follow the template line
		// order.
		String[] colNames = new String[_template.getFieldList().size()];
		Iterator it = _template.getFieldList().iterator();
		int i=0;
		while (it.hasNext()) {
			MasterSeedTemplateLineDO line = (MasterSeedTemplateLineDO)it.next();
			colNames[i++] = line.getName();
		}
		_model = new SeedModel(colNames, _data);
		_table = new MATable(_model);
		_table.setAllowSort(false);
		TableButtonPanel btnPanel = new CustomButtonPanel();
		btnPanel.updateButtonStates();
		MutableTablePanel tablePanel = new MutableTablePanel(_table, btnPanel);
		tablePanel.setPreferredSize(new Dimension(600, 250));
		content.add(tablePanel,BorderLayout.CENTER);
		return content;
	}
	
	/**
	 * This concrete implementation determines whether the Add button should be enabled
	 * based on whether the default template is currently in use or not.
	 *
	 */
	@SuppressWarnings("synthetic-access")
	private class CustomButtonPanel extends TableButtonPanel {
		public CustomButtonPanel() {
			super(_table, 99, true);
		}

		@Override
		protected void onAdd() {
			super.onAdd();
		}
		
		/**
		 * New rows start with no seed data. getColumnValue shows them as empty, and setColumnValue
		 * builds their data on the first edit.
		 */
		protected Object newRowObject() {
			return new SeedDO();
		}

		@Override
		protected void onRemove() {
			super.onRemove();
		}

		/**
		 * Rows cannot be added while the default template is in use.
		 */
		protected boolean shouldEnableAdd() {
			return !_usingDefault;
		}

		
	}
	
	/**
	 * Create and return the panel that contains the UI components for the name field and description
	 */
	private JPanel createNamePanel() {
		JPanel content = new JPanel();
		content.setLayout(new GridBagLayout());
		_listName = new JTextField(30);
		// The OK button state is re-evaluated on every edit of the name.
		_listName.getDocument().addDocumentListener(new TextFieldChangeListener() {
			@Override
			public void fieldChanged(int length) {
				setOKButtonState();
			}
		});
		_description = new TextAreaPanel();
		JLabel nameLabel = new JLabel();
		nameLabel.setText(SMCResources.getString("Seeds.nameLabel.txt"));
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5, 5, 5, 5);
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = 1;
		content.add(nameLabel,c);
		c.gridwidth = GridBagConstraints.REMAINDER; 
		c.weightx = 1;	// All extra space to the text field component
		c.fill = GridBagConstraints.HORIZONTAL; // component will grow if columns added
		content.add(_listName,c);
		c.gridwidth = 1;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		content.add(new JLabel(SMCResources.getString("Seeds.description.txt")), c);
		c.fill = GridBagConstraints.HORIZONTAL;  // component will grow if columns added
		c.weightx = 1;	// All extra space to the text field component
		c.gridwidth = GridBagConstraints.REMAINDER;;
		content.add(_description, c);
		c.gridwidth = 1;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		content.add(new JLabel(SMCResources.getString("Seeds.infoMap.txt")), c);
		c.fill = GridBagConstraints.HORIZONTAL;  // component will grow if columns added
		c.weightx = 1;	// All extra space to the combo box
		c.gridwidth = GridBagConstraints.REMAINDER;;
		_infoMap = new JComboBox(createInfomapModel());
		_infoMap.addItemListener(this);
		content.add(_infoMap, c);
		c.gridwidth = 1;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		content.add(new JLabel(SMCResources.getString("Seeds.businessContexts.label.txt")),c);
		c.fill = GridBagConstraints.HORIZONTAL;  // component will grow if columns added
		c.weightx = 1;	// All extra space to the business context panel
		c.gridwidth = GridBagConstraints.REMAINDER;;
		// This starts from the template's contexts. initializeValues later re-initialises the
		// panel with the saved list's contexts.
		_bcListPanel = new SelectedBusinessContextsListPanel(_template.getBusinessContexts(), _availableContexts);
		content.add(_bcListPanel,c);
		return content;
	}
	/**
	 * Create and return the model for the infomap combo box.
	 */
	private ComboBoxModel createInfomapModel() {
		return new DefaultComboBoxModel(_infoMapDOs.toArray());
	}
	@Override
	protected void onShow() {
		super.onShow();
		// The OK button may not exist before the dialog is shown, so its state is set again here.
		setOKButtonState();
	}
	/**
	 * Called whenever the text in the name field changes. We need to enable/disable the OK
	 * button accordingly.
	 */
	private void setOKButtonState() {
		if (m_btnOk!=null) {
			// OK needs a name that is not blank after trimming, an editable list, and a template
			// other than the default one.
			boolean enabled = _listName.getText().trim().length()>0;
			enabled = enabled && !_readOnly && !_usingDefault;
			m_btnOk.setEnabled(enabled);
		}
	}
	/**
	 *  This base class method must be overriden, so this implementation just returns the passed value
	 */
	protected boolean doDataExchange(boolean data) {
		return data;
	}
	
	/**
	 * Store the entered values in the seed list, validate it and save it.
	 */
	@Override
	protected boolean onOK() {
		// The dialog values are written into the seed list before validation, so the list holds
		// them even when validation fails.
		List data = _model.getAllRows();
		_seedList.setName(_listName.getText().trim());
		_seedList.setDescription(_description.getText().trim());
		_seedList.setFieldList( data );
		
		// Set the business contexts.
		_seedList.setBusinessContexts(_bcListPanel.getCompleteBusinessContextList());
		
		// A selected map is assumed here. The suffix is appended only once, so "X" becomes
		// "X(BriefInformationMap)" and a URL that already ends with it is left as is.
		MAInformationMapUrlDO infomap =  (MAInformationMapUrlDO)_infoMap.getSelectedItem();
		String infomapUrl = infomap.getUrl();
		if (!infomapUrl.endsWith("(BriefInformationMap)")) {
			infomapUrl = infomapUrl.concat("(BriefInformationMap)");
		}
		_seedList.setInfoMapUrl(infomapUrl);
		
		// Saving happens only after every check passes, and the result is the command's own
		// success flag.
		if (isDefinitionDataCorrect()) {
			SaveSeedListCommand cmd = new SaveSeedListCommand();
			cmd.execute(_seedList);	 
			return cmd.getSavedOk();
		}
		return false;
	}
	private boolean isDefinitionDataCorrect() {
		// Check for at LEAST 1 row
		if (_seedList.getFieldList().size() == 0) {
			MessageUtil.displayMessage(SMCResources.getString("Seeds.noLineItems.txt"), 
									   JOptionPane.ERROR_MESSAGE);
    		return false;			
		}
		
		// Check for nulls and empty strings in each row. Each value must be consistent with the data type defined by the @Format
		// format associated with it.
		Iterator lines = _seedList.getFieldList().iterator();
		while (lines.hasNext()) {
			SeedDO line = (SeedDO)lines.next();
			// A row counts as empty when every value is null or empty, and so does a row whose
			// data was never created. Empty values skip all format checks.
			boolean emptyLines = true;
			if (line.getSeedData() != null) {
				Iterator vars = line.getSeedData().iterator();
				while (vars.hasNext()) {
					SeedLineVariableDO var = (SeedLineVariableDO)vars.next();
					if (var.getValue() != null && var.getValue().length() != 0 ) {
						emptyLines = false;
					}
					else {
						continue;
					}
					String format = getFormatForVarId(var.getVarId());
					// A VarId with no format, or a format that SASFormat cannot resolve, is not
					// checked at all.
					if (format.length() == 0) {
						continue;
					}
					SASFormat sasFormat = SASFormat.getInstance(format);
					if (sasFormat == null) {
						continue;
					}
					if (sasFormat.isCharacterFormat()) {
						// A character value may not exceed the format width. With width 8, a
						// 9-character value is rejected.
						if (var.getValue().length() > sasFormat.getWidth()) {
							MessageUtil.displayMessage(SMCResources.getMessageString("Seeds.badCharColumn.fmt", getColumnNameForVarId(var.getVarId())), 
						   			   JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
					else if (sasFormat.isNumericFormat()) {
						boolean isNumeric = true;
						try {
							// Any exception counts as not numeric. Double.parseDouble also accepts
							// values such as "1e3" and surrounding whitespace.
							Double.parseDouble(var.getValue());
						}
						catch (Exception e) {
							isNumeric = false;
						}
						if (!isNumeric) {
							MessageUtil.displayMessage(SMCResources.getMessageString("Seeds.badNumeric.fmt", getColumnNameForVarId(var.getVarId())), 
						   			   JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
					else if (sasFormat.isDateFormat() || sasFormat.isDateTimeFormat() || sasFormat.isTimeFormat()) {
						// Try to parse the value with the SASFormat for the column. On success, ignore the 
						// return value.
						try {
							sasFormat.parseObject(var.getValue());
						} catch (ParseException pex) {
							MessageUtil.displayMessage(SMCResources.getMessageString("Seeds.badDate.fmt", getColumnNameForVarId(var.getVarId())), 
						   			   JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
				}
			}
			if (emptyLines) {
				MessageUtil.displayMessage(SMCResources.getString("Seeds.containsEmptyLines.txt"), 
										   JOptionPane.ERROR_MESSAGE);
	    		return false;	
			}
		}
		

		// Check the validity of seed list's Name
		if (!SMCUtil.isValidCIName(_seedList.getName())) {
			MessageUtil.displayMessage(SMCResources.getString("Common.invalidNameMessage.txt"));
			return false;
		}
		if(!checkAndReserveName(_seedList.getName())) {
			MessageUtil.displayMessage(SMCResources.getString("Seeds.nameExists.txt"));
			return false;
		}
		
		return super.onOK();
	}
	/**
	 * Utility method to find the @Format associated with the specified @VarID in the template
	 * definition
	 * @param varId
	 * @return The @Format associated with the provided @VarID
	 */
	private String getFormatForVarId(String varId) {
		String format = "";
		Iterator it = _template.getFieldList().iterator();
		// The loop stops at the first matching template line that has a non-empty format.
		while (it.hasNext() && format.length() <= 0) {
			MasterSeedTemplateLineDO line = (MasterSeedTemplateLineDO)it.next();
			if (line.getVarId().equals(varId)) {
				format = line.getFormat();
				if (format == null) {
					format = "";
				}
			}
		}

		return format;
	}
	/**
	 * Utility method to return the @Name (that is, the column name) that is associated with the provided @Varid.
	 * @param varId
	 * @return The column name, or "(Unknown)" if none is found
	 */
	private String getColumnNameForVarId(String varId) {
		String column = "";
		Iterator it = _template.getFieldList().iterator();
		while (it.hasNext() && column.length() <= 0) {
			MasterSeedTemplateLineDO line = (MasterSeedTemplateLineDO)it.next();
			if (line.getVarId().equals(varId)) {
				column = line.getName();
			}
		}
		// A VarId missing from the template is reported as "(Unknown)" in messages.
		if (column.length() == 0) {
			column = "(Unknown)";
		}
		return column;
	}
	
	/**
	 * Close the dialog. We need to remove the lock that's on the list's CI.
	 */
	@Override
	protected boolean onCancel() {
        // Cancel hides the dialog and then releases the list's lock.
        setVisible(false);
        UnlockDefinitionCommand cmd = new UnlockDefinitionCommand();
        cmd.execute(_seedList);
		return super.onCancel();
	}

	protected boolean validateData() {
		return true;
	}
	/**
	 * A class to expose the various data points required for display in the table view
	 */
	class SeedModel extends MutableTableModel {
		List _data;
		public SeedModel(String[] names, List data) {
			super(names,data);
			_data = data;
		}
		
		@Override
		public int getRowCount() {
            // The row count comes from the list the model was built with, not from the superclass.
            return this._data.size();
        }
        public int getColumnCount() {
            // Columns follow the current template, so after a template swap the table structure
            // must be re-fired.
            return _template.getFieldList().size();
        }
        public String getColumnName(int column) {
        	return ((MasterSeedTemplateLineDO)_template.getFieldList().get(column)).getName();
        }
        /**
         * We always let the user edit any row's value
         */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return true;
		}
		public void loadData(List data) {
			// The list is cleared and refilled in place, so every holder of the same list
			// reference sees the change.
			_data.clear();
			_data.addAll(data);
			this.fireTableStructureChanged();
		}

		/**
		 * Get the value of the specified (by index) data point on the supplied row object.
		 */
		public Object getColumnValue(Object rowObject, int col) {
			// Cast it to the correct DO type
			SeedDO row = (SeedDO)rowObject;
			if (row.getSeedData() != null) {
				// This assumes the row has an entry for every column in template order. Rows
				// loaded through checkSeedsAgainstTemplate or built in setColumnValue satisfy
				// this.
				SeedLineVariableDO value = row.getSeedData().get(col);
				// Return the correct data value
				if (value !=null) {
					return value.getValue();
				}
				return "";
			}
			return "";
		}
		/**
		 * Set the value of the specified data point on the supplied row object.
		 */
		public void setColumnValue(Object rowObject, int col, Object value) {
			// Cast it to the correct DO type
			SeedDO row = (SeedDO)rowObject;
			String sValue = value.toString();
			// The first edit of a new row creates one variable per template line with its VarId
			// set. Only the edited column gets a value.
			if (row.getSeedData() ==  null) {
				List values = new ArrayList();
				Iterator it = _template.getFieldList().iterator();
				while (it.hasNext()) {
					SeedLineVariableDO seedLineValue = new SeedLineVariableDO();
					MasterSeedTemplateLineDO masterLine = (MasterSeedTemplateLineDO)it.next();
					seedLineValue.setVarId(masterLine.getVarId());
					values.add(seedLineValue);
				}
				row.setSeedData(values);
			}
			SeedLineVariableDO line = row.getSeedData().get(col);
			line.setValue(sValue);
		}
	}
	/**
	 * This method is called when the user changed the selection in the _infoMap combo box. We need to 
	 * load a new template and use it for the seed list.
	 */
	private void loadMasterTemplateForInfomapUrl(String infoMap) {
		GetMasterTemplateCommand cmd = new GetMasterTemplateCommand();
		cmd.execute(infoMap);
		// The template and the default flag are swapped together, so the Add and OK button rules
		// follow the new map.
		_template = cmd.getTemplate();
		_usingDefault = cmd.getUsingDefault();
    	// Contexts are re-filtered against the combo box's current selection, which by now is the
    	// newly chosen map.
    	_bcListPanel.initBusinessContextLists(_template.getBusinessContexts(), filterContexts(_availableContexts));
    	// Discard the old seed rows completely.
    	_model.loadData(new ArrayList());
    	_model.fireTableStructureChanged();
		updateDialogTitle();
	} 
	private List filterContexts(List avail) {
		List retVal = new ArrayList();
		MAInformationMapUrlDO infomap =  (MAInformationMapUrlDO)_infoMap.getSelectedItem();
		// With no selection, no contexts are offered.
		if (infomap != null) {
			String infomapUrl = infomap.getUrl();
			Iterator it = avail.iterator();
			while (it.hasNext()) {
				BusinessContextConciseInfoDO ctx = (BusinessContextConciseInfoDO)it.next();
				// Contexts are matched to the map by URL, ignoring case.
				if (ctx.getInformationMapUrl().equalsIgnoreCase(infomapUrl)) {
					retVal.add(ctx);
				}
			}
		}
		return retVal;
	}
	private void updateDialogTitle() {
		MAInformationMapUrlDO url = (MAInformationMapUrlDO)_infoMap.getSelectedItem();
		// The title is only set once a map is selected.
		if (url == null) {
			return;
		}
		if (_readOnly) {
			this.setTitle(SMCResources.getString("Seeds.dialogTitle.readOnly.txt"));
		} else {
			this.setTitle(SMCResources.getString("Seeds.dialogTitle.txt"));
		}
	}
	/**
	 * Handle changes of selected infomap.
	 */
	public void itemStateChanged(ItemEvent e) {
		// Events are ignored while the selection is being changed by code.
		if (_disableEvents) {
			return;
		}
		// The deselection of the old item is recorded so that a refused change can restore it.
		if (e.getStateChange()==ItemEvent.DESELECTED) {
			_selectedItem = e.getItem();
		} else {
			boolean ok = true;
			// Confirmation is only asked for when rows exist, because a map change discards all
			// rows.
			if (_seedList.getFieldList().size() > 0) {
				ok = MessageUtil.OkToContinue(SMCResources.getString("Seeds.changeInformationMap.txt"), 
						SMCResources.getString("Seeds.changeInfoMapTitle.txt"));
			}
			if (!ok) {
				// The revert is made with events suppressed, so it does not prompt again.
				_disableEvents = true;
				_infoMap.setSelectedItem(_selectedItem);
				_disableEvents = false;
			} else {
				// The template load is deferred until the current item event has finished
				// dispatching.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						MAInformationMapUrlDO item = (MAInformationMapUrlDO)e.getItem();
		        		loadMasterTemplateForInfomapUrl(item.getUrl());
		        		setOKButtonState();
					}
				});
			}
		}
	}
}
