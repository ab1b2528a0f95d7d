/*
 * Client-side proxy for the remote message manager: each interface method puts its arguments into
 * an Object array and passes them to the RemoteRef given at construction, along with a cached
 * reflective Method and a fixed long operation hash, and that RemoteRef performs the remote call.
 * The static initializer runs first and resolves all eight Method objects by class name, caching
 * each Class in a static field so each name is loaded once and then reused. The three getters cast
 * their result to List. Runtime and remote exceptions pass through unchanged, as does
 * WarrantyException where the method declares it; any other checked exception is wrapped in
 * UnexpectedException, which is itself a RemoteException.
 */
package com.ralnoro.analytics.mfg.warranty.core.message;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.RemoteMessageManagerInterface;
import com.ralnoro.apps.session.RemoteSession;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;

/**
 * This class is the message manager stub implementation.
 */
public final class RemoteMessageManagerImpl_Stub extends RemoteStub implements RemoteMessageManagerInterface, Remote 
{

	/**
	 * Fixed serialization version; changing it stops stubs serialized under the old value from
	 * deserializing.
	 */
	private static final long serialVersionUID = 2L;
	/**
	 * Reflective handles filled once by the static block and shared by every stub instance; each
	 * is passed to RemoteRef.invoke to name the remote method being called.
	 */
	private static Method $method_addRemoteListener_0;
	private static Method $method_close_1;
	private static Method $method_deleteRemoteListener_2;
	private static Method $method_getLinks_3;
	private static Method $method_getNews_4;
	private static Method $method_getWarehouseRefreshItems_5;
	private static Method $method_updateLinks_6;
	private static Method $method_updateNews_7;

	/**
	 * Class caches stay null until the static block first loads each one through classForName;
	 * later lookups in the same block reuse the cached value instead of loading the class again.
	 */
	static Class remoteEventBroadcasterClass;
	static Class remoteSessionClass;
	static Class remoteMessageManagerInterfaceClass;
	static Class sessionInfoClass;
	static Class listClass;

	static 
	{
		try 
		{
			// The two listener methods are resolved on RemoteEventBroadcaster rather than on the
			// message manager interface, and each takes a single RemoteSession parameter.
			$method_addRemoteListener_0 = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster"))).getMethod("addRemoteListener", new Class[] {
					remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) });
			// close and the three getters take only a SessionInfo; getMethod matches exact
			// parameter types, so a changed signature in the interface surfaces here as
			// NoSuchMethodException.
			$method_close_1 = (remoteMessageManagerInterfaceClass != null ? remoteMessageManagerInterfaceClass : (remoteMessageManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.message.client.RemoteMessageManagerInterface")))
					.getMethod("close", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) });
			$method_deleteRemoteListener_2 = (remoteEventBroadcasterClass != null ? remoteEventBroadcasterClass : (remoteEventBroadcasterClass = classForName("com.ralnoro.apps.session.RemoteEventBroadcaster")))
					.getMethod("deleteRemoteListener", new Class[] { remoteSessionClass != null ? remoteSessionClass : (remoteSessionClass = classForName("com.ralnoro.apps.session.RemoteSession")) });
			$method_getLinks_3 = (remoteMessageManagerInterfaceClass != null ? remoteMessageManagerInterfaceClass : (remoteMessageManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.message.client.RemoteMessageManagerInterface")))
					.getMethod("getLinks", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) });
			$method_getNews_4 = (remoteMessageManagerInterfaceClass != null ? remoteMessageManagerInterfaceClass : (remoteMessageManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.message.client.RemoteMessageManagerInterface")))
					.getMethod("getNews", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) });
			$method_getWarehouseRefreshItems_5 = (remoteMessageManagerInterfaceClass != null ? remoteMessageManagerInterfaceClass
					: (remoteMessageManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.message.client.RemoteMessageManagerInterface"))).getMethod("getWarehouseRefreshItems", new Class[] { sessionInfoClass != null ? sessionInfoClass
					: (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")) });
			// The two update methods take SessionInfo and then List, and the parameter array must
			// list them in that declared order or the lookup fails.
			$method_updateLinks_6 = (remoteMessageManagerInterfaceClass != null ? remoteMessageManagerInterfaceClass : (remoteMessageManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.message.client.RemoteMessageManagerInterface")))
					.getMethod("updateLinks", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")),
							listClass != null ? listClass : (listClass = classForName("java.util.List")) });
			$method_updateNews_7 = (remoteMessageManagerInterfaceClass != null ? remoteMessageManagerInterfaceClass : (remoteMessageManagerInterfaceClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.message.client.RemoteMessageManagerInterface")))
					.getMethod("updateNews", new Class[] { sessionInfoClass != null ? sessionInfoClass : (sessionInfoClass = classForName("com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo")),
							listClass != null ? listClass : (listClass = classForName("java.util.List")) });
		}
		catch (NoSuchMethodException e) 
		{
			// A missing method makes class initialization fail, so the stub class cannot be used
			// at all; the text of the caught exception is not carried into this error.
			throw new NoSuchMethodError("stub class initialization failed");
		}
	} // static

	/**
	 * RemoteStub stores the RemoteRef as this.ref, which carries every call made by the methods
	 * below; the stub holds no other per-instance state.
	 */
	public RemoteMessageManagerImpl_Stub(RemoteRef ref) 
	{
		super(ref);
	}

	/*
	 * This is the implementation of addRemoteListener.
	 */
	public void addRemoteListener(RemoteSession remoteSession) throws RemoteException 
	{
		try 
		{
			// The long argument is the operation hash passed to RemoteRef.invoke alongside the
			// Method so the remote side can identify which operation is being called.
			this.ref.invoke(this, $method_addRemoteListener_0, new Object[] { remoteSession }, -8818361944472831534L);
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
			// This method declares no WarrantyException, so any checked exception other than
			// RemoteException lands here and reaches the caller as an UnexpectedException.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/*
	 * Convenience method for Class.forName().
	 * This method is used in the static block by calling 
	 * classForName("x.y.z.ClassName") instead of ClassName.class.
	 */
	static Class classForName(String className) 
	{
		try 
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) 
		{
			// Converting the checked exception to an Error lets the static block call this without
			// a catch of its own; only the message text is carried over.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.message.client.RemoteMessageManagerInterface#close(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo)
	 */
	public void close(SessionInfo sessionInfo) throws RemoteException 
	{
		try		
		{
			this.ref.invoke(this, $method_close_1, new Object[] { sessionInfo }, -7260509512155540422L);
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
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/*
	 * This is the interface to msg mgr to delReg with session.
	 */
	public void deleteRemoteListener(RemoteSession remoteSession) throws RemoteException 
	{
		try 
		{
			this.ref.invoke(this, $method_deleteRemoteListener_2, new Object[] { remoteSession }, -598305353873503045L);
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
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.message.client.RemoteMessageManagerInterface#getLinks(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo)
	 */
	public List getLinks(SessionInfo sessionInfo) throws WarrantyException, RemoteException 
	{
		try 
		{
			// invoke returns the unmarshalled return value; if the server returns null, null is
			// returned, and a non-List value throws ClassCastException at the cast, which the
			// RuntimeException branch rethrows.
			Object result = this.ref.invoke(this, $method_getLinks_3, new Object[] { sessionInfo }, -4510729546988339159L);
			return (List) result;
		}
		catch (RuntimeException e) 
		{
			throw e;
		}
		catch (RemoteException e) 
		{
			throw e;
		}
		catch (WarrantyException e) 
		{
			// This method declares WarrantyException, so the server's application error reaches
			// the caller unchanged instead of being wrapped.
			throw e;
		}
		catch (Exception e) 
		{
			// UnexpectedException extends RemoteException, so callers that handle RemoteException
			// also receive these wrapped cases.
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.message.client.RemoteMessageManagerInterface#getNews(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo)
	 */
	public List getNews(SessionInfo sessionInfo) throws WarrantyException, RemoteException	
	{
		try 
		{
			Object result = this.ref.invoke(this, $method_getNews_4, new Object[] { sessionInfo }, -459452500721037762L);
			return (List) result;
		}
		catch (RuntimeException e) 
		{
			throw e;
		}
		catch (RemoteException e) 
		{
			throw e;
		}
		catch (WarrantyException e) 
		{
			throw e;
		}
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.message.client.RemoteMessageManagerInterface#getWarehouseRefreshItems(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo)
	 */
	public List getWarehouseRefreshItems(SessionInfo sessionInfo) throws WarrantyException, RemoteException 
	{
		try	
		{
			// Follows the same steps as getLinks: a single SessionInfo argument, the result cast
			// to List, and null passed through as is.
			Object result = this.ref.invoke(this, $method_getWarehouseRefreshItems_5, new Object[] { sessionInfo }, -334704553140330121L);
			return (List) result;
		}
		catch (RuntimeException e) 
		{
			throw e;
		}
		catch (RemoteException e) 
		{
			throw e;
		}
		catch (WarrantyException e) 
		{
			throw e;
		}
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.message.client.RemoteMessageManagerInterface#updateLinks(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo, java.util.List)
	 */
	public void updateLinks(SessionInfo sessionInfo, List links) throws WarrantyException, RemoteException 
	{
		try 
		{
			// Arguments go in declared order, SessionInfo and then the list, and both are
			// serialized as part of the call, so the list's elements must be serializable for the
			// call to succeed.
			this.ref.invoke(this, $method_updateLinks_6, new Object[] { sessionInfo, links }, 6533665213328583953L);
		}
		catch (RuntimeException e) 
		{
			throw e;
		}
		catch (RemoteException e) 
		{
			throw e;
		}
		catch (WarrantyException e) 
		{
			throw e;
		}
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.message.client.RemoteMessageManagerInterface#updateNews(com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo, java.util.List)
	 */
	public void updateNews(SessionInfo sessionInfo, List news) throws WarrantyException, RemoteException 
	{
		try 
		{
			// Follows the same steps as updateLinks but with the news list; nothing is returned,
			// so success shows only as the absence of an exception.
			this.ref.invoke(this, $method_updateNews_7, new Object[] { sessionInfo, news }, 5832089829540554797L);
		}
		catch (RuntimeException e) 
		{
			throw e;
		}
		catch (RemoteException e) 
		{
			throw e;
		}
		catch (WarrantyException e) 
		{
			throw e;
		}
		catch (Exception e) 
		{
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}
} // class RemoteMessageManagerImpl_Stub
