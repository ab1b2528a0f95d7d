package com.ralnoro.analytics.mo;

import com.ralnoro.analytics.mo.util.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class MessagesResourceBundle
{
    private static final String MESSAGE_PARAMETERS_DELIMITER = ",";

    private static final String RESOURCE_BUNDLE_NAME = "com.ralnoro.analytics.mo.messages";
    private static final String MISSING_MESSAGE_WITH_KEY_fmt_txt = Messages.InputDataValidationRefreshMessagesResourceBundle_MISSING_MESSAGE_WITH_KEY_fmt_txt;
    private static final String MESSAGE_MISSING_PARAMETERS_OR_NOT_DEFINED_fmt_txt = Messages.InputDataValidationRefreshMessagesResourceBundle_MESSAGE_MISSING_PARAMETERS_OR_NOT_DEFINED_fmt_txt;

    private static MessagesResourceBundle instance;

    private ResourceBundle resourceBundle;

    private MessagesResourceBundle()
    {
        // load the messages
        loadMessages();
    }

    /**
     * Gets an instance of this resource bundle
     *
     * @return an instance of this resource bundle
     */
    public static synchronized MessagesResourceBundle getInstance()
    {
        if (instance == null)
            instance = new MessagesResourceBundle();
        return instance;
    }

    private void loadMessages()
    {
        try
        {
            final Locale locale = Locale.getDefault();
            resourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME, locale);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    public String translateMessage(final String messageKeyAndParameters)
    {
        String message = ""; //$NON-NLS-1$
        String messageKey = ""; //$NON-NLS-1$
        try
        {
            // setup tokenizer
            final StringTokenizer tokenizer = new StringTokenizer(messageKeyAndParameters, MESSAGE_PARAMETERS_DELIMITER);
            // add tokens into list
            final ArrayList tokens = new ArrayList();
            while (tokenizer.hasMoreTokens())
            {
                final String token = tokenizer.nextToken().trim();
                tokens.add(token);
            }
            // get message key
            messageKey = (String) tokens.get(0);
            // get number of parameters
            final int numberOfParameters = Integer.parseInt((String) tokens.get(1));
            // if we have no parameters then do normal message lookup otherwise we need to add in the parameters
            if (numberOfParameters == 0)
                message = getMessage(messageKey);

            else
            {
                // create array for parameters
                final String[] parametersArray = new String[numberOfParameters];
                // we now need to populate the parameters array
                for (int i = 2; i < tokens.size(); i++)
                    parametersArray[i - 2] = (String) tokens.get(i);
                // get message with parameters
                message = getMessage(messageKey, parametersArray);

            }

        }
        catch (final Exception e)
        {
            message = MessageFormat.format(MESSAGE_MISSING_PARAMETERS_OR_NOT_DEFINED_fmt_txt, new String[] { messageKey });
        }

        return message;
    }

    /**
     * Gets a message
     *
     * @param messageKey the key for the message
     * @return the message assigned to the key
     */
    public String getMessage(final String messageKey)
    {
        String message = resourceBundle.containsKey(messageKey) ? resourceBundle.getString(messageKey) : ""; //$NON-NLS-1$
        if (StringUtil.isEmpty(message))
            message = MessageFormat.format(MISSING_MESSAGE_WITH_KEY_fmt_txt, new String[] { messageKey });
        return message;
    }

    /**
     * Gets a message
     *
     * @param messageKey the key for the message
     * @param parameters the parameters for the message
     * @return the message assigned to the key
     */
    public String getMessage(final String messageKey, final String[] parameters)
    {
        String message = resourceBundle.getString(messageKey);
        if (StringUtil.isEmpty(message))
            message = MessageFormat.format(MISSING_MESSAGE_WITH_KEY_fmt_txt, new String[] { messageKey });
        else
            message = MessageFormat.format(message, parameters);

        return message;

    }

}
