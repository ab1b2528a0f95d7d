package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Opens a url in the platform's browser. The platform is detected once, when the class loads.
 */
public class Browser {

	// used to identify the windows platform.
	private static final int WINDOWS = 1;

	// used to identify the unix platform.
	private static final int UNIX = 2;

	// holds the browser for the current platform.
	private static int CLIENT_OS;
	
	private String url;

	static {
		// local machine's operating system.
		setClientOS();
	}
	
	/**
	 * Construct the browser
	 * @param url
	 */
	public Browser(String url){
		this.url = url;
	}
	
	// detect current platform
	private static void setClientOS() {
		// Any os.name not starting with "Windows" is treated as unix, so CLIENT_OS is only ever
		// WINDOWS or UNIX.
		String osName = System.getProperty("os.name");
		
		System.out.println("System.getProperty(os.name)= " + osName);
		
		if (osName.startsWith("Windows")) {
			CLIENT_OS = WINDOWS;			
		}
		else {
			// assume unix for simplicity.
			CLIENT_OS = UNIX;
		}
	}
	
	// return the Os specific  launch command
	private String getCommand() {
		String command = null;

		switch (CLIENT_OS) {
		case WINDOWS:
			// The trailing space is required because launchInWindows appends the url directly
			// after this command.
			command = "rundll32 url.dll,FileProtocolHandler ";
			break;

		case UNIX:
			// Assume netscape is on the current path.
			command = "netscape";
			break;
		}		

		return command;
	}
	
	/**
	 * launch the actual browser window
	 * @throws Exception
	 */
	public void launch() throws Exception {

		// just an internal check
		switch (CLIENT_OS) {
		case WINDOWS:
			launchInWindows();
			break;

		case UNIX:
			launchInUnix();
			break;
		}
	}

	
	
	/*
	 * launch the browser in a unix system.
	 */
	private void launchInUnix() throws Exception {
		Process process = null;

		// The url is first handed to an already running browser with -remote. Only a non-zero exit
		// code starts a new instance. Each waitFor blocks the calling thread until that command
		// exits.
		try {
			// try to send the url to an existing browser first.
			process = Runtime.getRuntime().exec(
				getCommand() + " -remote openURL(" + url + ")");
			process.waitFor();

			int exitCode = process.exitValue();
			if (exitCode != 0) {
				// try to start a new browser instance.
				process = Runtime.getRuntime().exec(getCommand() + " " + url);
				process.waitFor();
			}			
		
		} catch (Exception e) {			
			throw e;
		}
	}
	
	/*
	 * launch the browser in a windows system.
	 */
	private void launchInWindows() throws Exception {

		boolean useShortCut = false;

		Process process = null;

		try {
			// if the file is a local file, its url must start with
			// three slashes file:///
			if (url.startsWith("file:/")) {
				if (url.charAt(6) != '/') {
					url = "file://" + url.substring(6);
				}

				if (url.charAt(7) != '/') {
					url = "file:///" + url.substring(7);
				}

				useShortCut = true;
			} else if (url.toLowerCase().endsWith("html")
				|| url.toLowerCase().endsWith("htm")) {
				// short cuts should only be used for html files, if they are
				// url like http://.... launching of specified protocol handlers
				// fail.
				useShortCut = true;
			}

			if (useShortCut) {
				// determine whether to use the short-cut approach easier
				// approach
				File shortcut = File.createTempFile("OpenInBrowser", ".url");
				shortcut = shortcut.getCanonicalFile();
				shortcut.deleteOnExit();
				PrintWriter out = new PrintWriter(new FileWriter(shortcut));
				out.println("[InternetShortcut]");
				out.println("URL=" + url);
				out.close();
				// use the path of the shortcut
				url = shortcut.getCanonicalPath();
			}
			
			// For shortcuts, url now holds the shortcut file's path rather than the original url.
			process = Runtime.getRuntime().exec(getCommand() + url);
			process.waitFor();
		} catch (Exception e) {			
			throw e;
		}
	}
	
}
