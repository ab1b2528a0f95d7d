/*
 * Builds JAR elements for the JAR configuration loader from the properties under keyBase: "path"
 * is required, while "name" and "version" are optional. The path is resolved to a file through the
 * servlet context's getRealPath, and any failure, including a null real path for content not on
 * the file system, is rethrown as IllegalStateException.
 */
package com.ralnoro.analytics.ets.tsx.midtier.web.jws;

import com.ralnoro.analytics.timeseries.commons.PropertiesUtility;
import com.ralnoro.webstart.element.JARElement;
import com.ralnoro.webstart.element.JARFileElement;
import com.ralnoro.webstart.loader.AbstractJARElementLoader;

import java.io.File;
import java.util.Properties;

import javax.servlet.ServletContext;

/**
 * Loader for JARfileElements, which causes them to be resolved relative to a given ServletContext.
 */
public class ServletJARElementLoader extends AbstractJARElementLoader
{
   private final ServletContext context;
   
   public ServletJARElementLoader (ServletContext context)
   {
      this.context = context;
   }
   
   @Override
   public JARElement loadElement (Properties properties, String keyBase)
   {
      String name = PropertiesUtility.getStringProperty (properties, keyBase + "name", false);
      String path = getRequiredString (properties, keyBase + "path");
      String version = PropertiesUtility.getStringProperty (properties, keyBase + "version", false);
      
      try
      {
         return new JARFileElement (new File (context.getRealPath (path)), name, version);
      }
      catch (Throwable t)
      {
         throw new IllegalStateException (t);
      }
   }

}
