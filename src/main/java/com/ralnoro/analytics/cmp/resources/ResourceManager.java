/*
 * Keeps one shared, synchronized map of localized resources and answers lookups for strings,
 * mnemonics, colors, images and raw objects from it. loadBundle fills the map from the bundle
 * named "resources" in a key class's package, handling superclasses first. It checks the class's
 * String constants against the bundle and reports missing, duplicate, badly formatted and unused
 * entries to stderr and to error dialogs. Lookups work only after the bundle holding a key is
 * loaded; otherwise they go through handleError, which logs and returns the key. Keys with a .fmt
 * suffix are run through MessageFormat with arguments packed by the many getString overloads.
 */
package com.ralnoro.analytics.cmp.resources;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.ui.components.IconFromStringArray;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.visuals.Resources;

import java.awt.Color;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * All state is static, so every loaded bundle feeds one key namespace shared by the whole program.
 */
public class ResourceManager {

   /**
    * Cached by getLogger; stays null, and is asked for again, until the system manager can supply
    * a logger.
    */
   private static Logger _log = null;
   /**
    * Prefix for missing-key log messages, cached once the resource holding it has been loaded.
    */
   private static String _errorMsg = null;
   /**
    * Ordered anchors that getImage tries in turn; created lazily with a default anchor at index 0.
    */
   private static List _resourceAnchors = null;

   /**
    * Private so the class cannot be instantiated; every member is static.
    */
   private ResourceManager() {
   }

   /**
    * Appends after the anchors already present, so the default anchor created by
    * getResourceAnchors stays first and is tried before any anchor added here.
    */
   public static void addResourceLocatorAnchor(ResourceLocatorAnchor anchor) {
      getResourceAnchors().add(anchor);
   }

   /**
    * Flat map from resource key to value for all loaded bundles. A key defined twice is reported
    * as a duplicate, and the later put replaces the earlier value.
    */
   private static Map _resourceMap = Collections.synchronizedMap(new HashMap());
   /**
    * Class name to its loaded ResourceBundle; a present entry means that class has already been
    * processed.
    */
   private static Map _loadedBundlesMap = Collections.synchronizedMap(new HashMap());

   /**
    * Loads the bundle specified by keyClass. If keyClass has a superclass,
    * the superclass bundle is loaded first. This method will only load the
    * bundle if it has not already been loaded.
    * <br><br>
    * A verification is performed to warn the developers when a value is
    * undefined in the resources.properties file and when there are extra
    * unused values in the resources.properties file that have no corresponding
    * definitions in the keyClass. In both cases, it presents an error dialog
    * and warns in the console about the specific values that are erroneous.
    *
    * @param keyClass the class to be used as the keys for the resource bundle.
    */
   public static synchronized void loadBundle(Class keyClass) {
      // If it has already been loaded, don't bother again.
      if (_loadedBundlesMap.get(keyClass.getName()) != null)return;

      // load the super class bundle first, if one exists.
      Class zuper = keyClass.getSuperclass();
      // Recursion climbs to java.lang.Object, so superclass keys are loaded before this class's
      // keys. A subclass that reuses a superclass key is therefore flagged as a duplicate, and its
      // value wins.
      if (zuper != null)loadBundle(zuper);

      // Bundle name is the class's package plus ".resources", e.g. com.ralnoro.analytics.cmp.Foo
      // gives com.ralnoro.analytics.cmp.resources.
      String name = keyClass.getName();
      name = name.substring(0, name.lastIndexOf('.'));
      name = name + ".resources";

      ResourceBundle rb = null;
      try {
         // Uses the default locale. On any failure the method returns without recording the class,
         // so a later call tries again.
         rb = ResourceBundle.getBundle(name);
      } catch (Exception e) {
         return;
      }

      if (rb == null)return;

      // Recorded before verification, so later calls return at the first check even if problems
      // are reported below.
      _loadedBundlesMap.put(keyClass.getName(), rb);
      // perform a verification to find bundle values that are not in the
      // bundle file
      HashMap keysInFileMap = loadKeysToMap(rb);
      // Only fields declared by this class are checked; inherited constants were checked in the
      // superclass pass.
      Field[] fields = keyClass.getDeclaredFields();
      int i = 0;
      // Each buffer collects newline-separated keys for one kind of report, printed after every
      // field has been visited.
      StringBuffer msgMissing = new StringBuffer(100);
      StringBuffer serverMissing = new StringBuffer(100);
      StringBuffer msgDups = new StringBuffer(100);
      StringBuffer msgFormatViolations = new StringBuffer(100);

      // A thrown exception leaves the inner for loop. Each catch advances i, and this outer loop
      // resumes at the next field, so one bad field never stops the rest of the check.
      while (i < fields.length) {
         String key = null;
         try {
            for (; i < fields.length; i++) {
               fields[i].setAccessible(true);
               // Only String fields count as keys, and setAccessible lets private constants be
               // read. A field whose value is exactly the bare server prefix has no name after it
               // and is skipped.
               if (fields[i].getType() != String.class || fields[i].get(keyClass).equals("PULL_FROM_SERVER: "))continue;

               key = (String) fields[i].get(keyClass);
               Object val = null;
               // For a server key, the text after the prefix is requested from the server, e.g.
               // "PULL_FROM_SERVER: Foo.txt" asks for "Foo.txt". The map still stores the value
               // under the full prefixed key.
               if (key.startsWith("PULL_FROM_SERVER: ")) {
                  val = AbstractSystemManager.getInstance().getLocalizedPropertyFromServer(key.substring("PULL_FROM_SERVER: ".length()));
               } else {
                  // Throws MissingResourceException for an absent key, which the catch below
                  // records; so a null val here mostly comes from the server path.
                  val = rb.getObject(key);
               }
               if (val == null)  {
                  if (key.startsWith("PULL_FROM_SERVER: ")) {
                     serverMissing.append(key).append("\n");
                  } else {
                     msgMissing.append(key).append("\n");                  
                  }
               } else if (_resourceMap.put(key, val) != null)  {
                  msgDups.append(key).append("\n");
               }
               // Key and value must agree on formatting. "Count.fmt" = "Found {0}" passes,
               // "Count.txt" = "Found {0}" is flagged, and a formattable key with a null or
               // non-String value is flagged too.
               if (isFormattableKey(key))  {
                  // if it is supposed to be formattable, check to see that it
                  // has the right symbol in its resource value.
                  if (!(val instanceof String) || !val.toString().contains("{0}")) {
                     msgFormatViolations.append(key).append("\n");
                  }
               } else if (val instanceof String && val.toString().contains("{0}")) {
                  msgFormatViolations.append(key).append("\n");
               }
               // keys left in this map afterwards are reported as unused
               // values in the file
               keysInFileMap.remove(key);
            }
         } catch (MissingResourceException mre) {
            // The key was not found in the properties file.
            if (key.startsWith("PULL_FROM_SERVER: ")) {
               serverMissing.append(key).append("\n");
            } else {
               msgMissing.append(key).append("\n");
            }
            i++;
         } catch (IllegalArgumentException iae) {
            // Ignore this field and keep looking at the remaining fields.
            i++;
         } catch (IllegalAccessException iae) {
            // Ignore this field and keep looking at the remaining fields.
            i++;
         }
      }

      // Drops ".resources" so reports name the package, e.g. com.ralnoro.analytics.cmp.
      name = name.substring(0, name.lastIndexOf('.'));
      if (msgMissing.length() > 0)  {
         // Prefixes are inserted at index 0 in reverse order, so the text reads "The
         // resources.properties file in '<package>' is missing the following entries:" followed by
         // the keys.
         msgMissing.insert(0, "' is missing the following entries:\n");
         msgMissing.insert(0, name);
         msgMissing.insert(0, "The resources.properties file in '");
         System.err.println(msgMissing.toString());
         UserMessage.showErrorMessage(null, msgMissing.toString());
      }
      if (serverMissing.length() > 0)  {
         serverMissing.insert(0, "' are missing the following entries in the server SMD files:\n");
         serverMissing.insert(0, name);
         serverMissing.insert(0, "The Server-Defined properties in '");
         System.err.println(serverMissing.toString());
         UserMessage.showErrorMessage(null, serverMissing.toString());
      }
      
      if (msgDups.length() > 0)  {
         msgDups.insert(0, "' has defined the following key(s) which\n" +
                           "are already defined in this or another resource bundle:\n");
         msgDups.insert(0, name);
         msgDups.insert(0, "The resources.properties file in '");
         System.err.println(msgDups.toString());
         UserMessage.showErrorMessage(null, msgDups.toString());
      }
      if (msgFormatViolations.length() > 0)  {
         msgFormatViolations.insert(0, "' has a discrepancy between formatting\n in the key and value contained in this or another resource bundle:\n");
         msgFormatViolations.insert(0, name);
         msgFormatViolations.insert(0, "The resources.properties file in '");
         System.err.println(msgFormatViolations.toString());
         UserMessage.showErrorMessage(null, msgFormatViolations.toString());
      }
   
      // Keys from the bundle that no String field of keyClass matched. Because getKeys also
      // enumerates parent-bundle keys, those entries appear here as well.
      if (!keysInFileMap.isEmpty())  {
         StringBuffer extras = new StringBuffer(100);
         extras.append("The resources.properties file in '");
         extras.append(name);
         extras.append("' contains the following key(s) not defined\n" + 
               "in the java class '");
         extras.append(keyClass.getName()).append("':\n");
         Iterator iter = keysInFileMap.keySet().iterator();
         while (iter.hasNext()) {
            extras.append(String.valueOf(iter.next())).append("\n");
         }
         System.err.println(extras.toString());
         UserMessage.showErrorMessage(null, extras.toString());
      }
   }
   
   /**
    * Lazy getter for the resource locator anchors.
    * @return the resource locator anchors used to locate resources
    */
   private static List getResourceAnchors() {
     // Vector gives synchronized add and get, since anchors may be added while images are being
     // looked up.
     if (_resourceAnchors == null) {
       _resourceAnchors = new Vector();
       // start with a default anchor
       _resourceAnchors.add(new ResourceLocatorAnchor());
     }
     return _resourceAnchors;
   }
   
   /**
    * Maps each bundle key to itself so the map can serve as a set that loadBundle removes matched
    * keys from.
    */
   private static HashMap loadKeysToMap(ResourceBundle rb) {
      HashMap map = new HashMap();
      Enumeration enumer = rb.getKeys();
      while (enumer.hasMoreElements())  {
         Object item = enumer.nextElement();
         map.put(item, item);
      }
      return map;
   }

   /**
    * Any failure is swallowed and null is returned, so callers must accept logging being
    * unavailable early on.
    */
   private static Logger getLogger() {
      if (_log == null)  {
         try {
            _log = AbstractSystemManager.getInstance().getLogger();
         } catch (Exception e) {
            // The logger may not be available yet.
         }
      }
      return _log;
   }

   /**
    * Until the bundle holding "ErrorMissingResource.txt" is loaded, the map lookup yields null,
    * nothing is cached, and the built-in English prefix is returned; later calls try the map
    * again.
    */
   private static String getErrorMessage() {
      if (_errorMsg == null)  {
         try {
            _errorMsg = (String) _resourceMap.get("ErrorMissingResource.txt");
         } catch (Exception e) {
            _errorMsg = "The following key cannot be found in the loaded resources: ";         
         }
      }
      return _errorMsg != null ? _errorMsg : "The following key cannot be found in the loaded resources: ";
   }

   /**
    * Always produces a displayable string for the caller: normally the key itself, or a short
    * "Unable to retrieve" text when reached recursively.
    */
   private static String handleError(String key, Throwable e, boolean displayDialogOnError) {

      // if this method is being called recursively, then simply return a
      // short message for the key. This may occur when retrieving resources
      // while reporting the error. Just make sure to return something so that
      // an endless loop doesn't happen.
      Exception probe = new Exception();
      boolean recursiveCall = false;
      StackTraceElement[] ste = probe.getStackTrace();
      if (ste != null) {
         // the first frame is this call itself
         for (int i = 1; i < ste.length; i++) {
            if (ste[i].getMethodName().equalsIgnoreCase("handleError")) {
               recursiveCall = true;
               break;
            }
         }
      }
      // This is reached when, for example, "CommonStrLabelAnchorList.fmt" is itself missing, since
      // the getString call below then re-enters this method.
      if (recursiveCall)
         return "Unable to retrieve " + key;

      try {
         Logger log = getLogger();
         String errorMessage = getErrorMessage() + key;
         // For each anchor, the message is rewrapped through the format resource and the anchor's
         // class name is appended. With two anchors, the text is formatted twice and ends with
         // both class names.
         for (int i=0; i<getResourceAnchors().size(); i++) {
            errorMessage = getString("CommonStrLabelAnchorList.fmt", errorMessage);
            errorMessage = errorMessage
                  + "\n"
                  + ((ResourceLocatorAnchor)getResourceAnchors().get(i)).getClass().getName();
         }
         if (log != null)
            log.log(Level.INFO, errorMessage, e);

         // The stack trace is rendered to text and appended so the WARNING entry carries it even
         // where the log handler does not print attached throwables.
         StringBuffer buffer = new StringBuffer();
         StringWriter sw = new StringWriter();
         PrintWriter pw = new PrintWriter(sw, true);
         e.printStackTrace(pw);
         buffer.append("\n").append(sw.toString());
         AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, "error = " + errorMessage + buffer);
      } catch (Throwable t) {
         // if it fails, try to give up gracefully...
      }

      return key;
   }

   public static ImageIcon getImage(String key) {
      return getImage(key, false);
   }

   /**
    * The image name is the localized string for key, not the key itself. If that string is
    * missing, handleError returns the key, which is then used as the name.
    */
   public static ImageIcon getImage(String key, boolean disabled) {
      AbstractSystemManager.getInstance();

      ImageIcon icon = null;
      Exception ex = null;
      // The first anchor that returns without throwing ends the search, even if it returned null;
      // in that case the generic lookup below is still tried.
      for (int i=0; i<getResourceAnchors().size(); i++) {
         ResourceLocatorAnchor rla = (ResourceLocatorAnchor)getResourceAnchors().get(i);         
         try {
            icon = rla.getImage(getString(key), disabled);
         } catch (Exception e) {
            icon = null;
            ex = e;
            continue;
         }
         break;
      }
      if (icon == null) {
         try {
           // Generic fallback at size 16, used when no anchor produced an icon.
           icon = Resources.getImageIcon(getString(key), 16);
         } catch (Exception e) {
           ex = e;
         }
      }
      if (icon == null) {
         // A failure with no recorded exception, such as an anchor returning null, still gets an
         // exception so handleError can log a stack trace.
         if (ex == null) ex = new Exception();
         handleError(key, ex, true);
         // When no image can be found, a placeholder icon built from a small string pattern is
         // returned.
         icon = new IconFromStringArray(
               new String[] { "WW", "WW" },
               new int[][] { { 87, 0x00FFFFFF } }
         ).getImage();
      }
      return icon;
   }

   /**
    * Integer.decode accepts "0x", "#" or decimal text, e.g. "#336699" gives 0x336699. An absent
    * key yields null, decode throws, and the result is gray.
    */
   public static Color getColor(String key) {
      AbstractSystemManager.getInstance();
      try {
         String colorHexVal = (String) _resourceMap.get(key);
         return new Color(Integer.decode(colorHexVal).intValue());
      } catch (Exception e) {
         handleError(key, e, true);
         return Color.GRAY;
      }
   }

   /**
    * Returns the raw value, or null when the key is absent; unlike getString, no key fallback is
    * used.
    */
   public static Object getObject(String key) {
      try {
         return _resourceMap.get(key);
      } catch (Exception e) {
         return handleError(key, e, true);
      }
   }

   /**
    * Lets callers test for an optional key without triggering the missing-key logging.
    */
   public static boolean containsKey(String key) {
      return _resourceMap.containsKey(key);
   }

   /**
    * Returns 0 when the lookup fell back to the key or the value is empty. Otherwise index must be
    * within the mnemonic-stripped value, or charAt throws.
    */
   public static char getChar(String key,  int index) {
      String val = getString(key, true);
      return (val.equals(key) || val.length() == 0) ? 0 : val.charAt(index);
   }

   public static String getString(String key) {
      return getString(key, true);
   }
   /**
    * Gets the localized value without handling or logging the fact that the
    * resource was not found. Returns the key itself if no value is found.
    */
   public static String getStringWithoutException(String key) {
      // Reads the map directly, so unlike getString the value keeps any mnemonic markers.
      AbstractSystemManager.getInstance();
      String retval = key;
      try {
         String val = (String) _resourceMap.get(key);
         if (val != null) {
            retval = val;
         }
      } catch (MissingResourceException mre) {
         ;
      }
      return retval;
   }
   /**
    * Gets the formatted localized value without handling or logging the fact
    * that the resource was not found.
    */
   public static String getStringWithoutException(String key, Object[] args) {      
      // Both flags are false, so a missing key silently comes back as the key, still passed
      // through MessageFormat if it has a formattable suffix.
      return getString(key, args, false, false);
   }
      
   public static String getString(String key, boolean displayDialogOnError) {
      return getString(key, displayDialogOnError, true);
   }

   /**
    * A null value is turned into a MissingResourceException so that missing keys go through one
    * catch path. The value found is returned with mnemonic markers removed by Util.
    */
   public static String getString(String key, boolean displayDialogOnError, boolean handleError) {
      AbstractSystemManager.getInstance();
      try {
         String val = (String) _resourceMap.get(key);
         if (val == null)
            throw new MissingResourceException(
                  "Missing Resource <" + (key == null ? "null" : key) + ">", "", key);
         return Util.getLabelWithoutMnemonic(val);
      } catch (MissingResourceException mre) {
         if (handleError) {
            return handleError(key, mre, displayDialogOnError);
         } else {
            return key;
         }
      }
   }

   /**
    * Returns -1 when the key has no value; otherwise the mnemonic comes from the raw value,
    * including its markers.
    */
   public static int getDisplayedMnemonic(String key) {
      AbstractSystemManager.getInstance();
      int mnemonic = -1;
      String val = (String) _resourceMap.get(key);
      if (val != null) {
         mnemonic = Util.getDisplayedMnemonic(val);
      }
      return mnemonic;
   }

   /**
    * Same lookup as getDisplayedMnemonic, but returns the position of the mnemonic in the
    * displayed text, or -1 when the key is absent.
    */
   public static int getDisplayedMnemonicIndex(String key) {
      AbstractSystemManager.getInstance();
      int index = -1;
      String val = (String) _resourceMap.get(key);
      if (val != null) {
         index = Util.getDisplayedMnemonicIndex(val);
      }
      return index;
   }

   public static final String getString(String key, Object[] args) {
         return getString(key, args, true);
   }

   public static final String getString(String key, Object[] args, boolean displayError) {
      return getString(key, args, displayError, true);
   }

   /**
    * Only formattable keys are formatted. A missing "Foo.fmt" gives the template "Foo.fmt", which
    * has no placeholders, so MessageFormat returns it unchanged. Since MessageFormat treats a
    * single quote as the start of quoted text, values need '' for a literal apostrophe.
    */
   private static final String getString(String key, Object[] args, boolean displayError, boolean handleError) {
      AbstractSystemManager.getInstance();
      String template = getString(key, displayError, handleError);
      if (isFormattableKey(key))         template = MessageFormat.format(template, args);
      return template;
   }
   
   /**
    * Suffix test only, e.g. "Save.fmt.tip" is formattable and "Save.tip" is not.
    */
   private static boolean isFormattableKey(String key) {
      boolean retval = false;
      if (key.endsWith(".fmt")
            || key.endsWith(".fmt.txt")
            || key.endsWith(".fmt.tip")
            || key.endsWith(".fmt.title"))   {
         retval = true;
      }
      return retval;
   }

   /**
    * Boxes the long so MessageFormat formats it with the locale's number format, e.g. 12345
    * becomes "12,345" in an English locale.
    */
   public static final String getString(String key, long first) {
      return getString(key, new Object[] { new Long(first) });
   }

   public static final String getString(String key, Object first) {
      return getString(key, new Object[] { first });
   }

   /**
    * These overloads only box long arguments and pack them in order as {0}, {1} and so on,
    * delegating to the two-argument getString that shows an error dialog on failure.
    */
   public static final String getString(String key, long first, long second) {
      return getString(key, new Object[] { new Long(first), new Long(second) });
   }

   public static final String getString(String key, Object first, long second) {
      return getString(key, new Object[] { first, new Long(second) });
   }

   public static final String getString(String key, long first, Object second) {
      return getString(key, new Object[] { new Long(first), second });
   }

   public static final String getString(String key, Object first, Object second) {
      return getString(key, new Object[] { first, second });
   }

   /**
    * Three-argument variants cover every mix of long and Object positions, so callers avoid
    * building arrays themselves.
    */
   public static final String getString(String key, long first, long second, long third) {
      return getString(
            key,
            new Object[] { new Long(first), new Long(second), new Long(third) });
   }

   public static final String getString(String key, Object first, long second, long third) {
      return getString(
            key,
            new Object[] { first, new Long(second), new Long(third) });
   }

   public static final String getString(String key, long first, Object second, long third) {
      return getString(
            key,
            new Object[] { new Long(first), second, new Long(third) });
   }

   public static final String getString(String key, Object first, Object second, long third) {
      return getString(
            key,
            new Object[] { first, second, new Long(third) });
   }

   public static final String getString(String key, long first, long second, Object third) {
      return getString(
            key,
            new Object[] { new Long(first), new Long(second), third });
   }

   public static final String getString(String key, Object first, long second, Object third) {
      return getString(
            key,
            new Object[] { first, new Long(second), third });
   }

   public static final String getString(String key, long first, Object second, Object third) {
      return getString(
            key,
            new Object[] { new Long(first), second, third });
   }

   public static final String getString(String key, Object first, Object second, Object third) {
      return getString(
            key,
            new Object[] { first, second, third });
   }

   /**
    * Four-argument variants follow the same pattern, with argument positions mapping directly to
    * {0} through {3}.
    */
   public static final String getString(String key, long first, long second, long third, long fourth) {
      return getString(
            key,
            new Object[] {
               new Long(first),
               new Long(second),
               new Long(third),
               new Long(fourth) });
   }

   public static final String getString(String key, Object first, long second, long third, long fourth) {
      return getString(
            key,
            new Object[] { first, new Long(second), new Long(third), new Long(fourth) });
   }

   public static final String getString(String key, long first, Object second, long third, long fourth) {
      return getString(
            key,
            new Object[] { new Long(first), second, new Long(third), new Long(fourth) });
   }

   public static final String getString(String key, Object first, Object second, long third, long fourth) {
      return getString(
            key,
            new Object[] { first, second, new Long(third), new Long(fourth) });
   }

   public static final String getString(String key, long first, long second, Object third, long fourth) {
      return getString(
            key,
            new Object[] { new Long(first), new Long(second), third, new Long(fourth) });
   }

   public static final String getString(String key, Object first, long second, Object third, long fourth) {
      return getString(
            key,
            new Object[] { first, new Long(second), third, new Long(fourth) });
   }

   public static final String getString(String key, long first, Object second, Object third, long fourth) {
      return getString(
            key,
            new Object[] { new Long(first), second, third, new Long(fourth) });
   }

   public static final String getString(String key, Object first, Object second, Object third, long fourth) {
      return getString(
            key,
            new Object[] { first, second, third, new Long(fourth) });
   }

   public static final String getString(String key, long first, long second, long third, Object fourth) {
      return getString(
            key,
            new Object[] { new Long(first), new Long(second), new Long(third), fourth });
   }

   public static final String getString(String key, Object first, long second, long third, Object fourth) {
      return getString(
            key,
            new Object[] { first, new Long(second), new Long(third), fourth });
   }

   public static final String getString(String key, long first, Object second, long third, Object fourth) {
      return getString(
            key,
            new Object[] { new Long(first), second, new Long(third), fourth });
   }

   public static final String getString(String key, Object first, Object second, long third, Object fourth) {
      return getString(
            key,
            new Object[] { first, second, new Long(third), fourth });
   }

   public static final String getString(String key, long first, long second, Object third, Object fourth) {
      return getString(
            key,
            new Object[] { new Long(first), new Long(second), third, fourth });
   }

   public static final String getString(String key, Object first, long second, Object third, Object fourth) {
      return getString(
            key,
            new Object[] { first, new Long(second), third, fourth });
   }

   public static final String getString(String key, long first, Object second, Object third, Object fourth) {
      return getString(
            key,
            new Object[] { new Long(first), second, third, fourth });
   }

   /**
    * All-Object form. Values pass to MessageFormat unchanged, so Dates and Numbers get the
    * locale's default formatting.
    */
   public static final String getString(
         String key,
         Object first,
         Object second,
         Object third,
         Object fourth) {
      return getString(
            key,
            new Object[] { first, second, third, fourth });
   }
}
