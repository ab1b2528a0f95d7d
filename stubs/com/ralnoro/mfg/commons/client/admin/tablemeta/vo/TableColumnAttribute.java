/*
 * Stand-in for the manufacturing commons library's table metadata value (com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute):
 * an attribute of a column.
 */
package com.ralnoro.mfg.commons.client.admin.tablemeta.vo;

/**
 * Constructor sets column id, attribute name and value; getters return them unchanged.
 */
public class TableColumnAttribute implements java.io.Serializable
{
  private static final long serialVersionUID = 1L;
  private final Integer columnId;
  private final String attributeName;
  private final String value;

  public TableColumnAttribute(Integer columnId, String attributeName, String value)
  {
    this.columnId = columnId;
    this.attributeName = attributeName;
    this.value = value;
  }

  public Integer getColumnId()
  {
    return columnId;
  }

  public String getAttributeName()
  {
    return attributeName;
  }

  public String getValue()
  {
    return value;
  }
}
