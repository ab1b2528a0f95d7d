package com.ralnoro.analytics.crm.auxdataio.extract;

import com.ralnoro.analytics.crm.auxdataio.AuxdataioResources;
import com.ralnoro.analytics.crm.auxdataio.integration.MAIntegrationCommand;
import com.ralnoro.analytics.crm.auxdataio.util.Log;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

public class MAPromote extends MAIntegrationCommand {
	/**
	 * Null until first created, then reused by getLog while Log.validate accepts it.
	 */
	private static Log _log = null;
	private static String _userID = null;

	public MAPromote() throws ApplicationException {
		super(getLog());
	}

	/**
	 * Main method that can be called from a script or another utility.
	 * 
	 * @param args
	 *            Argument list.
	 **/
	public static void main(String[] args) {

		copyrightMessage(
				getLog(),
				AuxdataioResources
						.getResource(
								"MAPromote.copyright.txt",
								"SAS MA Promote Utility. Copyright(c) 2004-2010 SAS, Cary, NC, USA. All Rights Reserved."));

		exitOnLogError(getLog());

		getLog()
				.log(7,
						"This feature is no longer available. Please use the SAS ManagementConsole Folder View to export and import items between environments.");
		// A -1 status tells a calling script the command failed.
		System.exit(-1);

	}

	private static Log getLog() {
		// If Log construction throws, the exception is swallowed and the old, possibly null, log
		// is returned.
		if (Log.validate(_log) == false) {
			String logName = Log.getLogProperty("log.MAPromote.logName",
					"MAPromote");
			try {
				_log = new Log(MAPromote.class, _userID, logName);
				_log.setLevelFromProps(
						"MAPromote.loggingLevel", _log.getLevel());
			} catch (ApplicationException ae) {
			}

		}
		return _log;
	}

	/**
	 * Closes any existing log, ignoring close errors, then builds a fresh one; _log stays null if
	 * that fails.
	 */
	private static void setDefaultLog() {
		Log.clearLastLoggingStatus();
		if (_log != null) {
			try {
				_log.closeLogFile();
			} catch (Exception e) {
			}
		}
		_log = null;
		String logName = Log.getLogProperty(
				"log.Promote.logName", "MAPromote");
		try {
			_log = new Log(MAPromote.class, null, logName);
			_log.setLevelFromProps("MAPromote.loggingLevel", _log.getLevel());
		} catch (ApplicationException ae) {
		}

	}

}
