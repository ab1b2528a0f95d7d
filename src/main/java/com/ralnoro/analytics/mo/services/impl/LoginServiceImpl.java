/*
 * Authenticates the current session's user for MO services and builds the User and LoginInfo
 * returned to the client. Login runs these steps in order: the setinit check through the user
 * stored process, the membership check against the configured MO users group (nested groups
 * count), the application-action lookup in the metadata server, building the user (its numeric id
 * comes from the stored process), storing the user in the session, and finally an optional MA
 * login whose failure is only logged. authenticate rebuilds a security context from a key and puts
 * back the previous context if anything throws. logout ends any MA session held in the session and
 * then, in a finally block, logs off the current security context.
 */
package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.mo.configmanager.Configuration;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.exceptions.NotAuthorizedToUseMOServicesException;
import com.ralnoro.analytics.mo.messages.Messages;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.model.user.LoginInfo;
import com.ralnoro.analytics.mo.model.user.User;
import com.ralnoro.analytics.mo.model.user.UserApplicationActions;
import com.ralnoro.analytics.mo.server.IMetadataServer;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.ILoginService;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.analytics.mo.storedprocess.UserStoredProcess;
import com.ralnoro.analytics.mo.util.StringUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.authorization.client.UserValidationInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Performs login and logout related operations at the service level.
 * Note: MO authorization settings are stored in the MetadataServer.
 * 
 */
public class LoginServiceImpl implements ILoginService {

	/**
	 * One static logger shared by every instance; most messages are prefixed with the current user
	 * name so concurrent logins can be told apart.
	 */
	private static final Logger log = Logger.getLogger(LoginServiceImpl.class.getName());
	
	/**
	 * Collaborators are injected through the setters below and are never null-checked, so each
	 * must be set before login, authenticate or logout is called.
	 */
	private AuthenticationServiceInterface authenticationService;
	private SessionServiceInterface sessionService;
	private UserValidationInterface userValidationService;
	private IMetadataServer metadataServer;
	private UserStoredProcess userStoredProcess;	
	private WorkspaceConnectionFactory workspaceConnectionFactory;
	private Configuration configuration;
	/**
	 * Used only when MA integration is on during login, and in logout when the session holds an MA
	 * user.
	 */
	private IMALoginService maLoginService;
		
	public AuthenticationServiceInterface getAuthenticationService() {
		return this.authenticationService;
	}
	public void setAuthenticationService(AuthenticationServiceInterface authenticationService) {
		this.authenticationService = authenticationService;
	}

	public SessionServiceInterface getSessionService() {
		return this.sessionService;
	}
	public void setSessionService(SessionServiceInterface sessionService) {
		this.sessionService = sessionService;
	}
	
	public UserValidationInterface getUserValidationService() {
		return this.userValidationService;
	}
	public void setUserValidationService(UserValidationInterface userValidationService) {
		this.userValidationService = userValidationService;
	}
	
	public IMetadataServer getMetadataServer() {
		return this.metadataServer;
	}
	public void setMetadataServer(IMetadataServer metadataServer) {
		this.metadataServer = metadataServer;
	}	
	
	public UserStoredProcess getUserStoredProcess() {
		return this.userStoredProcess;
	}
	public void setUserStoredProcess(UserStoredProcess userStoredProcess) {
		this.userStoredProcess = userStoredProcess;
	}
	
	public WorkspaceConnectionFactory getWorkspaceConnectionFactory() {
		return this.workspaceConnectionFactory;
	}
	public void setWorkspaceConnectionFactory(WorkspaceConnectionFactory workspaceConnectionFactory) {
		this.workspaceConnectionFactory = workspaceConnectionFactory;
	}	

	public Configuration getConfiguration() {
		return this.configuration;
	}
	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}	
	
	public IMALoginService getMaLoginService() {
		return this.maLoginService;
	}
	public void setMaLoginService(IMALoginService maLoginService) {
		this.maLoginService = maLoginService;
	}
	
	/**
	 *  {@inheritDoc}
	 */
	public LoginInfo login() throws MOException {
		// No-argument login delegates with an empty SID and with the MA login attempt enabled.
		String sid = "";
		boolean authenticateWithMAIfIntegrationEnabled = true;
		return login(sid, authenticateWithMAIfIntegrationEnabled);
	}

	/**
	 *  {@inheritDoc}
	 */
	public LoginInfo login(String sid) throws MOException {
		// Same as login() but passes the caller's SID through to the MA login.
		boolean authenticateWithMAIfIntegrationEnabled = true;
		return login(sid, authenticateWithMAIfIntegrationEnabled);
	}
	
	/**
     * {@inheritDoc}
     */
	public LoginInfo login(boolean authenticateWithMAIfIntegrationEnabled) throws MOException {
		// Lets the caller turn off the MA login attempt while still passing an empty SID.
		String sid = "";
		return login(sid, authenticateWithMAIfIntegrationEnabled);
	}
	
	/**
	 * Every failure ends login before the user is added to the session, so a failed login leaves
	 * no user in the session. ServiceException and RemoteException are converted to MOException.
	 * MOException subtypes thrown here keep their own type.
	 */
	private LoginInfo login(String sid, boolean authenticateWithMAIfIntegrationEnabled) throws MOException {
		LoginInfo loginInfo = new LoginInfo();
		WorkspaceConnection workspaceConnection = null;
		
		try {
			// check that the SETINIT statement is valid
			if(isSetinitValid() == false) {
				// The setinit check runs before any metadata lookup, so an invalid setinit stops
				// login even for an authorized user.
				String message = Messages.getInstance().getValue("LOGIN_INVALID_SETINIT_txt");
				log.error(message);
				throw new MOException(message);
			}
			
			SecurityContext securityContext = SecurityContextHolder.getSecurityContext();
			// The security context may be null, so the key is logged as an empty string in that
			// case.
			log.debug(ServicesContextUtil.getCurrentUserName() + " is trying to login with security context key: " + (securityContext != null ? securityContext.getKey() : ""));
			
			// check that the user is a member of the MO user group
			UserContextInterface userContext = ServicesContextUtil.getUserContext(sessionService);
			// The person record comes from the metadata server for the session's user context and
			// feeds both the group check and the User built later.
			PersonInterface person = metadataServer.getPerson(userContext);
			String moUsersGroupName = configuration.getMOUserGroupName();
			// Membership includes groups reached through nesting, not just the person's direct
			// groups.
			if(isPersonMemberOfMOUsersGroup(person) == false) {
				log.debug(ServicesContextUtil.getCurrentUserName() + " is NOT a member of the MO users group: " + moUsersGroupName);
				String message = Messages.getInstance().getValue("LOGIN_INVALID_USER_NOT_MEMBER_OF_MO_USER_GROUP_fmt_txt", moUsersGroupName);
				throw new NotAuthorizedToUseMOServicesException(message);
			}
			else {
				log.debug(ServicesContextUtil.getCurrentUserName() + " is a member of the MO users group: " + moUsersGroupName);	
			}	
			
			// find out what this user can do
			UserApplicationActions userApplicationActions = getUserApplicationActions(userContext);
			
			// if the user has no application grants, they are not authorized to use MO
			if(userApplicationActions.isAuthorizedToUseMOServices() == false) {
				log.debug(ServicesContextUtil.getCurrentUserName() + " is NOT authorized to use MO because this user is not granted any MO application capabilities");
				String message = Messages.getInstance().getValue("LOGIN_INVALID_USER_NOT_AUTHORIZED_TO_USE_MO_txt");
				throw new NotAuthorizedToUseMOServicesException(message);
			}
			else {
				log.debug(ServicesContextUtil.getCurrentUserName() + " is authorized to use MO");
			}

			// construct the user to return to the client
			User user = getUser(person, userApplicationActions, sid);
			loginInfo.setUser(user);
			// Configuration info travels with every successful login result, whether or not MA is
			// used.
			loginInfo.setConfigurationInfo(configuration.getConfigurationInfo());
		
			// add the user and their capabilities to the services context (i.e. to the session)
			ServicesContextUtil.addUserToSession(user, sessionService);
			
			// if we're integrated with MA, login to that also
			if(authenticateWithMAIfIntegrationEnabled && configuration.isIntegratedWithMarketingAutomation()) {
				// loginToMA catches every exception itself, so an MA failure never fails the MO
				// login. The user's authenticatedWithMA flag simply stays unset.
				loginToMA(user, sid);
			}
		}
		catch(MOException moException) {
			// Rethrown unchanged so callers can still tell NotAuthorizedToUseMOServicesException
			// apart from other MO errors.
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception was thrown during login: " + moException.getMessage());
			throw moException;
		}
		catch(ServiceException serviceException) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception was thrown during login: " + serviceException.getMessage());
			// Only the message is carried over into the MOException. The original stack trace
			// appears nowhere but the log line above.
			throw new MOException(serviceException.getMessage());
		}
		catch(RemoteException remoteException) {
			log.error(ServicesContextUtil.getCurrentUserName() + " the following exception was thrown during login: " + remoteException.getMessage());
			throw new MOException(remoteException.getMessage());
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);	
		}
		return loginInfo;
	}
	
	/**
	 * The result is false unless the stored process reports a valid setinit. The pooled connection
	 * goes back in the finally block even when the stored process throws.
	 */
	private boolean isSetinitValid() throws MOException {
		boolean validSetinit = false;
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			StoredProcessReturnValue returnValue = userStoredProcess.validateSetinit(workspaceConnection);
			if(returnValue.isSetinitValid()) {
				validSetinit = true;
			}
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);	
		}	
		return validSetinit;
	}
	
	/**
	 * Compares the configured group name with every collected name using List.contains, which
	 * matches exact, case-sensitive strings.
	 */
	private boolean isPersonMemberOfMOUsersGroup(PersonInterface person) throws ServiceException, RemoteException {	
		boolean member = false;

		List identityGroups = person.getIdentityGroups();
		List<String> userGroupNames = new ArrayList<String>();
		populateNestedUserGroupNames(userGroupNames, identityGroups);
		
		String moUsersGroupName = configuration.getMOUserGroupName();
		member = userGroupNames.contains(moUsersGroupName);

		return member;
	}
	
	/**
	 * Walks the group hierarchy depth-first. A name that has already been collected is not
	 * expanded again, which ends cycles. Example: person in A, A in B, B in A gives A added,
	 * recurse to B, B added, recurse to A, A already present, stop, result [A, B]. Because the
	 * check is by name, a second group that shares a name with one already seen has its parents
	 * skipped.
	 */
	private void populateNestedUserGroupNames(List<String> userGroupNames, List identityGroups) throws ServiceException, RemoteException {
		for(int i = 0; i < identityGroups.size(); i++) {
			IdentityGroupInterface group = (IdentityGroupInterface)identityGroups.get(i);
			String groupName = group.getName();
			if(userGroupNames.contains(groupName) == false) {
				userGroupNames.add(groupName);
				populateNestedUserGroupNames(userGroupNames, group.getIdentityGroups());
			}
		}
	}
	
	/**
	 * Builds the action set from a map that the metadata server returns for the MO software
	 * component. A key that is missing from the map leaves its setter uncalled, so the default
	 * value of UserApplicationActions stands.
	 */
	private UserApplicationActions getUserApplicationActions(UserContextInterface userContext) throws MOException {
		log.debug(ServicesContextUtil.getCurrentUserName() + " check what capabilities this user has been granted access to");
		
		String softwareComponentName = configuration.getSoftwareComponentProperties().getMoSoftwareComponentName();
		
		HashMap applicationActionsMap = metadataServer.getApplicationActions(userContext, softwareComponentName);
		
		// Each value is cast to Boolean, so a non-Boolean entry under one of these keys throws
		// ClassCastException. authenticate catches that; login does not.
		Boolean grantedManageInputData = (Boolean)applicationActionsMap.get("MktoptManageInputData");
		Boolean grantedPerformScenarioAnalysis = (Boolean)applicationActionsMap.get("MktoptPerformScenarioAnalysis");
		Boolean grantedPromoteScenario = (Boolean)applicationActionsMap.get("MktoptPromoteScenario");
		Boolean grantedManageOptimizationGroup = (Boolean)applicationActionsMap.get("MktoptManageOptimizationGroup");
		Boolean grantedAssignPreferredScenario = (Boolean)applicationActionsMap.get("MktoptAssignPreferredScenario");
		Boolean grantedPromotePreferredScenario = (Boolean)applicationActionsMap.get("MktoptPromotePreferredScenario");
	
		UserApplicationActions userApplicationActions = new UserApplicationActions();
		if(grantedManageInputData != null) {
			userApplicationActions.setGrantedManageInputData(grantedManageInputData.booleanValue());
		}
		if(grantedPerformScenarioAnalysis != null) {
			userApplicationActions.setGrantedPerformScenarioAnalysis(grantedPerformScenarioAnalysis.booleanValue());
		}
		if(grantedPromoteScenario != null) {
			userApplicationActions.setGrantedPromoteScenario(grantedPromoteScenario.booleanValue());
		}
		log.debug(ServicesContextUtil.getCurrentUserName() + " granted manage input data: " + (userApplicationActions.isGrantedManageInputData() ? "yes" : "no"));
		log.debug(ServicesContextUtil.getCurrentUserName() + " granted perform scenario analysis: " + (userApplicationActions.isGrantedPerformScenarioAnalysis() ? "yes" : "no"));
		log.debug(ServicesContextUtil.getCurrentUserName() + " granted promoted scenario: " + (userApplicationActions.isGrantedPromoteScenario() ? "yes" : "no"));
		
		// The three MA-related actions are copied only when integration is on. Without it they
		// keep their defaults even if the metadata grants them.
		if(configuration.isIntegratedWithMarketingAutomation()) {
			if(grantedManageOptimizationGroup != null) {
				userApplicationActions.setGrantedManageOptimizationGroup(grantedManageOptimizationGroup.booleanValue());			
			}
			if(grantedAssignPreferredScenario != null) {
				userApplicationActions.setGrantedAssignPreferredScenario(grantedAssignPreferredScenario.booleanValue());			
			}
			if(grantedPromotePreferredScenario != null) {
				userApplicationActions.setGrantedPromotePreferredScenario(grantedPromotePreferredScenario.booleanValue());
			}			
			log.debug(ServicesContextUtil.getCurrentUserName() + " granted manage optimization group: " + (userApplicationActions.isGrantedManageOptimizationGroup() ? "yes" : "no"));
			log.debug(ServicesContextUtil.getCurrentUserName() + " granted assign preferred scenario: " + (userApplicationActions.isGrantedAssignPreferredScenario() ? "yes" : "no"));
			log.debug(ServicesContextUtil.getCurrentUserName() + " granted promote preferred scenario: " + (userApplicationActions.isGrantedPromotePreferredScenario() ? "yes" : "no"));
		}
		
		return userApplicationActions;
	}
	
	/**
	 * Maps the metadata person onto the client-facing User. The sid parameter is not read here.
	 */
	private User getUser(PersonInterface person, UserApplicationActions userApplicationActions, String sid) throws ServiceException, RemoteException, MOException {
		User user = new User();
		
		String userMetadataId = person.getIdentifier();
		user.setMetadataId(userMetadataId);
		
		String name = person.getName();
		user.setName(name);
		
		// Only the first user id and the first email address are used. An empty list gives ""
		// rather than an exception.
		String username = person.getUserIds().isEmpty() ? "" : (String)person.getUserIds().get(0);
		user.setUsername(username);
		
		String email = person.getEmailAddresses().isEmpty() ? "" : (String)person.getEmailAddresses().get(0);
		user.setEmail(email);
		
		// Runs after username and email are set because the stored process receives the whole User
		// object.
		int	userId = getUserId(user);
		user.setUserId(userId);
		
		user.setUserApplicationActions(userApplicationActions);

		return user;
	}
	
	/**
	 * Borrows a pooled connection for the login stored process and always closes it in finally.
	 * Any exception from the stored process propagates instead of returning a fallback id.
	 */
	private int getUserId(User user) throws MOException {
		int userId = -1;
		WorkspaceConnection workspaceConnection = null;
		
		try {
			workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
			StoredProcessReturnValue returnValue = userStoredProcess.login(workspaceConnection, user);
			userId = returnValue.getId();
		}
		finally {
			workspaceConnectionFactory.close(workspaceConnection);	
		}		
		return userId;
	}
	
	/**
	 * Any exception is logged at debug level only. A null MAUser and an exception both leave the
	 * user without MA and without an MA session entry.
	 */
	private void loginToMA(User user, String sid) {
		try {
			MAUser maUser = maLoginService.login(sid);
			// The MAUser is stored in the session so that logout can find it later and end the MA
			// session.
			if(maUser != null) {
				user.setAuthenticatedWithMA(true);
				ServicesContextUtil.addMaUserToSession(maUser, sessionService);
			}
		}
		catch(Exception exception) {
			log.debug("The following exception occurred when " + user.getName() + " tried to login to MA: " + exception.getMessage() + " MA functionality will not be provided in this session");
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean authenticate(String securityContextKey) {
		// Returns true only when the key is non-empty, recreate returns a context, and the user's
		// actions authorize MO services. Any exception yields false.
		boolean valid = false;
		// Saved before the holder is changed so the catch block can put it back.
		SecurityContext previousSecurityContext = SecurityContextHolder.getSecurityContext();
		try {
			if(StringUtil.isEmpty(securityContextKey) == false) {
				SecurityContext securityContext = new SecurityContext(securityContextKey);
	
				SecurityContext validatedSecurityContext = userValidationService.recreate(securityContext);
				if(validatedSecurityContext != null) {				
					// The validated context is installed before the user context is fetched and
					// its actions are checked.
					SecurityContextHolder.setSecurityContext(validatedSecurityContext);
					
					UserContextInterface userContext = ServicesContextUtil.getUserContext(sessionService);

					// make sure valid user is authorized to use MO Services
					UserApplicationActions userApplicationActions = getUserApplicationActions(userContext);
					valid = validatedSecurityContext != null && userApplicationActions.isAuthorizedToUseMOServices();
				}
			}
		}
		catch(Exception exception) {
			log.error("The following exception was thrown during authentication: " + exception.getMessage(), exception);
			// Restores the caller's context so a failed validation does not leave a half-set
			// context on the holder.
			SecurityContextHolder.setSecurityContext(previousSecurityContext);
		}
		return valid;
	}
	

	/**
	 * {@inheritDoc}
	 */
	public void logout() throws MOException {		
		try {
			// was this user logged into MA?			
			MAUser maUser = ServicesContextUtil.getMAUser(sessionService);
			// An MAUser exists in the session only if loginToMA stored one during login.
			if(maUser != null) {
				log.debug(ServicesContextUtil.getCurrentUserName() + " is logged into MA with SID " + maUser.getSessionId().asString() + " so user will be logged out from MA before being logged out from MO");
				maLoginService.logout(maUser.getSessionId().asString());	
				log.debug(ServicesContextUtil.getCurrentUserName() + " was successfully logged out from MA");
			}
		}
		catch(ApplicationException applicationException) {
			log.error("The following exception was thrown when MO tried to log out " + ServicesContextUtil.getCurrentUserName() + " from MA: " + applicationException.getLocalErrorString());
			// MA logout failures surface as MOException. The finally block below still logs off
			// the MO security context first.
			throw new MOException(applicationException.getMessage());
		}
		catch(RemoteException remoteException) {
			log.error("The following exception was thrown when MO tried to log out " + ServicesContextUtil.getCurrentUserName() + " from MA: " + remoteException.getMessage());
			throw new MOException(remoteException.getMessage());
		}
		finally {
			// The name is read before logoff so the final log line can still name the user.
			String name = ServicesContextUtil.getCurrentUserName();
			// log off the current security context from the authentication service
			SecurityContext securityContext = SecurityContextHolder.getSecurityContext();
			if(securityContext != null) {
				// With no security context on the holder, nothing is logged off, and the success
				// message is still written.
				authenticationService.logoff(securityContext);
			}
			log.debug(name + " was successfully logged out");
		}
	}
}
