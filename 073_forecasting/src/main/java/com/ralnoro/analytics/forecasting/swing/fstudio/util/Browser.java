package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Opens a URL with an external program chosen by the client OS, which is detected once when the
 * class loads. launch() blocks until that program exits.
 */
public class Browser {
	
	private String url;
	private static final int WINDOWS = 1;
	private static final int UNIX = 2;
	private static int CLIENT_OS;
	/**
	 * @param url the url to open in the browser
	 */
	public Browser(String url) {
		
		this.url = url;
		
	}
	
	static {	        
	    	setClientOS();        
	}    
	
	private static void setClientOS() {
		
		// Determine the client operating system
		String osName = System.getProperty("os.name");
		
		// Any os.name not starting with "Windows" is treated as UNIX.
		if(	osName.startsWith("Windows"))
			CLIENT_OS = WINDOWS;
		else
			CLIENT_OS = UNIX;

	}
	
	private String getCommand() {
		
		// Stays null only if CLIENT_OS is neither constant, and setClientOS never produces that.
		String command = null;
		
		switch(CLIENT_OS) {
			case WINDOWS: 
				// The trailing space is needed because launchInWindows appends the url with no
				// separator.
				command = "rundll32 url.dll,FileProtocolHandler ";
				break;
			case UNIX:
				command = "netscape";
				break;
		}
		
		return command;
		
	}
	
	public void launch() throws Exception {
		
		switch(CLIENT_OS) {
			case WINDOWS:
				launchInWindows();
				break;
			case UNIX:
				launchInUnix();
				break;
		}
		
	}
	
	private void launchInUnix() throws Exception {
		
		Process process = null;
		int exitCode;

		try
		{
		  // attempt to use Netscape's remote invocation to
		  // open the url into an already running browser
		  process = Runtime.getRuntime().exec(getCommand() + " -remote openURL(" + url + ")");
		  // Waiting gives the exit code. A nonzero code means the remote call did not deliver the
		  // URL, so a new instance is started.
		  process.waitFor();
		  exitCode = process.exitValue();
		  if (exitCode != 0)
		  {
		    // attempt to start up a new copy of Netscape
			process = Runtime.getRuntime().exec(getCommand() + " " + url);
		    // This second exit code is not checked.
		    process.waitFor();
		  }
		}
		catch (Exception e) {
		  throw e;
		}
		
	}

	private void launchInWindows() throws Exception {
		
		boolean useShortCut = false;
		Process process = null;

		try {
			
		    // If the url begins with file:/ then we need to handle it in a special manner, or else IE will complain
		    if (url.startsWith("file:/")) {
		      if (url.charAt(6) != '/')
		        url = "file://" + url.substring(6);
		      if (url.charAt(7) != '/')
		        url = "file:///" + url.substring(7);
		      useShortCut = true;
		    }
		    else if (url.toLowerCase().endsWith("html") || url.toLowerCase().endsWith("htm"))
		      useShortCut = true;

		    // htmlFile entry isn't well-formed, so write out url= format to short cut file
		    if (useShortCut) {
		      File shortcut = File.createTempFile("OpenInBrowser", ".url");
		      shortcut = shortcut.getCanonicalFile();
		      // The temp file is removed only when the JVM exits, not once launching returns.
		      shortcut.deleteOnExit();
		      PrintWriter out = new PrintWriter(new FileWriter(shortcut));
		      out.println("[InternetShortcut]");
		      out.println("URL=" + url);
		      out.close();
		      // The url field now holds the shortcut's path for the rest of this instance's life.
		      url = shortcut.getCanonicalPath();
		    }

		    // create a process that is configured to launch browser
			process = Runtime.getRuntime().exec(getCommand() + url);
		    process.waitFor();
		  }
		  catch (Exception e) {
		    throw e;
		  }
		
	}
	

}
