/*
 * Command-line utility that logs in with the given credentials, asks the task manager once to log
 * task disposition for that session, and logs off. parseArgs runs first to fill userid and
 * password. execute returns 0 on success and 1 when the login or the call throws, and the finally
 * block logs off whenever login produced a session, including after the call fails.
 */
package com.ralnoro.analytics.crm.util.client.task;

import com.ralnoro.analytics.crm.security.client.CIAuthenticationService;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.TaskManagerFactory;
import com.ralnoro.analytics.crm.task.client.TaskManagerInterface;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.analytics.crm.util.client.MAUtility;
import com.ralnoro.analytics.crm.util.client.UtilResources;
import com.ralnoro.analytics.crm.util.client.UtilityLog;

public class LogQueueStatus implements MAUtility {
    String userid = "";
    String password = "";
	
	final UtilResources helper = new UtilResources();
	
	/**
	 * @see MAUtility#execute(String[])
	 */
	@Override
	public int execute(String[] args) {
		// Create the log file
        final UtilityLog logger = new UtilityLog();        
        
        parseArgs(args);

        MAUser user = null;
        SID sid = null;
        
        try {

        	user = CIAuthenticationService.login(userid, 
        			                                        password, 
        			                                        null, 
        			                                        5);
            sid = user.getSessionId();

            // Get the client->server interface and call the method.
            TaskManagerInterface tmi = TaskManagerFactory.
            														getInstance().
            														getBusinessInterfaceImpl(user);
            tmi.logTaskDisposition(sid);
        } catch(Exception e) {
            // Failures are logged and execute returns a non-zero status.
            logger.logException(e);
            // The finally block still runs after this return, so a session opened before the
            // failure is logged off.
            return 1;
        } finally {
        	// Skips logoff when login threw, which leaves user null, or when the user has no
        	// session id.
        	if (null != user && null != sid) {
	            try {
	                CIAuthenticationService.logoff(user);
	            } catch(Exception e) {            	
	            	// A logoff failure is only logged and does not change the returned status.
	            	logger.logException(e);
	            }
        	}
        }	
        
        return 0;
	}

    /**
     * Only -userid and -password are stored; -debug and useraction are accepted and fall through
     * to the default case.
     */
    private void parseArgs(String[] args) {        
        GetOpt rv = new GetOpt("TODO: I18N Log Queue Status to Core Log", false);  // Don't handle any additional params
        rv.addOption(-1, "-userid",             true,  true, helper.getResource("Utilities.help.userid.txt"));
        rv.addOption(-2, "-password",           true,  true, helper.getResource("Utilities.help.password.txt"));
        rv.addOption(-3, "-debug",              true,  false, helper.getResource("Utilities.help.debug.txt"));
        rv.addOption(-100, "useraction",        true,  true, "");

        rv.parseArgsExitOnFail(args);

        // Loop through the command-line options and set the local variables
        while(rv.hasMoreOptions()) {
            GetOpt.Argument arg = rv.getNextOption();
            switch (arg.getOptionNum())
            {
            case -1:
                userid = arg.getParameter();
                break;
            case -2:
                password = arg.getParameter();
            	break;
            default:
            	break;
            }
        }
        
        // Missing credentials print help and exit the JVM with status 1, so execute never reaches
        // login.
        if ("".equals(userid) || "".equals(password)) {
            rv.printHelp(null);
            System.exit(1);
        }  
	}	
}
