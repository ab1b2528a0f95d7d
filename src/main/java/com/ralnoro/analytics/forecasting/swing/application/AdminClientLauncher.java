/*
 * Starts the admin client: main records the arguments, creates the configuration helper and sets
 * the system look and feel, then launch logs on. A failed logon ends the process with exit code 1;
 * otherwise a splash window is shown while an SMCAdapter and, unless one was given to the
 * constructor, a PluginApplication are built and passed to ViewApplicationLauncher.
 */
package com.ralnoro.analytics.forecasting.swing.application;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.swing.adminframework.ViewApplicationLauncher;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.adapter.SMCAdapter;

import java.util.Locale;

import javax.swing.UIManager;

public class AdminClientLauncher {
    public AdminClientLauncher() {

    }

    public AdminClientLauncher(ViewApplication viewApp) {
	app = viewApp;
    }

    public void launch() {
	ForecastingSession session = null;

	// Any logon exception has its trace printed; it ends as a null session and exit code 1.
	try {
	    session = LogOn.doLogon();
	} catch (Exception ex) {
	    ex.printStackTrace();
	}

	if (session == null) {
	    System.exit(CONNECTION_FAILURE_EXIT_CODE);
	} else {
	    SplashWindow splashScreen = null;
	    try {
		splashScreen = new SplashWindow(null, session.usingDesktopMode());
		// Outside desktop mode the user's preferred locale, when set, becomes the JVM default
		// before the adapter and application are built.
		if (!session.usingDesktopMode()) {
		    Locale prefLocale = (session.getUserDescription().preferredLocale);
		    if (prefLocale != null) {
			Locale.setDefault(prefLocale);
		    }
		}
		adapter = new SMCAdapter(session);

		((SMCAdapter) adapter ).setWIPVersion(!session.usingDesktopMode());

		if (app == null) {
		    app = new PluginApplication(session, adapter);
		}

		ViewApplicationLauncher.launch(app);
	    } finally {
		// Runs even when launching throws, so the splash window is closed if launching fails.
		splashScreen.dispose();
	    }
	}
    }

    ViewApplication app;

    static String[] commandLineArgs;


    public static void main(String[] args) {
	commandLineArgs = args;
	ApplicationConfigurationHelper.createApplicationConfiguration(args);

	try {
	    // A look-and-feel failure is only printed; startup continues with the default look and
	    // feel.
	    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	} catch (Exception e) {
	    e.printStackTrace();
	}

	AdminClientLauncher appLauncher = new AdminClientLauncher();
	appLauncher.launch();



    }

    private PluginAdapter adapter;
    private final static int CONNECTION_FAILURE_EXIT_CODE = 1;


}
