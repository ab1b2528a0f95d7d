/*
 * Builds the form for creating a new environment: name, description, host, environment folder and
 * report folder, with OK, Cancel and Help buttons below. The constructor reads the WIP flag from
 * the adapter before createUI runs, and that flag decides whether the host and report rows are
 * laid out. Document listeners on the name and location fields keep OK disabled until both hold
 * text. doAction, the override of the base screen's hook, validates the entries and asks for
 * confirmation. It then uses envexists to reject a clashing name or location, asks the adapter to
 * create the environment, and reports any failure in an error dialog.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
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

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.JButton;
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
 * Provides the screen for user to enter information about the new Environment.
 * 
 */

public class NewEnvironmentScreen extends AbstractPluginScreen {
    private static Logger logger = Logger
            .getLogger(NewEnvironmentScreen.class);

    /**
     * Supplies every label, title and message on this screen by literal key;
     * ResourceBundle.getString throws MissingResourceException when a key is absent, so renaming a
     * key here must match the properties file.
     */
    private static java.util.ResourceBundle rb = java.util.ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");

    private JPanel mainPanel;

    private ScreenProperties screenProperties = null;

    private PluginAdapter adapter;

    private ButtonPanel buttonPanel = null;

    private JTextField envTextField = null;

    private JTextArea envDescription = null;

    private JTextField reportTextField = null;

    private JTextField envLocationField = null;

    private JComboBox hostNameCb = null;

    /**
     * Read once in the constructor; it decides whether the host and report rows are laid out and
     * whether the report field is prefilled, though envexists asks the adapter again instead of
     * using this field.
     */
    private boolean isWIPVersion;

    /**
     * Return codes of envexists, compared in doAction: 0 means neither the name nor the location
     * clashes, 1 a name clash, 2 a location clash.
     */
    private static int DUPLICATE_ENV_NAME = 1;
    private static int DUPLICATE_ENV_LOCATION = 2;
    private static int VALID_ENTRY = 0;

    public NewEnvironmentScreen(PluginAdapter adapter, ScreenProperties uiProp)
            throws AdminClientException {
        super(adapter, uiProp);
        this.adapter = adapter;
        screenProperties = uiProp;

        // Must be set before createUI, which branches on this flag while building the grid rows.
        isWIPVersion = this.adapter.isWIPVersion();
        createUI();
    }

    /**
     * Builds all controls first, then places them in a three-column GridBag on mainPanel, with
     * labels in column 0, inputs in column 1 and browse buttons in column 2. Rows are numbered
     * through rowNo, so the optional WIP rows shift later rows down without leaving gaps. Ends by
     * disabling OK, attaching the document listeners, wiring help and registering the button
     * actions.
     */
    private void createUI() throws AdminClientException {
        mainPanel = new JPanel(new BorderLayout(0, 0));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));

        // Create controls for base panel -- add to mainPanel

        JLabel enviromentLabel = new JLabel(Util.getLabelWithoutMnemonic(rb
                .getString("NewEnvironmentScreen.envName.txt")));
        // One resource string yields both the label text with its mnemonic marker stripped and the
        // mnemonic key itself, so the text and the shortcut always come from the same key.
        enviromentLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb
                .getString("NewEnvironmentScreen.envName.txt")));

        envTextField = new JTextField(25);

        enviromentLabel.setLabelFor(envTextField);

        JLabel enviromentDescLabel = new JLabel(Util
                .getLabelWithoutMnemonic(rb
                        .getString("NewEnvironmentScreen.envDescription.txt")));
        enviromentDescLabel.setDisplayedMnemonic(Util
                .getDisplayedMnemonic(rb
                        .getString("NewEnvironmentScreen.envDescription.txt")));

        // Three visible rows, 25 columns, wrapping at word boundaries; the scroll pane lets longer
        // descriptions scroll instead of growing the dialog.
        envDescription = new JTextArea(3, 25);
        envDescription.setLineWrap(true);
        envDescription.setWrapStyleWord(true);
        JScrollPane envScrollDescription = new JScrollPane(envDescription);
        enviromentDescLabel.setLabelFor(envDescription);

        JLabel hostNameLabel = new JLabel(Util.getLabelWithoutMnemonic(rb
                .getString("NewEnvironmentScreen.hostname.txt")));
        hostNameLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb
                .getString("NewEnvironmentScreen.hostname.txt")));
        String[] workSpaceServers = null;
        workSpaceServers = adapter.getHostServers();
        // A null host list becomes an empty array so the combo box can still be built; with no
        // items getSelectedItem returns null, and that null then reaches the folder browser,
        // envexists and createEnvironment.
        if (workSpaceServers == null)
            workSpaceServers = new String[0];
        hostNameCb = new JComboBox<String>(workSpaceServers);
        hostNameLabel.setLabelFor(hostNameCb);

        JLabel envFolderLabel = new JLabel(Util.getLabelWithoutMnemonic(rb
                .getString("EnvironmentPropScreen.location.txt")));
        envFolderLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb
                .getString("EnvironmentPropScreen.location.txt")));

        envLocationField = new JTextField(25);
        envFolderLabel.setLabelFor(envLocationField);

        JButton btnBrowse1 = new JButton(Util.getLabelWithoutMnemonic(rb
                .getString("EnvironmentPropScreen.browse.txt")));
        btnBrowse1.setMnemonic(Util.getDisplayedMnemonic(rb
                .getString("EnvironmentPropScreen.browse.txt")));

        // Opens a remote folder picker on the host currently selected in the combo box, even when
        // the host row is not shown. Only the first selection is copied into the location field,
        // and a null or empty result leaves the field unchanged.
        btnBrowse1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // The cast requires the screen to be hosted in a JDialog; that dialog becomes the
                // owner of the picker.
                JDialog dialog = (JDialog) SwingUtilities
                        .getWindowAncestor(NewEnvironmentScreen.this
                                .getViewComponent()); // NOPMD
                FileSelector fileSelector = FileSelectorFactory
                        .getFileSelector(adapter);
              List<String> selections = fileSelector
                        .browseWorkspaceFileSystem(
                                (String) hostNameCb.getSelectedItem(), dialog,
                                rb.getString("Environment.RFS.title.txt"),
                                true,
                                2,
                                RemoteFileSelectorHelper.SelectorMode.FOLDERS,
                                true, false, null,
                                null, "");
                if (selections != null && selections.size() > 0) {
                    envLocationField.setText(selections.get(0));
                }
            }
        });
        JLabel reportFolderLabel = new JLabel(Util
                .getLabelWithoutMnemonic(rb
                        .getString("EnvironmentPropScreen.reports.txt")));
        reportFolderLabel.setDisplayedMnemonic(Util
                .getDisplayedMnemonic(rb
                        .getString("EnvironmentPropScreen.reports.txt")));
        reportTextField = new JTextField(25);
        reportFolderLabel.setLabelFor(reportTextField);

        // WIP builds prefill the report folder with a default from the bundle; otherwise the field
        // stays empty, is never laid out, and an empty string is what createEnvironment receives.
        if (isWIPVersion) {
            reportTextField
                    .setText(rb.getString("NewEnvironmentScreen.reportFolderLocation.value.txt"));
        } else {
            reportTextField.setText("");
        }

        JButton btnBrowse = new JButton(Util
                .getLabelWithoutMnemonic(rb
                        .getString("NewEnvironmentScreen.browse.txt")));
        btnBrowse.setMnemonic(Util.getDisplayedMnemonic(rb
                .getString("NewEnvironmentScreen.browse.txt")));
        // Picks a report folder through browseSASFolders, which takes no host argument, unlike the
        // environment folder browser; again only the first selection is used.
        btnBrowse.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                JDialog dialog = (JDialog) SwingUtilities
                        .getWindowAncestor(NewEnvironmentScreen.this
                                .getViewComponent()); // NOPMD
                
                FileSelector fileSelector = FileSelectorFactory
                        .getFileSelector(adapter);

                // Use this screen's class loader as the context class loader
                // while the file selector dialog is open.
                ClassLoader previousLoader = Thread.currentThread()
                        .getContextClassLoader();
                // The finally block restores the saved loader even when the picker throws, so the
                // event thread is not left running with this class's loader afterwards.
                try {
                    Thread.currentThread().setContextClassLoader(NewEnvironmentScreen.class
                            .getClassLoader());
                    List<String> selections = fileSelector
                            .browseSASFolders(
                                    dialog,
                                    rb.getString("Report.RFS.title.txt"),
                                    true,
                                    2,
                                    RemoteFileSelectorHelper.SelectorMode.FOLDERS,
                                    true, false, null, null, "");
                    if (selections != null && selections.size() > 0) {
                        reportTextField.setText(selections.get(0));
                    }
                } finally {
                    // Restore the earlier context class loader
                    Thread.currentThread().setContextClassLoader(
                            previousLoader);
                }
            }
        });

        buttonPanel = new ButtonPanel(1);
        // Current grid row; it is incremented after each placed row, so skipped WIP rows leave no
        // empty row between the others.
        int rowNo = 0;
        // Add elements to mainPanel

        GridBag.addTo(mainPanel, enviromentLabel, 0, rowNo, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 6, 3));
        // Weightx 1.0 makes the name field's column take any extra width, while the label column
        // keeps its preferred size.
        GridBag.addTo(mainPanel, envTextField, 1, rowNo, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 6, 0));
        rowNo++;
        GridBag.addTo(mainPanel, enviromentDescLabel, 0, rowNo, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 6, 3));
        // The description pane fills in both directions so it uses the whole cell the grid gives
        // it.
        GridBag.addTo(mainPanel, envScrollDescription, 1, rowNo, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 6, 0));
        rowNo++;
        // The host row only appears in WIP builds; otherwise the combo still exists and is still
        // read, but the user cannot change it.
        if (isWIPVersion) {
            GridBag.addTo(mainPanel, hostNameLabel, 0, rowNo, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(0, 0, 6, 3));
            GridBag.addTo(mainPanel, hostNameCb, 1, rowNo, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 6, 3));
            rowNo++;
        }
        GridBag.addTo(mainPanel, envFolderLabel, 0, rowNo, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 6, 3));
        GridBag.addTo(mainPanel, envLocationField, 1, rowNo, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 6, 3));
        // Column 2 exists only for the browse buttons; the separator and button panel later span
        // all three columns.
        GridBag.addTo(mainPanel, btnBrowse1, 2, rowNo, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 6, 0));
        rowNo++;
        if (isWIPVersion) {
            GridBag.addTo(mainPanel, reportFolderLabel, 0, rowNo, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(0, 0, 6, 3));
            GridBag.addTo(mainPanel, reportTextField, 1, rowNo, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 3));
            GridBag.addTo(mainPanel, btnBrowse, 2, rowNo, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(0, 0, 6, 0));
            rowNo++;
        }

        // Weighty 1.0 lets the separator row absorb extra vertical space, which pushes the button
        // panel to the bottom of the panel.
        GridBag.addTo(mainPanel, new JSeparator(), 0, rowNo, 3, 1, 1.0, 1.0,
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 6, 0));
        rowNo++;

        GridBag.addTo(mainPanel, buttonPanel, 0, rowNo, 3, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);

        /* setup the default state of the OK button */
        buttonPanel.getButton(ButtonPanel.OK).setEnabled(false);
        // OK starts disabled and is re-evaluated on every insert or removal in the name and
        // location fields only; the description and report fields never affect it.
        MyDocumentListener docListener = new MyDocumentListener();
        envTextField.getDocument().addDocumentListener(docListener);
        envLocationField.getDocument().addDocumentListener(docListener);

     
        HelpBroker hb = ForecastServerAdminClientHelp.getHelpBroker();

        JButton helpBtn = buttonPanel.getButton(ButtonPanel.HELP);

        // Without a help broker, Help is disabled; with one, both the Help button and the help key
        // on mainPanel open the topic returned by getHelpID.
        if (hb != null) {
            helpBtn.setEnabled(true);
            hb.enableHelpOnButton(helpBtn, getHelpID(),
                    null);
            hb.enableHelpKey(mainPanel, getHelpID(), null);
        } else {
            helpBtn.setEnabled(false);
        }

        // Runs last because it needs the button panel that was built above.
        registerBtns();
    }

    private String getHelpID() {
        return "fsdesk_createenviron"; // $NON-NLS-1$
    }

    /**
     * Matches buttons by their text against the OK and CANCEL constants, ignoring case, so a
     * button whose label differs from these constants gets no action. OK hands off to the
     * inherited doDefaultButtonAction; Cancel disposes the window holding mainPanel without any
     * validation.
     */
    private void registerBtns() {
        // Register OK, Cancel to Dialog - to accept and exit
        List buttons = buttonPanel.getButtons();
        for (int i = 0; i < buttons.size(); i++) {

            JButton button = (JButton) buttons.get(i);
            if (button.getText().equalsIgnoreCase(ButtonPanel.OK)) {
                button.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        doDefaultButtonAction(e, false);
                    }
                });
            }

            if (button.getText().equalsIgnoreCase(ButtonPanel.CANCEL)) {

                button.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        SwingUtil.getWindowAncestor(
                                NewEnvironmentScreen.this.mainPanel)
                                .dispose();
                    }
                });
            }

        }
    }

    /**
     * Get the main panel of this screen.
     * 
     * @return the main panel
     */
    @Override
    public Component getViewComponent() {
        return mainPanel;
    }

    /**
     * Order of outcomes: invalid input returns with the dialog still open for correction. A
     * declined confirmation skips creation but still disposes the dialog. A name or location clash
     * shows an error and returns with the dialog still open. Success, or a session or
     * authorization failure during the check or creation, ends with the dialog disposed.
     */
    @Override
    protected void doAction() {
        // get reference to main container - the dialog
        JDialog dialog = (JDialog) SwingUtilities
                .getWindowAncestor(getViewComponent());
        try {
            if (validateData()) {

                Container parent = dialog.getParent();
                int option = GenericOptionPane
                        .showConfirmDialog(
                                dialog,
                                rb.getString("NewEnvironmentScree.fileRemovalWarning.message.txt"),
                                rb.getString("NewEnvironmentScree.fileRemovalWarning.title.txt"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.WARNING_MESSAGE);

                if (option == JOptionPane.YES_OPTION) {
                    // The wait cursor goes on the dialog's parent and is reset on every exit path:
                    // the clash branch, each inner catch, the line after the inner try, and the
                    // outer catch.
                    parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                    try {
                        String path = envLocationField.getText();

                        // Need to check if a environment with this name already exists,
                        int returnCode = envexists(envTextField.getText());
                        // Any code other than VALID_ENTRY means a clash; the cursor is reset
                        // before the message so the user does not see a wait cursor over the error
                        // dialog.
                        if (returnCode != VALID_ENTRY) {

                            parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            if (returnCode == DUPLICATE_ENV_NAME) {
                                String[] args = { envTextField.getText() };
                                GenericOptionPane.showMessageDialog(dialog,
                                        MessageFormat.format(rb
                                                .getString("NewEnvironmentScreen.duplicateName.txt"),
                                                args), rb
                                                .getString("Screen.error.title.txt"),
                                        JOptionPane.ERROR_MESSAGE);

                            } else if (returnCode == DUPLICATE_ENV_LOCATION) {
                                String[] args = { envLocationField.getText() };
                                GenericOptionPane.showMessageDialog(dialog,
                                		MessageFormat.format(rb
                                                        .getString("NewEnvironmentScreen.duplicateLocation.txt"),
                                                        args), rb
                                                        .getString("Screen.error.title.txt"),
                                		JOptionPane.ERROR_MESSAGE);
                                
                            }
                            return;
                        }

                        // Hiding the dialog before creation makes it disappear while the adapter
                        // works; it is only disposed later, after any error dialog has been shown
                        // with it as owner.
                        dialog.setVisible(false);
                        // The host is whatever the combo holds, which may be null. The report
                        // folder is sent even in non-WIP builds, where it is the empty string. The
                        // name is sent untrimmed, although validateData trims it when checking.
                        adapter.createEnvironment(null, envTextField.getText(),
                                envDescription.getText(), path, (String)this.hostNameCb.getSelectedItem(),
                                this.reportTextField.getText());
                    } catch (ForecastingSessionException exception) {
                        parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        logger.debug("Exception encountered", exception);

                        String[] args = { envTextField.getText() };

                        // When handleException returns true, no dialog is shown here; only a false
                        // result leads to the generic create-error dialog, with the environment
                        // name filling its {0} placeholder.
                        boolean isSpecfiedExInRegistry = PluginErrorHandler
                                .handleException(exception);
                        if (!isSpecfiedExInRegistry) {
                            GenericOptionPane
                                    .showErrorDialog(
                                            dialog,
                                            MessageFormat
                                                    .format(rb
                                                            .getString("NewEnvironmentScreen.createerror.txt"),
                                                            args),
                                            rb.getString("Screen.error.title.txt"),
                                            exception);
                        }
                    } catch (ForecastingAuthorizationException exception) {
                        // Same handling as the session case, so both failure types produce the
                        // same message and cursor reset.
                        parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        logger.debug("Exception encountered", exception);

                        String[] args = { envTextField.getText() };

                        boolean isSpecfiedExInRegistry = PluginErrorHandler
                                .handleException(exception);
                        if (!isSpecfiedExInRegistry) {
                            GenericOptionPane
                                    .showErrorDialog(
                                            dialog,
                                            MessageFormat
                                                    .format(rb
                                                            .getString("NewEnvironmentScreen.createerror.txt"),
                                                            args),
                                            rb.getString("Screen.error.title.txt"),
                                            exception);
                        }

                    }
                    // Reached after a successful creation or after either inner catch; the success
                    // path resets the cursor only here.
                    parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
                // Disposes the dialog after success, after a handled failure, and after the user
                // declines the confirmation.
                dialog.dispose();
            }
        }

        catch (Exception ex) {
            // Catches everything else, such as an AdminClientException from envexists or a runtime
            // error. The cursor is reset on both the dialog and its owner, the owner only when
            // non-null. The generic error is shown unless handleException returns true, and the
            // dialog is disposed.
            String[] args = { envTextField.getText() };
        	dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            Container owner = dialog.getParent();
            if (owner != null) {
                owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            boolean isSpecfiedExInRegistry = PluginErrorHandler
                    .handleException(ex);
            if (!isSpecfiedExInRegistry) {
                    GenericOptionPane
                            .showErrorDialog(
                                    dialog,
                                    MessageFormat.format(rb
                                            .getString("NewEnvironmentScreen.createerror.txt"),
                                            args),
                                    rb.getString("Screen.error.title.txt"),
                                    ex);
            }
            dialog.dispose(); 
        }   
    }

    /**
     * Three checks run in order: a non-empty name, a name accepted by SASName.isNameValid after
     * trimming, and a non-blank location. The first check tests the untrimmed length, so a name of
     * two spaces passes it and is then judged by isNameValid on "". The first two failures show a
     * message, but a blank location returns false silently.
     */
    public boolean validateData() {
        if (envTextField == null
                || (envTextField.getText().length() == 0)) {
            JDialog dialog = (JDialog) SwingUtilities
                    .getWindowAncestor(getViewComponent());
            GenericOptionPane.showMessageDialog(dialog, rb
                    .getString("NewEnvironmentScreen.invalidName.txt"), rb
                    .getString("Screen.error.title.txt"),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // validate name
        if (!SASName.isNameValid(envTextField.getText().trim())) {
            GenericOptionPane.showMessageDialog(null, rb
                    .getString("NewEnvironmentScreen.invalidName.txt"), rb
                    .getString("Screen.error.title.txt"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        if (envLocationField.getText().trim().length() == 0) {
            return false;
        }

        return true;
    }

    /**
     * The name is checked first: a non-null description from the adapter means the name is taken,
     * and this wins even if the location would also clash. Otherwise validateEnvironment decides,
     * where true means the location is usable. The selected host is passed only in WIP builds and
     * null otherwise.
     */
    public int envexists(String envname) throws AdminClientException {

        if (adapter.getEnvironmentDescription(envname) != null) {
            return DUPLICATE_ENV_NAME;
        } else if (adapter.validateEnvironment(envLocationField.getText(), adapter.isWIPVersion() ? (String)this.hostNameCb.getSelectedItem() : null)) {
            return VALID_ENTRY;
        } else {
            return DUPLICATE_ENV_LOCATION;
        }

    }

    /**
     * Method doCustomSetEditable the inheriting class can override this
     * process.
     */

    @Override
    protected void doCustomSetEditable() {
        // NOOP for this class
    }

    /**
     * Enable or disable the OK button according to whether the text fields
     * contain values or not.
     */
    public void enableOkButton() {
        /* Check if user made a change in a text field */
        if (envTextField.getText().length() == 0
                || envLocationField.getText().length() == 0) {
            // user made changes but text fields are empty - disable the ok
            // button
            buttonPanel.getButton(ButtonPanel.OK).setEnabled(false);
        }
        /*
         * If both text fields contain text, then enable the OK button
         */
        if (envTextField.getText().length() != 0
                && envLocationField.getText().length() != 0) {
            // Both fields need a non-zero untrimmed length, so a single space enables OK.
            // validateData then rejects a blank location without a message, and the click appears
            // to do nothing.
            buttonPanel.getButton(ButtonPanel.OK).setEnabled(true);
        }
    }

    /**
     * Plain text fields report typing and deletion through insertUpdate and removeUpdate;
     * changedUpdate only reports attribute changes, which leave the text length unchanged.
     */
    class MyDocumentListener implements DocumentListener {
        @Override
        public void insertUpdate(DocumentEvent e) {
            enableOkButton();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            enableOkButton();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            // Not required
        }

    }

}
