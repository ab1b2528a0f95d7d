/*
 * Client-side RMI proxy for the remote model repository: each interface method forwards its
 * arguments through the inherited RemoteRef, which sends the call to the server object and hands
 * back its result. A static initializer resolves one reflective Method per remote operation when
 * the class loads. Every call passes that Method and a fixed long hash to ref.invoke, then casts
 * the returned Object to the declared type. Methods that declare only RemoteException rethrow
 * runtime and remote failures and wrap any other checked exception in UnexpectedException. Methods
 * that declare Exception let whatever invoke throws pass straight through.
 */
package com.ralnoro.analytics.forecasting.rmi.models.repository;

import com.ralnoro.analytics.forecasting.models.ForecastModel;
import com.ralnoro.analytics.forecasting.models.repository.CatalogEntry;
import com.ralnoro.apps.session.RemoteSession;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;

public final class RemoteRepositoryRmiImpl_Stub
  extends RemoteStub
  implements RemoteRepositoryRmi, Remote
{
  /**
   * Fixes the serialized form version of the stub; a different value on the reading side makes
   * deserialization fail with InvalidClassException.
   */
  private static final long serialVersionUID = 2L;
  /**
   * Reflective handles, one per remote operation, set once by the static initializer and shared by
   * every stub instance.
   */
  private static java.lang.reflect.Method $method_addRemoteListener_0;
  private static java.lang.reflect.Method $method_deleteRemoteListener_1;
  private static java.lang.reflect.Method $method_doesEntryExist_2;
  private static java.lang.reflect.Method $method_getModelNamed_3;
  private static java.lang.reflect.Method $method_getModelNamesFor_4;
  private static java.lang.reflect.Method $method_getModelsNamedInList_5;
  private static java.lang.reflect.Method $method_getSelectionListNamesFor_6;
  private static java.lang.reflect.Method $method_getUniqueName_7;
  private static java.lang.reflect.Method $method_getXmlStringForModelNamed_8;
  private static java.lang.reflect.Method $method_runThisCode_9;
  private static java.lang.reflect.Method $method_updateProjectLastModifiedTime_10;
  /**
   * Class objects cached for the static initializer: each starts null and is loaded by loadClass
   * on its first use, so later lookups reuse the same Class.
   */
  static Class remoteEventBroadcasterClass;
  static Class remoteSessionClass;
  static Class remoteRepositoryRmiClass;
  static Class catalogEntryClass;
  static Class stringClass;
  static Class listClass;
  
  /**
   * RemoteStub keeps this reference in the inherited ref field, which every method below uses to
   * reach the server object.
   */
  public RemoteRepositoryRmiImpl_Stub(RemoteRef ref)
  {
    super(ref);
  }
  
  /**
   * Runs once at class load; if any interface lacks a method with exactly these parameter types,
   * the stub class cannot be initialized.
   */
  static
  {
    try
    {
      // The two listener operations are looked up on RemoteEventBroadcaster with a RemoteSession
      // parameter, and the others on RemoteRepositoryRmi.
      $method_addRemoteListener_0 = 
        (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("addRemoteListener", new Class[] {
        remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")) });
      
      $method_deleteRemoteListener_1 = 
        (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("deleteRemoteListener", new Class[] {
        remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")) });
      
      $method_doesEntryExist_2 = 
        (remoteRepositoryRmiClass != null ? remoteRepositoryRmiClass : (remoteRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.models.repository.RemoteRepositoryRmi"))).getMethod("doesEntryExist", new Class[] {
        catalogEntryClass != null ? catalogEntryClass : (catalogEntryClass = loadClass("com.ralnoro.analytics.forecasting.models.repository.CatalogEntry")) });
      
      $method_getModelNamed_3 = 
        (remoteRepositoryRmiClass != null ? remoteRepositoryRmiClass : (remoteRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.models.repository.RemoteRepositoryRmi"))).getMethod("getModelNamed", new Class[] {
        catalogEntryClass != null ? catalogEntryClass : (catalogEntryClass = loadClass("com.ralnoro.analytics.forecasting.models.repository.CatalogEntry")) });
      
      $method_getModelNamesFor_4 = 
        (remoteRepositoryRmiClass != null ? remoteRepositoryRmiClass : (remoteRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.models.repository.RemoteRepositoryRmi"))).getMethod("getModelNamesFor", new Class[] {
        stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      
      $method_getModelsNamedInList_5 = 
        (remoteRepositoryRmiClass != null ? remoteRepositoryRmiClass : (remoteRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.models.repository.RemoteRepositoryRmi"))).getMethod("getModelsNamedInList", new Class[] {
        listClass != null ? listClass : (listClass = loadClass("java.util.List")) });
      
      $method_getSelectionListNamesFor_6 = 
        (remoteRepositoryRmiClass != null ? remoteRepositoryRmiClass : (remoteRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.models.repository.RemoteRepositoryRmi"))).getMethod("getSelectionListNamesFor", new Class[] {
        stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      
      // getUniqueName takes two String parameters, so String appears twice in the signature array,
      // in the same order as the interface method.
      $method_getUniqueName_7 = 
        (remoteRepositoryRmiClass != null ? remoteRepositoryRmiClass : (remoteRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.models.repository.RemoteRepositoryRmi"))).getMethod("getUniqueName", new Class[] {
        stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      
      $method_getXmlStringForModelNamed_8 = 
        (remoteRepositoryRmiClass != null ? remoteRepositoryRmiClass : (remoteRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.models.repository.RemoteRepositoryRmi"))).getMethod("getXmlStringForModelNamed", new Class[] {
        catalogEntryClass != null ? catalogEntryClass : (catalogEntryClass = loadClass("com.ralnoro.analytics.forecasting.models.repository.CatalogEntry")) });
      
      $method_runThisCode_9 = 
        (remoteRepositoryRmiClass != null ? remoteRepositoryRmiClass : (remoteRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.models.repository.RemoteRepositoryRmi"))).getMethod("runThisCode", new Class[] {
        stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")) });
      
      // A zero-length Class array selects the overload that takes no arguments.
      $method_updateProjectLastModifiedTime_10 = 
        (remoteRepositoryRmiClass != null ? remoteRepositoryRmiClass : (remoteRepositoryRmiClass = loadClass("com.ralnoro.analytics.forecasting.rmi.models.repository.RemoteRepositoryRmi"))).getMethod("updateProjectLastModifiedTime", new Class[0]);
    }
    catch (NoSuchMethodException e)
    {
      // Static initializers cannot throw checked exceptions, so the failure becomes an Error; it
      // propagates from class initialization unchanged, and later uses of the class fail with
      // NoClassDefFoundError.
      throw new NoSuchMethodError(
        "stub class initialization failed");
    }
  }
  
  /**
   * The interface declares only RemoteException here, so the catch chain narrows everything invoke
   * may throw to that contract.
   */
  public void addRemoteListener(RemoteSession session)
    throws RemoteException
  {
    try
    {
      // The long is the method hash that identifies this operation to the server; it must match
      // the server's hash for the same signature, or the call cannot be dispatched.
      this.ref.invoke(this, $method_addRemoteListener_0, new Object[] { session }, 
        -8818361944472831534L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // Any other checked exception is not allowed by the signature, so it is wrapped in
      // UnexpectedException, which is itself a RemoteException.
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Resolves a class through Class.forName and turns ClassNotFoundException into
   * NoClassDefFoundError, so the static initializer can call it without a checked exception.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  public void deleteRemoteListener(RemoteSession session)
    throws RemoteException
  {
    try
    {
      this.ref.invoke(this, $method_deleteRemoteListener_1, new Object[] { session }, 
        -598305353873503045L);
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  /**
   * Declared to throw Exception, so this method and the others like it need no catch chain, and
   * whatever invoke throws reaches the caller unchanged.
   */
  public boolean doesEntryExist(CatalogEntry entry)
    throws Exception
  {
    Object result = this.ref.invoke(this, $method_doesEntryExist_2, new Object[] { entry }, 
      -6226791160816812524L);
    // RMI returns the primitive result boxed, so it is unboxed from Boolean here.
    return ((Boolean)result).booleanValue();
  }
  
  public ForecastModel getModelNamed(CatalogEntry entry)
    throws Exception
  {
    Object result = this.ref.invoke(this, $method_getModelNamed_3, new Object[] { entry }, 
      -5814869926440381741L);
    return (ForecastModel)result;
  }
  
  public List getModelNamesFor(String type)
    throws Exception
  {
    Object result = this.ref.invoke(this, $method_getModelNamesFor_4, new Object[] { type }, 
      8928985674566803488L);
    return (List)result;
  }
  
  /**
   * Declares only RemoteException, so, like the listener calls, it narrows exceptions through the
   * catch chain.
   */
  public List getModelsNamedInList(List models)
    throws RemoteException
  {
    try
    {
      Object result = this.ref.invoke(this, $method_getModelsNamedInList_5, 
        new Object[] { models }, 
        -4106239000318546026L);
      return (List)result;
    }
    catch (RuntimeException e)
    {
      throw e;
    }
    catch (RemoteException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", 
        e);
    }
  }
  
  public List getSelectionListNamesFor(String modelName)
    throws Exception
  {
    Object result = this.ref.invoke(this, $method_getSelectionListNamesFor_6, 
      new Object[] { modelName }, 
      -3776967021185391539L);
    return (List)result;
  }
  
  public String getUniqueName(String baseName, String type)
    throws Exception
  {
    // Arguments go in the order of the parameter types registered for this method: the base name,
    // then the type.
    Object result = this.ref.invoke(this, $method_getUniqueName_7, new Object[] { baseName, type }, 
      2828106035333218452L);
    return (String)result;
  }
  
  public String getXmlStringForModelNamed(CatalogEntry entry)
    throws Exception
  {
    Object result = this.ref.invoke(this, $method_getXmlStringForModelNamed_8, 
      new Object[] { entry }, 
      8550179967450724197L);
    return (String)result;
  }
  
  public void runThisCode(String code)
    throws Exception
  {
    // No result is read for this void operation; only exceptions from invoke reach the caller.
    this.ref.invoke(this, $method_runThisCode_9, new Object[] { code }, 1649814649245433762L);
  }
  
  public void updateProjectLastModifiedTime()
    throws Exception
  {
    // null stands for an empty argument list, matching the zero-parameter Method.
    this.ref.invoke(this, $method_updateProjectLastModifiedTime_10, null, 
      -181748156032095462L);
  }
}
