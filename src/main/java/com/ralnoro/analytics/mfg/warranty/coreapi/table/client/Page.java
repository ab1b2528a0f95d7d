package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import java.util.List;

/**
 * One page of table rows. Page numbers start at 1 and go up to the page count from Pagination.
 */
public interface Page
{
    /**
     *
     * @return the number of the page, starting with page 1 and going up to the number of pages in the underlying TableMetadata
     *          (as defined by the TableMetadata's Pagination object)
     */
    public int getPageNumber();

    /**
     *
     * @return the rows in this page
     */
    public List getRows();

    public int getNumRows();

    public Row getRow(int rowIdx);

    public Object getValueAt(int rowIdx, int columnIdx);

}
