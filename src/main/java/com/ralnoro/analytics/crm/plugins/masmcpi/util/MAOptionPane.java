package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Replacement for the Java JOptionPane with localized button labels and
 * a configurable maximum number of characters per line.
 */
public class MAOptionPane extends JOptionPane
{
    // --------------------- Constants ---------------------
    public static final int DEFAULT_MAX_CHARS = 80;

    // --------------------- Attributes ---------------------
    private int _maxCharsPerLine;

    // ---------------------Constants---------------------
    private static final String YES_LABEL = SMCResources.getString("Common.yesButton.txt");
    /**
     * The buttons carry these localised strings as their option values; getValue translates them
     * back to JOptionPane constants.
     */
    private static final String NO_LABEL = SMCResources.getString("Common.noButton.txt");
    private static final String OK_LABEL = SMCResources.getString("Common.okButton.txt");
    private static final String CANCEL_LABEL = SMCResources.getString("Common.cancelButton.txt");
    
    // --------------------- Constructors ---------------------
    /**
     * Creates a OptionPane with the specified message. The optionType is
     * DEFAULT_OPTION, and the messageType is PLAIN_MESSAGE.
     */
    public MAOptionPane(Object message)
    {
        // PLAIN_MESSAGE with DEFAULT_OPTION, the option type the next constructor passes,
        // gives a single OK button.
        this(message, JOptionPane.PLAIN_MESSAGE);
    }
    
    /**
     * Creates a OptionPane with the specified message, having the specified
     * message type. The optionType is DEFAULT_OPTION.
     * 
     * @param messageType
     *            the type of message to be displayed: ERROR_MESSAGE,
     *            INFORMATION_MESSAGE, WARNING_MESSAGE, QUESTION_MESSAGE, or
     *            PLAIN_MESSAGE
     */
    public MAOptionPane(Object message, int messageType)
    {
        this(message, messageType, JOptionPane.DEFAULT_OPTION);
    }

    /**
     *  Creates a OptionPane with the specified message,
     *  optionType and messageType.
     *
     *  @param messageType     the type of message to be displayed:
     *                         ERROR_MESSAGE,
     *                         INFORMATION_MESSAGE,
     *                         WARNING_MESSAGE,
     *                         QUESTION_MESSAGE,
     *                         or PLAIN_MESSAGE
     *  @param optionType      an int designating the options
     *                         available on the dialog:
     *                         DEFAULT_OPTION, YES_NO_OPTION,
     *                         YES_NO_CANCEL_OPTION, or OK_CANCEL_OPTION
     */
    public MAOptionPane(Object message, int messageType, int optionType)
    {
        super(message, messageType, optionType);

        // While the super constructor runs, this field is still 0. Setting it here re-installs the
        // UI so the message is laid out with the limit.
        setMaxCharsPerLine(DEFAULT_MAX_CHARS);
        
        // Create a list of options
        List options = new ArrayList();
        // Any other option type is rejected with IllegalArgumentException.
        if (optionType == JOptionPane.DEFAULT_OPTION)
            options.add(OK_LABEL);
        else if (optionType == JOptionPane.YES_NO_OPTION)
        {
            options.add(YES_LABEL);
            options.add(NO_LABEL);
        }
        else if (optionType == JOptionPane.YES_NO_CANCEL_OPTION)
        {
            options.add(YES_LABEL);
            options.add(NO_LABEL);
            options.add(CANCEL_LABEL);
        }
        else if (optionType == JOptionPane.OK_CANCEL_OPTION)
        {
            options.add(OK_LABEL);
            options.add(CANCEL_LABEL);
        }
        else
            throw new IllegalArgumentException("Invalid option type: " +
                                                optionType);

        // Set the options from the list
        setOptions(options.toArray());
    }

    // --------------------- Public Interface ---------------------
    public int getMaxCharactersPerLineCount()
    {
        // Overrides JOptionPane's method, which the standard look and feel reads when wrapping
        // long message strings.
        return _maxCharsPerLine;
    }
    
    public Object getValue()
    {
        Object value = super.getValue();

        // Map the names of the options back to the JOptionPane values
        if (value != null)
        {
            // OK maps to YES_OPTION, which has the same value as OK_OPTION. A value that matches
            // no label, such as null after the window is closed, is returned unchanged.
            if (value.equals(OK_LABEL))
                value = new Integer(JOptionPane.YES_OPTION);
            else if (value.equals(YES_LABEL))
                value = new Integer(JOptionPane.YES_OPTION);
            else if (value.equals(NO_LABEL))
                value = new Integer(JOptionPane.NO_OPTION);
            else if (value.equals(CANCEL_LABEL))
                value = new Integer(JOptionPane.CANCEL_OPTION);
        }

        return value;
    }
    
    public void setMaxCharsPerLine(int maxChars)
    {
        _maxCharsPerLine = maxChars;
        // updateUI rebuilds the pane's components so the new limit takes effect.
        updateUI();
    }
}
