/*
 * Starts the application: main stores the arguments, creates the configuration helper, sets the
 * system look and feel, and then calls launch. launch logs on and exits with code 1 when no
 * session results. It builds an application over the session holder unless one was passed in. It
 * then fires a session event and hands the application to the view launcher while a splash window
 * is shown.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.application.ViewApplication;
import com.ralnoro.analytics.forecasting.swing.framework.application.ViewApplicationLauncher;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.FSDomainEventFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;

import java.util.ResourceBundle;

import javax.swing.UIManager;

/**
 * Provides a way to go from a standalone main() through a try/catch to the
 * ViewApplicationLauncher.
 */

public class ApplicationLauncher {

	/**
	 * Stays null with the no-argument constructor; launch then builds the application from the
	 * logon session.
	 */
	ViewApplication app = null;
	static String[] commandLineArgs;

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");

	private static final int CONNECTION_FAILURE_EXIT_CODE = 1;

	public ApplicationLauncher() {
	}

	public ApplicationLauncher(ViewApplication viewApp) {
		this.app = viewApp;
	}

	public void launch() {

		// Get a logon session
		ForecastingSession session = null;
		// A logon exception is shown to the user and leaves session null, so the check below ends
		// the process.
		try {
			session = LogOn.doLogon();
		} catch (Exception ex) {
			GenericOptionPane.showErrorDialog(rb.getString("LogonScrn.UnknownError.txt"),
					rb.getString("FsApp.default.title.txt"), ex);
		}
		if (session == null) {
			System.exit(CONNECTION_FAILURE_EXIT_CODE);
		} else {
			if (this.app == null) {
				try {
					this.app = new FsApplication(DomainHolderMap.getSessionHolder(session));
				} catch (ForecastingException e) {
					GenericOptionPane.showErrorDialog(rb.getString("LogonScrn.UnknownError.txt"),
							rb.getString("FsApp.default.title.txt"), e);
					System.exit(CONNECTION_FAILURE_EXIT_CODE);
				}
			}

			// The splash window exists before the event is fired and is disposed in the finally
			// block, so it closes even if firing or launching throws.
			SplashWindow splashScreen = new SplashWindow(null);

			try {
				FSDomainEventFactory.createSessionEvent(session, 0).fire();
				ViewApplicationLauncher.launch(this.app);
			} finally {
				splashScreen.dispose();
			}
		}
	}

	public static void main(String[] args) {

		commandLineArgs = args;
		// The helper's constructor stores these arguments, and its launch-property lookup scans
		// them for a launchFile= entry.
		ApplicationConfigurationHelper.createApplicationConfiguration(commandLineArgs);

		try {
			// If setting the look and feel fails, the trace is only printed and the current look
			// and feel stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		ApplicationLauncher appLauncher = new ApplicationLauncher();
		appLauncher.launch();

	}

}
