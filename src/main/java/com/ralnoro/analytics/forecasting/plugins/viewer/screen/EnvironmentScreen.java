/*
 * Builds and runs a dialog that collects a new environment's name, description, host, folder
 * location and report folder, then asks the plugin adapter to create it. The constructor lays out
 * the form, and a document listener keeps OK enabled only while the name and location fields both
 * hold text. OK passes to the inherited default-button handling, and doAction validates the
 * entries and checks existing environments for a clashing name or location. If there is no clash
 * it closes the form and hands the create call to a busy indicator owned by the nearest Dialog or
 * Frame. Session and authorization failures go to the plugin error handler first and to an error
 * dialog only if that handler declines them.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingAuthorizationException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.helper.RemoteFileSelectorHelper;
import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginErrorHandler;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ButtonPanel;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.CodeExecutor;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ForecastSMCHelp;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.common.NewBusyIndicatorWindow;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.Utils;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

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

public class EnvironmentScreen extends AbstractPluginScreen {

    private static Logger logger = Logger.getLogger(EnvironmentScreen.class);
    private javax.swing.JPanel mainPanel;
    /**
     * Optional, and null when the one-argument constructor is used; when it is set, its parent
     * component is where doAction starts looking for an owner for the busy indicator, otherwise
     * the form's own dialog owner is used.
     */
    ScreenProperties screenProperties = null;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.PropertyBundle");
    ButtonPanel m_buttonPanel = null;
    JTextField m_envTextField = null;
    JTextArea m_envDescription = null;
    JTextField m_reportTextField = null;
    JTextField m_envLocationField = null;
    JComboBox m_hostNameCb = null;
    /**
     * Result codes of envexists. doAction compares against them to choose between creating,
     * reporting a duplicate name and reporting a duplicate location.
     */
    private static int DUPLICATE_ENV_NAME = 1;
    private static int DUPLICATE_ENV_LOCATION = 2;
    private static int VALID_ENTRY = 0;

    public EnvironmentScreen(PluginAdapter adapter) throws SMCPluginException {
        this(adapter, null);
    }

    /**
     * createUI must run before the help wiring below, because that wiring reads m_buttonPanel and
     * mainPanel, which createUI assigns.
     */
    public EnvironmentScreen(PluginAdapter adapter, ScreenProperties uiProp) throws SMCPluginException {
        super(adapter);
        setTitle(Utils.getResourceString(rb, "EnvironmentScreen.createTitle.txt"));
        screenProperties = uiProp;
        createUI();
        setResizeable(false);
        HelpBroker hb = ForecastSMCHelp.getHelpBroker();
        if (hb != null) {
            // Help is attached to the HELP button and the panel only when a broker exists; without
            // one the HELP button's own listener does nothing.
            hb.enableHelpOnButton(m_buttonPanel.getButton(ButtonPanel.HELP), "createenvirondlg", null);
            hb.enableHelpKey(mainPanel, "createenvirondlg", null);
        }
    }

    /**
     * Lays out a grid with labels in column 0, inputs in column 1 and browse buttons in column 2.
     * Each label's text and displayed mnemonic come from the same bundle entry through Util.
     */
    private void createUI() throws SMCPluginException {
        mainPanel = new JPanel(new BorderLayout(0, 0));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));
        JLabel enviromentLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("EnvironmentScreen.envName.txt")));
        enviromentLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("EnvironmentScreen.envName.txt")));
        m_envTextField = new JTextField(25);
        enviromentLabel.setLabelFor(m_envTextField);
        JLabel enviromentDescLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("EnvironmentScreen.envDescription.txt")));
        enviromentDescLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("EnvironmentScreen.envDescription.txt")));
        m_envDescription = new JTextArea(3, 25);
        m_envDescription.setLineWrap(true);
        m_envDescription.setWrapStyleWord(true);
        JScrollPane envScrollDescription = new JScrollPane(m_envDescription);
        enviromentDescLabel.setLabelFor(m_envDescription);
        JLabel hostNameLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("EnvironmentScreen.hostname.txt")));
        hostNameLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("EnvironmentScreen.hostname.txt")));
        String[] workSpaceServers = null;
        // A null host list becomes an empty array, so the combo box is built empty instead of
        // failing on null.
        workSpaceServers = adapter.getHostServers();
        if (workSpaceServers == null) {
            workSpaceServers = new String[0];
        }
        m_hostNameCb = new JComboBox(workSpaceServers);
        hostNameLabel.setLabelFor(m_hostNameCb);
        JLabel envFolderLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("EnvironmentPropScreen.location.txt")));
        envFolderLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("EnvironmentPropScreen.location.txt")));
        m_envLocationField = new JTextField(25);
        envFolderLabel.setLabelFor(m_envLocationField);
        JButton btnBrowse1 = new JButton(Util.getLabelWithoutMnemonic(rb.getString("EnvironmentPropScreen.browse.txt")));
        btnBrowse1.setMnemonic(Util.getDisplayedMnemonic(rb.getString("EnvironmentPropScreen.browse.txt")));
        btnBrowse1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                // The form's window is used as the owner of the remote chooser. Only the first
                // selected path is copied into the location field, and cancelling or selecting
                // nothing leaves the field unchanged.
                JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
                RemoteFileSelectorHelper remoteFileSelectorHelper = adapter.getSession().getRemoteFileSelectorHelper();
                // Browses the file system of whichever host is selected in the combo box at click
                // time, so changing the host changes what can be picked.
                List<String> selections = remoteFileSelectorHelper.browseWorkspaceFileSystem((String) m_hostNameCb.getSelectedItem(), dialog, rb.getString("Environment.RFS.title.txt"), true, 2, RemoteFileSelectorHelper.SelectorMode.FOLDERS, true, false, null, null, "");
                if (selections != null && selections.size() > 0) {
                    m_envLocationField.setText(selections.get(0));
                }
            }
        });
        JLabel reportFolderLabel = new JLabel(Util.getLabelWithoutMnemonic(rb.getString("EnvironmentPropScreen.reports.txt")));
        reportFolderLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rb.getString("EnvironmentPropScreen.reports.txt")));
        m_reportTextField = new JTextField(25);
        reportFolderLabel.setLabelFor(m_reportTextField);
        // The report folder starts filled with "/Shared Data"; because this field has no document
        // listener, its content never affects the OK button.
        m_reportTextField.setText("/Shared Data");
        JButton btnBrowse = new JButton(Util.getLabelWithoutMnemonic(rb.getString("EnvironmentScreen.browse.txt")));
        btnBrowse.setMnemonic(Util.getDisplayedMnemonic(rb.getString("EnvironmentScreen.browse.txt")));
        btnBrowse.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
                RemoteFileSelectorHelper remoteFileSelectorHelper = adapter.getSession().getRemoteFileSelectorHelper();
                // The thread's context class loader is switched to this class's loader only for
                // the duration of the folder browse. The finally block restores the previous
                // loader even if browseSASFolders throws.
                ClassLoader previousLoader = Thread.currentThread().getContextClassLoader();
                try {
                    Thread.currentThread().setContextClassLoader(EnvironmentScreen.class.getClassLoader());
                    List<String> selections =
                            remoteFileSelectorHelper.browseSASFolders(dialog, rb.getString("Report.RFS.title.txt"), true, 2, RemoteFileSelectorHelper.SelectorMode.FOLDERS, true, false, null, null, "");

                    if (selections != null && selections.size() > 0) {
                        m_reportTextField.setText(selections.get(0));
                    }
                } finally {
                    Thread.currentThread().setContextClassLoader(previousLoader);
                }
            }
        });
        // Rows 0 to 4 hold the five inputs, row 5 a separator spanning all three columns, and row
        // 6 the button panel. The separator row is the only one with vertical weight 1.0, so any
        // extra height goes to it.
        m_buttonPanel = new ButtonPanel(1);
        GridBag.addTo(mainPanel, enviromentLabel, 0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 6, 3));
        GridBag.addTo(mainPanel, m_envTextField, 1, 0, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(0, 0, 6, 0));
        GridBag.addTo(mainPanel, enviromentDescLabel, 0, 1, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 0, 6, 3));
        GridBag.addTo(mainPanel, envScrollDescription, 1, 1, 1, 1, 1.0D, 0.0D, 17, 1, new Insets(0, 0, 6, 0));
        GridBag.addTo(mainPanel, hostNameLabel, 0, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 6, 3));
        GridBag.addTo(mainPanel, m_hostNameCb, 1, 2, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 0, 6, 3));
        GridBag.addTo(mainPanel, envFolderLabel, 0, 3, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 6, 3));
        GridBag.addTo(mainPanel, m_envLocationField, 1, 3, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 0, 6, 3));
        GridBag.addTo(mainPanel, btnBrowse1, 2, 3, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 6, 0));
        GridBag.addTo(mainPanel, reportFolderLabel, 0, 4, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 6, 3));
        GridBag.addTo(mainPanel, m_reportTextField, 1, 4, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 0, 6, 3));
        GridBag.addTo(mainPanel, btnBrowse, 2, 4, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 6, 0));
        GridBag.addTo(mainPanel, new JSeparator(), 0, 5, 3, 1, 1.0D, 1.0D, 17, 2, new Insets(0, 0, 6, 0));
        GridBag.addTo(mainPanel, m_buttonPanel, 0, 6, 3, 1, 0.0D, 0.0D, 13, 2);
        // OK starts disabled because the name and location fields start empty; the listener added
        // next turns it on once both have text.
        m_buttonPanel.getButton(ButtonPanel.OK).setEnabled(false);
        MyDocumentListener docListener = new MyDocumentListener();
        // Only the name and location documents are watched, matching the two fields enableOkButton
        // tests.
        m_envTextField.getDocument().addDocumentListener(docListener);
        m_envLocationField.getDocument().addDocumentListener(docListener);
        registerBtns();
    }

    /**
     * Buttons are found by comparing their text with the ButtonPanel constants, ignoring case. A
     * button whose text matches none of them gets no listener.
     */
    private void registerBtns() {
        List buttons = m_buttonPanel.getButtons();
        for (int i = 0; i < buttons.size(); i++) {
            JButton button = (JButton) buttons.get(i);
            if (button.getText().equalsIgnoreCase(ButtonPanel.OK)) {
                button.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        doDefaultButtonAction(e, false);
                    }
                });
            }
            if (button.getText().equalsIgnoreCase(ButtonPanel.CANCEL)) {
                button.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        // Cancel only disposes the window; nothing is created or validated.
                        getApplicationWindow().dispose();
                    }
                });
            }
            if (button.getText().equalsIgnoreCase(ButtonPanel.HELP)) {
                button.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                    }
                });
            }
        }
    }

    /**
     * The create call runs only after validateData passes and envexists reports no clash. Any
     * exception thrown on the way, such as an SMCPluginException from envexists, is handled by the
     * catch at the end.
     */
    protected void doAction() {
        JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
        Container parent = (screenProperties != null) ? (Container) screenProperties.getParentComponent() : dialog.getOwner();
        NewBusyIndicatorWindow busyWindow = null;
        try {
            if (validateData()) {
                // Walks up the containment chain from parent until a Dialog or Frame is found. For
                // example, a JPanel inside a JFrame takes one or more getParent steps, while a
                // Dialog parent is used at once. Each exit from the loop goes through a break that
                // has just assigned busyWindow.
                while (busyWindow == null) {
                    if ((parent instanceof Dialog)) {
                        busyWindow = new NewBusyIndicatorWindow((Dialog) parent);
                        break;
                    }
                    if ((parent instanceof Frame)) {
                        busyWindow = new NewBusyIndicatorWindow((Frame) parent);
                        break;
                    }
                    parent = parent.getParent();
                }
                if (busyWindow == null) {
                    // The wait cursor is used when no Dialog or Frame
                    // owner was found.
                    dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }
                // Receives the untrimmed name text, although validateData checked the trimmed
                // form.
                int returnCode = envexists(m_envTextField.getText());

                if (returnCode == VALID_ENTRY) {
                    // The form is disposed before creation starts, so on success the busy
                    // indicator is the only thing left on screen.
                    getApplicationWindow().dispose();
                    CodeExecutor process = new CodeExecutor() {

                        // Reads the fields when the executor runs, not when it is built. The first
                        // argument to createEnvironment is always null here.
                        public void run() throws Exception {
                            String path = m_envLocationField.getText();
                            try {
                                adapter.createEnvironment(null, m_envTextField.getText(), m_envDescription.getText(), path, (String) m_hostNameCb.getSelectedItem(),
                                  m_reportTextField.getText());
                            } catch (ForecastingSessionException e) {
                                EnvironmentScreen.logger.debug("Exception encountered", e);
                                String[] args = {m_envTextField.getText()};
                                // PluginErrorHandler gets the first chance at the exception; the
                                // generic error dialog naming the environment appears only when it
                                // returns false.
                                if (!PluginErrorHandler.handleException(e)) {
                                    GenericOptionPane.showErrorDialog(dialog, MessageFormat.format(rb.getString("EnvironmentScreen.createerror.txt"), args),
                                      rb.getString("Screen.error.title.txt"), e);
                                }
                            } catch (ForecastingAuthorizationException e) {
                                EnvironmentScreen.logger.debug("Exception encountered", e);
                                String[] args = {m_envTextField.getText()};
                                if (!PluginErrorHandler.handleException(e)) {
                                    GenericOptionPane.showErrorDialog(dialog, MessageFormat.format(rb.getString("EnvironmentScreen.createerror.txt"), args),
                                      rb.getString("Screen.error.title.txt"), e);
                                }
                            }
                        }
                    };
                    if (busyWindow != null) {
                        // The create work runs only through this busy indicator call; if
                        // busyWindow were null, process would never run.
                        busyWindow.setBusy(true, rb.getString("EnvironmentScreen.createTitle.txt"), rb.getString("BusyStateIndicator.createenv.txt"), null, false, -1, -1, process);
                    }
                    return;
                }
                // For either duplicate the form stays open, so the user can edit the name or
                // location and press OK again.
                if (returnCode == DUPLICATE_ENV_NAME) {
                    String[] args = {m_envTextField.getText()};
                    GenericOptionPane.showMessageDialog(dialog, MessageFormat.format(rb.getString("EnvironmentScreen.duplicateName.txt"), args),
                      rb.getString("Screen.error.title.txt"), JOptionPane.ERROR_MESSAGE);
                } else if (returnCode == DUPLICATE_ENV_LOCATION) {
                    String[] args = {m_envLocationField.getText()};
                    GenericOptionPane.showMessageDialog(dialog, MessageFormat.format(rb.getString("EnvironmentScreen.duplicateLocation.txt"), args),
                      rb.getString("Screen.error.title.txt"), JOptionPane.ERROR_MESSAGE);
                }
                return;
            }
        } catch (Exception ex) {
            String[] args = {m_envTextField.getText()};
            // Clears the busy indicator if one was started, reports the failure unless the plugin
            // handler takes it, and then closes the form whatever the cause.
            if (busyWindow != null) {
                busyWindow.setBusy(false);
            }
            if (!PluginErrorHandler.handleException(ex)) {
                GenericOptionPane.showErrorDialog(dialog, MessageFormat.format(rb.getString("EnvironmentScreen.createerror.txt"), args), rb.getString("Screen.error.title.txt"), ex);
            }
            getApplicationWindow().dispose();
        }
    }

    /**
     * The name must be non-null and non-empty before trimming, so "  " passes this first test, and
     * its trimmed form "" is then judged by SASName.isNameValid.
     */
    public boolean validateData() {
        if ((m_envTextField != null) && (m_envTextField.getText().length() != 0)) {
            if (SASName.isNameValid(m_envTextField.getText().trim()) == false) {
                GenericOptionPane.showMessageDialog(null, rb.getString("EnvironmentScreen.invalidName.txt"), rb.getString("Screen.error.title.txt"), JOptionPane.ERROR_MESSAGE);

                return false;
            }
            // A blank location fails silently here, with no message, unlike the two name checks.
            if (m_envLocationField.getText().trim().length() == 0) {
                return false;
            }
        } else {
            // An empty name gets a warning, while an invalid name gets an error, and the two
            // messages use different bundle keys.
            JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(getViewComponent());
            GenericOptionPane.showMessageDialog(dialog, rb.getString("CopyScreen.invalidName.txt"), rb.getString("Screen.error.title.txt"), JOptionPane.WARNING_MESSAGE);

            return false;
        }
        return true;
    }

    /**
     * Checks each existing environment in order and returns on the first clash, so an environment
     * matching by name is reported as DUPLICATE_ENV_NAME even if another one matches by location.
     * Names are compared ignoring case.
     */
    public int envexists(String envname) throws SMCPluginException {
        int found = VALID_ENTRY;
        EnvironmentDescription[] ed = adapter.getEnvironmentDescriptions();
        for (int i = 0; i < ed.length; i++) {
            if (ed[i].getName().equalsIgnoreCase(envname)) {
                return DUPLICATE_ENV_NAME;
            }
            String envPath = ed[i].getContentPath();
            // Drops the last character of the stored path before comparing. For example,
            // "/data/env1/" becomes "/data/env1", which then matches a location typed as
            // "/data/env1".
            envPath = envPath.substring(0, envPath.length() - 1);
            // locations containing '/' are compared case-sensitively, all others ignore case
            boolean caseSensitive = m_envLocationField.getText().contains(new String("/"));
            // The host must equal the selected combo item exactly. With the same host, a typed
            // "C:\Env" matches a stored "c:\env\", but "/opt/Env" does not match "/opt/env/".
            if ((ed[i].getHostName().equals(m_hostNameCb.getSelectedItem()))
              && (caseSensitive ? envPath.equals(m_envLocationField.getText()) : envPath.equalsIgnoreCase(m_envLocationField.getText()))) {
                return DUPLICATE_ENV_LOCATION;
            }
        }
        // found is never reassigned, so reaching this line always yields VALID_ENTRY.
        return found;
    }

    /**
     * The panel returned here is also what the listeners and doAction use, through
     * SwingUtilities.getWindowAncestor, to find the enclosing JDialog.
     */
    public java.awt.Component getViewComponent() {
        return mainPanel;
    }

    /**
     * Left empty because all building is done by createUI from the constructor.
     */
    protected void init() {
    }

    /**
     * The two conditions are exact opposites, so exactly one of them applies. For example, name
     * "E1" with an empty location disables OK, and filling in the location enables it.
     */
    public void enableOkButton() {
        if ((m_envTextField.getText().length() == 0) || (m_envLocationField.getText().length() == 0)) {
            m_buttonPanel.getButton(ButtonPanel.OK).setEnabled(false);
        }
        if ((m_envTextField.getText().length() != 0) && (m_envLocationField.getText().length() != 0)) {
            m_buttonPanel.getButton(ButtonPanel.OK).setEnabled(true);
        }
    }

    /**
     * Shared by the name and location documents; each insertion or removal rechecks both fields.
     */
    class MyDocumentListener implements DocumentListener {

        MyDocumentListener() {
        }

        public void insertUpdate(DocumentEvent e) {
            enableOkButton();
        }

        public void removeUpdate(DocumentEvent e) {
            enableOkButton();
        }

        /**
         * Attribute changes do not alter text length, so they need no recheck.
         */
        public void changedUpdate(DocumentEvent e) {
        }
    }
}
