/*
 * Stand-in for the platform's Java Web Start library (com.ralnoro.webstart, not available here): reads the
 * list of jars of a web start configuration. The configuration is a properties file; each jar is a group of
 * keys "jar.ID.type" (the loader delegate that makes it), and the delegate's own keys under "jar.ID.".
 */
package com.ralnoro.webstart;

import com.ralnoro.webstart.element.JARElement;
import com.ralnoro.webstart.loader.AbstractJARElementLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

public class JARConfigLoader
{
   private static final String PREFIX = "jar.";
   private static final String TYPE = ".type";

   private final Map<String, AbstractJARElementLoader> delegates = new HashMap<String, AbstractJARElementLoader>();

   /** The delegate that makes the jars of that type. */
   public void addLoaderDelegate(String type, AbstractJARElementLoader delegate)
   {
      delegates.put(type, delegate);
   }

   /**
    * The jars that the configuration lists, in the order of their ids; defaults (may be null) are the
    * values of the keys that the configuration does not give.
    */
   public Collection<JARElement> load(InputStream config, Properties defaults)
   {
      if (config == null)
         throw new IllegalStateException("No JWS configuration");
      Properties properties = (defaults == null) ? new Properties() : new Properties(defaults);
      try
      {
         properties.load(config);
         config.close();
      }
      catch (IOException ex)
      {
         throw new UncheckedIOException(ex);
      }

      TreeSet<String> ids = new TreeSet<String>();
      for (String key : properties.stringPropertyNames())
      {
         if (key.startsWith(PREFIX) && key.endsWith(TYPE) && key.length() > PREFIX.length() + TYPE.length())
            ids.add(key.substring(PREFIX.length(), key.length() - TYPE.length()));
      }
      Collection<JARElement> jars = new ArrayList<JARElement>();
      for (String id : ids)
      {
         String keyBase = PREFIX + id + ".";
         String type = properties.getProperty(keyBase + "type").trim();
         AbstractJARElementLoader delegate = delegates.get(type);
         if (delegate == null)
            throw new IllegalStateException("No loader for JWS jar type \"" + type + "\" (" + keyBase + "type)");
         jars.add(delegate.loadElement(properties, keyBase));
      }
      return jars;
   }
}
