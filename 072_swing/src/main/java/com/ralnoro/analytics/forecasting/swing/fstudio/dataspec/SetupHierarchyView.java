package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.IntervalDetectionException;
import com.ralnoro.analytics.forecasting.swing.framework.views.NotifierView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * Content of the hierarchy settings dialog: a settings panel above OK, Cancel and Help buttons.
 * Only ProjectEvent is listed as notifiable.
 */
public class SetupHierarchyView implements NotifierView {
    private ForecastingSessionHolder sessionHolder;
    private ForecastingProjectHolder projectHolder;

    private HierarchyVariablesSettings hierarchyVariablesSettings;

    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;

    /**
     * Static, and reloaded by every new instance in initComponents, so all views share the last
     * loaded bundle. popupMesssageDialog also reads keys from it.
     */
    private static ResourceBundle rb;

    private JPanel setupHierarchyComponent;

    /**
     * Creates a new instance of a SetupHierarchyView.<p>
     *
     */
    public SetupHierarchyView(ForecastingSessionHolder sessionHolder) {
        this.sessionHolder = sessionHolder;
        // With no session holder, or when the current project cannot be read, projectHolder stays
        // null and the settings panel is built with it anyway. The exception is dropped.
        try {
            if (this.sessionHolder != null)
                projectHolder = this.sessionHolder.getCurrentProject();
        } catch (ForecastingException ex) {}

        // Initialize all the components
        initComponents();
    }

    /**
     *    Initializes all the components for this view.
     */
    private void initComponents() {
        // Create ourselves a resource bundle
        rb = ResourceBundle
                .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.resources");

        // Create the root container in the view
        setupHierarchyComponent = new JPanel(new BorderLayout());

        // Create the main panel that retrieves hierarchy settings from the user
        hierarchyVariablesSettings = new HierarchyVariablesSettings(
                sessionHolder, projectHolder);

        // Create the ok button
        okButton = new JButton(rb.getString("SetupHierarchyDialog.ok.txt"));
        // OK only saves the settings; nothing here closes the window. A failed save shows an error
        // message.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                doDefaultButtonAction(ae);
            }
        });

        // Create the cancel button
        cancelButton = new JButton(rb
                .getString("SetupHierarchyDialog.cancel.txt"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Expects the window to have at least one listener. The first one receives
                // windowClosing with a null event, then the window is disposed. If there is no
                // window ancestor, the click does nothing.
                Window w = SwingUtilities.getWindowAncestor(cancelButton);
                if (w != null) {
                    w.getWindowListeners()[0].windowClosing(null);
                    w.dispose();
                }
            }
        });

        // Create the help button
        helpButton = new JButton(Util.getLabelWithoutMnemonic(rb
                .getString("SetupHierarchyDialog.help.txt")));
        // The label and the mnemonic come from the same resource string; the label is shown
        // without the mnemonic marker.
        helpButton.setMnemonic(Util.getDisplayedMnemonic(rb
                .getString("SetupHierarchyDialog.help.txt")));
        // Hook up a help broker to the button
        HelpBroker hb = ForecastStudioHelp.getHelpBroker();
        // Without a help broker the button stays visible but disabled. The help key is bound to
        // setupHierarchyComponent, so that panel must be created before this point.
        if (hb != null) {
            helpButton.setEnabled(true);
            hb.enableHelpOnButton(helpButton, "fsapp_hiervarwin", null);
            hb.enableHelpKey(setupHierarchyComponent, "fsapp_hiervarwin", null);
        } else
            helpButton.setEnabled(false);

        // Layout the components
        layoutComponents();
    }

    /**
     * Lays out the components for the SetupHierarchyDialog
     */
    private void layoutComponents() {
        // Used both as the gap below the separator and as the empty border on all four sides.
        int margin = 9;

        // Layout the user inrerface for retrieving the hierarchy variable settings
        setupHierarchyComponent.add(hierarchyVariablesSettings,
                BorderLayout.CENTER);

        // Layout the command buttons
        JPanel usButtonPanel = new JPanel(new ButtonLayout(3, 0, 6, 0));
        usButtonPanel.add(okButton);
        usButtonPanel.add(cancelButton);
        usButtonPanel.add(helpButton);

        // Add the command buttons to the root component
        JPanel sButtonPanel = new JPanel();
        GridBag.addTo(sButtonPanel, new JSeparator(), 0, 0, 1, 1, 1.0, 0.0, new Insets(0, 0, margin, 0));
        GridBag.addTo(sButtonPanel, usButtonPanel, 0, 1, 1, 1, 1.0, 0.0, 12, 0);

        setupHierarchyComponent.add(sButtonPanel, BorderLayout.SOUTH);

        // Finally, set some regions to bring the command buttons away from the edges
        setupHierarchyComponent.setBorder(BorderFactory.createEmptyBorder(
                margin, margin, margin, margin));
    }

    /**
     * Returns the Root Component for this View
     *
     * @return The root component to use in this view
     */
    public Component getViewComponent() {
        return setupHierarchyComponent;
    }

    /*
     * Returns false; the information on this view is not editable.
     */
    public boolean isEditable() {
        // Always false; setEditable does not change it.
        return false;
    }

    /**
     * Sets whether or not the user can actually edit the
     * information on the view.
     *
     * Note: This view ignores the setting.
     *
     * @param b True or false
     */
    public void setEditable(boolean b) {}

    /**
     * getNotifiableEvents() returns an array containing
     * an array of classes that can be processed by processEvent(DomainEvent)
     */
    public Class[] getNotifiableEvents() {
        Class[] notifiableEvents = new Class[1];
        notifiableEvents[0] = ProjectEvent.class;

        return notifiableEvents;
    }

    /**
     * Invoke an action for the default (ok) button
     * @param ae - the action event to be invoked by the handler
     */
    public void doDefaultButtonAction(ActionEvent ae) {
        try {
            hierarchyVariablesSettings.saveSettings();
        } catch (ForecastingException e) {
            popupMesssageDialog(e);
        }
    }

    /**
     * This field initializer runs before the constructor body, so rb2 is ready before any error
     * can be shown. Most error messages come from this project wizard bundle, not from rb.
     */
    private ResourceBundle rb2 = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");

    /**
     * Handle this exception
     * @param e - the ForecastingException object
     */
    public void popupMesssageDialog(ForecastingException e) {

        // owner stays null except in the generic branch. The dialog is shown only when
        // ApplicationErrorHandler.handleException reports that it did not handle e.
        Object owner = null;

        String msg = e.getLocalizedMessage();

        int error_code = e.getCode();
        // Codes 301 to 306 are checked before the exception type, so an IntervalDetectionException
        // with one of these codes gets the fixed message for that code.
        if (error_code == 301)
            msg = rb2.getString("DataVariableCard.IdVariableNotFound.txt");
        else if (error_code == 305)
            msg = rb2
                    .getString("DataVariableCard.timeintervalDetectionFailed.txt");
        else if (error_code == 304)
            msg = rb2.getString("DataVariableCard.dependentVariableMissing.txt");
        else if (error_code == 303)
            msg = rb2.getString("DataVariableCard.invalidTimeinterval.txt");
        else if (error_code == 302)
            msg = rb2.getString("DataVariableCard.differentTimeInterval.txt");
        else if (error_code == 306)
            msg = rb2.getString("DataVariableCard.invalidByVarAssignment.txt");
        else if (e instanceof IntervalDetectionException) {
            // Code 307 keeps the exception's own message
            if (error_code != 307) {
                // The key is built from the name returned for the code: a name N gives
                // "DataVariableCard.N.txt", and it is read from rb, not rb2.
                String key = "DataVariableCard."
                        + IntervalDetectionException.getMessage(error_code)
                        + ".txt";
                msg = rb.getString(key);
            }
        } else {
            // Only this branch passes the exception as the dialog owner.
            owner = e;
            // Falls back to a generic message when the exception carries no message or an empty
            // one.
            if (msg == null || msg.length() == 0)
                msg = rb.getString("Wizard.errorDialog.message.txt");
        }

        // Handle the exception
        if (!ApplicationErrorHandler.handleException(e))
            GenericOptionPane.showErrorDialog(msg, rb2
                    .getString("Wizard.errorDialog.title.txt"), owner);
    }
}
