package com.ralnoro.ci.services.common;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.security.core.context.SecurityContext;

/**
 * The context of the CI services for the work that the current thread does: made on the first
 * get() (or taken up from the session of the thread's security context, which keeps it until
 * removeFromCache()), dropped by clear() (the thread's work is done) and by terminate() (the
 * services that the program used are no longer needed). A context made for a signed-on user (set())
 * reaches the metadata server that the user is signed on to.
 */
public class ServiceContext {

	private static final ThreadLocal<ServiceContext> CURRENT = new ThreadLocal<ServiceContext>();

	/** The contexts of the sessions, by the shared key of their security context. */
	private static final Map<String, ServiceContext> CACHE = new ConcurrentHashMap<String, ServiceContext>();

	private UserContextInterface userContext;

	private final Map<String, Object> attributes = Collections.synchronizedMap(new HashMap<String, Object>());

	protected ServiceContext() {
	}

	/** The context of the signed-on user. */
	public ServiceContext(UserContextInterface userContext) {
		this.userContext = userContext;
	}

	/** Makes the context this thread's. */
	public static void set(ServiceContext context) {
		CURRENT.set(context);
	}

	/** The signed-on user, or null. */
	public UserContextInterface getUserContext() {
		return userContext;
	}

	/** The metadata server that the user is signed on to, or null without a user. */
	public MetadataServerInterface getMetadataServer() throws ServiceException, RemoteException {
		return userContext == null ? null : (MetadataServerInterface) userContext.getAuthServer();
	}

	/** The foundation repository of the metadata server that the user is signed on to, or null. */
	public com.ralnoro.services.information.OMIRepositoryInterface getFoundationRepository() throws ServiceException, RemoteException {
		MetadataServerInterface server = getMetadataServer();
		Object repository = server instanceof com.ralnoro.services.information.ServerInterface
				? ((com.ralnoro.services.information.ServerInterface) server).getFoundationRepository() : null;
		return repository instanceof com.ralnoro.services.information.OMIRepositoryInterface
				? (com.ralnoro.services.information.OMIRepositoryInterface) repository : null;
	}

	/** The platform's user service. */
	public com.ralnoro.services.user.UserServiceInterface getUserService() {
		return com.ralnoro.services.deployment.CorePlatformServices.getUserService();
	}

	/** The context of this thread, made if it has none. */
	public static ServiceContext get() {
		ServiceContext context = CURRENT.get();
		if (context == null) {
			// A thread of a session takes up the context that the session's earlier threads used.
			String key = com.ralnoro.ci.services.common.util.SessionUtil.getSharedKey(null);
			context = null == key ? null : CACHE.get(key);
			if (context == null) {
				context = new ServiceContext();
				if (null != key) {
					ServiceContext prior = CACHE.putIfAbsent(key, context);
					if (prior != null) {
						context = prior;
					}
				}
			}
			CURRENT.set(context);
		}
		return context;
	}

	/** Drops the cached context of the thread's security context. */
	public static void removeFromCache() {
		removeFromCache(null);
	}

	/** Drops the cached context of the given security context (null: the thread's). */
	public static void removeFromCache(SecurityContext sc) {
		String key = com.ralnoro.ci.services.common.util.SessionUtil.getSharedKey(sc);
		if (null != key) {
			CACHE.remove(key);
		}
	}

	/** The platform's configuration service, or null while none is deployed. */
	public com.ralnoro.svcs.config.client.ConfigurationServiceInterface getConfigurationService() {
		return new com.ralnoro.ci.services.common.config.ConfigurationService().getConfigurationService();
	}

	/** The key that the thread's signed-on session shares with the services (from its security context), or null. */
	public String getSharedKey() {
		return com.ralnoro.ci.services.common.util.SessionUtil.getSharedKey(null);
	}

	/** The context of this thread, or null: none is made. */
	public static ServiceContext getNoCreate() {
		return CURRENT.get();
	}

	/** Whether this thread's context (made if it has none) is a signed-on user's. */
	public static boolean isAvailable() {
		return get().getUserContext() != null;
	}

	/** Whether this thread has a context of a signed-on user; none is made. */
	public static boolean isAvailableNoCreate() {
		ServiceContext context = CURRENT.get();
		return context != null && context.getUserContext() != null;
	}

	/** The session of the signed-on user, or null. */
	public com.ralnoro.services.session.SessionContextInterface getSessionContext() throws RemoteException {
		return userContext == null ? null : userContext.getSessionContext();
	}

	/** The id of the thread's signed-on session (from its security context), or null. */
	public String getSessionId() {
		return com.ralnoro.ci.services.common.util.SessionUtil.getSASSession(null);
	}

	/** The name of the signed-on user to show, or null without a user. */
	public String getUserDisplayName() {
		if (userContext == null) {
			return null;
		}
		try {
			String name = userContext.getName();
			return name == null ? userContext.getUserName() : name;
		} catch (RemoteException e) {
			return userContext.getUserName();
		}
	}

	/** A value that the work of this context keeps under the name, or null. */
	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	/** Forgets the context of this thread. */
	public static void clear() {
		CURRENT.remove();
	}

	public static void remove() {
		CURRENT.remove();
	}

	/** Ends this context: it is no longer the thread's, and a later get() makes a new one. */
	public void terminate() {
		if (CURRENT.get() == this) {
			CURRENT.remove();
		}
		String key = com.ralnoro.ci.services.common.util.SessionUtil.getSharedKey(null);
		if (null != key) {
			CACHE.remove(key, this);
		}
	}
}
