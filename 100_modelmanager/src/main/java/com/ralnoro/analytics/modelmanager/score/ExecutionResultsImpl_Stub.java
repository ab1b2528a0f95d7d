/*
 * Forwards each call on an ExecutionResults object to a remote instance through the RemoteRef held
 * by RemoteStub. A static initializer looks up the interface's eight Method objects once, and all
 * stub instances share them. Each method passes its Method, no arguments and a fixed long to
 * ref.invoke, then casts or unboxes the returned Object. RuntimeException and RemoteException pass
 * through unchanged. Any other checked exception is wrapped in UnexpectedException, so callers
 * only see what the interface declares.
 */
package com.ralnoro.analytics.modelmanager.score;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Stub class for generated RMI classes
 */
public final class ExecutionResultsImpl_Stub
    extends RemoteStub
    implements ExecutionResults {

	private static final long serialVersionUID = 2L;
	/**
	 * These Method handles are static and are filled only by the static block below, so every
	 * invoke call depends on class initialization having succeeded.
	 */
	private static Method $method_closeSession_0;
  private static Method $method_getLanguageService_1;
  private static Method $method_getSASLog_2;
  private static Method $method_getSASOutput_3;
  private static Method $method_getTableLibname_4;
  private static Method $method_getWorkspaceService_5;
  private static Method $method_hasSASError_6;
  private static Method $method_hasWorkspaceError_7;
  /**
   * Holds the ExecutionResults interface after the first lookup, so the next seven assignments
   * reuse it instead of calling Class.forName again.
   */
  static Class cachedClass;
  static {
    try {
      // The first time through, cachedClass is null, so lookupClass loads the interface and stores
      // it. Every later ternary finds it set.
      $method_closeSession_0 = (cachedClass != null ? cachedClass :
          (cachedClass = lookupClass(
              "com.ralnoro.analytics.modelmanager.ExecutionResults")))
          .getMethod("closeSession");
      $method_getLanguageService_1 = (cachedClass != null ? cachedClass :
          (cachedClass = lookupClass(
              "com.ralnoro.analytics.modelmanager.ExecutionResults")))
          .getMethod("getLanguageService");
      $method_getSASLog_2 = (cachedClass != null ? cachedClass :
          (cachedClass = lookupClass(
              "com.ralnoro.analytics.modelmanager.ExecutionResults")))
          .getMethod("getSASLog");
      $method_getSASOutput_3 = (cachedClass != null ? cachedClass :
          (cachedClass = lookupClass(
              "com.ralnoro.analytics.modelmanager.ExecutionResults")))
          .getMethod("getSASOutput");
      $method_getTableLibname_4 = (cachedClass != null ? cachedClass :
          (cachedClass = lookupClass(
              "com.ralnoro.analytics.modelmanager.ExecutionResults")))
          .getMethod("getTableLibname");
      $method_getWorkspaceService_5 = (cachedClass != null ? cachedClass :
          (cachedClass = lookupClass(
              "com.ralnoro.analytics.modelmanager.ExecutionResults")))
          .getMethod("getWorkspaceService");
      $method_hasSASError_6 = (cachedClass != null ? cachedClass :
          (cachedClass = lookupClass(
              "com.ralnoro.analytics.modelmanager.ExecutionResults")))
          .getMethod("hasSASError");
      $method_hasWorkspaceError_7 = (cachedClass != null ? cachedClass :
          (cachedClass = lookupClass(
              "com.ralnoro.analytics.modelmanager.ExecutionResults")))
          .getMethod("hasWorkspaceError");
    } catch (NoSuchMethodException e) {
      // NoSuchMethodException is checked and cannot leave a static initializer, so it is rethrown
      // as an Error. Class initialization then fails and the stub cannot be used.
      throw new NoSuchMethodError(
          "stub class initialization failed");
    }
  }

  /**
   * The RemoteRef kept by RemoteStub is the ref field that every method below invokes through.
   */
  public ExecutionResultsImpl_Stub(RemoteRef ref) {
    super(ref);
  }

  static Class lookupClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // Converts the checked ClassNotFoundException to an unchecked Error so lookupClass can be
      // called inside the static initializer's expressions.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public void closeSession()
      throws RemoteException {
    try {
      // The argument array is null because closeSession takes no parameters. Per RemoteRef.invoke,
      // the long is the method hash that selects the remote method.
      ref.invoke(this, $method_closeSession_0, null, 6695646670621965712L);
    } catch (RuntimeException e) {
      // RuntimeException is caught first and rethrown unchanged, so the final Exception clause
      // cannot wrap it.
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      // Only checked exceptions other than RemoteException reach here and are wrapped, because the
      // interface declares none of them.
      throw new UnexpectedException(
          "undeclared checked exception", e);
    }
  }

  public LanguageServiceInterface getLanguageService()
      throws RemoteException {
    try {
      Object result = ref.invoke(this, $method_getLanguageService_1, null,
          8898828659839851651L);
      // A null result passes the cast unchanged, so a remote getLanguageService that returns null
      // yields null here.
      return ((LanguageServiceInterface) result);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException(
          "undeclared checked exception", e);
    }
  }

  public String getSASLog()
      throws RemoteException {
    try {
      Object result = ref.invoke(this, $method_getSASLog_2, null,
          8797569388125271251L);
      // The remote side returns the log string as a plain Object, so it has to be cast back to
      // String.
      return ((String) result);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException(
          "undeclared checked exception", e);
    }
  }

  public String getSASOutput()
      throws RemoteException {
    try {
      Object result = ref.invoke(this, $method_getSASOutput_3, null,
          5376109252119640664L);
      return ((String) result);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException(
          "undeclared checked exception", e);
    }
  }

  public String getTableLibname()
      throws RemoteException {
    try {
      Object result = ref.invoke(this, $method_getTableLibname_4, null,
          4227298459243873875L);
      return ((String) result);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException(
          "undeclared checked exception", e);
    }
  }

  public WorkspaceServiceInterface getWorkspaceService()
      throws RemoteException {
    try {
      Object result = ref.invoke(this, $method_getWorkspaceService_5, null,
          8851398599446037522L);
      return ((WorkspaceServiceInterface) result);
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException(
          "undeclared checked exception", e);
    }
  }

  public boolean hasSASError()
      throws RemoteException {
    try {
      Object result = ref.invoke(this, $method_hasSASError_6, null,
          8205604630289290429L);
      // The remote boolean comes back boxed as a Boolean and is unboxed here. A null result would
      // throw NullPointerException.
      return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException(
          "undeclared checked exception", e);
    }
  }

  public boolean hasWorkspaceError()
      throws RemoteException {
    try {
      // The hash is an opaque identifier, so its negative sign carries no meaning.
      Object result = ref.invoke(this, $method_hasWorkspaceError_7, null,
          -7187952916233704104L);
      return ((Boolean) result).booleanValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException(
          "undeclared checked exception", e);
    }
  }

}
