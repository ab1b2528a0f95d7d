package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableSearchPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SearchOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;

import java.util.List;

/**
 * 
 * Command to create a table search and apply it against the paged table.
 * 
 */
public class PagedTableSearchAppliedCommand extends ThreadedCommand {

  private PagedTablePanel _tablePanel;
  private PagedTableSearchPanel _searchPanel;
  private TableFilter _tableFilter;
  /**
   * Set only on the UI thread, after the filtered data has been handed to the panel.
   */
  private boolean _tableFiltered = false;

  /**
   * Creates a new command using the specified table panel and search panel.
   * 
   * @param tablePanel
   *          the table panel.
   * @param searchPanel
   *          the search panel.
   */
  public PagedTableSearchAppliedCommand(PagedTablePanel tablePanel, PagedTableSearchPanel searchPanel) {
    this(tablePanel, searchPanel, null);
  }

  /**
   * Creates a new command using the specified table panel and table filter.
   * 
   * @param tablePanel
   *          the table panel.
   * @param tableFilter
   *          the table filter.
   */
  public PagedTableSearchAppliedCommand(PagedTablePanel tablePanel, TableFilter tableFilter) {
    this(tablePanel, null, tableFilter);
  }

  /**
   * Exactly one of searchPanel and tableFilter is expected. Each public constructor passes null
   * for the other.
   */
  private PagedTableSearchAppliedCommand(PagedTablePanel tablePanel,
      PagedTableSearchPanel searchPanel, TableFilter tableFilter) {
    this._tablePanel = tablePanel;
    this._searchPanel = searchPanel;
    this._tableFilter = tableFilter;
  }

  /** {@inheritDoc} */
  @Override
  protected void execute() throws Exception {

    // Build the table filter from the provided search panel, if necessary.
    if (_searchPanel != null) {
      List columns = _searchPanel.getSelectedColumnMetadata();
      List columnsSearch = _searchPanel.getSearchOptions();
      List columnsSearchValue = _searchPanel.getSearchValues();
      List hideMissingDataSelections = _searchPanel.getHideMissingDataSelections();
      // With no search options, the filter given at construction is kept. From the search-panel
      // constructor that filter is null, so nothing is applied.
      if (!columnsSearch.isEmpty()) {
        _tableFilter = new TableFilter();
        // index steps through the search lists, which hold one entry per visible searchable
        // column, while i steps through all columns. Example: for A (hidden), B and C, B uses
        // index 0 and C uses index 1.
        int index = 0;
        for (int i = 0; i < columns.size(); i++) {
          TableColumnMetadata column = (TableColumnMetadata) columns.get(i);
          if (column.isVisible() && column.getSearchOptions().size() > 0) {
            SearchOption columnSearch = (SearchOption) columnsSearch.get(index);
            List columnSearchValue = (List) columnsSearchValue.get(index);
            Boolean hideMissingData = (Boolean) hideMissingDataSelections.get(index);

            // add search criteria to filter
            if (hideMissingData != null) {
              _tableFilter.addColumnSearchEntry(column, columnSearch, columnSearchValue,
                  hideMissingData);
            } else if ((columnSearch != null) && (columnSearchValue != null)) {
              _tableFilter.addColumnSearchEntry(column, columnSearch, columnSearchValue);
            }
            index++;
          }
        }
      }
    }

    if (_tableFilter != null) {
      final TableProxy tableProxy = _tablePanel.getTableProxy();

      // apply filter to server side table
      tableProxy.applyFilter(_tableFilter);

      // get metadata for the new filtered table
      final TableMetadata tableMeta = tableProxy.getTableMetadata();

      // get first page
      int curPage = tableMeta.getPagination().getPageCount() == 0 ? 0 : 1;
      final Page page = curPage > 0 ? tableProxy.getPage(curPage) : null;
      AppUtil.runSyncSWT(new Runnable() {
        @Override
        public void run() {
          // refresh table data
          _tablePanel.setTableData(tableProxy, tableMeta, page, true, false);
          _tableFiltered = true;
        }
      });
    }
  }

  /**
   * Gets a flag indicating whether the filter was applied to the table.
   * 
   * @return <code>true</code> if the table was filtered. Otherwise, return
   *         <code>false</code>.
   */
  public boolean isTableFiltered() {
    return _tableFiltered;
  }
}
