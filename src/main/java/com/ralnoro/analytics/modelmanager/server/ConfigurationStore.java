package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.ApplicationInfo;
import com.ralnoro.apps.session.ConfigurationReadException;
import com.ralnoro.apps.session.ConfigurationWriteException;
import com.ralnoro.apps.session.PersistenceException;
import com.ralnoro.apps.session.util.Objects;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.meta.SASOMI.IOMI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Handles configuration persistence to the SAS MetadataServer.
 * <p>
 * The ConfigurationStore defines the metadata structure required by the Model Management product.
 * Tags used by this class are:
 * <ul>
 *   <li>SoftwareComponent: Contains the general description of the Model Management product</li>
 *   <li>Property: One for the host and one for the port of the RMI registry server.</li>
 *   <li>Trees:
 *      <ol>
 *      <li>One for the logical repositories.</li>
 *      <li>One for the models.</li>
 *      <li>One for the services.</li>
 *      </ol>
 *   </li>
 * </ul>
 * If the expected objects are not found, the missing metadata objects are created in the metadata
 * repository. The RMI registry properties are created with their default values.
 * <p>
 * This class is also responsible for caching Configuration objects to avoid re-querying the same
 * configuration multiple times.
 *
 */
public class ConfigurationStore {

    private IOMI _iomi;
    
    /**
     * The search matches on this value, and new components are written with the same literal
     * string. Both must change together.
     */
    private static final String CLASSID = "com.ralnoro.analytics.modelmanager.ModelManagement";
    private static final String PRODUCT_NAME = ApplicationInfo.NAME;
    private static final String SOFTWARE_VERSION = ApplicationInfo.VERSION;
    private static final String MAJOR = ApplicationInfo.VERSION_MAJOR;
    private static final String MINOR = ApplicationInfo.VERSION_MINOR;
    private static final String REPOSITORY_FOLDER_NAME = RB.getStringResource("configuration.repositoryfolder.txt");
    private static final String MODELS_FOLDER_NAME = RB.getStringResource("configuration.modelsfolder.txt");
    private static final String SERVICE_FOLDER_NAME = RB.getStringResource("configuration.servicefolder.txt");
    private static final String RMI_REGISTRY_HOST_NAME = RB.getStringResource("configuration.rmiregistryhost.txt");
    private static final String RMI_REGISTRY_PORT_NAME = RB.getStringResource("configuration.rmiregistryport.txt");
    
    //
    // These constants are required so that we can detect when a fresh install has been made
    //
    public static final String REPOSITORY_TREE = "ModelManagementRepositories";
    public static final String MM_MODEL_TREE = "ModelManagementModels";
    public static final String MM_SERVICE_TREE = "ModelManagementServices";
    public static final String REPOSITORY_TREE_ID = "RepositoryTreeID";
    public static final String MODEL_TREE_ID = "ModelsTreeID";
    public static final String SERVICE_TREE_ID = "ServiceTreeID";
    
    /**
     * Cache of configurations read or written so that we dont want to re-trigger for useless requests
     */
    private Map _configurations = new HashMap();
    
    /**
     * Default constructor - will not work since we require an _iomi in order to work
     */
    private ConfigurationStore() {
    }
    
    /**
     * Specialized constructor
     * 
     * @param iomi
     */
    public ConfigurationStore(IOMI iomi) {
        // Every server call goes through this IOMI, so it must be set for any method to work.
        this._iomi = iomi;
    }
    
    /**
     * Runs a request on the server.
     * 
     * @param request
     * @return Document
     * @throws Exception
     */
    private Document doRequest(String request) throws Exception {
        StringHolder sh = new StringHolder();
        // DoRequest fills the holder with the server's XML reply, which is then parsed into a DOM
        // document.
        this._iomi.DoRequest(request, sh);
        Document document = XML.parse(sh.value);
        return document;
    }
    
    /**
     * Retrieves application configuration from a specific metadata repository
     * 
     * @param reposid
     * @return Map
     * @throws PersistenceException
     */
    public Map read(String reposid) throws PersistenceException {
        
        // See if cached Configuration exists for this repository
        if (this._configurations.containsKey(reposid)) {
            Object cfg = this._configurations.get(reposid);
            // Each cache hit hands out its own deep copy, so changes a caller makes to the
            // returned map do not reach the cached entry.
            Map tmp = (Map) Objects.deepCopy((Serializable) cfg);
            return tmp;
        }
        
        //
        // Find all the management tree+nodes that exist in the reposistory
        //
        String namespace = "SAS";
        int flags = 0x18c;
        String users = null;
        String user_desc = null;
        
        StringBuffer sb = new StringBuffer();
        sb.append("<GetMetadataObjects>");
        sb.append("<Reposid>").append(reposid).append("</Reposid>");
        sb.append("<Type>SoftwareComponent</Type>");
        sb.append("<Objects/>");
        sb.append("<Ns>").append( namespace ).append("</Ns>");
        sb.append("<Flags>").append(flags).append("</Flags>");
        sb.append("<Options>");
        // A component matches on either its ClassIdentifier or the Name 'MM', so more than one may
        // come back. Only the first is read.
        sb.append("<XMLSelect search=\"")
          .append("*[@ClassIdentifier='").append(CLASSID)
          .append("' OR @Name='MM']\"/>");
        // The templates ask for the component's Properties and SoftwareTrees. This makes the
        // Property and Tree elements come back nested in the response, where
        // readConfigurationFromXML finds them by tag name.
        sb.append("<Templates>")
          .append("<SoftwareComponent ClassIdentifier=\"\"><Properties/><Extensions/><SoftwareTrees><Tree/></SoftwareTrees></SoftwareComponent>")
          .append("<Tree Name=\"\" TreeType=\"\"><Members/><SubTrees/><Properties/><Extensions/></Tree>")
          .append("<Extension Name=\"\" Value=\"\"/>")
          .append("<Property  PropertyName=\"\" DefaultValue=\"\"/> ")  // PropertyName and DefaultValue
            .append("</Templates>");
            sb.append("</Options>");
            sb.append("</GetMetadataObjects>");
            
        String request = sb.toString();
        Document document = null;
        try {
            document = doRequest(request);
        } catch (Exception e) {
            throw new ConfigurationReadException(e);
        }
        
        Map config = new HashMap();
        config.put("reposid", reposid);
        
        readConfigurationFromXML(document, config);
        
        // Missing objects are created only when a component was found. Otherwise the config is
        // cached without "SoftwareComponent", and write() then installs a new configuration.
        if (config.containsKey("SoftwareComponent")) {
            completeRequiredConfiguration(config, reposid);
        }
        
        // Every value placed in config must be Serializable, or this deep copy fails. The copy is
        // what gets cached.
        Map clone = (Map) Objects.deepCopy((Serializable) config);
        this._configurations.put(reposid, clone);
        
        return config;
    }
    
    /**
     * Calls completeRequiredConfiguration for the repository specified - used when none of these have
     * already been created.
     * 
     * @param reposId
     * @return Map
     * @throws PersistenceException
     */
    public Map installNewConfiguration(String reposId) throws PersistenceException {
        HashMap config = new HashMap();
        completeRequiredConfiguration(config, reposId);
        
        // This stores the map itself rather than a copy, so the read below is a cache hit. It
        // returns a deep copy of what the AddMetadata response filled in, without querying the
        // server again.
        this._configurations.put(reposId, config);
        return this.read(reposId);
    }
    
    /**
     * Does checks on a Map to see that the required elements exists in this repository.
     * <p>
     * Checks that the SoftwareComponent, the RMI registry host and port properties and the
     * repository, models and service trees exist; any missing object is created, the properties
     * with default values.
     * 
     * @param config
     * @param reposid
     * @throws ConfigurationWriteException
     */
    private void completeRequiredConfiguration(Map config, String reposid) throws ConfigurationWriteException {
        // Values used to identify newly created nodes
        final String refPrefix = "$";
        // Joined with refPrefix, these give "$1", "$2" and "$3", the ids of objects created in one
        // AddMetadata request. They must stay distinct from each other.
        final String softwareComponentId = "1";
        final String propHostId = "2";
        final String propPortId = "3";
        String softCompId = null;
        String softCompClazz = null;
        
        boolean pushRequired = false;
        StringBuffer req = new StringBuffer("<AddMetadata><Metadata>");
        
        if (config.containsKey("SoftwareComponent")) {
            Map _cfg = (Map) config.get("SoftwareComponent");
            if (_cfg.containsKey("ID")) {
                softCompId = (String) _cfg.get("ID");
            }
            if (_cfg.containsKey("ClassIdentifier")) {
                softCompClazz = (String) _cfg.get("ClassIdentifier");
            }
        }
        
        // New properties and trees point at the component by this reference. When no component
        // exists yet, it is the request-local id "$1", which resolves only inside the same
        // AddMetadata request. Otherwise it is the component's real Id.
        String myPrefix = (softCompId == null) ? refPrefix + softwareComponentId : softCompId;
        
        String namespace = "SAS";
        int flags = 0x10000000; // 268435456
        String user = "";
        
        //
        // If a software component is missing it means that this is most
        // likely a fresh install (or someone toyed with the metadata).
        // In all cases, we need at least the host and the port, however so we'll see if those exist.
        //
        if (softCompId == null) {
            pushRequired = true;
            
            req.append("<SoftwareComponent Id=\"")
               .append(refPrefix)
               .append(softwareComponentId)
               .append("\" Name=\"")
               .append(PRODUCT_NAME).append("\" ProductName=\"")
               .append(PRODUCT_NAME)
               .append("\" Major=\"")
               .append(MAJOR)
               .append("\" Minor=\"")
               .append(MINOR)
               .append("\" SoftwareVersion=\"")
               .append(SOFTWARE_VERSION)
               .append("\" ClassIdentifier=\"")
               .append("com.ralnoro.analytics.modelmanager.ModelManagement")
               .append("\"/>");
        } else if (softCompClazz == null || !softCompClazz.equals(CLASSID)) {
            // An existing component whose class identifier differs gets its name, version and
            // ClassIdentifier rewritten. The repository tree is renamed as well, but only if it
            // already exists.
            StringBuffer upmeta = new StringBuffer();
            //
            // Add the SoftwareComponent
            //
            upmeta.append("<SoftwareComponent Id=\"").append(softCompId).append("\" ")
                  .append("Name=\"").append(PRODUCT_NAME).append("\" ProductName=\"")
                  .append(PRODUCT_NAME).append("\" ")
                  .append("Major=\"").append(MAJOR).append("\" Minor=\"")
                  .append(MINOR).append("\" ").append("SoftwareVersion=\"")
                  .append(SOFTWARE_VERSION).append("\"");
            upmeta.append(" ClassIdentifier=\"com.ralnoro.analytics.modelmanager.ModelManagement")
                  .append("\"/>");
            //
            // Add the RepositoryTree
            //
            if (config.containsKey(REPOSITORY_TREE_ID)) {
                String id = (String) config.get(REPOSITORY_TREE_ID);
                upmeta.append("<Tree Id=\"").append(id).append("\" ").append("Name=\"")
                .append(REPOSITORY_FOLDER_NAME).append("\" TreeType=\"")
                .append(REPOSITORY_TREE).append("\"").append(" />");   
            }
            // A failure here is only printed. The method goes on to add any missing properties and
            // trees.
            try {
                StringHolder sh = new StringHolder();
                this._iomi.UpdateMetadata(upmeta.toString(), sh, namespace, flags, user);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } // End of software component IF clause
        
        //
        // Properties - each missing one is created with its default value
        //
        if (softCompId == null || !config.containsKey("rmiHostID")) {
            pushRequired = true;
            
            // For a new component, the host property is always added even if an id is known,
            // because it must be attached to the component being created. Its default value is
            // "localhost".
            req.append("<Property Id=\"").append(refPrefix).append(propHostId).append("\"")
               .append(" Name=\"").append(RMI_REGISTRY_HOST_NAME).append("\" PropertyName=\"").append("EM_RMI_REGISTRY_HOST").append("\" ")     
               .append(" DefaultValue=\"localhost\"><AssociatedObject>")    
               .append("<SoftwareComponent ObjRef=\"").append(myPrefix).append("\"/></AssociatedObject>")    
               .append("<OwningType><PropertyType Name=\"String\" SQLType=\"12\"/></OwningType>")   
               .append("</Property>");
        }
        
                
        if (softCompId == null || !config.containsKey("rmiPortID")) {
            pushRequired = true;
            
            // The same rule applies to the port, with "5099" as the default. Both properties are
            // stored as String.
            req.append("<Property Id=\"").append(refPrefix).append(propPortId).append("\"")
               .append(" Name=\"").append(RMI_REGISTRY_PORT_NAME).append("\" ")
               .append(" PropertyName=\"").append("EM_RMI_REGISTRY_PORT").append("\" ")    
               .append(" DefaultValue=\"5099\"><AssociatedObject>")    
               .append("<SoftwareComponent ObjRef=\"").append(myPrefix).append("\"/></AssociatedObject>")    
               .append("<OwningType><PropertyType Name=\"String\" SQLType=\"12\"/></OwningType>")   
               .append("</Property>");
        }
        
        //
        // Trees - each one is verified separately and attached to the software component.
        //
        if (!config.containsKey(REPOSITORY_TREE_ID)) {
            // Each tree is added only when its id key is absent, independently of the component.
            // Every new tree is linked to myPrefix.
            pushRequired = true;
            
            StringBuffer repos = new StringBuffer();
            repos.append("<Tree Name=\"").append(REPOSITORY_FOLDER_NAME)
                 .append("\" TreeType=\"").append(REPOSITORY_TREE).append("\">");
            repos.append("<SoftwareComponents><SoftwareComponent Objref=\"")
                 .append(myPrefix).append("\"/></SoftwareComponents></Tree>");
            
            req.append(repos.toString());
        }
        
        if (!config.containsKey(MODEL_TREE_ID)) {
            pushRequired = true;
            
            StringBuffer models = new StringBuffer();
            models.append("<Tree Name=\"").append(MODELS_FOLDER_NAME)
                  .append("\" TreeType=\"").append(MM_MODEL_TREE).append("\">");
            models.append("<SoftwareComponents><SoftwareComponent Objref=\"").append(myPrefix).append("\"/></SoftwareComponents></Tree>");
            
            req.append(models.toString());
        }
        
        if (!config.containsKey(SERVICE_TREE_ID)) {
            pushRequired = true;
        	StringBuffer service = new StringBuffer();
        	service.append("<Tree Name=\"").append(SERVICE_FOLDER_NAME)
        	.append("\" TreeType=\"").append(MM_SERVICE_TREE).append("\">");
        	service.append("<SoftwareComponents><SoftwareComponent Objref=\"").append(myPrefix).append("\"/></SoftwareComponents></Tree>");
        	
        	req.append(service.toString());
        }
        
        //
        // If anything is missing, we must run a save
        //
        if (pushRequired) {
            // 268435456 is the same value as flags (0x10000000). The request is sent only if at
            // least one object was appended.
            req.append("</Metadata><Reposid>")
               .append(reposid)
               .append("</Reposid><Ns>SAS</Ns><Flags>")
               .append(268435456)
               .append("</Flags><Options/></AddMetadata>");
               
            String request = req.toString();
            try {
                Document doc = doRequest(request);
                // installNewConfiguration passes an empty map, so reposid has to be set before the
                // response is parsed.
                config.put("reposid", reposid);
                // Parsing the response records the ids of the newly created objects, such as
                // rmiHostID and the tree ids, in config.
                readConfigurationFromXML(doc, config);
            } catch (Exception e) {
                throw new ConfigurationWriteException(e);
            }
        }
    }
    
    /**
     * Called by any method reading configuration from the SAS MetadataServer.
     * <p>
     * It is in charge of parsing any XML document retrieved and to fill up a Map structure that
     * will be stored as a cache object.
     * 
     * @param doc
     * @param config
     * @return Map
     */
    private Map readConfigurationFromXML(Document doc, Map config) {
        
        // 
        // Retrieve the software component properties
        //
        NodeList softwareComponents = doc.getElementsByTagName("SoftwareComponent");
        if (softwareComponents != null && softwareComponents.getLength() > 0) {
            // Only the first SoftwareComponent element is used, even if the search returned
            // several.
            Element softCompEl = (Element) softwareComponents.item(0); // only the first one is used
            
            NamedNodeMap attribs = softCompEl.getAttributes();
            
            String id = XML.getAttribute(attribs, "Id");
            // A component without an Id leaves "SoftwareComponent" out of config. read() and
            // write() treat that the same as a fresh install.
            if (id != null) {
                Map sc = new HashMap();
                config.put("SoftwareComponent", sc);
                
                sc.put("ID", id);
                sc.put("SoftwareVersion", XML.getAttribute(attribs, "SoftwareVersion"));
                
                String clssid = XML.getAttribute(attribs, "ClassIdentifier");
                if ( clssid != null ) {
                    sc.put("ClassIdentifier", clssid);
                }
            }
        }
        
        //
        // Get the properties that contain the host and the port
        //
        String host = config.containsKey("rmiHost") ? (String) config.get("rmiHost") : "localhost";
        // These defaults match the DefaultValue used when the properties are created. rmiHost and
        // rmiPort are always put, so a document with no matching Property keeps any values already
        // in config, or else sets "localhost" and "5099".
        String port = config.containsKey("rmiPort") ? (String) config.get("rmiPort") : "5099";
        
        NodeList propertyNodes = doc.getElementsByTagName("Property");
        if ( propertyNodes != null ) {
            for ( int i = 0; i < propertyNodes.getLength(); i++ ) {
                NamedNodeMap attribs = propertyNodes.item(i).getAttributes();
                String id = XML.getAttribute(attribs, "Id");
                // A Property is skipped if it has no Id, a blank PropertyName or no DefaultValue.
                // Names are compared after trimming.
                if (id == null) {
                    continue;
                }
                String propName = XML.getAttribute(attribs, "PropertyName");
                String defaultValue = XML.getAttribute(attribs, "DefaultValue");
                if (propName == null || propName.trim().equals("")) {
                    continue;
                }
                if (defaultValue == null) {
                    continue;
                }
                
                if (propName.trim().equals("EM_RMI_REGISTRY_HOST")) {
                    config.put("rmiHostID", id);
                    host = defaultValue;
                } else if (propName.trim().equals("EM_RMI_REGISTRY_PORT")) {
                    config.put("rmiPortID", id);
                    port = defaultValue;
                }
            }
        }
        config.put("rmiHost", host);
        config.put("rmiPort", port);
        
        //
        // Now retrieve the trees
        //
        NodeList trees = doc.getElementsByTagName("Tree");
        ArrayList groups = new ArrayList();
        // getElementsByTagName searches all descendants, so nested subtrees are included too. When
        // several trees share a TreeType, the last one wins, and its Id may be null.
        for (int i = 0; i < trees.getLength(); i++) {
            Element tree = (Element) trees.item(i);
            NamedNodeMap attribs = tree.getAttributes();
            
            String type = XML.getAttribute(attribs, "TreeType");
            if (type == null) {
                continue;
            }
            
            String name = XML.getAttribute(attribs, "Name");
            String id = XML.getAttribute(attribs, "Id");
            
            // The literal keys "RepositoryTreeID" and "ModelsTreeID" equal REPOSITORY_TREE_ID and
            // MODEL_TREE_ID. completeRequiredConfiguration checks those constants, so the two must
            // stay in step.
            if (type.equals(REPOSITORY_TREE)) {
                config.put("RepositoryTreeID", id);
            } else if (type.equals(MM_MODEL_TREE)) {
                config.put("ModelsTreeID", id);
            } else if (type.equals(MM_SERVICE_TREE)) {
            	config.put(SERVICE_TREE_ID, id);
            }
        }
        
        if (!config.containsKey("groups")) {
            config.put("groups", groups);
        }
        
        return config;
    }
    
    /**
     * Write properties to SAS MetadataServer
     * <p>
     *  Only the RMI registry host and port present in the given map are updated.
     * <p>
     *  Since after writing a property we do not sync anything else, the cache has also to
     *  be emptied so that an outdated configuration is not being read out of it.
     *
     * @param propertyMap
     * @throws PersistenceException
     */
    public void write(Map propertyMap)
        throws PersistenceException {
        String rid = (String) propertyMap.get("reposid");
        if (rid == null) {
            throw new IllegalArgumentException("reposid is required");
        }
        /**
         * Get current config; if those have not been written yet we'll have to
         * do it first.
         */
        Map currentConfig = this.read(rid);
        // When no component exists, the full default configuration is installed first. This
        // supplies the property ids that the updates below refer to.
        if ( (Map)currentConfig.get("SoftwareComponent") == null) {
            try {
                // No software component yet: install the default configuration
                currentConfig = this.installNewConfiguration(rid);
            } catch (Exception e) {
                // FIXME: this is PersistenceWrite not Read
            	e.printStackTrace();
                throw new ConfigurationReadException(e);
            }
        }
        
        final Map sfwCompCfg = (Map) currentConfig.get("SoftwareComponent");
        // If installing still yields no component, the write stops here before any update is sent.
        if (sfwCompCfg == null) {
            throw new ConfigurationReadException(RB.getStringResource("configurator.exceptions.couldnotreadfreshinstall.txt"));
        }
        
        final String softwareCompItemId = (String) sfwCompCfg.get("ID");
        final String namespace = "SAS";
        final String models_tree_id = (String) currentConfig.get(MODEL_TREE_ID);
        
        // rid must contain at least one '.', or this throws ArrayIndexOutOfBoundsException before
        // anything is written. For example, "X.Y" gives "Y".
        String repos_name = rid.split("\\.")[1];
        final int flags = 0x10000000; // 268435456
        
        
        StringBuffer properties_metadata = new StringBuffer();
        StringBuffer tree_metadata = new StringBuffer();
        String softwareComponentItemId = (String) ((Map)currentConfig.get("SoftwareComponent")).get("ID");
        
        // --- the host - there is only one
        if (propertyMap.containsKey("rmiHost")) {
            String host = (String) propertyMap.get("rmiHost");
            // The property is addressed by the id read from the repository. Only the new value
            // passes through XML.normalize before it goes into the attribute.
            properties_metadata.append("<Property Id=\"")
                               .append((String)currentConfig.get("rmiHostID"))
                               .append("\" DefaultValue=\"")
                               .append(XML.normalize(host))
                               .append("\" />");
        }
        // ---
        
        // --- the port - there is only one
        if (propertyMap.containsKey("rmiPort")) {
            String port = (String) propertyMap.get("rmiPort");
            properties_metadata.append("<Property Id=\"")
                               .append((String)currentConfig.get("rmiPortID"))
                               .append("\" DefaultValue=\"")
                               .append(XML.normalize(port))
                               .append("\" />");
        }
        // ---
        
        ArrayList groups = new ArrayList();
        
        try {
            StringHolder sh = new StringHolder();
            // This call is made even when the map holds neither rmiHost nor rmiPort, in which case
            // the update text is empty.
            this._iomi.UpdateMetadata(properties_metadata.toString(), sh, namespace, flags, "");
        } catch (Exception e) {
            e.printStackTrace();
            throw new ConfigurationWriteException(e);
        }
        
        //
        // Drop the cached configuration so that the next read fetches the updated properties.
        //
        if (this._configurations.containsKey(rid)) {
            // The cache entry is dropped only after the update succeeds. A failed update throws
            // first, leaving the cached configuration in place.
            this._configurations.remove(rid);
        }
        
        //
        // Create the adding and updating tree script
        //
        if (tree_metadata.length() > 0) {
            StringBuffer actualRequest = new StringBuffer("<AddMetadata><Metadata>");
            actualRequest.append(tree_metadata.toString())
            .append("</Metadata><Reposid>")
            .append(rid)
            .append("</Reposid><Ns>SAS</Ns><Flags>")
            .append(flags)
            .append("</Flags><Options/></AddMetadata>");
            
            try {
                doRequest(actualRequest.toString());
            } catch (Exception e) {
                throw new ConfigurationWriteException(e);
            }
            
            //
            // If any trees have to be removed do it here - this is after the update
            // query has succeeded
            //
            if (groups.size() > 0) {
                StringBuffer delete = new StringBuffer("<DeleteMetadata><Metadata>");
                for (int i = 0; i < groups.size(); i++) {
                    String id = (String) ((Map)groups.get(i)).get("ID");
                    
                    delete.append("<Tree Id=\"")
                          .append(id)
                          .append("\"/>");
                }
                delete.append("</Metadata><Ns>").append(namespace).append("</Ns><Flags>")
                      .append(flags).append("</Flags><Options/></DeleteMetadata>");
                
                try {
                    doRequest(delete.toString());
                } catch (Exception e) {
                    throw new ConfigurationWriteException(e);
                }
            } //-- end of if for group deletion
        } //-- end of if for tree request
        
    }

	public IOMI getIOMI() {
		return this._iomi;
	}
	
}
