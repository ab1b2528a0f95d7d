/*
 * Stand-in for the platform desktop-application framework's message dialog
 * (com.ralnoro.analytics.avp.swing.dialog.AppDialogImpl): a small working replacement on a modal JDialog with an icon,
 * a message (or a contents component), details that can be shown, and an OK button. Only the members that the
 * model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import com.ralnoro.analytics.avp.app.App;

public class AppDialogImpl extends JDialog implements AppDialog
{
    private final JLabel message = new JLabel();
    private final JTextArea details = new JTextArea(10, 50);
    private final JScrollPane detailsPane = new JScrollPane(details);
    private final JPanel center = new JPanel(new BorderLayout());
    private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    public AppDialogImpl() { this(App.getAppFrame()); }

    public AppDialogImpl(Frame owner) { this(owner, null, null); }

    protected AppDialogImpl(Frame owner, String title, Icon icon)
    {
        super(owner, title, true);
        message.setIcon(icon);
        details.setEditable(false);
        detailsPane.setVisible(false);
        center.add(message, BorderLayout.NORTH);
        center.add(detailsPane, BorderLayout.CENTER);
        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
        ok.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { selectButton = 0; dispose(); } });
        buttons.add(ok);
        okButton = ok;
        cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancelButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { selectButton = 1; dispose(); } });
        cancelButton.setVisible(false);
        buttons.add(cancelButton);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(300, 120));
    }

    public void setMessage(String text) { message.setText(text == null ? null : "<html>" + text.replace("\n", "<br>") + "</html>"); pack(); }

    public void setMessageDetails(String text)
    {
        details.setText(text);
        details.setCaretPosition(0);
        detailsPane.setVisible(text != null && text.length() > 0);
        pack();
    }

    /** Shows a component in place of the message. */
    public void setContents(Component contents)
    {
        center.remove(message);
        center.add(contents, BorderLayout.NORTH);
        pack();
    }

    public void setIcon(Icon icon) { message.setIcon(icon); }

    public void setContents(Component contents, boolean replaceMessage)
    {
        if (replaceMessage) { setContents(contents); return; }
        center.remove(detailsPane);
        center.add(contents, BorderLayout.CENTER);
        pack();
    }

    /** Puts a component in place of the message (the dialog's own message area). */
    public void setMessageComponent(Component component) { messageComponent = component; setContents(component); }

    public AppDialogImpl getJDialog() { return this; }

    public void setVisible(boolean visible)
    {
        if (visible) setLocationRelativeTo(getOwner());
        super.setVisible(visible);
    }

    // ---- members used by the model-management client's log dialog
    private Component messageComponent;

    /** The dialog of a dialog action: owned by the application's frame. */
    public AppDialogImpl(com.ralnoro.analytics.avp.actions.dialog.DialogAction action) { this(App.getAppFrame()); }

    /** The component put in place of the message (setMessageComponent), or null. */
    public Component getMessageComponent() { return messageComponent; }

    // ---- members used by the model-management client's import and publish actions
    private int selectButton = -1;

    /** The index of the button that closed the dialog (0: OK), -1 when it was closed otherwise. */
    public int getSelectButton() { return selectButton; }

    // ---- members used by the model-management client's publish to database form
    private JButton okButton;
    private JButton cancelButton;

    /** The OK button (closes the dialog with button 0). */
    public JButton getOkButton() { return okButton; }

    /** The Cancel button, hidden until shown (closes the dialog with button 1). */
    public JButton getCancelButton() { return cancelButton; }
}
