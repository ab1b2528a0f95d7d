// Stand-in for the platform's management console (com.ralnoro.workspace.MessageUtil): shows messages
// in option panes.
package com.ralnoro.workspace;

import javax.swing.JOptionPane;

public class MessageUtil {
    public static void displayMessage(String message) {
        JOptionPane.showMessageDialog(Workspace.getWorkspace(), message);
    }

    /** Shows the message with the title and JOptionPane message type given. */
    public static void displayMessage(String message, String title, int messageType) {
        JOptionPane.showMessageDialog(Workspace.getWorkspace(), message, title, messageType);
    }

    /** Asks the question of the message type and option type given; the option chosen. */
    public static int displayMessage(String message, int messageType, int optionType) {
        return JOptionPane.showConfirmDialog(Workspace.getWorkspace(), message, null, optionType, messageType);
    }

    /** Asks a yes/no question; whether yes was chosen. */
    public static boolean OkToContinue(String message, String title) {
        return JOptionPane.showConfirmDialog(Workspace.getWorkspace(), message, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

    /** Shows the message above the items of the list. */
    public static void displayListMessage(String message, java.util.List items) {
        displayListMessage(message, items, null, JOptionPane.INFORMATION_MESSAGE);
    }

    /** Shows the message above the items of the list, with the title and JOptionPane message type given. */
    public static void displayListMessage(String message, java.util.List items, String title, int messageType) {
        StringBuffer text = new StringBuffer(message);
        for (int i = 0; items != null && i < items.size(); i++)
            text.append('\n').append(items.get(i));
        JOptionPane.showMessageDialog(Workspace.getWorkspace(), text.toString(), title, messageType);
    }

    /** Asks the question above the items of the list, with the title, JOptionPane message type and option type given; the option chosen. */
    public static int displayListMessage(String message, java.util.List items, String title, int messageType, int optionType) {
        StringBuffer text = new StringBuffer(message);
        for (int i = 0; items != null && i < items.size(); i++)
            text.append('\n').append(items.get(i));
        return JOptionPane.showConfirmDialog(Workspace.getWorkspace(), text.toString(), title, optionType, messageType);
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
