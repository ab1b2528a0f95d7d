/*
 * Holds per-user web session state for the credit risk application. One instance lives as an
 * HttpSession attribute under its class name and is fetched or created through getFrom. Objects
 * that need releasing are registered through put, which mirrors each entry into the HttpSession;
 * on replacement or removal, release closes statements or JDBC adapters and disconnects SAS
 * sessions. Database and SAS server work goes through a ConnectionManager owned by the instance,
 * and helper managers are built lazily on first request. The container drives teardown: unbinding
 * releases the IOM session and paths, passivation runs cleanup without logoff, and cleanup with
 * logoff also stops stored processes, releases every registered object, logs off and invalidates
 * the session.
 */
package com.ralnoro.analytics.risk.erm;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.analytics.risk.erm.actions.LiveReportManager;
import com.ralnoro.analytics.risk.erm.actions.RenderDatasetAction;
import com.ralnoro.analytics.risk.erm.actions.editresults.EditResultsManager;
import com.ralnoro.analytics.risk.erm.models.report.TemporaryUserPathGenerator;
import com.ralnoro.analytics.risk.erm.util.RbUtil;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.servlet.tbeans.BaseTransformation;
import com.ralnoro.servlet.util.ComponentSessionManager;
import com.ralnoro.storage.BaseDataBean;
import com.ralnoro.storage.jdbc.JDBCAdapter;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.webapp.contextsharing.WebappContextParams;

import java.io.File;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionActivationListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.http.HttpSessionEvent;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class CreditRiskSession implements HttpSessionBindingListener,
		HttpSessionActivationListener, Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The fully qualified class name is the single HttpSession attribute key under which getFrom
	 * looks up and stores the instance.
	 */
	private static final String SESSION_KEY =
			CreditRiskSession.class.getName();

	/**
	 * Transient, so it is null after the session is deserialized; getFrom and sessionWillPassivate
	 * reattach it before it is used again.
	 */
	private transient HttpSession _session;

	/**
	 * Transient cache for getRB; it is rebuilt from _locale, which does survive serialization, and
	 * cleanup sets it to null.
	 */
	private transient ResourceBundle _resourceBundle;

	private Locale _locale;

	/**
	 * Registry of key to object, mirrored into HttpSession attributes by put and remove. Values
	 * here are passed to release when replaced, removed or on logoff, so anything holding a
	 * statement, adapter or SAS session should be stored through put rather than directly on the
	 * session.
	 */
	private Map _registered = new HashMap();

	private EditResultsManager _editResultsManager;

	private LiveReportManager _liveReportManager;

	private ConnectionManager _connMan;

	private String _imageTempDir;

	/**
	 * True only after getImageTempDir has made sure the directory exists; cleanTempDir deletes
	 * only while this is set and then clears it.
	 */
	private boolean _imageTempDirCreated = false;

	/**
	 * Cached result of getUserEntityHome; setMasterMode resets it to null when the mode actually
	 * changes.
	 */
	private String _userEntityHome;

	/**
	 * Only stored and returned by this class; the setter and getter at the end are its sole uses
	 * here.
	 */
	private boolean _vdeServletCleanupNeeded;

	static Logger log = Logger.getLogger(CreditRiskSession.class);

	private CreditRiskSession(HttpSession session)
	{
		log.debug("this(HttpSession): session = " + session);
		this._session = session;
		// The connection manager receives this session object and is shared with the edit results
		// and live report managers, so all of them work against the same connections and paths.
		this._connMan = new ConnectionManager(this);

		new ERMSessionListener()
		{

			@Override
			public void sessionDestroyed(HttpSessionEvent event)
			{
				CreditRiskSession.this.cleanup(true);
			}

		};

	}

	/**
	 * getFrom(...)
	 * @param request
	 * @throws ServletException
	 * @return CreditRiskSession
	 */
	public static CreditRiskSession getFrom(HttpServletRequest request)
			throws ServletException
	{
		// request.getSession() creates an HttpSession if none exists, so this overload always
		// finds or creates a CreditRiskSession.
		HttpSession session = request.getSession();
		Locale locale = request.getLocale();
		return CreditRiskSession.getFrom(session, locale);
	}

	/**
	 * getFrom(...)
	 *
	 * @param session
	 * @param locale
	 * @return CreditRiskSession
	 */
	public static CreditRiskSession getFrom(HttpSession session,
										Locale locale)
	{
		CreditRiskSession sessData = null;

		// Locking on the HttpSession makes the check and insert atomic, so two concurrent requests
		// of one user cannot each create and store their own instance.
		synchronized (session)
		{
			sessData =
					(CreditRiskSession) session.getAttribute
					(SESSION_KEY);

			if (sessData == null)
			{
				log.debug("Creating session");
				sessData = new CreditRiskSession(session);
				// The locale is applied only when the instance is first created; later requests
				// with a different Accept-Language keep the original locale and resource bundle.
				if (locale != null)
				{
					sessData.setLocale(locale);
				}
				// Storing the attribute makes the container call valueBound on the new instance.
				putIn(session, sessData);
			}

			// restored session without its transient HttpSession
			else if (sessData != null && sessData.getHttpSession() == null)
			{
				log.debug(
						"Found credit risk session - setting HttpSession");
				sessData.setHttpSession(session);
			}
		}

		return sessData;
	}

	/**
	 * putIn(...)
	 * @param session
	 * @param test
	 */
	private static void putIn(HttpSession session,
							CreditRiskSession test)
	{
		// Goes straight to setAttribute rather than put, so the instance itself is never placed in
		// _registered and never passed to release.
		session.setAttribute(SESSION_KEY, test);
	}

	/**
	 * CreditRiskSession::setLocale
	 * @param locale
	 */
	private void setLocale(Locale locale)
	{
		this._locale = locale;
	}

	/**
	 * CreditRiskSession::getLocale
	 * @return Locale
	 */
	public Locale getLocale()
	{
		return this._locale;
	}

	/**
	 * get the httpSession
	 * @return HttpSession
	 */
	private HttpSession getHttpSession()
	{
		return this._session;
	}

	/**
	 * set the session
	 * @param session
	 */
	private void setHttpSession(HttpSession session)
	{
		this._session = session;
	}

	/**
	 * getMasterMode()
	 * @return boolean
	 */
	public boolean getMasterMode()
	{
		log.debug("< getMasterMode()");
		boolean retVal = this._connMan.getMasterMode();
		log.debug("returning " + retVal);
		log.debug("> getMasterMode()");
		return retVal;
	}

	/**
	 * setMasterMode
	 * @param masterMode
	 * @throws Exception
	 */
	public void setMasterMode(boolean masterMode) throws Exception
	{
		log.debug("< setMasterMode()");
		log.debug("setting masterMode to " + masterMode);
		// Switching between master and non-master mode drops the cached entity home, so the next
		// getUserEntityHome reads it again through getConnection.
		if(this._connMan.getMasterMode() != masterMode)
			this._userEntityHome = null;
		this._connMan.setMasterMode (masterMode);
		log.debug("> setMasterMode()");
	}

	/**
	 * getUserEntityHome
	 * @return String
	 * @throws Exception
	 */
	public String getUserEntityHome () throws Exception
	{
		// Lazily reads the macro variable USER_ENTITY_HOME over the current connection once, then
		// serves the cached string until setMasterMode changes the mode.
		if (this._userEntityHome == null) {
			Connection c = getConnection ();
			this._userEntityHome =
				ConnectionUtil.readMacroVar (c, "USER_ENTITY_HOME");
		}
		return this._userEntityHome;
	}

	/**
	 * CreditRiskSession::valueBound
	 * @param event
	 */
	public void valueBound(HttpSessionBindingEvent event)
	{
		log.debug("bound " + this._session);
	}

	/**
	 * CreditRiskSession::valueUnbound
	 * @param event
	 */
	public void valueUnbound(HttpSessionBindingEvent event)
	{

		// The container calls this when the attribute is removed or replaced, and when the session
		// is invalidated or times out. Failures are logged rather than thrown, so one failing step
		// stops the later ones but never breaks the container callback.
		if(log.isDebugEnabled())
				{
			log.debug("["+new Date()+"] UNBOUND as "+event.getName()+" from "+event.getSession().getId());
				}

		try
		{
			// clear out JdbcTabelModelAdapter objects
			//
			RenderDatasetAction.freeOldJdbcTableModelAdapter(this);

			/* release IOM sas session */
			//
			this._connMan.releaseIOMSession();

			// clear out SAS paths
			//
			this._connMan.clearPaths();

		}
		catch (Exception exc)
		{
			log.error(exc, exc);
		}

	}

	/**
	 * getEditResultsManager
	 * @return EditResultsManager
	 */
	public EditResultsManager getEditResultsManager()
	{
		// Created on first use and kept for the life of this object.
		if(this._editResultsManager == null)
		{
			this._editResultsManager =
					new EditResultsManager(this.getConnectionManager());
		}
		return this._editResultsManager;
	}

	/**
	 * getLiveReportManager
	 * @return LiveReportManager (ERM Live Report)
	 */
	public LiveReportManager getLiveReportManager()
	{
		if(this._liveReportManager == null)
		{
			 this._liveReportManager =
				new LiveReportManager(this.getConnectionManager());
		}
		return this._liveReportManager;
	}

	/**
	 * CreditRiskSession::releaseSasSession
	 * @throws Exception
	 */
	public void releaseSasSession() throws Exception
	{
		log.debug("< releaseSasSession()");

		this._connMan.releaseIOMSession();

		log.debug("> releaseSasSession()");
	}

	/**
	 * CreditRiskSession::releaseSecurityManager
	 * @throws Exception
	 */
	public void releaseSecurityManager() throws Exception
	{
		log.debug("< releaseSecurityManager()");

		// getSecurityManager creates and registers a new manager if none is stored, so this still
		// runs logoff on that fresh instance.
		SecurityManager securityManager = getSecurityManager();
		securityManager.logoff();
		// release handles no SecurityManager type, so this removal only drops the entry from
		// _registered and from the HttpSession.
		this.remove(SecurityManager.class.getName());

		log.debug("> releaseSecurityManager()");
	}

	/**
	 * cleanup()
	 * @param logoff
	 */
	public void cleanup(boolean logoff)
	{
		log.debug("< cleanup(boolean) - logoff=" + logoff);

		// Releases server-side resources first, then removes UI components and models from both
		// the registry and the HttpSession. Everything in this try shares one catch, so an
		// exception skips the remaining removals, but cleanTempDir and the logoff block still run.
		try
		{
			// clear out JdbcTabelModelAdapter objects
			//
			RenderDatasetAction.freeOldJdbcTableModelAdapter(this);

			/* release IOM sas session */
			//
			this._connMan.releaseIOMSession();

			// clear out SAS paths
			//
			this._connMan.clearPaths();

			// clear out tableView.editTable() component
			//
			Object tableView =
					this._session.getAttribute("render_dataset_table");

			// clear out table action provider
			//
			HttpActionProvider actionProvider = null;
			// The table view is flushed through the action provider before its attribute is
			// removed, and only when a provider is registered; a view without a provider is left
			// in the session.
			actionProvider =
					(HttpActionProvider) this.get("tableActionProvider");
			if( actionProvider != null )
			{
				if( tableView != null )
				{
					actionProvider.flush(tableView);
					log
							.debug("removing TableView component from the HttpSession");
					this._session.removeAttribute("render_dataset_table");
				}

				log.debug("removing Table ActionProvider from the HttpSession");
				actionProvider = null;
				this.remove("tableActionProvider");
			}

			// clean out sortable Model
			//
			String sortableTableModelAdapterStr =
					SortableTableModelAdapter.class.getName();
			Object sortableTableModelAdapter =
					this.get(sortableTableModelAdapterStr);

			if( sortableTableModelAdapter != null )
			{
				log
					.debug("removing sortable TableModelAdapter from the HttpSession");
				this.remove(sortableTableModelAdapterStr);
			}

			// clean out dataset table model
			//
			String dataSetTableModelStr = DataSetTableModel.class.getName();
			Object dataSetTableModel = this.get(dataSetTableModelStr);

			if( dataSetTableModel != null )
			{
				log.debug("removing dataset TableModel from the HttpSession");
				this.remove(dataSetTableModelStr);
			}

			// remove language actionprovider
			//
			actionProvider =
						(HttpActionProvider) this.get("languageActionProvider");
			if( actionProvider != null )
			{
				log
					.debug("removing Language ActionProvider from the HttpSession");
				actionProvider = null;

				this.remove("languageActionProvider");
			}

			// clear out banner model
			//
			String bannerModelStr = BannerModel.class.getName();
			Object bannerModel = this.get(bannerModelStr);
			if (bannerModel != null) {
				log.debug ("removing bannerModel from the HttpSession");
				bannerModel = null;
				this.remove (bannerModelStr);
			}

			// clear out menuBar model
			//
			String menuBarModelStr = MenuBarModel.class.getName();
			Object menuBarModel = this.get(menuBarModelStr);
			if (menuBarModel != null) {
				log.debug ("removing menuBarModel from the HttpSession");
				menuBarModel = null;
				this.remove (menuBarModelStr);
			}

			// clear out batchCRiskMLogFile
			//
			String logFileStr = null;
			// The key must match the one getBatchCRiskMLogFile registers. For example, run "r1"
			// gives "r1_com.ralnoro.analytics.risk.erm.BatchCRiskMLogFile", and master mode gives
			// "master_com.ralnoro.analytics.risk.erm.BatchCRiskMLogFile".
			if ( this.getMasterMode() ) {
				logFileStr = "master_" +
					BatchCRiskMLogFile.class.getName();
			}
			else {
				// Outside master mode the run name is the logged-in user name; if it is null,
				// logFileStr stays null and the lookup below uses the null key of the HashMap.
				String run_name =
					this.getSecurityManager().getLoggedInUserName();
				if (run_name != null) {
					logFileStr = run_name + "_" +
						BatchCRiskMLogFile.class.getName();
					}
			}
			Object batchCRiskMLogFile = this.get(logFileStr);

			if (batchCRiskMLogFile != null) {
				log.debug ("removing batchCRiskMLogFile from the HttpSession");
				batchCRiskMLogFile = null;
				this.remove (logFileStr);
			}

			// clear TreeView component from the session
			//
			Object treeView =
					this._session.getAttribute("treeview");
			if(treeView != null)
			{
				log.debug("removing treeView from the HttpSession");

				this._session.removeAttribute("treeview");
			}

			// clear out tree model
			//
			Object treeModel = this.get("tree_model");
			if( treeModel != null )
			{
				log.debug("removing treeModel from the HttpSession");
				this.remove("tree_model");
			}

			// remove component property manager...
			//
			Object componentPropertyManager =
						this._session.getAttribute("sas_ComponentPropertyManager");
			if( componentPropertyManager != null )
			{
				log
					.debug("removing SAS ComponentPropertyManager from the HttpSession");

				this._session.removeAttribute("sas_ComponentPropertyManager");
			}

			this._resourceBundle = null;
		}
		catch (Exception exc)
		{
			log.error(exc, exc);
		}

		// Runs outside the try above, so temporary image files are removed even when resource
		// cleanup failed.
		cleanTempDir();

		// Cleanup logoff stuff that's only in session
		//
		if (logoff)
		{
			log.debug("doing a log off");

			// cancel stored process
			//
			try
			{
				// interupt all running stored processes
				//
				StoredProcessRunList.destroy(this);
			}
			catch (Exception exc)
			{
				log.error(exc, exc);
			}

			// release sas session and other
			//
			Iterator values = this._registered.values().iterator();
			while (values.hasNext())
			{
				try
				{
					this.release(values.next());
				}
				catch (Exception exc)
				{
					log.error(exc, exc);
				}
			}

			// call SM logout method
			//
			try
			{
				SecurityManager securityManager = this.getSecurityManager();
				securityManager.logoff();
			}
			catch (Exception exc)
			{
				log.error(exc, exc);
			}

			// clear out the registered objects
			//
			this._registered.clear();

			// invalidate the session
			//
			this._session.invalidate();

		}

		log.debug("> cleanup(boolean)");
	}

	/**
	 * CreditRiskSession.get
	 * @param key
	 * @return Object
	 */
	public Object get(String key)
	{
		return this._registered.get(key);
	}

	/**
	 * CreditRiskSession::put
	 * @param key
	 * @param value
	 * @throws Exception
	 */
	public void put(String key, Object value) throws Exception
	{
		log.debug("< put()");

		log.debug("key = "+key+"; value = "+
				(value instanceof BaseTransformation ?
				value.getClass().getName() : value));

		// A null value is ignored: nothing is stored and any existing entry stays. A different
		// previous value is released before it is overwritten; an equal value is re-stored without
		// release, so putting the same object twice does not close it.
		if (value != null)
		{
			Object previous = this._registered.get(key);
			if (!value.equals(previous))
			{
				if (previous != null)
				{
					this.release(previous);
				}
			}

			this._registered.put(key, value);
			this._session.setAttribute(key, value);

		}

		log.debug("> put()");
	}

	/**
	 * CreditRiskSession::remove
	 * @param key
	 * @param value
	 * @throws Exception
	 */
	public void remove(String key, Object value) throws Exception
	{
		Object stored = this._registered.get(key);

		// A null value means "whatever is stored". A non-null value that does not equal the stored
		// one raises a localized error and leaves the entry untouched; otherwise the value is
		// released and removed from both the registry and the HttpSession.
		if (value == null)
		{
			value = stored;
		}

		if (value != null && !value.equals(stored))
		{
			throw new RuntimeException(RbUtil.getString(this.getRB(),
				"errors.value.match.fmt", value, stored));
		}

		this.release(value);
		this._registered.remove(key);
		this._session.removeAttribute(key);
	}

	/**
	 * CreditRiskSession::remove
	 * @param key
	 * @throws Exception
	 */
	public void remove(String key) throws Exception
	{
		// Removes without a value check; when no entry exists, release returns at once on null and
		// both removals do nothing.
		Object stored = this._registered.get(key);
		this.release(stored);
		this._registered.remove(key);
		this._session.removeAttribute(key);
	}

	/**
	 * CreditRiskSession::release
	 * @param obj
	 * @throws Exception
	 */
	private void release(Object obj) throws Exception
	{
		// Only three types hold resources: a BaseDataBean has its statement closed, a JDBCAdapter
		// is closed and a SASSession is disconnected. Any other object is left as is, and failures
		// propagate to the caller.
		if (obj == null)
		{
			return;
		}

		if (obj instanceof BaseDataBean)
		{
			Statement stmt = ((BaseDataBean) obj).getStatement();
			if (stmt != null)
			{
				stmt.close();
			}
		}
		else if (obj instanceof JDBCAdapter)
		{
			((JDBCAdapter) obj).close();
		}
		else if (obj instanceof SASSession)
		{
			SASSession sess = (SASSession)obj;
			sess.disconnect();
		}
	}

	/**
	 * getConnection()
	 * @return Connection
	 * @throws Exception
	 */
	public Connection getConnection() throws Exception
	{
		return this._connMan.getConnection();
	}

	/**
	 * getConnectionManager()
	 * @return ConnectionManager object
	 */
	public ConnectionManager getConnectionManager()
	{
		return this._connMan;
	}

	/**
	 * getComponentSessionManager
	 * @return Map
	 */
	public Map getComponentSessionManager()
	{
		return ComponentSessionManager.getSessionManager(this._session);
	}


	/**
	 * getUserOptionsManager
	 * @return UserOptionsManager
	 * @throws Exception
	 */
	public UserOptionsManager getUserOptionsManager() throws Exception
	{
		// Lazily creates one manager per session and registers it through put, so it is also
		// visible as an HttpSession attribute under its class name.
		UserOptionsManager userOptsManager =
				(UserOptionsManager) this
				.get(UserOptionsManager.class.getName());

		if (userOptsManager == null)
		{
			userOptsManager = new UserOptionsManager(this);
			this.put(UserOptionsManager.class.getName(),
					userOptsManager);
		}

		return userOptsManager;
	}

	/**
	 * getSecurityManager
	 * @return SecurityManager
	 * @throws Exception
	 */
	public SecurityManager getSecurityManager() throws Exception
	{
		// Same lazy pattern as the user options manager. Because a missing manager is created
		// here, callers such as cleanup and getUserContext never get null from this method.
		SecurityManager securityManager = (SecurityManager) this.get(
				SecurityManager.class.getName());

		if (securityManager == null)
		{
			securityManager = new SecurityManager();
			this.put(SecurityManager.class.getName(), securityManager);
		}

		return securityManager;
	}

	/**
	 * getRepositoryOnloadUrl(String,TreeNode)
	 * @param repName
	 * @param treeNode
	 * @return String URL
	 */
	public String getRepositoryOnloadUrl(String repName, TreeNode treeNode)
	{
		// Returns the same blank page path for every repository name and tree node.
		String onloadUrl = "/jsp/blank.jsp?optional_message_key=jsp.blank.optional.message.browse.tree.txt";
		return onloadUrl;
	}

	/**
	 * CreditRiskSession.getRB
	 * @return ResourceBundle
	 */
	public ResourceBundle getRB()
	{
		String baseName = "ApplicationResources";
		String strPath = "com.ralnoro.analytics.risk.erm.";
		// ResourceBundle.getBundle throws MissingResourceException when no bundle matches, and
		// with a null locale it throws NullPointerException; the result is cached until cleanup
		// clears it.
		if( this._resourceBundle == null )
				{
			this._resourceBundle =
					ResourceBundle.getBundle(strPath + baseName, this.getLocale());
				}
		return this._resourceBundle;
	}

	/**
	 * CreditRiskSession::getLabel
	 * @param request
	 * @return String
	 */
	public String getLabel(HttpServletRequest request)
	{
		// The label falls back from the bundle text for the screen key, to the last stored
		// title_path_label, to an empty string, and the result is stored so later screens without
		// a key reuse it. If the bundle lacks the key, getString throws, the catch logs it and the
		// method returns "" without consulting or updating the stored label.
		String labelKey = Config.getLabelKey(request);
		String label = null;

		try
		{
			if (labelKey != null)
			{
				label = this.getRB().getString(labelKey);
			}

			if (label == null)
			{
				label = (String) this.get("title_path_label");
			}

			if (label == null)
			{
				label = "";
			}

			this.put("title_path_label", label);
		}
		catch (Exception exc)
		{
			log.error(exc, exc);
		}

		if (label == null)
			{
			label = "";
		}

		return label;
	}

	/**
	 * CreditRiskSession::getHelpContentsUrl
	 * @return String
	 */
	public String getHelpContentsUrl()
	{
		return Config.get("help.contents.url");
	}

	/**
	 * CreditRiskSession::getHelpTopicUrl
	 * @param request
	 * @return String
	 */
	public String getHelpTopicUrl(HttpServletRequest request)
	{
		String url = null;

		try
		{
			// The topic is appended to the base URL with no separator, so base "B/" and topic
			// "t.htm" give "B/t.htm". A missing screen key or missing topic entry gives null, as
			// does any exception from Config.
			String baseUrl = Config.get("help.topic.baseurl");
			String screenKey = Config.getLabelKey(request);
			if (screenKey == null)
			{
				return null;
			}

			String topic = Config.get("help.topic." + screenKey, false);
			if (topic != null)
			{
				url = baseUrl + topic;
			}
			else
			{
				url = null;
			}

		}
		catch (Exception exc)
		{
			log.error(exc, exc);
		}

		return url;

	}

	/**
	 * CreditRiskSession::createIOMSession
	 * @return SASSession
	 * @throws Exception
	 */
	public SASSession createIOMSession() throws Exception
	{
		// Delegates to the connection manager, which owns the created session's lifecycle together
		// with releaseIOMSession.
		return this._connMan.createIOMSession();
	}

	/**
	 * CreditRiskSession::getLogListOutputManager
	 * @param workspace
	 * @throws Exception
	 */
	public LogListOutputManager getLogListOutputManager(IWorkspace workspace)
	throws Exception
	{
		// The manager comes from the static LogListOutputManager.instance for the given workspace,
		// not from this session's registry.
		LogListOutputManager logListMgr =
			LogListOutputManager.instance(workspace);

		return logListMgr;
	}

	/**
	 * getBatchSasInitProgs
	 * @return List containing full paths of sasinit statement paramerers
	 */
	public List getBatchSasInitProgs() throws Exception
	{
		return this._connMan.getBatchSasInitProgs();
	}

	/**
	 * getBatchSasInitMacros
	 * @return List containing full paths of sasmac statement paramerers
	 */
	public List getBatchSasInitMacros() throws Exception
	{
		return this._connMan.getBatchSasInitMacros();
	}

	/**
	 * getDynLibNameForPath(String)
	 * @param path
	 * @return String dynlibname or null
	 */
	public String getDynLibNameForPath(String path) throws Exception
	{
		return this._connMan.getDynLibNameForPath(path);
	}

	/**
	 * setPathForNewDynLibName(String, String)
	 * @param path
	 * @param libName
	 * @return String
	 */
	public String setPathForNewDynLibName(String path, String libName)
		throws Exception
	{
		return this._connMan.setPathForNewDynLibName(path, libName);
	}

	/**
	 * getPathForPermLibName(String, IWorkspace)
	 * @param libName
	 * @param workspace
	 * @return String path name (or null)
	 */
	public String getPathForPermLibName(String libName, IWorkspace workspace)
			throws Exception
	{
		return this._connMan.getPathForPermLibName(libName, workspace);
	}

	/**
	 * sessionDidActivate
	 * @param e
	 */
	public void sessionDidActivate(HttpSessionEvent e)
	{
		log.debug("< sessionDidActivate()");
		log.debug("> sessionDidActivate()");

	}

	/**
	 * sessionWillPassivate
	 * @param e
	 */
	public void sessionWillPassivate(HttpSessionEvent e)
	{
		if(this._session == null)
				{
			this._session = e.getSession();
				}

		log.debug("< sessionWillPassivate()");
		this.cleanup(false);

		log.debug("> sessionWillPassivate()");

	}

	/**
	 * getAppServerName
	 * @return String
	 */
	public String getAppServerName() throws Exception
	{
		log.debug("< getAppServerName()");
		String appServerName = null;

		appServerName = (String)this.get("APP_SERVER_NAME");
		if(appServerName==null)
				{
			appServerName = this.getHttpSession().getServletContext().getServerInfo();
			this.put("APP_SERVER_NAME", appServerName);
				}

		log.debug("Server's Name is: " + appServerName);
		log.debug("> getAppServerName()");
		return appServerName;
	}

	/**
	 * getUserContext
	 * @return UserContextInterface
	 */
	public UserContextInterface getUserContext() throws Exception
	{
		return this.getSecurityManager().getLoggedInUser();
	}

	/**
	 * getSSOEnabledUrl
	 * @param request
	 * @param aBaseUrl
	 * @return String
	 */
	public String getSSOEnabledUrl(HttpServletRequest request, String aBaseUrl)
		throws Exception
	{
		log.debug ("< getSSOEnabledUrl()");
		SessionContextInterface sessCont = null;
        // The security manager is created on demand if the session has none yet.
        SecurityManager authManager = this.getSecurityManager();
        WebappContextParams params = authManager.getWebappContextParams();

        // When the security manager already holds webapp context parameters, their session context
        // is reused; otherwise a new session context is created for the logged-in user through the
        // configured session service. Either way a fresh parameter object is built for aBaseUrl.
        if (params != null) {
        	sessCont = params.getSessionContext();
        	params = new WebappContextParams(sessCont,aBaseUrl);
        	log.debug ("> getSSOEnabledUrl()");
        }
		else
		{
			UserContextInterface user = authManager.getLoggedInUser();
			sessCont =
				Config.getSessionServiceInterface().newSessionContext(user);
            params = new WebappContextParams(sessCont,aBaseUrl);
        	log.debug ("> getSSOEnabledUrl()");
		}

        params.setParamRequestType("saspfs_request_type_activate");
        params.setParamRequestAction("saspfs_request_action_defaultmode");
        params.setParamRequestSource("CreditRisk");
        // The authentication domain comes from the domain property of the Spring bean
        // localJpsProperties; a missing property leaves it null.
        Properties p = (Properties) SpringContextHolder.
            getBean("localJpsProperties");
        String domain = p.getProperty("domain");
        params.setParamRequestAuthDomain (domain);

		return (params.getURL());
	}

	/**
	 * getBatchCRiskMLogFile
	 * @param aRunName
	 * @return BatchCRiskMLogFile
	 */
	public BatchCRiskMLogFile getBatchCRiskMLogFile (String aRunName)
	throws Exception
	{
		log.debug ("< getBatchCRiskMLogFile(String)");
		BatchCRiskMLogFile retVal = null;
		BatchCRiskMLogFile tmpFile = null;
		String logFileStr = null;

		// The key uses the trimmed run name, but the file name below uses it as given. For
		// example, run "r1" gives key "r1_com.ralnoro.analytics.risk.erm.BatchCRiskMLogFile" and file
		// "r1.log" in sas.log.directory.
		logFileStr = aRunName.trim() + "_" +
			BatchCRiskMLogFile.class.getName();
		log.debug("log file key = " + logFileStr);

		tmpFile = (BatchCRiskMLogFile) this.get(logFileStr);
		// One log file object is cached per trimmed run name, so repeated calls for the same run
		// return the same instance. A null aRunName fails on trim above.
		if (tmpFile == null) {
			// create the new session log file
			String directory = Config.get("sas.log.directory");
			String logFileName = aRunName + ".log";
			tmpFile = new BatchCRiskMLogFile(directory, logFileName);
			this.put (logFileStr, tmpFile);
		}
		retVal = tmpFile;

		log.debug ("> getBatchCRiskMLogFile(String)");
		return retVal;
	}

	/**
	 * getURLParam
	 * @param request
	 * @param symbol
	 * @return String
	 */
	protected String getURLParam (
		HttpServletRequest request,
		String symbol)
	{
		String name = null;
		String retVal = null;

		// Parameter names are compared without regard to case and the loop stops at the first
		// match, returning its first value. For example, symbol "run" matches a parameter named
		// "RUN" with values ["a","b"] and yields "a"; no match yields null.
		Enumeration params = request.getParameterNames();
		while (params.hasMoreElements())
		{
			name = (String) params.nextElement();
			if (symbol.equalsIgnoreCase(name))
			{
				String[] paramValues = request.getParameterValues(name);
				int numValues = paramValues.length;
				if (numValues > 0 )
				{
					retVal = paramValues[0];
				}
				break;
			}
		}
		return retVal;
	}


	public String getImageTempDir( boolean create) throws Exception
	{
		// The path is computed once per session from the logged-in user's context and kept even
		// after cleanTempDir deletes the directory.
		if( this._imageTempDir == null )
		{
			TemporaryUserPathGenerator generator =
				new TemporaryUserPathGenerator();

			this._imageTempDir =
				generator.getPathForTemporaryFiles(
						this.getUserContext());
		}

		// The file system is checked at most once while the flag is set. An existing directory
		// counts as created, and a failed mkdirs throws, leaving the flag false so the next call
		// retries.
		if (create && (!this._imageTempDirCreated) ) {
			File f = new File(this._imageTempDir);

			if (!f.exists()) {
				if (!f.mkdirs()) {
					throw new Exception ("Could not crate "+this._imageTempDir);
				}
			}

			this._imageTempDirCreated = true;

		}

		return this._imageTempDir;

	}


	public void cleanTempDir() {

		if ( (this._imageTempDir != null) &&
			 (this._imageTempDirCreated) )
		{
			// File.delete removes a directory only when it is empty, so its files are deleted
			// first. A failed delete returns false rather than throwing, so the catches only log
			// unexpected runtime errors.
			File f = new File(this._imageTempDir);

			File[] files = f.listFiles();

			if (files != null) {
				for (File file : files) {
					try {
						file.delete();
					}
					catch (Exception e) {
						log.debug(e, e);
					}
				}
			}

			try {
				f.delete();
			}
			catch (Exception e) {
				log.debug(e, e);
			}

			// The flag is cleared even if deletion failed, so a later getImageTempDir(true) checks
			// and creates the directory again.
			this._imageTempDirCreated = false;

		}

	}

	public void setVdeServletCleanupNeeded(boolean flag)
	{
		this._vdeServletCleanupNeeded = flag;
	}

	public boolean isVdeServletCleanupNeeded()
	{
		return this._vdeServletCleanupNeeded;
	}

}
