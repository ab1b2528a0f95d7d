package com.ralnoro.solutions.risk.exec;

import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.risk.common.RiskSession;

/**
 * Simple implementation of the <code>ExecutionContext</code> interface to
 * provide the minimum implementation for a dummy context while jobs are enqueued
 * but have not yet begun executing.
 * 
 */
public class WaitingExecutionContext implements ExecutionContext {

	private String _userId;
	
	public WaitingExecutionContext(String userId) {
		_userId = userId;
	}

	/**
	 * {@inheritDoc}
	 * @see com.ralnoro.solutions.risk.exec.ExecutionContext#destroy()
	 */
	public void destroy() {}

	/**
	 * {@inheritDoc}
	 * @see com.ralnoro.solutions.risk.exec.ExecutionContext#getInformationService()
	 */
	public InformationServiceInterface getInformationService() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 * @see com.ralnoro.solutions.risk.exec.ExecutionContext#getUserContext()
	 */
	public UserContextInterface getUserContext() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 * @see com.ralnoro.solutions.risk.exec.ExecutionContext#getUserKey()
	 */
	public String getUserKey() {
		return _userId;
	}

	/**
	 * {@inheritDoc}
	 * @see com.ralnoro.solutions.risk.exec.ExecutionContext#getSession()
	 */
	public RiskSession getSession() {
		return null;
	}

	/**
	 * {@inheritDoc}
	 * @see com.ralnoro.solutions.risk.exec.ExecutionContext#getStoredProcess(com.ralnoro.services.information.metadata.PathUrl)
	 */
	public StoredProcess2Interface getStoredProcess(PathUrl pathUrl) throws Exception {
		return null;
	}

}
