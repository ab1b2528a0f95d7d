/*
 * Client-side proxy for a remote filter workspace. Each interface method packs its arguments into
 * an Object array and passes them to the RemoteRef given at construction, together with a
 * reflected Method and a fixed long operation number, and the ref carries out the remote call. The
 * static initializer resolves each Method once at class load and caches the Class objects it needs
 * in shared static fields, so it must finish before any method can run. Results are cast to the
 * declared return type. RuntimeException, RemoteException and any declared WarrantyException pass
 * through unchanged, while any other checked exception comes back wrapped in UnexpectedException.
 */
package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseFieldHolder;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.ValidatedInputFields;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ComplexDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSourceGroup;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DiskUsageHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubset;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ProductBuildOptionVariableTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;
import com.ralnoro.apps.session.RemoteSession;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;

/**
 * The class is final and keeps no per-call state of its own; every call goes through the inherited
 * ref field, so calls from different threads share only that ref and the static Method and Class
 * caches.
 */
public final class RemoteFilterWorkspaceImpl_Stub extends RemoteStub implements RemoteFilterWorkspaceInterface, Remote {
  /**
   * Fixing the serial version lets a stub serialized on one side be read back on the other as long
   * as both load a class with the same value; changing it breaks deserialization against copies
   * that keep the old number.
   */
  private static final long serialVersionUID = 2L;
  
  /**
   * Each Method field stands for one remote operation and is assigned only in the static block
   * below. It is passed to ref.invoke so the call knows its signature, and overloaded operations
   * get separate fields because they have different parameter lists.
   */
  private static Method addDataFilterMethod;
  private static Method addRemoteListenerMethod;
  private static Method closeMethod;
  private static Method copyDataFilterMethod;
  private static Method deleteDataFilterMethod;
  private static Method deleteFilterSubsetsMethod;
  private static Method deleteRemoteListenerMethod;
  private static Method getAllDataFiltersMethod;
  private static Method getAttributeValueStringMethod;
  private static Method getDataFilterMethod;
  private static Method getDataFilterComponentsByIdMethod;
  private static Method getDataFilterComponentsByFilterMethod;
  private static Method getDataFilterComponentsByListMethod;
  private static Method getDataFiltersMethod;
  private static Method getDataSelectionAttributeDefaultValuesMethod;
  private static Method getDataSelectionAttributesMethod;
  private static Method getDataSetInfoMethod;
  private static Method getDataSetUsageMethod;
  private static Method getDataSourceGroupsMethod;
  private static Method getDataSourcesMethod;
  private static Method getDataSourcesByGroupMethod;
  private static Method getDataTypesMethod;
  private static Method getLookupTableAttributesMethod;
  private static Method getOtherLookupTableAttributesMethod;
  private static Method getProductBuildOptionsMethod;
  private static Method getUsersDiskUsageMethod;
  private static Method getWarrantyTypesMethod;
  private static Method newComplexDataFilterMethod;
  private static Method newDataSelectionByTypeMethod;
  private static Method newDataSelectionByDataTypeMethod;
  private static Method newSimpleDataFilterMethod;
  private static Method updateDataFilterDefinitionMethod;
  private static Method updateDataFilterDescriptionMethod;
  private static Method updateDataSelectionAttributeDefaultValuesMethod;
  private static Method validateDataSelectionAttributeValuesMethod;
  /**
   * These Class fields are a lazy cache filled by the static block. Each holds null until first
   * needed, and after the block finishes every one referenced there has been loaded. Methods
   * sharing a parameter type reuse the same entry instead of loading the class again.
   */
  static Class remoteFilterWorkspaceInterfaceClass;
  static Class sessionInfoClass;
  static Class dataFilterClass;
  static Class remoteEventBroadcasterClass;
  static Class remoteSessionClass;
  static Class idClass;
  static Class listClass;
  static Class retrievalFilterClass;
  static Class dataTypeClass;
  static Class userIdentityClass;
  static Class filterSubsetClass;
  static Class dataSourceGroupClass;
  static Class dataSourceClass;
  static Class dataSelectionTypeClass;
  static Class productBuildOptionVariableTableMetadataClass;
  
  /**
   * Every call below depends on this ref, which RemoteStub keeps as the protected field ref; the
   * stub adds no connection logic of its own, so how the call reaches the server depends entirely
   * on the RemoteRef supplied here.
   */
  public RemoteFilterWorkspaceImpl_Stub(RemoteRef ref) { super(ref); }
  
  /**
   * Sends the session and filter in declaration order and casts the reply to ID. A null reply
   * casts to null, and a reply of another type fails the cast with ClassCastException; that
   * exception is thrown inside the try, so the RuntimeException handler rethrows it unchanged.
   */
  public ID addDataFilter(SessionInfo sessionInfo, DataFilter dataFilter) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, addDataFilterMethod, new Object[] { sessionInfo, dataFilter }, -7863542460698191220L);
      
      // The catch order is required: RuntimeException and RemoteException must be caught before
      // the final Exception handler, otherwise they would be wrapped in UnexpectedException. Java
      // also rejects catching a subclass after its superclass, so the generic catch has to come
      // last.
      return (ID) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Only RemoteException is declared here, so there is no WarrantyException handler. Any checked
   * exception other than RemoteException that comes back, for example a plain IOException, reaches
   * the last handler and is wrapped.
   */
  public void addRemoteListener(RemoteSession remoteSession) throws RemoteException { try { ref.invoke(this, addRemoteListenerMethod, new Object[] { remoteSession }, -8818361944472831534L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e)
    {
      // UnexpectedException is itself a RemoteException, so callers see an undeclared checked
      // failure through the type they already handle, with the original exception kept as its
      // cause.
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  // Loads a class by name, turning a missing class into a NoClassDefFoundError.
  static Class classForName(String className) {
    // Class.forName throws a checked exception that a static initializer cannot let escape.
    // Turning it into an Error lets it pass the NoSuchMethodException handler below and fail class
    // initialization directly.
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Only the message of the ClassNotFoundException is carried over; the original exception is
      // not attached as the cause of the new error.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  static {
    // All lookups run once while the class initializes, and they run in order. The first lookup
    // that touches a given Class field stores it, and later lookups in this block read it back
    // instead of loading again.
    try
    {
      // Shows the caching pattern used throughout. On this first line
      // remoteFilterWorkspaceInterfaceClass is null, so classForName loads it and the assignment
      // expression both stores it and yields it for getMethod. By the close entry two lookups
      // later the field is non-null and the stored Class is used directly.
      addDataFilterMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("addDataFilter", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), dataFilterClass != null ? dataFilterClass : (dataFilterClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter")) });
      
      // This Method is looked up on RemoteEventBroadcaster rather than on the workspace interface.
      // getMethod requires addRemoteListener to be public there with exactly one RemoteSession
      // parameter, or initialization fails with the error thrown at the end of this block.
      addRemoteListenerMethod = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("addRemoteListener", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) });
      
      // close takes only the session, so its parameter array has a single entry; getMethod matches
      // the exact parameter list, not just the name.
      closeMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("close", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) });
      
      copyDataFilterMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("copyDataFilter", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), idClass != null ? idClass : (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) });
      
      deleteDataFilterMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("deleteDataFilter", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), idClass != null ? idClass : (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) });
      
      // List here is the raw java.util.List class, so the lookup matches a parameter declared as
      // List whatever element type the interface means; the element types are never checked by
      // this stub.
      deleteFilterSubsetsMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("deleteFilterSubsets", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), listClass != null ? listClass : (listClass = classForName("java.util.List")) });
      
      // Resolved on RemoteEventBroadcaster like addRemoteListener, and it reuses the two Class
      // objects that entry cached.
      deleteRemoteListenerMethod = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("deleteRemoteListener", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) });
      
      getAllDataFiltersMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("getAllDataFilters", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) });
      
      // The boolean parameter is matched with Boolean.TYPE, the primitive class, because the
      // interface method takes a primitive boolean. Using Boolean.class would not match and would
      // throw NoSuchMethodException. idClass appears twice and the second use reads the cached
      // value.
      getAttributeValueStringMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("getAttributeValueString", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), idClass != null ? idClass : (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")), idClass != null ? idClass : (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")), Boolean.TYPE, listClass != null ? listClass : (listClass = classForName("java.util.List")) });
      
      getDataFilterMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("getDataFilter", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), idClass != null ? idClass : (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) });
      
      // getDataFilterComponents has three overloads, told apart only by their second parameter
      // type: ID here, then DataFilter, then List. Each gets its own Method field so the call
      // sends the operation for the right overload.
      getDataFilterComponentsByIdMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("getDataFilterComponents", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), idClass != null ? idClass : (idClass = classForName("com.ralnoro.analytics.mfg.queueapi.client.ID")) });
      
      getDataFilterComponentsByFilterMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("getDataFilterComponents", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), dataFilterClass != null ? dataFilterClass : (dataFilterClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter")) });
      
      // The List overload of getDataFilterComponents; its entry differs from the two above only in
      // listClass.
      getDataFilterComponentsByListMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("getDataFilterComponents", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), listClass != null ? listClass : (listClass = classForName("java.util.List")) });
      
      getDataFiltersMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("getDataFilters", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), retrievalFilterClass != null ? retrievalFilterClass : (retrievalFilterClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter")) });
      
      getDataSelectionAttributeDefaultValuesMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("getDataSelectionAttributeDefaultValues", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), dataTypeClass != null ? dataTypeClass : (dataTypeClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType")) });
      
      getDataSelectionAttributesMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("getDataSelectionAttributes", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), dataTypeClass != null ? dataTypeClass : (dataTypeClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType")) });
      
      getDataSetInfoMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("getDataSetInfo", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), userIdentityClass != null ? userIdentityClass : (userIdentityClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity")) });
      
      getDataSetUsageMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("getDataSetUsage", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), userIdentityClass != null ? userIdentityClass : (userIdentityClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity")), filterSubsetClass != null ? filterSubsetClass : (filterSubsetClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubset")) });
      
      getDataSourceGroupsMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("getDataSourceGroups", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) });
      
      getDataSourcesMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("getDataSources", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) });
      
      // getDataSources exists with and without a DataSourceGroup parameter; this entry adds the
      // group class, and the one above resolves the session-only form.
      getDataSourcesByGroupMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("getDataSources", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), dataSourceGroupClass != null ? dataSourceGroupClass : (dataSourceGroupClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSourceGroup")) });
      
      // Three parameters, and the order of the Class array must match the interface declaration.
      // Swapping dataSourceClass and dataSelectionTypeClass would look up a signature that does
      // not exist.
      getDataTypesMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("getDataTypes", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), dataSourceClass != null ? dataSourceClass : (dataSourceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource")), dataSelectionTypeClass != null ? dataSelectionTypeClass : (dataSelectionTypeClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType")) });
      
      getLookupTableAttributesMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("getLookupTableAttributes", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), dataTypeClass != null ? dataTypeClass : (dataTypeClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType")) });
      
      getOtherLookupTableAttributesMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("getOtherLookupTableAttributes", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) });
      
      // Loads ProductBuildOptionVariableTableMetadata the first time it is needed, since no
      // earlier entry refers to that class.
      getProductBuildOptionsMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("getProductBuildOptions", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), productBuildOptionVariableTableMetadataClass != null ? productBuildOptionVariableTableMetadataClass : (productBuildOptionVariableTableMetadataClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ProductBuildOptionVariableTableMetadata")), listClass != null ? listClass : (listClass = classForName("java.util.List")) });
      
      getUsersDiskUsageMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("getUsersDiskUsage", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), userIdentityClass != null ? userIdentityClass : (userIdentityClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity")) });
      
      getWarrantyTypesMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("getWarrantyTypes", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) });
      
      newComplexDataFilterMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("newComplexDataFilter", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) });
      
      // newDataSelection is overloaded on DataSelectionType versus DataType; this entry is the
      // DataSelectionType form, stored in its own field.
      newDataSelectionByTypeMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("newDataSelection", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), dataSelectionTypeClass != null ? dataSelectionTypeClass : (dataSelectionTypeClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType")) });
      
      // The DataType form of newDataSelection; mixing up these two fields would make a call
      // dispatch to the other overload on the server.
      newDataSelectionByDataTypeMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("newDataSelection", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), dataTypeClass != null ? dataTypeClass : (dataTypeClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType")) });
      
      newSimpleDataFilterMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("newSimpleDataFilter", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) });
      
      updateDataFilterDefinitionMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("updateDataFilterDefinition", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), dataFilterClass != null ? dataFilterClass : (dataFilterClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter")) });
      
      updateDataFilterDescriptionMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("updateDataFilterDescription", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), dataFilterClass != null ? dataFilterClass : (dataFilterClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter")) });
      
      updateDataSelectionAttributeDefaultValuesMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("updateDataSelectionAttributeDefaultValues", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), dataTypeClass != null ? dataTypeClass : (dataTypeClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataType")), listClass != null ? listClass : (listClass = classForName("java.util.List")) });
      
      // Last lookup. Once it succeeds, every Method field used by the call methods below is
      // non-null.
      validateDataSelectionAttributeValuesMethod = (remoteFilterWorkspaceInterfaceClass != null ? remoteFilterWorkspaceInterfaceClass : (remoteFilterWorkspaceInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.RemoteFilterWorkspaceInterface"))).getMethod("validateDataSelectionAttributeValues", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")), listClass != null ? listClass : (listClass = classForName("java.util.List")) });
    }
    catch (NoSuchMethodException e)
    {
      // NoSuchMethodError is an Error, so the JVM throws it out of class initialization as is. The
      // class is then unusable, and later attempts to use it in the same loader fail with
      // NoClassDefFoundError. The caught exception's message is not kept.
      throw new NoSuchMethodError("stub class initialization failed"); } }
  
  /**
   * Sends only the session. Because close is void, the value ref.invoke returns is ignored, and
   * only RemoteException is declared, so any other checked failure arrives as UnexpectedException.
   */
  public void close(SessionInfo sessionInfo) throws RemoteException { try { ref.invoke(this, closeMethod, new Object[] { sessionInfo }, -7260509512155540422L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Sends the session and the filter ID, in that order, and returns the ID the remote side sends
   * back, cast to ID; a null reply yields null.
   */
  public ID copyDataFilter(SessionInfo sessionInfo, ID filterId) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, copyDataFilterMethod, new Object[] { sessionInfo, filterId }, -7319033160466871344L);
      
      return (ID) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Void call: whatever invoke returns is discarded. WarrantyException is declared, so a
   * WarrantyException thrown remotely reaches the caller with its own type rather than wrapped.
   */
  public void deleteDataFilter(SessionInfo sessionInfo, ID filterId) throws WarrantyException, RemoteException { try { ref.invoke(this, deleteDataFilterMethod, new Object[] { sessionInfo, filterId }, 1153128135238094335L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; } catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * The list is passed as a single element of the argument array; the stub neither copies nor
   * inspects it, and an empty or null list is sent as given.
   */
  public void deleteFilterSubsets(SessionInfo sessionInfo, List filterSubsets) throws WarrantyException, RemoteException { try { ref.invoke(this, deleteFilterSubsetsMethod, new Object[] { sessionInfo, filterSubsets }, -7429909718362026768L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; } catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Counterpart of addRemoteListener, resolved on the same broadcaster type. Like it, it declares
   * no WarrantyException, so such an exception would come back wrapped.
   */
  public void deleteRemoteListener(RemoteSession remoteSession) throws RemoteException { try { ref.invoke(this, deleteRemoteListenerMethod, new Object[] { remoteSession }, -598305353873503045L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; } catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Sends only the session. The reply is cast to the raw List type, so the element types are not
   * checked here and a wrong element type only shows up when the caller reads it.
   */
  public List getAllDataFilters(SessionInfo sessionInfo) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, getAllDataFiltersMethod, new Object[] { sessionInfo }, 7343978235592201315L);
      
      return (List) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * The boolean flag is boxed into a Boolean because invoke takes an Object array. The Method
   * found with Boolean.TYPE tells the remote call to treat it as a primitive. Arguments go in
   * declaration order: session, both IDs, the flag, then the values list.
   */
  public String getAttributeValueString(SessionInfo sessionInfo, ID firstId, ID secondId, boolean isMergedAttribute, List values) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, getAttributeValueStringMethod, new Object[] { sessionInfo, firstId, secondId, new Boolean(isMergedAttribute), values }, 2371849391732716305L);
      
      return (String) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Looks up a filter by ID and casts the reply to DataFilter. A null reply comes back as null
   * rather than raising an exception here.
   */
  public DataFilter getDataFilter(SessionInfo sessionInfo, ID filterId) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, getDataFilterMethod, new Object[] { sessionInfo, filterId }, -6231352775545990017L);
      
      return (DataFilter) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * ID overload of getDataFilterComponents, sent with getDataFilterComponentsByIdMethod and its
   * own operation number so the remote side runs this form and not the DataFilter or List form.
   */
  public List getDataFilterComponents(SessionInfo sessionInfo, ID filterId) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, getDataFilterComponentsByIdMethod, new Object[] { sessionInfo, filterId }, 5899399854398813411L);
      
      return (List) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Same name as the ID overload but sent with getDataFilterComponentsByFilterMethod. The long
   * number differs too, and each field has to stay paired with its own number.
   */
  public List getDataFilterComponents(SessionInfo sessionInfo, DataFilter dataFilter) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, getDataFilterComponentsByFilterMethod, new Object[] { sessionInfo, dataFilter }, 5499700378075601985L);
      
      return (List) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * List overload; Java picks it when the second argument's static type is List, and it is sent
   * through getDataFilterComponentsByListMethod.
   */
  public List getDataFilterComponents(SessionInfo sessionInfo, List filters) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, getDataFilterComponentsByListMethod, new Object[] { sessionInfo, filters }, 166764397335156124L);
      
      return (List) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Forwards the RetrievalFilter unchanged as the second argument; any narrowing of the result
   * happens on the remote side, and the stub only casts the reply to List.
   */
  public List getDataFilters(SessionInfo sessionInfo, RetrievalFilter retrievalFilter) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, getDataFiltersMethod, new Object[] { sessionInfo, retrievalFilter }, 4315974956567168279L);
      
      return (List) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Reply cast to InputFieldHolder. If the remote side returns a different type, the
   * ClassCastException is thrown inside the try and passes through the RuntimeException handler
   * unchanged.
   */
  public InputFieldHolder getDataSelectionAttributeDefaultValues(SessionInfo sessionInfo, DataType dataType) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, getDataSelectionAttributeDefaultValuesMethod, new Object[] { sessionInfo, dataType }, 2716190510510655739L);
      
      return (InputFieldHolder) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Same argument shape and reply type as getDataSelectionAttributeDefaultValues, but it is sent
   * with its own Method and operation number.
   */
  public InputFieldHolder getDataSelectionAttributes(SessionInfo sessionInfo, DataType dataType) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, getDataSelectionAttributesMethod, new Object[] { sessionInfo, dataType }, -5190866189973123815L);
      
      return (InputFieldHolder) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Passes the UserIdentity alongside the session as a separate argument; the stub does not
   * compare the two.
   */
  public List getDataSetInfo(SessionInfo sessionInfo, UserIdentity userIdentity) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, getDataSetInfoMethod, new Object[] { sessionInfo, userIdentity }, 1385029534598465280L);
      
      return (List) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Three arguments sent in the order session, user identity, subset; the reply is cast to the raw
   * List.
   */
  public List getDataSetUsage(SessionInfo sessionInfo, UserIdentity userIdentity, FilterSubset filterSubset) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, getDataSetUsageMethod, new Object[] { sessionInfo, userIdentity, filterSubset }, -2837704794264661857L);
      
      return (List) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Session-only call whose list reply can be used to pick a DataSourceGroup for the two-argument
   * getDataSources below.
   */
  public List getDataSourceGroups(SessionInfo sessionInfo) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, getDataSourceGroupsMethod, new Object[] { sessionInfo }, -6427254058243138060L);
      
      return (List) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Session-only overload of getDataSources, sent with getDataSourcesMethod, the field resolved
   * without a group parameter.
   */
  public List getDataSources(SessionInfo sessionInfo) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, getDataSourcesMethod, new Object[] { sessionInfo }, -6282661720843946363L);
      
      return (List) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Group-filtered overload of getDataSources; it uses getDataSourcesByGroupMethod so the remote
   * side receives the DataSourceGroup argument as well.
   */
  public List getDataSources(SessionInfo sessionInfo, DataSourceGroup dataSourceGroup) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, getDataSourcesByGroupMethod, new Object[] { sessionInfo, dataSourceGroup }, -9015302131663937783L);
      
      return (List) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Sends the data source and selection type together; either one may be null as far as the stub
   * is concerned, since it passes the values without checks.
   */
  public List getDataTypes(SessionInfo sessionInfo, DataSource dataSource, DataSelectionType dataSelectionType) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, getDataTypesMethod, new Object[] { sessionInfo, dataSource, dataSelectionType }, -4439829142768848019L);
      
      return (List) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Returns the reply cast to BaseFieldHolder, which is wider than the InputFieldHolder used by
   * the data selection attribute calls.
   */
  public BaseFieldHolder getLookupTableAttributes(SessionInfo sessionInfo, DataType dataType) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, getLookupTableAttributesMethod, new Object[] { sessionInfo, dataType }, -5652674887945878132L);
      
      return (BaseFieldHolder) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Takes only the session, unlike getLookupTableAttributes, which also needs a DataType.
   */
  public BaseFieldHolder getOtherLookupTableAttributes(SessionInfo sessionInfo) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, getOtherLookupTableAttributesMethod, new Object[] { sessionInfo }, 3334536063891275197L);
      
      return (BaseFieldHolder) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * The metadata object and values list go in as the second and third arguments, matching the
   * Class array order in the static block; the result comes back as a raw List.
   */
  public List getProductBuildOptions(SessionInfo sessionInfo, ProductBuildOptionVariableTableMetadata tableMetadata, List values) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, getProductBuildOptionsMethod, new Object[] { sessionInfo, tableMetadata, values }, -2111209090719911264L);
      
      return (List) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Reply cast to DiskUsageHolder; compare getDataSetUsage, which takes a FilterSubset as well and
   * returns a List.
   */
  public DiskUsageHolder getUsersDiskUsage(SessionInfo sessionInfo, UserIdentity userIdentity) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, getUsersDiskUsageMethod, new Object[] { sessionInfo, userIdentity }, -5693001249917137845L);
      
      return (DiskUsageHolder) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Session-only list call with the same exception handling as the other
   * WarrantyException-declaring methods.
   */
  public List getWarrantyTypes(SessionInfo sessionInfo) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, getWarrantyTypesMethod, new Object[] { sessionInfo }, 5841707626474480633L);
      
      return (List) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Returns the new filter object the remote side builds, cast to ComplexDataFilter; the stub
   * itself creates nothing.
   */
  public ComplexDataFilter newComplexDataFilter(SessionInfo sessionInfo) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, newComplexDataFilterMethod, new Object[] { sessionInfo }, 8111504587854070017L);
      
      return (ComplexDataFilter) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * DataSelectionType overload of newDataSelection. Which overload runs depends on the static type
   * of the second argument at the call site, and each is sent with its own Method field.
   */
  public DataSelectionHolder newDataSelection(SessionInfo sessionInfo, DataSelectionType dataSelectionType) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, newDataSelectionByTypeMethod, new Object[] { sessionInfo, dataSelectionType }, 1889568759864059335L);
      
      return (DataSelectionHolder) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * DataType overload of newDataSelection, paired with newDataSelectionByDataTypeMethod; both
   * overloads return a DataSelectionHolder.
   */
  public DataSelectionHolder newDataSelection(SessionInfo sessionInfo, DataType dataType) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, newDataSelectionByDataTypeMethod, new Object[] { sessionInfo, dataType }, -170382935213394423L);
      
      return (DataSelectionHolder) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Counterpart of newComplexDataFilter; the reply is cast to SimpleDataFilter, so a different
   * filter kind coming back would fail the cast.
   */
  public SimpleDataFilter newSimpleDataFilter(SessionInfo sessionInfo) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, newSimpleDataFilterMethod, new Object[] { sessionInfo }, -5534573417447343241L);
      
      return (SimpleDataFilter) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
  
  /**
   * Void call that sends the whole DataFilter; updateDataFilterDescription below has the same
   * parameters, and only the Method field and operation number tell the two apart.
   */
  public void updateDataFilterDefinition(SessionInfo sessionInfo, DataFilter dataFilter) throws WarrantyException, RemoteException { try { ref.invoke(this, updateDataFilterDefinitionMethod, new Object[] { sessionInfo, dataFilter }, 8694178789209606068L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; } catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Same argument list as updateDataFilterDefinition; mixing up the two Method fields would make
   * the remote side run the other update.
   */
  public void updateDataFilterDescription(SessionInfo sessionInfo, DataFilter dataFilter) throws WarrantyException, RemoteException { try { ref.invoke(this, updateDataFilterDescriptionMethod, new Object[] { sessionInfo, dataFilter }, -2794070467445464109L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; } catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * Void three-argument call; the values list is sent whole with the DataType, and nothing is
   * returned to say what was stored.
   */
  public void updateDataSelectionAttributeDefaultValues(SessionInfo sessionInfo, DataType dataType, List values) throws WarrantyException, RemoteException { try { ref.invoke(this, updateDataSelectionAttributeDefaultValuesMethod, new Object[] { sessionInfo, dataType, values }, -5840080623623210368L); } catch (RuntimeException e) { throw e; } catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; } catch (Exception e)
    {
      throw new UnexpectedException("undeclared checked exception", e);
    }
  }
  
  /**
   * The values list is sent as is. The ValidatedInputFields result comes from the remote side, and
   * a null reply reaches the caller as null.
   */
  public ValidatedInputFields validateDataSelectionAttributeValues(SessionInfo sessionInfo, List values) throws WarrantyException, RemoteException { try { Object result = ref.invoke(this, validateDataSelectionAttributeValuesMethod, new Object[] { sessionInfo, values }, -4962253948069566625L);
      
      return (ValidatedInputFields) result; } catch (RuntimeException e) {
      throw e; }
    catch (RemoteException e) { throw e; }
    catch (WarrantyException e) { throw e; }
    catch (Exception e) { throw new UnexpectedException("undeclared checked exception", e); }
  }
}
