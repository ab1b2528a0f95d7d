/*
 * Static helpers that set up log4j from a properties URL and write diagnostic dumps of arrays,
 * maps, Properties, system properties and a class's public fields, each as a single multi-line
 * info message. propertiesToLog copies the entries into a LinkedHashMap and hands them to
 * mapToLog, so properties get the same numbered format as maps. testLog and out also print to
 * standard output.
 */
package com.ralnoro.analytics.dtree.visuals.avp;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class LogUtil {

  private static final Logger log = Logger.getLogger("com.ralnoro.analytics.dtree.visuals.avp.LogUtil");

  public static final void initLog(URL url) {
    // The root level is logged after configure, so it shows the level from the newly loaded file.
    PropertyConfigurator.configure(url);
    log.info("Logging Level = " + Logger.getRootLogger().getLevel());
  }

  /**
   * Writes one test message at each log level.
   */
  public static final void testLog() {
    // Printed to standard output as well, so the level is visible even when the configuration
    // drops info messages.
    System.out.println("Logging Level = " + Logger.getRootLogger().getLevel());
    log.fatal("test fatal message");
    log.error("test error message");
    log.warn(" test warn message");
    log.info(" test info message");
    log.debug("test debug message");
  }

  /**
   * obj must be non-null, while null elements print as "null"; for {"a", 2} the message is
   * "\nArray Size = 2\na\n2\n".
   */
  public static final void arrayToLog(Object[] obj) {
    StringBuilder b = new StringBuilder();
    b.append("\n");
    b.append("Array Size = ");
    b.append(obj.length);
    b.append("\n");
    for (int i = 0; i < obj.length; i++) {
      b.append(obj[i]);
      b.append("\n");
    }
    log.info(b);
  }

  public static final void mapToLog(Map map) {
    // A null map produces a notice instead of an exception.
    if (map == null) {
      log.info("Map was null");
    }
    else {
      StringBuilder b = new StringBuilder();
      b.append("\n");
      b.append("Map Size = ");
      b.append(map.size());
      b.append("\n");

      int i = 0;
      // Entries are numbered from 0 in the map's iteration order; a map {x=1} gives the line "  0
      // > x = 1".
      for (Iterator it = map.keySet().iterator(); it.hasNext();) {
        Object key = it.next();
        Object value = map.get(key);
        b.append("  ");
        b.append(i);
        b.append(" > ");
        b.append(key);
        b.append(" = ");
        b.append(value);
        b.append("\n");
        i++;
      }
      log.info(b);
    }
  }

  public static final void propertiesToLog(Properties props) {
    Enumeration enProps = props.propertyNames();
    // LinkedHashMap keeps the enumeration order when mapToLog iterates over it.
    Map map = new LinkedHashMap();
    while (enProps.hasMoreElements()) {
      Object key = enProps.nextElement();
      // The cast expects every property key to be a String.
      map.put(key, (props.getProperty((String) key)));
    }
    mapToLog(map);
  }

  public static final void systemPropertiesToLog() {
    propertiesToLog(System.getProperties());
  }

  /**
   * @param c Class
   */
  public static final void fieldsToLog(Class c) {
    StringBuilder b = new StringBuilder();
    b.append("Class ");
    b.append(c.getName());
    b.append(" = ");
    b.append("\n");
    // getFields returns only public fields, inherited ones included.
    Field[] fields = c.getFields();
    try {
      for (int i = 0; i < fields.length; i++) {
        b.append(" >");
        b.append(fields[i].getName());
        b.append(": ");
        // reads the field without an instance, so only static fields have a value
        b.append(Modifier.isStatic(fields[i].getModifiers()) ? fields[i].get(null) : "(instance field)");
        b.append("\n");
      }
    }
    catch (IllegalArgumentException e) {
      log.error("", e);
    }
    catch (IllegalAccessException e) {
      log.error("", e);
    }
    log.info(b);
  }

  public static final void out(String str) {
    System.out.println(str);
  }
}
