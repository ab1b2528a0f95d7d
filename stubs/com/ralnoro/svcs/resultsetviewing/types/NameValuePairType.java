// Stand-in for the result-set viewing service's data type com.ralnoro.svcs.resultsetviewing.types.NameValuePairType:
// a named property of a data source.
package com.ralnoro.svcs.resultsetviewing.types;

public class NameValuePairType implements java.io.Serializable
{
  private String name;
  private String value;

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getValue() { return value; }
  public void setValue(String value) { this.value = value; }
}
