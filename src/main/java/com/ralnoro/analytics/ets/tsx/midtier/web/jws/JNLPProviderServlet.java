/*
 * Serves Java Web Start descriptors, with one JNLP document for each group of deployed JARs,
 * picked by the request's servlet path. On the first request, initialize groups the JARs from
 * JWSConfiguration into profiles. The main profile is the certificate group that holds MAIN_JAR,
 * each other certificate group becomes "signedN", and any unsigned JARs become "unsigned". doGet
 * looks up the profile, checks version-id, and answers HEAD with headers only. Otherwise it
 * refreshes the VM properties through resolveConfiguration and fills a JNLPBuilder. The main
 * descriptor names the other profiles as extensions, and descriptors with a certificate also carry
 * forwarded launch parameters and, after a successful clone, a session key.
 */
package com.ralnoro.analytics.ets.tsx.midtier.web.jws;

import com.ralnoro.analytics.ets.tsx.midtier.MidtierContext;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ConfigurableOptions;
import com.ralnoro.analytics.ets.tsx.midtier.web.MidtierServlet;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;
import com.ralnoro.analytics.timeseries.commons.ResourceUtility;
import com.ralnoro.framework.commons.holders.SessionHolder;
import com.ralnoro.svcs.authentication.client.CloneFailureException;
import com.ralnoro.svcs.authentication.client.CloneService;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;
import com.ralnoro.webstart.element.JARElement;

import java.io.IOException;
import java.io.PrintWriter;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet which can create customized, dynamic JNLP files for use with JavaWebStart.
 */
@SuppressWarnings("serial")
public class JNLPProviderServlet extends MidtierServlet
{
   /** Bundle containing human-readable information for use within informative JNLP resources */
   private static final ResourceBundle RB = ResourceUtility.getPackageBundle (JNLPProviderServlet.class.getPackage());
   private static final long serialVersionUID = 1L;
   private static final Logger logger = Logger.getLogger(JNLPProviderServlet.class);
   
   /** Name of JAR for the model launcher */
   private static final String MAIN_JAR = "sas.tsx.client.swing.jar";
   /** Fully qualified name of model launcher application which contains Java main class */
   private static final String MAIN_CLASS = "com.ralnoro.analytics.ets.tsx.swing.navigatorApp.application.NavigatorAppLauncher";
   /** Path of icon in the web app deployment which will represent the model launcher */
   private static final String ICON_PATH = "images/TimeSeriesStudioApp_32.gif";
   /** Splash screen shown while the application is loading */
   private static final String SPLASH_PATH = "images/splash_timeSeries.gif";
   /** Required Java version for the launcher and requisite JNLPs */
   private static final String JAVA_VERSION = "1.6+";

   /** Key for the environment definition location passed to the launched VM */
   private static final String KEY_ENVIRONMENT_URL = "sas.env.definition.location";

   /** Prefix that identifies an individual request parameter to be passed on to the generated JNLP */
   private static final String PREFIX_KEY_LAUNCH = "tss.launch.";
   /** Length of the above prefix for use when trimming properties for the generated JNLP */
   private static final int PREFIX_KEY_LAUNCH_LEN = PREFIX_KEY_LAUNCH.length();

   /** Prefix which identifies a property of the generated JNLP, not the properties of the launched VM */
   private static final String PREFIX_KEY_LAUNCH_COMPRESSED = "tl.";

   /** Property naming the requested launch method */
   private static final String KEY_LAUNCH_METHOD = PREFIX_KEY_LAUNCH_COMPRESSED + "method";
   /** Property carrying the session key to be used by the launched client */
   private static final String KEY_LAUNCH_SESSION_KEY = PREFIX_KEY_LAUNCH_COMPRESSED + "session.key";   
   
   /**
    * The options instance that vmArgs was last built from; resolveConfiguration compares it by
    * identity, so replacing the options object in the midtier context forces a rebuild.
    */
   private ConfigurableOptions options = null;
   /**
    * Properties copied into every descriptor whose profile has a certificate; volatile because
    * doGet reads it outside the lock after resolveConfiguration has published it.
    */
   private volatile Properties vmArgs = null;
   /**
    * The element named MAIN_JAR; doGet marks a JAR entry as main only when it is this same object.
    */
   private JARElement mainElement = null;
   /**
    * Keyed by profile path such as "/signed1.jnlp", which is matched directly against the
    * request's servlet path.
    */
   private HashMap<String, JNLPProfile> profiles = null;
   /**
    * Also serves as the initialized flag: it is assigned last in initialize, so a non-null value
    * means profiles and mainElement are already filled.
    */
   private volatile List<String> extensionHrefs = null;
   
   /**
    * Synchronized with a recheck of the flag, so concurrent first requests build the profiles only
    * once; an IllegalStateException from here leaves the flag null and the next request tries
    * again.
    */
   private synchronized void initialize (ServletContext context)
   {
      if (extensionHrefs != null)
         return;

      Map<Certificate,Collection<JARElement>> map = JWSConfiguration.getCertificateMap (context);
      
      // retrieve /main/ profile
      Certificate mainCert = null;
      // The search stops at the first name match (case-insensitive), and the certificate it came
      // from becomes the main certificate.
      for (Certificate cert : map.keySet())
      {
         for (JARElement elem : map.get(cert))
         {
            if (elem.getName().equalsIgnoreCase (MAIN_JAR))
            {
               mainElement = elem;
               mainCert = cert;
               break;
            }
         }

         if (mainElement != null)
            break;
      }
      
      if (mainElement == null)
         throw new IllegalStateException ("Main JAR either does not exist or is not signed: " + MAIN_JAR);

      profiles = new HashMap<String,JNLPProfile>();
      // The main profile takes the whole group sharing the main JAR's certificate, not just the
      // main JAR.
      JNLPProfile mainProfile = new JNLPProfile (JNLPType.MAIN, "main", map.get(mainCert));
      profiles.put (mainProfile.path, mainProfile);

      // Load the unsigned jars
      JNLPProfile unsignedProfile = new JNLPProfile (JNLPType.UNSIGNED, "unsigned",  JWSConfiguration.getUnsignedJars(context));
      // An unsigned profile is registered only when there are unsigned JARs, so "/unsigned.jnlp"
      // answers 404 otherwise.
      if (!unsignedProfile.members.isEmpty())
         profiles.put(unsignedProfile.path, unsignedProfile);
      
      // construct remaining profiles
      int id = 1;
      for (Certificate cert : map.keySet())
      {
         // Identity comparison is enough because mainCert was taken from this same map's key set.
         if (cert == mainCert)
            continue;
         
         JNLPProfile profile = new JNLPProfile (JNLPType.AUX, "signed" + id, map.get(cert));
         profiles.put (profile.path, profile);
         id++;
      }
      // Extension hrefs are rebuilt from the same numbering as relative names without a leading
      // slash, signed1..N first and unsigned last, so they match the profile paths.
      List<String> hrefs = new ArrayList<String>();
      for (int i = 1; i < id; ++i)
         hrefs.add ("signed" + i + ".jnlp");
      if (!unsignedProfile.members.isEmpty())
         hrefs.add("unsigned.jnlp");
      extensionHrefs = hrefs;
   }
   
   /**
    * Rebuilds only when nothing was built yet or the options object was replaced; the local vmArgs
    * shadows the field, and the field is assigned only once complete, so readers never see a
    * partial set.
    */
   private synchronized void resolveConfiguration()
   {
      ConfigurableOptions opts = getMidtierContext().options;
      if (vmArgs == null || options != opts)
      {
         logger.info ("Resolving JWS properties...");
         Properties vmArgs = new Properties();

         // copy properties
         for (Map.Entry<Object,Object> e : opts.jwsVMArgs.entrySet())
            vmArgs.setProperty ((String)e.getKey(), (String)e.getValue());

         if (opts.jwsEnvironmentURL != null)
            vmArgs.put (KEY_ENVIRONMENT_URL, opts.jwsEnvironmentURL);
         else {
            logger.warn ("No JWS environments URL specified in configuration");
         }
         if (opts.jwsDefaultEnvironment != null)
            vmArgs.put ("tss.sas.environment", opts.jwsDefaultEnvironment);

         // Flag and period values are stringified by concatenation, for example a lock of true
         // becomes "true".
         vmArgs.put ("tss.sas.environment.lock", "" + opts.jwsLockEnvironment);
         
         logger.debug("The IWA Keepalive to set on the JWS properties: "+opts.jwsKeepalivePeriodIwa);
         vmArgs.put ("tss.keepalive.period.mins.iwa", "" + opts.jwsKeepalivePeriodIwa);

         // construct system property(ies) which must be communicated to the client
         ServiceLoaderInterface loader = getServiceLoader();
         ServiceRegistryInterface registry = loader.loadService (ServiceRegistryInterface.class);
         RegisteredService svcreg = registry.getServiceByInterface (ServiceRegistryInterface.class.getName());
         vmArgs.put ("tss.host.registry.url", svcreg.getUrl());
         options = opts;
         this.vmArgs = vmArgs;

         if (logger.isInfoEnabled())
         {
            for (Object key : vmArgs.keySet())
               logger.info("   " + key + "=" + vmArgs.getProperty ((String)key));
         }
      }
   }
   
   @Override
   public void doGet (HttpServletRequest req, HttpServletResponse res)
      throws ServletException, IOException
   {
      ServletContext context = this.getServletContext();
      // Unsynchronized fast check; initialize repeats the check under its lock.
      if (extensionHrefs == null)
         initialize (context);
      
      String path = req.getServletPath();
      JNLPProfile profile = profiles.get (path);
 
      if (profile == null)
      {
         logger.warn ("Request for non-existent jnlp \"" + path + "\"");
         res.setStatus (HttpServletResponse.SC_NOT_FOUND);
         return;
      }

      StringBuffer sbuf = req.getRequestURL();
      // The base URL is the request URL cut at the last occurrence of the servlet path, so a
      // request ending in "/ctx/main.jnlp" with path "/main.jnlp" yields everything up to "/ctx".
      int clip = sbuf.lastIndexOf (path);
      String baseURL = sbuf.substring (0, clip);
      
      res.setContentType ("application/x-java-jnlp-file");
      res.setHeader("X-Content-Type-Options", "nosniff");

      // process request parameter
      String reqVer = ConversionUtility.emptyFilter(req.getParameter ("version-id"));
      String validReqVer = "0";

      // if its not a valid one return 404
      if (ConversionUtility.emptyFilter(reqVer) != null)
      {
         // A null from getValidHeaderValue counts as invalid and is answered with 404 before any
         // body is written.
         validReqVer = getValidHeaderValue(reqVer);
         if (validReqVer == null) 
         {
            logger.warn ("Invalid request parameter \"version-id=" + reqVer + "\"");
            res.setStatus (HttpServletResponse.SC_NOT_FOUND);
            return;
         }
      }

      // When the filtered version-id is null the header reports "0"; otherwise it echoes the
      // validated value.
      res.addHeader("x-java-jnlp-version-id", reqVer == null ? "0" : validReqVer);
      
      // A HEAD answer carries only headers, and Last-Modified is always the current time, so the
      // profile's lastModified is not consulted here.
      if (req.getMethod().equals ("HEAD"))
      {
         // always declare current system time, so client can accurately
         // manage version comparison
         res.addDateHeader("Last-Modified", System.currentTimeMillis());

         return;
      }
      else
      {
         // re-establish all configuration prior to generating properties
         resolveConfiguration();

         // Adds a slash only when the base URL lacks one, so the build file always sits at
         // "build/buildinfo.xml" under the base.
         String buildFileURL = baseURL + (baseURL.endsWith("/") ? "build/buildinfo.xml" : "/build/buildinfo.xml");
         
         JNLPBuilder builder = new JNLPBuilder();
         builder.title = profile.type.information.title;
         builder.vendor = profile.type.information.vendor;
         builder.description = profile.type.information.longDescription;
         builder.shortDescription = profile.type.information.shortDescription;
         
         builder.pageCodebase = baseURL;
         if (!builder.pageCodebase.endsWith ("/"))
            builder.pageCodebase = builder.pageCodebase + '/';
         
         builder.pageHref = null;
         // Having a certificate both asks for permissions and gates the property forwarding below.
         builder.requestPermissions = (profile.certificate != null);
         // Every profile except MAIN is emitted as a component extension without its own main
         // class.
         builder.component = (profile.type != JNLPType.MAIN);
         
         if (!builder.component)
         {
            MidtierContext midtier = getMidtierContext();

            // set up homepage location
            builder.homepageHref = req.getContextPath();

            builder.iconHref = ICON_PATH;
            builder.splashHref = SPLASH_PATH;
            builder.mainClass = MAIN_CLASS;
            builder.javaVersion = JAVA_VERSION;

            builder.maxHeapSize = midtier.options.jwsMaxHeapSize;
            
            // cite auxiliary JNLPs in stereotypical /main/ launch descriptor
            builder.extensionHref.addAll (this.extensionHrefs);
         }
         
         if (builder.requestPermissions)
         {
            // add custom properties as provided by an upstream consumer
            Map<String,String[]> m = req.getParameterMap();
            for (String key : m.keySet())
            {
               String[] values = m.get (key);

               if (logger.isDebugEnabled())
                  logger.debug ("Request Property: [" + key + "]=[" + ConversionUtility.join(values,0,values.length-1,",") + "]");
               
               // Only single-valued parameters with the launch prefix are forwarded, renamed to
               // the short prefix: "tss.launch.method=clone" becomes "tl.method=clone".
               if (values.length != 1 || !key.startsWith (PREFIX_KEY_LAUNCH))
                  continue;
               
               builder.properties.setProperty (PREFIX_KEY_LAUNCH_COMPRESSED + key.substring (PREFIX_KEY_LAUNCH_LEN), values[0]);
            }

            // decide how to deal with any requested launch method
            String method = builder.properties.getProperty (KEY_LAUNCH_METHOD);
            builder.properties.remove (KEY_LAUNCH_METHOD);
            builder.properties.remove (KEY_LAUNCH_SESSION_KEY);
            
            if (method != null)
            {
               // Upper-casing makes the method name case-insensitive, so "clone" and "Clone" both
               // select cloning.
               method = method.toUpperCase();
               
               if (method.equals("NONE"))
                  logger.info ("Caller explicitly requests no session propagation");
               else if (method.equals("CLONE"))
               {
                  if (SessionHolder.get() == null)
                     logger.warn ("Session cloning requested, but caller provided no session -- ignoring");
                  else
                  {
                     ServiceLoaderInterface loader = getServiceLoader();
                     CloneService cloneSvc = loader.loadService (CloneService.class);
                     try {
                        // On success the client is told to INHERIT the cloned key; on
                        // CloneFailureException nothing is written and the descriptor is still
                        // produced without a session.
                        String cloneKey = cloneSvc.cloneCurrentSession();

                        builder.properties.setProperty (KEY_LAUNCH_METHOD, "INHERIT");
                        builder.properties.setProperty (KEY_LAUNCH_SESSION_KEY, cloneKey);
                        
                        logger.info ("Session cloning requested and done");
                     }
                     catch (CloneFailureException ex)
                     {
                        logger.error ("Session cloning requested, but clone request failed -- ignoring", ex);
                     }
                  }
               }
               else
                  logger.error ("Unsupported launch method specified (" + method + ") -- ignoring");
            }
            
            // vmArgs are applied after the forwarded request parameters, so they win over any
            // forwarded property with the same name.
            builder.properties.setProperty ("tss.build.file.url", buildFileURL);
            for (Object key : vmArgs.keySet())
               builder.properties.setProperty ((String) key, vmArgs.getProperty((String) key));
         }
         
         // compose building elements for the JNLP
         Collection<JARElement> nativeJars = JWSConfiguration.getNativeJars(context);
         // Each member becomes an eager entry; the native flag comes from membership in the
         // configuration's native set.
         for (JARElement elem : profile.members)
         {
            JNLPBuilder.JAREntry entry = new JNLPBuilder.JAREntry();
            entry.href = elem.getName();
            entry.lazy = false;
            entry.main = (elem == this.mainElement);
            entry.version = elem.getVersion();
            entry.nativeJar = nativeJars.contains(elem);
            builder.jars.add (entry);
         }

         String outjnlp = builder.toString();
         
         // Skipping the body when a session key is present keeps the key out of the debug log.
         if (logger.isDebugEnabled())
         {
            // a JNLP carrying a session key is not written to the log
            if (builder.properties.getProperty (KEY_LAUNCH_SESSION_KEY) != null)
               logger.debug ("Generated JNLP for " + path + " (content withheld: contains a session key)");
            else
               logger.debug ("Generated JNLP for " + path + ":\n" + outjnlp);
         }

         // println adds a line terminator after the document, and closing the writer ends the
         // response body.
         PrintWriter out = res.getWriter();
         out.println (outjnlp);
         out.close();
      }
   }

   /**
    * Each constant loads its display strings from RB when the enum is initialized, using keys like
    * "jnlp.main.title.txt"; a missing key throws MissingResourceException at that point.
    */
   private enum JNLPType
   {
      MAIN ("main"),
      AUX ("signed"),
      UNSIGNED ("unsigned");
      
      public final JNLPInformation information;
      
      private JNLPType (String key)
      {
         information = new JNLPInformation();
         information.title = RB.getString ("jnlp." + key + ".title.txt");
         information.vendor = RB.getString ("jnlp.vendor.txt");
         information.longDescription = RB.getString ("jnlp." + key + ".desc.long.txt");
         information.shortDescription = RB.getString ("jnlp." + key + ".desc.short.txt");
      }
   }
   
   private static class JNLPInformation
   {
      public String title, vendor, longDescription, shortDescription; 
   }
   
   /**
    * Keeps the given member collection by reference; certificate ends up as the last member's
    * principal certificate, since each pass overwrites it, and is null for an empty collection.
    * lastModified is the largest non-null timestamp, or 0 if there is none.
    */
   private static class JNLPProfile
   {
      public final String key, path;
      public final Certificate certificate;
      public final JNLPType type;
      public final long lastModified;
      public final Collection<JARElement> members;
      
      public JNLPProfile (JNLPType type, String key, Collection<JARElement> members)
      {
         this.type = type;
         this.key = key;
         // The path is "/" + key + ".jnlp", for example key "signed2" gives "/signed2.jnlp",
         // matching doGet's servlet-path lookup.
         this.path = "/" + key + ".jnlp";
         this.members = members;
         
         long lastMod = 0L;
         Certificate cert = null;
         // resolve last modified timestamp and calculate certificate
         for (JARElement elem : members)
         {
            cert = elem.getPrincipalCertificate();
            
            Long value = elem.getLastModifiedTimestamp();
            
            if (value != null && value > lastMod)
               lastMod = value;
         }
         
         this.lastModified = lastMod;
         this.certificate = cert;
      }  
   }
}
