// Stand-in for the naming service of the application server that deployed the CRM core's session beans: the JNDI
// names under which its EJB container bound the beans' homes for each other (018's EJBUtil looks a home up as
// java:comp/env/ejb/ma/NAMEL and calls its create(); a remote home, java:comp/env/ejb/ma/NAMER, it narrows first). An
// initial context factory over one in-process table of names: CrmCoreWebHost names it as its JVM's initial context
// factory and binds the homes of the beans that it made; a home's create() hands out the host's bean behind the home's
// local or remote interface (each call goes to the bean's method of the same name and parameters), as the container's
// local or remote object did.
package com.ralnoro.appserver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

public class CoreNamingContextFactory implements InitialContextFactory
{
  private static final Map<String, Object> names = new ConcurrentHashMap<String, Object>();

  /** The context of the bound names: lookups only (by the name's text), as the beans use it. */
  public Context getInitialContext(final Hashtable<?, ?> environment)
  {
    return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class }, (proxy, method, args) -> {
      switch (method.getName())
      {
        case "lookup":
          Object bound = names.get(String.valueOf(args[0]));
          if (bound == null)
          {
            throw new NameNotFoundException(args[0] + " is not bound");
          }
          return bound;
        case "getEnvironment":
          return environment;
        case "close":
          return null;
        case "toString":
          return "CRM core naming " + names.keySet();
        case "hashCode":
          return System.identityHashCode(proxy);
        case "equals":
          return proxy == args[0];
        default:
          throw new OperationNotSupportedException(method.getName());
      }
    });
  }

  /** Binds NAME to a home of the interface (local or remote) whose create() hands out the bean. */
  public static void bindLocalHome(String name, final Class<?> homeInterface, final Object bean)
  {
    final Object[] home = new Object[1];
    home[0] = Proxy.newProxyInstance(homeInterface.getClassLoader(), new Class<?>[] { homeInterface }, (proxy, method, args) -> {
      if ("create".equals(method.getName()))
      {
        return localObject(method.getReturnType(), home[0], bean);
      }
      if (method.getDeclaringClass() == Object.class)
      {
        return objectMethod(proxy, method, args);
      }
      throw new UnsupportedOperationException(method.getName());
    });
    names.put(name, home[0]);
  }

  private static Object localObject(Class<?> localInterface, final Object home, final Object bean)
  {
    return Proxy.newProxyInstance(localInterface.getClassLoader(), new Class<?>[] { localInterface }, (proxy, method, args) -> {
      if (method.getDeclaringClass().getName().startsWith("javax.ejb."))
      {
        return "getEJBLocalHome".equals(method.getName()) || "getEJBHome".equals(method.getName()) ? home : "isIdentical".equals(method.getName()) ? (Object) (proxy == args[0]) : null;
      }
      if (method.getDeclaringClass() == Object.class)
      {
        return objectMethod(proxy, method, args);
      }
      try
      {
        return bean.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(bean, args);
      }
      catch (InvocationTargetException e)
      {
        throw e.getCause();
      }
    });
  }

  private static Object objectMethod(Object proxy, Method method, Object[] args)
  {
    switch (method.getName())
    {
      case "hashCode":
        return System.identityHashCode(proxy);
      case "equals":
        return proxy == args[0];
      default:
        return proxy.getClass().getInterfaces()[0].getName();
    }
  }
}
