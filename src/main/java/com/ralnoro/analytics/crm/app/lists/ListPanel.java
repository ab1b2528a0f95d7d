package com.ralnoro.analytics.crm.app.lists;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.WindowContentPanel;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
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

/**
 *  Base class for lists (tables) with filters and buttons. The view is composed
 *  of parts inside a border layout padded by 11 pixels. The top is the filter
 *  panel, which contains a "Show" combo box and a "Filter..." button which
 *  launches a Custom Filter dialog. Below the filter panel is a Table panel
 *  showing a table based on the MATable class, along with buttons for that
 *  table. A quick filter is provided by editing the selected Filter item in
 *  the combo box. Below the table panel is a button area.
 *
 */
public abstract class ListPanel extends WindowContentPanel implements ListSelectionListener,
                                      FilterPanelInterface, TableLinkHandler
{
    /**
     *  This command string is sent when the selected row changes.
     *
     */
    public final static String   CMD_SELECTION_CHANGED = "selectionChanged";
    
    /**
     *  This command string is sent when a table row is double-clicked.
     */
    public final static String   CMD_DOUBLE_CLICK = "doubleClick";
    
    /**
     * fireActionEvent walks this list from the end, so the listener added last is notified first.
     * A listener that removes itself during delivery does not cause another to be skipped.
     */
    private List                 _listeners = new ArrayList();
    private List                 _filters;
    /**
     * selectCustomFilter replaces this with the list given to applyCustomFilter.
     */
    private List                 _filterFields;    // fields used for filtering
    private QuickFilter          _quickFilter = null;
    private FieldInfoFilter      _customFilter = null;
    private FilterItemDO         _customFilterItem = null;
    private MATable              _table;
    private JPanel               _filterPanel;
    private JPanel               _listPanel;
    private JComboBox            _showCombo = null;
    private JButton              _filterButton = null;
    private JButton              _helpButton = null;
    private ListFilterDialog     _filterDialog = null;
    /**
     * This is set only around programmatic combo selections, so that handleFilterChanged skips
     * them.
     */
    private boolean              _ignoreFilterChange = false;
    private FilterItemDO         _initialFilterItem = null;
    /**
     * This is the last FilterItemDO chosen. It is restored when the editor is blanked, and
     * getSelectedFilter returns it while typed text is shown.
     */
    private FilterItemDO         _lastFilterItem = null;
    private TableButtonPanel     _tableButtonPanel = null;

    /**
     * Returns the row index of the selected table row.
     *
     * @return  the selected row (converted to model index)
     */
    public int getSelectedModelRow()
    {
        return _table.getSelectedModelRow();
    }

    /**
     * Returns the row indexes of the selected table rows. The returned indexes
     * are converted to the model index.
     *
     * @return  array of the selected rows
     */
    public int[] getSelectedModelRows()
    {
        int[] selRows = _table.getSelectedRows();
        
        for (int i = 0; i < selRows.length; i++)
        {
            // getSelectedRows gives view indexes. Each one is converted in place, so with a sorted
            // or filtered view, view row 0 may come back as, say, model row 5.
            selRows[i] = _table.convertMARowIndexToMAModel(selRows[i]);
        }
        
        return selRows;
    }

    /**
     * Selects the row at the given view index of the list table.
     *
     * @param   row  the view row to select
     */
    public void setSelectedRow(int row)
    {
        _table.selectRow(row);
    }

    /**
     * Returns the MATable that is in this list view.
     *
     * @return  the MATable object.
     */
    public MATable getTable()
    {
        return _table;
    }

    /**
     *  Applies a custom filter set in the selected filter combo item.
     *
     * @param   fields  the fields used to filter on
     */
    public void applyCustomFilter(List fields)
    {
        // check if custom filter is in combo
        if (_customFilterItem == null)
        {
            // A custom item exists only when createFilterFields returned fields, so without one
            // the call does nothing.
            return;
        }
        
        // This must come before the field filter is set, because selectCustomFilter replaces
        // _filterFields with the given list, and that list is what the custom filter receives
        // next.
        selectCustomFilter(fields);
        
        // create field filter, if needed
        if (_customFilter == null)
        {
            // The custom filter is created on first use and registered with the table's filter
            // model once. Later calls only change its fields.
            _customFilter = new FieldInfoFilter();
            _table.getFilterModel().addFilter(_customFilter);
        }
        
        // set filter fields
        _customFilter.setFilterFields(_filterFields);
        
        // clear quick filter
        if (_quickFilter != null)
        {
            // Typed text is dropped so that rows are filtered only by the custom fields. Otherwise
            // a row would have to pass both filters.
            _quickFilter.clear();
        }
        
        // refresh data
        _table.refreshTable();
        
        // apply filter
        if (_lastFilterItem != _customFilterItem)
        {
            // applyFilter for the custom item runs only when switching to it from another item.
            // Later custom filters reuse the same item, so they only refresh the field filter.
            _lastFilterItem = _customFilterItem;
            applyFilter(_customFilterItem);
        }
        
        // notify done
        postFilterChanged();
    }

    /**
     *  Updates data in the list table. Not supported by this implementation.
     *
     * @param   data  list data objects
     */
    public void refreshData(List data)
    {
        throw new UnsupportedOperationException("Method not supported.");
    }

    /**
     * Returns a list of fields that can be used for filtering the list.
     *
     * @return  the list of FieldInfoDO instances
     */
    public List getFilterFields()
    {
        return _filterFields;
    }

    /**
     * Returns the selected filter item.
     *
     * @return  the selected filter FilterItemDO item
     */
    public FilterItemDO getSelectedFilter()
    {
        Object selItem = _showCombo.getSelectedItem();
        
        if (selItem instanceof FilterItemDO)
        {
            return (FilterItemDO) selItem;
        }
        else
        {
            // While the editable combo shows typed text, the selected item is a String, so the
            // last chosen FilterItemDO is returned instead.
            return _lastFilterItem;
        }
    }

    /**
     * A list panel holds no modifications.
     *
     * @return  always <tt>false</tt>
     */
    public boolean isModified()
    {
        return false;
    }

    /**
     * Returns the "maSaveDialogSizes" flag from the app configuration
     * properties.
     *
     * @return  <tt>true</tt> if dialog sizes should be saved; otherwise false.
     */
    public boolean isWindowBoundsSaved()
    {
        return MAApp.getInstance().getHostProps().getBooleanProperty(
            "maSaveDialogSizes", true);
    }

    /**
     * When the list closes, this method saves the column widths in the
     * list/table back to preferences.
     */
    public void windowClosed()
    {
        // save column widths back to preferences
        String prefix = getTablePreferencePrefix();
        
        // _table is null if the window closes before initPanel has created it.
        if (prefix != null && _table != null)
        {
            _table.saveColumnWidths(prefix, MAApp.getInstance().getHostProps());
        }
    }

    /**
     * Selects the filter with the given code.
     *
     * @param   code  unique filter item code, or null to select the custom
     *      filter in the combo.
     */
    public void setSelectedFilter(String code)
    {
        // Only items from the list given to initPanel are searched, and the first match wins. With
        // no match the selection is unchanged. A null code picks the first item that
        // isCustomFilter accepts.
        Iterator iter = _filters.iterator();
        
        while (iter.hasNext())
        {
            FilterItemDO filter = (FilterItemDO) iter.next();
            
            if (code == null)
            {
                if (isCustomFilter(filter))
                {
                    _showCombo.setSelectedItem(filter);
                }
                else
                {
                    continue;
                }
            }
            else if (code.equals(filter.getCode()))
            {
                // Selecting an item can fire the combo listener, which applies the filter through
                // handleFilterChanged.
                _showCombo.setSelectedItem(filter);
            }
            else
            {
                continue;
            }
            
            break;
        }
    }

    /**
     * Changes the filter panel visibility.
     *
     * @param visible   <tt>true</tt> to show the panel; <tt>false</tt> to hide.
     */
    public void setFilterVisible(boolean visible)
    {
        if (_filterPanel != null)
        {
            _filterPanel.setVisible(visible);
        }
    }

// ------------------ ListSelectionListener methods ------------------

    public void valueChanged(ListSelectionEvent e)
    {
        updateControlStates();
        fireActionEvent(CMD_SELECTION_CHANGED);
    }

    /**
     *  Scrolls to the top of the table.
     */
    public void scrollToTop()
    {
        // An empty rectangle at (0,0) scrolls the view to the top-left corner.
        _table.scrollRectToVisible(new Rectangle());
    }

    /**
     * Returns false; this method needs to be overridden by table implementations
     * to mark particular column cells as links.
     *
     * @param   row  the row location requested for a link status
     * @param   col  the column location requested for a link status
     * @return  <tt>true</tt> if the cell is a link; this implementation
     *      returns <tt>false</tt>
     */
    public boolean isLinkCell(int row, int col)
    {
        return false;
    }

    /**
     * Notification that a table row cell that is designated a link has been
     * clicked. This method does nothing in the parent implementation.
     *
     * @param   row  the row location requested for a link action
     * @param   col  the column location requested for a link action
     */
    public void handleLink(int row, int col)
    {
    }

    /**
     * Disables child components while waiting and enables them again when
     * not waiting.
     *
     * @param waiting <tt>true</tt> if in waiting state.
     */
    public void setWaitingState(boolean waiting)
    {
        if (_filterButton != null)
        {
            _filterButton.setEnabled(!waiting);
        }
        
        if (_showCombo != null)
        {
            _showCombo.setEnabled(!waiting);
        }
        
        if (_table != null)
        {
            _table.setEnabled(!waiting);
        }
        
        if (_helpButton != null)
        {
            _helpButton.setEnabled(!waiting);
        }
        
        if (_filterDialog != null)
        {
            _filterDialog.setWaitingState(waiting);
        }
        
        if (_tableButtonPanel != null)
        {
            _tableButtonPanel.setEnabled(!waiting);
        }
        
        if (!waiting)
        {
            // After waiting ends, every control is re-enabled and then the button states are
            // recomputed for the current selection. While waiting, the states are not recomputed,
            // so the buttons stay disabled.
            updateControlStates();
        }
    }

    /**
     * Convenience method for adding an ActionListener for select and double
     * click events.
     *
     * @param   l  the ActionListener to add
     */
    public void addActionListener(ActionListener l)
    {
        _listeners.add(l);
    }

    /**
     * Convenience method for removing an ActionListener for select and double
     * click events.
     *
     * @param   l  the ActionListener to remove
     */
    public void removeActionListener(ActionListener l)
    {
        _listeners.remove(l);
    }

    /**
     * Returns the input map from the table, which is useful to add custom
     * keystrokes to the table.
     *
     * @return  the InputMap of the table.
     */
    public InputMap getTableInputMap()
    {
        return _table.getInputMap();
    }

    /**
     * Returns the action map from the table, which is useful to add custom
     * actions to the table.
     *
     * @return  the ActionMap of the table.
     */
    public ActionMap getTableActionMap()
    {
        return _table.getActionMap();
    }

// ------------- protected methods --------------

    /**
     *  Initializes the panel controls and event listeners with an empty list
     *  of filters.
     */
    protected void initPanel()
    {
        initPanel(new ArrayList());
    }

    /**
     *  Initializes the panel controls and event listeners. The filter combo
     *  box is populated with the given filters and the given item is selected.
     *
     * @param filters       a list of FilterItemDO objects
     * @param selectedItem  a FilterItemDO object to selected initially; may be
     *      null.
     */
    protected void initPanel(List filters, FilterItemDO selectedItem)
    {
        _initialFilterItem = selectedItem;
        initPanel(filters);
    }

    /**
     *  Initializes the panel controls and event listeners. The filter combo
     *  box is populated with the given filters.
     *
     * @param filters   a list of FilterItemDO objects
     */
    protected void initPanel(List filters)
    {
        // _filters and the filter fields must be set before the filter panel is built, because the
        // combo and the Filter button are built from them. The initial item from the two-argument
        // form is also read there.
        _filters = filters;
        
        // setup filter fields
        _filterFields = createFilterFields();
        
        // initialize panel layout
        setLayout(new BorderLayout(0, 3));
        // An 11-pixel empty border is on every side, with a 3-pixel vertical gap between the
        // filter, list and button areas.
        setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
        
        // When both lists are empty no filter panel is built, and _showCombo and _filterPanel stay
        // null. setFilterVisible and setWaitingState check for this.
        if (!_filterFields.isEmpty() || !filters.isEmpty())
        {
            add(createFilterPanel(), BorderLayout.NORTH);
        }
        
        // create list table panel
        _listPanel = createListPanel();
        
        add(_listPanel, BorderLayout.CENTER);
        
        // create button area below the list
        JPanel buttonPanel = createButtonsPanel();
        
        if (buttonPanel != null)
        {
            add(buttonPanel, BorderLayout.SOUTH);
        }
        
        // create table button panel after the button area
        _tableButtonPanel = createTableButtonPanel();
        
        if (_tableButtonPanel != null)
        {
            // The table buttons go in the list panel's east side, so the list panel must exist
            // first. The initial updateControlStates call then sets their states to match an empty
            // selection.
            _listPanel.add(_tableButtonPanel, BorderLayout.EAST);
        }
        
        // set initial button states
        updateControlStates();
        
        // focus the list panel
        SwingUtil.setFocusToComponent(_listPanel);
    }

    /**
     * Updates all control states based on the current model state, such as row
     * selection change or modification state change.
     */
    public void updateControlStates()
    {
        // update table buttons
        if (_tableButtonPanel != null)
        {
            _tableButtonPanel.updateButtonStates();
        }
    }

    /**
     * Child classes should override this method if a particular table model
     * other than the default DefaultTableModel is required.
     *
     * @return  a new DefaultTableModel instance
     */
    protected TableModel getTableModel()
    {
        return new DefaultTableModel();
    }

    /**
     * Return the TableColumnModel for the table. This implementation returns a
     * ListTableColumnModel instance based on the return value of the
     * getTableModel method.
     *
     * @return  a new TableColumnModel instance
     */
    protected TableColumnModel getTableColumnModel()
    {
        return new ListTableColumnModel(getTableModel());
    }

    /**
     * Child classes should override this method to format data values for a
     * table column. This method should return a formatter object based on the
     * column index, or null if default formatting is OK. This implementation
     * returns null.
     *
     * @param   col  the view column index
     * @return  a formatter object based on the given column index
     */
    protected DefaultFormatter getColumnFormatter(int col)
    {
        return null;
    }

    /**
     * Child classes should override this method to provide a column width.
     * This implementation returns -1.
     *
     * @param   col  the view column index
     * @return  the preferred width in pixels, or -1 for default
     */
    protected int getColumnPreferredWidth(int col)
    {
        return -1;
    }

    /**
     * Provides column indexes that will provide tooltips using the column
     * value. This implementation returns a zero-length array.
     *
     * @return  view column indexes that provide tooltips.
     */
    protected int[] getToolTipColumns()
    {
        return new int[0];
    }

    /**
     * Creates a column group in the table for the given columns.
     *
     * @param   groupName  the group name
     * @param   cols       column labels for the group. Column labels are not
     *      checked for validity.
     */
    protected void addColumnGroup(String groupName, String[] cols)
    {
        _table.addColumnGroup(groupName, cols);
    }

    /**
     * Returns the table auto-resize mode. The default is
     * {@link JTable#AUTO_RESIZE_SUBSEQUENT_COLUMNS}.
     *
     * @return  one of JTable.AUTO_RESIZE_OFF, JTable.AUTO_RESIZE_NEXT_COLUMN,
     * JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS, JTable.AUTO_RESIZE_LAST_COLUMN,
     * and JTable.AUTO_RESIZE_ALL_COLUMNS.  If autoresize has not been
     * turned off (JTable.AUTO_RESIZE_OFF) then the columns in the table
     * should not be horizontally scrollable.
     */
    protected int getTableAutoResizeMode()
    {
        return JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS;
    }

    /**
     *  Derived classes create a list of FieldInfoDO objects that can be used to
     *  filter the list. This implementation returns an empty list.
     *
     * @return  the list of filter FieldInfoDO instances
     */
    protected List createFilterFields()
    {
        return new ArrayList();
    }

    /**
     *  Creates the center panel containing the table.
     *
     * @return  the Swing panel containing the table panel.
     */
    protected JPanel createListPanel()
    {
        JPanel panel = new JPanel(new BorderLayout(3, 0));
        JScrollPane scrollPane = new JScrollPane(createTable());
        // The small preferred size lets the enclosing layout decide the table's actual height and
        // width.
        scrollPane.setPreferredSize(new Dimension(200, 100));
        panel.add(scrollPane, BorderLayout.CENTER);
        return panel;
    }

    /**
     *  Creates the list table that is added to the list panel created by
     *  createListPanel().
     *
     * @return  the table component.
     */
    protected JComponent createTable()
    {
        // getTableColumnModel calls getTableModel again. An override must therefore return models
        // with the same columns on each call.
        _table = new MATable(getTableModel(), getTableColumnModel());
        
        // configure row selection and attach a list selection listener, which
        // is used to update any button states
        _table.setRowSelectionAllowed(true);
        _table.setColumnSelectionAllowed(false);
        _table.setAutoResizeMode(getTableAutoResizeMode());
        
        // Single selection is the default. Multiple-interval selection needs
        // allowMultipleRowSelection to be overridden.
        _table.getSelectionModel().setSelectionMode(allowMultipleRowSelection()
            ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
            : ListSelectionModel.SINGLE_SELECTION);
        // Each selection change updates the button states and sends CMD_SELECTION_CHANGED to the
        // action listeners.
        _table.getSelectionModel().addListSelectionListener(this);
        
        // install this class as the handler to check table link status
        _table.setTableLinkHandler(this);
        
        // Attach a mouse listener to notify double-click actions
        _table.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent event)
            {
                // Only a left-button double click sends CMD_DOUBLE_CLICK. Clicks with a count of
                // three or more do not.
                if (SwingUtilities.isLeftMouseButton(event)
                        && event.getClickCount() == 2)
                {
                    fireActionEvent(CMD_DOUBLE_CLICK);
                }
            }
        });
        
        // add column list for tool tips
        int[] tipCols = getToolTipColumns();
        
        if (tipCols.length > 0)
        {
            _table.setToolTipColumns(tipCols);
        }
        
        // set column widths from prior usage, if prefs prefix is provided
        String prefix = getTablePreferencePrefix();
        
        if (prefix != null)
        {
            // Saved widths are loaded after the columns exist, so they override
            // getColumnPreferredWidth. windowClosed saves them under the same prefix.
            _table.loadColumnWidths(prefix, MAApp.getInstance().getHostProps());
        }
        
        return _table;
    }

    /**
     * Returns the preference key prefix used to load and store column widths
     * in the user preferences. Column widths are stored when
     * {@link #windowClosed()} is called. If null, column widths are neither
     * loaded nor stored.
     *
     * @return  the key prefix; this implementation returns the class name
     *      followed by ".table"
     */
    protected String getTablePreferencePrefix()
    {
        // For a class com.x.FooList this gives the prefix "com.x.FooList.table".
        return getClass().getName() + ".table";
    }

    /**
     *  Derived classes override this method to return the default Help system
     *  topic ID.
     *
     * @return  the default Help system topic ID
     */
    protected String getHelpTopic()
    {
        return null;
    }

    /**
     *  Derived classes override this method to receive notification the Refresh
     *  button was clicked. This implementation does nothing.
     */
    protected void handleRefreshClicked()
    {
    }

    /**
     *  Handles combo items being selected, including the String used as a quick
     *  filter and the FilterItemDO selection objects.
     *
     * @param filter    the FilterItemDO or String filter object
     */
    protected void handleFilterChanged(Object filter)
    {
        // This is true only while the combo selection is set from code, in selectCustomFilter and
        // when a blank edit is restored.
        if (_ignoreFilterChange)
        {
            return;
        }
        
        if (filter instanceof String)
        {
            applyQuickFilter((String) filter);
            postFilterChanged();
        }
        else
        if (filter instanceof FilterItemDO)
        {
            if (isCustomFilter((FilterItemDO) filter))
            {
                showCustomFilterDialog();
            }
            else
            {
                // remove any custom filters
                clearFilters();
                // The quick and custom filters are cleared and every field's filter flag is reset,
                // so that a predefined filter starts from the full list before applyFilter narrows
                // it.
                uncheckAllFilterFields();
                
                applyFilter((FilterItemDO) filter);
                postFilterChanged();
            }
            
            // This is recorded even after the custom dialog, so a later blank edit restores the
            // custom item. It is recorded after the dialog returns, so applyCustomFilter called
            // from the dialog still sees the old item and runs applyFilter once.
            _lastFilterItem = (FilterItemDO) filter;
        }
        else
        {
            // Only two sources call this: the combo listener, which passes a FilterItemDO, and the
            // editor, which passes a String.
            throw new IllegalStateException("Unknown filter type selected.");
        }
    }

    /**
     * Perform any code required after a filter change has been applied.
     * This implementation does nothing.
     */
    protected void postFilterChanged()
    {
    }

    /**
     *  Derived classes can override this method to display a custom filter
     *  dialog. This implementation shows a ListFilterDialog.
     */
    protected void showCustomFilterDialog()
    {
        Frame frame = (Frame) MAApp.getInstance().getAppHost();
        
        _filterDialog = new ListFilterDialog(frame, this);
        _filterDialog.pack();
        _filterDialog.setLocationRelativeTo(frame);
        _filterDialog.setVisible(true);
        _filterDialog.dispose();
        
        _filterDialog = null;
    }

    /**
     *  Determines if the filter is the custom filter. This method allows derived
     *  classes to provide more than one special filter.
     *
     * @param   filter  the FilterItemDO object to test
     * @return  <tt>true</tt> if the filter object is a custom filter item
     */
    protected boolean isCustomFilter(FilterItemDO filter)
    {
        // The item built by createCustomFilterItem carries this same "custom" literal as its code.
        return filter.getCode() == "custom";
    }

    /**
     *  Selects the custom filter in the combo box, which indicates that a custom
     *  filter has been applied to the list.
     *
     * @param   fields  list of fields that are used to filter the list data.
     */
    protected void selectCustomFilter(List fields)
    {
        // ignore item changes during selection so we don't display the custom
        // filter dialog again while setting it from the dialog.
        _ignoreFilterChange = true;
        // Selecting the custom item fires the combo's action listener, which would call
        // handleFilterChanged and open the custom filter dialog again while the dialog is the
        // caller. The flag makes that call return early.
        _showCombo.setSelectedItem(_customFilterItem);
        _ignoreFilterChange = false;
        
        // set filter fields
        _filterFields = fields;
    }

    /**
     *  Called when a selected filter changes to a predefined filter. Derived
     *  classes should override this method to apply the filter type to the table
     *  data. The parent implementation does nothing.
     *
     * @param filter    the FilterItemDO used to filter the list.
     */
    protected void applyFilter(FilterItemDO filter)
    {
    }

    /**
     *  Applies the String to fields that are marked as the filter fields when
     *  the editable filter combo box changes.
     *
     * @param   filter  text used to filter on
     */
    protected void applyQuickFilter(String filter)
    {
        // create filter, if needed
        if (_quickFilter == null)
        {
            // collect the columns and formatters of the filter fields
            List columns = new ArrayList();
            // The column and formatter lists stay index-aligned: entry k of each belongs to the
            // same filter field.
            List formatters = new ArrayList();
            
            Iterator iter = _filterFields.iterator();
            
            while (iter.hasNext())
            {
                FieldInfoDO field = (FieldInfoDO) iter.next();
                // The column is looked up in the table's source model, so the index does not
                // depend on the view's column order.
                int col = FieldInfoFilter.getColumnIndex(field, _table.getSourceModel());
                
                columns.add(new Integer(col));
                formatters.add(getColumnFormatter(col));
            }
            
            // The quick filter is built once from the filter fields current at its first use.
            // Later replacement of _filterFields by a custom filter does not change its columns.
            _quickFilter = new QuickFilter(AppUtil.toIntArray(columns), formatters);
            _table.getFilterModel().addFilter(_quickFilter);
        }
        
        // set table filter
        _quickFilter.setFilterText(filter);
        
        // notify table filter changed
        _table.refreshTable();
    }

    /**
     * Clears all field filters applied to the list table.
     */
    protected void clearFilters()
    {
        // clear quick and custom filters
        if (_quickFilter != null)
        {
            _quickFilter.clear();
        }
        
        if (_customFilter != null)
        {
            _customFilter.clear();
        }
    }

    /**
     * Creates the panel of table action buttons shown beside the table.
     * Override this method to provide such buttons. This implementation
     * returns null.
     *
     * @return  the table button panel, or null if none
     */
    protected TableButtonPanel createTableButtonPanel()
    {
        return null;
    }

    /**
     * Returns <tt>true</tt> if the table supports quick-filtering,
     * which is done by editing the Filter combo. Derived classes can override
     * this method if quick filtering is not allowed.
     *
     * @return  <tt>true</tt> if the list can be quick-filtered.
     */
    protected boolean allowQuickFilter()
    {
        return true;
    }

    /**
     * Returns <tt>true</tt> if multiple rows can be selected in the table.
     * Derived classes can override this method if multiple row selection is
     * allowed.
     *
     * @return  <tt>true</tt> if multiple rows in the table can be selected.
     */
    protected boolean allowMultipleRowSelection()
    {
        return false;
    }

    /**
     * Sends a command string to all action listeners, such as selected and
     * double-click actions.
     *
     * @param cmd   the command string.
     */
    protected void fireActionEvent(String cmd)
    {
        // create event object
        ActionEvent event = new ActionEvent(this,
            ActionEvent.ACTION_PERFORMED, cmd);

        // deliver event
        for (int i = _listeners.size() - 1; i >= 0; i--)
        {
            ((ActionListener) _listeners.get(i)).actionPerformed(event);
        }
    }

// ------------------- private methods ----------------

    /**
     *  Creates the filter panel displayed above the list table.
     *
     * @return  the Swing panel containing the filter controls.
     */
    private JPanel createFilterPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());

        // make a 10-pixel bottom border
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

        // create "Show" label
        JLabel showLabel = new JLabel();
        SwingUtil.setLabelTextAndMnemonic(showLabel, "List.show.txt");

        GridBagConstraints gc = new GridBagConstraints();

        // add show label
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 0, 5);
        panel.add(showLabel, gc);

        // add filter combobox
        gc.gridx = 1;
        gc.insets = new Insets(0, 0, 0, 6);
        panel.add(createFilterCombo(), gc);

        // Linking the label lets its mnemonic move focus to the combo.
        showLabel.setLabelFor(_showCombo);

        // add Advanced filter button only if fields exist to filter on
        if (!_filterFields.isEmpty())
        {
            _filterButton = new JButton(AppResources.getResource("List.filterButton.txt"));
            // The minimum size equals the preferred size, so GridBagLayout does not shrink the
            // button when the panel is narrow.
            _filterButton.setMinimumSize(_filterButton.getPreferredSize());
            _filterButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    showCustomFilterDialog();
                }
            });

            gc.gridx = 2;
            gc.insets = new Insets(0, 0, 0, 0);
            panel.add(_filterButton, gc);
        }

        // add spacer to absorb the remaining space on the right
        JPanel spacer = new JPanel();
        gc.gridx = 3;
        // Only the spacer has a weight, so it takes all the extra width and keeps the label, combo
        // and button packed to the left.
        gc.weightx = 1.0;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(spacer, gc);

        _filterPanel = panel;

        return panel;
    }

    /**
     *  Creates and initializes the Filter combobox. If filter fields exist, the
     *  editable quick-filter is enabled if allowed, and the custom filter is
     *  added at the end of the combo box.
     *
     * @return  the JComboBox instance
     */
    private JComboBox createFilterCombo()
    {
        // create filter combo
        _showCombo = new JComboBox(_filters.toArray());

        // selected the initial filter item, if provided
        if (_initialFilterItem != null)
        {
            // The initial item is selected before the action listener is added, so no filter
            // change is handled for it.
            _showCombo.setSelectedItem(_initialFilterItem);
        }

        // Add custom filter item also, if filter fields specified.
        if (!_filterFields.isEmpty())
        {
            if (allowQuickFilter())
            {
                // make combo editable in order to process quick filters
                _showCombo.setEditable(true);
                _showCombo.setEditor(new CustomComboBoxEditor());

                // add a focus listener to pass focus on to the editor
                _showCombo.addFocusListener(
                    new FocusAdapter()
                    {
                        public void focusGained(FocusEvent e)
                        {
                            // Focus given to the combo is handed on to the editor's text field, so
                            // a tab into the combo lands in the typing field.
                            _showCombo.getEditor().getEditorComponent().requestFocus();
                        }
                    });
            }

            // create custom filter item
            _customFilterItem = createCustomFilterItem();
            // The custom item goes only into the combo, at the end, and is never added to
            // _filters.
            _showCombo.addItem(_customFilterItem);
        }

        // The cast requires the selected item to be a FilterItemDO or null. It is null when there
        // are no filters and no filter fields.
        _lastFilterItem = (FilterItemDO) _showCombo.getSelectedItem();

        // add selection listener to be notified of item changes
        _showCombo.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    // handle only combo selection changes
                    String cmd = evt.getActionCommand();

                    // JComboBox sends "comboBoxChanged" when its selection changes. Other
                    // commands, such as the one sent when the editor text is committed, are
                    // skipped because the document listener in CustomComboBoxEditor already
                    // applies typed text on each edit.
                    if (cmd.equals("comboBoxChanged"))
                    {
                        Object selItem = _showCombo.getSelectedItem();

                        // In an editable combo the selected item can be the typed String instead
                        // of a FilterItemDO. A non-blank String needs nothing here, because the
                        // quick filter is already applied from the editor.
                        if (selItem instanceof FilterItemDO)
                        {
                            AppLog.logDebug("filter selected: " + selItem);
                            handleFilterChanged(selItem);
                        }
                        else
                        if (selItem.equals(""))
                        {
                            // block filter change events and restore old item
                            // in place of the blank string.
                            _ignoreFilterChange = true;
                            // Putting the last FilterItemDO back fires the combo listener again.
                            // The flag stops that nested event from reapplying the old filter, and
                            // the editor's setItem keeps the restored name from counting as typed
                            // text.
                            _showCombo.setSelectedItem(_lastFilterItem);
                            _ignoreFilterChange = false;
                        }
                    }
                }
            });

        return _showCombo;
    }

    /**
     *  Creates the Custom filter item for the Filter combo box.
     *
     * @return  the custom filter item
     */
    private FilterItemDO createCustomFilterItem()
    {
        FilterItemDO custom = new FilterItemDO();
        custom.setName(AppResources.getResource("List.filterCustom.txt"));
        custom.setCode("custom");

        return custom;
    }

    /**
     *  Walks down the list of filter fields and sets all fields to be not
     *  selected for filtering.
     */
    private void uncheckAllFilterFields()
    {
        if (_filterFields != null)
        {
            Iterator iter = _filterFields.iterator();

            while (iter.hasNext())
            {
                FieldInfoDO field = (FieldInfoDO) iter.next();
                field.setFilterField(false);
            }
        }
    }

    /**
     * Creates the button panel that appears below the table. Derived classes
     * can override this method to return a JPanel containing additional
     * buttons. This implementation returns a panel with a help button if a
     * help topic is provided.
     *
     * @return  the panel containing the button, or null if no panel is needed.
     */
    protected JPanel createButtonsPanel()
    {
        // create panel for the buttons
        if (getHelpTopic() != null)
        {
            // The panel exists only when a help topic is given. Otherwise null is returned and
            // initPanel adds nothing below the list.
            JPanel panel = new JPanel();
            panel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
            panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

            // push the help button to the right
            panel.add(Box.createHorizontalGlue());
            panel.add( createHelpButton());

            return panel;
        }

        return null;
    }

    /**
     *  Creates the button for accessing the help system. Derived classes can
     *  override this method to create a different help button.
     *
     * @return  the created button.
     */
    protected JButton createHelpButton()
    {
        // The button is kept in a field so that setWaitingState can disable it.
        _helpButton = new HelpButton(getHelpTopic());

        return _helpButton;
    }

// ------------------ inner classes ------------------
    /**
     * Table column model built from the columns of a table model.
     */
    private class ListTableColumnModel extends DefaultTableColumnModel
    {
        /**
         * Create a list of column models based on the table model returned from
         * the getTableModel() method.
         *
         * @param   tableModel  the base table model
         */
        public ListTableColumnModel(TableModel tableModel)
        {
            // Add a column for each column of the table model
            for (int i = 0; i < tableModel.getColumnCount(); i++)
            {
                // The view column is tied to model column i.
                TableColumn col = new TableColumn(i);

                // set column names
                String colName = tableModel.getColumnName(i);
                col.setHeaderValue(colName);
                // The header name is also the identifier, so columns can be found by label, as
                // addColumnGroup does.
                col.setIdentifier(colName);

                // set preferred column width
                int w = getColumnPreferredWidth(i);

                // -1 or any negative width keeps the TableColumn default width.
                if (w >= 0)
                {
                    col.setPreferredWidth(w);
                }

                // set column renderer, based on specific data types
                TableCellRenderer renderer;
                Class colClass = tableModel.getColumnClass(i);

                // Date columns and classes whose direct superclass is Number, such as Integer,
                // Double or BigDecimal, are right-aligned. Other classes are left-aligned by the
                // leading edge.
                if (colClass == Date.class
                        || colClass.getSuperclass() == Number.class)
                {
                    renderer = new TextCellRenderer(SwingConstants.RIGHT);
                }
                else
                if (colClass == Boolean.class)
                {
                    renderer = new BooleanTableCell();
                }
                else
                {
                    renderer = new TextCellRenderer(SwingConstants.LEADING);
                }

                // set view formatter, if provided
                DefaultFormatter formatter = getColumnFormatter(i);

                // Boolean columns get no formatter, because their renderer is not a
                // TextCellRenderer.
                if (formatter != null && renderer instanceof TextCellRenderer)
                {
                    ((TextCellRenderer) renderer).setFormatter(formatter);
                }

                col.setCellRenderer(renderer);

                addColumn(col);
            }
        }
    }

    /**
     * Combo box editor that applies the typed text as a quick filter.
     */
    private class CustomComboBoxEditor extends BasicComboBoxEditor
    {
        /**
         * Set while the item is being set programmatically.
         */
        private boolean _ignoreDocChange = false;

        public CustomComboBoxEditor()
        {
            // apply the quick filter on every edit
            editor.getDocument().addDocumentListener(
                new DocumentListener()
                {
                    public void changedUpdate(DocumentEvent e)
                    {
                        onChange();
                    }

                    public void insertUpdate(DocumentEvent e)
                    {
                        onChange();
                    }

                    public void removeUpdate(DocumentEvent e)
                    {
                        onChange();
                    }
                });

            // select all text when the editor gains focus
            editor.addFocusListener(this);
        }

        /**
         * Handle a focus gained event to select all text in the filter field
         * when the user tabs into the field.
         */
        public void focusGained(FocusEvent e)
        {
            // Selecting all text makes the first typed character replace the current filter name.
            editor.selectAll();
        }

        /**
         * Overridden so that setting the item programmatically is not handled
         * as a quick filter change.
         *
         * @param newValue  the programmatically set value.
         */
        public void setItem(Object newValue)
        {
            // suppress document change events
            _ignoreDocChange = true;
            // Replacing the item rewrites the editor text, which fires document remove and insert
            // events. Without the flag, every programmatic selection, such as picking a filter
            // from the list, would be applied again as typed quick-filter text.
            super.setItem(newValue);
            _ignoreDocChange = false;
        }

        /**
         * Handles typing in the filter field by passing the trimmed text on
         * as a quick filter.
         */
        private void onChange()
        {
            if (_ignoreDocChange)
            {
                return;
            }

            // Text is trimmed, so " abc " filters the same as "abc", and text of only blanks
            // becomes "".
            String text = getText();
            AppLog.logDebug("editor changed: " + text);

            // A String argument sends handleFilterChanged to applyQuickFilter.
            handleFilterChanged(text);
        }

        /**
         * Returns the editor's text with leading and trailing blanks stripped.
         *
         * @return  the trimmed text.
         */
        private String getText()
        {
            return editor.getText().trim();
        }
    }
}
