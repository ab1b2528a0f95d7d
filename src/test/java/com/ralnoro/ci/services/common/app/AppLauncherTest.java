package com.ralnoro.ci.services.common.app;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** The launcher's checks before it starts an App, and an App started by name as the launcher does. */
class AppLauncherTest {

	@Test
	void thePlatformJarsAreRequiredAndTheNamedAppRunsOnTheSettings() throws Exception {
		Exception missing = assertThrows(Exception.class, AppUtil::verifyRequiredJars);
		assertTrue(missing.getMessage().contains("sas.svcs.cluster.jar"), missing.getMessage());

		Properties settings = new Properties();
		settings.setProperty(AppLauncher.APP_KEY, AppImpl.class.getName());
		settings.setProperty("omr_host", "localhost");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			App app = (App) Class.forName(settings.getProperty(AppLauncher.APP_KEY)).newInstance();
			app.execute(settings);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("omr_host=localhost"), printed.toString());
	}
}
