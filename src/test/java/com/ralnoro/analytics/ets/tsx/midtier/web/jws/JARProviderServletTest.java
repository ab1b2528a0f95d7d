/*
 * Starts a MidtierWebHost on port 0 and reads the actual port from getPort. It serves a temporary
 * web root that holds three jars, a WEB-INF/jws.config listing all of them as web resources and a
 * jws.exclude.list naming old.jar. A configured jar fetched with a version-id must come back byte
 * for byte as a Java archive, with the version repeated in the x-java-jnlp-version-id header. A
 * request without version-id, the excluded jar and the jar holding only a META-INF entry must each
 * answer 404. The host is stopped in finally, so a failed assertion does not leave it listening.
 */
package com.ralnoro.analytics.ets.tsx.midtier.web.jws;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.appserver.MidtierWebHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JARProviderServletTest
{
  @TempDir
  Path web;

  /**
   * Each entry's content is its own name, so client.jar and old.jar each hold a class entry, while
   * empty.jar holds only a META-INF entry.
   */
  private static void jar(File file, String... entries) throws Exception
  {
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file)))
    {
      for (String e : entries)
      {
        out.putNextEntry(new ZipEntry(e));
        out.write(e.getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
      }
    }
  }

  private HttpURLConnection get(MidtierWebHost host, String path) throws Exception
  {
    return (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort() + path).openConnection();
  }

  @Test
  void deliversTheConfiguredJarsButNotTheExcludedOrEmptyOnes() throws Exception
  {
    Files.createDirectories(web.resolve("WEB-INF"));
    Files.createDirectories(web.resolve("lib"));
    jar(web.resolve("lib/client.jar").toFile(), "a/Client.class");
    jar(web.resolve("lib/old.jar").toFile(), "a/Old.class");
    jar(web.resolve("lib/empty.jar").toFile(), "META-INF/notes.txt");
    // Each jar.N key pair gives a type and a path from the web root, while the exclude list names
    // only the file name of the jar.
    Files.write(web.resolve("WEB-INF/jws.config"), ("jar.1.type=webresource\njar.1.path=/lib/client.jar\n"
        + "jar.2.type=webresource\njar.2.path=/lib/old.jar\njar.3.type=webresource\njar.3.path=/lib/empty.jar\n")
        .getBytes(StandardCharsets.ISO_8859_1));
    Files.write(web.resolve("WEB-INF/jws.exclude.list"), "old.jar\n".getBytes(StandardCharsets.ISO_8859_1));

    MidtierWebHost host = new MidtierWebHost(0, null, web.toFile());
    host.start();
    try
    {
      HttpURLConnection c = get(host, "/lib/client.jar?version-id=1.0");
      assertEquals(200, c.getResponseCode());
      assertEquals("application/java-archive", c.getContentType());
      assertEquals("1.0", c.getHeaderField("x-java-jnlp-version-id"));
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      try (InputStream in = c.getInputStream())
      {
        // Copies the body until read returns -1, so the whole response is compared with the file
        // on disk.
        for (int b; (b = in.read()) >= 0;)
          body.write(b);
      }
      assertArrayEquals(Files.readAllBytes(web.resolve("lib/client.jar")), body.toByteArray());

      assertEquals(404, get(host, "/client.jar").getResponseCode()); // no version-id
      assertEquals(404, get(host, "/old.jar?version-id=1.0").getResponseCode());
      assertEquals(404, get(host, "/empty.jar?version-id=1.0").getResponseCode());
    }
    finally
    {
      host.stop();
    }
  }
}
