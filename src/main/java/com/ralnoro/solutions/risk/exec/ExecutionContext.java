package com.ralnoro.solutions.risk.exec;

import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.risk.common.RiskSession;

/**
 * 
 * Represents a user. Contains the user context and a risk session.
 *
 */
public interface ExecutionContext {

	/**
	 * @return the user context for this context
	 */
	public UserContextInterface getUserContext();
	
	public String getUserKey();
	
	/**
	 * @return the information service to be used for this execution context
	 */
	public InformationServiceInterface getInformationService();
	
	/**
	 * get a stored process ready to run. 
	 * 
	 * @param spmdObject the path URL of the stored process object in metadata
	 * @return a stored process instance ready to run
	 */
	public StoredProcess2Interface getStoredProcess(PathUrl spmdObject) throws Exception;

	/**
	 * This is the session that destroy ends; DefaultStoredProcessJobRecorder locks on this
	 * session's user when it records a job.
	 */
	public RiskSession getSession();
	
	/**
	 * Call to destroy the session in this context
	 */
	public void destroy();
	
}
