/*
 * Checks whether a remote session survives a long idle period. parseArgs fills userid, password
 * and minutes first. execute then bootstraps, logs in, boots the security manager and runs one
 * inline test command, and records the server's session unique id. It sleeps one minute per
 * iteration while printing StopWatch split times, then reads the id again through the same
 * DebugService and compares the two. Messages go to standard output through logMessage, and stack
 * traces go to standard error through logException.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.ci.services.common.services.CIJavaSession;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.ci.services.common.services.DebugService;
import com.ralnoro.ci.services.common.services.SecuredTestService;
import com.ralnoro.ci.services.common.services.SessionService;

/**
 * Logs in, stays idle for the given number of minutes, then checks that the server still reports
 * the same session id.
 */
public class TestIdleConnection implements MAUtility
{
    enum Params
    {
        USERID, PASSWORD, USERACTION, MINUTES;
    }
    
    private String userid = null;
    private String password = null;
    /**
     * Defaults to 60; a negative value is raised to 0, which skips the wait entirely.
     */
    private int minutes = 60;
    
    public int execute(String[] args)
    {
        parseArgs(args);
        CIJavaSession session = null; 
        
        StopWatch sw = new StopWatch();
        sw.start(); 
        logMessage("Bootstrapping...");
                
        // Bootstrap and session creation happen before the try, so a failure in either propagates
        // with no logout attempt.
        CIServiceFactoryBootstrap bootstrap = CIServiceFactoryBootstrap.bootstrap(userid, password, "DefaultAuth");
        
        logMessage("Bootstrap completed at " + sw.splitAndCreateString());
        logMessage("Logging in " + userid);
        // Login happens inside the try, so the logout in finally runs even if login throws.
        session = bootstrap.newJavaSession(userid, password);
        
        try
        {
            session.loginRemoteSession();
            logMessage("Login completed at " + sw.splitAndCreateString());
            // The remote interfaces are fetched once after login and reused after the idle period,
            // so the final id query goes through the same session object as the initial one.
            final SecuredTestService sts = session.getRemoteInterface(SecuredTestService.class); 
            final DebugService ds = session.getRemoteInterface(DebugService.class);
            final SessionService ss = session.getRemoteInterface(SessionService.class);
            // Checked exceptions are wrapped so execute needs no throws clause.
            try
            {
                SecurityManagerInterface smi = session.getRemoteInterface(SecurityManagerInterface.class);
                smi.bootstrap();
            }
            catch (RuntimeException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
            
            sts.testInlineCommand();
            
            // The reference id is read only after the security bootstrap and the inline command,
            // so it reflects a session that has already made remote calls.
            String initialID = ds.getSessionUniqueId();
            logMessage("Beginning the " + minutes + " minute test on session " + initialID);
            // Counts down once per minute, e.g. with 3 the lines show 3, 2, 1.
            for (int i = 0; i < minutes; i++)
            {
                logMessage("   " + (minutes - i) + ": " + sw.splitAndCreateString());
                try
                {
                    // Each iteration sleeps 60000 ms, so total idle time is roughly minutes times
                    // one minute, plus logging overhead.
                    Thread.sleep(60000);
                }
                catch (Throwable t)
                {
                    // An interrupt, or any other Throwable from the sleep, is logged and ends the
                    // wait early; the id comparison below still runs with a shorter idle time.
                    logException(t);
                    break;
                }
            }
            
            logMessage("Loop finished at: " + sw.splitAndCreateString());
            String finalID = ds.getSessionUniqueId();
            logMessage("Initial ID: " + initialID);
            logMessage("Final ID:   " + finalID);
            boolean success = false;
            // Success requires both ids non-null and equal. The outcome is only logged; the return
            // value is 0 either way.
            if (null != initialID && null != finalID)
            {
                success = initialID.equals(finalID);
            }
            logMessage(success ? "Success" : "***FAILURE***");
            return 0;
        }
        finally
        {
            // This runs after the return and also after any exception from the login or the remote
            // calls, so the session is always logged out once it exists.
            session.logoutRemoteSession();
            logMessage("Logout completed at: " + sw.toString());
        }
    }
    
    void logMessage(String message)
    {
        System.out.println(message);
    }
    
    void logException(Throwable t)
    {
        t.printStackTrace();
    }

    private void parseArgs(String[] args)
    {
        GetOpt parser = new GetOpt("Dump Shared Cache Data (developer debug)", false);
        parser.buildOption(Params.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
        parser.buildOption(Params.PASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
        // USERACTION is accepted by the parser, but the switch below stores nothing for it.
        parser.buildOption(Params.USERACTION).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
        parser.buildOption(Params.MINUTES).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
        parser.parseArgsExitOnFail(args);
        
        
        while (parser.hasMoreOptions())
        {
            GetOpt.EnumArgument ea = (GetOpt.EnumArgument)parser.getNextOption();
            Object o = ea.getEnumeration();
            Params p = (Params)o;
            switch (p)
            {
                case USERID:
                    userid = ea.getParameter();
                    break;
                case PASSWORD:
                    password = ea.getParameter();
                    break;
                case MINUTES:
                    // A non-numeric value throws NumberFormatException out of parseArgs.
                    minutes = Integer.parseInt(ea.getParameter());
                    break;
            }
           
        }
        
        if (null == userid || null == password)
        {
            // The check runs only after every option has been consumed, so it applies no matter
            // where the credentials appear in the argument list.
            throw new IllegalArgumentException("Must pass userid and password");
        }
        
        if (minutes < 0)
        {
            minutes = 0;
        }
    }
}
