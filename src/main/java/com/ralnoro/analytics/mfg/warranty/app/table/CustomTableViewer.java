package com.ralnoro.analytics.mfg.warranty.app.table;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.command.CustomizeTableColumnsCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ExportToSpreadsheetCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.LoadTablePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SaveTablePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.IPreferencesProvider;
import com.ralnoro.analytics.mfg.warranty.app.export.ISpreadsheetExportable;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.SortColumnInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.SortDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Checkbox table viewer that builds its {@link Table} columns from the
 * information provided by an {@link ITableColumnProvider} instance. In addition
 * to displaying table data, the table also provides the basic functionality
 * needed for a user to:<br>
 * <ul>
 * <li>Resize each column in the table.</li>
 * <li>Reposition each column in the table (where permitted).</li>
 * <li>Sort the table rows (where permitted).</li>
 * <li>Export the table contents to a spreadsheet (where permitted).</li>
 * <li>Customize the table columns (where permitted).</li>
 * </ul>
 *
 * <p>
 * The appearance of the table is controlled through the data provided by an
 * {@link ITableColumnProvider} instance, which contains the information for
 * each column in the table.
 *
 * <p>
 * This class implements an automatic column resize feature, whereby when the
 * table or a table column is resized, the last visible resizable
 * {@link TableColumn} is stretched or shrunk so that the columns fill the
 * client area of the table. Columns whose {@link ColumnInfo#isResizeable()}
 * flag is false are not considered by the automatic resizing.
 */
public class CustomTableViewer extends CheckboxTableViewer implements
        ISpreadsheetExportable, IColumnsChangedListener, IPreferencesProvider {

    /**
     * Logging utility.
     */
    private static final Logger LOG = Logger
            .getLogger(CustomTableViewer.class);

    // Menu items provided by the table widget.
    static final public int SORT_DIALOG = 9999;
    static final public String SORT_ASC_ACTION = "sortAsc";
    static final public String SORT_DESC_ACTION = "sortDesc";
    static final public String SORT_DIALOG_ACTION = "sortDialog";
    static final public String CUSTOMIZE_COLS_ACTION = "customizeColumns";
    static final public String EXPORT_SPREADSHEET_ACTION = "exportSpreadsheet";
    static final public String SHOW_HIDE_CELL_BARS_ACTION = "showHideCellBars";

    static final public String COLUMN_DELIMITER = ",";

    static final public String VISIBILE_COLUMNS = "VisibleColumns";
    static final public String SORT_COLUMN = "SortColumn";
    static final public String SORT_DIRECTION = "SortDirection";

    // The column provider for this table.
    private ITableColumnProvider _columnProvider;

    // Values to facilitate auto-resizing of table columns.
    private int _lastColumnPreferredWidth = 20;
    private boolean _ignoreResize = false;
    private boolean _ignoreMove = false;
    private boolean _autoResizeLastColumn = true;

    protected MenuManager _menuMgr = new MenuManager();

    private boolean _customizeAllowed = true;
    private boolean _multiSortAllowed = false;
    private boolean _exportSpreadsheetAllowed = true;

    // Listeners that will be notified when this table is sorted.
    private List _columnSortedListeners = new ArrayList();

    // A list of listeners that will be notified when the column provider
    // for the table changes.
    private List _columnProviderChangedListeners = new ArrayList();
    private List _columnsChangedListeners = new ArrayList();
    private List _tableRefreshedListeners = new ArrayList();

    // The key that stores the preferences for this table.
    private String _preferencesKey;

    private Separator _beforeExportSeparator;
    private Separator _beforeCustomizeSeparator;


    private BarCellEraseItemEventListener _barCellListener = new BarCellEraseItemEventListener();
    private boolean _barCellsSupported;

    /**
     * Constructor.
     *
     * @param parent
     *            parent control.
     * @param style
     *            SWT styles for displaying the table.
     */
    public CustomTableViewer(Composite parent, int style) {
        this(new Table(parent, style));
    }

    /**
     * Constructor.
     *
     * @param table
     *            is a {@link Table} instance vetted by the caller.
     */
    public CustomTableViewer(Table table) {
        super(table);
        init();
    }

    /********************
     * ACCESSOR METHODS *
     ********************/

    /**
     * Set the {@link ITableColumnProvider} managing information about the
     * columns of this table. The table columns will be re-created when
     * this new provider instance is set.
     *
     * @param provider
     *            is a {@link ITableColumnProvider} instance that provides
     *            information for all of the columns to be displayed through
     *            this table control in left to right rendering order.
     */
    public void setColumnProvider(ITableColumnProvider provider) {

        // The provider must not be null; it is dereferenced below. The old provider stops
        // notifying this table before the new one is registered.
        if (_columnProvider != null) {
            // remove the table columns listener.
            _columnProvider.removeColumnsChangedListener(this);
        }
        removeAllColumns();
        _columnProvider = provider;
        _barCellListener.setColumnProvider(provider);
        // add the table columns listener to the new column provider instance.
        _columnProvider.addColumnsChangedListener(this);
        // now we need to create the table columns for the new setup.
        createColumns();
        // Columns are rebuilt before listeners are told, so listeners see the new columns.
        fireColumnProviderChangedEvent();

    }

    /**
     * Returns the instance of the {@link ITableColumnProvider} that manages
     * information about the columns of this table.
     *
     * @return column provider for this table.
     */
    public ITableColumnProvider getColumnProvider() {
        return _columnProvider;
    }

    /**
     * Add the {@link IColumnSortedListener} to this table.
     *
     * @param listener
     *            is the {@link IColumnSortedListener} value that will be added
     *            to this table.
     */
    public void addColumnSortedListener(IColumnSortedListener listener) {
        _columnSortedListeners.add(listener);
    }

    /**
     * Remove the {@link IColumnSortedListener} from this table.
     *
     * @param listener
     *            is the {@link IColumnSortedListener} value that will be
     *            removed from this table.
     */
    public void removeColumnSortedListener(IColumnSortedListener listener) {
        _columnSortedListeners.remove(listener);
    }

    /**
     * Adds a listener for column provider changed events fired by this table.
     *
     * @param listener
     *            is the ITableColumnProviderChangedListener instance to be
     *            added to the current set of listeners for this table.
     */
    public void addColumnProviderChangedListener(
            ITableColumnProviderChangedListener listener) {
        if (listener != null) {
            _columnProviderChangedListeners.add(listener);
        }

    }

    /**
     * Removes a listener for column provider changed events fired by this table.
     *
     * @param listener
     *            is the ITableColumnProviderChangedListener instance to be
     *            removed from the current set of listeners for this table.
     */
    public void removeColumnProviderChangedListener(
            ITableColumnProviderChangedListener listener) {
        if (listener != null) {
            _columnProviderChangedListeners.remove(listener);
        }
    }

    /**
     * Adds a listener for column content changed events fired by this table.
     *
     * @param listener
     *            is the IColumnsChangedListener instance to be
     *            added to the current set of listeners for this table.
     */
    public void addColumnsChangedListener(IColumnsChangedListener listener) {
        if (listener != null) {
            _columnsChangedListeners.add(listener);
        }

    }

    /**
     * Removes a listener for column content changed events fired by this table.
     *
     * @param listener
     *            is the IColumnsChangedListener instance to be
     *            removed from the current set of listeners for this table.
     */
    public void removeColumnsChangedListener(IColumnsChangedListener listener) {
        if (listener != null) {
            _columnsChangedListeners.remove(listener);
        }
    }

    /**
     * Adds a listener for table refreshed events fired by this table.
     *
     * @param listener
     *            is the ITableRefreshedListener instance to be
     *            added to the current set of listeners for this table.
     */
    public void addTableRefreshedListener(ITableRefreshedListener listener) {
        if (listener != null) {
            _tableRefreshedListeners.add(listener);
        }

    }

    /**
     * Removes a listener for table refreshed events fired by this table.
     *
     * @param listener
     *            is the ITableRefreshedListener instance to be
     *            removed from the current set of listeners for this table.
     */
    public void removeTableRefreshedListener(ITableRefreshedListener listener) {
        if (listener != null) {
            _tableRefreshedListeners.remove(listener);
        }
    }


    public void setVisibleColumns(int[] columnIds) {
        ITableColumnProvider provider = getColumnProvider();
        if (provider != null) {
            provider.setVisibleColumns(columnIds);
            // The event is marked dirty and goes only to this table's own IColumnsChangedListener
            // list. It has no effect when no provider is set.
            ColumnsChangedEvent evt = new ColumnsChangedEvent(this, true);
            fireColumnsChangedEvent(evt);
        }
    }

    /**
     * Sorts the table rows based on the sort column and direction provided.
     *
     * @param column
     *            is the {@link TableColumn} used to sort the table.
     * @param dir
     *            is the direction to sort the column, {@link SWT#UP} for
     *            ascending or {@link SWT#DOWN} for descending order.
     */
    public void sort(TableColumn column, int dir) {
        // Without a comparator the viewer cannot order rows. Sorting is then a no-op, and no
        // sorted event is fired.
        if (getComparator() != null) {
            // update the sorted column indicator and table
            getTable().setSortColumn(column);
            // update the sorted direction indicator and table
            getTable().setSortDirection(dir);
            refresh();
            fireColumnSortedEvent();
        }
    }

    /**
     * Sorts the table rows based on the sort column and direction provided.
     *
     * @param columnId
     *            is the ID of the {@link TableColumn} used to sort the table.
     * @param dir
     *            is the direction to sort the column, {@link SWT#UP} for
     *            ascending or {@link SWT#DOWN} for descending order.
     */
    public void sort(int columnId, int dir) {
        // The int ID is compared in its decimal string form. An ID with no matching column is
        // ignored.
        TableColumn column = getTableColumnByID(Integer.toString(columnId));
        if (column != null) {
            sort(column, dir);
        }
    }

    public void sort(SortColumnInfo sci){
        ColumnInfo ci = getColumnInfoByName(sci.getColumnName());
        if(ci != null){
            // Columns are matched on their name property, not their label. Any direction other
            // than ASCENDING sorts descending. An unknown name does nothing.
            sort(ci.getId(),SortDirection.ASCENDING.equals(sci.getDirection())? SWT.UP : SWT.DOWN);
        }
    }

    /**
     * Sorts the table on the given column, reversing the current sort
     * direction.
     *
     * @param column
     *            is the column to sort on
     */
    public void toggleSort(TableColumn column) {
        // This flips the table's current direction whichever column is passed. If the table is
        // unsorted (SWT.NONE) or descending, the new sort is ascending.
        sort(column, (getTable().getSortDirection() == SWT.UP ? SWT.DOWN
                : SWT.UP));
    }

    /**
     * Removes the current sort from the viewer.
     */
    public void clearSort() {
        if (getComparator() != null) {
            // update the sorted column indicator and table
            getTable().setSortColumn(null);
            // update the sorted direction indicator and table
            getTable().setSortDirection(SWT.NONE);
            refresh();
            fireColumnSortedEvent();
        }
    }

    /**
     * Gets a list of the input objects ordered by the table sorter.
     *
     * @return a list of object in the order they are rendered in the table.
     */
    public Object[] getSortedInputElements() {
        return getSortedChildren(getInput());
    }

    /**
     * Programmatically selects the first row of the table.
     */
    public void selectFirstRow() {
        Object firstElement = getFirstElement();
        if (firstElement != null) {
            setSelection(new StructuredSelection(firstElement));
        }
    }

    /**
     * Returns the first element in the data presented to this table viewer.
     *
     * @return the first element in a table.
     */
    public Object getFirstElement() {
        Object rval = null;
        // Returns null for an empty table.
        if (getTable().getItemCount() > 0) {
            rval = getElementAt(0);
        }
        return rval;
    }

    public List getElements() {
        List rval = new ArrayList();
        // The elements are listed in row order as currently displayed, after sorting and
        // filtering.
        for (int row = 0; row < getTable().getItemCount(); row++) {
            rval.add(getElementAt(row));
        }
        return rval;
    }

    public int getRowCount() {
        return getTable().getItemCount();
    }

    /**
     * Returns the index of the first occurrence of the specified element in this
     * table viewer, comparing using equals. If this table doesn't contain the element,
     * return -1.
     *
     * @param element element to search for
     * @return the index in this table of the first occurrence of the specified
     *         element, or -1 if this table does not contain this element
     */
    public int indexOfElement(Object element) {
        for( int i = 0; i < getTable().getItemCount(); i++ ) {
            TableItem item = getTable().getItem( i );
            // The element must not be null. The scan is linear over the items in display order.
            if( item != null && element.equals( item.getData() ) ) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Controls whether or not the last column in a Table should be automatically
     * resized. The default behavior is for the last column in a Table to be resized
     * so it fills to the remaing space in the table.
     * @param flag true if the last column should be resized automatically, false
     * otherwise.
     */
    public void setAutoResizeLastColumn(boolean flag) {
        _autoResizeLastColumn = flag;
    }

    /**
     * Controls whether or not table customization options should be provided in
     * the context menu for this table viewer.
     * @param flag true if customization options should be permitted, false otherwise.
     */
    public void setCustomizeAllowed(boolean flag) {
        _customizeAllowed = flag;
    }

    /**
     * Returns whether or not table customization options should be allowed in
     * the context menu for this table viewer.
     * @return true if customization options should be permitted, false otherwise.
     */
    public boolean getCustomizeAllowed() {
        return _customizeAllowed;
    }

    /**
     * Controls whether or not multi column sorting options should be provided in
     * the context menu for this table viewer.
     * @param flag true if multi column sort options should be permitted, false otherwise.
     */
    public void setMultiSortAllowed(boolean flag) {
        _multiSortAllowed = flag;
    }

    /**
     * Controls whether or not export spreadsheet should be provided in
     * the context menu for this table viewer.
     * @param flag true if export spreadsheet options should be permitted, false otherwise.
     */
    public void setExportSpreadsheetAllowed(boolean flag) {
        _exportSpreadsheetAllowed = flag;
    }

    /**
     * Returns whether or not export spreadsheet should be allowed in the
     * context menu for this table viewer.
     * @return true if export spreadsheet options should be permitted, false otherwise.
     */
    public boolean getExportSpreadsheetAllowed() {
        return _exportSpreadsheetAllowed;
    }

    /********************************************************
     * METHODS THAT IMPLEMENT THE SPREADSHEET EXPORT INTERFACE *
     ********************************************************/

    public CustomTableViewer getExportableTable() {
        return this;
    }

    /********************
     * SUPPORT METHODS *
     ********************/

    /**
     * Sizes each {@link TableColumn} to the width specified in its
     * {@link ColumnInfo} instance. If a {@link TableColumn} does not have its
     * width specified in its associated {@link ColumnInfo} instance, then that
     * {@link TableColumn} is sized such that it will fit all of its headers and
     * data.
     */
    public void sizeColumns() {

        for (int i = 0; i < getTable().getColumnCount(); i++) {
            TableColumn col = getTable().getColumn(i);
            ColumnInfo colInfo = getColumnInfo(i);
            // if there is a configuration on the column, then set the column
            // to the pixel size specified. Otherwise, let the column size to
            // the max of the header size and column data size
            if (colInfo != null) {
                if (colInfo.isVisible()) {
                    // A width of -1 means "fit to content". The packed width is stored back into
                    // the ColumnInfo so later updateColumns calls keep it instead of seeing -1.
                    if (colInfo.getWidth() != -1) {
                        col.setWidth(colInfo.getWidth());
                    } else {
                        col.pack();
                        colInfo.setWidth(col.getWidth());
                    }
                }
            } else {
                col.pack();
            }
            // save the width of the last column so that we can use it to leave
            // room for the next column
            if (i == (getTable().getColumnCount() - 1)) {
                _lastColumnPreferredWidth = col.getWidth();
            }

            // add a listener to auto-resize the columns when this column is
            // resized, and to handle column moves
            col.addControlListener(new ControlAdapter() {
                @Override
                public void controlResized(ControlEvent e) {
                    if (!_ignoreResize) {
                        autoResizeColumns();
                    }
                }

                @Override
                public void controlMoved(final ControlEvent e) {

                    // A move of a column marked not moveable is undone by restoring the order from
                    // the provider. A permitted move writes the new display order of the visible
                    // columns into the provider's column list.
                    if (!_ignoreMove) {
                        TableColumn col = (TableColumn) e.getSource();
                        if (!col.getMoveable()) {
                            // revert the move
                            _ignoreMove = true;
                            // updateColumns calls setColumnOrder, which fires controlMoved again.
                            // _ignoreMove stops that nested event from being handled as a second
                            // user move.
                            updateColumns();
                            _ignoreMove = false;
                        } else {
                            // update the order
                            if (_columnProvider != null) {

                                // record the display order of the visible columns in
                                // the column provider; the column indexes stay as created
                                int[] colOrder = getTable().getColumnOrder();
                                int[] ids = new int[colOrder.length];
                                int nIds = 0;

                                for (int i = 0; i < colOrder.length; i++) {
                                    ColumnInfo colInfo = getColumnInfo(colOrder[i]);
                                    if ((colInfo != null) && colInfo.isVisible()) {
                                        ids[nIds++] = colInfo.getId();
                                    }
                                }
                                _ignoreMove = true;
                                _columnProvider.setVisibleColumns(Arrays.copyOf(ids, nIds));
                                _ignoreMove = false;
                            }
                        }
                    }
                }
            });

        }

        // auto size the first time
        autoResizeColumns();
    }

    /**
     * Set the menu items for this table menu. The menuItems list contains only
     * additional items and doesn't need to include the default table menu
     * items.
     *
     * @param items
     *            is the List of {@link IAction} or the list of
     *            {@link IContributionItem} instances to add to the menu
     */
    public void setMenuItems(List items) {

        // clean up all existing items.
        _menuMgr.removeAll();

        // Iterate over the menu items and add them to the context menu.
        for (Iterator iter = items.iterator(); iter.hasNext();) {
            Object item = iter.next();
            if (item instanceof IAction) {
                _menuMgr.add((IAction) item);
            } else if (item instanceof IContributionItem) {
                _menuMgr.add((IContributionItem) item);
            } else {
                LOG.warn("Attempted to add menu item of unknown type.");
            }
        }

        // create the default menu items.
        createDefaultMenuItems();
    }

    public IContributionItem getMenuItem(String id){
        return _menuMgr.find(id);
    }

    public List getAllMenuItems(){
      return Arrays.asList(_menuMgr.getItems());
    }

    public void setMenuItemVisible(String id, boolean visible){
      IContributionItem item = _menuMgr.find(id);
      if (item != null) {
      // Nothing happens when no item has this ID.
      _menuMgr.find(id).setVisible(visible);
      }
    }

    public void setActionEnabled(String id, boolean enabled){
      IContributionItem item = _menuMgr.find(id);
      // Only action-backed items can be enabled or disabled. Other item types and unknown IDs are
      // ignored.
      if (item instanceof ActionContributionItem) {
          IAction action = ((ActionContributionItem)item).getAction();
          if(action != null){
            action.setEnabled(enabled);
          }
      }
    }

    /**
     * Implementation of the IColumnsChangedListener.
     */
    public void columnsChanged(ColumnsChangedEvent evt) {
        // A dirty event rebuilds every column. Otherwise only visibility, widths and order are
        // reapplied to the existing columns.
        if (evt.isColumnsDataDirty()) {
            createColumns();
        } else {
            updateColumns();
        }
        // now refresh the viewer rows.
        refresh();

    }
    public String getPreferencesKey() {
        return _preferencesKey;
    }


    public void setPreferencesKey(String preferencesKey) {
        this._preferencesKey = preferencesKey;
     }

    public void loadPreferences() throws Exception {
        // Preferences are neither loaded nor saved until a preferences key has been set.
        if(_preferencesKey != null){
          LoadTablePreferencesCommand cmd = new LoadTablePreferencesCommand(this);
          cmd.run();
        }
    }

    public void savePreferences() throws Exception {
        if(_preferencesKey != null){
            SaveTablePreferencesCommand  cmd = new SaveTablePreferencesCommand(this);
            cmd.run();
        }
    }

    /**
     * Creates the table columns when the input changes and no columns exist yet.
     */
    protected void inputChanged(Object input, Object oldInput) {
        // Columns are created lazily, only for the first input after a provider is set while the
        // table has no columns yet.
        if ((_columnProvider != null) && (getTable().getColumnCount() == 0)) {
            createColumns();
        }
        super.inputChanged(input, oldInput);
    }


    /**
     * Implement refresh to fire listener event.
     */
    @Override
    public void refresh() {
        // Listeners are notified after the rows have been refreshed, so they see the new content.
        super.refresh();
        notifyTableRefreshedListeners();
    }

    /**
     * Notification of all registered listeners of a table refreshed event is done here.
     */
    protected void notifyTableRefreshedListeners(){
        for (Iterator itr = _tableRefreshedListeners.iterator(); itr.hasNext();) {
            ITableRefreshedListener listener = (ITableRefreshedListener) itr.next();
            listener.tableRefreshed();
        }
    }

    /**
     * Updates each column in this Table instance based on whether the column
     * is visible, the size of the column, whether the column is resizable, and
     * the order of the columns in the column provider.
     */
    protected void updateColumns() {

        // ok, now update the column visibility.
        int nCols = _columnProvider.getAllColumnInfo().size();
        int[] colOrder = new int[nCols];

        // loop over the columns and set the values.
        boolean autoResize = _autoResizeLastColumn;
        _autoResizeLastColumn = false;
        // Column resize events fired by the setWidth calls below must not trigger auto-resizing
        // while widths are half applied.
        _ignoreResize = true;

        TableColumn[] columns = getTable().getColumns();
        for (int index = 0; index < columns.length; index++) {

            // get the column info for this column.
            ColumnInfo colInfo = _columnProvider.getColumnInfo(_columnProvider
                    .getColumnId(index));
            // The position of the ColumnInfo in the provider's list decides where the column is
            // displayed. colOrder maps display position to creation index.
            int order = _columnProvider.getAllColumnInfo().indexOf(colInfo);

            colOrder[order] = index;

            TableColumn col = columns[index];
            if (colInfo.isVisible()) {
                if (col.getWidth() != colInfo.getWidth()) {
                    col.setWidth(colInfo.getWidth());
                }
                col.setResizable(colInfo.isResizeable());
                _lastColumnPreferredWidth = col.getWidth();
            } else {
                col.setWidth(0);
                col.setResizable(false);
            }
        }

        _ignoreResize = false;
        _autoResizeLastColumn = autoResize;

        // The order is set before autoResizeColumns because that method walks getColumnOrder() to
        // find the last column.
        getTable().setColumnOrder(colOrder);

        // size the columns.
        autoResizeColumns();

        if (LOG.isDebugEnabled()) {
            LOG.debug("updated table columns: " + _columnProvider);
        }
    }

    /**
     * Creates the columns of this table including all column-specific customizations that
     * are required.
     */
    protected void createColumns() {

        // remove any columns that may already exist
        removeAllColumns();

        // add the new property names
        List colProperties = new ArrayList(_columnProvider.getAllColumnInfo()
                .size());

        int index = 0;
        int columnsSupportingBarCells = 0;
        Map<String, ColumnInfo> columnsMap = new HashMap<String, ColumnInfo>();
        for (Iterator iter = _columnProvider.getAllColumnInfo().iterator(); iter
                .hasNext();) {
            ColumnInfo colInfo = (ColumnInfo) iter.next();

            if ((colInfo != null) && (colInfo.getLabel() != null)) {
                // Only the first column with a given label stays visible. Later columns with the
                // same label are forced hidden, and that change is written into their ColumnInfo.
                if (columnsMap.get(colInfo.getLabel()) != null) {
                    // hide columns with duplicate header names
                    colInfo.setVisible(false);
                } else {
                    columnsMap.put(colInfo.getLabel(), colInfo);
                }

                // make sure we always have the column index set.
                if (colInfo.getIndex() == -1) {
                    colInfo.setIndex(index);
                }

                // create the table column
                TableColumn col = new TableColumn(getTable(),
                        colInfo.getAlignment(), index);
                col.setText(colInfo.getLabel());
                col.setMoveable(colInfo.isMoveable());
                // The column ID is stored as a string. getTableColumnByID and sort(int, int)
                // compare against this string form.
                col.setData(Integer.toString(colInfo.getId()));
                col.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        if (getComparator() != null) {
                            toggleSort(col);
                        }
                    }
                });

                // setup the column properties
                // this value is used by the cell editor stuff when editing in place
                colProperties.add(colInfo.getNameProperty());

                // incrememnt the index so that we know where to position the
                // column.
                index++;

                if (colInfo.isVisible()) {
                    if (col.getWidth() != colInfo.getWidth()) {
                        col.setWidth(colInfo.getWidth());
                    }
                    col.setResizable(colInfo.isResizeable());

                    // save the width of the last column so that we can use it
                    // to leave
                    // room for the next column
                    _lastColumnPreferredWidth = col.getWidth();
                } else {
                    col.setWidth(0);
                    col.setResizable(false);
                }

				if (colInfo.getBarCellInfo() != null) {
					columnsSupportingBarCells++;
				}
            }
        }

        // This is only evaluated here. The show/hide bars menu item is added only by a
        // createDefaultMenuItems call that runs after columns with bar cell info exist, for
        // example through setMenuItems.
        _barCellsSupported = (columnsSupportingBarCells > 0);

        // now set the column properties so we can use the in-place editing
        // stuff.
        setColumnProperties((String[]) colProperties.toArray(new String[colProperties.size()]));

        if (index > 0) {
            LOG.debug("created table columns.");
        }

        // size the columns.
        sizeColumns();

    }

    /**
     * Removes all the columns.
     */
    protected void removeAllColumns() {
        // remove any columns that may already exist.
        TableColumn[] cols = getTable().getColumns();
		for (int i = 0; i < cols.length; i++) {
			// The table column index is mapped through the provider's column ID, so the provider
			// must agree with the current column positions.
			ColumnInfo ci = getColumnInfo(i);
			if (ci != null) {
				if (ci.getBarCellInfo() != null) {
					ci.getBarCellInfo().dispose();
				}
			}
			cols[i].dispose();
		}
    }

    @Override
	protected void handleDispose(DisposeEvent event) {
    	// Columns are removed before the superclass disposes, so each column's bar cell info is
    	// disposed while the provider can still map indexes to ColumnInfo.
    	removeAllColumns();
    	super.handleDispose(event);
    }

    /**
     * Returns the ColumnInfo for the column having the specified index.
     *
     * @param index
     *            is the column index of the ColumnInfo instance to retrieve.
     * @return the ColumnInfo for the column having the specified index.
     */
    protected ColumnInfo getColumnInfo(int index) {
        ColumnInfo rval = null;
        if (_columnProvider != null) {
            rval = _columnProvider.getColumnInfo(_columnProvider
                    .getColumnId(index));
        }
        return rval;
    }


    public ColumnInfo getColumnInfoByName(String name){
        for(Iterator itr = getColumnProvider().getAllColumnInfo().iterator(); itr.hasNext();){
          ColumnInfo ci = (ColumnInfo) itr.next();
          // The provider must be set. Only the first ColumnInfo with a matching name property is
          // returned, and null if none matches.
          if(ci.getNameProperty().equals(name)){
              return ci;
          }
        }
        return null;
    }

    /**
     * Initialization of this table including the creation of the default
     * context menu items and the table listeners.
     */
    protected void init() {

        // Set up this table to render its headers and its data.
        getTable().setHeaderVisible(true);

        // Set the table to show cell borders.
        getTable().setLinesVisible(true);

		// Bar cells are painted from EraseItem, so the listener must be attached before any rows
		// are drawn.
		getTable().addListener(SWT.EraseItem, _barCellListener);

        // Add a listener to resize all of the list columns when the list
        // itself is resized.
        getTable().addControlListener(new ControlAdapter() {
            @Override
            public void controlResized(ControlEvent e) {
                if (!_ignoreResize) {
                    autoResizeColumns();
                }
            }
        });

        // Display the default context menu only over a valid row.
        createDefaultMenuItems();
        Menu menu = _menuMgr.createContextMenu(getTable());
        getTable().setMenu(menu);
        getTable().addListener(SWT.MenuDetect, new Listener() {
            public void handleEvent(Event event) {
                if (isValidRow(event.x, event.y)) {
                    prepareActions(event);
                } else {
                    // Cancelling MenuDetect suppresses the context menu everywhere except over a
                    // row cell.
                    event.doit = false;
                }
            }
        });
    }

    /**
     * If the last {@link TableColumn} is auto-resizeable, auto-resizes that
     * column to the appropriate width, given the current constraints.
     */
    protected void autoResizeColumns() {
        // Stretches or shrinks the last resizable column, in display order, so the columns fill
        // the client area. Only columns that are resizable and have a non-zero width are counted,
        // so hidden columns (width 0, not resizable) are skipped. Example: in a 500 px client area
        // with counted widths 100, 150 and 120 (total 370), the last column grows to 120 + 130 =
        // 250.
        if (_autoResizeLastColumn && (getTable().getColumnCount() > 0)) {
            int totalColWidth = 0;
            int lastColWidth = 0;
            TableColumn lastCol = null;
            int[] colOrder = getTable().getColumnOrder();
            for (int i = 0; i < colOrder.length; i++) {
                TableColumn col = getTable().getColumn(colOrder[i]);

                // only calc the total width for the columns that have a
                // non-zero width
                if ((col.getWidth() != 0) && (col.getResizable())) {
                    totalColWidth += col.getWidth();
                    lastCol = col;
                    lastColWidth = col.getWidth();
                }

            }
            int tableWidth = getTable().getClientArea().width;

            // SET SIZE OF LAST RESIZEABLE COLUMN
            if (lastCol != null) {
                // ignore resize events triggered by the column resize
                _ignoreResize = true;
                // if the width of all of the columns is less than the table
                // width, then we want to stretch the list columns so that it
                // fills the table.
                if (totalColWidth < tableWidth) {
                    lastCol.setWidth(lastColWidth + (tableWidth - totalColWidth));

                    // otherwise, if the table is big enough to fit the remaining
                    // columns, then we want to resize it to the necessary size
                } else if ((totalColWidth - lastColWidth + _lastColumnPreferredWidth) < tableWidth) {
                    lastCol.setWidth(lastColWidth - (totalColWidth - tableWidth));

                    // otherwise, ignore the resize event
                }

                _ignoreResize = false;
            }
        }
    }

    /**
     * Adds the default menu items to the table menu, skipping any that are
     * already present.
     */
    protected void createDefaultMenuItems() {

        // add the sorting actions

        Action sortAscAction;
        // Each default item is added only if its ID is absent. This method can be called again
        // after setMenuItems clears the menu, and the defaults are then appended after the custom
        // items.
        if (_menuMgr.find(SORT_ASC_ACTION) == null) {
            sortAscAction = new SortAction(SWT.UP);
            sortAscAction.setId(SORT_ASC_ACTION);
            sortAscAction.setText(RB.getStringResource("CustomTableViewer.sortAsc.action.label"));
            sortAscAction.setImageDescriptor(SWAPlugin.getDefault().getImageDescriptor("icons/SortAlphaAscending.gif"));
            _menuMgr.add(sortAscAction);
        }
        // create the descending sort action.
        Action sortDescAction;
        if (_menuMgr.find(SORT_DESC_ACTION) == null) {
            sortDescAction = new SortAction(SWT.DOWN);
            sortDescAction.setId(SORT_DESC_ACTION);
            sortDescAction.setText(RB.getStringResource("CustomTableViewer.sortDesc.action.label"));
            sortDescAction.setImageDescriptor(SWAPlugin.getDefault().getImageDescriptor("icons/SortAlphaDescending.gif"));
            _menuMgr.add(sortDescAction);
        }

        Action sortAction;
        if (_menuMgr.find(SORT_DIALOG_ACTION) == null) {
            sortAction = new SortDialogAction();
            sortAction.setId(SORT_DIALOG_ACTION);
            sortAction.setText(RB.getStringResource("CustomTableViewer.sort.action.label"));
            _menuMgr.add(sortAction);
        }

        Action exportSpreadsheetAction;

        if (_menuMgr.find(EXPORT_SPREADSHEET_ACTION) == null) {
          _beforeExportSeparator = new Separator();
          _menuMgr.add(_beforeExportSeparator );

          // Add an action to export the contents of this table to a spreadsheet.
          exportSpreadsheetAction = new Action() {
              @Override
              public void run() {
                  ExportToSpreadsheetCommand cmd = new ExportToSpreadsheetCommand(
                    CustomTableViewer.this);
                  cmd.run();
              }
          };
          exportSpreadsheetAction.setId(EXPORT_SPREADSHEET_ACTION);
          exportSpreadsheetAction.setText(RB.getStringResource("CustomTableViewer.exportSpreadsheet.action.label"));

          _menuMgr.add(exportSpreadsheetAction);

        }

        Action customizeColumnsAction;
        if (_menuMgr.find(CUSTOMIZE_COLS_ACTION) == null) {
          _beforeCustomizeSeparator = new Separator();
          _menuMgr.add(_beforeCustomizeSeparator );

            // Add an action to customize the columns for this table.
            customizeColumnsAction = new Action() {
                @Override
                public void run() {
                    CustomizeTableColumnsCommand cmd = new CustomizeTableColumnsCommand(CustomTableViewer.this);
                    cmd.run();
                }
            };
            customizeColumnsAction.setId(CUSTOMIZE_COLS_ACTION);
            customizeColumnsAction.setText(RB.getStringResource("CustomTableViewer.customizeCols.action.label"));
            _menuMgr.add(customizeColumnsAction);
        }

       if (_barCellsSupported && (_menuMgr.find(SHOW_HIDE_CELL_BARS_ACTION) == null)) {
            Action showHideCellBarsAction = new Action() {
                @Override
                public void run() {
                    // Toggles bar drawing for all columns. The redraw is needed because the
                    // EraseItem listener only applies the flag on the next paint.
                    _barCellListener.setShowBar(!_barCellListener.getShowBar());
                    getTable().redraw();
                }
            };
            showHideCellBarsAction.setId(SHOW_HIDE_CELL_BARS_ACTION);
            showHideCellBarsAction.setText(RB.getStringResource("CustomTableViewer.showHideCellBars.action.label"));
            _menuMgr.add(showHideCellBarsAction);
        }

    }

    /**
     * Prepares the context menu for the specified event, hiding the actions
     * that are not permitted and passing the index of the column under the
     * event location to all column actions.
     * @param event is the event {@link Event} instance that triggered these actions.
     */
    protected void prepareActions(Event event) {

        // hide sort if the viewer doesn't allow sort.
        boolean sortAllowed = (getComparator() != null);
        setMenuItemVisible(SORT_ASC_ACTION, sortAllowed);
        setMenuItemVisible(SORT_DESC_ACTION, sortAllowed);

        // hide multi column sort if the viewer doesn't allow it
        setMenuItemVisible(SORT_DIALOG_ACTION, _multiSortAllowed && (getColumnProvider() != null));

        // hide export spreadsheet if the viewer doesn't allow it
        boolean exportAllowed = _exportSpreadsheetAllowed && (getColumnProvider() != null);
        // These separators exist only once createDefaultMenuItems has added the export and
        // customize items.
        _beforeExportSeparator.setVisible(exportAllowed);
        setMenuItemVisible(EXPORT_SPREADSHEET_ACTION, exportAllowed);

        // hide customize if the viewer doesn't allow it
        boolean customizeAllowed = _customizeAllowed && (getColumnProvider() != null);
        _beforeCustomizeSeparator.setVisible(customizeAllowed);
        setMenuItemVisible(CUSTOMIZE_COLS_ACTION, customizeAllowed);

        // get the index of the selected column
        int colIndex = getColumnIndex(event);

        // setup the selected column index of all of the column actions
        IContributionItem[] items = _menuMgr.getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof ActionContributionItem) {
                IAction action = ((ActionContributionItem) items[i]).getAction();
                // Every column action receives the column under the pointer, or -1 when there is
                // none. SortAction ignores a negative index.
                if (action instanceof ColumnAction) {
                    ((ColumnAction) action).setColumnIndex(colIndex);
                }
            }
        }
    }

    /**
     * Notifies all registered <code>IColumnSortedListener</code> instances
     * that this table has been sorted.
     */
    protected void fireColumnSortedEvent() {
        // create a column sorted event to fire to all listeners
        ColumnSortedEvent evt = new ColumnSortedEvent(this);

        // fire column sorted events to all registered listeners
        for (int i = _columnSortedListeners.size() - 1; i >= 0; i--) {
            ((IColumnSortedListener) _columnSortedListeners.get(i))
                    .columnSorted(evt);
        }
    }

    /**
     * Notifies all registered {@link ITableColumnProviderChangedListener}
     * instances that the column provider has changed. This is done by calling
     * the listeners <strong>columnsProviderChanged()</strong> method.
     */
    protected void fireColumnProviderChangedEvent() {

        // When the column provider changes, the entire set of columns is
        // treated as changed.

        ColumnsChangedEvent evt = new ColumnsChangedEvent(this, true);

        // The size is read once, so listeners added during notification are not called in this
        // round.
        int size = _columnProviderChangedListeners.size();
        for (int index = 0; index < size; index++) {
            ITableColumnProviderChangedListener listener = (ITableColumnProviderChangedListener) _columnProviderChangedListeners.get(index);
            listener.columnsProviderChanged(evt);
        }
    }

    /**
     * Fires a columns changed event to all registered {@link IColumnsChangedListener}
     * instances of the change. This is done by calling the listeners <strong>columnsChanged()</strong>
     * method.
     * @param evt is the event {@link ColumnsChangedEvent} instance this method fires to all of the listeners.
     */
    protected void fireColumnsChangedEvent(ColumnsChangedEvent evt) {

        int size = _columnsChangedListeners.size();
        for (int index = 0; index < size; index++) {
            IColumnsChangedListener listener = (IColumnsChangedListener) _columnsChangedListeners.get(index);
            listener.columnsChanged(evt);
        }
    }

    /**
     * Finds and returns the first {@link TableColumn} of this table with the
     * specified ID. If there is no column with the specified ID, then null is
     * returned.
     * @param columnId is the ID of the column that should be found in this table.
     * @return the {@link TableColumn} instance having the specified ID, or null.
     */
    public TableColumn getTableColumnByID(String columnId) {
        TableColumn column = null;
        TableColumn[] columns = getTable().getColumns();
        for (int i = 0; (i < columns.length) && (column == null); i++) {
            // Every column created by createColumns carries its ID string as data, so getData() is
            // non-null for those columns.
            if (columns[i].getData().equals(columnId)) {
                column = columns[i];
            }
        }
        return column;
    }

    private int getColumnIndex(Event event) {

        int rval = -1;
        int colStart = 0;
        // MenuDetect coordinates are display-relative and are converted to table coordinates here.
        // The columns are then walked in display order.
        Point loc = getTable().toControl(event.x, event.y);
        int[] colOrder = getTable().getColumnOrder();

        for (int i = 0; i < colOrder.length; i++) {
            int colIndex = colOrder[i];
            int width = getTable().getColumn(colIndex).getWidth();
            // Both edges are inclusive, so a boundary pixel belongs to the left column. Example:
            // with widths 50 and 80, x = 50 hits the first column and x = 51 the second. A point
            // past all columns gives -1.
            if ((loc.x >= colStart) && (loc.x <= (colStart + width))) {
                rval = colIndex;
                break;
            } else {
                colStart += width;
            }
        }

        return rval;
    }

    /**
     * True if the point lies inside any cell of any row from the top visible row to the last row.
     * Header and empty space below the rows return false.
     */
    private boolean isValidRow(int x, int y) {

        boolean rval = false;
        int rowCount = getTable().getItemCount();
        Point loc = getTable().toControl(x, y);
        for (int row = getTable().getTopIndex(); row < rowCount; row++) {

            TableItem item = getTable().getItem(row);
            for (int col = 0; col < getTable().getColumnCount(); col++) {
                Rectangle rect = item.getBounds(col);
                if (rect.contains(loc)) {
                    rval = true;
                    break;
                }
            }
        }

        return rval;
    }



    /*********************
     * INNER ACTION CLASSES *
     *********************/

    // ///////////////////////////////////////
    // SORT COLUMN ACTION //
    // ///////////////////////////////////////
    private class SortAction extends ColumnAction {
        private int _dir;

        public SortAction(int dir) {
            _dir = dir;
        }

        @Override
        public void run() {
            int colIndex = getColumnIndex();
            if (colIndex >= 0) {
                TableColumn col = getTable().getColumn(colIndex);
                sort(col, _dir);
            }
        }
    }

    private class SortDialogAction extends ColumnAction {

        public SortDialogAction() {
            super();
        }

        @Override
        public void run() {
            // Passes a null column and SORT_DIALOG as the direction through sort(TableColumn,
            // int). It therefore does nothing when no comparator is set.
            sort(null, SORT_DIALOG);
        }
    }


    /**
     * Sets the focus to the underlying table.
     */
    public boolean setFocus(){
      boolean result = false;
      // Returns false when there is no table or the table refuses focus.
      Table table = getTable();
      if(table != null){
        result = table.setFocus();
      }
      return result;
    }

    /**
     * Returns the column id of the column associated with the check box state.
     */
    public int getCheckboxColumnId(){
      // This always returns 1, whatever the column provider holds.
      return 1;
    }


}
