/*
 * Starts the desktop application: main records the command-line arguments, creates the shared
 * configuration, sets the system look and feel and calls launch. launch loads logging settings
 * from the classpath and logs on. It then either runs an administrative setup or rebuild in a text
 * output window, or shows a splash screen while the main view application starts. Failing to
 * obtain a session ends the process with exit code 1.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.ProjectStatus;
import com.ralnoro.analytics.forecasting.swing.framework.application.ViewApplication;
import com.ralnoro.analytics.forecasting.swing.framework.application.ViewApplicationLauncher;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.FSDomainEventFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ResourceBundle;
import java.util.logging.LogManager;

import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ApplicationLauncher {
	ViewApplication app;
	/**
	 * Set only by main; doAdmin reads its first element, so launch must follow main when setup or
	 * rebuild is requested.
	 */
	static String[] commandLineArgs;
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");
	private static final int CONNECTION_FAILURE_EXIT_CODE = 1;

	public ApplicationLauncher() {
		this(new FsApplication());
	}

	public ApplicationLauncher(ViewApplication viewApp) {
		this.app = viewApp;
	}

	public void launch() {
		ForecastingSession session = null;
		// Resource bundle and icon used by the logon screen.
		System.setProperty("com.ralnoro.analytics.forecasting.logon.rb",
				"com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");
		System.setProperty("com.ralnoro.analytics.forecasting.logon.icon",
				"images/Forcaststdo16.gif");
		// Initialize the Logging
		LogManager logManager = LogManager.getLogManager();
		ClassLoader cl = SplashWindow.class.getClassLoader();
		InputStream inputStream = cl
				.getResourceAsStream("com/ralnoro/analytics/forecasting/logging.properties");

		try {
			// Initialize the logger properties from properties file
			logManager.readConfiguration(inputStream);
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			// The stream is null when the logging properties are not on the classpath; closing is
			// skipped then.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		try {
			session = LogOn.doLogon();
		} catch (Exception ex) {
			// A failed logon shows a dialog and leaves session null, so the process then exits
			// with code 1.
			GenericOptionPane.showErrorDialog(rb
					.getString("LogonScrn.UnknownError.txt"),
					rb.getString("FsApp.default.title"), ex);
		}

		if (session == null) {
			System.exit(CONNECTION_FAILURE_EXIT_CODE);
		} else {
			// Both checks look only at the first argument, case-insensitively, so "REBUILD" also
			// selects the admin path.
			if (ApplicationConfigurationHelper.isCommandLineSetup() ||
					ApplicationConfigurationHelper.isCommandLineRebuild()) {
				doAdmin(session);
			} else {
				SplashWindow splashScreen = new SplashWindow(
						LogOn.imageLocation);
				try {
					// Fires a session event with ID 0 before the view application starts; the
					// splash is disposed in finally even if launching throws.
					FSDomainEventFactory.createSessionEvent(session, 0).fire();
					ViewApplicationLauncher.launch(app);
				}finally{
					splashScreen.dispose();
				}
			}
		}
	}

	public static void main(String[] args) {
		commandLineArgs = args;
        //Create a common settings object containing the command line args.
		ApplicationConfigurationHelper.createApplicationConfiguration(args);
        try {
			UIManager.setLookAndFeel(UIManager
					.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		ApplicationLauncher appLauncher = new ApplicationLauncher();
		appLauncher.launch();
	}

	protected void doAdmin(ForecastingSession session) {
		try {
			final OutputWindow w = new OutputWindow();
			w.setTitle(rb.getString("AppMainWindow.default.title") + " "
					+ commandLineArgs[0]);

			w.show();
			w.setIconImage(new ImageIcon(ApplicationLauncher.class
                    .getClassLoader().getResource("images/Forcaststdo16.gif"))
                    .getImage());

			session.addProjectStatusChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					if (e != null && e.getSource() instanceof ProjectStatus) {
						w.append(((ProjectStatus) e.getSource())
								.getAdditionalInfo());
					}
				}
			});

			// wait must be called while holding w's monitor, or it throws
			// IllegalMonitorStateException; the thread then blocks until other code notifies on w.
			// If the window never showed, the session is closed at once.
			if (w.isShowing()) {
				synchronized (w) {
					w.setCloseEnabled(true);
					w.wait();
				}
			}
		} catch (Exception ex) {
			GenericOptionPane.showErrorDialog(rb.getString("ApplicationErrorHandler.ConnectException.txt"),
					rb.getString("AppMainWindow.default.title"), ex);
		} finally {
			// Closing errors are ignored, and the process exits with code 0 whether the admin run
			// succeeded or failed.
			try {
				session.close();
			} catch (Exception ex) {
			}
		}
		System.exit(0);
	}
}
