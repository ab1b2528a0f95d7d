package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Groups the descriptor, the columns, the pagination, an optional where clause, the table actions
 * and an optional visible column order.
 */
public class DefaultTableMetadata extends BaseDTO implements TableMetadata
{
	private static final long serialVersionUID = 0x4040L;

	private TableDescriptor _td;
	private List _columnMetadata;
	private Pagination _pagination;
	private String _whereClause;
	private List _tableActions = new ArrayList();
	private int[] _columnOrderAndVisibility; // Entries correspond to column indices (1-based)

	public DefaultTableMetadata(TableDescriptor td, List columnMetadata, Pagination pagination)
	{
		if (td == null) {
			throw new IllegalArgumentException("null table descriptor");
		}

		// At least one column is required.
		if (columnMetadata == null || columnMetadata.isEmpty()) {
			throw new IllegalArgumentException("null or empty column metadata list");
		}

		if (pagination == null) {
			throw new IllegalArgumentException("null pagination");
		}

		_td = td;
		// The read-only wrapper is a view of the caller's list, so later changes to that list
		// still show through here.
		_columnMetadata = Collections.unmodifiableList(columnMetadata);
		_pagination = pagination;
	}

	public TableDescriptor getTableDescriptor() {
		return _td;
	}

	public int getColumnCount() {
		return _columnMetadata.size();
	}

	/**
	 * Matches on each column's stored 1-based index, not its list position. Returns null if no
	 * column has that index, and the first match if several do.
	 */
	public TableColumnMetadata getColumnMetadata(int columnIdx)
	{
		int len = _columnMetadata.size();
		for (int i = 0; i < len; i++) {
			TableColumnMetadata columnMeta = (TableColumnMetadata) _columnMetadata.get(i);
			if (columnMeta.getColumnIndex() == columnIdx) {
				return columnMeta;
			}
		}

		return null;
	}

	public TableColumnMetadata getColumnMetadata(String columnName)
	{
		int len = _columnMetadata.size();
		for (int i = 0; i < len; i++) {
			TableColumnMetadata columnMeta = (TableColumnMetadata) _columnMetadata.get(i);
			// Case is ignored. A null name matches nothing, so the result is null.
			if (columnMeta.getName().equalsIgnoreCase(columnName)) {
				return columnMeta;
			}
		}

		return null;
	}

	public List getColumnMetadata() {
		return _columnMetadata;
	}

	public boolean isKeyColumn(String columnName)
	{
		int len = _columnMetadata.size();
		for (int i = 0; i < len; i++) {
			TableColumnMetadata columnMeta = (TableColumnMetadata) _columnMetadata.get(i);
			// Unlike the lookup by name, this compares case-sensitively. Against upper-cased
			// DefaultTableColumnMetadata names, a lower-case name gives false.
			if (columnMeta.isKeyColumn() && columnMeta.getName().equals(columnName)) {
				return true;
			}
		}

		return false;
	}

	public boolean isKeyColumn(int columnIdx)
	{
		int len = _columnMetadata.size();
		for (int i = 0; i < len; i++) {
			TableColumnMetadata columnMeta = (TableColumnMetadata) _columnMetadata.get(i);
			if (columnMeta.isKeyColumn() && columnMeta.getColumnIndex() == columnIdx) {
				return true;
			}
		}

		return false;
	}

	public Pagination getPagination() {
		return _pagination;
	}

	public String getWhereClause() {
		return _whereClause;
	}

	public void setWhereClause(String whereClause) {
		_whereClause = whereClause;
	}

	/**
	 * setTableActions
	 *
	 * Associates the specified list of DefaultTableAction instances with the table represented by this TableMetadata instance
	 *
	 * @param tableActions - a list of DefaultTableAction objects
	 */
	public void setTableActions(List tableActions)
	{
		// Replaces any earlier actions, and null or empty clears them. Later changes to the
		// argument do not affect the copy.
		_tableActions.clear();

		if (tableActions != null && !tableActions.isEmpty()) {
			_tableActions.addAll(tableActions);
		}
	}

	/**
	 * getTableActions
	 *
	 * @return a list of DefaultTableAction instances associated with the table represented by this TableMetadata instance
	 */
	public List getTableActions() {
		// Returns the internal list itself, so changes made through it alter this metadata.
		return _tableActions;
	}

    /**
     * 
     * @return the columns in their specified visibility and order, as an array of the column indices. Ex. [3,
     *         2, 1, 4, 5] (for a table with 5 total columns) indicates that columns are returned in the order
     *         column3, column2, column1, column4, column5.
     */
    public int[] getColumnOrderAndVisibility() {
        return _columnOrderAndVisibility;
    }

    public void setColumnOrderAndVisibility(int[] columnOrderAndVisibility) {
        // The array is stored as given, not copied.
        _columnOrderAndVisibility = columnOrderAndVisibility;
    }

    /**
     * 
     * @return the columns in their specified visibility and order, suitable for iterating. Note that if set, this
     *         can be a much smaller list than the result of getColumnMetadata(), since only visible columns exist in
     *         this list.
     */
    public List<TableColumnMetadata> getColumnMetadataOrderAndVisibility() {
        // Returns null, not the full column list, when no order is set or the order is empty. An
        // index that matches no column adds a null entry.
        List<TableColumnMetadata> columns = null;
        if ((_columnOrderAndVisibility != null) && (_columnOrderAndVisibility.length > 0)) {
            int nVisibleColumns = _columnOrderAndVisibility.length;
            columns = new ArrayList<TableColumnMetadata>(nVisibleColumns);
            for (int i = 0; i < nVisibleColumns; i++) {
                int columnIdx = _columnOrderAndVisibility[i];
                TableColumnMetadata cm = getColumnMetadata(columnIdx);
                columns.add(cm);
            }
        }
        return columns;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer(getTableDescriptor().getLibrary().getName());
        sb.append(".");
        sb.append(getTableDescriptor().getName());

        return sb.toString();
    }

  /**
   * Equal when the column counts match, each column matches one of ours by index, descriptor and
   * pagination are equal, and the where clauses are both null or equal ignoring case. Actions and
   * column order are ignored.
   */
  public boolean equals(Object obj)
  {
      if (obj instanceof TableMetadata)
      {
          TableMetadata other = (TableMetadata)obj;
          if(other.getColumnCount() != getColumnCount()) return false;
          Iterator itr = other.getColumnMetadata().iterator();
          while(itr.hasNext())
          {
              TableColumnMetadata cMeta = (TableColumnMetadata)itr.next();
              TableColumnMetadata ownMeta = getColumnMetadata(cMeta.getColumnIndex());
              if (ownMeta == null || !(ownMeta.equals(cMeta)))
                      return false;
          }
          boolean areEqual = false;
          if(other.getTableDescriptor().equals(_td) &&
             other.getPagination().equals(_pagination))
          {
              String otherWhereClause = other.getWhereClause();
              if(otherWhereClause == null && _whereClause == null) {
                  areEqual = true;
              }
              else if(otherWhereClause != null && _whereClause != null && otherWhereClause.equalsIgnoreCase(_whereClause)) {
                  areEqual = true;
              }
          }
          return areEqual;
      }
      return false;
  }

  public int hashCode()
  {
      // Consistent with equals, because equal metadata require equal descriptors.
      return _td.hashCode();
 }
}
