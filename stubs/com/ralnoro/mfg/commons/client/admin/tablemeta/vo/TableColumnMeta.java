/*
 * Stand-in for the manufacturing commons library's table metadata value (com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta):
 * a column of a table.
 */
package com.ralnoro.mfg.commons.client.admin.tablemeta.vo;

public class TableColumnMeta implements java.io.Serializable
{
  private static final long serialVersionUID = 1L;
  private final Integer columnId;
  private final String name;

  public TableColumnMeta(Integer columnId, String name)
  {
    this.columnId = columnId;
    this.name = name;
  }

  public Integer getColumnId()
  {
    return columnId;
  }

  public String getName()
  {
    return name;
  }
}
