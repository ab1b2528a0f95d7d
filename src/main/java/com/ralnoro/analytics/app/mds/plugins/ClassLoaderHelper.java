/*
 * Resolves class names through a static IPluginClassLoader that hands them to the calling thread's
 * context class loader. main uses it to load TestLoader by name, creates an instance and
 * reflectively calls its no-argument execute method.
 */
package com.ralnoro.analytics.app.mds.plugins;

import java.lang.reflect.Method;

public class ClassLoaderHelper {

  private static IPluginClassLoader pluginClassLoader = new IPluginClassLoader() {
    public Class loadClass(String clazz) throws ClassNotFoundException {
      System.out.println("In loadClass in the IPluginClassloader");
      Thread t = Thread.currentThread();
      ClassLoader cl = t.getContextClassLoader();

      // The result depends on the thread making the call, so the same name can resolve differently
      // on threads with different context loaders.
      return cl.loadClass(clazz);
    }
  };

  public static Class loadClass(String cls) throws ClassNotFoundException {
    return pluginClassLoader.loadClass(cls);
  }

  public static void main(String[] args) throws Exception {
    Class toRun = loadClass("com.ralnoro.analytics.app.mds.plugins.TestLoader");
    Object newToRun = toRun.newInstance();
    Method mth = toRun.getMethod("execute", (Class[]) null);
    mth.invoke(newToRun, (Object[]) null);
  }

}
