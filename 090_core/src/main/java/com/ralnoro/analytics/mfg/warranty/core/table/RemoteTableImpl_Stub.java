/*
 * Acts as the client-side Java RMI proxy for a remote table, forwarding each table and listener
 * call to a server-side object. A static initializer resolves one reflective Method per remote
 * operation once, when the class is initialized, and all instances share those Method objects.
 * Each call packs its arguments into an Object array and hands them to the RemoteRef supplied at
 * construction, together with the Method and its hash. It then casts or unboxes the reply and maps
 * any failure onto the exceptions the interface declares. Beyond the inherited reference there is
 * no per-instance state, so a stub is ready to use as soon as it is constructed.
 */
package com.ralnoro.analytics.mfg.warranty.core.table;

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
 * Provides an implementation of the
 * {@link com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface}
 * for the remote client.
 */
public final class RemoteTableImpl_Stub extends RemoteStub implements RemoteTableInterface, Remote {

	/**
	 * Kept fixed because the stub is itself serialized when passed to a client. A mismatch between
	 * a serialized stub and this class makes deserialization fail.
	 */
	private static final long serialVersionUID = 2L;

	/**
	 * Written only by the static initializer and shared by all instances. Each field tells
	 * RemoteRef.invoke which remote operation the matching method runs.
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
	 * Caches for the Class objects the initializer needs. Each starts null and is filled by
	 * loadClass on first use, so a class used by several lookups is loaded once. The table
	 * interface is used by thirteen lookups, and the broadcaster and session classes by two each.
	 */
	static Class remoteEventBroadcasterClass;
	static Class remoteSessionClass;
	static Class remoteTableInterfaceClass;
	static Class columnSortOrderClass;
	static Class tableFilterClass;
	static Class tableActionClass;
	static Class rowKeyClass;

	static {
		// If any lookup fails, class initialization ends with an Error and the stub cannot be used
		// at all, rather than failing later on a single call. A missing class surfaces as
		// NoClassDefFoundError from loadClass, and a missing method as NoSuchMethodError below.
		try {
			// The two listener operations are looked up on RemoteEventBroadcaster rather than on
			// the table interface, each with one RemoteSession parameter. getMethod finds only
			// public methods, inherited ones included.
			addRemoteListenerMethod = (remoteEventBroadcasterClass == null ? (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster"))
					: remoteEventBroadcasterClass)
					.getMethod(
							"addRemoteListener",
							new Class[] { remoteSessionClass == null ? (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))
									: remoteSessionClass });
			applyColumnSortOrderMethod = (remoteTableInterfaceClass == null ? (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))
					: remoteTableInterfaceClass)
					.getMethod(
							"applyColumnSortOrder",
							new Class[] { columnSortOrderClass == null ? (columnSortOrderClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ColumnSortOrder"))
									: columnSortOrderClass });
			applyFilterMethod = (remoteTableInterfaceClass == null ? (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))
					: remoteTableInterfaceClass)
					.getMethod(
							"applyFilter",
							new Class[] { tableFilterClass == null ? (tableFilterClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter"))
									: tableFilterClass });
			applyTableActionMethod = (remoteTableInterfaceClass == null ? (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))
					: remoteTableInterfaceClass)
					.getMethod(
							"applyTableAction",
							new Class[] { tableActionClass == null ? (tableActionClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableAction"))
									: tableActionClass });
			// Operations without parameters are looked up with an empty parameter-type array.
			clearColumnSortOrderMethod = (remoteTableInterfaceClass == null ? (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))
					: remoteTableInterfaceClass)
					.getMethod("clearColumnSortOrder", new Class[0]);
			clearFilterMethod = (remoteTableInterfaceClass == null ? (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))
					: remoteTableInterfaceClass)
					.getMethod("clearFilter", new Class[0]);
			closeMethod = (remoteTableInterfaceClass == null ? (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))
					: remoteTableInterfaceClass)
					.getMethod("close", new Class[0]);
			deleteRemoteListenerMethod = (remoteEventBroadcasterClass == null ? (remoteEventBroadcasterClass = loadClass("com.ralnoro.apps.session.RemoteEventBroadcaster"))
					: remoteEventBroadcasterClass)
					.getMethod(
							"deleteRemoteListener",
							new Class[] { remoteSessionClass == null ? (remoteSessionClass = loadClass("com.ralnoro.apps.session.RemoteSession"))
									: remoteSessionClass });
			getColumnSortOrderMethod = (remoteTableInterfaceClass == null ? (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))
					: remoteTableInterfaceClass)
					.getMethod("getColumnSortOrder", new Class[0]);
			getFilterMethod = (remoteTableInterfaceClass == null ? (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))
					: remoteTableInterfaceClass)
					.getMethod("getFilter", new Class[0]);
			// The two getPage overloads differ only by parameter type, so each field binds to a
			// distinct overload. Integer.TYPE selects the primitive int version, while the RowKey
			// class used below selects the other.
			getPageByIndexMethod = (remoteTableInterfaceClass == null ? (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))
					: remoteTableInterfaceClass)
					.getMethod("getPage", new Class[] { Integer.TYPE });
			getPageByRowKeyMethod = (remoteTableInterfaceClass == null ? (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))
					: remoteTableInterfaceClass)
					.getMethod(
							"getPage",
							new Class[] { rowKeyClass == null ? (rowKeyClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RowKey"))
									: rowKeyClass });
			getRowCountMethod = (remoteTableInterfaceClass == null ? (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))
					: remoteTableInterfaceClass)
					.getMethod("getRowCount", new Class[0]);
			getRowsMethod = (remoteTableInterfaceClass == null ? (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))
					: remoteTableInterfaceClass)
					.getMethod("getRows", new Class[0]);
			getTableMetadataMethod = (remoteTableInterfaceClass == null ? (remoteTableInterfaceClass = loadClass("com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RemoteTableInterface"))
					: remoteTableInterfaceClass)
					.getMethod("getTableMetadata", new Class[0]);
		} catch (NoSuchMethodException e) {
			// The checked NoSuchMethodException cannot leave a static initializer, so it is turned
			// into an Error. The JVM propagates that Error unwrapped, and it leaves the class
			// unusable.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

	/**
	 * Creates the stub for the given remote reference.
	 * 
	 * @param ref
	 *            the remote reference calls are sent through
	 */
	public RemoteTableImpl_Stub(RemoteRef ref) {
		// Stores the reference in the inherited ref field, which every method below invokes
		// through.
		super(ref);
	}

	public void addRemoteListener(RemoteSession remoteSession)
			throws RemoteException {
		try {
			// The final long is the method hash the RMI runtime sends so the server can pick the
			// operation. It must match the hash computed for the same method signature on the
			// server side, or the call cannot be dispatched.
			ref.invoke(this, addRemoteListenerMethod,
					new Object[] { remoteSession }, -8818361944472831534L);
			return;
		} catch (RuntimeException e) {
			// Unchecked exceptions and RemoteException are caught first and rethrown unchanged, so
			// the final Exception clause does not wrap them.
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			// Any other checked exception is not declared by this method, so it is wrapped in
			// UnexpectedException. That type is itself a RemoteException, so callers only ever see
			// the declared types.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void applyColumnSortOrder(ColumnSortOrder columnSortOrder)
			throws WarrantyException, RemoteException {
		try {
			ref.invoke(this, applyColumnSortOrderMethod,
					new Object[] { columnSortOrder }, 933217927728139117L);
			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (WarrantyException e) {
			// This operation declares WarrantyException, so it reaches the caller unchanged. In
			// addRemoteListener, close and deleteRemoteListener, which do not declare it, the same
			// exception would be wrapped as UnexpectedException.
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void applyFilter(TableFilter filter) throws WarrantyException,
			RemoteException {
		try {
			ref.invoke(this, applyFilterMethod, new Object[] { filter },
					-7662802422318120858L);
			return;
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

	public void applyTableAction(TableAction action) throws WarrantyException,
			RemoteException {
		try {
			ref.invoke(this, applyTableActionMethod, new Object[] { action },
					4629832722639911809L);
			return;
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
	 * Helper method.
	 * 
	 * @param name
	 *            of the class to find
	 * @return the class
	 */
	static Class loadClass(String name) {
		// Class.forName uses this class's own loader and initializes the named class. A missing
		// class becomes NoClassDefFoundError carrying the original message. It has to be an Error
		// because loadClass is called from the static initializer.
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public void clearColumnSortOrder() throws WarrantyException,
			RemoteException {
		try {
			// The argument array is null rather than empty because the operation takes no
			// parameters. The same holds for every parameterless call below.
			ref.invoke(this, clearColumnSortOrderMethod, null,
					-6876267372418094510L);
			return;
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

	public void clearFilter() throws WarrantyException, RemoteException {
		try {
			ref.invoke(this, clearFilterMethod, null, 9141756348454852500L);
			return;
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

	public void close() throws RemoteException {
		try {
			ref.invoke(this, closeMethod, null, -4742752445160157748L);
			return;
		} catch (RuntimeException e) {
			// close declares only RemoteException, so the catch chain has no WarrantyException
			// clause. Any other checked exception falls through to the wrapping clause.
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public void deleteRemoteListener(RemoteSession remoteSession)
			throws RemoteException {
		try {
			// Same shape as addRemoteListener, but it uses the removal Method and its own hash.
			// Passing the wrong Method or hash would run the other operation or fail to dispatch.
			ref.invoke(this, deleteRemoteListenerMethod,
					new Object[] { remoteSession }, -598305353873503045L);
			return;
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	public ColumnSortOrder getColumnSortOrder() throws WarrantyException,
			RemoteException {
		try {
			Object result = ref.invoke(this, getColumnSortOrderMethod, null,
					8247749666685421557L);
			// The reply arrives as an Object and is cast to the declared type. A reply of another
			// type throws ClassCastException, which the RuntimeException clause rethrows
			// unchanged. A null reply passes the cast and is returned as null.
			return (ColumnSortOrder) result;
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
			Object result = ref.invoke(this, getFilterMethod, null,
					7730144999978190783L);
			// As with the sort order, a null reply is returned as null rather than being treated
			// as an error.
			return (TableFilter) result;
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

	public Page getPage(int pageNumber) throws WarrantyException,
			RemoteException {
		try {
			// The int is boxed because invoke takes an Object array. The Method's primitive
			// parameter type tells the runtime how to marshal it, so getPage(3) sends an Integer
			// holding 3.
			Object result = ref.invoke(this, getPageByIndexMethod,
					new Object[] { new Integer(pageNumber) },
					-8833924136091576366L);
			return (Page) result;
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
			// Uses the RowKey-typed Method and its own hash, so the server runs the RowKey
			// overload rather than the int one even though both share the name getPage.
			Object result = ref.invoke(this, getPageByRowKeyMethod,
					new Object[] { rowKey }, 946023077542067172L);
			return (Page) result;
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
			Object result = ref.invoke(this, getRowCountMethod, null,
					7531381464703951102L);
			// The count comes back boxed and is unboxed here. A null reply throws
			// NullPointerException and a non-Integer reply throws ClassCastException, and the
			// RuntimeException clause rethrows either one unchanged.
			return ((Integer) result).intValue();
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
			Object result = ref.invoke(this, getRowsMethod, null,
					-1814836388813611295L);
			// Returned as a raw List; nothing here checks the element types, so a wrongly typed
			// element only fails where the caller casts it.
			return (List) result;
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

	public TableMetadata getTableMetadata() throws WarrantyException,
			RemoteException {
		try {
			Object result = ref.invoke(this, getTableMetadataMethod, null,
					784521615354675834L);
			// The metadata is cast like the other replies. If the call fails before a reply
			// arrives, the RemoteException from invoke reaches the caller unchanged.
			return (TableMetadata) result;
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
