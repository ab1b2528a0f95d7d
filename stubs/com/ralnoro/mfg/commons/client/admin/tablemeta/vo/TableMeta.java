/*
 * Stand-in for the manufacturing commons library's table metadata value (com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta):
 * a table of the mart.
 */
package com.ralnoro.mfg.commons.client.admin.tablemeta.vo;

/**
 * Constructor sets table id, name, label and description; getters return each unchanged.
 */
public class TableMeta implements java.io.Serializable
{
  private static final long serialVersionUID = 1L;
  private final int tableId;
  private final String name;
  private final String label;
  private final String description;

  public TableMeta(int tableId, String name, String label, String description)
  {
    this.tableId = tableId;
    this.name = name;
    this.label = label;
    this.description = description;
  }

  public int getTableId()
  {
    return tableId;
  }

  public String getName()
  {
    return name;
  }

  public String getLabel()
  {
    return label;
  }

  public String getDescription()
  {
    return description;
  }
}
