package com.ralnoro.analytics.cmp;

import com.ralnoro.analytics.cmp.resources.CommonKeys;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.ui.aboutBox.AboutPanel;
import com.ralnoro.analytics.cmp.ui.components.log.LogGroupManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.DateUtility;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.swing.util.SASJavaHelp;

import java.awt.Frame;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.help.HelpSet;

import org.springframework.context.ApplicationContext;

/**
 * The AbstractSystemManager class is intended to be a central storage class for
 * information about the application that is needed by various core components.
 * For example, this class can hold a reference to the Logger, or reference to an 
 * application wide ResourceManager. Basically, this class is a set of references
 * that most components might need at some point, have the code for setting up this
 * system and provide tools to retrieve this information from any place in the
 * system.<br /><br />
 * As an example, to locate the global Logger, the calling class can use 
 *      AbstractSystemManager.getInstance().getLogger();
 *
 * 
 * This system manager pattern holds the system to a single startup instance, therefore 
 * this is a true singleton pattern at the application level. All components will
 * share this instance, as if it was a true static class, but this abstract class
 * allows derived classes to place application specific information here, yet still 
 * allow CMP components generic access to the data.<br /><br />
 * 
 * A derived manager is installed once via installSystemManager(); installing a second
 * one fails until resetSystemManager() has been called.
 *
 */

public abstract class AbstractSystemManager
{
    
    // This must be declared first, its used by init()
    private static AbstractSystemManager INSTANCE = null;

    /**
     * The managers of the users signed on in this application, by key, when several users share
     * one application; the manager of the user that a thread works for is its thread context.
     */
    private static final java.util.Map _userContexts = new java.util.HashMap();
    private static final InheritableThreadLocal _threadContext = new InheritableThreadLocal();
    private static boolean _useDefault = true;
    
    /**
     * Guards every read and write of INSTANCE so that installing, looking up and resetting all see
     * one consistent value.
     */
    private static Object _lock = new Object();
    
    /**
     * One shared key, so without an override all users of a session map to the same context.
     */
    private static final String NO_USER_CONTEXT_SWITCHING = "No User Context Switching";
    
    /**
     * The default date format of the application. Some applications may want to change it.
     */
    protected static final String STANDARD_DATE_FORMAT = "dd-MMM-yyyy";
    
    /**
     * The JavaHelp object used to show the application's help sets.
     */
    private SASJavaHelp _sasJH = null;
    
    /**
     * The Spring application context of the application, if any.
     */
    private ApplicationContext _applicationContext = null;
    
    /**
     * Use this constant to retrieve the main contents file from your help set.
     */ 
    public static final int HELP_MAIN_CONTENTS = 0;
    
    /**
     * Use this constant to retrieve help on logon from your help set.
     */ 
    public static final int HELP_LOGON = HELP_MAIN_CONTENTS + 1;
    
    /**
     * Use this constant to retrieve help on the Connection Profile dialog from your help set.
     */ 
    public static final int HELP_CONNECTION_PROFILE = HELP_LOGON + 1;

    /**
     * Runs once, when the class is first loaded and before any manager is installed, so the common
     * bundle is loaded for every derived manager.
     */
    static
    {
        // set default resource bundles
        ResourceManager.loadBundle(CommonKeys.class);
    }

    
    /**
     * Gets the (super special, application wide, only available after initialization, unique)
     * instance of the system manager for this application. 
     * @return AbstractSystemManager   a reference to the single static instance of SystemManager
     */
    public static AbstractSystemManager getInstance()
    {  
        synchronized(_lock)
        {
            // installSystemManager must have run first; nothing here creates a manager on demand.
            AbstractSystemManager context = (AbstractSystemManager) _threadContext.get();
            if (context != null)
            {
                return context;
            }
            if (INSTANCE == null || (!_useDefault && !_userContexts.isEmpty()))
            {
                RuntimeException e = new RuntimeException("System Manager has not been initialized.");
                throw e;
            }
            
            return INSTANCE;
        }
    }
    
    /**
     * Gets the installed manager without failing when none is installed.
     * @return the installed manager, or null if none is installed
     */
    protected static AbstractSystemManager protectedGetInstance()
    {
        // Uses the same lock as getInstance but returns null instead of throwing, which lets
        // installSystemManager test for an existing manager.
        synchronized(_lock)
        {
            return INSTANCE;
        }
    }
    
    /**
     * Returns the build date of the application.
     * @return long the build date of the installed manager's class
     */
    public long getApplicationBuildDate()
    {
        // Goes through the installed manager rather than this, so the date is taken from the
        // installed class, and this throws when no manager is installed.
        return DateUtility.getBuildDate(this.getInstance().getClass());
    }
    
    /**
     * You can override this method to return the same about box
     * used for the main frame. This is used by modal dialogs who
     * expect to have a unique component via application manager.
     * @return AboutPanel
     */
    public AboutPanel getAboutPanel()
    {
        return null;
    }

    /**
     * This internal method provides the framework classes access to set the reference 
     * to the global instance.
     * @param systemManager AbstractSystemManager   the application wide system manager to use
     *                                              for this session
     */
    protected static void protectedSetInstance(AbstractSystemManager systemManager)
    {
        synchronized(_lock)
        {
            // Checked again under the lock, so if two threads both pass the check in
            // installSystemManager, only one manager is stored.
            if (INSTANCE != null)
            {
                RuntimeException e = new RuntimeException("System Manager initialized twice.");
                throw e;
            }
            
            // Stored before init, so code run by installAdditionalResourceAnchors can already
            // reach the manager through getInstance. The lock is reentrant, so that call does not
            // block. A null argument stores null and then fails on init with a
            // NullPointerException, leaving no manager installed. If init throws, the manager
            // stays stored and later installs fail until resetSystemManager is called.
            INSTANCE = systemManager;
            INSTANCE.init();
        }
    }

    /**
     * Clears the instance stored in the INSTANCE variable.
     * 
     */
    public static void resetSystemManager()
    {
        synchronized(_lock)
        {
            // On a thread that works for a user, that user's manager is reset: its streams leave
            // the system streams, and the installed manager stays.
            AbstractSystemManager context = (AbstractSystemManager) _threadContext.get();
            if (context != null && context != INSTANCE)
            {
                context.getLogGroupManager().resetSystemStreams();
                return;
            }
            if (INSTANCE != null)
            {
                // remove the system streams from the Log Group Manager
                INSTANCE.getLogGroupManager().resetSystemStreams();
                // The streams are reset while the old manager is still reachable; after this,
                // getInstance throws until a new manager is installed.
                INSTANCE = null;
            }
        }
    }
    
    /**
     * Derived managers can override this to force a different date format across
     * the entire application. This is not guaranteed, but in general if this is
     * overridden with a different value, the presentation level components 
     * will use the correct format.
     * @return String   standard date format
     */
    public String getStandardDateFormat()
    {
        return STANDARD_DATE_FORMAT;
    }
    
    /**
     * Initializes the class. This locks the cast on the system manager to the derived class
     * that is specifically provided.
     */
    private void init()
    {
        // This is the value protectedSetInstance already stored. The subclass hook runs after it,
        // still under the lock.
        INSTANCE = this;
        installAdditionalResourceAnchors();
    }
    
    /** 
     * This installs a system manager for the current application. 
     * @param systemManager AbstractSystemManager the application wide system Manager
     */
    public static void installSystemManager(AbstractSystemManager systemManager)
    {
        // The manager of a user kept by addUserContext is set up for that user; the application's
        // installed manager stays.
        synchronized(_lock)
        {
            if (systemManager != null && _userContexts.containsValue(systemManager))
            {
                systemManager.installAdditionalResourceAnchors();
                return;
            }
        }
        // Early check only; protectedSetInstance repeats it under the lock, and that is what keeps
        // the install single.
        if (protectedGetInstance() != null)
        {
            RuntimeException e = new RuntimeException("System Manager initialized twice.");
            throw e;
        }
        protectedSetInstance(systemManager);        
    }

    /**
     * Added initialization method that the core framework needs to tell an application it planned on
     * using a JavaHelp system. By default, the user is told that no help is available and null is returned.
     * @return a String used to identify the helpsets used by your application.
     */
    protected String getApplicationHelpContext()
    {
        // The default shows a dialog on every call. Returning null makes showHelp stop without
        // building a help set.
        UserMessage.showInformationDialog(this.getMainFrame(),
                                          ResourceManager.getString("CommonMsgNoHelp.fmt.txt", this.getApplicationName()));
        return null;
    }

    /**
     * Provides a default way of accessing help for an application. This method should be called to bring up a
     * help set.
     *@param context   id of the help topic to show
     */
    public void showHelp(int context)
    {
        // Logon help never opens the help set; only a message is shown, whatever
        // getApplicationHelpContext returns.
        if (context == HELP_LOGON)
        {
            // there is a special condition for logon. Users will be told that help can't be launched until
            // they successfully logon to connect to the server.
            UserMessage.showInformationDialog(getMainFrame(),
                                              ResourceManager.getString("CommonMsgLogonHelp.txt"));
        }
        else
        {
            // An override is called twice per request, here and again for getHelpSet. It must
            // return the same value both times and should show no dialog when it returns a
            // context.
            if (this.getApplicationHelpContext() != null)
            {
                // Created on first use, then reused for all later help requests.
                if (_sasJH == null)
                {
                    _sasJH = new SASJavaHelp();
                }
    
                HelpSet hs = _sasJH.getHelpSet(getApplicationHelpContext());
                
                // don't try to show the help if it never initialized
                if (hs != null)
                {
                    // With the default getHelpContextTag, this passes an empty tag.
                    _sasJH.showContext(getHelpContextTag(context));
                }
                else
                {
                    // for any case where the help set could not be built, tell the user that we could not start it.
                    this.getLogger().log(Level.WARNING, ResourceManager.getString("CommonMsgHelpDidNotIntialize.txt"));
                    // The same message is logged as a warning and also shown to the user.
                    UserMessage.showInformationDialog(getMainFrame(),
                                                      ResourceManager.getString("CommonMsgHelpDidNotIntialize.txt"));
                }
            }
        }
    }

    /**
     * Sub classes that have JavaHelp should override this to return the context tag for their applications.
     * @param context   id to identify the context. Override this and return constants for your application.
     * @return String   the context tag of the application that launches the help set.
     */
    protected String getHelpContextTag(int context)
    {
        // Default for every context id. Subclasses map HELP_MAIN_CONTENTS, HELP_LOGON and
        // HELP_CONNECTION_PROFILE (0, 1 and 2) and their own ids to real tags.
        return "";
    }


    /**
     * Put the end call of the constructor here to populate all properties instantiated
     * by APPLICATION level shared objects (not CMP objects). For example, the Resource
     * Manager resides at the application level and must have ResourceAnchors installed
     * for the application level bundles via ResourceManager.installResourceAnchor(Class c)
     */
    protected abstract void installAdditionalResourceAnchors();
    
    /**
     * The framework depends on this class to always return the correct application level logger.
     * @return Logger the application level logger.
     */
    public abstract Logger getLogger();
    
    /**
     * Looks up a localized property from the server. By default null is returned.
     * @param key   value to locate the object with.
     * @return  Object  object to locate.
     */
    public Object getLocalizedPropertyFromServer(String key)
    {
        return null;
    }
    
    /**
     * By default methods that rely on environment calls that are method overriden should behave by 
     * returning false if they fall through to this raw default level of logic
     * @return boolean  true if environment is in a server.
     */
    public boolean isRunningInServerEnvironment()
    {
        return false;
    }
    
    /**
     * Redirects requests for a logger through the log group manager (becomes a shortcut solution). Caller
     * passes in the resource bundle key name for the group they want.
     * @return  Logger  logger with the given name or null if there is no log group manager.
     * @see com.ralnoro.analytics.cmp.ui.components.log.LogGroupManager#getLogger(String)
     */
    public Logger getLogger(String logGroupKey)
    {
        // Asks the installed manager, not this instance, so it throws when no manager is
        // installed.
        if (this.getInstance().getLogGroupManager() == null)
        {
            return null;
        }
        else
        {
            return this.getInstance().getLogGroupManager().getLogger(logGroupKey);
        }
    }

    /**
     * The framework depends on this class to always return the correct application level debug logger.
     * @return Logger the application level debug logger.
     */
    public abstract Logger getDebugLogger();
    
    /**
     * @return boolean  debug time level (true) versus run time level (false)
     */
    public abstract boolean inDebugMode();
    
    /**
     * This is a hook method to provide a facade to allow access to a restorable busy cursor on a modal panel. 
     */
    public abstract void unfreeze();
    
    /**
     * @return Main frame of this application
     */
    public abstract Frame getMainFrame();
    
    /**
     * @return Name of this application
     */
    public abstract String getApplicationName();
    
    /**
     * The application needs this method to return a short name value to use for processes
     * that want to identify a handshake, file, or component with this application.
     * @return Application short name
     */
    public abstract String getApplicationShortName();

    /**
     * Override or use the version. This is here as a convenience because the vast bulk of CMP
     * classes use this to format application title calls.
     * @return String Application name and version for use in title bars of frames and panels.
     */
    public String getApplicationTitle()
    {
      // The format receives the application name first, then the version.
      return ResourceManager.getString("CommonMainTitle.fmt.txt",this.getApplicationName(), this.getApplicationVersion());
    }
    
    /**
     * @return the Spring application context set for this application, or null if none was set.
     */
    public ApplicationContext getApplicationContext()
    {
        return _applicationContext;
    }
    
    /**
     * This sets the application context bean. See @getApplicationContext() for details
     * on what this object will contain. 
     * @param appContext the application context to use (contains one or more spring applications context.xml's)
     */
    public void setApplicationContext(ApplicationContext appContext)
    {
        // No check is made; passing null clears the context, and getApplicationContext then
        // returns null.
        _applicationContext = appContext;
    }
    
    /**
     * Subclasses can override this for applications that use a 4GL component with a
     * full path name to locate. 
     * @param workspace IWorkspace  workspace to get the file system with
     * @return IFilerefFileSystem   file refcontaining a reference to an object that 
     *                              implements an IFilerefFileSystem remote wrapper
     */
    public IFilerefFileSystem handleIFilerefFileSystemReconnection(IWorkspace workspace)
    {
        return null;
    }
    
    /**
     * @return Version of this application
     */
    public abstract String getApplicationVersion();
    
    /**
     * @return LogGroupManager instance registered for this session
     */
    public abstract LogGroupManager getLogGroupManager();
    
	/**
     * Get an object that can be registered as a key to a context specific to a 
     * particular user.
     * Default value is the NO_USER_CONTEXT_SWITCHING constant.
     * @return Object a key that can be used as a registry entry in a storage
     *         object that is unique among users in the same session.
     */
    public Object getUserContextKey()
    {
        return NO_USER_CONTEXT_SWITCHING;
    }
    

    /** Keeps the manager of a user under its key. */
    public static void addUserContext(Object key, AbstractSystemManager systemManager)
    {
        synchronized(_lock)
        {
            _userContexts.put(key, systemManager);
        }
    }

    /** The manager kept under the key, or null. */
    public static AbstractSystemManager getUserContext(Object key)
    {
        synchronized(_lock)
        {
            return (AbstractSystemManager) _userContexts.get(key);
        }
    }

    /** Forgets the manager kept under the key. */
    public static void removeUserContext(Object key)
    {
        synchronized(_lock)
        {
            _userContexts.remove(key);
        }
    }

    /**
     * Whether a thread that works for no user gets the installed manager while user managers are
     * kept (true, the default) or none.
     */
    public static void setUseDefault(boolean useDefault)
    {
        synchronized(_lock)
        {
            _useDefault = useDefault;
        }
    }

    /** The runnable, run for the user that the calling thread works for. */
    public static Runnable getNewRunnable(Runnable runnable)
    {
        return getNewRunnable(runnable, (AbstractSystemManager) _threadContext.get());
    }

    /** The runnable, run for the user of the given manager (for no user when it is null). */
    public static Runnable getNewRunnable(final Runnable runnable, final AbstractSystemManager systemManager)
    {
        return new Runnable()
        {
            public void run()
            {
                Object previous = _threadContext.get();
                _threadContext.set(systemManager);
                try
                {
                    runnable.run();
                }
                finally
                {
                    _threadContext.set(previous);
                }
            }
        };
    }

    /** A thread that runs the runnable for the user that the calling thread works for. */
    public static Thread getNewThread(Runnable runnable)
    {
        return new Thread(getNewRunnable(runnable));
    }
}
