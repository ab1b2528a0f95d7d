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
This class is used to specify a users meta login credentials for automated access to meta data and services.

Note that this interface duplicates some of MetaGateway.
*/

public class MAMetaGatewayFactory extends Loggable  {

    // Statics
    private static final String defaultBusinessContextName = null; // If the caller is not able to provide a value define this default one to use.
    private static final String noContextName = ""; // Use to indicate a business context has a no context attribute.

    // Admin methods
    private MAUser user ;
    private CampaignManagerInterface cm;
    private DataPatternManagerInterface dp;
    private MAConfigInterface config;

    private List dataPatterns;
    private List nodeDefs;
    private String[] _args;
    private SID sid ;

    // The sub-classes
    private MAImporter importing = null;  // The class to use for performing the Import.
    private MAExtracter extract = null; // The class to use for performing the Extracts.


    // A hashmap of active connections (sessions), shared by all instances of this class.
    private static Map ourConnections = new HashMap();

    public MAMetaGatewayFactory(){
    }

    /**
     *
     * @param connectionDetails the MA connection details object
     * @param useExisting if true look and use existing connection if found, false creates a new connection with a modified name.
     * @return the new connection
     * @throws ApplicationException
     */
    public MAMetaGatewayConnection getConnection(final MAConnectionDetails connectionDetails, boolean useExisting) throws ApplicationException {
        MAMetaGatewayConnection connection = null;
        // Lookup and insert happen under one lock on the shared map, so two threads with the same
        // key cannot both create and store a connection. With useExisting false the key gets a
        // numeric suffix, so a new entry is made beside an existing one.
        synchronized(ourConnections) {
            String key = getKey(connectionDetails, useExisting);
            // This call also evicts a stored connection that has no user or session id, so the put
            // below replaces it.
            if (!hasValidConnection(key)) {
                connection = new MAMetaGatewayConnection(connectionDetails, getLog());
                ourConnections.put( key, connection );
            }
            else {
                connection = (MAMetaGatewayConnection) ourConnections.get( key );
                // The key leaves out the password, so a stored connection is handed out only for
                // the password it was made with.
                if (!Objects.equals(connectionDetails.getPass(), connection.getConnectionDetails().getPass())) {
                    throw new ApplicationException("Login failed using [" + connectionDetails + "].\nPlease make sure your userid and password are correct.");
                }
                // A reused connection logs on again before it is returned. An ApplicationException
                // from logon reaches the caller, and the entry stays in the map.
                connection.logon();
            }
        }
        return connection;
    }

    /**
     *
     * @param connectionDetails the MA connection details object
     * @return an existing valid connection for the connection details if one exists,
     * otherwise a new connection is created.
     * @throws ApplicationException
     */
    public MAMetaGatewayConnection getConnection(final MAConnectionDetails connectionDetails) throws ApplicationException {
        // useExisting is true, so the unsuffixed key is used and an existing valid connection is
        // shared between callers.
        return getConnection(connectionDetails, true);
    }

    /** Attempts to log onto the correct Meta Data server and returns the
    * MetaGateway single point of control object.
    * Allows the user to define bespoke credentials for loging into the server with.
    * If the user does not have a valid metadata profile then this will not succeed.
    * @param userID e.g. secadmin
    * @param pwd can be blank - if no password
    * @param ourDomain e.g. DefaultAuth
    * @param contextName The business context name of this connection
    * @return the connection, or null if it could not be made
    */
    public MAMetaGatewayConnection getConnection(
                                String userID,
                                String pwd,
                                String ourDomain,
                                String contextName
                                ) {

            // Get a connection details object
            MAConnectionDetails connectionDetails  = new MAConnectionDetails(userID,pwd,ourDomain,contextName,null);
            // Use the connection details object now to either create a new conenction or to re-use an existing valid connection.
            MAMetaGatewayConnection connection = null;
            getKey(connectionDetails);

            // Any exception is logged with the user and domain and then dropped, so callers must
            // handle a null return.
            try {
                connection = getConnection(connectionDetails);
            }
            catch(Exception e) {
                String msg = "Failed to make a connection for user <" +userID+ "> and domain <" + ourDomain + ">";
                Log.printStackTrace(this,e,msg);
            }
            return connection;
    }

    // Use the default context for the connection

    /** Attempts to log onto the correct Meta Data server and returns the
     * MetaGateway single point of control object.
     * Allows the user to define bespoke credentials for loging into the server with.
     * If the user does not have a valid metadata profile then this will not succeed.
     * @param userID e.g. secadmin
     * @param pwd can be blank - if no password
     * @param ourDomain e.g. DefaultAuth
     * @return the connection, or null if it could not be made
     */

    public MAMetaGatewayConnection getConnection(String userID, String pwd, String ourDomain) {
            // The default context name is always null, so these connections are keyed with a null
            // context.
            return getConnection(userID, pwd, ourDomain, getDefaultContextName());
    }

    /**
     * Checks to see if a valid connection is associated with the supplied key and if so returns true
     * Any removes a connection if there is an invalid connection associated with the key.
     * @param key the key to use when looking up the connection on the hash map.
     * @return true if the connection is valid, false if it is not or no connection exists.
     */
    public boolean hasValidConnection(String key) {
        // A connection counts as valid only when it has a user whose session id is not null.
        // Checking has a side effect: an invalid entry is removed from the shared map.
        boolean hasValid = false;
        synchronized(ourConnections) {
            if (ourConnections.containsKey(key)) {
                MAMetaGatewayConnection testConnection = (MAMetaGatewayConnection)ourConnections.get(key);

                MAUser testUser = testConnection.getUser();
                if ( testUser != null ) {
                    SID testSid = testUser.getSessionId();
                    if ( testSid != null ) {
                        hasValid = true;
                    }
                }

                // After removal, the next getConnection for this key builds a new connection
                // instead of logging on again.
                if (!hasValid) ourConnections.remove(key);
            }
        }
        return hasValid;
    }

    /**
     * Checks to see if a valid connection is associated with the key generated from the supplied connection details and if so returns true
     * Any removes a connection if there is an invalid connection associated with the key.
     * @param connectionDetails the connection details used to generate the key for looking up the connection on the hash map.
     * @return true if the connection is valid, false if it is not or no connection exists.
     */
    public synchronized boolean hasValidConnection(MAConnectionDetails connectionDetails) {
        // The key is built with useExisting true, so only the unsuffixed entry is checked.
        // Connections stored under a numbered key are not found here.
        String key = getKey(connectionDetails);
        return hasValidConnection(key);
    }

    /**
     * Checks to see if a valid connection including the users Id and domain exists for the key that would be generated, for the
     * supplied userId and domain.
     * Any removes a connection if there is an invalid connection associated with the key.
     * @param thisUserID the Id of the user to use when looking up the connection hash key
     * @param thisDomain the domain of the user to use when looking up the connection hash key
     * @return true if the connection is valid, false if it is not or no connection exists.
     */
    public synchronized boolean hasValidConnection(String thisUserID, String  thisDomain) {
        //Create a connection details object using the supplied userid and domain so that it can be used to generate the key.
        MAConnectionDetails connectionDetails = new MAConnectionDetails(thisUserID, null, thisDomain, null, null);
        // Password, context and naming provider are passed as null. A match needs a connection
        // whose details give the same context and provider values.
        return hasValidConnection(connectionDetails);
    }


    /**
     * Get the key for the hash map for the connection
     * @param connectionDetails the details of the connection that wee are making
     * @return the concatenated key for the connection
     */
    private String getKey(MAConnectionDetails connectionDetails) {
        return getKey(connectionDetails.getUser(), connectionDetails.getDomain(), connectionDetails.getBusinessContextName(), connectionDetails.getNamingProvider(), true);
    }

    /**
     * Get the key for the hash map for the connection
     * @param connectionDetails
     * @param useExisting if true sets the name of the conenction to the default name, otherwise appends 1-98 until a non existant name is found.
     * @return the connection key to use for the hash map.
     */
    private String getKey(MAConnectionDetails connectionDetails, boolean useExisting) {
        return getKey(connectionDetails.getUser(), connectionDetails.getDomain(), connectionDetails.getBusinessContextName(), connectionDetails.getNamingProvider(), useExisting);
    }

    /**
     * Get the key for the hash map for the connection
     * @param user
     * @param domain
     * @param context
     * @param provider
     * @param useExisting if true sets the name of the conenction to the default name, otherwise appends 1-98 until a non existant name is found.
     * @return the connection key to use for the hash map.
     */
    private String getKey(String user, String domain, String context, String provider, boolean useExisting) {
        // The key is the four values joined by single spaces, and a null value appears as "null".
        // For example, user "u1", domain "DefaultAuth" and null context and provider give "u1
        // DefaultAuth null null".
        String key= user + " " + domain + " " + context + " " + provider;
        if (!useExisting) {
            // This takes the same map lock that getConnection already holds. Java monitors are
            // reentrant, so the nested lock does not block.
            synchronized(ourConnections) {
                // Find an unused key using the base key with numbers appended to the base key until one is unused in the hash map.
                String newKey = key;
                int suffix = 1;
                // Numbers are appended to the base key, not added to each other. If "k" and "k1"
                // are both taken, the loop ends with "k2".
                while (ourConnections.containsKey(newKey)) {
                    newKey = key + Integer.toString(suffix);
                    suffix += 1;
                    if (suffix == 99) {
                        // Oops - no connection keys available ...
                        getLog().log(5, "Unused connection key name could not be found.  Using last used: " + newKey);
                        break;
                    }
                }
                key = newKey;
            }
        }
        return key;
    }


    public static void clearCaches() {
        SecurityManagerFactory.getInstance().clearCache();
        DiagnosticsFactory.getInstance().clearCache();
        TaskManagerFactory.getInstance().clearCache();
        UserPreferencesFactory.getInstance().clearCache();
        FlowManagerFactory.getInstance().clearCache();
        MAConfigFactory.getInstance().clearCache();
        BusinessContextFactory.getInstance().clearCache();
        CampaignManagerFactory.getInstance().clearCache();
        MetadataManagerFactory.getInstance().clearCache();
        DataPatternManagerFactory.getInstance().clearCache();
        ExecutionManagerFactory.getInstance().clearCache();
        ExportManagerFactory.getInstance().clearCache();
        MAReportManagerFactory.getInstance().clearCache();
    }


    /**
     * @return the default business context name; returns java null if no default is defined.
     */

    public static String getDefaultContextName() {
        // Always null. The field is final, and setDefaultContextName does not assign anything.
        return defaultBusinessContextName;
    }

    /**
     * Sets the default business context name.  Calling this method has no impact; only the default
     * value is defined and nothing is cached.  The correct business context, where relavent, must be
     * specified using the MetaGateway setContextName() APIs.
     * @param businessContextName the business context name. java null is not valid.
     */
    public static void setDefaultContextName(String businessContextName) {
    }

    /**
     * @return the constant used to indicate that a business context has no assigned context name,
     * a zero length string ("").
     */

    public static String getNoContextName() {
        return noContextName;
    }

    /**
     * Tests if a specified business context has no assigned context name.
     * @param businessContext the business context to test
     * @return the result of the test.  True if the busines context is null; otherwise false.
     */

    public static boolean isNoContext(BusinessContextDO businessContext) {
        // Only a null object counts as no context. The object's name is not inspected.
        return (businessContext == null);
    }

    /**
     * Tests if a specified business context name is no context.
     * @param contextName the business context name to test
     * @return the result of the test.  True if the busines context name is the no context name; otherwise false.
     *
     */
    public static boolean isNoContext(String contextName) {
        // The no-context name has length zero, so this is true for null or any empty name. A name
        // made only of spaces is not no context.
        return (contextName == null) || (contextName.length() == (getNoContextName().length()));
    }
}
