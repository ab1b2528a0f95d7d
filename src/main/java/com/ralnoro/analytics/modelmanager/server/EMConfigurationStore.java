/*
 * Keeps an analytics application's configuration in a metadata repository reached through an IOMI
 * connection, one configuration map per repository id. read queries the repository for the
 * matching software component with its properties, extensions and trees, flattens the reply into a
 * map via readConfigurationFromXML, and calls completeRequiredConfiguration to add any missing RMI
 * properties or folder trees. installNewConfiguration runs that completion on an empty map, which
 * creates everything from scratch. write reads first (installing when needed), then sends updates
 * to existing properties, adds new objects and deletes removed model groups. Maps are cached per
 * repository id in _configurations, and write drops the entry so the next read refetches.
 */
package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.apps.session.ConfigurationReadException;
import com.ralnoro.apps.session.ConfigurationWriteException;
import com.ralnoro.apps.session.PersistenceException;
import com.ralnoro.apps.session.util.Objects;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.MetadataWorkspace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A store is tied to one connection; every server call goes through doRequest or the connection's
 * UpdateMetadata.
 */
public class EMConfigurationStore {

	/**
	 * Set once by the public constructor and handed out unchanged by getIOMI.
	 */
	private IOMI _iomi;

	private static final String CLASSID = 
		    "com.ralnoro.analytics.eminer.EnterpriseMiner";
		  private static final String PRODUCT_NAME = "SAS Enterprise Miner";
		  private static final String SOFTWARE_VERSION = "5.1";
		  private static final String MAJOR = "5";
		  private static final String MINOR = "1";
		  
		  /**
		   * Display names placed in the Name attribute of the trees and properties this class
		   * creates or renames.
		   */
		  private static final String PROJECTS_FOLDER_NAME = 
		    RB.getStringResource("configuration.projectsfolder.txt");
		  
		  private static final String MODELS_FOLDER_NAME = 
		    RB.getStringResource("configuration.modelsfolder.txt");
		  
		  private static final String RMI_REGISTRY_HOST_NAME = 
		    RB.getStringResource("configuration.rmiregistryhost.txt");
		  
		  private static final String RMI_REGISTRY_PORT_NAME = 
		    RB.getStringResource("configuration.rmiregistryport.txt");
		  
		  private static final String ROOT_URL_NAME = 
		    RB.getStringResource("configuration.modelrooturl.txt");
		  

		  /**
		   * Cache keyed by repository id, filled by read and installNewConfiguration and cleared
		   * per id by write. It holds the working maps; callers receive the Objects.deepCopy
		   * result instead of the cached map itself.
		   */
		  private Map _configurations = 
		    new HashMap();
		  
		  /**
		   * Private so a store cannot be built without a connection.
		   */
		  private EMConfigurationStore()
		  {
		  }
		  
		  public EMConfigurationStore(IOMI iomi)
		  {
		    this._iomi = iomi;
		  }
		  
		  /**
		   * Sends the raw XML request through DoRequest, takes the reply from the StringHolder
		   * out-parameter and parses it into a DOM. Any transport or parse failure propagates as a
		   * plain Exception for callers to wrap as a read or write exception.
		   */
		  private Document doRequest(String unparsedRequest)
		    throws Exception
		  {
		    StringHolder fetchResultHolder = new StringHolder();
		    
		    this._iomi.DoRequest(unparsedRequest, fetchResultHolder);
		    
		    String unparsedResult = fetchResultHolder.value;
		    
		    Document parsedResult = XML.parse(unparsedResult);
		    return parsedResult;
		  }
		  
		  public Map read(String reposid)
		    throws PersistenceException
		  {
		    // A cache hit makes no server call, even if the repository has changed since; only
		    // write removes an entry.
		    if (this._configurations.containsKey(reposid)) {
		      return (Map)Objects.deepCopy((Serializable)this._configurations.get(reposid));
		    }
		    int flags = 396;
		    
		    List objRefs = null;
		    List ids = null;
		    StringBuffer sb = new StringBuffer();
		    

		    
		    sb.append("<GetMetadataObjects><Reposid>");
		    sb.append(reposid);
		    sb.append("</Reposid>");
		    sb.append("<Type>SoftwareComponent</Type>");
		    sb.append("<Objects/>");
		    sb.append("<Ns>SAS</Ns>");
		    sb.append("<Flags>");
		    sb.append(flags);
		    sb.append("</Flags>");
		    
		    // The select also accepts a component whose Name is EM, so one registered under that
		    // short name with a different class identifier is still found and later corrected by
		    // completeRequiredConfiguration.
		    sb.append("<Options>");
		    sb.append("<XMLSelect search=\"*[@ClassIdentifier='");
		    sb.append("com.ralnoro.analytics.eminer.EnterpriseMiner");
		    sb.append("' OR @Name='EM']\"/>");
		    // Templates tell the server, per type, which attributes and associations the reply
		    // should carry: components expand to properties, extensions and trees, and trees to
		    // members, subtrees, properties and extensions.
		    sb.append("<Templates>");
		    

		    sb.append("<SoftwareComponent ClassIdentifier=\"\">");
		    sb.append("<Properties/>");
		    sb.append("<Extensions/>");
		    sb.append("<SoftwareTrees><Tree/></SoftwareTrees>");
		    sb.append("</SoftwareComponent>");
		    

		    sb.append("<Tree Name=\"\" TreeType=\"\">");
		    sb.append("<Members/>");
		    sb.append("<SubTrees/>");
		    sb.append("<Properties/><Extensions/>");
		    sb.append("</Tree>");
		    

		    sb.append("<Extension Name=\"\" Value=\"\"/>");
		    

		    sb.append("<Property  PropertyName=\"\" DefaultValue=\"\"/> ");
		    

		    sb.append("</Templates>");
		    sb.append("</Options>");
		    sb.append("</GetMetadataObjects>");
		    String rawRequestStr = sb.toString();
		    
		    Document parsedRequest = null;
		    
		    try
		    {
		      parsedRequest = doRequest(rawRequestStr);
		    }
		    catch (Exception e)
		    {
		      
		      // The cause is kept inside ConfigurationReadException, and nothing is cached when
		      // the query fails.
		      throw new ConfigurationReadException(e);
		    }
		    
		    Map map = new HashMap();
		    // Seeding reposid means the returned map carries its repository id, so a caller can
		    // pass it straight back to write.
		    map.put("reposid", reposid);
		    
		    Map configuration = readConfigurationFromXML(parsedRequest, map);
		    

		    // Only a found component is completed; with none, the map is cached without
		    // SoftwareComponent and installNewConfiguration must be run by the caller or by write.
		    if (configuration.containsKey("SoftwareComponent")) {
		      completeRequiredConfiguration(configuration, reposid);
		    }
		    Map safeconfig = (Map)Objects.deepCopy((Serializable)configuration);
		    
		    this._configurations.put(reposid, configuration);
		    
		    return safeconfig;
		}
		  
		  /**
		   * Takes the no-ID path of completeRequiredConfiguration, creating the component, both
		   * RMI properties and both trees in one AddMetadata. The parsed result is cached and
		   * returned through read's cache-hit path. It does not check for an existing component,
		   * so callers first confirm that read found none, as write and main do.
		   */
		  public Map installNewConfiguration(String reposid)
		    throws PersistenceException
		  {
		    Map configuration = new HashMap();
		    
		    completeRequiredConfiguration(configuration, reposid);
		    

		    this._configurations.put(reposid, configuration);
		    
		    return read(reposid);
		  }
		  
		  /**
		   * Adds whatever the parsed configuration lacks, then parses the server's reply back into
		   * the same map. Example: a component with an ID but no rmiPortID and both tree IDs
		   * present appends only the port property, whose ObjRef is the existing ID, and sends one
		   * AddMetadata.
		   */
		  private void completeRequiredConfiguration(Map configuration, String reposid)
		    throws ConfigurationWriteException
		  {
		    // Tracks whether anything was appended, so no AddMetadata with an empty Metadata block
		    // is sent.
		    boolean doit = false;
		    
		    StringBuffer sb = new StringBuffer();
		    
		    sb.append("<AddMetadata><Metadata>");
		    

		    String idToUse = null;
		    String classIdentifier = null;
		    if (configuration.containsKey("SoftwareComponent"))
		    {
		      Map component = (Map)configuration.get("SoftwareComponent");
		      if (component.containsKey("ID")) {
		        idToUse = (String)component.get("ID");
		      }
		      if (component.containsKey("ClassIdentifier")) {
		        classIdentifier = (String)component.get("ClassIdentifier");
		      }
		    }
		    // "$1" is a symbolic id resolved by the server within the same AddMetadata request
		    String xId1 = idToUse == null ? "$1" : idToUse;
		    // Everything appended below refers to xId1: with no ID it points at the component
		    // created here, otherwise at the existing one.
		    if (idToUse == null)
		    {
		      doit = true;
		      
		      sb.append("<SoftwareComponent Id=\"");
		      sb.append(xId1);
		      sb.append("\" Name=\"");
		      sb.append(PRODUCT_NAME).append("\" ProductName=\"");
		      sb.append(PRODUCT_NAME);
		      sb.append("\" Major=\"");
		      sb.append(MAJOR);
		      sb.append("\" Minor=\"");
		      sb.append(MINOR);
		      sb.append("\" SoftwareVersion=\"");
		      sb.append(SOFTWARE_VERSION);
		      sb.append("\" ClassIdentifier=\"com.ralnoro.analytics.eminer.EnterpriseMiner");
		      sb.append("\"/>");
		    }
		    else if ((classIdentifier == null) || 
		    		  (!classIdentifier.equals("com.ralnoro.analytics.eminer.EnterpriseMiner")))
		    {
		      // Existing component whose class identifier is missing or different: its attributes
		      // are rewritten in place with UpdateMetadata, and the project tree is renamed when
		      // its ID is known. Failures are printed and not rethrown, so the additions below
		      // still run.
		      StringBuffer sa = new StringBuffer();
		      sa.append("<SoftwareComponent Id=\"").append(idToUse).append("\" ");
		      sa.append("Name=\"").append(PRODUCT_NAME).append("\" ProductName=\"");
		      sa.append(PRODUCT_NAME).append("\" ");
		      sa.append("Major=\"").append(MAJOR).append("\" Minor=\"").append(MINOR).append("\" ");
		      sa.append("SoftwareVersion=\"").append(SOFTWARE_VERSION).append("\"");
		      sa.append(" ClassIdentifier=\"com.ralnoro.analytics.eminer.EnterpriseMiner");
		      sa.append("\" />");
		      

		      if (configuration.containsKey("ProjectTreeID")) {
		        String id1 = (String)configuration.get("ProjectTreeID");
		        sa.append("<Tree Id=\"").append(id1).append("\" ");
		        sa.append("Name=\"").append(PROJECTS_FOLDER_NAME).append("\"");
		        sa.append(" TreeType=\"EnterpriseMinerProjects\" />");
		      }
		      StringHolder fetchResult;
		      try {
		    	  fetchResult = new StringHolder();
		          this._iomi.UpdateMetadata(sa.toString(), fetchResult, "SAS", 
		                  268435456, "");
		      } catch (Exception e) {
		          e.printStackTrace();
		      

		      }

		    }
		    // The host property is added for a new component or when no EM_RMI_REGISTRY_HOST
		    // property was parsed; its default matches the localhost fallback in
		    // readConfigurationFromXML.
		    if ((idToUse == null) || (!configuration.containsKey("rmiHostID")))
		    {
		      doit = true;
		      
		      sb.append("<Property Id=\"$2\" Name=\"");
		      sb.append(RMI_REGISTRY_HOST_NAME);
		      sb.append("\" PropertyName=\"EM_RMI_REGISTRY_HOST\" ");
		      sb.append(" DefaultValue=\"localhost");
		      sb.append("\"><AssociatedObject><SoftwareComponent ObjRef=\"");
		      sb.append(xId1);
		      sb.append("\"/></AssociatedObject>");
		      

		      sb.append("<OwningType><PropertyType Name=\"String\" SQLType=\"12\"/></OwningType>");
		      sb.append("</Property>");
		    }
		    // Same rule for the port property, whose default 5099 matches the parser's fallback.
		    if ((idToUse == null) || (!configuration.containsKey("rmiPortID")))
		    {
		      doit = true;
		      
		      sb.append("<Property Id=\"$3\" Name=\"");
		      sb.append(RMI_REGISTRY_PORT_NAME);
		      sb.append("\"  PropertyName=\"EM_RMI_REGISTRY_PORT\" ");
		      sb.append(" DefaultValue=\"5099");
		      sb.append("\"><AssociatedObject><SoftwareComponent ObjRef=\"");
		      sb.append(xId1);
		      sb.append("\"/></AssociatedObject>");
		      

		      sb.append("<OwningType><PropertyType Name=\"String\" SQLType=\"12\"/></OwningType>");
		      sb.append("</Property>");
		    }
		    // The trees are checked independently of the component, so a repository with a
		    // component but no trees gets only the trees, linked to the existing ID.
		    if (!configuration.containsKey("ProjectTreeID"))
		    {
		      doit = true;
		      
		      sb.append("<Tree Name=\"");
		      sb.append(PROJECTS_FOLDER_NAME);
		      sb.append("\" TreeType=\"");
		      sb.append("EnterpriseMinerProjects");
		      sb.append("\"><SoftwareComponents><SoftwareComponent Objref=\"");
		      sb.append(xId1);
		      sb.append("\"/>");
		      sb.append("</SoftwareComponents></Tree>");
		    }
		    if (!configuration.containsKey("ModelsTreeID"))
		    {
		      doit = true;
		      
		      sb.append("<Tree Name=\"");
		      sb.append(MODELS_FOLDER_NAME);
		      sb.append("\" TreeType=\"");
		      sb.append("EnterpriseMinerModels");
		      sb.append("\"><SoftwareComponents><SoftwareComponent Objref=\"");
		      sb.append(xId1);
		      sb.append("\"/>");
		      sb.append("</SoftwareComponents></Tree>");
		    }
		    // Parsing the reply into the same map records whichever component, property and tree
		    // ids it returns. The caller sees them because the map is mutated in place; the
		    // reassignment only changes the local variable.
		    if (doit)
		    {
		      sb.append("</Metadata>");
		      
		      sb.append("<Reposid>");
		      sb.append(reposid);
		      sb.append("</Reposid>");
		      sb.append("<Ns>SAS</Ns>");
		      sb.append("<Flags>");
		      sb.append(268435456);
		      sb.append("</Flags>");
		      
		      sb.append("<Options/>");
		      sb.append("</AddMetadata>");
		      
		      String rawRequest = sb.toString();
		      
		      Document result = null;
		      try
		      {
		        result = doRequest(rawRequest);
		        
		        configuration.put("reposid", reposid);
		        configuration = readConfigurationFromXML(result, configuration);
		      }
		      catch (Exception e)
		      {
		        // Failures in the request or in parsing its reply become
		        // ConfigurationWriteException.
		        throw new ConfigurationWriteException(e);
		      }
		    }
		  }
		  
		  
		  /**
		   * Mutates config and returns it. Only the first SoftwareComponent is used, and only when
		   * it has an Id. rmiHost and rmiPort are always set, keeping values already in config, else
		   * localhost and 5099. When several properties share a name, the last one wins.
		   */
		  private Map readConfigurationFromXML(Document input, Map config)
		  {
		    // The search covers the whole reply at any depth in document order, so the first match
		    // may be a nested reference element; the Id check decides whether it is used.
		    NodeList componentNodes = input.getElementsByTagName("SoftwareComponent");
		    if ((componentNodes != null) && (componentNodes.getLength() > 0))
		    {
		      Element element = (Element)componentNodes.item(0);
		      NamedNodeMap attributes = element.getAttributes();
		      String id = XML.getAttribute(attributes, "Id");
		      if (id != null)
		      {
		        Map component = new HashMap();
		        config.put("SoftwareComponent", component);
		        
		        component.put("ID", id);
		        String softwareVersion = XML.getAttribute(attributes, 
		          "SoftwareVersion");
		        
		        component.put("SoftwareVersion", softwareVersion);
		        
		        String classIdentifier = XML.getAttribute(attributes, 
		          "ClassIdentifier");
		        if (classIdentifier != null) {
		          component.put("ClassIdentifier", classIdentifier);
		        }
		      }
		    }
		    String rmiHost = config.containsKey("rmiHost") ? (String)config.get("rmiHost") : "localhost";
		    String rmiPort = config.containsKey("rmiPort") ? (String)config.get("rmiPort") : "5099";
		    NodeList properties = input.getElementsByTagName("Property");
		    if (properties != null) {
		      for (int i = 0; i < properties.getLength(); i++)
		      {
		        Node property = properties.item(i);
		        
		        NamedNodeMap attributes = property.getAttributes();
		        
		        String id = XML.getAttribute(attributes, "Id");
		        if (id != null)
		        {
		          String name = XML.getAttribute(attributes, 
		            "PropertyName");
		          
		          String defaultValue = XML.getAttribute(attributes, 
		            "DefaultValue");
		          // Names are trimmed before comparison, so a padded EM_RMI_REGISTRY_HOST still
		          // matches. The recorded ids are what write later uses to update these values.
		          if ((name != null) && (!name.trim().equals("")) && (defaultValue != null)) {
		            if (name.trim().equals("EM_RMI_REGISTRY_HOST"))
		            {
		              config.put("rmiHostID", id);
		              rmiHost = defaultValue;
		            }
		            else if (name.trim().equals("EM_RMI_REGISTRY_PORT"))
		            {
		              config.put("rmiPortID", id);
		              rmiPort = defaultValue;
		            }
		            else if (name.trim().equals("EM_MODEL_ROOT_URL"))
		            {
		              config.put("modelRootURLID", id);
		              config.put("modelRootURL", defaultValue);
		            }
		          }
		        }
		      }
		    }
		    config.put("rmiHost", rmiHost);
		    config.put("rmiPort", rmiPort);
		    
		    NodeList extensions = input.getElementsByTagName("Extension");
		    if (extensions != null) {
		    	for (int i = 0; i < extensions.getLength(); i++)
		        {
		          Node extension = extensions.item(i);
		          
		          NamedNodeMap attributes = extension.getAttributes();
		          
		          String id = XML.getAttribute(attributes, "Id");
		          if (id != null)
		          {
		            String name = XML.getAttribute(attributes, 
		              "Name");
		            
		            String value = XML.getAttribute(attributes, "Value");
		            // Only an EM_SCL_RECORDER extension that has an Id and a non-blank value sets
		            // sclRecorder; other extensions are ignored.
		            if ((name != null) && (!name.trim().equals("")) && (value != null) && 
		              (!value.trim().equals("")) && 
		              (name.equals("EM_SCL_RECORDER"))) {
		              config.put("sclRecorder", value);
		            }
		          }
		        }
		    }
		    NodeList trees = input.getElementsByTagName("Tree");
		    
		    List groups = new ArrayList();
		    // Trees without a TreeType are skipped. Example: a projects tree P1, a models tree M1
		    // and a model group Churn G1 give ProjectTreeID P1, ModelsTreeID M1 and groups [{ID
		    // M1, name Models}, {ID G1, name Churn}].
		    for (int i = 0; i < trees.getLength(); i++)
		    {
		      Node tree = trees.item(i);
		      
		      NamedNodeMap attributes = ((Element)tree).getAttributes();
		      
		      String treeType = XML.getAttribute(attributes, "TreeType");
		      if (treeType != null)
		      {
		        String name = XML.getAttribute(attributes, "Name");
		        
		        String id = XML.getAttribute(attributes, "Id");
		        // A tree carrying the fixed projects name counts as the project tree whatever its
		        // TreeType.
		        if ((treeType.equals("EnterpriseMinerProjects")) || 
		          (name.equals("Enterprise Miner Projects"))) {
		          config.put("ProjectTreeID", id);
		        } else if (treeType.equals("EnterpriseMinerModels"))
		        {
		          config.put("ModelsTreeID", id);
		          Map group = new HashMap();
		          
		          group.put("ID", id);
		          group.put("name", "Models");
		          groups.add(group);
		        }
		        else if (treeType.equals("EnterpriseMinerModelGroup"))
		        {
		          Map group = new HashMap();
		          
		          group.put("ID", id);
		          group.put("name", name);
		          groups.add(group);
		        }
		      }
		    }
		    // Set only when absent, so when completeRequiredConfiguration reparses into a map from
		    // read, the list from the first parse stays and model trees created by that request
		    // are not added to it.
		    if (!config.containsKey("groups")) {
		      config.put("groups", groups);
		    }
		    return config;
		  }
		  
		  /**
		   * Applies a caller's map: reposid selects the repository, and only the rmiHost, rmiPort,
		   * modelRootURL and groups keys are acted on.
		   */
		  public void write(Map data)
		    throws PersistenceException
		  {
		    String reposid = (String)data.get("reposid");
		 
		    if (reposid == null) {
		      throw new IllegalArgumentException("reposid is required");
		    }
		    Map existing = null;
		    
		    // A repository without a component is installed first. Install failures are printed
		    // and rethrown as ConfigurationReadException, and a component still missing afterwards
		    // fails with a resource message.
		    existing = read(reposid);
		    
		    Map component = (Map)existing.get("SoftwareComponent");
		    if (component == null)
		    {
		      try
		      {
		        existing = installNewConfiguration(reposid);
		      }
		      catch (Exception e)
		      {
		        e.printStackTrace();
		        throw new ConfigurationReadException(e);
		      }
		    }
		    component = (Map)existing.get("SoftwareComponent");
		    if (component == null) {
		      throw new ConfigurationReadException(
		        RB.getStringResource(
		        "configurator.exceptions.couldnotreadfreshinstall.txt"));
		    }
		    String softwareComponentID = (String)component.get("ID");
		    
		    String modelsTreeID = (String)existing.get("ModelsTreeID");
		    
		    // reposid must contain a dot, for example A1.B2, or this split throws
		    // ArrayIndexOutOfBoundsException before any request is sent.
		    String location = reposid.split("\\.")[1];
		    


		    // Same numeric value as the flags in completeRequiredConfiguration's add request.
		    int flags = 0x10000000;
		    


		    // sa gathers changes to objects that already exist, addressed by Id; sb gathers new
		    // objects for a separate AddMetadata.
		    StringBuffer sa = new StringBuffer();
		    StringBuffer sb = new StringBuffer();
		    

		    String swcId = "";
		    
		    swcId = (String)component.get("ID");
		    if (data.containsKey("rmiHost"))
		    {
		      String rmiHost = (String)data.get("rmiHost");
		      // The update reuses the property id recorded by the last parse and changes only
		      // DefaultValue; the value passes through XML.normalize before it goes into the
		      // attribute.
		      sa.append("<Property Id=\"");
		      sa.append((String)existing.get("rmiHostID"));
		      sa.append("\"");
		      sa.append(" DefaultValue=\"");
		      sa.append(XML.normalize(rmiHost));
		      sa.append("\" />");
		    }
		    if (data.containsKey("rmiPort"))
		    {
		      String rmiPort = (String)data.get("rmiPort");
		      sa.append("<Property Id=\"");
		      sa.append((String)existing.get("rmiPortID"));
		      sa.append("\"");
		      sa.append(" DefaultValue=\"");
		      sa.append(XML.normalize(rmiPort));
		      sa.append("\" />");
		    }
		    if (data.containsKey("modelRootURL"))
		    {
		      String modelRootURL = (String)data.get("modelRootURL");
		      // A non-blank URL gets a trailing slash, so root/models becomes root/models/; blank
		      // values and ones already ending in a slash are kept as given.
		      if ((modelRootURL != null) && (!modelRootURL.trim().equals("")) && 
		        (!modelRootURL.endsWith("/"))) {
		        modelRootURL = new StringBuffer().append(modelRootURL).append("/").toString();
		      }
		      if (existing.containsKey("modelRootURLID"))
		      {
		        String propID = (String)existing.get("modelRootURLID");
		        
		        sa.append("<Property Id=\"");
		        sa.append(propID);
		        sa.append("\"");
		        sa.append(" DefaultValue=\"");
		        sa.append(XML.normalize(modelRootURL));
		        sa.append("\" />");
		      }
		      else
		      {
		        // With no root-URL property yet, a new one is created and attached to the models
		        // tree rather than to the component.
		        sb.append("<Property Name=\"");
		        sb.append(ROOT_URL_NAME);
		        sb.append("\" PropertyName=\"EM_MODEL_ROOT_URL\"");
		        sb.append(" DefaultValue=\"");
		        sb.append(XML.normalize(modelRootURL));
		        sb.append("\">");
		        sb.append("<AssociatedObject><Tree ObjRef=\"");
		        sb.append(modelsTreeID);
		        sb.append("\"/></AssociatedObject>");
		        sb.append("<OwningType><PropertyType Name=\"String\" SQLType=\"12\"/></OwningType>");

		        sb.append("</Property>");
		      }
		    }
		    // Groups are matched by name only: existing [Models, A] against requested [Models, B]
		    // deletes A by its ID and adds tree B under the models tree. The existing list
		    // includes the group built from the models tree itself, so a requested list without it
		    // queues that tree for deletion.
		    List groupsToDelete = new ArrayList();
		    
		    if (data.containsKey("groups"))
		    {
		      List groups = (List)data.get("groups");
		      Map group = null;
		      
		      List existingGroups = null;
		      if (existing.containsKey("groups")) {
		        existingGroups = (List)existing.get("groups");
		      } else {
		        existingGroups = new ArrayList();
		      }
		      // existing groups whose name is missing from the new list are removed
		      for (int i = 0; i < existingGroups.size(); i++)
		      {
		        Map existingGroup = (Map)existingGroups.get(i);
		        boolean found = false;
		        // The match test sits in the update clause, running with the current j before it
		        // advances, so the loop stops right after the first equal name.
		        for (int j = 0; (j < groups.size()) && (!found); found = 
		          ((Map)groups.get(j)).get("name").equals(
		          existingGroup.get("name")), j++) {
		          continue;
		        }
		        if (!found) {
		          groupsToDelete.add(existingGroup);
		        }
		      }
		      // new group names get a tree under the models tree
		      for (int i = 0; i < groups.size(); i++)
		      {
		        group = (Map)groups.get(i);
		        boolean found = false;
		        Map existingGroup = null;
		        // Here the body loads existingGroup first and the update clause compares it, which
		        // gives the same stop-at-first-match behaviour.
		        for (int j = 0; (j < existingGroups.size()) && (!found); found = 
		          group.get("name").equals(existingGroup.get("name")), j++) {
		          existingGroup = (Map)existingGroups.get(j);
		        }
		        if (!found)
		        {
		          sb.append("<Tree Name=\"");
		          sb.append(XML.normalize((String)group.get("name")));
		          sb.append("\" TreeType=\"");
		          sb.append("EnterpriseMinerModelGroup");
		          sb.append("\" >");
		          sb.append("<ParentTree><Tree ObjRef=\"");
		          sb.append(modelsTreeID);
		          sb.append("\"/></ParentTree>");
		          sb.append("</Tree>");
		        }
		      }
		    }
		    try
		    {
		      // The update request is always sent, even with an empty sa, and before any add or
		      // delete.
		      StringHolder fetchResult = new StringHolder();
		      
		      this._iomi.UpdateMetadata(sa.toString(), fetchResult, "SAS", 
		              flags, "");

		    }
		    catch (Exception e)
		    {
		      e.printStackTrace();
		      
		      throw new ConfigurationWriteException(e);
		    }
		    // The entry is dropped after the update succeeds but before the add and delete
		    // requests, so even if those fail the next read refetches from the server.
		    if (this._configurations.containsKey(reposid)) {
		      this._configurations.remove(reposid);
		    }
		    // Adds are sent only when something new was appended to sb; deletions follow
		    // separately.
		    if (sb.length() > 0)
		    {
		      StringBuffer req = 
		        new StringBuffer("<AddMetadata><Metadata>");
		      req.append(sb.toString());
		      req.append("</Metadata>");
		      req.append("<Reposid>");
		      req.append(reposid);
		      req.append("</Reposid>");
		      req.append("<Ns>SAS</Ns>");
		      req.append("<Flags>");
		      req.append(flags);
		      req.append("</Flags>");
		      req.append("<Options/>");
		      req.append("</AddMetadata>");
		      try
		      {
		        Document result = doRequest(req.toString());
		      }
		      catch (Exception e)
		      {
		        throw new ConfigurationWriteException(e);
		      }
		    }
		      // Deletions are sent after additions and identify trees by Id only, with no
		      // repository id in the request.
		      if (groupsToDelete.size() > 0)
		      {
		        StringBuffer deleteReq = 
		          new StringBuffer("<DeleteMetadata><Metadata>");
		        
		        for (int i = 0; i < groupsToDelete.size(); i++)
		        {
		          String groupID = (String)((Map)groupsToDelete.get(i)).get(
		            "ID");
		          deleteReq.append("<Tree Id=\"").append(groupID).append("\"/>");
		        }
		        deleteReq.append("</Metadata><Ns>SAS</Ns>");
		        deleteReq.append("<Flags>").append(flags).append("</Flags>");
		        deleteReq.append("<Options/></DeleteMetadata>");
		        try
		        {
		          Document result = doRequest(deleteReq.toString());
		        }
		        catch (Exception e)
		        {
		          throw new ConfigurationWriteException(e);
		        }
		      }
		  }
		  
		  public IOMI getIOMI()
		  {
		    return this._iomi;
		  }
		/**
		 * Connects, reads one repository, installs a configuration when no component was found,
		 * and prints the map returned by that first read.
		 */
		public static void main(String[] args) throws Exception {
			
			IOMI iomi =
			      MetadataWorkspace.getWorkspace().makeOMRConnection(
			        "metadata-server.example", "9999", "exampleuser", "<PASSWORD>");
			EMConfigurationStore cs = new EMConfigurationStore(iomi);

			String reposid = "A0000001.A5XQ5HFC";
			Map config= cs.read(reposid);
			if(!config.containsKey("SoftwareComponent")){
				cs.installNewConfiguration(reposid);
			}
			System.out.println("config="+config);
			
		}
}
