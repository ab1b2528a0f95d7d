// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.LogonManager): runs a sign-on.
// The platform's sign-on services cannot be had here, so no sign-on ever succeeds: after a fire
// the package reports FAILED.
package com.ralnoro.swing.login;

import java.util.ArrayList;
import java.util.List;

public abstract class LogonManager
{
  private LogonPackage logonPackage;
  private final LoginProxyFactory proxyFactory = new LoginProxyFactory(LogonManager.class.getClassLoader());
  final List<Object> environments = new ArrayList<Object>();

  /** Records a refused sign-on. */
  protected void refuse()
  {
    logonPackage = new LogonPackage();
    logonPackage.status = LogonStatus.FAILED;
  }

  /** The outcome of the last sign-on, or null before any. */
  public LogonPackage getLogonPackage()
  {
    return logonPackage;
  }

  public LoginProxyFactory getProxyFactory()
  {
    return proxyFactory;
  }

  private Class<?> referenceClass;
  private int securityContextKeepAlivePeriod;
  private int statefulServiceKeepAlivePeriod;

  /** The class whose loader finds the sign-in configuration. */
  public void setReferenceClass(Class<?> referenceClass) { this.referenceClass = referenceClass; }

  /** Minutes between keep-alive calls for the security context. */
  public void setSecurityContextKeepAlivePeriod(int minutes) { this.securityContextKeepAlivePeriod = minutes; }

  /** Minutes between keep-alive calls for stateful services. */
  public void setStatefulServiceKeepAlivePeriod(int minutes) { this.statefulServiceKeepAlivePeriod = minutes; }
}
