package com.ralnoro.analytics.cmp.ui.logon;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.accessibility.LabeledControl;
import com.ralnoro.analytics.cmp.accessibility.UIControlFactory;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.sasconnect.impl.SASConnection;
import com.ralnoro.analytics.cmp.ui.Properties_CMP;
import com.ralnoro.analytics.cmp.ui.components.BusyGlassPanel;
import com.ralnoro.analytics.cmp.ui.components.ButtonGridPanel;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.utilities.CMPTask;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.services.connection.BridgeServer;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionFactoryInterface;
import com.ralnoro.services.connection.ConnectionFactoryManager;
import com.ralnoro.services.connection.ConnectionImpl2;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.Credential;
import com.ralnoro.services.connection.FatalConnectionFactoryException;
import com.ralnoro.services.connection.LoginException;
import com.ralnoro.services.connection.ManualConnectionFactoryConfiguration;
import com.ralnoro.services.connection.SecurityPackageCredential;
import com.ralnoro.services.connection.Server;
import com.ralnoro.swing.visuals.WideComboBox;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Responsible for getting and authenticating user on connection.
 * 
 */
public class LogonView {
	private JDialog _dialog = null;
	// The currently selected connection profile to be used for connection
	private ConnectionProfile _currentProfile = null;
	private List _connectionProfiles = null;
	private JButton _cancelLoginBtn = null;
	private JButton _loginOKBtn = null;
	private JButton _loginHelpBtn = null;
	// Edit the connection profile
	private JButton _editProfile = null;
	private JLabel _profileLbl = null;
	private JLabel _networkPwdLbl = null;
	private JLabel _networkUserLbl = null;
	private JPanel _inputPanel = null;
	private JTextField _profile = null;
	private WideComboBox _profiles = null;
	private JPasswordField _networkPassword = null;
	private JTextField _networkUser = null;
	private WindowListener _setInitialFocus = null;
	// obtain logon information
	private LogonListener _logonListener = null;
	/**
	 * Nesting depth of setBusy(true) calls. The glass pane stays up while it is above zero.
	 */
	private int _busyCount = 0;
	private JPanel _profileEditingPanel = null;
	/**
	 * Number of SAS Direct single sign-on retries already scheduled, capped at 30.
	 */
	private volatile int _singleSignnonCount = 0;
	/**
	 * When set, the profile editor opens after the dialog is shown and after a logon attempt.
	 */
	private boolean _profileEditRequired = false;

	/**
	 * Listens for changes in the UI, and to any text component's text field.
	 * Necessary for enabling and disabling buttons.
	 */
	class MyCaretListener implements CaretListener {
		public void caretUpdate(CaretEvent e) {
			tryToEnableLogin(e);
		}
	}

	/**
	 * Loads the resource bundle holding the keys for this class.
	 */
	static {
		ResourceManager.loadBundle(LogonKeys.class);
	}

	public LogonView(String acctID, String acctPWD, String appName) {
		this(null, acctID, acctPWD, appName);
	}

	public LogonView(JFrame parent, String acctID, String acctPWD, String appName) {
		this(parent, acctID, acctPWD, appName, (List) null);
	}

	public JDialog getDialog() {
		return _dialog;
	}

	public void setAllowProfileEditing(boolean editableProfile) {
		this._editProfile.setVisible(editableProfile);
	}

	/**
	 * Requiring an edit also makes the edit button visible. Clearing the requirement leaves the
	 * button as it is.
	 */
	public void setProfileEditRequired(boolean editrequired) {
		if (editrequired) {
			if (!this._editProfile.isVisible()) {
				setAllowProfileEditing(true);
			}
		}

		this._profileEditRequired = editrequired;
	}

	public LogonView(String acctID, String acctPWD, String appName, ConnectionProfile connectionProfile) {
		this(null, acctID, acctPWD, appName, connectionProfile);
	}

	/**
	 * A single profile is wrapped in a one-element list. A null profile leaves the list empty.
	 */
	public LogonView(JFrame parent, String acctID, String acctPWD, String appName, ConnectionProfile connectionProfile) {
		Vector v = null;

		if (connectionProfile != null) {
			v = new Vector();
			v.add(connectionProfile);
		}

		this._connectionProfiles = v;

		init(parent, acctID, acctPWD, appName);
	}

	public LogonView(JFrame parent, String acctID, String acctPWD, String appName, List connectionProfiles) {
		_connectionProfiles = connectionProfiles;
		init(parent, acctID, acctPWD, appName);
	}

	/**
	 * This method obtains the Windows OS logon information on it's own and will
	 * automatically attempt to logon the user without any intervention.
	 * 
	 * @param sspi
	 * @param messageAnchor
	 * @param waitForDirectConnectStartup
	 */
	public void trySingleSignon(boolean sspi, Container messageAnchor, CMPTask waitForDirectConnectStartup) {
		trySingleSignon(sspi, messageAnchor, waitForDirectConnectStartup, true);
	}

	/**
	 * Walks getCause() until it finds an UnsatisfiedLinkError or reaches null. A null argument
	 * gives false.
	 */
	private boolean isCausedByUnsatisfiedLinkError(Throwable t) {
		if (t == null) {
			return false;
		}

		else if (t instanceof UnsatisfiedLinkError) {
			return true;
		}
		return isCausedByUnsatisfiedLinkError(t.getCause());
	}

	/**
	 * Tries integrated Windows logon with the current profile and falls back to showing the dialog
	 * when it cannot resolve a user. destroyConnection decides whether a SAS Direct connection
	 * prepared here is torn down afterwards.
	 */
	public void trySingleSignon(boolean sspi, Container messageAnchor, CMPTask waitForDirectConnectStartup, boolean destroyConnection) {
        boolean manuallyLogin = true;

        if(sspi) {
			try {
				AbstractSystemManager.getInstance().getLogger().log(Level.INFO, ResourceManager.getString("Logon.Info.LoggingIntoIWA.txt"));
				String serverHost = this.getCurrentProfile().getSingleSignonServer();
				int serverPort = this.getCurrentProfile().getSingleSignonPort();
		        SASConnection directConnection = null;
		        try {
			        Credential cred = null;
			        ConnectionInterface cx = null;
					try {
				        // if we using SAS Direct we need to start the service first
				        if (this.getCurrentProfile().getSasDirect()) {
				        	// if we are using SAS Direct we need to go with the
				        	// SAS Direct port not the Bridge port
							serverPort = this.getCurrentProfile().getSasDirectPort();
							// start the SAS Direct connection
							directConnection = SASConnection.prepareForDirectConnectSspiTest(this.getCurrentProfile());
				        }
				        // Start with information specified
				        Server server = new BridgeServer(this.getCurrentProfile().getSingleSignonServerType(), serverHost, serverPort);
				        // Asks the bridge server to authenticate with the credentials of the
				        // current Windows session.
				        server.setSecurityPackage("Negotiate"); //$NON-NLS-1$
				        ConnectionFactoryConfiguration cxfConfig = new ManualConnectionFactoryConfiguration(server);
				        ConnectionFactoryManager cxfManager = new ConnectionFactoryManager();
				        ConnectionFactoryInterface cxf = cxfManager.getFactory(cxfConfig);

		                // Get the windows credentials.
				        cred = SecurityPackageCredential.getInstance();

		                cx = cxf.getConnection(cred);
					} catch (FatalConnectionFactoryException fcfe) {
						// The link error can sit anywhere in the cause chain, so the whole chain
						// is searched.
						if (isCausedByUnsatisfiedLinkError(fcfe)) {
							// a library needed for single sign-on is missing, so
							// there's no point in trying again
							this._singleSignnonCount = 30;
							AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, ResourceManager.getString("Logon.Error.SingleSignonLibraryNotFound.txt")); //$NON-NLS-1$
						}
					// Rethrows unless all three hold: fewer than 30 attempts, a SAS Direct
					// profile, and a wait task. Otherwise it counts the attempt, starts the wait
					// task and returns without showing the dialog. The finally block below still
					// runs on that return.
					if ((this._singleSignnonCount >= 30) || (!this.getCurrentProfile().getSasDirect()) || (waitForDirectConnectStartup == null)) {
						throw fcfe;
					}
					this._singleSignnonCount++;
					waitForDirectConnectStartup.start();
					return;
					}
			        String userid = null;
			        String domain = null;

			        // The user and domain are only known when the connection is a ConnectionImpl2.
			        // Any other connection leaves userid null, which leads to manual logon. The
			        // connection is closed at once because it is only used to learn who logged on.
			        if (cx != null) {
						if (cx instanceof ConnectionImpl2) {
							userid = ((ConnectionImpl2) cx).getNormalizedUserName();
							domain = ((ConnectionImpl2) cx).getNormalizedDomain();
						}
						cx.close();
					}

                    if (userid != null) {
						// Cleared before the listener call, so if iwaLogon throws, the exception
						// is logged below and the dialog is still not shown. A logon listener must
						// be set before this method is called.
						manuallyLogin = false;

						// SAS IWA has successfully logged itself on with this
						// information, so we can ignore the UI.
		                _logonListener.iwaLogon(domain, userid, cred, getCurrentProfile());
					} else {
					    // the code will fall into the manual logon processing because manuallyLogin is true
						AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, ResourceManager.getString("Logon.Info.IWAUserIDNotResolved.txt")); //$NON-NLS-1$
					}
		        } finally {
		        	if (directConnection != null && destroyConnection) {
		        		SASConnection.destroyConnection();
		        	}
		        }
			} catch (LoginException le) {
		    	UserMessage.showErrorMessage(messageAnchor, le.getMessage());
			} catch (ConnectionFactoryException cfe) {
		        AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, cfe.getMessage(), cfe);
		    } catch (Exception e) {
				AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, e.getMessage(), e);
			}
        }

        // The busy count is lowered first so that the dialog does not open under the busy glass
        // pane.
        if (manuallyLogin) {
			setBusy(false);
			show();
        }
	}

	/**
	 * Helper method to initialize the logon dialog
	 * 
	 * @param parent
	 * @param acctID
	 * @param acctPWD
	 * @param appName
	 */
	private void init(JFrame parent, String acctID, String acctPWD, String appName) {
		_inputPanel = new JPanel(new GridBagLayout());
		_dialog = new JDialog(parent, ResourceManager.getString("Logon.Title.ApplicationLogon.fmt.title", appName), true);

		_inputPanel.setOpaque(false);
		// Listens for changes to text boxes
		MyCaretListener listener = new MyCaretListener();

		LabeledControl lc = null;

		// Disabled until both the user and the password fields have text. See tryToEnableLogin.
		_loginOKBtn = UIControlFactory.getJButton(null, "Logon.Str.Logon.txt", "508.Logon.Str.Logon.Desc.txt", false);
		_loginOKBtn.setEnabled(false);
		_loginOKBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Each busy call is paired with a call in finally, so the busy count returns
					// to its old value even if the listener throws.
					setBusy(true);
					if (_logonListener != null) {
						_logonListener.logon(_networkUser.getText(), new String(_networkPassword.getPassword()), _currentProfile);
					}
				} finally {
					setBusy(false);
				}

				// Checked after the listener has run, so a listener that sets the flag during
				// logon gets the editor opened straight away.
				if (_profileEditRequired) {
					editProfile();
				}
			}

		});

		_cancelLoginBtn = UIControlFactory.getJButton(null, "CommonStrCancel.txt", "CommonStrCancel.txt", false);
		_cancelLoginBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					setBusy(true);
					if (_logonListener != null) {
						_logonListener.cancelLogon();
					}
				} finally {
					setBusy(false);
				}
			}
		});

		_loginHelpBtn = UIControlFactory.getJButton(null, "Logon.Str.Help.txt", "Logon.Str.Help.txt", false);
		_loginHelpBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					setBusy(true);
					AbstractSystemManager.getInstance().showHelp(1);
				} finally {
					setBusy(false);
				}
			}
		});

		lc = UIControlFactory.getLabeledTextField(null, "Logon.Str.NetworkUser.txt", "508.Logon.Str.NetworkUser.Desc.txt");
		_networkUser = lc.getTextField();
		_networkUserLbl = lc.getLabel();
		setupLabel(_networkUserLbl, _networkUserLbl.getText(), JLabel.LEADING);
		_networkUser.setText(acctID);
		setupText(_networkUser, listener);
		_networkUserLbl.setLabelFor(_networkUser);

		lc = UIControlFactory.getLabeledPasswordField(null, "Logon.Str.NetworkPwd.txt", "508.Logon.Str.NetworkPwd.Desc.txt");
		_networkPassword = lc.getPasswordField();
		_networkPwdLbl = lc.getLabel();
		setupLabel(_networkPwdLbl, _networkPwdLbl.getText(), JLabel.LEADING);
		_networkPassword.setText(acctPWD);
		setupText(_networkPassword, listener);
		_networkPwdLbl.setLabelFor(_networkPassword);

		lc = UIControlFactory.getLabeledTextField(null, "Logon.Str.ConnectionProfile.txt", "508.Logon.Str.ConnectionProfile.Desc.txt");
		_profileLbl = lc.getLabel();
		setupLabel(_profileLbl, _profileLbl.getText(), JLabel.LEADING);
		// create profile field
		_profile = lc.getTextField();
		_profile.setDisabledTextColor(_profile.getForeground());
		_profile.setEnabled(true);
		_profile.setEditable(false);
		_profile.setMargin(Properties_CMP.INSETS_FIELD_TEXT);
		// create connection profile list drop down
		_profiles = new WideComboBox();

		// A null profile list is treated as an empty one.
		if (_connectionProfiles == null) {
			_connectionProfiles = new Vector();
		}

		// A single profile is shown in a read-only text field. Any other count uses the drop-down.
		if (_connectionProfiles.size() == 1) {
			_profileLbl.setLabelFor(_profile);
        } else {
			_profileLbl.setLabelFor(_profiles);
		}

		// create a edit connection button
		_editProfile = new JButton(ResourceManager.getImage("IconEditConnection.image")); //$NON-NLS-1$
		_editProfile.setMargin(new Insets(0, 0, 0, 0));
		_editProfile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				editProfile();
			}
		});

		_dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		_dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// do not close if busy
				if (!_dialog.getGlassPane().isVisible()) {
					_dialog.setVisible(false);
					// close modal dialog by cancelling logon
					if (_logonListener != null) {
						_logonListener.cancelLogon();
					}
				}
			}
		});

		GridBagConstraints cons = new GridBagConstraints();

		_dialog.getContentPane().setLayout(new GridBagLayout());

		// Add the input panel to the dialog
		UIUtilities_CMP.setCons(cons, 1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
		_dialog.getContentPane().add(_inputPanel, cons);

		JLabel bannerL = new JLabel(ResourceManager.getImage("IconLogOnBanner.image")); //$NON-NLS-1$
		JPanel innerP = new JPanel(new GridBagLayout());

		// row 1
		UIUtilities_CMP.setCons(cons, 0, 2, 1, 1, 0, 1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		innerP.add(_profileLbl, cons);
		UIUtilities_CMP.setCons(cons, 1, 2, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0));

        if (_connectionProfiles.size() == 1) {
			innerP.add(_profile, cons);
        } else {
			// Add the connection profiles to the drop down
			innerP.add(_profiles, cons);

			for (int i = 0; i < _connectionProfiles.size(); i++) {
				// Items are added in list order, so a combo index is also an index into
				// _connectionProfiles.
				_profiles.addItem(((ConnectionProfile) _connectionProfiles.get(i)).getConnectionName());
			}
		}

		UIUtilities_CMP.setCons(cons, 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 0));
		innerP.add(_editProfile, cons);

		// row 2
		UIUtilities_CMP.setCons(cons, 0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		innerP.add(_networkUserLbl, cons);
		UIUtilities_CMP.setCons(cons, 1, 3, 2, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0));
		innerP.add(_networkUser, cons);

		// row 3
		UIUtilities_CMP.setCons(cons, 0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		innerP.add(_networkPwdLbl, cons);
		UIUtilities_CMP.setCons(cons, 1, 4, 2, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0));
		innerP.add(_networkPassword, cons);

		// horizontal line
		UIUtilities_CMP.setCons(cons, 0, 5, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		JPanel l = new JPanel();
		l.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Properties_CMP.COLOR_SECTION_BORDER));
		innerP.add(l, cons);

		// add some padding around edges
		innerP.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Gives the profile, user and password fields a common height, the tallest of their
		// preferred heights.
		int height = Math.max(Math.max(_profile.getPreferredSize().height, _networkUser.getPreferredSize().height), _networkPassword.getPreferredSize().height);

		if (height > 0) {
			Dimension dim = new Dimension(_profile.getPreferredSize().width, height);
			_profile.setPreferredSize(dim);
			dim = new Dimension(_networkUser.getPreferredSize().width, height);
			_networkUser.setPreferredSize(dim);
			_networkPassword.setPreferredSize(dim);
		}

		// Build the button panel (holds the buttons)
		ButtonGridPanel bgp = new ButtonGridPanel();
		bgp.add(_loginOKBtn);
		bgp.add(_cancelLoginBtn);
		bgp.add(_loginHelpBtn);

		// image and input field panels
		UIUtilities_CMP.setCons(cons, 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		_inputPanel.add(bannerL, cons);
		UIUtilities_CMP.setCons(cons, 0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
		_inputPanel.add(innerP, cons);
		UIUtilities_CMP.setCons(cons, 0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.LAST_LINE_END, GridBagConstraints.NONE, new Insets(0, 10, 10, 10));
		_inputPanel.add(bgp, cons);

		_loginOKBtn.setDefaultCapable(true);
		_inputPanel.getRootPane().setDefaultButton(_loginOKBtn);

		// A one-shot listener: it removes itself after the first windowOpened. Focus is requested
		// later on the event queue so that it lands after the window is visible.
		_setInitialFocus = new WindowListener() {
			public void windowIconified(WindowEvent e) {
			}

			public void windowActivated(WindowEvent e) {
			}

			public void windowClosed(WindowEvent e) {
			}

			public void windowClosing(WindowEvent e) {
			}

			public void windowDeactivated(WindowEvent e) {
			}

			public void windowDeiconified(WindowEvent e) {
			}

			public void windowOpened(WindowEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// If a user name was passed in, the cursor goes straight to the password
						// field.
						if (_networkUser.getText().trim().equals("")) { //$NON-NLS-1$
							// give focus to the Network User field since nothing
							// is in it
							_networkUser.requestFocusInWindow();
						} else {
							// give focus to the Network Password field since
							// something is in the user name field
							_networkPassword.requestFocusInWindow();
						}
					}
				});
				_dialog.removeWindowListener(_setInitialFocus);
			}
		};
		// hide the edit button until profile editing is allowed
		_editProfile.setVisible(false);

		// With no profiles the profile row is hidden. Otherwise the first profile is selected.
		if ((_connectionProfiles == null) || (_connectionProfiles.size() == 0)) {
			// hide the profile field from view
			_profileLbl.setVisible(false);
			_profile.setVisible(false);
		} else {
			// Set the selected profile item to the first item in the list
			setCurrentProfile((ConnectionProfile) _connectionProfiles.get(0));
		}

		// setup initial state of logon button
		tryToEnableLogin(null);
		_dialog.addWindowListener(_setInitialFocus);
		// setBusy and editProfile cast the glass pane to BusyGlassPanel, so they depend on this
		// line having run.
		_dialog.setGlassPane(new BusyGlassPanel(1L));
		_dialog.setResizable(false);
		_dialog.setSize(425, 235);
		_dialog.validate();
		UIUtilities_CMP.centerOnScreen(_dialog);
	}

	/**
	 * Show profile editor
	 */
	private void editProfile() {
		// Cleared first so that show() or a later logon does not open the editor again.
		_profileEditRequired = false;
		try {
			setBusy(true);
			((BusyGlassPanel) _dialog.getGlassPane()).setShouldShowProgressDialog(false);
            if (_connectionProfiles.size() == 1) {
				editProfile(_currentProfile);
            } else {
				// With several profiles, the drop-down selection becomes the current profile
				// before editing.
				int i = _profiles.getSelectedIndex();
				_currentProfile = (ConnectionProfile) _connectionProfiles.get(i);
				editProfile(_currentProfile);
			}
        } finally {
			setBusy(false);
			((BusyGlassPanel) _dialog.getGlassPane()).setShouldShowProgressDialog(true);
		}
	}

	/**
	 * Selects the given connection profile.
	 * 
	 * @param connectionProfile
	 */
	public void setCurrentProfile(ConnectionProfile connectionProfile) {
        // With one profile the argument is stored as given. Otherwise it must be an element of the
        // list. If it is not, indexOf returns -1 and get throws IndexOutOfBoundsException.
        if (_connectionProfiles.size() == 1) {
			_currentProfile = connectionProfile;
			_profile.setText((_currentProfile).getConnectionName());
        } else {
			int i = _connectionProfiles.indexOf(connectionProfile);
			_currentProfile = (ConnectionProfile) _connectionProfiles.get(i);
			_profiles.setSelectedIndex(i);
		}
	}

	/**
	 * Returns the selected connection profile.
	 */
	public ConnectionProfile getCurrentProfile() {
        // With several profiles the current profile is re-read from the drop-down on every call,
        // so it follows the user's latest choice.
        if (_connectionProfiles.size() != 1) {
			int i = _profiles.getSelectedIndex();
			_currentProfile = (ConnectionProfile) _connectionProfiles.get(i);
		}

		return _currentProfile;
	}

	/**
	 * Disposes the logon dialog once the logon process is done.
	 */
	public void logonProcessCompleted() {
		_dialog.dispose();
	}

	public void show() {
		if (_dialog != null) {
			_dialog.setVisible(true);
            if (_dialog instanceof Window) {
				_dialog.toFront();
			}

			if (_profileEditRequired) {
				editProfile();
			}
        }
	}

	public void setLogonListener(LogonListener logonListener) {
		_logonListener = logonListener;
	}

	protected void setEnabledUIElements(boolean state) {
		_loginOKBtn.setEnabled(state);
		_cancelLoginBtn.setEnabled(state);
		_networkUser.setEnabled(state);
		_networkPassword.setEnabled(state);
	}

	/**
	 * Does nothing while the cancel button is disabled. Otherwise the OK button
	 * is enabled only if both the user and the password fields have text.
	 * 
	 * @param e
	 *            The caret event that triggered the check, or null.
	 */
	void tryToEnableLogin(CaretEvent e) {
        // A disabled cancel button means setEnabledUIElements(false) is in effect, and the OK
        // button must stay disabled as well.
        if (!_cancelLoginBtn.isEnabled()) {
			return;
		}

		// Checks the length of the password char array, so no String copy of the password is made.
		_loginOKBtn.setEnabled(_networkUser.getText().length() > 0 && (_networkPassword.getPassword()).length > 0);
	}

	/**
	 * Format label text and other settings
	 * 
	 * @param label
	 * @param text
	 * @param align
	 */
	private void setupLabel(JLabel label, String text, int align) {
		StringUtility.setText(label, text);
		label.setRequestFocusEnabled(false);
		label.setHorizontalAlignment(align);
	}

	/**
	 * Set up text field
	 * 
	 * @param field
	 * @param listener
	 */
	private void setupText(JTextField field, CaretListener listener) {
		field.setMargin(Properties_CMP.INSETS_FIELD_TEXT);
		field.addCaretListener(listener);
	}

	/**
	 * Displays an information message or an action message in the Busy Glass
	 * Panel.
	 * 
	 * @param message
	 */
	public void displayMessage(final String message) {
        // The message is passed on directly on the event dispatch thread. From any other thread it
        // is queued to run there.
        if (SwingUtilities.isEventDispatchThread()) {
			BusyGlassPanel.propagateLogMessage(message);
        } else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					BusyGlassPanel.propagateLogMessage(message);
				}
			});
		}

	}

	/**
	 * Singular point of entry for making the master dialog busy
	 * 
	 * @param busy
	 */
	public void setBusy(boolean busy) {
        // Only the change from 0 to 1 shows the pane and only the change from 1 to 0 hides it.
        // Surplus false calls are clamped at 0.
        if (busy) {
			_busyCount++;

            if (_busyCount == 1) {
				((BusyGlassPanel) _dialog.getGlassPane()).setVisible(true);
			}
        } else {
			_busyCount--;

			if (_busyCount < 0) {
				_busyCount = 0;
			}

            if (_busyCount == 0) {
				((BusyGlassPanel) _dialog.getGlassPane()).setVisible(false);
			}
		}
	}

	/**
	 * Shows a modal editor for the given connection profile.
	 */
	private void editProfile(ConnectionProfile connectionProfile) {
		Object[] args = new Object[1];

		// Cleared so that a panel from an earlier edit is never reused.
		_profileEditingPanel = null;

		if (_logonListener != null) {
			args[0] = _logonListener.getConnectionProfileName(connectionProfile);

			// logonListener may want to provide the editing panel
			_profileEditingPanel = _logonListener.getConnectionProfilePanel(connectionProfile);

			if (_profileEditingPanel != null) {
				// profile panel was provided by logonListener
			}
		}

		// The title format needs an argument, so a missing name becomes an empty string.
		if (args[0] == null) {
			args[0] = ""; //$NON-NLS-1$
		}

		// if panel wasn't provided by logonListener, then a new one will be
		// instantiated
        if (_profileEditingPanel == null) {
			_profileEditingPanel = new BasicConnectionPanel(connectionProfile);
		}

		// Try to make sure that the panel that is displayed is big enough to
		// hold all the required information.
		if (_profileEditingPanel.getPreferredSize().width < _dialog.getSize().width) {
			_profileEditingPanel.setPreferredSize(new Dimension(_dialog.getSize().width, _profileEditingPanel.getPreferredSize().height));
		}

		final JDialog profileEditor = new JDialog(_dialog, true);
		profileEditor.getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		UIUtilities_CMP.setCons(gbc, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10));
		profileEditor.getContentPane().add(_profileEditingPanel, gbc);
		_profileEditingPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Properties_CMP.COLOR_SECTION_BORDER));

		profileEditor.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		profileEditor.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				profileEditor.setVisible(false);
			}
		});
		profileEditor.setTitle(ResourceManager.getString("Logon.Str.ConProfTitle.fmt.txt", args));

		// Create the buttons up front
		JButton profileOKBtn = UIControlFactory.getJButton(null, "CommonStrOK.txt", "CommonStrOK.txt", false);
		final ConnectionProfile cpf = connectionProfile; // need final variable
															// for anonymous
															// inner class
		profileOKBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object[] largs = new Object[1];
				largs[0] = cpf;

				Boolean state;

				try {
					// Asked by reflection. Any exception, for example a listener without this
					// method, counts as a valid profile.
					state = ((Boolean) ClassOp.invoke(_logonListener, "isConnectionProfileValid", largs)); //$NON-NLS-1$
				} catch (Exception ex) {
					// treat the profile as valid
					state = Boolean.TRUE;
				}

				if (state.booleanValue()) {
					profileEditor.setVisible(false);
					_logonListener.updateConnectionProfile(cpf);

                    // Only the default panel keeps a base copy that needs updating after the
                    // profile is saved.
                    if (_profileEditingPanel instanceof BasicConnectionPanel) {
						((BasicConnectionPanel) _profileEditingPanel).updateBaseConnectionProfile(cpf);
					}

				} else {
					UserMessage.showErrorMessage(_profileEditingPanel, ResourceManager.getString("Logon.Str.ConnectionError.txt"));
				}
			}
		});

		JButton profileCancel = UIControlFactory.getJButton(null, "CommonStrCancel.txt", "CommonStrCancel.txt", false);
		profileCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				profileEditor.setVisible(false);
			}
		});

		JButton profileHelpBtn = UIControlFactory.getJButton(null, "Logon.Str.Help.txt", "Logon.Str.Help.txt", false);
		profileHelpBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					setBusy(true);
					AbstractSystemManager.getInstance().showHelp(2);
				} finally {
					setBusy(false);
				}
			}
		});

		// Build the button panel (holds the buttons)
		ButtonGridPanel bgp = new ButtonGridPanel();
		bgp.add(profileOKBtn);
		bgp.add(profileCancel);
		bgp.add(profileHelpBtn);
		UIUtilities_CMP.setCons(gbc, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_END, GridBagConstraints.NONE, new Insets(0, 10, 10, 10));
		profileEditor.getContentPane().add(bgp, gbc);
		((JPanel) profileEditor.getContentPane()).setBorder(BorderFactory.createEmptyBorder());
		profileEditor.pack();
		profileEditor.setLocationRelativeTo(_dialog);
		// The editor is modal, so this blocks until it is hidden by OK, Cancel or closing. Then it
		// is disposed.
		profileEditor.setVisible(true);
		profileEditor.dispose();
	}
}
