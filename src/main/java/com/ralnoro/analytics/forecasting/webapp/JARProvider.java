package com.ralnoro.analytics.forecasting.webapp;

import com.ralnoro.app.PickList;
import com.ralnoro.app.Plugin;
import com.ralnoro.app.Repository;
import com.ralnoro.app.RepositoryException;
import com.ralnoro.app.VersionSpec;
import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.services.logging.LoggerInterface;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves plugin JARs by file name and builds the <jar> elements for the JNLP descriptors. All
 * plugin and JAR tables are static and are filled once, when the class loads.
 */
public class JARProvider extends HttpServlet {

    private static LoggerInterface logger = Logger.getLogger(JARProvider.class.getName());

    private static String AP_HOME;
    
    public static final String SEARCH_PATH_LIST = "sas.analytics.jar.search.path";
    
    private static final String PICKLIST_CONFIG_PATH_CLIENT="apps/Forecasting/picklist_client.config";
    
    private static final String exclusionFileName = "apps/Forecasting/jws_exclude";
    
    private final static String JAVAHELP_JAR = "jh.jar";

    /**
     * Plugin name to plugin. Holds only plugins that contributed at least one JAR not on the
     * exclusion list.
     */
    private static Map <String, Plugin> picklist_fs = new HashMap <String, Plugin> ();

    /**
     * These three maps go from JAR file name to owning plugin name, and each JAR lands in exactly
     * one of them. Keys are bare file names, so when two plugins share a JAR name the later plugin
     * wins.
     */
    private static Map <String, String> FSMainJars = new HashMap <String, String>();
    private static Map <String, String> FSJhJars = new HashMap <String, String>();
    private static Map <String, String> FSUnsignedJars = new HashMap <String, String>();

    static {
        // This runs at class load, before any init(), so JNLPProvider finds the tables filled on
        // first use. If the repository can't be reached, the tables stay empty and every lookup
        // answers "not found".
        try {
            picklist_fs = extractValidPluginsFromPicklist();
        } catch (Exception e) {
            System.out.println("Failed to read and process the picklist");
        }
    }

    
    /*
     * Build the JAR search path list from the "search-path" init parameter
     * and publish it as a servlet context attribute.
     */
    public void init() throws ServletException {
        super.init();


        // Entries may be separated by ';', ':' or ','. Each is made relative and given a trailing
        // slash, e.g. "/lib;ext\x" becomes ["lib/", "ext/x/"].
        String path = getServletConfig().getInitParameter("search-path");
        if (path == null) {
            path = "lib";
        }

        // add trailing slash and replace windows with unix slashes
        StringTokenizer st = new StringTokenizer(path, ";:,");
        List <String> l = new ArrayList <String>();
        while (st.hasMoreTokens()) {
            String s = st.nextToken();
            s = s.replace('\\', '/');
            if (s.startsWith("/")) {
                s = s.substring(1);
            }
            if (!s.endsWith("/")) {
                s = s + "/";
            }
            l.add(s);
        }
        getServletContext().setAttribute(SEARCH_PATH_LIST, l);
    }
    
    
    // extract and process the valid plugins from the AP installation location's picklist
    protected static Map <String, Plugin> extractValidPluginsFromPicklist() throws RepositoryException {
        // Fills and returns the static picklist_fs map and the three JAR maps. Only a failure to
        // get the repository is thrown. Any later exception is printed, and whatever was gathered
        // up to that point is kept.
        Repository repository = null;
        try {
            repository = Repository.getDefaultRepository();
        } catch (RepositoryException e) {
            System.out.println("JARProvider: Failed to retrieve the default jar repository");
            e.printStackTrace();
            throw e;
        }

        try {
            //sample picklist location
            //APPHOME/apps/Forecasting/picklist_client.config
            //get the content of the picklist_client.config in this location
            String aphome = getAPHome();
            if(aphome == null) {
            	System.out.println("JARProvider: AP home is not set, can not proceed");
            	return null;
            }
            
            String APQualifiedPicklistPath = new StringBuilder(aphome).append(PICKLIST_CONFIG_PATH_CLIENT).toString();
            
            //the first line holds the path of the installed picklist
            BufferedReader br = new BufferedReader(new FileReader(APQualifiedPicklistPath));
            // Only the first line of the config is used. An empty file yields no plugins.
            String picklist_installed_path = null;
            try {
                picklist_installed_path = br.readLine();
            } finally {
                br.close();
            }

            //process the picklist
            if (picklist_installed_path != null) {
                Reader r = new FileReader(picklist_installed_path);
                PickList p;
                try {
                    p = new PickList(r);
                } finally {
                    r.close();
                }
                Plugin[] plugins = repository.find(p);

                // A missing exclusion file gives an empty list, so nothing is excluded. Lines are
                // matched against JAR file names exactly, without trimming.
                ArrayList <String> exclusionList = readFile(aphome + exclusionFileName);
                for (int i = 0; i < plugins.length; i++) {
                    Plugin plugin = plugins[i];

                    // determine the set of JARs contained in this plugin
                    String[] VJRJarNames = null;
                    File[] VJREntries = null;
                    File VJREntry = plugin.getFile();
                    if (VJREntry.isDirectory()) {
                        // directory contains plugin.jar& libs
                        VJRJarNames = VJREntry.list(new FilenameFilter() {
                            public boolean accept(File dir, String name) {
                                return name.endsWith(".jar");
                            }

                        });
                        VJREntries = new File[VJRJarNames.length];
                        for (int f = 0; f < VJREntries.length; f++) {
                            VJREntries[f] = new File(VJREntry, VJRJarNames[f]);
                        }
                    } else {
                        // VJR entry is JAR
                        VJRJarNames = new String[]{VJREntry.getName()};
                        VJREntries = new File[]{VJREntry};
                    }

                    //go through each jar that belongs to the plugin. 
                    //1. filter for excluded jars
                    //2. find out whether the JARs are signed or unsigned
                    boolean validPlugin = false;
                    for (int j = 0; j < VJRJarNames.length; j++) {
                        String jar = VJRJarNames[j];
                        if (!exclusionList.contains(jar)) {
                            //valid jar
                            //it is a valid plugin, so add this plugin to the valid plugin list.
                            //once a valid plugin is placed on the list, it will never be removed from the list
                            //ideally, an excluded resource should have a separate plugin, and that way when one resource
                            //is excluded, we don't have the concern that the plugin may include other jars that are ok with jws 
                            validPlugin = true;

                            //javhelp jar does not participate in jar signature query
                            if(jar.trim().equals(JAVAHELP_JAR)) {
                            	// jh.jar is never opened for a signature check; it goes only to
                            	// the JavaHelp map.
                            	FSJhJars.put(jar, plugin.getName());
                            }
                            // find out if the jar is signed
                            else if (JarSignedQuery.isJarSigned(VJREntries[j])) {
                                // A JAR that can't be opened throws from the signature check. That
                                // ends the whole scan through the outer catch, so later plugins
                                // are not registered.
                                FSMainJars.put(jar, plugin.getName());
                            } else {
                                FSUnsignedJars.put(jar, plugin.getName());
                            }
                        }
                    } //across all jars that belond to this plugin

                    // Registered once any one JAR passes the exclusion list. Excluded JARs of a
                    // registered plugin are still in no JAR map, so they are neither listed nor
                    // served.
                    if (validPlugin) {
                        picklist_fs.put(plugin.getName(), plugin);
                    }

                } //across all plugins

            }
        } catch (Exception e) {
            //if there is any exception, do a best effort approach. This may result in a JWS failure
            e.printStackTrace();
        }

        return picklist_fs;
    }

     //read the file and generate a list of strings, where each string is a line from the file. 
    private static ArrayList <String> readFile(String fileName) {
        // Returns an empty list, never null, when the file can't be read. Lines read before a
        // failure are kept.
        ArrayList <String> list = new ArrayList <String> ();

        try {
            BufferedReader reader = new BufferedReader(new FileReader(fileName));
            String line = "";
            while ((line = reader.readLine()) != null) {
                list.add(line);
            }
            reader.close();
        } catch (IOException ioe) {
            System.out.println("Failed to read the file: " + fileName);
        }

        return list;
    }
   
    protected static String getAPHome() throws ServletException {

        // Cached after the first successful call. An unset 'ap.home' throws instead.
        if (AP_HOME == null) {
            String s = System.getProperty("ap.home");
            if (s == null) {
                throw new ServletException(
                        "System property 'ap.home' not defined");
            }

            // file URI path POSIX separator
            AP_HOME = new File(s).toURI().getPath().replace('\\', '/');

            // On Windows, 'C:\ap' becomes '/C:/ap/'. The result always ends in '/', so config
            // paths can be appended directly.
            if (!AP_HOME.endsWith("/")) {
                AP_HOME = AP_HOME + "/";
            }
        }

        return AP_HOME;
    }
    
    /**
     * These return the live maps, not copies.
     */
    public static Map <String, String> getFSMainJars() {
        return FSMainJars;
    }

    public static Map <String, String> getFSJhJars() {
        return FSJhJars;
    }

    public static Map <String, String> getFSUnsignedJars() {
        return FSUnsignedJars;
    }

    /**
     * Emits one <jar> element per entry whose plugin is still registered. The version is
     * major.minor.micro, plus '.qualifier' when one exists, e.g. 1.2.3 or 1.2.3.b. Output order
     * follows HashMap iteration and is unspecified.
     */
    public static String getJarElement(Map <String, String> jarList) {
        StringBuffer sb = new StringBuffer();
        Iterator <String> it = jarList.keySet().iterator();
        while (it.hasNext()) {
            String jarName = it.next();
            String pluginName = jarList.get(jarName);

            Plugin p = getPlugin(pluginName);
            if (p != null) {
                sb.append("<jar href=\"");
                sb.append(jarName);
                sb.append("\" main=\"");
                // Matched ignoring case. Only this JAR gets main="true".
                if ("sas.forecasting.swing.jar".equalsIgnoreCase(jarName)) {
                    //this jar contains the main method, so it is marked as main
                    sb.append("true\"");
                } else {
                    sb.append("false\"");
                }

                sb.append(" download=\"eager\"");

                sb.append(" version=\"");

                VersionSpec version = p.getVersion();
                sb.append(version.getMajor()).append(".").append(version.getMinor()).append(".").append(version.getMicro());
                if (version.getQualifier().length() > 0) {
                    sb.append(".").append(version.getQualifier());
                }
                sb.append("\"");

                sb.append("/>\n");
            } else {
            	System.out.println("JARProvider: Could not locate the " + jarName + " plugin in the mid-tier VJR");
                logger.debug("JARProvider: Could not locate the " + jarName + " plugin in the mid-tier VJR");
            }
        }

        return sb.toString();
    }

    // locate the file associated with the supplied JAR identifier 
    public static File findVJRFile(String jarName) {
        File VJRFile = null;
        // Returns null when the name is in no JAR map or its plugin isn't registered. For a
        // single-file plugin, the plugin file itself is returned whatever name was asked for.
        String pluginName = getPluginName(jarName);
        if (picklist_fs != null) {
            Plugin p = picklist_fs.get(pluginName);
            if (p != null) {
                File f = p.getFile();
                if (f.isDirectory()) {
                    // directory contains plugin.jar and all dependency libs
                    VJRFile = new File(f, jarName);
                } else {
                    // VJR entry is either the plugin.jar itself
                    //or some other resource in a concatenated list of resources (such as jh.jar) 
                    VJRFile = f;
                }
            }
        }
        return VJRFile;
    }

    // process GET requests for JAR resources
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        // get the servlet path
        String jarName = req.getServletPath();

        // strip everything before the last slash, if necessary
        int slashIndex = jarName.lastIndexOf('/');
        // Keeps only the last path segment, e.g. "/jars/foo.jar" becomes "foo.jar". A path ending
        // in '/' is used whole, so it matches no bare JAR name.
        if (slashIndex != -1 && ((slashIndex + 1) != jarName.length())) {
            jarName = jarName.substring(slashIndex + 1);
        }

        // locate the actual JAR file
        File jarFile = findVJRFile(jarName);
        if (jarFile == null) {
            res.setStatus(HttpServletResponse.SC_NOT_FOUND);
            return;
        }

        res.setContentType("application/java-archive");

        String versionID = req.getParameter("version-id");

        // Echoes the request's version-id unchanged. It is null when the request carries none.
        res.addHeader("x-java-jnlp-version-id", versionID);

        // HEAD arrives here through HttpServlet.doHead, which calls doGet. Only headers are set,
        // and no body is written.
        if (req.getMethod().equals("HEAD")) {
            res.addDateHeader("Last-Modified", jarFile.lastModified());
            res.setContentLength((int) jarFile.length());
            return;
        }

        InputStream is = new FileInputStream(jarFile);
        BufferedInputStream bis = new BufferedInputStream(is);
        try {

        byte[] buffer = new byte[32 * 1024];

        OutputStream out = res.getOutputStream();

        int bytesRead = -1;
        // Streams the file in 32 KB chunks. read returns -1 at end of file, which ends the loop.
        while ((bytesRead = bis.read(buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, bytesRead);
        }

        out.flush();
        out.close();

        } finally {
            bis.close();
        }

    }

    /**
     * HttpServlet.doHead runs doGet with a response that discards the body.
     */
    protected void doHead(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        super.doHead(req, res);
    }

    // return the id for the plugin containing the requested JAR resource 
    private static String getPluginName(String jarName) {
        // Lookup order is signed, then JavaHelp, then unsigned. An empty plugin name counts as
        // absent.
        String pluginName=getFSMainJars().get(jarName);
        if(pluginName == null || pluginName.length() == 0) {
        	//it could be in the jh jars list
        	pluginName=getFSJhJars().get(jarName);
            if(pluginName == null || pluginName.length() == 0) {
	        	//it could be in the unsigned jars list
	        	pluginName=getFSUnsignedJars().get(jarName);
            }
        }
        return pluginName;
    }

    // return the requested Plugin based on its plugin name
    private static Plugin getPlugin(String pluginName) {
        Plugin p = null;
        if (picklist_fs != null) {
            p = picklist_fs.get(pluginName);
        }
        return p;
    }
}
