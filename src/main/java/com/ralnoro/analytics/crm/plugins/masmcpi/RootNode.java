/*
 * Serves as the root of a console plugin's navigation tree, whose two category children appear
 * only after a server login succeeds. The first getChildCount call made while a default repository
 * exists creates the child list and runs refresh. While the console is connected, refresh logs in,
 * adds the application and administration category nodes, and fires a plugin change that lists
 * them. Credentials come from the user context first, then from a one-time system-property
 * auto-login or a login dialog, and the dialog repeats until login succeeds or is cancelled.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.security.client.CIAuthenticationService;
import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleChangeListener;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNode;
import com.ralnoro.console.plugins.IntObjPair;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.plugins.PluginChangeListener;
import com.ralnoro.console.plugins.PluginNavigationInterface;
import com.ralnoro.console.plugins.TableModelInterface;
import com.ralnoro.metadata.remote.MdCredential;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.PasswordCredential;
import com.ralnoro.services.information.metadata.HttpServerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.Color;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.tree.TreeNode;

/**
 * RootNode.java<br>
 * RootNode class represents the root node of the plugin.
 */
class RootNode extends AbstractNode
		   implements	ConsoleChangeListener,
		   PluginChangeListener
{
	/// Console that contains this plugin
	protected ConsoleInterface console;

	/// List of child nodes
	protected List categoryNodeList;

	protected String serverName;
	
	/// System property holding the User ID used for auto-login (used only once).
	private static final String SP_USERID = "maUser";
	/// System property holding the password used for auto-login (used only once).
	private static final String SP_PASSWORD = "maPassword";
	
	/// Flag to determine if auto-login has been performed.  If so, consecutive attempts to log in are no longer made.
	private static boolean _autoLoginAttempted = false;

	/**
	 * RootNode constructor
	 * @param plugin Plugin that contains the node.
	 * @param label  Node label.
	 */
	public RootNode( PluginNavigationInterface plugin, String label ) {
		// The child list stays null here and is only built when getChildCount first needs it.
		super(plugin, label);
		console = plugin.getConsole();
		console.addConsoleListener(this);
		plugin.addPluginChangeListener(this);
	}

	public List getContextMenuActions() {
		return null;
	}

	/**
	 * Method to handle console change events.
	 */
	public void consoleChange(ConsoleChangeEvent evt) {
		// For event type 4 the current children are reported as index/node pairs before refresh
		// clears and rebuilds them. If the list was never built, nothing is fired and refresh is
		// skipped, which matters because refresh needs the list to exist.
		if ((evt.getEventType() == 4)) {
			System.out.println("Disconnected!");
			if (categoryNodeList == null) {
				return;
			}
			List childList = new ArrayList();
			for (int i=0; i<categoryNodeList.size(); i++) {
				IntObjPair iop = new IntObjPair(i, categoryNodeList.get(i));
				childList.add(iop);
			}
			// With both categories present, childList is [(0, appResNode), (1, admResNode)].
			m_plugin.firePluginChange(0, this, childList);

			//remove all children
			refresh();	
		}
		else if (evt.getEventType() == 3) {
		}
	}
	/**Method for handling plugin change events*/
	public void pluginChange(PluginChangeEvent evt) {
		if (evt.getEventType() == 2) {
			System.out.println("this is it");
		}
	}

	/**
	 *Populates the root node
	 */
	protected void populateRootNode() {
		// This runs only when the console is connected and has a default repository. The grid
		// color is written into the shared UIManager defaults, so every table created afterwards
		// uses it. Exceptions are printed and swallowed, so a failed login leaves the root with no
		// children.
		if(console.isConnected() && console.getDefaultRepository() != null) {
			UIManager.getDefaults().put("Table.gridColor",Color.lightGray);
				try {
					if(attemptLoginToServer(console.getSessionContext().getUserContext())) {
						// The application node is added before the administration node, so their
						// indexes are 0 and 1.
						ApplicationResourcesNode appResNode = new ApplicationResourcesNode(getPlugin());
						categoryNodeList.add(appResNode);
						appResNode.setParent(this);						
	
						AdministrationResourcesNode admResNode = new AdministrationResourcesNode(getPlugin());
						categoryNodeList.add(admResNode);
						admResNode.setParent(this);						
	
						List childList = new ArrayList();
						for (int i=0; i<categoryNodeList.size(); i++) {
							IntObjPair iop = new IntObjPair(i, categoryNodeList.get(i));
							childList.add(iop);
						}
						m_plugin.firePluginChange(1, this, childList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * Attempts to login to the SMC Server setup for this component using the current MetaData Server connection.
	 * It attempts to auto-login using the user context before falling back to the login dialog if it is unsuccessful.
	 * 
	 * @param context User context of the current user.
	 * @return  true if login was successful, false otherwise.
	 */
	private boolean attemptLoginToServer(UserContextInterface context) throws ServiceException, RemoteException {
		String userId   = "";
		String password = "";
		PasswordCredential pc = null;
		// For an unrestricted context the primary identity is skipped and the server lookup below
		// supplies the credential.
		if (CIAuthenticationService.isUnrestricted(context) == false) {
			List<UserIdentityInterface> identities = context.getIdentities(); 
			for (UserIdentityInterface identity : identities) {
				if (identity.isPrimary()) {
					pc = new PasswordCredential((String) identity.getPrincipal(), (String) identity.getCredential(), identity.getDomain());
					break;
				}
			}
		}
		if (pc == null) {
			// ServerList logs search failures and stays empty, so with no server or no domain pc
			// remains null here.
			List serverList = new ServerList(context);
			HttpServerInterface server = null;
			if (serverList.size() > 0) {
				server = (HttpServerInterface) serverList.get(0);
				
				List domains = server.getDomains();
				if (domains.size() > 0) {
					String domain = (String) domains.get(0);
					UserIdentityInterface user = context.getIdentityByDomain(domain);
					if (user != null) {
						try {
					        // A null result still yields a credential, but with an empty user and
					        // password, which sends the overload below to auto-login or the
					        // dialog.
					        MdCredential pw = context.requestCredentials(domain, false, "");
							if (pw != null) {
								userId = pw.getUserid();
								password = new String( pw.getPassword() );
							}
	        				pc = new PasswordCredential(userId, password, domain);
						} catch (MdException e) {
						    throw new ServiceException(e);
						}
					}
				}
			}
		}
            
		// pc may be null here; the overload replaces it with an empty credential.
		return attemptLoginToServer(pc);
	}

	/**
	 * If the credential already carries a non-empty password, no prompt is shown and login is
	 * tried with it directly.
	 */
	private boolean attemptLoginToServer(PasswordCredential pc) {
		String userId   = "";
		String password = "";
		
		if (pc != null) {
			userId = pc.getUserName();
			password = (pc.getPassword() != null)?pc.getPassword():"";
		} else {
			pc = new PasswordCredential("", "", null);
		}

		boolean loginDialogUsed = false;
		boolean cancelPressed   = false;
		
		if (password.length() == 0) {
			// Because the flag is static, auto-login happens at most once per JVM, and only when
			// both system properties are set. Every later empty-password login goes to the dialog.
			if ((!_autoLoginAttempted) && (System.getProperty(SP_USERID) != null) && (System.getProperty(SP_PASSWORD) != null)) { 
				ConsoleLog.logDebug("performing auto-login.");
				
				_autoLoginAttempted = true;
				
				userId = System.getProperty(SP_USERID);
				password = System.getProperty(SP_PASSWORD);
				pc.setUserName(userId);
				pc.setPassword(password);
				cancelPressed = false;
			} else {
				LoginDialog dlg = new LoginDialog(Workspace.getWorkspace(), userId, password);
				dlg.show();
				cancelPressed = (dlg.getReturnValue() == JOptionPane.CANCEL_OPTION);
				userId = dlg.getUserId();
				password = dlg.getPassword();
				pc.setUserName(userId);
				pc.setPassword(password);
				loginDialogUsed = true;
			}	
		}

		if (cancelPressed) {
			// User selected CANCEL from login dialog
			MessageUtil.displayMessage(SMCResources.getString("Login.Refresh.txt"),JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
			
        // The thread's context class loader is switched to this class's loader before login, so
        // any lookup made through the context loader during login resolves against the plugin's
        // classes.
        ClassLoader classloader = RootNode.class.getClassLoader();
        Thread currThread = Thread.currentThread();
        currThread.setContextClassLoader(classloader);

		boolean notLoggedIn = true;
		// Only a successful login returns true. A SecurityException clears the password and leads
		// to the dialog, while any other exception goes to the error handler and ends the attempt
		// with false.
		while (notLoggedIn) {
			boolean badCredentials = false;
			String errMsg = null;
			try {
				MASession.login(pc);				

				return true;
			} catch (com.ralnoro.analytics.crm.error.client.SecurityException e) {
				errMsg = AppResources.getResource("Login.loginFailed.txt");
				ConsoleLog.logError(SMCResources.getString("RootNode.failedLogin.txt"), e);
				password = "";
				badCredentials = true;
			} catch (Exception e) {
				ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException(e, this);
				return false;
			}
			
			// The dialog opens pre-filled with the user ID and the cleared password, and each OK
			// loops back to try login again. If the session reports connected after a failure,
			// login is retried with the same credential without a prompt.
			if (!MASession.isConnected()) {
				if (badCredentials) {
					if (errMsg != null) {
						MessageUtil.displayMessage(errMsg,JOptionPane.ERROR_MESSAGE);
						errMsg = null;
					} else if (loginDialogUsed) {
						MessageUtil.displayMessage(SMCResources.getString("Login.BadCredentialsError.txt"),JOptionPane.ERROR_MESSAGE);
					} else {
						MessageUtil.displayMessage(SMCResources.getString("Login.InvalidSMRMAServerError.txt"),JOptionPane.WARNING_MESSAGE);
					}
				}
				
				LoginDialog dlg = new LoginDialog(Workspace.getWorkspace(), userId, password);
				dlg.show();
				if (dlg.getReturnValue() == JOptionPane.CANCEL_OPTION) {
					MessageUtil.displayMessage(SMCResources.getString("Login.Refresh.txt"),JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
				userId = dlg.getUserId();
				password = dlg.getPassword();
				pc.setUserName(userId);
				pc.setPassword(password);
				loginDialogUsed = true;
			}
		}
		
		return false;
	}

	public TableModelInterface getListViewData() {
		return null;
	}

	public List getToolBarActions() {
		return null;
	}

	/**
	 * The list is built once, on the first call. After that, children change only through an
	 * explicit refresh, such as the one run for event type 4.
	 */
	protected void refreshChildLists() {
		if (categoryNodeList == null) {
			categoryNodeList = new Vector();
			refresh();
		}
	}

	public void refresh() {
		categoryNodeList.clear();
		
		if (!console.isConnected()) {
			return;
		}
		
		populateRootNode();
	}

	public Icon getIcon(int type) {
		return m_plugin.getIcon(type);
	}

	public Enumeration children() {
		return Collections.enumeration(categoryNodeList);
	}

	/**
	 * Without a default repository this returns 0 without building the list. Otherwise the first
	 * call may trigger the login flow, including dialogs.
	 */
	public int getChildCount() {
		if (console.getDefaultRepository() == null) {
			return 0;
		}
		refreshChildLists();
		return categoryNodeList.size();
	}

	public boolean getAllowsChildren() {
		return true;
	}

	/**
	 * The index refers to categoryNodeList, so 0 is the application node and 1 is the
	 * administration node.
	 */
	public TreeNode getChildAt(int index) {
		return (TreeNode) categoryNodeList.get(index);
	}

	public int getIndex(TreeNode node) {
		return categoryNodeList.indexOf(node);
	}
	public Boolean displaysSASMCProperties() {
		return Boolean.FALSE;
	}

}
