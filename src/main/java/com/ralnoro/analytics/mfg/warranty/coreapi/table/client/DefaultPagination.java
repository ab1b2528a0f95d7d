/*
 * Holds a row count and page size for paging a table, with reset recomputing the page count each
 * time either value changes.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

/**
 * @see Pagination
 */
public class DefaultPagination extends BaseDTO implements Pagination
{
  private static final long serialVersionUID = 0x4040;

  private int _rowCount;
  private int _pageCount;
  private int _rowsPerPage;
  private int _totalRowCount;

  public DefaultPagination(int rowCount, int rowsPerPage)
  {
    super();

    // _totalRowCount is assigned only here, so a later reset changes the row count but keeps the
    // original total.
    _totalRowCount = rowCount;
    reset(rowCount,rowsPerPage);
  }

  public int getRowCount()
  {
    return _rowCount;
  }

  public int getPageCount()
  {
    return _pageCount;
  }

  public int getRowsPerPage()
  {
    return _rowsPerPage;
  }

  public int getTotalRowCount()
  {
    return _totalRowCount;
  }

  public void reset(int rowCount, int rowsPerPage)
  {
    _rowCount = rowCount;
    _rowsPerPage = rowsPerPage;
    // Zero or negative inputs give 0 pages; otherwise the division rounds up, e.g. 101 rows at 25
    // per page gives ceil(4.04) = 5.
    _pageCount = rowCount <= 0 || rowsPerPage <= 0 ? 0 : (int) Math.ceil((double) rowCount / (double) rowsPerPage);
  }

  public boolean equals(Object obj)
  {
    if (obj instanceof Pagination)
    {
      return (((Pagination) obj).getRowCount() == _rowCount && ((Pagination) obj).getRowsPerPage() == _rowsPerPage);
    }
    return false;
  }

  /**
   * Page count is derived from the same two fields equals compares, so two equal DefaultPagination
   * objects hash alike.
   */
  public int hashCode()
  {
    return _pageCount;
  }
}
