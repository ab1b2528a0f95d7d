package com.ralnoro.analytics.app.mds;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JWSLauncher
{
//--- Constructors ---------------------------------------------------

  public JWSLauncher()
  {
  }

//--- Static Methods -------------------------------------------------

  /**
   * Copies the "jnlp.mmapi." properties into the VM and starts the
   * main class named by the "jnlp.mc" property.
   */
  public static void main(String args[])
      throws ClassNotFoundException
           , NoSuchMethodException
           , InvocationTargetException
           , IllegalAccessException
  {
  // Copy any system properties starting with "jnlp.mmapi." into
  // the vm
    String prefix    = "jnlp.mmapi.";
    int    prefixLen = prefix.length();
    // stringPropertyNames() returns a set that is not backed by the properties, so setting new
    // properties inside this loop is allowed.
    for ( String key : System.getProperties().stringPropertyNames() )
    {
      if ( key.startsWith(prefix) )
      {
        // Strips the prefix, so "jnlp.mmapi.a.b" is also set as "a.b"; an existing "a.b" is
        // overwritten.
        String shortKey = key.substring(prefixLen);
        String value    = System.getProperty(key);
        System.setProperty(shortKey,value);
        System.out.println("key: "+shortKey + ", \tvalue: "+value);
      }
    }

  // Attempt to get the real main-class
    String mainClass = System.getProperty("jnlp.mc");
    if ( null == mainClass )
    {
      throw new RuntimeException("The value of the JNLP property 'jnlp.mc' was null.");
    }
    // Trimmed before the checks so surrounding whitespace neither passes them nor reaches
    // loadClass.
    mainClass = mainClass.trim();
    if ( "null".equals(mainClass) )
    {
      throw new RuntimeException("The name of the main class to launch is the literal string 'null' which is invalid.");
    }
    // Empty names are rejected.
    if ( mainClass.length() < 1 )
    {
      throw new RuntimeException("The name of the main class to launch, '"+mainClass+"', is invalid.");
    }
    System.out.println("Launching: "+mainClass);

  // Get the classloader
    ClassLoader classLoader = JWSLauncher.class.getClassLoader();
    if ( null == classLoader )
    {
      throw new RuntimeException("The classloader for JWSLauncher was null.");
    }

  // Load the main-class
    Class  clz       = classLoader.loadClass(mainClass);
    if ( null == clz )
    {
      throw new RuntimeException("Unable to load the main class '"+mainClass+"'.");
    }
    Method theMethod = clz.getMethod("main",new Class[]{String[].class});
    if ( null == theMethod )
    {
      throw new RuntimeException("Unable to find the method 'main(String[])' in '"+mainClass+"'.");
    }

  // Invoke the real main method
    theMethod.invoke(null,new Object[]{args});
  }

}
