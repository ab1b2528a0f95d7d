// Stand-in for the platform's management console (com.ralnoro.workspace.MessageUtil): shows messages
// in option panes.
package com.ralnoro.workspace;

import javax.swing.JOptionPane;

public class MessageUtil {
    public static void displayMessage(String message) {
        JOptionPane.showMessageDialog(Workspace.getWorkspace(), message);
    }

    /** Asks the question of the message type given; the option chosen. */
    public static int displayMessage(String message, String title, int optionType, int messageType) {
        return JOptionPane.showConfirmDialog(Workspace.getWorkspace(), message, title, optionType, messageType);
    }

    public static void displayMetadataExceptionMessage(com.ralnoro.metadata.remote.MdException e, String message) {
        JOptionPane.showMessageDialog(Workspace.getWorkspace(), message + "\n" + e.getLocalizedMessage(), null, JOptionPane.ERROR_MESSAGE);
    }

    /** Shows the message with the option pane's message type given. */
    public static void displayMessage(String message, int messageType) {
        JOptionPane.showMessageDialog(Workspace.getWorkspace(), message, null, messageType);
    }
}
