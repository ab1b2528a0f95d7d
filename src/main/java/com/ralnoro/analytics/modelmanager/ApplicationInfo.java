package com.ralnoro.analytics.modelmanager;

import java.io.InputStream;
import java.util.Properties;

/**
 * The <code>ApplicationInfo</code> class allows you to access library and
 * application version information using statically defined <code>String</code>
 * variables. The following constants are available.
 *
 * <p><dl>
 * <dt>VERSION</dt>
 * <dd>The version of the library.</dd>
 * <dt>IMPLEMENTATION_VERSION</dt>
 * <dd>The implementation version of the library.</dd>
 * <dt>VERSION_MAJOR</dt>
 * <dd>The major release version component.</dd>
 * <dt>VERSION_MINOR</dt>
 * <dd>The minor release version component.</dd>
 * <dt>BUILD_DATE</dt>
 * <dd>The build date of the library.</dd>
 * <dt>BUILD_NUMBER</dt>
 * <dd>The build number of the library.</dd>
 * <dt>NAME</dt>
 * <dd>The name of the library or application.</dd>
 * </dl></p>
 *
 */
public final class ApplicationInfo {
   /**
    * The private copies carry the values read below out of the try block to the single assignment
    * of each public constant.
    */
   private static String _IMPLEMENTATION_VERSION;
   private static String _VERSION;
   private static String _VERSION_MAJOR;
   private static String _VERSION_MINOR;
   private static String _BUILD_DATE;
   private static String _BUILD_NUMBER;
   private static String _NAME;
   
   private final static String INFO_FILE="Version.info";
   
   public final static String VERSION;
   public final static String IMPLEMENTATION_VERSION;
   public final static String VERSION_MAJOR;
   public final static String VERSION_MINOR;
   public final static String BUILD_DATE;
   public final static String BUILD_NUMBER;
   public final static String NAME;
   
   static {
      try {
          // Resolved relative to this class's package, so Version.info must sit beside
          // ApplicationInfo on the class path. The Class object is looked up once and cached in
          // _class.
          InputStream is = (ApplicationInfo._class!=null?ApplicationInfo._class:(_class = $loadClass("com.ralnoro.analytics.modelmanager.ApplicationInfo"))).getResourceAsStream(INFO_FILE);
          // A missing Version.info is not an error: every public constant then stays null.
          if (is!=null) {
            Properties p = new Properties();
            try {
              p.load(is);
            } finally {
              is.close();
            }
            // getProperty returns null for an absent key, so each constant is null unless its key
            // is present.
            ApplicationInfo._VERSION = p.getProperty("version");
	          ApplicationInfo._IMPLEMENTATION_VERSION = p.getProperty("implementation.version");
            ApplicationInfo._VERSION_MAJOR = p.getProperty("version.major");
            ApplicationInfo._VERSION_MINOR= p.getProperty("version.minor");
            ApplicationInfo._BUILD_DATE = p.getProperty("build.date");
            ApplicationInfo._BUILD_NUMBER = p.getProperty("build.number");
            ApplicationInfo._NAME = p.getProperty("application.name");
         }
      } catch (Exception e) {
	      e.printStackTrace();
      }
      // Each public final is assigned exactly once, after the try, because a blank final cannot be
      // assigned in the try and again on failure.
      VERSION = ApplicationInfo._VERSION;
      IMPLEMENTATION_VERSION = _IMPLEMENTATION_VERSION;
      VERSION_MAJOR = ApplicationInfo._VERSION_MAJOR;
      VERSION_MINOR= ApplicationInfo._VERSION_MINOR;
      BUILD_DATE = ApplicationInfo._BUILD_DATE;
      BUILD_NUMBER = ApplicationInfo._BUILD_NUMBER;
      NAME = ApplicationInfo._NAME;
   }
   
   static Class _class;
   /**
    * Turns the checked ClassNotFoundException into an Error, so the lookup can sit inside
    * expressions and static initialisers without a throws clause.
    */
   static Class $loadClass(String className) {
     try {
       return Class.forName(className);
     } catch (ClassNotFoundException e) {
       throw new NoClassDefFoundError(e.getMessage());
     }
   }
}
