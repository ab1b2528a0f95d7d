/*
 * Stand-in for the platform's Java Web Start library (com.ralnoro.webstart, not available here): helpers
 * over lists of jar elements.
 */
package com.ralnoro.webstart;

import com.ralnoro.webstart.element.JARElement;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

public final class JWSUtility
{
   private JWSUtility()
   {
   }

   /**
    * Whether the jar read from the stream holds no file (the manifest aside; with ignoreMetaInf, nothing
    * but META-INF entries). The stream is closed.
    */
   public static boolean isJarEmpty(InputStream in, boolean ignoreMetaInf) throws IOException
   {
      try (JarInputStream jar = new JarInputStream(in))
      {
         JarEntry entry;
         while ((entry = jar.getNextJarEntry()) != null)
         {
            if (entry.isDirectory())
               continue;
            if (ignoreMetaInf && entry.getName().toUpperCase().startsWith("META-INF/"))
               continue;
            return false;
         }
         return true;
      }
   }

   /** The jars by name. */
   public static Map<String, JARElement> mapByName(Collection<JARElement> jars)
   {
      Map<String, JARElement> map = new HashMap<String, JARElement>();
      for (JARElement jar : jars)
         map.put(jar.getName(), jar);
      return map;
   }

   /** The signed jars by their signer's certificate; the unsigned ones are added to unsigned. */
   public static Map<Certificate, Collection<JARElement>> classifyBySignature(Collection<JARElement> jars,
      Collection<JARElement> unsigned)
   {
      Map<Certificate, Collection<JARElement>> map = new LinkedHashMap<Certificate, Collection<JARElement>>();
      for (JARElement jar : jars)
      {
         Certificate cert = jar.getPrincipalCertificate();
         if (cert == null)
         {
            unsigned.add(jar);
            continue;
         }
         Collection<JARElement> signed = map.get(cert);
         if (signed == null)
         {
            signed = new ArrayList<JARElement>();
            map.put(cert, signed);
         }
         signed.add(jar);
      }
      return map;
   }
}
