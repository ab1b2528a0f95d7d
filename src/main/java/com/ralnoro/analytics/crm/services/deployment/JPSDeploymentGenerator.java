/*
 * Builds an XML metadata request that describes a services deployment, then prints it, writes it
 * to a file or sends it to a metadata server. The constructor parses the command line and fills
 * the deployment fields, either from a properties file or through a chain of Swing dialogs. run
 * then generates the template-based configuration, turns the fields into the request and
 * optionally executes it. One DocumentBuilder builds the request document and also parses server
 * replies. One lazily created OmrConnectionManager serves the repository lookup, the duplicate
 * check and the request execution.
 */
package com.ralnoro.analytics.crm.services.deployment;

import com.ralnoro.analytics.crm.services.util.OmrConnectionException;
import com.ralnoro.analytics.crm.services.util.OmrConnectionManager;
import com.ralnoro.analytics.crm.services.util.SwingFormDialog;
import com.ralnoro.analytics.crm.services.util.SwingListDialog;
import com.ralnoro.analytics.crm.services.util.UtilResources;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;

/**
 * Management data generator.  Generates an XML metadata file 
 *  that can be fed into the IOM bridge to import into SMC.
 *  
 */
public class JPSDeploymentGenerator {

    public static void main( String[] args )
    {
        // IllegalStateException is how the constructor, the dialogs and the server helpers abort.
        // It has an empty message when the reason was already printed or the user cancelled, so
        // nothing more is shown then.
        try {
            // Create a DocumentBuilder, necessary for constructing a deployment
            // component
            javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
            
            JPSDeploymentGenerator generator = new JPSDeploymentGenerator( builder, args );
            
            // Create the objects that represent the deployment configuration
            generator.run ();
            
        } catch ( javax.xml.parsers.ParserConfigurationException pce ) {
            pce.printStackTrace();
        } catch (IllegalStateException e) {
            if (null != e.getMessage() && 0 != e.getMessage().length())
                System.err.println(e.getMessage());
        }
        // Exits explicitly because Swing dialogs opened for interactive input can leave the event
        // thread running and keep the JVM alive. The status is 0 even after an error.
        System.exit (0);
    }

    /**
     * Creates the request document in run and parses server replies in decodeRepositoryXml and
     * checkPreexisting.
     */
    private DocumentBuilder builder;

    /**
     * Both gather paths replace these defaults; the two directories are always overwritten, from
     * the properties file or from the directory choosers.
     */
    private String deploymentName = "Standard BIP Deployment";
    private String deploymentDescription = "Standard BIP Services Deployment";
    private File configTemplateDir = new File("U:/java/service-configs");
    private File configOutputDir = new File("U:/java/service-configs-test");
    private String loggingLevel;
    private String logFileName;
    private String logTarget;
    private String omrHostName;
    private String omrPortNumber;
    private String omRepositoryName;
    private String omRepositoryId;
    private String authDomain;
    private String rootSessionUserName;
    private String registryHost;
    /**
     * Set by -o or by the interactive form. Null or empty sends output to stdout; a relative name
     * is resolved against configOutputDir.
     */
    private String deploymentOutputFile;
    /**
     * Set by -x. Also decides whether getRepositories closes the connection after listing.
     */
    private boolean executeOnServer = false;

    public JPSDeploymentGenerator( DocumentBuilder builder, String[] args ) throws IllegalStateException
    {
        this.builder = builder;
        String configFile = null;
        try {
            // The index advances by hand because -o consumes two entries. Example:
            // {"deploy.properties","-o","out.xml","-x"} gives config file deploy.properties,
            // output out.xml and execution on the server; the loop accepts these arguments in any
            // order.
            for ( int i = 0; i < args.length; ) {
                // Options that don't take an argument
                if ( args[i].equals ( "-x" ) ) {
                    executeOnServer = true;
                    ++i;
                    continue;
                }
                
                // Options that take an argument
                if ( args[i].equals ("-o") ) {
                    // -o as the last argument has no value, so the usage text is printed.
                    if ( args.length < i + 2 )
                        throw new IllegalArgumentException ();
                    deploymentOutputFile = args[i+1];
                    i += 2;
                    continue;
                }
                // A second positional argument is rejected.
                if ( null != configFile )
                    throw new IllegalArgumentException ();
                configFile = args[i];
                // An unknown dash option is first taken as the config file, then reported by name
                // before the usage text.
                if ('-' == configFile.charAt (0)) {
                    System.err.println("Unrecognized option: "+args[i]);
                    throw new IllegalArgumentException ();
                }
                ++i;
            }
        } catch ( IllegalArgumentException e ) {
            System.err.println ("Usage: java " + JPSDeploymentGenerator.class.getName() + " config-file [options]");
            System.err.println ("  where config-file contains the deployment properties");
            System.err.println ("Options (notice they come after config-file):");
            System.err.println ("  -o output-file : send output to output-file instead of stdout");
            System.err.println ("  -x : execute the metadata on the server named in the config-file");
            // Carries no message because the usage text is already printed, so main adds nothing.
            throw new IllegalStateException ();
        }
        // Without a config file every value, including the metadata server location, comes from
        // dialogs.
        if (null == configFile)
            gatherDataInteractively ();
        else
            gatherDataFromFile (configFile);
     }

    /**
     * Runs in order: write configuration files from the templates into configOutputDir, build the
     * request against that directory, optionally execute it, then emit the text. Any exception is
     * printed and swallowed, so main still exits normally.
     */
    public void run ()
    {
        Document doc = builder.newDocument();
        try {
            // Generate the template-based configuration
            JPSConfigurationGenerator configGenerator = new JPSConfigurationGenerator (configTemplateDir,configOutputDir);
            configGenerator.generateConfiguration (loggingLevel, logFileName, logTarget,
                                                   omrHostName, omrPortNumber, 
                                                   omRepositoryName, omRepositoryId,
                                                   authDomain, rootSessionUserName);
            
            // Build the metadata request with the deployment data
            String omiRequest = createDeploymentMetadataRequest (doc,
                                                                       deploymentName,
                                                                       deploymentDescription,
                                                                       registryHost,
                                                                       configOutputDir,
                                                                       omRepositoryId);
            // With -x the emitted text becomes the server's reply instead of the request, unless a
            // deployment with this name already exists.
            if (executeOnServer) {
                if ( checkPreexisting (deploymentName)) {
                    System.err.println ("WARNING: A deployment named '" + deploymentName + "' already exists!  Not executing on server!");
                } else
                    omiRequest = omiDoRequest( omiRequest);
            }
            if (null != deploymentOutputFile && 0 != deploymentOutputFile.length()) {
                File outFileMaybe = new File(deploymentOutputFile);
                // Example: output file deploy.xml with ConfigOutputDir /srv/out is written to
                // /srv/out/deploy.xml; an absolute path is used as given.
                File   realOutFile = outFileMaybe.isAbsolute() ? outFileMaybe : new File(configOutputDir,deploymentOutputFile);
                FileWriter outFile = new FileWriter (realOutFile);
                PrintWriter out = new PrintWriter(outFile);
                out.println(omiRequest);
                out.flush();
                outFile.close();
            } else
                System.out.println(omiRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gather the deployment info from a properties file.
     */
    private void gatherDataFromFile(String filename) throws IllegalStateException
    {
        // Every key except DeploymentDescription, ServiceRegistryHostName and, for a console
        // target, LogFileName is required. A missing key throws IllegalStateException("value not
        // found: <key>"), which main prints.
        try {
            Properties props = new Properties();
            BufferedInputStream in = new BufferedInputStream (new FileInputStream (filename));
            try {
                props.load(in);
            } finally {
                // Closed in finally so the stream is released even when loading fails.
                in.close();
            }
            deploymentName = getRequiredProperty (props, "DeploymentName");
            deploymentDescription = props.getProperty("DeploymentDescription", "");
            omrHostName = getRequiredProperty (props, "OmrHostName");
            omrPortNumber = getRequiredProperty (props, "OmrPortNumber");
            omRepositoryName = getRequiredProperty (props, "RepositoryName");
            omRepositoryId = getRequiredProperty (props, "RepositoryId");
            loggingLevel   = getRequiredProperty (props, "LoggingLevel");
            logTarget      = getRequiredProperty (props, "LogTarget");
            // A console target, matched case-insensitively, needs no file, so LogFileName falls
            // back to nolog.log; any other target requires it.
            if (logTarget.equalsIgnoreCase ("console"))
                logFileName = props.getProperty ("LogFileName", "nolog.log");
            else
                logFileName = getRequiredProperty (props, "LogFileName");
            authDomain            = getRequiredProperty (props, "AuthenticationDomain");
            rootSessionUserName   = getRequiredProperty (props, "RootSessionUserName");
            // An empty host later selects the StandardServicesDeployment constructor without a
            // registry host.
            registryHost          = props.getProperty ("ServiceRegistryHostName", "");
            configTemplateDir = new File (getRequiredProperty(props, "ConfigTemplateDir"));
            configOutputDir = new File (getRequiredProperty(props, "ConfigOutputDir"));
        } catch ( FileNotFoundException e ) {
            System.err.println("Cannot find input file: "+filename);
            throw new IllegalStateException ();
        } catch (IOException e) {
            System.err.println("Cannot read from file: "+filename);
            throw new IllegalStateException ();
        }
    }
    /**
     * Turns an absent key into an IllegalStateException naming it; a present but empty value is
     * accepted.
     */
    private String getRequiredProperty (Properties props, String name)
    {
        String value = props.getProperty (name);
        if (null == value)
            throw new IllegalStateException ("value not found: "+name);
        return value;
    }

    /**
     * Gather the deployment info from the user interactively.
     */
    private void gatherDataInteractively() throws IllegalStateException
    {
        // OMI location
        SwingFormDialog omrInfo = new SwingFormDialog (UtilResources.getMessage("Util.servicesDeployment.txt"),
                                                       UtilResources.getMessage("Util.metadataServer.txt"));

        // Host and port are asked first because getRepositories below connects to that server to
        // fill the next dialog.
        omrInfo.add("omrHostName",        UtilResources.getMessage("Util.metadataServerHostname.txt"),
                                          "metadata-server.example");
        omrInfo.add("omrPortNumber",      UtilResources.getMessage("Util.metadataServerPort.txt"),
                                          "8561");

        // open returns true on cancel. Each cancel or unapproved chooser in this method throws a
        // message-less IllegalStateException, so the program ends without output.
        boolean cancelled = omrInfo.open ();
        if (cancelled)
            throw new IllegalStateException ();

        omrHostName = omrInfo.getValue ("omrHostName");
        omrPortNumber = omrInfo.getValue("omrPortNumber");

        // Get OMR repositories
        List   repositories = getRepositories ();
        // The list shows each RepositoryData through toString, which returns its name, and
        // getValue hands back the chosen object, hence the cast below.
        SwingListDialog reposInfo = new SwingListDialog (UtilResources.getMessage("Util.servicesDeployment.txt"),
                                          UtilResources.getMessage("Util.chooseRepository.txt"),
                                          repositories.toArray());

        cancelled = reposInfo.open ();
        if (cancelled)
            throw new IllegalStateException ();
        RepositoryData chosen = (RepositoryData)reposInfo.getValue ();
        omRepositoryName = chosen.name;
        omRepositoryId   = chosen.id;
        
        // Get source template directory from user
        JFileChooser chooser = new JFileChooser (UtilResources.getMessage("Util.sourceTemplates.txt"));
        chooser.setFileSelectionMode (JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle (UtilResources.getMessage("Util.configTemplateDirectory.txt"));
        int retval = chooser.showDialog( null, UtilResources.getMessage("Util.selectTemplateDirectory.txt"));
        // Cancel or error aborts.
        if (JFileChooser.APPROVE_OPTION != retval)
            throw new IllegalStateException ();
        configTemplateDir = chooser.getSelectedFile();
        
        // The same chooser is reused, so its start directory is reset to the user's home before
        // asking for the output directory.
        chooser.setCurrentDirectory (new File (System.getProperty ("user.home")));
        chooser.setDialogTitle( UtilResources.getMessage("Util.configOutputDirectory.txt"));
        retval = chooser.showDialog( null, UtilResources.getMessage("Util.selectOutputDirectory.txt"));
        if (JFileChooser.APPROVE_OPTION != retval)
            throw new IllegalStateException ();
        configOutputDir = chooser.getSelectedFile();
        
        // Get rest of data from user
        SwingFormDialog info = new SwingFormDialog (UtilResources.getMessage("Util.servicesDeployment.txt"),
                                                    UtilResources.getMessage("Util.configurationData.txt"));

        info.add      ("loggingLevel",        UtilResources.getMessage("Util.loggingLevel.txt"), "INFO");
        info.add      ("logTarget",           UtilResources.getMessage("Util.logTargetConsoleOrFile.txt"), "console");
        info.add      ("logFileName",         UtilResources.getMessage("Util.logFileName.txt"), "services.log");
        info.add      ("authDomain",          UtilResources.getMessage("Util.authenticationDomain.txt"), "EXAMPLEDOMAIN");
        info.add      ("rootSessionUserName", UtilResources.getMessage("Util.usernameForRootSession.txt"), "sampleuser");
        // No default: left blank, the deployment is built without a registry host.
        info.add      ("registryHost",        UtilResources.getMessage("Util.serviceRegistryHostname.txt") );

        info.add      ("deploymentName",      UtilResources.getMessage("Util.deploymentName.txt"), "Standard BIP Deployment");
        info.add      ("deploymentDescription", UtilResources.getMessage("Util.deploymentDescription.txt"), "Standard BIP Services Deployment");
        // Prefilled with any -o value, so the command-line choice can be kept or edited.
        info.add      ("deploymentOutputFile", UtilResources.getMessage("Util.outputFileLeaveBlank.txt"),
                                                   null == deploymentOutputFile ? "" : deploymentOutputFile);

        cancelled = info.open ();
        if (cancelled)
            throw new IllegalStateException ();

        loggingLevel        = info.getValue("loggingLevel");
        logFileName         = info.getValue("logFileName");
        logTarget           = info.getValue("logTarget");
        authDomain          = info.getValue("authDomain");
        rootSessionUserName = info.getValue("rootSessionUserName");
        registryHost        = info.getValue("registryHost");
        deploymentName      = info.getValue("deploymentName");
        deploymentDescription = info.getValue("deploymentDescription");
        deploymentOutputFile = info.getValue("deploymentOutputFile");
    }

    /**
     * Repository list entry. The dialog displays the name, and the id is kept for the request and
     * the server queries.
     */
    private static class RepositoryData
    {
        public String name;
        public String id;
        public RepositoryData (String name, String id)
        {
            this.name = name;
            this.id = id;
        }
        public String toString ()
        {
            return name;
        }
    }

    /**
     * Renders the deployment as an add-metadata request for the given repository, with the config
     * directory passed as a URL context. A directory that cannot become a URL surfaces as
     * FileNotFoundException. A TransformerException yields an empty string, which run prints or
     * writes as-is.
     */
    private static String createDeploymentMetadataRequest ( Document doc,
                                     String deploymentName, String description,
                                     String registryHost, File configDirectory,
                                     String repositoryId) throws java.io.FileNotFoundException
    {
        URL configContext;
        try {
            configContext = configDirectory.toURL();
        } catch ( java.net.MalformedURLException e) {
            throw new java.io.FileNotFoundException ();
        }

        // Example: a registryHost of null or "" uses the four-argument constructor; "reghost" is
        // passed as an extra argument.
        Deployment services = (null == registryHost || 0 == registryHost.length ()) ?
                            new StandardServicesDeployment( doc, deploymentName, description,
                                                            configContext)
                          : new StandardServicesDeployment( doc,  deploymentName, description,
                                                            registryHost,  configContext);
        try {
            // 16384 is only the initial buffer capacity in chars; the writer grows as needed.
            java.io.StringWriter outString = new java.io.StringWriter (16384);

            services.writeAddMetadataRequest (repositoryId, outString);

            return outString.toString();
        } catch (javax.xml.transform.TransformerException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Creates the connection manager on first use from the host and port fields, then reuses it. A
     * non-numeric port such as "85x1" becomes 0 instead of failing here. A connection failure is
     * printed and becomes IllegalStateException.
     */
    private com.ralnoro.meta.SASOMI.IOMI getOmi ()
    {
        if (null == manager) {
            int omrPort;
            try {
                omrPort = Integer.parseInt (omrPortNumber);
            } catch ( NumberFormatException e ) {
                omrPort = 0;
            }
            manager = new OmrConnectionManager( omrHostName, omrPort );
        }
        try {
            com.ralnoro.meta.SASOMI.IOMI omi = manager.getOmiInterface();
            return omi;
        } catch ( OmrConnectionException oce ) {
            oce.printStackTrace ();
            throw new IllegalStateException ();
        }
    }
    
    /**
     * Set lazily by getOmi and used by every server call.
     */
    private OmrConnectionManager manager;

    /**
     * A non-zero return code or a server GenericError aborts with IllegalStateException. The
     * connection stays open when executeOnServer is set, since checkPreexisting and omiDoRequest
     * then use the same manager.
     */
    private List getRepositories ()
    {
        org.omg.CORBA.StringHolder repositoryXml = new org.omg.CORBA.StringHolder();
        try {
            int rc = getOmi ().GetRepositories (repositoryXml,0,"");
            if ( 0 != rc ) {
                System.err.println("ERROR: unable to fetch repository data.");
                throw new IllegalStateException ();
            }
        } catch ( com.ralnoro.iom.SASIOMDefs.GenericError ge ) {
            ge.printStackTrace ();
            throw new IllegalStateException ();
        }
        if (!executeOnServer)
            manager.disconnect ();
        return decodeRepositoryXml (repositoryXml.value);
    }
    
    /**
     * Reads the Name and Id attributes of each Repository element in document order. Example:
     * <Repository Name="Foundation" Id="R1"/> becomes an entry shown as Foundation with id R1.
     */
    private List decodeRepositoryXml (String xml)
    {
        LinkedList result = new LinkedList ();
        try {
            org.xml.sax.InputSource source = new org.xml.sax.InputSource (new StringReader (xml));
            Document repositories = builder.parse (source);
            org.w3c.dom.NodeList elements = repositories.getElementsByTagName ("Repository");
            for ( int i = 0; i < elements.getLength(); ++i ) {
                org.w3c.dom.Node element = elements.item (i);
                org.w3c.dom.NamedNodeMap attrs = element.getAttributes ();
                if ( null == attrs ) {
                    System.err.println ( "ERROR: Could not fetch repository data." );
                    throw new IllegalStateException ();
                }
                result.add (new RepositoryData (attrs.getNamedItem("Name").getNodeValue (),
                                                attrs.getNamedItem("Id").getNodeValue()));
            }
        } catch ( IllegalStateException e ) {
            throw e;
        } catch ( Exception e ) {
            System.err.println ( "ERROR: Could not fetch repository data." );
            e.printStackTrace ();
            throw new IllegalStateException ();
        }
        return result;
    }

    /**
     * Asks the chosen repository for SoftwareComponent objects whose Name equals the deployment
     * name and returns true on any match. Any failure also returns true, so run skips execution
     * and only warns.
     */
    private boolean checkPreexisting (String deploymentName)
    {
        try {
            org.omg.CORBA.StringHolder objects = new org.omg.CORBA.StringHolder ();
            getOmi ().GetMetadataObjects (omRepositoryId, "SoftwareComponent", objects,
                                                    "SAS", 128, "<XMLSelect search=\"*[@Name = '"+deploymentName+"']\"/>");
            
            org.xml.sax.InputSource source = new org.xml.sax.InputSource (new StringReader (objects.value));
            Document components = builder.parse (source);
            org.w3c.dom.NodeList elements = components.getElementsByTagName ("SoftwareComponent");
            if ( elements.getLength () > 0 )
                return true;
            else
                return false;
        } catch ( Exception e ) {
            e.printStackTrace ();
            return true;   // fail safe
        }
    }
    
    /**
     * Sends the request text to the server and returns its reply, then closes the connection. A
     * GenericError is printed and becomes IllegalStateException.
     */
    private String omiDoRequest( String request )
    {
        org.omg.CORBA.StringHolder result = new org.omg.CORBA.StringHolder ();
        try {
            getOmi ().DoRequest (request, result);
        } catch ( com.ralnoro.iom.SASIOMDefs.GenericError ge ) {
            ge.printStackTrace ();
            throw new IllegalStateException ();
        }
        manager.disconnect ();
        return result.value;
    }
}
