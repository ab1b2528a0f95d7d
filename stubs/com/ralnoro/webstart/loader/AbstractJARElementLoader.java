/*
 * Stand-in for the platform's Java Web Start library (com.ralnoro.webstart, not available here): makes
 * one jar element from the configuration entries under a key prefix.
 */
package com.ralnoro.webstart.loader;

import com.ralnoro.webstart.element.JARElement;

import java.util.Properties;

public abstract class AbstractJARElementLoader
{
   /** The element described by the properties whose keys start with keyBase (e.g. "jar.1."). */
   public abstract JARElement loadElement(Properties properties, String keyBase);

   /** The trimmed value of the key; a missing or empty value is a configuration error. */
   protected String getRequiredString(Properties properties, String key)
   {
      String value = properties.getProperty(key);
      if (value == null || value.trim().length() == 0)
         throw new IllegalStateException("Missing required JWS configuration property: " + key);
      return value.trim();
   }
}
