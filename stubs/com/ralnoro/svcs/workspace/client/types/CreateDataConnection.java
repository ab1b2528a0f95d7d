// Stand-in for the workspace server's client API (com.ralnoro.svcs.workspace.client.types.CreateDataConnection): a request for a data connection with properties.
package com.ralnoro.svcs.workspace.client.types;

import java.util.List;

public class CreateDataConnection
{
  private List<NameValuePair> properties;

  public List<NameValuePair> getProperties() { return properties; }
  public void setProperties(List<NameValuePair> properties) { this.properties = properties; }

    // ---- members used by the forecasting parts
    private String engine;
    private String engineOptions;
    public String getEngine() { return engine; }
    public void setEngine(String engine) { this.engine = engine; }
    public String getEngineOptions() { return engineOptions; }
    public void setEngineOptions(String engineOptions) { this.engineOptions = engineOptions; }
}
