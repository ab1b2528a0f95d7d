package com.ralnoro.analytics.mo;

import com.ralnoro.analytics.mo.util.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * This class writes messages or gets message text from a resource bundle.
 * 
 */

public class InputDataValidationRefreshMessagesResourceBundle {
	private static final String MESSAGE_PARAMETERS_DELIMITER = ","; //$NON-NLS-1$
	private static final String RESOURCE_BUNDLE_NAME = "com.ralnoro.analytics.mo.inputDataValidationRefreshMessages"; //$NON-NLS-1$

	private static final String MISSING_MESSAGE_WITH_KEY_fmt_txt = Messages.InputDataValidationRefreshMessagesResourceBundle_MISSING_MESSAGE_WITH_KEY_fmt_txt;
	private static final String MESSAGE_MISSING_PARAMETERS_OR_NOT_DEFINED_fmt_txt = Messages.InputDataValidationRefreshMessagesResourceBundle_MESSAGE_MISSING_PARAMETERS_OR_NOT_DEFINED_fmt_txt;

	/** This class is a singleton object. */
	private static InputDataValidationRefreshMessagesResourceBundle instance;

	private ResourceBundle resourceBundle;

	private InputDataValidationRefreshMessagesResourceBundle() {
		loadMessages();
	}

	/**
	 * Get the single instance of this class.
	 * 
	 * @return Single instance of this class.
	 */
	public static synchronized InputDataValidationRefreshMessagesResourceBundle getInstance() {
		if (instance == null) instance = new InputDataValidationRefreshMessagesResourceBundle();
		return instance;
	}

	/**
	 * If the bundle cannot be loaded, the trace is printed and resourceBundle stays null for the
	 * life of the singleton.
	 */
	private void loadMessages() {
		try {
			Locale locale = Locale.getDefault();
			this.resourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME, locale);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Translate a message where the format of the message is
	 * "messageKey,numberOfParameters,parameter1,parameter2"
	 * 
	 * @param messageKeyAndParameters Contents of messages.
	 * @return Formatted messages.
	 */
	public String translateMessage(String messageKeyAndParameters) {

		String message = ""; //$NON-NLS-1$

		String messageKey = ""; //$NON-NLS-1$

		try {
			// Split message by delimiter
			StringTokenizer tokenizer = new StringTokenizer(messageKeyAndParameters, MESSAGE_PARAMETERS_DELIMITER);
			ArrayList tokens = new ArrayList();
			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken().trim();
				tokens.add(token);
			}

			// Example: "KEY, 2, file.csv, 10" gives key "KEY", count 2 and parameters {"file.csv",
			// "10"}, which fill {0} and {1}.
			messageKey = (String) tokens.get(0);
			int numberOfParameters = Integer.parseInt((String) tokens.get(1));

			if (numberOfParameters == 0) message = getMessage(messageKey);
			else {

				String[] parametersArray = new String[numberOfParameters];

				for (int i = 2; i < tokens.size(); i++) {
					parametersArray[i - 2] = (String) tokens.get(i);
				}

				message = getMessage(messageKey, parametersArray);
			}

		} catch (Exception e) {
			// Any failure above, such as a missing count, a non-numeric count, more parameters
			// than the count, or an unknown key, returns this fallback text instead of throwing.
			message = MessageFormat.format(MESSAGE_MISSING_PARAMETERS_OR_NOT_DEFINED_fmt_txt, new String[] { messageKey });

		}

		return message;

	}

	/**
	 * Formats a resource bundle message with no parameters.
	 * 
	 * @param messageKey The resource bundle message key associated to the message.
	 * @return The formatted message.
	 */
	public String getMessage(String messageKey) {
		// An unknown key, or a key that maps to a value StringUtil treats as empty, gives the
		// fallback below.
		String message = resourceBundle.containsKey(messageKey) ? resourceBundle.getString(messageKey) : ""; //$NON-NLS-1$
		if (StringUtil.isEmpty(message)) {
			message = MessageFormat.format(MISSING_MESSAGE_WITH_KEY_fmt_txt, new String[] { messageKey });
		}
		return message;
	}

	/**
	 * Format a resource bundle message with parameters.
	 * 
	 * @param messageKey The resource bundle message key associated to the message.
	 * @param parameters The parameters for the message.
	 * @return The formatted message.
	 */
	public String getMessage(String messageKey, String[] parameters) {
		String message = resourceBundle.getString(messageKey);
		if (StringUtil.isEmpty(message)) {
			message = MessageFormat.format(MISSING_MESSAGE_WITH_KEY_fmt_txt, new String[] { messageKey });

		} else {
			message = MessageFormat.format(message, parameters);
		}
		return message;
	}

}
