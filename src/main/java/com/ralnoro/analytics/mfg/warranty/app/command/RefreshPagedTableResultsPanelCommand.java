/*
 * Refreshes a paged table results panel in one of two modes chosen at construction. A simple
 * refresh builds a table from the panel's metadata and shows its first page. An update keeps the
 * user's settings across the rebuild: it saves the current sort order, column layout and search
 * panel state, builds the new table, carries search entries and sort columns over by matching
 * column labels and applies them, then on the SWT thread shows the result, restores the filter in
 * the search panel and reapplies column visibility.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.analysis.PagedTableResultsPanel;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableSearchPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.PagedTableView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.TableSelector;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SearchOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ColumnSortOrder;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.SortDirection;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFactoryProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RefreshPagedTableResultsPanelCommand extends ThreadedCommand
{
    private PagedTableResultsPanel _panel;
    /**
     * True selects the update that carries filter, sort and column visibility over; false only
     * reloads.
     */
    private boolean _updateTablesAction;
    private List<TableSelector> _selectors;
    /**
     * Metadata of the rebuilt table; replaced once sort and filter are applied and read later
     * inside the SWT runnable.
     */
    private TableMetadata _newTableMeta;

    public RefreshPagedTableResultsPanelCommand ( PagedTableResultsPanel p, boolean updateTablesAction )
    {
        _panel = p;
        _updateTablesAction = updateTablesAction;
    }

    @Override
    protected void execute() throws Exception
    {
        if ( _updateTablesAction )
        {
            executeUpdateTotals();
        }
        else
        {
            executeSimpleRefresh();
        }
    }

    private void executeSimpleRefresh() throws Exception
    {
        final TableMetadata tableMeta = _panel.getTableMeta();
        TableFactoryProxy factory = WarrantyAnalysisApplication.getInstance().getTableFactory();
        final TableProxy table = factory.getTable( tableMeta );
        // Page 1 is fetched on the worker thread so the SWT step only sets data.
        final Page page = table.getPage( 1 );

        AppUtil.runSyncSWT( new Runnable()
        {
            @Override
            public void run()
            {
                _panel.setTableData( table, tableMeta, page );
            }
        } );
    }

    private void executeUpdateTotals() throws Exception
    {
        PagedTableView view = (PagedTableView) _panel.getViewData();
        _selectors = view.getTableSelectors();

        // Save old Table info
        final ColumnSortOrder oldColumnSortOrder = _panel.getPagedTablePanel().getTableProxy().getColumnSortOrder();
        final List<ColumnInfo> oldColumnOrder = _panel.getPagedTablePanel().getColumnProvider().getAllColumnInfo();
        // The search panel yields parallel lists: options, values and hide-missing-data flags
        // share one index per searchable column.
        PagedTableSearchPanel searchPanel = _panel.getPagedTableSearchPanel();
        List oldSearchPanelColumns = searchPanel.getSelectedColumnMetadata();
        List oldColumnSearchOptions = searchPanel.getSearchOptions();
        List oldColumnsSearchValues = searchPanel.getSearchValues();
        List oldHideMissingDataSelections = searchPanel.getHideMissingDataSelections();

        // Get new Table
        _newTableMeta = _panel.getTableMeta();
        TableFactoryProxy factory = WarrantyAnalysisApplication.getInstance().getTableFactory();
        final TableProxy proxy = factory.getTable( _newTableMeta );

        // apply old tableFilter to new table
        final TableFilter newTableFilter = new TableFilter();
        // Entries are matched by position, and index advances only for visible columns that offer
        // search options, the subset the three lists cover. Example: A (visible, searchable), B
        // (hidden), C (visible, searchable) read entries 0 and 1 for A and C.
        if ( !oldColumnSearchOptions.isEmpty() )
        {
            int index = 0;
            for ( int i = 0; i < oldSearchPanelColumns.size(); i++ )
            {
                TableColumnMetadata oldtcm = (TableColumnMetadata) oldSearchPanelColumns.get( i );

                if ( oldtcm.isVisible() && oldtcm.getSearchOptions().size() > 0 )
                {
                    SearchOption columnSearch = (SearchOption) oldColumnSearchOptions.get( index );
                    List columnSearchValue = (List) oldColumnsSearchValues.get( index );
                    Boolean hideMissingData = (Boolean) oldHideMissingDataSelections.get( index );

                    // Find the TCM that matches (if it exists) oldtcm
                    TableColumnMetadata newtcm = findTableColumnMetadata( oldtcm, _newTableMeta.getColumnMetadata() );

                    // apply search parameters back to new table
                    if ( newtcm != null )
                    {
                        // A non-null hide-missing-data flag adds an entry even when option or
                        // values are null; without the flag, both option and values must be
                        // present.
                        if ( hideMissingData != null )
                        {
                            newTableFilter.addColumnSearchEntry( newtcm, columnSearch, columnSearchValue, hideMissingData.booleanValue() );
                        }
                        else
                        {
                            if ( columnSearch != null && columnSearchValue != null )
                            {
                                newTableFilter.addColumnSearchEntry( newtcm, columnSearch, columnSearchValue );
                            }
                        }
                    }
                    // Advanced even when the column is gone from the new table, keeping later
                    // columns aligned with their entries.
                    index++;
                }
            }
        }

        // apply old sort order to new table
        ColumnSortOrder newColumnSortOrder = null;
        // Sort columns are mapped by label and renumbered from 1 in the order getColumns returns
        // them, skipping any that are gone: old sort on X, Y, Z with Y missing becomes X=1, Z=2.
        if ( oldColumnSortOrder != null )
        {
            int sortOrder = 0;

            Iterator itr = oldColumnSortOrder.getColumns().iterator();
            while ( itr.hasNext() )
            {
                TableColumnMetadata oldtcm = (TableColumnMetadata) itr.next();

                TableColumnMetadata tcm = findTableColumnMetadata( oldtcm, _newTableMeta.getColumnMetadata() );
                if ( tcm != null )
                {
                    SortDirection dir = oldColumnSortOrder.getSortDirection( oldtcm );
                    // Created lazily, so when no sort column survives no sort is applied.
                    if ( newColumnSortOrder == null )
                    {
                        newColumnSortOrder = new ColumnSortOrder();
                    }
                    ++sortOrder;
                    newColumnSortOrder.sortOnColumn( tcm, dir, sortOrder );
                }
            }
        }

        if ( newColumnSortOrder != null )
        {
            proxy.applyColumnSortOrder( newColumnSortOrder );
        }

        // A filter is applied only if at least one search entry survived the label mapping.
        if ( newTableFilter.hasColumnSearchEntries() )
        {
            proxy.applyFilter( newTableFilter );
        }

        // Metadata is read again after sort and filter so the panel gets the table's current
        // state.
        _newTableMeta = proxy.getTableMetadata();
        final Page page = proxy.getPage( 1 );

        AppUtil.runSyncSWT( new Runnable()
        {
            @Override
            public void run()
            {
                _panel.setTableData( proxy, _newTableMeta, page );
                // The same filter applied to the table goes to the search panel so its fields show
                // the carried-over search.
                _panel.getPagedTableSearchPanel().setTableFilter( newTableFilter );

                // Skipped when there was no old column list, leaving the new table's visibility as
                // it comes.
                if ( oldColumnOrder != null )
                {
                    List newColumns = new ArrayList( _panel.getPagedTablePanel().getColumnProvider().getAllColumnInfo() );
                    ArrayList newColumnOrderAndVisibility = new ArrayList();

                    Iterator newItr = newColumns.iterator();
                    while ( newItr.hasNext() )
                    {
                        ColumnInfo newci = (ColumnInfo) newItr.next();
                        ColumnInfo oldci = findColumnInfo( newci.getLabel(), oldColumnOrder );
                        // Columns are walked in the new table's order; one is hidden only if a
                        // column with its label existed before and was hidden, so new and
                        // previously visible columns stay shown. Example: old A visible, B hidden;
                        // new A, B, C gives ids for A and C.
                        if ( oldci != null && ( oldci == null || !oldci.isVisible() ) )
                        {
                            continue;
                        }
                        newColumnOrderAndVisibility.add( newci );
                    }

                    // Ids are passed in the new table's column order, not the old one.
                    int len = newColumnOrderAndVisibility.size();
                    int colIds[] = new int[len];
                    for ( int i = 0; i < len; i++ )
                    {
                        ColumnInfo ci = (ColumnInfo) newColumnOrderAndVisibility.get( i );
                        colIds[i] = ci.getId();
                    }
                    _panel.getPagedTablePanel().getTableViewer().getColumnProvider().setVisibleColumns( colIds );
                }
            }
        } );
    }

    /**
     * Returns the first column whose label equals the old column's label, or null; labels are the
     * only link between old and new tables.
     */
    private TableColumnMetadata findTableColumnMetadata( TableColumnMetadata oldtcm, List columnMeta )
    {
        Iterator itr = columnMeta.iterator();
        while ( itr.hasNext() )
        {
            TableColumnMetadata tcm = (TableColumnMetadata) itr.next();
            if ( tcm.getLabel().equals( oldtcm.getLabel() ) )
            {
                return tcm;
            }
        }
        return null;
    }

    /**
     * Same label match for ColumnInfo: first match, or null.
     */
    private ColumnInfo findColumnInfo( String columnLabel, List newColumns )
    {
        Iterator itr = newColumns.iterator();
        while ( itr.hasNext() )
        {
            ColumnInfo ci = (ColumnInfo) itr.next();
            if ( ci.getLabel().equals( columnLabel ) )
            {
                return ci;
            }
        }

        return null;
    }
}
