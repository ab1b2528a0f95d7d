/*
 * Starts the forecasting web host on a free port over a temporary ap.home. The home holds one
 * plug-in directory with a one-entry client jar, a pick list naming that plug-in, and a client
 * config that points at the pick list. The test requests the unsigned descriptor and checks its
 * content type. It checks the jar entry, whose version matches the plug-in directory's suffix, and
 * the codebase with the live port. It then downloads the jar byte for byte and expects 404 for
 * names that are not served.
 */
package com.ralnoro.analytics.forecasting.webapp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.ForecastingWebHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.io.FileWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The forecasting web application: the jars of the client's plug-ins, found through the pick
 * list under ap.home, are listed in the generated descriptors and served.
 */
class JNLPProviderTest
{
    /**
     * Shared by all tests in the class, started once before them and stopped after them.
     */
    private static ForecastingWebHost host;
    private static File clientJar;

    @BeforeAll
    static void start() throws Exception
    {
        File home = Files.createTempDirectory("aphome").toFile();
        // The directory name is the pick-list entry, an underscore and 9.4.1, the version the
        // descriptor is expected to carry.
        File plugin = new File(home, "plugins/forecasting.swing_9.4.1");
        plugin.mkdirs();
        clientJar = new File(plugin, "sas.forecasting.swing.jar");
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(clientJar)))
        {
            jar.putNextEntry(new ZipEntry("readme.txt"));
            jar.write("client".getBytes("UTF-8"));
        }
        File pickList = new File(home, "picklist.txt");
        // The pick list holds a comment line and one plug-in name.
        write(pickList, "# plug-ins of the client\nforecasting.swing\n");
        new File(home, "apps/Forecasting").mkdirs();
        write(new File(home, "apps/Forecasting/picklist_client.config"), pickList.getPath() + "\n");
        // Points ap.home at the temporary home before the host is started.
        System.setProperty("ap.home", home.getPath());
        // Port 0 leaves the choice of a free port to the system; tests read the chosen port back
        // through getPort.
        host = new ForecastingWebHost().start(0);
    }

    @AfterAll
    static void stop() throws Exception
    {
        host.stop();
    }

    @Test
    void descriptorListsTheClientJarAndTheJarIsServed() throws Exception
    {
        HttpURLConnection c = open("unsigned.jnlp");
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentType().startsWith("application/x-java-jnlp-file"), c.getContentType());
        String jnlp = new String(read(c.getInputStream()), "UTF-8");
        assertTrue(jnlp.contains("<jar href=\"sas.forecasting.swing.jar\" main=\"true\" download=\"eager\" version=\"9.4.1\"/>"), jnlp);
        assertTrue(jnlp.contains("codebase=\"http://127.0.0.1:" + host.getPort() + "/forecasting/\""), jnlp);

        c = open("sas.forecasting.swing.jar");
        assertEquals(200, c.getResponseCode());
        assertArrayEquals(Files.readAllBytes(clientJar.toPath()), read(c.getInputStream()));

        assertEquals(404, open("other.jar").getResponseCode());
        assertEquals(404, open("other.jnlp").getResponseCode());
    }

    private static HttpURLConnection open(String name) throws Exception
    {
        return (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort() + "/forecasting/" + name).openConnection();
    }

    private static void write(File f, String text) throws Exception
    {
        try (Writer w = new FileWriter(f))
        {
            w.write(text);
        }
    }

    private static byte[] read(InputStream in) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Copies chunk by chunk until read reports end of stream, then closes the stream.
        for (int n; (n = in.read(b)) > 0;)
        {
            out.write(b, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
