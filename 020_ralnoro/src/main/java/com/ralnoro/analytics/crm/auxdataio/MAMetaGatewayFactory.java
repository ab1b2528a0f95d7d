package com.ralnoro.analytics.crm.auxdataio;

import com.ralnoro.analytics.crm.auxdataio.extract.MAExtracter;
import com.ralnoro.analytics.crm.auxdataio.importing.MAImporter;
import com.ralnoro.analytics.crm.auxdataio.util.Log;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.MAMetaGatewayConnection;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.MetadataManagerFactory;
import com.ralnoro.analytics.crm.diagnostics.client.DiagnosticsFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.execute.client.ExecutionManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.prefs.client.UserPreferencesFactory;
import com.ralnoro.analytics.crm.report.client.MAReportManagerFactory;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.task.client.TaskManagerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Creates and manages connections to MA. The caller refers to this
 * connection manager to obtain a connection and the factory maintains control over the
 * number of connections by creating and managing connection information.
 *
 *
 */
public class MAMetaGatewayFactory extends Loggable
{
    /**
     * The default context is null, so getConnection(user, pwd, domain) keys on the text "null" for
     * the context, and isNoContext treats it as no context.
     */
    private static final String defaultBusinessContextName = null;
    /**
     * Empty name; isNoContext(String) treats it the same as null.
     */
    private static final String noContextName = "";

    /**
     * Static, so it is shared by every factory instance. It maps getKey strings to connections,
     * and all access locks on this map.
     */
    private static Map ourConnections = new HashMap();

    private MAUser user;
    private CampaignManagerInterface cm;
    private DataPatternManagerInterface dp;
    private MAConfigInterface config;
    private List dataPatterns;
    private List nodeDefs;
    private String[] _args;
    private SID sid;


    private MAImporter importing  =   null;
    private MAExtracter extract   =   null;

    /**
     * Get a connection.
     *
     * @param connectionDetails MAConnectionDetails
     * @param useExisting Do you allow for the use of an existing connection.
     *
     * @return MAMetaGatewayConnection
     */
    public MAMetaGatewayConnection getConnection(MAConnectionDetails connectionDetails, boolean useExisting) throws ApplicationException
    {


       MAMetaGatewayConnection connection = null;
       // Key choice, validity check and insert run under one lock, so two threads with the same
       // key cannot both create a connection. The nested locks on the same map are reentrant.
       synchronized(ourConnections)
       {
           // When useExisting is false, a numeric suffix makes the key unused, so a new entry is
           // added instead of replacing one.
           String key = getKey(connectionDetails, useExisting);

           // A stale entry is removed by this check, so the put below never replaces a valid
           // connection.
           if(!hasValidConnection(key))
           {
               connection = new MAMetaGatewayConnection(connectionDetails, getLog());
               ourConnections.put(key, connection);
           }
           else
           {
              connection = ((MAMetaGatewayConnection)ourConnections.get(key));
              // The key leaves out the password, so a stored connection is handed out only for
              // the password it was made with.
              if(!Objects.equals(connectionDetails.getPass(), connection.getConnectionDetails().getPass()))
              {
                  throw new ApplicationException("Login failed using [" + connectionDetails + "].\nPlease make sure your userid and password are correct.");
              }
              // A reused connection logs on again before it is returned. An ApplicationException
              // from logon propagates to the caller.
              connection.logon();
           }

       }
       return connection;
    }


    /**
     * Get a connection.
     *
     * @param connectionDetails MAConnectionDetails
     *
     * @return MAMetaGatewayConnection
     */
    public MAMetaGatewayConnection getConnection(MAConnectionDetails connectionDetails) throws ApplicationException
    {
        // Reuses an existing connection where possible.
        return getConnection(connectionDetails, true);
    }

    /**
     * Get a connection, or null if it could not be made.
     *
     * @param userID String - user ID
     * @param pwd String - password
     * @param ourDomain String - used for domain logons
     * @param contextName String
     *
     * @return MAMetaGatewayConnection
     */
    public MAMetaGatewayConnection getConnection(String userID, String pwd, String ourDomain, String contextName)
    {
        MAConnectionDetails connectionDetails = new MAConnectionDetails(userID, pwd, ourDomain, contextName, null);
        MAMetaGatewayConnection connection = null;
        getKey(connectionDetails);

        try
        {
            connection = getConnection(connectionDetails);
        }
        catch(Exception e)
        {
            String msg = "Failed to make a connection for user <" + userID + "> and domain <" + ourDomain + ">";
            Log.printStackTrace(this, e, msg);
        }

        return connection;
    }

    /**
     * Get a connection, or null if it could not be made.
     *
     * @param userID String - user ID
     * @param pwd String - password
     * @param ourDomain String - used for domain logons
     *
     * @return MAMetaGatewayConnection
     */
    public MAMetaGatewayConnection getConnection(String userID, String pwd, String ourDomain)
    {
        // The default context name is null.
        return getConnection(userID, pwd, ourDomain, getDefaultContextName());
    }

    /**
     *
     * @param key String
     * @return boolean
     */
    public boolean hasValidConnection(String key)
    {
        boolean hasValid = false;

        synchronized(ourConnections)
        {
            if(ourConnections.containsKey(key))
            {
                MAMetaGatewayConnection testConnection = (MAMetaGatewayConnection)ourConnections.get(key);
                MAUser testUser = testConnection.getUser();

                // A connection counts as valid only if it has a user with a non-null session id.
                // Any other entry under this key is dropped.
                if(testUser != null)
                {
                    SID testSid = testUser.getSessionId();

                    if(testSid != null)
                        hasValid = true;
                 }

                if(!hasValid)
                    // if connection is not valid, then remove it from the collection;
                    ourConnections.remove(key);
            }
        }

        return hasValid;
    }

    /**
     * Tests if we have a valid connection to the metadata server.
     *
     * @param connectionDetails MAConnectionDetails
     * @return boolean
     */
    public synchronized boolean hasValidConnection(MAConnectionDetails connectionDetails)
    {
        // This method locks the factory instance; the map itself is still guarded by its own lock
        // inside.
        String key = getKey(connectionDetails);
        return hasValidConnection(key);
    }


    /**
     * Tests if we have a valid connection to the metadata server.
     *
     * @param thisUserID String
     * @param thisDomain String
     * @return boolean
     */
    public synchronized boolean hasValidConnection(String thisUserID, String thisDomain)
    {
        // Password, context and provider are null, so this matches only connections keyed with a
        // null context and provider, e.g. "bob DOM null null".
        MAConnectionDetails connectionDetails = new MAConnectionDetails(thisUserID, null, thisDomain, null, null);
        return hasValidConnection(connectionDetails);
    }

    /**
     *
     * @param connectionDetails MAConnectionDetails
     * @return String
     */
    private String getKey(MAConnectionDetails connectionDetails)
    {
        return getKey(connectionDetails.getUser(), connectionDetails.getDomain(), connectionDetails.getBusinessContextName(), connectionDetails.getNamingProvider(), true);
    }

   /**
    *
    * @param connectionDetails MAConnectionDetails
    * @param useExisting boolean
    * @return String
    */
   private String getKey(MAConnectionDetails connectionDetails, boolean useExisting)
   {
       return getKey(connectionDetails.getUser(), connectionDetails.getDomain(), connectionDetails.getBusinessContextName(), connectionDetails.getNamingProvider(), useExisting);
   }


   /**
    *
    * @param user String
    * @param domain String
    * @param context String
    * @param provider String
    * @param useExisting boolean
    * @return String
    */
   private String getKey(String user, String domain, String context, String provider, boolean useExisting)
   {
       String key = null;

       // Null parts become "null". For example, user "bob", domain null, context "Sales", provider
       // null gives "bob null Sales null".
       key = user + " " + domain + " " + context + " " + provider;

       if(!useExisting)
       {
           // find a key that doesn't already exist.
           synchronized(ourConnections)
           {
               String newKey = key;
               int suffix = 1;

               // Candidates are key, key1, …, key98, with the digits appended directly, e.g. "bob
               // null Sales null1". Once key98 has been tried, suffix is 99 and the search stops
               // with that candidate.
               while(ourConnections.containsKey(newKey) && (suffix < 99))
               {
                   newKey = key + Integer.toString(suffix);
                   suffix++;
               }

               if(suffix == 99)
               {
                   getLog().log(6, "Unused connection key name could not be found.  Using last used: " + newKey);
               }

               key = newKey;
           }

       }

       return key;

   }

    /**
     * Force caches in source objects to be cleared. Allow to have caches re-populate, these caches can only
     * be cleared for now! It is not possible to _always_ re-populate the cache with the correct information based on
     * the data in this class!
     */
    public static void clearCaches()
    {
        // Security Manager
        SecurityManagerFactory.getInstance().clearCache();

        // Diagnostics
        DiagnosticsFactory.getInstance().clearCache();

        // Task Manager.
        TaskManagerFactory.getInstance().clearCache();

        // User Preferences.
        UserPreferencesFactory.getInstance().clearCache();

        // Flow Manager
        FlowManagerFactory.getInstance().clearCache();

        // MAConfig Factory.
        MAConfigFactory.getInstance().clearCache();

        // Business Context Factory.
        BusinessContextFactory.getInstance().clearCache();

        // Campaign Manager.
        CampaignManagerFactory.getInstance().clearCache();

        // Customer Data Metadata
        MetadataManagerFactory.getInstance().clearCache();

        // Customer Data (data pattern manager)
        DataPatternManagerFactory.getInstance().clearCache();

        // Execution Manager
         ExecutionManagerFactory.getInstance().clearCache();

        //Export Manager
        ExportManagerFactory.getInstance().clearCache();

        // Report Manager
        MAReportManagerFactory.getInstance().clearCache();

    }

    /**
     * @return String
     */
    public static String getDefaultContextName()
    {
        return defaultBusinessContextName;
    }

    /**
     * Has no effect; the default context name is fixed.
     *
     * @param businessContextName String
     */
    public static void setDefaultContextName(String businessContextName)
    {
        // Not implemented!
    }

    /**
     * @return String - the no context name (see MAUser).
     */
    public static String getNoContextName()
    {
        return noContextName;
    }

    /**
     * Evaluates if the <code>businessContext</code> indicates no business context.
     *
     * @param businessContext BusinessContextDO
     * @return boolean - true if this business context indicates no context, false otherwise
     */
    public static boolean isNoContext(BusinessContextDO businessContext)
    {
        // For a BusinessContextDO, only null means no context.
        boolean result = false;

        if(businessContext == null)
            result = true;

        return result;
    }

    /**
     *
     * @param contextName String
     * @return boolean
     */
    public static boolean isNoContext(String contextName)
    {
        boolean result = false;

        // Null and "" both mean no context.
        if((contextName == null) || (contextName.length() == 0))
            result = true;

        return result;
    }
}
