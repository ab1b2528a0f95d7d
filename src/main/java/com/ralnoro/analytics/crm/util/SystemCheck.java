package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.InformationServiceInterface;

import java.io.Serializable;
import java.rmi.ServerError;
import java.util.Iterator;
import java.util.List;

import org.springframework.remoting.RemoteConnectFailureException;

/**
 * Turns exceptions caught on the server into ApplicationExceptions for the client. Before falling
 * back to a generic exception, it probes the session and the platform services, so that an
 * unavailable system is reported instead of the low-level error.
 */
public class SystemCheck {

	private final static String LOGGING_CONTEXT = "com.ralnoro.analytics.crm.util.SystemCheck";

	/**
	 * Handle a caught exception within an EJB - no MASID available.
	 * <p>
	 * This method may throw an exception, it never completes normally.
	 * It may throw an existing exception, a new exception or the original exception.
	 * Use this method to interpret exceptions with a view to letting the
	 * client diagnose the problem by themselves.
	 *
	 * @param msg A message to put in the generated exception
	 * @param t exception to handle
	 */
	public static void handleExceptionForEJB(
			final String msg,
			final Throwable t) throws ApplicationException {
		handleExceptionForEJB(null,msg,t);
	}

	/**
	 * Handle a caught exception within an EJB, with the MASID available
	 * <p>
	 * This method may throw an exception, it never completes normally.
	 * It may throw an existing exception, a new exception or the original exception.
	 * Use this method to interpret exceptions with a view to letting the
	 * client diagnose the problem by themselves.
	 * @param msg A message to put in the generated exception
	 * @param t exception to handle
	 * @param masid reference to the MASID for the current session (or null if no session)
	 */
	public static void handleExceptionForEJB(
			final SID masid,
			final String msg,
			final Throwable t)
	throws ApplicationException {
		// Re throw specific exceptions
		if ( t instanceof UserException ||
			 t instanceof com.ralnoro.analytics.crm.error.client.SecurityException ||
			 t instanceof java.lang.SecurityException)
		{

			// User and security exceptions are passed on unchanged, without logging or a system
			// check.
			if (t instanceof java.lang.SecurityException) {
				throw (java.lang.SecurityException) t;
			}
			throw (ApplicationException) t;
		}
		else if (t instanceof RemoteConnectFailureException ) {
			// A failed remote connection becomes a SERVICE_ERROR user exception that carries only
			// the localized message. The original exception is not attached as a cause.
			throw new UserException(ErrorCode.SERVICE_ERROR,new Serializable[]{t.getLocalizedMessage()});
		}
		else if (t instanceof ApplicationException) {
			// A problem found by checkSystems replaces the caught exception. The original is
			// rethrown only when every check passes. This branch logs under the class context,
			// never the session log.
			ApplicationException maex = checkSystems(masid, t);
			if ( maex == null ) {
				maex = (ApplicationException) t;
			}

			final Log log = LoggingService.getInstance().getLog(LOGGING_CONTEXT);

			log.error(msg,maex);
			throw maex;

		}
		else {
			// Log the exception against the session log if one is
			// available; this method throws an exception, whatever happens
			final Log rootLog;
			final Throwable rootException;

			// The session log is used when there is a session; otherwise the log for the class
			// context is used.
			if (masid == null) {
				rootLog = LoggingService.getInstance().getLog(LOGGING_CONTEXT);
			}
			else {
				rootLog = LoggingService.getInstance().getLog(masid,LOGGING_CONTEXT);
			}

			rootException = t;
			rootLog.error(msg,rootException);

			// The branch always ends in a throw, because createMAException never returns null.
			throw createMAException(masid,msg,rootException);

		}
	}

	/**
	 * Generate and return a client exception.
	 * @param masid masid of the currently executing session (or null)
	 * @param msg A message to put in the generated exception
	 * @param rootException the root exception that caused this exception to
	 * be generated.
	 * @return An exception of this class type will be returned so that
	 * the client can diagnose the problems
	 */
	public static ApplicationException createMAException(
			final SID masid,
			final String msg,
			final Throwable rootException) {

		ApplicationException maex = null;

		// An OutOfMemoryError anywhere in the cause chain wins over the system checks, which are
		// then skipped.
		int oome = findOutOfMemoryError(rootException);
		if ( oome == 1 ) {
			maex = new UserException(ErrorCode.MEMORY_ERROR, msg, rootException);
		} else
			if ( oome == 2 ) {
				maex = new UserException(ErrorCode.REMOTE_MEMORY_ERROR, msg, rootException);
			} else {
				// If no out-of-memory error is found, a system problem takes precedence. A plain
				// ApplicationException wrapping the root cause is the last resort.
				maex = checkSystems(masid, rootException);
				if ( null == maex ) {
					maex = new ApplicationException(msg, rootException);
				}
			}

		return maex;
	}

	/**
	 * Find {@link OutOfMemoryError} in exception stack
	 *
	 * @param cause the exception whose cause chain is searched
	 * @return 0 - no OOM, 1 - local OOM, 2 - remote OOM (through 'RMI')
	 */
	private static int findOutOfMemoryError(Throwable cause) {
		boolean foundRmi = false;
		boolean foundOOME = false;

		// Walks the chain from the outermost exception inward and stops at the first
		// OutOfMemoryError. A ServerError only counts if it comes before that error. For example,
		// ServerError -> OutOfMemoryError gives 2, OutOfMemoryError alone gives 1, and a chain
		// without one gives 0.
		while ( cause != null ) {
			if ( cause instanceof ServerError ) {
				foundRmi = true;
			}
			if ( cause instanceof OutOfMemoryError ) {
				foundOOME = true;
				break;
			}

			cause = cause.getCause();
		}
		return foundOOME
					? foundRmi
							? 2
							: 1
					: 0;
	}

	public static ApplicationException createMAException(
			final String msg,
			final Throwable rootException) {
	    return createMAException(null, msg, rootException);
	}

	public static ApplicationException createUserException(
			final String msg,
			final Throwable rootException) {
	    return createUserException(null, msg, rootException);
	}


	public static ApplicationException createUserException(final SID masid, final String msg, final Throwable rootException) {
		ApplicationException maex = checkSystems(masid, rootException);
		if ( null == maex ) {
			// When all systems are available, the caller gets a GENERIC_ERROR user exception that
			// keeps the root cause.
			maex = new UserException(ErrorCode.GENERIC_ERROR, msg, rootException);
		}
        return maex;
    }

	public static ApplicationException createUserException(final SID masid, final StringBuffer msg) {
		return createUserException(masid, msg.toString());
    }

	public static ApplicationException createUserException(final SID masid, final StringBuilder msg) {
		return createUserException(masid, msg.toString());
    }

	public static ApplicationException createMAException(final String msg) {
		// With no session and no root cause, only the platform services are checked, and a
		// resulting exception has no cause.
		ApplicationException maex = checkSystems(null, null);
		if ( null == maex ) {
			maex = new ApplicationException(msg);
		}

		return maex;
	}

	public static ApplicationException createMAException(
			final SID masid,
			final String msg,
			final Throwable rootException,
			final Object info) {

        ApplicationException maex = null;

        if ( rootException instanceof DataRetrievalException &&
             info instanceof List ) {
        	// info is taken to be a list of [libref, libname] pairs. Any other root exception or
        	// info type skips the libref check.
        	maex = checkLibrefs(masid, (List<List<String>>) info);
        }

        if ( null == maex ) {
        	maex = new ApplicationException(msg, rootException);
        }

        return maex;
    }

	public static ApplicationException createMAInfrastructureException(final String msg,
			final Throwable rootException) {
		ApplicationException e = checkSystems(null, null);
		if ( null == e ) {
			e = new InfrastructureException(msg, rootException);
		}
		return e;
	}

	public static ApplicationException createMAInfrastructureException(final String msg) {
		ApplicationException e = checkSystems(null, null);
		if ( null == e ) {
			e = new InfrastructureException(msg);
		}
		return e;
	}

	/**
	 * Returns a UserException naming the first unavailable system, or null when all checks pass.
	 * With a masid, the session is checked first, then the information service and its repository
	 * list, and finally a metadata lookup through that session. Without a masid, only the
	 * information service is checked.
	 */
	private static UserException checkSystems(SID masid, final Throwable rootException) {
		UserException maex = null;

		if (masid != null) {
			//determine if session is valid
			boolean sessionOK = false;
			try {
				final MASessionInterface maSession = MASessionHelper.getMASession(masid);
				sessionOK = (maSession != null);
			}
			catch (ApplicationException e) {
				sessionOK = false;
			}
			finally {
				// A missing or invalid session ends the check here with SESSION_MISSING, and no
				// other system is probed.
				if (!sessionOK) {
					return new UserException(ErrorCode.SESSION_MISSING);
				}
			}
		}

        String systemName = "";

        try {
            // systemName is set before each probe, so the catch block names the system being
            // contacted when the exception occurred.
            systemName = "SAS foundation services";
            final InformationServiceInterface informationService =
                CorePlatformServices.getInformationService();

            if (informationService == null) {
                // A missing service and an empty repository list are both reported as the
                // foundation services being unavailable. Unlike the catch below, these results do
                // not carry rootException.
                return new UserException(ErrorCode.SYSTEM_NOT_AVAILABLE,
                    new Serializable[] { systemName });
            }

            final List repositoryList = informationService.getReposDefs();

            if ((repositoryList == null) || (repositoryList.size() == 0)) {
                return new UserException(ErrorCode.SYSTEM_NOT_AVAILABLE,
                    new Serializable[] { systemName });
            }

            if (masid != null) {
                systemName = "SAS metadata";
                final PersistenceSessionDO psdo = MASessionHelper.getMASession(
                        masid).getPersistenceSessionDO();

                // The result is discarded. The lookup only has to complete for the metadata server
                // to count as reachable for this session.
                MAOMRQueries.getMIFromName(
                    "Marketing Automation Environment", "Group",
                    "CIEnvironmentData",
                    "<Templates><Group><Notes/><Trees/></Group></Templates>",
                    psdo.getFoundationRepository());
            }
        } catch (final Exception e) {
            final Serializable[] args = { systemName };

            maex = new UserException(ErrorCode.SYSTEM_NOT_AVAILABLE, args, rootException);
        }

        return maex;
    }

	/**
	 * Each entry must hold at least two elements: the libref at index 0 and the libname at index
	 * 1. Entries with either value null are skipped. The loop stops at the first invalid pair.
	 * Without a masid, nothing is checked and null is returned. Any ApplicationException during
	 * validation becomes INVALID_ENVIRONMENT.
	 */
	private static UserException checkLibrefs(final SID masid, final List<List<String>> info) {
		UserException maex = null;

		try {
			if ( masid != null ) {
				for ( Iterator it = info.iterator(); it.hasNext( );) {
					List<String> lib = (List<String>) it.next();
					String libref = lib.get(0);
					String libname = lib.get(1);
					if ( libref != null && libname != null ) {
						boolean valid = DataPatternManager.getInstance().validateLibref( masid, libname, libref);
						if ( !valid ) {
							Serializable args[] = {libref, libname};
							maex = new UserException(ErrorCode.LIBREF_ERROR,args);
							break;
						}
					}
				}
			}
		} catch (ApplicationException ae) {
			maex = new UserException(ErrorCode.INVALID_ENVIRONMENT);
		}

        return maex;
    }

    /**
     * When no system problem is found, this returns a plain ApplicationException, not a
     * UserException.
     */
    public static ApplicationException createUserException(final SID masid, final String msg) {
        ApplicationException maex = checkSystems(masid, null);
		if ( null == maex ) {
			maex = new ApplicationException(msg);
		}

		return maex;
    }




}
