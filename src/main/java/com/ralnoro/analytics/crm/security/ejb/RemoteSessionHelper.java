/*
 * Connects to a remote system in several steps. It builds a Spring context chain from the remote
 * service registry, reads the remote endpoint addresses, logs on through an authentication client
 * and obtains a design server handle. makeRemoteConnection must run first: getters return null
 * until it has set their fields, and acquireTicket needs the client it creates. The instance holds
 * the logged-on client, the saved thread context and both Spring contexts, and cleanup releases
 * them. Logon and design-server failures call cleanup before the exception leaves the method.
 */
package com.ralnoro.analytics.crm.security.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.ci.services.common.error.ServicesException;
import com.ralnoro.ci.services.common.persistence.Errors;
import com.ralnoro.ci.services.common.util.concurrent.ContextHelper;
import com.ralnoro.ci.services.common.util.concurrent.ContextHelpers;
import com.ralnoro.rtdm.designserver.DesignServer;
import com.ralnoro.rtdm.designserver.DesignServerException;
import com.ralnoro.rtdm.designserver.DesignServerFactory;
import com.ralnoro.rtdm.designserver.client.implementation.DesignServerDelegatingFactory;
import com.ralnoro.rtdm.designserver.ws.DesignServerWebservice;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.svcs.config.client.Application;
import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.svcs.security.authentication.client.LogonFailureException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.http.client.ClientHttpRequestFactory;

public class RemoteSessionHelper {
    
    /**
     * Created in makeRemoteConnection. acquireTicket dereferences it, so that call requires a
     * prior connection.
     */
    AuthenticationClient _authClient = null;
    boolean _authClientLoggedIn = false;
    DesignServer _designServer = null;
    /**
     * Holds the thread context saved before logon, so cleanup can restore it.
     */
    ContextHelper _helper = null;
    /**
     * Each endpoint field keeps the value from the last matching registry entry and stays null
     * when none matches.
     */
    String _designServerURL;
    String _adminAPIURL;
    String _reportingURL;
    String _monitorServiceURL = null;
    /**
     * Parent context built from the registry configuration. The second context is its child and
     * sees its beans, including designServerURLProps.
     */
    ClassPathXmlApplicationContext _remoteAppContext = null;
    ClassPathXmlApplicationContext _remoteAppContext2 = null;

    public RemoteSessionHelper() {
    }

    /**
     * Protocol, host and port form the base URL. When the user id or password is null, both are
     * read from the local session's identity for localAuthDomain. useInternalURLs chooses internal
     * or external registered addresses throughout.
     */
    public void makeRemoteConnection(SID localSID,
            String protocol,
            String remoteSystemName,
            String remotePort,
            String localAuthDomain,
            String remoteUserId,
            String remotePassword,
            boolean useInternalURLs) throws ApplicationException {

        String urlPrefix = protocol+"://"+remoteSystemName+":"+remotePort;

        // Point the configuration service client at the remote system's service registry.
        StaticApplicationContext staticContext = new StaticApplicationContext();
        Properties props = new Properties();
        props.put("clientConfigServiceURL", urlPrefix + "/SASWIPClientAccess/remote/ServiceRegistry");
        staticContext.getBeanFactory().registerSingleton("clientConfigServiceURLProps", props); //NOI18N
        // Refresh activates the static context. Bean lookups that go through it as a parent would
        // fail without it.
        staticContext.refresh();

        // Load the remote bean factory on top of that configuration.
        String[] remoteConfigHolder = {"classpath:spring-config/server/remote-ds-config.xml"}; //NOI18N
        // The XML context refreshes on construction and resolves its beans against the static
        // parent.
        ClassPathXmlApplicationContext remoteAppContext =
            new ClassPathXmlApplicationContext(remoteConfigHolder, staticContext);
        _remoteAppContext = remoteAppContext;

        // Read the service endpoint addresses registered on the remote system.
        ConfigurationServiceInterface cs = (ConfigurationServiceInterface) remoteAppContext.getBean("svcs.configurationService"); // NOI18N

        if (cs!=null) {
            try {
                List<Application> apps = cs.getApplications();
                ApplicationRegistration reg = null;

                // Every application is tested against all four name prefixes, and a later match
                // overwrites an earlier URL.
                for (Application app : apps) {
                    if (app.getName().startsWith("Decision Services Design")) {
                        reg = app.getRegistration();
                        if (useInternalURLs)
                            _designServerURL = reg.getUrl();
                        else
                            _designServerURL = reg.getExternalUrl();
                    }
                    if (app.getName().startsWith("Cust Intel Report Mid-Tier")) {
                        reg = app.getRegistration();
                        if (useInternalURLs)
                            _reportingURL = reg.getUrl();
                        else
                            _reportingURL = reg.getExternalUrl();
                    }
                    if (app.getName().startsWith("Decision Services Admin")) {
                        reg = app.getRegistration();
                        if (useInternalURLs)
                            _adminAPIURL = reg.getUrl();
                        else
                            _adminAPIURL = reg.getExternalUrl();
                    }
                    if (app.getName().startsWith("Decision Services Monitor")) {
                        reg = app.getRegistration();
                        // For example, a registered URL U becomes U/Monitor.
                        if (useInternalURLs)
                            _monitorServiceURL = reg.getUrl()+"/Monitor"; //NOI18N - hard code the /Monitor part
                        else
                            _monitorServiceURL = reg.getExternalUrl()+"/Monitor";//NOI18N - hard code the /Monitor part
                    }
                }
            }
            catch (Exception e) {
                // Any failure while reading the registry is reported with the base URL as the
                // message argument.
                String[] args = {urlPrefix};
                throw new UserException(ErrorCode.CONNECTION_TO_REMOTE_SERVER_FAILED, args, e);
            }
        } else {
            ServicesException.logAndThrow(Errors.serviceNotAvailable("SAS Configuration Service"));
        }

        // Create a child context that picks up the design server address read above
        props = new Properties();
        // Registered on the already refreshed parent so that the child created next can resolve
        // it. A design server URL U becomes U/remote/designServerWebservice.
        props.put("designServerURL", _designServerURL+"/remote/designServerWebservice");
        remoteAppContext.getBeanFactory().registerSingleton("designServerURLProps", props); //NOI18N

        String[] remoteConfigHolder2 = {"classpath:spring-config/server/remote-ds-config2.xml"}; //NOI18N
        // Built only after the design server URL is known, because its beans depend on
        // designServerURLProps through the parent chain.
        ClassPathXmlApplicationContext remoteAppContext2 =
            new ClassPathXmlApplicationContext(remoteConfigHolder2, remoteAppContext);
        _remoteAppContext2 = remoteAppContext2;

        UrlGeneratorInterface urlGenerator = (UrlGeneratorInterface) remoteAppContext2.getBean("svcs.urlGenerator");
        ClientHttpRequestFactory clientHttpRequestFactory = (ClientHttpRequestFactory) remoteAppContext2.getBean("commonsHttpRequestFactory");

        try {
            String url;
            // The logon manager address comes from the child context's URL generator, internal or
            // external per useInternalURLs.
            if (useInternalURLs) {
                url = urlGenerator.generateInternalUrl("Logon Manager 9.4", "", "");
            } else  {
                url = urlGenerator.generateExternalUrl("Logon Manager 9.4", "", "");
            }
            _authClient = new AuthenticationClient(url, clientHttpRequestFactory);
        }
        catch (Exception e) {
            String[] args = {urlPrefix};
            throw new UserException(ErrorCode.CONNECTION_TO_REMOTE_SERVER_FAILED, args, e);
        }

        // Credentials are looked up only when either one is missing. A found identity replaces
        // both values. Without one the originals remain, so a lone supplied value still leads to
        // the error below.
        if (remoteUserId == null || remotePassword == null) {
            try {
                UserContextInterface user = MASessionHelper.getMASession(localSID).getSessionContext().getUserContext();
                UserIdentityInterface userIdent = user.getIdentityByDomain(localAuthDomain);
                if (userIdent != null) {
                    remoteUserId = userIdent.getPrincipal().toString();
                    remotePassword = userIdent.getCredential().toString();
                }
            }
            catch(RemoteException e) {
                // A remote failure while reading the local session is wrapped as an application
                // error.
                throw new ApplicationException(e);
            }
            if (remoteUserId == null || remotePassword == null) {
                String[] args = {localAuthDomain};
                throw new UserException(ErrorCode.CURRENT_USER_DOESNT_HAVE_AUTH_DOMAIN_CONFIGURED, args);
            }
        }

        // The current thread context is stored by the helper and then cleared, so logon runs with
        // an empty context. cleanup later calls restore on the same helper.
        _helper = ContextHelpers.defaultContext();
        try {
            _helper.storeAndOverwrite();
            ContextHelper.clear();

            _authClient.logon(remoteUserId, remotePassword, true);
            AuthenticationClientHolder.set(_authClient);
            // Set only after logon returns, so cleanup logs out only a client that actually logged
            // on.
            _authClientLoggedIn = true;

            // The design server webservice bean only exists inside this remote app context.
            DesignServerWebservice designServerWebservice = (DesignServerWebservice) remoteAppContext2.getBean("designServerWebservice");
            DesignServerFactory designServerFactory = new DesignServerDelegatingFactory(designServerWebservice);
            _designServer = designServerFactory.getDesignServer("SASDSEngineRepository"); // NOI18N

        } catch(LogonFailureException e) {
            // Every failure path runs cleanup, which restores the context and closes both Spring
            // contexts, before throwing. The logon error carries the base URL and user id but not
            // the original exception.
            String[] args = {urlPrefix, remoteUserId};
            cleanup();
            throw new UserException(ErrorCode.LOGON_TO_REMOTE_DS_DESIGN_SERVER_FAILED, args);

        } catch (DesignServerException e){
            cleanup();
            throw new ApplicationException(e);

        } catch (RuntimeException e) {
            cleanup();
            // Other runtime failures are rethrown unchanged after cleanup.
            throw e;
        }
    }

    public String getAdminAPIURL() {
        return _adminAPIURL;
    }

    public String getReportingURL() {
        return _reportingURL;
    }
    
    /**
     * Requires a completed makeRemoteConnection, because _authClient is null before then.
     */
    public String acquireTicket(String serviceURL) {
        return _authClient.acquireTicket(serviceURL);
    }

    public DesignServer getDesignServer() {
        return _designServer;
    }

    public String getMonitorServiceURL() {
        return _monitorServiceURL;
    }

    /**
     * Each step checks its field and then nulls it, so a second call only resets values that are
     * already cleared. Logout runs only when the logon flag is set.
     */
    public void cleanup() throws ApplicationException {
        if (_authClientLoggedIn) {
            _authClient.logout();
        }
        _authClientLoggedIn=false;
        _designServer = null;
        if (_helper!=null) {
            _helper.restore();
            _helper = null;
        }
        // The second context closes before the first, which is its parent.
        if (_remoteAppContext2 != null) {
            _remoteAppContext2.close();
            _remoteAppContext2 = null;
        }
        if (_remoteAppContext != null) {
            _remoteAppContext.close();
            _remoteAppContext = null;
        }
    }
}
