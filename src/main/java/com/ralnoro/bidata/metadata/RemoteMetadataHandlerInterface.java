package com.ralnoro.bidata.metadata;

import com.ralnoro.lasr.Tasks;
import com.ralnoro.lasr.authorization.service.AuthorizationService;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.user.UserContextInterface;

/**
 * Contract for turning a data source reference into LASR connection details. getHost, getPort,
 * getTableName and getOMRTableId return whatever the last gatherMetadata call stored, so call
 * gatherMetadata first. getPhysicalTable may return null, and getAuthorizationSignature depends on
 * it to identify the table being granted access.
 */
public interface RemoteMetadataHandlerInterface {
    /**
     * Obtain the server host for the LASR Server in options
     * 
     * @return A String representing the host of the LASR Server
     */
    public abstract String getHost();

    /**
     * Obtain the server port for the LASR Server in options
     * 
     * @return An int representing the port for the LASR Server
     */
    public abstract int getPort();

    /**
     * Obtain the name of the table in LASR 
     * NOTE:  This may need to be changed since it includes the LASR libref in name
     * 
     * @return the name of the table in LASR
     */
    public abstract String getTableName();

    /**
     * Obtains the last saved username to the metadata service
     * 
     * @return username in a string format
     */
    public abstract String getUsername();

    /**
     * Obtains the last saved userContext to the metadata service
     * 
     * @return userContext as a UserContextInterface
     */
    public abstract UserContextInterface getUserContext();

    /**
     * Obtains the authorization service required to access the data source
     * 
     * @return Authorization Service object required to access the data source
     */
    public abstract AuthorizationService getAuthorizationService();
    
    /**
     * Calls the metadata server and obtains the information required to connect to
     * the LASR server.
     */
    public abstract void gatherMetadata();

    /**
     * Obtains PhysicalTableInterface object and verifies that we can connect
     * to the metadata server.
     * 
     * @return Can return null otherwise the object representing the metadata of the data source 
     */
    public abstract PhysicalTableInterface getPhysicalTable();

    /**
     * Obtains the authorization signature by using the AuthorizationServer
     * 
     * @param task actions required for the user
     * @return the authorization signature, or null if no task is given
     * 
     */
    public abstract byte[] getAuthorizationSignature(Tasks task);

    /**
     * In some implementations it may not be necessary to always fully load the metadata.
     * 
     * @return True if we can avoid the metadata call by checking other indicators.
     */
    public abstract boolean avoidMetadataCallsWhenPossible();

    /**
     * Obtains the OMR Table Id of the data source from metadata
     * 
     * @return An String representing the information required for used for
     * caching information about the table
     */
    public abstract String getOMRTableId();
}
