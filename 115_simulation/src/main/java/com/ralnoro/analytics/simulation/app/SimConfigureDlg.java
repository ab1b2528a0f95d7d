/*
 * Builds a dialog that edits the simulation settings kept under one system preferences node, and
 * stores them when OK is pressed. installMainPanel lays out three groups of controls; init then
 * loads the stored values into them, and registerListeners afterwards attaches handlers so that
 * later edits call setModified. okPressed checks the installation directory, the port and the
 * default folder, and may offer to sign off a host that init found logged on. On any error it
 * shows the message and keeps the dialog open; otherwise it writes every value, flushes and
 * closes. The preferences node and ServiceCenter tickets are the state it shares with the rest of
 * the program.
 */
package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.integration.ServiceCenter;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The Configure dialog box.
 */
public class SimConfigureDlg extends SimDialog
{
    /**
     * Captions and labels are looked up through GUIUtilities.getResourceString once, when the
     * class is initialized.
     */
    private static final String CONFIGURATION_DLG_TITLE = GUIUtilities.getResourceString("Configuration.dialog.title");
    private static final String SAS_INSTALLATION_LOCATION = GUIUtilities.getResourceString("InstallationLocation.groupbox.title");
    private static final String SASHOME_PATH_LABEL = GUIUtilities.getResourceString("SASHomePath.control.label");
    private static final String DEFAULT_DATA_FORMAT_TITLE = GUIUtilities.getResourceString("DefaultDataFormat.groupbox.title");
    private static final String SASDATA_SET_RADIO_LABEL = GUIUtilities.getResourceString("SASDataSet.radio.label");
    private static final String JMP_DATA_TABLE_RADIO_LABEL = GUIUtilities.getResourceString("JMPDataTable.radio.label");
    private static final String SAS_WORKSPACE_SERVER_GROUPBOX_TITLE = GUIUtilities.getResourceString("SASWorkspaceServer.groupbox.title");
    private static final String HOST_NAME_CONTROL_LABEL = GUIUtilities.getResourceString("HostName.control.label");
    private static final String PORT_NUMBER_CONTROL_LABEL = GUIUtilities.getResourceString("PortNumber.control.label");
    private static final String HOST_SYSTEM_TYPE_CONTROL_LABEL = GUIUtilities.getResourceString("HostSystemType.control.label");
    private static final String DEFAULT_FILE_PATH_CONTROL_LABEL = GUIUtilities.getResourceString("DefaultFilePath.control.label");
    private static final String SAS_INSTALLATION_LOCATION_WINDOW_TITLE = GUIUtilities.getResourceString("SASInstallationLocation.window.title");

    /**
     * Messages shown by okPressed through JOptionPane; the confirmation text is a format that
     * takes the typed folder and its converted form.
     */
    private static final String WRONG_PRODUCT_ERROR_MESSAGE = GUIUtilities.getResourceString("WrongProduct.error.message");
    private static final String PORT_NUMBER_ERROR_MESSAGE = GUIUtilities.getResourceString("PortNumber.error.message");
    private static final String DEFAULT_FILE_PATH_ERROR_MESSAGE = GUIUtilities.getResourceString("DefaultFilePath.error.message");
    private static final String CONFIRMATION_WINDOW_TITLE = GUIUtilities.getResourceString("Confirmation.window.title");
    private static final String ERROR_WINDOW_TITLE = GUIUtilities.getResourceString("Error.window.title");
    private static final String DEFAULT_FILE_PATH_CONFIRMATION_MESSAGE_FMT = GUIUtilities.getResourceString("DefaultFilePath.confirmation.message.fmt");
    private static final String SIGN_OFF_FROM_HOST_CONFIRMATION_MESSAGE = GUIUtilities.getResourceString("SignOffFromHost.confirmation.message");

    //=====================
    // Preference keys

    private static final String PRODUCT_KEY = "/com/ralnoro/simulation";

    /**
     * Key for the default data format; okPressed stores ".sas7bdat" or ".jmp" under it, and init
     * maps those values back to the radio buttons.
     */
    private static final String DEFAULT_DATA_FORMAT = "DefaultDataFormat";

    /** The SAS product installed on the local host */
    private static final String SAS_MAIN_SERVER = "SASMainServer";

    //===============
    // GUI objects

    /** The directory of the SAS product installation */
    private JTextField editSASServer;

    /** The button to browse for the SAS product directory */
    private JButton browseSASServer;

    /** The radio button to choose the SAS Dataset format */
    private JRadioButton pickSASData;

    /** The radio button to choose the JMP Dataset format */
    private JRadioButton pickJMPData;

    /**
     * The texts of these fields are stored as they are under the RemoteHost, RemotePort and
     * RemoteFolder keys, and the selected host-type button is stored as RemoteSystemType.
     */
    private JTextField remoteHostField;
    private JTextField remotePortField;
    private JTextField remoteFolderField;
    private JRadioButton _unixHostType;
    private JRadioButton _windowsHostType;

    /**
     * Host name that was logged on when init ran, or null; okPressed compares it with the edited
     * host field to decide whether to offer a sign-off, and clears it after logging off.
     */
    private String _signedUpRemoteHost;

    //==============
    //Constructor
    //
    public SimConfigureDlg(Frame owner, boolean modal) {
        // init fills the components that installMainPanel creates, so they must exist by this
        // point; listeners are attached only after init, so its setText calls do not mark the
        // dialog modified.
        super(owner, CONFIGURATION_DLG_TITLE, modal);
        init();
        registerListeners();
    }

    @Override
    protected void installMainPanel(JPanel mainPanel) {
        // The three group panels are stacked north, center and south inside subPanel, which itself
        // sits at NORTH, so extra dialog height stays below them instead of stretching them.
        mainPanel.setLayout(new BorderLayout());

        JPanel subPanel = new JPanel(new BorderLayout(4, 10));
        mainPanel.add(subPanel, BorderLayout.NORTH);

        subPanel.add(createSASProductPanel(), BorderLayout.NORTH);
        subPanel.add(createDefaultDataFormatPanel(), BorderLayout.CENTER);

        // Our remote hosting panel
        subPanel.add(createSASServerPanel(), BorderLayout.SOUTH);
    }

    private JPanel createSASProductPanel() {
        JPanel panel = new JPanel(new SpringLayout());
        panel.setBorder(new TitledBorder(new EtchedBorder(), SAS_INSTALLATION_LOCATION));

        // The relative image path is resolved against the process working directory.
        ImageIcon findIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage("resources/images/16x16/Find.gif"));

            //SAS Home path
        panel.add(new JLabel(SASHOME_PATH_LABEL));
        // The path field is read-only and skipped by focus traversal, so the browse button's
        // chooser is the only way to change it; its document listener still sees those changes.
        panel.add(editSASServer = new JTextField(30));
        editSASServer.setEditable(false);
        editSASServer.setFocusable(false);
        panel.add(browseSASServer = new JButton(findIcon));
        browseSASServer.getAccessibleContext().setAccessibleName("Find SAS Installation location");

        // One row of three cells: the label, the path field and the browse button.
        GUIUtilities.makeCompactGrid(panel, 1, 3, 6, 6, 6, 6);
        return panel;
    }

    /**
     * The two radio buttons share a group so that one format is chosen at a time; pickSASData
     * starts selected, and init may switch the selection to pickJMPData.
     */
    private JPanel createDefaultDataFormatPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(new EtchedBorder(), DEFAULT_DATA_FORMAT_TITLE));

        panel.setLayout(new GridLayout(1, 2));

        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(pickSASData = new JRadioButton(SASDATA_SET_RADIO_LABEL));
        btnGroup.add(pickJMPData = new JRadioButton(JMP_DATA_TABLE_RADIO_LABEL));
        pickSASData.setSelected(true);

        panel.add(pickSASData);
        panel.add(pickJMPData);

        return panel;
    }

    private JPanel createSASServerPanel() {
        JPanel serverPanel = new JPanel(new BorderLayout());
        serverPanel.setBorder(new TitledBorder(new EtchedBorder(), SAS_WORKSPACE_SERVER_GROUPBOX_TITLE));

        JPanel sp1 = new JPanel(new SpringLayout());
        serverPanel.add(sp1, BorderLayout.NORTH);
        JLabel label;
        sp1.add(label = new JLabel(HOST_NAME_CONTROL_LABEL));
        sp1.add(remoteHostField = new JTextField());
        label.setLabelFor(remoteHostField);
        sp1.add(label = new JLabel(PORT_NUMBER_CONTROL_LABEL));
        sp1.add(remotePortField = new JTextField());
        label.setLabelFor(remotePortField);
        // One row of four cells: the host label and field, then the port label and field.
        GUIUtilities.makeCompactGrid(sp1, 1, 4, 6, 6, 6, 6);

        JPanel sp2 = new JPanel(new SpringLayout());
        serverPanel.add(sp2, BorderLayout.SOUTH);
        sp2.add(label = new JLabel(HOST_SYSTEM_TYPE_CONTROL_LABEL));
        JPanel hostTypePanel = new JPanel(new GridLayout(1, 0));
        sp2.add(hostTypePanel);
        label.setLabelFor(hostTypePanel);
        hostTypePanel.add(_unixHostType = new JRadioButton("Unix"));
        hostTypePanel.add(_windowsHostType = new JRadioButton("Windows"));
        sp2.add(label = new JLabel(DEFAULT_FILE_PATH_CONTROL_LABEL));
        sp2.add(remoteFolderField = new JTextField());
        label.setLabelFor(remoteFolderField);
        // Two rows of two cells: the host type label with its radio panel, then the folder label
        // with its field.
        GUIUtilities.makeCompactGrid(sp2, 2, 2, 6, 0, 6, 6);

        // The host types share a group so that at most one is selected. Windows is selected here;
        // init may pick the other.
        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(_unixHostType);
        btnGroup.add(_windowsHostType);
        _windowsHostType.setSelected(true);
        return serverPanel;
    }

    /**
     * Connects the browse button to a directory chooser, and makes every radio button click and
     * every text edit call setModified(true).
     */
    private void registerListeners() {
        Action browseAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The action is attached only to browseSASServer, so any other source throws with
                // WRONG_PRODUCT_ERROR_MESSAGE.
                if (e.getSource() == browseSASServer) {
                    JTextField editor = editSASServer;
                    String dlgTitle = SAS_INSTALLATION_LOCATION_WINDOW_TITLE;

                    String path = editor.getText();
                    File file = new File(path);
                    // An empty field, or a path that does not exist, falls back to a fixed
                    // starting directory for the chooser.
                    if (path == null || path.length() == 0 || !file.exists()) {
                        //TODO It is a faked default
                        path = "c:\\Program Files";
                    }

                    JFileChooser fileDlg = new JFileChooser(path);
                    fileDlg.setDialogTitle(dlgTitle);
                    fileDlg.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                    // Only an approved selection copies the chosen directory's absolute path
                    // into the read-only field.
                    if (fileDlg.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                        editor.setText(fileDlg.getSelectedFile().getAbsolutePath());
                    }
                } else {
                    throw new UnsupportedOperationException(WRONG_PRODUCT_ERROR_MESSAGE);
                }
            }
        };
        browseSASServer.addActionListener(browseAction);

        // Shared by the four radio buttons; a click on any of them marks the dialog modified, even
        // when the selection does not change.
        Action modifiedAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setModified(true);
            }
        };
        pickJMPData.addActionListener(modifiedAction);
        pickSASData.addActionListener(modifiedAction);
        _unixHostType.addActionListener(modifiedAction);
        _windowsHostType.addActionListener(modifiedAction);
        // Insert, remove and attribute changes all count as modifications.
        DocumentListener documentListener = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                setModified(true);
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                setModified(true);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                setModified(true);
            }
        };
        remoteHostField.getDocument().addDocumentListener(documentListener);
        remotePortField.getDocument().addDocumentListener(documentListener);
        remoteFolderField.getDocument().addDocumentListener(documentListener);
        // Because editSASServer is registered too, a directory picked in the chooser also marks
        // the dialog modified.
        editSASServer.getDocument().addDocumentListener(documentListener);
    }

    //===========
    // This main method is for unit testing

    public static void main(String[] args) {
        // Builds the dialog with no owner frame and shows it modally, so the call blocks until the
        // dialog is closed.
        SimConfigureDlg dlg = new SimConfigureDlg(null, true);
        dlg.setVisible(true);
    }

    //=====================
    // Initialization from the stored preferences

    private void init() {
        // setInitializing(false) sits in the finally block, so initialization still ends after the
        // early return for a missing node or after a BackingStoreException.
        setInitializing(true);
        try {
            Preferences systemRoot = Preferences.systemRoot();

            // With no stored node, the fields keep their built-in state: SAS format selected, host
            // fields empty, and Windows chosen as host type.
            if (!systemRoot.nodeExists(PRODUCT_KEY))
                return;

            Preferences simPref = systemRoot.node(PRODUCT_KEY);
            String value;
            // The fallback for SAS_MAIN_SERVER is a fixed directory only if that directory exists
            // locally, otherwise it is empty; a stored value always wins, and an empty result
            // leaves the field blank.
            value = "c:\\Program Files\\SAS\\SAS 9.1";
            if (!new File(value).exists())
                value = "";
            value = simPref.get(SAS_MAIN_SERVER, value);
            if (value.length() > 0)
                editSASServer.setText(value);

            // Set default data format
            value = simPref.get(DEFAULT_DATA_FORMAT, ".sas7bdat");

            // The match is case-insensitive for ".jmp" but a case-sensitive prefix test for
            // ".sas", so ".sas7bdat" selects pickSASData; any other value leaves the initial
            // pickSASData selection.
            if (".jmp".equalsIgnoreCase(value))
                pickJMPData.setSelected(true);
            else if (value.indexOf(".sas") == 0)
                pickSASData.setSelected(true);

            // Remote host.  Localhost by default
            remoteHostField.setText(simPref.get("RemoteHost", "localhost"));
            // When no value is stored, the port defaults to 5102 and the folder to an empty
            // string.
            remotePortField.setText(simPref.get("RemotePort", "5102"));
            remoteFolderField.setText(simPref.get("RemoteFolder", ""));
            String remoteSystemType = simPref.get("RemoteSystemType", "");
            // Only a stored type equal to "unix" in any letter case selects Unix; an empty or any
            // other value selects Windows, which matches the "Windows" and "Unix" strings
            // okPressed writes.
            _unixHostType.setSelected(remoteSystemType.equalsIgnoreCase("unix"));
            _windowsHostType.setSelected(!_unixHostType.isSelected());
            // The ticket is released in finally even if the logon check throws; a logged-on host
            // is remembered under the name read from preferences.
            ServiceCenter.ServiceTicket ticket = ServiceCenter.requestServiceTicket("RemoteHost");
            try {
                if (ticket.isHostLoggedOn()) {
                    _signedUpRemoteHost = remoteHostField.getText();
                }
            } finally {
                ServiceCenter.releaseServiceTicket(ticket);
            }
        } catch (BackingStoreException bse) {
            // Preferences are unavailable; keep the defaults
        } finally {
            setInitializing(false);
        }
    }

    /**
     * Records the status of the dialog box into persistent preference storage
     */
    @Override
    protected void okPressed() {
        // systemRoot().node creates the product node if it is absent, so OK also works on a first
        // run where init found no stored node.
        Preferences systemRoot = Preferences.systemRoot();

        try {
            Preferences simPref = systemRoot.node(PRODUCT_KEY);
            String errorMsg = null;

            String value = editSASServer.getText();
            // A non-null result from checkSASLicense is taken as the error text; every later check
            // runs only while errorMsg is still null, so the first failure is the one shown.
            errorMsg = SASSimulation.checkSASLicense(value);

            if (errorMsg == null && remotePortField.getText() != null) {
                String portStr = remotePortField.getText().trim();
                // The port passes only when it parses as an int from 1 to 65535, e.g. "5102";
                // "51a2" or "70000" leave portStr set and report the port error.
                // Clearing portStr marks the value as accepted.
                if (portStr.length() > 0) {
                    try {
                        int port = Integer.parseInt(portStr);
                        if (port > 0 && port <= 65535)
                            portStr = null;
                    } catch (Exception exc) {
                    }
                } else if (portStr.length() == 0 && (remoteHostField.getText()==null || remoteHostField.getText().length()==0)) {
                    // An empty port is accepted only when the host is empty too; for example, host
                    // "localhost" with a blank port reports the port error.
                    portStr = null;
                }
                if (portStr != null) {
                    errorMsg = PORT_NUMBER_ERROR_MESSAGE;
                }
            }
            if (errorMsg == null && remoteFolderField.getText() != null) {
                String valueStr = remoteFolderField.getText();
                // Separators are normalized for the chosen host type: with Windows, "C:/data/run"
                // becomes "C:\data\run"; with Unix, "C:\data\run" becomes "C:/data/run", and
                // everything up to the last colon is dropped, leaving "/data/run".
                if (_windowsHostType.isSelected()) {
                    valueStr = valueStr.replace('/', '\\');
                } else if (_unixHostType.isSelected()) {
                    valueStr = valueStr.replace('\\', '/');
                    if (valueStr.indexOf(':') >= 0) {
                        valueStr = valueStr.substring(valueStr.lastIndexOf(':') + 1);
                    }
                }
                // If conversion changed the text, the user is asked to confirm; choosing OK
                // replaces the field with the converted path, which is what gets saved, while
                // cancelling or closing the prompt returns with nothing stored and the dialog
                // still open.
                if (!valueStr.equals(remoteFolderField.getText())) {
                    String confirmMsg = GUIUtilities.formatString(DEFAULT_FILE_PATH_CONFIRMATION_MESSAGE_FMT, new Object[]{remoteFolderField.getText(), valueStr});
                    int userChoice = JOptionPane.showConfirmDialog(this, confirmMsg, CONFIRMATION_WINDOW_TITLE, JOptionPane.OK_CANCEL_OPTION);
                    if (userChoice == JOptionPane.YES_OPTION) {
                        remoteFolderField.setText(valueStr);
                        remoteFolderField.repaint();
                    } else if (userChoice == JOptionPane.NO_OPTION) {
                        errorMsg = DEFAULT_FILE_PATH_ERROR_MESSAGE;
                    } else {
                        //We cancel out of this dialog
                        return;
                    }
                }
            }

            // If you change to a different remote host while signed on to the old one,
            // we ask you if you really want to sign off from the old one
            if (errorMsg == null && _signedUpRemoteHost!=null && !_signedUpRemoteHost.equalsIgnoreCase(remoteHostField.getText().trim())) {
                // Reached only when a host was logged on at init and the trimmed host field
                // differs from it, ignoring case; the service is asked again, and declining the
                // sign-off returns without saving, leaving the old host signed on.
                ServiceCenter.ServiceTicket ticket = ServiceCenter.requestServiceTicket("RemoteHost");
                try {
                    if (ticket.isHostLoggedOn()) {
                        int isOk = JOptionPane.showConfirmDialog(this, SIGN_OFF_FROM_HOST_CONFIRMATION_MESSAGE, CONFIRMATION_WINDOW_TITLE, JOptionPane.OK_CANCEL_OPTION);
                        if (isOk== JOptionPane.YES_OPTION) {
                            ticket.logOffHost();
                            _signedUpRemoteHost = null;
                        } else  {
                            return;
                        }
                    }
                } finally {
                    ServiceCenter.releaseServiceTicket(ticket);
                }
            }

            // Errors are shown and the method returns before any put, so a failed check stores
            // nothing and the dialog stays open.
            if (errorMsg != null) {
                JOptionPane.showMessageDialog(this, errorMsg, ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Values are written only after every check passes; flush then pushes them to the
            // backing store.
            simPref.put(SAS_MAIN_SERVER, editSASServer.getText());

            if (pickSASData.isSelected())
                simPref.put(DEFAULT_DATA_FORMAT, ".sas7bdat");
            else if (pickJMPData.isSelected())
                simPref.put(DEFAULT_DATA_FORMAT, ".jmp");

            // Save remote host details
            simPref.put("RemoteHost", remoteHostField.getText());
            simPref.put("RemotePort", remotePortField.getText());
            simPref.put("RemoteFolder", remoteFolderField.getText());
            // Written as "Windows" or "Unix", which init reads back through its case-insensitive
            // "unix" test.
            simPref.put("RemoteSystemType", _windowsHostType.isSelected() ? "Windows" : "Unix");
            simPref.flush();
        } catch (Exception bse) {
            // Any exception in this block, for example a BackingStoreException from flush, is
            // shown by its message and the dialog stays open; puts made before the failure may
            // already be in the node.
            JOptionPane.showMessageDialog(this, bse.getMessage(), ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Reached only on success: the parent's OK handling runs, then dispose releases the
        // dialog's window resources.
        super.okPressed();
        dispose();
    }

}
