package com.ralnoro.framework.webapp.util;

import com.ralnoro.framework.commons.util.BuildInfo;

import java.io.InputStream;
import java.util.Date;

import javax.servlet.ServletContext;

/********************
 * This represents the generated build information data for web applications, loaded from a resource
 * in the servlet context.
 ********************/
public class WebappBuildInfo
{
   public static final String DEFAULT_BUILDINFO_LOCATION = "/WEB-INF/buildinfo.xml";

   private BuildInfo buildInfo;

   public WebappBuildInfo(ServletContext servletContext)
   {
      this(servletContext, DEFAULT_BUILDINFO_LOCATION);
   }

   public WebappBuildInfo(ServletContext servletContext, String path)
   {
      // getResourceAsStream needs a path starting with "/", so "WEB-INF/x.xml" becomes
      // "/WEB-INF/x.xml". A null path throws NullPointerException.
      if (!path.startsWith("/")) {
         path = "/" + path;
      }
      InputStream inputStream = servletContext.getResourceAsStream(path);
      // The resource is read only here. Every getter below delegates to this object.
      buildInfo = new BuildInfo(inputStream);
   }

   /**
    * Get an arbitrary data value of this app by name
    * 
    * @param name
    */
   public String getApplicationDataValue(String name)
   {
      return buildInfo.getApplicationDataValue(name);
   }

   /**
    * Get the name of the branch that this binary was built from
    */
   public String getBranch()
   {
      return buildInfo.getBranch();
   }

   /**
    * Get the ID of the build
    */
   public String getBuildId()
   {
      return buildInfo.getBuildId();
   }

   /**
    * Get the version of the build information data
    */
   public String getBuildInfoVersion()
   {
      return buildInfo.getBuildInfoVersion();
   }

   /**
    * Get the time of the build
    */
   public java.util.Date getBuildTimeStamp()
   {
      return buildInfo.getBuildTimeStamp();
   }

   /**
    * Get the hotfix of the build
    */
   public String getHotfix()
   {
      return buildInfo.getHotfix();
   }
}
