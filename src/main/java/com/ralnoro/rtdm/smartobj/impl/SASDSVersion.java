/*
 * Reports build and deployment version details: a static block reads a version properties resource
 * from the classpath once, and the name constants are built from the result. The helper methods
 * find the URL of a class's own .class resource. When that URL is inside a jar, they read the
 * Implementation-Version from the jar's manifest. getJarVersions applies this to one known class
 * per jar, and getXMLClasses shows where the active JAXP factory implementations were loaded from.
 */
package com.ralnoro.rtdm.smartobj.impl;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.xml.datatype.DatatypeConfigurationException;

public class SASDSVersion
{
    /**
     * Filled by the static block below and then copied into CURRENT_VERSION_DETAIL_STRING; it may
     * be null if the properties resource loads but has no versionString key.
     */
    private static String versionDetail;
    private static String version;

    /**
     * Static initializers run in textual order, so this block must stay above the constants that
     * read version and versionDetail; if it moved below them, those constants would see null.
     */
    static
    {
        try 
        {
            // Grab version from the build, if resource is lost, we got
            // a problem
            Properties props = new Properties();
            // A missing resource yields a null stream, so load or close throws; the catch below
            // turns any such failure into "0.0".
            InputStream in = SASDSVersion.class.getResourceAsStream("/sasdsversion.properties");
            try
            {
                props.load(in);
            }
            finally
            {
                in.close();
            }
            String versionNumber = props.getProperty("version");
            // The first character is the major version and the next two are the minor, for example
            // "912" gives "9" and "12", while "904" gives "9" and "04". A value shorter than three
            // characters, or a missing key, throws and falls back to "0.0".
            String maj = versionNumber.substring(0,1);
            String min = versionNumber.substring(1,3);

            // Strip the leading zeroes
            while(min.length() > 1 && min.startsWith("0"))
            {
                // The length check keeps at least one digit, so "04" becomes "4" and "00" becomes
                // "0".
                min = min.substring(1);
            }

            version= maj + "." +min;
        }
        catch(Exception e)
        {
            version="0.0";
        }

        try 
        {
            Properties props = new Properties();
            // The resource is read again in a separate try, so a failure here only blanks
            // versionDetail and leaves version as it is.
            InputStream in = SASDSVersion.class.getResourceAsStream("/sasdsversion.properties");
            try
            {
                props.load(in);
            }
            finally
            {
                in.close();
            }
            versionDetail = props.getProperty("versionString");
        }
        catch(Exception e)
        {
            versionDetail="";
        }
    }

    /**
     * These are fixed once, when the class is initialized; later edits to the resource are not
     * seen until the class is loaded again.
     */
    public static final String CURRENT_VERSION_STRING       = version; 
    public static final String CURRENT_VERSION_DETAIL_STRING= versionDetail; 
    public static final String PRODUCT_NAME                 = "Decision Services " + CURRENT_VERSION_STRING;
    public static final String ENGINE_SERVER_NAME           = "Decision Services Engine Server " + CURRENT_VERSION_STRING;
    public static final String DESIGN_MIDTIER_NAME          = "Decision Services Design Mid-Tier " + CURRENT_VERSION_STRING;
    public static final String MONITOR_NAME                 = "Decision Services Monitor " + CURRENT_VERSION_STRING;
    public static final String ADMIN_NAME                   = "Decision Services Admin API " + CURRENT_VERSION_STRING;

    public static URL getClassPath(Class clazz)
    {
        String className = clazz.getSimpleName() + ".class";

        // Class.getResource resolves a bare file name against the class's own package, so this
        // finds the compiled class file wherever it was loaded from.
        return clazz.getResource(className);
    }

    public static URL getClassPath(String className) 
        throws ClassNotFoundException
    {
        // Throws ClassNotFoundException when the name cannot be loaded, and getJarVersions records
        // that as a map entry.
        Class cls=Class.forName(className);
        return getClassPath(cls);
    }

    private static boolean isJar(String classPath)
    {
        return classPath.startsWith("jar");
    }

    private static String getJarImplVersion(URL classPathUrl)
        throws MalformedURLException, IOException
    {
        String classPath = classPathUrl.toExternalForm();

        if (isJar(classPath) == false)
        {
            return "Not a jar";
        }

        // Lets move off the internal part of the jar form
        String manifestPath = classPath.substring(0, 
            classPath.lastIndexOf("!")+1) + "/META-INF/MANIFEST.MF";

        InputStream in = new URL(manifestPath).openStream();
        Manifest manifest;
        try
        {
            manifest = new Manifest(in);
        }
        finally
        {
            in.close();
        }
        Attributes attr = manifest.getMainAttributes();
        // This is null when the manifest lacks the attribute, and it is passed back to the caller
        // as is.
        String value = attr.getValue("Implementation-Version");

        return value;
    }

    public static String getJarImplVersion(Class clazz)
        throws MalformedURLException, IOException
    {
        URL url = getClassPath(clazz);

        // A class whose resource cannot be found gives null rather than an exception.
        if (url == null)
        {
            return null;
        }

        return getJarImplVersion(url);
    }

    public static String getJarImplVersion(String className)
        throws ClassNotFoundException, MalformedURLException, IOException
    {
        URL url = getClassPath(className);
        if (url == null)
        {
            return null;
        }

        return getJarImplVersion(url);
    }

    private static void addToMap(
        Map<String, String> map,
        String name,
        Class clazz)
    {
        URL url = getClassPath(clazz);
        if (url != null)
        {
            // Each factory name maps to either the URL of the implementation's class file or "Not
            // found".
            map.put(name, url.toExternalForm());
        }
        else
        {
            map.put(name, "Not found");
        }
    }

    public static Map<String, String> getXMLClasses()
    {
        // Now to find a few interesting implementation URLs of various XML
        // implementations
        Map<String, String> retVal = new HashMap<String, String>();

        try
        {
            // Only DatatypeFactory declares a checked exception, so only its failure is stored as
            // a message; errors from the other factories propagate to the caller.
            addToMap(
                retVal,
                "javax.xml.datatype.DatatypeFactory",
                javax.xml.datatype.DatatypeFactory.newInstance()
                .getClass());
        }
        catch (DatatypeConfigurationException e)
        {
            retVal.put("javax.xml.datatype.DatatypeFactory", e.getMessage());
        }

        addToMap(
            retVal,
            "javax.xml.parsers.DocumentBuilderFactory",
            javax.xml.parsers.DocumentBuilderFactory.newInstance().getClass());

        addToMap(
            retVal,
            "javax.xml.transform.TransformerFactory",
            javax.xml.transform.TransformerFactory.newInstance().getClass());

        addToMap(
            retVal,
            "javax.xml.xpath.XPathFactory",
            javax.xml.xpath.XPathFactory.newInstance().getClass());

        return retVal;
    }

    /**
     * Parallel to _classNames: the entry at each index names the jar that should hold the class at
     * the same index in that array, so both arrays must keep the same length and order.
     */
    private static final String [] _jarNames =
    {
        "sas.oda.tkts",
        "sas.tap.client",
        "sas.tap.client.impl",
        "sas.rtdm.smartobj.impl",
        "sas.rtdm.runtime",
        "sas.rtdm.designserver",
        "sas.rtdm.engine.webservice",
        "sas.dcsv.monitor.webservice",
        "sas.dcsv.admin"
    };

    private static final String [] _classNames =
    {
        "com.ralnoro.tkts.TKTSDriver",
        "com.ralnoro.tap.client.SASDSRequestFactory",
        "com.ralnoro.tap.client.impl.SASDSRequestFactoryImpl",
        "com.ralnoro.rtdm.smartobj.impl.SASDSVersion",
        "com.ralnoro.rtdm.implementation.HostInfo",
        "com.ralnoro.rtdm.designserver.DesignServer",
        "com.ralnoro.rtdm.engine.webservice.RTDMEngineWebservice",
        "com.ralnoro.dcsv.monitor.webservice.DCSVMonitorWebservice",
        "com.ralnoro.dcsv.admin.rest.controllers.RootController"
    };

    public static Map<String, String> getJarVersions()
    {
        // Use a class name in each jar to get the implementation version
        Map<String, String> retVal = new HashMap<String, String>();

        for (int i = 0; i < _jarNames.length; ++i)
        {
            String jarName = _jarNames[i];
            try
            {
                // A null result means there is no class resource or no manifest attribute, and
                // that jar then gets no entry at all; a class outside a jar is stored as "Not a
                // jar".
                String version = getJarImplVersion(_classNames[i]);
                if (version != null)
                {
                    retVal.put(jarName, version);
                }                
            }
            catch (ClassNotFoundException e)
            {
                retVal.put(jarName, "Class not found: " + _classNames[i]);
            }
            catch (MalformedURLException e)
            {
                retVal.put(jarName, e.getMessage());
            }
            catch (IOException e)
            {
                retVal.put(jarName, e.getMessage());
            }
        }

        return retVal;
    }
}
