/*
 * Contract for one shared holder of platform services and settings. Setters inject session, user,
 * information, job execution, job retrieval and result-set viewing services plus environment
 * properties; getters hand them back together with metadata server settings, trusted and publish
 * user credentials, and the logged-in user's security, session and user contexts. It also creates
 * user contexts from credentials and builds the content server URLs for reporting projects.
 */
package com.ralnoro.analytics.mfg.pam.common.util;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;

import java.util.Properties;

import org.springframework.security.core.context.SecurityContext;

/**
 * description:Common references that can be used by all modules
 */

public interface PlatformServicesAndPropertiesReferent {

    public void setSessionService(SessionServiceInterface sessionService);
    
    public SessionServiceInterface getSessionServiceInstance();
    
    public void setUserService(UserServiceInterface userService);
    
    public UserServiceInterface getUserServiceInstance();
    
    public void setInformationService(InformationServiceInterface informationService);
    
    public InformationServiceInterface getInformationServiceInstance();
    
    public JobExecutionServiceInterface getJobExecutionServiceInstance();
    
    public void setJobExecutionService(JobExecutionServiceInterface jobExecutionService);
    
    public JobRetrievalServiceInterface getJobRetrievalServiceInstance();
    
    public void setJobRetrievalService(JobRetrievalServiceInterface jobRetrievalService);
    
    public void setResultSetViewingService(ResultSetViewingServiceInterface resultSetViewingService);
    
    public ResultSetViewingServiceInterface getResultSetViewingService();
    
    public void setEnvironmentProperties(Properties environmentProperties);

    /**
     * Builds a new user context from an id, password and domain; every failure surfaces as
     * PAMException.
     */
    public UserContextInterface createUserContext(String userId, String pwd, String domain) throws PAMException;

    /**
     * The admin and trust user contexts are supplied from outside and only stored and returned
     * here.
     */
    public void setSasAdminUserContext(UserContextInterface uc);
    
    public UserContextInterface getSasAdminUserContext();
    
    public void setSasTrustUserContext(UserContextInterface uc);
    
    public UserContextInterface getSasTrustUserContext();

    public String getMetadataServerName();

    public String getMetadataServerPort();

    public String getMetadataServerRepositoryName();

    public String getTrustedUserName();

    public String getTrustedUserPassword();

    public String getTrustedUserDomain();

    public SecurityContext getLoggedInUserSecurityContext();

    public SessionContextInterface getLoggedInUserSessionContext();

    public UserContextInterface getLoggedInUserContext();
    
    public String getSCSReportingProjectBaseURL();

    public String getSASContentServerSSOURL()throws PAMException;

    /**
     * Takes no argument: it computes and stores the base URL that getSCSReportingProjectBaseURL
     * and getSASContentServerSSOURL then read, so it has to run before either.
     */
    public void setReportingProjectSASContentServerBaseURL() throws PAMException;

    public String getPublishUser();

    public String getPublishUserPassword();
}
