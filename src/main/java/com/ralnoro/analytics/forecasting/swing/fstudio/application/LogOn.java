package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionFactory;
import com.ralnoro.analytics.forecasting.client.api.ForecastingVersionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.Version;
import com.ralnoro.analytics.forecasting.client.api.logon.FSServerLogOn;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.timeseries.commons.PropertiesUtility;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.swing.login.EnvironmentInjector;
import com.ralnoro.swing.login.LogonManager;
import com.ralnoro.swing.login.LogonPackage;
import com.ralnoro.swing.login.LogonStatus;
import com.ralnoro.swing.login.ServiceRegistryLogonManager;
import com.ralnoro.swing.login.visual.SwingEnvironmentLogonManager;
import com.ralnoro.swing.login.visual.SwingLogon;
import com.ralnoro.swing.login.visual.SwingLogonHandler;

import java.awt.Cursor;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Handler for <code>SwingLogon</code> visual logon dialogs,
 * used to authenticate users and establish a
 * {@link ForecastingSession}.
 *
 */
public class LogOn
implements SwingLogonHandler{
    
    /**
     * The message logger.
     */
    private static final Logger logger = Logger.getLogger(LogOn.class);

    /**
     * The resource bundle name for localized text elements of
     * the logon dialog.
     */
    public static final String LOGON_RB = "com.ralnoro.analytics.forecasting.swing.fstudio.application.resources";

    /**
     * The icon used for branding in the main title bar of the logon dialog.
     */
    public static final String LOGON_ICON = "images/Forcaststdo16.gif";

    /**
     * The resource access for localized text elements of
     * the logon dialog.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle(LogOn.LOGON_RB);

    /**
     * The general manager of the logon process.
     */
    private LogonManager mgr;
    
    /**
     * If connected, the active Forecasting Session instance.
     */
    private ForecastingSession session;
    
    /**
     * If connected, the user context used for the session.
     */
    private UserContext userContext;

    /**
     * Presents a logon dialog to user and awaits authentication.  The
     * forecasting session is returned if authentication was successful;
     * the process exits if the user cancelled the dialog.
     * <p>
     * The logon can also be performed in a special "clone" mode which
     * establishes a peer session to one that has already been
     * authenticated.  This mode is selected with the following
     * system properties:
     * <blockquote><pre>
     * forecasting.launch.method=CLONE
     * forecasting.launch.registry.url=&lt;original-launch-registry-url&gt;
     * forecasting.launch.security.context.key=&lt;security-context-identifier&gt;
     * forecasting.launch.request.key=&lt;pickup-request-key&gt;
     * </pre></blockquote>
     * </p>
     *
     * @return the host session that was established
     * @exception Exception if a severe error occurs that prevents continuing
     */
    public static ForecastingSession doLogon() throws Exception {
        String hostRegistryURL;
        Properties p = ForecastingSessionFactory.getConfiguration();
        
        // Every configuration property is logged verbatim at info level.
        if(logger.isInfoEnabled()) {
            logger.info("Client configuration properties:");
            Iterator it = p.keySet().iterator();
            while(it.hasNext()) {
                Object key = it.next();
                logger.info("  [" + key.toString() + "]=[" + p.getProperty(key.toString()) + "]");
            }
        }

        // May be null. In that case no host environment is injected below.
        hostRegistryURL = PropertiesUtility.getStringProperty(p, "forecasting.host.registry.url", false);

        /*
         * Handle special logon methods.
         */
        String method = System.getProperty("forecasting.launch.method");
        if(method != null) {
            // The method is matched case-insensitively after trimming. Any value other than CLONE
            // is logged and the normal logon dialog follows.
            method = method.trim().toUpperCase();
            if(method.equals("CLONE")) {
                // The launch registry defaults to the configured host registry URL.
                String registryURL = System.getProperty("forecasting.launch.registry.url", hostRegistryURL);
                String securityContextKey = System.getProperty("forecasting.launch.security.context.key");
                String requestKey = System.getProperty("forecasting.launch.request.key");
                ServiceRegistryLogonManager mgr = new ServiceRegistryLogonManager(registryURL);
                mgr.useApplicationContext(true);
                LogOn handler = new LogOn(mgr);
                // Clone mode shows no dialog. The logon package is fetched using the security
                // context and request keys, and processPackage receives a null dialog, so its
                // messages have no owner.
                LogonPackage pkg = mgr.fireLogon(securityContextKey, requestKey, false);
                if(handler.processPackage(null, pkg)) {
                    return handler.getSession();
                }
                else {
                    // A failed clone logon ends the process with status 1 rather than falling back
                    // to the dialog.
                    System.exit(1);
                }
            }
            else {
                logger.error("Falling through special logon handling -- unsupported method: " + method);
            }
        }

        SwingEnvironmentLogonManager mgr =
            new SwingEnvironmentLogonManager(null, null);
        ForecastingSessionFactory.applyStandardConfiguration(mgr);
        
        /*
         * Check for a defined registry.  If there is one, we
         * create a dummy Environment object to hold the properties
         * and use the EnvironmentInjector to add it in as an available
         * Environment choice.
         */
        Environment hostEnv = null;
        
        if(hostRegistryURL != null) {
            hostEnv = new Environment();
            URL regURL = new URL(hostRegistryURL);
            int port = regURL.getPort();
            if(port < 0) {
                port = regURL.getDefaultPort();
            }
            if(port < 0) {
                port = 0;
            }
            hostEnv.setName("jws." + regURL.getHost() + "." + port);
            hostEnv.setDescription(rb.getString("LogOnScrn.JWS.Environment.Label.txt"));
            hostEnv.setServiceRegistry(hostRegistryURL);
            EnvironmentInjector injector =
                new EnvironmentInjector(new Environment[] {hostEnv} );
            injector.register(mgr, true);
        }

        LogOn handler = new LogOn(mgr);
        // The handler must be set before fireLogon() so that commit() is called when the user
        // submits.
        mgr.setLogonHandler(handler);
        SwingLogon logon = mgr.getSwingLogon();
        logon.getDialog().setTitle(rb.getString("LogOnScrn.Title.txt"));
        logon.setSplashImageURL(LogOn.class.getClassLoader().getResource("images/forecast41_splash.gif"));
        logon.setTitleIconURL(LogOn.class.getClassLoader().getResource(LOGON_ICON));

        String sasEnv = PropertiesUtility.getStringProperty(p, "forecasting.sas.environment", false);
        // An explicitly configured environment wins over the injected host environment.
        if(sasEnv != null) {
            logon.setPreferredEnvironment(sasEnv);
        }
        else if(hostEnv != null) {
            logon.setPreferredEnvironment(hostEnv.getName());
        }

        Boolean lock = PropertiesUtility.getBooleanProperty(p, "forecasting.sas.environment.lock");
        // Selection is locked only when the property is present and true. If it is absent,
        // selection stays allowed.
        if(lock != null && lock.booleanValue()) {
            logon.setEnvironmentSelectionAllowed(false);
        }
        // A null package is treated as cancellation and ends the process with status 1. Otherwise
        // the session was already established by commit().
        if(mgr.fireLogon() == null) {
            System.exit(1);
        }
        return handler.getSession();
    }

    /**
     * Constructs the handler. The logon manager is retained.
     *
     */
    public LogOn(LogonManager mgr) {
        this.mgr = mgr;
    }

    /**
     * Acessor: returns the underlying API session instance.
     *
     * @return the created session instance
     */
    public ForecastingSession getSession() {
        return this.session;
    }
    
    /**
     * Attempt to process a generic package.  If the package is
     * valid, then establish the session and make it available
     * for later access.
     * 
     * @param dialog optional dialog to introduce between the user and any error messages
     * @param pkg the logon package to process
     * @return true if valid logon handled, false if logon failed
     */
    private boolean processPackage(JDialog dialog, LogonPackage pkg) {
        
        /*
         * Name of the environment, used in the version mismatch message.
         */
        String serverName = (pkg.environment != null) ? pkg.environment.getName() : "---";
        
        /*
         * Establish a host session using the provided logon information.
         */
        String environment = System.getProperty("forecasting.environment.default"); 
        
        // A non-OK status fails silently apart from the log entry. No dialog is shown.
        if (pkg.status != LogonStatus.OK) {
            LogOn.logger.error("Bad return status from logon action: " + pkg.status);
            return false;
        }
        else {
            // The original cursor is kept so the finally block can restore it after the wait
            // cursor.
            Cursor cursor = ((dialog != null) ? dialog.getCursor() : null);
            boolean rc = true;
            String errorMessage = null;
            try {
                if (dialog != null) {
                    dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }
                this.session = ForecastingSessionFactory.getInstance().createForecastingSession(pkg, environment, "FORECAST_STUDIO");
                // Set only after the session exists, because the context is taken from the
                // session's own logon package.
                SecurityContextHolder.setStrategyName("MODE_GLOBAL");
                SecurityContextHolder.setSecurityContext(session.getLogonPackage().securityContext);
                session.setLoginChallengeHandler(new FSServerLogOn());
            }
            catch(Throwable t) {
                // A version exception becomes a formatted message shown further down. Any other
                // failure shows an error dialog here and sets rc to false.
                Throwable root = ApplicationErrorHandler.getRootCause(t);
                String msg = root.getMessage();
                if( root instanceof ForecastingVersionException) {
                    ForecastingVersionException fve = (ForecastingVersionException) root;
                    msg = rb.getString("FsApp.InvalidVersion.txt");
                    errorMessage =
                        MessageFormat.format(msg, new Object[] { fve.getComponent(), fve.getExpectedVersion() });
                }
                if(errorMessage == null) {
                    GenericOptionPane.showErrorDialog(
                            dialog, 
                            rb.getString("LogonScrn.UnknownError.txt"), 
                            rb.getString("FsApp.default.title.txt"), t);
                    rc = false;
                }
            }
            finally {
                if (dialog != null) {
                    dialog.setCursor(cursor);
                }
            }


            // The post-logon checks run only when session creation succeeded.
            if(rc && errorMessage == null) {
                String myVersion = Version.getVersion();
                // If reading the server's version fails, the exception is ignored and this fallback
                // text is compared against the client version below.
                String serverVersion = rb.getString("LogOnScrn.VersionUnknown.txt");
                try {
                    serverVersion = session.getMidtierDescription().build.version;
                    userContext = session.getUserDescription();
                    // Users without the USE_FORECAST_STUDIO action get a warning, the session is
                    // closed, and the logon fails.
                    if(!userContext.actions.get(UserAction.USE_FORECAST_STUDIO).booleanValue()) {
                        GenericOptionPane.showMessageDialog(dialog, rb.getString("LogOnScrn.MustBeUser.txt") , rb.getString("FsApp.default.title.txt"), JOptionPane.WARNING_MESSAGE);
                        try {
                            session.close();
                        }
                        catch(ForecastingSessionException ex) {}
                        rc = false;
                    }
                }
                catch(Exception ex) {}
                // Versions must match exactly as strings. A null client version skips the check,
                // and a mismatch closes the session before the message is built.
                if((rc) && (myVersion != null) && (!myVersion.equals(serverVersion)) ) {
                    /*
                     * Clear the session.
                     */
                    try {
                        session.close();
                    }
                    catch(ForecastingSessionException ex) {}
                    /*
                     * Indicate the version mismatch.
                     */
                    String message = rb.getString("LogOnScrn.VersionWarning.fmt.txt");
                    errorMessage =
                        MessageFormat.format(message, 
                                new Object[] {myVersion, serverName, serverVersion});
                }
            }
            // Shows the version message from either path. rc is still true here only if no earlier
            // dialog was shown, so the user sees one message.
            if((rc) && (errorMessage != null)) {
                GenericOptionPane.showMessageDialog(dialog, errorMessage , rb.getString("FsApp.default.title.txt"), JOptionPane.ERROR_MESSAGE);
                rc  = false;
            }
            return rc;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean commit(SwingLogon logon) {
        // The logon dialog is passed so that the wait cursor and any messages attach to it.
        return processPackage(logon.getDialog(), mgr.getLogonPackage());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void environmentSelected(SwingLogon logon, Environment selected) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean validate(SwingLogon logon) {
        // No separate validation step. Every submission goes straight to commit().
        return true;
    }
    
}
