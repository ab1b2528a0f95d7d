/*
 * Stand-in for the manufacturing commons library's table metadata value (com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableAttribute):
 * an attribute of a table.
 */
package com.ralnoro.mfg.commons.client.admin.tablemeta.vo;

public class TableAttribute implements java.io.Serializable
{
  private static final long serialVersionUID = 1L;
  private final String attributeName;
  private final String value;

  public TableAttribute(String attributeName, String value)
  {
    this.attributeName = attributeName;
    this.value = value;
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
