/*
 * Stand-in for the platform desktop-application framework's confirmation dialog with a "do not ask again" check box
 * (com.ralnoro.analytics.avp.swing.dialog.AppOptionPane): a small working replacement on JOptionPane; getOption gives
 * the answer (0 yes, 1 no, -1 closed). Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.dialog;

import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class AppOptionPane
{
    private final JOptionPane pane;
    private final JDialog dialog;
    private final JCheckBox checkbox = new JCheckBox("Do not show this message again");

    public AppOptionPane(Frame owner, String title, String message, Icon icon)
    {
        pane = new JOptionPane(new Object[] { message, checkbox }, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, icon);
        dialog = pane.createDialog(owner, title);
    }

    public void setCheckboxVisible(boolean visible) { checkbox.setVisible(visible); }

    public boolean isCheckboxSelected() { return checkbox.isSelected(); }

    public void setVisible(boolean visible) { dialog.setVisible(visible); }

    public int getOption()
    {
        Object value = pane.getValue();
        return value instanceof Integer ? ((Integer) value).intValue() : JOptionPane.CLOSED_OPTION;
    }

    /** A question whose check box has the given label. */
    public AppOptionPane(Frame owner, String title, String message, String checkboxLabel)
    {
        this(owner, title, message, (Icon) null);
        checkbox.setText(checkboxLabel);
    }

    public boolean isChecked() { return checkbox.isSelected(); }
}
