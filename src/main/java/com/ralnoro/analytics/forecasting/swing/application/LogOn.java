package com.ralnoro.analytics.forecasting.swing.application;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionFactory;
import com.ralnoro.analytics.forecasting.client.api.ForecastingVersionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.Version;
import com.ralnoro.analytics.forecasting.client.api.logon.FSServerLogOn;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.timeseries.commons.PropertiesUtility;
import com.ralnoro.analytics.timeseries.exception.ExceptionUtility;
import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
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
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * This class is responsible for providing the visual logon dialog for our JWS
 * application. <br/>
 * We provide on-demand registration of data sources, predominantly by service
 * registry URL.
 * 
 * It creates our session rather than relying on the default behavior.
 */
public class LogOn implements SwingLogonHandler {

    private static final Logger logger = Logger.getLogger(LogOn.class);

    /**
     * The spelled name of the resource bundle we use for our externalized
     * logon-related resources
     */
    public static final String LOGON_RB = "com.ralnoro.analytics.forecasting.swing.application.resources";
    public static final String LOGON_ICON = "pluginImages/ForecastProjectManagerApp32.gif";

    private static ResourceBundle rb = ResourceBundle.getBundle(LOGON_RB);

	private static final String SHORT_LEGAL_NAME = "Forecast Srvr Project Mgr";

    /** Our underlying logon manager instance */
    private LogonManager mgr;

    /** Our primary output. We stash it so that clients aren't blind */
    private ForecastingSession session;

    /** And now, our extra results of success -- to help support platform callback */
    private UserContext userContext;
    
    /**
     * Has three paths: no-login, CLONE launch, and the interactive dialog. Each failure path ends
     * the JVM with status 1 instead of returning.
     */
    public static ForecastingSession doLogon() throws Exception {

        Properties p = ForecastingSessionFactory.getConfiguration();
        if (logger.isInfoEnabled()) {
            logger.info("Client configuration properties:");
            for (Object key : p.keySet()) {
                logger.info("  [" + key.toString() + "]=[" + p.getProperty(key.toString()) + "]");
            }
        }

        // If we have a default service registry URL, we assume we want to run in a
        // server-connected mode (as opposed to in-process, we assume).

        String hostRegistryURL = PropertiesUtility.getStringProperty(p, "forecasting.host.registry.url", false);

        // If session creation doesn't require a logon, we'll just create an instance.
        // A positive return is considered success.

        // Otherwise, we interrogate the "cloning" strategy supported by the UI services.

        if (!ForecastingSessionFactory.getInstance().requiresLogin()) {
            // With no manager and no package, processPackage skips the status check and the global
            // security-context setup.
            LogOn handler = new LogOn(null);
            if (handler.processPackage(null, null)) {
                return handler.getSession();
            }
            System.exit(1);
        }

        // First, check for a special launch mode. The two currently supported modes
        // are "clone" and "null" where "null" can also be provided implicitly by the
        // absence of an assigned preference. In null-mode, we just want to take the
        // standard logon handling and run the dialog. We do that in a moment.

        String method = System.getProperty("forecasting.launch.method");
        if (method != null) {
            // Trimmed and upper-cased, so " clone " also selects this mode.
            method = method.trim().toUpperCase();
            if (method.equals("CLONE")) {
                // Falls back to the configured host registry URL when no launch URL is given.
                String registryURL = System.getProperty("forecasting.launch.registry.url", hostRegistryURL);
                String securityContextKey = System.getProperty("forecasting.launch.security.context.key");
                String requestKey = System.getProperty("forecasting.launch.request.key");

                ServiceRegistryLogonManager mgr = new ServiceRegistryLogonManager(registryURL);

                //
                // Force the registration mode to application context (rather than grid
                // services context).
                //

                mgr.useApplicationContext(true);

                LogOn handler = new LogOn(mgr);
                LogonPackage pkg = mgr.fireLogon(securityContextKey, requestKey, false);

                if (handler.processPackage(null, pkg)) {
                    return handler.getSession();
                }
                System.exit(1);
            }
            else {
                // Unknown methods are only logged, and the interactive dialog below still runs.
                logger.error("Falling through special logon handling -- unsupported method: " + method);
            }
        }

        // Whether we called above and elected to use a custom manager, based on
        // 'method', or whether the logon is really just getting started now, we go on.

        final SwingEnvironmentLogonManager mgr = new SwingEnvironmentLogonManager(null, null);
        ForecastingSessionFactory.applyStandardConfiguration(mgr);

        // Now, ensure the default (the properties-based default), is included in the
        // data set. That requires the injection mechanism enabled as a special logon
        // injector.

        Environment hostEnv = null;

        if (hostRegistryURL != null) {
            hostEnv = new Environment();
            // A malformed registry URL throws MalformedURLException out of doLogon.
            URL regURL = new URL(hostRegistryURL);

            int port = regURL.getPort();

            // getPort is -1 when the URL has no explicit port, so the scheme default is used. An
            // https URL without a port yields the name "jws.<host>.443". 0 is used when no default
            // exists either.
            if (port < 0) {
                port = regURL.getDefaultPort();
            }
            if (port < 0) {
                port = 0;
            }

            hostEnv.setName("jws." + regURL.getHost() + "." + port);
            hostEnv.setDescription(rb.getString("LogOnScrn.JWS.Environment.Label.txt"));
            hostEnv.setServiceRegistry(hostRegistryURL);

            EnvironmentInjector injector = new EnvironmentInjector(new Environment[] { hostEnv });

            injector.register(mgr, true);
        }

        LogOn handler = new LogOn(mgr);
        mgr.setLogonHandler(handler);

        SwingLogon logon = mgr.getSwingLogon();
        logon.getDialog().setTitle(rb.getString("LogOnScrn.Title.txt"));
        logon.setSplashImageURL(LogOn.class.getClassLoader().getResource("pluginImages/forecastProjMan_121_splash.gif"));

        logon.setTitleIconURL(LogOn.class.getClassLoader().getResource(LOGON_ICON));

        //
        // If a preferred logon was specified, we'll default it here.
        //

        String sasEnv = PropertiesUtility.getStringProperty(p, "forecasting.sas.environment", false);
        // An explicitly configured environment takes precedence over the injected host
        // environment.
        if (sasEnv != null) {
            logon.setPreferredEnvironment(sasEnv);
        }
        else if (hostEnv != null) {
            logon.setPreferredEnvironment(hostEnv.getName());
        }

        Boolean lock = PropertiesUtility.getBooleanProperty(p, "forecasting.sas.environment.lock");
        // A missing property leaves selection allowed. Only an explicit true locks it.
        if (lock != null && lock) {
            logon.setEnvironmentSelectionAllowed(false);
        }

        // Now, we just call fire logon, which presents our dialog to the user.

        if (mgr.fireLogon() == null) {
            System.exit(1);
        }
        
        return handler.getSession();

    }

    public LogOn(final LogonManager mgr) {
        super();
        this.mgr = mgr;
    }

    /**
     * 
     * @return Our best guess produced by the logon action. If we didn't get through
     *         logon, we'll quit.
     */

    public ForecastingSession getSession() {
        return session;
    }

    /**
     * This method centralizes re-usable logic (for now at least) that takes a logon
     * package and finalizes it by creating our forecast session and establishing a
     * ground state (such as the security context). It is used by both
     * normal and cloned logons.
     * 
     * @param dialog
     *            the placeholder dialog, if possible
     * @param pkg
     *            the logon package, if possible -- supports null in alternative logon
     *            modes
     * @return true iff successful; false otherwise
     */

    private boolean processPackage(final JDialog dialog, final LogonPackage pkg) {

        // Stays null on the no-package path and becomes "---" when the package has no environment.
        // It only feeds the version warning text.
        String serverName = null;

        if (pkg != null) {
            serverName = (pkg.environment != null) ? pkg.environment.getName() : "---";

            // A non-OK status is rejected before any session is created.
            if (pkg.status != LogonStatus.OK) {
                logger.error("Bad return status from logon action: " + pkg.status);
                return false;
            }
        }

        //
        // An environment indicator may be configured in the system properties. It is
        // passed on to session creation.
        //

        String environment = System.getProperty("forecasting.environment.default");

        // Saved so the finally block can restore it after the wait cursor.
        Cursor cursor = (dialog != null) ? dialog.getCursor() : null;

        String message = null;

        try {
            if (dialog != null) {
                dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }

            session = ForecastingSessionFactory.getInstance().createForecastingSession(pkg, environment,
                    SHORT_LEGAL_NAME);

            if (pkg != null) {

                // The LogonPackage result has a security context -> set it as a global, then
                // re-register for security.

                SecurityContextHolder.setStrategyName("MODE_GLOBAL");
                // Reads the security context from the session's logon package, not from pkg.
                SecurityContextHolder.setSecurityContext(session.getLogonPackage().securityContext);

                ClientApplicationNameHolder.setStrategyName("MODE_GLOBAL");
                ClientApplicationNameHolder.setName(SHORT_LEGAL_NAME);

                //
                // Register a challenge handler that shows a login panel whenever the
                // midtier challenges us.
                //

                session.setLoginChallengeHandler(new FSServerLogOn());
            }
        }
        catch (Throwable t) {
            Throwable root = ExceptionUtility.rootCause(t);
            String msg = root.getMessage();

            //
            // We might have successfully logged on, but failed the version test. If
            // this happens, we fail but set up a message that matches the circumstances.
            //

            if (root instanceof ForecastingVersionException) {
                ForecastingVersionException fve = (ForecastingVersionException) root;
                msg = rb.getString("FsApp.InvalidVersion.txt");
                message = MessageFormat.format(msg, fve.getComponent(), fve.getExpectedVersion());
            }

            // Any failure other than a version mismatch returns false at once.
            if (message == null) {
                logger.error("Unable to create forecasting session: " + msg, t);
                return false;
            }
        }
        finally {
            if (dialog != null) {
                dialog.setCursor(cursor);
            }
        }

        // The version-mismatch path also ends here with false, after the cursor has been restored.
        if (message != null) {
            logger.error(message);
            GenericOptionPane.showMessageDialog(dialog, message,
                    rb.getString("FsApp.default.title.txt"), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // Now, a couple of added checks to verify that the user ought to be able
        // to run our application.
        
        String midtierBuild = rb.getString("LogOnScrn.VersionUnknown.txt");

        try {
            midtierBuild = session.getMidtierDescription().build.version;
        } 
        catch (Exception ex) {
        }

        boolean pluginAllowed = false;
        try {
            userContext = session.getUserDescription();
            // Null-safe: a missing USE_PLUGIN entry or a failed lookup counts as not allowed.
            pluginAllowed = Boolean.TRUE.equals(userContext.actions.get(UserAction.USE_PLUGIN));
        } 
        catch (Exception ex) {
            logger.error("Unable to determine user actions: " + ex.getMessage());
        }

        // The session is closed before rejecting the user. A close failure is ignored and the
        // result is still false.
        if (!pluginAllowed) {
            GenericOptionPane.showMessageDialog(dialog, rb.getString("LogOnScrn.MustBeUser.txt"),
                    rb.getString("FsApp.default.title.txt"), JOptionPane.WARNING_MESSAGE);
            try {
                session.close();
            } 
            catch (ForecastingSessionException ex) {
            }
            return false;
        }

        // An incompatible build also closes the session and fails the logon.
        if (!Version.isCompatibleBuild(midtierBuild)) {
            try {
                session.close();
            } 
            catch (ForecastingSessionException ex) {
            }
            message = rb.getString("LogOnScrn.VersionWarning.fmt.txt");
            message = MessageFormat.format(message, Version.getBuildVersion(), serverName, midtierBuild);
        }

        if (message != null) {
            logger.error(message);
            GenericOptionPane.showMessageDialog(dialog, message,
                    rb.getString("FsApp.default.title.txt"), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Provided implementation creating our forecasting session from the manager's
     * logon package.
     */

    public boolean commit(final SwingLogon logon) {
        // Passes the dialog so the wait cursor shows while the session is created.
        return processPackage(logon.getDialog(), mgr.getLogonPackage());
    }

    @Override
    public boolean validate(final SwingLogon logon) {
        // Accepts every input, so all checks happen in commit.
        return true;
    }

    @Override
    public void environmentSelected(final SwingLogon logon, final Environment selected) {
        // Do nothing for our case.
    }

}
