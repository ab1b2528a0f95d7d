package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.security.client.SID;

import java.util.MissingResourceException;

/**
 * Looks up a message resource and logs its text.
 *
 */
public class ValidateMessage extends Utilities {
	private SID _sid;
	private UtilResources _helper = null;
	private String _message = null;
	private Log _myLogger = null;

	/**
	 * Looks up the message named by the -message parameter and logs it.
	 *
	 * @param args String array of command line parameters
	 * @param logger Utility Logger
	 */
	public ValidateMessage(String[] args, Log logger) throws Exception {
		_myLogger = logger;
		parseArgs(args);

		try {
			// A missing key throws MissingResourceException. Its message is logged in place of the
			// text and not rethrown.
			String messageText = getHelper().getResource(_message);
			final Object[] msgArgs = new Object[]{_message, messageText};
			String msgIfFound = getHelper().getResource("Utilities.LogMessage.FoundMessage.fmt.txt", msgArgs);
			logMessage(_myLogger, msgIfFound);
		} catch (MissingResourceException e) {
			logMessage(_myLogger, e.getMessage());
		}
	}

	/**
	 * Created on first use and reused afterwards.
	 */
	private UtilResources getHelper() {
		if (null == this._helper) {
			this._helper = new UtilResources();
		}
		return this._helper;
	}

	@Override
	protected void parseArgs(String[] args) {
		super.parseArgs(args);

		for (int i = 0; i < args.length; i++) {
			final String arg = args[i];

			// Matched case-insensitively. The value is the next argument, and the last occurrence
			// wins.
			if (arg.toLowerCase().equals("-message")) {
				_message = args[++i];
			}
		}
	}
}
