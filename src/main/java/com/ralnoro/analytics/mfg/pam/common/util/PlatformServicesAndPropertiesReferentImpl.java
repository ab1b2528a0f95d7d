/*
 * Holds the injected platform service clients and environment settings and hands them out through
 * the shared interface. Setters store services and contexts; init then copies credentials and
 * metadata server settings out of the environment properties, so setEnvironmentProperties must be
 * called first. The trust user context set by the caller is used to look up the reporting project
 * base URL, which in turn feeds the single sign-on URL built from the current CAS authentication.
 * Logged-in user data is fetched on each call from the Spring security context and the user
 * session factory instead of being stored here.
 */
package com.ralnoro.analytics.mfg.pam.common.util;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PAMMetadataUtils;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserInitializationException;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;

import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.Properties;

import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * description:Implementation of the interface to access common references.
 */

public class PlatformServicesAndPropertiesReferentImpl implements PlatformServicesAndPropertiesReferent {

    /**
     * Filled only through setSasTrustUserContext and setSasAdminUserContext; null until then.
     */
    private UserContextInterface trustedUserContext;
    private UserContextInterface adminUserContext;

    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

    private String trustedUser;
    private String trustedPW;
    private String publishUser;
    private String publishUserPassword;
    private String authDomain;
    private String omr_host;
    private String omr_port;
    private String omr_repository;

    /**
     * Source of every setting that init copies; nothing else here reads it.
     */
    private Properties environmentProperties;

    /**
     * Null until setReportingProjectSASContentServerBaseURL runs; both the plain getter and the
     * SSO URL read it.
     */
    private String scsReportingProjectBaseURL;

    /**
     * Not part of the interface; set through its own setter and needed by the logged-in session
     * and user getters.
     */
    private UserSessionFactory userSessionFactory;
    
    private SessionServiceInterface sessionService;
    
    private UserServiceInterface userService;
    
    private InformationServiceInterface informationService;
    
    private JobExecutionServiceInterface jobExecutionService;
    private JobRetrievalServiceInterface jobRetrievalService;
    private ResultSetViewingServiceInterface resultSetViewingService;
    
    @Override
    public void setSessionService(SessionServiceInterface sessionService) {
        this.sessionService = sessionService;
    }

    @Override
    public SessionServiceInterface getSessionServiceInstance() {
        return this.sessionService;
    }
    
    @Override
    public void setUserService(UserServiceInterface userService) {
        this.userService = userService;
    }
    
    @Override
    public UserServiceInterface getUserServiceInstance() {
        return userService;
    }
    
    @Override
    public void setInformationService(InformationServiceInterface informationService) {
        this.informationService = informationService;
    }
    
    @Override
    public InformationServiceInterface getInformationServiceInstance() {
        return informationService;
    }
    
    @Override
    public void setJobExecutionService(JobExecutionServiceInterface jobExecutionService) {
        this.jobExecutionService = jobExecutionService;
    }
    
    @Override
    public JobExecutionServiceInterface getJobExecutionServiceInstance() {
        return this.jobExecutionService;
    }
    
    @Override
    public void setJobRetrievalService(JobRetrievalServiceInterface jobRetrievalService) {
        this.jobRetrievalService = jobRetrievalService;
    }
    
    @Override
    public JobRetrievalServiceInterface getJobRetrievalServiceInstance() {
        return this.jobRetrievalService;
    }

    @Override
    public void setResultSetViewingService(ResultSetViewingServiceInterface resultSetViewingService) {
        this.resultSetViewingService = resultSetViewingService;
    }

    @Override
    public ResultSetViewingServiceInterface getResultSetViewingService() {
        return this.resultSetViewingService;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.mfg.pam.common.util.PlatformServicesAndPropertiesReferent#setEnvironmentProperties(java.util.Properties)
     */
    @Override
    public void setEnvironmentProperties(Properties environmentProperties) {
        this.environmentProperties = environmentProperties;
    }

    /**
     * Copies eight settings into fields: the secure.*, metadata.domain, omr_* and publish.* keys.
     * A missing key leaves its field null without failing, and any exception, such as a
     * NullPointerException when no properties were set, is wrapped in PAMException. Until this
     * runs, the credential and metadata server getters return null.
     */
    public void init() throws PAMException {
        try {

            this.trustedUser = environmentProperties.getProperty("secure.userid");
            this.trustedPW = environmentProperties.getProperty("secure.password");
            this.authDomain = environmentProperties.getProperty("metadata.domain");
            this.omr_host = environmentProperties.getProperty("omr_host");
            this.omr_port = environmentProperties.getProperty("omr_port");
            this.omr_repository = environmentProperties.getProperty("omr_repository");
            this.publishUser = environmentProperties.getProperty("publish.user");
            this.publishUserPassword = environmentProperties.getProperty("publish.password");
            this.logger.info("Initialized PlatformServicesAndPropertiesReferentImpl");

        }
        catch (Exception ex) {
            throw new PAMException(ex);
        }
    }

    /**
     * Create a new User Context object
     * 
     * @param userId
     * @param pwd
     * @param domain
     * @return UserContextInterface
     * @throws PAMException
     */
    @Override
    public UserContextInterface createUserContext(String userId, String pwd, String domain) throws PAMException {

        try {
            // Delegates to the injected user service and wraps each of its three checked exception
            // types in PAMException, so callers handle a single exception type.
            return userService.newUser(userId, pwd, domain);
        }
        catch (UserInitializationException e) {
            throw new PAMException(e);
        }
        catch (RemoteException e) {
            throw new PAMException(e);
        }
        catch (ServiceException e) {
            throw new PAMException(e);
        }
    }

    /**
     * Get metadata server name
     * 
     * @return String
     */
    @Override
    public String getMetadataServerName() {
        return this.omr_host;
    }

    /**
     * Get meta data server port
     * 
     * @return String
     */
    @Override
    public String getMetadataServerPort() {
        return this.omr_port;
    }

    /**
     * Get meta data server repository name
     * 
     * @return String
     */
    @Override
    public String getMetadataServerRepositoryName() {
        return this.omr_repository;
    }

    /**
     * Get trusted User user name
     * 
     * @return String
     */
    @Override
    public String getTrustedUserName() {
        return this.trustedUser;
    }

    /**
     * Get trusted user password
     * 
     * @return String
     */
    @Override
    public String getTrustedUserPassword() {
        return this.trustedPW;
    }

    /**
     * Get trusted user domain
     * 
     * @return String
     */
    @Override
    public String getTrustedUserDomain() {
        return this.authDomain;
    }

    /**
     * Get Logged in user security context
     * 
     * @return SecurityContext
     */
    @Override
    public SecurityContext getLoggedInUserSecurityContext() {
        // Reads the security context bound to the calling thread on every call, so the result
        // depends on that thread, not on state in this object.
        return SecurityContextHolder.getContext();
    }

    /**
     * Get Logged in user session context
     * 
     * @return SessionContextInterface
     */
    @Override
    public SessionContextInterface getLoggedInUserSessionContext() {
        // Delegates each call to the user session factory, which must already be set through
        // setUserSessionFactory.
        return this.userSessionFactory.getLocalSession();
    }

    /**
     * Get Logged in user context object
     * 
     * @return UserContextInterface
     */
    @Override
    public UserContextInterface getLoggedInUserContext() {
        return this.userSessionFactory.getLocalUser();
    }

    @Override
    public void setSasTrustUserContext(UserContextInterface uc) {
        this.trustedUserContext = uc;
    }

    @Override
    public UserContextInterface getSasTrustUserContext() {
        return this.trustedUserContext;
    }

    
    @Override
    public void setSasAdminUserContext(UserContextInterface uc) {
        this.adminUserContext = uc;
    }

    @Override
    public UserContextInterface getSasAdminUserContext() {
        return this.adminUserContext;
    }
    
    @Override
    public String getSCSReportingProjectBaseURL() {
        return this.scsReportingProjectBaseURL;
    }

    /**
     * Get WebDAV server URL from metadata server and set the Reporting project base location
     */
    @Override
    public void setReportingProjectSASContentServerBaseURL() throws PAMException {
        // Joins the configured reporting project folder onto the content server base path found
        // through the trust user context, then resolves the full content server URL from that
        // path; the trust user context must be set first. Plain concatenation adds no separator,
        // so any slash between the two parts has to come from the values themselves.
        String davRPFolder = PAMSpringBeanLocator.getConfigProvider().getBaseSCSFolderOfReportingProjects();
        String baseURL = PAMMetadataUtils.getScsDavBasePathsFromRoot(trustedUserContext);
        this.scsReportingProjectBaseURL = PAMMetadataUtils.getBaseReprotingProjectContentServerURL(baseURL + davRPFolder, trustedUserContext);
    }

    /**
     * Get web DAV server Single sign on URL
     * 
     * @return String
     */
    @Override
    public String getSASContentServerSSOURL() throws PAMException {
        try {
            // Any failure while building the URL, including a missing or non-CAS authentication,
            // reaches the caller as PAMException.
            return getSSOURL(this.scsReportingProjectBaseURL);
        }
        catch (Exception ex) {
            throw new PAMException(ex);
        }
    }

    private String getSSOURL(String baseURL) throws Exception {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        // Only a CAS authentication can issue proxy tickets, so any other token type is rejected
        // with a RuntimeException that names its class.
        if (!(auth instanceof CasAuthenticationToken)) {
            throw new RuntimeException("ERROR: Authentication token is of wrong type: " + auth.getClass());
        }
        CasAuthenticationToken casAuth = (CasAuthenticationToken)auth;
        // The proxy ticket is requested for the URL as stored, before the port text is rewritten
        // on the next step.
        final String proxyTicket = casAuth.getAssertion().getPrincipal().getProxyTicketFor(baseURL);

        // replaceAll works on the whole string, so every run of the digits 443 becomes -1, e.g. a
        // port part ":443/" turns into ":-1/".
        baseURL = baseURL.replaceAll("443", "-1");

        // The ticket is URL-encoded as UTF-8 and added as the ticket query parameter after a
        // question mark.
        return baseURL + "?ticket=" + URLEncoder.encode(proxyTicket, "UTF-8");
    }

    /**
     * Not on the interface; has to be called before getLoggedInUserSessionContext or
     * getLoggedInUserContext.
     */
    public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
        this.userSessionFactory = userSessionFactory;
    }

    public UserSessionFactory getUserSessionFactory() {
        return this.userSessionFactory;
    }

    @Override
    public String getPublishUser() {
        return this.publishUser;
    }

    @Override
    public String getPublishUserPassword() {
        return this.publishUserPassword;
    }

}
