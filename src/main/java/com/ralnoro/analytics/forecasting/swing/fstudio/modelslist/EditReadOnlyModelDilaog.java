/*
 * Shows a message in a read-only text area above a row of three buttons, and records which button
 * closed the dialog as an integer status that the caller reads afterwards through getStatus. Each
 * button handler sets the status, finds the enclosing Dialog, calls windowClosing with a null
 * event on that dialog's first window listener, and then disposes the dialog. The default button
 * action behaves the same as the view button.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class EditReadOnlyModelDilaog extends SwingDialogApplication implements View {

    private JPanel panel = null;
    private JButton viewBtn;
    private JButton copyBtn;
    private JButton cancelBtn;
    // 0 = cancel, 1 = copy, 2 = view
    private int status = 0;
    /**
     * The bundle is loaded once per class, and getString throws MissingResourceException during
     * construction if a button key is absent.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle(
            "com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");

    EditReadOnlyModelDilaog(String message) {

        initUI(message);
        // Listeners are registered after initUI because they refer to button fields that initUI
        // creates.
        registerButtons();
    }

    private void initUI(String message) {
        panel = new JPanel();

        viewBtn = new JButton(rb.getString("EditReadOnlyModelDilaog.viewButton.txt"));
        copyBtn = new JButton(rb.getString("EditReadOnlyModelDilaog.copyButton.txt"));
        cancelBtn = new JButton(rb.getString("EditReadOnlyModelDilaog.CancelButton.txt"));
        JTextArea txtarea = new JTextArea(message);
        txtarea.setEditable(false);
        // Copying the panel's background and font makes the message look like a label rather than
        // an input field.
        txtarea.setBackground(panel.getBackground());
        txtarea.setFont(panel.getFont());

        // The message spans two columns in row 0 and stretches both ways, while the separator in
        // row 1 and the button row in row 2 each take one column.
        GridBag.addTo(panel, txtarea, 0, 0, 2, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 5, 10));

        JPanel buttonsPanel = new JPanel();
        buttonsPanel.add(viewBtn);
        buttonsPanel.add(copyBtn);
        buttonsPanel.add(cancelBtn);
        GridBag.addTo(panel, new JSeparator(), 0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 5));

        GridBag.addTo(panel, buttonsPanel, 0, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5));

    }

    private void registerButtons() {
        viewBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                status = 2;
                // getWindowAncestor returns null when the button is not inside a window, so only
                // the status changes, and the cast requires the ancestor to be a Dialog.
                Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(viewBtn);
                if (parent != null) {
                    // The dialog needs at least one window listener here, and that listener must
                    // not read the event, which is null.
                    parent.getWindowListeners()[0].windowClosing(null);
                    parent.dispose();
                }
            }
        });

        copyBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                status = 1;

                Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(copyBtn);
                if (parent != null) {
                    parent.getWindowListeners()[0].windowClosing(null);
                    parent.dispose();
                }
            }
        });

        cancelBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                status = 0;
                Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(cancelBtn);
                if (parent != null) {
                    parent.getWindowListeners()[0].windowClosing(null);
                    parent.dispose();
                }
            }
        });
    }

    /**
     * Returns 0 if the dialog was closed without pressing any button, because that is the initial
     * value.
     */
    public int getStatus() {
        return status;
    }

    public View getView() {
        return this;
    }

    // abstract methods implementation
    public Component getViewComponent() {
        return panel;
    }

    public boolean isEditable() {
        return false;
    }

    /**
     * The argument is ignored, so isEditable keeps returning false.
     */
    public void setEditable(boolean editable) {

    }

    /**
     * Pressing the default button gives status 2, the same result as the view button.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
        status = 2;
        Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(viewBtn);
        if (parent != null) {
            parent.getWindowListeners()[0].windowClosing(null);
            parent.dispose();
        }
    }

    /**
     * Left empty because the constructor already builds the UI and registers the listeners.
     */
    @Override
    protected void init() {

    }

}
