/*
 * Acts as the client-side RMI proxy for a remote table: each interface method packs its arguments
 * into an Object array and forwards them, with a cached reflective Method and a fixed long
 * identifier, through the RemoteRef passed to the constructor. The static initializer resolves all
 * fifteen Method objects before any instance exists, using classForName and lazily filled Class
 * fields, so every call depends on that initialization having succeeded. Results come back from
 * RemoteRef.invoke as Object and are cast to each method's declared return type. Every method
 * applies the same exception filter, letting declared exceptions through and wrapping any other
 * checked exception in UnexpectedException.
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

public final class RemoteMyEITableImpl_Stub extends RemoteStub implements RemoteTableInterface, Remote {
   /**
    * Serialized stubs whose class has a different serialVersionUID fail to deserialize, so this
    * value must change only together with every deserializing side.
    */
   private static final long serialVersionUID = 2L;
   /**
    * Set once in the static block and shared by all instances; RemoteRef.invoke receives one of
    * these per call to identify which remote method is meant.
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
    * Start null and are filled by classForName the first time the static block needs each type, so
    * later getMethod lookups in the same block reuse the loaded Class.
    */
   static Class remoteEventBroadcasterClass;
   static Class remoteSessionClass;
   static Class remoteTableInterfaceClass;
   static Class columnSortOrderClass;
   static Class tableFilterClass;
   static Class tableActionClass;
   static Class rowKeyClass;

   // Resolves the remote interface methods once; the classes are looked up lazily and cached.
   static {
      // Only NoSuchMethodException from getMethod is caught here; a class that cannot be loaded
      // surfaces from classForName as NoClassDefFoundError and propagates uncaught.
      try {
         // Both listener methods are resolved against RemoteEventBroadcaster rather than
         // RemoteTableInterface, each taking a RemoteSession parameter.
         addRemoteListenerMethod = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("addRemoteListener", remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")));
         applyColumnSortOrderMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass : (remoteTableInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))).getMethod("applyColumnSortOrder", columnSortOrderClass != null ? columnSortOrderClass : (columnSortOrderClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ColumnSortOrder")));
         applyFilterMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass : (remoteTableInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))).getMethod("applyFilter", tableFilterClass != null ? tableFilterClass : (tableFilterClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter")));
         applyTableActionMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass : (remoteTableInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))).getMethod("applyTableAction", tableActionClass != null ? tableActionClass : (tableActionClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableAction")));
         clearColumnSortOrderMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass : (remoteTableInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))).getMethod("clearColumnSortOrder");
         clearFilterMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass : (remoteTableInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))).getMethod("clearFilter");
         closeMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass : (remoteTableInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))).getMethod("close");
         deleteRemoteListenerMethod = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("deleteRemoteListener", remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")));
         getColumnSortOrderMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass : (remoteTableInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))).getMethod("getColumnSortOrder");
         getFilterMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass : (remoteTableInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))).getMethod("getFilter");
         // Integer.TYPE is the primitive int class, which selects the getPage(int) overload; using
         // Integer.class here would look for a getPage(Integer) method and fail with
         // NoSuchMethodException.
         getPageByIndexMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass : (remoteTableInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))).getMethod("getPage", Integer.TYPE);
         // The RowKey parameter type picks the second getPage overload, giving it a Method
         // distinct from getPageByIndexMethod.
         getPageByRowKeyMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass : (remoteTableInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))).getMethod("getPage", rowKeyClass != null ? rowKeyClass : (rowKeyClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RowKey")));
         getRowCountMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass : (remoteTableInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))).getMethod("getRowCount");
         getRowsMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass : (remoteTableInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))).getMethod("getRows");
         getTableMetadataMethod = (remoteTableInterfaceClass != null ? remoteTableInterfaceClass : (remoteTableInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))).getMethod("getTableMetadata");
      } catch (NoSuchMethodException e) {
         // An Error thrown from a static initializer propagates unwrapped, marks the class as
         // failed, and makes every later attempt to use it throw NoClassDefFoundError, so no stub
         // instance can exist with null Method fields.
         throw new NoSuchMethodError("stub class initialization failed");
      }
   }

   /**
    * Stores the reference through RemoteStub in the inherited protected ref field, which every
    * method below uses for its remote call.
    */
   public RemoteMyEITableImpl_Stub(RemoteRef ref) {
      super(ref);
   }

   public void addRemoteListener(RemoteSession session) throws RemoteException {
      try {
         // The last argument is the method hash that RemoteRef.invoke expects; it must match what
         // the server side expects for this same signature, so it is tied to the method and not to
         // be edited on its own.
         this.ref.invoke(this, addRemoteListenerMethod, new Object[]{session}, -8818361944472831534L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         // UnexpectedException extends RemoteException, so callers see only the exception types
         // this method declares even though invoke itself declares Exception.
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Forwards the sort order as the single element of the argument array; the call returns
    * nothing, and the effect lives on the server object.
    */
   public void applyColumnSortOrder(ColumnSortOrder sortOrder) throws WarrantyException, RemoteException {
      try {
         this.ref.invoke(this, applyColumnSortOrderMethod, new Object[]{sortOrder}, 933217927728139117L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (WarrantyException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same pattern as applyColumnSortOrder, with the filter as the only argument and
    * WarrantyException passed through.
    */
   public void applyFilter(TableFilter filter) throws WarrantyException, RemoteException {
      try {
         this.ref.invoke(this, applyFilterMethod, new Object[]{filter}, -7662802422318120858L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (WarrantyException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Sends the action as the only argument; any checked exception other than WarrantyException or
    * RemoteException reaches the caller as UnexpectedException.
    */
   public void applyTableAction(TableAction action) throws WarrantyException, RemoteException {
      try {
         this.ref.invoke(this, applyTableActionMethod, new Object[]{action}, 4629832722639911809L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (WarrantyException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Turns the checked ClassNotFoundException into an Error so the lookup can sit inside the
    * static initializer's expressions; only the exception message is kept, not the original
    * exception as cause.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   public void clearColumnSortOrder() throws WarrantyException, RemoteException {
      try {
         // No-argument remote methods pass a null argument array instead of an empty one.
         this.ref.invoke(this, clearColumnSortOrderMethod, (Object[])null, -6876267372418094510L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (WarrantyException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Same null-argument pattern as clearColumnSortOrder, differing only in the Method and hash
    * passed to invoke.
    */
   public void clearFilter() throws WarrantyException, RemoteException {
      try {
         this.ref.invoke(this, clearFilterMethod, (Object[])null, 9141756348454852500L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (WarrantyException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Unlike most methods here, close does not declare WarrantyException, so one arriving from the
    * call falls into the last clause and is wrapped in UnexpectedException.
    */
   public void close() throws RemoteException {
      try {
         this.ref.invoke(this, closeMethod, (Object[])null, -4742752445160157748L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   /**
    * Counterpart of addRemoteListener: same parameter type and exception handling, with its own
    * Method and hash.
    */
   public void deleteRemoteListener(RemoteSession session) throws RemoteException {
      try {
         this.ref.invoke(this, deleteRemoteListenerMethod, new Object[]{session}, -598305353873503045L);
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public ColumnSortOrder getColumnSortOrder() throws WarrantyException, RemoteException {
      try {
         Object result = this.ref.invoke(this, getColumnSortOrderMethod, (Object[])null, 8247749666685421557L);
         // The cast sits inside the try, so a ClassCastException from an unexpected result type is
         // rethrown by the RuntimeException clause.
         return (ColumnSortOrder)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (WarrantyException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public TableFilter getFilter() throws WarrantyException, RemoteException {
      try {
         // A null result passes through the cast and is returned as null.
         Object result = this.ref.invoke(this, getFilterMethod, (Object[])null, 7730144999978190783L);
         return (TableFilter)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (WarrantyException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Page getPage(int pageIndex) throws WarrantyException, RemoteException {
      try {
         // invoke takes only objects, so the int is boxed here; the Method records the primitive
         // parameter type, which tells the remote side to treat it as int.
         Object result = this.ref.invoke(this, getPageByIndexMethod, new Object[]{new Integer(pageIndex)}, -8833924136091576366L);
         return (Page)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (WarrantyException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public Page getPage(RowKey rowKey) throws WarrantyException, RemoteException {
      try {
         // The RowKey travels as the single argument and must be serializable for the call to
         // marshal it.
         Object result = this.ref.invoke(this, getPageByRowKeyMethod, new Object[]{rowKey}, 946023077542067172L);
         return (Page)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (WarrantyException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public int getRowCount() throws WarrantyException, RemoteException {
      try {
         Object result = this.ref.invoke(this, getRowCountMethod, (Object[])null, 7531381464703951102L);
         // Unboxing the Integer means a null result throws NullPointerException, which the
         // RuntimeException clause rethrows unchanged.
         return (Integer)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (WarrantyException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public List getRows() throws WarrantyException, RemoteException {
      try {
         Object result = this.ref.invoke(this, getRowsMethod, (Object[])null, -1814836388813611295L);
         // Returned as a raw List; the cast checks only that the result is a List, not the type of
         // its elements.
         return (List)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (WarrantyException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public TableMetadata getTableMetadata() throws WarrantyException, RemoteException {
      try {
         // Same pattern as the other getters: cast the Object result, with a null result returned
         // as null.
         Object result = this.ref.invoke(this, getTableMetadataMethod, (Object[])null, 784521615354675834L);
         return (TableMetadata)result;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (WarrantyException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
}
