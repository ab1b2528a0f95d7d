/*
 * Turns failures caught in server code into ApplicationException or UserException instances, and
 * first probes the surrounding services so that an outage is reported instead of the raw error.
 * The public handler and factory methods rely on checkSystems, which returns a UserException
 * naming the first failing service or null when every probe passes; only on null does the caller
 * build its own exception. handleExceptionForEJB also logs and throws, while the create methods
 * only return the exception for the caller to throw. Out-of-memory causes and library reference
 * checks take separate paths.
 */
package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.objects.IODavUtil;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.ci.services.common.persistence.repository.FolderUtil;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.io.Serializable;
import java.rmi.ServerError;
import java.util.Iterator;
import java.util.List;

import org.springframework.remoting.RemoteConnectFailureException;

public class SystemCheck {

    /**
     * Every log call in this class without a session uses this class-name context.
     */
    final private static String LOGGING_CONTEXT = SystemCheck.class.getName();

    /**
     * With no session, the system check stops after the foundation services step, and logging uses
     * the context log only.
     */
    static public void handleExceptionForEJB( String msg, Throwable e ) throws ApplicationException {
        handleExceptionForEJB(  null,  msg,  e );
    }
    
    static public void handleExceptionForEJB( SID sid, String msg, Throwable e ) throws ApplicationException {
        Log log;

            // Order matters: UserException is itself an ApplicationException, so it is caught
            // first and rethrown untouched, without a system check or logging.
            if ( (e instanceof UserException) || (e instanceof com.ralnoro.analytics.crm.error.client.SecurityException) ) {
                throw (ApplicationException) e;
            } else if ( e instanceof SecurityException ) {
                throw new UserException( ErrorCode.JAVA_SECURITY_ERROR, new Serializable[] { e.getLocalizedMessage() } );
             } else if ( e instanceof RemoteConnectFailureException ) {
                throw new UserException( ErrorCode.SERVICE_ERROR, new Serializable[] { e.getLocalizedMessage() } );
            }else if ( e instanceof ApplicationException ) {
                // A failing service replaces the original exception, which is logged through the
                // plain context log even when a session is given.
                ApplicationException maex = checkSystems( sid, e );
                if ( maex == null )
                    maex = (ApplicationException) e;
                log = LoggingService.getInstance().getLog( LOGGING_CONTEXT );
                log.error( msg, maex );
                throw maex;
            }
            // Anything not matched above, including checked exceptions and Errors, reaches this
            // point and is logged under the session's log when a session exists.
            if ( sid == null )
                log = LoggingService.getInstance().getLog( LOGGING_CONTEXT );
            else
                log = LoggingService.getInstance().getLog( sid, LOGGING_CONTEXT );
            log.error( msg, e );

            throw createMAException( sid, msg, e );
    }


    /**
     * Memory errors in the cause chain win over the service probe, and a generic
     * ApplicationException wrapping the cause is the fallback.
     */
    static public ApplicationException createMAException( SID sid, String msg, Throwable cause ) {
        ApplicationException maex = null;
        int oome = findOutOfMemoryError( cause );
        if ( oome == 1 ) {
            maex = new UserException( ErrorCode.MEMORY_ERROR, msg, cause );
        } else if ( oome == 2 ) {
            maex = new UserException( ErrorCode.REMOTE_MEMORY_ERROR, msg, cause );
        } else {
            maex = checkSystems( sid, cause );
            if ( null == maex ) {
                maex = new ApplicationException( msg, cause );
            }
        }
        return maex;
    }


    /** @return 0 if no OutOfMemoryError detected, 1 if "regular" OOME, 2 if the OOME is wrapped in a ServerError */
    private static int findOutOfMemoryError( Throwable cause ) {
        // Walks the cause chain from the outside in and stops at the first OutOfMemoryError, so a
        // ServerError counts only if it sits at or above that point. Example: a ServerError caused
        // by an OutOfMemoryError gives 2, a bare OutOfMemoryError gives 1, and a chain with no
        // OutOfMemoryError gives 0 even if it contains a ServerError.
        boolean foundRmi = false;
        boolean foundOOME = false;
        while ( cause != null ) {
            if ( cause instanceof ServerError )
                foundRmi = true;
            if ( cause instanceof OutOfMemoryError ) {
                foundOOME = true;
                break;
            }
            cause = cause.getCause();
        }
        return foundOOME ? foundRmi ? 2 : 1 : 0;
    }

    static public ApplicationException createMAException( String msg, Throwable cause ) {

       return createMAException( null, msg, cause );
    }

    static public ApplicationException createUserException( String msg, Throwable cause ) {

        return createUserException( null, msg, cause );
    }

    static public ApplicationException createUserException( SID sid, String msg, Throwable cause ) {
       
        // Unlike createMAException, this skips the memory-error scan: a failing service wins, or
        // else a GENERIC_ERROR UserException carries msg and cause.
        ApplicationException maex = checkSystems( sid, cause );
        if (null == maex) {
        	maex = new UserException( ErrorCode.GENERIC_ERROR, msg, cause );
        }
       
         return maex;
     }

    @Deprecated
    static public ApplicationException createUserException( SID sid, StringBuffer msg ) {
    	// Delegates to the SID and String overload, which returns a plain ApplicationException
    	// when every service responds.
    	return createUserException(sid, msg.toString());
    }
    
    static public ApplicationException createUserException( SID sid, StringBuilder msg ) {
    	return createUserException(sid, msg.toString());
    }
    
    static public ApplicationException createMAException( String msg ) {

    	// Step 1: check for system errors
        ApplicationException maex = checkSystems( null, null );
        
            if (null == maex) {
            	// Step 2: generic system error
                maex = new ApplicationException( msg );
            }
          
        return maex;
    }

    static public ApplicationException createMAException( SID sid, String msg, Throwable cause, Object info ) {

        ApplicationException maex = null;
        // Only data-retrieval failures with a List of library entries are checked, and no service
        // probe runs here, so any other input gives a plain ApplicationException.
        if ( cause instanceof DataRetrievalException ) {
            if ( info instanceof List ) {

                // Step 1: check for libname errors
                maex = checkLibrefs( sid, (List)info );
            }
        }
        if ( null == maex ) {
            maex = new ApplicationException( msg, cause );
        }
      
        return maex;
    }

    static public ApplicationException createMAInfrastructureException( String msg, Throwable cause ) {

        // checkSystems returns a UserException, held here as a RuntimeException so it can share
        // one variable with the InfrastructureException fallback before the cast.
        RuntimeException e = checkSystems(null, null);
    	if (null == e) {
            e = new InfrastructureException(msg, cause);
        }
        ApplicationException infraEx = (ApplicationException) e;
        	
        return infraEx; 
    }
    
    static public ApplicationException createMAInfrastructureException( String msg ) {

        RuntimeException e = checkSystems(null, null);
    	if (null == e) {
            e = new InfrastructureException(msg);
        }
        ApplicationException infraEx = (ApplicationException) e;
        	
        return infraEx; 
    }
    
    /**
     * Probes in a fixed order: session, foundation information service, metadata, then content
     * server. Returns a UserException for the first that fails, or null when all pass; original is
     * attached as the cause only when a probe throws.
     */
    private static UserException checkSystems(SID sid, Throwable original) {

        UserException maex = null;
        MASessionInterface session = null;
        // Step 0: check for session information
        if ( sid != null ) {
            boolean sessionOK = false;
            try {

            	// The return inside finally also discards any other exception thrown by the
            	// lookup, so every failure here becomes SESSION_MISSING and no later step runs.
            	session = MASessionHelper.getMASession( sid );
            sessionOK = (session != null);
            } catch( ApplicationException e ) {
                sessionOK = false;
            } finally {
                if ( !sessionOK )
                    return new UserException( ErrorCode.SESSION_MISSING );
            }
        }

        // systemName is set before each step so that the catch block below names the service whose
        // step threw.
        String systemName = "";
        
        try {

            // Step 1: check for Foundation Services
            systemName = "SAS foundation services";
            InformationServiceInterface informationService = CorePlatformServices.getInformationService();
            if ( informationService == null ) {
                return new UserException (ErrorCode.SYSTEM_NOT_AVAILABLE, new Serializable[] { systemName } );
            }
            List repositoryList = informationService.getReposDefs();
            if ( (repositoryList == null) || (repositoryList.size() == 0) ) {
                return new UserException( ErrorCode.SYSTEM_NOT_AVAILABLE, new Serializable[] { systemName } );
            }

            // Without a session the metadata and content server probes cannot run, so passing the
            // foundation step alone counts as success.
            if ( sid == null ) //we don't have a session so we'll skip the follow-on steps
                return maex;


            // Step 2: check for SAS Metadata
            systemName = "SAS metadata";
            PersistenceSessionDO psdo = MASessionHelper.getMASession( sid ).getPersistenceSessionDO() ;
            String queryTemplate = "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>";
            String repository = psdo.getFoundationRepository();
            String typ = "Group";
            String name = "Marketing Automation Environment";
            // The query result is discarded: the call only serves as a reachability probe, and any
            // exception it throws lands in the catch block.
            MAOMRQueries.getMIFromName( name, typ, "CIEnvironmentData", queryTemplate, repository );

            // Step 3: check for Content Server access
            systemName = "SAS Content Server";
            session.getDavConnection();
            FolderDO folder = new FolderDO( FolderUtil.getAppFolderName() );
            // A missing application folder marks the content server as unavailable just as an
            // exception would.
            FolderInterface fi = IODavUtil.getFolder( session.getDavConnection(), folder );
            if ( fi != null )
                return maex;

            return new UserException (ErrorCode.SYSTEM_NOT_AVAILABLE, new Serializable[] { systemName } );


        } catch( Exception e ) {

           // Any exception, including runtime ones, is reported as SYSTEM_NOT_AVAILABLE for the
           // step reached, keeping the caller's original throwable as the cause.
           Serializable[] args = new Serializable[] { systemName };
            maex = new UserException( ErrorCode.SYSTEM_NOT_AVAILABLE, args, original );
            return maex;

            }
        }

    /**
     * Each entry is read as a list whose first two elements are libref and libname, and entries
     * with either one null are skipped. The first invalid pair stops the scan with LIBREF_ERROR;
     * null means no session, an empty list or only valid pairs.
     */
    private static UserException checkLibrefs(SID sid, List librefList) {
        UserException maex = null;
        try {
            if ( sid != null ) {
                Iterator<List> it = librefList.iterator();
                while ( it.hasNext() ) {
                    List lib = (List) it.next();
                    String libref = (String) lib.get(0);
                    String libname = (String) lib.get(1);
                    if ( libref != null && libname != null ) {
                        // Check for libref validity
                        boolean valid = DataPatternManager.getInstance().validateLibref( sid, libname, libref );
                        if ( !valid ) {
                            Serializable[] args = new Serializable[] { libref, libname };
                            maex = new UserException( ErrorCode.LIBREF_ERROR, args );
                            break;
                        }
                    }
                }
            }
        } catch( ApplicationException ae ) {
            // A failure inside validation is reported as INVALID_ENVIRONMENT instead of
            // propagating.
            maex = new UserException( ErrorCode.INVALID_ENVIRONMENT );
        }
        return maex;
    }

    /**
     * The fallback is a plain ApplicationException carrying msg; a service failure found by the
     * probe is returned with no cause attached.
     */
    static public ApplicationException createUserException(SID sid, String msg ) {
        ApplicationException maex = checkSystems( sid, null );
        if ( null == maex ) {
            maex = new ApplicationException( msg );
        }
        return maex;
    }
}
