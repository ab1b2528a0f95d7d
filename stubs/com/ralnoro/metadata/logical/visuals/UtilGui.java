// Stand-in for the platform's logical object framework of its metadata tools (com.ralnoro.metadata.logical.visuals.UtilGui,
// outside code that cannot be had here): message dialogs on Swing.
package com.ralnoro.metadata.logical.visuals;

import javax.swing.JOptionPane;

public final class UtilGui
{
    /** The answers of displayYesYesToAllNoDialog, in the order of its buttons. */
    public static final int YES = 0;
    public static final int YES_TO_ALL = 1;
    public static final int NO = 2;

    private UtilGui() { }

    public static void displayError(String message)
    {
        JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    public static void displayExceptionError(Throwable t)
    {
        displayError(t.getMessage() != null ? t.getMessage() : t.toString());
    }

    public static void displayWarning(String message)
    {
        JOptionPane.showMessageDialog(null, message, "Warning", JOptionPane.WARNING_MESSAGE);
    }

    /** Asks the question with Yes, Yes to All and No, the button of the default index chosen first; answers the index. */
    public static int displayYesYesToAllNoDialog(String message, String title, int messageType, int defaultIndex)
    {
        Object[] options = { "Yes", "Yes to All", "No" };
        return JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, options, options[Math.max(0, Math.min(defaultIndex, 2))]);
    }
}
