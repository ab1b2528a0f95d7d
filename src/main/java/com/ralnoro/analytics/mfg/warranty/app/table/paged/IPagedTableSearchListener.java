/*
 * Callbacks for a paged-table search being applied, cleared, or having its rows selected.
 */
package com.ralnoro.analytics.mfg.warranty.app.table.paged;

public interface IPagedTableSearchListener {
    public void searchApplied(PagedTableSearchEvent event);

    public void searchCleared(PagedTableSearchEvent event);

    public void searchRowsSelected(PagedTableSearchEvent event);
}
