/*
 * Builds the dialog panel that collects a new environment's name, description, workspace server,
 * folder location, reports folder and auto-register flag, then registers it through the adapter.
 * The constructor reads the version flag before createUI, so the server and reports rows are laid
 * out only for the WIP version. A shared document listener on the name and location fields keeps
 * OK enabled only while both are non-empty. When the default action runs, doAction calls
 * validateData, then envexists, and either registers and disposes the dialog or shows a
 * duplicate-name or duplicate-location error and leaves the dialog open.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.adapter.SMCAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.fileselector.FileSelector;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.fileselector.FileSelectorFactory;
import com.ralnoro.analytics.forecasting.swing.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.swing.common.ForecastServerAdminClientHelp;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Description: Screen that is used to acquire information from the user when an
 * environment is registered
 * Implements the AbstractPluginScreen
 */
public class RegisterEnvScreen extends AbstractPluginScreen {

    /**
     * Used only to log caught registration exceptions at debug level before they are shown to the
     * user.
     */
    private static Logger logger = Logger.getLogger(RegisterEnvScreen.class);

    /**
     * Static, so the bundle is loaded once for the class; it supplies every label, mnemonic, title
     * and message on the screen.
     */
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");

    /**
     * Root panel of the screen: getViewComponent returns it, the Cancel button disposes its
     * window, and the help key is bound to it.
     */
    private JPanel mainPanel;
    /** This is the object used for the screen's properties */
    private ScreenProperties screenProperties = null;
    /** This is the object used for the screen's buttons */
    private ButtonPanel m_buttonPanel = null;
    /** This is the text field used for the name of the environment */
    private JTextField m_envTextField = null;
    /** This is the text field used for the reports folder location of the environment */
    private JTextField m_reportTextField = null;
    /** This is the combo box used for selecting workspace servers */
    private JComboBox m_hostNameCb = null;
    /** This is the check box for auto registering the projects */
    private JCheckBox m_registerCb = null;
    /** This is the text field used for the location of the environment */
    private JTextField m_envLocationField = null;
    /** This is the text area used for the environment description */
    private JTextArea m_envDescription = null;
    /** A boolean variable to indicate versions */
    private boolean isWIPVersion;

    /** These statics indicates if an environment already exists */
    private static int DUPLICATE_ENV_NAME = 1;
    private static int DUPLICATE_ENV_LOCATION = 2;
    /**
     * envexists returns one of these three codes and doAction branches on them; VALID_ENTRY means
     * the name lookup found nothing and location validation passed.
     */
    private static int VALID_ENTRY = 0;

    /**
     * The screen constructor. The screen properties object should be non null.
     * The constructor here calls the createUI method to put the Screen together.
     *
     * @param adapter -
     *            the adapter used for the screen operations.
     * @param uiProp -
     *            the screen properties object that is used to configure the screen.
     * @throws AdminClientException
     */
    public RegisterEnvScreen(final PluginAdapter adapter, final ScreenProperties uiProp)
            throws AdminClientException {
        super(adapter, uiProp);
        screenProperties = uiProp;
        // Must be set before createUI, because the layout and the default reports folder text both
        // depend on it.
        isWIPVersion = adapter.isWIPVersion();
        createUI();
    }

    /**
     * This method is used to put the UI for the screen together. The components
     * are placed on the panel using GridBag constraints.
     */
    private void createUI ()
            throws AdminClientException {
        mainPanel = new JPanel(new BorderLayout(0, 0));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));

        // initialize the environment name label and field
        JLabel enviromentLabel = new JLabel(Util.getLabelWithoutMnemonic(rb
                .getString("NewEnvironmentScreen.envName.txt")));
        // The same resource key feeds both the visible label text and its displayed mnemonic, so
        // editing that key changes both.
        enviromentLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb
                .getString("NewEnvironmentScreen.envName.txt")));
        m_envTextField = new JTextField(25);
        // Linking the label to the field lets the label's mnemonic move focus to the field.
        enviromentLabel.setLabelFor(m_envTextField);
        // initialize the environment description
        JLabel enviromentDescLabel = new JLabel(Util.getLabelWithoutMnemonic(rb
                .getString("NewEnvironmentScreen.envDescription.txt")));
        enviromentDescLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb
                .getString("NewEnvironmentScreen.envDescription.txt")));
        m_envDescription = new JTextArea(3, 25);
        m_envDescription.setLineWrap(true);
        m_envDescription.setWrapStyleWord(true);
        // The scroll pane, not the bare text area, is what goes into the layout, so text past
        // three rows scrolls instead of growing the panel.
        JScrollPane envScrollDescription = new JScrollPane(m_envDescription);
        enviromentDescLabel.setLabelFor(m_envDescription);
        // initialize the hostname field and combo box
        JLabel hostNameLabel = new JLabel(Util.getLabelWithoutMnemonic(rb
                .getString("NewEnvironmentScreen.hostname.txt")));
        hostNameLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb
                .getString("NewEnvironmentScreen.hostname.txt")));

        String[] workSpaceServers = null;
            workSpaceServers = adapter.getHostServers();
        // A null list from the adapter is swapped for an empty array so the combo box can still be
        // built; with no items, getSelectedItem returns null, and that null is passed on to the
        // browse and register calls.
        if (workSpaceServers == null) {
            workSpaceServers = new String[0];
        }
        // The combo box is built in every version, but it is added to the panel only when
        // isWIPVersion is true.
        m_hostNameCb = new JComboBox(workSpaceServers);
        hostNameLabel.setLabelFor(m_hostNameCb);
        // initialize the environment location name label and field
        JLabel envFolderLabel = new JLabel(Util.getLabelWithoutMnemonic(rb
                .getString("EnvironmentPropScreen.location.txt")));
        envFolderLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb
                .getString("EnvironmentPropScreen.location.txt")));
        m_envLocationField = new JTextField(25);
        envFolderLabel.setLabelFor(m_envLocationField);

        JButton btnBrowse1 = new JButton(Util.getLabelWithoutMnemonic(rb
                .getString("EnvironmentPropScreen.browse.txt")));
        btnBrowse1.setMnemonic(Util.getDisplayedMnemonic(rb
                .getString("EnvironmentPropScreen.browse.txt")));
        // Browses the selected server's workspace file system for a folder and copies the choice
        // into the location field.
        btnBrowse1.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed (ActionEvent event) {
                String serverName = (String) m_hostNameCb.getSelectedItem();
                // The cast requires the panel to be hosted in a JDialog; any other window type
                // fails here with a ClassCastException.
                JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
                FileSelector fileSelector = FileSelectorFactory.getFileSelector(adapter);

                List<String> selections =
                        fileSelector.browseWorkspaceFileSystem(serverName, dialog, rb
                                .getString("Environment.RFS.title.txt"), true, // multiselect
                                2, RemoteFileSelectorHelper.SelectorMode.FOLDERS,
                                true, // filter
                                false, // include files
                                null, // buttons
                                null, // file extensions
                                "");
                // A null or empty result leaves the field unchanged, and only the first of several
                // selections is used. Setting the text fires the document listener, so OK is
                // re-evaluated.
                if (selections != null && selections.size() > 0) {
                    m_envLocationField.setText(selections.get(0));
                }
            };
        });

        JLabel reportFolderLabel = new JLabel(Util.getLabelWithoutMnemonic(rb
                .getString("EnvironmentPropScreen.reports.txt")));
        reportFolderLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb
                .getString("EnvironmentPropScreen.reports.txt")));

        m_reportTextField = new JTextField(25);
        // Only the WIP version shows the reports row, so only it gets a default folder; otherwise
        // the field stays empty and that empty string is what registerEnvironment receives.
        if (isWIPVersion) {
            m_reportTextField.setText(rb.getString("NewEnvironmentScreen.reportFolderLocation.value.txt"));
        } else {
            m_reportTextField.setText("");
        }
        reportFolderLabel.setLabelFor(m_reportTextField);

        JButton btnBrowse = new JButton(Util.getLabelWithoutMnemonic(rb.getString("NewEnvironmentScreen.browse.txt")));
        btnBrowse.setMnemonic(Util.getDisplayedMnemonic(rb.getString("NewEnvironmentScreen.browse.txt")));
        btnBrowse.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed (ActionEvent event) {
                JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
                FileSelector fileSelector = FileSelectorFactory.getFileSelector(adapter);
                // The thread's context class loader is switched to this class's loader for the
                // folder browse, so code that resolves classes or resources through it sees this
                // class's loader. The finally block restores the previous loader even if the
                // browse throws.
                ClassLoader previousLoader = Thread.currentThread().getContextClassLoader();
                try {
                    Thread.currentThread().setContextClassLoader(RegisterEnvScreen.class.getClassLoader());
                    List<String> selections =
                            fileSelector.browseSASFolders(dialog, rb.getString("Report.RFS.title.txt"), true, // multiselect
                                    2, RemoteFileSelectorHelper.SelectorMode.FOLDERS,
                                    true, // filter
                                    false, // include files
                                    null, // buttons
                                    null, // file extensions
                                    "");
                    if (selections != null && selections.size() > 0) {
                        m_reportTextField.setText(selections.get(0));
                    }
                } finally {
                    Thread.currentThread().setContextClassLoader(previousLoader);
                }
            };
        });

        // initialize the autoregister checkbox
        m_registerCb = new JCheckBox(rb.getString("NewEnvironmentScreen.autoregisterProjectFlag.txt"));

        // initialize the button panel
        m_buttonPanel = new ButtonPanel(1);
        // rowNo is bumped after each row, so skipped WIP rows leave no gaps. Without WIP: name 0,
        // description 1, location 2, checkbox 3, separator 4, buttons 5. With WIP: host 2,
        // location 3, reports 4, checkbox 5, separator 6, buttons 7.
        int rowNo = 0;
        // Column 0 holds labels, column 1 holds inputs and column 2 holds browse buttons; the
        // checkbox spans two columns, and the separator and button panel span all three.
        GridBag.addTo(mainPanel, enviromentLabel, 0, rowNo, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
        GridBag.addTo(mainPanel, m_envTextField, 1, rowNo, 1, 1, 1.0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
        rowNo++;
        // add the environment description
        GridBag.addTo(mainPanel, enviromentDescLabel, 0, rowNo, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
        GridBag.addTo(mainPanel, envScrollDescription, 1, rowNo, 1, 1, 1.0, 0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 6, 0));

        rowNo++;
        if (isWIPVersion) {
            // add the hostname label and combo box
            GridBag.addTo(mainPanel, hostNameLabel, 0, rowNo, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
            GridBag.addTo(mainPanel, m_hostNameCb, 1, rowNo, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 3));
            rowNo++;
        }
        // add the location label and text field
        GridBag.addTo(mainPanel, envFolderLabel, 0, rowNo, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
        GridBag.addTo(mainPanel, m_envLocationField, 1, rowNo, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 3));
        GridBag.addTo(mainPanel, btnBrowse1, 2, rowNo, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 6, 0));
        rowNo++;
        if (isWIPVersion) {
            // add the reports folder location
            GridBag.addTo(mainPanel, reportFolderLabel, 0, rowNo, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 6, 3));
            GridBag.addTo(mainPanel, m_reportTextField, 1, rowNo, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 3));
            GridBag.addTo(mainPanel, btnBrowse, 2, rowNo, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 6, 0));
            rowNo++;
        }
        // add the auto register projects
        GridBag.addTo(mainPanel, m_registerCb, 0, rowNo, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
        rowNo++;

        // add the separator
        GridBag.addTo(mainPanel, new JSeparator(), 0, rowNo, 3, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
        rowNo++;

        // add the button panel
        GridBag.addTo(mainPanel, m_buttonPanel, 0, rowNo, 3, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL);

        // Both required fields start empty, so OK starts disabled; enableOkButton turns it on
        // later.
        m_buttonPanel.getButton(ButtonPanel.OK).setEnabled(false);
        // A single listener serves both required fields. Description and reports edits are not
        // watched, so they never change OK's state.
        MyDocumentListener docListener = new MyDocumentListener();
        m_envTextField.getDocument().addDocumentListener(docListener);
        m_envLocationField.getDocument().addDocumentListener(docListener);

        // Get handle to help
        HelpBroker hb = ForecastServerAdminClientHelp.getHelpBroker();
        JButton helpBtn = m_buttonPanel.getButton(ButtonPanel.HELP);
        // With no help broker the Help button is disabled. Otherwise JavaHelp attaches its own
        // handlers, so both the button and the help key on the panel open the topic named by
        // getHelpID.
        if (hb != null) {
            // Enable the help button
            helpBtn.setEnabled(true);
            hb.enableHelpOnButton(helpBtn, getHelpID(), null);
            hb.enableHelpKey(mainPanel, getHelpID(), null);
        } else {
            helpBtn.setEnabled(false);
        }

        // Runs last, after the button panel exists, so that listeners attach to the buttons
        // already created.
        registerBtns();
    }

    private String getHelpID () {
        return "fsdesk_registerenviron";
    }

    /**
     * Attach the event handling code to the buttons. This method is called once
     * while the UI is created.
     */
    private void registerBtns () {

        List buttons = m_buttonPanel.getButtons();

        for (int i = 0; i < buttons.size(); i++) {
            JButton button = (JButton) buttons.get(i);

            // Buttons are matched by comparing their text, ignoring case, against the ButtonPanel
            // constants, so a button whose text differs from these constants gets no handler.
            if (button.getText().equalsIgnoreCase(ButtonPanel.OK)) {
                button.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed (ActionEvent e) {
                        // OK goes through the inherited default-button handling rather than
                        // calling doAction directly.
                        doDefaultButtonAction(e, false);
                    }
                });
            }
            if (button.getText().equalsIgnoreCase(ButtonPanel.CANCEL)) {
                button.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed (ActionEvent e) {
                        // Cancel closes the window holding the panel without validating or
                        // registering anything.
                        SwingUtil.getWindowAncestor(mainPanel).dispose();
                    }
                });
            }
            if (button.getText().equalsIgnoreCase(ButtonPanel.HELP)) {
                button.addActionListener(new ActionListener() {

                    // Left empty because JavaHelp already attached its own handler to this button
                    // in createUI.
                    @Override
                    public void actionPerformed (ActionEvent e) {
                        // Do nothing here
                    }
                });
            }
        }
    }

    /**
     * Return the panel component
     *
     * @return Component This method returns the screen's panel component
     */
    @Override
    public Component getViewComponent () {
        return mainPanel;
    }

    /**
     * This method is called when the DEFAULT button's action is to be performed.
     */
    @Override
    protected void doAction () {
        // The adapter must be an SMCAdapter. This cast and the dialog lookup sit outside the try,
        // so a failure in either propagates to the caller instead of being shown as an error
        // dialog.
        SMCAdapter smcAdapter = (SMCAdapter) adapter;
        JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
        try {
            // If validation fails, the method does nothing more: the dialog stays open and the
            // cursor is never changed.
            if (validateData()) {
                Container parent = dialog.getParent();
                // The wait cursor is shown on the parent window while the server checks and
                // registration run; every exit path below sets it back to the default.
                parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try {

                    // check to see if the environment already exists

                    int returnCode = envexists(m_envTextField.getText());
                    if (returnCode == VALID_ENTRY) {
                        // The dialog is hidden before registration starts, then disposed at the
                        // end of the method.
                        dialog.setVisible(false);

                        String path = m_envLocationField.getText();
                        smcAdapter.registerEnvironment(null, m_envTextField.getText(), m_envDescription.getText(),
                                path, (String) m_hostNameCb.getSelectedItem(), m_reportTextField.getText(),
                                m_registerCb.isSelected());
                    } else {
                        // On a duplicate, the cursor is reset before the modal message, and the
                        // early return skips the dispose below, so the user can correct the field
                        // and retry.
                        if (returnCode == DUPLICATE_ENV_NAME) {
                            String args[] = {m_envTextField.getText()};
                            parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            GenericOptionPane.showMessageDialog(dialog, MessageFormat.format(rb
                                    .getString("NewEnvironmentScreen.duplicateName.txt"), args), rb
                                    .getString("Screen.error.title.txt"), JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        if (returnCode == DUPLICATE_ENV_LOCATION) {
                            parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            String args[] = {m_envLocationField.getText()};
                            GenericOptionPane.showMessageDialog(dialog, MessageFormat.format(rb
                                    .getString("NewEnvironmentScreen.duplicateLocation.txt"), args), rb
                                    .getString("Screen.error.title.txt"), JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                } catch (ForecastingSessionException e) {
                    logger.debug("Exception encountered", e);
                    String args[] = {m_envTextField.getText()};
                    parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    // The generic error dialog is shown only when the error handler returns false.
                    // In either case control then falls through to dispose the dialog.
                    if (!PluginErrorHandler.handleException(e)) {
                        GenericOptionPane.showErrorDialog(dialog, MessageFormat.format(rb
                                .getString("NewEnvironmentScreen.registererror.txt"), args),
                                rb.getString("Screen.error.title.txt"), e);
                    }
                } catch (ForecastingAuthorizationException e1) {
                    logger.debug("Exception encountered", e1);
                    parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    String args[] = {m_envTextField.getText()};
                    if (!PluginErrorHandler.handleException(e1)) {
                        GenericOptionPane.showErrorDialog(dialog, MessageFormat.format(rb
                                .getString("NewEnvironmentScreen.registererror.txt"), args),
                                rb.getString("Screen.error.title.txt"), e1);
                    }
                }
                // Reached after a successful registration and after either caught forecasting
                // exception, so the dialog closes in all three cases.
                parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                dialog.dispose();
            }
        } catch (Exception ex) {
            String args[] = {m_envTextField.getText()};
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // Both the dialog and its parent get a reset cursor, and the parent is checked for
            // null first.
            if (dialog.getParent() != null) {
                dialog.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            if (!PluginErrorHandler.handleException(ex)) {
                GenericOptionPane.showErrorDialog(dialog, MessageFormat.format(rb
                        .getString("NewEnvironmentScreen.registererror.txt"), args), rb
                        .getString("Screen.error.title.txt"), ex);
                dialog.dispose();
            }
        }

    }

    /**
     * The doCustomSetEditable method is called by the setEditable method from the
     * Abstractscreen. Currently there is no component that can be editable.
     */
    @Override
    protected void doCustomSetEditable () {
        // do nothing here
    }

    /**
     * Validates the environment name and location entered by the user.
     */
    public boolean validateData () {
        // check to see that the environment name is not empty
        if ((m_envTextField == null) || m_envTextField.getText().length() == 0) {
            JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
            GenericOptionPane.showMessageDialog(dialog, rb.getString("CopyScreen.invalidName.txt"), rb
                    .getString("Screen.error.title.txt"), JOptionPane.WARNING_MESSAGE);
            return false;

        }

        if (!SASName.isNameValid(m_envTextField.getText().trim())) {
            // Unlike the empty-name warning above, this error is shown with a null parent rather
            // than with the dialog.
            GenericOptionPane.showMessageDialog(null, rb.getString("NewEnvironmentScreen.invalidName.txt"), rb
                    .getString("Screen.error.title.txt"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // check to see that the environment location is not empty
        if (m_envLocationField.getText().trim().length() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns DUPLICATE_ENV_NAME when an environment description already exists under the name.
     * Otherwise it returns DUPLICATE_ENV_LOCATION when the adapter rejects the location, and
     * VALID_ENTRY when the location is accepted. The name is checked first, so if both are taken
     * only the name error is reported.
     */
    public int envexists (String envname)
            throws AdminClientException {
        // check the environment name duplication
        if (adapter.getEnvironmentDescription(envname) != null) {
            return DUPLICATE_ENV_NAME;
        }

        // The selected server goes to the adapter only for the WIP version, otherwise null. This
        // reads the flag from the adapter again rather than using isWIPVersion.
        if (!adapter.validateEnvironment(m_envLocationField.getText(), (adapter.isWIPVersion() ? (String) m_hostNameCb
                .getSelectedItem() : null))) {
            return DUPLICATE_ENV_LOCATION;
        } else {
            return VALID_ENTRY;
        }

    }

    /**
     * Enables the OK button on the button panel
     */
    public void enableOkButton () {
        // OK is enabled exactly when both fields have untrimmed text. For example, name "a" with
        // an empty location disables it, and typing any character into the location enables it.
        // The else-if test is just the negation of the first test.
        if ((m_envTextField.getText().length() == 0) || (m_envLocationField.getText().length() == 0)) {
            m_buttonPanel.getButton(ButtonPanel.OK).setEnabled(false);
        } else if ((m_envTextField.getText().length() != 0) && (m_envLocationField.getText().length() != 0)) {
            m_buttonPanel.getButton(ButtonPanel.OK).setEnabled(true);
        }
    }

    /**
     * An inner, non-static class, so its callbacks can call enableOkButton on the enclosing
     * screen.
     */
    class MyDocumentListener implements DocumentListener {

        /**
         * Insert and remove events cover typing, pasting, deleting and the setText calls made by
         * the browse buttons.
         */
        @Override
        public void insertUpdate (DocumentEvent e) {
            enableOkButton();
        }

        @Override
        public void removeUpdate (DocumentEvent e) {
            enableOkButton();
        }

        /**
         * Left empty because only attribute changes arrive here, and those do not affect whether
         * the fields are empty.
         */
        @Override
        public void changedUpdate (DocumentEvent e) {
        }
    }

}
