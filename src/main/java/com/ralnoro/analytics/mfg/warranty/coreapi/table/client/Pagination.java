package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

/**
 * Row and page counts for paging. With 25 rows and 10 rows per page, the documented formula gives
 * 25 / 10 + 1 = 3 pages, using integer division.
 */
public interface Pagination
{
    /**
     * These rows are the rows of the underlying table used by this TableMetadata instance.
     *
     * @return  If there is no filter on the TableMetadata, then the total number of rows in the
     *          underlying table or, if there is a filter on the TableMetadata, then the total number of
     *          rows of the underlying table filtered by the TableMetadata's filter.
     */
    public int getRowCount();

    public int getTotalRowCount();

    /**
     *
     * @return  If is no filter on the TableMetadata, then the total number of rows in the underlying table divided by the
     *          number of rows in a page as established by getRowsPerPage() plus 1 or, if there is a filter
     *          on the TableMetadata, then the total number of rows of the underlying table filtered by
     *          the TableMetadata's filter divided by the number of rows in a page as established by getRowsPerPage plus 1.
     */
    public int getPageCount();

    /**
     *
     * @return the number of rows in a page
     */
    public int getRowsPerPage();

    /**
     * Resets rowCount and pageCount
     * 
     * @param rowCount : the new row count
     * @param pageCount : the new page count
     */
    public void reset(int rowCount, int pageCount);
}
