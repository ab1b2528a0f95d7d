package com.ralnoro.analytics.forecasting.plugins.viewer.adapter;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionFactory;
import com.ralnoro.analytics.forecasting.client.api.ForecastingVersionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.logon.FSServerLogOn;
import com.ralnoro.analytics.forecasting.client.api.logon.ForecastServerNegotiator;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.RootNode;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.timeseries.commons.PropertiesUtility;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.commons.webservice.omrclient.ServiceRegistryHelper;
import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.swing.login.LogonManager;
import com.ralnoro.swing.login.LogonPackage;
import com.ralnoro.swing.login.LogonStatus;
import com.ralnoro.swing.login.ServiceRegistryLogonManager;
import com.ralnoro.swing.login.visual.SwingEnvironmentLogonManager;
import com.ralnoro.swing.login.visual.SwingLogon;
import com.ralnoro.swing.login.visual.SwingLogonHandler;
import com.ralnoro.workspace.IdentityUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Handles multi-phase logon to Forecasting SMC Plugins
 * 
 *
 */
public class FSSMCLogOn implements SwingLogonHandler{
	private static Logger logger = Logger.getLogger(FSSMCLogOn.class);

	/**
	 * Should reference a properties file in the same package as this class
	 */
	public final static String LOGON_RB     = "com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PropertyBundle";

	/**
	 * Should reference an icon on the current classpath for this package
	 */
	public final static String LOGON_ICON   = "com/ralnoro/analytics/forecasting/plugins/viewer/images/Forcaststdo16.gif";

	//~ Static fields/initializers	
	private static ResourceBundle rb=ResourceBundle.getBundle(LOGON_RB);

	/**
	 * Application name used when creating the session and set as the global client application name
	 */
	private static final String SHORT_LEGAL_NAME = "Forecast Server Plug-ins";

	/**
	 * Static and overwritten by every doLogon call, so it holds the plugin of the latest logon.
	 */
	private static PluginNavigationInterface myplugin;

	//~ Instance fields 
	ForecastingSession session;
	private LogonManager mgr;

	/**
	 * Static and shared by all handlers. processPackage sets it true on entry and to its result on
	 * exit, so it reflects the last attempt.
	 */
	public static boolean logOnStatus=true;

	//~ Static methods 

	/**
	 * Starts the log on process for the plugin.
	 * 
	 * Multiphase log on (using ServiceRegistryLogonManager):
	 * If we have an active user session in the workspace then we will use
	 * an API approach for establishing the session based on the user's
	 * authenticated context.
	 * 
	 * @param  mplugin  description of plugin service availability
	 * 
	 * @return resulting session or null
	 * 
	 * @throws Exception if the logon fails
	 */
	public static ForecastingSession doLogon(PluginNavigationInterface mplugin)
		throws Exception {
		myplugin = mplugin;
		// Capture shared security package if it exists.
		SecurityContext sc = SecurityContextHolder.getSecurityContext();
        // With a shared security context, the logon runs without a dialog against the service
        // registry of the console user.
        if (sc != null) {
            ServiceRegistryLogonManager mgr = new ServiceRegistryLogonManager(
                    ServiceRegistryHelper.getClientAccessURL(mplugin.getConsole().getSessionContext().getUserContext()));
            ForecastingSessionFactory.applyStandardConfiguration(mgr);
            FSSMCLogOn handler = new FSSMCLogOn(mgr);
            // Logs on with the existing context instead of prompting.
            LogonPackage pkg = mgr.fireLogon(sc);
            
    		//Check if the forecasting application is available or not from service registry. If not, show error message.
    		ForecastServerNegotiator neg = new ForecastServerNegotiator();
    		// Checked before any session is made. On failure the package is disposed and the root
    		// node loses focus.
    		if (!neg.validateTarget(pkg.serviceRegistry)) {
    			pkg.dispose();
    			GenericOptionPane.showMessageDialog(null, 
    					rb.getString("FsApp.noInstance.errormsg.txt"), 
    					rb.getString("FsApp.default.title"),
    					JOptionPane.ERROR_MESSAGE);  
    			logger.error("No compatible Forecast Server product available through the current connection");
    			((RootNode)myplugin.getRootNode()).looseFocus();
    			return null;
    		}
    		
            // Passing false leaves the global security context and application name as they are.
            if (handler.processPackage(null, pkg, /* setSC */ false)) {
                return handler.getSession();
            }
            
            logger.error("Failed to create a Forecast Server session for the current user -- not a product user?");
            ((RootNode)myplugin.getRootNode()).looseFocus();
            return null;
        }

        logger.error("Shared security context is missing from holder -- falling through to old login handling");
        
		// Create manager for old path and launch visual master dialog
		SwingEnvironmentLogonManager mgr = new SwingEnvironmentLogonManager(null, null);
		ForecastingSessionFactory.applyStandardConfiguration(mgr);
		FSSMCLogOn handler = new FSSMCLogOn(mgr);
		// The handler must be registered before fireLogon, so that the dialog calls its commit,
		// which creates the session.
		mgr.setLogonHandler(handler);
		SwingLogon logon = mgr.getSwingLogon();
		logon.getDialog().setTitle(rb.getString("LogOnScrn.Title.txt"));   // Set the visual logon dialog's title. 
        logon.setSplashImageURL(FSSMCLogOn.class.getClassLoader().getResource("com/ralnoro/analytics/forecasting/plugins/viewer/images/Forecast_Server_SMC_Splash.gif"));
        logon.setTitleIconURL(FSSMCLogOn.class.getClassLoader().getResource(LOGON_ICON));
		Properties p = ForecastingSessionFactory.getConfiguration();
		// Optional setting. When present, this environment is preselected in the dialog.
		String sasEnv = PropertiesUtility.getStringProperty(p, "forecasting.sas.environment", false);
		if (sasEnv != null) {
			logon.setPreferredEnvironment(sasEnv);
		}
		Boolean lock = PropertiesUtility.getBooleanProperty(p, "forecasting.sas.environment.lock");
		// Selection is locked only when the property is present and true. An absent property
		// leaves it open.
		if (lock != null && lock) {
			logon.setEnvironmentSelectionAllowed(false);
		}
		NodeInterface node=null;
		// Read before fireLogon. On this path myplugin may be null, so focus is dropped only when
		// a root node exists.
		if(myplugin!=null)
			node= myplugin.getRootNode();
		LogonPackage pkg = mgr.fireLogon();
		// A session exists only if commit succeeded. A null package or any other status returns
		// null.
		if(pkg!=null && pkg.status==LogonStatus.OK){
				return handler.getSession();
		}
		if(node!=null)
			((RootNode)node).looseFocus();
		return null;
	}

	//~ Constructors 
	/**
	 * Construct handler for a specific log on manager
	 * 
	 * @param  mgr  a manager that results from the user's choices made
	 *              on the log on dialog.
	 */
	public FSSMCLogOn(LogonManager mgr) {
		// commit reads the logon package from this manager.
		this.mgr = mgr;
	}

	//~ Methods 
	/**
	 * Get simple session representing target environment.
	 * Non null value only available after logon complete.
	 * 
	 * @return  session representing target system
	 */
	public ForecastingSession getSession() {
		return session;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.swing.login.visual.SwingLogonHandler#validate(com.ralnoro.swing.login.visual.
	 * SwingLogon)
	 */
	public boolean validate(SwingLogon logon) {
		// Accepts every dialog state. The checks happen in commit through processPackage.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.swing.login.visual.SwingLogonHandler#commit(com.ralnoro.swing.login.visual.
	 * SwingLogon)
	 */
	public boolean commit(SwingLogon logon)
		throws Exception {
		JDialog dialog = logon.getDialog();
		// Restored in finally, so the dialog cursor comes back even if getting or processing the
		// package throws.
		Cursor cursor = dialog.getCursor();
		try {
			dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Passing true makes the dialog path publish the new context and application name
			// globally.
			return processPackage(dialog, mgr.getLogonPackage(), true);
		} finally {
			dialog.setCursor(cursor);
		}
	}

	/**
	 * Create a session for the logon package and try to complete the login.
	 * Check whether the current user is allowed to use the plugin.
	 * 
	 * Optionally set the global security context and application name based
	 * on the logon package.
	 */
	private boolean processPackage(
			 Component parentComponent, 
			 LogonPackage pkg, 
			 boolean setSC) {
		// Null when the system property is unset. It is passed to session creation as is.
		String environment = System.getProperty("forecasting.environment.default");
		boolean rc = true;
		// Reset to true at the start of every attempt.
		logOnStatus=rc;
		String errorMessage = null;
		try {
			// Create forecast server session for simple api
			session = ForecastingSessionFactory.getInstance().createForecastingSession(pkg, environment, SHORT_LEGAL_NAME);

			// apply authenticated context globally
			if (setSC) {
				// Both holders switch to global mode, so every thread sees the same context and
				// name.
				SecurityContextHolder.setStrategyName("MODE_GLOBAL");
				SecurityContextHolder.setSecurityContext(session.getLogonPackage().securityContext);
				ClientApplicationNameHolder.setStrategyName("MODE_GLOBAL");
				ClientApplicationNameHolder.setName(SHORT_LEGAL_NAME);
			}

			// check if user has the privilege to use this plugin
			if (!session.getUserDescription().actions.get(UserAction.USE_PLUGIN).booleanValue()) {
				session.close();
				GenericOptionPane.showMessageDialog(
					parentComponent, 
					rb.getString("FsApp.lackCapability.errormsg.txt"), 
					rb.getString("FsApp.default.title"),
					JOptionPane.ERROR_MESSAGE);				
				rc = false;
				pkg.dispose();
			} else {
				// Check if current user has unrestricted special authorization
				if(IdentityUtil.checkSpecialAuthorization(1)) {
					GenericOptionPane.showMessageDialog(
						parentComponent, 
						rb.getString("FsApp.unrestrictedUser.msg.txt"), 
						rb.getString("FsApp.default.title"), 
						JOptionPane.WARNING_MESSAGE);
				}
			}
			session.setLoginChallengeHandler(new FSServerLogOn());
		} 
		catch (Throwable t) {
			logger.debug("Exception encountered", t);
			// The root cause decides the message, so a wrapped version exception is still
			// recognised.
			Throwable root = PluginErrorHandler.getRootCause(t);
			String msg = root.getMessage();
			
			if(root instanceof ForecastingVersionException) {
				ForecastingVersionException fve = (ForecastingVersionException) root;
				msg = rb.getString("FsApp.InvalidVersion.txt");
				String[] args = { fve.getComponent(), fve.getExpectedVersion() };
				errorMessage = MessageFormat.format(msg, args);
			}
			if(errorMessage == null) {
				// The dialog receives the original throwable, not its root cause, and the logon
				// fails.
				GenericOptionPane.showErrorDialog(
						parentComponent, 
						rb.getString("LogonScrn.ConfigurationError.txt"), 
						rb.getString("FsApp.default.title"), 
						t);
				rc = false;
				pkg.dispose();
			} else {
				GenericOptionPane.showMessageDialog(
						parentComponent, 
						errorMessage, 
						rb.getString("FsApp.default.title"), 
						JOptionPane.ERROR_MESSAGE);
				rc = false;
				pkg.dispose();
			}
		}
		// Publishes the final result to code that reads the static flag.
		logOnStatus=rc;
		return rc;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.swing.login.visual.SwingLogonHandler#environmentSelected(com.ralnoro.swing.login.visual
	 * .SwingLogon, com.ralnoro.svcs.environment.Environment)
	 */
	public void environmentSelected(SwingLogon logon, Environment selected) {
	}
}
