package com.ralnoro.analytics.crm.app;

import com.ralnoro.analytics.crm.app.utils.IconHelper;
import com.ralnoro.analytics.crm.ma.client.CIVersionDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.solutions.app.App;
import com.ralnoro.solutions.app.AppHost;
import com.ralnoro.solutions.app.AppView;
import com.ralnoro.solutions.app.help.SwingSASJavaHelp;
import com.ralnoro.solutions.app.util.AppHostProperties;
import com.ralnoro.swing.util.SASJavaHelp;

import java.util.ResourceBundle;

import javax.help.HelpSet;
import javax.swing.Icon;

public class MAApp extends App implements IconHelper {
    public static final String APP_RESOURCES = "com.ralnoro.analytics.crm.app.AppResources";
    public static final String ACTION_RESOURCES = "com.ralnoro.analytics.crm.app.Actions";

    public static final String MA_HELP_PRODUCT = "cilogin";

    /**
     * Set by the constructor, so `getInstance` returns null until an `MAApp` has been built, and
     * afterwards the most recently built one.
     */
    private static MAApp _instance = null;
    /**
     * Static, so every instance shares one user; `setMAUser` on any instance changes what
     * `getMAUser` returns on all of them.
     */
    private static MAUser _maUser = null;

    private CIVersionDO _appVersion;
    private CIVersionDO _coreVersion;

    //***************
    //Public Methods
    //***************

    public static MAApp getInstance() {
        return _instance;
    }

    public MAUser getMAUser() {
        return _maUser;
    }

    public void setMAUser(MAUser user) {
        _maUser = user;
    }

    public String getAppName() {
        return AppResources.getResource("App.name.notrans");
    }

    /**
     * The glass pane counts nested calls, so each `setWorking(true)` needs a matching
     * `setWorking(false)` before input is unblocked.
     */
    public void setWorking(boolean working) {
        ((MainFrame) getAppHost()).setWorking(working);
    }

    public CIVersionDO getAppVersion() {
        return _appVersion;
    }

    public CIVersionDO getCoreVersion() {
        return _coreVersion;
    }

    /**
     * The version must be non-null because its `toString()` is stored at once as the "CoreVersion"
     * app property.
     */
    public void setCoreVersion(CIVersionDO version) {
        _coreVersion = version;

        // set the core version on the App
        putAppProperty("CoreVersion", _coreVersion.toString());
        
        AppLog.logInfo("Build data for jar in midtier: " + version.getBuildData());
    }

    public boolean isServerRunning() {
    	// Reports a running server whenever the control properties are not set to use test
    	// implementations.
    	return !ControlProperties.usingTestImpls();
    }

    public AppHostProperties getHostProps() {
        return ((MainFrame) getAppHost()).getHostProps();
    }

    /**
     * getIcon(). Looks the icon up through the application's icon map, which handles
     * overlays (groupings of icons).
     * 
     * @param iconPath String. This value can be either a single icon or multiple icon that are separated 
     * by a comma. 
     * 
     * @return Icon.
     */
    public Icon getIcon(String iconPath) {
        // The icon map comes from `MAAppView`, which builds an `MAIconMap`, so a comma-separated
        // path such as "a.gif,b.gif" yields one icon with both images layered in that order.
        return getAppView().getIconMap().getIcon(iconPath);
    }

    //*******************
    //Protected Methods
    //*******************

    protected AppView newAppView() {
        return new MAAppView(this);
    }

    protected ResourceBundle newActionResourceBundle() {
        return ResourceBundle.getBundle(ACTION_RESOURCES);
    }

    public void configureHelp() {
        // Replaces the "cilogin" help product set in the constructor, and makes "ciapp" the root
        // help set that module sets are merged into.
        setHelpProduct("ciapp");

        SASJavaHelp jh = ((SwingSASJavaHelp)getSASJavaHelp()).getSASJavaHelp();
        HelpSet ciapp = jh.getHelpSet("ciapp");
        
        if(AppHelper.isMAInstalled()) {
            // Uses the private lookup below, which creates its own `SASJavaHelp`, not the `jh`
            // instance above. A missing set comes back null, is logged, and is skipped.
            HelpSet maapp = getHelpSet("maapp");
            if (maapp != null) {
                ciapp.add(maapp);
            }
            HelpSet maug = getHelpSet("maug");
            if (maug != null) {
                ciapp.add(maug);
            }
        }

        if (AppHelper.isInboundInstalled()) {
            HelpSet rdmapp = getHelpSet("rdmapp");
            if (rdmapp != null) {
                ciapp.add(rdmapp);
            }
            HelpSet rdmug = getHelpSet("rdmug");
            if (rdmug != null) {
                ciapp.add(rdmug);
            }
        }
    }

    //****************
    //Constructor
    //****************

    public MAApp(AppHost host) {
        super(host);
        _instance = this;

        setHelpProduct(MA_HELP_PRODUCT);

        //parse client version properties
        try {
            // On any failure `_appVersion` stays null. The "AppVersion" property then falls back
            // to the resource string, and the build-data log line below is skipped.
            _appVersion = CIVersionDO.loadProperties();
        }
        catch (Exception e) {
            AppLog.logWarn("Unable to read the client version property file.");
        }

        // Define the application properties.
        //
        putAppProperty("AppVersion", (_appVersion != null) ? _appVersion.toString() : AppResources.getResource("App.version.notrans"));
        putAppProperty("FirstCopyright", AppResources.getResource("App.firstCopyrightYear.notrans"));
        putAppProperty("LastCopyright", AppResources.getResource("App.lastCopyrightYear.notrans"));

        // The name of the jar for this module.
        putAppProperty("AppJar", "sas.analytics.crm.ma.app.jar");
        
        if(_appVersion!=null)
        	AppLog.logInfo("Build data for jar in App: " + _appVersion.getBuildData());
    }

    //*****************
    //Private Methods
    //*****************

    private HelpSet getHelpSet(String hsName) {
        // A new `SASJavaHelp` is created for each lookup. When the set is not found, the name is
        // logged and null is returned, so callers must check for null.
        SASJavaHelp jh = new SASJavaHelp();
        HelpSet hs = jh.getHelpSet(hsName);
        if (hs == null) {
            AppLog.logWarn("HelpSet not found: " + hsName);
        }
        return hs;
    }

}
