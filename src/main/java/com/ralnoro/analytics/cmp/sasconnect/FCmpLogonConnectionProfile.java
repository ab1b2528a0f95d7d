/*
 * Builds a logon connection profile from parallel arrays of command-line argument names and
 * values. The constructor sets the connection name first and then primes the SAS settings.
 * Recognized keys overwrite local defaults for host, port, SAS root, config file, extra options,
 * system type and work library. A program command is then derived from the system type. Finally
 * everything is pushed into the inherited setters.
 */
package com.ralnoro.analytics.cmp.sasconnect;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.ui.logon.ConnectionProfile;

import java.io.File;
import java.util.logging.Level;

/**
 * Initialze a set of logon connection profile fields ...
 *
 */
public class FCmpLogonConnectionProfile extends ConnectionProfile {
	public static final String CMD_ARG_HOST = "HOST";
	public static final String CMD_ARG_PORT = "PORT";
	/**
	 * Fallback port used when no PORT argument is given or its value does not parse as an integer.
	 */
	private static final int DEFAULT_SAS_PORT = 5581;

	/**
	 * arg name for the sas "config=" command line option.
	 */
	public static final String CMD_ARG_CONFIG_FILE = "CONFIG";
	/**
	 * arg name for additional SAS command line options.
	 */
	public static final String CMD_ARG_SAS_OPTIONS = "SASOPTS";
	/**
	 * arg name for the host system type; "DNTHOST" selects sdssas.
	 */
	public static final String CMD_ARG_SYSSCP = "SYSSCP";
	/**
	 * arg name for the SAS installation root directory.
	 */
	public static final String CMD_ARG_SYSROOT = "SASROOT";
	
	/**
	 * arg name for the WORKLIB location.
	 */
	public static final String WORK_ARG = "WORKLIBPATH";
	
	/**
	 * arg name Is Command line allowed to override WORKLIB custom options.
	 */
	public static final String USE_WORK_ARG = "MAPWORKLIB";
	
	
	/**
	 * If either array is null, only the connection name is set and every SAS setting keeps
	 * whatever the base class holds.
	 */
	public FCmpLogonConnectionProfile(final String applicationName, String[] argKeys, String[] argValues) {
		setConnectionName(applicationName);
		primeWithMainArgs(argKeys, argValues);
	}

	/**
	 * Keys and values are paired by index, so values needs at least as many entries as keys. For a
	 * repeated key the last value wins, except SASOPTS, whose values accumulate.
	 */
	protected void primeWithMainArgs(String[] keys, String[] values) {
		if (keys == null || values == null)
			return;

		String sasServer = "localHost";
		int sasPort = DEFAULT_SAS_PORT;
		boolean direct = true;
		String sysscp = "";
		String sasConfigFile = "";
		String sasParameters = "";
		String basecmd = "sas";
		String sasroot = "C:\\Program Files\\SAS\\SASFoundation\\9.2";
		String sasProgram = "";
		@SuppressWarnings("unused")
		String workDir = null;
		String worklibpath = null;
		boolean mapWorklib = false;

		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			String value = values[i];
			// A pair with a null name or value is skipped, leaving that setting at its default.
			if (key == null || value == null)
				continue;
			if (key.equals(CMD_ARG_HOST)) {
				sasServer = value;
			} else if (key.equals(CMD_ARG_PORT)) {
				try {
					// Trimming lets " 8591 " parse as 8591. A bad value resets to the default even
					// if an earlier PORT argument had set a valid one.
					sasPort = Integer.parseInt(value.trim());
				} catch (java.lang.NumberFormatException nfe) {
					sasPort = DEFAULT_SAS_PORT;
					AbstractSystemManager.getInstance().getLogger().log(
							Level.WARNING, nfe.getMessage(), nfe);
				}
			} else if (key.equals(CMD_ARG_SYSROOT)) {
				sasroot = value;
			} else if (key.equals(CMD_ARG_CONFIG_FILE)) {
				sasConfigFile = value;
			} else if (key.equals(CMD_ARG_SAS_OPTIONS)) {
				// Each value is appended after a space, so the values "-a" and "-b" give " -a -b".
				sasParameters += " " + value;
			} else if (key.equals(CMD_ARG_SYSSCP)) {
				sysscp = value;
			}else if (key.equals(WORK_ARG)) {
				worklibpath=value;
			}else if (key.equals(USE_WORK_ARG)) {
				// Only "true" or "yes" (any case, surrounding spaces ignored) turns mapping on;
				// any other value turns it off.
				mapWorklib= (value !=null && ( value.trim().equalsIgnoreCase("TRUE") || value.trim().equalsIgnoreCase("YES")) );
			}
		}
		// The match is case-insensitive, so "dnthost" also selects sdssas, which runs with no SAS
		// root prefix.
		if (sysscp != null && sysscp.equalsIgnoreCase("DNTHOST")) {
			basecmd = "sdssas";
			sasProgram = basecmd;
			// Any "-t" or "-T" substring anywhere in the options suppresses the version option.
			// Empty options become "-t " plus the version, and " -x" becomes " -x -t " plus the
			// version.
			if ( sasParameters.indexOf("-t") == -1 && sasParameters.indexOf("-T") == -1 ) {
				if (sasParameters.trim().length() > 0)
					sasParameters += " ";
				sasParameters += "-t " + SdsVersion.SDSVERSION;
			}
		} else {
			basecmd = "sas";
			// The root and "sas" are joined with the platform separator, so a root of "X" on
			// Windows yields "X\sas".
			sasProgram = sasroot + File.separator + basecmd;
		}

		setSasServer(sasServer);
		// The one parsed port serves as both the remote and the direct port, and direct mode is
		// always on.
		setSasRemotePort(sasPort);
		setSasDirect(direct);
		setSasDirectPort(sasPort);
		setSasProgram(sasProgram);
		setSasConfigFile(sasConfigFile);
		setSasParameters(sasParameters);
		// WORKLIBPATH takes effect only when MAPWORKLIB is true; with mapping on and no path
		// given, null is passed.
		if(mapWorklib) setSasWorkLibPath(worklibpath);
		
	}

}
