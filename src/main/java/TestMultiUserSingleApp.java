/*
 * A Swing harness that lets several users log on to SAS sessions from one JVM, each under its own
 * system manager context. The logon window builds an upper-cased "host:user:port" key, refuses a
 * key that is already registered, and registers a fresh MySystemManager under it. It then runs
 * doLogon on a background thread that is wrapped with that manager. doLogon picks a connector,
 * opens a workspace and session and stores the session in the manager, then opens a UserWindow on
 * the event thread. That window shows the user's SAS log and can open an environment and rewrite a
 * project. Closing it unregisters the key and shuts down the session and workspace.
 */
import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.accessibility.LabeledControl;
import com.ralnoro.analytics.cmp.accessibility.UIControlFactory;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.sasio.AbstractWorkspaceConnector;
import com.ralnoro.analytics.cmp.sasio.LocalWorkspaceByServerConnector;
import com.ralnoro.analytics.cmp.sasio.WorkspaceByServerConnector;
import com.ralnoro.analytics.cmp.ui.components.ButtonGridPanel;
import com.ralnoro.analytics.cmp.ui.components.FocusRequestor;
import com.ralnoro.analytics.cmp.ui.components.VerticalFlowLayout;
import com.ralnoro.analytics.cmp.ui.logon.LogonKeys;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.util.TestingAbstractSystemManager;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.ets.common.metadata.MetadataRepository;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.CashFlowBucket;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.sasio.OMRWorkspaceConnector;
import com.ralnoro.analytics.ui.WorkspaceSelectorDialog;
import com.ralnoro.iom.SAS.IWorkspace;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

public class TestMultiUserSingleApp
{
	/**
	 * Created in doIt and used as the parent for logon error messages, including those shown from
	 * the background logon thread.
	 */
	LogonWindow _logonWindow = null;
	/**
	 * Holds one entry per successful logon. Entries are added on the event thread after doLogon
	 * succeeds and removed by each UserWindow's Close listener; the logon window's Close walks
	 * this list.
	 */
	ArrayList<UserWindow> _openWindows = new ArrayList<UserWindow>();
	/**
	 * Per-user context. The logon listener creates one per key and registers it, doLogon stores
	 * the connected Session in it, and openEnv and the Close listener read the session back. Each
	 * instance returns itself as its user-context key, so no two users share a key object.
	 */
	private class MySystemManager extends TestingAbstractSystemManager {
		Session _session = null;
		public boolean isRunningInServerEnvironment() { return true; }
		public Session getSession() { return _session; }
		public void setSession(Session session) { _session = session; }
		public Object getUserContextKey() { return this; }
	}

	/**
	 * Collects the connection type, host, port and credentials. On Logon it starts doLogon on its
	 * own thread, so the window stays responsive while the connection is made.
	 */
	public class LogonWindow extends JFrame {
		/**
		 * The selected radio button is mapped to one of these values; doLogon treats any value
		 * other than local or workspace-server as the metadata-server path.
		 */
		public static final int TYPE_LOCAL_SAS = 0;
		public static final int TYPE_REMOTE_WS = 1;
		public static final int TYPE_REMOTE_MS = 2;
		
		JTextField _host;
		JTextField _user;
		JPasswordField _pass;
		JTextField _port;
		JButton _logon;
		JButton _exit;
		JRadioButton _rbLocal;
		JRadioButton _rbRemoteWS;
		JRadioButton _rbRemoteMS;
		
		public LogonWindow() {
			LabeledControl lc;
			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints cons = new GridBagConstraints();
			int row = 0;

			setTitle("Test of Multi-User Single Application");
			getContentPane().add(panel, BorderLayout.CENTER);
			
			ResourceManager.loadBundle(LogonKeys.class);
			
			// All three radio buttons are built with the same resource keys, and their visible
			// text is overwritten right after.
			_rbLocal = UIControlFactory.getJRadioButton(panel,  "Logon.Str.Host.txt", "508.Logon.Str.Server.Desc.txt");
			_rbLocal.setText("Local SAS");
			
			_rbRemoteWS = UIControlFactory.getJRadioButton(panel,  "Logon.Str.Host.txt", "508.Logon.Str.Server.Desc.txt");
			_rbRemoteWS.setText("Workspace Server");

			_rbRemoteMS = UIControlFactory.getJRadioButton(panel,  "Logon.Str.Host.txt", "508.Logon.Str.Server.Desc.txt");
			_rbRemoteMS.setText("MetaData Server");
				
			// The ButtonGroup below makes the three choices mutually exclusive, so exactly one is
			// selected from the start and the type expression in the Logon listener always
			// resolves.
			_rbLocal.setSelected(true);  

			ButtonGroup bg = new ButtonGroup();
			bg.add(_rbLocal);
			bg.add(_rbRemoteWS);
			bg.add(_rbRemoteMS);
			
			JPanel conType = new JPanel(new VerticalFlowLayout(1, 0, 0, 6));
			conType.add(_rbLocal);
			conType.add(_rbRemoteWS);
			conType.add(_rbRemoteMS);
			conType.setBorder(BorderFactory.createTitledBorder("Connection Type"));
			
			UIUtilities_CMP.setCons(cons, 0, row, 0, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(9,9,0,9));
			panel.add(conType, cons);

			
			row++;
			
			lc = UIControlFactory.getLabeledTextField(panel,  "Logon.Str.Host.txt", "508.Logon.Str.Server.Desc.txt");
			_host = lc.getTextField();
			_host.setText("Localhost");
			_host.setColumns(15);
			
			UIUtilities_CMP.setCons(cons, 0, row, 1, 1, 0, 0, GridBagConstraints.LINE_END, GridBagConstraints.HORIZONTAL, new Insets(6,9,0,3));
			panel.add(lc.getLabel(), cons);
			UIUtilities_CMP.setCons(cons, 1, row, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(9,0,0,9));
			panel.add(_host, cons);
			
			row++;
			
			lc = UIControlFactory.getLabeledTextField(panel,  "Logon.Str.Port.txt", "Logon.Str.Port.txt");
			_port = lc.getTextField();
			UIUtilities_CMP.setCons(cons, 0, row, 1, 1, 0, 0, GridBagConstraints.LINE_END, GridBagConstraints.HORIZONTAL, new Insets(6,9,0,3));
			panel.add(lc.getLabel(), cons);
			UIUtilities_CMP.setCons(cons, 1, row, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(6,0,0,9));
			panel.add(_port, cons);
			
			row++;
			
			lc = UIControlFactory.getLabeledTextField(panel,  "Logon.Str.NetworkUser.txt", "508.Logon.Str.NetworkUser.Desc.txt");
			_user = lc.getTextField();
			//give the user field focus when the panel is shown
			FocusRequestor fr = new FocusRequestor(panel, _user, false);
			panel.addComponentListener(fr);
			_user.setColumns(15);
			UIUtilities_CMP.setCons(cons, 0, row, 1, 1, 0, 0, GridBagConstraints.LINE_END, GridBagConstraints.HORIZONTAL, new Insets(9,9,0,3));
			panel.add(lc.getLabel(), cons);
			UIUtilities_CMP.setCons(cons, 1, row, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(9,0,0,9));
			panel.add(_user, cons);
			
			row++;
			
			lc = UIControlFactory.getLabeledPasswordField(panel, "Logon.Str.NetworkPwd.txt", "508.Logon.Str.NetworkPwd.Desc.txt");
			_pass = lc.getPasswordField();
			// Matching the user field's preferred size, which has 15 columns, keeps the two
			// credential fields the same width.
			_pass.setPreferredSize(_user.getPreferredSize());
			UIUtilities_CMP.setCons(cons, 0, row, 1, 1, 0, 0, GridBagConstraints.LINE_END, GridBagConstraints.HORIZONTAL, new Insets(6,9,0,3));
			panel.add(lc.getLabel(), cons);
			UIUtilities_CMP.setCons(cons, 1, row, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(6,0,0,9));
			panel.add(_pass, cons);
			
			row++;

			ButtonGridPanel bgp = new ButtonGridPanel(6, 1);
			_logon = UIControlFactory.getJButton(panel, "Logon.Str.Logon.txt", "Logon.Str.Logon.txt", false);
			_exit = UIControlFactory.getJButton(panel, "CommonStrClose.txt", "CommonStrClose.txt", false);
			bgp.add(_logon);
			bgp.add(_exit);
			
			UIUtilities_CMP.setCons(cons, 0, row, 2, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(6,9,9,9));
			panel.add(bgp, cons);

			//listeners
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			// With DO_NOTHING_ON_CLOSE set, closing the frame does nothing by itself; routing it
			// through the Close button makes the title-bar close also shut every user window and
			// exit the JVM.
			addWindowListener(new WindowAdapter() { public void windowClosing(WindowEvent e) { _exit.doClick(); } });
			
			_logon.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// Example: host "Localhost", user "abc", port "8591" gives
					// "LOCALHOST:ABC:8591". Upper-casing makes "localhost" and "LOCALHOST" the
					// same user, and the same key must be rebuilt identically in UserWindow and
					// doLogon.
					String key = _host.getText() + ":" + _user.getText() + ":" + _port.getText();
					key = key.toUpperCase();
					// A non-null result means an earlier logon with this key is still registered,
					// because the key is removed only when that user's window closes or the logon
					// fails.
					MySystemManager sm = (MySystemManager) AbstractSystemManager.getUserContext(key);
					if (sm != null) {
						UserMessage.showErrorMessage(_logonWindow, "The user is currently logged on to that machine and port.");
						return;
					}
					sm = new MySystemManager();
					// The key is registered before the connection is attempted, so a second click
					// for the same user is refused while the first logon is still running. doLogon
					// removes it again if the logon fails.
					AbstractSystemManager.addUserContext(key, sm);
					AbstractSystemManager.installSystemManager(sm);
					// The runnable is wrapped together with sm, and doLogon and openEnv obtain
					// their manager through AbstractSystemManager.getInstance() rather than as a
					// parameter. The form fields are read when the thread runs, not when the
					// button is clicked.
					Thread t = new Thread(
						AbstractSystemManager.getNewRunnable(
								new Runnable() { public void run() {
										doLogon(_rbLocal.isSelected() ? TYPE_LOCAL_SAS :
													_rbRemoteWS.isSelected() ? TYPE_REMOTE_WS :
														TYPE_REMOTE_MS,
										_host.getText(),  _user.getText(), new String(_pass.getPassword()), _port.getText());
										}}, sm));
					
					t.start();
				}
			});
			
			_exit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// Each UserWindow Close removes that window from _openWindows, so the list is
					// walked from the end to keep the remaining indexes valid while it shrinks.
					for (int i = _openWindows.size(); --i >= 0; ) {
						UserWindow uw = _openWindows.get(i);
						uw._exit.doClick();
					}
					System.exit(0); } });
			
			// Pressing Enter anywhere in the window triggers Logon.
			getRootPane().setDefaultButton(_logon);
		}
	}
	
	/**
	 * One window per logged-on user. It shows the user and port read-only, lets the user name an
	 * environment and project for openEnv, and shows that user's SAS log through a Writer
	 * registered with the user's log multicaster.
	 */
	public class UserWindow extends JFrame {
		JTextField _user;
		JTextField _port;
		JTextField _env;
		JTextField _project;
		JButton _openEnv;
		JButton _exit;
		/**
		 * Set at the end of the constructor; the listeners that read it only fire after the window
		 * has been shown.
		 */
		JFrame _thisWindow;
		String _key = null;
		JTextArea _log;
		JScrollPane _scroller = null;
		Writer _writer;
		AbstractWorkspaceConnector _connector;
		
		public UserWindow(final AbstractWorkspaceConnector connector, String host, String user, String port) {
			LabeledControl lc;
			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints cons = new GridBagConstraints();
			int row = 0;

			_connector = connector;
			// Rebuilt exactly as the logon listener builds it, so getUserContext finds the manager
			// registered for this user.
			_key = host + ":" + user + ":" + port;
			_key = _key.toUpperCase();
			
			setTitle(_key);
			getContentPane().add(panel, BorderLayout.CENTER);
			
			ResourceManager.loadBundle(LogonKeys.class);
			
			lc = UIControlFactory.getLabeledTextField(panel,  "Logon.Str.NetworkUser.txt", "508.Logon.Str.NetworkUser.Desc.txt");
			_user = lc.getTextField();
			_user.setColumns(15);
			_user.setText(user);
			UIUtilities.washOutTextComponent(_user, false, true);
			UIUtilities_CMP.setCons(cons, 0, row, 1, 1, 0, 0, GridBagConstraints.LINE_END, GridBagConstraints.HORIZONTAL, new Insets(9,9,0,3));
			panel.add(lc.getLabel(), cons);
			UIUtilities_CMP.setCons(cons, 1, row, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(9,0,0,9));
			panel.add(_user, cons);
			
			row++;
			
			lc = UIControlFactory.getLabeledTextField(panel,  "Logon.Str.Port.txt", "Logon.Str.Port.txt");
			_port = lc.getTextField();
			_port.setText(port);
			UIUtilities.washOutTextComponent(_port, false, true);
			UIUtilities_CMP.setCons(cons, 0, row, 1, 1, 0, 0, GridBagConstraints.LINE_END, GridBagConstraints.HORIZONTAL, new Insets(6,9,0,3));
			panel.add(lc.getLabel(), cons);
			UIUtilities_CMP.setCons(cons, 1, row, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(6,0,0,9));
			panel.add(_port, cons);
	
			row++;
			
			lc = UIControlFactory.getLabeledTextField(panel,  "Logon.Str.NetworkPwd.txt", "508.Logon.Str.NetworkPwd.Desc.txt");
			lc.getLabel().setText("Environment:");
			_env = lc.getTextField();
			_env.setText("RISKSAMP.cfsamp");
			_env.setColumns(15);
			UIUtilities.washOutTextComponent(_env, true, false);
			UIUtilities_CMP.setCons(cons, 0, row, 1, 1, 0, 0, GridBagConstraints.LINE_END, GridBagConstraints.HORIZONTAL, new Insets(6,9,0,3));
			panel.add(lc.getLabel(), cons);
			UIUtilities_CMP.setCons(cons, 1, row, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(6,0,0,9));
			panel.add(_env, cons);
			
			row++;

			lc = UIControlFactory.getLabeledTextField(panel,  "Logon.Str.NetworkPwd.txt", "508.Logon.Str.NetworkPwd.Desc.txt");
			lc.getLabel().setText("Project:");
			_project = lc.getTextField();
			_project.setText("CFtradition");
			_project.setColumns(15);
			UIUtilities.washOutTextComponent(_project, true, false);
			UIUtilities_CMP.setCons(cons, 0, row, 1, 1, 0, 0, GridBagConstraints.LINE_END, GridBagConstraints.HORIZONTAL, new Insets(6,9,0,3));
			panel.add(lc.getLabel(), cons);
			UIUtilities_CMP.setCons(cons, 1, row, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(6,0,0,9));
			panel.add(_project, cons);
			
			row++;

			ButtonGridPanel bgp = new ButtonGridPanel(6, 1);
			_openEnv = UIControlFactory.getJButton(panel, "Logon.Str.Logon.txt", "Logon.Str.Logon.txt", false);
			_openEnv.setText("Open Env");
			_exit = UIControlFactory.getJButton(panel, "CommonStrClose.txt", "CommonStrClose.txt", false);
			bgp.add(_openEnv);
			bgp.add(_exit);
			
			UIUtilities_CMP.setCons(cons, 0, row, 2, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(6,9,0,9));
			panel.add(bgp, cons);
			
			row++;

			//log
			_log = new JTextArea(15,45);
			lc = UIControlFactory.getLabeledScrollPane(panel, _log, "Logon.Str.Logon.txt", "Logon.Str.Logon.txt");
			lc.getLabel().setText("SAS Log:");
			_scroller = lc.getScrollPane();
			UIUtilities_CMP.setCons(cons, 0, row++, 2, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(6,9,0,9));
			panel.add(lc.getLabel(), cons);
			UIUtilities_CMP.setCons(cons, 0, row++, 2, 1, 1, 1, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(6,9,9,9));
			panel.add(_scroller, cons);

			//listeners
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

			// The button is disabled while openEnv runs and re-enabled in finally, even if openEnv
			// throws. The thread is wrapped with this window's own manager, looked up by _key, so
			// openEnv sees this user's session.
			_openEnv.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					_openEnv.setEnabled(false);
					AbstractSystemManager sm = AbstractSystemManager.getUserContext(_key);
					Thread t = new Thread(
							AbstractSystemManager.getNewRunnable(
								new Runnable() {
									public void run() {
										try {
											openEnv(_thisWindow, _env.getText(), _project.getText());
										} finally {
											_openEnv.setEnabled(true);
										}
									}
								},
								sm));
					t.start();
				}
			});
			
			
			// Teardown order: unregister the window and key, detach and close the log writer so no
			// more text is appended, hide the window, then disconnect the session and destroy the
			// workspace. Failures from close and disconnect are swallowed so the remaining steps
			// still run.
			_exit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					_openWindows.remove(_thisWindow);
					// The key is registered before the window exists and is removed only here, so
					// a second exit for the same key would get null.
					MySystemManager sm = (MySystemManager) AbstractSystemManager.getUserContext(_key);
					AbstractSystemManager.removeUserContext(_key);
					sm.getLogGroupManager().getSasLogMulticaster().remove(_writer);
					try {
						_writer.close();
					} catch (IOException ioe) { }
					_thisWindow.setVisible(false);
					
					//get session and shut it down
					Session session = sm.getSession();
					
					try {
						session.disconnect();
					} catch (Exception e) { }
					if (_connector != null)
						_connector.destroyWorkspace();
				}
			});
			
			// The constructor runs on the event thread after a successful logon, while the key is
			// still registered, so this lookup finds the manager doLogon used.
			AbstractSystemManager sm = AbstractSystemManager.getUserContext(_key);
			// Each write appends the chunk followed by a line separator and moves the caret to the
			// end, so the log scrolls to the newest text. Example: writing "NOTE: done" adds
			// "NOTE: done" and a newline. After close, writes are silently dropped.
			_writer = new Writer() {
				final JTextArea log = _log;
				boolean _closed = false;
				public void close() { _closed = true; }
				public void flush() { /* no op */ }
				public void write(char[] buf, int offset, int len) { 
					if (!_closed) {
						log.append(new String(buf, offset, len));
						log.append(System.getProperty("line.separator"));
						log.setCaretPosition(log.getText().length());
					}
				}
			};

			// Registering with this user's multicaster routes only that user's SAS log into this
			// window; the Close listener removes the same writer.
			sm.getLogGroupManager().getSasLogMulticaster().add(_writer);
			
			_thisWindow = this;
		}
	}
	
	/**
	 * Installs a default manager before any window is built, so code running on the starting
	 * thread has one before any logon creates per-user managers.
	 */
	public void doIt() {
		AbstractSystemManager.installSystemManager(new MySystemManager());
		try {
			// Failure to set the look and feel is ignored, and the default one is kept.
			UIManager.setLookAndFeel(new WindowsLookAndFeel());
		} catch (UnsupportedLookAndFeelException e) { /* ignore if we can't set it */ }
		_logonWindow = new LogonWindow();
		_logonWindow.pack();
		UIUtilities_CMP.centerOnScreen(_logonWindow);
		_logonWindow.setVisible(true);
	}
	
	/**
	 * Runs on the logon thread under the manager that the logon listener installed. It returns
	 * nothing; success shows a UserWindow, and failure shows an error and undoes the registration.
	 */
	public void doLogon(int type, final String host, final String user, String pass, final String port) {
		// Same key format as the logon listener, needed to remove the registration if the logon
		// fails.
		String key = host + ":" + user + ":" + port;
		key = key.toUpperCase();
		MySystemManager sm = null;

        AbstractWorkspaceConnector connector = null;
        
        try {
        	// The local branch uses a fixed SAS command and the host "localhost", so the host
        	// argument is not used on this path.
        	if (type == LogonWindow.TYPE_LOCAL_SAS) {
        		LocalWorkspaceByServerConnector local = new LocalWorkspaceByServerConnector();
        		connector = local;
				local.setSASCommand("sdssas -box dntno -memsize 0 -t dev/host1.example");
				local.setHost("localhost");
				local.setUserName(user);
				local.setPassword(pass);
				local.setPort(port);
        	} else if (type == LogonWindow.TYPE_REMOTE_WS) {
        		WorkspaceByServerConnector remote = new WorkspaceByServerConnector();
        		connector = remote;
        		remote.setHost(host);
        		remote.setPort(port);
        		remote.setUserName(user);
        		remote.setPassword(pass);
        	} else {
        		// Starts from the "Session." metadata settings and then overrides host, port and
        		// credentials with the values typed by the user.
        		Properties localProps = getOMRProperties();
        		localProps.setProperty("host",host);
        		localProps.setProperty("port", port);
        		localProps.setProperty("user", user);
        		localProps.setProperty("password", pass);
        		OMRWorkspaceConnector remote = new OMRWorkspaceConnector(localProps);
        		connector = remote;
        		remote.setWorkspaceSelector(new WorkspaceSelectorDialog(null));
        		remote.setProperties(localProps);
    			// The repository is given the same user and password explicitly, with SSPI turned
    			// off, so it logs on with those credentials.
    			MetadataRepository mr = MetadataRepository.getInstance(AbstractSystemManager.getInstance(), remote.getProperties());
    			mr.getProperties().setUserName(user);
    			mr.getProperties().setPasswordString(pass);
    			mr.setSSPI(false);
        		connector.getProperties().setProperty("userName", user);
        		connector.getProperties().setProperty("password", pass);
        	}
        	
        	IWorkspace workspace = connector.getWorkspace();

        	try { Thread.sleep(2000); } catch (InterruptedException ie) { }
        	// The anonymous ISession subclass makes connectionTypeMatchesConnector always return
        	// true.
        	final Session session = new ISession(workspace) {
        			protected boolean connectionTypeMatchesConnector() { return true; }
        	};
        	
        	session.connect();
        	// This is the manager the logon thread was wrapped with, cast back to reach
        	// setSession. Leaving sm null until the session is connected and stored is what tells
        	// the finally block whether to open a window.
        	sm = (MySystemManager) AbstractSystemManager.getInstance();
        	sm.setSession(session);
        } catch (Exception e) {
        	UserMessage.showErrorMessage(_logonWindow, "Error", "There was an error logging on", e.toString());
        	// Removing the key lets the same user try again. Resetting the manager and clearing sm
        	// stop the finally block from opening a window.
        	AbstractSystemManager.removeUserContext(key);
        	AbstractSystemManager.resetSystemManager();
        	sm = null;
        } finally {
        	if (sm != null) {
        		// Copied to a final local so the anonymous runnable can capture it, then cast back
        		// to the connector type when the window is built.
        		final Object finalConnector = connector;
        		// The window is built and shown on the event thread, wrapped with this user's
        		// manager.
        		SwingUtilities.invokeLater(
        			AbstractSystemManager.getNewRunnable(
        				new Runnable() {
        					public void run() {
        		        		UserWindow uw = new UserWindow((AbstractWorkspaceConnector) finalConnector, host, user, port);
        		        		_openWindows.add(uw);
        						uw.pack();
        						uw.setVisible(true);
        				}
        			    }, sm
        	    )
        	    );
        	}
        }
    } 
	
	/**
	 * Copies every metadata property whose name starts with "Session." and strips the prefix. For
	 * example, "Session.host" becomes "host" with the same value. Names without the prefix are
	 * skipped, and a MetaDataException is rethrown unchecked.
	 */
	protected Properties getOMRProperties() {
		Properties properties = new Properties();
        try {
        	final String prefix = "Session.";
        	String[] keys = MetaData.getPropertyNames();
        	for (int i = 0; i < keys.length; i++) {
        		if (keys[i].startsWith(prefix)) {
        			String key = keys[i];
        			key = key.substring(prefix.length());
        			properties.setProperty(key, MetaData.getProperty(keys[i]));
        		}   			
        	}
        	
		} catch (MetaDataException e) {
			throw new RuntimeException(e);
		}
        return properties;
	}
	
	/**
	 * Runs on a background thread under the user's manager. Any exception not handled inside is
	 * printed rather than shown to the user.
	 */
	public void openEnv(JFrame owner, String envName, String projectName) {
		try {
			MySystemManager sm = (MySystemManager) AbstractSystemManager.getInstance();

			Session session = sm.getSession();
	
			long start = System.currentTimeMillis();
						
			// An environment name starting with "RUNTHIS" is not opened; the rest of the text is
			// submitted as SAS code for the session. For example, "RUNTHIS%put hi;" submits "%put
			// hi;". This path returns before the elapsed time is printed.
			if (envName.startsWith("RUNTHIS")) {
				session.submitSASCodeForSession(envName.substring("RUNTHIS".length()));
				return;
			}
			
			Environment environment = session.getEnvironment(envName);
			// If open fails the error is shown and the method returns without calling close.
			try {
				environment.open();
			} catch(Exception e) {
				UserMessage.showErrorMessage(owner,"Cannot open " +
						environment.getNameNoLibRef() +
						System.getProperty("line.separator") + 
						e.getMessage());
				return;
			}

			System.out.println ("Environment Name:  "+ environment.getNameNoLibRef());			
					
			Project project;
			
			try {				
				
				project = environment.getProject(projectName);
				
				
				// The description, portfolio files, filters, analyses and cross-classification are
				// read first and then written back onto the same project.
				String description = project.getDescription();
				String portfolioFileNames[] = project.getPortfolioFileNames();
				String portfolioFilterNames[] = project.getPortfolioFilterNames();
				String analysisNames[] = project.getAnalysisNames();
				
				String crossclass = project.getCrossClassificationName();
	
				project.setName(projectName);
				project.setDescription(description);
				
				// Each list is handled only when it is non-empty. Every name read above is
				// removed, and then all of them are added back in their original order.
				if (portfolioFileNames!=null && portfolioFileNames.length>0) {
					int size = portfolioFileNames.length;
					for (int i=0;i<size;i++) project.removePortfolioFileName(portfolioFileNames[i]);
					for (int i=0;i<size;i++) project.addPortfolioFileName(portfolioFileNames[i]);
				}
				
				if (portfolioFilterNames!=null && portfolioFilterNames.length>0) {
					int size = portfolioFilterNames.length;
					for (int i=0;i<size;i++) project.removePortfolioFilterName(portfolioFilterNames[i]);
					for (int i=0;i<size;i++) project.addPortfolioFilterName(portfolioFilterNames[i]);
				}
				
				if (analysisNames!=null && analysisNames.length>0) {
					int size = analysisNames.length;
					for (int i=0;i<size;i++) project.removeAnalysisName(analysisNames[i]);
					for (int i=0;i<size;i++) project.addAnalysisName(analysisNames[i]);
				}
				
				project.setCrossClassificationName(crossclass);
				
				// Builds one bucket on time grid "CFGRID" with start type 0, no start date and
				// cash flow type "FIX", and passes it to the project as a one-element array.
				CashFlowBucket bucket = new CashFlowBucket(project);
				bucket.setTimeGridName("CFGRID");
				bucket.setStartType(0);
				
				bucket.setStartDate(null);
				bucket.setCashFlowType("FIX");

				//project cash flow buckets
				project.setCashFlowBuckets(new CashFlowBucket[]{bucket});
				
				project.setAssetLiabilityAnalysis(true);

			} catch (RiskException e) {
				e.printStackTrace();
				UserMessage.showErrorMessage(owner,"Cannot update project " +
						projectName +
						System.getProperty("line.separator") + 
						e.getMessage());
				environment.close();
				return;
			}

			environment.close();
			// Milliseconds are divided as a double. For example, 2500 ms prints as 2.5 seconds.
			double elapsed = (System.currentTimeMillis() - start) / (double) 1000;
			System.out.println("Elapsed time: " + elapsed + " seconds");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public static void main(String[] args) {
		// Called before the application object is created and before doIt installs its first
		// manager.
		AbstractSystemManager.setUseDefault(false);
		TestMultiUserSingleApp app = new TestMultiUserSingleApp();
		app.doIt();
	}
}
