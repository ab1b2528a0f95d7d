/*
 * Runs a four-page wizard that collects a server, a server directory, a project location and
 * project details, then creates a mining project from them. Each page pushes its choice back
 * through the setters, and finish() hands the stored name, path, server and flags to
 * createProject(), which calls Main.em.createProject and keeps asking for login credentials while
 * the server rejects the login. If creation fails, the exception type decides which page to show
 * again. On success the window closes, the status becomes FINISH and a STR_FINISH property change
 * is fired, which ProjectWizardDialog relays to its own listeners.
 */
package com.ralnoro.analytics.eminer.visuals.projectwizard;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.ResourceAlreadyExistsException;
import com.ralnoro.analytics.eminer.exception.EMUserLoginException;
import com.ralnoro.analytics.eminer.exception.ResourceNotFoundException;
import com.ralnoro.analytics.eminer.session.ApSession;
import com.ralnoro.analytics.eminer.session.ServicesUtil;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;
import com.ralnoro.analytics.eminer.visuals.LoginCallbackHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.StatusPanel;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.swing.visuals.ImageView;
import com.ralnoro.swing.visuals.wizard.WizardPageInterface;
import com.ralnoro.swing.visuals.wizard2.ButtonNavigationPanel;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ProjectWizard extends Wizard
{
	/**
	 * Set only by a successful createProject(), so getProject() returns null after a cancel or a
	 * failed creation.
	 */
	private MiningProject _project;

	public static final String STR_FINISH = "finish"; //used by the calling app to monitor for finish "events"

	//Name Strings 
	public static final String PROJECT_NAME = "ProjectName"; 
	/**
	 * PROJECT_LOCATION and the three names below it are page names; createNamedPage(), help() and
	 * finish() match on these same strings.
	 */
	public static final String PROJECT_LOCATION = "ProjectLocation"; 
	public static final String SAS_SERVER = "SASServer"; 
	public static final String SERVER_DIRECTORY = "ServerDirectory"; 
	public static final String PROJECT_INFO = "NewProjectInfo"; 


	/**
	 * Property map passed to Main.em.createProject, keyed Name, Path, Server, LocalOnly and
	 * MetadataServerPath, plus the three credential keys while they are known.
	 */
	private Map m_properties;

	private String _projectName;
	private String _projectPath;
	private WorkspaceServer _server;

	private String _metadataServerPath;
	/**
	 * Stays false unless setLocalOnly(true) is called; it is stored as a Boolean under
	 * "LocalOnly".
	 */
	private boolean _isLocalOnly = false;
	
	/**
	 * Server list shown by the server page; with the no-argument constructor it stays null until
	 * getWorkspaceServers() fills it.
	 */
	private WorkspaceServer[] _servers;
	/**
	 * Compared with the chosen server by serverNameChanged(); while null, that method always
	 * returns false.
	 */
	private String serverName;
	/**
	 * Optional preset credentials; when non-null, createProject() copies its three keys into the
	 * properties before the first attempt.
	 */
	private Map<String, String>  _userCredentialOptions = null;

	// Wizard result status values
	public static final int FINISH = 1;
	public static final int CANCEL = -1;

	public  Map<String, String>  getUserCredentialOptions() {
		return _userCredentialOptions;
	}

	public void setUserCredentialOptions(Map<String, String> userCredentialOptions) {
		this._userCredentialOptions = userCredentialOptions;
	}
	
	public ProjectWizard()
	{
		super(RB.getString("title.txt"), 1); 

		initialize();
	}

	public ProjectWizard(WorkspaceServer[] servers)
	{
		super(RB.getString("title.txt"), 1); 

		_servers = servers;

		initialize();
	}

	private void initialize()
	{
		m_properties = new HashMap(); 

		// Allow cancel. This will allow cancel confirm to be displayed
		setCloseWindowOnCancel(false);
		setPromptOnClose(false);

		ButtonNavigationPanel bnp;
		bnp =  this.buttonPanel;
		bnp.getButton("Help").setVisible(false);
		
		try
		{
			// Pages are added in navigation order, and each name goes through createNamedPage() to
			// build its page. If one fails, only the message is shown and the pages already added
			// stay in place.
			addPage(SAS_SERVER); 
			addPage(SERVER_DIRECTORY); 
			addPage(PROJECT_LOCATION); 
			addPage(PROJECT_INFO); 
		}
		catch(Throwable e)
		{
			ExceptionHandler.handle(e.getMessage());
		}
	}

	/**
	 * Overrides the Wizard.createNamedPage method to create pages for this wizard.
	 * @param pageName a String value that refers to the new page.
	 * @return a WizardPageInterface object for the new page; returns null if the pageName is not valid for this wizard.
	 */
	@Override
	public WizardPageInterface createNamedPage(String pageName)
	{
		// Each page gets this wizard so it can push its value back through the setters, plus a
		// title from the resource bundle.
		if(pageName.equals(SAS_SERVER))
		{
			return new SASServerPage(this, RB.getString("titles.page1.txt")); 
		}
		else if(pageName.equals(SERVER_DIRECTORY))
		{
			return new ServerDirectoryPage(this, RB.getString("titles.page2.txt")); 
		}
		else if (pageName.equals(PROJECT_LOCATION))
		{
			return new ProjectLocationPage(this, RB.getString("titles.page3.txt")); 
		}
		else if (pageName.equals(PROJECT_INFO))
		{
			return new NewProjectInfoPage(this, RB.getString("titles.page4.txt")); 
		}

		return null;
	}

	protected ImageView createWizardImageView()
	{
		// Fixes the preferred height at 305 pixels and keeps the width the view computes.
		imageView = new ImageView()
		{
			@Override
			public Dimension getPreferredSize()
			{
				final Dimension size = super.getPreferredSize();
				size.height = 305;
				return size;
			}
		};

		imageView.setOpaque(false);
		imageView.setBackground(Color.black);  
		return imageView;
	}


	@Override
	public void setImage(String imageSource)
	{

		// the default wizard image is never shown
		if (imageSource != null && imageSource.endsWith("WizardImage.gif"))
			return;


		try
		{
			JPanel statusImagePanel = getStatusImagePanel();
			statusImagePanel.removeAll();
			// A null source leaves the status image panel empty.
			if (imageSource != null)
			{
				// The source is set again only when imageSource is not the same object as the last
				// one shown; either way the view is added back to the emptied panel.
				if (currentImageSource != imageSource)
				{
					imageView.setRelativeSourceClass(this.getClass());

					currentImageSource = imageSource;
					imageView.setSource(currentImageSource);
				}
				statusImagePanel.setLayout(new BorderLayout());
				statusImagePanel.add(imageView, BorderLayout.NORTH);
			}

			// Needed after removeAll() and add() so the panel lays out and redraws its new
			// content.
			statusImagePanel.revalidate();
			statusImagePanel.repaint();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}

	}

	public MiningProject getProject()
	{
		return _project;
	}

	/**
	 * Execute the "Finish" code when the wizard panel exits.
	 */
	public void finish()
	{
		// createProject() has already shown any error, so each catch only picks a page:
		// PlatformException goes to the location page, ApplicationException to the directory page,
		// and anything else to the info page. The wizard stays open.
		try
		{
			createProject();
		}
		catch(PlatformException e)
		{
			showPage(PROJECT_LOCATION); 
			return;   
		}
		catch(ApplicationException e)
		{
			showPage(SERVER_DIRECTORY); 
			return;   
		}
		catch(Throwable e)
		{
			showPage(PROJECT_INFO); 
			return;   
		}

		//Dispose this frame.
		try
		{
			cleanup();

			this.closeWindow();

			// Set after the window closes, so getStatus() reads FINISH only after a successful
			// creation; otherwise it keeps its default, CANCEL.
			m_status = FINISH;

			// Fire a finish "event", the ProjectWizardDialog will fire to listeners
			firePropertyChange(ProjectWizard.STR_FINISH, _project, getFinishAction());
		}
		catch(Throwable t)
		{
			ExceptionHandler.handle(t, this);
		}
	}

	public void setMetadataServerPath(String metadataServerPath)
	{
		_metadataServerPath = metadataServerPath;
	}

	public String getMetadataServerPath()
	{
		return _metadataServerPath;
	}

	public void setProjectPath(String projectPath)
	{
		_projectPath = projectPath;
	}

	protected String getProjectPath()
	{
		return _projectPath;
	}

	public void setProjectName(String projectName)
	{
		_projectName = projectName;
	}

	public String getProjectName()
	{
		return _projectName;
	}

	public void setServer(WorkspaceServer server)
	{
		_server = server;
	}

	public WorkspaceServer getServer()
	{
		return _server;
	}

	public void setLocalOnly(boolean isLocalOnly)
	{
		_isLocalOnly = isLocalOnly;
	}

	public WorkspaceServer getWorkspaceServer(String serverName)
	{
		// Names match ignoring case, so "host1" finds "HOST1"; if no name matches, the first
		// server is returned, so _servers must be non-empty.
		WorkspaceServer server = _servers[0];

		for(int i=0 ; i<_servers.length ; i++)
		{
			if(_servers[i].getName().equalsIgnoreCase(serverName))
			{
				server = _servers[i];
				break;
			}
		}

		return server;
	}


	public void getWorkspaceServers() throws Throwable
	{
		if (Main.session instanceof ApSession)
		{
			// When the session is an ApSession, the servers are fetched remotely through its
			// delegate; any other session is queried directly.
			_servers = ServicesUtil.getWorkspaceServersRemote(((ApSession) Main.session).getDelegate());
		}
		else
		{
			_servers = ServicesUtil.getWorkspaceServers(Main.session);
		}
	}

	public WorkspaceServer[] getWorkspaceServersList() throws Throwable
	{
		return _servers;
	}

	protected void createProject() throws Throwable
	{
		String	sasServerUserId = null;
		String sasServerPassword = null;
		String sasServerAuthDomain = null;
		// The properties are rebuilt from the current fields on every call, so a retry after going
		// back to a page picks up the changed values.
		m_properties.put("Name", _projectName);
		m_properties.put("Path", _projectPath);
		m_properties.put("Server", _server);
		m_properties.put("LocalOnly", _isLocalOnly ? Boolean.TRUE : Boolean.FALSE);
		m_properties.put("MetadataServerPath", _metadataServerPath);

		// Busy cursor and status animation for the whole attempt; the finally block at the end
		// resets both.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		StatusPanel.getInstance().startAnimation(RB.getString("titles.project.creating.txt"));
		
		if (_userCredentialOptions != null)
		{
			m_properties.put("SASServerUserId", _userCredentialOptions.get("SASServerUserId"));
			m_properties.put("SASServerPassword", _userCredentialOptions.get("SASServerPassword"));
			m_properties.put("SASServerAuthDomain", _userCredentialOptions.get("SASServerAuthDomain"));
		}
			
		try
		{
			// First attempt, made with no credentials or with the preset ones.
			_project = Main.em.createProject(_projectName, _server, _projectPath, m_properties);
		}
		catch(EMUserLoginException e)
		{
			// prompt for credentials until the project is created or the user gives none
			while(true)
			{
				Callback[] callbacks = new Callback[3];
				NameCallback ncb = new NameCallback(RB.getString("label.user.name"));
				PasswordCallback pcb = new PasswordCallback(RB.getString("label.user.password"), false);
				TextInputCallback tcb = new TextInputCallback(RB.getString("label.user.auth.domain"),
						RB.getString("label.user.auth.domain.default"));

				// Reset on each pass so that a cancelled or failed prompt leaves the user id null.
				sasServerUserId = null;
				sasServerPassword = null;
				sasServerAuthDomain = null;

				callbacks[0] = ncb;
				callbacks[1] = pcb;
				callbacks[2] = tcb;

				CallbackHandler handler = new LoginCallbackHandler(_server.getName());

				try
				{
					// Any exception from the handler is treated like a cancel and leaves the
					// fields null.
					handler.handle(callbacks);
					sasServerUserId = ncb.getName();
					char[] passwordChars = pcb.getPassword();
					sasServerPassword = new String(passwordChars);
					sasServerAuthDomain = tcb.getText();
				}
				catch(Exception uex)
				{
					// user cancelled or other user exception. do nothing
				}
                
				if(sasServerUserId == null)
				{
                    ExceptionHandler.handle(RB.getString("message.valid.userid.password"));
					// An exception thrown inside this catch block is not caught by the catch
					// clauses below; it reaches finish() after the finally block runs.
					throw e;
				}

				m_properties.put("SASServerUserId", sasServerUserId);
				m_properties.put("SASServerPassword", sasServerPassword);
				m_properties.put("SASServerAuthDomain", sasServerAuthDomain);

				// Success leaves the loop. Another login rejection loops back for new credentials,
				// and any other exception is reported and rethrown.
				try
				{
					_project = Main.em.createProject(_projectName, _server, _projectPath, m_properties);
					break;
				}
				catch(EMUserLoginException e1)
				{
					// login failed; continue
				}
				catch(Exception e2)
				{
					ExceptionHandler.handle(e2);
					throw e2;
				}
				finally
				{
					// Entered credentials are dropped from the map after every attempt; this also
					// removes any preset values copied in from _userCredentialOptions.
					m_properties.remove("SASServerUserId");
					m_properties.remove("SASServerPassword");
					m_properties.remove("SASServerAuthDomain");  
				}
			}
		}
		catch(ResourceAlreadyExistsException e)
		{
			ExceptionHandler.handle(RB.getString("project.already.exists.txt"));
			throw e;
		}
		catch(ResourceNotFoundException e)
		{
			ExceptionHandler.handle(RB.getString("project.context.notfound.txt"));
			throw e;
		}
		catch(Throwable t)
		{
			// One specific message text is mapped to its localized message, and every other
			// throwable is reported as it is; all of them are rethrown so finish() can choose the
			// page.
			String message=t.getMessage();
			if("com.ralnoro.services.ServiceException: ServerRoot.noitems.ex.txt".equals(message))
				ExceptionHandler.handle(RB.getString("ServerRoot.noitems.ex.txt"));	
			else
				ExceptionHandler.handle(t);
			throw t;	// if project fails to create, stop whole process.
		}
		finally
		{
			// Runs on every exit path.
			setCursor(Cursor.getDefaultCursor());
			StatusPanel.getInstance().stopAnimation();
		}

	}
	
	/**
	 *  Confirm cancel operation.
	 *
	 * @return      Cancel Confirmed?
	 */
	private boolean cancelConfirmed()
	{
		// Returns true only for Yes; No or closing the confirmation dialog returns false.
		int rc = JOptionPane.showConfirmDialog(this, RB.getString("messages.project.confirmcancel.txt"), 
				RB.getString("titles.confirm.txt"),     
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE);
		if(rc == JOptionPane.YES_OPTION)
		{
			return true;
		}
		return false; 
	}


	@Override
	/**
	 * Implement the cancel operation.
	 */
	public void cancel()
	{
		// Declining leaves the wizard open on its current page.
		if(cancelConfirmed() == false)
		{  
			return;
		}

		// m_status is untouched here, so getStatus() keeps returning CANCEL.
		cleanup();
		this.closeWindow();
		super.cancel();
	}

	@Override
	protected void cleanup()
	{
		super.cleanup();
	}


	public void help()
	{
		String page = this.getCurrentPageName();

		// This default serves PROJECT_INFO and any other page not listed below.
		String helpPage = "createnewproj_1";

		if (page.equals(PROJECT_LOCATION))
			helpPage = "prjlocation_1";
		else if (page.equals(SAS_SERVER))
			helpPage = "sasserver_2";
		else if (page.equals(SERVER_DIRECTORY))
			helpPage = "prjserverdir_1";
		else
			helpPage = "createnewproj_1";




		try
		{
			HelpDialog hdlog = HelpDialog.newDialog(this, helpPage);
			EMDialog.showDialog(hdlog);
		}
		catch(Throwable t)
		{
			ExceptionHandler.handle(t, this);
		}
	}
	

	
	/**
	 * Stays CANCEL until finish() completes a creation.
	 */
	protected int m_status=CANCEL;
	public int getStatus() { return m_status;}
	public boolean serverNameChanged() {
		
		// True only when a server name was set and it differs, ignoring case, from the chosen
		// server's name; _server must be set by then.
		if(serverName!=null&&!this._server.getName().equalsIgnoreCase(this.serverName)) {
			return  true;
		} 
		return false;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
}
