package com.ralnoro.analytics.risk.erm;

import com.ralnoro.analytics.risk.erm.util.RbUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.session.SessionServiceInterface;

import java.io.InputStream;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * class to read config values from config.properties
 */
public class Config
{

    /**
     * This is used as a prefix, not as an exact key. Every key that begins with it adds a program.
     */
    public static final String SAS_BATCH_INIT_PROG = "sas.batch.prog.init";
    public static final String SAS_BATCH_PROG_DIR = "sas.batch.prog.dir";
    public static final String SAS_BATCH_PROG_NUM = "sas.batch.prog.num";
    public static final String SAS_BATCH_MACROS = "sas.batch.macros";
    /**
     * These three keys share the prefix "batchrun.check.libname" that getCheckLibNames scans. Any
     * other key with that prefix also lands in its list.
     */
    public static final String SAS_BATCH_CHECK_RESULTS = "batchrun.check.libname.results";
    public static final String SAS_BATCH_CHECK_DATAMART = "batchrun.check.libname.datamart";
    public static final String SAS_BATCH_CHECK_REPORTMART = "batchrun.check.libname.reportmart";
    public static final String SAS_AUTOEXEC_SET_OPTIONS_HOME = "sas.autoexec.set.options.home";
    public static final String LIB_NAME = "sas.conn.lib.name";
    public static final String LIB_ROOT = "sas.conn.lib.root";
    public static final String LIB_PATHSEP = "lib.pathsep";
    public static final String LIB_GROUPS_LOC = "lib.groups.location";
    public static final String LIB_DATAMART_LOC = "lib.datamart.location";
    public static final String IOM_CHUNKSIZE = "iom.chunksize";
    public static final String SAS_LOG_DIRECTORY = "sas.log.directory";    
    public static final String SCENARIO_IMV_DIRNAME = "scenario.imv.dirname";
    public static final String RPTMART_CONFIG_DIRNAME = "rptmart.config.dirname";
    public static final String SAS_AUTOEXEC_MACRO = "sas.autoexec";
    public static final String REPOSITORY = "repository";
    public static final String LOCATION = "location";
    public static final String LIBNAME = "libname";
    public static final String ONLOADPATH = "onload.path";
    public static final String ONLOADFILE = "onload.file";
    public static final String SCENARIO_GEN_ENV = "scenario.gen.env";
    public static final String STORED_PROC_UPDATE_ENTITY = "stored.proc.update.entity";
    public static final String STORED_PROC_UPDATE_USER = "stored.proc.update.user";
    public static final String SAS_BATCH_ODS_LOAD = "sas.batch.ods.load";
    public static final String SAS_BATCH_ENTITY_FOLDERS = "sas.batch.entity.folders";
    public static final String SAS_BATCH_ENTITY_DATA = "sas.batch.entity.data";
    public static final String CALCULATION_CONFIG_DATASET = "project_info";
    public static final String APP_FOLDER_NAME = "app.folder.name";
    public static final String SERVER_SWC_NAME = "server.swc.name";
    public static final String MIDTIER_SWC_NAME = "midtier.swc.name";
    public static final String INIT_MACRO = "init.macro";
    public static final String ROLE_ADMIN = "role.admin";
    public static final String ROLE_ANALYST = "role.analyst";
    public static final String ROLE_USER = "role.user";
    public static final String GROUP_ENTITIES = "group.entities";
    public static final String APP_VERSION = "app.version";
    public static final String APP_TITLE = "app.title";
    public static final String HELP_MACROVER = "help.macroVersion";
    public static final String HELP_PRODUCT = "help.product";
    public static final String APP_NAME = "app.name";
    public static final String HELP_SELECTED_TOPIC = "help.selectedTopic";
    public static final String APP_THREE_BYTE = "app.threebyte";

    private static Logger log=  Logger.getLogger(Config.class);

    /**
     * Loaded on first use by instance() and then kept for the life of the class, so edits to
     * config.properties are not seen until the class is reloaded.
     */
    private static Properties theProp = null;

    /**
     * Stays null until setUrlMap is called, so getUrl and getLabelKey throw NullPointerException
     * if they run first.
     */
    private static Map urlBiMap = null;

    /**
     * Nothing in this class assigns this, so isUsingRemoteSessionService always returns true.
     */
    private static boolean _useRemoteSessionService = true;

    private static Long _initTimeTick = null;
    private static Long _lastTimeTick = null;
    
    /**
     * tick for debugging performance
     * @param aLog
     */
    public static void timeTick(Logger aLog)
    {
        timeTick("", aLog);
    }
    
    /**
     * tick for debugging performance
     * @param aLog
     */
    public static void timeTick(String msg, Logger aLog)
    {
        // The first call fixes the start time, so it always logs 0.0.
        if (_initTimeTick == null)
            _initTimeTick = new Long(System.currentTimeMillis());
        if (_lastTimeTick == null)
            _lastTimeTick = new Long(System.currentTimeMillis());
        _lastTimeTick = new Long(System.currentTimeMillis());
        
        // Milliseconds become seconds. For example, a start at 1000 ms and a call at 3500 ms logs
        // 2.5.
        double total = (_lastTimeTick - _initTimeTick) / 1000.0;
        aLog.info(msg + "- time since first timetick: "+total);
    }
    
    
    public static void jspDebug(Object requestorJsp, String msg)
    {
        // requestorJsp must not be null, because its class name prefixes the message.
        log.debug(requestorJsp.getClass().getName()+": "+msg);
    }

    /**
     * get a list of strings which identify data repository 'libs'
     * which are considered to be an input for 'check output'.
     *
     * These are all prefixed with the prefix : 'batchrun.check.libname'
     *
     * @return
     */
    public static List getCheckLibNames()
    {
        // Returns the values, not the keys. Their order follows the properties enumeration, which
        // is not the order of the file.
        List checkSubdirs = getStartsWith("batchrun.check.libname");
        List checkDirs = new ArrayList();
        String libname;
        for (int i = 0; i < checkSubdirs.size(); i++)
        {
            libname = (String) checkSubdirs.get(i);
            checkDirs.add(libname);
        }
        return checkDirs;
    }

    /**
     * validation check. checks if the property exists
     *
     * @param aProperty String key which identifies a property
     * @throws RuntimeException if property does not exist
     */
    public static void check(String aProperty) throws RuntimeException
    {
        Properties prop = instance();
        // Only a missing key fails. A key that is present with an empty value passes.
        if (prop.getProperty(aProperty) == null)
            throw new RuntimeException(
                RbUtil.getString(getRB(),
                    "errors.config.property.fmt"
                    , aProperty));
    }

    /**
     * get config value for key
     *
     * @param aProperty - name of key in config.properties
     * @param isRequired - if required, the absence of a key will throw an exception
     * @return String key's value
     * @throws RuntimeException if <code>ifRequired</code> = true AND key doesn't
     * exist in config.properties
     */
    public static String get(String aProperty, boolean isRequired) throws RuntimeException
    {
        if (isRequired) check(aProperty);
        // When isRequired is false, an absent key gives null.
        return instance().getProperty(aProperty);
    }

    /**
     * get a required property
     *
     * @param aProperty String key which identifies a property
     * @return String key's value
     * @throws RuntimeException if key doesn't exist
     */
    public static String get(String aProperty) throws RuntimeException
    {
        return get(aProperty, true);
    }

    /**
     * get a list of the values of all keys starting with 'aInitPrefix'
     * @param aInitPrefix
     * @return
     * @throws RuntimeException
     */
    public static List getStartsWith(String aInitPrefix) throws RuntimeException
    {
        // Matching is a plain string prefix, and the result has no defined order. The key that
        // equals the prefix is included, and get() here cannot throw because each name comes from
        // the loaded set.
        Enumeration propNames = instance().propertyNames();
        List matching = new ArrayList();
        String propName;
        while (propNames.hasMoreElements())
        {
            propName = propNames.nextElement().toString();
            if (propName.startsWith(aInitPrefix))
            {
                matching.add(get(propName));
            }
        }
        return matching;
    }

    /**
     * get a list of all keys containing keys, and only the portion of the key
     * that appears after 'aInitPrefix', IE, would return "KEY" for key "REPOSITORY_KEY" if
     * 'aInitPrefix' = "REPOSITORY_"
     * @param aInitPrefix
     * @return
     * @throws RuntimeException
     */
    public static List keysStartingWith(String aInitPrefix) throws RuntimeException
    {
        Enumeration propNames = instance().propertyNames();
        List matching = new ArrayList();
        String propName;
        while (propNames.hasMoreElements())
        {
            propName = propNames.nextElement().toString();
            if (propName.startsWith(aInitPrefix))
            {
                // With prefix "repository." the key "repository.main" gives "main". A key equal to
                // the prefix gives "".
                String key = propName.substring(aInitPrefix.length());
                matching.add(key);
            }
        }
        return matching;
    }



    /**
     * instance of loaded property file
     *
     * @return Properties
     */
    private static Properties instance()
    {
        // config.properties is resolved next to this class, in package com/ralnoro/analytics/risk/erm.
        // If it is absent, the null stream makes load() throw. That error is rethrown below, and
        // theProp stays null, so the next call tries again.
        if (theProp == null)
        {
            try
            {
                Properties prop = new Properties();
                //load our properties file
                InputStream is = Config.class.getResourceAsStream("config.properties");
                try
                {
                    prop.load(is);
                }
                finally
                {
                    if (is != null)
                        is.close();
                }
                theProp = prop;
            }
            catch (Exception exc)
            {
                log.error("error loading config.properties: " + exc, exc);
                // The message text comes from the ApplicationResources bundle for the default
                // locale.
                throw new RuntimeException(
                    RbUtil.getString(getRB(),
                        "errors.loading.config.fmt",
                        exc.getMessage()));
            }
        }

        return theProp;
    }

    /**
    * convenience method to return the names of the SAS programs which should be
    * run when initializing a project
    * @return List
    * @throws Exception
    */
    public static List getBatchSasInitProgs() throws Exception
    {
        // The order of the returned programs is the unordered order of getStartsWith.
        List retVal = Config.getStartsWith(SAS_BATCH_INIT_PROG);
        log.debug("getBatchSasInitProgs: retVal is "+retVal);
        return retVal;
    }

    /**
     * convenience method to get the SAS macros which should be run in <code>MACLIB</code>
     * @return
     * @throws Exception
     */
    public static List getBatchSasMacros() throws Exception
    {
        List retVal = Config.getStartsWith(SAS_BATCH_MACROS);
        log.debug("getBatchSasMacros: retVal is " + retVal);
        return retVal;
    }

    /**
     * convenience method to get the program base directory for initialization
     * programs.
     * @return
     * @throws Exception
     */
    public static String getBatchSasProgDir() throws Exception
    {
        String dir = Config.get(SAS_BATCH_PROG_DIR);
        return dir;
    }

    public static List getBatchSasCreateEntityFoldersMacros() throws Exception
    {

        log.debug("< getBatchSasCreateEntityFoldersMacros()");
        List retVal = Config.getStartsWith(SAS_BATCH_ENTITY_FOLDERS);
        log.debug("getBatchSasMacros: retVal is " + retVal);
        log.debug("> getBatchSasCreateEntityFoldersMacros()");
        return retVal;
    }

    public static List getBatchSasCreateEntityDataMacros() throws Exception
    {

        log.debug("< getBatchSasCreateEntityDataMacros()");
        List retVal = Config.getStartsWith(SAS_BATCH_ENTITY_DATA);
        log.debug("getBatchSasMacros: retVal is " + retVal);
        log.debug("> getBatchSasCreateEntityDataMacros()");
        return retVal;
    }



    /**
     * utility to set a SAS library name
     * @param conn
     * @param path
     * @param libname
     * @throws Exception
     */
    public static void setLibName(Connection conn, String path, String libname) throws Exception
    {
        // Builds a SAS LIBNAME statement with the path in single quotes. For example, libname
        // "RES" and path "/data/res" give: libname RES '/data/res'
        String setupLib = "libname " + libname + " '" + path + "'";
        Statement libStatement = conn.createStatement();
        try
        {
            libStatement.execute(setupLib);
        }
        finally
        {
            libStatement.close();
        }
    }

    /**
     * The required key is repName.usrMode.onload.path. For example, "rep1" and "admin" give
     * "rep1.admin.onload.path". The call throws if the key is missing.
     */
    public static String getRepositoryOnloadPath(String repName,String usrMode) throws Exception
    {
        // key is built from the repository name and the user's mode
        String path = Config.get(repName + "." + usrMode + "." + ONLOADPATH);
        return path;
    }

    public static String getRepositoryOnloadFile(String repName) throws Exception
    {
        // The required key is repName.onload.file, for example "rep1.onload.file".
        String file = Config.get(repName + "." + ONLOADFILE);
        return file;
    }

    /**
     * returns the resource bundle for the default locale
     *
     * @return ResourceBundle
     */
    public static ResourceBundle getRB()
    {
        return getRB(java.util.Locale.getDefault());
    }

    /**
     * returns the resource bundle for <code>locale</code>
     *
     * @param locale Locale for which the resource bundle should be returned
     * @return - the requested resource bundle
     */
    public static ResourceBundle getRB(Locale locale)
    {

        String strPath = "com.ralnoro.analytics.risk.erm.";
        String baseName = "ApplicationResources";
        // Throws MissingResourceException if no ApplicationResources bundle is found, even after
        // the usual locale fallback.
        ResourceBundle rb = ResourceBundle.getBundle(strPath + baseName, locale);

        return rb;
    }

    /**
     * set a map of URL to resource bundle label name.
     *
     * @param urlMapArray a 2 deimension array of String values - must be N x 2 in size.
     */
    public static void setUrlMap(String[][] urlMapArray)
    {
        // The map is cleared rather than merged, so each call replaces every earlier entry. An
        // empty array leaves the map empty.
        if (urlBiMap == null)
            urlBiMap = new HashMap();
        else
            urlBiMap.clear();

        String[] entry;
        for (int i = 0; i < urlMapArray.length; i++)
        {
            entry = urlMapArray[i];
            // Each row needs at least two elements, and any extras are ignored. When keys repeat,
            // the later row wins.
            urlBiMap.put(entry[0], entry[1]);
        }
    }

    /*
     * get the value mapped to a key
     * @param key - key in the url map
     * @return the mapped value
     */
    public static String getUrl(String key)
    {
        // Returns null for an unknown key.
        String url = (String) urlBiMap.get(key);
        return url;
    }



    /**
     * return a label given the request's url and query string
     * which would be used to identify and get the label from the map of labels
     * and link
     *
     * @param request
     * @return
     */
    public static String getLabelKey(HttpServletRequest request)
    {
        log.debug(">>>>> entering getLabelKey");
        String label = null;
        // The path is normalised to the form of the map keys. With context "/erm" and URI
        // "/erm/page.do" the lookup key is "page.do". An empty context path matches and removes
        // nothing.
        String requestUri = request.getRequestURI();

        String context = request.getContextPath();
        if (requestUri.startsWith(context))
        {
            requestUri = requestUri.substring(context.length());
        }
        if (requestUri.startsWith("/"))
            requestUri = requestUri.substring(1);
        try
        {
            // If decoding fails, the undecoded path is still used for the lookup. URLDecoder also
            // turns '+' into a space.
            requestUri = URLDecoder.decode(requestUri, "UTF-8");
        }
        catch (Exception exc)
        {
            log.error(exc, exc);
        }

        // A match on the path wins. The query string is only consulted when the path has no label.
        label = (String) urlBiMap.get(requestUri);

        String queryString = request.getQueryString();
        if (queryString != null)
        {
            try
            {
                queryString = URLDecoder.decode(queryString, "UTF-8");
            }
            catch (Exception exc)
            {
                log.error(exc, exc);
            }

            if (label == null)
            {
                // The whole decoded query string must be a key, for example "action=list". Single
                // parameters are not matched on their own.
                label = (String) urlBiMap.get(queryString);
            }

        }
        log.debug("<<<exiting getLabelKey");
        return label;
    }


    /**
    * returns true if the 3 byte layer is requested to be RMI
    * @return boolean true if 3byte layer is RMI
    */
   public static boolean isRMI() 
   {
      // Matches regardless of case. The property is required, so a missing app.threebyte throws
      // instead of returning false.
      return Config.get(APP_THREE_BYTE).equalsIgnoreCase("RMI");
   }
   
   public static boolean isUsingRemoteSessionService()
   {
       return _useRemoteSessionService;
   }
   
   public static SessionServiceInterface getSessionServiceInterface() 
       throws RemoteException, ServiceException
   {
       try
       {
           // Any failure in the lookup or the cast surfaces as a RuntimeException that carries
           // only the original message. The declared RemoteException and ServiceException are not
           // thrown from here.
           return (SessionServiceInterface)SpringContextHolder.getBean("sessionService");
       }
       catch (Exception e)
       {
           throw new RuntimeException(e.getMessage());
       }
   }
   
    public static void main(String[] args) throws Exception
    {
    }

}
