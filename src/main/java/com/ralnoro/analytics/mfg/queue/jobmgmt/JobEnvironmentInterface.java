package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.ConfigProviderInterface;
import com.ralnoro.analytics.mfg.queueapi.client.OneTimeUseCredentialInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.util.Locale;

/**
 * The Interface JobEnvironmentInterface provides a link back to the service
 * specific characteristics associated with a job.
 */


/**
This class provides access to core capabilities of the queue.
*/
public interface JobEnvironmentInterface
{

	/**
    Returns the unique name (User ID) that is running this Job Manager <br><br>
	**/
	public String getSystemUserUniqueName();

	/**
    Returns the Java Locale associated with the Job Manager <br><br>
	**/
	public Locale getSystemUserLocale();
	
	/**
	Used by object that have had fatal errors when servicing requests from the queue.
	**/
	public void registerFatalError(Throwable _exception);
	
	
	/**
	 * Declared to throw QueuingException, so callers must handle an override that cannot be
	 * applied for the given job type.
	 */
	public void overrideSubjectIdForJob(String jobType, String subjectId) throws QueuingException; 
	
	/**
	 * Source of queue configuration settings for components that hold only this environment.
	 */
	public ConfigProviderInterface getConfigProvider();
	
	/**
	 * Request that the Job Manager generate a One Time Use credential for the specified user
	 * as is needed by some service specific tasks
	 * 
	 * @param jobType - if specified the user ID for this type will override the default system user
	 * @param userName user name for the user to generate the one time use credential for
	 * @return OneTimeUseCredentialInfo
	 */
	public OneTimeUseCredentialInfo generateOneTimeUseCredentialForUser(String jobType, String userName) throws QueuingException;
	
	
}
