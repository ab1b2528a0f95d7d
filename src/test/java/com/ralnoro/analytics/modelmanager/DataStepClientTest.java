/*
 * Runs the data step client's sign-on twice. The first run goes to a port where nothing listens.
 * The second runs as a separate Java process against a model manager hosted in this JVM. The
 * child's combined output is captured and searched, and then a service client aimed at the host's
 * remote URL confirms that the folder's ModelGroup exists.
 */
package com.ralnoro.analytics.modelmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.ServiceClientFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The data step client's sign-on goes to the application server on the host and port given: with nothing there it
 * reports the failure (-1) rather than throwing; against the hosted model manager its main signs on and adds its
 * test folder below the repository's root.
 */
class DataStepClientTest
{
    @Test
    void loginWithoutRegistryFails() throws Exception
    {
        int port;
        // Binds an ephemeral port and closes it again, leaving a port number with nothing
        // listening on it.
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        assertEquals(-1, new DataStepClient().Login("127.0.0.1", String.valueOf(port), "Foundation", "u", "p"));
    }

    @Test
    void mainAddsItsFolderOnTheHostedModelManager() throws Exception
    {
        // Port 0 lets the host pick a free port, which is read back through getPort.
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try
        {
            // Uses the running JVM's own java binary with this test's class path, so the child can
            // load DataStepClient and run its main.
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            // redirectErrorStream merges standard error into the captured output, so a failing
            // child's messages show up in the assertion text.
            Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), DataStepClient.class.getName(),
                    "127.0.0.1", String.valueOf(host.getPort()), "ModelManagerDefaultRepo", "mmuser", "pw").redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = p.getInputStream();
            // The output is read to end of stream before waiting, because otherwise the child
            // could block on a full pipe buffer.
            for (int b; (b = in.read()) != -1; ) out.write(b);
            // waitFor returns false if the child has not exited within 60 seconds.
            assertTrue(p.waitFor(60, TimeUnit.SECONDS));
            String text = out.toString("UTF-8");
            assertTrue(text.contains("addFolder: Success, returns path of folder = //ModelManagerDefaultRepo/MMRoot/MMFolder/DSCFolder1."), text);
            assertTrue(text.contains("Logout: Returns 1 for success"), text);
            // Set before the client registry context is built on the next line.
            System.setProperty("mm.remote.url", "http://127.0.0.1:" + host.getPort() + ModelManagerWebHost.SERVICES_CONTEXT + "/remote");
            // Replaces the factory's shared static context, which stays replaced after this test.
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            assertEquals("ModelGroup", ServiceClientFactory.getMMRepositoryService()
                    .getObjectByEntityKey("//ModelManagerDefaultRepo/MMRoot/MMFolder/DSCFolder1/ModelGroup").getType());
        }
        finally
        {
            // Stops the hosted server even when an assertion fails.
            host.stop();
        }
    }
}
