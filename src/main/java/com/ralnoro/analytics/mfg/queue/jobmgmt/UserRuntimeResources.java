package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.sql.Connection;

/**********************************************************************************************
 * An instance of this class holds all the resources that are allocated to perform user job work.
 **********************************************************************************************/
public class UserRuntimeResources 
{
    /**
     * Each constructor sets the credential plus exactly one of the connection, the information
     * service or the JDBC URL. The other two stay null.
     */
    private ExecContext _userCredential;
    private ConnectionInterface _connectionIfc;
    private InformationServiceInterface _infoServiceIfc;
    private String _jdbcConnectUrl;
    /**
     * No constructor sets the JDBC connection, so it stays null until setJdbcConnection is called.
     */
    private Connection _jdbcConnection;

    /*=========================================================================================*
     *                       P U B L I C   C O N S T R U C T O R S
     *=========================================================================================*/
    public UserRuntimeResources(ExecContext userCredential, ConnectionInterface connectionIfc)
    {
        _userCredential = userCredential;
        _connectionIfc = connectionIfc;
    }

    public UserRuntimeResources(ExecContext userCredential, InformationServiceInterface infoServiceIfc)
    {
        _userCredential = userCredential;
        _infoServiceIfc = infoServiceIfc;
    }

    public UserRuntimeResources(ExecContext userCredential, String jdbcConnectUrl)
    {
        _userCredential = userCredential;
        _jdbcConnectUrl = jdbcConnectUrl;
    }

    /*=========================================================================================*
     *                          P U B L I C     M E T H O D S
     *=========================================================================================*/
    public ExecContext getUserCredential()
    { return _userCredential; }

    /**
     * This and getUserSessionId read through the credential, so a null credential makes them
     * throw.
     */
    public UserContextInterface getUserContext()
    { return _userCredential.getContext(); }

    public String getUserSessionId()
    { return _userCredential.getSessionId(); }

    public ConnectionInterface getConnectionIfc()
    { return _connectionIfc; }

    public InformationServiceInterface getInfoServiceIfc()
    { return _infoServiceIfc; }

    public Connection getJdbcConnection()
    { return _jdbcConnection; }

    public void setJdbcConnection(Connection connection)
    { _jdbcConnection = connection; }

    public String getJdbcConnectUrl()
    { return _jdbcConnectUrl; }

}//end of class
