/*
 * Starts ModelManagerWebHost once for all tests, after writing an ap.home folder that holds a
 * client jar and an app.config, and then fetches documents over HTTP. The descriptor is checked
 * for the title, codebase, properties and jar entries drawn from that folder, and the jar's bytes
 * must match the file written.
 */
package com.ralnoro.analytics.modelmanager.server.servlets;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.ModelManagerWebHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The model manager's web application: main.jnlp lists the client jars found under ap.home (with
 * their modification time as version, the application's settings as properties) and the jars are
 * served from the application's folders.
 */
class ModelManagerJNLPTest
{
    /**
     * Shared by every test and stopped once after all of them.
     */
    private static ModelManagerWebHost host;
    private static File mainJar;

    @BeforeAll
    static void start() throws Exception
    {
        // The folder is built and set as ap.home before the host is started.
        File home = Files.createTempDirectory("aphome").toFile();
        File lib = new File(home, "apps/ModelManager/lib");
        lib.mkdirs();
        // The jar's content is arbitrary, but its lastModified time becomes the version attribute
        // checked below.
        mainJar = new File(lib, "sas.analytics.mds.mdsapp.jar");
        Files.write(mainJar.toPath(), "client".getBytes("UTF-8"));
        // The vm properties line holds two -D options and a $RMI_HOST$ token that the descriptor
        // rewrites.
        Files.write(new File(home, "apps/ModelManager/app.config").toPath(),
                "application.title=Models\nwebstart.client.vm.properties=-Dmds.appserver.url=rmi://$RMI_HOST$ -Dx=1\n".getBytes("UTF-8"));
        System.setProperty("ap.home", home.getPath());
        // Port 0 lets the host pick a free port.
        host = new ModelManagerWebHost().start(0);
    }

    @AfterAll
    static void stop() throws Exception
    {
        host.stop();
    }

    @Test
    void mainDescriptorListsTheJarsAndTheJarIsServed() throws Exception
    {
        HttpURLConnection c = open("main.jnlp");
        assertEquals(200, c.getResponseCode());
        String jnlp = new String(read(c.getInputStream()), "UTF-8");
        assertTrue(jnlp.contains("<title>Models</title>"), jnlp);
        // The codebase is built from the requested host and the host's chosen port under
        // /modelmanager/.
        assertTrue(jnlp.contains("codebase=\"http://127.0.0.1:" + host.getPort() + "/modelmanager/\""), jnlp);
        // Each -D option becomes its own property element, and $RMI_HOST$ is replaced with
        // 127.0.0.1.
        assertTrue(jnlp.contains("<property name=\"mds.appserver.url\" value=\"rmi://127.0.0.1\"/><property name=\"x\" value=\"1\"/>"), jnlp);
        assertTrue(jnlp.contains("<jar href=\"sas.analytics.mds.mdsapp.jar\" main=\"true\" download=\"eager\" version=\""
                + mainJar.lastModified() + "\"/>"), jnlp);
        // sas.core.jar was never written to lib, yet it is listed without a version attribute.
        assertTrue(jnlp.contains("<jar href=\"sas.core.jar\" main=\"false\" download=\"eager\"/>"), jnlp);

        c = open("sas.analytics.mds.mdsapp.jar");
        assertEquals(200, c.getResponseCode());
        assertArrayEquals(Files.readAllBytes(mainJar.toPath()), read(c.getInputStream()));
        // Jar and jnlp names the application does not know give 404.
        assertEquals(404, open("other.jar").getResponseCode());
        assertEquals(404, open("other.jnlp").getResponseCode());
    }

    private static HttpURLConnection open(String name) throws Exception
    {
        // URLs are built from CONTEXT and the host's chosen port.
        return (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort() + ModelManagerWebHost.CONTEXT + "/" + name).openConnection();
    }

    private static byte[] read(InputStream in) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Copies in 4096-byte chunks until read signals end of stream, then closes the stream
        // itself.
        for (int n; (n = in.read(b)) > 0;) out.write(b, 0, n);
        in.close();
        return out.toByteArray();
    }
}
