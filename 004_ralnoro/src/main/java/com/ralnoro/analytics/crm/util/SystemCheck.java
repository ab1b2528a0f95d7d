/*
 * Converts throwables into the application's exception types and, before settling on a generic
 * error, probes whether the session and backing services are reachable. handleExceptionForEJB
 * rethrows user and application security exceptions unchanged and maps a few known failures to
 * UserException codes. Anything else it logs and throws as built by createMAException. Most
 * factory methods call checkSystems first; a non-null result, naming the unreachable system or a
 * missing session, takes precedence over the caller's message. Out-of-memory errors in a cause
 * chain are classified before any system probe.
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
import com.ralnoro.ci.services.common.error.InvalidSessionCIException;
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

public class SystemCheck
{
    private static final String LOGGING_CONTEXT = SystemCheck.class.getName();

    // for EJB clients where there is no sid.
    public static void handleExceptionForEJB(String msg, Throwable e) throws ApplicationException
    {
        // With a null sid, checkSystems skips the session lookup as well as the metadata and
        // content server probes.
        handleExceptionForEJB(null, msg, e );
    }

    public static void handleExceptionForEJB(SID sid, String msg, Throwable e) throws ApplicationException
    {
        // Checked first so these already user-facing exceptions escape without logging or
        // wrapping; they are rethrown as ApplicationException.
        if (e instanceof UserException ||
        		e instanceof com.ralnoro.analytics.crm.error.client.SecurityException)
        {
            throw (ApplicationException)e;
        }
        // Unqualified, this is java.lang.SecurityException, not the application type tested above.
        // Its localized message becomes the error parameter.
        if (e instanceof SecurityException)
        {
            throw new UserException(ErrorCode.JAVA_SECURITY_ERROR, new Serializable[] { e.getLocalizedMessage() });
        }

        if (e instanceof RemoteConnectFailureException )
        {
            throw new UserException(ErrorCode.SERVICE_ERROR, new Serializable[] { e.getLocalizedMessage() });
        }
        
        if (e instanceof InvalidSessionCIException)
        {
            throw new UserException(ErrorCode.SESSION_NOT_AVAILABLE);
        }

        if (e instanceof ApplicationException)
        {
            // A failed system probe replaces the original exception, so the user sees which system
            // is unavailable. Otherwise the original is rethrown after logging.
            ApplicationException maex = checkSystems(sid, e);
            if (maex == null)
            {
                maex = (ApplicationException) e;
            }
            Log log = LoggingService.getInstance().getLog(LOGGING_CONTEXT);
            
            log.error(msg, maex);
            throw maex;
        }
        
        Log log = null;
        // Only this path uses a sid-specific log when a sid is present; the ApplicationException
        // branch above always logs without one.
        if(sid == null)
        	log = LoggingService.getInstance().getLog(LOGGING_CONTEXT);
        else
        	log = LoggingService.getInstance().getLog(sid, LOGGING_CONTEXT );
        
        log.error(msg, e);
        throw createMAException(sid, msg, e);
    }

    public static ApplicationException createMAException(SID sid, String msg, Throwable cause)
    {
        ApplicationException maex = null;
        
        // Memory errors are decided before checkSystems, so a cause chain containing an
        // OutOfMemoryError never triggers the service probes.
        int oome = findOutOfMemoryError(cause);
        if(oome == 1) {
        	maex = new UserException(ErrorCode.MEMORY_ERROR, msg, cause);
        }
        else if(oome == 2) {
        	maex = new UserException(ErrorCode.REMOTE_MEMORY_ERROR, msg, cause);
        }
        else
        {
        	maex = checkSystems(sid, cause);
            if ( null == maex )
            {
                maex = new ApplicationException( msg, cause );
            }
        }
        return maex;
    }
    
    // 0: no OutOfMemoryError in the cause chain, 1: local one, 2: one behind an RMI ServerError
    private static int findOutOfMemoryError(Throwable cause) {
    	// Walks getCause() from the outer throwable and stops at the first OutOfMemoryError. A
    	// ServerError counts only if it sits at or above that point. Example: a ServerError
    	// wrapping an OutOfMemoryError gives 2, and a bare OutOfMemoryError gives 1. A chain
    	// without one gives 0, even if it contains a ServerError.
    	boolean foundRmi = false;
    	boolean foundOOME = false;
        while (cause != null)
        {
            if(cause instanceof ServerError) {
            	foundRmi = true;
            }
            if (cause instanceof OutOfMemoryError) {
            	foundOOME = true;
                break;
            }
            else
            {
                cause = cause.getCause();
            }
        }
        
        return (foundOOME ? foundRmi ? 2 : 1 : 0);
    }
  

    /**
     * @param msg must be internationalized before being passed in.
     * @param cause
     */
    public static ApplicationException createMAException(String msg, Throwable cause)
    {
        return SystemCheck.createMAException(null, msg, cause);
    }
    
    public static ApplicationException createUserException(String msg, Throwable cause)
    {
        return SystemCheck.createUserException(null, msg, cause);
    }
    
    /**
     * @param msg must be internationalized before being passed in.
     * @param cause
     */
    public static ApplicationException createUserException(SID sid, String msg, Throwable cause)
    {
        // Unlike createMAException, the fallback here is a GENERIC_ERROR UserException that keeps
        // both the message and the cause.
        ApplicationException maex = checkSystems(sid, cause);
        if ( null == maex )
        {
            maex = new UserException( ErrorCode.GENERIC_ERROR, msg, cause );
        }
        
        return maex;
    } 
    
    /**
     * @param msg
     * @deprecated Use {@link SystemCheck#createMAException(String)} instead.  If you need to compose a string, use
     * {@link StringBuilder} instead
     */
    @Deprecated
    public static ApplicationException createUserException(SID sid, StringBuffer msg)
    {
        // Delegates to the two-argument String overload, whose fallback is a plain
        // ApplicationException rather than a UserException.
        return createUserException(sid, msg.toString());
    }

    /**
     * @param msg
     */
    public static ApplicationException createUserException(SID sid, StringBuilder msg)
    {
        return createUserException(sid, msg.toString());
    }
    
    /**
     * @param msg must be internationalized before being passed in.
     */
    public static ApplicationException createMAException(String msg)
    {
        // With no sid and no cause, only the information service and the repository list are
        // probed, and a probe failure carries no cause.
        ApplicationException maex = checkSystems(null, null);
        
        if ( null == maex )
        {
            maex = new ApplicationException( msg );
        }
        
        return maex;
    }

    /**
     * for data pattern flow, check if the library is valid.
     * @param sid
     * @param msg
     * @param cause
     * @param info
     */
    public static ApplicationException createMAException(SID sid, String msg, Throwable cause, Object info)
    {
        ApplicationException maex = null;
        // Only a DataRetrievalException together with a List in info triggers the library check.
        // checkSystems is not run on this path, so service outages fall through to the generic
        // ApplicationException.
        if(cause instanceof DataRetrievalException){	//check if caused by library not assigned.
            if(info instanceof List){	//datapattern needs to validate library
                List libList = (List)info;
                maex = checkLibrefs(sid, libList);
            }
        }
        
        if ( null == maex )
        {
            maex = new ApplicationException( msg, cause );
        }
        
        return maex;
    }

    public static ApplicationException createMAInfrastructureException(String msg, Throwable cause)
    {
        // Typed as RuntimeException so one variable can hold either the UserException from
        // checkSystems or the new InfrastructureException before the cast on return.
        RuntimeException e = checkSystems(null, null);
        
        if ( null == e )
        {
            e = new InfrastructureException( msg, cause );
        }
        
        return (ApplicationException) e;
    }
    
    public static ApplicationException createMAInfrastructureException(String msg)
    {
        RuntimeException e = checkSystems(null, null);
        
        if ( null == e )
        {
            e = new InfrastructureException( msg );
        }
        
        return (ApplicationException) e;
    }

    private static UserException checkSystems(SID sid, Throwable original)
    {
        UserException maex = null;
        MASessionInterface session = null;
        // With a sid, a missing or failing session short-circuits everything: the return inside
        // finally yields SESSION_MISSING before any service is probed.
        if (sid != null)
        {
            boolean sessionOK = false;
            try
            {
                session = MASessionHelper.getMASession(sid);
                sessionOK = (session != null);
            }
            catch (ApplicationException e)
            {
                sessionOK = false;
            }
            finally
            {
                if (!sessionOK)
                    return new UserException(ErrorCode.SESSION_MISSING);
            }
        }     
        
        // systemName is updated before each probe. If a probe throws, the catch below then reports
        // the system that was being checked.
        String systemName = "";
        try
        {
            systemName = "SAS foundation services";
            InformationServiceInterface informationService = CorePlatformServices.getInformationService();
            if (informationService == null) {
                maex = new UserException( ErrorCode.SYSTEM_NOT_AVAILABLE, new Serializable[]{systemName});
                return maex;
            }
            List repositoryList = informationService.getReposDefs();
            if (repositoryList == null || repositoryList.size() == 0) {
                maex = new UserException( ErrorCode.SYSTEM_NOT_AVAILABLE, new Serializable[]{systemName});
                return maex;
            }
    
            // no repository access without the sid
            if (sid == null)
                return maex;
    
            systemName = "SAS metadata";
            // check metadata
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            // The lookup acts as a probe: an exception from it is reported against the metadata
            // system.
            MAOMRQueries.getMIFromName("Marketing Automation Environment", "Group", "CIEnvironmentData", 
                                                    "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>", psdo.getFoundationRepository());
    
            systemName = "SAS Content Server";
            // check content server
            session.getDavConnection();
            FolderDO folder = new FolderDO(FolderUtil.getAppFolderName());
            // A null folder means the application folder cannot be reached on the content server.
            FolderInterface fi = IODavUtil.getFolder(session.getDavConnection(), folder);
            if (fi == null)
            {
                maex = new UserException( ErrorCode.SYSTEM_NOT_AVAILABLE, new Serializable[]{systemName});
                return maex;
            }
        }
        catch (Exception e)
        {
            // The cause is the original throwable, possibly null, not the probe's own exception e.
            maex = new UserException( ErrorCode.SYSTEM_NOT_AVAILABLE, new Serializable[]{systemName}, original);
            return maex;
        }
        
        
        return maex;
    }

    /**
     * Each entry of librefList must be a List holding the libref at index 0 and the library name
     * at index 1. Entries with either element null are skipped, and only the first invalid pair is
     * reported. With a null sid nothing is checked and null is returned.
     */
    private static UserException checkLibrefs(SID sid, List librefList){
        UserException maex = null;
        
        try
        {
        	if(sid != null){
                for(Iterator it = librefList.iterator(); it.hasNext(); ){
                    List lib = (List)it.next();
                    String libref = (String)lib.get(0);
                    String libname = (String)lib.get(1);
                    if(libref != null && libname != null){
                        boolean valid = DataPatternManager.getInstance().validateLibref(sid, libname, libref);
                        if(valid == false){
                            maex = new UserException( ErrorCode.LIBREF_ERROR, new Serializable[]{libref, libname});
                            return maex;
                        }
                    }
                }
        	}
        }
        catch (ApplicationException ae)
        {
            // A validation call that throws is reported as an invalid environment instead of
            // naming the library.
            maex = new UserException( ErrorCode.INVALID_ENVIRONMENT );
        }
        return maex;
    }
    
    /**
    *
    * @param msg The message for the exception.
    * @return ApplicationException appropriate exception.
    *
    */
    public static ApplicationException createUserException(SID sid, String msg)
    {
    	// The fallback is a plain ApplicationException without a cause; only the
    	// createUserException overloads taking a cause fall back to a GENERIC_ERROR UserException.
    	ApplicationException maex = checkSystems(sid, null);
    
        if ( null == maex )
           {
           maex = new ApplicationException( msg );
           }
           
           return maex;
    }
}
