package com.ralnoro.analytics.mfg.warranty.app.table.paged;

import com.ralnoro.analytics.mfg.warranty.app.command.PagedTableColumnSortedCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.PagedTablePageChangedCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.PagedTableSelectAllCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.export.ISpreadsheetExportable;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnSortedEvent;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.IColumnSortedListener;
import com.ralnoro.analytics.mfg.warranty.app.table.IColumnsChangedListener;
import com.ralnoro.analytics.mfg.warranty.app.table.ITableColumnProviderChangedListener;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultPagination;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Pagination;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableAction;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;
import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableItem;

/**
 * Composite showing one page of a table: a label, an item-count label, the table viewer and a
 * navigation panel. It listens to its own viewer's sort and check events and to its navigation
 * panel's page events. Checked rows are kept for all pages in _checkedTableRows, not in the table
 * items.
 */
public class PagedTablePanel extends Composite implements ISpreadsheetExportable, IPagedTableNavigationListener, IColumnSortedListener, ICheckStateListener
{
	private static final int DEFAULTWIDTH = 150;
	private static final String TABLEID = ".Table";

	private PagedTableColumnProvider _colProvider;
	private TableProxy _tableProxy;
	private PagedTableViewer _tableViewer;
	private PagedTableNavigationPanel _navPanel;
	private boolean _hasCheckboxes;
	private List _checkedTableRows;
	private int _maxCheckedTableRows = Integer.MAX_VALUE;
	private String _maxCheckedTableRowsMsg;
	private String _labelColumnName;
	private TableMetadata _tableMeta;
	private Page _page;
	private String _id;					/* need an id to populate preferences for table */
	private boolean _filtered;
	private boolean _labelVisible = false;
	private Label _label;
	private List _colSortListeners;
	private Label _itemCountLabel;
	
	/**
	 * Fields must be set before createUI(), which reads _hasCheckboxes and _id while building the
	 * viewer.
	 */
	public PagedTablePanel(String id, Composite parent, int style, boolean check, String labelCol)
	{
		super(parent, style);
		_colSortListeners = new ArrayList();
		_hasCheckboxes = check;
		_checkedTableRows = new ArrayList();
		_labelColumnName = labelCol;
		_id = id;

		createUI();
	}

	public PagedTablePanel(Composite parent, int style)
	{
		// No checkboxes and no named label column.
		this("", parent, style, false, "");
	}

	public void addPageRowSelectionChangedListener(ISelectionChangedListener listener)
	{
		_tableViewer.addSelectionChangedListener(listener);
	}
	 
	public void removePageRowSelectionChangedListener(ISelectionChangedListener listener)
	{
		_tableViewer.removeSelectionChangedListener(listener);
	}
	 
	public void addPageRowCheckStateListener(ICheckStateListener listener)
	{
		_tableViewer.addCheckStateListener(listener);
	}
	 
	public void removePageRowCheckStateListener(ICheckStateListener listener)
	{
		_tableViewer.removeCheckStateListener(listener);
	}

	public void addColumnSortedListener(IColumnSortedListener listener)
	{
		_colSortListeners.add(listener);
	}
	 
	public void removeColumnSortedListener(IColumnSortedListener listener)
	{
		_colSortListeners.remove(listener);
	}
 
	public void addColumnProviderChangedListener(ITableColumnProviderChangedListener listener)
	{
		_tableViewer.addColumnProviderChangedListener(listener);
	}
	 
	public void removeColumnProviderChangedListener(ITableColumnProviderChangedListener listener)
	{
		_tableViewer.removeColumnProviderChangedListener(listener);
	}
 
	public void addColumnsChangedListener(IColumnsChangedListener listener)
	{
		_tableViewer.addColumnsChangedListener(listener);
	}
	 
	public void removeColumnsChangedListener(IColumnsChangedListener listener)
	{
		_tableViewer.removeColumnsChangedListener(listener);
	}
	 
	public void addTableNavigationListener(IPagedTableNavigationListener listener)
	{
		_navPanel.addTableNavigationListener(listener);
	}
	 
	public void removeTableNavigationListener(IPagedTableNavigationListener listener)
	{
		_navPanel.removeTableNavigationListener(listener);
	}

	public void setPageSelectedRows(List rows)
	{
		_tableViewer.setSelection(new StructuredSelection(rows), true);
	}
	 
	public List getPageSelectedRows()
	{
		// Returns an immutable empty list if the viewer has not been built yet.
		return _tableViewer != null ?
			((IStructuredSelection) _tableViewer.getSelection()).toList() :
			Collections.EMPTY_LIST;
	}
	
	public PagedTableViewer getTableViewer() { return _tableViewer; }
	public CustomTableViewer getExportableTable() { return _tableViewer; }
	
	/**
	 * Order matters: metadata first, because a rebuild resets the viewer input to an empty list.
	 * Then the page rows are set. Then navigation and check marks are updated, which needs the
	 * page's items to exist.
	 */
	public void setTableData(TableProxy tableProxy, TableMetadata tableMeta, Page page, boolean filtered, boolean rebuildColumnProvider)
	{
		_filtered = filtered;
		_tableProxy = tableProxy;
		_tableMeta = tableMeta;
		_page = page;

		// Redraw stays off across the three steps so the table is not painted in between.
		_tableViewer.getTable().setRedraw(false);
		onTableMetadataChanged(rebuildColumnProvider);
		onPageChanged();
		onTableDataChanged();
		_tableViewer.getTable().setRedraw(true);
	}

	/**
	 * Set the table viewer id.
	 * @param tableIdPrefix
	 */
	public void setTableViewerId(String tableIdPrefix)
	{
		_tableViewer.setPreferencesKey(tableIdPrefix+TABLEID);
	}	
	
	/**
	 * Set the table proxy if it differs from the current one.
	 * @param tableProxy
	 */
	public void setTableProxy(TableProxy tableProxy)
	{
		// Only stores the proxy; unlike the other setters it refreshes nothing.
		if (Util.unequal(_tableProxy, tableProxy))
		{
			_tableProxy = tableProxy;
		}
	}
	
	/**
	 * Get the table proxy or null if a table is not bound.
	 */
	public TableProxy getTableProxy() { return _tableProxy; }
	
	/**
	 * Set the metadata for the table.
	 */
	public void setTableMetadata(TableMetadata tableMeta)
	{
		if (Util.unequal(_tableMeta, tableMeta))
		{
			_tableMeta = tableMeta;
			// Always rebuilds the column provider, so the column layout is reset on every metadata
			// change.
			onTableMetadataChanged(true);
			onPageChanged();
			onTableDataChanged();
		}
	}

	/**
	 * Clears the table viewer.
	 */
	public void clearTable()
	{
		// Rebuilds with no columns and no rows. Afterwards getColumnProvider() returns null until
		// setTableData or setTableMetadata runs.
		_tableMeta = null; _page = null; _tableProxy = null;
		onTableMetadataChanged(true);
		onTableDataChanged();
		_colProvider = null;
	}
	
	/**
	 * Get the table metadata or null if not initialized.
	 */
	public TableMetadata getTableMetadata() { return _tableMeta; }
	
	/**
	 * Set the data for the currently viewed page.
	 * @param page Page
	 */
	public void setPage(Page page)
	{
		if (Util.unequal(_page, page))
		{
			_page = page;
			// Keeps the current columns; only rows, navigation and check marks are refreshed.
			onPageChanged();
			onTableDataChanged();
		}
	}
	
	/**
	 * Get the page or null if not initialized.
	 */
	public Page getPage() { return _page; }
	
	/**
	 * Returns the current page shown by the viewer.
	 * @return Current page number.
	 */
	public int getCurrentPageNumber() { return _navPanel.getCurrentPage(); }
	
	/**
	 * Returns the column that is currently sorted.
	 */
	public TableColumnMetadata getSortColumn() { return _tableViewer.getSortColumn(); }
	
	/**
	 * Returns the sort direction of the table viewer.
	 * @return The direction: {SWT.UP, SWT.DOWN, SWT.NONE }
	 */
	public int getSortDirection() { return _tableViewer.getTable().getSortDirection(); }

	/**
	 * Set the label for the tabular view.
	 * @param label Label string.
	 */
	public void setLabel(String label)
	{
		_label.setText(label);
		// Lays out the parent so a wrapped label gets room for the new text.
		_label.getParent().layout();
	}

	public void setLabelVisible(boolean visible)
	{
		_labelVisible = visible;
		// The exclude flag only takes effect on the parent's next layout, for example after
		// setLabel().
		GridData gd = (GridData)_label.getLayoutData();
		if (!_labelVisible)
		{
			gd.exclude = true;
		}
		else
		{
			gd.exclude = false;
		}
	}

	public boolean getLabelVisible() { return _labelVisible; }

	/**
	 * Runs the page changed command when the navigation panel shows a
	 * different page than the one loaded.
	 */
	public void pageChanged(PagedTableNavigationEvent event)
	{
		// Does nothing when no page is loaded, or when the navigation panel already shows the
		// loaded page number.
		if (_page != null)
		{
			if (_page.getPageNumber() != _navPanel.getCurrentPage())
			{
				PagedTablePageChangedCommand command = new PagedTablePageChangedCommand(this);
				command.run();
			}
		}
	}

	public void columnSorted(ColumnSortedEvent event)
	{
		// The command runs before forwarding, so the panel's sort listeners are notified after it.
		PagedTableColumnSortedCommand command = new PagedTableColumnSortedCommand(this);
		command.run();
		
		forwardColumnSortedEvent(event);
	}
	
	/**
	 * Returns underlying table viewer.
	 */
	public Viewer getViewer() { return _tableViewer; }
	
	/**
	 * Gets column provider for table
	 *
	 * @return PagedTableColumnProvider
	 */
	public PagedTableColumnProvider getColumnProvider() { return _colProvider; }
	
	/**
	 * Returns the index of the column used to label rows.
	 */
	public int getLabelColumnIndex() { return _colProvider.getLabelColumnIndex(); }

	public boolean hasCheckboxes() { return _hasCheckboxes; }
	
	/**
	 * While a page may rotate, the checked states of the rows are stored in _checkedTableRows.
	 * The TableItems are only un-/checked for the current page.
	 * @return Current checked rows for all pages.
	 */
	public List getCheckedTableRows() { return _checkedTableRows; }
	
	/**
	 * Updates the checked table rows and table viewer items.
	 * Checked states of rows are stored for all pages.
	 * @param rows List of rows to affect.
	 * @param rowsChecked If true then checks the rows; if false then un-checks the rows.
	 */
	public void setCheckedTableRows(List rows, boolean rowsChecked)
	{
		// The message is shown once up front. The loop below then adds rows until the cap is hit
		// and drops the rest. Example: max 10, 8 checked, 5 given gives the message, 2 added, 3
		// dropped.
		if (rowsChecked && (rows.size() + _checkedTableRows.size() > _maxCheckedTableRows))
		{
			Message.showMessage(_maxCheckedTableRowsMsg);
		}
		
		Iterator i = rows.iterator();
		while (i.hasNext())
		{
			Row row = (Row) i.next();
			/* update the checked TableItem by what value is in the column for the row */
			TableItem item = _tableViewer.getTableItemByRowKey(row.getColumnValue(getLabelColumnIndex()), getLabelColumnIndex());
			if (!rowsChecked)
			{
				_checkedTableRows.remove(row);
				if (item != null) { item.setChecked(false); }
			}
			else if (_checkedTableRows.size() + 1 > _maxCheckedTableRows)
			{
				break;
			}
			else
			{
				_checkedTableRows.add(row);
				if (item != null) { item.setChecked(true); }
			}
		}
		// Selection moves to the first row after every call.
		_tableViewer.refresh();
		_tableViewer.selectFirstRow();
	}
	
	public void setMaxCheckedTableRows(int maximum) { _maxCheckedTableRows = maximum; }
	public void setMaxCheckedTableRowsMsg(String text) { _maxCheckedTableRowsMsg = text; }
	
	/**
	 * Empties the list for all pages but unchecks only the current page's items.
	 */
	public void clearCheckedTableRows() { _checkedTableRows.clear(); _tableViewer.setAllChecked(false); }
	
	/**
	 * Keeps _checkedTableRows in step with checkbox clicks in the viewer.
	 */
	public void checkStateChanged(CheckStateChangedEvent event)
	{		
		boolean isRowChecked = event.getChecked();
		Row row = (Row)event.getElement();
		/* update the list of checked rows */
		if (isRowChecked)
		{
			if (_checkedTableRows.size() + 1 <= _maxCheckedTableRows)
			{
				_checkedTableRows.add(row);
			}
			else
			{
				// Over the cap the click is undone: the row is not in the list, so the call below
				// only clears the item's checkbox.
				Message.showMessage(_maxCheckedTableRowsMsg);
				/* uncheck the checkbox for the most recently added row */
				List rowsToUncheck = new ArrayList(1);
				rowsToUncheck.add(row);
				setCheckedTableRows(rowsToUncheck, false);
			}
		}
		else
		{	/* compare by key value since object identity changes on page rotations */
			// Matches on the first key column value, not on Row identity.
			for (int i=0; i<_checkedTableRows.size(); i++) {
				Row irow = (Row)(_checkedTableRows.get(i));
				if ((irow.getKey().getColumnValue(0)).equals(row.getKey().getColumnValue(0)))
					_checkedTableRows.remove(i--);
			}
		}
	}
	
	/**
	 * Runs the select all command for the table rows.
	 */
	public void checkAllTableRows() {
		PagedTableSelectAllCommand command = new PagedTableSelectAllCommand(this);
		command.run();
	}

	/**
	 * One-column grid, top to bottom: label, item count, table, navigation panel.
	 */
	private void createUI()
	{
		GridLayout layout = new GridLayout(1, true);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		
		Composite tableComposite = new Composite(this, SWT.NONE);
		layout = new GridLayout(1, true);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 4;
		layout.marginLeft = 4;
		tableComposite.setLayout(layout);
		tableComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		/* table label */
		_label = new Label(tableComposite, SWT.WRAP);
		GridData gd = new GridData(SWT.BEGINNING, SWT.CENTER, true, false);
		// The label starts hidden and takes no space until setLabelVisible(true).
		if (!_labelVisible) { gd.exclude = true; }
		_label.setLayoutData(gd);
		
		/* item count label */
		_itemCountLabel = new Label(tableComposite, SWT.NONE);
		gd = new GridData(SWT.BEGINNING, SWT.CENTER, true, false);
		_itemCountLabel.setLayoutData(gd);

		int style =
			  SWT.MULTI
			| SWT.BORDER
			| SWT.FULL_SELECTION
			;
			
		// SWT.CHECK can only be given when the table is created, so the check choice is fixed by
		// the constructor.
		if (_hasCheckboxes) { style |= SWT.CHECK; }
		
		_tableViewer = new PagedTableViewer(tableComposite, style);
		
		// set the table id
		_tableViewer.setPreferencesKey(_id + TABLEID);
		
		// The panel is its own check listener so the checked-row list follows user clicks.
		_tableViewer.addCheckStateListener(this);
		_tableViewer.setContentProvider(new ArrayContentProvider());
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.verticalIndent = 6;
		_tableViewer.getTable().setLayoutData(gd);
		_tableViewer.addColumnSortedListener(this);

		_navPanel = new PagedTableNavigationPanel(tableComposite, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		_navPanel.setLayoutData(gd);
		_navPanel.addTableNavigationListener(this);
	}
	
	private void forwardColumnSortedEvent(ColumnSortedEvent evt)
	{
		/* forward to data table panel listeners */
		for (int i=_colSortListeners.size()-1; i>=0; i--) { ((IColumnSortedListener)_colSortListeners.get(i)).columnSorted(evt); }
	}
	
	private void onTableDataChanged()
	{
		// Without metadata a DefaultPagination(0,0) is used, so nothing below needs a null check.
		Pagination pagination = _tableMeta != null ? _tableMeta.getPagination() : new DefaultPagination(0,0);
		if (_page != null)
		{
			_navPanel.setNavigationData(_page.getPageNumber(), pagination.getPageCount(), 1, pagination.getRowCount(), pagination.getRowsPerPage());
		}
		else
		{
			// With no page loaded the navigation panel is zeroed.
			_navPanel.setNavigationData(0, 0, 0, 0, 0);
		}

		// Three texts: none when the total is below 1; filtered when the row count is below the
		// total (row count first, then total, e.g. "40", "250"); otherwise the total only.
		if (pagination.getTotalRowCount() < 1)
		{
			_itemCountLabel.setText(RB.getStringResource("PagedTablePanel.itemCount.none.txt"));
		}
		else if (pagination.getRowCount() < pagination.getTotalRowCount())
		{
			_itemCountLabel.setText(
				AppUtil.format(
						RB.getStringResource("PagedTablePanel.itemCount.filtered.fmt.txt"),
						Integer.toString(pagination.getRowCount()),
						Integer.toString(pagination.getTotalRowCount())));
		}
		else
		{
			_itemCountLabel.setText(
				AppUtil.format(
						RB.getStringResource("PagedTablePanel.itemCount.fmt.txt"),
						Integer.toString(pagination.getTotalRowCount())));
		}

		// Repacks so the label's width fits the new text.
		_itemCountLabel.pack();
		
		/* check the table items for all the rows that are checked */
		Iterator i = _checkedTableRows.iterator();
		while (i.hasNext())
		{
			Row row = (Row) i.next();
			// Find the TableItem based on value in the column for the row
			TableItem item = _tableViewer.getTableItemByRowKey(
					row.getColumnValue(getLabelColumnIndex()),
					getLabelColumnIndex());
			// set the TableItem as checked
			if (item != null) { item.setChecked(true); }
		}
	}
	
	private void onTableMetadataChanged(boolean rebuildColumnProvider)
	{
		// No metadata gives no columns, empty pagination and, below, no table actions.
		List colMeta = _tableMeta != null ? _tableMeta.getColumnMetadata() : Collections.EMPTY_LIST;
		Pagination pagination = _tableMeta != null ? _tableMeta.getPagination() : new DefaultPagination(0,0);
		
		if (rebuildColumnProvider)
		{
			_colProvider = new PagedTableColumnProvider(colMeta, DEFAULTWIDTH, _labelColumnName);
			// Rows are emptied first so old row objects are not labeled with the new provider and
			// columns.
			_tableViewer.setInput(Collections.EMPTY_LIST);
			_tableViewer.setLabelProvider(new DefaultTableLabelProvider(_colProvider));
			_tableViewer.setComparator(new PagedTableSorter());
			_tableViewer.setColumnProvider(_colProvider);
			_tableViewer.setPagination(pagination);
		}
		
		/* remove TableActionProxy objects from MenuItems */
		List menuItems = new ArrayList();
		Iterator iter = _tableViewer.getAllMenuItems().iterator();
		while (iter.hasNext())
		{
			Object item = iter.next();
			if (item instanceof ActionContributionItem)
			{
				IAction action = ((ActionContributionItem)item).getAction();
				if (!(action instanceof TableActionProxy)) { menuItems.add(item); }
			}
			else
			{
				menuItems.add(item);
			}
		}
		
		/* add in the latest table actions and a separator */
		List actions = _tableMeta != null ? _tableMeta.getTableActions() : Collections.EMPTY_LIST;
		iter = actions.iterator();
		while (iter.hasNext())
		{
			TableAction action = (TableAction) iter.next();
			menuItems.add(new TableActionProxy(action, this));
		}
		
		// Adds a trailing separator whenever any item exists, even with no table actions.
		if (!menuItems.isEmpty()) { menuItems.add(new Separator()); }
		
		_tableViewer.setMenuItems(menuItems);	
	}
	
	private void onPageChanged()
	{
		// Null input when no page is loaded.
		_tableViewer.setInput(_page != null ? _page.getRows() : null);
		_tableViewer.refresh();
	}

	@Override
	public boolean setFocus()
	{
		// Focus moves on to the table, but the composite's own result is returned.
		boolean result = super.setFocus();
		if (_tableViewer != null) { _tableViewer.setFocus(); }

		return result;
	}

}
