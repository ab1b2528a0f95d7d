/*
 * Starts the client and keeps its process-wide state in static fields. main reads app.config and
 * server.config under ap.home and parses the command-line flags. It then gets a Session, either
 * directly in workstation mode or through the APLogOn dialog, and passes it to launch. launch
 * obtains the application object from the session, sets Main.em, reads workstation settings and
 * user preferences, then calls show, which loads components and products and opens MainWindow.
 * After startup, setActiveProject swaps the shared METALIB and notifies
 * ProjectActivationListeners; each notification copies the listener list while locked on session.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.ApplicationInfo;
import com.ralnoro.analytics.eminer.EnterpriseMiner;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.ProductMap;
import com.ralnoro.analytics.eminer.impl.EnterpriseMiner913Impl;
import com.ralnoro.analytics.eminer.impl.EnterpriseMinerImpl;
import com.ralnoro.analytics.eminer.metalib.DefaultMetaLibrary;
import com.ralnoro.analytics.eminer.metalib.MetaLibrary;
import com.ralnoro.analytics.eminer.server.spring.Session;
import com.ralnoro.analytics.eminer.session.ApSession;
import com.ralnoro.analytics.eminer.session.ServicesUtil;
import com.ralnoro.analytics.eminer.session.SessionFactory;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.apps.session.ApplicationAuthorizationException;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.SessionInfo;
import com.ralnoro.apps.session.visuals.APLogOn;
import com.ralnoro.apps.session.visuals.ErrorDialog;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class Main {

	/**
	 * Metadata library of the active project. setActiveProject builds it from the project's
	 * workspace and disposes of it when a different project or null replaces the current one.
	 */
	public static MetaLibrary METALIB;

    // ENTERPRISE MINER COMPONENTS
    public static ComponentMap _components;
    /**
     * Filled by show alongside _components, with the extended-properties components for
     * clientLocale.
     */
    public static ComponentMap _extPropertiesComponents;

    // PRODUCTS
    public static ProductMap _products;
    
    /**
     * User preferences: the defaults until the signed-in client's replace them
     */
    private static Map _prefs = com.ralnoro.analytics.eminer.preference.EMDefaultProfile.getUserPreference();

    /**
     * Holds the last value given to setEnabled. It stays true while there is no window, because
     * setEnabled returns before assigning it.
     */
    private static boolean _enabled = true;

    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

    /**
     * volatile, so a value set on one thread is seen by threads calling isUpdateSuspended without
     * any lock.
     */
    private static volatile boolean _updateSuspended = false;

    /**
     * Set only in workstation mode, from em.local.server. While it is null, getLocalServer picks
     * the server whose host resolves to this machine.
     */
    public static String LOCAL_SERVER_NAME = null;
    public static boolean WORKSTATION_MODE = false;
    /**
     * Bit flags combined in PROJECT_ACCESS. The value all for em.project.access sets both bits,
     * giving 3.
     */
    public static final int PROJECT_ACCESS_METADATA = 0x01;
    public static final int PROJECT_ACCESS_LOCAL_FILESYSTEM = 0x02;
    
    /**
     * Read from em.login.prompt in app.config. When true, main shows the logon dialog even in
     * workstation mode instead of creating the session directly.
     */
    public static boolean LOGON_PROMPT = false;

    /** The client works through the web infrastructure's services (never in this version). */
    public static boolean WIP_MODE = false;
    /** The client runs as the web infrastructure's scaled-down (local) version (never in this version). */
    public static boolean WIP_SCALEDOWN = false;
    /**
     * Both are read from app.config, where an empty value or Y keeps them true. When false, main
     * disables the matching remember option on the logon dialog, and LOGON_REMEMBER_PASSWORD also
     * gates saving to Preferences.
     */
    public static boolean LOGON_REMEMBER_USER = true;
    public static boolean LOGON_REMEMBER_PASSWORD = true;
    
    /**
     * Starts as metadata only. launch can widen it to both bits or switch it to the local file
     * system in workstation mode, and isDesktopMode tests it.
     */
    public static int PROJECT_ACCESS = PROJECT_ACCESS_METADATA;
    
    /**
     * Cached by getLocalServer after the first match. While it is null, every call scans the
     * servers again.
     */
    private static WorkspaceServer LOCAL_SERVER = null;

    public static Map projectInfo = null; // prop list returned by last project
										  // browser

    /*
     * URL of the web application server for the connection. It is set from
     * the session factory after logon.
     */
    public static String appServerURL = null;

    // whether the splash screen is displayed
    private static boolean _doSplash = true;

	/**
	 * The EnterpriseMiner running the Enterprise Miner
	 */
	public static EnterpriseMiner em;

	/**
	 * The last path on the open / save dialogs
	 */
	public static String lastFileIOPath = null;

	/**
	 * The last SAS password
	 */
	public static String lastSASPassword = null;

	/**
	 * This flag is on for thin client
	 */
	public static boolean thinClientEnabled = false;

	/**
	 * The last SAS user id
	 */
	public static String lastSASUserid = null;

	/**
	 * The active project. Only setActiveProject writes it, and it resets it to null when the
	 * metadata library cannot be built.
	 */
	private static MiningProject project;
	
	/**
	 * Listener list. add skips a listener already present, so each listener is notified at most
	 * once per event.
	 */
	private static Vector projectActivationListeners = new Vector();

	/**
	 * Assigned in show. The two fire methods lock on it, so they need show to have run first.
	 */
	public static Session session;
	public static String sessionID;
	public static SessionInfo sessionInfo;
	
	/** The Main application window */
	public static MainWindow window;
	
	/** The Window manager */
	public static WindowManager windowManager;

	/**
	 * Created by main when a direct workstation session is tried. It is disposed if that session
	 * is null, or else at the end of show.
	 */
	private static Splash splash;

	public static boolean isReportFileCreated = false;
	public static Locale clientLocale=null;

	public static boolean _metadataIncludeSystemFolder = true;
	private static boolean _disableFileSystemBrowse = false;
	/**
	 * Stays -1 unless em.background.polling parses as an integer.
	 */
	private static int _backgroundPolling = -1;
	
	/**
	 * Return true if it is necessary to include data from the system folder
	 */
	public static boolean isMetadataIncludeSystemFolder() {
		return _metadataIncludeSystemFolder;
	}

	/**
	 * Return true if it is necessary to disable the file system browsing
	 */
	public static boolean isDisableFileSystemBrows() {
		return _disableFileSystemBrowse;
	}

	public static int getBackgroundPollingSecond() {
		return _backgroundPolling;
	}
	

    /**
     * Adds the specified ProjectActivationListener to this Application to
     * receive notification of project activation events.
     * 
     * @see ProjectActivationEvent
     */
    public static void addProjectActivationListener(ProjectActivationListener l) {
        // Vector.contains compares with equals, so a listener equal to one already in the list is
        // not added again.
        if (!projectActivationListeners.contains(l)) {
            projectActivationListeners.add(l);
        }
    }

    /**
     * Exits the application
     * 
     * @param rc
     *            code
     */
    public static void exit(int rc) {
        // If System.exit throws, for example a SecurityException from a security manager, halt
        // ends the JVM without running shutdown hooks.
        try {
            System.exit(rc);
        } catch (Throwable t) {
            Runtime.getRuntime().halt(rc);
        }
    }

    /**
     * If the input parameter is true, then user preferences update is suspended.
     * 
     * @param b
     */
    public static void setUpdateSuspended(boolean b) {
        _updateSuspended = b;
    }

    /**
     * @return true is the use preference update is suspended
     */
    public static boolean isUpdateSuspended() {
        return _updateSuspended;
    }

    /**
     * Gets the user preferences
     * 
     * @return user preferences
     */
    public static Map getUserPrefs() {
        return _prefs;
    }

    /**
     * Updates a set of user preferences
     * 
     * @param prefs
     */
    public static void updateUserPrefs(Map prefs) {
        // Merges rather than replaces, so keys missing from prefs keep their old values. window
        // must already exist, because the merged map is pushed to it at once.
        _prefs.putAll(prefs);
        window.updateUserPrefs(_prefs);
    }

    /**
     * Shows a modal window
     * 
     * @param w
     */
    public static void fakeModal(final EMDialog w) {

        // With no main window there is nothing to disable, so the dialog is not shown at all.
        if (window == null) {
            return;
        }

        // Closing and closed both re-enable the main window. The listener removes itself first, so
        // whichever event comes second finds it gone and does nothing.
        w.addWindowListener(new WindowAdapter() { // removes itself as a listener
                                                    // after the window is closed
                    public void windowClosed(WindowEvent we) {
                        w.removeWindowListener(this);
                        Main.window.setEnabled(true);
                    }

                    public void windowClosing(WindowEvent we) {
                        w.removeWindowListener(this);
                        Main.window.setEnabled(true);
                    }
                });
		
		// The main window is disabled before the dialog becomes visible, so it takes no input
		// until the dialog closes.
		window.setEnabled(false);
		w.setVisible(true);
	}

    /**
     * Fires a project activation event to the listeners.
     */
    private static void fireProjectActivationEvent(MiningProject project) {
        ProjectActivationListener[] listeners;
        // The list is copied under the lock and listeners are called outside it. A listener may
        // therefore add or remove listeners without disturbing this loop.
        synchronized (session) {
            int count = projectActivationListeners.size();
            listeners = new ProjectActivationListener[count];
            projectActivationListeners.copyInto(listeners);
        }
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].projectActivated(project);
        }
    }

    /**
     * Fires a project deactivation event to the listeners.
     */
    private static void fireProjectDeactivationEvent() {
        // Same copy-then-call pattern as fireProjectActivationEvent.
        ProjectActivationListener[] listeners;
        synchronized (session) {
            int count = projectActivationListeners.size();
            listeners = new ProjectActivationListener[count];
            projectActivationListeners.copyInto(listeners);
        }
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].projectDeactivated();
        }
    }

    private static void fireProjectUpdateRequest() {
	}

    /**
     * Returns the local server
     * @return local server
     */
    public static WorkspaceServer getLocalServer() {
        // Scans the workspace servers until one is cached. A failed or fruitless scan leaves
        // LOCAL_SERVER null and returns null, and the next call tries again.
        if (LOCAL_SERVER == null) {
            try {
                WorkspaceServer[] servers = ServicesUtil.getWorkspaceServers(session);
                for (int i = 0; i < servers.length; i++) {
                    // A configured name is compared exactly with each server's name, and no host
                    // lookup is done in that case.
                    if (LOCAL_SERVER_NAME != null) { // local server name is specified in the configuration
                        if (LOCAL_SERVER_NAME.equals(servers[i].getName())) {
                            LOCAL_SERVER = servers[i];
                            break;
                        }
                    } else { // use default to the server running on the machine
                        try {
                            Map properties = servers[i].getProperties();
                            String host = (String) properties.get("Host");
                            if (host != null) {
                                // A Host written as a URL is cut down to group 2 of the pattern,
                                // the same group main keeps as the host. A plain host name is
                                // resolved as it stands.
                                Matcher m = SessionFactory.URL_PATTERN.matcher(host);
                                if (m.matches()) {
                                    host = m.group(2);
                                }
                                // Both sides are resolved to addresses, so a server listed by name
                                // or by IP can match. A lookup failure is printed and the scan
                                // moves on to the next server.
                                InetAddress address = InetAddress.getByName(host);
                                if (address.equals(InetAddress.getLocalHost())) {
                                    LOCAL_SERVER = servers[i];
                                    break;
                                }
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return LOCAL_SERVER;
    }
    
    /**
	 * @return Returns the active project or null if no project is active
	 */
	public static MiningProject getActiveProject() {
		return project;
	}

	public static ComponentMap getComponents() {
		return Main._components;
	}

	public static ComponentMap getExtPropertiesComponents() {
		return Main._extPropertiesComponents;
	}

    public static boolean isEnabled() {
        return _enabled;
    }

	private static void launch(Session session, JFrame owner) {
		logger.finest("calling getApplication");
		Object o = null;
		try {
			// Any failure here, including an ApplicationAuthorizationException, shows an error,
			// closes the session and exits with code 1.
			o = session.getApplication(ApplicationInfo.ID);
		} catch (Throwable e1) {
			if (e1 instanceof ApplicationAuthorizationException) {
				showError(RB.getString("messages.startup.em.notauthorized.txt"));
			} else {
				showError(RB.getString("messages.login.couldnotloadEM.txt"), e1);
			}
			try {
				session.close();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			session = null;
			exit(1);
		}
		// If the session returned an EnterpriseMiner, it is initialised with the metadata server
		// attributes. Otherwise the object is cast to EnterpriseMiner913Impl and wrapped in a new
		// EnterpriseMinerImpl.
		if (o instanceof EnterpriseMiner) {
			Main.em = (EnterpriseMiner) o;
			Properties p = new Properties();
			try
			{
				// Properties.put rejects a null value. A missing METAHOST, METAPORT or METAREPOS
				// therefore ends in the error dialog and exit; only METAREPOSID may be absent.
				p.put("meta_host", session.getAttribute("METAHOST"));
				p.put("meta_port", session.getAttribute("METAPORT"));
				try {
					p.put("meta_repositoryID", session.getAttribute("METAREPOSID"));
				} catch (Exception e) {
					// the repository id is optional
				}
				p.put("meta_repository", session.getAttribute("METAREPOS"));
				((EnterpriseMinerImpl)Main.em).init(p);
			} catch (Exception e)
			{
				e.printStackTrace();
				showError(RB.getString("messages.login.couldnotloadEM.txt"), e);
				exit(1);
			}
		} else {
			try {
				EnterpriseMinerImpl em1 = new EnterpriseMinerImpl();
				//EnterpriseMiner 913
				EnterpriseMiner913Impl em913 = (EnterpriseMiner913Impl) o;
				// The remote session is taken from the ApSession wrapper and is both set on and
				// registered with the EnterpriseMiner913Impl before that object is wrapped.
				RemoteSession rsession = ((ApSession) session).getDelegate();
				em913.setRemoteSession(rsession);
				em913.registryRemoteSession(rsession);
				em1.setLocalApplication(em913);
				em1.setLocalSession(session);
				
				Properties p = em913.getProperties();
				try {
					// Each flag changes only away from its default: N turns off the system folder
					// and Y turns on the browse block. Any other value, or null, leaves them as
					// they were.
					String includeSystemFolder= (String)p.get("metadata.include.system.folder");
					if(includeSystemFolder!=null && "N".equalsIgnoreCase(includeSystemFolder)) {
						_metadataIncludeSystemFolder = false;
					}
					
					String disableFileSystemBrowse= (String)p.get("filesystem.disable.browse");
					if(disableFileSystemBrowse!=null && "Y".equalsIgnoreCase(disableFileSystemBrowse)) {
						_disableFileSystemBrowse = true;
					}
					
					String backgroundPollingSecond = (String)p.get("em.background.polling");
					if(backgroundPollingSecond!=null) {
						try {
							// For example "30" gives 30 seconds, while "abc" is ignored and the
							// value stays -1.
							_backgroundPolling = Integer.parseInt(backgroundPollingSecond);
						} catch (Exception e) {
						}
					}
					
				}catch(Exception e){
				}
				
				// The configuration is merged over the properties after its two config.level keys
				// are dropped, so for those keys the values already in the properties remain.
				if( p != null) {
					Map configuration = em913.getConfiguration();
					configuration.remove("config.level.name");
					configuration.remove("config.level.num");
					p.putAll(configuration);
					em1.init(p);
				}
				em1.setServiceObject(em913.getService());
				Main.em = em1;
			} catch (Throwable th) {
				showError(RB.getString("messages.login.couldnotloadEM.txt"), th);
				try {
					session.close();
				} catch (Throwable t) {
					t.printStackTrace();
				}
				session = null;
				exit(1);
			}
		}
		// the mid tier's services run in this process, on the platform's workspace factory
		em.initEnterpriseMinerWIP(com.ralnoro.svcs.local.LocalPlatformServices.workspaceFactory(), null);
		logger.finest("got EM - calling getPreferences");
		// pull the local server name and project access setting
		// in workstation mode
        if (WORKSTATION_MODE) {
            // Only workstation mode reads em.local.server and em.project.access. A failure is
            // logged, and startup goes on with whatever values were set before it.
            try {
                // localize the components on the workstation
                em.getComponentsWIP().applyResource(clientLocale);

                em.setClientLocale(clientLocale);
                Map configuration = em.getProperties();
                if(configuration.containsKey("em.local.server")) {
                    LOCAL_SERVER_NAME = (String)configuration.get("em.local.server");
                }
                if(configuration.containsKey("em.project.access")) {
                    String projectAccess = (String)configuration.get("em.project.access");
                    if (projectAccess != null) {                    	    
                        projectAccess = projectAccess.trim();
                    }
                    // Case and surrounding spaces are ignored. all gives both bits (3),
                    // localFileSystem gives 2, and any other value keeps the metadata default of
                    // 1.
                    if ("all".equalsIgnoreCase(projectAccess)) {
                        PROJECT_ACCESS = PROJECT_ACCESS_METADATA | PROJECT_ACCESS_LOCAL_FILESYSTEM;
                    }else if ("localFileSystem".equalsIgnoreCase(projectAccess)) {
                        PROJECT_ACCESS = PROJECT_ACCESS_LOCAL_FILESYSTEM;
                    }
                }
            } catch (Throwable t) {
                logger.severe(t.getMessage());
            }
        }
		// get preferences
        System.out.println("getting preferences...");
        try {
            // On failure the default profile loaded when the class was initialised stays in use
            // and an error is shown, but startup continues.
            _prefs = em.getPreferences();
        } catch (Throwable e) {
            logger.severe(e.getMessage());
            ErrorDialog.show(new JFrame(), null, RB.getString("messages.noprofile.txt"), e);
        }
        logger.finest("got new session, displaying UI...");
		//show the main UI
		System.out.println("showing ui ..."); 
        // show assigns the static session field, which the project event methods lock on.
        show(session, owner);
    }

    public static void main(String[] args) throws Exception {
        final String SPLASH_IMAGE = "images/splash.gif";
        int i = 0;
        clientLocale = Locale.getDefault();
        String host = System.getProperty("em.appserver.url");
        String apHome = System.getProperty("ap.home");
        String server_rmi_port = "";
        String server_host ="";
        // read the app.config and server.config files for the login settings and port
        if (apHome != null && apHome.length() > 0 && (host == null || host.length() < 1)) {
        	// The config files are read only when ap.home is set and em.appserver.url gives no
        	// host. A missing file is printed, and any values read before the failure stay set.
        	try {
                Properties p = new Properties();
                FileInputStream in = new FileInputStream(apHome + "/apps/EnterpriseMiner/app.config");
                try {
                    p.load(in);
                } finally {
                    in.close();
                }
                String workstationOnly = p.getProperty("em.workstation.only", "N").trim();
                WORKSTATION_MODE = "Y".equalsIgnoreCase(workstationOnly);
            
                String loginPrompt = p.getProperty("em.login.prompt", "N").trim();
            	LOGON_PROMPT = "Y".equalsIgnoreCase(loginPrompt);

            	String s = p.getProperty("em.login.remember.user", "Y").trim();
            	// An empty value or Y keeps the option on, so a blank entry keeps it and N turns
            	// it off.
            	LOGON_REMEMBER_USER = s.length() < 1 || "Y".equalsIgnoreCase(s);

            	s = p.getProperty("em.login.remember.password", "Y").trim();
            	LOGON_REMEMBER_PASSWORD = s.length() < 1 || "Y".equalsIgnoreCase(s);

            	Properties serverProp = new Properties();
                FileInputStream serverIn = new FileInputStream(apHome + "/server.config");
                try {
                    serverProp.load(serverIn);
                } finally {
                    serverIn.close();
                }

                // Used only as the fallback port when a host URL gives none.
                server_rmi_port = serverProp.getProperty("rmi_port");
            }catch(Throwable t) {
                System.out.println(t.getMessage());
            }
        }

	    boolean hostProvided = false;

        //
        // process parameters
        //
        while (i < args.length && args[i].startsWith("-")) {
            // Options are read while arguments start with a dash, and the first other argument
            // ends parsing. Unknown options are ignored. -host without a value prints an error and
            // keeps the earlier host.
            String arg = args[i++];
            if (arg.equals("-noprompt") || arg.equals("-workstation") || arg.equals("-personal")) {
                WORKSTATION_MODE = true;
            } else if (arg.equals("-host")) {
                if (i < args.length) {
                    host = args[i++];
                } else {
                    System.err.println(RB.getString("messages.launch.invalidhostparm.txt"));
                }
            } else {
                if (arg.equals("-nosplash")) {
                    _doSplash = false;
                }
            }
        }

        //
        //Create the session
        //
        Session session = null;
        String user = null;
        String password = null;

        // a given host turns off workstation mode
        if (host != null) {
            WORKSTATION_MODE = false;
            hostProvided = true;
        }

        EMSessionFactory factory = new EMSessionFactory();
        JFrame dummy = new JFrame();

        // Workstation mode without a forced prompt tries a direct session first. If that returns
        // null, the splash is dropped and the logon dialog below is used instead.
        if ((WORKSTATION_MODE) && !LOGON_PROMPT) {
            if (_doSplash) {
                splash = new Splash(Main.class.getResource(SPLASH_IMAGE), new JFrame());
            }
            session = factory.createWorkstationSession();
        }

        if (session == null) {
            if (splash != null) {
                splash.dispose();
                splash = null;
            }

            if (host != null) {
                // When the URL carries no port, the rmi_port from server.config is used, and 6411
                // if that is empty too. A host that does not match the pattern is kept as given.
                Matcher m = SessionFactory.URL_PATTERN.matcher(host);
                if (m.matches()) {
                    // this is a URL, so keep only the host and port
                    host = m.group(2);
                    String port = m.group(6);
                    if (port == null || port.trim().length()<1) {
                        port = server_rmi_port;
                        if (port == null || port.trim().length()<1) {
                            port = "6411";
                        }
                    }
                    host = host + ":" + port;
        	        System.out.println("connect to : " + host);
                }
            }


            // A system look whose class name contains lower-case motif or gtk is replaced by the
            // cross-platform look. If setting the look fails, the default look stays.
            String lnfName = javax.swing.UIManager.getSystemLookAndFeelClassName();
            if (lnfName.matches("(.*motif.*|.*gtk.*)")) {
                lnfName = javax.swing.UIManager.getCrossPlatformLookAndFeelClassName();
            }
            try {
                javax.swing.UIManager.setLookAndFeel(lnfName);
                JOptionPaneFocusUtility.configureOptionPane();
            } catch (Throwable t) {
            }

            APLogOn logon = new APLogOn(dummy, "EnterpriseMiner", null, factory);
            logon.getParent().setTitle(ApplicationInfo.NAME);

        	if (!LOGON_REMEMBER_PASSWORD) {
            	logon.setRememberPasswordEnabled(false);
            }
            
        	if (!LOGON_REMEMBER_USER) {
            	logon.setRememberUserEnabled(false);
            }

            

            URL url = Main.class.getResource(SPLASH_IMAGE);
            logon.setImageIcon(url);

            if (host != null) {
                logon.setDefaultServer(host);
            }

            if (LOGON_REMEMBER_USER && user != null) { // if saved, override user
                logon.setUserValue(user);
            }

            // Embedded login starts enabled. It is turned off in workstation mode, when a host was
            // given, or when em.thin.client is true; em.restrict.host also locks the server field
            // when a host was given.
            logon.setEmbeddedEnabled(true);
            if (WORKSTATION_MODE) {
                logon.setServerFieldVisible(false);
                logon.setEmbeddedEnabled(false);
            } else {
                if (hostProvided) {
                    if ("true".equalsIgnoreCase(System.getProperty("em.restrict.host"))) {
                        logon.setServerFieldEnabled(false);
                    }
                    logon.setEmbeddedEnabled(false);
                }
                if("true".equalsIgnoreCase(System.getProperty("em.thin.client"))){
                	logon.setEmbeddedEnabled(false);
                }
            }

            int rc = logon.show();

            // 2 is the cancel result of the logon dialog
            if (rc == 2) {
                System.exit(0);
            }

            // In workstation mode the user ID is saved in the APLogOn package's preferences node.
            // The password is saved only if the remember box was ticked, and is otherwise removed;
            // flush writes the node to the backing store at once.
            if (WORKSTATION_MODE && LOGON_REMEMBER_PASSWORD) {
                String userid = logon.getUserValue();
                password = logon.getPasswordValue();
                Preferences prefs = Preferences.userNodeForPackage(APLogOn.class);
                prefs.put("APUser", userid);
                if (logon.isRememberPasswordSelected()) {
                    prefs.put("APPassword", password);
                } else {
                    prefs.remove("APPassword");
                }
                prefs.flush();
            }

            // use the session object
            session = factory.getSession();
            // Set only on this logon path. A direct workstation session leaves appServerURL null.
            appServerURL = factory.getAppServerURL();
        }

        //
        // launch the Enterprise Miner
        //
        dummy.toFront();
        // launch either ends by calling show or exits the process with code 1.
        launch(session, dummy);
    }
    /**
     * Removes the specified ProjectActivationListener so that it no longer
     * receives project activation events.
     * 
     * @see ProjectActivationEvent
     */
    public static void removeProjectActivationListener(ProjectActivationListener l) {
        // Removes the first equal entry, which is the only one because add skips duplicates.
        int i = projectActivationListeners.indexOf(l);
        if (i != -1) {
            projectActivationListeners.remove(i);
        }
    }

    /**
     * Set the active project on the window
     * 
     * @param p
     */
    public static void setActiveProject(MiningProject p) {
        // Deactivation is fired, and the old library disposed of, only when a different project or
        // null replaces a current one.
        if (project != null && project != p) {
            fireProjectDeactivationEvent();
            project = null;
            
        	//release the metadata library of the previous project
        	METALIB.dispose();
        	METALIB = null;
        }
        project = p;
        
        //use a common metalib instance for the active project
        if (p != null) {
        	try {
                // If the library cannot be built, the error goes to ExceptionHandler, no project
                // stays active and no activation event is sent. Listeners will already have heard
                // the previous project's deactivation.
                METALIB = new DefaultMetaLibrary(p.getSASWorkspace(), null);
        	} catch(Throwable t) {
        		ExceptionHandler.handle(t);
        		project = null;
        		return;
        	}
            fireProjectActivationEvent(p);
        }
    }

    public static void setEnabled(boolean b) {
        if (window == null) {
            return;
        }
        // The window is blocked when b is false. _enabled keeps its old value while there is no
        // window.
        window.setBlocked(b ? false : true);
        _enabled = b;
    }

    /**
     * Creates the application GUI and shows it
     */
    public static void show(Session s, JFrame owner) {
        _doSplash = false;

        if (_doSplash && splash == null) {
            if (owner == null) {
                owner = new JFrame();
            }
            final String SPLASH_IMAGE = "images/splash.gif";
            System.out.println("showing splash screen...");
            splash = new Splash(Main.class.getResource(SPLASH_IMAGE),
                    owner);
        }

        // From here on, the static session is the one launch received, and the project event
        // methods lock on it.
        session = s;

        try {
            sessionInfo = session.getInfo();
            sessionID = session.getID();

            System.out.println("calling getComponents");
            // Components, extended properties and products all use clientLocale. Any failure among
            // them shows an error and exits with code 1 before a window is built.
            _components = em.getComponentsWIP(clientLocale);
           
            em.setClientLocale(clientLocale);
            
            System.out.println("components are " + _components);
            _extPropertiesComponents = em.getExtPropertiesComponents(clientLocale);
            System.out.println("ExtProperties are " + _extPropertiesComponents);
            _products = new ProductMap(_components);
            _products.applyResource(clientLocale);
        } catch (Throwable e) {
            e.printStackTrace();
            showError(RB.getString("messages.startup.cannotLoadComponents.txt"), e);
            exit(1);
        }

        window = new MainWindow();
        System.out.println("showing main window");
        window.show();

		// The splash closes only after the main window is shown, and the field is cleared either
		// way.
		if(splash != null) {
			splash.dispose();
		}
		splash = null;
	}

	private static void showError(String msg)
	{
		showError(msg, null);
	}

    /**
     * Each error dialog gets a new JFrame as its owner, so it needs no main window.
     */
    private static void showError(String msg, Throwable t) {
        ErrorDialog.show(new JFrame(), null, msg, t);
    }

    public static void update() {
        fireProjectUpdateRequest();
    }
    
    /**
     * True only in workstation mode when PROJECT_ACCESS is exactly 2 (local file system without
     * metadata). With all (3) it is false.
     */
    public static boolean isDesktopMode() {
        return WORKSTATION_MODE && (PROJECT_ACCESS & PROJECT_ACCESS_METADATA) == 0 && (PROJECT_ACCESS & PROJECT_ACCESS_LOCAL_FILESYSTEM) != 0;
    }

}
