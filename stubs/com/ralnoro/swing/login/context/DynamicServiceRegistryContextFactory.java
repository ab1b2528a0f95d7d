// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.context.DynamicServiceRegistryContextFactory):
// the settings of the client context made after a sign-on.
package com.ralnoro.swing.login.context;

import java.util.ArrayList;
import java.util.List;

public class DynamicServiceRegistryContextFactory
{
  private final Class<?> referenceClass;
  private final List<String> importGroups = new ArrayList<String>();
  private boolean applicationPropagationEnabled;
  private boolean securityContextPropagationEnabled;
  private boolean statefulServicesEnabled;

  public DynamicServiceRegistryContextFactory(Class<?> referenceClass)
  {
    this.referenceClass = referenceClass;
  }

  public void addImportGroup(String group) { importGroups.add(group); }
  public void setApplicationPropagationEnabled(boolean enabled) { this.applicationPropagationEnabled = enabled; }
  public void setSecurityContextPropagationEnabled(boolean enabled) { this.securityContextPropagationEnabled = enabled; }
  public void setStatefulServicesEnabled(boolean enabled) { this.statefulServicesEnabled = enabled; }

    // ---- members used by the forecasting parts
}
