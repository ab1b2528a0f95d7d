package com.ralnoro.analytics.mo.server;

import com.ralnoro.analytics.mo.configmanager.Configuration;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.services.connection.ConnectionInterface;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 *
 * Contains an IWorkspace and a ConnectionInterface associated to it.
 * The connection interface is used to release the workspace server component.
 *
 */
public class WorkspaceConnection {

    /**
     * Logger.
     */
    private static final Logger log = Logger.getLogger(WorkspaceConnection.class.getName());

    /**
     * SAS statement (libname) to reference the libref of the root directory of the mometa data set (libref:mometa).
     */
    private static final String SAS_LIBNAME_STATEMENT_MO_MOMETA = "libname {0} \"{1}\" server={2} authDomain=\"{3}\";";

    /**
     * The ConnectionInterface connection to the workspace server component.
     */
    private ConnectionInterface connection;
    /**
     * The IWorkspace associated with a connection.
     */
    private IWorkspace workspace;
    /**
     * The SQL Connection available from the workspace server component (via RIO).
     */
    private Connection sqlConnection;
    /**
     * The configuration providing the data store and connection parameters.
     */
    private Configuration configuration;
    
    /**
     * Constructor of the class WorkspaceConnection.
     * @param connection
     * @param workspace
     * @param configuration
     */
    public WorkspaceConnection(ConnectionInterface connection,IWorkspace workspace,Configuration configuration) {
        // close() releases this connection; the workspace is expected to be the one obtained from
        // it.
        this.connection = connection;
        this.workspace = workspace;
        this.configuration = configuration;
    }
    /**
     * 
     * @return the workspace from IOM.
     */
    public IWorkspace getWorkspace() {
        return workspace;
    }

    
    /**
     * Returns the SQL connection available from the workspace associated with the current workspace connection.
     * If the sql connection is not open then use the workspace associated with the workspace connection to get the RIO (via IWorkspace.DataService).
     * From an active RIO, create the sql connection.
     * @return the JDBC connection to the data provider
     * @throws MOException
     */
    public Connection getSQLConnection() throws MOException {

        try {

            // Created once and cached. Later calls to either getter return this same object, so
            // its properties are those of whichever getter created it first.
            if (sqlConnection == null) {              
                 // assign default library
                setLibnameStatement();    
                IDataService rio = getWorkspace().DataService();
                Properties connectionProperties = configuration.getConnectionProperties();
                sqlConnection = new MVAConnection(rio, connectionProperties);
            }

        } catch (Exception e) {
            // On any failure sqlConnection stays null, so the next call retries, resubmitting the
            // libname statement.
            log.error(e.toString());
            throw new MOException(e);
        }

        return sqlConnection;
    }
    
   
    /**
     * Returns the SQL connection available from the workspace associated with the current workspace connection,
     * created with the connection properties including SAS formats.
     * If the sql connection is not open then use the workspace associated with the workspace connection to get the RIO (via IWorkspace.DataService).
     * From an active RIO, create the sql connection.
     * @return the JDBC connection to the data provider
     * @throws MOException
     */
    public Connection getSqlConnectionWithSASFormats() throws MOException {

       try {

            // Shares the cached connection with getSQLConnection; the SAS-format properties apply
            // only if this call creates it.
            if (sqlConnection == null) {              
                 // assign default library
                setLibnameStatement();    
                IDataService rio = getWorkspace().DataService();
                Properties connectionProperties = configuration.getConnectionPropertiesWithSasFormats();
                sqlConnection = new MVAConnection(rio, connectionProperties);
            }

        } catch (Exception e) {
            log.error(e.toString());
            throw new MOException(e);
        }

        return sqlConnection;
    }

    /**
     * Submits the libname statement assigning the mometa library on the workspace.
     * @throws GenericError
     */
    private void setLibnameStatement() throws GenericError {
        String libresRoot = configuration.getDataStorePath();
        String serverPort = configuration.getShareServerPortNumber();
        String authDomain = configuration.getDataUserAuthenticationDomain();
        // For example, data store path /data/mo, port 8561 and domain DefaultAuth give: libname
        // mometa "/data/mo" server=8561 authDomain="DefaultAuth"; values are inserted as is.
        String assignRootLibres = java.text.MessageFormat.format(SAS_LIBNAME_STATEMENT_MO_MOMETA, new String [] {"mometa",libresRoot,serverPort,authDomain} );
        getWorkspace().LanguageService().Submit(assignRootLibres);
    }


    /**
     * Closes the workspace connection and the associated sql connection.
     */
    public void close() throws MOException {
    	 // The SQL connection is closed before the workspace connection it runs over. If that
    	 // close throws, connection.close() is not reached. The field keeps the closed connection,
    	 // so the object is not reusable afterwards.
    	 close(sqlConnection);
         connection.close();
    }
    /**
     * Close all resources passed in as a parameter if needed (not null).
     * @param optional resources to be free (unloaded).
     * @throws MOException 
     */
    public static void close(ResultSet rs, Statement s, Connection c) throws MOException 	{
    	// Closes in reverse order of use, and stops at the first failure.
    	close(rs);
    	close(s);
    	close(c);
    }
    /**
     * Close the resources passed in as a parameter if needed (not null).
     * @param optional resources to be free (unloaded).
     * @throws MOException 
     */
    public static void close(ResultSet rs) throws MOException 	{
    	// Null is accepted and ignored; an SQLException is logged and wrapped in MOException.
    	if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				log.error(e.toString());
				throw new MOException(e);
			}
    	}
    }    
    /**
     * Close the resources passed in as a parameter if needed (not null).
     * @param optional resources to be free (unloaded).
     * @throws MOException 
     */
    public static void close(Statement s) throws MOException 	{
    	if (s != null) {
			try {
				s.close();
			} catch (SQLException e) {
				log.error(e.toString());
				throw new MOException(e);
			}
    	}
    }    
    /**
     * Close the resources passed in as a parameter if needed (not null).
     * @param optional resources to be free (unloaded).
     * @throws MOException 
     */
    public static void close(Connection c) throws MOException 	{
    	if (c != null) {
			try {
				c.close();
				c = null;
			} catch (SQLException e) {
				log.error(e.toString());
				throw new MOException(e);
			}
    	}
    }    
}
