/*
 * Logs into a remote session with a user ID and password, asks the debug service to dump cache
 * data, and prints each queued message until a session-terminated message arrives. execute must
 * call parseArgs first, because bootstrap and login read the userid and password fields it fills.
 * The session is logged out in the finally block whether or not polling succeeds. The method
 * returns 0 on success and -1 when an exception escapes the session work.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.ci.services.common.communication.AsyncCommunicationService;
import com.ralnoro.ci.services.common.communication.AsyncKey;
import com.ralnoro.ci.services.common.communication.AsyncMessage;
import com.ralnoro.ci.services.common.communication.AsyncSessionTerminated;
import com.ralnoro.ci.services.common.remoting.CookieCutter;
import com.ralnoro.ci.services.common.services.AsyncCommunicationServiceFactory;
import com.ralnoro.ci.services.common.services.CIJavaSession;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.ci.services.common.services.DebugService;
import com.ralnoro.ci.services.common.services.DebugServiceFactory;
import com.ralnoro.ci.services.common.util.CollectionUtil;

import java.util.List;

public class DumpSharedCaches implements MAUtility
{
    enum Params {USERID, PASSWORD, USERACTION}
    private String                       userid = null;
    private String                       password = null;

    /** {@inheritDoc} */
    @Override
    public int execute(String[] args)
    {
        // When userid or password is missing, parseArgs throws IllegalStateException before any
        // connection. The throw happens outside the try, so it leaves execute instead of becoming
        // a -1 return.
        parseArgs(args);

        CookieCutter.init();
        CIServiceFactoryBootstrap bootstrap = CIServiceFactoryBootstrap.bootstrap(userid, password, "DefaultAuth");
        // Declared outside the try so the finally block logs out only a session that was actually
        // created.
        CIJavaSession mainSession = null;
        int rv = 0;

        try
        {
            mainSession  = bootstrap.newJavaSession(userid, password);
            mainSession.loginRemoteSession();
            AsyncCommunicationService  acs = (new AsyncCommunicationServiceFactory(mainSession.getApplicationContext(), false)).getServiceInstance();
            AsyncKey key = ((new DebugServiceFactory(mainSession.getApplicationContext(), false)).getServiceInstance()).dumpCacheData();
            /* The call above sends the request and returns a key. The queued output is
             * polled with that key until the session termination message arrives.
             */
            boolean done = false;
            do
            {
                // Each receive waits up to 10000 for messages under the key. One batch can hold
                // output and the termination message together.
                List<AsyncMessage> amList = CollectionUtil.nonNullList(acs.receiveMessage(key, 10000));
                for (AsyncMessage am : amList)
                {
                    // Termination only sets the flag without breaking, so every other message in
                    // the same batch is still printed before the loop ends.
                    if (am instanceof AsyncSessionTerminated)
                    {
                        done = true;
                    }
                    else
                    {
                        // A failure while printing one message is reported, and polling goes on.
                        try
                        {
                            System.out.println("---------------------------");
                            System.out.println(am.getMessage());
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            } while (!done);
            
        }
        catch(Exception e)
        {
            rv = -1;
            e.printStackTrace();
        }
        finally
        {
            if (null != mainSession)
            {
                mainSession.logoutRemoteSession();
            }
        }
        
        return rv;
    }
    
    private void parseArgs(String[] args)
    {
        GetOpt parser = new GetOpt("Dump Shared Cache Data (developer debug)", false);
        parser.buildOption(Params.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
        parser.buildOption(Params.PASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
        parser.buildOption(Params.USERACTION).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);

        parser.parseArgsExitOnFail(args);
        while (parser.hasMoreOptions())
        {
            // The cast holds because every option was registered from the Params enum above.
            GetOpt.EnumArgument ea = (GetOpt.EnumArgument)(parser.getNextOption());
            Object o = ea.getEnumeration();
            Params p = (Params) o;
            switch (p)
            {
                case USERID :
                    userid = ea.getParameter();
                    break;

                case PASSWORD :
                    password = ea.getParameter();
                    break;

                // USERACTION lands here, so its value is accepted but not stored.
                default:
                    break;
            }
        }
        
        if (null == userid || null == password)
        {
            throw new IllegalStateException("Must pass userid and password");
        }
    }
}
