/*
 * Holds what a job needs to run for one user: the risk session, the user context and resolved user
 * id taken from it at construction, and the information service. getStoredProcess looks a stored
 * process up by path and returns an executable service object for it. destroy may be called once;
 * it ends the session and drops the user context, after which getUserContext throws.
 */
package com.ralnoro.solutions.risk.exec;

import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.storedprocess.StoredProcess2Interface;
import com.ralnoro.services.storedprocess.metadata.StoredProcessInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.foundation.FoundationHelper;

import org.apache.log4j.Logger;

public class DefaultExecutionContext implements ExecutionContext {
	
	public DefaultExecutionContext(RiskSession session, InformationServiceInterface informationService) throws Exception {
		log.debug("DefaultExecutionContext constructor");
		
		_riskSession = session;
		// The user context and user key are resolved once here, so construction fails if either
		// lookup throws.
		_userContext = FoundationHelper.getUserContext(_riskSession);
		_userKey = FoundationHelper.getResolvedUserid(_userContext);
		_informationService = informationService;
		
	}
	
	public UserContextInterface getUserContext() {
		if (_destroyed) throw new IllegalStateException("Execution context has been destroyed");
		return _userContext;
	}

	public InformationServiceInterface getInformationService() {
		return _informationService;
	}

	public String getUserKey() {
		return _userKey;
	}

	public RiskSession getSession() {
		return _riskSession;
	}

	@Override
	public String toString() {
		return "Execution context for " + _userKey;
	}

	public void destroy() {
		// A second destroy throws IllegalStateException rather than destroying the session twice.
		if (_destroyed) throw new IllegalStateException("Already destroyed");
		log.debug("Destroying context");
		_destroyed = true;
		_riskSession.destroy();
		_userContext = null;
	}
	
	public StoredProcess2Interface getStoredProcess(PathUrl pathUrl) throws Exception {
		// The metadata object at the path must be a stored process, and its service object a
		// StoredProcess2Interface, or the casts throw ClassCastException.
		StoredProcessInterface storedProcessMetadataObj = (StoredProcessInterface) _informationService.getObjectByPath(_userContext, pathUrl);
		StoredProcess2Interface storedProcessExec = (StoredProcess2Interface) storedProcessMetadataObj.newServiceObject();
		return storedProcessExec;
	}

	private UserContextInterface _userContext;
	private InformationServiceInterface _informationService;
	private boolean _destroyed = false;
	private String _userKey;
	private RiskSession _riskSession;
	
	static Logger log = Logger.getLogger(DefaultExecutionContext.class);
}
