/*
 * Stand-in for the platform desktop-application framework's questions to the user
 * (com.ralnoro.analytics.avp.swing.dialog.DialogHelper): a small working replacement on JOptionPane. Only the members
 * that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.dialog;

import java.awt.Component;
import java.io.FilenameFilter;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class DialogHelper
{
    public static final Icon warningIcon = UIManager.getIcon("OptionPane.warningIcon");

    /** The answers of askUserToConfirmOverWrite. */
    public static final int YES = 0, YES_TO_ALL = 1, NO = 2, NO_TO_ALL = 3;

    public static void showUserMessage(Component parent, String title, String message)
    {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showUserMessage(Component parent, String message)
    {
        JOptionPane.showMessageDialog(parent, message);
    }

    public static boolean askUserToConfirm(Component parent, String message, String title)
    {
        return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /** Yes, Yes to all, No or No to all (YES, YES_TO_ALL, NO, NO_TO_ALL); closing the dialog answers No. */
    public static int askUserToConfirmOverWrite(Component parent, String message, String title)
    {
        Object[] options = { UIManager.getString("OptionPane.yesButtonText"), "Yes to All",
            UIManager.getString("OptionPane.noButtonText"), "No to All" };
        int answer = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION,
            JOptionPane.WARNING_MESSAGE, null, options, options[0]);
        return answer < 0 ? NO : answer;
    }

    /** A new name, asked for until the filter (where given) accepts it; null when cancelled. */
    public static Object askUserToRename(Component parent, String message, String title, String originalName)
    {
        return askUserToRename(parent, message, title, originalName, (FilenameFilter) null);
    }

    public static Object askUserToRename(Component parent, String message, String title, String originalName, FilenameFilter filter)
    {
        while (true)
        {
            Object name = JOptionPane.showInputDialog(parent, message, title, JOptionPane.QUESTION_MESSAGE, null, null, originalName);
            if (name == null || filter == null || filter.accept(null, name.toString())) return name;
        }
    }

    public static Object askUserToSelect(Component parent, String message, String title, Object[] selectionValues, Object initialSelectedValue)
    {
        return JOptionPane.showInputDialog(parent, message, title, JOptionPane.QUESTION_MESSAGE, null, selectionValues, initialSelectedValue);
    }

    // ---- members used by the model-management client
    /** Asks for a new name in a field whose edits the filter checks (its length, its characters); null when cancelled. */
    public static Object askUserToRename(Component parent, String message, String title, String originalName, javax.swing.text.DocumentFilter filter)
    {
        javax.swing.JTextField field = new javax.swing.JTextField(originalName, 20);
        ((javax.swing.text.AbstractDocument) field.getDocument()).setDocumentFilter(filter);
        int answer = JOptionPane.showConfirmDialog(parent, new Object[] { message, field }, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        return answer == JOptionPane.OK_OPTION ? field.getText() : null;
    }
}
