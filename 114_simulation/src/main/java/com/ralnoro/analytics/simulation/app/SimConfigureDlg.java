/*
 * Shows a dialog that edits simulation settings kept in a system-wide preferences node: a SAS home
 * directory, a default data format, and a remote workspace server's host, port, folder and system
 * type. The panels are built in installMainPanel. The constructor runs init to load the stored
 * values while the initializing flag is set, and only afterwards attaches the listeners that mark
 * the dialog modified. okPressed validates the fields and may ask the user to confirm a path
 * rewrite or a sign-off from the current remote host. It then writes the values back and flushes
 * the node before closing.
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
 * _signedUpRemoteHost links init and okPressed: init records the host that was logged on when the
 * dialog opened, and okPressed compares it with the edited host to decide whether a log-off is
 * needed.
 */
public class SimConfigureDlg extends SimDialog {
	private static final String CONFIGURATION_DLG_TITLE = "configuration.dialog.title.txt";
	private static final String TITTLE = "SAS Simulation Studio Configuration";
	/**
	 * init reads settings only if this node under Preferences.systemRoot() already exists, while
	 * okPressed creates the node through node() if it is missing.
	 */
	private static final String PRODUCT_KEY = "/com/ralnoro/simulation";
	private static final String DEFAULT_DATA_FORMAT = "DefaultDataFormat";
	private static final String SAS_MAIN_SERVER = "SASMainServer";

	private JTextField editSASServer;
	private JButton browseSASServer;
	private JRadioButton pickSASData, pickJMPData;

	private JTextField remoteHostField;
	private JTextField remotePortField;
	private JTextField remoteFolderField;
	private JRadioButton _unixHostType;
	private JRadioButton _windowsHostType;
	
	/**
	 * Non-null only when a remote host session was active at init time; it holds the loaded host
	 * text and is cleared after logOffHost.
	 */
	private String _signedUpRemoteHost;

	/**
	 * Creates the configuration dialog.
	 */
	public SimConfigureDlg(Frame owner, boolean modal) {
		// init must run before registerListeners, because loading sets field text and selections,
		// and listeners attached earlier would call setModified(true) for each loaded value.
		super(owner, TITTLE, modal);
		init();
		registerListeners();
	}

	@Override
	protected void installMainPanel(JPanel mainPanel) {
		// The three panels sit in a sub-panel pinned NORTH, so they keep their preferred heights
		// instead of stretching with the dialog.
		mainPanel.setLayout(new BorderLayout());
		JPanel subPanel = new JPanel(new BorderLayout(4, 10));
		mainPanel.add(subPanel, BorderLayout.NORTH);
		subPanel.add(createSASProductPanel(), BorderLayout.NORTH);
		subPanel.add(createDefaultDataFormatPanel(), BorderLayout.CENTER);
		subPanel.add(createSASServerPanel(), BorderLayout.SOUTH);
	}

	private JPanel createSASProductPanel() {
		JPanel panel = new JPanel(new SpringLayout());
		panel.setBorder(new TitledBorder(new EtchedBorder(), "Required SAS Product Installation Location"));
		ImageIcon findIcon = new ImageIcon(Toolkit.getDefaultToolkit().createImage("resources/images/16x16/Find.gif"));
		panel.add(new JLabel("SASHOME Path: "));
		panel.add(editSASServer = new JTextField(30));
		// The path field cannot be typed into or focused, so it changes only through the browse
		// button's chooser or from stored preferences.
		editSASServer.setEditable(false);
		editSASServer.setFocusable(false);
		panel.add(browseSASServer = new JButton(findIcon));
		browseSASServer.getAccessibleContext().setAccessibleName("Find SAS Installation location");
		GUIUtilities.makeCompactGrid(panel, 1, 3, 6, 6, 6, 6);
		return panel;
	}

	private JPanel createDefaultDataFormatPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(new EtchedBorder(), "Default Data Format"));
		panel.setLayout(new GridLayout(1, 2));
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(pickSASData = new JRadioButton("SAS Data Set"));
		btnGroup.add(pickJMPData = new JRadioButton("JMP Data Table"));
		// SAS data set is preselected so the group has a selection even when there is no
		// preferences node for init to load.
		pickSASData.setSelected(true);
		panel.add(pickSASData);
		panel.add(pickJMPData);
		return panel;
	}

	private JPanel createSASServerPanel() {
		JPanel serverPanel = new JPanel(new BorderLayout());
		serverPanel.setBorder(new TitledBorder(new EtchedBorder(), "Remote SAS Workspace Server"));

		JPanel sp1 = new JPanel(new SpringLayout());
		serverPanel.add(sp1, BorderLayout.NORTH);
		JLabel label;
		sp1.add(label = new JLabel("Host Name: "));
		sp1.add(remoteHostField = new JTextField());
		label.setLabelFor(remoteHostField);
		sp1.add(label = new JLabel("Port Number: "));
		sp1.add(remotePortField = new JTextField());
		label.setLabelFor(remotePortField);
		GUIUtilities.makeCompactGrid(sp1, 1, 4, 6, 6, 6, 6);

		JPanel sp2 = new JPanel(new SpringLayout());
		serverPanel.add(sp2, BorderLayout.SOUTH);
		sp2.add(label = new JLabel("Host System Type: "));
		JPanel hostTypePanel = new JPanel(new GridLayout(1, 0));
		sp2.add(hostTypePanel);
		label.setLabelFor(hostTypePanel);
		hostTypePanel.add(_unixHostType = new JRadioButton("Unix"));
		hostTypePanel.add(_windowsHostType = new JRadioButton("Windows"));
		sp2.add(label = new JLabel("Default File Path: "));
		sp2.add(remoteFolderField = new JTextField());
		label.setLabelFor(remoteFolderField);
		GUIUtilities.makeCompactGrid(sp2, 2, 2, 6, 0, 6, 6);
		
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(_unixHostType);
		btnGroup.add(_windowsHostType);
		// Windows is the default host type, and init overrides it only when the preferences node
		// exists.
		_windowsHostType.setSelected(true);
		return serverPanel;
	}

	private void registerListeners() {
		Action action = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// This action is attached only to browseSASServer, so the else branch runs only if
				// the action is added to another component.
				if (e.getSource() == browseSASServer) {
					JTextField editor = editSASServer;
					String dlgTitle = "SAS Installation Location";
					String path = editor.getText();
					File file = new File(path);
					// The chooser falls back to a fixed starting folder when the field is empty or
					// names a path that does not exist; for example, an empty field starts the
					// chooser at c:\Program Files.
					if (path == null || path.length() == 0 || !file.exists())
						path = "c:\\Program Files";
					JFileChooser fileDlg = new JFileChooser(path);
					fileDlg.setDialogTitle(dlgTitle);
					fileDlg.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					// Only an approved choice replaces the text, and cancelling leaves the field
					// unchanged; setText then fires the document listener, which marks the dialog
					// modified.
					if (fileDlg.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
						editor.setText(fileDlg.getSelectedFile().getAbsolutePath());
					}
				} else {
					throw new UnsupportedOperationException("wrong product");
				}
			}
		};
		browseSASServer.addActionListener(action);

		// One shared action marks the dialog modified on any radio-button click, including a click
		// on the button that is already selected.
		action = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				setModified(true);
			}
		};
		pickJMPData.addActionListener(action);
		pickSASData.addActionListener(action);
		_unixHostType.addActionListener(action);
		_windowsHostType.addActionListener(action);

		// All three callbacks do the same thing, so every insert, removal or attribute change in
		// the four text fields marks the dialog modified.
		DocumentListener documentListener = new DocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				setModified(true);
			}

			public void insertUpdate(DocumentEvent e) {
				setModified(true);
			}

			public void removeUpdate(DocumentEvent e) {
				setModified(true);
			}
		};
		remoteHostField.getDocument().addDocumentListener(documentListener);
		remotePortField.getDocument().addDocumentListener(documentListener);
		remoteFolderField.getDocument().addDocumentListener(documentListener);
		editSASServer.getDocument().addDocumentListener(documentListener);
	}

	public static void main(String args[]) {
		// Standalone entry point that opens the dialog as a modal window with no owner frame.
		SimConfigureDlg dlg = new SimConfigureDlg(null, true);
		dlg.setVisible(true);
	}

	private void init() {
		// The initializing flag brackets all loading and is reset in finally, so it is cleared
		// even if reading preferences throws.
		setInitializing(true);
		try {
			// If the node does not exist, nothing is loaded and the constructor defaults remain:
			// SAS data set and Windows host type.
			if (Preferences.systemRoot().nodeExists(PRODUCT_KEY)) {
				Preferences simPref = Preferences.systemRoot().node(PRODUCT_KEY);
				// The built-in folder becomes the default only if it exists on disk; a stored
				// value overrides it, and an empty result leaves the field blank.
				String value = "c:\\Program Files\\SAS\\SAS 9.1";
				if (!new File(value).exists()) {
					value = "";
				}
				value = simPref.get(SAS_MAIN_SERVER, value);
				if (value.length() > 0) {
					editSASServer.setText(value);
				}
				value = simPref.get(DEFAULT_DATA_FORMAT, ".sas7bdat");
				// The value ".jmp", in any case, selects JMP, and any value starting with ".sas",
				// such as the default ".sas7bdat", selects SAS; anything else keeps the SAS
				// preselection.
				if (".jmp".equalsIgnoreCase(value)) {
					pickJMPData.setSelected(true);
				} else if (value.indexOf(".sas") == 0) {
					pickSASData.setSelected(true);
				}
				
				remoteHostField.setText(simPref.get("RemoteHost", ""));
				remotePortField.setText(simPref.get("RemotePort", ""));
				remoteFolderField.setText(simPref.get("RemoteFolder", ""));
				String remoteSystemType = simPref.get("RemoteSystemType", "");
				// Only a stored type equal to "unix", ignoring case, selects Unix; an empty or
				// other value falls back to Windows, so one of the two is always selected.
				_unixHostType.setSelected(remoteSystemType.equalsIgnoreCase("unix"));
				_windowsHostType.setSelected(!_unixHostType.isSelected());
				
				// The ticket is released in finally even if the logon query throws, and the host
				// text is recorded only when a session is currently logged on.
				ServiceCenter.ServiceTicket ticket = ServiceCenter.requestServiceTicket("RemoteHost");
				try {
					if (ticket.isHostLoggedOn()) {
						_signedUpRemoteHost = remoteHostField.getText();
					}
				} finally {
					ServiceCenter.releaseServiceTicket(ticket);
				}
			}
		} catch (BackingStoreException e) {
		} finally {
			setInitializing(false);
		}
	}

	@Override
	protected void okPressed() {
		Preferences systemRoot = Preferences.systemRoot();
		try {
			Preferences simPref = systemRoot.node(PRODUCT_KEY);
			// verify setting(s)
			String errorMsg = null;
			String value = editSASServer.getText();
			// checkSASLicense returns null when the SAS home is acceptable and an error message
			// otherwise; each later check runs only while errorMsg is still null, so only the
			// first failure is reported.
			errorMsg = SASSimulation.checkSASLicense(value);
			if (errorMsg == null && remotePortField.getText() != null) {
				String portStr = remotePortField.getText().trim();
				// Only a value that parses as an int from 1 to 65535 is accepted; clearing portStr
				// marks the port as valid. For example, "8591" passes while "0" or "85911" fail.
				// An empty port is allowed only when the host is also empty.
				if (portStr.length() > 0) {
					try {
						int port = Integer.parseInt(portStr);
						if (port > 0 && port <= 65535)
							portStr = null;
					} catch (Exception ex) {
					}
				} else if (portStr.length() == 0 && (remoteHostField.getText() == null || remoteHostField.getText().length() == 0)) {
					portStr = null; // ok to leave port number empty 
				}
				if (portStr != null) {
					errorMsg = "Port number is not a four-digit integer";
				}
			} 
			if (errorMsg == null && remoteFolderField.getText()!=null) {
				String valueStr = remoteFolderField.getText();
				// Separators are normalised to the selected host type. For Unix, "c:\data\runs"
				// becomes "c:/data/runs", and dropping everything up to the last colon gives
				// "/data/runs".
				if (_windowsHostType.isSelected()) {
					valueStr = valueStr.replace('/', '\\');
				} else if (_unixHostType.isSelected()) {
					valueStr = valueStr.replace('\\', '/');
					// drop a drive prefix such as "c:"
					if (valueStr.indexOf(':') >= 0) {
						valueStr = valueStr.substring(valueStr.lastIndexOf(':') + 1);
					}
				}
				// A rewritten path is applied only after confirmation: Yes stores it, No reports a
				// mismatch error, and Cancel or closing the prompt returns with the dialog still
				// open and nothing saved.
				if (!valueStr.equals(remoteFolderField.getText())) {
					String confirmMsg = "To change default file path:  \"" + remoteFolderField.getText() + "\" to \"" + valueStr + "\"";
					int userChoice = JOptionPane.showConfirmDialog(this, confirmMsg);
					if (userChoice == JOptionPane.YES_OPTION) {
						remoteFolderField.setText(valueStr);
						remoteFolderField.repaint();
					} else if (userChoice == JOptionPane.NO_OPTION) {
						errorMsg = "Default file path does not match host system type";
					} else { // cancelled
						return;
					}
				}
			}
			// A log-off is considered only when a host was logged on at open time and its name
			// differs, ignoring case, from the trimmed edited host.
			if (errorMsg == null && _signedUpRemoteHost != null && !_signedUpRemoteHost.equalsIgnoreCase(remoteHostField.getText().trim())) {
				ServiceCenter.ServiceTicket ticket = ServiceCenter.requestServiceTicket("RemoteHost");
				try {
					if (ticket.isHostLoggedOn()) {
						int userChoice = JOptionPane.showConfirmDialog(this, "Currently another remote service host is in use. \n"
								+ "You will be signed off from that host.",
								"Confirmation",
								JOptionPane.OK_CANCEL_OPTION);
						// OK logs off and clears the recorded host, so a later press does not ask
						// again; Cancel keeps the dialog open without saving.
						if (userChoice == JOptionPane.OK_OPTION) {
							ticket.logOffHost();
							_signedUpRemoteHost = null;
						} else {  // cancelled
							return;
						}
					}
				} finally {
					ServiceCenter.releaseServiceTicket(ticket);
				}
			}
			// Errors are shown only here, after all checks, and the dialog stays open with nothing
			// written.
			if (errorMsg != null) {
				JOptionPane.showMessageDialog(this, errorMsg, "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Every field is written as typed, including an empty host and port, and flush then
			// pushes the node to the backing store; a failure there reaches the catch block below.
			simPref.put(SAS_MAIN_SERVER, editSASServer.getText());
			if (pickSASData.isSelected()) {
				simPref.put(DEFAULT_DATA_FORMAT, ".sas7bdat");
			} else if (pickJMPData.isSelected()) {
				simPref.put(DEFAULT_DATA_FORMAT, ".jmp");
			}
			simPref.put("RemoteHost", remoteHostField.getText());
			simPref.put("RemotePort", remotePortField.getText());
			simPref.put("RemoteFolder", remoteFolderField.getText());
			simPref.put("RemoteSystemType", _windowsHostType.isSelected() ? "Windows" : "Unix");
			simPref.flush();
		} catch (Exception e) {
			// Any exception, including one from flush, is shown as an error message and the dialog
			// stays open.
			JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The superclass handling and dispose run only after a successful save.
		super.okPressed();
		dispose();
	}
}
