/*
 * Client-side RMI proxy for a remote table. Each interface method packs its arguments into an
 * Object array and passes them to the RemoteRef inherited from RemoteStub, together with the
 * matching reflected Method and a fixed long hash; the reference carries the call to the server
 * object and returns its result. The static initializer fills the shared static Method fields that
 * every call reads, so it must finish before any call. Results come back as Object and are cast to
 * the declared return type. Failures follow one policy: runtime, remote and declared
 * WarrantyException errors pass through, and any other checked exception is wrapped.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ColumnSortOrder;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RowKey;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableAction;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.apps.session.RemoteSession;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;

/**
 * Holds no state of its own beyond the RemoteRef given to the constructor; all instances share the
 * static Method and Class fields.
 */
public final class RemoteEITableImpl_Stub extends RemoteStub
    implements RemoteTableInterface, Remote {
  /**
   * Null until the static initializer assigns them. The first two serve the listener methods; the
   * rest serve the table interface and its parameter types.
   */
  static Class remoteEventBroadcasterClass;
  static Class remoteSessionClass;
  static Class remoteTableInterfaceClass;
  static Class columnSortOrderClass;
  static Class tableFilterClass;
  static Class tableActionClass;
  static Class rowKeyClass;
  /**
   * One reflected interface method per remote operation, passed to RemoteRef.invoke so the runtime
   * knows which parameter types to marshal. The two getPage overloads need separate fields, told
   * apart by an int or a RowKey parameter.
   */
  private static Method addRemoteListenerMethod;
  private static Method applyColumnSortOrderMethod;
  private static Method applyFilterMethod;
  private static Method applyTableActionMethod;
  private static Method clearColumnSortOrderMethod;
  private static Method clearFilterMethod;
  private static Method closeMethod;
  private static Method deleteRemoteListenerMethod;
  private static Method getColumnSortOrderMethod;
  private static Method getFilterMethod;
  private static Method getPageByIndexMethod;
  private static Method getPageByRowKeyMethod;
  private static Method getRowCountMethod;
  private static Method getRowsMethod;
  private static Method getTableMetadataMethod;
  /**
   * RemoteStub is Serializable, so this value versions the written stub form; a stream written
   * under one value cannot be read by a class declaring another.
   */
  private static final long serialVersionUID = 2L;

  /**
   * Every method below calls through this reference.
   */
  public RemoteEITableImpl_Stub(RemoteRef ref) {
    super(ref);
  }

  public void addRemoteListener(RemoteSession session)
      throws RemoteException {
    try {
      // The long constant is the method-hash argument of RemoteRef.invoke and must stay paired
      // with this Method and its signature.
      this.ref.invoke(this, addRemoteListenerMethod,
          new Object[] { session }, -8818361944472831534L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception",
          e);
    }
  }

  public void applyColumnSortOrder(ColumnSortOrder columnSortOrder)
      throws WarrantyException, RemoteException {
    try {
      this.ref.invoke(this, applyColumnSortOrderMethod,
          new Object[] { columnSortOrder }, 933217927728139117L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (WarrantyException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception",
          e);
    }
  }

  public void applyFilter(TableFilter filter)
      throws WarrantyException, RemoteException {
    try {
      this.ref.invoke(this, applyFilterMethod,
          new Object[] { filter }, -7662802422318120858L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (WarrantyException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception",
          e);
    }
  }

  public void applyTableAction(TableAction action)
      throws WarrantyException, RemoteException {
    try {
      this.ref.invoke(this, applyTableActionMethod,
          new Object[] { action }, 4629832722639911809L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (WarrantyException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception",
          e);
    }
  }

  /**
   * Turns a missing class into NoClassDefFoundError, an Error, so the static initializer needs no
   * catch for it. Only the message is kept, not the original exception as cause.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public void clearColumnSortOrder() throws WarrantyException, RemoteException {
    try {
      // The argument array is null because the method takes no parameters, so the runtime reads
      // nothing from it.
      this.ref.invoke(this, clearColumnSortOrderMethod, null,
          -6876267372418094510L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (WarrantyException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception",
          e);
    }
  }

  public void clearFilter() throws WarrantyException, RemoteException {
    try {
      this.ref.invoke(this, clearFilterMethod, null, 9141756348454852500L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (WarrantyException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception",
          e);
    }
  }

  /**
   * Declares only RemoteException, like the listener methods, so this method has no
   * WarrantyException catch.
   */
  public void close() throws RemoteException {
    try {
      this.ref.invoke(this, closeMethod, null, -4742752445160157748L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception",
          e);
    }
  }

  /**
   * Counterpart of addRemoteListener: both send the session as the only argument and are resolved
   * on RemoteEventBroadcaster in the static initializer.
   */
  public void deleteRemoteListener(RemoteSession session)
      throws RemoteException {
    try {
      this.ref.invoke(this, deleteRemoteListenerMethod,
          new Object[] { session }, -598305353873503045L);
      return;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception",
          e);
    }
  }

  public ColumnSortOrder getColumnSortOrder() throws WarrantyException,
      RemoteException {
    try {
      Object result = this.ref.invoke(this, getColumnSortOrderMethod,
          null, 8247749666685421557L);
      // The cast sits inside the try, so a ClassCastException from an unexpected result type is a
      // RuntimeException and the first catch rethrows it unchanged.
      return (ColumnSortOrder) result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (WarrantyException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception",
          e);
    }
  }

  public TableFilter getFilter() throws WarrantyException, RemoteException {
    try {
      Object result = this.ref.invoke(this, getFilterMethod, null,
          7730144999978190783L);
      return (TableFilter) result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (WarrantyException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception",
          e);
    }
  }

  public Page getPage(int pageNumber) throws WarrantyException, RemoteException {
    try {
      // invoke takes only objects, so the int is boxed. Because the Method was looked up with
      // Integer.TYPE, it is marshaled as a primitive: getPage(3) sends Integer 3 and the server
      // method receives int 3.
      Object result = this.ref.invoke(this, getPageByIndexMethod,
          new Object[] { new Integer(pageNumber) }, -8833924136091576366L);
      return (Page) result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (WarrantyException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception",
          e);
    }
  }

  public Page getPage(RowKey rowKey) throws WarrantyException,
      RemoteException {
    try {
      // Same remote name as getPage(int), but a distinct Method and hash, so the call reaches the
      // RowKey overload.
      Object result = this.ref.invoke(this, getPageByRowKeyMethod,
          new Object[] { rowKey }, 946023077542067172L);
      return (Page) result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (WarrantyException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception",
          e);
    }
  }

  public int getRowCount() throws WarrantyException, RemoteException {
    try {
      Object result = this.ref.invoke(this, getRowCountMethod, null,
          7531381464703951102L);
      // A primitive return travels back wrapped as Integer and is unboxed here: a server count of
      // 42 arrives as Integer 42 and returns 42.
      return ((Integer) result).intValue();
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (WarrantyException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception",
          e);
    }
  }

  public List getRows() throws WarrantyException, RemoteException {
    try {
      Object result = this.ref.invoke(this, getRowsMethod, null,
          -1814836388813611295L);
      // A raw List; the cast checks only that the result is a List, not the type of its elements.
      return (List) result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (WarrantyException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception",
          e);
    }
  }

  public TableMetadata getTableMetadata() throws WarrantyException,
      RemoteException {
    try {
      Object result = this.ref.invoke(this, getTableMetadataMethod, null,
          784521615354675834L);
      return (TableMetadata) result;
    } catch (RuntimeException e) {
      throw e;
    } catch (RemoteException e) {
      throw e;
    } catch (WarrantyException e) {
      throw e;
    } catch (Exception e) {
      throw new UnexpectedException("undeclared checked exception",
          e);
    }
  }

  // Resolves the remote interface methods once, caching the looked-up classes.
  static {
    try {
      // The ternary loads a class on first use and stores it, so the deleteRemoteListener lookup
      // below reuses both cached classes without loading again.
      addRemoteListenerMethod = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass
          : (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster")))
          .getMethod(
              "addRemoteListener",
              new Class[] { remoteSessionClass != null ? remoteSessionClass
                  : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")) });
      // This first table lookup loads RemoteTableInterface, and every later table lookup finds the
      // field already set. Parameter classes such as ColumnSortOrder load only for the method that
      // needs them.
      applyColumnSortOrderMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass
          : (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface")))
          .getMethod(
              "applyColumnSortOrder",
              new Class[] { columnSortOrderClass != null ? columnSortOrderClass
                  : (columnSortOrderClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ColumnSortOrder")) });
      applyFilterMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass
          : (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface")))
          .getMethod(
              "applyFilter",
              new Class[] { tableFilterClass != null ? tableFilterClass
                  : (tableFilterClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter")) });
      applyTableActionMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass
          : (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface")))
          .getMethod(
              "applyTableAction",
              new Class[] { tableActionClass != null ? tableActionClass
                  : (tableActionClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableAction")) });
      // An empty Class array selects the no-argument signature exactly.
      clearColumnSortOrderMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass
          : (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface")))
          .getMethod("clearColumnSortOrder", new Class[0]);
      clearFilterMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass
          : (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface")))
          .getMethod("clearFilter", new Class[0]);
      closeMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass
          : (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface")))
          .getMethod("close", new Class[0]);
      deleteRemoteListenerMethod = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass
          : (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster")))
          .getMethod(
              "deleteRemoteListener",
              new Class[] { remoteSessionClass != null ? remoteSessionClass
                  : (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession")) });
      getColumnSortOrderMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass
          : (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface")))
          .getMethod("getColumnSortOrder", new Class[0]);
      getFilterMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass
          : (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface")))
          .getMethod("getFilter", new Class[0]);
      // Integer.TYPE is the primitive int class, so this finds getPage(int); a lookup with
      // Integer.class would name a different signature.
      getPageByIndexMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass
          : (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface")))
          .getMethod("getPage", new Class[] { Integer.TYPE });
      getPageByRowKeyMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass
          : (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface")))
          .getMethod(
              "getPage",
              new Class[] { rowKeyClass != null ? rowKeyClass
                  : (rowKeyClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RowKey")) });
      getRowCountMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass
          : (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface")))
          .getMethod("getRowCount", new Class[0]);
      getRowsMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass
          : (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface")))
          .getMethod("getRows", new Class[0]);
      getTableMetadataMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass
          : (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface")))
          .getMethod("getTableMetadata", new Class[0]);
    } catch (NoSuchMethodException e) {
      // Throwing an Error here stops class initialization, so no stub method can run, and later
      // attempts to use the class get NoClassDefFoundError. The caught exception and its method
      // name are not carried into the Error.
      throw new NoSuchMethodError("stub class initialization failed");
    }
  }
}
