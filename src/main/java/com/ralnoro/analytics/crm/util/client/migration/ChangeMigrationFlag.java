/*
 * Command-line tool that sets the migration stage held in the system environment data to the value
 * following -changemigrationflag. The constructor does all the work in order: it parses arguments,
 * opens an app-server connection with the inherited user id and password, reads the environment
 * through MAConfig, then updates and saves it. It ends the JVM with status 0 on success, or with
 * status 1 on each failure it checks.
 */
package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.Utilities;

public class ChangeMigrationFlag extends Utilities {
    public static final String triggerFlag = "-changemigrationflag";
    public String _newMigrationFlag = null;
    
	public ChangeMigrationFlag(String[] args) {
		boolean err = false;
		Connection conn = null;
		EnvironmentDataDO environmentDataDO = null;
		try {
			parseArgs(args);
			try {
	            conn = new Connection();
	            // The session id from this login is passed to both the environment read and the
	            // save below.
	            _user = conn.makeAppServerConnection(this, _userid, _password, 12);
	            SID sid = _user.getSessionId();
	            logMessage(_helper.getResource("Utilities.Connection.ok.txt"));
	            MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(null);
	            if(maConfig == null) { 
	                System.out.println("Unable to obtain connection to MAConfig");
	                err = true;
	            }
	            if(!err) {
	                environmentDataDO = maConfig.getSystemEnvironment(sid);
	                if(environmentDataDO == null) {
	                    System.out.println("Unable to retrieve EnvironmentDataDO from midtier");
	                    err = true;
	                }
	                else if(_newMigrationFlag == null) {
	                    System.out.println("No migration flag value given with " + triggerFlag);
	                    err = true;
	                }
	                else {
	                    // _newMigrationFlag is null when -changemigrationflag was missing or was
	                    // the last argument; that case is rejected above.
	                    environmentDataDO.setMigrationStage(_newMigrationFlag);
	                    maConfig.saveSystemEnvironment(sid, environmentDataDO);
	                }
	            }
			}
			catch(Exception e) {
			    System.out.println("Exception trying to retrieve system environment: " + e.getMessage());
			    err = true;
			}
			// Every checked failure is funneled into err, so a single path reports it and exits
			// with status 1. System.exit does not return, so the code after the try/finally runs
			// only on success.
			if(err) {
			    System.out.println("Unable to change migration flag");
			    if(conn != null) {
			        conn.closeAppServerConnection(_user);
			        conn = null;
			    }
			    System.exit(1);
			}
		}
		finally {
			if(conn != null) {
				conn.closeAppServerConnection(_user);
			}
		}
		System.out.println("Migration Stage flag set to " + _newMigrationFlag);
        System.exit(0);
	}
	
	@Override
	protected void parseArgs(String[] args) 
	{
		super.parseArgs(args);
		for(int i = 0; i < args.length; i++) {
			String arg = args[i].toLowerCase();
			// Matching ignores case because the argument is lowercased, but the value is kept as
			// typed. If the flag occurs more than once, the last value wins.
			if(arg.equals(triggerFlag) && i < args.length - 1) {
				_newMigrationFlag = args[i+1];
			}
		}	
	}
}
