package com.ralnoro.ci.services.common.app;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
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

	/** Past its jar check (their names on the class path) the launcher loads its default context and runs the App. */
	@Test
	void theDefaultContextLoadsAndTheAppRuns() throws Exception {
		StringBuilder cp = new StringBuilder(System.getProperty("java.class.path"));
		for (String jar : AppUtil.REQUIRED_JARS) {
			cp.append(File.pathSeparator).append("no-such-folder/").append(jar);
		}
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp.toString(), AppLauncher.class.getName(),
				"app=" + AppImpl.class.getName(), "sas.user=sasdemo", "sas.pw=x", "sas.server=localhost", "multicast.address=239.1.1.1",
				"multicast.port=8561").redirectErrorStream(true).start();
		String out = IOUtils.toString(p.getInputStream(), "UTF-8");
		// the App's own print of its settings (the launcher's log hides the password)
		assertTrue(out.contains("\nsas.pw=x"), out);
	}
}
