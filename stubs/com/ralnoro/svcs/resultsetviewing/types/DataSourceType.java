// Stand-in for the result-set viewing service's data type com.ralnoro.svcs.resultsetviewing.types.DataSourceType:
// the URI of a data source and its properties.
package com.ralnoro.svcs.resultsetviewing.types;

import java.util.ArrayList;
import java.util.List;

public class DataSourceType implements java.io.Serializable
{
  private String uri;
  private final List<NameValuePairType> properties = new ArrayList<NameValuePairType>();

  public String getURI() { return uri; }
  public void setURI(String uri) { this.uri = uri; }
  public List<NameValuePairType> getProperties() { return properties; }
}
