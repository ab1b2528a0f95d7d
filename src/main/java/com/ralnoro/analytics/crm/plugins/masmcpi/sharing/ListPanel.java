/*
 * Abstract Swing panel that shows rows in an MATable, with an optional "show" combo of filter
 * items and optional filter, refresh, delete and help buttons driven by bit flags and subclass
 * hooks. A subclass calls one initPanel overload, which creates the filter fields first, then the
 * filter panel, the scrolled table and the button row, and finally syncs the button states.
 * Choosing a combo item, typing into the combo editor or confirming the custom filter all reach
 * handleFilterChanged or applyCustomFilter. These add a QuickFilter or FieldInfoFilter to the
 * table's filter model and then call the applyFilter and postFilterChanged hooks. Table selection
 * changes re-evaluate the delete button and are passed on to registered ActionListeners as
 * CMD_SELECTION_CHANGED.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.sharing;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.WindowContentPanel;
import com.ralnoro.analytics.crm.app.lists.FilterPanelInterface;
import com.ralnoro.analytics.crm.app.lists.ListFilterDialog;
import com.ralnoro.analytics.crm.app.table.BooleanTableCell;
import com.ralnoro.analytics.crm.app.table.FieldInfoFilter;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.QuickFilter;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TableLinkHandler;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.HelpButton;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListSelectionModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.DefaultFormatter;

public abstract class ListPanel extends WindowContentPanel implements
    ListSelectionListener, FilterPanelInterface, TableLinkHandler {
    
    public static final String CMD_SELECTION_CHANGED = "selectionChanged";

    /**
     * Bit flags that are OR-ed together, passed to initPanel and tested one at a time by
     * isButtonVisible.
     */
    public static final int BUTTONS_NONE    = 0x0000;
    public static final int BUTTONS_FILTER  = 0x0001;
    public static final int BUTTONS_DELETE  = 0x0002;
    public static final int BUTTONS_HELP    = 0x0004;
    public static final int BUTTONS_REFRESH = 0x0008;
    
    private List/*<ActionListener>*/ _listeners         = new ArrayList();

    /**
     * Filter items for the combo, as given to initPanel; the custom item is appended only to the
     * combo, so it is never added to this list.
     */
    private List/*<FilterItemDO>*/ _filters;
    /**
     * Fields that the quick and custom filters work on; built by createFilterFields and replaced
     * whenever selectCustomFilter runs.
     */
    private List/*<FieldInfoDO>*/ _filterFields;
    /**
     * Both filters are created lazily on first use and added to the table's filter model once;
     * clearFilters only empties them and leaves them registered.
     */
    private QuickFilter _quickFilter = null;
    private FieldInfoFilter _customFilter = null;
    /**
     * Stays null when there are no filter fields, which makes applyCustomFilter return at once.
     */
    private FilterItemDO _customFilterItem = null;
    private int _buttons;

    private MATable _table;
    private JPanel _listPanel;
    private JComboBox _showCombo = null;
    private JButton _deleteButton = null;
    private JButton _filterButton = null;
    private JButton _helpButton   = null;
    private JButton _refreshButton   = null;
    private ListFilterDialog _filterDialog = null;
    /**
     * Set while code changes the combo selection so that handleFilterChanged ignores the event
     * this triggers.
     */
    private boolean _ignoreFilterChange = false;
    private FilterItemDO _initialFilterItem = null;
    /**
     * The filter item applied most recently; it is restored when the combo editor is emptied and
     * returned by getSelectedFilter while the combo holds typed text.
     */
    private FilterItemDO _lastFilterItem = null;
    private TableButtonPanel _tableButtonPanel = null;


    /**
     * Returns the selected model row, or -1 if no row is selected.
     * 
     * @return the selected model row or -1
     */
    public int getSelectedModelRow() {
        return _table.getSelectedModelRow();
    }

    /**
     * Returns an array of all the selected model rows, or an empty array if no rows are selected.
     * 
     * @return all selected model rows, or an empty array if no rows are selected
     */
    public int[] getSelectedModelRows() {
        // getSelectedRows gives view indices, and each one is overwritten in place with its model
        // index; for example, if view row 0 shows model row 4, the result holds 4.
        int[] selRows = _table.getSelectedRows();
        for (int i = 0; i < selRows.length; i++) {
            selRows[i] = _table.convertMARowIndexToMAModel(selRows[i]);
        }
        return selRows;
    }

    public void setSelectedRow(int row) {
        _table.selectRow(row);
    }
    
    public MATable getTable() {
        return _table;
    }

    public void applyCustomFilter(List fields) {
        // Without a custom item, which exists only when there are filter fields, there is nothing
        // to apply.
        if(_customFilterItem == null) {
            return;
        }
        
        // Selects the custom item without triggering handleFilterChanged, which would reopen the
        // dialog, and adopts the fields passed in.
        selectCustomFilter(fields);
        if(_customFilter == null) {
            _customFilter = new FieldInfoFilter();
            _table.getFilterModel().addFilter(_customFilter);
        }
        
        // The custom filter always works on the fields just stored by selectCustomFilter.
        _customFilter.setFilterFields(_filterFields);
        
        // clear any quick filter
        if(_quickFilter != null) {
            // This leaves the custom field filter as the only active constraint on rows.
            _quickFilter.clear();
        }
        _table.refreshTable();
        
        // applyFilter runs only when switching to the custom item from another one; applying the
        // custom filter again only refreshes the field filter.
        if(_lastFilterItem != _customFilterItem) {
            // remember and apply the custom filter
            _lastFilterItem = _customFilterItem;
            applyFilter(_customFilterItem);
        }
        
        postFilterChanged();
    }
    
    public void refreshData(List rows) {
        // Callers get UnsupportedOperationException unless a subclass overrides this.
        throw new UnsupportedOperationException("Method not supported.");
    }

    public void addTableButtonPanel(TableButtonPanel tableButtonPanel) {
        _tableButtonPanel = tableButtonPanel;
        // _listPanel exists only after initPanel, so this must be called afterwards; the panel
        // sits EAST of the table's scroll pane.
        _listPanel.add(tableButtonPanel, BorderLayout.EAST);
    }

    public List/*<FieldInfoDO>*/ getFilterFields() {
        return _filterFields;
    }

    public FilterItemDO getSelectedFilter() {
        // _showCombo is created only together with the filter panel, so this needs initPanel to
        // have built it; while the combo holds quick filter text, the value is a String and the
        // last applied item is returned instead.
        Object value = _showCombo.getSelectedItem();
        if(value instanceof FilterItemDO) {
            return (FilterItemDO)value;
        }
        return _lastFilterItem;
    }

    public boolean isModified() {
        return false;
    }

    public void setSelectedFilter(String name) {
        // a null code selects the custom filter;
        // otherwise the filter with a matching code is chosen
        FilterItemDO filter;
        // setSelectedItem fires the combo's action listener, so a match runs handleFilterChanged
        // just as a user choice would, and for the custom item that opens the dialog. If nothing
        // matches, the selection stays as it is.
        for(Iterator iter = _filters.iterator(); iter.hasNext();) {
            filter = (FilterItemDO)iter.next();
            if(name == null) {
                if(isCustomFilter(filter)) {
                    _showCombo.setSelectedItem(filter);
                    break;
                }
            }
            else if(name.equals(filter.getCode())) {
                _showCombo.setSelectedItem(filter);
                break;
            }
        }
    }

    /*============================
       ListSelectionListener Methods
      ============================*/
    public void valueChanged(ListSelectionEvent lse) {
        // The delete button is updated first, so listeners see its new state.
        updateControlStates();
        fireActionEvent(CMD_SELECTION_CHANGED);
    }

    public void scrollToTop() {
        // An empty Rectangle at the origin asks the enclosing viewport to show the table's
        // top-left corner.
        _table.scrollRectToVisible(new Rectangle());
    }
     
    /*============================
       TableLinkHandler Methods
      ============================*/

    public boolean isLinkCell(int row, int col) {
        // By default no cell is a link; createTable registers this panel as the table's link
        // handler, so subclasses can override both methods.
        return false;
    }

    public void handleLink(int row, int col) {
    }
    
    /*===============================
       Waiting Methods
      ===============================*/
    
    public void setWaitingState(boolean waiting) {
        // Which controls exist depends on the button flags and on whether the filter panel was
        // built, hence the null checks.
        if(_filterButton != null) {
            _filterButton.setEnabled(!waiting);
        }
        if(_showCombo != null) {
            _showCombo.setEnabled(!waiting);
        }
        if(_table != null) {
            _table.setEnabled(!waiting);
        }
        if(_refreshButton != null) {
            _refreshButton.setEnabled(!waiting);
        }
        if(_deleteButton != null) {
            _deleteButton.setEnabled(!waiting);
        }
        if(_helpButton != null) {
            _helpButton.setEnabled(!waiting);
        }
        if(_filterDialog != null) {
            // _filterDialog is non-null only while showCustomFilterDialog has the dialog open.
            _filterDialog.setWaitingState(waiting);
        }
        if(_tableButtonPanel != null) {
            _tableButtonPanel.setEnabled(!waiting);
        }
        
        // execute at the end to allow delete button to have a chance to re-enable
        // if there is a selection
        if(!waiting) {
            // Enabling every control would also enable delete when no row is selected, so the rule
            // is applied again here.
            updateControlStates();
        }
    }

    /*===============================
       Event Methods
      ===============================*/

    public void addActionListener(ActionListener l) {
        _listeners.add(l);
    }

    public void removeActionListener(ActionListener l) {
        _listeners.remove(l);
    }

    public void addTableMouseListener(MouseListener l) {
        _table.addMouseListener(l);
    }

    public void removeTableMouseListener(MouseListener l) {
        _table.removeMouseListener(l);
    }

    public InputMap getTableInputMap() {
        return _table.getInputMap();
    }

    public ActionMap getTableActionMap() {
        return _table.getActionMap();
    }


    /*===============================
       Internal Methods
      ===============================*/
    
    protected void initPanel(int buttons) {
        // With an empty filter list, the combo still appears if filter fields exist and
        // BUTTONS_FILTER is set.
        initPanel(buttons, new ArrayList());
    }
    
    protected void initPanel(int buttons, List filters, FilterItemDO selectedItem) {
        // Stored before delegating, because createFilterCombo reads it while building the combo.
        _initialFilterItem = selectedItem;
        initPanel(buttons, filters);
    }
    
    protected void initPanel(int buttons, List filters) {
        _buttons = buttons;
        _filters = filters;
        
        // the filter fields must be set before we create controls below
        _filterFields = createFilterFields();
        
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // The filter panel is built when there are fields and the filter button is requested, or
        // when predefined filters exist; otherwise _showCombo and _filterButton stay null.
        if ((!_filterFields.isEmpty() && isButtonVisible(BUTTONS_FILTER)) ||
            (!filters.isEmpty())) {
            add(createFilterPanel(), BorderLayout.NORTH);
        }
        
        // The table is created here, before updateControlStates reads its selection through
        // getSelectedModelRows.
        _listPanel = createListPanel();
        add(_listPanel, BorderLayout.CENTER);
        
        add(createButtonsPanel(), BorderLayout.SOUTH);
        
        // Nothing is selected yet, so the delete button ends up disabled.
        updateControlStates();
        SwingUtil.setFocusToComponent(_listPanel);
    }

    protected void updateControlStates() {
        if(_deleteButton != null) {
            int[] selRows = getSelectedModelRows();
            // With no selection the length is 0, and allowRowDelete is not consulted.
            _deleteButton.setEnabled(selRows.length > 0 && allowRowDelete(selRows));
        }
    }
    
    protected TableModel getTableModel() {
        // createTable calls this twice, once for the table and once through getTableColumnModel,
        // so each call must return a model with the same column count, names and classes.
        return new DefaultTableModel();
    }
    
    /**
     * Builds one TableColumn per model column and uses the column name as both header and
     * identifier, so identifier lookups find the first column with that name.
     */
    private class ListTableColumnModel extends DefaultTableColumnModel {
        
        public ListTableColumnModel(TableModel tableModel) {
            for (int i = 0; i < tableModel.getColumnCount(); i++) {
                TableColumn col = new TableColumn(i);
                String colName = tableModel.getColumnName(i);
                col.setHeaderValue(colName);
                col.setIdentifier(colName);
                int w = getColumnPreferredWidth(i);
                // A negative width from the hook keeps the Swing default width.
                if (w >= 0) {
                    col.setPreferredWidth(w);
                }
                Class colClass = tableModel.getColumnClass(i);
                TableCellRenderer renderer;
                // Date and direct subclasses of Number, such as Integer or Double, are
                // right-aligned; a class whose superclass is itself a subclass of Number falls
                // through to leading-aligned text.
                if (colClass == Date.class || colClass.getSuperclass() == Number.class) {
                    renderer = new TextCellRenderer(SwingConstants.RIGHT);
                }
                else if (colClass == Boolean.class) {
                    renderer = new BooleanTableCell();
                }
                else {
                    renderer = new TextCellRenderer(SwingConstants.LEADING);
                }
                DefaultFormatter formatter = getColumnFormatter(i);
                // A formatter is applied only to text renderers, so one returned for a Boolean
                // column has no effect.
                if (formatter != null && renderer instanceof TextCellRenderer) {
                    ((TextCellRenderer)renderer).setFormatter(formatter);
                }

                col.setCellRenderer(renderer);
                addColumn(col);
            }
        }
        
    }
    
    protected TableColumnModel getTableColumnModel() {
        return new ListTableColumnModel(getTableModel());
    }

    protected DefaultFormatter getColumnFormatter(int col) {
        return null;
    }

    /**
     * -1 means no preferred width; ListTableColumnModel then leaves the column at its default.
     */
    protected int getColumnPreferredWidth(int modelCol) {
        return -1;
    }
    
    protected int[] getToolTipColumns()
    {
        // An empty array makes createTable skip setToolTipColumns.
        return new int[0];
    }
    
    protected void addColumnGroup(String label, String[] columns)
    {
        // This needs _table, so call it only after createTable has run.
        _table.addColumnGroup(label, columns);
    }
    
    protected int getTableAutoResizeMode() {
        return JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS;
    }
    
    // implementation-specific methods
    
    protected List/*<FieldInfoDO>*/ createFilterFields() {
        return new ArrayList();
    }
    
    protected boolean allowRowDelete(int[] modelRows) {
        // updateControlStates calls this with model row indices and only when at least one row is
        // selected.
        return true;
    }
    
    protected boolean allowQuickFilter() {
        return true;
    }
    
    protected boolean allowMultipleRowSelection() {
        // false gives single-row selection in createTable.
        return false;
    }

    protected JPanel createListPanel() {
        JPanel panel = new JPanel(new BorderLayout(3, 0));
        JScrollPane scrollPane = new JScrollPane(createTable());
        // This is only a starting size; in BorderLayout.CENTER the scroll pane grows with the
        // panel.
        scrollPane.setPreferredSize(new Dimension(200, 100));
        panel.add(scrollPane, BorderLayout.CENTER);

        return panel;
    }
    
    /*===============================
       Protected Helper Methods
      ===============================*/
    
    protected JComponent createTable() {
        _table = new MATable(getTableModel(),getTableColumnModel());
        _table.setRowSelectionAllowed(true);
        _table.setColumnSelectionAllowed(false);
        _table.setAutoResizeMode(getTableAutoResizeMode());

        _table.getSelectionModel().setSelectionMode(allowMultipleRowSelection() ?
            DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION
            : DefaultListSelectionModel.SINGLE_SELECTION);
        // The panel listens to its own table, so valueChanged runs on every selection change.
        _table.getSelectionModel().addListSelectionListener(this);
        _table.setTableLinkHandler(this);

        int[] toolTipColumns = getToolTipColumns();
        if(toolTipColumns.length > 0) {
            _table.setToolTipColumns(toolTipColumns);
        }
        String pref = getTablePreferencePrefix();
        // A null prefix skips loading stored column widths.
        if (pref != null) {
            _table.loadColumnWidths(pref, MAApp.getInstance().getHostProps());
        }
        return _table;
    }

    /**
     * Returns a host property prefix for the table preferences (column widths)
     * for the List Panel. If null is returned, then table preferences are not 
     * persisted. 
     * 
     * This method is provided to allow subclasses to override the table preferences
     * by using different property names in different screens.
     * 
     * @return a prefix to be used when saving table preferences
     */
    protected String getTablePreferencePrefix() {
        return this.getClass().getName() + ".table";
    }
    
    protected String getHelpTopic() {
        return "maug_main_window";
    }
    
    protected void handleDeleteClicked() {
    }

    protected void handleRefreshClicked() {
    }

    protected void handleFilterChanged(Object value) {
        // This returns during programmatic combo changes made under the guard.
        if(_ignoreFilterChange) {
            return;
        }
        if(value instanceof String) {
            // quick filter text typed into the combo editor
            applyQuickFilter((String)value);
            // Text is handled separately from filter items, so quick text does not change
            // _lastFilterItem.
            postFilterChanged();
        }
        else if(value instanceof FilterItemDO) {
            if(isCustomFilter((FilterItemDO)value)) {
                // The custom item opens the dialog; the filter itself is applied through
                // applyCustomFilter.
                showCustomFilterDialog();
            }
            else {
                // A predefined item drops quick and custom filter state and unchecks every field
                // before applyFilter runs.
                clearFilters();
                uncheckAllFilterFields();
                applyFilter((FilterItemDO)value);
                postFilterChanged();
            }
            // This is recorded in both branches, for the custom item once showCustomFilterDialog
            // has returned.
            _lastFilterItem = (FilterItemDO)value;
        }
        else {
            // Only String values from the editor and FilterItemDO values from the combo are
            // expected.
            throw new IllegalStateException("Unknown filter type selected.");
        }
    }
    
    /*===============================
       Protected Methods
      ===============================*/

    protected void postFilterChanged() {
    }
    
    protected void showCustomFilterDialog() {
        Frame frame = (Frame)(Object)MAApp.getInstance().getAppHost();
        // The reference is kept only while the dialog is shown, so setWaitingState can forward to
        // it; once setVisible returns, the dialog is disposed and the reference cleared.
        _filterDialog = new ListFilterDialog(frame, this);
        _filterDialog.pack();
        _filterDialog.setLocationRelativeTo(frame);
        _filterDialog.setVisible(true);
        _filterDialog.dispose();
        _filterDialog = null;
    }

    protected boolean isCustomFilter(FilterItemDO filter) {
        // "custom" is the code createCustomFilterItem gives the item it creates.
        return "custom".equals(filter.getCode());
    }
    
    protected void selectCustomFilter(List fields) {
        // The guard stops the selection change from reaching handleFilterChanged, so the custom
        // dialog is not opened again.
        _ignoreFilterChange = true;
        _showCombo.setSelectedItem(_customFilterItem);
        _ignoreFilterChange = false;
        _filterFields = fields;
    }

    protected void applyFilter(FilterItemDO filter) {
        
    }
    
    protected void applyQuickFilter(String value) {
        // Built once: columns are resolved from _filterFields at first use, so later replacement
        // of _filterFields does not change them. For example, fields found at source columns 2 and
        // 5 give the array {2, 5} and the formatters for columns 2 and 5.
        if(_quickFilter == null) {
            List/*<Integer>*/ columns = new ArrayList();
            List/*<DefaultFormatter>*/ formatters = new ArrayList();
            FieldInfoDO field;
            for(Iterator iter = _filterFields.iterator(); iter.hasNext();) {
                field = (FieldInfoDO)iter.next();
                int col = FieldInfoFilter.getColumnIndex(field, _table.getSourceModel());
                columns.add(new Integer(col));
                formatters.add(getColumnFormatter(col));
            }
            _quickFilter = new QuickFilter(AppUtil.toIntArray(columns), formatters);
            _table.getFilterModel().addFilter(_quickFilter);
        }
        // Each later call only swaps the text and refreshes the table.
        _quickFilter.setFilterText(value);
        _table.refreshTable();
    }
    
    protected void clearFilters() {
        if(_quickFilter != null) {
            // Both filters stay registered in the filter model; only their criteria are cleared.
            _quickFilter.clear();
        }
        if(_customFilter != null) {
            _customFilter.clear();
        }
    }

    protected void fireActionEvent(String cmd) {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd);
        // Iterating backwards by index means a listener that removes itself during dispatch does
        // not cause the next one to be skipped, and listeners added later are notified first.
        for(int i=_listeners.size()-1; i >= 0; i--) {
            ((ActionListener)_listeners.get(i)).actionPerformed(e);
        }
    }

    protected List/*<JButton>*/ createCustomButtons() {
        return new ArrayList();
    }

    protected List/*<JButton>*/ createLeftCustomButtons() {
        return new ArrayList();
    }
    
    /*===============================
      Private Methods
     ===============================*/
    
    private JPanel createFilterPanel() {
        // Grid layout: label in column 0, combo in 1, optional filter button in 2, and a spacer in
        // 3 whose weightx of 1 takes the extra width so the controls stay at the left.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        JLabel showLabel = new JLabel();
        SwingUtil.setLabelTextAndMnemonic(showLabel, "List.show.txt");
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 0, 5);
        panel.add(showLabel, gc);
        gc.gridx = 1;
        gc.insets = new Insets(0, 0, 0, 6);
        panel.add(createFilterCombo(), gc);
        // The label's mnemonic moves focus to the combo.
        showLabel.setLabelFor(_showCombo);
        if(isButtonVisible(BUTTONS_FILTER)) {
            _filterButton = new JButton(AppResources.getResource("List.filterButton.txt"));
            // Setting the minimum size to the preferred size keeps GridBagLayout from shrinking
            // the button when space is short.
            _filterButton.setMinimumSize(_filterButton.getPreferredSize());
            _filterButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    showCustomFilterDialog();
                }
            });

            gc.gridx = 2;
            gc.insets = new Insets(0, 0, 0, 0);
            panel.add(_filterButton, gc);
        }
        JPanel spacer = new JPanel();
        gc.gridx = 3;
        gc.weightx = 1;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(spacer, gc);


        return panel;
    }
    
    private JComboBox createFilterCombo() {
        // The combo gets an array copy, so the addItem below leaves _filters unchanged.
        _showCombo = new JComboBox(_filters.toArray());

        if(_initialFilterItem != null) {
            // This is selected before the action listener is attached, so the initial choice
            // applies no filter.
            _showCombo.setSelectedItem(_initialFilterItem);
        }

        // Quick filtering and the custom item both need filter fields to work on.
        if(!_filterFields.isEmpty()) {
        	if(allowQuickFilter()) {
                _showCombo.setEditable(true);
                _showCombo.setEditor(new CustomComboBoxEditor());
    
                _showCombo.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        // Focus is passed to the editor's text field so typing goes into the quick
                        // filter at once.
                        _showCombo.getEditor().getEditorComponent().requestFocus();
                    }
                });
        	}
        	
            _customFilterItem = createCustomFilterItem();
            // The custom item always comes last, after the predefined filters.
            _showCombo.addItem(_customFilterItem);
        }
        
        // This is read before the listener is attached, so it reflects the initial selection.
        _lastFilterItem = (FilterItemDO)_showCombo.getSelectedItem();
        _showCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                String cmd = evt.getActionCommand();
                // JComboBox uses "comboBoxChanged" for selection changes; typed text reaches the
                // quick filter through CustomComboBoxEditor's document listener instead.
                if (cmd.equals("comboBoxChanged")) {
                    Object selItem = _showCombo.getSelectedItem();
                    if (selItem instanceof FilterItemDO) {
                        AppLog.logDebug("filter selected: " + selItem);
                        handleFilterChanged(selItem);
                    }
                    else if (selItem.equals("")) {
                        // an empty entry restores the last selected filter
                        _ignoreFilterChange = true;
                        // Guarded so that restoring the item does not apply its filter again.
                        _showCombo.setSelectedItem(_lastFilterItem);
                         _ignoreFilterChange = false;
                    }
                }
            }
        });

        return _showCombo;
    }
    
    private FilterItemDO createCustomFilterItem() {
        FilterItemDO custom = new FilterItemDO();
        // The name comes from resources and is what the combo shows; the code is what
        // isCustomFilter checks.
        custom.setName(AppResources.getResource("List.filterCustom.txt"));
        custom.setCode("custom");
        return custom;
    }
    
    private void uncheckAllFilterFields() {
        if(_filterFields != null) {
            FieldInfoDO field;
            for(Iterator iter = _filterFields.iterator(); iter.hasNext();) {
                field = (FieldInfoDO)iter.next();
                field.setFilterField(false);
            }
        }
    }
    
    private JPanel createButtonsPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        
        // Left buttons are added before the glue so they stay at the left edge; everything added
        // after it is pushed right.
        addCustomButtons(createLeftCustomButtons(), panel);
        
        panel.add(Box.createHorizontalGlue());

        addCustomButtons(createCustomButtons(), panel);

        if(isButtonVisible(BUTTONS_REFRESH)) {
            _refreshButton = new JButton(AppResources.getResource("List.refreshButton.txt"));
            _refreshButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleRefreshClicked();
                }
            });
            panel.add(_refreshButton);
            panel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));            
        }
        
        // note, button is disabled initially
        if(isButtonVisible(BUTTONS_DELETE)) {
            _deleteButton = new JButton(AppResources.getResource("List.deleteButton.txt"));
            _deleteButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleDeleteClicked();
                }
            });
            // updateControlStates enables it once a deletable selection exists.
            _deleteButton.setEnabled(false);
            panel.add(_deleteButton);
            panel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        }

        if(isButtonVisible(BUTTONS_HELP)) {
            // The topic comes from getHelpTopic, which subclasses can override.
            _helpButton = new HelpButton(getHelpTopic());
            panel.add(_helpButton);
        }
        
        // prevent the panel from consuming vertical space since
        // there are no children with any size
        if(!SwingUtil.containsClass(panel, AbstractButton.class)) {
            panel.setVisible(false);
        }
        return panel;
    }

    private void addCustomButtons(List/*<JButton>*/ buttons, JPanel panel) {
        Iterator iter = buttons.iterator();
        JButton button;
        while(iter.hasNext()) {
            button = (JButton)iter.next();
            panel.add(button);
            // A BUTTON_GAP strut follows every button, the last one included.
            panel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        }
    }

    protected boolean isButtonVisible(int button) {
        // Every bit of the argument must be set; for example, with flags 0x0005 (filter and help),
        // BUTTONS_DELETE gives 0x0005 & 0x0002 = 0, which is not 2, so the result is false.
        return (_buttons & button) == button;
    }

    /*===============================
       Inner Classes
      ===============================*/
    
    private class CustomComboBoxEditor extends BasicComboBoxEditor {
        /**
         * Set while setItem fills the text field, so that text is not taken as typed filter input.
         */
        private boolean _ignoreDocChange = false;
        
        public CustomComboBoxEditor() {
            super();
            
            // Every insert or removal in the text field reaches onChange, so the quick filter is
            // applied again on each keystroke.
            editor.getDocument().addDocumentListener(new DocumentListener() {
                public void changedUpdate(DocumentEvent e) {
                    onChange();
                }
                public void insertUpdate(DocumentEvent e) {
                    onChange();
                }
                public void removeUpdate(DocumentEvent e) {
                    onChange();
                }
            });
            // BasicComboBoxEditor is itself a FocusListener; registering it makes focusGained
            // select the current text so typing replaces it.
            editor.addFocusListener(this);
        }

        public void focusGained(FocusEvent e) {
            editor.selectAll();
        }
        
        public void setItem(Object anObject) {
            // The combo calls setItem to show the selected item's text; without the guard that
            // text would be applied as a quick filter.
            _ignoreDocChange = true;
            super.setItem(anObject);
            _ignoreDocChange = false;
        }
        
        private void onChange() {
            if(_ignoreDocChange) {
                return;
            }
            String text = getText();
            AppLog.logDebug("editor changed: " + text);

            // Typed text goes through the same path as a combo choice, so the guard flag in
            // handleFilterChanged also applies to it.
            handleFilterChanged(text);
        }

        private String getText() {
            // Trimming means leading or trailing spaces never change the quick filter text.
            return editor.getText().trim();
        }
    }
}
