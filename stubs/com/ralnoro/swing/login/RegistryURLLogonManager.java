// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.RegistryURLLogonManager): a
// sign-on through a service registry, with its settings.
package com.ralnoro.swing.login;

import com.ralnoro.swing.login.context.DynamicServiceRegistryContextFactory;

public class RegistryURLLogonManager extends LogonManager
{
  private Class<?> referenceClass;
  private boolean holderManagementEnabled;
  private String holderStrategy;
  private String applicationName;
  private DynamicServiceRegistryContextFactory contextFactory;
  private int authenticationKeepAlivePeriod;
  private int statefulServiceKeepAlivePeriod;
  private int iwaKeepAliveMins;
  private final java.util.List<String> keepAliveTargets = new java.util.ArrayList<String>();

  public void setReferenceClass(Class<?> referenceClass) { this.referenceClass = referenceClass; }
  public void setHolderManagementEnabled(boolean enabled) { this.holderManagementEnabled = enabled; }
  public void setHolderStrategy(String strategy) { this.holderStrategy = strategy; }
  public void setApplicationName(String applicationName) { this.applicationName = applicationName; }
  public void setContextFactory(DynamicServiceRegistryContextFactory factory) { this.contextFactory = factory; }
  public void setAuthenticationKeepAlivePeriod(int minutes) { this.authenticationKeepAlivePeriod = minutes; }
  public void setStatefulServiceKeepAlivePeriod(int minutes) { this.statefulServiceKeepAlivePeriod = minutes; }
  public void addStatefulServiceKeepAliveTarget(String target) { keepAliveTargets.add(target); }
  public void setIwaKeepAliveMins(int minutes) { this.iwaKeepAliveMins = minutes; }

    // ---- members used by the forecasting parts
    public void useApplicationContext(boolean flag) { }
}
