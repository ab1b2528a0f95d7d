/*
 * Resets node and channel definitions to their defaults through an app-server connection made from
 * the parsed userid and password. All node definitions are deleted and then recreated, and then
 * all channel definitions are deleted and recreated. This order means each create starts from an
 * empty set. On any failure the exception is logged, an open connection is closed, and the error
 * is rethrown wrapped in an ApplicationException.
 */
package com.ralnoro.analytics.crm.util.client.nodedefinitions;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.Utilities;

public class MANodeDefinitionUtility extends Utilities {

    private MAConfigInterface maConfig;

    private SID sid;

    private Connection conn;
     
    /**
     * Constructor for MANodeDefinitionUtility
     * @param args command line arguments
     * @throws ApplicationException
     */
    public MANodeDefinitionUtility(String[] args) throws ApplicationException {
        parseArgs(args);

        MAUser user = null;
        try {
        	conn = new Connection();

        	user = conn.makeAppServerConnection(this, _userid,_password, 3);

        	sid = conn.getSID();
            maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl( user );

            // delete old node definitions
            logMessage( _helper.getResource("Utilities.nodeDefinitions.delete.txt") );
            maConfig.deleteAllNodeDefinitions(sid, false);

            // create new node definitions
            logMessage( _helper.getResource("Utilities.nodeDefinitions.create.txt") );
            maConfig.createDefaultNodeDefinitions( sid );
            // delete old channel node definitions
            maConfig.deleteAllChannelDefinitions(sid);
            // create new default channel node definitions
            maConfig.createDefaultChannelDefinitions(sid);

            conn.closeAppServerConnection( user );
            // Clearing user means the catch block only closes the connection when the failure came
            // before this point.
            user = null;

        } catch( Exception e ) {
            logException( e );
            // user is still null if makeAppServerConnection itself failed, so there is nothing to
            // close.
            if (user != null) {
                try {
                    conn.closeAppServerConnection( user );
                } catch( Exception closeEx ) {
                    logException( closeEx );
                }
            }
            throw new ApplicationException(e);
        }

    }


    /**
     * Only delegates to the base parsing; no options of its own.
     */
    @Override
    protected void parseArgs(String[] args) {
        super.parseArgs(args);
    }
}
