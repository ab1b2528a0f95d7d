/*
 * Applies a new sort order to a server-side paged table and shows its first page. The clicked
 * column and direction are read from the panel on the UI thread; a direction of 9999 opens a
 * dialog where the user picks and orders several sort columns, while any other value sorts on the
 * clicked column alone. The resulting ColumnSortOrder replaces the table's old one, then page 1 is
 * fetched and set on the panel unless it has been disposed.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableColumnWrapper;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableSortDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ColumnSortOrder;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultTableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.SortDirection;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Command to create table column sort order.
 * 
 */
public class PagedTableColumnSortedCommand extends ThreadedCommand {

  /**
   * The page fetched after every new sort is page 1.
   */
  private static final int FIRST_SORTED_PAGE_NUMBER = 1;
  private PagedTablePanel _tablePanel;
  private TableColumnMetadata _sortColumn;
  private int _sortDir;
  private PagedTableSortDialog _dialog;

  /**
   * Creates a new command.
   * 
   * @param tablePanel
   *          the table panel.
   */
  public PagedTableColumnSortedCommand(PagedTablePanel tablePanel) {
    this._tablePanel = tablePanel;
  }

  /** {@inheritDoc} */
  @Override
  protected void execute() throws Exception {
    AppUtil.runSyncSWT(new Runnable() {
      @Override
      public void run() {
        _sortColumn = _tablePanel.getSortColumn();
        _sortDir = _tablePanel.getSortDirection();
      }
    });
    TableProxy table = _tablePanel.getTableProxy();
    // The existing order, or an empty one when the table has none, seeds the dialog's selected
    // list in the multi-column path.
    ColumnSortOrder order = table.getColumnSortOrder();
    if (order == null) {
      order = new ColumnSortOrder();
    }

    // Handle multiple sort columns if necessary
    if (_sortDir == 9999) {
      // Get the list of all available columns
      PagedTableColumnProvider columnProvider = (PagedTableColumnProvider) _tablePanel
          .getTableViewer().getColumnProvider();
      List allColumns = columnProvider.getColumnMetadata();
      final List sortedColumns = order.getColumns();
      final List availableColumns = new ArrayList();
      final ArrayList selectedColumns = new ArrayList();

      // Initialize the selected column list
      int nSortedColumns = sortedColumns.size();
      selectedColumns.ensureCapacity(nSortedColumns);
      // Filled with nulls so set() can place each column at its existing sort position;
      // ensureCapacity alone adds no elements, and set() on an empty list would throw.
      for (int i = 0; i < nSortedColumns; i++) {
        selectedColumns.add(null);
      }

      // Split columns into available and selected
      for (Iterator i = allColumns.iterator(); i.hasNext();) {
        DefaultTableColumnMetadata column = (DefaultTableColumnMetadata) i.next();
        // Example: with sorted columns [B, A], column A gets index 1 and fills slot 1 with its
        // current direction, while an unsorted column C goes to the available list as ascending.
        int sortIdx = sortedColumns.indexOf(column);

        if (sortIdx == -1) {
          // Not in selected list
          availableColumns.add(new PagedTableColumnWrapper(column, SortDirection.ASCENDING));
        } else {
          // In selected list
          selectedColumns.set(sortIdx, new PagedTableColumnWrapper(column, order
              .getSortDirection(column)));
        }
      }

      AppUtil.runSyncSWT(new Runnable() {
        @Override
        public void run() {
          _dialog = new PagedTableSortDialog(AppUtil.getActiveShell(), availableColumns,
              selectedColumns);
          _dialog.open();
        }
      });

      // Cancelling leaves the table's previous sort order and page untouched.
      if (!_dialog.returnIsOK()) {
        return;
      }

      // Selected columns may have been reordered
      table.clearColumnSortOrder();
      order = new ColumnSortOrder();

      // The list handed to the dialog is read back, so its order after the dialog sets each
      // column's position, counted from 0.
      for (int colCounter = 0; colCounter < selectedColumns.size(); colCounter++) {
        PagedTableColumnWrapper column = (PagedTableColumnWrapper) selectedColumns.get(colCounter);
        order.sortOnColumn(column.getDefaultTableColumnMetadata(), column.getSortDirection(),
            colCounter);
      }
    }

    else {
      // Set sort order with one column based on the clicked column
      int sortOrder = 1;
      table.clearColumnSortOrder();
      order = new ColumnSortOrder();
      SortDirection sortDirection = SortDirection.ASCENDING;
      // Only the value 1024 gives descending; every other direction value sorts ascending, and the
      // single column takes sort position 1.
      if (_sortDir == 1024) {
        sortDirection = SortDirection.DESCENDING;
      }
      order.sortOnColumn(_sortColumn, sortDirection, sortOrder);
    }
    table.applyColumnSortOrder(order);

    // get first page
    final Page page = table.getPage(FIRST_SORTED_PAGE_NUMBER);
    AppUtil.runSyncSWT(new Runnable() {
      @Override
      public void run() {
        // make sure the table is not disposed
        if (!_tablePanel.isDisposed()) {
          // The page is fetched outside the UI Runnable, so the panel may have been closed
          // meanwhile; skipping setPage then avoids touching a disposed widget.
          _tablePanel.setPage(page);
        }
      }
    });
  }
}
