/*
 * Asks a yes-or-no question about an equal split and records the answer for the caller. The
 * constructor titles the window from the resource bundle, records the owner, presets the answer to
 * NO and builds the panel that getViewComponent hands to the framework. The Yes button and the
 * default-button action set YES, the No button sets NO, and each then disposes the window; the
 * caller reads getUserChoice afterwards.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/*
 * Yes/no dialog that asks the user about an equal split
 */
public class EqualSplitDialog extends SwingDialogApplication implements View {
    
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.property.resources"); 
    
    public EqualSplitDialog(Dialog owner) {
        super();
        this.setTitle(rb.getString("EqualSplitDialog.EqualSplitTitle.txt"));
        this.setParent(owner);
        // The field's default of 0 equals YES, so without this line a window closed without a
        // button click would report YES.
        userChoice = NO;
        initUI();
    }
    
    private void initUI() {
        mainPanel = new JPanel(new BorderLayout());
        // A read-only text area with word wrap, the option pane font and the panel background
        // shows the message like a label while still wrapping long text.
        JTextArea textArea = new JTextArea(10, 50);
        textArea.setEditable(false);
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);
        textArea.setFont(UIManager.getFont("OptionPane.font"));
        textArea.setBackground(mainPanel.getBackground());
        textArea.setText(rb.getString("EqualSplitDialog.EqualSplitMessage.txt"));
        mainPanel.add(textArea, BorderLayout.NORTH);

        JButton yesButton = new JButton(rb.getString("EqualSplitDialog.yes.txt"));
        JButton noButton = new JButton(rb.getString("EqualSplitDialog.no.txt"));
        ButtonLayout buttonLayout = new ButtonLayout();
        buttonLayout.setOrientation(0);
        buttonLayout.setAnchor(3);
        buttonLayout.setHgap(10);
        JPanel buttonPanel = new JPanel(buttonLayout);
        buttonPanel.add(yesButton);
        buttonPanel.add(noButton);
        JSeparator separator = new JSeparator();
        // Message on top, separator in the centre, buttons at the bottom.
        mainPanel.add(separator, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        yesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {doYesButtonAction(ae);}});
        
        noButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                userChoice = NO;
                // Disposing ends the dialog; the answer stays in userChoice for getUserChoice.
                getApplicationWindow().dispose();}});

        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    }
    /**
     * Returns YES (0) or NO (1); it stays NO until a Yes action runs.
     */
    public int getUserChoice() {
        return userChoice;
    }

    public static final int YES = 0;

    public static final int NO = 1;

    private int userChoice;

    private JPanel mainPanel;

    protected void init() {
    }

    public Component getViewComponent() {
        return mainPanel;
    }

    public boolean isEditable() {
        return false;
    }

    public void setEditable(boolean editable) {
    }

    /**
     * Triggering the default button counts as Yes.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
        doYesButtonAction(ae);
    }

    public View getView() {
        return this;
    }

    private void doYesButtonAction(ActionEvent ae) {
        userChoice = YES;
        getApplicationWindow().dispose();
    }

}
