/*
 * Shows a modal dialog for editing a campaign group definition: its name, description, business
 * contexts and an ordered checklist of steps. The steps appear in a one-column table whose row
 * objects are mapping-key strings. Three maps keyed by those strings hold each step's item, its
 * editing panel and its original user-defined field list, and every part of the dialog reads rows
 * through them. After each move or removal, the steps are renumbered to match row order. On OK,
 * edits are committed, copied back into the same definition object and saved by a command; cancel
 * runs an unlock command on the definition.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.campaigngroups;

import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.CheckAndReserveNameCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SaveCampaignGroupDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.UnlockDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.DefinitionCheckListItemPanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SelectStepDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SelectedBusinessContextsListPanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.TextFieldChangeListener;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class CampaignGroupDefinitionDialog extends BaseDialog {
    private CampaignGroupDefinitionDO _groupDefinition;
    private JTextField _nameField;
    private TextAreaPanel _descField;
    SelectedBusinessContextsListPanel _bcListPanel;
    private boolean _readOnly;
    WAPanel panel;
    private MATable _table;
    private GroupTableModel _model;
    /**
     * Mapping key to the DefinitionCheckListItemPanel shown for that row; the renderer and editor
     * both look panels up here.
     */
    private Map _itemPanels;
    /**
     * Mapping key to CheckListItemDO; this is the store that saveData, validation and the button
     * panel read step data from.
     */
    private Map _items;
    /**
     * Mapping key to the user-defined field list an item had when it was loaded or added, reused
     * when setPositions rebuilds panels.
     */
    private Map _originalUDFs;
    private List _originalBriefUDFs;
    private List<BusinessContextConciseInfoDO> _availableContexts;
    /**
     * The table has a single column with an empty name.
     */
    private static final String[] COL_NAMES = {""};

    private String _oldName;

    public CampaignGroupDefinitionDialog(Workspace owner, CampaignGroupDefinitionDO groupDefinition, boolean readOnly, boolean isNew, List<BusinessContextConciseInfoDO> availableContexts) {
        super(owner);
        
        _groupDefinition = groupDefinition;
        // Captured before any edits, so checkAndReserveName can skip reservation when the name has
        // not changed.
        _oldName = _groupDefinition.getName();
        _readOnly = readOnly;
        _itemPanels = new HashMap();
        _items = new HashMap();
        _originalUDFs = new HashMap();
        // Passed to every item panel built in createTableModel and newRowObject.
        _originalBriefUDFs = groupDefinition.getBriefUserDefinedFields();
        _availableContexts = availableContexts;

        if (isNew) {
            // new definitions take their code settings from the business contexts
            groupDefinition.setCodeSettingFromBC(true);
        }

        setResizable(true);
        setModal(true);
        // Must come after the maps are created, because createMainPanel builds the table model,
        // which fills _items, _itemPanels and _originalUDFs.
        setMainPanel(createMainPanel());
        
        
        if (readOnly) {
            setTitle(SMCResources.getString("CampaignGroupDialog.readOnly.window.title"));
        } else {
            setTitle(SMCResources.getString("CampaignGroupDialog.window.title"));
        }
        
        setHelpProduct("masmcpi");
        setHelpTopic("smc_edit_campg");
        
        addComponentListener(new MinimumFrameSize());
        
    }
    
    /**
     * Returns true without running a command when the name equals the one loaded; otherwise it
     * runs CheckAndReserveNameCommand with the argument list [name, "MACampaignGroupDefinition"]
     * and returns its verdict.
     */
    private boolean checkAndReserveName(String name) {
    	boolean ok = true;
    	
    	if (!name.equals(_oldName)) {
    	    CheckAndReserveNameCommand cmd = new CheckAndReserveNameCommand();
    	    List args = new ArrayList();
    	    args.add(0, name);
    	    args.add(1, "MACampaignGroupDefinition");
    	    cmd.execute(args);
    	    ok = cmd.isNameOk();
    	}
    	
    	return ok;
    }

    /**
     * saveData mutates _groupDefinition in place, so the object returned is the same instance
     * passed to the constructor.
     */
    public CampaignGroupDefinitionDO getUpdatedCampaignGroupDefinition() {
        saveData();
        return _groupDefinition;
    }
    
    public CampaignGroupDefinitionDO getCampaignGroupDefinition() {
        return _groupDefinition;
    }
    
    protected void onShow() {
        setOKButtonState();
    }

    /**
     * Returns true only when both the base class check and the save command succeed; if the base
     * check fails, nothing is saved.
     */
    protected boolean onOK() {
    	boolean ok = super.onOK();
    	
    	if (ok) {
	        TableCellEditor editor = _table.getCellEditor();
	        if (editor != null) {
	            // Stopping the editor makes JTable call getCellEditorValue, which applies a
	            // pending label change to the item before saveData reads the items.
	            _table.getCellEditor().stopCellEditing();
	        }
	        
	        SaveCampaignGroupDefinitionCommand save = new SaveCampaignGroupDefinitionCommand();
	        save.execute(getUpdatedCampaignGroupDefinition());
	        ok = save.getSavedOk() && ok;
    	}
    	
        return ok;
    }
    
    
    /**
     * The dialog is hidden and the definition unlocked before the base cancel handling runs.
     */
    protected boolean onCancel() {
        setVisible(false);
        // remove the lock on the group definition
        UnlockDefinitionCommand cmd = new UnlockDefinitionCommand();
        cmd.execute(_groupDefinition);
        
        return super.onCancel();
    }    

    
    /**
     * Builds a two-column grid of label and control, with one row each for name, description,
     * business contexts and the checklist table; the weighty values 0.25, 0.25 and 0.75 divide
     * extra height among the last three.
     */
    private WAPanel createMainPanel() {
        panel = new WAPanel();
     
        panel.setLayout(new GridBagLayout());
        
        // name
        JLabel nameLabel = new JLabel(SMCResources.getString("CampaignGroupDialog.name.control.label"));
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 10, 5);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.gridwidth = 1;
        
        panel.add(nameLabel, gc);
        
      
        _nameField = new JTextField(_groupDefinition.getName());
        gc.weightx = 1;
        gc.gridx++;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 10, 0);
        panel.add(_nameField, gc);    

        _nameField.getDocument().addDocumentListener(new TextFieldChangeListener() {
		    public void fieldChanged(int textLength) {
		    	setOKButtonState();
		    }
        });
      
        // description
        JLabel descLabel = new JLabel(SMCResources.getString("CampaignGroupDialog.description.control.label"));      
        gc.gridwidth = 1;
        gc.weightx = 0;
        gc.gridx = 0;
        gc.gridy++;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 10, 5);
        
        panel.add(descLabel, gc);

        _descField = new TextAreaPanel(_groupDefinition.getDescription());
        gc.weightx = 1;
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
        gc.insets = new Insets(0, 0, 10, 5);
        gc.fill = GridBagConstraints.NONE;
        panel.add(new JLabel(SMCResources.getString("CampaignGroupDialog.businessContexts.control.label")), gc); 
        _bcListPanel = new SelectedBusinessContextsListPanel(_groupDefinition.getBusinessContexts(), 
        		                                                   _availableContexts);
        gc.gridx++;
        gc.weightx = 1;
        gc.weighty = 0.25;
        gc.fill = GridBagConstraints.BOTH;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.insets = new Insets(0, 0, 10, 5);
        panel.add(_bcListPanel, gc); 

        // table
        gc.gridx = 0;
        gc.gridy++;
        gc.weighty = 0.75;

        // Building the model here also fills the three mapping-key maps used by the renderer and
        // editor.
        _model = createTableModel(_groupDefinition.getCheckListItems());
        
        // The custom column model supplies the renderer and editor that draw each row from its
        // item panel.
        _table = new MATable(_model, new TableColumnModel());
        _table.setShowGrid(false);
        _table.setBackground(Color.white);
        _table.setRowHeight(30);
        _table.setAllowSort(false);
        _table.setOpaque(true);
        _table.setAutoResizeMode(MATable.AUTO_RESIZE_ALL_COLUMNS);
        _table.setTableHeader(null);
        _table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _table.setRowSelectionAllowed(true);
        // This Swing client property ends an edit when focus leaves the table, so label edits are
        // not left pending.
        _table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        // Must be created after _table, because its constructor passes _table to the base button
        // panel.
        TableButtonPanel btnPanel = new CustomButtonPanel();
        btnPanel.updateButtonStates();
        
        MutableTablePanel tablePanel = new MutableTablePanel(_table, btnPanel);
        tablePanel.setTableLabel(SMCResources.getString("checkListItemDetailsDialog.label.border.txt"));
        tablePanel.setPreferredSize(new Dimension(600, 250));
        
        panel.add(tablePanel, gc);

        return panel;
    }

    
    
    /**
     * Returns its argument unchanged.
     */
    protected boolean doDataExchange(boolean b) {
        return b;
    }

    /**
     * Only the name is trimmed; the description is stored as typed.
     */
    private void saveData() {
    	_groupDefinition.setName(_nameField.getText().trim());
        _groupDefinition.setDescription(_descField.getText());
        _groupDefinition.setBusinessContexts(_bcListPanel.getCompleteBusinessContextList());
        _groupDefinition.setCheckListItems(getCheckListItems());
    }  
    
    /**
     * Walks rows in display order and renumbers positions from 1, so three rows get positions 1, 2
     * and 3 whatever they held before.
     */
    private List getCheckListItems() {
    	List items = new ArrayList();
    	int n = _model.getRowCount();
    	int position = 1;
    	for (int i = 0; i < n; i++) {
    		String id = (String)_model.getRowObject(i);
    		DefinitionCheckListItemPanel panel = (DefinitionCheckListItemPanel)_itemPanels.get(id);
            CheckListItemDO item = (CheckListItemDO)_items.get(id);
            item.setPosition(position++);
            items.add(item);
    	}
    	
    	return items;
    }

    /**
     * Seeded with the current time in milliseconds; nextMappingKey increments it before use, so a
     * seed of 1000 yields "1001" and then "1002", unique within this dialog.
     */
    private long _baseMappingKey = new Date().getTime();

    private String nextMappingKey() {
        _baseMappingKey++;
        return new Long(_baseMappingKey).toString();
    }

    /**
     * Returns the items in row order without renumbering them; the list is handed to
     * SelectStepDialog.
     */
    private List getSteps() {
    	List steps = new ArrayList();
    	int n = _model.getRowCount();
    	int position = 1;
    	for (int i = 0; i < n; i++) {
    		String id = (String)_model.getRowObject(i);
    		DefinitionCheckListItemPanel panel = (DefinitionCheckListItemPanel)_itemPanels.get(id);
            CheckListItemDO item = (CheckListItemDO)_items.get(id);
            steps.add(item);
    	}
    	
    	return steps;
    }

    /**
     * The name is checked first, then unique step labels only if the name passed, then reservation
     * only if both passed. Each failure shows exactly one warning and makes the method return
     * false.
     */
    protected boolean validateData() {
        boolean retVal = true;

        String name = _nameField.getText();
        if(!SMCUtil.isValidCIName(name)) {
            MessageUtil.displayMessage(SMCResources.getString("Common.invalidNameMessage.txt"), JOptionPane.WARNING_MESSAGE);
            retVal = false;
        }
        else if (!stepNamesOK()) {
        	MessageUtil.displayMessage(SMCResources.getString("Common.duplicateStepName.txt"), JOptionPane.WARNING_MESSAGE);
            retVal = false;
        }
         
        if (retVal) {
  	      retVal = checkAndReserveName(name);
  	      if (!retVal) {
  	    	  MessageUtil.displayMessage(SMCResources.getString("CampaignGroupDialog.nameAlreadyExists.txt"), JOptionPane.WARNING_MESSAGE);
  	      }
  	    }
        
        return retVal;
    }    

    /**
     * For each position from 1 to n, picks the first item holding that position, gives it a fresh
     * mapping key and registers it in all three maps. For example, positions {2, 1, 3} load as
     * rows 1, 2, 3. An item whose position is outside 1..n, or that repeats another item's
     * position, gets no row.
     */
    private GroupTableModel createTableModel(List items) {
    	GroupTableModel model = new GroupTableModel();
    	for (int i = 0; i < items.size(); i++) {
            for (int c = 0; c < items.size(); c++) {
            	CheckListItemDO item = (CheckListItemDO)items.get(c);
            	if ((int)item.getPosition() == (i + 1)) {
            		item.setMappingKey(nextMappingKey());
            		_items.put(item.getMappingKey(), item);
            		// A null field list is replaced by an empty one, and the same list object is
            		// stored as the original and passed to the panel.
            		List udfs = item.getUserDefinedFields() != null ? item.getUserDefinedFields() : new ArrayList();
            		_originalUDFs.put(item.getMappingKey(), udfs);
            		DefinitionCheckListItemPanel itemPanel = new DefinitionCheckListItemPanel(this, _items, item, _groupDefinition, udfs, _originalBriefUDFs);
            		_itemPanels.put(item.getMappingKey(), itemPanel);
            		model.addRow(item.getMappingKey());
            		break;
            	}
            }
        }
    	return model;
    }
    
    /**
     * Each row's single cell holds the mapping key itself, and every cell is editable.
     */
    private class GroupTableModel extends MutableTableModel {
    	public GroupTableModel() {
    		super(COL_NAMES);
    	}
    	
        /**
         * Return the row object itself
         * @param rowObject Object
         * @param col int
         * @return Object
         */
        public Object getColumnValue(Object rowObject, int col) {
        	return rowObject;
        }
    	
        public int getColumnCount() {
            return 1;
        }
        
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return true;
        }
        
        /**
         * No value is stored, so the row keeps its mapping key after an edit; firing the update
         * only makes the row repaint from its item panel.
         */
        public void setValueAt(Object value, int row, int column) {
            fireTableCellUpdated(row, column);
        }        
        
    }
    
    /**
     * Wraps the edited row's item panel in a panel with a blue border, and on commit copies the
     * edited label back to the item.
     */
    public class CheckListItemCellEditor
        extends AbstractCellEditor
        implements TableCellEditor {
        
        private JPanel _panel = new JPanel();
        private String _id;
        private GridBagConstraints _gc;
        
        public CheckListItemCellEditor() {
            _panel.setLayout(new GridBagLayout());
            _panel.setOpaque(false);
            _panel.setBorder(BorderFactory.createLineBorder(Color.blue, 2));
            
            _gc = new GridBagConstraints();
            _gc.gridy = 0;
            _gc.gridx = 0;
            _gc.weighty = 1.0;
            _gc.weightx = 1.0;
            _gc.fill = GridBagConstraints.BOTH;
            _gc.anchor = GridBagConstraints.NORTHWEST;
        }
        
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex) {
            // One wrapper panel is reused for every row, so the previous row's panel is removed
            // first.
            _panel.removeAll();
            _panel.add((DefinitionCheckListItemPanel)_itemPanels.get(value), _gc);
            _id = (String)value;
            return _panel;
        }
        
        /**
         * Applies the new label only if it is not blank and no item, including the one being
         * edited, already has it ignoring case. Renaming "Brief" to "brief" therefore leaves the
         * label unchanged. setDataChanged runs whether or not the label was applied. The null
         * return is ignored by GroupTableModel.setValueAt.
         */
        public Object getCellEditorValue() {
        	DefinitionCheckListItemPanel panel = (DefinitionCheckListItemPanel)_itemPanels.get(_id);
        	CheckListItemDO item = (CheckListItemDO)_items.get(_id);
            String newLabel = panel.getUpdatedItemLabel();
            String oldLabel = item.getLabel();
            if (newLabel != null &&
            	!newLabel.trim().equals("") &&
				!containsLabel(newLabel)) {

	        	item.setLabel(newLabel);
	        }
        	panel.setDataChanged(item);
            return null;
        }
        
        /**
         * Compares case-insensitively against the label of every item in _items, not only those
         * currently shown in the table.
         */
        private boolean containsLabel(String label) {
            boolean contains = false;
         	
            if (_items != null) {
                Iterator it = _items.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String)it.next();
                    CheckListItemDO item = (CheckListItemDO)_items.get(key);
                    if (label.equalsIgnoreCase(item.getLabel())) {
                        contains = true;
                        break;
                    }
                }
            }
            return contains;
        }
    }
    
    /**
     * One renderer instance serves every row. It re-parents the row's item panel into itself on
     * each call, because an AWT component can have only one parent at a time.
     */
    public class CheckListItemCellRenderer extends JPanel implements TableCellRenderer { 
        private Border _focusBorder;
        private Border _noFocusBorder = BorderFactory.createEmptyBorder(0, 3, 0, 3);
        private GridBagConstraints _gc;
        
        public CheckListItemCellRenderer() {
        	_focusBorder = BorderFactory.createLineBorder(Color.blue, 2);
            setLayout(new GridBagLayout());
            setOpaque(false);
            
            _gc = new GridBagConstraints();
            _gc.gridy = 0;
            _gc.gridx = 0;
            _gc.weighty = 1.0;
            _gc.weightx = 1.0;
            _gc.fill = GridBagConstraints.BOTH;
            _gc.anchor = GridBagConstraints.NORTHWEST;
        }
        
        public Component getTableCellRendererComponent(JTable table, Object value, 
                boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) {
            DefinitionCheckListItemPanel panel = (DefinitionCheckListItemPanel)_itemPanels.get(value);
            removeAll();
            
            // A blue border marks a row that is focused or selected; other rows get a small empty
            // side margin.
            if (!hasFocus && !isSelected) {
                setBorder(_noFocusBorder);
            }
            else {
                setBorder(_focusBorder);
            }
           
            add(panel, _gc);
           
            return this;
        }
    }
    
    /**
     * Defines the table's only column, bound to model index 0, with an empty header.
     */
    private class TableColumnModel extends DefaultTableColumnModel {
        public TableColumnModel() {
        	TableColumn col = new TableColumn(0);
        	col.setCellRenderer(new CheckListItemCellRenderer());
        	col.setCellEditor(new CheckListItemCellEditor());
        	col.setHeaderValue(""); 
            addColumn(col);
        }
    }
 
    /**
     * Renumbers every item to its row index plus one and rebuilds its panel with the field list
     * stored for its key, or an empty list if none is stored. This keeps positions in sync with
     * rows, which getCheckListItemRowPos relies on.
     */
    private void setPositions() {
    	int n = _model.getRowCount();
    	for (int i = 0; i < n; i++) {
    		String id = (String)_model.getRowObject(i);
            CheckListItemDO item = (CheckListItemDO)_items.get(id);
            item.setPosition(i + 1);
            
            // attempt to preserve original UDF list
            List originalUDFList = new ArrayList();
            if (_originalUDFs.containsKey(item.getMappingKey())) {
            	originalUDFList = (List)_originalUDFs.get(item.getMappingKey());
            }
            
            DefinitionCheckListItemPanel panel = new DefinitionCheckListItemPanel(this, _items, item, _groupDefinition, originalUDFList);
            _itemPanels.put(id, panel);
    	}
    }
    
    /**
     * _newItem carries the step chosen in onAdd to newRowObject and postAdd; onAdd sets it before
     * calling the base add.
     */
    private class CustomButtonPanel extends TableButtonPanel {
    	CheckListItemDO _newItem = null;

        public CustomButtonPanel() {
            super(_table, 99, true);
        }

        /**
         * Gives the chosen step a fresh key, an empty field list and the position after the last
         * row, plus a generated label if it is a user step. It then registers the step in all
         * three maps and returns the key as the row object.
         */
        protected Object newRowObject() {
        	_newItem.setMappingKey(nextMappingKey());
        	_newItem.setUserDefinedFields(new ArrayList());
        	_newItem.setPosition(_model.getRowCount() + 1);
        	
        	if (_newItem.getItemType().equals("user")) {
	        	_newItem.setLabel(getUserItemLabel());
        	}
 
        	DefinitionCheckListItemPanel itemPanel = new DefinitionCheckListItemPanel(CampaignGroupDefinitionDialog.this,
        			                                                                  _items, _newItem, 
        			                                                                  _groupDefinition,
        			                                                                  new ArrayList(),
        			                                                                  _originalBriefUDFs);
        	
        	_itemPanels.put(_newItem.getMappingKey(), itemPanel);
        	_items.put(_newItem.getMappingKey(), _newItem);
        	_originalUDFs.put(_newItem.getMappingKey(), new ArrayList());
        	
            return _newItem.getMappingKey();
        }
        
        protected void onMoveUp() {
            super.onMoveUp();
            setPositions();
        }
        
        protected void onMoveDown() {
            super.onMoveDown();
            setPositions();
        }
        
        /**
         * If SelectStepDialog supplies a single item directly, that item is added without showing
         * the dialog. Otherwise the dialog is shown and the step is added only when it returns 1.
         * The dialog is disposed in both cases.
         */
        protected void onAdd() {
        	String[] allowedSteps = {"brief", 
        			                 "members", 
        			                 "sched",
        			                 "optimize",
        			                 "execute",
        			                 "user"};
        	
        	
        	SelectStepDialog dlg = new SelectStepDialog(CampaignGroupDefinitionDialog.this, getSteps(), allowedSteps);
        	_newItem = dlg.getSingleCheckListItem();
        	if (_newItem == null) {
                dlg.show();
                int r = dlg.getReturnValue();
                if (r == 1) {
                	_newItem = dlg.getSelectedStep();    
                    super.onAdd();
                }
                else {
                	_newItem = null;
                }
        	}
        	else {
        		super.onAdd();
        	}
        	dlg.dispose();
        }
        
    
        /**
         * The selected view row is converted to a model row, and its key is dropped from all three
         * maps before the base removal. The remaining rows are then renumbered.
         */
        protected void onRemove() {
           int r = _table.getSelectedRow();
           String id = (String)getMutableModel().getRowObject(_table.convertMARowIndexToMAModel(r));
           _items.remove(id);
           _itemPanels.remove(id);
           _originalUDFs.remove(id);
           super.onRemove();
           setPositions();
        }

        /**
         * Returns true if any selected row holds a step of type "brief".
         */
        private boolean isBriefCheckListItemSelected() {
        	boolean retVal = false;
        	
        	int[] selRows = _table.getSelectedRows();
	 		for (int i = selRows.length - 1; i >= 0 ; --i) {
	 			String id = (String)getMutableModel().getRowObject(_table.convertMARowIndexToMAModel(selRows[i]));
	 			CheckListItemDO item = (CheckListItemDO)_items.get(id);
	 			if (item.getItemType().equals("brief")) {  
	 				retVal = true;
	 				break;
	 			}
	 		}
        	
	 		return retVal;        	
        }   
        
        /**
         * Returns true if any selected row holds a step of type "members".
         */
        private boolean isMembersCheckListItemSelected() {
        	boolean retVal = false;
        	int[] selRows = _table.getSelectedRows();
	 		for (int i = selRows.length - 1; i >= 0 ; --i) {
	 			String id = (String)getMutableModel().getRowObject(_table.convertMARowIndexToMAModel(selRows[i]));
	 			CheckListItemDO item = (CheckListItemDO)_items.get(id);
	 			if (item.getItemType().equals("members")) {  
	 				retVal = true;
	 				break;
	 			}
	 		}
        	
	 		return retVal;        	
        }   
        
        protected boolean shouldEnableRemove() {
        	// the brief and members steps cannot be removed
           return (!isBriefCheckListItemSelected() &&
        		   !isMembersCheckListItemSelected() &&
        		   super.shouldEnableRemove());        
        }

        
        /**
         * A selected brief step can never be moved down.
         */
        protected boolean shouldEnableMoveDown() {
           boolean enable = !isBriefCheckListItemSelected();
           return  enable && super.shouldEnableMoveDown();
        }
        
        
        /**
         * Moving up is also blocked when the first selected row is index 1, so the step in row 0
         * can never be displaced; for example, with row 1 selected, the button stays disabled.
         */
        protected boolean shouldEnableMoveUp() {
           boolean enable = !isBriefCheckListItemSelected();
           
           int[] selRows = _table.getSelectedRows();
           if (selRows.length > 0) {
              enable = enable && selRows[0] != 1;
           }
           return  enable && super.shouldEnableMoveUp();
        }
        
        /**
         * A new "diagram", "sched" or "optimize" step is moved in front of the first "sched",
         * "optimize" or "execute" step respectively, when one exists. For example, rows brief,
         * members, sched, execute plus a new optimize step give to = 3 (execute's position 4 minus
         * 1) and from = 4, so the row is moved and positions are renumbered.
         */
        protected void postAdd(int[] rows) {
            super.postAdd(rows);
            
            // new items always added at the end
            if (_newItem != null) {
               int to = -1;
                
               if (_newItem.getItemType().equals("diagram")) {
                   // move to immediately before scheduling step
                   to = getCheckListItemRowPos("sched");
               }
               else if(_newItem.getItemType().equals("sched")) {
                 // move to immediately before optimization step
                 to = getCheckListItemRowPos("optimize");
               }
               else if(_newItem.getItemType().equals("optimize")) {
                // move to immediately before execution step
                to = getCheckListItemRowPos("execute");
               }
               if (to != -1) {
                  int from = _model.getRowCount() - 1;
                  if (from != to) {
	                  _model.moveRow(from, to);
	                  setPositions();
                  }
               }     
            }         
        }
        
        /**
         * The row is derived from the item's stored position minus one, so it is correct only
         * while positions match row order.
         */
        private int getCheckListItemRowPos(String type) {
        	// row of the first step of the given type, or -1 if there is none
            int r = -1;
            int n = _model.getRowCount();
            for (int i = 0; i < n; i++) {
               String id = (String)_model.getRowObject(i);
               CheckListItemDO item = (CheckListItemDO)_items.get(id);
               if (item.getItemType().equals(type)) {
                  r = (int)item.getPosition() - 1;
                  break;
               }
            }
            
            return r;
        }    

    }
 
    /**
     * Counts the existing user steps and tries numbers from count + 1 upward, stopping at the
     * first label whose id "user : " + label matches no existing item id. With two user steps, 3
     * is tried first, then 4 if that id is taken. If every number up to 999 is taken, the last
     * label built is returned; if count is 999 or more, an empty label is returned.
     */
    private String getUserItemLabel() {
    	// create a label for a user check list item based on count of existing user
    	// check list items
    	int count = 0;
    	int n = _model.getRowCount();
    	String label;
    	List idList = new ArrayList();
    	for (int i = 0; i < n; i++) {
    		String mappingKey = (String)_model.getRowObject(i);
    		CheckListItemDO item = (CheckListItemDO)_items.get(mappingKey);
    		
    		idList.add(item.getId());
    		
    		if (item.getItemType().equals("user")) {
    		   count++;
    		}
        }
        
    	String id = "";
    	label = "";
    	for (int i = count + 1; i < 1000; i++) {
	    	label = SMCResources.getMessageString("CheckListItem.userDefined.fmt", Integer.toString(i));
	    	id = "user : " + label;
	    	if (!idList.contains(id)) {
	    	   break;
	    	}
        }
	    
	    return label;
    }

    /**
     * Labels are trimmed and lowercased before comparison, and rows with no item in _items are
     * skipped.
     */
    private boolean stepNamesOK() {
    	
    	// returns true if all step names are unique, ignoring case
    	
        boolean ok = true;
        
        int n = _model.getRowCount();
        List<String> names = new ArrayList<String>();
    	for (int i = 0; i < n; i++) {
    		String id = (String)_model.getRowObject(i);
    		CheckListItemDO item = (CheckListItemDO)_items.get(id);
    		if (item != null) {
    			String name = item.getLabel().trim().toLowerCase();
    			
                if (names.contains(name)) {
                    ok = false;
                    break;
                }
                names.add(name);
    		}
        	
    	}
        return ok;
    }

    /**
     * Does nothing while the base dialog has no OK button. Otherwise OK is enabled only when the
     * dialog is editable and the name field holds non-blank text.
     */
    private void setOKButtonState() {
    	if (m_btnOk != null) {
    		boolean enabled = !_readOnly;

    		// make sure a group definition name is set
    		enabled = enabled && (_nameField.getText() != null) && !_nameField.getText().trim().equals("");

    		m_btnOk.setEnabled(enabled);
    	}
    }

}
