// Stand-in for the platform's login library: makes client proxies of registered services (com.ralnoro.swing.login.LoginProxyFactory).
package com.ralnoro.swing.login;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class LoginProxyFactory
{
  private final ClassLoader classLoader;

  public LoginProxyFactory(ClassLoader classLoader)
  {
    this.classLoader = classLoader;
  }

  /**
   * A proxy of the interface for the service at the address. The remote call protocol is not
   * rebuilt here: each call of the proxy fails, naming the address.
   */
  public Object newProxy(Class<?> serviceInterface, final String url)
  {
    return Proxy.newProxyInstance(classLoader, new Class<?>[] { serviceInterface }, new InvocationHandler()
    {
      public Object invoke(Object proxy, Method method, Object[] args)
      {
        throw new UnsupportedOperationException("Remote service at " + url + " is not reachable from here");
      }
    });
  }
}
