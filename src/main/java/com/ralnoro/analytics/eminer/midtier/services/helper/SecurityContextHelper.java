package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.session.LockingException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.jobexecution.client.JobException;

import java.rmi.RemoteException;

/**
 * Helper class to provide convenience methods around security context handling and simplify interfacing with 
 * the {@link SecurityContextHolder}.
 */
public class SecurityContextHelper {
	
	/**
	 * The local session context and its lock are created by init() and held until destroy()
	 * releases them.
	 */
	private SessionServiceInterface  _remoteSessionService;
	private SessionServiceInterface  _localSessionService;
	private UserServiceInterface     _localUserService;
	private UserContextInterface     _secureUser;
	private SessionContextInterface  _localSessionContext;
	/**
	 * Name passed to lock(). The returned lock object is kept so destroy() can unlock with it.
	 */
	private static final String      LOCK_NAME = "WIP-JES-LOCK";
	private Object                   _localSessionContextLock;

	/**
	 * Initialize using the specified remote Session Service, local Session Service, local User Service, 
	 * secured User Context and role based security flag.
	 * @param remoteSessionService
	 * @param localSessionService
	 * @param localUserService
	 * @throws JobException 
	 */
	public SecurityContextHelper(SessionServiceInterface remoteSessionService, SessionServiceInterface localSessionService, 
			                     UserServiceInterface localUserService, UserContextInterface secureUser, 
			                     boolean isRoleBasedSecurityEnabled) throws JobException {
		
		if( remoteSessionService == null ) throw new IllegalArgumentException("A remote Session Service must be specified.");
		if( localSessionService == null ) throw new IllegalArgumentException("A local Session Service must be specified.");
		if( localUserService == null )    throw new IllegalArgumentException("A local User Service must be specified."); 
		if( secureUser == null )          throw new IllegalArgumentException("A secure user context must be specified.");
		
		this._remoteSessionService = remoteSessionService;
		this._localSessionService = localSessionService;
		this._localUserService = localUserService;
		this._secureUser = secureUser;
		
		// init() runs inside the constructor, so a helper that constructs successfully always
		// holds a locked local session context.
		this.init();
	}
	
	/**
	 * Obtain the security context from the {@link SecurityContextHolder} and use it to interact with
	 * the local Session and User Service. 
	 * @throws JobException
	 */
	private void init() throws JobException {

		SecurityContext        remoteSecurityContext;
		SessionContextInterface remoteSessionContext;
		UserContextInterface   remoteUserContext;
		UserContextInterface   localUserContext;
		Exception              ex;
		
		// The calling thread must already carry a client security context. Without one,
		// construction fails with a JobException.
		remoteSecurityContext = SecurityContextHolder.getSecurityContext();
		
		if( remoteSecurityContext != null ) {

			ex = null;

			try {
				
				/*
				 * The client secured/trusted user is the current SAS user. 
				 * Use this user identity to get remote session context. 
				 */
				remoteSessionContext = this._remoteSessionService.getSessionContext(this._secureUser, remoteSecurityContext.getKey());
				
				if( remoteSessionContext != null ) {
					
					remoteUserContext = remoteSessionContext.getUserContext();
					
					/*
					 * Use the user context obtained from the remote session 
					 * to obtain a local user context. Then use the local user context to obtain a local session context. 
					 * Use remote secured context for user identity. 
					 */
					localUserContext = this._localUserService.fromByteArray(remoteUserContext.toByteArray());
					// The remote user identity is carried to the local User Service as a byte
					// array, and a new local session is opened for it.
					this._localSessionContext = this._localSessionService.newSessionContext(localUserContext);
										
					if( this._localSessionContext != null )	{
						
						// Obtain a lock on the local session
						this._localSessionContextLock = this._localSessionContext.lock(SecurityContextHelper.LOCK_NAME);
						
					} else {
						throw new JobException("Failed to obtain local session context from security context.");
					}					
															
				} else {
					throw new JobException("Failed to obtain remote session context from security context.");
				}
				
			} catch (ServiceException e) {
				ex = e;
			} catch (RemoteException e) {
				ex = e;
			}
			
			// Only ServiceException and RemoteException are wrapped here, with the cause attached.
			// The JobExceptions thrown above propagate with their own messages.
			if( ex != null ) {
				this.destroy();
				throw new JobException("Failed to initialize security context helper.", ex);
			}
						
		} else {
			throw new JobException("Client security context is not available.");
		}
	}
	
	/**
	 * Destroy the local session. 
	 */
	public void destroy() { 
		// Unlock comes before destroy(). Failures are only printed, not rethrown, so destroy()
		// never throws.
		if( this._localSessionContext != null ) {
			
			// Destroy local session context
			try {
				
				// Release lock if it exists                   
				try {
                if( this._localSessionContextLock != null ) { 
                	this._localSessionContext.unlock(_localSessionContextLock);
                    _localSessionContextLock = null;
                } 
				
				} finally {
					this._localSessionContext.destroy();
				}
				
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (LockingException e) {
				e.printStackTrace();
			}
			
			// Cleared even when unlock or destroy failed, so later calls do nothing and never
			// retry.
			this._localSessionContext = null;
		}
	}

	/**
	 * Get the user context of the local secured session.
	 * @return {@link UserContextInterface}
	 * @throws JobException
	 */
	public UserContextInterface getLocalUserContext() throws JobException {
		UserContextInterface userContext = null;
		
		// Returns null once destroy() has run.
		if( this._localSessionContext != null )	{
			try {
				userContext = this._localSessionContext.getUserContext();
			} catch (RemoteException e) {
				throw new JobException("Failed get local user context.", e);
			}
		}
		
		return userContext;
	}

}
