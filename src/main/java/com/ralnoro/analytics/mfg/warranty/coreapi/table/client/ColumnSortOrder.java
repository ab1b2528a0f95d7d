package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 The sort order for table columns.  This object is not immutable and may be assembled
 over the course of several calls.
 <p>

 Each column is added with a {@link SortDirection direction} and an order number using
 {@link #sortOnColumn(TableColumnMetadata, SortDirection, int)}.  {@link #getColumns()} returns
 the columns ranked by ascending order number.  Adding an entry whose order number already
 exists replaces the existing entry.
 <p>
 <em>All orders are 0-based.</em>
 */

public class ColumnSortOrder extends BaseDTO
{
  private static final long serialVersionUID = 0x4040;

  /**
   * Equality and ordering use only the order number and never the column. So inside the TreeSet,
   * two entries with the same order count as one element.
   */
  private static class ColumnSortOrderEntry implements Serializable, Comparable
  {
    private static final long serialVersionUID = 0x4040;

    private TableColumnMetadata _column;
    private SortDirection _direction;
    private int _order;

      /**
       Create the new entry.
       @param column the column to sort on.
       @param direction column direction
       @param order position of this entry in the sort order.
       */
    ColumnSortOrderEntry( TableColumnMetadata column, SortDirection direction, int order )
    {
      if (column == null)
        throw new IllegalArgumentException("sortColumn is null");
      if (direction == null)
        throw new IllegalArgumentException("sortDirection is null");
      // Order numbers are 0-based. Rejecting negatives also keeps the subtraction in compareTo
      // from overflowing.
      if (order < 0)
        throw new IllegalArgumentException("seqNo less than 0");
      _column = column;
      _direction = direction;
      _order = order;
    }

    public boolean equals(Object obj)
    {
      if (obj instanceof ColumnSortOrderEntry)
      {
        return (((ColumnSortOrderEntry)obj)._order == _order);
      }
      return false;
    }

    public int hasCode() { return _order; }
    /**
     * Example: orders 2 and 5 give -3, which places the order-2 entry first.
     */
    public int compareTo(Object obj) { return _order - ((ColumnSortOrderEntry)obj)._order; }

    private boolean isSameColumn( TableColumnMetadata col)
    {
      return _column.equals(col);
    }
  }

  /**
   * Raw TreeSet ordered by compareTo, so iteration always runs by ascending order number. Gaps are
   * allowed: orders 0 and 3 yield a two-column list.
   */
  private TreeSet _entries = new TreeSet();


  /**
   Create a new, empty column sort order object..
  */
  public ColumnSortOrder() { }

  /**
   Adds a column to the existing sort order, replacing any entry that has the same order number.
   <p>
   All order numbering is 0-based.
   @param column  the column to sort on.
   @param direction sort order for this column.
   @param order position in which this column is to be placed.
   @throws IllegalArgumentException if column or direction is null or order is negative.
   */
  public void sortOnColumn( TableColumnMetadata column, SortDirection direction, int order)
  {
    ColumnSortOrderEntry entry = new ColumnSortOrderEntry(column, direction, order);
    // TreeSet.add keeps an existing equal element and ignores the new one. Removing first is what
    // makes a new entry replace the old one. Matching is by order number alone, so the old entry's
    // column may differ.
    if (_entries.contains(entry)) {
      _entries.remove(entry);
    }

    // Nothing stops the same column being added under several order numbers.
    _entries.add(entry);
  }

  /**
   Return the set of columns that define the column sort order.
   Inheritors should not make changes to this list.
   @return the list of columns defining the column sort order
   */
  public List getColumns() {
    // A fresh list is built on each call, so changing it never alters the sort order.
    ArrayList rv = new ArrayList( _entries.size() );
    Iterator itr = _entries.iterator();
    while( itr.hasNext() ) {
      ColumnSortOrderEntry entry = (ColumnSortOrderEntry) itr.next();
      rv.add( entry._column );
    }
    return rv;
  }

  public boolean hasColumns()
  {
    return !_entries.isEmpty();
  }

    /**
     Find the sort direction for a column entry of a sort order.
     If the column and direction is not found, returns null.
     @param column The table column metadata object whose sort direction we want.
     @return  direction for the column, null if not found
     */
    public SortDirection getSortDirection( TableColumnMetadata column) {
      // The scan is ascending, so a column stored under several order numbers returns the
      // direction of its lowest-order entry.
      Iterator itr = _entries.iterator();
      while( itr.hasNext() ) {
        ColumnSortOrderEntry entry = (ColumnSortOrderEntry) itr.next();
        if (entry.isSameColumn(column)) {
          return entry._direction;
        }
      }
      return null;
    }

    /**
     Find the sort order for this column entry passed.
     If the column is not found, returns -1.
     @param column The table column metadata object whose sort order we want.
     @return  order for the column, -1 if not found
     */
    public int getSortOrder( TableColumnMetadata column) {
      // This returns the lowest order number held for the column, for the same reason as
      // getSortDirection.
      Iterator itr = _entries.iterator();
      while( itr.hasNext() ) {
        ColumnSortOrderEntry entry = (ColumnSortOrderEntry) itr.next();
        if (entry.isSameColumn(column)) {
          return entry._order;
        }
      }
      return -1;
    }
}
