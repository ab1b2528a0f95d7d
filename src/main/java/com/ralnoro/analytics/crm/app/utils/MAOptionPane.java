/*
 * Builds app-styled option dialogs on top of JOptionPane. The constructor picks an icon or a
 * message type depending on whether the app exists, caps line length, and replaces the standard
 * buttons with localized label strings. Because those strings become the options, JOptionPane
 * reports the clicked label as its value, and getValue translates it back to the standard int
 * codes. The static showMessage methods build a pane, show its dialog on the event thread, dispose
 * of it and return the mapped choice.
 */
package com.ralnoro.analytics.crm.app.utils;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * App-specific JOptionPane class.
 */
public class MAOptionPane extends JOptionPane {
    public static final int DEFAULT_MAX_CHARS = 80;
    private int _maxCharsPerLine;
    /**
     * Resolved once at class load, so which of the two titles is used depends on whether the app
     * exists at that moment.
     */
    public static final String DEFAULT_TITLE = AppHelper.appExists() ? AppResources
            .getResource("Validation.default.title.txt") : AppResources
            .getResource("Validation.default.smc.title.txt");

    /**
     * The button labels are loaded once; getValue uses equals against these same strings to
     * recognise the pressed button.
     */
    private static final String YES_LABEL = AppResources.getResource("yesButton.txt");
    private static final String NO_LABEL = AppResources.getResource("noButton.txt");
    private static final String OK_LABEL = AppResources.getResource("okButton.txt");
    private static final String CANCEL_LABEL = AppResources.getResource("cancelButton.txt");

    /** Icon used for warning messages */
    private static final Icon WARN_ICON = AppHelper.getIcon("res/MessageWarning_32.gif");
    private static final Icon ERROR_ICON =
            AppHelper.getIcon("res/MessageError_32.gif");
    private static final Icon INFORM_ICON =
            AppHelper.getIcon("res/MessageInform_32.gif");
    private static final Icon QUESTION_ICON = AppHelper
            .getIcon("res/MessageHelp_32.gif");

    /**
     * @see JOptionPane#JOptionPane(Object)
     */
    public MAOptionPane(Object message) {
        // PLAIN_MESSAGE with DEFAULT_OPTION gives a single OK button.
        this(message, JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * @see JOptionPane#JOptionPane(Object, int)
     */
    public MAOptionPane(Object message, int messageType) {
        this(message, messageType, JOptionPane.DEFAULT_OPTION);
    }

    /**
     * @see JOptionPane#JOptionPane(Object, int, int)
     */
    public MAOptionPane(Object message, int messageType, int optionType) {
        super(message, messageType, optionType);

        // When the app exists, a custom icon replaces the look-and-feel one: errors get
        // ERROR_ICON, warnings and questions get WARN_ICON, and every other type gets INFORM_ICON.
        if (AppHelper.appExists()) {
            Icon icon = INFORM_ICON;
            if (messageType == ERROR_MESSAGE) {
                icon = ERROR_ICON;
            } else if (messageType == WARNING_MESSAGE) {
                icon = WARN_ICON;
            } else if (messageType == QUESTION_MESSAGE) {
                icon = WARN_ICON;
            }
            setIcon(icon);
        } else { // smc
            // Without the app, only two standard types remain: question and warning both show as
            // warning, and everything else shows as information.
            if (messageType == QUESTION_MESSAGE || messageType == WARNING_MESSAGE) {
                setMessageType(WARNING_MESSAGE);
            } else {
                setMessageType(INFORMATION_MESSAGE);
            }
        }
        // limit the number of characters per line so long messages wrap
        setMaxCharsPerLine(DEFAULT_MAX_CHARS);

        // specify the button label that will be returned for each option type
        List options = new ArrayList();
        if (optionType == JOptionPane.DEFAULT_OPTION) {
            options.add(OK_LABEL);
        } else if (optionType == JOptionPane.YES_NO_OPTION) {
            options.add(YES_LABEL);
            options.add(NO_LABEL);
        } else if (optionType == JOptionPane.YES_NO_CANCEL_OPTION) {
            options.add(YES_LABEL);
            options.add(NO_LABEL);
            options.add(CANCEL_LABEL);
        } else if (optionType == JOptionPane.OK_CANCEL_OPTION) {
            options.add(OK_LABEL);
            options.add(CANCEL_LABEL);
        } else {
            // Any option type other than the four handled ones is rejected before any options are
            // set.
            throw new IllegalArgumentException("Invalid option type: " + optionType);
        }
        // The options are strings rather than components, so the selected value is the label text
        // itself.
        setOptions(options.toArray());
    }

    /**
     * @return the maxCharsPerLine
     */
    public int getMaxCharactersPerLineCount() {
        // JOptionPane's UI delegate reads this override to wrap long message strings.
        return _maxCharsPerLine;
    }

    /**
     * @return the value; 'ok' = int 0, 'yes' = int 0, 'no' = int 1, 'cancel' =
     *         int 2
     */
    public Object getValue() {
        Object value = super.getValue();
        if (value != null) {
            // For example, a pressed "No" button yields Integer 1, matching JOptionPane.NO_OPTION,
            // while OK or Yes both yield 0.
            if (value.equals(OK_LABEL)) {
                value = new Integer(0);
            } else if (value.equals(YES_LABEL)) {
                value = new Integer(0);
            } else if (value.equals(NO_LABEL)) {
                value = new Integer(1);
            } else if (value.equals(CANCEL_LABEL)) {
                value = new Integer(2);
            }
        }

        return value;
    }

    /**
     * @param maxCharsPerLine the maxCharsPerLine to set
     */
    public void setMaxCharsPerLine(int maxCharsPerLine) {
        this._maxCharsPerLine = maxCharsPerLine;
        // The UI is rebuilt so the new limit applies to the message that is already installed.
        updateUI();
    }

    public static void showMessage(Object message) {
        showMessage(MAApp.getInstance().getCurrentWindow(), message);
    }

    public static void showMessage(Component parent, Object message) {
        showMessage(parent, message, DEFAULT_TITLE, JOptionPane.DEFAULT_OPTION,
                JOptionPane.INFORMATION_MESSAGE);
    }

    public static int showMessage(Component parent, Object message, String title,
            int optionType, int messageType) {
        int rval = -1;
        final MAOptionPane optionPane = new MAOptionPane(message, messageType, optionType);
        // A null or empty title falls back to DEFAULT_TITLE.
        if (AppUtil.isEmpty(title)) {
            title = DEFAULT_TITLE;
        }

        final JDialog dialog = optionPane.createDialog(parent, title);
        AppHelper.runOnEventThread(new Runnable() {
            public void run() {
                dialog.show();
                // The dialog is disposed of as soon as show returns, so each call builds a fresh
                // pane and dialog.
                dialog.dispose();
            }
        });

        Object selectedValue = optionPane.getValue();
        // A value that is not one of the four labels, such as null when the dialog is closed
        // without a button, comes back unchanged from getValue and leaves rval at -1.
        if (selectedValue instanceof Integer) {
            rval = ((Integer) selectedValue).intValue();
        }
        return rval;
    }
}
