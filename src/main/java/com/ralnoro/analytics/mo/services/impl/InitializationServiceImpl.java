/*
 * Runs metadata initialization or migration once, in the background, when the configuration flags
 * call for it. Constructing the service starts a thread whose runnable reads the required and
 * performed flags from the shared Configuration. If either task is pending, the runnable logs on
 * with repository credentials from that same Configuration and stores the security context in
 * SecurityContextHolder. It then runs the initialization stored process over a pooled workspace
 * connection. Errors end the run with a logged message only, and a logoff is attempted at the end
 * whether or not a logon happened.
 */
package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.mo.configmanager.Configuration;
import com.ralnoro.analytics.mo.exceptions.InitializationFailedException;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.IInitializationService;
import com.ralnoro.analytics.mo.storedprocess.InitializationStoredProcess;
import com.ralnoro.svcs.authentication.client.AuthenticationException;
import com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;

import org.apache.log4j.Logger;

public class InitializationServiceImpl implements IInitializationService
{
	private static final Logger log = Logger.getLogger( InitializationServiceImpl.class.getName() );

	/**
	 * Set once by the constructor before the background thread starts; the inner runnable reads
	 * them through this instance.
	 */
	private Configuration configuration;
	private WorkspaceConnectionFactory workspaceConnectionFactory;
	private InitializationStoredProcess initializationStoredProcess;
	private AuthenticationServiceInterface authenticationService;
	
	/**
	 * Constructor
	 * Once an instance is created, it will perform the initialization. An initialization thread will be started.
	 */
	public InitializationServiceImpl( Configuration configuration, 
									WorkspaceConnectionFactory workspaceConnectionFactory, 
									InitializationStoredProcess initializationStoredProcess, 
									AuthenticationServiceInterface authenticationService )
	{
		this.configuration = configuration;
		this.workspaceConnectionFactory = workspaceConnectionFactory;
		this.initializationStoredProcess = initializationStoredProcess;
		this.authenticationService = authenticationService;
		
		// The runnable is an inner class, so it reads this instance's fields, which are assigned
		// above before the thread starts. The constructor returns without waiting for the thread,
		// and callers learn of failures only through the log.
		InitializationServiceRunnable runnable = new InitializationServiceRunnable( );
		Thread thread = new Thread( runnable );
		thread.start();
	}

	public boolean getInitializationRequiredFlag()
	{
		boolean initializationRequiredFlag = configuration.getInitializationRequiredFlag();
		log.debug( "InitializationService: AO Property value for initializationRequiredFlag is: " + initializationRequiredFlag );
		return initializationRequiredFlag;
	}
	
	public boolean getInitializationPerformedFlag()
	{
		boolean initializationPerformedFlag = configuration.getInitializationPerformedFlag();
		log.debug( "InitializationService: AO Property value for initializationPerformedFlag is: " + initializationPerformedFlag );
		return initializationPerformedFlag;
	}

	public boolean isInitializationNeeded()
	{
		// Pending only when the flag asks for it and it is not yet recorded as done: required true
		// and performed false gives true, while performed true gives false either way.
		return ( getInitializationRequiredFlag() && !getInitializationPerformedFlag() );
	}

	public boolean getMigrationRequiredFlag()
	{
		boolean migrationRequiredFlag = configuration.getMigrationRequiredFlag();
		log.debug( "InitializationService: AO Property value for migrationRequiredFlag is: " + migrationRequiredFlag );
		return migrationRequiredFlag;
	}
	
	public boolean getMigrationPerformedFlag()
	{
		boolean migrationPerformedFlag = configuration.getMigrationPerformedFlag();
		log.debug( "InitializationService: AO Property value for migrationPerformedFlag is: " + migrationPerformedFlag );
		return migrationPerformedFlag;
	}

	public boolean isMigrationNeeded()
	{
		// Same rule as for initialization, applied to the migration flags.
		return ( getMigrationRequiredFlag() && !getMigrationPerformedFlag() );
	}
	
	/**
	 * Perform Metadata Initialization. It will call the initializeMetadata stored process via the Pooled Workspace Server to perform the migration.
	 */
	private void initializeMetadata( ) throws InitializationFailedException 
	{
		WorkspaceConnection workspaceConnection = null;

		// Call initializeMetadata Stored Process via the Pooled Workspace Server
		try 
		{
			log.debug( "InitializationService: Requesting Pooled Workspace Server to perform initialization.");
			// If acquiring the connection throws, workspaceConnection stays null and the finally
			// block still passes it to close.
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			StoredProcessReturnValue returnValue = initializationStoredProcess.initializeMetadata( workspaceConnection );
			
			// A return value that is neither success nor error falls through both branches, and
			// the method returns with no exception.
			if ( returnValue.isSuccess() ) 
			{
				log.debug( "InitializationService: Initialization was SUCCESSFUL." );
			} 
			else if (returnValue.isError())
			{
				log.debug( "InitializationService: Initialization FAILED. " + returnValue.getStoredProcessName() + " returned " + returnValue.getErrorCode() + "." );
				throw new InitializationFailedException( "InitializationService: Initialization FAILED. " + returnValue.getStoredProcessName() + " returned " + returnValue.getErrorCode() + "." );
			} 
		} 
		catch( MOException e )
		{
			// An MOException from acquiring the connection or running the stored process is logged
			// here and reported to the runnable as an initialization failure.
			log.debug( "InitializationService: Caught MOException with message " + e.getMessage() + "." );
			throw new InitializationFailedException( "InitializationService: Initialization FAILED. Caught MOException with message " + e.getMessage() + "." );
		} 
		finally 
		{
			// close the workspace connection so it can be reused
			workspaceConnectionFactory.close( workspaceConnection );
		}
	}
	
	/**
	 * Runnable to perform metadata initialization if it is needed. 
	 */
	class InitializationServiceRunnable implements Runnable
	{
		public void run() 
		{
			try 
			{
				// Initialization and migration are both served by the same initializeMetadata
				// call; login happens only when one of them is pending.
				if ( isInitializationNeeded() || isMigrationNeeded() )
				{
					login();
					initializeMetadata();
				}
			} 
			catch( Exception e )
			{
				// Any exception, including an AuthenticationException from login or an
				// InitializationFailedException, stops the run here. Only its message is logged
				// and nothing is rethrown.
				log.error( "InitializationService: the following error occurred: " + e.getMessage() );
			} 
			finally
			{
				// Runs even when no login was attempted or login failed.
				logoff();
			}
		}
		
		private void login() throws AuthenticationException 
		{
			// get the username and password from the configuration
			String omrUsername = configuration.getOmrRepositoryUsername();
			String omrPassword = configuration.getOmrRepositoryPassword();
			
			// A failed logon throws before anything is stored in the holder.
			SecurityContext securityContext = authenticationService.logon( omrUsername, omrPassword );
			SecurityContextHolder.setSecurityContext( securityContext );
		}
		
		private void logoff() 
		{
			SecurityContext securityContext = SecurityContextHolder.getSecurityContext();
			// A null context means there is nothing to log off, so the authentication service is
			// not called.
			if ( securityContext != null )
			{
				authenticationService.logoff( securityContext );
			}
		}
	}
}
