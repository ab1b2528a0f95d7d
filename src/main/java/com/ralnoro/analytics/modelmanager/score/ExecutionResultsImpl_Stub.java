/*
 * Acts as the client-side RMI proxy for ExecutionResults. Each of its six methods forwards to the
 * remote object through the RemoteRef held by RemoteStub, passing a Method resolved once at class
 * load, no arguments and a fixed long. The static initializer looks up the interface class by name
 * and each Method by name with no parameters; a missing class or method fails class initialization
 * with an Error. Results come back as Object and are cast to each method's return type.
 */
package com.ralnoro.analytics.modelmanager.score;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.apps.session.RemoteWorkspaceSession;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class ExecutionResultsImpl_Stub extends RemoteStub
    implements ExecutionResults, Remote {
  private static final long serialVersionUID = 2L;
  private static Method $method_close_0;
  private static Method $method_getSASLog_1;
  private static Method $method_getSASOutput_2;
  private static Method $method_getTableLibname_3;
  private static Method $method_getWorkspaceSession_4;
  private static Method $method_hasError_5;
  /**
   * Caches the ExecutionResults interface class; the static block fills it on first use and reuses
   * it for the remaining lookups.
   */
  static Class executionResultsClass;

  static {
    // Each lookup resolves the class only while the cache is still null, then asks for the public
    // no-argument method of that name. If any name is missing, the NoSuchMethodException becomes a
    // NoSuchMethodError, so the stub class cannot be initialized.
    try {
      $method_close_0 = (executionResultsClass == null ? (executionResultsClass = classForName("com.ralnoro.analytics.modelmanager.ExecutionResults")) : executionResultsClass).getMethod("close", new java.lang.Class[0]);
      $method_getSASLog_1 = (executionResultsClass == null ? (executionResultsClass = classForName("com.ralnoro.analytics.modelmanager.ExecutionResults")) : executionResultsClass).getMethod("getSASLog", new java.lang.Class[0]);
      $method_getSASOutput_2 = (executionResultsClass == null ? (executionResultsClass = classForName("com.ralnoro.analytics.modelmanager.ExecutionResults")) : executionResultsClass).getMethod("getSASOutput", new java.lang.Class[0]);
      $method_getTableLibname_3 = (executionResultsClass == null ? (executionResultsClass = classForName("com.ralnoro.analytics.modelmanager.ExecutionResults")) : executionResultsClass).getMethod("getTableLibname", new java.lang.Class[0]);
      $method_getWorkspaceSession_4 = (executionResultsClass == null ? (executionResultsClass = classForName("com.ralnoro.analytics.modelmanager.ExecutionResults")) : executionResultsClass).getMethod("getWorkspaceSession", new java.lang.Class[0]);
      $method_hasError_5 = (executionResultsClass == null ? (executionResultsClass = classForName("com.ralnoro.analytics.modelmanager.ExecutionResults")) : executionResultsClass).getMethod("hasError", new java.lang.Class[0]);
    } catch (NoSuchMethodException e) {
      throw new NoSuchMethodError(
          "stub class initialization failed");
    }
  }

  // constructors
  public ExecutionResultsImpl_Stub(RemoteRef ref) {
    super(ref);
  }
  
  /**
   * Turns ClassNotFoundException into NoClassDefFoundError with the same message, so the unchecked
   * error can escape the static initializer.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  // methods from remote interfaces
  public void close() throws RemoteException {
    // RuntimeException and RemoteException pass through unchanged, and any other checked exception
    // from invoke is wrapped in UnexpectedException, because close declares only RemoteException;
    // the other methods follow the same rule.
    try {
      // A null argument array matches the no-parameter Method.
      ref.invoke(this, $method_close_0, null, -4742752445160157748L);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getSASLog() throws RemoteException {
    try {
      Object result = ref.invoke(this, $method_getSASLog_1, null,
          8797569388125271251L);
      // A result of the wrong type raises ClassCastException inside the try, which the first catch
      // rethrows unchanged.
      return (String) result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getSASOutput() throws RemoteException {
    try {
      Object result = ref.invoke(this, $method_getSASOutput_2, null,
          5376109252119640664L);
      return (String) result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getTableLibname() throws RemoteException {
    try {
      Object result = ref.invoke(this, $method_getTableLibname_3, null,
          4227298459243873875L);
      return (String) result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public RemoteWorkspaceSession getWorkspaceSession()
      throws RemoteException {
    try {
      Object result = ref.invoke(this, $method_getWorkspaceSession_4, null,
          7658126262146155781L);
      return (RemoteWorkspaceSession) result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean hasError() throws RemoteException {
    try {
      Object result = ref.invoke(this, $method_hasError_5, null,
          2515556828219825288L);
      // The remote boolean arrives boxed as a Boolean and is unwrapped here; a null result would
      // throw NullPointerException.
      return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }


}
