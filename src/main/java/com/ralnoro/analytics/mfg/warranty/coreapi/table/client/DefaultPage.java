/*
 * One page of table rows. The constructor requires a page number of at least 1 and a non-null row
 * list, and it keeps the caller's list by reference but caches its size. Rows later added to that
 * list show up in getRows but not in getNumRows.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.util.Collections;
import java.util.List;

public class DefaultPage extends BaseDTO implements Page
{
  private static final long serialVersionUID = 0x4040;

  private int _pageNumber;
  private List _rows;
  private int _numRows;

  public DefaultPage(int pageNumber, List rows)
  {
    super();
    if (pageNumber < 1) throw new IllegalArgumentException("page numbering starts at 1: " + pageNumber);
    if (rows == null) throw new IllegalArgumentException("null row list");

    _pageNumber = pageNumber;
    _rows = rows;
    _numRows = _rows.size();
  }

  public int getPageNumber()
  {
    return _pageNumber;
  }

  public List getRows()
  {
    return Collections.unmodifiableList(_rows);
  }

  public int getNumRows()
  {
    return _numRows;
  }

  public Row getRow(int rowIdx)
  {
    // Row indexes are 1-based: rowIdx 1 reads list element 0, and 0 or anything above the size
    // throws IndexOutOfBoundsException.
    return (Row) _rows.get(rowIdx - 1);
  }

  public Object getValueAt(int rowIdx, int columnIdx)
  {
    Row row = getRow(rowIdx);
    return row.getColumnValue(columnIdx);
  }
}
