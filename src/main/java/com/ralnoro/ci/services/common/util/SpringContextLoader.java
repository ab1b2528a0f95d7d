package com.ralnoro.ci.services.common.util;

import java.util.Properties;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * Utility class for loading the Spring application context. Recognizes both a class path resource
 * if the path is prefixed with "classpath:" or a file relative to the cwd otherwise.
 * 
 * 
 */
public class SpringContextLoader
{
  public static ApplicationContext loadContext (String ctxPath)
  {
    return loadContext(ctxPath, null);
  }
  
  public static ApplicationContext loadContext (String ctxPath, Properties progArgs)
  {
    ApplicationContext ctx = null;
    // Each entry is copied into JVM-wide system properties before the context is built, so ${}
    // placeholders can resolve. Existing properties are overwritten, and the values remain after
    // this method returns.
    if (progArgs != null)
    {
      // Look values from command line properties as system properties for ${ } patterns 
      for (Object key : progArgs.keySet())
      {
        String k = (String)key;
        System.setProperty(k, progArgs.getProperty(k));
      }
    }
    if (ctxPath.startsWith("classpath:"))
    {

      // The prefix is removed because ClassPathXmlApplicationContext takes the bare resource path.
      ctxPath = ctxPath.substring("classpath:".length());
      ctx = new ClassPathXmlApplicationContext(ctxPath);
    }
    else
    {
      String userDir = System.getProperty("user.dir");
      // The path is always prefixed with the working directory. For example, "conf/app.xml"
      // becomes user.dir + "//conf/app.xml".
      ctxPath = userDir + "//" + ctxPath;
      ctx = new FileSystemXmlApplicationContext(ctxPath);
    }
    return ctx;
  }
}
