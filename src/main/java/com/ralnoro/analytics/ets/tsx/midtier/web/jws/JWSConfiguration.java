/*
 * Holds the shared Web Start JAR configuration, built once per class loader on the first call to
 * any getter. initialize loads the JAR list from "/WEB-INF/jws.config", resolving "webresource"
 * entries through ServletJARElementLoader. It then drops names listed in
 * "/WEB-INF/jws.exclude.list" and JARs that JWSUtility reports empty, and notes the JARs holding
 * ".dll" entries. Finally it derives the name map and the split by signing certificate from the
 * filtered list. I/O failures while reading the exclusion list or checking for empty JARs become
 * IllegalStateException.
 */
package com.ralnoro.analytics.ets.tsx.midtier.web.jws;

import com.ralnoro.webstart.JARConfigLoader;
import com.ralnoro.webstart.JWSUtility;
import com.ralnoro.webstart.element.JARElement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.cert.Certificate;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

/**
 * Centralized JWS configuration data.
 */
public abstract class JWSConfiguration
{
   private static final Logger logger = Logger.getLogger(JWSConfiguration.class);

   /**
    * Volatile and set only after every field is filled, so a getter that sees true can return the
    * fields without locking.
    */
   private static volatile boolean initialized = false;
   private static Collection<JARElement> jars = null;
   private static Map<String,JARElement> nameMap = null;
   private static Map<Certificate,Collection<JARElement>> certificateMap = null;
   private static Collection<JARElement> unsigned = null;
   private static Collection<JARElement> nativeJars = null;
   
   public static Map<String, JARElement> getNameMap (ServletContext context)
   {
      if (!initialized)
         initialize(context);
      return nameMap;
   }
   
   public static Map<Certificate, Collection<JARElement>> getCertificateMap (ServletContext context)
   {
      if (!initialized)
         initialize(context);
      return certificateMap;
   }
   
   /**
    * @return all configured jars
    */
   public static Collection<JARElement> getJars (ServletContext context)
   {
      if (!initialized)
         initialize(context);
      return jars;
   }
   
   public static Collection<JARElement> getUnsignedJars (ServletContext context)
   {
      if (!initialized)
         initialize (context);
      return unsigned;
   }
   
   public static Collection<JARElement> getNativeJars (ServletContext context)
   {
      if (!initialized)
         initialize(context);
      return nativeJars;
   }
   
   /**
    * Synchronized with a recheck, so racing first callers load the configuration once; a throw
    * leaves the flag false and a later call retries.
    */
   private static synchronized void initialize (ServletContext context)
   {
      if (initialized)
         return;

      logger.info ("Initializing JWS configuration");
      
      // load all jws configuration data
      JARConfigLoader loader = new JARConfigLoader();
      loader.addLoaderDelegate ("webresource", new ServletJARElementLoader (context));
      jars = loader.load (context.getResourceAsStream ("/WEB-INF/jws.config"), null);
      
      // jars listed for exclusion
      HashSet<String> excludes = new HashSet<String>();
      try
      {
         logger.info ("Loading JAR exclusion list...");
         // Lines are trimmed and blank ones skipped; the remaining text must equal a JAR's getName
         // exactly, including case.
         BufferedReader reader = new BufferedReader (new InputStreamReader (context.getResourceAsStream ("/WEB-INF/jws.exclude.list")));
         String line = null;
         while ((line = reader.readLine()) != null)
         {
            line = line.trim();
            if (line.length() > 0)
            {
               if (logger.isInfoEnabled())
                  logger.info ("   " + line);
               excludes.add (line);
            }
         }
         reader.close();
      }
      catch (IOException ex)
      {
         throw new IllegalStateException (ex);
      }

      // remove the excluded and content-less ones, note the native ones
      nativeJars = new HashSet<JARElement>();
      try
      {
         // Removals are collected and applied after the loop so jars is not modified while it is
         // being iterated.
         HashSet<JARElement> remove = new HashSet<JARElement>();
         for (JARElement elem : jars)
         {
            if (excludes.contains (elem.getName()))
            {
               logger.info ("Removing excluded JAR file from JWS configuration: " + elem.getName());
               remove.add (elem);
               continue;
            }

            if (JWSUtility.isJarEmpty (elem.openStream(), true))
            {
               logger.warn ("Removing content-less JAR file from JWS configuration: " + elem.getName());
               remove.add (elem);
               continue;
            }
            // Only JARs that survive both removal checks are inspected for native code.
            if(jarContainsNativeCode(elem))
            {
               logger.info ("The jar contains native code: " + elem.getName());
               nativeJars.add(elem);
            }
            
         }
         
         jars.removeAll (remove);
      }
      catch (IOException ex)
      {
         throw new IllegalStateException (ex);
      }
      
      // The name map and certificate map are built from the filtered list; unsigned starts empty,
      // is handed to classifyBySignature, and is what getUnsignedJars returns.
      nameMap = JWSUtility.mapByName (jars);
      unsigned = new HashSet<JARElement>();
      certificateMap = JWSUtility.classifyBySignature (jars, unsigned);
      
      initialized = true;
   }
  
   
   /**
    * Reports true at the first entry whose name ends with ".dll" (case-sensitive). An open or read
    * failure logs a warning and counts as no native code. The stream is closed either through the
    * JarInputStream, which also closes the underlying stream, or directly when that wrapper was
    * never created.
    */
   private static boolean jarContainsNativeCode(JARElement jar)
   {
      String NATIVE_CODE_SUFFIX = ".dll";
      boolean result = false;
      InputStream inputStream = jar.openStream();
      JarInputStream jis = null;
      try
      {
         jis = new JarInputStream(inputStream);
      }
      catch (IOException e)
      {
         logger.warn("The jar could not be opened for native dll content check.  Treating it as a non-native_dll jar: "
                     +jar.getName());
      }
      
      if(jis != null)
      {
         try 
         {
            JarEntry e = null;
            
            while ((e = jis.getNextJarEntry()) != null)
            {
               if(e.getName() != null && e.getName().endsWith(NATIVE_CODE_SUFFIX))
               {
                  result = true;
                  break;
               }    
            }
         }
         catch (IOException ex)
         {
            logger.warn("An element in the jar could not be read.  Treating it as a non-native_dll jar: "
                        +jar.getName());
         }
      }
      else
      {
         logger.warn("The input stream for the jar is null. Treating it as a non-native_dll jar: " + jar.getName());
      }
      try
      {
         if (jis != null)
            jis.close();
         else if (inputStream != null)
            inputStream.close();
      }
      catch (IOException ex)
      {
         logger.warn("The jar could not be closed after native dll content check: " + jar.getName());
      }
      return result;
   }
}
