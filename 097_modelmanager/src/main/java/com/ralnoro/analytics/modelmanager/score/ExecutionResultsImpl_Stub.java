/*
 * Client-side proxy for ExecutionResults over Java RMI, where each interface method forwards to
 * the RemoteRef given to the constructor. The static initializer resolves a reflective Method
 * handle for each of the ten remote operations once, and every call passes its handle plus its
 * arguments to ref.invoke. Object results are cast back to the declared type, and boolean results
 * are unboxed. RuntimeException and RemoteException reach the caller unchanged, and any other
 * exception is wrapped in UnexpectedException. Calls on ExecutionResultsImpl that are not among
 * these ten, such as getDataService, cannot be made through this stub.
 */
package com.ralnoro.analytics.modelmanager.score;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.rmi.server.RemoteStub;

public final class ExecutionResultsImpl_Stub
    extends RemoteStub
    implements ExecutionResults
{
  private static final long serialVersionUID = 2L;
  /**
   * Method handles, one per remote operation, shared by all stub instances; each is set in the
   * static block before any instance method can run.
   */
  private static java.lang.reflect.Method $method_closeSession_0;
  private static java.lang.reflect.Method $method_getLanguageService_1;
  private static java.lang.reflect.Method $method_getSASLog_2;
  private static java.lang.reflect.Method $method_getSASOutput_3;
  private static java.lang.reflect.Method $method_getTableLibname_4;
  private static java.lang.reflect.Method $method_getWorkspaceService_5;
  private static java.lang.reflect.Method $method_hasSASError_6;
  private static java.lang.reflect.Method $method_hasWorkspaceError_7;
  private static java.lang.reflect.Method $method_setHasSASErrorFlag_8;
  private static java.lang.reflect.Method $method_setSASLog_9;
  /**
   * Cache for the interface Class object: each lookup below loads it through class$ only while it
   * is still null, so later lookups reuse the same Class.
   */
  static java.lang.Class class$com$sas$analytics$modelmanager$ExecutionResults;
  /**
   * Cache for String, needed only as the parameter type when looking up setSASLog.
   */
  static java.lang.Class class$java$lang$String;

  /**
   * Resolving every handle at class initialisation makes a missing method fail when the class
   * loads, not on the first remote call.
   */
  static
  {
    try
    {
      $method_closeSession_0 = (class$com$sas$analytics$modelmanager$ExecutionResults != null ? class$com$sas$analytics$modelmanager$ExecutionResults
          : (class$com$sas$analytics$modelmanager$ExecutionResults = class$("com.ralnoro.analytics.modelmanager.ExecutionResults"))).getMethod("closeSession", new java.lang.Class[0]);
      $method_getLanguageService_1 = (class$com$sas$analytics$modelmanager$ExecutionResults != null ? class$com$sas$analytics$modelmanager$ExecutionResults
          : (class$com$sas$analytics$modelmanager$ExecutionResults = class$("com.ralnoro.analytics.modelmanager.ExecutionResults"))).getMethod("getLanguageService", new java.lang.Class[0]);
      $method_getSASLog_2 = (class$com$sas$analytics$modelmanager$ExecutionResults != null ? class$com$sas$analytics$modelmanager$ExecutionResults
          : (class$com$sas$analytics$modelmanager$ExecutionResults = class$("com.ralnoro.analytics.modelmanager.ExecutionResults"))).getMethod("getSASLog", new java.lang.Class[0]);
      $method_getSASOutput_3 = (class$com$sas$analytics$modelmanager$ExecutionResults != null ? class$com$sas$analytics$modelmanager$ExecutionResults
          : (class$com$sas$analytics$modelmanager$ExecutionResults = class$("com.ralnoro.analytics.modelmanager.ExecutionResults"))).getMethod("getSASOutput", new java.lang.Class[0]);
      $method_getTableLibname_4 = (class$com$sas$analytics$modelmanager$ExecutionResults != null ? class$com$sas$analytics$modelmanager$ExecutionResults
          : (class$com$sas$analytics$modelmanager$ExecutionResults = class$("com.ralnoro.analytics.modelmanager.ExecutionResults"))).getMethod("getTableLibname", new java.lang.Class[0]);
      $method_getWorkspaceService_5 = (class$com$sas$analytics$modelmanager$ExecutionResults != null ? class$com$sas$analytics$modelmanager$ExecutionResults
          : (class$com$sas$analytics$modelmanager$ExecutionResults = class$("com.ralnoro.analytics.modelmanager.ExecutionResults"))).getMethod("getWorkspaceService", new java.lang.Class[0]);
      $method_hasSASError_6 = (class$com$sas$analytics$modelmanager$ExecutionResults != null ? class$com$sas$analytics$modelmanager$ExecutionResults
          : (class$com$sas$analytics$modelmanager$ExecutionResults = class$("com.ralnoro.analytics.modelmanager.ExecutionResults"))).getMethod("hasSASError", new java.lang.Class[0]);
      $method_hasWorkspaceError_7 = (class$com$sas$analytics$modelmanager$ExecutionResults != null ? class$com$sas$analytics$modelmanager$ExecutionResults
          : (class$com$sas$analytics$modelmanager$ExecutionResults = class$("com.ralnoro.analytics.modelmanager.ExecutionResults"))).getMethod("hasWorkspaceError", new java.lang.Class[0]);
      // Boolean.TYPE is the primitive boolean class, so the lookup matches
      // setHasSASErrorFlag(boolean) and not a method taking a Boolean object.
      $method_setHasSASErrorFlag_8 = (class$com$sas$analytics$modelmanager$ExecutionResults != null ? class$com$sas$analytics$modelmanager$ExecutionResults
          : (class$com$sas$analytics$modelmanager$ExecutionResults = class$("com.ralnoro.analytics.modelmanager.ExecutionResults"))).getMethod("setHasSASErrorFlag", new java.lang.Class[] { java.lang.Boolean.TYPE });
      $method_setSASLog_9 = (class$com$sas$analytics$modelmanager$ExecutionResults != null ? class$com$sas$analytics$modelmanager$ExecutionResults
          : (class$com$sas$analytics$modelmanager$ExecutionResults = class$("com.ralnoro.analytics.modelmanager.ExecutionResults"))).getMethod("setSASLog", new java.lang.Class[] { class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")) });
    }
    catch (java.lang.NoSuchMethodException e)
    {
      // NoSuchMethodException is checked and cannot leave a static initializer, so it becomes an
      // Error; being an Error, it propagates as is and the class cannot be used.
      throw new java.lang.NoSuchMethodError("stub class initialization failed");
    }
  }

  /**
   * RemoteStub stores this reference in the ref field that every method below calls invoke on.
   */
  public ExecutionResultsImpl_Stub(java.rmi.server.RemoteRef ref)
  {
    super(ref);
  }

  /**
   * ClassNotFoundException is checked, so it is turned into NoClassDefFoundError (keeping only its
   * message) to let the lookups above call this without their own catch.
   */
  static java.lang.Class class$(String className)
  {
    try {
      return java.lang.Class.forName(className);
    } catch (java.lang.ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }

  public void closeSession()
    throws java.rmi.RemoteException
  {
    try
    {
      // The argument array is null because closeSession takes no parameters; the void result is
      // ignored.
      this.ref.invoke(this, $method_closeSession_0, null, 6695646670621965712L);
      // Catch order matters: RuntimeException and RemoteException are rethrown unchanged before
      // the general Exception clause, which would otherwise wrap them.
      return; } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      // Only checked exceptions that the method does not declare reach here; they are wrapped so
      // the signature can keep throwing just RemoteException.
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public LanguageServiceInterface getLanguageService()
    throws java.rmi.RemoteException
  {
    try
    {
      java.lang.Object result = this.ref.invoke(this, $method_getLanguageService_1, null, 8898828659839851651L);
      // The cast trusts the server's return value; a null, as ExecutionResultsImpl returns after
      // closeSession has cleared its services, passes through the cast unchanged.
      return ((LanguageServiceInterface)result); } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getSASLog()
    throws java.rmi.RemoteException
  {
    try
    {
      // On the server, ExecutionResultsImpl returns the log already passed through
      // Utility.processLog, so the stub returns that processed text without changing it.
      java.lang.Object result = this.ref.invoke(this, $method_getSASLog_2, null, 8797569388125271251L);
      return ((String)result); } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getSASOutput()
    throws java.rmi.RemoteException
  {
    try
    {
      java.lang.Object result = this.ref.invoke(this, $method_getSASOutput_3, null, 5376109252119640664L);
      return ((String)result); } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public String getTableLibname()
    throws java.rmi.RemoteException
  {
    try
    {
      java.lang.Object result = this.ref.invoke(this, $method_getTableLibname_4, null, 4227298459243873875L);
      return ((String)result); } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public WorkspaceServiceInterface getWorkspaceService()
    throws java.rmi.RemoteException
  {
    try
    {
      // Like the language service, this is null once closeSession has run on the server object.
      java.lang.Object result = this.ref.invoke(this, $method_getWorkspaceService_5, null, 8851398599446037522L);
      return ((WorkspaceServiceInterface)result); } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean hasSASError()
    throws java.rmi.RemoteException
  {
    try
    {
      java.lang.Object result = this.ref.invoke(this, $method_hasSASError_6, null, 8205604630289290429L);
      // invoke returns primitive results boxed, so the Boolean is unboxed to give the declared
      // boolean.
      return ((java.lang.Boolean)result).booleanValue(); } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public boolean hasWorkspaceError()
    throws java.rmi.RemoteException
  {
    try
    {
      // Unboxed the same way as hasSASError; the server returns the workspaceHasError flag fixed
      // at construction, since ExecutionResultsImpl has no setter for it.
      java.lang.Object result = this.ref.invoke(this, $method_hasWorkspaceError_7, null, -7187952916233704104L);
      return ((java.lang.Boolean)result).booleanValue(); } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setHasSASErrorFlag(boolean flag)
    throws java.rmi.RemoteException
  {
    try
    {
      // The primitive flag has to travel in an Object array, so it is boxed to the shared
      // Boolean.TRUE or Boolean.FALSE constant.
      this.ref.invoke(this, $method_setHasSASErrorFlag_8, new java.lang.Object[] { flag ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE }, -8528216342687338476L);
      return; } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }

  public void setSASLog(String log)
    throws java.rmi.RemoteException
  {
    try
    {
      // The log travels as the only array element; on the server ExecutionResultsImpl stores it as
      // is, and getSASLog processes it later.
      this.ref.invoke(this, $method_setSASLog_9, new java.lang.Object[] { log }, 4288891572827438470L);
      return; } catch (java.lang.RuntimeException e) {
      throw e;
    } catch (java.rmi.RemoteException e) {
      throw e;
    } catch (java.lang.Exception e) {
      throw new java.rmi.UnexpectedException("undeclared checked exception", e);
    }
  }
}
