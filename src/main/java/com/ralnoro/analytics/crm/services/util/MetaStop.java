/*
 * Command-line tool that stops the metadata server. The default OmrConnectionManager constructor
 * prompts for host and port, and getServerInterface prompts for credentials. Stop is then called
 * with an empty string. Either failure is printed and the process exits with status 1.
 */
package com.ralnoro.analytics.crm.services.util;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.meta.SASOMI.IServer;

public class MetaStop {

    public static void main(String[] args) {
        OmrConnectionManager manager = new OmrConnectionManager();
        IServer omServer = null;
        try {
            omServer = manager.getServerInterface();
        } catch (OmrConnectionException e) {
            System.out.println(e);
            System.exit(1);
        }
        try {
            omServer.Stop("");
        } catch (GenericError e) {
            System.out.println(e);
            System.exit(1);
        }
        // Reached only when both steps succeed, since each failure exits first.
        manager.disconnect();
    }

}
