/*
 * Holds process-wide configuration in static state. The first successful initialize call stores a
 * Properties set, logs it with the password masked, sets IPv4 network preferences and builds a
 * Spring application context from the spring.context value. The file and explicit-argument
 * overloads both end in initialize(Properties), and the initialized flag makes only the first
 * success take effect; later calls return true without reloading. getHost, getPort, getUser and
 * getPassword all read through get, which lets a JVM system property with the same key override
 * the stored value. get needs appProperties to be set unless that system property exists.
 */
package com.ralnoro.ci.services.common.util;

import com.ralnoro.services.deployment.PlatformServicesConfiguration;

import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/** 
 * Bootstrap configuration.
 * Used to centralize configuration info. Uses values assigned via the config
 * properties file, overridden by System.getProperty( X ).
 */
public class Config {

   private static Logger logger = Logger.getLogger( Config.class );

   /**
    * Properties passed to initialize(Properties); null until then, and initialize(String) loads a
    * file only while this is still null.
    */
   private static Properties appProperties;
   /**
    * Set to true only after createContext returns, so if context creation throws, this stays false
    * and a later call tries again.
    */
   private static boolean initialized = false;
   /**
    * Context built by createContext; null before the first successful initialization.
    */
   private static ApplicationContext context = null;

   PlatformServicesConfiguration pc;

   /** Keys for the property values */
   private interface Key {
      /**
       * Each key names an entry in appProperties and also the system property that get checks
       * first as an override.
       */
      public static final String SPRING_CTX = "spring.context";

      public static final String USER = "sas.user";
      public static final String PW = "sas.pw";
      public static final String OMR_HOST = "omr_host";
      public static final String OMR_PORT = "omr_port";
      public static final String LOG_DIR = "log.directory";
   }

   public static int getPort() {
      // Throws NumberFormatException when omr_port is absent or not a decimal integer.
      return Integer.parseInt(get(Key.OMR_PORT));
   }

   public static String getHost() {
      return get(Key.OMR_HOST);
   }

   public static String getUser() {
      return get(Key.USER);
   }

   public static String getPassword() {
     return get(Key.PW);
  }

   /**
    * Never configures anything. The message listing the required keys is thrown and caught at once
    * so that it is logged with a stack trace, and the current flag is returned, which is true only
    * if another overload already succeeded.
    */
   public static boolean initialize() {
      try {
         StringBuilder sb = new StringBuilder();
         sb.append( "You have called default initialization but one or more ");
         sb.append( "environment variables have not been set. " );
         sb.append( "Please set the following values before attempting " );
         sb.append( "default connection to SAS." ).append( '\n' );
         sb.append( '\n' ).append( Key.SPRING_CTX );
         sb.append( '\n' ).append( Key.OMR_HOST );
         throw new Exception( sb.toString() );
      }
      catch ( Exception e ) {
         logger.error( e.getMessage(), e );
      }
      return initialized;
  }

   public static synchronized boolean initialize( String springContextFile,
                                        boolean classpathCtx,
                                        String omrHost,
                                        String multicastAddr,
                                        String multicastPort )
                                  throws Exception 
   {
      if ( !initialized )
      {
         Properties props = new Properties();
         // Example: "app-ctx.xml" with classpathCtx true becomes "classpath:app-ctx.xml", which
         // createContext later strips and loads from the classpath; a name that already has the
         // prefix is left alone.
         if ( classpathCtx && !springContextFile.startsWith( "classpath:" ) ) 
         {
            springContextFile = "classpath:" + springContextFile;
         }
         props.setProperty( Key.SPRING_CTX, springContextFile );
         props.setProperty( Key.OMR_HOST, omrHost );
         props.setProperty( Key.PW, "<password>" );
         props.setProperty( Key.USER, "sasadm@saspw" );
         props.setProperty( Key.OMR_PORT, "8561" );
         props.setProperty( Key.LOG_DIR, System.getProperty("user.dir") + "//logs" );
         initialized = initialize(props);
      }
      return initialized;
    }

   public static synchronized boolean initialize( Properties props )
                                  throws Exception
   {
      if ( !initialized )
      {
         // Stored before the context is built, so get can already read these values when
         // createContext runs.
         appProperties = props;
         logConfigValues( props );
         // Set before createContext so that network code started while the context loads sees the
         // IPv4 preference.
         System.setProperty( "java.net.preferIPv4Stack" , "true" );
         System.setProperty( "java.net.preferIPv6Addresses" , "false" );
         context = createContext( appProperties.getProperty( Key.SPRING_CTX ) );
         initialized = true;
      }
      return initialized;
   }

   public static ApplicationContext getContext()
   {
      return context;
   }

   /**
    * The name is looked up as a classpath resource through FileUtil.loadProperties, not as a
    * file-system path. Nothing is loaded when propFile is null or properties were already
    * supplied, and the current flag is returned.
    */
   public static synchronized boolean initialize(String propFile)
                          throws Exception
   {
      if ( !initialized )
      {
         if ( propFile != null && appProperties == null )
         {
            logger.info( "Configuring using values from file '" + propFile + "'" );
            initialized = initialize( FileUtil.loadProperties( propFile ) );
         }
      }
      return initialized;
   }

   public static String get( String propName )
   {
      // The system property wins; for example, running with -Domr_host=h1 makes getHost return h1
      // whatever the file says. The result is null when neither source has the key.
      String val = System.getProperty( propName );
      return ( val == null ) ? appProperties.getProperty( propName ) : val;
   }

   /**
    * A classpath: prefix is stripped and the rest is resolved by ClassPathXmlApplicationContext.
    * Any other path is joined to user.dir, so "conf/ctx.xml" becomes "<user.dir>//conf/ctx.xml"
    * and is loaded as a file.
    */
   private static ApplicationContext createContext( String ctxPath ) 
   {
      ApplicationContext ctx = null;
      if ( ctxPath.startsWith("classpath:") )
      {
         ctxPath = ctxPath.substring( "classpath:".length() );
         ctx = new ClassPathXmlApplicationContext( ctxPath );
      }
      else
      {
         String userDir = System.getProperty( "user.dir" );
         ctxPath = userDir + "//" + ctxPath; 
         ctx = new FileSystemXmlApplicationContext( ctxPath );
      }
      return ctx;
   }

   private static void logConfigValues( Properties props )
   {
      StringBuilder sb = new StringBuilder();
      sb.append( "Configuration properties {" ).append( '\n' );
      for ( Map.Entry<Object,Object> me : props.entrySet() )
      {
         // Masks only the password key's value; every other entry is logged in full.
         Object val = Key.PW.equals( me.getKey() ) 
                      ?  "*****"
                      : me.getValue();
         sb.append( "   " ).append( me.getKey() ).append( '=' );
         sb.append( Convert.toString( val ) ); // Convert to kill off char arrays
         sb.append( '\n' );
      }
      sb.append( '}' ).append( '\n' );
      logger.info( sb.toString() );
   }

}
