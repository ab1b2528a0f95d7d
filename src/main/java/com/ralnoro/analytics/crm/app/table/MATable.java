package com.ralnoro.analytics.crm.app.table;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.MAActionUIFactory;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.MultiLineToolTip;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.swing.util.Action;
import com.ralnoro.swing.util.ActionList;
import com.ralnoro.swing.visuals.util.ActionUIFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * An extended version of the JTable class.
 * <p>
 * This class adds the following custom features to the standard JTable class:<br/>
 * <ol>
 *   <li>Built-in sort functionality.
 *   <li>Allows tooltips on the table headers and on cells using one or more cell values.
 *   <li>Can perform custom actions when cells are clicked on (hyperlinks).
 * </ol>
 * </p>
 */
public class MATable extends JTable implements ClipboardOwner {
	// Sort icons used in the table header
	private static final Icon ASC_ICON = AppHelper.getIcon("res/ascending_sort.gif"); //$NON-NLS-1$
	private static final Icon DESC_ICON = AppHelper.getIcon("res/descending_sort.gif"); //$NON-NLS-1$
	private static final Icon EMPTY_ICON = new EmptyIcon(0, 0);
	
	/**
	 * This field has no initializer on purpose. JTable's constructor calls the overridden setModel
	 * before MATable's field initializers run, and an initializer here would run afterwards and
	 * wipe the source model that call stored.
	 */
	private TableModel _sourceModel;
	private boolean _allowSort = true;
	private CopyPasteManager _copyPasteManager = null;
	private TableColumnManager _tableColumnManager = null;
	/**
	 * This holds model column indices. It starts as an empty array so that getToolTipText can read
	 * its length.
	 */
	private int[] _tooltipColumns = new int[0];
	private ToolTipProvider _tooltipProvider = null;
	private HeaderPopupManager _headerPopupManager = null;
	/**
	 * The hovered cell is stored in model coordinates and is -1 when the mouse is outside the
	 * table.
	 */
	private int _mouseOverRow = -1;
	private int _mouseOverCol = -1;
	private TableLinkHandler _tableLinkHandler = null;
	private LinkHelper _linkHelper;
	private FocusListener _tabFocusListener;
	private boolean _ignoreNextFocusGain = false;
	
	private MATable _linkedTable = null;
	
	/**
     * Constructs a default <code>MATable</code> that is initialized with a default
	 * data model, a default column model, and a default selection
	 * model.
	 * @see #createDefaultDataModel
	 * @see #createDefaultColumnModel
	 * @see #createDefaultSelectionModel
	 */
	public MATable() {
		this(null, null);
	}
	
	/**
	 * Constructs a <code>MATable</code> that is initialized with
	 * <code>tableModel</code> as the data model, a default column model,
	 * and a default selection model.
	 * @param tableModel	An instance of a class implementing the {@link TableModel TableModel} interface
	 */
	public MATable(TableModel tableModel) {
		this(tableModel, null);
	}
	
	/**
	 * Constructs a <code>MATable</code> that is initialized with
	 * <code>tableModel</code> as the data model, <code>colModel</code>
	 * as the column model, and a default selection model.
	 * 
	 * @param tableModel	An instance of a class implementing the {@link TableModel TableModel} interface
	 * @param colModel		An instance of a class implementing the {@link TableColumnModel TableColumnModel} interface
	 */
	public MATable(TableModel tableModel, TableColumnModel colModel) {
		// The JTable constructor calls the overridden setModel, so the model is already wrapped in
		// the filter and sort models when the body below runs. A null model is replaced by
		// JTable's default model first.
		super(tableModel, colModel);
		
		// Set default properties
		setColumnSelectionAllowed(false);
		// new HeaderRenderer() is evaluated before setDefaultRenderer, so it wraps the header's
		// original renderer. It also registers itself as the header's click listener for sorting.
		getTableHeader().setDefaultRenderer(new HeaderRenderer());
		// This must follow the line above, because it copies the header's current default renderer
		// into every column that has none.
		setColumnRenderers();
		setCustomTabbingEnabled(true);
		setCopyPasteEnabled(true);
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); //$NON-NLS-1$
		setSurrendersFocusOnKeystroke(true);
		setOpaque(false);
	}
	
	/**
	 * Sets the <code>dataModel</code> for the table to
	 * <code>newModel</code> and registers for
	 * listener notifications from the new data model.
	 * @param tableModel	An instance of a class implementing the {@link TableModel TableModel} interface
	 * @override
	 */
	public void setModel(TableModel tableModel) {
		_sourceModel = tableModel;
		FilterTableModel filterModel = new FilterTableModel(_sourceModel);
		CustomSortTableModel sortModel = new CustomSortTableModel(filterModel);
		sortModel.setDefaultComparator(new TableComparator());
		sortModel.setAutoResortEnabled(true);
		super.setModel(sortModel);
	}
	
	/**
	 * Associates another table with this table.
	 * @param linkedTable	Pointer to the linked MATable instance.
	 */
	public void setLinkedTable(MATable linkedTable) {
		_linkedTable = linkedTable;
	}
	
	/**
	 * If this table is linked to another table, then this method returns the
	 * linked table instance.
	 * @return	Instance of MATable linked to this table, or <code>null</code> if the table is not linked.
	 */
	public MATable getLinkedTable() {
		return _linkedTable;
	}
	
	/**
	 * Sets the model of this table to the model of another table. This will not reset the
	 * optional columns.
	 * @param table		Instance of MATable to be used as the model source.
	 */
	public void setModel(MATable table) {
		_sourceModel = table.getSourceModel();
		// Both tables then share one sort model instance, so sorting or filtering one table
		// affects the other.
		super.setModel(table.getModel());
	}
	
	/**
	 * By default the table will allow sorting when a column header is clicked. Calling this method
	 * with <code>allowSort</code> set to <code>false</code> disables this behavior. This is useful
	 * when the table sort order is not meaningful.
	 * @param allowSort  Set to <code>false</code> to disable sort by clicking on the column header.
	 */
	public void setAllowSort(boolean allowSort) {
		_allowSort = allowSort;
	}
	
	/**
	 * Sorts the table on the given column.
	 * Calling this method is the same as doing a call to "getSortModel().sortColumn(...)".
	 * @param colName			Name of the column as it appears in the column header.
	 * @param ascending			Pass in <code>true</code> to sort in ascending order.
	 */
	public void sortColumn(String colName, boolean ascending) {
		// Direction 0 is ascending and 1 is descending, the same convention used by
		// toggleColumnSortDirection and updateIcon.
		getSortModel().sortColumn(colName, (ascending ? 0 : 1));
	}
	
	/**
	 * Enables or disables the table's copy/paste actions. The copy/paste actions operates
	 * on the selected cell and specifically supports copying and pasting "String" types.
	 * A keymapping for the copy (CTRL-C) action is registered.
	 * 
	 * @param flag	Set to <code>true</code> to enable the copy/paste actions.
	 */
	public void setCopyPasteEnabled(boolean flag) {
		if (_copyPasteManager == null) {
			_copyPasteManager = new CopyPasteManager();
		}
		// The manager and its key binding are created only once. Disabling it only makes the
		// actions return early.
		_copyPasteManager.setEnabled(flag);
	}
	
	/**
	 * Tables have built-in support for "tab-traversal" in a spreadsheet-like way. However, this causes
	 * trouble when the table is in a different container that is trying to do its traversal. For instance,
	 * if the user tabs through from a form row, the table will gain focus but not the cell in the table.
	 * Similarly, if the user shift-tabs from below, the table will gain focus but also via the regular
	 * JTable behavior not the last cell.
	 * <p>
	 * This method allows you to set the "custom" tab-traversal behavior, which focuses the correct cell
	 * depending on where the tab-traversal is coming from.
	 * </p>
	 * @param flag		<code>true</code> to set the custom tab-traversal behavior, and <code>false</code> to reset the
	 * 					regular JTable behavior
	 */
	public void setCustomTabbingEnabled(boolean flag) {
		if (flag) {
			getActionMap().put("editNextCell", new AbstractAction(){ //$NON-NLS-1$
				public void actionPerformed(ActionEvent evt) {
					SwingUtil.editNextCell(MATable.this, getCurrentRow(), getCurrentColumn(), true, false);
				}
			});
			// The ancestor input map lets Tab move between cells even while an editor component
			// inside the table has focus.
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false),"editNextCell"); //$NON-NLS-1$
			
			getActionMap().put("editPreviousCell", new AbstractAction(){ //$NON-NLS-1$
				public void actionPerformed(ActionEvent evt) {
					SwingUtil.editPreviousCell(MATable.this, getCurrentRow(), getCurrentColumn(), true, false);
				}
			});
			getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK | ActionEvent.SHIFT_MASK, false),"editPreviousCell"); //$NON-NLS-1$
			
			_tabFocusListener = new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Component c = e.getOppositeComponent();
					// A mouse press sets the ignore flag, so focus gained by clicking never jumps
					// to the first or last cell.
					if (c != null && c.isShowing() && !isEditing() && !_ignoreNextFocusGain) {
						// Arriving from the preceding component starts editing at the first cell.
						// Arriving from the following one, as with Shift-Tab, starts editing at
						// the last cell.
						if (SwingUtil.isPreviousFocusComponent(MATable.this, c)) {
							SwingUtil.editNextCell(MATable.this, 0, 0, false, true);
						} else if (SwingUtil.isNextFocusComponent(MATable.this, c)) {
							int lastRow = getRowCount() - 1;
							int lastCol = getColumnCount() - 1;
							SwingUtil.editPreviousCell(MATable.this, lastRow, lastCol, false, true);
						}
					}
					// The flag is cleared on every focus gain, so it suppresses exactly one event.
					_ignoreNextFocusGain = false;
				}
			};
			addFocusListener(_tabFocusListener);
			
			// Handle if the mouse is clicked on the table
			addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					setIgnoreNextFocusGain();
				}
			});
		} else {
			// Reset some of the key mappings
			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false), "selectNextColumnCell"); //$NON-NLS-1$
			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,
				InputEvent.SHIFT_MASK | ActionEvent.SHIFT_MASK, false), "selectPreviousColumnCell"); //$NON-NLS-1$
			
			if (_tabFocusListener != null) {
				 removeFocusListener(_tabFocusListener);
			}
		}
	}
	
	/**
	 * Signals this table that the next focus gain should be ignored. Called by components (perhaps
	 * embedded editors) that cause, or know they will cause a focus event.
	 */
	public void setIgnoreNextFocusGain() {
		_ignoreNextFocusGain = true;
	}
	
	/**
	 * Will check the provided Properties instance for entries in the form:<br/>
	 * <code>"key" + ".column" + col.getModelIndex() + ".width"</code>
	 * and update the preferred width of all matching columns.
	 * @param keyPrefix			Prefix string passed to {@link #getColumnWidthKey(TableColumn, String) getColumnWidthKey}
	 * 							method used to look up existing width entry.
	 * @param props				Properties instance to use as the data source.
	 */
	public void loadColumnWidths(String keyPrefix, Properties props) {
		TableColumnModel colModel = getColumnModel();
		for(int i = 0; i < colModel.getColumnCount(); i++) {
			TableColumn col = colModel.getColumn(i);
			// Keys use the model index, so saved widths still match after columns are reordered.
			// For example, prefix "orders" and model index 2 give "orders.column2.width".
			String key = getColumnWidthKey(col, keyPrefix);
			// Only visible columns are read. A value that is not a String throws
			// ClassCastException, and a non-numeric one is logged and skipped.
			String width = (String)props.get(key);
			if (width != null) {
				try {
					col.setPreferredWidth(Integer.parseInt(width));
				} catch(NumberFormatException e) {
					AppLog.logWarn("Invalid value for preference key: " + key); //$NON-NLS-1$
				}
			}
		}
	}
	
	/**
	 * Will iterate through all the columns in the table and add an entry in the provided Properties instance in the form:<br/>
	 * "key" + ".column" + col.getModelIndex() + ".width"
	 * @param keyPrefix		Prefix string passed to {@link #getColumnWidthKey(TableColumn, String) getColumnWidthKey}
	 * 						method used to query column widths.
	 * @param props			Properties instance to use as the target.
	 */
	public void saveColumnWidths(String keyPrefix, Properties props) {
		TableColumnModel colModel = getColumnModel();
		for(int i = 0; i < colModel.getColumnCount(); i++) {
			TableColumn col = colModel.getColumn(i);
			// The current width is saved rather than the preferred width, and hidden columns are
			// not saved.
			props.put(getColumnWidthKey(col, keyPrefix), Integer.toString(col.getWidth()));
		}
	}
	
	/**
	 * Re-sets the preferred width of all the columns in the table.
	 * @param widths	Array of ints with each entry representing the default width of each column.
	 */
	public void resetColumnWidths(int[] widths) {
		// The manager is created lazily. Whichever of these methods runs first takes its column
		// snapshot, so that call must happen while all columns are visible.
		if (_tableColumnManager == null) {
			_tableColumnManager = new TableColumnManager();
		}
		_tableColumnManager.resetColumnWidths(widths);
	}
	
	/**
	 * Causes the table to fire an "updated" event to all table views informing them that all
	 * the rows in the table need to be updated.
	 */
	public void refreshTable() {
		refreshTable(false);
	}
	
	/**
	 * Causes the table to fire an "updated" event to all table views informing them that all
	 * the rows in the table need to be updated.
	 * @param rememberSelectedRow	If <code>true</code>, then the rows that are selected when
	 * 								this method is called will be selected again after the table is refreshed.
	 */
	public void refreshTable(boolean rememberSelectedRow) {
		// The selection is read before the change event, because fireTableDataChanged clears it.
		// Rows are restored by view position, not by model row.
		int[] selRows = getSelectedRows();
		((AbstractTableModel)_sourceModel).fireTableDataChanged();
		
		if (rememberSelectedRow) {
			selectRows(selRows);		
		}
	}
	
	/**
	 * Selects the first row in the table.
	 */
	public void selectFirstRow() {
		if (getRowCount() > 0) {
			selectRow(0);
		}
	}
	
	/**
	 * Selects the indicated row in the table.
	 * @param row
	 */
	public void selectRow(int row) {
		// Indices out of range, including -1, are ignored.
		if (row >= 0 && row < getRowCount()) {
			setRowSelectionInterval(row, row);
			scrollToRow(row);
		}
	}
	
	/**
	 * Selects all rows in the specified array.
	 * @param rows	Array of row numbers in the table view to select.
	 */
	public void selectRows(int[] rows) {
		if (rows == null) {
			return;
		}

		// Scroll to the first selected row
		int firstRow = -1;
		clearSelection();
		
		for(int i = 0; i < rows.length; i++) {
			// Out-of-range entries are skipped. The scroll target is the first valid entry in
			// array order. With 10 rows, {5, 2, 99} selects rows 5 and 2 and scrolls to row 5.
			if (rows[i] >= 0 && rows[i] < getRowCount()) {
				addRowSelectionInterval(rows[i], rows[i]);
				if (firstRow == -1) {
					firstRow = rows[i];
				}
			}
		}

		if (firstRow >= 0) {
			scrollToRow(firstRow);
		}
	}
	
	/**
	 * Returns the row that is currently selected in the table widget. This value will correspond
	 * to the row number in the underlying table model data (not the view).
	 */
	public int getSelectedModelRow() {
		return convertMARowIndexToMAModel(getSelectedRow());
	}
	
	/**
	 * Scrolls to the indicated row number.
	 * @param row
	 */
	public void scrollToRow(int row) {
		// Scroll to the row
		scrollRectToVisible(getCellRect(row, 0, true));
	}
	
	/**
	 * Selects the row and the column of the indicated cell.
	 * @param row 			row containing the cell to select.
	 * @param col			column of the cell to select.
	 */
	public void selectCell(int row, int col) {
		selectRow(row);
		getColumnModel().getSelectionModel().setSelectionInterval(col, col);
	}

	/**
	 * Refresh only the cell specified by the row and column parameters.
	 * @param row           Row number that the Cell is in.   This needs to be the row number from
	 *                           the underlying table model.
	 * @param col   Column number of the cell that needs to be refreshed.
	 */
	public void refreshCell(int row, int col) {
		((AbstractTableModel)_sourceModel).fireTableCellUpdated(row,col);
	}
	
	/**
	 * Returns the source data model passed into the constructor.
	 * @see #getSortModel
	 */
	public TableModel getSourceModel() {
		return _sourceModel;
	}
	
	/**
	 * All table models used as the data source to the MATable widget are attached to
	 * an instance of {@link FilterTableModel FilterTableModel} and a {@link SortableTableModelAdapter SortableTableModelAdapter}.
	 * Call this method to get a pointer to the filter model rather than the {@link #getModel getModel} method which
	 * only returns a reference to the sort model.
	 */
	public FilterTableModel getFilterModel() {
		// This relies on the chain built in setModel: the sort model wraps the filter model, which
		// wraps the source model.
		return (FilterTableModel)getSortModel().getModel();
	}
	
	/**
	 * Translates a row index in the table view into a row index in the MATable's underlying table model,
	 * going through both the sort model and the filter model.
	 */
	public int convertMARowIndexToMAModel(int index) {
		// Conversion goes from the view through the sort model, then the filter model.
		// convertRowIndexToView reverses this order.
		return getFilterModel().convertRowIndexToModel(getSortModel().convertRowIndexToModel(index));
	}
	
	/**
	 * Translates a row index in the MATables underlying table model into a row in
	 * the table view, going through both the filter model and the sort model.
	 */
	public int convertRowIndexToView(int index) {
		return getSortModel().convertRowIndexToView(getFilterModel().convertRowIndexToView(index));
	}
	
	/**
	 * Adds an entry in the table headers for a group of columns.
	 * @param groupName		String containing the name of the column header.
	 * @param cols			String array of column names to group together.
	 */
	public void addColumnGroup(String groupName, String[] cols) {
		if (getTableHeader() instanceof ToolTipTableHeader) {
			throw new IllegalStateException("Column grouping not supported because header tooltips are being used.");
		}
		
		if (!(getTableHeader() instanceof GroupableTableHeader)) {
			// Grouped headers and header tooltips each need their own JTableHeader subclass, so
			// only one of them can be in use. A fresh HeaderRenderer is created after the swap so
			// it wraps and listens to the new header.
			setTableHeader(new GroupableTableHeader(columnModel));
			getTableHeader().setDefaultRenderer(new HeaderRenderer());
		}

		ColumnGroup colGroup = new ColumnGroup(getTableHeader().getDefaultRenderer(), groupName);
		for(int i = 0; i < cols.length; i++) {
			// JTable.getColumn throws IllegalArgumentException for a name that is unknown or
			// belongs to a hidden column.
			TableColumn col = getColumn(cols[i]);
			colGroup.add(col);
		}
		((GroupableTableHeader)getTableHeader()).addColumnGroup(colGroup);
	}
	
	/**
	 * Sets an object to handle click events on cells. The TableLinkHandler object will be
	 * queried to see if a cell should be formatted like a link and it will perform the
	 * follow through action associated with clicking on the link.
	 */
	public void setTableLinkHandler(TableLinkHandler handler) {
		_tableLinkHandler = handler;
		
		// Only one LinkHelper is registered, however often the handler is replaced.
		if (_linkHelper == null) {
			_linkHelper = new LinkHelper();
			addMouseListener(_linkHelper);
			addMouseMotionListener(_linkHelper);
		}
	}
	
	/**
	 * Sets a set of actions to be shown if the user right-clicks on one of
	 * the table header columns.
	 * @param actions		List of {@link Action Action} objects.
	 */
	public void setHeaderPopupActions(List actions) {
		if (_headerPopupManager == null) {
			_headerPopupManager = new HeaderPopupManager();
		}
		_headerPopupManager.setActions(actions);
	}
	
	/**
	 * Specify an array of column names that indicate which columns
	 * should be marked as "optional". An "optional" column is created
	 * as an {@link Action Action} object and added to the list of
	 * <code>headerPopupActions</code> that the user can toggle to show/hide
	 * a column in the table.
	 * @param optionalCols		An array of String names assigned to each
	 * 							of the table columns as the "identifier" key.
	 */
	public void setOptionalColumns(String[] optionalCols) {
		if (_tableColumnManager == null) {
			_tableColumnManager = new TableColumnManager();
		}
		_tableColumnManager.setOptionalColumns(optionalCols);
	}
	
	/**
	 * Show or hide a column in the table.
	 */
	public void setColumnVisible(String colName, boolean visible) {
		if (_tableColumnManager == null) {
			_tableColumnManager = new TableColumnManager();
		}
		_tableColumnManager.setColumnVisible(colName, visible);
	}
	
	/**
	 * Tests whether the indicated column is currently visible.
	 * @param colName		String key of the table column to query.
	 */
	public boolean isColumnVisible(String colName) {
		// See if the column exists in the current set of columns in the column model. This
		// would indicate that it is visible.
		boolean rval = false;
		for(int i=0; i < getColumnCount(); i++) {
			// getIdentifier falls back to the header value when no identifier was set.
			if (colName.equals(getColumnModel().getColumn(i).getIdentifier())) {
				rval = true;
				break;
			}
		}
		return rval;
	}
	
	/**
	 * Specify which columns will be visible in the table and in which order they appear.
	 * @param columns		Array of int indexes indicating which columns are visible. The index
	 * 						matches that of the model, not the indices in the current view.
	 */
	public void setVisibleColumns(int[] columns) {
		// Hide the other columns
		int colCount = getModel().getColumnCount();
		for(int i = 0; i < colCount; i++) {
			// Columns are matched by model column name, which must equal the column identifier.
			setColumnVisible(i, AppUtil.arrayContains(columns, i));
		}
		
		// Reorder the table columns 
		for (int i = 0; i < columns.length; i++) {
			// Each listed column moves to position i in turn. For {3, 0}, model column 3 goes to
			// view position 0, then model column 0 goes to position 1.
			moveColumn(convertColumnIndexToView(columns[i]), i);
		}
	}
	
	/**
	 * Show or hide a column in the table.
	 * @param col			Index of the table column to change.
	 */
	public void setColumnVisible(int col, boolean visible) {
		setColumnVisible(getModel().getColumnName(col), visible);
	}
	
	/**
	 * Tests whether the indicated column is currently visible.
	 * @param col		Index of the table column to query.
	 */
	public boolean isColumnVisible(int col) {
		return isColumnVisible(getModel().getColumnName(col));
	}
	
	/**
	 * Returns the cell value as a String. This method should be used
	 * by column headers and other external objects when the cell value
	 * is needed but the renderer knows more about how it should be
	 * displayed.
	 */
	public String getValueAtAsString(int row, int column) {
		TableCellRenderer renderer = getCellRenderer(row, column);
		// super.prepareRenderer is used so the text does not include the HTML underline markup
		// that this class's override adds to hovered link cells.
		Component component = super.prepareRenderer(renderer, row, column);
		if (component instanceof JLabel) {
			return ((JLabel)component).getText();
		} else {
			return	TextFormatter.formatValue(getValueAt(row, column));
		}
	}
	
	/**
	 * Overridden to check various formatting conditions and change the
	 * contents/formatting of the component accordingly.
	 * @override
	 */
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		// Reset the renderer's foreground to the table's foreground color.
		if (renderer instanceof JLabel) {
			((JLabel)renderer).setForeground(getForeground());
		}
		
		Component comp = super.prepareRenderer(renderer, row, column);
		
		// If the table is configured to show links in certain cells,
		// then our job here is to cause the contents to be underlined as well as change the foreground color.
		if (_tableLinkHandler != null && comp instanceof JLabel) { 
			int modelRow = convertMARowIndexToMAModel(row);
			// The link handler works in model coordinates, so sorting, filtering and moving
			// columns do not change which cells are links.
			int modelCol = convertColumnIndexToModel(column);
			
			// Check if we should handle it as a link.
			if (_tableLinkHandler.isLinkCell(modelRow, modelCol)) {
				if (isCellSelected(row, column)) {
					((JLabel)comp).setForeground(getSelectionForeground());
				} else {
					((JLabel)comp).setForeground(Color.blue);
				}
				
				// Check to see if the cell is the one the mouse is over - if so, underline it.
				if (modelRow == _mouseOverRow && modelCol == _mouseOverCol) {
					((JLabel)comp).setText("<HTML><U>" + AppHelper.prepareTextForHTML(((JLabel)comp).getText()) + "</U><HTML>"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		
		return comp;
	}
	
	/**
	 * Creates a tool tip on the table headers.
	 * <p>
	 * The toolTips parameter is an array of strings corresponding to each column in the table. 
	 * You may pass 'null' to any of the elements to prevent a particular tooltip from being displayed
	 * </p>
	 * @param toolTips			Array of strings.
	 */
	public void setHeaderToolTips(String[] toolTips) {
		if (getTableHeader() instanceof GroupableTableHeader) {
			throw new IllegalStateException("Cannot set header tooltips because column grouping is being used.");
		}
		
		if (!(getTableHeader() instanceof ToolTipTableHeader)) {
			// Replace the standard table header with the custom one
			setTableHeader(new ToolTipTableHeader(columnModel));
			getTableHeader().setDefaultRenderer(new HeaderRenderer());
		}
		
		((ToolTipTableHeader)getTableHeader()).setToolTips(toolTips);
	}
	
	/**
	 * Returns the current set of tooltips associated with the table headers.
	 */
	public String[] getHeaderToolTips() {
		// This throws ClassCastException unless setHeaderToolTips has installed the tooltip
		// header.
		return ((ToolTipTableHeader)getTableHeader()).getToolTips();
	}
	
	/**
	 * An int array of column indices to dynamically use as a tool tip. This allows the
	 * table to display table values as a tool tip for those cases where the columns width
	 * is limited and long text values will not display fully.
	 * @param columns		Array of column indexes.
	 */
	public void setToolTipColumns(int[] columns) {
		_tooltipColumns = columns;
	}
	
	/**
	 * Set an object that will be used to return the tooltip text. This is a more
	 * generic version of the {@link #setToolTipColumns setToolTipColumns} method.
	 */
	public void setToolTipProvider(ToolTipProvider ttp) {
		_tooltipProvider = ttp;
	}
	
	/**
	 * Reset the tool tip so that new lines are allowed
	 */
	public JToolTip createToolTip() {
		MultiLineToolTip tip = new MultiLineToolTip();
		tip.setFixedWidth(300);
		tip.setComponent(this);
		return tip;
	}
	
	public String getToolTipText(MouseEvent event) {
		String rval = getToolTipText();
		
		if (_tooltipColumns.length > 0 || _tooltipProvider != null) {
			int col = columnAtPoint(event.getPoint());
			int row = rowAtPoint(event.getPoint());
			if (col >= 0 && row >= 0) {
				int modelCol = convertColumnIndexToModel(col);
				int modelRow = convertMARowIndexToMAModel(row);
				
				if (_tooltipProvider != null) {
					// The provider takes precedence over the tooltip columns and receives model
					// indices. Its result replaces the component tooltip even when it is null.
					rval = _tooltipProvider.getToolTip(modelRow, modelCol);
				} else if (AppUtil.arrayContains(_tooltipColumns, modelCol)) {
					Object value = getValueAt(row, col);
					if (value instanceof String) {
						rval = (String)value;
					} else if (value != null) {
						rval = value.toString();
					}
				}
			}
		}
		return rval;
	}
	
	/**
	 * Overridden so that, when auto resize is off, the table still tracks the
	 * viewport width if the viewport is wider than the table's preferred width.
	 */
	public boolean getScrollableTracksViewportWidth() {
		// A parent is required here. A table narrower than its viewport stretches to fill it,
		// while a wider table scrolls.
		return getAutoResizeMode() != AUTO_RESIZE_OFF || getParent().getWidth() > getPreferredSize().width;
	}
	
	/**
	 * Overriden because in auto resize off mode, when the table's parent
	 * component is larger than the table's preferred size, the spare space
	 * is distributed among the columns.
	 */
	public void doLayout() {
		// Handling auto resize off mode ourselves. For
		// all other cases, call default processing.
		if (getAutoResizeMode() == AUTO_RESIZE_OFF) {
			TableColumnModel cm = getColumnModel();
			TableColumn resizeCol = getTableHeader().getResizingColumn();

			// Set the initial index of the first column to resize
			int startIndex = 0;
			if (resizeCol != null) {
				// The resized column and every column to its left keep their widths.
				startIndex = convertColumnIndexToView(resizeCol.getModelIndex()) + 1;
			}

			// Determine the available space and the total preferred width
			long totalPrefWidth = 0;
			long totalMaxWidth = 0;
			for(int i = 0; i < cm.getColumnCount(); i++) {
				totalPrefWidth += cm.getColumn(i).getPreferredWidth();
				totalMaxWidth += cm.getColumn(i).getMaxWidth();
			}
			// Widths are summed as long because columns keep Integer.MAX_VALUE as their default
			// maximum width. Two such columns already total 4294967294, which would overflow an
			// int.
			long delta = getWidth() - totalPrefWidth;
			int availWidth = getWidth();

			// Adjust each column's width proportionally to each column's preferred width.
			for(int i = 0; i < cm.getColumnCount(); i++) {
				TableColumn col = cm.getColumn(i);
				int prefWidth = col.getPreferredWidth();
				int max = col.getMaxWidth();

				// If the delta is greater than zero then resize column and update delta.
				if (delta > 0) {
					int newWidth;
					// Equal totals would make the divisor below zero, so that case keeps preferred
					// widths. Columns left of the one being resized keep their width, but their
					// widths are still taken off the remaining space.
					if (totalMaxWidth == totalPrefWidth || i < startIndex) {
						// No room to grow or column lies before the one the user resized
						newWidth = prefWidth;
					} else {
						// The fraction is recomputed from what is left, so rounding in earlier
						// columns is absorbed by later ones. For example, take preferred widths
						// 100 and 100, maximum widths 200 and 400, and a table width of 400.
						// Column 0 gets f = 200/400 = 0.5, so 100 + 0.5 * 100 = 150. Column 1 gets
						// f = 150/300 = 0.5, so 100 + 0.5 * 300 = 250. The total is exactly 400.
						double f = (double)(availWidth - totalPrefWidth) / (totalMaxWidth - totalPrefWidth);
						newWidth = (int)Math.round(prefWidth + f * (max - prefWidth));
					}
					cm.getColumn(i).setWidth(newWidth);
					// The preferred width is overwritten, so the grown width becomes the starting
					// point of the next layout pass.
					cm.getColumn(i).setPreferredWidth(newWidth);

					// Update remaining space to layout.
					availWidth -= newWidth;
					totalPrefWidth -= prefWidth;
					totalMaxWidth -= max;
				} else {
					// If there's no spare space, then the column is
					// set to its preferred width.
					col.setWidth(prefWidth);
				}
			}
		} else {
			super.doLayout();
		}
	}
	
	/**
	 * Returns the JScrollPane associated with this table. This method can be used to
	 * get or set the column header view or row header view after making any modifications to the
	 * table.
	 * 
	 * @return	The JScrollPane containing this table.  If no JScrollPane is associated with
	 * 			this table, then it will return <code>null</code>.
	 */
	public JScrollPane getScrollPane() {
		// Look for the viewport
		Container p = getParent();
		if (p instanceof JViewport) {
			Container gp = p.getParent();
			if (gp instanceof JScrollPane) {
				return (JScrollPane)gp;
			}
		}
		return null;
	}
	
	/**
	 * Determines which of the cells in the table is currently "focused" by the user and returns the row index.
	 * This means it's either the cell currently being edited or one that's been explicitly selected.
	 */
	public int getCurrentRow() {
		if (isEditing()) {
			return getEditingRow();
		}
		return getSelectionModel().getLeadSelectionIndex();
	}
	
	/**
	 * Determines which of the cells in the table is currently "focused" by the user and returns the column index.
	 * This means it's either the cell currently being edited or one that's been explicitly selected.
	 */
	public int getCurrentColumn() {
		if (isEditing()) {
			return getEditingColumn();
		} else {
			// The row uses the lead selection index while the column uses the anchor. Both are -1
			// when nothing is selected.
			return getColumnModel().getSelectionModel().getAnchorSelectionIndex();
		}
	}

	/**
	 * Empty method required by the ClipboardOwner interface.
	 * @param c
	 * @param t
	 */
	public void lostOwnership(Clipboard c, Transferable t) {
	}
	
	/**
	 * Overriden to stop any cell editing when a column margin changes.
	 */
	public void columnMarginChanged(ChangeEvent e) {
		// Stop any editing that may currently be happening
		if (isEditing()) {
			// Editing stops before column widths change, which commits the editor's value.
			cellEditor.stopCellEditing();
		}
		super.columnMarginChanged(e);
	}
	
	/**
	 * Loops through the columns in the MATable table widget and explicitly assigns a HeaderRenderer to each column
	 * if one hasn't already been defined in the TableColumn.
	 */
	protected void setColumnRenderers() {
		final TableColumnModel cm = getColumnModel();
		
		// Set the default header renderer on those columns which only have the
		// standard header.
		Enumeration cols = cm.getColumns();
		while(cols.hasMoreElements()) {
			TableColumn col = (TableColumn)cols.nextElement();
			if (col.getHeaderRenderer() == null) {
				col.setHeaderRenderer(getTableHeader().getDefaultRenderer());
			}
		}
	}
	
	/**
	 * Returns the position of the column in the list of sorted columns, or -1 if the
	 * column is not sorted.
	 */
	protected int getSortedColumnIndex(String columnName) {
		int rval = -1;
		String[] scols = getSortModel().getSortedColumns();
		if (scols != null && scols.length != 0) {
			List list = Arrays.asList(getSortModel().getSortedColumns());
			if (list.contains(columnName)) {
				rval = list.indexOf(columnName);
			}
		}
		return rval;
	}
	
	/**
	 * Based on the current sorting state for the column, the sort direction is toggled. If the
	 * column is not sorted yet, it is sorted with the default direction.
	 */
	protected void toggleColumnSortDirection(final String columnName) {
		// Keep track of the current row being selected before resorting the columns
		int selModelRow = convertMARowIndexToMAModel(getSelectedRow());

		// Bump the sort order for the selected column.
		int index = getSortedColumnIndex(columnName);
		if (index != -1) {
			int sdir = getSortModel().getSortedDirections()[index];
			if (sdir == 0) {
				sdir = 1;
			} else {
				sdir = 0;
			}
			// Sorted columns flip between 0 and 1. An unsorted column is sorted in the sort
			// model's default direction.
			getSortModel().sortColumn(columnName, sdir);
		} else {
			getSortModel().sortColumn(columnName);
		}
		
		// Move the selection back to the row that was selected before.
		if (selModelRow >= 0) {
			int newSelRow = convertRowIndexToView(selModelRow);
			selectRow(newSelRow);
		}				
	}
	
	/**
	 * Key used to reference column width properties in a generic Properties instance.
	 */
	protected String getColumnWidthKey(TableColumn col, String prefix) {
		return prefix + ".column" + col.getModelIndex() + ".width";  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
	}
	
	protected SortableTableModelAdapter getSortModel() {
		return (SortableTableModelAdapter)getModel();
	}
	
	// *******************************************************************************************************
	// Inner classes
	// *******************************************************************************************************
	
	/**
	 * A renderer which modifies the standard table header so that it displays
	 * sort icons.
	 */
	private class HeaderRenderer implements TableCellRenderer, MouseListener {
		private DefaultTableCellRenderer _defaultRenderer;
		
		public HeaderRenderer() {
			// This wraps whatever default renderer the header has when the object is built, and it
			// must be a DefaultTableCellRenderer. For that reason it is created before it replaces
			// the header's default renderer.
			_defaultRenderer = (DefaultTableCellRenderer)getTableHeader().getDefaultRenderer();
			getTableHeader().addMouseListener(this);
		}
		
		public void mousePressed(MouseEvent e) {
			// No implementation
		}
		
		public void mouseReleased(MouseEvent e) {
			// No implementation
		}
		
		public void mouseEntered(MouseEvent e) {
			// No implementation
		}
		
		public void mouseExited(MouseEvent e) {
			// No implementation
		}
		
		public void mouseClicked(MouseEvent e) {
			// Popup-trigger clicks are left to HeaderPopupManager.
			if (e.isPopupTrigger() || !_allowSort) {
				return;
			}
			
			TableColumnModel columnModel = getColumnModel();
			// getColumnIndexAtX returns -1 past the last column, and convertColumnIndexToModel
			// passes -1 through unchanged.
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int column = convertColumnIndexToModel(viewColumn);
			if (column != -1) {
				// Don't sort the column if clicking on a column group header.
				if (isColumnGroup(column, e.getPoint())) {
					return;
				}
				
				// Editing is stopped before sorting so the edited value is committed to its own
				// row before rows move.
				if (isEditing()) {
					getCellEditor().stopCellEditing();
				}
				
				toggleColumnSortDirection(getSortModel().getColumnName(column));
				getTableHeader().repaint();
			}
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col) {
			JComponent comp = (JComponent)_defaultRenderer.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, col);
			SwingUtil.fixXPTableHeader(_defaultRenderer, comp);
			
			// Update the sort indicator icon after it's been rendered
			if (col >= 0 && col < table.getColumnCount()) {
				updateIcon(comp, table, value, isSelected, hasFocus, row, col);
			}
			((JLabel)comp).setHorizontalAlignment(SwingConstants.CENTER);
			
			return comp;
		}
		
		/**
		 * After the component is rendered, the icon is added to the label if appropriate. This method
		 * adds the sorted indicator icon if the passed in column is a sorted column.
		 */
		private void updateIcon(Component component, JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col) {
			if (component instanceof JLabel) {
				JLabel label = (JLabel)component;
				// The header renderer is shared by all columns, so the icon is reset on every
				// call. Otherwise an arrow from a sorted column would stay on unsorted ones.
				Icon icon = EMPTY_ICON;
				int modelCol = convertColumnIndexToModel(col);

				int index = getSortedColumnIndex(getSortModel().getColumnName(modelCol));
				if (index != -1) {
					int dir = getSortModel().getSortedDirections()[index];
					icon = dir == 0 ? ASC_ICON : DESC_ICON;
				}
				label.setIcon(icon);
				label.setHorizontalTextPosition(SwingConstants.LEFT);
			}
		}
		
		private boolean isColumnGroup(int column, Point p) {
			boolean rval = false;

			JTableHeader hdr = getTableHeader();
			if (hdr instanceof GroupableTableHeader) {
				GroupableTableHeader ghdr = (GroupableTableHeader)hdr;
				Enumeration groups = ghdr.getColumnGroups(getColumnModel().getColumn(convertColumnIndexToView(column)));
				if (groups != null && groups.hasMoreElements()) {
					// Has a group so find out where we pressed and if it's the
					// top part, then we'll skip doing anything.
					int totalHeaderHeight = hdr.getHeight();
					// A grouped header stacks the group band above a single row of column names.
					// With a 40-pixel header and a 20-pixel row, a press at y < 20 lies in the
					// group band.
					int headerRowHeight = getTableCellRendererComponent(MATable.this,
						"Test", false, false, -1, -1).getPreferredSize().height; //$NON-NLS-1$

					rval = p.y < (totalHeaderHeight - headerRowHeight);
				}
			}
			return rval;
		}
	}
	
	/**
	 * Default comparator used in the sort model.
	 * <p>
	 * Numbers, booleans, strings and comparable objects of the same class are compared
	 * by value. All other entries are compared using their formatted string.
	 * </p>
	 */
	private class TableComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			// Handle null entries first
			if (o1 == null && o2 == null) {
				// Null values sort before every non-null value in ascending order.
				return 0;
			} else if (o1 == null) {
				return -1;
			} else if (o2 == null) {
				return 1;
			}
			Class type1 = o1.getClass();
			Class type2 = o2.getClass();
			
			// Only direct subclasses of Number, such as Integer, Double or Long, are compared this
			// way. Mixed types compare by value, but as doubles. For example, 9007199254740993L
			// and 9007199254740992L compare equal, and NaN compares equal to everything.
			if (type1.getSuperclass() == Number.class && type2.getSuperclass() == Number.class) {
				// Numbers
				double d1 = ((Number)o1).doubleValue();
				double d2 = ((Number)o2).doubleValue();
				if (d1 < d2) {
					return -1;
				} else if (d1 > d2) {
					return 1;
				} else {
					return 0;
				}
			} else if (type1 == Boolean.class && type2 == Boolean.class) {
				// Booleans
				boolean b1 = ((Boolean)o1).booleanValue();
				boolean b2 = ((Boolean)o2).booleanValue();
				if (b1 == b2) {
					return 0;
				} else {
					// false sorts before true.
					return (b1 ? 1 : -1);
				}
			} else if (type1 == String.class && type2 == String.class) {
				// Strings
				return AppUtil.compareStrings(o1.toString(), o2.toString());
			} else if (o1 instanceof Comparable && o2 instanceof Comparable
				&& o1.getClass() == o2.getClass()) {
				// If the object implements Comparable, then we can use it
				return ((Comparable)o1).compareTo(o2);
			}
			// Unknown objects - sort using the default formatted string
			return AppUtil.compareStrings(TextFormatter.formatValue(o1), TextFormatter.formatValue(o2));
		}
	}
	
	/**
	 * Wrapper around the sortable table model so that we can override
	 * "isCellEditable" to return the value in the base model.
	 */
	private class CustomSortTableModel extends SortableTableModelAdapter {
		public CustomSortTableModel(TableModel model) {
			super(model);
		}
		
		public boolean isCellEditable(int row, int column) {
			// The view row is converted through the sort order before asking the filter model.
			// Otherwise, after sorting, the editable flag of a different row would be returned.
			// Columns are passed unchanged.
			return getModel().isCellEditable(super.convertRowIndexToModel(row), column);
		}
	}
	
	/**
	 * This class implements copy and paste functionality in the table.
	 * <p>
	 * The value of the current cell is copied to the system clipboard as text, and
	 * text from the system clipboard can be pasted into the current cell if it is editable.
	 * </p>
	 */
	private class CopyPasteManager {
		private boolean _enabled = false;
		
		public CopyPasteManager() {
			// Only Ctrl-C is bound, and only in the focused map. Cut and Paste run only when
			// something invokes them by name.
			getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK, false), "Copy"); //$NON-NLS-1$
			
			// Create local copy-paste actions
			getActionMap().put("Cut", new AbstractAction() { //$NON-NLS-1$
				public void actionPerformed(ActionEvent evt) {
					if (!_enabled) {
						return;
					}
					exportCellValue(true);
				}
			});
			
			getActionMap().put("Copy", new AbstractAction() { //$NON-NLS-1$
				public void actionPerformed(ActionEvent evt) {
					if (!_enabled) {
						return;
					}
					exportCellValue(false);
				}
			});
			
			getActionMap().put("Paste", new AbstractAction() { //$NON-NLS-1$
				public void actionPerformed(ActionEvent evt) {
					if (!_enabled) {
						return;
					}
					importCellValue();
				}
			});
		}
		
		public void setEnabled(boolean enabled) {
			_enabled = enabled;
		}
		
		private void exportCellValue(boolean clearCurrentValue) {
			int row = getCurrentRow();
			int col = getCurrentColumn();
			// While a cell is being edited, clipboard handling is left to the editor.
			if (row == -1 || col == -1 || isEditing()) {
				// Nothing selected 
				return;
			}
			
			// The rendered text is copied rather than the raw value, so the clipboard holds what
			// the user sees. A String always passes the Serializable check in MATableTansferable.
			String value = getValueAtAsString(row, col);
			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
			cb.setContents(new MATableTansferable(value), MATable.this);
			
			// If the call was to "cut", then remove the current value
			if (clearCurrentValue) {
				// Only remove the value if we can edit
				if (getModel().isCellEditable(row, convertColumnIndexToModel(col))) {
					// Clear the current value and refresh the cell contents.
					setValueAt(null, row, col);
					refreshCell(convertMARowIndexToMAModel(row), convertColumnIndexToModel(col));
				}
			}
		}
		
		private void importCellValue() {
			int row = getCurrentRow();
			int col = getCurrentColumn();
			if (row == -1 || col == -1 || isEditing()) {
				// Nothing selected 
				return;
			}
			
			// Check to see if the cell is editable. 
			// TODO - we should really check to make sure that the
			// data type matches that of the current value. We currently
			// only check if the field is editable, but
			// not if the clipboard contains a valid value.
			if (!getModel().isCellEditable(row, convertColumnIndexToModel(col))) {
				return;
			}
			
			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable contents = cb.getContents(MATable.this);
			try {
				// This flavor equals DataFlavor.stringFlavor, because DataFlavor equality ignores
				// the human-readable name. It therefore matches both text copied from other
				// applications and values exported by this table. A missing or non-text clipboard
				// leaves the cell unchanged.
				Object value = contents.getTransferData(new DataFlavor(String.class, null));
				setValueAt(value, row, col);
				refreshCell(convertMARowIndexToMAModel(row), convertColumnIndexToModel(col));
			} catch (Exception e) {
				// If the contents of the clipboard cannot be read as text, 
				// we can just quietly ignore it.
			}
		}
	}
	
	private class MATableTansferable implements Transferable, Serializable {
		private Object _cellValue;
		private DataFlavor[] _supportedFlavors;
		
		public MATableTansferable(Object cellValue) {
			// Do a sanity check to make sure it's serializable
			if (!(cellValue instanceof Serializable)) {
				throw new IllegalArgumentException("Cell value is not serializable.");
			}
			
			_cellValue = cellValue;
			// The transferable offers exactly one flavor, built from the value's runtime class,
			// and isDataFlavorSupported checks only that one.
			_supportedFlavors = new DataFlavor[] {new DataFlavor(_cellValue.getClass(), null)};
		}
		
		public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
			if (isDataFlavorSupported(flavor)) {
				return _cellValue;
			} else {
				throw new UnsupportedFlavorException(flavor);
			}
		}

		public DataFlavor[] getTransferDataFlavors() {
			return _supportedFlavors;
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return _supportedFlavors[0].equals(flavor);
		}
	}
	
	/**
	 * Manages a set of popup header actions, such as those the user can use to show and hide
	 * "optional" columns.
	 */
	private class HeaderPopupManager extends MouseAdapter {
		private CustomActionList _actionList = new CustomActionList();
		private ActionUIFactory _actionFactory = new MAActionUIFactory();
		
		public HeaderPopupManager() {
			// Listen for right mouse click on the table header.
			getTableHeader().addMouseListener(this);
			
			// If the table header gets swapped out later on, then we need to make sure we switch too.
			addPropertyChangeListener("tableHeader", new PropertyChangeListener() { //$NON-NLS-1$
				public void propertyChange(PropertyChangeEvent evt) {
					if (evt.getOldValue() != null) {
						((Component)evt.getOldValue()).removeMouseListener(HeaderPopupManager.this);
					}
					getTableHeader().addMouseListener(HeaderPopupManager.this);
				}
			});
		}
		
		public void setActions(List actions) {
			_actionList.setActions(actions);
		}
		
		public void mousePressed(MouseEvent e) {
			if (e.isPopupTrigger()) {
				showPopupMenu(e.getPoint());
			}
		}
		
		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				showPopupMenu(e.getPoint());
			}
		}
		
		private void showPopupMenu(Point p) {
			// No need to show the popup menu if there's nothing to show
			if (_actionList == null || _actionList.getActions().isEmpty()) {
				return;
			}
			
			JPopupMenu popup = _actionFactory.getPopupMenu(_actionList);
			popup.show(getTableHeader(), p.x, p.y);
		}
	}
	
	private class TableColumnManager implements PropertyChangeListener {
		private List _colList;
		private Map _actionMap;
		
		public TableColumnManager() {
			_colList = new ArrayList();
			_actionMap = new HashMap();
			
			// Cache the current set of table columns
			for(int i = 0; i < getColumnCount(); i++) {
				_colList.add(getColumnModel().getColumn(i));
			}
		}
		
		public void setOptionalColumns(String[] optionalCols) {
			// Reload the popup list
			List actions = new ArrayList();
			_actionMap.clear();
			for (int i = 0; i < optionalCols.length; i++) {
				ToggleStateAction action = new ToggleStateAction();
				String colName = optionalCols[i];
				
				TableColumn col = getColumn(colName);
				action.putValue("ActionCommandKey", colName); //$NON-NLS-1$
				action.putValue("Name", getColumnMenuLabel(col)); //$NON-NLS-1$
				// When the popup toggles the state, setColumnVisible runs. That method calls
				// setState with the same value, which fires no second change, so the loop ends
				// there.
				action.addPropertyChangeListener(this);
				actions.add(action);
				_actionMap.put(colName, action);
			}
			setHeaderPopupActions(actions);
		}
		
		public void setColumnVisible(String colName, boolean visible) {
			// Nothing to do if the column is already in the requested state.
			if (isColumnVisible(colName) == visible) {
				return;
			}
			
			try {
				if (visible) {
					// Find the column in the saved set and add it to our current set.
					// Adding it just adds it at the end of the set of current columns (of course)
					TableColumn col = findColumn(colName);
					addColumn(col);
					// addColumn always appends, so the column is moved back to its position among
					// the visible columns. With columns A, B, C, D where B is hidden, showing D
					// gives 3 - 1 = 2, so the view becomes A, C, D.
					moveColumn(getColumnCount() - 1, getColPrefIndex(col));
				} else {
					// Remove the column from the current model.
					removeColumn(getColumn(colName));
				}
			} catch(IllegalArgumentException e) {
				// The column doesn't exist, so run silent.
			}
			
			// Update the action's checkbox
			ToggleStateAction action = (ToggleStateAction)_actionMap.get(colName);
			if (action != null) {
				action.setState(visible);
			}
		}
		
		public void resetColumnWidths(int[] widths) {
			// Find the column in the "saved" column list and reset its width.
			for(int i = 0; i < getSourceModel().getColumnCount(); i++) {
				String colName = getSourceModel().getColumnName(i);
				TableColumn col = findColumn(colName);
				col.setPreferredWidth(widths[i]);
			}
		}
		
		public void propertyChange(PropertyChangeEvent evt) {
			// Someone, presumably the popup menu, changed a property of the action.
			ToggleStateAction action = (ToggleStateAction)evt.getSource();
			String colName = (String)action.getValue("ActionCommandKey"); //$NON-NLS-1$
			setColumnVisible(colName, action.getState());
		}
		
		/**
		 * Returns the string appropriate to display for the column label in the
		 * header popup. Check if there's a column group and prepend the column
		 * groups in order they appear.
		 * @param col		Table column instance.
		 */
		private String getColumnMenuLabel(TableColumn col) {
			String rval = ""; //$NON-NLS-1$
			if (getTableHeader() instanceof GroupableTableHeader) {
				Enumeration groups = ((GroupableTableHeader)getTableHeader()).getColumnGroups(col);
				while (groups != null && groups.hasMoreElements()) {
					 ColumnGroup group = (ColumnGroup)groups.nextElement();
					 if (rval.length() > 0) {
						 rval += " ";  //$NON-NLS-1$
					 }
					 rval += group.getHeaderValue().toString();
				}
			}
			
			if (rval.length() > 0) {
				rval += " ";  //$NON-NLS-1$
			}
			// Display the column name.
			rval += col.getHeaderValue().toString();
			
			return rval;
		}
		
		private TableColumn findColumn(String colName) {
			// Find the column based on the column name
			TableColumn rval = null;
			Iterator iter = _colList.iterator();
			while(iter.hasNext()) {
				TableColumn col = (TableColumn)iter.next();
				if (colName.equals(col.getIdentifier())) {
					rval = col;
					break;
				}
			}
			
			if (rval == null) {
				throw new IllegalArgumentException("Column not found:" + colName);
			}
			
			return rval;
		}
		
		/**
		 * Hidden columns in the table make the model index wrong as a view position.
		 * The position is the model index minus one
		 * for each hidden column that occurs before it.
		 * @param col		Preferred table column.
		 * @return			Index adjusted for number of columns that are removed from the view.
		 */
		private int getColPrefIndex(TableColumn col) {
			int rval = col.getModelIndex();
			for(int i = 0; i < col.getModelIndex(); i++) {
				TableColumn prevCol = (TableColumn)_colList.get(i);
				if (!isColumnVisible(prevCol.getIdentifier().toString())) {
					rval--;
				}
			}
			return rval;
		}
	}
	
	/**
	 * Handles the mouse events when the table has a TableLinkHandler
	 * defined.
	 */
	private class LinkHelper implements MouseListener, MouseMotionListener {
		public void mouseClicked(MouseEvent e) {
			// No implementation
		}
		
		public void mousePressed(MouseEvent event) {
			if (!SwingUtilities.isLeftMouseButton(event)) {
				return;
			}
			
			// Determine which cell the user clicked on
			int row = convertMARowIndexToMAModel(rowAtPoint(event.getPoint()));
			int col = convertColumnIndexToModel(columnAtPoint(event.getPoint()));
			
			if (_tableLinkHandler.isLinkCell(row, col) && row >= 0) {
				// This is a cell that we treat as a hypertext link
				_tableLinkHandler.handleLink(row, col);
			}
		}

		public void mouseReleased(MouseEvent e) {
			// No implementation
		}
		
		public void mouseEntered(MouseEvent e) {
			// No implementation
		}
		
		public void mouseExited(MouseEvent e) {
			_mouseOverRow = -1;
			_mouseOverCol = -1;
			repaint();
		}
		
		public void mouseDragged(MouseEvent e) {
			// No implementation
		}
		
		public void mouseMoved(MouseEvent event) {
			// The hover state is stored in model coordinates to match prepareRenderer. The table
			// is repainted only when the hovered cell changes.
			int row = convertMARowIndexToMAModel(rowAtPoint(event.getPoint()));
			int col = convertColumnIndexToModel(columnAtPoint(event.getPoint()));
			
			if (row != _mouseOverRow || col != _mouseOverCol) {
				// Set the cursor
				if (_tableLinkHandler.isLinkCell(row, col)) {
					setCursor(new Cursor(Cursor.HAND_CURSOR));
				} else {
					setCursor(Cursor.getDefaultCursor());
				}

				_mouseOverRow = row;
				_mouseOverCol = col;
				repaint();
			}
		}
	}
	
	private class CustomActionList extends AbstractAction implements ActionList {
		public CustomActionList() {
			setActions(new ArrayList());
		}
		
		public List getActions() {
			return (List)getValue("Actions");
		}
		
		public void setActions(List actions) {
			putValue("Actions", actions);
		}
		
		/**
		 * No implementation.
		 */
		public void performAction() {
			// No implementation
		}
		
		public void actionPerformed(ActionEvent evt) {
			performAction();
		}
	}
	
	private class ToggleStateAction extends AbstractAction implements Action {
		private final String STATE_PROPERTY = "state";  //$NON-NLS-1$
		private final boolean DEFAULT_STATE = true;
		
		public ToggleStateAction() {
			// Mark this action as a toggle action.
			putValue("Type", "boolean");  //$NON-NLS-1$ //$NON-NLS-2$
			// New toggles start checked, matching columns that are visible when the optional
			// columns are set.
			setState(DEFAULT_STATE);
		}
		
		public boolean getState() {
			Object state = getValue(STATE_PROPERTY);
			if (state != null) {
				return ((Boolean)state).booleanValue();
			}
			return DEFAULT_STATE;
		}
		
		public void setState(boolean state) {
			putValue(STATE_PROPERTY, state ? Boolean.TRUE : Boolean.FALSE);
		}
		
		/**
		 * Toggles the current state.
		 */
		public void performAction() {
			setState(!getState());
		}
		
		public void actionPerformed(ActionEvent evt) {
			performAction();
		}
	}
	
	private class ToolTipTableHeader extends JTableHeader {
		private String[] _toolTips;
		
		public ToolTipTableHeader(TableColumnModel model) {
			super(model);
		}
		
		public String getToolTipText(MouseEvent e) {
			String rval = null;
			int col = columnAtPoint(e.getPoint());
			if (col != -1) {
				int modelCol = getTable().convertColumnIndexToModel(col);
				// Tooltips are indexed by model column. Indices out of range and null entries show
				// no tooltip.
				if (modelCol >= 0 && modelCol < _toolTips.length) {
					rval = _toolTips[modelCol];
				}
			}
			return rval;
		}
		
		/**
		 * Reset the tool tip so that new lines are allowed
		 */
		public JToolTip createToolTip() {
			MultiLineToolTip tip = new MultiLineToolTip();
			tip.setFixedWidth(300);
			tip.setComponent(this);
			return tip;
		}
		
		public void setToolTips(String[] toolTips) {
			_toolTips = toolTips;
		}
		
		public String[] getToolTips() {
			return _toolTips;
		}
	}
}
