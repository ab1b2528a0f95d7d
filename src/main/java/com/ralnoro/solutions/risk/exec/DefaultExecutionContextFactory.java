/*
 * Captures one user's login, locale and entity context from an existing risk session, then uses
 * them to build fresh, separately logged-in execution contexts for that user. setSourceSession
 * reads the source session's identity and entity context into fields. newExecutionContext logs the
 * same user in again through the user service, builds a session context, wraps it in a new
 * RiskSession and copies the saved entity context onto it. The services are injected through
 * setters, and setSourceSession uses the session state manager, so that manager must be set first.
 * Every context created afterwards reuses the saved values until setSourceSession runs again.
 */
package com.ralnoro.solutions.risk.exec;

import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.RiskSessionFactory;
import com.ralnoro.solutions.risk.foundation.FoundationHelper;
import com.ralnoro.solutions.risk.rmx.SessionStateManager;
import com.ralnoro.solutions.risk.rmx.UserEntityContext;

import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Creation factory to create new execution contexts tied to a single session/user
 */
public class DefaultExecutionContextFactory implements ExecutionContextFactory {

	static Logger log = Logger.getLogger(DefaultExecutionContextFactory.class);
	
	private InformationServiceInterface _informationService;
	private UserServiceInterface _userService;
	private SessionServiceInterface _sessionService;
	private RiskSessionFactory<SessionContextInterface> _riskSessionFactory;
	private SessionStateManager _sessionStateManager;
	
	private String _domain;
	private String _userId;
	private String _password;
	private Locale _locale;
	private UserEntityContext _entityContext;

	/**
	 * Save the user context from the provided session
	 */
	@Override
	public void setSourceSession(RiskSession session) throws Exception {
		// get the user credentials
		UserContextInterface uci = FoundationHelper.getUserContext(session);
		// The authentication server's domain chooses which of the user's identities supplies the
		// principal and credential below.
		_domain = uci.getAuthServer().getDomain();
		UserIdentityInterface identity = uci.getIdentityByDomain(_domain);
		// Principal and credential are kept as strings so newExecutionContext can pass them to
		// newUser and log in again as the same user.
		_userId = identity.getPrincipal().toString();
		_password = identity.getCredential().toString();
		_locale = session.getLocale();
		// Needs _sessionStateManager injected beforehand; the entity context saved here is applied
		// to every session this factory creates.
		_entityContext = _sessionStateManager.getEntityContext(session);
	}


	@Override
	public ExecutionContext newExecutionContext() throws Exception {
		log.debug("Creating new execution context");
		// create a new user context
		UserContextInterface executionUserContext = _userService.newUser(_userId, _password, _domain);
		// create the SessionContextInterface
		SessionContextInterface executionSessionContext = _sessionService.newSessionContext(executionUserContext);
		// Links the user context back to the session context just made from it, so each refers to
		// the other before the risk session is built.
		executionUserContext.setSessionContext(executionSessionContext);
		// make a session
		RiskSession newSession = _riskSessionFactory.createSession(executionSessionContext, _locale);
		// The new session starts with the source session's entity context rather than its own
		// default.
		_sessionStateManager.setEntityContext(newSession, _entityContext);
		// Each call returns a separate context backed by its own newly created session.
		return new DefaultExecutionContext(newSession, _informationService);
	}


	public void setInformationService(InformationServiceInterface informationService) {
		_informationService = informationService;
	}


	public void setUserService(UserServiceInterface userService) {
		_userService = userService;
	}


	public void setSessionService(SessionServiceInterface sessionService) {
		_sessionService = sessionService;
	}


	public void setRiskSessionFactory(RiskSessionFactory<SessionContextInterface> factory) {
		_riskSessionFactory = factory;
	}


	public void setSessionStateManager(SessionStateManager manager) {
		_sessionStateManager = manager;
	}

	
}
