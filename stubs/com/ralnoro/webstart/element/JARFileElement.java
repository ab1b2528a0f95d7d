/*
 * Stand-in for the platform's Java Web Start library (com.ralnoro.webstart, not available here): a jar
 * held in a file.
 */
package com.ralnoro.webstart.element;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JARFileElement extends JARElement
{
   private final File file;
   private final String name;
   private final String version;
   private Certificate certificate;
   private boolean certificateRead;

   /** The jar in the file; its name is the file's name when name is null. */
   public JARFileElement(File file, String name, String version) throws IOException
   {
      if (!file.isFile())
         throw new IOException("No such jar file: " + file);
      this.file = file;
      this.name = (name == null) ? file.getName() : name;
      this.version = version;
   }

   public String getName()
   {
      return name;
   }

   public String getVersion()
   {
      return version;
   }

   public InputStream openStream()
   {
      try
      {
         return new FileInputStream(file);
      }
      catch (IOException ex)
      {
         throw new UncheckedIOException(ex);
      }
   }

   public Long getLastModifiedTimestamp()
   {
      long t = file.lastModified();
      return (t == 0L) ? null : Long.valueOf(t);
   }

   public int getLength()
   {
      return (int) file.length();
   }

   /** The first certificate that signs the jar's class and resource entries (read once). */
   public synchronized Certificate getPrincipalCertificate()
   {
      if (!certificateRead)
      {
         certificate = readCertificate();
         certificateRead = true;
      }
      return certificate;
   }

   private Certificate readCertificate()
   {
      byte[] buffer = new byte[8192];
      try (JarFile jar = new JarFile(file, true))
      {
         Enumeration<JarEntry> entries = jar.entries();
         while (entries.hasMoreElements())
         {
            JarEntry entry = entries.nextElement();
            if (entry.isDirectory() || entry.getName().startsWith("META-INF/"))
               continue;
            // an entry's certificates are known once it has been read through
            try (InputStream in = jar.getInputStream(entry))
            {
               while (in.read(buffer) != -1)
               {
               }
            }
            Certificate[] certs = entry.getCertificates();
            if (certs != null && certs.length > 0)
               return certs[0];
         }
      }
      catch (IOException ex)
      {
         throw new UncheckedIOException(ex);
      }
      return null;
   }
}
