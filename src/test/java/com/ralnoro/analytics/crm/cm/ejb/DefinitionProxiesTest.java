package com.ralnoro.analytics.crm.cm.ejb;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionProxy;
import com.ralnoro.analytics.crm.flow.client.DiagramToolsProxy;
import com.ralnoro.appserver.CrmCoreWebHost;
import com.ralnoro.ci.services.common.services.CIJavaSession;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The communication definitions' and the diagram tools' proxies as the CRM core host exports them, reached
 * as a CI client reaches them: the client start (CIServiceFactoryBootstrap), a Java session signed on as sasdemo and
 * its getRemoteInterface, in a JVM of their own. The proxy starts the user's session of the core at the security
 * manager, which the licence check refuses, so each call ends there ("Set init error").
 */
class DefinitionProxiesTest
{
    private static final Map<String, String> answers = new HashMap<String, String>();

    @BeforeAll
    static void runJobs() throws Exception
    {
        CrmCoreWebHost host = new CrmCoreWebHost(0, new File("020_ralnoro/src/main/webapp"));
        host.start();
        try
        {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            Process p = new ProcessBuilder(java, "-Dcrm.core.remoting.url=http://127.0.0.1:" + host.getPort() + "/remoting",
                    "-cp", System.getProperty("java.class.path"), Jobs.class.getName()).redirectErrorStream(true).start();
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
            for (String line; (line = r.readLine()) != null; )
            {
                int at = line.indexOf(": ");
                if (line.startsWith("job ") && at > 0) answers.put(line.substring(4, at), line.substring(at + 2));
            }
            assertTrue(p.waitFor(90, TimeUnit.SECONDS));
        }
        finally
        {
            host.stop();
        }
    }

    @Test
    void communicationDefinitionsAreListedOnALicensedSessionOnly()
    {
        assertTrue(String.valueOf(answers.get("communicationDefinitions")).startsWith("CIException Set init error"), answers.toString());
    }

    @Test
    void nodeDefinitionsAreListedOnALicensedSessionOnly()
    {
        assertTrue(String.valueOf(answers.get("nodeDefinitions")).startsWith("CIException Set init error"), answers.toString());
    }

    /** The jobs, each printed as "job NAME: answer" (the value, or the exception and its message). */
    public static class Jobs
    {
        public static void main(String[] args) throws Exception
        {
            CIServiceFactoryBootstrap bootstrap = CIServiceFactoryBootstrap.bootstrap("sasdemo", "pw", "DefaultAuth");
            final CIJavaSession session = bootstrap.newJavaSession("sasdemo", "pw");
            session.loginRemoteSession();
            job("communicationDefinitions", () -> session.getRemoteInterface(CommunicationDefinitionProxy.class).getCommunicationDefinitions());
            job("nodeDefinitions", () -> session.getRemoteInterface(DiagramToolsProxy.class).getValidNodeDefinitions("maFlow"));
            System.exit(0);
        }

        private static void job(String name, Callable<Object> job)
        {
            String answer;
            try
            {
                answer = String.valueOf(job.call());
            }
            catch (Exception e)
            {
                answer = e.getClass().getSimpleName() + " " + e.getMessage();
            }
            System.out.println("job " + name + ": " + answer);
        }
    }
}
