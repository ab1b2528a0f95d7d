package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.ForecastingSessionFactory;
import com.ralnoro.analytics.forecasting.ForecastingVersionException;
import com.ralnoro.analytics.forecasting.Version;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.apps.netaid.DiscoveredApplicationInfo;
import com.ralnoro.apps.session.AuthorizationException;
import com.ralnoro.apps.session.ConfigurationReadException;
import com.ralnoro.apps.session.NetworkException;
import com.ralnoro.apps.session.visuals.APLogOn;
import com.ralnoro.apps.session.visuals.APLogOnHandler;
import com.ralnoro.services.security.CredentialLoginServiceException;

import java.awt.Cursor;
import java.awt.Point;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * This class performs the logon.
 */
public class LogOn implements APLogOnHandler {
	public static final String LOGON_RB = "com.ralnoro.analytics.forecasting.swing.fstudio.application.resources";
	public static final String LOGON_ICON = "images/Forcaststdo16.gif";

	private static ResourceBundle rb = ResourceBundle.getBundle(LOGON_RB);

	ForecastingSession session;

	public static Point imageLocation;

	/**
	 * Creates <code>APLogOn</code> and displays it. Returns the session created by the logon, or exits the
	 * application if the logon was cancelled.
	 */

	public static ForecastingSession doLogon() throws Exception {
		String webstartHost = System.getProperty("com.ralnoro.analytics.forecasting.webstart.host");

		LogOn handler = new LogOn();
		APLogOn logon = new APLogOn(null, "Forecasting", rb, handler, true);
		logon.setImageIcon(LogOn.class.getClassLoader().getResource("images/forecast_splash31.gif"));
		logon.setTitleImageIcon(LogOn.class.getClassLoader().getResource(LOGON_ICON));
		logon.setApplicationVersion(Version.getVersion());
		logon.setHelpTopic("logon");
		if (webstartHost != null)
			logon.setDefaultServer(webstartHost);
		int rc = logon.show();
		if (rc == 2)
			System.exit(1);
		return handler.getSession();
	}

	/**
	 * Returns the remote session object.
	 */

	public ForecastingSession getSession() {
		return session;
	}

	/**
	 * The logon dialog wants to know where to display itself.
	 */

	public Point getImageLocation() {
		return imageLocation;
	}

	/**
	 * Gets the version of the server. Returns null if it is not possible to get the version.
	 */
	public String getServerVersion(DiscoveredApplicationInfo info) {
		String version = null;
		if (info != null) {
			version = info.getExtraInfo("version");
		}
		return version;
	}

	/**
	 * Logs on to the server.
	 */

	public boolean logOn(APLogOn logon) throws Exception {

		// Get the user ID, password and server name.

		String user = logon.getUserValue();
		String password = logon.getPasswordValue();
		String server = logon.getServerValue();

		// Get the environment.

		String environment = System.getProperty("com.ralnoro.analytics.forecasting.environment");

		// Create the logon properties.

		Properties props = new Properties();
		props.put("com.ralnoro.analytics.forecasting.server.userid", user);
		props.put("com.ralnoro.analytics.forecasting.server.password", password);
		props.put("com.ralnoro.analytics.forecasting.server.host", server);
		if (environment != null)
			props.put("com.ralnoro.analytics.forecasting.environment", environment);

		// Set system properties with the user ID and host name, and keep the password for the
		// session factory alone. Overwrite the values each time.

		System.setProperty("com.ralnoro.analytics.forecasting.server.userid", user);
		ForecastingSessionFactory.setLogonPassword(password);
		System.setProperty("com.ralnoro.analytics.forecasting.server.host", server);

		Cursor cursor = logon.getParent().getCursor();
		boolean rc = true;
		String errorMessage = null;
		try {
			logon.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Logon
			session = ForecastingSessionFactory.createForecastingSession(props);
		} catch (Throwable t) {
			Throwable root = ApplicationErrorHandler.getRootCause(t);
			String msg = root.getMessage();
			if (root instanceof ConnectException || root instanceof NotBoundException
					|| root instanceof NetworkException) {
				// The server could not be contacted.
				msg = rb.getString("FsApp.unableToConnect.txt");
				String[] args = { server };
				errorMessage = MessageFormat.format(msg, args);
			} else if (root instanceof ForecastingVersionException) {
				ForecastingVersionException fve = (ForecastingVersionException) root;
				msg = rb.getString("FsApp.InvalidVersion.txt");
				String[] args = { fve.getComponent(), fve.getExpectedVersion() };
				errorMessage = MessageFormat.format(msg, args);
			} else if (root instanceof CredentialLoginServiceException) {
				msg = rb.getString("FsApp.InvalidCredentials.txt");
				String[] args = { server };
				errorMessage = MessageFormat.format(msg, args);
			} else if (root instanceof ConfigurationReadException) {
				msg = rb.getString("FsApp.NotForecastStudioServer.txt");
				String[] args = { server };
				errorMessage = MessageFormat.format(msg, args);
			} else if ((root instanceof AuthorizationException) && (user == null || user.trim().length() == 0)) {
				msg = rb.getString("FsApp.AnonymousNotEnabled.txt");
				String[] args = { server };
				errorMessage = MessageFormat.format(msg, args);
			}

			if (errorMessage == null) {
				UnknownHostException uhe = (UnknownHostException) ApplicationErrorHandler.search(t, UnknownHostException.class);
				if (uhe != null) {
					msg = rb.getString("FsApp.unknownHost.txt");
					String[] args = { uhe.getMessage() };
					errorMessage = MessageFormat.format(msg, args);
				}
				CredentialLoginServiceException ffEx = (CredentialLoginServiceException) ApplicationErrorHandler.search(t,
						CredentialLoginServiceException.class);
				if (ffEx != null) {
					msg = rb.getString("FsApp.InvalidCredentials.txt");
					String[] args = { server };
					errorMessage = MessageFormat.format(msg, args);
					GenericOptionPane.showMessageDialog(logon.getParent(), errorMessage, rb.getString("FsApp.default.title"),
							0);
					return false;
				}
				AuthorizationException aEx = (AuthorizationException) ApplicationErrorHandler.search(t, AuthorizationException.class);
				if (aEx != null && (user == null || user.trim().length() == 0)) {
					msg = rb.getString("FsApp.AnonymousNotEnabled.txt");
					String[] args = { server };
					errorMessage = MessageFormat.format(msg, args);
				}
			}
			if (errorMessage == null) {
				GenericOptionPane.showErrorDialog(logon.getParent(), (rb.getString("LogonScrn.UnknownError.txt")),
						rb.getString("FsApp.default.title"), t);
				return false;
			}
		} finally {
			logon.getParent().setCursor(cursor);
		}

		// If there was an error, we can return just a message.

		if (errorMessage != null) {
			GenericOptionPane.showMessageDialog(logon.getParent(), errorMessage, rb.getString("FsApp.default.title"),
					0);
			return false;
		}

		// The logon was successful.
		// Based on the client version and the server version, give the user a warning when they
		// are not the same.

		String myVersion = Version.getVersion();
		String serverVersion = rb.getString("LogOnScrn.VersionUnknown.txt");
		try {
			serverVersion = session.getServerVersion();
		} catch (Exception ex) {
			// don't care.
		}
		if (myVersion != null && !myVersion.equals(serverVersion)) {
			session.close();
			String[] args = { myVersion, server, serverVersion };
			String message = rb.getString("LogOnScrn.VersionWarning.txt");
			errorMessage = MessageFormat.format(message, args);
		}
		// If the user requested setup, rebuild, archives or the display manager, then the user must be an administrator.

		else if ((ApplicationConfigurationHelper.isCommandLineSetup() || ApplicationConfigurationHelper.isCommandLineRebuild()
				|| ApplicationConfigurationHelper.showArchives() || ApplicationConfigurationHelper.showDisplayManager())
				&& !session.isUserAdministrator()) {
			session.close();
			String formattedMsgArg = null;
			String[] args = { ApplicationConfigurationHelper.commandLineArgs[0] };
			if (ApplicationConfigurationHelper.showDisplayManager()) {
				formattedMsgArg = rb.getString("ApplicationConfigurationHelper.showDM.fmt.txt");
			} else if (ApplicationConfigurationHelper.showArchives()) {
				formattedMsgArg = rb.getString("ApplicationConfigurationHelper.showArchives.fmt.txt");
			} else if (ApplicationConfigurationHelper.isCommandLineRebuild()) {
				formattedMsgArg = rb.getString("ApplicationConfigurationHelper.rebuildMetadata.fmt.txt");
			} else if (ApplicationConfigurationHelper.isCommandLineSetup()) {
				formattedMsgArg = rb.getString("ApplicationConfigurationHelper.setup.fmt.txt");
			}
			String message = rb.getString("LogOnScrn.MustBeAdmin.txt");
			errorMessage = MessageFormat.format(message, formattedMsgArg);
		}
		if (errorMessage != null) {
			GenericOptionPane.showMessageDialog(logon.getParent(), errorMessage, rb.getString("FsApp.default.title"),
					0);
			rc = false;
		}

		// Save the location of the logon image.

		imageLocation = logon.getImageLocation();
		return rc;
	}

	/**
	 * Perform any post-read operations.
	 */

	public void logOnPostRead(APLogOn logon) {

	}

	/**
	 * Validates the server name before attempting a logon.
	 */

	public boolean logOnValidation(APLogOn logon) {

		boolean rc = true;

		// Make sure a server name was specified.

		String server = logon.getServerValue();
		if (server == null || server.trim().length() == 0) {
			String errorMessage = rb.getString("FsApp.serverRequired.txt");
			GenericOptionPane.showMessageDialog(logon.getParent(), errorMessage, rb.getString("FsApp.default.title"),
					0);
			rc = false;
		}
		return rc;
	}

}
