/*
 * Gives the simulation code one entry point for running work on a local or remote SAS workspace
 * server over IOM. A caller gets a ServiceTicket from requestServiceTicket and passes it to
 * readData, writeData, processCode, createDirectory or deleteDirectory. Each of these wraps the
 * request in a HandlerDelegate, which SASServiceHandler.process runs against the IWorkspace
 * narrowed from its connection. Connections and their factory admin objects are kept in static
 * maps keyed by host alias plus the current thread name, so tickets for one alias in one thread
 * share a connection until closeConnections drops it. Credentials live in a static per-alias map
 * filled by addCredential, readAuthInfoFile or the modal CredentialDialog, and establishConnection
 * asks for them again when a logon is refused.
 */
package com.ralnoro.analytics.simulation.integration;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.datastream.file.SgDataDriverJDBC;
import com.ralnoro.analytics.simulation.utility.SimUtilities;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.FileChooserPanel;
import com.ralnoro.analytics.simulation.visual.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.SimDialog;
import com.ralnoro.iom.SAS.IFileService;
import com.ralnoro.iom.SAS.IFileServicePackage.ListFilesMode;
import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategory;
import com.ralnoro.iom.SAS.IFileServicePackage.TypeCategorySeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SAS.InvalidFieldMask;
import com.ralnoro.iom.SASIOMDefs.DateTimeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.services.connection.BridgeServer;
import com.ralnoro.services.connection.ConnectionFactoryAdminInterface;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionFactoryInterface;
import com.ralnoro.services.connection.ConnectionFactoryManager;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.Credential;
import com.ralnoro.services.connection.FatalConnectionFactoryException;
import com.ralnoro.services.connection.InvalidCredentialsException;
import com.ralnoro.services.connection.ManualConnectionFactoryConfiguration;
import com.ralnoro.services.connection.PasswordCredential;
import com.ralnoro.services.connection.SecurityPackageCredential;
import com.ralnoro.services.connection.Server;
import com.ralnoro.services.connection.WrongCredentialsException;
import com.ralnoro.services.connection.ZeroConfigWorkspaceServer;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.omg.CORBA.StringHolder;

/**
 * Class that serves as a central point to access SAS IOM services. Processing
 * logic are delegated to individual HandlerDelegate objects. The handler object
 * provides the context of SAS server resources. The object works as follows: The
 * handler could be reused once a request is processed. A release must be issued
 * when done using these resources.
 *
 */
public class ServiceCenter {

	/**
	 * All SASServerHandlers that has been issued by this ServiceCenter.
	 */
	private static HashSet<SASServiceHandler> _handlers = new HashSet<>();
	
	/*
	 * Static method calls without a ServiceTicket cannot use getServiceHostAlias,
	 * so the IOM connection and admin objects are kept here, keyed by host alias
	 * and thread name.
	 */
	private static HashMap<String,ConnectionInterface> connections = new HashMap();

	/*
	 * Stores the connection for the host alias in the current thread.
	 */
	public static void addConnection(String hostAlias, ConnectionInterface cx) {
		// The key joins alias and thread name with no separator, so alias RemoteHost in thread
		// main gives RemoteHostmain. A connection stored by one thread is not found by a thread
		// with another name, and that thread opens its own.
		String ha = hostAlias + Thread.currentThread().getName();
		connections.put(ha, cx);
	}

	/*
	 * Gets the connection stored for the host alias in the current thread.
	 */
	public static ConnectionInterface getConnection(String hostAlias) {
		// Returns null both when nothing was stored and after closeConnections has replaced the
		// entry with null. Callers treat either case as a reason to connect again.
		String ha = hostAlias + Thread.currentThread().getName();
		return connections.get(ha);
	}

	/**
	 * Closes every stored connection and shuts down its factory admin object, then clears the
	 * cached connection of every issued handler so that its next process call reconnects.
	 * CredentialDialog.okPressed calls this before storing new credentials, so later work logs on
	 * with them.
	 */
	public static void closeConnections() {
		for (String key : connections.keySet()) {
			ConnectionInterface con = connections.get(key);
			if (con != null) {
				con.close();
			}
			ConnectionFactoryAdminInterface admin = admins.get(key);
			if (admin != null) {
				admin.shutdown();
			}

			// Entries are set to null rather than removed, which leaves the key set unchanged
			// while it is being iterated. getConnection then returns null for these keys.
			connections.put(key, null);
			admins.put(key, null);
		}
		for (SASServiceHandler handler : _handlers) {
			handler.connectionInterface = null;
		}
	}
	
	/*
	 * Stores the admin object for the host alias in the current thread so that it
	 * can be shut down later.
	 */
	private static void addAdmin(String hostAlias, ConnectionFactoryAdminInterface admin) {
		String ha = hostAlias + Thread.currentThread().getName();
		admins.put(ha, admin);
	}

	/**
	 * Uses the same alias-plus-thread-name keys as connections, so closeConnections can find the
	 * admin that belongs to each connection key.
	 */
	private static HashMap<String, ConnectionFactoryAdminInterface> admins = new HashMap();
	/**
	 * User Credential used for Remote and Local SASServer server. The key =
	 * "RemoteHost" value == Multiple UserCredential
	 *
	 */
	private static Map<String, Credential> _userCredentials = new LinkedHashMap<String, Credential>();

	/**
	 * Flag for AuthinfoFile use.
	 */
	private static boolean useAuthinfoFile = false;

	/**
	 * Default the two host aliases with null.
	 */
	static {
		// Both aliases start out present with null values. A lookup by either alias finds no
		// credential until one is added, and establishConnection then falls back to an entry keyed
		// by host name or prompts the user.
		_userCredentials.put("RemoteHost", null);
		_userCredentials.put("LocalHost", null);
	}

	/**
	 * Source of every message, title and label shown by this class and its dialog.
	 */
	private static ResourceBundle _myResources = ResourceBundle.getBundle("com.ralnoro.analytics.simulation.Simulation");

	/**
	 * Requests a service ticket handler
	 *
	 * @param SASServiceHostAlias
	 * @return
	 * @throws IOException
	 */
	public static ServiceTicket requestServiceTicket(String SASServiceHostAlias) throws IOException {
		SASServiceHandler result = null;
		try {
			// The constructor may open a connection at once, so logon failures surface here.
			result = new SASServiceHandler(SASServiceHostAlias);
		} catch (IOException e) {
			String errorMsg = e.getMessage();
			// Only the message of the original exception is carried into the rethrown one.
			throw new IOException(errorMsg);
		}
		// The handler is recorded so that closeConnections can clear its connection and
		// releaseServiceTicket can check that it was issued here.
		_handlers.add(result);
		return result;
	}

	/**
	 * Issues a release to the ServiceTicket handler. The handler must has been
	 * issued by this class and has not been set as null.
	 *
	 * @param ticket
	 */
	public static void releaseServiceTicket(ServiceTicket ticket) {
		if (ticket == null) {
			return;
		}
		// A ticket that was not issued by this class, or was already released, is ignored, so
		// releasing the same ticket twice does nothing the second time.
		if (!_handlers.remove(ticket)) {
			return;
		}
		((SASServiceHandler) ticket).release();
	}

	/**
	 * Delegates local or remote SAS server process to read a SAS7BDAT
	 *
	 * @param ticket
	 * @param dataModel
	 * @param filePath
	 * @throws IOException
	 */
	public static DataModel readData(ServiceTicket ticket, DataModel dataModel, String filePath, String[] varNames,
			Object whereClause) throws IOException {
		// Tickets must be SASServiceHandler instances from requestServiceTicket; any other
		// ServiceTicket fails this cast with ClassCastException.
		SASServiceHandler serviceHandler = (SASServiceHandler) ticket;
		// The delegate is an inner instance of the handler, so it can use the handler's host
		// alias. getData returns the same DataModel object that was passed in.
		SASServiceHandler.ReadDataDelegate delegate = serviceHandler.new ReadDataDelegate(dataModel, filePath, varNames, whereClause);
		serviceHandler.process(delegate);
		return delegate.getData();
	}

	/**
	 * Writes the data model to the filePath
	 */
	public static void writeData(ServiceTicket ticket, DataModel dataModel, String filePath) throws IOException {
		SASServiceHandler serviceHandler = (SASServiceHandler) ticket;
		SASServiceHandler.WriteDataDelegate delegate;
		// Models with fewer than 500 observations are written in one pass through
		// SimDataDriverJDBC. Models with 500 or more go through WriteLargeDataDelegate, which
		// submits generated DATA step code in chunks. For example, 499 observations use
		// WriteDataDelegate and 500 use the large path.
		int SMALL_SIZE = 500;
		if (dataModel.getNumObs() < SMALL_SIZE) {
			delegate = serviceHandler.new WriteDataDelegate(dataModel, filePath);
		} else {
			delegate = serviceHandler.new WriteLargeDataDelegate(dataModel, filePath);
		}
		serviceHandler.process(delegate);
	}

	/**
	 * Issue SAS code execution on the ticket
	 *
	 * @param ticket
	 * @param SASCode
	 * @throws IOException
	 */
	public static void processCode(ServiceTicket ticket, String SASCode) throws IOException {
		SASServiceHandler serviceHandler = (SASServiceHandler) ticket;
		// The code is submitted as one string. A GenericError from the submit comes back from
		// process as an IOException.
		serviceHandler.process(serviceHandler.new ExecuteCodeDelegate(SASCode));
	}

	/**
	 * Creates a new directory using a ticket
	 *
	 * @param ticket
	 * @param dirPath
	 * @throws IOException
	 */
	public static void createDirectory(ServiceTicket ticket, File dirPath) throws IOException {
		SASServiceHandler serviceHandler = (SASServiceHandler) ticket;
		String hostAlias = ticket.getServiceHostAlias();
		SASServerInfo serverInfo = SimContext.getSASServerInfo(hostAlias);
		// Nothing is created when the alias has no server info; the call then returns quietly.
		if (serverInfo != null) {
			String osName = serverInfo.getSystemType();
			String initialDirPath = dirPath.getPath();
			String sep = "/";
			// Backslashes become forward slashes before the absolute test, so a relative out\run1
			// becomes out/run1. That path is then handed to SimContext.buildAbsoluteFilePath for
			// this host alias.
			String targetDirPath = initialDirPath.replace("\\", sep);
			if (!SimContext.isAbsolute(targetDirPath, osName)) {
				targetDirPath = SimContext.buildAbsoluteFilePath(hostAlias, targetDirPath);
			}
			// With an empty parent, CreateDirectoryDelegate works from the full target path and
			// creates each missing level itself.
			String parentDirPath = "";
			serviceHandler.process(serviceHandler.new CreateDirectoryDelegate(parentDirPath, targetDirPath));
		}
	}

	/**
	 * Delete a directory through a ticket. The input dirPath (File object) can
	 * be an absolute file path or a file path relative to the "root" directory
	 * from where the Simulation File is.
	 *
	 * @param ticket
	 * @param dirPath
	 * @throws IOException
	 */
	public static void deleteDirectory(ServiceTicket ticket, File dirPath) throws IOException {
		SASServiceHandler serviceHandler = (SASServiceHandler) ticket;

		String fullDirPath = null;

		// Absolute paths are used as the local JVM resolves them. Relative paths are resolved
		// against the remote file location for RemoteHost, or against the real local file when
		// SimContext can find one, with the local absolute path as the fallback.
		if (dirPath.isAbsolute()) {
			fullDirPath = dirPath.getAbsolutePath();
		} else {
			// getServiceHostAlias never returns null here, because it turns a null alias into
			// LocalHost.
			if (serviceHandler.getServiceHostAlias().equals("RemoteHost")) {
				fullDirPath = SimContext.getRemoteFilePath(dirPath, false);
			} else {
				File realDir = SimContext.findRealFile(dirPath);
				fullDirPath = (realDir != null) ? realDir.getPath() : dirPath.getAbsolutePath();
			}
		}

		serviceHandler.process(serviceHandler.new DeleteDirectoryDelegate(fullDirPath));
	}

	/**
	 * Gets the absolute path of the filePath on SASServer hostname
	 * (SASServiceHostAlias).
	 *
	 * @param SASServiceHostAlias
	 * @param filePath
	 *            - Should be a real file or a File object that intends to
	 *            represent a remote file location.
	 * @return
	 */
	@Deprecated
	public static String buildAbsoluteFilePath(String SASServiceHostAlias, File filePath) {
		// Only the exact alias RemoteHost takes the remote route; any other alias, including null,
		// is treated as local.
		boolean useRemoteHost = "RemoteHost".equals(SASServiceHostAlias);
		String absPath = null;
		if (useRemoteHost) {
			absPath = SimContext.getRemoteFilePath(filePath.getPath(), false);
		} else {
			File f = SimContext.findRealFile(filePath);
			if (f != null) {
				absPath = f.getAbsolutePath();
			}
		}
		// When neither lookup yields a path, the local absolute form of filePath is returned, so
		// the result is never null.
		return (absPath != null) ? absPath : filePath.getAbsolutePath();
	}

	/**
	 * This support multiple constructs of
	 * ServiceCenter.addCredential("RemoteHost", "username", "password");
	 * ServiceCenter.addCredential("LocalHost", "username", "password");
	 * ServiceCenter.addCredential([server_name], "username", "password");
	 *
	 * @param hostName
	 * @param userName
	 * @param passWord
	 */
	public static void addCredential(String hostName, String userName, String passWord) {
		// Replaces any earlier credential under the same key. The key can be an alias or a server
		// host name, because establishConnection looks up both. The password is stored exactly as
		// given.
		PasswordCredential pc = new PasswordCredential(userName, passWord);
		_userCredentials.put(hostName, pc);
	}

	/**
	 * Prompt CredentialDialog for user credentials input.
	 */
	public static void updateUserCredential() throws FileNotFoundException {

		// presence of sim studio verifies client batch server main invocation
		if (SimContext.get("SimulationStudio") == null) {
			// Without a SimulationStudio entry in SimContext there is no interactive user to ask,
			// so the run prints a message and the JVM exits with status 1.
			System.out.println("Error: Provide AuthInfo file with correct credentials. Simulation aborted.");
			System.exit(1);
		}

		Preferences simPref = SimUtilities.getSimPreferences();

		// When no credential source has been saved yet, the dialog opens.
		if (simPref.get("CredentialSource", null) != null) {
			// The AuthInfo file is read only when the saved source is AuthinfoFile and a path was
			// saved. Any other saved source opens the dialog.
			if (simPref.get("CredentialSource", null).equals("AuthinfoFile")
					&& simPref.get("AuthinfoFilePath", null) != null) {

				SASServerInfo remInfo = SimContext.getSASServerInfo("RemoteHost");
				if (remInfo != null) {
					String remoteHostName = SimContext.getSASServerInfo("RemoteHost").getHostName();
					// -1 stands for an unknown port. With -1, readAuthInfoFile matches only
					// entries that name no positive port.
					int remotePortNumber = -1;

					if (SimContext.getSASServerInfo("RemoteHost").getPortNumber() != null) {
						remotePortNumber = SimContext.getSASServerInfo("RemoteHost").getPortNumber();
					}

					try {

						ServiceCenter.readAuthInfoFile(simPref.get("AuthinfoFilePath", null), remoteHostName,
								remotePortNumber);
					} catch (FileNotFoundException fnfe) {
						// A missing file, or any other read failure, asks whether to try again. OK
						// opens the credential dialog; any other answer leaves the credential map
						// as it was.
						int isOk = JOptionPane.showConfirmDialog(BaseDialog.getAppFrame(),
								_myResources.getString("NoAuthinfoFileFound.error.txt")
										+ _myResources.getString("TryAgain.confirmation.txt"));

						if (isOk == JOptionPane.OK_OPTION) {
							updateUserCredentialDialog();
						}
					} catch (Exception e) {
						int isOk = JOptionPane.showConfirmDialog(BaseDialog.getAppFrame(),
								_myResources.getString("AuthinfoFileCouldNotBeRead.error.txt")
										+ _myResources.getString("TryAgain.confirmation.txt"));

						if (isOk == JOptionPane.OK_OPTION) {
							updateUserCredentialDialog();
						}
					}
				}

				// The local read passes no host name, so only a default entry in the file can set
				// credentials, and the port plays no part in matching.
				SASServerInfo locInfo = SimContext.getSASServerInfo("LocalHost");
				if (locInfo != null) {
					int localPortNumber = -1;

					if (SimContext.getSASServerInfo("LocalHost").getPortNumber() != null) {
						localPortNumber = SimContext.getSASServerInfo("LocalHost").getPortNumber();
					}
					try {

						ServiceCenter.readAuthInfoFile(simPref.get("AuthinfoFilePath", null), null, localPortNumber);
					} catch (FileNotFoundException fnfe) {
						int isOk = JOptionPane.showConfirmDialog(BaseDialog.getAppFrame(),
								_myResources.getString("NoAuthinfoFileFound.error.txt")
										+ _myResources.getString("TryAgain.confirmation.txt"));

						if (isOk == JOptionPane.OK_OPTION) {
							updateUserCredentialDialog();
						}
					} catch (Exception e) {
						int isOk = JOptionPane.showConfirmDialog(BaseDialog.getAppFrame(),
								_myResources.getString("AuthinfoFileCouldNotBeRead.error.txt")
										+ _myResources.getString("TryAgain.confirmation.txt"));

						if (isOk == JOptionPane.OK_OPTION) {
							updateUserCredentialDialog();
						}
					}
				}

			} else {
				updateUserCredentialDialog();
			}
		} else {
			updateUserCredentialDialog();
		}

	}

	/**
	 * Asking users to update the user credential. The method will always
	 * override the current set of credentials. It is expected that user should
	 * have other avenue for initial credential setup before calling this method.
	 */
	public static void updateUserCredentialDialog() {
		// The dialog is modal, so this call returns only after the user closes it. By then the
		// credential map holds whatever okPressed stored.
		CredentialDialog serverDlg = new CredentialDialog();
		serverDlg.setVisible(true);
	}

	/**
	 * Dialog to collect and update credentials.
	 */
	private static class CredentialDialog extends SimDialog {

		/**
		 * One panel per alias. setUserInputFields fills their fields and updateCredentials reads
		 * them back.
		 */
		private ServerCredentialPanel _remoteServerPanel;
		private ServerCredentialPanel _localServerPanel;

		private static final String LOCAL_GROUPBOX_TITLE = _myResources.getString("LocalServer.groupbox.title");
		private static final String REMOTE_GROUPBOX_TITLE = _myResources.getString("RemoteServer.groupbox.title");

		private static final String SAS_WORKSPACE_SERVER_GROUPBOX_TITLE = _myResources
				.getString("SASWorkspaceServerCredential.groupbox.title");
		private static final String AUTHINFO_FILE_TITLE = _myResources.getString("AuthInfo.file.title");
		private static final String AUTHINFO_FILE_PATH_LABEL = _myResources.getString("AuthInfo.file.path.label");

		private JRadioButton authInfoBtn;
		private JRadioButton userInputBtn;
		private JPanel authPanel;
		private FileChooserPanel editAuthPath;
		private JPanel userInputPanel;

		/**
		 * Scratch value shared by setUserInputFields and updateCredentials, holding the credential
		 * last loaded or built for either panel.
		 */
		private Credential _credential;

		private static final long serialVersionUID = 1L;

		/**
		 * init and registerListeners use components that are created only in installMainPanel, so
		 * that method must have run by the time the superclass constructor returns.
		 */
		public CredentialDialog() {

			super((Frame) null, _myResources.getString("RemoteSASServerLogin.window.title"), true);
			init();
			registerListeners();
		}

		/**
		 * Switches all six user-input fields together. Callers switch the AuthInfo path chooser
		 * the opposite way.
		 */
		private void enableUserFields(boolean enable) {
			_remoteServerPanel._userNameField.setEnabled(enable);
			_remoteServerPanel._passwordField.setEnabled(enable);
			_remoteServerPanel._domainField.setEnabled(enable);
			_localServerPanel._userNameField.setEnabled(enable);
			_localServerPanel._passwordField.setEnabled(enable);
			_localServerPanel._domainField.setEnabled(enable);
		}

		private class CredentialSourceButtonListener implements ActionListener {
			public void actionPerformed(ActionEvent event) {
				JRadioButton button = (JRadioButton) event.getSource();
				// Choosing a source flips which inputs are editable and marks the dialog as
				// modified.
				if (button == userInputBtn) {
					enableUserFields(true);
					editAuthPath.setEnabled(false);
					setModified(true);
				} else if (button == authInfoBtn) {
					enableUserFields(false);
					editAuthPath.setEnabled(true);
					setModified(true);
				}
			}
		}

		/**
		 * This constructor only calls the superclass and runs neither init nor registerListeners.
		 */
		public CredentialDialog(Window owner, String title, boolean modal) {
			super(owner, title, modal);
		}

		/**
		 * Sets the user input fields using the parameter HostAlias.
		 *
		 * @param hostAlias
		 */
		private void setUserInputFields(String hostAlias) {

			ServerCredentialPanel p = null;
			// Any alias other than LocalHost fills the remote panel.
			if (hostAlias.equals("LocalHost")) {
				p = _localServerPanel;
			} else {
				p = _remoteServerPanel;
			}

			if (_userCredentials.containsKey(hostAlias)) {
				_credential = _userCredentials.get(hostAlias);
			} else {
				_credential = null;
			}

			// Only password credentials can be shown. Other credential types, and aliases with no
			// entry or a null entry, leave the fields empty. The stored password is decoded with
			// SasPasswordString before display. If decoding fails, the password field stays empty
			// while the user name and domain are still filled.
			if (_credential != null && (_credential instanceof PasswordCredential)) {
				PasswordCredential pc = (PasswordCredential) _credential;
				p._userNameField.setText(pc.getUserName());
				try {
					p._passwordField.setText(SasPasswordString.decode(pc.getPassword()));
				} catch (SasPasswordEncodingException ex) {
					ex.printStackTrace();
				}
				p._domainField.setText(pc.getDomain());
			}

		}

		/**
		 * Initialize the dialog component values.
		 */
		private void init() {
			// The button group makes the two source buttons mutually exclusive. User input is
			// selected unless the saved preference says AuthinfoFile.
			ButtonGroup btnGroup = new ButtonGroup();
			btnGroup.add(userInputBtn);
			btnGroup.add(authInfoBtn);

			userInputBtn.setSelected(true);
			Preferences simPref = SimUtilities.getSimPreferences();

			String value = simPref.get("AuthinfoFilePath", null);

			// A saved AuthInfo path is shown even when user input is selected, so switching
			// sources keeps the earlier path.
			if (value != null) {
				editAuthPath.setFilePath(value);
			}

			value = simPref.get("CredentialSource", null);
			if (value != null && value.equals("AuthinfoFile")) {
				authInfoBtn.setSelected(true);
				enableUserFields(false);
				editAuthPath.setEnabled(true);
			} else {
				authInfoBtn.setSelected(false);
				enableUserFields(true);
				editAuthPath.setEnabled(false);
			}

			// Both panels are filled from the credentials currently in memory, not from the
			// AuthInfo file.
			setUserInputFields("LocalHost");
			setUserInputFields("RemoteHost");

		}

		/**
		 * Register and adds listeners to individual widgets.
		 */
		private void registerListeners() {
			AbstractAction modifyAction = new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					setModified(true);
				}
			};

			CredentialSourceButtonListener cl = new CredentialSourceButtonListener();
			userInputBtn.addActionListener(cl);
			authInfoBtn.addActionListener(cl);

			// One listener serves all six text fields, so any edit in any of them marks the dialog
			// as modified.
			DocumentListener d = new DocumentListener() {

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

			_remoteServerPanel._userNameField.getDocument().addDocumentListener(d);
			_remoteServerPanel._passwordField.getDocument().addDocumentListener(d);
			_remoteServerPanel._domainField.getDocument().addDocumentListener(d);

			_localServerPanel._userNameField.getDocument().addDocumentListener(d);
			_localServerPanel._passwordField.getDocument().addDocumentListener(d);
			_localServerPanel._domainField.getDocument().addDocumentListener(d);

			// Changing the AuthInfo path also counts as a modification.
			editAuthPath.addChangeListener(e -> setModified(true));

		}

		/**
		 * Update the _userCredentials map.
		 *
		 * @param p
		 * @param hostAlias
		 */
		private void updateCredentials(ServerCredentialPanel p, String hostAlias) {
			// A blank user name, and likewise a blank domain, becomes null rather than an empty
			// string.
			String userName = p._userNameField.getText().trim();
			if (userName.length() == 0) {
				userName = null;
			}

			// getPassword returns a char array, which is overwritten after use so the clear text
			// does not linger in it.
			char[] password = p._passwordField.getPassword();
			int len = password.length;
			String domainName = p._domainField.getText().trim();
			if (domainName.length() == 0) {
				domainName = null;
			}

			// A non-empty password is stored encoded by SasPasswordString, and setUserInputFields
			// decodes it for display. If encoding fails, an error is shown and the earlier
			// credential for the alias is kept.
			if (len > 0) {
				try {
					_credential = new PasswordCredential(userName, SasPasswordString.encode(new String(password)),
							domainName);
					_userCredentials.put(hostAlias, _credential);
					// clear the password characters
					Arrays.fill(password, '0');
				} catch (SasPasswordEncodingException ex) {

					JOptionPane.showMessageDialog(this,_myResources.getString("WrongPassword.error.txt"), _myResources.getString("Error.window.title"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			} else { // no password entered
				// An empty password still replaces the alias entry, with a null password.
				_credential = new PasswordCredential(userName, null, domainName);
				_userCredentials.put(hostAlias, _credential);
			}

		}

		/*
		 * (non-Javadoc)
		 *
		 * @see
		 * com.ralnoro.analytics.simulation.visual.SimDialog#okPressed()
		 */
		protected void okPressed() {
			// Open connections are dropped first, so the next process call on any ticket logs on
			// with the credentials stored below.
			ServiceCenter.closeConnections();
			// Update the credentials in memory
			updateCredentials(_remoteServerPanel, "RemoteHost");
			updateCredentials(_localServerPanel, "LocalHost");

			Preferences simPref = SimUtilities.getSimPreferences();
			// Save Auth Info File Path
			String authPath = editAuthPath.getFilePath();
			// The path is saved whichever source is selected.
			simPref.put("AuthinfoFilePath", authPath);

			// The credential source is saved and the AuthInfo file read only when remote server
			// info exists. Errors from that read are reported and the dialog stays open.
			SASServerInfo ssinfo = SimContext.getSASServerInfo("RemoteHost");
			// This part is used when a user is working with AuthinfoFile option
			// In this case we do not ask for credentials for every sas session
			// anew while working on simulation studio
			// Read the credentials from the auth info file to the class attributes
			if (ssinfo != null) {
				String remoteHostName = SimContext.getSASServerInfo("RemoteHost").getHostName();
				// -1 stands for an unknown port when the server info has none.
				int remotePortNumber = -1;

				if (SimContext.getSASServerInfo("RemoteHost").getPortNumber() != null) {
					remotePortNumber = SimContext.getSASServerInfo("RemoteHost").getPortNumber();
				}

				// With AuthInfo chosen, the file is read at once for the remote host name and
				// port. Matching entries overwrite the credentials just taken from the panels. A
				// read failure shows an error and returns before the dialog closes, so the user
				// can correct the path and press OK again.
				if (authInfoBtn.isSelected()) {
					setUseAuthinfoFile(true);

					simPref.put("CredentialSource", "AuthinfoFile");

					try {
						ServiceCenter.readAuthInfoFile(authPath, remoteHostName, remotePortNumber);
					} catch (Exception e) {
						JOptionPane.showMessageDialog(this, _myResources.getString("AuthinfoFileCouldNotBeRead.error.txt"),
								_myResources.getString("Error.window.title"), JOptionPane.ERROR_MESSAGE);
						return;
					}

				} else {
					simPref.put("CredentialSource", "UserInput");
					setUseAuthinfoFile(false);
				}
			}

			// Reached on success, or when no RemoteHost server info exists; in that case the
			// CredentialSource preference and the flag are left unchanged.
			super.okPressed();
			dispose();

		}

		/**
		 * Installs the main panel where specific credential is to be collected.
		 */
		protected void installMainPanel(JPanel mainPanel) {

			// Every widget that init and registerListeners use is created here.
			authInfoBtn = new JRadioButton();
			userInputBtn = new JRadioButton();
			userInputPanel = createUserInputPanel();
			authPanel = createAuthPathPanel();

			mainPanel.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();

			gbc.weightx = 0.0;
			gbc.fill = GridBagConstraints.NONE;
			gbc.gridx = 0;
			gbc.gridy = 0;
			// The two source buttons sit in column 0, and each panel they control sits in column 1
			// of the same row.
			mainPanel.add(userInputBtn, gbc);

			gbc.gridx = 0;
			gbc.gridy = 1;
			mainPanel.add(authInfoBtn, gbc);

			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(10, 0, 0, 0);
			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.WEST;

			mainPanel.add(userInputPanel, gbc);

			gbc.gridx = 1;
			gbc.gridy = 1;
			mainPanel.add(authPanel, gbc);

			gbc.weightx = 0.0;
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.weighty = 1;
			gbc.fill = GridBagConstraints.VERTICAL;
			// The empty label in the last row takes the spare vertical space, which keeps the two
			// rows at the top.
			mainPanel.add(new JLabel(""), gbc);
		}

		private JPanel createAuthPathPanel() {
			editAuthPath = new FileChooserPanel(false/* isRemote */);
			editAuthPath.setShowWhat(2);
			editAuthPath.setDialogType(0);

			JPanel p = new JPanel(new GridBagLayout());
			p.setBorder(new TitledBorder(new EtchedBorder(), AUTHINFO_FILE_TITLE));
			GridBagConstraints gbc = new GridBagConstraints();

			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.insets = new Insets(5, 5, 5, 5);

			gbc.gridx = 1;
			gbc.gridy = 0;
			p.add(new JLabel(AUTHINFO_FILE_PATH_LABEL), gbc);

			gbc.gridx = 2;
			gbc.gridy = 0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			p.add(editAuthPath, gbc);

			return p;
		}

		private JPanel createUserInputPanel() {
			_remoteServerPanel = new ServerCredentialPanel("RemoteHost");
			_localServerPanel = new ServerCredentialPanel("LocalHost");

			// The local panel is placed above the remote one inside a single titled box.
			JPanel userPanel = new JPanel(new GridBagLayout());

			GridBagConstraints uc = new GridBagConstraints();
			uc.weightx = 1.0;
			uc.anchor = GridBagConstraints.WEST;
			uc.fill = GridBagConstraints.HORIZONTAL;
			uc.gridx = 0;
			uc.gridy = 0;
			userPanel.add(_localServerPanel, uc);

			uc.gridx = 0;
			uc.gridy = 1;
			userPanel.add(_remoteServerPanel, uc);

			userPanel.setBorder(new TitledBorder(new EtchedBorder(), SAS_WORKSPACE_SERVER_GROUPBOX_TITLE));

			return userPanel;
		}

		private boolean isRemoteServer = false;

		private class ServerCredentialPanel extends JPanel {
			private String _targetHostAlias;
			private Credential _credential;
			private JTextField _userNameField;
			private JPasswordField _passwordField;
			private JTextField _domainField;

			public ServerCredentialPanel(String hostAlias) {
				_targetHostAlias = hostAlias;
				// Any letter case of RemoteHost gets the remote border title; all other aliases
				// get the local one.
				isRemoteServer = "RemoteHost".equalsIgnoreCase(hostAlias);

				setBorder(
						new TitledBorder(new EtchedBorder(),
								isRemoteServer ? REMOTE_GROUPBOX_TITLE : LOCAL_GROUPBOX_TITLE));

				createComponents();
			}

			private void createComponents() {
				// Three label and field pairs are laid out as a compact grid of three rows and two
				// columns. Each label is linked to its field with setLabelFor.
				this.setLayout(new SpringLayout());

				int rowCount = 0;
				JLabel label;
				this.add(label = new JLabel(_myResources.getString("UserName.component.label")));
				this.add(_userNameField = new JTextField(30));

				label.setLabelFor(_userNameField);
				rowCount++;

				this.add(label = new JLabel(_myResources.getString("Password.component.label")));
				this.add(_passwordField = new JPasswordField());
				label.setLabelFor(_passwordField);
				rowCount++;

				this.add(label = new JLabel(_myResources.getString("Domain.component.label")));
				this.add(_domainField = new JTextField());
				label.setLabelFor(_domainField);
				rowCount++;

				GUIUtilities.makeCompactGrid(this, rowCount, 2, 6, 6, 6, 6);
			}

		}

	}

	/**
	 * 
	 * Specific implementation of the ServiceTicket with respect to a
	 * SASServer. HandlerDelegate objects are processed in the context
	 * of its SAS workspace.
	 *
	 */
	private static class SASServiceHandler implements ServiceTicket {

		/**
		 * Keeps the alias as given, possibly null. getServiceHostAlias turns null into LocalHost
		 * on first use.
		 */
		private String _hostAlias;

		/**
		 * Connection cached by this handler. closeConnections sets it to null, and process then
		 * reconnects lazily.
		 */
		private ConnectionInterface connectionInterface;
		private ConnectionFactoryAdminInterface admin;
		/**
		 * Creates a handler for the host alias, reusing a stored connection or
		 * establishing a new one.
		 *
		 * @param hostAlias
		 */
		public SASServiceHandler(String hostAlias) throws IOException {
			_hostAlias = hostAlias;
			// A null alias is looked up and connected as LocalHost, while the field itself stays
			// null.
			if (hostAlias == null) { // SimContext may not have allocated yet,
				// should be null if isLocalHost has
				// indeed failed.
				hostAlias = "LocalHost";
			}

			if (connectionInterface == null) {
				connectionInterface = ServiceCenter.getConnection(hostAlias);

				if (connectionInterface == null) {
					establishConnection(hostAlias);
				}
			}
		}

		/**
		 * Builds a connection factory for the alias's server, picks a credential, and loops on
		 * getConnection until a logon succeeds, the user gives up or a fatal error occurs. On
		 * success the connection is cached in this handler and stored with its admin object in the
		 * static maps. On any failure the admin is shut down, and the exception is rethrown as an
		 * IOException that carries only its message.
		 */
		public void establishConnection(String hostAlias) throws IOException {

			String classID = "440196d4-90f0-11d0-9f41-00a024bb830c";

			SASServerInfo serverInfo = SimContext.getSASServerInfo(hostAlias);
			// No server info, or server info that is not remote, means a local server. The alias
			// used for storage and for credential lookup then becomes LocalHost.
			boolean isForLocalHost = serverInfo == null || !serverInfo.isRemote();
			if (isForLocalHost)
				hostAlias = "LocalHost";

			String host = null;
			Integer port = null;
			if (serverInfo != null) {
				host = serverInfo.getHostName();
				port = serverInfo.getPortNumber();
			}

			// A remote server needs a non-blank host name. Without one the call fails before any
			// factory is built.
			if (!isForLocalHost && (host == null || host.trim().length() == 0)) {
				throw new IOException(_myResources.getString("FindRemoteSASServer.error.txt"));
			}

			// A local server without a positive port, for example port null or 0, is started as a
			// zero-config workspace server and logs on with a security package credential, so no
			// user name or password is needed. A local server with a port, and every remote one,
			// is reached through a bridge server with host and port.
			boolean isZeroConfigServer = isForLocalHost && (port == null || port <= 0);
			Server serverObj = null;
			if (isZeroConfigServer) {
				serverObj = new ZeroConfigWorkspaceServer();
			} else {
				serverObj = new BridgeServer(classID, host, port);
			}

			ConnectionFactoryConfiguration cxfConfig = new ManualConnectionFactoryConfiguration(serverObj);
			ConnectionFactoryManager cxfManager = new ConnectionFactoryManager();
			ConnectionFactoryAdminInterface admin = null;

			try {

				ConnectionFactoryInterface cxf = cxfManager.getFactory(cxfConfig);
				admin = cxf.getAdminInterface();

				Credential credential = null;
				Credential selectedCredential;
				if (isZeroConfigServer) {
					selectedCredential = new SecurityPackageCredential();
				} else {
					// Lookup order is the alias entry, then an entry keyed by the server host
					// name, then a prompt through updateUserCredential followed by another alias
					// lookup.
					selectedCredential = _userCredentials.get(hostAlias);
					if (selectedCredential == null) {
						selectedCredential = _userCredentials.get(host);
					}
					if (selectedCredential == null) {
						updateUserCredential();
						selectedCredential = _userCredentials.get(hostAlias);
					}
				}

				ConnectionInterface cx = null;
				Exception fex = null;
				if (selectedCredential != null) {
					boolean toTryAgain = true;
					while (toTryAgain) {
						try {
							cx = cxf.getConnection(selectedCredential);
							toTryAgain = false;
						} catch (FatalConnectionFactoryException ex) {
							// No security package was found on PATH environment
							// variable, running SAS from SASSTUDIO
							String error1 = "The native implementation module for the security package could not be found in the path.";
							// When the native security module is missing, this prints PATH
							// guidance, sets the zero-config command system property, appends
							// install folders not already on the path property, and prints the
							// path entries that contain SASHome or sasext. In every case the
							// exception is rethrown and ends the attempt.
							if (ex.getMessage().equalsIgnoreCase(error1)) {
								System.out.print("FatalConnectionFactoryException:  ");
								System.out.println("Add the following to to your PATH and try again:  ");
								System.out.println("        \"SASHOME\\SASFoundation\\9.4\\core\\sasext\", and/or");
								System.out.println("        \"SASHOME\\SASFoundation\\9.4\" ");

								String sascmd = "\"C:\\Program Files\\SASHome\\SASFoundation\\9.4\\SAS.EXE\" ";
								sascmd += "-config \"C:\\Program Files\\SASHome\\SASFoundation\\9.4\\sasv9.cfg\" ";
								sascmd += "-objectserver -nologo -noterminal";
								System.setProperty("com.ralnoro.iom.orb.brg.zeroConfigWorkspaceServer.sascmd", sascmd);
								System.out.println("\n" + sascmd + "\n");

								String p = System.getenv("path");
								String sascmdPath = "C:\\Program Files\\SASHome\\SASFoundation\\9.3";
								if (p.indexOf(sascmdPath) < 0) {
									p += ";" + sascmdPath;
								}
								String sasextPath = "C:\\Program Files\\SASHome\\SASFoundation\\9.3\\core\\sasext";
								if (p.indexOf(sasextPath) < 0) {
									p += ";" + sasextPath;
								}
								System.setProperty("path", p);

								String[] ps = p.split(";");
								for (int i = 0; i < ps.length; i++) {
									if (ps[i].indexOf("SASHome") >= 0 || ps[i].indexOf("sasext") >= 0) {
										System.out.println("----  " + ps[i]);
									}
								}
							}
							throw ex;
						} catch (InvalidCredentialsException ice) {
							ice.printStackTrace();
							fex = ice;
							// In the studio, OK retries after the credential dialog, Cancel
							// rethrows, and any other answer leaves the loop with no connection.
							// Without the studio no question is asked and the dialog is shown for
							// another try.
							if (toTryAgain) {
								if (SimContext.get("SimulationStudio") != null) {
									int isOk = JOptionPane
											.showConfirmDialog(BaseDialog.getAppFrame(), ice.getMessage()
													+ ServiceCenter._myResources.getString("TryAgain.confirmation.txt"));
									toTryAgain = isOk == JOptionPane.OK_OPTION;
									if (isOk == JOptionPane.CANCEL_OPTION) {
										throw fex;
									}
								}
								if (toTryAgain) {
									updateUserCredentialDialog();
									selectedCredential = _userCredentials.get(hostAlias);
									continue;
								} else {
									break;
								}

							}
						} catch (WrongCredentialsException ex) {
							fex = ex;
							String errorMsg = ex.getMessage();
							// When the server rejects the credential's authentication domain and
							// names that domain in its message, the logon is tried once more with
							// the domain folded into the user name. For example, user u1 with
							// domain D becomes D/u1 with no separate domain; a user name that
							// already starts with the domain is left alone. On success the
							// rewritten credential is stored for the alias.
							if (errorMsg.contains("not support connections under the authentication domain")
									&& selectedCredential.getDomain() != null
									&& errorMsg.contains(selectedCredential.getDomain())) {

								try {
									PasswordCredential pwc = (PasswordCredential) selectedCredential;
									String userName = pwc.getUserName();
									String domain = pwc.getDomain();

									if (userName != null && !userName.startsWith(domain)) {
										userName = domain + "/" + userName;
									}
									selectedCredential = new PasswordCredential(userName, pwc.getPassword());
									cx = cxf.getConnection(selectedCredential);
									_userCredentials.put(hostAlias, selectedCredential);
									toTryAgain = false;
								} catch (Exception ex1) {
									toTryAgain = true;
									fex = ex1;
								}

								// If that retry fails, a studio user may choose to try again,
								// which goes through updateUserCredential. Any other
								// wrong-credentials message ends the loop.
								if (toTryAgain) {
									if (SimContext.get("SimulationStudio") != null) {
										String msg = null;
										String msgPattern = _myResources.getString("WrongCredentials.error.fmt");
										msg = SimUtilities.formatString(msgPattern,
												new Object[] { host, ((PasswordCredential) selectedCredential).getUserName() });
										int isOk = JOptionPane
												.showConfirmDialog(BaseDialog.getAppFrame(),
														msg + ServiceCenter._myResources.getString("TryAgain.confirmation.txt"));
										toTryAgain = isOk == JOptionPane.OK_OPTION;
										if (isOk == JOptionPane.CANCEL_OPTION) {
											throw fex;
										}
									}
									if (toTryAgain) {
										updateUserCredential();
										selectedCredential = _userCredentials.get(hostAlias);
										continue;
									} else {
										break;
									}
								}
							} else {
								break;
							}
						}
					}
				} else {
					// With no credential at all, no logon is attempted and the failure message
					// comes from the resource bundle.
					String msg = _myResources.getString("NoCredentials.error.txt");
					fex = new Exception(msg);
				}

				// When the loop ends without a connection, the last recorded failure is thrown.
				if (cx == null) {
					throw fex;
				}

				connectionInterface = cx;

				//Add the connection and admin objects to the static class attributes so that they can be picked up for future use with respect to right host context.
				this.admin = admin;
				// Stored under the possibly rewritten LocalHost alias and the current thread name,
				// so later handlers for this alias in this thread reuse the connection.
				ServiceCenter.addConnection(hostAlias, cx);
				ServiceCenter.addAdmin(hostAlias, admin);
			} catch (Exception ex) {
				// The catch covers credential, factory and prompt failures. Shutting down the
				// admin releases the factory built for this attempt.
				if (admin != null) {
					admin.shutdown();
				}
				String errorMsg = ex.getMessage();
				throw new IOException(errorMsg);
			}
		}

		/**
		 * Logging on is not implemented.
		 */
		public void logOnHost() {
		}

		/**
		 * Logging off is not implemented.
		 */
		public void logOffHost() {
		}

		/**
		 * Logon state is not tracked; always returns false.
		 */
		public boolean isHostLoggedOn() {
			return false;
		}

		/**
		 * Get the hostName (SASServer name) this ServiceTicket is currently
		 * handling.
		 *
		 * @return
		 */
		public String getServiceHostAlias() {
			// A null alias is normalized once and stored, so later calls and process both use
			// LocalHost.
			if (_hostAlias == null) {
				_hostAlias = "LocalHost";
			}
			return _hostAlias;
		}

		/**
		 * Releases this handler. Currently does nothing.
		 */
		public void release() {
		}

		/**
		 * Process a HandlerDelegate
		 *
		 * @param aDelegate
		 * @throws IOException
		 */
		public void process(HandlerDelegate aDelegate) throws IOException {
			// A handler whose connection was cleared first looks in the static map, which may hold
			// a connection made by another handler for the same alias and thread. Only if none is
			// found does it log on again.
			if (connectionInterface == null) {
				String hostAlias = getServiceHostAlias();
				connectionInterface = ServiceCenter.getConnection(hostAlias);
				if (connectionInterface == null) {
					establishConnection(hostAlias);
				}
			}

		    ConnectionInterface cx = connectionInterface;
		    // The connection's CORBA object is narrowed to IWorkspace, which every delegate works
		    // on.
		    org.omg.CORBA.Object obj = cx.getObject();
		    IWorkspace iWorkspace = IWorkspaceHelper.narrow(obj);

			// A GenericError from the delegate is printed and rethrown as IOException, so callers
			// such as readData and writeData report SAS-side failures as well as connection
			// problems.
			try {
				aDelegate.doProcess(iWorkspace);
			} catch (GenericError e) {
				e.printStackTrace();
				throw new IOException(e.getMessage(), e);
			}
		}

		/**
		 * Asks for up to Integer.MAX_VALUE log lines in one call and returns only their text. The
		 * carriage-control and line-type holders are filled by the call but discarded.
		 */
		protected String[] fetchLogResults(com.ralnoro.iom.SAS.ILanguageService sasLanguage) throws GenericError {
			CarriageControlSeqHolder logCarriageControlHldr = new CarriageControlSeqHolder();
			LineTypeSeqHolder logLineTypeHldr = new LineTypeSeqHolder();
			StringSeqHolder logHldr = new StringSeqHolder();
			sasLanguage.FlushLogLines(Integer.MAX_VALUE /* numLines */, logCarriageControlHldr, logLineTypeHldr,
					logHldr);
			String[] logLines = logHldr.value;

			return logLines;
		}

		/**
		 * Same pattern as fetchLogResults, but for the listing output instead of the log.
		 */
		protected String[] fetchListResults(com.ralnoro.iom.SAS.ILanguageService sasLanguage) throws GenericError {
			CarriageControlSeqHolder listCarriageControlHldr = new CarriageControlSeqHolder();
			LineTypeSeqHolder listLineTypeHldr = new LineTypeSeqHolder();
			StringSeqHolder listHldr = new StringSeqHolder();
			sasLanguage.FlushListLines(Integer.MAX_VALUE /* numLines */, listCarriageControlHldr, listLineTypeHldr,
					listHldr);
			String[] listLines = listHldr.value;

			return listLines;
		}

		/**
		 * Internal DataDriverJDBC implementation.
		 *
		 */
		private class SimDataDriverJDBC extends SgDataDriverJDBC {
			/**
			 * Workspace of the process call that built this driver. getWorkspace returns it, so
			 * the driver uses the handler's current workspace.
			 */
			private IWorkspace _workspace;

			public SimDataDriverJDBC(IWorkspace workspace, DataModel dataModel, String filePath, String[] varNames,
					Object whereClause) {
				super(dataModel, null, filePath, varNames, whereClause);
				_workspace = workspace;

				// On remote Unix servers the directory name is taken from the server's own path split
				SASServerInfo server = SimContext.getSASServerInfo(SASServiceHandler.this.getServiceHostAlias());
				// Only a remote server whose system type is exactly Unix takes this branch. A
				// failed split is ignored and leaves m_dirName as the superclass set it.
				boolean isOnUnix = server != null && server.isRemote() && "Unix".equals(server.getSystemType());
				if (isOnUnix) {
					// Split the filePath into short and parent names
					StringHolder shortName = new StringHolder();
					StringHolder parentName = new StringHolder();
					IFileService iFileService = _workspace.FileService();
					try {
						iFileService.SplitName(filePath, shortName, parentName);
						m_dirName = parentName.value;
					} catch (GenericError e) {
					}

				}
			}

			protected IWorkspace getWorkspace() throws ConnectionFactoryException {
				return _workspace;
			}
		}

		/**
		 * Delegate to process a SAS7BDAT read or recreate DataModel
		 *
		 *
		 */
		private class ReadDataDelegate implements HandlerDelegate {

			private DataModel _dataModel;
			private String _filePath;
			private String[] _varNames;
			private Object _whereClause;

			public ReadDataDelegate(DataModel dataModel, String filePath, String[] varNames, Object whereClause) {
				_dataModel = dataModel;
				_filePath = filePath;
				_varNames = varNames;
				_whereClause = whereClause;
			}

			public void doProcess(IWorkspace iWorkspace) throws GenericError {
				// A new reader is built on every call, so it always works on the workspace passed
				// to this call.
				SimDataDriverJDBC reader = new SimDataDriverJDBC(iWorkspace, _dataModel, _filePath, _varNames,
						_whereClause);
				reader.readData();
			}

			public String getErrorMessage() {
				return null;
			}

			public DataModel getData() {
				return _dataModel;
			}
		}

		/**
		 * Delegate to process Datamodel write to a SAS7BDAT.
		 *
		 *
		 */
		private class WriteDataDelegate implements HandlerDelegate {
			protected DataModel _dataModel;
			protected String _filePath;

			/**
			 * Delegate to create DataModel on a workspace server Otherwise, it will
			 * execute the default procedure on local host.
			 *
			 * @param dataModel
			 * @param filePath
			 */
			public WriteDataDelegate(DataModel dataModel, String filePath) {
				_dataModel = dataModel;
				_filePath = filePath;
			}

			/**
			 * used connection to create DataModel on a remote host
			 */
			public void doProcess(IWorkspace iWorkspace) throws GenericError {
				// For RemoteHost the parent folder of the target file is created first through the
				// static createDirectory, which reuses this handler and its connection. Its
				// IOException is turned into a GenericError to fit the doProcess signature.
				boolean useRemoteHost = getServiceHostAlias() != null && "RemoteHost".equals(getServiceHostAlias());
				if (useRemoteHost) {
					File filePath = new File(_filePath);
					File dirPath = filePath.getParentFile();
					try {
						createDirectory(SASServiceHandler.this, dirPath);
					} catch (IOException ex) {
						throw new GenericError(ex.getMessage());
					}
				}

				saveData(iWorkspace);
			}

			/**
			 * Overridden by WriteLargeDataDelegate. This version writes the whole model through
			 * SimDataDriverJDBC with no variable list and no where clause.
			 */
			protected void saveData(IWorkspace iWorkspace) throws GenericError {

				SimDataDriverJDBC writer = new SimDataDriverJDBC(iWorkspace, _dataModel, _filePath, null, null);
				writer.writeData();

			}

			public String getErrorMessage() {
				return null;
			}
		}

		private class WriteLargeDataDelegate extends WriteDataDelegate {

			/**
			 * Maps each character variable to the width used in its input informat; refilled on
			 * every saveData call.
			 */
			private HashMap<String, Integer> _charVarLength = new HashMap();

			/**
			 * Delegate to create DataModel on a workspace server Otherwise, it will
			 * execute the default procedure on local host.
			 *
			 * @param dataModel
			 * @param filePath
			 */
			public WriteLargeDataDelegate(DataModel dataModel, String filePath) {
				super(dataModel, filePath);
			}

			public String getErrorMessage() {
				return null;
			}

			/**
			 * Writes the model as DATA step code in chunks of 10240 observations into a temporary
			 * folder beside the target. It stacks the chunks when there are several, renames the
			 * result onto the target path, then deletes the temporary folder. For 25000
			 * observations this gives two full chunks, tmp0 and tmp1, of 10240 each and a partial
			 * tmp2 of 4520, stacked into tmpfinal.
			 */
			protected void saveData(IWorkspace iWorkspace) throws GenericError {

				int numObs = _dataModel.getNumObs();

				long startTime = System.currentTimeMillis();

				//Split the filePath into short and parent names
				StringHolder shortName = new StringHolder();
				StringHolder parentName = new StringHolder();

				IFileService iFileService = iWorkspace.FileService();
				iFileService.SplitName(_filePath, shortName, parentName);

				String resultDir = parentName.value;
				// The temporary folder name ends with this delegate's identity hash, so writes by
				// different delegate objects normally use different folders.
				String tmpDir = iFileService.MakeDirectory(resultDir, "simTmp" + System.identityHashCode(this));

				_charVarLength.clear();
				int lastObsIdx = (_dataModel.getNumObs()) - 1;
				// Widths are measured over all observations before any chunk is written, so every
				// chunk declares the same width for a given variable. A variable whose values are
				// all null or empty gets width 8.
				if (lastObsIdx >= 0) {
					int valueLength;
					String varName;
					for (int varIdx = 0; varIdx < _dataModel.getNumVars(); varIdx++) {
						if (!_dataModel.isVarNumeric(varIdx)) {
							varName = _dataModel.getVarName(varIdx);
							valueLength = findMaxCharacterValueSize(_dataModel, varIdx, 0, _dataModel.getNumObs() - 1);
							if (valueLength == 0) {
								valueLength = 8;
							}
							_charVarLength.put(varName, valueLength);
						}
					}
				}

				int subDataSize = 10240;
				int fullSubsetCount = numObs / subDataSize;
				// The remainder after the full chunks; it is zero when numObs is a multiple of
				// 10240, and then no partial chunk is written.
				int partialSubsetSize = numObs - subDataSize * fullSubsetCount;
				ArrayList<String> subsetNames = new ArrayList<String>();
				String fileName;

				com.ralnoro.iom.SAS.ILanguageService sasLanguage = iWorkspace.LanguageService();

				for (int i = 0; i < fullSubsetCount; i++) {
					fileName = "tmp" + i;
					saveDataSubset(sasLanguage, tmpDir, fileName, i * subDataSize, subDataSize);
					subsetNames.add(fileName);
				}

				if (partialSubsetSize > 0) {
					fileName = "tmp" + subsetNames.size();
					saveDataSubset(sasLanguage, tmpDir, fileName, fullSubsetCount * subDataSize, partialSubsetSize);
					subsetNames.add(fileName);
				}

				long endTime = System.currentTimeMillis();
				long dTime = endTime - startTime;
				startTime = endTime;

				// A single chunk is used as the result directly; otherwise the chunks are combined
				// into tmpfinal.
				if (subsetNames.size() != 1) {
					fileName = "tmpfinal";
					stackDatasets(sasLanguage, tmpDir, fileName, subsetNames);
				} else {
					fileName = subsetNames.get(0);
				}

				if (!fileName.endsWith(".sas7bdat")) {
					fileName = fileName + ".sas7bdat";
				}

				// Builds the server path of the result file inside the temporary folder, which
				// RenameFile then moves onto the requested path.
				String tmpResultFilePath = iFileService.FullName(fileName, tmpDir);

				String filePath = this._filePath;
				// Both source and target carry the .sas7bdat suffix, so a target of out/results is
				// renamed to out/results.sas7bdat.
				if (!filePath.endsWith(".sas7bdat")) {
					filePath += ".sas7bdat";
				}

				iFileService.RenameFile(tmpResultFilePath, filePath);

				// Clean up
				DeleteDirectoryDelegate deleteDirectoryDelegate = new DeleteDirectoryDelegate(tmpDir);
				// Cleanup runs directly on the same workspace rather than through process, and
				// removes the chunk files and the folder recursively.
				deleteDirectoryDelegate.doProcess(iWorkspace);
			}

			/**
			 * Builds one DATA step that reads observations fromObsIndex through
			 * fromObsIndex+numObs-1 from inline data lines, then submits it. With a numeric x and
			 * a character name of width 12 the code reads libname simdata "dir"; data
			 * simdata.tmp0; infile datalines dlmstr = "^_^"; input x name:$12.; datalines4;
			 * followed by lines such as 1.5^_^abc and ending with ;;;;run;.
			 */
			private void saveDataSubset(com.ralnoro.iom.SAS.ILanguageService sasLanguage, String dir, String fileName, int fromObsIndex, int numObs)
					throws GenericError {
				int numVars = _dataModel.getNumVars();

				StringBuilder codeBuffer = new StringBuilder();
				codeBuffer.append("libname simdata " + "\"" + dir + "\"" + ";");
				codeBuffer.append("data simdata.");
				codeBuffer.append(fileName);
				codeBuffer.append(';');

				// A multi-character delimiter keeps spaces and common punctuation inside character
				// values from being read as field breaks. datalines4 with the closing ;;;; lets
				// values contain semicolons.
				String delimiter = "^_^";
				codeBuffer.append("infile datalines dlmstr = \"");
				codeBuffer.append(delimiter).append("\";");

				codeBuffer.append("input");
				int varIdx;
				String varName;
				for (varIdx = 0; varIdx < numVars; varIdx++) {
					varName = _dataModel.getVarName(varIdx);
					codeBuffer.append(" ").append(varName);
					if (!_dataModel.isVarNumeric(varIdx)) {
						int valueLength;
						if (_charVarLength.containsKey(varName)) {
							valueLength = _charVarLength.get(varName);
						} else {
							// Width 8 is the fallback for a character variable with no measured
							// width.
							valueLength = 8;
						}
						codeBuffer.append(":$").append(valueLength).append(".");
					}
				}
				codeBuffer.append(";");

				codeBuffer.append("datalines4;\n");

				int toObsIndex = fromObsIndex + numObs - 1;
				for (int obsIdx = fromObsIndex; obsIdx <= toObsIndex; obsIdx++) {
					for (varIdx = 0; varIdx < numVars; varIdx++) {
						if (varIdx != 0) {
							codeBuffer.append(delimiter);
						}

						if (_dataModel.isVarNumeric(varIdx)) {
							// Numeric values are written in Java's double text form, for example
							// 2.0 or 1.0E-5.
							codeBuffer.append(_dataModel.getDoubleValue(varIdx, obsIdx));
						} else {
							Object value = _dataModel.getValue(varIdx, obsIdx);
							// A null character value is written as a period.
							codeBuffer.append(value != null ? value : ".");
						}
					}
					codeBuffer.append("\n");
				}

				codeBuffer.append(";;;;run;");
				String sasCode = codeBuffer.toString();
				sasLanguage.Submit(sasCode);
			}

			/**
			 * Submits one DATA step whose SET statement lists every chunk in order, for example
			 * set simdata.tmp0 simdata.tmp1 simdata.tmp2;, which concatenates their observations
			 * into the new data set.
			 */
			private void stackDatasets(com.ralnoro.iom.SAS.ILanguageService sasLanguage, String dir, String fileName, ArrayList<String> subsetNames) throws GenericError {
				StringBuffer codeBuffer = new StringBuffer();
				codeBuffer.append("libname simdata " + "\"" + dir + "\"" + ";");
				codeBuffer.append("data simdata.");
				codeBuffer.append(fileName);
				codeBuffer.append(';');

				codeBuffer.append("set ");
				for (int i = 0; i < subsetNames.size(); i++) {
					String subsetName = subsetNames.get(i);
					codeBuffer.append("simdata.").append(subsetNames.get(i)).append(" \n");
				}
				codeBuffer.append(";");

				codeBuffer.append("run;");
				String sasCode = codeBuffer.toString();
				sasLanguage.Submit(sasCode);
			}

			/**
			 * Returns the longest string form among the non-null values in the inclusive index
			 * range, or 0 when every value is null or empty.
			 */
			private int findMaxCharacterValueSize(DataModel dataModel, int varIndex, int fromObsIndex,
					int endObsIndex) {
				int maxLength = 0;
				for (int obsIdx = fromObsIndex; obsIdx <= endObsIndex; obsIdx++) {
					Object value = _dataModel.getValue(varIndex, obsIdx);
					if (value != null) {
						int length = value.toString().length();
						if (length > maxLength) {
							maxLength = length;
						}
					}
				}
				return maxLength;
			}

			private void appendDatasets(com.ralnoro.iom.SAS.ILanguageService sasLanguage, String dir, String fileName, ArrayList<String> subsetNames) throws GenericError {
				StringBuffer codeBuffer = new StringBuffer();
				codeBuffer.append("libname simdata " + "\"" + dir + "\"" + ";");
				codeBuffer.append("data simdata.");
				codeBuffer.append(fileName);
				codeBuffer.append(';');

				codeBuffer.append("set ");

				codeBuffer.append("simdata.").append(subsetNames.get(0)).append(";run;");

				String procAppendPrefix = "proc append base=simdata." + fileName + " data=simdata.";
				for (int i = 1; i < subsetNames.size(); i++) {
					codeBuffer.append(procAppendPrefix);
					codeBuffer.append(subsetNames.get(i)).append("; run;");
				}

				String sasCode = codeBuffer.toString();
				sasLanguage.Submit(sasCode);
			}

		}

		/**
		 * Delegate to submit SAS code.
		 *
		 *
		 */
		private class ExecuteCodeDelegate implements HandlerDelegate {

			private String _sasCode;

			public ExecuteCodeDelegate(String sasCode) {
				_sasCode = sasCode;
			}

			public void doProcess(IWorkspace iWorkspace) throws GenericError {
				com.ralnoro.iom.SAS.ILanguageService sasLanguage = iWorkspace.LanguageService();
				sasLanguage.Submit(_sasCode);
			}

			/**
			 * Returns a fixed bundle message rather than one captured from a failure.
			 */
			public String getErrorMessage() {
				return _myResources.getString("SubmitSASCode.error.txt");
			}
		}

		/**
		 * Creates a new directory by storing by a parentDirPath and
		 * targetRelativePath.
		 *
		 *
		 */
		private class CreateDirectoryDelegate implements HandlerDelegate {

			private String _parentDir;

			private String _targetDir;

			private String _errorMsg;

			/**
			 * A target that is absolute for the server's system type is kept as given. Otherwise,
			 * on a remote Unix server, both paths are trimmed and their backslashes turned into
			 * slashes. A target that starts with the parent then loses that prefix and the
			 * separator after it; for example, parent data with target data/run1 gives run1.
			 */
			public CreateDirectoryDelegate(String parentFullPath, String targetRelativePath) {

				SASServerInfo server = SimContext.getSASServerInfo(SASServiceHandler.this.getServiceHostAlias());

				if (SimContext.isAbsolute(targetRelativePath, server.getSystemType())) {
					_parentDir = parentFullPath;
					_targetDir = targetRelativePath;
				} else {
					boolean isOnUnix = server != null && server.isRemote() && "Unix".equals(server.getSystemType());
					if (isOnUnix) {
						if (parentFullPath != null) {
							parentFullPath = parentFullPath.trim().replace('\\', '/');
						}
						if (targetRelativePath != null) {
							targetRelativePath = targetRelativePath.trim().replace('\\', '/');
							if (targetRelativePath.startsWith(parentFullPath)) {
								targetRelativePath = targetRelativePath.substring(parentFullPath.length() + 1);
							}
						}

					}
					_parentDir = parentFullPath;
					_targetDir = targetRelativePath;
				}
			}

			public void doProcess(IWorkspace iWorkspace) throws GenericError {
				try {
					createDirectory(iWorkspace.FileService(), this._parentDir, this._targetDir);
				} catch (GenericError ex) {
					// The message is kept for getErrorMessage before the error is passed on to
					// process.
					_errorMsg = ex.getMessage();
					throw ex;
				}
			}

			public String getErrorMessage() {
				return _errorMsg;
			}

			/**
			 * Creates each missing ancestor before the leaf. For /a/b/c, SplitName gives parent
			 * /a/b and short name c, so /a/b is handled first (and /a before it), and then c is
			 * made inside the joined parent path. Recursion stops at a parent that is empty, equal
			 * to the target, or not a prefix of it.
			 */
			private void createDirectory(IFileService fileService, String parentDirPath, String targetDirPath)
					throws GenericError {
				StringHolder shortName = new StringHolder();
				StringHolder parentName = new StringHolder();
				fileService.SplitName(targetDirPath, shortName, parentName);

				String newParentPath = parentDirPath;
				if (parentName.value != null && parentName.value.length() > 0 && targetDirPath.startsWith(parentName.value)
						&& !parentName.value.equals(targetDirPath)) {
					createDirectory(fileService, parentDirPath, parentName.value);
					newParentPath = fileService.FullName(parentName.value, parentDirPath);
				}
				if (shortName.value != null && shortName.value.length() > 0) {
					fileService.MakeDirectory(newParentPath, shortName.value);
				}
			}

		}

		private class DeleteDirectoryDelegate implements HandlerDelegate {

			private String _fullDirPath;

			private String _errorMsg;

			public DeleteDirectoryDelegate(String fullDirPath) {
				_fullDirPath = fullDirPath;
			}

			public void doProcess(IWorkspace iWorkspace) throws GenericError {
				try {
					deleteDirectory(iWorkspace.FileService(), this._fullDirPath);
				} catch (GenericError ex) {
					_errorMsg = ex.getMessage();
					throw ex;
				}
			}

			public String getErrorMessage() {
				return _errorMsg;
			}

			/**
			 * Deletes depth first: subfolders recurse, every other entry is deleted as a file, and
			 * the folder itself is removed last. If listing or any deletion fails, deleting the
			 * folder directly is tried once. If that also fails, the original error is rethrown
			 * unless its message contains "does not exist", so an already missing folder is not
			 * treated as an error.
			 */
			private void deleteDirectory(IFileService fileService, String fullDirPath) throws GenericError {

				StringHolder listedPath = new StringHolder();
				StringSeqHolder names = new StringSeqHolder();
				StringSeqHolder typeNames = new StringSeqHolder();
				TypeCategorySeqHolder typeCategories = new TypeCategorySeqHolder();
				LongSeqHolder sizes = new LongSeqHolder();
				DateTimeSeqHolder modeTimes = new DateTimeSeqHolder();
				StringSeqHolder engines = new StringSeqHolder();

				try {
					fileService.ListFiles(fullDirPath, ListFilesMode.ListFilesModePath,
							new boolean[] { true, false, true, false, false, false }, listedPath, names, typeNames,
							typeCategories, sizes, modeTimes, engines);

					for (int i = 0; i < names.value.length; i++) {
						String childFullPath = fileService.FullName(names.value[i], fullDirPath);
						if (TypeCategory.TypeCategoryDirectory.equals(typeCategories.value[i])) {
							deleteDirectory(fileService, childFullPath);
						} else {
							fileService.DeleteFile(childFullPath);
						}
					}

					fileService.DeleteFile(fullDirPath);
				} catch (GenericError ex) {
					try {
						fileService.DeleteFile(fullDirPath);
					} catch (GenericError ex1) {
						if (!ex.getMessage().contains("does not exist")) {
							throw ex;
						}
					}
				} catch (InvalidFieldMask ex) {
					ex.printStackTrace();
				}
			}
		}

	}

	/**
	 * Interface for the delegate processing to SAS server resources (such as workspace)
	 */
	private static interface HandlerDelegate {

		/**
		 * Do implement this method for IWorkspace to perform SAS processing.
		 * 
		 * @param iWorkspace
		 * @throws GenericError
		 */
		public void doProcess(IWorkspace iWorkspace) throws GenericError;

		/**
		 * Implement this method to specify errorMessage for reporting SAS
		 * processing error
		 * 
		 * @return -The error message
		 */
		public String getErrorMessage();
	}

	/**
	 * Interface for the SAS server resources return by ServiceCenter
	 * @see ServiceCenter
	 */
	public static interface ServiceTicket {
		/**
		 * Get the HostAlias of the server where Sas context of this ServiceTicket 
		 * is associated with
		 * @return Server Name
		 */
		public String getServiceHostAlias();

		/**
		 * Log onto the host
		 */
		public void logOnHost();
		
		/**
		 * Logs off of the host
		 */
		public void logOffHost();

		/**
		 * Checks if this ServiceTicket has logged onto the host.
		 * @return true - logged on, otherwise <false>
		 */
		public boolean isHostLoggedOn();

	}

	/**
	 * Keywords recognized on an AuthInfo line. Each constant carries its literal token, with def
	 * standing for the token default.
	 */
	private enum AuthOption {

		host("host"), user("user"), port("port"), password(
				"password"), machine("machine"), protocol("protocol"), login(
						"login"), def("default");

		private String val;

		AuthOption(String val) {
			this.val = val;
		}

		public String getVal() {
			return val;
		}

		/**
		 * Returns the constant whose token equals option exactly and case-sensitively, or null
		 * when none does.
		 */
		public static AuthOption getOptByValue(String option) {

			for (AuthOption o : AuthOption.values()) {
				if (o.getVal().equals(option)) {
					return o;
				}

			}

			return null;
		}

		/**
		 * readAuthInfoFile calls this before getOptByValue, so the switch never receives null.
		 */
		public static boolean isAuthOption(String opt) {
			boolean result = false;

			for (AuthOption o : AuthOption.values()) {
				if (o.getVal().equals(opt)) {
					result = true;
					return result;
				}

			}

			return result;
		}

	}

	public static void readAuthInfoFile(String authInfoFile, String remoteHostName) throws Exception {
		// Passing port -1 means entries that name a positive port never match the remote host.
		readAuthInfoFile(authInfoFile, remoteHostName, -1);
	}

	/**
	 * Reads keyword and value pairs separated by whitespace from the AuthInfo file and stores
	 * credentials through addCredential. A line whose host or machine value equals remoteHostName
	 * sets RemoteHost, provided its port is absent or equals remotePortNumber. A line with the
	 * default keyword sets LocalHost, also sets RemoteHost when no match was found earlier, and
	 * ends the reading. Other lines are skipped.
	 */
	public static void readAuthInfoFile(String authInfoFile, String remoteHostName, int remotePortNumber) throws IOException {

		BufferedReader br = null;
		FileReader fr = null;
		String sCurrentLine;
		int portAuth = -1;
		boolean isBatchMode = SimContext.isBatchMode();

		// When SimContext.findRealFile cannot resolve the path, interactive callers get a
		// FileNotFoundException and batch runs exit with status 1.
		File realAuthinfoFile = SimContext.findRealFile(authInfoFile);
		if (realAuthinfoFile == null) {
			if (!isBatchMode)
				throw new FileNotFoundException("Authinfo file was not found");

			System.out.println("The specified AuthInfo file has not been found.");
			System.exit(1);
		}
		if (realAuthinfoFile != null) {
			try {
				// Force read in UTF-8 ignoring JVM and current locale
				br = new BufferedReader(new InputStreamReader(new FileInputStream(realAuthinfoFile), "UTF-8"));
				boolean foundRemoteHost = false;
				boolean defaultCase = false;
				readBlock: while ((sCurrentLine = br.readLine()) != null) {
					// Empty lines are skipped.
					if (sCurrentLine.equals(""))
						continue readBlock;
					String hostName = null;
					String userName = null;
					// For example, host srv1 port 8591 user u1 password p1 splits into eight
					// tokens. Each keyword takes the token after it, so hostName is srv1, portAuth
					// 8591, userName u1, and pIndex points at p1. A keyword at the end of a line
					// gets null.
					String[] elements = sCurrentLine.split("\\s+");
					int pIndex = -1;
					// The port is reset on every line, so one entry's port never carries over to
					// the next.
					portAuth = -1;

					for (int i = 0; i < elements.length; i++) {
						if (AuthOption.isAuthOption(elements[i])) {
							AuthOption opt = AuthOption.getOptByValue(elements[i]);
							String value = (i + 1 < elements.length) ? elements[i + 1] : null;

							switch (opt) {
							case host:
							case machine:
								hostName = value;
								break;
							case user:
							case login:
								userName = value;
								break;
							case password:
								pIndex = i + 1;
								break;
							case port:
							// protocol is parsed as a port too. A value that is not an integer
							// leaves portAuth at -1, so the line matches on host name alone; only
							// batch runs print a message about it.
							case protocol:
								try {
									portAuth = Integer.parseInt(value);
								} catch (NumberFormatException e) {
									if (isBatchMode)
										System.out.println(_myResources.getString("PortNumber.error.txt"));
								}
								break;
							case def:
								defaultCase = true;
								break;
							default:
								break;
							}
						}

					}
					// The password token is taken exactly as written, or null when the keyword has
					// no following token.
					String passWord = (pIndex >= 0 && pIndex < elements.length) ? elements[pIndex] : null;
					if (defaultCase) {
						addCredential("LocalHost", userName, passWord);
					}

					// Host names are compared exactly and case-sensitively. A later matching line
					// replaces the credential of an earlier one, because addCredential overwrites.
					if (remoteHostName != null && remoteHostName.equals(hostName)) {

						if (portAuth > 0) {
							if (portAuth == remotePortNumber) {
								foundRemoteHost = true;
								addCredential("RemoteHost", userName, passWord);
							}
						} else {
							foundRemoteHost = true;
							addCredential("RemoteHost", userName, passWord);
						}
					}

					if (defaultCase) {
						addCredential("LocalHost", userName, passWord);

						// The default entry fills RemoteHost only when a remote host was asked for
						// and no specific line matched before it.
						if (remoteHostName != null && !foundRemoteHost) {
							addCredential("RemoteHost", userName, passWord);
						}
						// reading stops after the default entry
						break readBlock;
					}

				}

				// With no match and no default entry, batch runs print a message and exit.
				// Interactive callers return without an error and keep whatever credentials were
				// already stored.
				if (remoteHostName != null && !foundRemoteHost && !defaultCase) {
					String msg = _myResources.getString("NoSpecifiedRemoteHostInAuthinfo.error.txt");
					if (isBatchMode) {
						System.out.println(msg);
						System.exit(1);
					}
				}

			} catch (FileNotFoundException fnfe) {
				if (isBatchMode) {
					System.out.println("The specified authinfo file '" + authInfoFile + "' could not be found");
					System.exit(1);
				} else {
					fnfe.printStackTrace();
					throw fnfe;
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} finally {
				// The reader is closed whether or not reading failed; a failure while closing is
				// only printed.
				try {
					if (br != null)
						br.close();

					if (fr != null)
						fr.close();

				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Set by CredentialDialog.okPressed from the chosen source, but only when RemoteHost server
	 * info exists.
	 */
	public static boolean isUseAuthinfoFile() {
		return useAuthinfoFile;
	}

	public static void setUseAuthinfoFile(boolean useAuthinfoFile) {
		ServiceCenter.useAuthinfoFile = useAuthinfoFile;
	}

}
