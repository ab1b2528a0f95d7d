/*
 * Builds and runs the filter panel for a discrete variable: a table of line items, each a value
 * with a select flag, a priority and optional counts and percents. The table's GroupTableModel is
 * the shared state. Cell edits go through its setColumnValue, which parses values, rejects
 * duplicates and renumbers priorities. The pattern button, the missing-group checkbox and the add
 * and remove buttons also change the same rows. Before saving, validateData checks the rows for
 * blank values and duplicate priorities, and saveFilterData then writes them back to the filter
 * data. The constructor must build the widgets in init before checkMissingItem reads the table.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.table.BooleanTableCell;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.DataObjectUtil;
import com.ralnoro.analytics.crm.app.utils.IntFormatter;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowUIHelper;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * The Select Node dialog panel for group and value filters.
 */
public class FilterDiscretePanel extends FilterPanel {

    private MATable _groupTable;
    private JCheckBox _missingGroupCheckBox;
    private JTextField _patternField;
    private JButton _patternButton;
    private JCheckBox _matchWildcardsCheckBox;
    private TableButtonPanel _buttonPanel;
    /**
     * Row source shared by every helper below. Indices passed to getRowObject are model indices,
     * so a table selection must be converted with convertMARowIndexToMAModel first.
     */
    private GroupTableModel _tableModel;
    

    /**
     * Resource keys used in three ways: as column identifiers, as header text lookups and as the
     * member names of the column groups. Their order must match the *_COL indices and COL_WIDTHS.
     */
    private static final String COL_NAMES[] = {
        "FilterDialog.discretePanel.priorityCol.txt",
        "FilterDialog.discretePanel.selectCol.txt",
        "FilterDialog.discretePanel.valueCol.txt",
        "FilterDialog.discretePanel.countCol.txt",
        "FilterDialog.discretePanel.percentCol.txt",
        "FilterDialog.discretePanel.condCountCol.txt",
        "FilterDialog.discretePanel.condPercentCol.txt"
    };

    /**
     * Minimum preferred widths in pixels, in the same order as COL_NAMES. computeColWidth widens a
     * column when its header label needs more room.
     */
    private static final int COL_WIDTHS[] = {
        75, 65, 100, 75, 75, 75, 75
    };

    /**
     * Model column numbers, matching the COL_NAMES order, that getColumnValue and setColumnValue
     * switch on.
     */
    private static final int PRIORITY_COL    = 0;
    private static final int SELECT_COL      = 1;
    private static final int VALUE_COL       = 2;
    private static final int COUNT_COL       = 3;
    private static final int PERCENT_COL     = 4;
    private static final int COND_COUNT_COL  = 5;
    private static final int COND_PERCENT_COL = 6;

    // This is the value set for an item when value is the empty string.
    private static final Object EMPTY_VALUE = new Object();


    /**
     * The superclass stores the filter data, the variable info and the dialog. init needs these to
     * build the table. checkMissingItem must run after init because it reads _tableModel.
     */
    public FilterDiscretePanel(SelectNodeDataDO filterData, VarInfoDO varInfo,
                               FilterNodeDialog filterDialog) {
        super(filterData, varInfo, filterDialog);
        init();
        checkMissingItem();
    }


    /**
     * Overrides superclass.
     */
    public void saveFilterData(SelectNodeDataDO filterData) {
        // Rows are passed through changeEmptyValues, so the EMPTY_VALUE marker is stored as "" and
        // never leaves the panel.
        filterData.setLineItems(changeEmptyValues(_tableModel.getAllRows()));
        
        // InfoBase flows take the exclude flag from the exclude checkbox. Other flows take the
        // exclude flag and the rule from the selected rule. When there is no rule, neither value
        // is written.
        if (getFilterDialog().isIBFlow()) {
            filterData.setExcludeFlag(isExcludeChecked());
        } else if (getSelectedRule() != null) {
           filterData.setExcludeFlag(getSelectedRule().isExclude()); 
           filterData.setSelectedRule(getSelectedRule().getRule());
        }
        filterData.setCreateMissingGroup(_missingGroupCheckBox.isSelected());
        filterData.setPattern(_matchWildcardsCheckBox.isSelected());
        // Records whether wildcards can be used at all: true for Char variables without metadata,
        // whatever the checkbox state.
        filterData.setWildCardUseAvailable(isCharVarWithoutMetadata());
    }
    
    
    /**
     * Overrides superclass 
     * @see javax.swing.JComponent#setEnabled(boolean)
     */
    public void setEnabled(boolean enabled) {
        // Only the table, the pattern field and the pattern button are toggled here. The
        // superclass call handles the panel itself.
        _groupTable.setEnabled(enabled);
        _patternField.setEnabled(enabled);
        _patternButton.setEnabled(enabled);
        super.setEnabled(enabled);
    }
    
    
    /**
     * Overrides superclass.
     */
    public boolean validateData() {
        // Stops at the first failing row, so only one message is shown. An empty table passes.
        boolean rval = true;
        
        for (Iterator iter = _tableModel.getAllRows().iterator();
             iter.hasNext(); )
        {
            DiscreteLineItemDO item = (DiscreteLineItemDO) iter.next();

            // Blank values are not allowed for non-metadata items.
            if (! item.getIsMetadata()) {
                Object value = item.getValue();
                
                // Both a literal "" and the EMPTY_VALUE marker count as blank. The check needs
                // equals on the marker because its toString is not "". A null value, which marks
                // the missing-group row, passes.
                if ((value != null) &&
                    ((value.toString().equals("")) || (value.equals(EMPTY_VALUE)))) 
                {
                    Message.showMessage(this, "FilterDialog.discretePanel.emptyValue.error.txt");
                    rval = false;
                    break;
                }
            }

            // For example, if the selected rows have priorities 1, 2 and 2, the check fails at the
            // first 2. Unselected rows are never compared.
            if (item.isSelected() && hasDuplicatePriority(item)) {
                Message.showMessage(this, "FilterDialog.discretePanel.duplicatePriority.error.txt");
                rval = false;
                break;
            }
        }
        
        return rval;
    }
    
    
    /**
     * Sets the value to the empty string for rows with values of EMPTY_VALUE.
     */
    private List changeEmptyValues(List rows) {
        // The list is changed in place and the same reference is returned. A null list passes
        // through unchanged, and metadata rows are skipped.
        if (rows != null) {
            for (Iterator iter = rows.iterator(); iter.hasNext(); ) {
                DiscreteLineItemDO item = (DiscreteLineItemDO) iter.next();
                
                if (! item.getIsMetadata()) {
                    Object value = item.getValue();
                    
                    if ((value != null) && (value.equals(EMPTY_VALUE))) {
                        item.setValue("");
                    }
                }
            }
        }
        
        return rows;
    }
    

    private boolean hasDuplicatePriority(DiscreteLineItemDO item) {
        // Skips the item itself by identity. A match counts only when the other row is also
        // selected, so unselected rows with priority 0 never clash.
        for (int i = 0; i < _tableModel.getRowCount(); ++i) {
            DiscreteLineItemDO lido = (DiscreteLineItemDO) _tableModel.getRowObject(i);

            if (lido != item && lido.isSelected()) {
                if (item.getPriority() == lido.getPriority()) {
                    return true;
                }
            }
        }

        return false;
    }

    
    /**
     * Checks for duplicate values based on formatted values rather than the raw values. This
     * is needed for character variables and numeric variables with PROC FORMAT defined formats.
     * PROC FORMAT can result in duplicate formatted values for distinct raw values. 
     */
    private boolean isDuplicateFormattedValue(String formattedValue, DiscreteLineItemDO item) {

        // Returns false at once when raw checking applies, so exactly one of the two duplicate
        // checks is active for a variable. Compares the user's trimmed text with the stored
        // formatted strings using exact, case-sensitive equals.
        if (useFormattedValueForDupChecking()) {
            for (int i = 0; i < _tableModel.getRowCount(); ++i) {
                DiscreteLineItemDO lido = (DiscreteLineItemDO) _tableModel.getRowObject(i);

                if (lido != item && formattedValue.equals(lido.getFormattedValue())) {
                    return true;
                }
            }
        }

        return false;
    }
    
    
    /**
     * Checks for duplicate values based on the raw values. This is not needed for character
     * variables and numeric variables with PROC FORMAT defined formats.
     */
    private boolean isDuplicateRawValue(Object value, DiscreteLineItemDO item) {

        // The value here is already parsed, so equality follows that object's equals rather than
        // its text. For example, two inputs that parse to equal objects clash even if they were
        // typed differently.
        if (! useFormattedValueForDupChecking()) {
            for (int i = 0; i < _tableModel.getRowCount(); ++i) {
                DiscreteLineItemDO lido = (DiscreteLineItemDO) _tableModel.getRowObject(i);

                if (lido != item && value.equals(lido.getValue())) {
                    return true;
                }
            }
        }

        return false;
    }
    
    
    /**
     * Char variables always use formatted values. Numeric variables use them only when AppUtil
     * reports a user-defined format. Any other type uses raw values.
     */
    private boolean useFormattedValueForDupChecking() {
        String varType = getVarInfo().getType();

        return (varType.equals("Char") ||
                (varType.equals("Numeric") &&
                 AppUtil.isUserDefinedFormat(getVarInfo().getSasFormat())));
    }
    

    /**
     * The order matters. createTopPanel creates the pattern controls. createTablePanel creates
     * _tableModel, _groupTable and _buttonPanel. createBottomPanel creates _missingGroupCheckBox.
     * updateControlStates runs last because it needs both _buttonPanel and _patternButton.
     */
    private void init() {
        setLayout(new BorderLayout());
        add(createTopPanel(), BorderLayout.NORTH);
        add(createTablePanel(), BorderLayout.CENTER);
        add(createBottomPanel(), BorderLayout.SOUTH);
        updateControlStates();
    }


    private JPanel createTopPanel() {
        // Row 0 holds the pattern label, field and button. Row 1 holds the wildcard checkbox
        // across all three columns.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

        GridBagConstraints gc = new GridBagConstraints();

        JLabel patternLabel = new JLabel(AppResources.getResource(
            "FilterDialog.discretePanel.patternLabel.txt"));
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 10, 5);
        panel.add(patternLabel, gc);

        _patternField = new JTextField();
        // Pins the minimum width to the preferred width so that GridBagLayout does not shrink the
        // field to nothing when space runs short.
        _patternField.setMinimumSize(_patternField.getPreferredSize());
        // Enter in the field acts as a click on the pattern button.
        _patternField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    _patternButton.doClick();
                }
            }
        });
        // Every text change re-evaluates the controls, so the pattern button is enabled only while
        // the field holds text.
        _patternField.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e)  { updateControlStates();  }
            public void insertUpdate(DocumentEvent e)   { updateControlStates();  }
            public void removeUpdate(DocumentEvent e)   { updateControlStates();  }
        });
        gc.gridx = 1;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 10, 10);
        panel.add(_patternField, gc);

        _patternButton = new JButton(AppResources.getResource(
            "FilterDialog.discretePanel.patternButton.txt"));
        _patternButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	try {

                    // The matcher gets all the rows and the raw pattern text. The panel then
                    // learns the result only from the rows' state: it refreshes the table and
                    // selects the first row marked selected. On ApplicationException the shared
                    // handler reports it and the table is not refreshed.
                    FlowUIHelper.performFilterMatch(_tableModel.getAllRows(), 
                    		_patternField.getText());

                    refreshTable();
                    scrollToFirstSelectedRow();
				} catch (ApplicationException e) {
            	    ErrorHandlerFactory.getInstance().handleException(e);
				}
    

            }
        });
        gc.gridx = 2;
        gc.weightx = 0;
        gc.insets = new Insets(0, 0, 10, 0);
        gc.fill = GridBagConstraints.NONE;
        panel.add(_patternButton, gc);
        
        // The pattern controls are still created when hidden, because updateControlStates and
        // setEnabled use them for every variable.
        if (! isCharVarWithMetadata()) {
            patternLabel.setVisible(false);
            _patternField.setVisible(false);
            _patternButton.setVisible(false);
        }

        _matchWildcardsCheckBox = new JCheckBox(AppResources.getResource(
            "FilterDialog.discretePanel.matchWildcards.txt"));
        // Starts from the stored pattern flag. The checkbox is visible only for Char variables
        // without metadata, which is exactly when the pattern row above is hidden, so at most one
        // of the two top rows is ever shown.
        _matchWildcardsCheckBox.setSelected(getFilterData().isPattern());
        _matchWildcardsCheckBox.setBorder(null);
        _matchWildcardsCheckBox.setVisible(isCharVarWithoutMetadata());
        gc.gridx = 0;
        gc.gridy = 1;
        gc.gridwidth = 3;
        gc.weightx = 1;
        gc.insets = new Insets(0, 0, 5, 0);
        panel.add(_matchWildcardsCheckBox, gc);

        return panel;
    }
    
    
    private JPanel createMissingGroupPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        
        // The label is built from a format resource filled with the subject's label.
        _missingGroupCheckBox = new JCheckBox(AppResources.getResource(
            "FilterDialog.missingGroupCheckBox.fmt", new Object[] {
                AppHelper.getSubjectLabel(getFilterData().getSubjectID())
            }
        ));
        // The initial state is set before the listener is attached, so a stored true does not add
        // the missing row here. checkMissingItem does that instead.
        _missingGroupCheckBox.setSelected(getFilterData().getCreateMissingGroup());
        _missingGroupCheckBox.setBorder(null);
        // Each change flips whether the null-valued row exists. toggleMissingValue never reads the
        // checkbox, so the checkbox and the row must stay in step. onRemove relies on this when it
        // unchecks the box to delete that row.
        _missingGroupCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                toggleMissingValue();
                refreshTable();
            }
        });
        panel.add(_missingGroupCheckBox);
        panel.add(Box.createHorizontalGlue());
        
        // This panel is only shown for variables without metadata.
        panel.setVisible(getVarInfo().isNoMetadata());

        return panel;
    }


    private JPanel createTablePanel() {
        JPanel panel = new JPanel(new BorderLayout(3, 0));

        JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
        labelPanel.add(new JLabel(AppResources.getResource(
           "FilterDialog.discretePanel.tableLabel.txt")));
        panel.add(labelPanel, BorderLayout.NORTH);

        _tableModel = new GroupTableModel();
        // The column groups below find their members by the COL_NAMES keys, which
        // GroupTableColumnModel sets as column identifiers.
        _groupTable = new MATable(_tableModel, new GroupTableColumnModel());
        
        _groupTable.addColumnGroup(AppResources.getResource(
            "FilterDialog.discretePanel.totalColGroup.txt"), new String[] {
                COL_NAMES[COUNT_COL], COL_NAMES[PERCENT_COL]
            });
         
        _groupTable.addColumnGroup(AppResources.getResource(
            "FilterDialog.discretePanel.selectedColGroup.txt"), new String[] {
                COL_NAMES[COND_COUNT_COL], COL_NAMES[COND_PERCENT_COL]
            });
        
        _groupTable.setCellSelectionEnabled(false);

        // Commit any value being edited when another component gets the focus.
        _groupTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Typing on a focused cell moves keyboard focus into the editor, so the keystroke goes
        // there.
        _groupTable.setSurrendersFocusOnKeystroke(true);
        _groupTable.setRowSelectionAllowed(true);
        _groupTable.setColumnSelectionAllowed(false);
        // With single selection, the remove logic in CustomButtonPanel only needs getSelectedRow.
        _groupTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The select column is only shown for variables with metadata.
        _groupTable.setColumnVisible(COL_NAMES[SELECT_COL], !getVarInfo().isNoMetadata());
        
        // Make sure the columns are correctly hidden or showing
        _groupTable.setColumnVisible(COL_NAMES[PRIORITY_COL], !getFilterDialog().isIBFlow());
        // The total count and percent columns appear only for variables with metadata in
        // non-InfoBase flows. The conditional columns appear in every non-InfoBase flow.
        _groupTable.setColumnVisible(COL_NAMES[COUNT_COL], !getVarInfo().isNoMetadata()
                        && !getFilterDialog().isIBFlow());
        _groupTable.setColumnVisible(COL_NAMES[PERCENT_COL], !getVarInfo().isNoMetadata()
                        && !getFilterDialog().isIBFlow());
        _groupTable.setColumnVisible(COL_NAMES[COND_COUNT_COL], !getFilterDialog().isIBFlow());
        _groupTable.setColumnVisible(COL_NAMES[COND_PERCENT_COL], !getFilterDialog().isIBFlow());
        
        // Must come after _groupTable is assigned, because the CustomButtonPanel constructor
        // passes _groupTable to its superclass.
        _buttonPanel = new CustomButtonPanel();
        panel.add(_buttonPanel, BorderLayout.EAST);

        JScrollPane scrollPane = new JScrollPane(_groupTable);
        // Preferred size of the scrolled table area: 500 by 150 pixels.
        scrollPane.setPreferredSize(new Dimension(500, 150));
        panel.add(scrollPane, BorderLayout.CENTER);

        return panel;
    }


    private JPanel createBottomPanel() {
        JPanel panel = new JPanel(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();
        // Rows are stacked by gridy: 0 holds the rule panel, 1 the missing-group panel, 2 the
        // exclude panel and 3 the total count panel.
        gc.gridy = 0;
        gc.weightx = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(10, 0, 0, 0);
        JPanel rulePanel = createRulePanel();
        panel.add(rulePanel, gc);
        gc.gridy++;
        gc.insets = new Insets(10, 0, 5, 0);
        panel.add(createMissingGroupPanel(), gc);
        // The exclude panel is only shown for InfoBase flows.
        JPanel excludePanel = createExcludePanel();
        // gridy is advanced even when the exclude panel is not added, so the total count panel
        // stays in row 3 in every flow.
        gc.gridy++;
        gc.insets = new Insets(5, 0, 5, 0);
        if(getFilterDialog().isIBFlow()) {
            panel.add(excludePanel, gc);
        }
        gc.gridy++;
        gc.insets = new Insets(0, 0, 0, 50);
        panel.add(createTotalCountPanel(), gc);

        return panel;
    }
    
    
    /**
     * True only for Char variables that have metadata; these get the pattern row.
     */
    private boolean isCharVarWithMetadata() {
        return getVarInfo().getType().equals("Char") &&
               (! getVarInfo().isNoMetadata());
    }
    
    
    /**
     * True only for Char variables without metadata; these get the wildcard checkbox. This is
     * never true at the same time as isCharVarWithMetadata.
     */
    private boolean isCharVarWithoutMetadata() {
        return getVarInfo().getType().equals("Char") &&
            getVarInfo().isNoMetadata();
    }


    /**
     * Overrides superclass.
     */
    protected void updateControlStates() {
        // Lets the button panel recompute its own enabled state, for example whether Remove
        // applies to the current selection.
        _buttonPanel.updateButtonStates();
        _patternButton.setEnabled(_patternField.getText().length() > 0);
    }

    
    private void refreshTable() {
        // Delegates to MATable, which redraws from the model after rows change outside
        // setColumnValue.
        _groupTable.refreshTable();
    }
    
    
    private void scrollToFirstSelectedRow() {
        // Walks rows in model order and stops at the first selected one. The model index is
        // converted to a view index before selection, because the view order can differ. Nothing
        // is selected when no row is marked selected.
        for (int i = 0; i < _tableModel.getRowCount(); ++i) {
            DiscreteLineItemDO lineItem = (DiscreteLineItemDO) _tableModel.getRowObject(i);
            
            if ((lineItem != null) && lineItem.isSelected()) {
                int addedRow = _groupTable.convertRowIndexToView(i);
                _groupTable.selectRow(addedRow);
                break;
            }
        }
    }
    
    
    private int getNextPriority() {
        // Takes the highest priority over all rows, selected or not, and adds one. For example,
        // priorities 0, 3 and 1 give 4. An empty table gives 1.
        int rval = 0;
        
        for (Iterator iter = _tableModel.getAllRows().iterator(); iter.hasNext(); ) {
            DiscreteLineItemDO item = (DiscreteLineItemDO) iter.next();
            int priority = item.getPriority();
            if (priority > rval) { rval = priority; }
        }
        
        return rval + 1;
    }
    
    
    private void updatePriorities() {
        // Renumbers only the selected rows to 1..n, keeping their current order. For example, 2, 5
        // and 9 become 1, 2 and 3. Collections.sort is stable, so rows with tied priorities keep
        // their model order. Unselected rows keep their priority.
        List selItems = new ArrayList();
        
        for (Iterator iter = _tableModel.getAllRows().iterator(); iter.hasNext(); ) {
            DiscreteLineItemDO item = (DiscreteLineItemDO) iter.next();
            if (item.isSelected()) {
                selItems.add(item);
            }
        }
        
        Collections.sort(selItems, new LineItemPriorityComparator());
        
        for (int i = 0; i < selItems.size(); ++i) {
            DiscreteLineItemDO item = (DiscreteLineItemDO) selItems.get(i);
            item.setPriority(i + 1);
        }
    }
    
    
    private void toggleMissingValue() {
        // Removes the first null-valued row if there is one. Otherwise it adds a new missing row.
        // The loop stops right after the removal.
        boolean itemDeleted = false;

        for (Iterator iter = _tableModel.getAllRows().iterator(); iter.hasNext(); ) {
            DiscreteLineItemDO item = (DiscreteLineItemDO) iter.next();

            if (isMissingItem(item)) {
                _tableModel.removeRow(item);
                itemDeleted = true;
                break;
            }
        }

        if (! itemDeleted) {
            addMissingItem();
        }
    }
    
    
    private boolean isMissingItem(int row) {    
    	// The row is a model index.
    	return isMissingItem((DiscreteLineItemDO) _tableModel.getRowObject(row));
    }
    
    
    private boolean isMissingItem(DiscreteLineItemDO item) {
        // A null value marks the missing group. EMPTY_VALUE and "" are blank values, not missing.
        return (item.getValue() == null);
    }
    

    private void addMissingItem() {
        // The missing row is selected and placed at model position 0. Its priority is not set
        // here.
        DiscreteLineItemDO missingItem = new DiscreteLineItemDO();
        missingItem.setSelected(true);
        missingItem.setValue(null);
        _tableModel.insertRow(missingItem, 0);
    }
    
    
    /**
    * Adds the missing value row if the filter data asks for a missing group
    * on a variable without metadata and the table does not contain one yet.
    */
    private void checkMissingItem() {
        // Needed because setting the checkbox's initial state fires no listener, so a stored true
        // flag would otherwise show a checked box with no missing row.
        if (getVarInfo().isNoMetadata() && getFilterData().getCreateMissingGroup()) {
            boolean missingExists = false;

            Iterator iter = _tableModel.getAllRows().iterator();
            while(iter.hasNext()) {

                DiscreteLineItemDO item = (DiscreteLineItemDO) iter.next();
                Object value = item.getValue();

                if (value == null) {
                	// a missing value row already exists
                    missingExists = true;
                    break;
                }
            }

            // if not exists add to the table
            if(!missingExists) {
            	addMissingItem();
            }
        } 
    }
    
    
    /**
     * Table model over the filter's line items. Each row object is a DiscreteLineItemDO, and the
     * columns follow the *_COL indices.
     */
    private class GroupTableModel extends MutableTableModel {
        
        /**
         * Display text for a missing row that has no formatted value.
         */
        private final String MISSING_VALUE = AppResources.getResource("FilterDialog.missingValue.txt"); 
                
        public GroupTableModel() {
            // Rows come from DataObjectUtil.copyDataObjectList applied to the filter data's line
            // items.
            super(COL_NAMES, DataObjectUtil.copyDataObjectList(
                getFilterData().getLineItems()));
        }
        
        
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Select and priority are always editable, including on the missing row. The value is
            // editable only on non-missing rows and, for variables with metadata, only on
            // non-metadata rows. The count and percent columns are read-only.
            boolean isEditable = false;
            boolean isMissingGroup = isMissingItem(rowIndex);
            if (columnIndex == SELECT_COL || columnIndex == PRIORITY_COL) {
                isEditable = true;
            }else if (columnIndex == VALUE_COL && getVarInfo().isNoMetadata() && !isMissingGroup) { 
                isEditable = true;
            }else if (columnIndex == VALUE_COL && !getVarInfo().isNoMetadata() && !isMissingGroup){
                DiscreteLineItemDO lineItem = (DiscreteLineItemDO) getRowObject(rowIndex);
                if (!lineItem.isMetadata()) {
                    isEditable = true;
                }
            }
            return isEditable;
        }
        
         
        public Object getColumnValue(Object rowObject, int col) {
            // Non-positive priorities and negative counts or percents become null, which leaves
            // the cell blank. For example, priority 0 on an unselected row shows nothing.
            Object rval = null;
            DiscreteLineItemDO lineItem = (DiscreteLineItemDO) rowObject;
            
            switch (col) {
            
            case PRIORITY_COL:
                {
                    int priority = lineItem.getPriority();
                    rval = (priority > 0) ? new Integer(priority) : null; 
                }
                break;
                
            case SELECT_COL:
                rval = new Boolean(lineItem.isSelected());
                break;
            
            case VALUE_COL:
                Object value = lineItem.getValue();
                String formattedValue = lineItem.getFormattedValue();
                
                // A null value shows its formatted value when it has one, and otherwise the
                // missing-value label.
                if (value == null) {
                    if (AppUtil.isEmpty(formattedValue)) {
                        rval = MISSING_VALUE;
                    } else {
                        rval = formattedValue;
                    }
                } else if (value.equals(new Double(Double.NaN))) {
                    rval = "";
                } else if (value.equals(EMPTY_VALUE)) {
                    rval = "";
                } else {
                    // Variables without metadata show the raw value run through the formatter.
                    if (getVarInfo().isNoMetadata()) {
                        rval = TextFormatter.formatValue(value);
                    } else {
                        rval = formattedValue;
                    }
                }
                
                break;
                
            case COUNT_COL:
                {
                    long count = lineItem.getCount();
                    rval = (count >= 0) ? new Long(count) : null;
                }
                break;
                
            case PERCENT_COL:
                {
                    int percent = lineItem.getPercent();
                    rval = percent >= 0 ? new Integer(percent) : null;
                }
                break;

            case COND_COUNT_COL:
                {
                    long condCount = lineItem.getConditionalCount();
                    rval = condCount >= 0 ? new Long(condCount) : null;
                }
                break;
                
            case COND_PERCENT_COL:
                {
                    int condPercent = lineItem.getConditionalPercent();
                    rval = condPercent >= 0 ? new Integer(condPercent) : null;
                }
                break;
            }

            return rval;
        }
        
        
        public void setColumnValue(Object rowObject, int col, Object value) {
            // Any column other than priority, select or value throws. Every other path ends by
            // firing a row update for this row.
            DiscreteLineItemDO lineItem = (DiscreteLineItemDO) rowObject;
            String varType = getVarInfo().getType();
            
            if (col == PRIORITY_COL) {
                // Null or non-positive input is ignored. A positive value selects the row and sets
                // its priority without renumbering the others. This can leave duplicate
                // priorities, which validateData rejects.
                if (value != null) {
                    int p = ((Integer) value).intValue();
                    
                    if (p > 0) {
                        lineItem.setSelected(true);
                        lineItem.setPriority(p);
                    }
                }
            } else if (col == SELECT_COL) {
                boolean selected = ((Boolean) value).booleanValue();
                
                // Selecting a row gives it max+1 and then renumbers. Deselecting sets its priority
                // to 0 and then compacts the rest. For example, if selected rows 1, 2 and 3 lose
                // row 2, the remaining rows become 1 and 2. The full data-changed event is fired
                // because other rows' priorities may have changed.
                if (selected != lineItem.isSelected()) {
                    lineItem.setSelected(selected);
                    lineItem.setPriority(selected ? getNextPriority() : 0);
                    updatePriorities();
                    fireTableDataChanged();
                }
            } else if (col == VALUE_COL) {
                if (lineItem.isMetadata()) {
                    throw new IllegalStateException(
                        "Attempted to edit value of a metadata line item.");
                } else if (value == null) {
                    throw new IllegalStateException(
                        "Attempted to set value to null.");
                }
                
                
                // Whitespace-only input becomes the EMPTY_VALUE marker. The formatted-value
                // duplicate check compares the trimmed text before any parsing.
                String trimmedValue = value.toString().trim();

                if (trimmedValue.equals("")) {
                    lineItem.setValue(EMPTY_VALUE);
                    lineItem.setFormattedValue("");
                } else if (isDuplicateFormattedValue(trimmedValue, lineItem)) {
                    Message.showMessage(FilterDiscretePanel.this, 
                        "FilterDialog.discretePanel.duplicateValue.fmt",
                        new Object[] { trimmedValue }
                    );
                } else {
                    try {
                        // The value is parsed by variable type and subtype, then formatted back.
                        // On a duplicate or a ParseException, a message is shown and the row keeps
                        // its old value.
                        Object parsedValue = TextFormatter.parseValue(
                            trimmedValue, varType, getVarInfo().getSubType());
                        String formattedValue = TextFormatter.formatValue(parsedValue);

                        if (isDuplicateRawValue(parsedValue, lineItem)) {
                            Message.showMessage(FilterDiscretePanel.this, 
                                "FilterDialog.discretePanel.duplicateValue.fmt",
                                new Object[] { formattedValue }   
                            );
                        } else {
                            lineItem.setValue(parsedValue);
                            lineItem.setFormattedValue(formattedValue);
                        }
                    } catch (ParseException e) {
                        Message.showParseMessage(FilterDiscretePanel.this, varType, getVarInfo().getSubType());
                    }
                }
            } else {
                throw new IllegalArgumentException("Attempted to set value on invalid column.");
            }
                        
            // Looks up the row's current model index, since only the row object was passed in.
            int rowIndex = indexOf(lineItem);
            fireTableRowsUpdated(rowIndex, rowIndex);
        }

    }
    
    
    /**
     * Builds one column per COL_NAMES entry with model index i. Each column's identifier is its
     * key, which setColumnVisible and addColumnGroup look up.
     */
    private class GroupTableColumnModel extends DefaultTableColumnModel {
    
        public GroupTableColumnModel() {
            for (int i = 0; i < COL_NAMES.length; ++i) {
                TableColumn col = new TableColumn(i);
                
                if (i == PRIORITY_COL) {
                    TextCellEditor editor = new TextCellEditor(SwingConstants.LEADING,
                        new IntFormatter(1, 99));
                    col.setCellEditor(editor);
                    col.setCellRenderer(new TextCellRenderer(true));
                } else if (i == SELECT_COL) {
                    col.setCellRenderer(new BooleanTableCell());
                    col.setCellEditor(new BooleanTableCell());
                    // The select column is capped at its computed width so that extra space goes
                    // to the other columns.
                    int maxWidth = computeColWidth(SELECT_COL);
                    col.setMaxWidth(maxWidth);
                } else if (i == VALUE_COL) {
                    col.setCellRenderer(new TextCellRenderer(true));
                    col.setCellEditor(new TextCellEditor());
                } else {
                    col.setCellRenderer(new TextCellRenderer(SwingConstants.RIGHT, true));
                }
                
                col.setIdentifier(COL_NAMES[i]);
                col.setHeaderValue(AppResources.getResource(COL_NAMES[i]));

                col.setPreferredWidth(computeColWidth(i));
                addColumn(col);
            }
        }
        
        
        private int computeColWidth(int col) {
            // getFontMetrics comes from the enclosing panel, because DefaultTableColumnModel has
            // no such method. The header font is used so that the label fits. For example, a label
            // 90 pixels wide in a column whose minimum is 75 gives max(75, 95), which is 95.
            FontMetrics fm = getFontMetrics(UIManager.getFont("TableHeader.font"));
            int labelWidth = fm.stringWidth(AppResources.getResource(COL_NAMES[col]));
            return Math.max(COL_WIDTHS[col], labelWidth + 5);
        }

    }
    
    
    private class CustomButtonPanel extends TableButtonPanel {
        
        public CustomButtonPanel() {
            super(FilterDiscretePanel.this._groupTable, 3);
        }
        
        
        /**
         * New rows start selected with the next priority and the EMPTY_VALUE marker, so
         * validateData rejects them until the user enters a value.
         */
        protected Object newRowObject() {
            DiscreteLineItemDO newItem = new DiscreteLineItemDO();
            newItem.setSelected(true);
            newItem.setPriority(getNextPriority());
            newItem.setValue(EMPTY_VALUE);
            return newItem;
        }
        
        
        protected void postAdd(int[] newRowIndices) {
            // The model value column is converted to its view index, because columns can be
            // hidden. Editing then starts on the first new row.
            final int valueCol = _groupTable.convertColumnIndexToView(VALUE_COL);
            SwingUtil.editCell(_groupTable, newRowIndices[0], valueCol);
        }
        
        
        protected void onRemove() {
            // The missing row is not removed directly. Unchecking the box fires its listener,
            // which removes the row and keeps the checkbox and table in step. Other rows use the
            // default removal.
            int selRow = _groupTable.getSelectedRow();
            if (selRow >= 0) {
                int modelRow = _groupTable.convertMARowIndexToMAModel(selRow);
                if (isMissingItem(modelRow)) {
                    _missingGroupCheckBox.setSelected(false);
                } else {
            	    super.onRemove();
                }
            }
        }
        
        
        protected boolean shouldEnableRemove() {
            // Remove is enabled only when a row is selected and it is not a metadata row. The
            // missing row qualifies. The view row is converted to a model index before lookup.
            boolean allowDelete = false;
        	int selRow = _groupTable.getSelectedRow();
        	if (selRow >= 0) {
        		DiscreteLineItemDO rowData = (DiscreteLineItemDO) _tableModel.getRowObject(
        		    _groupTable.convertMARowIndexToMAModel(selRow));
        		
        	    if (rowData != null) {
        	    	allowDelete = ! rowData.getIsMetadata();
        	    }
        	}
        	
        	return allowDelete;
        }
        
    }
    
    
    private class LineItemPriorityComparator implements Comparator {
        /**
         * Orders line items by ascending priority, comparing the int priorities as boxed Integers.
         */
        public int compare(Object o1, Object o2) {
            Integer p1 = ((DiscreteLineItemDO) o1).getPriority();
            Integer p2 = ((DiscreteLineItemDO) o2).getPriority();
            return p1.compareTo(p2);
        }
    }

}
