package com.ralnoro.analytics.crm.cm.ejb;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupProxy;
import com.ralnoro.appserver.CrmCoreWebHost;
import com.ralnoro.ci.services.common.services.CIJavaSession;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The campaign group proxy as the CRM core host exports it, reached as its Java clients reach it: the CI services'
 * bootstrap, a Java session that logs on, and the session's remote interface (the client's Spring context, pointed at
 * the host), in a JVM of its own. No sign-on passes the licence check, so the caller holds no session of the core (no
 * group open in it): the job ends at the proxy's session check (SESSION_NOT_AVAILABLE), before the group is looked up.
 */
class CampaignGroupProxyTest
{
    @Test
    void optimizationSettingsAreGivenOnTheCallersSessionOnly() throws Exception
    {
        CrmCoreWebHost host = new CrmCoreWebHost(0, new File("020_ralnoro/src/main/webapp"));
        host.start();
        String answer = null;
        try
        {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            Process p = new ProcessBuilder(java, "-Dcrm.core.remoting.url=http://127.0.0.1:" + host.getPort() + "/remoting",
                    "-cp", System.getProperty("java.class.path"), Job.class.getName()).redirectErrorStream(true).start();
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
            for (String line; (line = r.readLine()) != null; )
            {
                if (line.startsWith("job settings: ")) answer = line.substring(14);
            }
            assertTrue(p.waitFor(90, TimeUnit.SECONDS));
        }
        finally
        {
            host.stop();
        }
        assertTrue(answer != null && answer.startsWith("CIException in CampaignGroupProxyImpl.runFIFO: The session is not available"), answer);
    }

    /** Asks the client's proxy for a group's optimization settings and prints "job settings: answer" (the value, or the exception, where the proxy raised it, and its message). */
    public static class Job
    {
        public static void main(String[] args) throws Exception
        {
            CIServiceFactoryBootstrap bootstrap = CIServiceFactoryBootstrap.bootstrap("sasdemo", "pw", "DefaultAuth");
            CIJavaSession session = bootstrap.newJavaSession("sasdemo", "pw");
            session.loginRemoteSession();
            String answer;
            try
            {
                answer = String.valueOf(session.getRemoteInterface(CampaignGroupProxy.class).getOptimizationSettings("no-group"));
            }
            catch (Exception e)
            {
                answer = e.getClass().getSimpleName();
                for (StackTraceElement at : e.getStackTrace())
                {
                    if (at.getClassName().endsWith("ProxyImpl") && !at.getClassName().endsWith("BaseProxyImpl"))
                    {
                        answer += " in " + at.getClassName().substring(at.getClassName().lastIndexOf('.') + 1) + "." + at.getMethodName();
                        break;
                    }
                }
                answer += ": " + e.getMessage();
            }
            System.out.println("job settings: " + answer);
            System.exit(0);
        }
    }
}
