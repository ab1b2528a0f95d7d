// Stand-in for the platform's table library (com.ralnoro.table.SortableInterface): a table model whose
// rows can be sorted by named columns, each ascending or descending.
package com.ralnoro.table;

public interface SortableInterface
{
  int ASCENDING = 1;
  int DESCENDING = -1;

  String[] getSortedColumns();

  int[] getSortedDirections();

  boolean isSortAllowed();

  void setSortAllowed(boolean allowed);

  void sort(String[] columnNames, int[] directions) throws SortException;
}
