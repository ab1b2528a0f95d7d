// Stand-in for the platform workspace's message helper (com.ralnoro.workspace.MessageUtil): shows messages and
// questions in Swing option panes.
package com.ralnoro.workspace;

import javax.swing.JOptionPane;

public final class MessageUtil {
    private MessageUtil() {
    }

    public static void displayMessage(String message) {
        JOptionPane.showMessageDialog(null, message);
    }

    /**
     * Asks a question with the option type (e.g. 2: OK and Cancel) and message type of JOptionPane.
     *
     * @return the option chosen (0: yes or OK)
     */
    public static int displayMessage(String message, String title, int optionType, int messageType) {
        return JOptionPane.showConfirmDialog(null, message, title, optionType, messageType);
    }

    /** Tells that a metadata operation (e.g. "Reading", "Deleting") failed, and why. */
    public static void displayMetadataExceptionMessage(Exception e, String operation) {
        JOptionPane.showMessageDialog(null, operation + ": " + e.getLocalizedMessage(), operation, JOptionPane.ERROR_MESSAGE);
    }
}
