package com.ralnoro.analytics.crm.flow.ejb;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.flow.client.FlowProxy;
import com.ralnoro.appserver.CrmCoreWebHost;
import com.ralnoro.ci.services.common.services.CIJavaSession;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The flow proxy (FlowProxyImpl) as the CRM core host exports it, reached as its Java clients reach the core's proxies:
 * the CI services' client start, a Java session, getRemoteInterface(FlowProxy.class), in a JVM of its own. The user
 * is signed on at the platform but has no session of the core (the core's login is refused at the licence check), so
 * a flow call ends where the proxy looks the session's open flows up and finds no session.
 */
class FlowProxyTest
{
    private static final Map<String, String> answers = new HashMap<String, String>();

    @BeforeAll
    static void runJob() throws Exception
    {
        CrmCoreWebHost host = new CrmCoreWebHost(0, new File("020_ralnoro/src/main/webapp"));
        host.start();
        try
        {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            Process p = new ProcessBuilder(java, "-Dcrm.core.remoting.url=http://127.0.0.1:" + host.getPort() + "/remoting",
                    "-cp", System.getProperty("java.class.path"), Job.class.getName()).redirectErrorStream(true).start();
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
    void diagramOfAFlowIsServedOnASessionOnly()
    {
        String answer = String.valueOf(answers.get("diagramModel"));
        assertTrue(answer.startsWith("CIException The session is not available"), answer);
    }

    /** The job, printed as "job NAME: answer" (the value, or the exception and its message). */
    public static class Job
    {
        public static void main(String[] args) throws Exception
        {
            String answer;
            try
            {
                CIJavaSession session = CIServiceFactoryBootstrap.bootstrap("sasdemo", "pw", "DefaultAuth").newJavaSession("sasdemo", "pw");
                session.loginRemoteSession();
                FlowProxy flows = session.getRemoteInterface(FlowProxy.class);
                answer = String.valueOf(flows.getDiagramModel("flow-of-no-session"));
            }
            catch (Exception e)
            {
                answer = e.getClass().getSimpleName() + " " + e.getMessage();
            }
            System.out.println("job diagramModel: " + answer);
            System.exit(0);
        }
    }
}
