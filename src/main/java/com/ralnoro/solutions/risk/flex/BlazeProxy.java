package com.ralnoro.solutions.risk.flex;

import com.ralnoro.solutions.risk.AuthorizationException;
import com.ralnoro.solutions.risk.CapabilityEnforcer;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.SasCodeBundle;
import com.ralnoro.solutions.risk.SasCodeExecutor;
import com.ralnoro.solutions.risk.rmx.CapabilityEnforcerAware;
import com.ralnoro.solutions.risk.rmx.SasCodeExecutorAware;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * Base class for an object to be exposed as a proxy to a Flash application
 * using BlazeDS Remoting.
 * 
 */
public abstract class BlazeProxy<T> implements SasCodeExecutorAware, CapabilityEnforcerAware {

	private T _handler;
	private SasCodeExecutor _executor;
	private CapabilityEnforcer _capabilityEnforcer;

	/**
	 * @return the session object associated with the current request, or null
	 *         if the session could not be obtained.
	 */
	public RiskSession getSession() {
		return RiskSessionHolder.getSession();
	}

	/**
	 * @return the handler object that implements the BlazeDS operations
	 *         (methods) of this class.
	 */
	public T getServiceHandler() {
		return _handler;
	}

	/**
	 * Method to set the actual handler object.
	 * 
	 * @param handler
	 *            the actual handler object.
	 */
	public void setServiceHandler(T handler) {
		_handler = handler;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ralnoro.solutions.risk.rmx.SasCodeExecutorAware#setSasCodeExecutor(com.ralnoro.solutions.risk.SasCodeExecutor)
	 */
	public void setSasCodeExecutor(SasCodeExecutor executor) {
		_executor = executor;
	}

	/**
	 * Method to execute the given SAS program with the configured
	 * SasCodeExecutor and return the results as a table of records.
	 * 
	 * @param session
	 *            -- the session for which the code is being run.
	 * @param bundle
	 *            -- the SAS code and other parameters for the execution.
	 * @param inputVariables
	 *            -- a map of the name/value pairs of variable names and values
	 *            to pass to the job's execution.
	 * @return a list of records, represented as maps of data, representing the
	 *         output.
	 * @throws Exception
	 *             if there is an error during execution.
	 */
	protected List<Map<String, Object>> executeWithTableResult(RiskSession session, SasCodeBundle bundle, Map<String, Object> inputVariables) throws Exception {
		return _executor.executeWithTableResult(session, bundle, inputVariables);
	}
	

	/**
	 * Method to execute the given SAS program with the configured
	 * SasCodeExecutor and have the results written to the given stream.
	 * 
	 * @param inputVariables
	 *            -- a map of the name/value pairs of variable names and values
	 *            to pass to the job's execution.
	 * @throws Exception
	 *             if there is an error during execution.
	 */
	protected void executeAndWriteToStream(RiskSession session, SasCodeBundle bundle, OutputStream os, Map<String, Object> inputVariables) throws Exception {
		_executor.executeAndWriteToStream(session, bundle, os, inputVariables);
	}


	/**
	 * Method to execute the given SAS program.
	 * 
	 * @param session
	 *            -- the session for which the code is being run.
	 * @param bundle
	 *            -- the SAS code and other parameters for the execution.
	 * @param inputVariables
	 *            -- a map of the name/value pairs of variable names and values
	 *            to pass to the job's execution.
	 * @throws Exception
	 *             if there is an error during execution.
	 */
	protected void execute(RiskSession session, SasCodeBundle bundle, Map<String, Object> inputVariables) throws Exception {
		_executor.execute(session, bundle, inputVariables);
	}

	/**
	 * Method that can be used by BlazeProxy subclasses to enforce a given
	 * capability. The capability is enforced using an instance of
	 * CapabilityEnforcer.
	 * 
	 * @param capabilityId
	 *            -- the capability to enforce.
	 * @throws AuthorizationException
	 */
	protected void enforce(String capabilityId) throws AuthorizationException {
		_capabilityEnforcer.enforce(getSession(), capabilityId);
	}

	/**
	 * @param enforcer
	 *            -- the CapabilityEnforcer to use for capability enforcement.
	 */
	public void setCapabilityEnforcer(CapabilityEnforcer enforcer) {
		_capabilityEnforcer = enforcer;
	}

}
