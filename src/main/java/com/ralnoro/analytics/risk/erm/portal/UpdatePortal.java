/*
 * Adds or removes portal metadata for every user of every configured entity on a metadata server.
 * `create` must run before `updatePortal`: it builds the shared `Context`, loads the user-supplied
 * definitions, connects, resolves the repository id and wraps the server interface in an
 * `IOMIDecorator`. `updatePortal` then finds the portal application tree and walks entities and
 * their users. It finds each user's permissions tree, adding one when creating, and hands each
 * page definition to a `PortalPageCreatorDeletor`. The remaining helpers query metadata by type,
 * name, attribute or association, parse the XML replies and wrap elements as `OMRObject`. The
 * connection sits in a static field so that `main` can close it in all cases, and `main` asks the
 * context to delete created objects when anything fails.
 */
package com.ralnoro.analytics.risk.erm.portal;

import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.IOMIHelper;
import com.ralnoro.services.connection.BridgeServer;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionFactoryInterface;
import com.ralnoro.services.connection.ConnectionFactoryManager;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.ManualConnectionFactoryConfiguration;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UpdatePortal
{
  /**
   * Decorator bound to the resolved repository id; every add, get and delete request in this class
   * goes through it.
   */
  private IOMIDecorator _iomi;
  /**
   * Repository id matched by name in `getReposid`; passed explicitly to each raw
   * `GetMetadataObjects` call below.
   */
  private String _reposID;
  private InputSettings _settings;
  /**
   * Id of the access control template named "Portal ACT". It is looked up on the first
   * permissions-tree add and reused for every later add in the same run.
   */
  private String _portalACTID;
  /**
   * State shared with the collaborating classes. The current entity and user name are set here
   * before each per-user step.
   */
  private Context _context;
  /**
   * Static rather than per instance, so `main` can close it even when `create` throws after
   * connecting and no driver reference was returned.
   */
  private static ConnectionInterface _connection;
  
  /**
   * Instances come only from `create`, which fills every instance field before returning.
   */
  private UpdatePortal()
  {
  }
  
  /**
   * Steps run in a fixed order. The definitions are loaded and the driver is registered in the
   * context before connecting. `syncWithMetadata` receives the driver only after `_iomi` and
   * `_reposID` are set, so it can query metadata through it. A null settings object is rejected at
   * once with `IllegalArgumentException`.
   */
  public static UpdatePortal create(InputSettings settings)
                            throws Exception
  {
    if (settings == null)
    {
      throw new IllegalArgumentException("Input settings missing.");
    }
    
    UpdatePortal driver = new UpdatePortal();
    Context context = new Context(settings);
    driver._settings = settings;
    driver._context = context;
    
    File userSuppliedDefinitionsDir = settings.getDefinitionsDir();
    context.setUserSuppliedDefinitions(UserSuppliedDefinitions.create(userSuppliedDefinitionsDir, driver._context));
    context.setDriver(driver);
    
    // Also stores the connection in the static `_connection` field as a side effect.
    IOMI iomi = connect(settings);
    driver._reposID = getReposid(iomi, settings);
    driver._iomi = new IOMIDecorator(iomi, driver._reposID);
    settings.syncWithMetadata(driver);
    
    // Verbosity is applied after connecting, so these flags govern the output of `updatePortal`
    // and the helpers it calls.
    Utils.provideVerboseOutput(settings.isVerboseOutput());
    Utils.provideVerboseMetadataOutput(settings.isVerboseMetadataOutput());
    
    return driver;
  }
  
  /**
   * Chooses the create or remove path from the settings flag. The dashboard creator/deletor is
   * built and stored in the context first, because `createPortalPages` reads it back from there
   * rather than from a local variable.
   */
  public void updatePortal() throws Exception
  {
    Utils.println("");
    
    BIDashboardCreatorDeletor bidCreatorDeletor = BIDashboardCreatorDeletor.create(this, _context);
    _context.setBIDCreatorDeletor(bidCreatorDeletor);

    if (_settings.isAddPortalMetadata())
    {
    	Utils.println("Adding portal metadata...");
		createPortalPages();
    }
    else
    {
    	Utils.println("Removing portal metadata...");
		removePortalPages();
    }
  }
  
  IOMIDecorator getIOMI()
  {
    return _iomi;
  }
  
  /**
   * Builds a bridge server from the configured host, port and a fixed class id, opens a connection
   * with the configured user and password, and narrows the returned CORBA object to `IOMI`.
   */
  private static IOMI connect(InputSettings settings) throws ConnectionFactoryException
  {
    Utils.println("Connecting to the SAS Metadata Server ...");
    String classID = "0217e202-b560-11db-ad91-001083ff6836";
    BridgeServer metadataServer = new BridgeServer(classID, settings.getMetadataHost(), settings.getMetadataPort());
    ManualConnectionFactoryConfiguration metadataConfig = new ManualConnectionFactoryConfiguration(metadataServer);
    ConnectionFactoryInterface cxf = ConnectionFactoryManager.getConnectionFactory(metadataConfig);
    ConnectionInterface cx = cxf.getConnection(settings.getMetadataUser(), settings.getMetadataPassword());
    // Stored before narrowing, so a failure in `getObject` or `narrow` still leaves the connection
    // for `main` to close.
    _connection = cx;
    
    org.omg.CORBA.Object obj = cx.getObject();
    IOMI iomi = IOMIHelper.narrow(obj);
    
    Utils.println("Connection established.");
    return iomi;
  }
  
  /**
   * Lists all repositories and returns the Id of the first one whose Name equals the configured
   * repository name, ignoring case. For example, a configured "foundation" matches an element with
   * Name="Foundation". A nonzero return code or no match ends in an exception.
   */
  private static String getReposid(IOMI iomi, InputSettings settings) throws Exception
  {
    Utils.println("Fetching repository id ...");
    StringHolder holder = new StringHolder();
    int rc = iomi.GetRepositories(holder, 0, "");
    
    if (rc != 0)
    {
      throw new Exception("GetRepositories returned bad code:" + rc);
    }
    
    // The reply arrives as an XML string in the holder and is parsed into a DOM before the
    // `Repository` elements are scanned.
    Document doc = Utils.xmlParse(holder.value);
    NodeList repositories = doc.getElementsByTagName("Repository");
    String repositoryName = settings.getMetadataRepository();
    
    for (int i = 0; i < repositories.getLength(); i++)
    {
      Element repository = (Element) repositories.item(i);
      
      if (repositoryName.equalsIgnoreCase(repository.getAttribute("Name")))
      {
        String reposID = repository.getAttribute("Id");
        Utils.println("Repository's ID found: " + reposID);
        return reposID;
      }
    }
    
    throw new Exception("Could not find Foundation repository");
  }
  
  String getReposID()
  {
    return _reposID;
  }
  
  /**
   * For each entity, the data source file is created once before its users are handled. For each
   * user, the context's current user is set, then the user's permissions tree is looked up and
   * added as a "Person" identity when absent. Pages are created only under a tree id that is
   * finally non-null. If the portal application tree itself is missing, only a message is printed.
   */
  private void createPortalPages()
              throws Exception
  {
    BIDashboardCreatorDeletor bidCreatorDeletor = _context.getBIDCreatorDeletor();
    String portalAppTreeId = getPortalAppTreeId();
    
    if (portalAppTreeId != null)
    {
      ProductComponents componentsConfigd = _settings.getComponentsConfigd();

      for (EntityData entity : _settings.getEntities())
      {
        _context.setCurrentEntity(entity);
        // Runs after `setCurrentEntity`, so it works on the entity just selected.
        bidCreatorDeletor.createDataSourceFile();
        
        for (String userName : entity.getUsers())
        {
          _context.setCurrentUserName(userName);
          String usersPermissionsTreeId = getPermissionsTree(portalAppTreeId, userName);
          // If no such permission tree exists, create one
          if (usersPermissionsTreeId == null)
          {
            // Throws when no Person with this name exists, which aborts the whole run rather than
            // skipping the user.
            usersPermissionsTreeId = this.addPermissionsTree(portalAppTreeId, userName, "Person");
          }
    
          if (usersPermissionsTreeId != null)
          {
            createPagesForUser(usersPermissionsTreeId, componentsConfigd);
          }
          else
          {
            Utils.println("Skipping user \"" + userName + "\" -- they have no permission tree in the portal.");
          }
        }
      }
      
      Utils.println("");
      Utils.println("Done: Portal & BI Dashboard metadata and configuration files created.");
    }
    else
    {
      Utils.println("Could not find Portal's main app tree!!");
    }
  }
  
  /**
   * Mirrors `createPortalPages` but never adds permission trees and creates no data source file;
   * users without a tree are skipped with a message. `getRemoveDashboards` only picks the closing
   * message here.
   */
  private void removePortalPages()
               throws Exception
  {
    String portalAppTreeId = getPortalAppTreeId();
    
    if (portalAppTreeId != null)
    {
      ProductComponents componentsConfigd = _settings.getComponentsConfigd();

      for (EntityData entity : _settings.getEntities())
      {
        _context.setCurrentEntity(entity);        
        
        for (String userName : entity.getUsers())
        {
          _context.setCurrentUserName(userName);
          String usersPermissionsTreeId = getPermissionsTree(portalAppTreeId, userName);
    
          if (usersPermissionsTreeId != null)
          {
            removePagesForUser(usersPermissionsTreeId, componentsConfigd);
          }
          else
          {
            Utils.println("Skipping user \"" + userName + "\" -- they have no permission tree in the portal.");
          }
        }
      }
      
      Utils.println("");

      if (_settings.getRemoveDashboards())
      {
        Utils.println("Done: Portal & BI Dashboard metadata and configuration files removed.");
      }
      else
      {
        Utils.println("Done: Portal metadata removed.");
      }
    }
    else
    {
      Utils.println("Could not find Portal's main app tree!!");
    }
  }
  
  /**
   * Finds the software component named "BIP Service" and then the tree named "Portal Application
   * Tree" among its SoftwareTrees. It returns null when no such tree is found and throws when more
   * than one matches.
   */
  private String getPortalAppTreeId()
                 throws Exception
  {
    // check for BIP Services
    String bipServiceId = getObjectIdByName("SoftwareComponent", "BIP Service");
 
    String portalAppTreeId = getAssociatedObjectID("SoftwareComponent", bipServiceId, "SoftwareTrees",
                                                   "Tree", "Portal Application Tree");
    return portalAppTreeId;
  }
  
  /**
   * Searches the app tree's SubTrees for a Tree named after the identity; for example, name
   * "riskuser" gives "riskuser Permissions Tree". Returns null if absent.
   */
  String getPermissionsTree(String portalAppTreeId, String name)
         throws Exception
  {
    String treeName = name + " Permissions Tree";
    String treeId = getAssociatedObjectID("Tree", portalAppTreeId, "SubTrees",
                                          "Tree", treeName);
    return treeId;
  }

  /**
   * Resolves the portal app tree again on every call, costing extra metadata queries each time.
   */
  String getPermissionsTree(String userName)
         throws Exception
  {
    String portalAppID = getPortalAppTreeId();
    return getPermissionsTree(portalAppID, userName); 
  }
  
  /**
   * Checks again that the tree is absent, then requires the identity to exist, adds the tree and
   * re-reads its id by name, because the reply of `addMetadata` is not used. It then grants the
   * identity access. The access entry is added last because it needs the new tree's id.
   */
  private String addPermissionsTree(String portalAppTreeId, String name, String identityType)
                 throws Exception
  {
    Utils.println("Attempting to add portal permission tree for " + name);
    String treeId = getPermissionsTree(portalAppTreeId, name);
    
    if (treeId == null)
    {
      String identityId = getObjectIdByName(identityType, name);
      
      if (identityId == null)
      {
        throw new Exception("Did not find expected identity: " + name);
      }
      
      String treeName = name + " Permissions Tree";
      addPermissionsTree(treeName, portalAppTreeId, identityType, identityId);
      treeId = getPermissionsTree(portalAppTreeId, name);
      addAccessControl(treeId, identityType, identityId, name);
      Utils.println("Portal permissions tree for " + name + " added.");
    }
    else
    {
      Utils.println("Portal permissions tree for \"" + identityType + "\"" + name + " already exists.");
    }

    return treeId;
  }
  
  
  /**
   * This overload takes the tree name first, unlike the three-argument one. The template receives
   * the tree name, parent tree id, identity type, identity id and ACT id as placeholders {0} to
   * {4}. `MessageFormat` treats single quotes in the template as quoting, so literal quotes there
   * must be doubled.
   */
  private void addPermissionsTree(String name, String portalAppTreeId, String identityType, String identityId)
               throws Exception
  {
    // Lazy lookup cached in the field, so only the first add in a run queries for the template and
    // a missing template fails on that first add.
    if (_portalACTID == null)
    {
      _portalACTID = getObjectIdByName("AccessControlTemplate", "Portal ACT");
  
      if (_portalACTID == null)
      {
        throw new Exception("Could not find the Portal ACT");
      }
    }
  
    Templates templates = _settings.getTemplates();
    String template = templates.getOMRTemplate_AddPortalPermissionsTree();
 
    String addMetadataRequest = MessageFormat.format(template,
                                                     name, portalAppTreeId, identityType, identityId, _portalACTID);
    _iomi.addMetadata(addMetadataRequest);
  }

  /**
   * `ensureCreated` runs before the desktop group id is read, so the profile exists before pages
   * are attached to it. One page creator is built per user, bound to that user's tree and desktop
   * group. Definitions already marked to skip are passed over. A definition whose component class
   * id is not configured for the product is reported and marked with `skipRemainingProcessing`
   * instead of created.
   */
  private void createPagesForUser(String permissionsTreeId, ProductComponents componentsConfigd)
               throws Exception
  {
    PortalUserProfile portalUserProfile = PortalUserProfile.get(_context);
    portalUserProfile.ensureCreated();
    String desktopGroupId = portalUserProfile.getDesktopGroupID();
    PortalPageCreatorDeletor pageCreatorDeletor = PortalPageCreatorDeletor.create(permissionsTreeId, desktopGroupId, _context);
    
    for (PortalPage portalPageDef : _context.getUserSuppliedDefinitions().getPortalPages())
    {
      if (! portalPageDef.shouldSkip())
      {
        Utils.println("");
        Utils.println("Processing portal page \"" + portalPageDef.getName() + "\" ...");
        String classid = portalPageDef.getComponentClassIdentifier();
        
        if (! componentsConfigd.isComponentConfigd(classid))
        {
          Utils.println("NOTE:  Portal page \"" + portalPageDef.getName() + "\" was not created -- it specifies an " +
                        "uninstalled software component class identifier: \"" + classid + "\" for product " + _settings.getProduct());
          portalPageDef.skipRemainingProcessing();
        }
        else
        {
          pageCreatorDeletor.createPage(portalPageDef);
        }
        
        Utils.println("Done processing portal page \"" + portalPageDef.getName() + "\"");
      }
    }
  }
  
  /**
   * Unlike creation, this never creates the user profile. When the profile has no desktop group
   * id, nothing is removed for that user and no message is printed.
   */
  private void removePagesForUser(String permissionsTreeId, ProductComponents componentsConfigd)
               throws Exception
  {
    PortalUserProfile portalUserProfile = PortalUserProfile.get(_context);
    String desktopGroupId = portalUserProfile.getDesktopGroupID();

    if (desktopGroupId != null)
    {
      PortalPageCreatorDeletor pageCreatorDeletor = PortalPageCreatorDeletor.create(permissionsTreeId, desktopGroupId, _context);
  
      for (PortalPage portalPageDef : _context.getUserSuppliedDefinitions().getPortalPages())
      {
        if (! portalPageDef.shouldSkip())
        {
          Utils.println("");
          Utils.println("Processing portal page \"" + portalPageDef.getName() + "\" ...");
          String classid = portalPageDef.getComponentClassIdentifier();
          
          if (! componentsConfigd.isComponentConfigd(classid))
          {
            Utils.println("NOTE:  Portal page \"" + portalPageDef.getName() + "\" was not removed -- it specifies an " +
                          "uninstalled software component class identifier: \"" + classid + "\" for product " + _settings.getProduct());
            portalPageDef.skipRemainingProcessing();
          }
          else
          {
            pageCreatorDeletor.deletePage(portalPageDef);
          }
          
          Utils.println("Done processing portal page \"" + portalPageDef.getName() + "\"");
        }
      }
    }
  }
  
  String getObjectIdByName(String type, String name)
              throws Exception
  {
    String out = getObjectId(type, "*[@Name='" + name + "']");
    return out;
  }

  /**
   * Fills the association query template with the source type, id and association name. It then
   * collects every reply element whose tag is `objType`.
   */
  private List<Element> getElementsForAssociatedObjects(String fromObjectType, String fromObjectID, String associationName, String objType)
                        throws Exception
  {
    Templates templates = _settings.getTemplates();
    String template = templates.getOMRTemplate_GetAssociatedObjects();
    String getMetadataRequest = MessageFormat.format(template, fromObjectType, fromObjectID, associationName);
    String replyXML = _iomi.getMetadata(getMetadataRequest);
    
    Document doc = Utils.xmlParse(replyXML);
    List<Element> outElements = new ArrayList<Element>();
    NodeList elements = doc.getElementsByTagName(objType);
    // When the source and target share a type, for example a Tree's SubTrees, the first element
    // with that tag is treated as the source object itself and skipped, so only the associated
    // objects remain.
    int startIndex = fromObjectType.equals(objType) ? 1 : 0;
    
    for (int i = startIndex; i < elements.getLength(); i++)
    {
      outElements.add((Element) elements.item(i));
    }
    
    return outElements;
  }
  
  /**
   * Returns just the Name attribute of each associated element, in reply order.
   */
  List<String> getAssociatedObjectNames(String fromObjectType, String fromObjectID, String associationName, String objType)
               throws Exception
  {
    List<Element> elements = getElementsForAssociatedObjects(fromObjectType, fromObjectID, associationName, objType);
    List<String> out = new ArrayList<String>();
    
    for (Element element : elements)
    {     
      out.add(element.getAttribute("Name"));
    }
    
    return out;
  }
  
  /**
   * Builds an `EntityData` from each element's Name and DisplayName attributes.
   */
  List<EntityData> getAssociatedEntities(String fromObjectType, String fromObjectID, String associationName, String objType)
               throws Exception
  {
    List<Element> elements = getElementsForAssociatedObjects(fromObjectType, fromObjectID, associationName, objType);
    List<EntityData> out = new ArrayList<EntityData>();
    
    for (Element element : elements)
    {      
      out.add(new EntityData(element.getAttribute("Name"), element.getAttribute("DisplayName")));
    }
    
    return out;
  }
  
  /**
   * Wraps every associated element, unfiltered, as an `OMRObject`.
   */
  @SuppressWarnings("unchecked")
  List<OMRObject> getAssociatedObjects(String fromObjectType, String fromObjectID, String associationName, String objType)
                  throws Exception
  {
    List<Element> elements = getElementsForAssociatedObjects(fromObjectType, fromObjectID, associationName, objType);
    List<OMRObject> out = new ArrayList<OMRObject>();
    
    for (Element element : elements)
    {      
      OMRObject obj = new OMRObject(element);
      out.add(obj);
    }
    
    return out;
  }
  
  /**
   * Keeps only objects whose name equals `objName` ignoring case; may return an empty list or
   * several entries.
   */
  List<OMRObject> getAssociatedObjects(String fromObjectType, String fromObjectID, String associationName, String objType, String objName)
                  throws Exception
  {
    List<OMRObject> out = new ArrayList<OMRObject>();
    @SuppressWarnings("unchecked")
    List<OMRObject> associatedObjs = getAssociatedObjects(fromObjectType, fromObjectID, associationName, objType);
    
    for (OMRObject associatedObj : associatedObjs)
    {
      if (objName.equalsIgnoreCase(associatedObj.getName()))
      {
        out.add(associatedObj);
      }
    }
    
    return out;
  }
  
  /**
   * Requires exactly one match: none or several both throw, with the full lookup criteria in the
   * message.
   */
  OMRObject getRequiredAssociatedObject(String fromObjectType, String fromObjectID, String associationName, String objType, String objName)
            throws Exception
  {
    @SuppressWarnings("unchecked")
    List<OMRObject> objs = getAssociatedObjects(fromObjectType, fromObjectID, associationName, objType, objName);
    OMRObject out = null;
    
    if (objs.size() == 0)
    {
      throw new Exception("Could not find required associated object - " +
                          " fromType: " + fromObjectType + ", fromID: " + fromObjectID + ", association: " + associationName +
                          ", objType: " + objType + ", objName: " + objName);
    }
    
    if (objs.size() > 1)
    {
      throw new Exception("Found more than one object on association - " +
          " fromType: " + fromObjectType + ", fromID: " + fromObjectID + ", association: " + associationName +
          ", objType: " + objType + ", objName: " + objName);    
    }
    
    out = objs.get(0);    
    return out;
  }
  
  /**
   * Optional variant: null for no match, the id for one, and an exception for several.
   */
  String getAssociatedObjectID(String fromObjectType, String fromObjectID, String associationName, String objType, String objName)
         throws Exception
  {
    @SuppressWarnings("unchecked")
    List<OMRObject> objs = getAssociatedObjects(fromObjectType, fromObjectID, associationName, objType, objName);
    String out = null;
    
    if (objs.size() > 1)
    {
      throw new Exception("Found more than one object on association - " +
          " fromType: " + fromObjectType + ", fromID: " + fromObjectID + ", association: " + associationName +
          ", objType: " + objType + ", objName: " + objName);    
    }
    
    if (objs.size() == 1)
    {
      out = objs.get(0).getID();
    }
    
    return out;
  }
  
  /**
   * Turns the optional lookup's null into an exception, so callers always get a non-null id.
   */
  String getRequiredAssociatedObjectID(String fromObjectType, String fromObjectID, String associationName, String objType, String objName)
         throws Exception
  {      
    String obj = getAssociatedObjectID(fromObjectType, fromObjectID, associationName, objType, objName);
    
    if (obj == null)
    {
      throw new Exception("Could not find required associated object - " +
                          " fromType: " + fromObjectType + ", fromID: " + fromObjectID + ", association: " + associationName +
                          ", objType: " + objType + ", objName: " + objName);
    }
    
    return obj;
  }
  
  /**
   * Zero matches give null, one gives its id, and more than one throws.
   */
  @SuppressWarnings("unchecked")
  String getObjectId(String type, String select)
         throws Exception
  {
    String outID = null;
    List<OMRObject> objs = getMetadataObjects(type, select);
    
    if (objs.size() == 1)
    {
      outID = objs.get(0).getID();
    }
    else if (objs.size() > 1)
    {
      throw new Exception("Found more than one object of type \"" + type + "\" with criteria: " + select);
    }
    
    return outID;
  }

 
  /**
   * Looks up a software component by ClassIdentifier and demands that exactly one is installed.
   */
  @SuppressWarnings("unchecked")
  OMRObject getRequiredSoftwareComponent(String classIdentifier)
                   throws Exception
  {
    OMRObject out = null;
    List<OMRObject> serverComponentIDs = getMetadataObjects("SoftwareComponent",
                                                            "*[@ClassIdentifier='" + classIdentifier + "']");
    
    if (serverComponentIDs.size() == 0)
    {
      throw new Exception("Server software component \"" + classIdentifier + "\" is not installed.");
    }
    
    if(serverComponentIDs.size() > 1)
    {
      throw new Exception("Multiple server software components \"" + classIdentifier + "\" are installed.");
    }
    
    out = serverComponentIDs.get(0);
    return out;
  }
  
  /**
   * Wraps each element in the parsed reply whose tag equals the requested type, in document order.
   */
  List<OMRObject> getMetadataObjects(String type, String select)
           throws Exception
  {
    List<OMRObject> out = new ArrayList<OMRObject>();
    String results = getMetadataObjectsOutput(type, select);
    Document doc = Utils.xmlParse(results);
    NodeList elements = doc.getElementsByTagName(type);
    
    for(int i = 0; i < elements.getLength(); i++)
    {
      Element element = (Element) elements.item(i);
      
      out.add(new OMRObject(element));
    }
    
    return out;
  }
    
  // Get full path of Shared RRR Library or null if not in use
  String getSharedRRRLibPath()
         throws Exception
  {
    // check property risk.use.shared.rrr for "true" value
    boolean useSharedRRR = false;
    // Returns null unless the server component's "Application Configuration" property set holds a
    // `risk.use.shared.rrr` property whose DefaultValue is "true" in any case. Zero or several
    // property sets or properties also leave it off.
    Utils.verbose("Reading value for risk.use.shared.rrr");

    // The context's driver is the instance registered in `create`, so these calls run against the
    // same connection and repository.
    UpdatePortal driver = _context.getDriver();
    OMRObject comServer = driver.getRequiredSoftwareComponent(_settings.getServerSoftwareComponentClassIdentifier());
    List<OMRObject> propSets = driver.getAssociatedObjects(comServer.getType(), comServer.getID(), "PropertySets",
                                                           "PropertySet", "Application Configuration");

    if (propSets.size() == 1)
    {
      OMRObject comServerConfig = propSets.get(0);
      List<OMRObject> props = driver.getAssociatedObjects("PropertySet", comServerConfig.getID(), "SetProperties",
                                                          "Property", "risk.use.shared.rrr");

      if (props.size() == 1)
      {
        OMRObject useSharedRRRProperty = props.get(0);
        String value = useSharedRRRProperty.getAttribute("DefaultValue");
        Utils.verbose("risk.use.shared.rrr value is " + value);
        useSharedRRR = "true".equalsIgnoreCase(value);
      }
    }

    String rrrLibPath = null;

    if (useSharedRRR)
    {
      // The folder name is the fixed prefix followed by the RRR version from the settings,
      // separated by a space.
      String rrrMetaFolderName = "Risk Reporting Repository " + _settings.getRRRVersion();
      // Find the Path directory of the non-remote library kept in this folder
      String dirSelect = "<XmlSelect search=\"*[@" + "Name = 'Path'][UsedByPackages/" +
                         "SASLibrary[@Engine ne 'REMOTE']/Trees/Tree[@Name = '" + rrrMetaFolderName + "']" + "]" + "\"/>";
      String objType = "Directory";
      StringHolder outMetadata = new StringHolder();
      int flags = 393;
      // This select string is sent as built, without `encodeXMLContent`, and uses the flag value
      // 393 like the attribute and permission queries.
      int rc = _iomi.getIOMI().GetMetadataObjects(_reposID, objType, outMetadata, "SAS", flags, dirSelect);

      if (rc != 0)
      {
        throw new Exception("getSharedRRRLibPath GetMetadataObjects failed with return code " + rc);
      }

      Document doc = Utils.xmlParse(outMetadata.value);
      NodeList elements = doc.getElementsByTagName(objType);

      // Only exactly one matching Directory yields a path. Any other count is reported in verbose
      // output and the result stays null.
      if (elements.getLength() == 1)
      {
        rrrLibPath = ((Element) elements.item(0)).getAttribute("DirectoryName");
      }
      else
      {
        Utils.verbose("getSharedRRRLibPath query " + dirSelect + " returned unexpected number of elements " + elements.getLength());
      }
    }

    Utils.verbose("Shared RRR LibPath is " + rrrLibPath);
    return rrrLibPath;
  }
 
  /**
   * Queries by one attribute with its value escaped, then filters the reply again on the client,
   * ignoring case. Exactly one surviving element is returned and any other count throws.
   */
  OMRObject getRequiredObjectWithAttribute(String objType, String attrName, String attrValue)
            throws Exception
  {
    StringHolder outMetadata = new StringHolder();
    int rc = _iomi.getIOMI().GetMetadataObjects(_reposID, objType, outMetadata, "SAS",
                                                393,
                                                "<XMLSelect  search=\"*[@" + attrName + "='" + Utils.encodeXMLContent(attrValue) +
                                                "']" +
                                                "\"/>");

    if (rc != 0)
    {
      throw new Exception("GetMetadataObjects failed with return code " + rc);
    }
    
    Document doc = Utils.xmlParse(outMetadata.value);
    List<Element> outElements = new ArrayList<Element>();
    NodeList elements = doc.getElementsByTagName(objType);    
    
    for (int i = 0; i < elements.getLength(); i++)
    {
      Element element = (Element) elements.item(i);
      // The count checks below apply to this filtered list, not to the raw number of elements in
      // the reply.
      if (attrValue.equalsIgnoreCase(element.getAttribute(attrName)))
      {     
        outElements.add(element);
      }
    }
    
    if (outElements.size() == 0)
    {
      throw new Exception("Could not find required object -  objType: " + objType + 
                          ", with attrName: " + attrName + " and attrValue: " + attrValue);
    }
    
    if (outElements.size() > 1)
    {
      throw new Exception("Found more than one object with objType: " + objType + ", with attrName: " + attrName + " and attrValue: " + attrValue);
    }
    else
    {
      return new OMRObject(outElements.get(0));
    }
  }
  
  /**
   * The select expression is passed through `Utils.encodeXMLContent` before being embedded in the
   * search attribute, so its quotes do not end that attribute. A nonzero return code throws;
   * otherwise the raw reply XML is returned.
   */
  private String getMetadataObjectsOutput(String type, String select)
                 throws Exception
  {
    StringHolder outMetadata = new StringHolder();
    int flags = 392;
    int rc = _iomi.getIOMI().GetMetadataObjects(_reposID, type, outMetadata, "SAS", flags,
                                                "<XMLSelect  search=\"" + Utils.encodeXMLContent(select) + "\"/>");
    
    if (rc != 0)
    {
      throw new Exception("GetMetadataObjects failed with return code " + rc);
    }
    
    return outMetadata.value;
  }
 
  /**
   * Finds Permission objects by name and returns the Id of the first one whose Type equals
   * `grantOrDeny` exactly and case-sensitively, unlike the name lookups. Returns null when none
   * matches.
   */
  private String getPermissionId(String name, String grantOrDeny) throws Exception
  {
    StringHolder objects = new StringHolder();

    int rc = _iomi.getIOMI().GetMetadataObjects(_reposID, "Permission", objects, "SAS",
                                                393,
                                                "<XMLSelect  search=\"*[@Name='" + Utils.encodeXMLContent(name) + "']" + "\"/>");
     
    if (rc != 0)
    {
      throw new Exception("Query for permission " + name + " failed with rc=" + rc);
    }

    Document xmlDoc = Utils.xmlParse(objects.value);
    NodeList matches = xmlDoc.getElementsByTagName("Permission");
    int numMatches = matches.getLength();

    for (int i=0; i<numMatches; i++)
    {
      Element e = (Element) matches.item(i);
      if (grantOrDeny.equals(e.getAttribute("Type")))
      {
        return e.getAttribute("Id");
      }
    }

    return null;  // No permission of the requested type found
  }
  
  /**
   * Returns null on success or when the id is null. A failed delete becomes its exception message
   * instead of being thrown, so callers can go on cleaning up.
   */
  String silentDeleteObject(String type, String id)
  {
    String rc = null;
    
    if (id != null)
    {
      try
      {
        _iomi.deleteObject(type, id);
      }
      catch (Exception e)
      {
        rc = e.getMessage();
      }
    }
    
    return rc;
  }
  
  /**
   * Both GRANT permissions must exist before anything is added. The template receives the entry
   * name (e.g. "GRANT riskuser access"), the identity id, the tree id, and the read and write
   * permission ids, in that order.
   */
  private void addAccessControl(String treeId, String identityType, String identityId, String name)
               throws Exception
  {
    String grantReadMetadata = getPermissionId("ReadMetadata", "GRANT");
    
    if (grantReadMetadata == null)
    {
      throw new Exception("Could not find the GRANT ReadMetadata permission");
    }
    
    String grantWriteMetadata = getPermissionId("WriteMetadata", "GRANT");
    
    if (grantWriteMetadata == null)
    {
      throw new Exception("Could not find the GRANT WriteMetadata permission");
    }
    
    String aceName = "GRANT " + name + " access";
    Templates templates = _settings.getTemplates();
    String template = templates.getOMRTemplate_AddAccessControlEntry();
    String addMetadataRequest = MessageFormat.format(template,
                                                     aceName, identityId, treeId, grantReadMetadata, grantWriteMetadata);
    _iomi.addMetadata(addMetadataRequest); 
  }
  
  /**
   * Finds File objects by PublicType whose Desc equals the given name.
   */
  List<OMRObject> getBIDashboardPublicObjectsByName(String publicType, String name)
                  throws Exception
  {
    return getMetadataObjects("File", "*[@PublicType='" + publicType + "' AND @Desc='" + name + "']");
  }
  
  /**
   * Same search as by name, but matching the Name attribute against the dashboard object id.
   */
  List<OMRObject> getBIDashboardPublicObjectsByID(String publicType, String bidObjectID)
                  throws Exception
  {
    return getMetadataObjects("File", "*[@PublicType='" + publicType + "' AND @Name='" + bidObjectID + "']");
  }
  
  /**
   * On any throwable, rollback runs only when `create` returned a driver. A failure inside
   * `create` therefore leaves nothing rolled back, but the finally block still closes a connection
   * opened before the failure. The throwable is printed and rethrown after rollback.
   */
  public static void main(String[] args) throws Throwable
  {
    UpdatePortal driver = null;

    try
    {
      InputSettings settings = InputSettings.createFromCommandLineArgs(args);
      driver = UpdatePortal.create(settings);
      driver.updatePortal();
    }
    catch (Throwable t)
    {
      if (driver != null && driver._context != null)
      {
        // Asks the context to delete the objects it recorded as created, undoing partial work
        // before the error propagates.
        driver._context.deleteObjectsCreated();
      }

      t.printStackTrace();
      throw t;
    }
    finally
    {
      if (_connection != null)
      {
        _connection.close();
        // Cleared after closing so that a later close in the same JVM does not reuse a closed
        // connection.
        _connection = null;
      }
    }
  }
}
