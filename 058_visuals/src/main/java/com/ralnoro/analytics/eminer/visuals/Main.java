package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.ApplicationInfo;
import com.ralnoro.analytics.eminer.EnterpriseMiner;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.ProductMap;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.impl.EnterpriseMinerImpl;
import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerServiceInterface;
import com.ralnoro.analytics.eminer.midtier.visuals.common.ErrorDialog;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.common.CommonInfo;
import com.ralnoro.svcs.authentication.client.IdentityServiceInterface;
import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;
import com.ralnoro.svcs.commons.webservice.client.SecurityTokenServiceClient;
import com.ralnoro.svcs.config.client.Application;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.environment.Environment;
import com.ralnoro.svcs.jdbc.rsv.RSVResultSetImpl;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewerInterface;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface;
import com.ralnoro.svcs.streaming.client.StreamFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.LanguageServiceEventsProfileType;
import com.ralnoro.svcs.workspace.client.types.SetAsync;
import com.ralnoro.svcs.workspace.client.types.SubmitType;
import com.ralnoro.swing.login.EnvironmentInjector;
import com.ralnoro.swing.login.LogonPackage;
import com.ralnoro.swing.login.LogonStatus;
import com.ralnoro.swing.login.visual.SwingEnvironmentLogonManager;
import com.ralnoro.swing.login.visual.SwingLogon;

import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class Main {

	private static final String IMAGES_SPLASH_GIF = "images/splash.gif";
	
	public static ComponentMap _components;

	public static ComponentMap _extPropertiesComponents;
	
	public static ProductMap _products;

	public static ApplicationContext _ctx = null;
	
	private static Map _prefs;

	private static boolean _enabled = true;

	private static Logger logger = Logger.getLogger(Main.class); 
	private static Logger _log = Logger.getLogger(Main.class);
	
	/**
	 * Volatile so that a refresh timer on another thread sees changes at once.
	 */
	private static volatile boolean _updateSuspended = false; 
	
	public static String LOCAL_SERVER_NAME;
	public static boolean WORKSTATION_MODE;
	/**
	 * Access modes are bit flags and can be combined with "or".
	 */
	public static final int PROJECT_ACCESS_METADATA = 1;
	public static final int PROJECT_ACCESS_LOCAL_FILESYSTEM = 2;
	
	public static boolean LOGON_PROMPT;
	public static boolean LOGON_REMEMBER_USER = true;
	public static boolean LOGON_REMEMBER_PASSWORD = true;
	public static int PROJECT_ACCESS = PROJECT_ACCESS_METADATA;
	public static Map projectInfo = null;
	public static String appServerURL = null;
	
	private static boolean _doSplash = true;
	public static EnterpriseMiner em;
	
	public static String lastFileIOPath;

	public static String lastSASPassword;
	
	public static boolean thinClientEnabled=false;

	public static boolean WIP_MODE=false;
	public static boolean WIP_DESKTOP=false;
	public static boolean WIP_SCALEDOWN=false;
	
	public static SecurityTokenServiceClient _stsClient;
	public static SecurityContext _secContext;
	private static String _wipHostName="";
	private static String _wipPort="";
	private static String _wipEMUrl="";
	private static String _wipHost="";
	public static String _wipLogonUser="";
	public static String _wipLogonUserName="";
	public static String _wipLogonUserNameScaledown="";
	public static String _wipLogonUserIdScaledown="";
	public static String _wipPasswordScaledown="";
	public static String _wipPassword="";
	public static String _serviceRegistry=null;
	public static WorkspaceFactoryServiceInterface _workspaceFactory ;
	public static ResultSetViewingServiceInterface _resultSetViewing;
	public static IdentityServiceInterface _identityService;
	public static StreamFactoryServiceInterface _streamFactory;
	public static LogonPackage _logonPackage = null;
	
	/** ID of SAS user logged on for the current EM session **/
	public static String lastSASUserid;
	
	/* The currently active project. */
	private static volatile MiningProject project;
	private static Vector<ProjectActivationListener> projectActivationListeners = new Vector<ProjectActivationListener>();

	/**
	 *  Identifies the context of the current EM session. For a WIP Scale Down session
	 *  it is set to the user name followed by the system timestamp at launch.
	 */
	public static String sessionContextId;
    static boolean isProdnum448 = false;

    public static String sessionLocker="sessionLocker";
	
	/* Reference to the main window. */
	public static MainWindow window;

	/* Reference to the document window manager. */
	public static WindowManager windowManager;

	/* Reference to the splash screen window. */
	private static Splash splash;
	
	public static boolean isReportFileCreated = false;
	
	//Locale related infomration
	public static Locale clientLocale = null;
	private static String clientLanguage = null;
	private static String clientCountry = null;

    public static boolean _metadataIncludeSystemFolder = true;
    private static boolean _disableFileSystemBrowse = false;
    private static int _backgroundPolling = -1;

    public static final String EMLaunchedDate;
    
	public static boolean lastOpenedProjectFlag = false; //default lastOpenedProjectFlag is false;
    
    	/**
    	 * Runs at class load, before main reads the client locale, so the date uses the JVM
    	 * default locale in LONG date and time style.
    	 */
    	static
	    {
	        DateFormat df = DateFormat.getDateTimeInstance( DateFormat.LONG, DateFormat.LONG );
	        EMLaunchedDate = df.format( new Date() );
	    }
    
    public static boolean isMetadataIncludeSystemFolder() {
        return _metadataIncludeSystemFolder;
    }
	
	public static boolean isDisableFileSystemBrows() {
        return _disableFileSystemBrowse;
    }
	
	public static int getBackgroundPollingSecond() {
	    return _backgroundPolling;   
	}
	
	/**
	 * Adds the specified listener to the list of ProjectActivationListeners
	 * for this Main.
	 */
	 public static void addProjectActivationListener(ProjectActivationListener l) {
		// Duplicates, judged by equals, are ignored.
		if (!projectActivationListeners.contains(l)) {
			projectActivationListeners.add(l);
		}
	}

	/**
	 * Halts the program with the given exit code.
	 * 
	 * @param rc
	 *            the return code
	 */
	public static void exit(final int rc) {
		// If System.exit throws instead of terminating, halt ends the process without running
		// shutdown hooks.
		try {
			System.exit(rc);
		} catch (Throwable t) {
			Runtime.getRuntime().halt(rc);
		}
	}

	/**
	 * used to suspend update since model are to be updated  
	 * @param b
	 */
	public static void setUpdateSuspended(boolean b ) {
		_updateSuspended=  b;
	}
	
	/**
	 * used by refresh timer to determine if update suspended
	 * @return boolean
	 */
	static public boolean isUpdateSuspended() {
		return _updateSuspended;
	}
	
	/**
	 * Returns the user preferences map associated with the current session.
	 * @return the user preferences
	 */
	 public static Map getUserPrefs() {
		return _prefs;
	}

	/**
	 * Notify main preference has been updated
	 */
	 public static void updateUserPrefs(Map prefs) {
		// Merges into the loaded preferences, so keys absent from prefs keep their values.
		// Requires preferences loaded by launch and a main window.
		_prefs.putAll(prefs);
		window.updateUserPrefs(_prefs);
	}
	
	/**
	 * Sets the specified window to be a "fake" modal window.
	 */
	 public static void fakeModal(final EMDialog w) {
		// With no main window the dialog is not shown at all.
		if (window == null)
			return;
		// Whichever of closing or closed arrives first re-enables the main window. The listener
		// then removes itself, so it runs only once.
		w.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent we) {
				w.removeWindowListener(this);
				window.setEnabled(true);
			}
			public void windowClosing(WindowEvent we) {
				w.removeWindowListener(this);
				window.setEnabled(true);
			}
		});
		// The main window is disabled before the dialog is shown, and only the listener above
		// re-enables it.
		window.setEnabled(false);
		w.setVisible(true);
	}

	/**
	 * Fires the project activation event to all ProjectActivationListeners
	 * registered with this Main.
	 */
	private static void fireProjectActivationEvent(MiningProject p) {
		
		ProjectActivationListener[] listeners;
		
		// Listeners are copied under the lock and called outside it. Listeners added or removed
		// during dispatch therefore do not affect the current round.
		synchronized(sessionLocker) {
			int count = projectActivationListeners.size();
			listeners = new ProjectActivationListener[count];
			projectActivationListeners.copyInto(listeners);
		}
		
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].projectActivated(p);
		}
	}

	/**
	 * Fires the project deactivation event to all ProjectActivationListeners
	 * registered with this Main.
	 */
	private static void fireProjectDeactivationEvent() {
		// Uses the same snapshot approach as activation, so listener callbacks never run while
		// sessionLocker is held.
		ProjectActivationListener[] listeners;
		
		synchronized(sessionLocker) {
			int count = projectActivationListeners.size();
			listeners = new ProjectActivationListener[count];
			projectActivationListeners.copyInto(listeners);
		}
		
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].projectDeactivated();
		}
	}

	/**
	 * Project update requests are currently not dispatched.
	 */
	private static void fireProjectUpdateRequest() {
		// intentionally does nothing
	}

	

	public static MiningProject getActiveProject()
	{
		return project;
	}

	public static ComponentMap getComponents() {
		return _components;
	}
	
	public static ComponentMap getExtPropertiesComponents() {
		return _extPropertiesComponents;
	}
	
	
	
	/**
	 * Answers whether or not the main window is enabled.
	 * 
	 * @return true if the main window is enabled, false otherwise
	 */
	 public static boolean isEnabled() {
		return _enabled;
	}

	/**
	 * Creates the EnterpriseMiner session, loads the configuration and
	 * preferences, and shows the user interface.
	 */
	private static void launch(final JFrame owner) {
		logger.debug("calling getApplication");
		// Scale-down initialises from the Spring context and workspace factory. Full WIP mode
		// initialises from the logon package and the service URL. Without WIP, no WIP
		// initialisation happens here.
		em = new EnterpriseMinerImpl();
		
		if (Main.WIP_MODE == true){
			logger.debug("init EnterpriseMiner WIP");
			if (Main.WIP_SCALEDOWN) {
				em.initEnterpriseMinerWIP(_workspaceFactory, _ctx);
			}
			else em.initEnterpriseMinerWIP(_logonPackage,_wipEMUrl);
		}
			

		logger.debug("got EM - calling getPreferences");

	    isLicencedForProdnum448();
	    
		if (WORKSTATION_MODE) {
			
			try {
				// This codes initializes components used to display localized
				// label information
				//*** Pass the desired locale for localization ****
				if(Main.WIP_MODE == true)
					em.getComponentsWIP().applyResource( clientLocale );
				else	
					em.getComponents().applyResource( clientLocale );
				
				//Keep the locale object at em level and it is accessible via 
				//EnterpriseMiner impl object for this session
				em.setClientLocale( clientLocale );

				// Workstation mode only. Any failure in this block is logged, and the defaults for
				// LOCAL_SERVER_NAME and PROJECT_ACCESS are kept.
				Map configuration = em.getProperties();
				if (configuration.containsKey("em.local.server")) {
					LOCAL_SERVER_NAME = (String) configuration
							.get("em.local.server");
				}
				if (configuration.containsKey("em.project.access")) {
					String projectAccess = (String) configuration
							.get("em.project.access");
					if (projectAccess != null) {
						projectAccess = projectAccess.trim();
					}
					if ("all".equalsIgnoreCase(projectAccess)) {
						// "all" combines both bits, giving 1 | 2 = 3. Only "localFileSystem" gives
						// 2. Any other value, a missing key or a null value leaves the default of
						// 1 (metadata). Matching ignores case and surrounding blanks.
						PROJECT_ACCESS = (PROJECT_ACCESS_METADATA | PROJECT_ACCESS_LOCAL_FILESYSTEM);
					} else if ("localFileSystem".equalsIgnoreCase(projectAccess)) {
						PROJECT_ACCESS = PROJECT_ACCESS_LOCAL_FILESYSTEM;
					}
				}
			} catch (Throwable t) {
				logger.error(t.getMessage());
			}
		}
		logger.debug("getting preferences...");		
		try {
			// If loading fails, _prefs keeps its previous value, possibly null, and the UI is
			// still shown after the error dialog.
			_prefs = em.getEMPreferences();
			lastOpenedProjectFlag = readLastOpenedProjectFlagProperty(_prefs);
			logger.debug("getting WIP preferences...");
		} catch (Throwable e) {
			logger.error(e.getMessage());
			ErrorDialog.show(new JFrame(), null, RB.getString("messages.noprofile.txt"), e);
		}

		logger.debug("got new session, displaying UI...");
		show(owner);
	}
	
    /**
     * Sets isProdnum448 to true only if the first row of the generated table has x equal to 1. Any
     * exception, including a missing workspace factory, is caught and logged, and the flag keeps
     * its previous value, which starts as false.
     */
    private static void isLicencedForProdnum448() {
		WorkspaceServiceInterface ws = null;
		ResultSet resultSet = null;
		try {
            ws = _workspaceFactory.newWorkspace();

            LanguageServiceEventsProfileType eventsProfile = new LanguageServiceEventsProfileType();
            eventsProfile.setListeningForLanguageEvents(true);
                                    eventsProfile.setListeningForLanguageLogEvents(false);
            LanguageServiceInterface languageService = ws.getLanguageService(eventsProfile);

            SetAsync setAsync = new SetAsync();
            // The submit is synchronous, so work.prodtest exists before the query below reads it.
            setAsync.setAsync(false);
            languageService.setAsync(setAsync);

            SubmitType st = new SubmitType();
                                    st.setSourceLine("data work.prodtest; x = sysprod('prodnum448');  run;");


            languageService.submit(st);
                                    
            DataServiceInterface dataService = ws.getDataService(null);
                                    DataConnectionServiceInterface dataConnectionService = dataService.createDataConnection(null);
                                            ResultSetViewerInterface resultSetViewer = dataConnectionService.executeQuery("Select * from work.prodtest");
                                            resultSet = new RSVResultSetImpl(resultSetViewer);
                                            
                                            if(resultSet.next()) {
                                                    int value = resultSet.getInt("x");
                                                    isProdnum448 = (value == 1);
                                            }
                                            
		} catch(Exception e) {
                        logger.error(e.getMessage());
        } finally {
        	// The result set is closed before the workspace that produced it is destroyed. A
        	// failure in either close is only logged.
        	try {
				if (resultSet != null)
					resultSet.close();
				if (ws != null)
					ws.destroy();
					} catch (Exception e) {
						logger.error(e.getMessage());
        			}
        }
	}
    
	private static void launchWIPLite(final JFrame owner) {
		logger.debug("launch WIP Lite");
		
		try {
			em = new EnterpriseMinerImpl();
		} catch (Throwable th) {
			showError(RB.getString("messages.login.couldnotloadEM.txt"), th);
			exit(0);
		}

		// Unlike launch, configuration properties are loaded but not inspected, so
		// LOCAL_SERVER_NAME and PROJECT_ACCESS keep their defaults.
		em.initEnterpriseMinerWIP(_workspaceFactory, _ctx);
							
		isLicencedForProdnum448();
		
		try {
			// This codes initializes components used to display localized label
			// information
			//*** Pass the desired locale for localization ****
			em.getComponentsWIP().applyResource( clientLocale );
			
		} catch (ApplicationException e) {
			e.printStackTrace();
		} catch (PlatformException e) {
			e.printStackTrace();
		}

		//Keep the locale in em
		em.setClientLocale( clientLocale );
		
		try {
			em.getProperties();
		} catch (ApplicationException e) {
			e.printStackTrace();
		} catch (PlatformException e) {
			e.printStackTrace();
		}

		logger.debug("getting preferences...");

		try {
			_prefs = em.getEMPreferences();
			lastOpenedProjectFlag = readLastOpenedProjectFlagProperty(_prefs);
			logger.debug("getting WIP preferences...");

		} catch (Throwable e) {
			logger.error(e.getMessage());
			ErrorDialog.show(new JFrame(), null, RB.getString("messages.noprofile.txt"), e);
		}

		logger.debug("got new session, displaying UI...");

		logger.debug("showing ui ...");
		show(owner);

	}

	/**
	 * The entry point for the application.
	 * 
	 */
	public static void main(String[] args) throws Exception {
		
		// This codes gets the specified locale when starting the application
		// from the emclient.user.language and emclient.user.country settings.

		clientLanguage = System.getProperty("emclient.user.language");
		clientCountry = System.getProperty("emclient.user.country");

		// Environment variables are consulted only when the language system property is missing.
		// Country is then read from the same source as the language.
		if (clientLanguage == null) {
			clientLanguage = System.getenv("emclient.user.language");
			clientCountry = System.getenv("emclient.user.country");
		}

		// If neither system property nor environment variable
		// is set, the client locale is the JVM default locale

		
		if (clientLanguage != null) {	
			clientLocale = new Locale(clientLanguage, clientCountry == null ? "" : clientCountry);
			ApplicationInfo.clientLocale = clientLocale;
			CommonInfo.clientLocale = clientLocale;
		} else {
			// Without a configured language, ApplicationInfo and CommonInfo keep their own locale
			// values. Only clientLocale is set.
			clientLocale = Locale.getDefault();
		}
		// Verify that we received what was expected
		logger.debug("Client locale : " + clientLocale.getDisplayName());

		try {
			String wip = System.getProperty("em.wip.enable");
			String wip_desktop = System.getProperty("em.wip.desktop");
			String wip_scaledown = System.getProperty("em.wip.scaledown");
	
	        // Only "Y" in any case enables a mode. A missing or other value leaves it off.
	        WIP_MODE = "Y".equalsIgnoreCase(wip);
	        WIP_DESKTOP = "Y".equalsIgnoreCase(wip_desktop);
	        WIP_SCALEDOWN = "Y".equalsIgnoreCase(wip_scaledown);
        }
        catch (Exception e){
        	logger.debug("get wip mode exception : " + e);
        }
		
        JFrame dummy = new JFrame();
		
		if (WORKSTATION_MODE && !LOGON_PROMPT && _doSplash){
			splash = new Splash(Main.class.getResource(
					IMAGES_SPLASH_GIF), new JFrame());
		}
		
		if (splash != null) {
			splash.dispose();
			splash = null;
		}

		//-- update the look and feel so the component we imported will match look and feel
		String lnfName = UIManager.getSystemLookAndFeelClassName();
		// Motif and GTK system looks are replaced by the cross-platform look and feel.
		if (lnfName.matches("(.*motif.*|.*gtk.*)")) {
		    lnfName = UIManager.getCrossPlatformLookAndFeelClassName();
		}
		
		try {
			UIManager.setLookAndFeel(lnfName);
			JOptionPaneFocusUtility.configureOptionPane();

		} catch (Throwable t) {
			// failures to set the look and feel are ignored
		}
		
		
		if (WIP_SCALEDOWN){
			logger.debug("----WIP lite version");
			configureScaledownWIP();
			String username = System.getProperty("user.name");
			long timestamp = System.currentTimeMillis();
			// The user name is joined directly to the launch time in milliseconds. For example,
			// "user" plus 1700000000000 gives "user1700000000000".
			sessionContextId = username + timestamp;
			logger.debug("WIP lite sessionContextId : " + sessionContextId);
			_wipLogonUser = username;
			_wipLogonUserName = username;
		}
		else if (WIP_MODE) {
			SwingEnvironmentLogonManager mgr = new SwingEnvironmentLogonManager(null, clientLocale);
			setupKeepSessionAlive(mgr);

			/**
			 * Optionally inject an environment into the logon manager whose
			 * service registry is the URL given by wip.service.registry.url.
			 */
			Boolean injectEnvURL 
			= Boolean.valueOf(System.getProperty("dminemid.inject.sas.environment"));

			String hostRegistryURL = System.getProperty("wip.service.registry.url");

			Environment hostEnv = null;

			// Injection requires the property to be "true" in any case and a non-empty registry
			// URL. A malformed URL throws out of main.
			if ((injectEnvURL) && (hostRegistryURL != null) && (! hostRegistryURL.isEmpty())) {

				URL regURL = new URL(hostRegistryURL);

				// Uses the explicit port first, then the protocol default (80 for http), then 0.
				// Host h with port 8443 gives the name "jws.h.8443".
				int port = regURL.getPort();
				if (port < 0) port = regURL.getDefaultPort();
				if (port < 0) port = 0; // URL has specified a protocol without a default port

				hostEnv = new Environment();
				hostEnv.setName("jws." + regURL.getHost() + "." + port);
				hostEnv.setDescription(RB.getString("injected.sas.environment.label.txt"));
				hostEnv.setServiceRegistry(hostRegistryURL);

				EnvironmentInjector injector = new EnvironmentInjector(new Environment[]{hostEnv});
				injector.register(mgr, true);

			}

			/**
			 * obtain and setup the logon dialog to be displayed to the user
			 */
			SwingLogon logon = mgr.getSwingLogon();
			final URL url = Main.class.getResource(IMAGES_SPLASH_GIF);
			//-- set the splash image 
			logon.setSplashImageURL(url);
			logon.getDialog().setTitle(RB.getString("CommonLogOn.Title.txt"));
			final URL tiUrl = Main.class.getResource("images/gif32/EnterpriseMinerApp.gif");
			logon.setTitleIconURL(tiUrl);

			/**
			 * can be used to set the environment to select as shown below
			 */
			String defaultSASEnv = System.getProperty("dminemid.default.environment");
			if (defaultSASEnv != null){ 
				logon.setPreferredEnvironment(defaultSASEnv);
			}

			Boolean lock = Boolean.valueOf(System.getProperty("dminemid.lock.environment"));
			if (lock){ 
				logon.setEnvironmentSelectionAllowed(false);
			}

			/* 
			 * Call the fireLogon method, which will pop up the
			 * logon dialog and attempt to authenticate the user.
			 */
			_logonPackage = mgr.fireLogon();		
			
			// if logon was canceled, then exit the program
			if (_logonPackage == null) {
				System.exit(0);
			}
			else if (_logonPackage.status != LogonStatus.OK) {
				// if logon failed, only log it
				logger.debug("logon failed");
			}
			// -- Make the security context of the logged on user globally available
			{
				SecurityContextHolder.setStrategyName("MODE_GLOBAL");
				SecurityContextHolder.setSecurityContext(_logonPackage.securityContext);
				
			}
			_serviceRegistry = _logonPackage.environment.getServiceRegistry();
				_workspaceFactory = (WorkspaceFactoryServiceInterface) _logonPackage.serviceLoader.loadService(WorkspaceFactoryServiceInterface.class);
			
			_logonPackage.serviceLoader.loadService(EnterpriseMinerServiceInterface.class);
			_identityService = (IdentityServiceInterface) _logonPackage.serviceLoader.loadService(IdentityServiceInterface.class);
			
			final String wipuser = logon.getUserValue();
			final String serviceRegistry = _serviceRegistry;
			serviceRegistry.split(":");
			
			_secContext = _logonPackage.securityContext;
			
			
			sessionContextId = _secContext.getId();
			

			_wipPassword = logon.getPasswordValue();
			_wipLogonUser = wipuser;
			
			
			// Use the ID of the security context as the user name
			String username = _secContext.getId();		
					
			logger.debug("username : " + username);
			_wipLogonUserName = username;
			
			
			// Here we get the EM REST SERVICE URL.
			_wipEMUrl = getEnterpriseMinerServiceUrl(_logonPackage);
			_wipHost = getEnterpriseMinerServiceHost((_wipEMUrl));
			// _wipHost is computed before this check, but the host lookup returns null for a null
			// URL.
			if(_wipEMUrl == null){
				showError(RB.getString("messages.omr.error.txt"));
				System.exit(0);
			}
			
		}
		
		dummy.toFront();
		
		// Scale-down mode always takes the launchWIPLite path. Every other mode goes through
		// launch.
		if (WIP_SCALEDOWN)
			launchWIPLite(dummy);
		else
			launch(dummy);		
		
		if(clientLanguage!=null){
			logger.debug("Setup client side locale ...");
			VisualUtilities.localizeFileChoose();
		}
	}

	/**
	 * Create and setup the beans needed to interact with the SAS Application Infrastructure
	 */
	private static void configureScaledownWIP() {
		logger.debug("Start wip scaledown");
		
		String appHome = System.getProperty("app.home");
		_log.debug("app.home: " + appHome);
		
		String contextLocation = "emWorkstation.xml";
		
		// With app.home unset, emWorkstation.xml is loaded from the class path. Otherwise it is
		// loaded from that directory.
		if (appHome == null) 
			_ctx = new ClassPathXmlApplicationContext(contextLocation);
		else 
			_ctx = new FileSystemXmlApplicationContext(new String[] {appHome + "/" + contextLocation});

		_log.debug("\n>>> Full bean listing");
		
		// getBean on every definition creates all beans here, including lazy ones.
		String[] beanNames = _ctx.getBeanDefinitionNames();
		for (String name : beanNames) {
			String type = _ctx.getBean(name).getClass().getName();
			_log.debug(">>> " + name + " = " + type);
		} 
		
		Map beans = null;
		
		_log.debug(">>> Exercising the configuration service functionality...");
		
		beans = _ctx.getBeansOfType(ConfigurationServiceInterface.class);
		// Each service is the first bean of its type. At least one bean of each type must be
		// defined, or next() throws NoSuchElementException.
		ConfigurationServiceInterface configService = (ConfigurationServiceInterface) beans.values().iterator().next();
		
		List<String> names = configService.getApplicationNames();
		_log.debug(">>> Available applications: " + names);
			
		_log.debug(">>> SAS Application Infrastructure...: ");
		
		// The application lookup is only logged.
		Application application = configService.getApplication("SAS Application Infrastructure");
		_log.debug(">>>     Configuration: " + application.getConfiguration());
		_log.debug(">>>     Settings: " + application.getSettings());
		
		_log.debug(">>> Exercising the workspace service functionality...");
		
		beans = _ctx.getBeansOfType(WorkspaceFactoryServiceInterface.class);
		final WorkspaceFactoryServiceInterface workspaceFactory = (WorkspaceFactoryServiceInterface) beans.values()
				.iterator().next();
		
		_workspaceFactory = workspaceFactory;
		
		_log.debug(">>> Exercising the resultsetviewing service functionality...");

		beans = _ctx.getBeansOfType(ResultSetViewingServiceInterface.class);
		_resultSetViewing = (ResultSetViewingServiceInterface) beans
			.values().iterator().next();		
		_log.debug(_resultSetViewing.toString());
		
		_log.debug("");

		
		
		_log.debug(">>> Exercising the streaming service functionality...");
			
		beans = _ctx.getBeansOfType(StreamFactoryServiceInterface.class);
		StreamFactoryServiceInterface streamFactory = (StreamFactoryServiceInterface) beans
				.values().iterator().next();

		_streamFactory = streamFactory;
		
	}
	
	/**
	 * Removes the specified listener from the list of
	 * ProjectActivationListeners for this Main.
	 */
	 public static void removeProjectActivationListener(
			ProjectActivationListener l) {
		// Because adding rejects duplicates, at most one matching entry exists.
		int i = projectActivationListeners.indexOf(l);
		if (i != -1) {
			projectActivationListeners.remove(i);
		}
	}

	/**
	 * Sets the active project for the current desktop session. Also fires the
	 * appropriate event type to listening components depending on whether a
	 * project is provided or not.
	 */
	 public static void setActiveProject(MiningProject p) {
		// Deactivation fires only when a different project was active. Setting the same project
		// again skips deactivation but fires activation again. Setting null after a project fires
		// only deactivation.
		if ( (project != null) && (project != p) ) {
			fireProjectDeactivationEvent();
			project = null;
		}
		project = p;
		if (p != null) {
			fireProjectActivationEvent(p);
		}
	}

	/**
	 * Sets whether or not the main window should be enabled.
	 * 
	 * @param b
	 *            the enabled value
	 */
	public static void setEnabled(boolean b) {
		// With no main window this does nothing, and _enabled is left unchanged.
		if (window == null)
			return;
		window.setBlocked(!b);
		_enabled = b;
	}

	/**
	 * Creates and diplays the user interface.
	 */
	

	public static void show(JFrame owner) {
		// The flag is forced on, so a splash is always shown here. An existing splash is reused
		// rather than replaced.
		_doSplash = true;
		if(_doSplash) {
			if (splash == null) {
				if (owner == null) {
					owner = new JFrame();
				}
				logger.debug("showing splash screen...");

				splash = new Splash(Main.class
						.getResource(IMAGES_SPLASH_GIF), owner);
			}
		} 

		try {
			logger.debug("calling getComponents");
			// Scale-down and WIP modes load WIP components, and other modes load local ones. Any
			// failure in this block shows an error and exits.
			if(!WIP_SCALEDOWN){
				if(WIP_MODE)
					_components = em.getComponentsWIP(clientLocale);
				else 
					_components = em.getComponents(clientLocale);
			}
			else _components = em.getComponentsWIP(clientLocale);	

			//Make sure components hold the locale information
			em.setClientLocale(clientLocale);
			
			
			logger.debug("components are "+ _components);
//Components Properties
			_extPropertiesComponents = em.getExtPropertiesComponents(clientLocale);
			
			logger.debug("ExtProperties are "+ _extPropertiesComponents);
			// The product map is built from _components, so components must be loaded first.
			_products = new ProductMap(_components);
			
			//apply resource bundle to products required by product map.
			_products.applyResource(clientLocale);
		} catch (Throwable e) {
			e.printStackTrace();
			showError(RB.getString("messages.startup.cannotLoadComponents.txt"),
					e);
			exit(1);
		}

		// The project is opened after the window exists and before it is shown. The splash is
		// disposed only after the window is shown.
		window = new MainWindow();
		
		checkAndOpenSpecificProject(window, lastOpenedProjectFlag);	
		logger.debug("showing main window");

		window.show();
		if (splash != null) {
			splash.dispose();
		}
		splash = null;
	}
	
	/*
	 * Read the Last Opened Project Flag property from the preferences map
	 * If LastOpenedProjectFlag property does not exist, set it to N
	 * If LastOpenedProjectFlag property exist and value is Y 
	 * then return true, other wise false.
	 */
	private static boolean readLastOpenedProjectFlagProperty(Map preferencesMap)
	{
		String lastOpenedProjectFlagStr = (String)preferencesMap.get("LastOpenedProjectFlag");
		
		// A missing or empty flag is written back into the map as "N". This changes the caller's
		// preferences.
		if(VisualUtilities.isNullOrEmptyString(lastOpenedProjectFlagStr))
		{
			lastOpenedProjectFlagStr = "N";
			preferencesMap.put("LastOpenedProjectFlag", lastOpenedProjectFlagStr);
		}
		
		// Only "Y" in any case gives true.
		boolean lastOpenedProjectFlag = lastOpenedProjectFlagStr.equalsIgnoreCase("Y");
		return lastOpenedProjectFlag;
	}
	
	/*
	 * Check the VM argument em.project.open.id
	 * If the VM argument exists, open the specific Project with the related Diagram
	 * If the VM argument doesn't exist, open the last opened Project and the related Diagram
	 */
	private static void checkAndOpenSpecificProject(MainWindow window, boolean lastOpenedProjectFlag)
	{
		String projectIDVMArg = null;
		String diagramIDVMArg = "";
		
		try 
		{
			projectIDVMArg = System.getProperty("em.project.open.id");
			diagramIDVMArg = System.getProperty("em.diagram.open.id");
		}
		catch(Exception ex) {
			logger.debug("Error occured when reading the em.project.open.id or em.diagram.open.id VM Argument.");
		}
		
		// An explicit project id takes precedence over the last-opened project. The diagram id may
		// be null here.
		if(!VisualUtilities.isNullOrEmptyString(projectIDVMArg)) {
			ProjectAction.openProjectAndDiagram(projectIDVMArg, true, diagramIDVMArg);			
		} else {
			// Only the last-opened path is guarded. Errors from opening an explicit project
			// propagate to the caller.
			try
			{
				ProjectAction.openLastOpenedProject(window, lastOpenedProjectFlag);
			}
			catch(Exception ex){
				logger.error(ex.getMessage());
				ErrorDialog.show(new JFrame(), null, com.ralnoro.analytics.eminer.visuals.actions.RB.getString("messages.nolastproject.txt"), ex);
			}
		}
	}
	
	/**
	 * Displays an error message dialog.
	 * 
	 * @param msg
	 *            the error message
	 */
	private static void showError(final String msg) {
		showError(msg, null);
	}

	/**
	 * Displays an error message dialog.
	 * 
	 * @param msg
	 *            the error message
	 * @param t
	 *            the throwable
	 */
	private static void showError(final String msg, final Throwable t) {
		ErrorDialog.show(new JFrame(), null, msg, t);
	}

	
	/**
	 * immediately updates content that had been made dirty.
	 */
	 public static void update() {
		// Currently has no effect, because the update dispatcher does nothing.
		fireProjectUpdateRequest();
	}

	static public boolean isDesktopMode() {
		// PROJECT_ACCESS is a bit set. Desktop mode holds only in workstation mode when the value
		// is exactly 2 (local file system only). The value 3 ("all") and the value 1 (metadata)
		// are not desktop mode.
		return (Main.WORKSTATION_MODE == true)
				&& (Main.PROJECT_ACCESS & Main.PROJECT_ACCESS_METADATA) == 0
				&& (Main.PROJECT_ACCESS & Main.PROJECT_ACCESS_LOCAL_FILESYSTEM) != 0;
	}

	
	/**
	 * Returns the host part of a host:port string.
	 */
	public static String getWipHost(String host) {
		logger.debug("WIP host : " + host);
		// "h:8080" gives "h". A string without a colon is returned whole.
		String[] hostport = host.split(":");
		return hostport[0];
	}
	
	public static String getWipEMUrl() {
		// The URL built from host and port is used only when no service URL was found at logon.
		if(_wipEMUrl != null) return _wipEMUrl;
		String url = "http://" + _wipHostName + ":" + _wipPort
				+ "/SASEnterpriseMinerServices";
		return url;
	}
	
	public static String getWipHost() {
		// The host built from host name and port is used only when no service URL was found at
		// logon.
		if(_wipEMUrl != null) return _wipHost;
		String host = "http://" + _wipHostName + ":" + _wipPort;
		return host;
	}
	
	private static String getEnterpriseMinerServiceUrl(final LogonPackage pkg) {
		RegisteredService svc = pkg.serviceRegistry.getService(pkg.securityContext,"enterpriseMinerService");
		if (svc == null) {
			return null;
		}
		logger.debug("find enterpriseMinerService url : " + svc.getUrl());
		final String url = svc.getUrl();
		int index = url.indexOf("SASEnterpriseMinerServices");
		if (index < 0)
		{
			logger.debug("SASEnterpriseMinerServices is not ready");
			return null;
		}
		// Keeps everything up to and including the marker and discards any trailing path. A URL
		// ending in "/SASEnterpriseMinerServices/rest" becomes one ending in
		// "/SASEnterpriseMinerServices". The result is null when the service is not registered or
		// its URL lacks the marker.
		return url.substring(0, index) + "SASEnterpriseMinerServices";
	}
	
	private static String getEnterpriseMinerServiceHost(final String url) {
		if(url == null)
			return null;
		int index = url.indexOf("SASEnterpriseMinerServices");
		if (index < 0 )
			return null;
		// Drops the character just before the marker as well, usually the slash. A URL ending in
		// "host:8080/SASEnterpriseMinerServices" yields one ending in "host:8080". The result is
		// null when the URL is null or lacks the marker.
		String host = url.substring(0, index - 1);
		return host;
	}
	
	/**
	 * 
	 * @param isBusy
	 *            Set busy state to main window.
	 */
	public static void setBusy(final boolean isBusy) {
		// Requires the main window created by show.
		window.setBusy(isBusy);
	}

	
	/**
	 * @return the busy state
	 */
	public static boolean isBusy() {
		return window.isBusy();
	}


	/**
	 * 
	 * @param isBusy
	 *            busy state to be blocked or not
	 * @param isPushToQueue
	 *            whether the displayable container need to be visible at top of
	 *            view
	 * @param container
	 *            the container which is blocked
	 */
	public static void setBusy(final boolean isBusy,
			final boolean isPushToQueue, final Container container) {
		window.setBusy(isBusy, isPushToQueue, container);
	}
	
	/*
	 Get system properties, set up EMContextFactory and callbacks required for keeping session alive
	 */
	private static void setupKeepSessionAlive(SwingEnvironmentLogonManager mgr) {
		//Begin Keep session alive initialization related properties
		//properties:
		String property_importgroup_wip = "dminemid.importgroup.wip";
		String property_importgroup_content = "dminemid.importgroup.content";
		String property_importgroup_em = "dminemid.importgroup.em";
		String property_keepaliveperiod_securitycontext =  "dminemid.keepaliveperiod.securitycontext";
		String property_keepaliveperiod_statefulservice =  "dminemid.keepaliveperiod.statefulservice";
		String property_keepalivetarget_wip =  "dminemid.keepalivetarget.wip";
		String property_keepalivetarget_em =  "dminemid.keepalivetarget.em";

		String importgroup_wip = System.getProperty(property_importgroup_wip);
		String importgroup_content = System.getProperty(property_importgroup_content);
		String importgroup_em = System.getProperty(property_importgroup_em);

		String keepaliveperiod_securitycontext = System.getProperty(property_keepaliveperiod_securitycontext);
		String keepaliveperiod_statefulservice = System.getProperty(property_keepaliveperiod_statefulservice);

		String keepalivetarget_wip = System.getProperty(property_keepalivetarget_wip);
		String keepalivetarget_em = System.getProperty(property_keepalivetarget_em);
		final String stringColonWithSpaces = " : ";

		//log system property values
		_log.debug(property_importgroup_wip + stringColonWithSpaces + importgroup_wip);
		_log.debug(property_importgroup_content + stringColonWithSpaces + importgroup_content);
		_log.debug(property_importgroup_em + stringColonWithSpaces + importgroup_em);

		_log.debug(property_keepaliveperiod_securitycontext + stringColonWithSpaces + keepaliveperiod_securitycontext);
		_log.debug(property_keepaliveperiod_statefulservice + stringColonWithSpaces + keepaliveperiod_statefulservice);

		_log.debug(property_keepalivetarget_wip + stringColonWithSpaces + keepalivetarget_wip);
		_log.debug(property_keepalivetarget_em + stringColonWithSpaces + keepalivetarget_em);

		StringBuffer msg = new StringBuffer(200);
		String keyMissingSystemPropertyError = "messages.missing.system.property.error.txt";
		// All missing required properties are collected into one message before the program exits.
		// The two period properties are optional.
		if (importgroup_wip == null) {
			msg.append(RB.getString(keyMissingSystemPropertyError)).append(property_importgroup_wip + ". \n");
		}
		if (importgroup_content == null) {
			msg.append(RB.getString(keyMissingSystemPropertyError)).append(property_importgroup_content + ". \n");
		}
		if (importgroup_em == null) {
			msg.append(RB.getString(keyMissingSystemPropertyError)).append(property_importgroup_em + ". \n");
		}
		if (keepalivetarget_wip == null) {
			msg.append(RB.getString(keyMissingSystemPropertyError)).append(property_keepalivetarget_wip + ". \n");
		}
		if (keepalivetarget_em == null) {
			msg.append(RB.getString(keyMissingSystemPropertyError)).append(property_keepalivetarget_em + ". \n");
		}

		if (msg.length() > 0) {
			showError(msg.toString());
			System.exit(0);
		}
		
		int scPeriod, emPeriod ;
		
		try {
			// A missing or unparsable period falls back to 10. A negative value is made positive,
			// so -30 becomes 30.
			scPeriod = Math.abs(Integer.parseInt(keepaliveperiod_securitycontext));
		} 
		catch (Exception e) {
			scPeriod = 10;
			_log.warn("Parsing Integer : " + keepaliveperiod_securitycontext, e);
			_log.warn("Setting Security Context keep alive period to the default value of: " + scPeriod);
		}
		
		
		try {
			emPeriod = Math.abs(Integer.parseInt(keepaliveperiod_statefulservice));
		} 
		catch (Exception e) {
			emPeriod = 10;
			_log.warn("Parsing Integer : " + keepaliveperiod_statefulservice, e);		
			_log.warn("Setting Stateful Service keep alive period to the default value of: " + emPeriod);
		}

		EMContextFactory contextFactory = new EMContextFactory(EnterpriseMinerServiceInterface.class);

		// Register the import groups from the system properties

		contextFactory.addImportGroup(importgroup_wip);
		contextFactory.addImportGroup(importgroup_content);
		contextFactory.addImportGroup(importgroup_em);

		// Do propagate the application reference
		contextFactory.setApplicationPropagationEnabled(true);

		// Do propagate the security context
		contextFactory.setSecurityContextPropagationEnabled(true);

		// Do enable support for stateful services
		contextFactory.setStatefulServicesEnabled(true);

		// The context factory is fully configured before it is handed to the manager.
		mgr.setContextFactory(contextFactory);
		
		// Associate the application context with the manager
		mgr.useApplicationContext(true);
		
		// associate keep-alive period for security context from system properties
		mgr.setSecurityContextKeepAlivePeriod(scPeriod);

		// associate keep-alive period for stateful service from system properties
		mgr.setStatefulServiceKeepAlivePeriod(emPeriod);

		// create and associate a string list with services specified in system properties to be contacted during the keep-alive period
		mgr.addStatefulServiceKeepAliveTarget(keepalivetarget_wip);
		mgr.addStatefulServiceKeepAliveTarget(keepalivetarget_em);

	}

	/**
	 * @param newLastSASPassword the lastSASPassword to set
	 */
	public static void setLastSASPassword(String newLastSASPassword) {
		Main.lastSASPassword = newLastSASPassword;
	}

	/**
	 * @param newLastSASUserID the lastSASUserid to set
	 */
	public static void setLastSASUserid(String newLastSASUserID) {
		Main.lastSASUserid = newLastSASUserID;
	}
}
