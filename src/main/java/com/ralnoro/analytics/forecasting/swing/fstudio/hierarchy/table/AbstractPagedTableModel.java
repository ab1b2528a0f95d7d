package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import javax.swing.table.AbstractTableModel;

/**
 * Contains logic common to all table models that must use paging to retrieve data from back-end data
 * services.
 * 
 * Implementations should call {@link #fireTableDataChanged()} when {@link #loadPage(int)} executes without
 * throwing the {@link PageDoesNotExistException}
 */
public abstract class AbstractPagedTableModel extends AbstractTableModel implements PagedTableModel {
    /**
     * Total number of pages that can be loaded.
     */
    protected int _maxPages;
    
    /**
     * Page number currently loaded.
     */
    protected int _currPage;

    /**
     * Sets up a new paging-enabled table model. Current page will be automatically set to 1.
     * 
     * @param maxPages Max number of pages this model will load
     * @throws PageDoesNotExistException if the page cannot be set. Never thrown in this version
     */
    public AbstractPagedTableModel(int maxPages) throws PageDoesNotExistException {
        this._maxPages = maxPages;
        // Pages count from 1; nothing is loaded here, only when setCurrentPage succeeds.
        this._currPage = 1;
    }

    /**
     * Sets up a new Paging-enabled table model. 
     * 
     * @param maxPages Max pages this model can load
     * @param currPage Page that this model should initialize with
     * @throws PageDoesNotExistException if the page cannot be set. Never thrown in this version
     */
    public AbstractPagedTableModel(int maxPages, int currPage) throws PageDoesNotExistException {
        this._maxPages = maxPages;
        // currPage is stored without any range check.
        this._currPage = currPage;
    }

    /**
     * Number of the current page
     * 
     */
    public int getCurrentPage() {
        return this._currPage;
    }

    /**
     * Number of pages that can be loaded (inclusive)
     * 
     */
    public int getMaxPageNumber() {
        return this._maxPages;
    }

    /**
     * 
     * @return true if you may call {@link #nextPage()}
     */
    public boolean isNextPageAvailable() {
        return this._maxPages > this._currPage;
    }

    /**
     * Test whether a page number may be set without error.
     * 
     */
    public boolean isPageAvailable(int page) {
        // Range is 1..maxPages inclusive.
        return (page >= 1 && page <= this._maxPages);
    }

    /**
     * Test whether changing the current page by -1 remains within the boundaries WRT maxPages
     * 
     * 
     * @return true if you may call {@link #prevPage()}
     */
    public boolean isPreviousPageAvailable() {
        return this._currPage > 1;
    }

    /**
     * Attempts to set the current page number to currPage + 1
     * 
     */
    public void nextPage() throws PageDoesNotExistException {
        this.setCurrentPage(this._currPage + 1);
    }

    /**
     * Attempts to set the current page number to currPage - 1
     * 
     */
    public void prevPage() throws PageDoesNotExistException {
        this.setCurrentPage(this._currPage - 1);
    }

    /**
     * Attempts to set the current page number to newPage
     * 
     * @throws PageDoesNotExistException if the page is out of range
     */
    public void setCurrentPage(int newPage) throws PageDoesNotExistException {
        // An out-of-range page throws; an in-range page whose load returns non-zero is ignored and
        // the current page stays unchanged.
        if(this.isPageAvailable(newPage)) {
            
            /*
             * Load the new page. On success, update the page and notify interested event listeners
             */
            if(this.loadPage(newPage) == 0) {
                // Listeners are notified after _currPage changes, so during the event
                // getCurrentPage returns the new page.
                this._currPage = newPage;
                this.fireTableDataChanged();
            }
        }
        else {
            /*
             * Throw exception if user attempts to set page to illegal value
             */
            throw new PageDoesNotExistException(newPage, this._maxPages);
        }
    }
    /**
     * Load a specified page for rendering.
     * 
     * @return 0 on success
     */
    public abstract int loadPage(int pageNum);

}
