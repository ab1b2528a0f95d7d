/*
 * Creates implementation objects for types of this package by reflection, choosing the class from
 * the implementation-type property read once at class load. Lookups that succeed are cached per
 * requested class. When the implementation class cannot be loaded, a stub class is tried instead,
 * and each reflective failure reaches the caller wrapped in ForecastingException.
 */
package com.ralnoro.analytics.forecasting;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

/**
 * Maps a type in this package to an implementation class named from a system property. With the
 * default Rmi, com.ralnoro.analytics.forecasting.Foo resolves to
 * com.ralnoro.analytics.forecasting.rmi.FooRmi.
 */
public class ObjectFactory
{
  private static final String implType = System.getProperty("com.ralnoro.analytics.forecasting.implementation.type", "Rmi");
  /**
   * The lowercased form names the subpackage and the original form the class suffix, so a setting
   * of Local maps to the local subpackage with a Local suffix.
   */
  private static final String implTypeLC = implType.toLowerCase();

  private static final String PACKAGE_PREFIX = "com.ralnoro.analytics.forecasting.";
  private static Logger logger = Logger.getLogger(ObjectFactory.class.getName());

  private static Map class2Impl = new HashMap();

  /**
   * Class names whose stub fallback has already been logged, so each one is reported once.
   */
  private static Set logged = new TreeSet();

  public static Object getImplInstance(Class c) throws ForecastingException
  {
    return getImplInstance(c, null, null);
  }

  public static Object getImplInstance(Class c, Class[] args, Object[] values) throws ForecastingException
  {
    Object o = null;
    try
    {
      Class cls = getImplClass(c);
      // A null args array selects the public no-argument constructor; otherwise the public
      // constructor with exactly those parameter types is used, and values are passed to it.
      if (args==null)
      {
        o = cls.newInstance();
      }
      else
      {
        Constructor ctor = cls.getConstructor(args);
        o = ctor.newInstance(values);
      }
    }
    catch (InstantiationException ex)
    {
      throw new ForecastingException(ex);
    }
    catch (IllegalAccessException ex)
    {
      throw new ForecastingException(ex);
    }
    catch (NoSuchMethodException ex)
    {
      throw new ForecastingException(ex);
    }
    catch (InvocationTargetException ex)
    {
      throw new ForecastingException(ex);
    }
    catch (ClassNotFoundException ex)
    {
      // Fall back to a stub, if it exists
      String className = getImplClassName(c);
      if (!logged.contains(className))
      {
        logger.fine("Unable to instantiate " + className + "; attempting stub");
        logged.add(className);
      }
      try
      {
        // Stub names use the stub package and the Stub suffix, for example
        // com.ralnoro.analytics.forecasting.stub.FooStub.
        className = getStubClassName(c);
        Class cls = Class.forName(className);
        if (args==null)
        {
          o = cls.newInstance();
        }
        else
        {
          Constructor ctor = cls.getConstructor(args);
          o = ctor.newInstance(values);
        }
      }
      catch (Exception ex2)
      {
        throw new ForecastingException(ex2);
      }
    }
    return o;
  }

  /**
   * Only successful loads are cached, so a class that falls back to its stub repeats the failing
   * Class.forName on every call.
   */
  private static Class getImplClass(Class c) throws ClassNotFoundException
  {
    Class impl = (Class)class2Impl.get(c);
    if (impl==null)
    {
      String className = getImplClassName(c);
      impl = Class.forName(className);
      class2Impl.put(c, impl);
    }
    return impl;
  }

  public static String getImplClassName(Class c)
  {
    return getImplClassName(c, implTypeLC, implType);
  }

  public static String getStubClassName(Class c)
  {
    return getImplClassName(c, "stub", "Stub");
  }

  /**
   * Keeps the subpackage path: com.ralnoro.analytics.forecasting.project.Foo becomes
   * com.ralnoro.analytics.forecasting.rmi.project.FooRmi. A class outside this package throws
   * IllegalArgumentException, which getImplInstance does not catch.
   */
  private static String getImplClassName(Class c, String prefix, String suffix)
  {
    String className = c.getName();
    if (!className.startsWith(PACKAGE_PREFIX))
      throw new IllegalArgumentException("Invalid package");
    StringBuffer sb = new StringBuffer();
    sb.append(PACKAGE_PREFIX);
    sb.append(prefix);
    sb.append(".");
    sb.append(className.substring(PACKAGE_PREFIX.length()));
    sb.append(suffix);
    return sb.toString();
  }
}
