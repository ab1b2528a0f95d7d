package com.ralnoro.analytics.crm.cm.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.diagnostics.client.DiagnosticsFactory;
import com.ralnoro.analytics.crm.diagnostics.client.DiagnosticsInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.appserver.CrmCoreWebHost;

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
 * The core's session beans as the CRM core host starts them, reached through the business
 * interface factories (the core's default configuration, pointed at the host) in a JVM of their
 * own (the factories' Spring context is made once a JVM). No sign-on passes the licence check, so
 * a job on a session ends where the bean looks the session up in the core's session cache (started by
 * the host) and finds none (objectDoesNotExist), or at the first server call it makes before that.
 */
class CoreSessionBeansTest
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

    /** The new group's number comes from the core's sequence stored process, which no analytics server runs here. */
    @Test
    void campaignGroupNumberIsReservedByTheSequenceStoredProcess()
    {
        assertEquals("UserException setInitStoredProcError", answers.get("campaignGroup"));
    }

    @Test
    void campaignsOfABusinessContextAreListedOnASessionOnly()
    {
        assertEquals("UserException objectDoesNotExist", answers.get("campaignManager"));
    }

    @Test
    void fieldInfoGroupsAreListedOnASessionOnly()
    {
        assertEquals("UserException objectDoesNotExist", answers.get("fieldInfoGroup"));
    }

    @Test
    void treatmentsAreListedOnASessionOnly()
    {
        assertEquals("UserException objectDoesNotExist", answers.get("treatment"));
    }

    @Test
    void exportDefinitionsAreListedByTheBeanOnASession()
    {
        assertEquals("UserException objectDoesNotExist", answers.get("export"));
    }

    @Test
    void diagnosticsCheckTheTablesAndLockedTasks()
    {
        assertEquals("true []", answers.get("diagnostics"));
    }

    /** The diagnostics' licence check reaches the configuration bean's (bound by the host under its JNDI name), which refuses: no session. */
    @Test
    void licenceCheckIsTheConfigurationBeansAndRefuses()
    {
        assertEquals("UserException objectDoesNotExist", answers.get("licence"));
    }

    /** The flow manager's new flow gets the flow bean through its remote home (bound by the host, narrowed by the ORB); the bean's new diagram needs the session. */
    @Test
    void newFlowIsTheFlowBeansOnASessionOnly()
    {
        assertEquals("UserException objectDoesNotExist", answers.get("flow"));
    }

    /** The jobs, each printed as "job NAME: answer" (the value, or the exception and its error code). */
    public static class Jobs
    {
        public static void main(String[] args) throws Exception
        {
            final MAUser user = new MAUser("sasdemo", "pw");
            final SID sid = new SID("no-sign-on");
            job("campaignGroup", () -> CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(user).createCampaignGroup(sid, new CampaignGroupDefinitionDO()));
            job("campaignManager", () -> CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user).getCampaignsConciseInfo(sid, new BusinessContextDO()));
            job("fieldInfoGroup", () -> FieldInfoGroupFactory.getInstance().getBusinessInterfaceImpl(user).getAllFieldInfoGroupConcise(sid));
            job("treatment", () -> TreatmentFactory.getInstance().getBusinessInterfaceImpl(user).getAllTreatmentConcise(sid));
            job("export", () -> ExportManagerFactory.getInstance().getBusinessInterfaceImpl(user).getAllExportDefinitions(sid));
            final DiagnosticsInterface diagnostics = DiagnosticsFactory.getInstance().getBusinessInterfaceImpl(user);
            job("diagnostics", () -> diagnostics.maTablesCheck() + " " + diagnostics.getLockedTaskList());
            // the diagnostics bean looks the configuration bean up by its JNDI name, and its licence check refuses
            job("licence", () -> {
                try { return diagnostics.setInitCheck(sid); } catch (ApplicationException e) { throw (Exception) e.getCause(); }
            });
            // the flow manager creates the flow bean through its remote home (java:comp/env/ejb/ma/FlowR)
            job("flow", () -> FlowManagerFactory.getInstance().getBusinessInterfaceImpl(user).createFlow(sid));
            System.exit(0);
        }

        private static void job(String name, Callable<Object> job)
        {
            String answer;
            try
            {
                answer = String.valueOf(job.call());
            }
            catch (ApplicationException e)
            {
                answer = e.getClass().getSimpleName() + " " + e.getErrorCode().getKey();
            }
            catch (Exception e)
            {
                answer = e.getClass().getSimpleName();
                for (StackTraceElement at : e.getStackTrace())
                {
                    if (at.getClassName().endsWith("Bean"))
                    {
                        answer += " in " + at.getClassName().substring(at.getClassName().lastIndexOf('.') + 1) + "." + at.getMethodName();
                        break;
                    }
                }
            }
            System.out.println("job " + name + ": " + answer);
        }
    }
}
