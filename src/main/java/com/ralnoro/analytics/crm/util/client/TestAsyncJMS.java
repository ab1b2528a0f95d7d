/*
 * Exercises asynchronous messaging across cluster nodes. execute logs in, registers an async
 * session key and starts a worker thread, then receives messages on that key until a
 * session-terminated message arrives. The worker logs in repeatedly, sending a progress message
 * each time, until it reaches a node other than the one owning the key; there it sends its given
 * messages, raising CIException items through throwException, and completes execution. The
 * worker's terminate step completes the key when that never happened, so the receiving loop can
 * stop.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.ci.services.common.communication.AsyncCommunicationService;
import com.ralnoro.ci.services.common.communication.AsyncKey;
import com.ralnoro.ci.services.common.communication.AsyncMessage;
import com.ralnoro.ci.services.common.communication.AsyncSessionTerminated;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.remoting.CookieCutter;
import com.ralnoro.ci.services.common.services.AsyncCommunicationServiceFactory;
import com.ralnoro.ci.services.common.services.CIJavaSession;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.ci.services.common.services.DebugService;
import com.ralnoro.ci.services.common.services.DebugServiceFactory;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.concurrent.ContextHelper;

import java.util.List;

public class TestAsyncJMS implements MAUtility
{
    /**
     * Option names for the parser; only USERID and PASSWORD are read in parseArgs.
     */
    enum Params
    {
        USERID, PASSWORD, USERACTION;
    }

    private String userid = null;
    private String password = null;

    public int execute(String[] args)
    {
        // A missing user id or password throws IllegalStateException here, before the try block,
        // so it reaches the caller instead of returning -1.
        parseArgs(args);

        CookieCutter.init();

        CIServiceFactoryBootstrap bootstrap = CIServiceFactoryBootstrap.bootstrap(userid, password,
                        "DefaultAuth");

        CIJavaSession mainSession = null;
        int rv = 0;
        try
        {
            mainSession = bootstrap.newJavaSession(userid, password);
            mainSession.loginRemoteSession();

            AsyncCommunicationService acs = new AsyncCommunicationServiceFactory(
                            mainSession.getApplicationContext(), false).getServiceInstance();

            // The key names the async session both threads use; the worker compares its cluster
            // node ID with the node it lands on.
            AsyncKey key = acs.registerNewSession();
            System.out.println("Key is: " + key);

            boolean done = false;
            // The worker makes up to 10 login attempts and then sends "Test String" followed by a
            // CIException.
            Thread t = new FindHostAndSendMessage(bootstrap, key, 10, "Test String",
                            new CIException("Test CIException"));
            t.start();
            do
            {
                // Each call waits on the key with a timeout of 10000; the result is wrapped by
                // nonNullList before being iterated, and the loop repeats until the termination
                // message is seen.
                List<AsyncMessage> amList = CollectionUtil.nonNullList(acs
                                .receiveMessage(key, 10000));
                for (AsyncMessage am : amList)
                {
                    if (am instanceof AsyncSessionTerminated)
                    {
                        done = true;
                        // The rest of the batch is still printed after termination is seen; the
                        // loop ends once the batch is done.
                        continue;
                    }

                    try
                    {
                        // getMessage may throw a CIException, whose localized message is printed
                        // in place of the message.
                        System.out.println(am.getMessage());
                    }
                    catch (CIException e)
                    {
                        System.out.println(e.getLocalizedMessage());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            } while (!done);
        }
        catch (Exception e)
        {
            // Any failure after bootstrap returns -1; the remote session is logged out only if it
            // was created.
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
        GetOpt parser = new GetOpt("Dump Shared Cache Data (developer debug)",
                        false);
        parser.buildOption(Params.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
        parser.buildOption(Params.PASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
        parser.buildOption(Params.USERACTION).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
        parser.parseArgsExitOnFail(args);

        while (parser.hasMoreOptions())
        {
            GetOpt.EnumArgument ea = (GetOpt.EnumArgument) parser.getNextOption();
            Object o = ea.getEnumeration();
            Params p = (Params) o;
            // Values for USERACTION are accepted by the parser but not stored.
            switch (p)
            {
                case USERID:
                    userid = ea.getParameter();
                    break;
                case PASSWORD:
                    password = ea.getParameter();
                    break;
            }

        }

        if (null == userid || null == password)
        {
            throw new IllegalStateException("Must pass userid and password");
        }
    }

    /**
     * Worker that reuses the outer userid and password to open its own sessions, one per attempt.
     */
    private class FindHostAndSendMessage extends Thread
    {
        private final CIServiceFactoryBootstrap bootstrap;
        private final Object[] messages;
        private final AsyncKey key;
        private final int attempts;
        /**
         * Set false just before completeExecution on success, so terminate does not complete the
         * key a second time.
         */
        boolean needsTermination = true;
        private CIJavaSession localSession = null;

        public FindHostAndSendMessage(CIServiceFactoryBootstrap bootstrap,
                        AsyncKey key, int attempts, Object... messages)
        {
            super();
            this.bootstrap = bootstrap;
            this.messages = messages;
            this.key = key;
            this.attempts = attempts;
        }

        @Override
        public void run()
        {
            try
            {
                // Each attempt starts a new session, which may land on a different cluster node.
                for (int i = 0; i < attempts; i++)
                {
                    login();
                    try
                    {
                        AsyncCommunicationService acs = new AsyncCommunicationServiceFactory(
                                        localSession.getApplicationContext(),
                                        false).getServiceInstance();

                        DebugService ds = new DebugServiceFactory(
                                        localSession.getApplicationContext(),
                                        false).getServiceInstance();

                        String nodeName = ds.getNodeName();

                        // A progress message is sent on every attempt, so the receiver sees each
                        // node visited, including ones that are skipped.
                        acs.sendMessage(key, i + " - on node: " + nodeName);

                        // Keep trying until we land on a node other than the one owning the key
                        if (key.getClusterNodeID().equals(nodeName))
                        {
                            // Continue still runs the finally logout before the next attempt.
                            continue;
                        }

                        for (Object o : messages)
                        {
                            // CIException items are raised on the key; all other items are sent as
                            // their String.valueOf text.
                            if (o instanceof CIException)
                            {
                                acs.throwException(key, (CIException) o);
                            }
                            else
                            {
                                acs.sendMessage(key, String.valueOf(o));
                            }
                        }

                        needsTermination = false;
                        acs.completeExecution(key);
                        // Return runs the logout and then terminate, which does nothing because
                        // needsTermination is false.
                        return;
                    }
                    finally
                    {
                        logout();
                    }
                }
            }
            finally
            {
                // Runs after all attempts land on the key's own node or after any exception, so
                // the key is still completed and the receiving loop can end.
                terminate();
            }
        }
        
        private void login()
        {
            // ContextHelper is cleared before each new session is created and again after each
            // logout.
            ContextHelper.clear();
            localSession = bootstrap.newJavaSession(userid, password);
            localSession.loginRemoteSession();
        }
        
        private void logout()
        {
            if (null != localSession)
            {
                localSession.logoutRemoteSession();
                localSession = null;
            }
            ContextHelper.clear();
        }
        
        /**
         * Opens a fresh session only to complete the key, then logs out.
         */
        private void terminate()
        {
            if (needsTermination)
            {
                login();
                AsyncCommunicationService acs = new AsyncCommunicationServiceFactory(
                            localSession.getApplicationContext(), false).getServiceInstance();
                acs.completeExecution(key);
                logout();
            }            
        }
    }
}
