/*
 * Maps an API interface to an implementation class by rewriting its package name, loads that class
 * by reflection and builds or looks up members on it. getImplClassName reads three system
 * properties on each call, and the static block fills them only when unset. getInstance and
 * getMethod share the class2Impl cache, so a resolved class is reused by later calls. Reflection
 * failures are logged and wrapped in TSXException, but an interface outside the package root
 * raises an unwrapped IllegalArgumentException.
 */
package com.ralnoro.analytics.ets.tsx.util;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class TSXObjectFactory
{
   /**
    * Holds the session manager created on the first getSessionManager call; it stays null until
    * then.
    */
   private static TSXSessionManager sessionManager = null;
   /**
    * Interface-to-implementation cache filled by both getInstance and getMethod, so later calls
    * skip Class.forName.
    */
   private static Map<Class<?>, Class<?>> class2Impl = new HashMap<Class<?>, Class<?>>();
   private static Logger logger = Logger.getLogger(TSXObjectFactory.class);

   /**
    * Each default is set only when the property is absent, so a value set earlier, for example
    * with -D at startup, takes precedence.
    */
   static
   {
      // TODO -- move these definitions to a resource file
      if (System.getProperty("tss.api.package.root") == null)
         System.setProperty("tss.api.package.root", "com.ralnoro.analytics.ets.tsx");

      if (System.getProperty("tss.impllocal.package.suffix") == null)
         System.setProperty("tss.impllocal.package.suffix", ".impllocal");

      if (System.getProperty("tss.impl.class.suffix") == null)
         System.setProperty("tss.impl.class.suffix", "Impl");
   }

   /**
    * The args types and values must match in count and order; null for both selects the
    * no-argument constructor.
    */
   private static Object getInstance(Class<?> iface, Class<?>[] args, Object[] values) throws TSXException
   {
      Object implObject = null;
      Class<?> implClass = class2Impl.get(iface);
      Constructor<?> ctor = null;

      try
      {
         if (implClass == null)
         {
            String className = getImplClassName(iface);
            implClass = Class.forName(className);
            class2Impl.put(iface, implClass);
         }

         // getDeclaredConstructor also finds non-public constructors, and setAccessible lets them
         // be called.
         ctor = implClass.getDeclaredConstructor(args);
         ctor.setAccessible(true);
         implObject = ctor.newInstance(values);
      }
      catch (InstantiationException ex)
      {
         logger.error("Failed to instantiate the class: " + iface.getName());
         throw new TSXException(ex);
      }
      catch (IllegalAccessException ex)
      {
         logger.error("Failed to access the class: " + iface.getName());
         throw new TSXException(ex);
      }
      catch (NoSuchMethodException ex)
      {
         logger.error("Failed to find the method: " + iface.getName());
         throw new TSXException(ex);
      }
      catch (InvocationTargetException ex)
      {
         // Raised when the constructor itself throws; its exception is the cause.
         logger.error("Failed to call the method: " + iface.getName());
         throw new TSXException(ex);
      }
      catch (ClassNotFoundException ex)
      {
         logger.error("Failed to find the class");
         throw new TSXException(ex);
      }

      return implObject;
   }

   private static Object getInstance(Class<?> iface) throws TSXException
   {
      // Passes null arrays, which reflection treats as an empty parameter list.
      return getInstance(iface, null, null);
   }

   private static String getImplClassName(Class<?> c)
   {
      // With the default properties, com.ralnoro.analytics.ets.tsx.session.TSXSessionManager maps to
      // com.ralnoro.analytics.ets.tsx.impllocal.session.TSXSessionManagerImpl.
      String className = c.getName();
      String pkg_root  = System.getProperty("tss.api.package.root");

      // Names outside the root are rejected here, and this exception is not caught by the callers'
      // handlers.
      if (!className.startsWith(pkg_root))
         throw new IllegalArgumentException("Invalid package");

      StringBuffer sb = new StringBuffer();
      sb.append(pkg_root).append( System.getProperty("tss.impllocal.package.suffix"));
      // The substring keeps the leading dot and any subpackages after the root.
      sb.append(className.substring(pkg_root.length())).append(System.getProperty("tss.impl.class.suffix"));

      return sb.toString();
   }

   private static Method getMethod(String methodName, Class<?> iface, Class<?>[] args) throws TSXException
   {
      Method method = null;
      Class<?> implClass = class2Impl.get(iface);

      try
      {
         if (implClass == null)
         {
            String className = getImplClassName(iface);
            implClass = Class.forName(className);
            class2Impl.put(iface, implClass);
         }

         // getDeclaredMethod only sees methods declared on the implementation class itself, not
         // inherited ones.
         method = implClass.getDeclaredMethod(methodName, args);
         method.setAccessible(true);
      }
      catch (ClassNotFoundException ex)
      {
         logger.error("Failed to find the implementation class for " + iface.getName());
         throw new TSXException(ex);
      }
      catch (NoSuchMethodException ex)
      {
         logger.error("Failed to find the method " + methodName);
         throw new TSXException(ex);
      }

      return method;
   }

   public static TSXSessionManager getSessionManager() throws TSXException
   {
      // Created on the first call; every later call returns the same object.
      if (sessionManager == null)
         sessionManager = (TSXSessionManager) getInstance(TSXSessionManager.class);

      return sessionManager;
   }
}
