// Stand-in for the workspace server's client API (com.ralnoro.svcs.workspace.client.types.NameValuePair): a named property.
package com.ralnoro.svcs.workspace.client.types;

public class NameValuePair
{
  private String name;
  private String value;

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getValue() { return value; }
  public void setValue(String value) { this.value = value; }

    // ---- members used by the forecasting parts
}
