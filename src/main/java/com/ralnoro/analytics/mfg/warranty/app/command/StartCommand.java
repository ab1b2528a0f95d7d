/*
 * Runs application startup: it logs on to the WIP authentication server, looks up all registered
 * services over Spring HTTP remoting, and initializes the Warranty core API from them, recording
 * success in the static logonSuccess flag. That flag decides the finally block. When it is false,
 * because the logon was not completed, the security context was missing or initialization failed,
 * the core application is closed and the workbench is shut down. When it is true, the user's
 * locale is applied, a core message listener is registered and the logon is audited. The
 * read-timeout property is set first so it exists before any server connection.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.CoreMessageListener;
import com.ralnoro.analytics.mfg.warranty.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.ConfigUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.HttpWarrantyInvokerProxyFactoryBean;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphFactory;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.UserProxy;
import com.ralnoro.solutions.rcp.commons.core.SolutionsCommonsCore;
import com.ralnoro.solutions.rcp.commons.core.logon.ILogonHandler;
import com.ralnoro.solutions.rcp.commons.core.logon.ILogonProfile;
import com.ralnoro.solutions.rcp.commons.core.logon.ILogonRegistry;
import com.ralnoro.solutions.rcp.commons.core.logon.IServerType;
import com.ralnoro.solutions.rcp.commons.core.logon.wip.WIPAuthenticationServer;
import com.ralnoro.solutions.rcp.commons.core.logon.wip.WIPUtilities;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

/**
 * Business custom start command.
 */
public class StartCommand extends BaseCommand {
    private static final Logger LOG = Logger.getLogger(StartCommand.class);

    // Used to decide whether, after starting up, to start the application or
    // immediately shutdown Eclipse.
    public static volatile boolean logonSuccess = false;

    @Override
    protected void execute() throws Exception {

        try {
            // set read timeout property prior to establishing any real
            // connection to server - do not override.
            checkAndSetTimeoutSystemProperty();

            String wipServerID = WIPAuthenticationServer.ID();

            // Log on to the WIP authentication server. The call to
            // ensureConnected returns null if the logon was not completed.
            ILogonRegistry logonRegistry = SolutionsCommonsCore.getDefault().getLogonRegistry();
            ILogonHandler handler = logonRegistry.getLogonHandler(wipServerID);
            IServerType serverType = logonRegistry.getServerType(wipServerID);
            handler.init(logonRegistry, serverType);

            // When the logon is not completed nothing below runs, logonSuccess stays false, and
            // the finally block closes the workbench.
            boolean okPressed = logonRegistry.ensureConnected(wipServerID) != null;
            if (okPressed) {
                // A configured locale becomes the JVM default here, before initialization, because
                // initializeWarrantyApplication passes Locale.getDefault() to the core API.
                Locale locale = ConfigUtil.getLocale();
                if (locale != null) {
                    Locale.setDefault(locale);
                }
                else {
                    locale = Locale.getDefault();
                }

                SecurityContext sc = WIPUtilities.getSecurityContext();
                WIPAuthenticationServer server = WIPUtilities.getConnectedWIPServer();
                ILogonProfile logProf = server.getLogonProfile();
                // The logon profile's address serves as the service registry URL for the HTTP
                // invoker proxy.
                String address = logProf.getAddress();

                // Establish the HTTP remoting connection to the
                // ServiceRegistry and get the full list of all services.
                Map<String, RegisteredService> services = null;
                try {
                    HttpInvokerProxyFactoryBean proxyFactory = new HttpInvokerProxyFactoryBean();
                    proxyFactory.setServiceUrl(address);
                    proxyFactory.setServiceInterface(ServiceRegistryInterface.class);
                    // afterPropertiesSet creates the proxy from the URL and interface set above,
                    // so getObject returns a usable proxy only after this call.
                    proxyFactory.afterPropertiesSet();

                    ServiceRegistryInterface registry = (ServiceRegistryInterface) proxyFactory.getObject();
                    // The lookup is made with the security context from the logon, and the
                    // returned map is what initializeWarrantyApplication hands to
                    // HttpWarrantyInvokerProxyFactoryBean.
                    services = registry.getAllServices(sc);
                }
                catch (Exception e) {
                    throw e;
                }

                // Initialize the Warranty coreapi client code from the service
                // lookup details.
                try {
                    // Initialization errors are reported inside the method rather than thrown. A
                    // failed start therefore shows up only as logonSuccess still being false, and
                    // the early return leaves cleanup to the finally block.
                    initializeWarrantyApplication(services, sc, true);
                    if (!logonSuccess) {
                        return;
                    }

                    // Hand the analysis manager to the graph factory
                    WarrantyAnalysisApplication app = WarrantyAnalysisApplication.getInstance();
                    final GraphFactory factory = GraphFactory.getInstance();
                    factory.setAnalysisManagerProxy(app.getAnalysisManager());

                }
                catch (Exception e) {
                    // Exceptions from the graph factory setup arrive here after logonSuccess is
                    // already true, so the finally block runs its success branch before this
                    // WarrantyException propagates.
                    throw new WarrantyException("Failed to initialize Warranty application after logon", e);
                }

                // Kill the splash screen in the end
                AppUtil.runAsyncSWT(new Runnable() {
                    // Queued asynchronously, so execute does not wait for the splash to end; this
                    // point is reached only when initialization set logonSuccess.
                    public void run() {
                        Platform.endSplash();
                    }
                });
            }
        }
        finally {
            // Runs whether the try completed, returned early or threw; any exception still
            // propagates after this block.
            if (!logonSuccess) {
                try {
                    WarrantyAnalysisApplication app = WarrantyAnalysisApplication.getInstance();
                    // Close failures are only logged, so the workbench close below is still
                    // reached.
                    if (app != null) {
                        app.close();
                    }
                }
                catch (Exception e) {
                    LOG.error("Failed to close Warranty application under failure condition", e);
                }

                PlatformUI.getWorkbench().close();
            }
            else {
                // Apply the user's locale, if one is set.
                Locale userLocale = UserUtil.getUserLocale();
                // A user locale, when present, replaces the configured one both as the JVM default
                // and in ConfigUtil.
                if (userLocale != null) {
                    Locale.setDefault(userLocale);
                    ConfigUtil.setLocale(userLocale);
                }
               
                // Register CoreMessageListener
                try {
                    // Failures in listener registration or auditing go to the error handler but do
                    // not undo the logon.
                    WarrantyAnalysisApplication.getInstance().registerMessageListener(new CoreMessageListener());
                    
                    // Now audit the fact that we logged on
                    auditLogOn();
                }
                catch (Exception e) {
                    ErrorHandlerFactory.handleException(e);
                }
            }
        }
    }

    /**
     * Only a missing or blank property is replaced: 3600000 ms is 60 minutes. Any value already
     * set, even a non-numeric one, is left as is.
     */
    private void checkAndSetTimeoutSystemProperty() {
        //
        // DEFAULT the read-timeout to a large value (60 minutes) if it is
        // not set or is empty.
        //
        String timeout = System.getProperty("wrtyanl.readTimeoutMillis");
        if ((timeout == null) || (timeout.trim().length() == 0)) {
            timeout = "3600000";
            System.setProperty("wrtyanl.readTimeoutMillis", timeout);
        }
    }

    private void initializeWarrantyApplication(Map<String, RegisteredService> serviceRegistry,
        SecurityContext sc, boolean showError) {
        // With a null security context nothing is initialized and logonSuccess stays false, which
        // makes execute shut the workbench down.
        if (sc != null) {
            Exception exception = null;
            try {
                // Set the service registry so that initialization can occur.
                HttpWarrantyInvokerProxyFactoryBean.setServiceRegistry(serviceRegistry, sc);

                // Initialize using own Spring Remoting over Http bean definitions created from ServiceRegistry lookups...
                String beanDefinition = "com/ralnoro/analytics/mfg/warranty/coreapi/client/warranty_client.xml";
                ApplicationContext appContext = new ClassPathXmlApplicationContext( new String[] { beanDefinition });

                Locale locale = Locale.getDefault();
                // Initialize the core API
                WarrantyAnalysisApplication.initialize(appContext, sc, locale, 2);
                // Set only after initialize returns normally; nothing here resets it to false, so
                // it is the single success signal read by execute.
                logonSuccess = true;
            }
            catch (Exception e) {
                exception = e;
                if (exception != null) {
                    // Connection-down failures always get the dedicated message, whatever
                    // showError says; showError only decides whether other failures reach the
                    // error handler or are just logged.
                    if (AppUtil.isConnectionDown(exception)) {
                        LOG.error("Failed to initialize the Warranty Analysis application, connection down.", exception);
                        AppUtil.showConnectionDownMessage(exception);
                    }
                    else if (showError) {
                        LOG.error("Failed to initialize the Warranty Analysis application, attempting to show error.", exception);
                        ErrorHandlerFactory.handleException(exception);
                    }
                    else {
                        LOG.error("Failed to initialize the Warranty Analysis application.", exception);
                    }
                }
            }
        }
    }

    /**
     * Records the logon on the server through the user proxy; when no application instance exists
     * the audit is skipped.
     */
    private void auditLogOn() throws WarrantyException {
        WarrantyAnalysisApplication app = WarrantyAnalysisApplication.getInstance();
        if (app != null) {
            UserProxy proxy = app.getUserProxy();
            proxy.auditLogOn();

        }
    }    
}
