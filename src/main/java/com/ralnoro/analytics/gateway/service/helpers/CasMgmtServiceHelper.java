package com.ralnoro.analytics.gateway.service.helpers;

import com.ralnoro.analytics.gateway.representations.AnalyticsProject;
import com.ralnoro.casmanagement.caslib.representations.Caslib;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.folders.representations.Folder;

import java.util.Optional;

import org.springframework.util.MultiValueMap;

/**
 * 
 * Service Helper that uses the SAS Studio CAS Management Service
 * 
 *
 */
public interface CasMgmtServiceHelper {

    /**
     * Configuration key for the application's CAS server.
     */
    public static final String APP_SERVER_KEY = "application.casServer";

    /**
     * Rels looked up on CAS management resources.
     */
    public static final String REL_GET_SERVER = "getServer";
    public static final String REL_CREATE_SESSION = "createSession";
    /**
     * Name given to CAS sessions this gateway creates.
     */
    public static final String ANALYTICS_GATEWAY_CAS_SESSION_NAME = "AnalyticsGatewaySession";
    
    /**
     * Query parameter name that carries a CAS session id.
     */
    public static final String SESSION_ID_QUERY_PARAMETER = "sessionId";
    
    
    
    /**
     * Create a CAS library
     * 
     * @param casServerName The name of the CAS Server.
     * @param casLibrary The parameters of the CAS Library to create.  
     *         Note that this parameter will be changed as the server will assign a 
     *         CAS Library Id to this CAS Library that will be used in further calls.
     * @param awaitStateActive
     *         If true then wait until the CAS Caslib is in an active state 
     *         before returning, otherwise return immediately.
     * @return The newly created CAS Library
     */
    public Caslib createCaslib(String casServerName,  Caslib casLibrary, boolean awaitStateActive);
    
    
    /**
     * Delete the specified CAS Library
     *    
     * @param caslibLink The delete link in the CAS Library
     */
    void deleteCaslib(Link caslibLink);
    
    

    /**
     * Takes a Folder. The result is Optional, so callers must handle an absent Caslib.
     */
    Optional<Caslib> verifyDataSource(Folder folder);
    
    /**
     * Same check, starting from an AnalyticsProject instead of a Folder.
     */
    Optional<Caslib> verifyDataSource(AnalyticsProject project);

    /**
     * Takes the data source server and caslib names as separate arguments, next to the folder.
     */
    void syncAccessControls(Folder folder , String datasourceServerName, String datasourceCaslibName);

    /**
     * Helper for legacy ExceptionFactory service methods.
     * @param name The attribute name.
     * @return The attribute value.
     */
    Object getAttribute(Object name);
    
    
    /**
     * Maps a CAS server id to its name.
     */
    String getCasServerName(String casServerId);
    
    
    /**
     * Takes the server id, not the name that createCaslib uses.
     */
    public Caslib createCasLib(String casServerId, String path, Folder folder,
            String dataMediaType, String dataSourceName, String dataSourceUri,
            String projectId, boolean toTemp);
    
    /**
     * CAS Management has unique URI encoding requirements in that the POST
     * MUST use <code>application/x-www-form-urlencoded</code>, and be sent as raw
     * query parameters in the URL.  The other styles of query parameter encoding
     * embed it in the payload, and this will not work for CAS.
     * <p>
     * This method will take the <code>queryParams</code> and add them as raw query
     * parameters.
     * 
     * @param link
     *   The link
     * @param queryParams
     *   The query parameters to add
     * @return
     *   The modified link with the query parameters added
     */
    public Link getLinkWithQueryParamsInUri(Link link, MultiValueMap<String, String> queryParams);    
    
}
