/*
 * Reads business contexts, each with its user and group assignments and per-type definition
 * objects, from the metadata repository into BusinessContextBundleDO objects. businessContexts
 * drives the work: it queries Groups tagged as business contexts, loads each one's properties into
 * a BusinessContextDO, turns its access control entries into UserAndGroupDO objects through a
 * recursive walk of identities, then loads definitions from the type folders under the context's
 * Configuration folder. Every query goes through the IOMI connection given to the constructor.
 * masterBusinessContext then picks the master context out of the returned list.
 */
package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextBundleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.DomainObjects;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateConciseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExtractDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.objects.OMRUtil;
import com.ralnoro.analytics.crm.persistence.remote.PropertyDO;
import com.ralnoro.analytics.crm.util.client.Connection;
import com.ralnoro.analytics.crm.util.client.Utilities;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.AccessControlEntry;
import com.ralnoro.metadata.CMetadata;
import com.ralnoro.metadata.Group;
import com.ralnoro.metadata.Identity;
import com.ralnoro.metadata.IdentityGroup;
import com.ralnoro.metadata.MdException;
import com.ralnoro.metadata.MdObjectFactory;
import com.ralnoro.metadata.MdObjectStore;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.metadata.MetadataWorkspace;
import com.ralnoro.metadata.Property;
import com.ralnoro.metadata.Role;
import com.ralnoro.metadata.TextStore;
import com.ralnoro.services.util.XMLUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
* Retrieve business contexts from 5.1 metadata
*  <p/>
*  The business context data are stored as businessContextBundleDO objects which contain
*  the business context, a list of the members and domain object collection assigned
*  to the business context.
*/
public class HistoricalBusinessContextReader extends Utilities
{
  /**
   * Compared exactly and case-sensitively against the loaded context name.
   */
  private static final String    MASTER_BUSINESS_CONTEXT_NAME      = "Master Business Context";
  /**
   * Access control entry names are compared against this and the read-only value without regard to
   * case; any other entry name grants no access.
   */
  private static final String    READ_WRITE_PERMISSION             = "Marketing Automation GRANT ReadMetadata GRANT WriteMetadata";
  private static final String    READ_ONLY_PERMISSION              = "Marketing Automation GRANT ReadMetadata DENY WriteMetadata";
  /**
   * Used as a folder name inside a 'contains' search, so any folder whose name includes this text
   * matches.
   */
  private static final String    RESPONSES_SUBFOLDER_FOR_51        = "Responses";
  private static final String    IBGLOBALVARIABLES_SUBFOLDER_FOR_51= "IBGlobalVariables";
  private static final String    FIELDINFOGROUPS_SUBFOLDER_FOR_51  = "Field Info Groups";
  private static final String    FIELDINFOTAGS_SUBFOLDER_FOR_51    = "Field Info Tags";
  // map to convert between a metadata definition type and its DO class.
  private static final Map<String, Class<?>> DEFINITION_CLASS_FOR_TYPE = new HashMap<String, Class<?>>();
  static {
    DEFINITION_CLASS_FOR_TYPE.put("MACampaignDefinition", CampaignDefinitionConciseInfoDO.class);
    DEFINITION_CLASS_FOR_TYPE.put("MACommunicationDefinition",
        CommunicationDefinitionConciseInfoDO.class);
    DEFINITION_CLASS_FOR_TYPE.put("MAExportDefinition", ExportDefinitionConciseInfoDO.class);
    DEFINITION_CLASS_FOR_TYPE.put("MASeedList", SeedListConciseInfoDO.class);
    DEFINITION_CLASS_FOR_TYPE.put("MAFieldInfoGroup", FieldInfoGroupConciseInfoDO.class);
    DEFINITION_CLASS_FOR_TYPE.put("MAEvent", EventConciseDO.class);
    DEFINITION_CLASS_FOR_TYPE.put("MAProcess", ProcessConciseDO.class);
    DEFINITION_CLASS_FOR_TYPE.put("MAReplyDefinition", ReplyDefinitionConciseInfoDO.class);
    DEFINITION_CLASS_FOR_TYPE.put("MAResponse", ResponseListItemDO.class);
    DEFINITION_CLASS_FOR_TYPE.put("MAExtractDefinition", ExtractDefinitionConciseInfoDO.class);
    DEFINITION_CLASS_FOR_TYPE.put("MAFieldInfoTag", FieldInfoTagDO.class);
    DEFINITION_CLASS_FOR_TYPE.put("MAMetadataGenerate", MetadataGenerateConciseDO.class);
    DEFINITION_CLASS_FOR_TYPE.put("MACampaignGroupDefinition", CampaignGroupDefinitionConciseInfoDO.class);
  }

  /**
   * Connection used by every metadata query in this class; set only by the constructor.
   */
  IOMI                         connection        = null;

  /**
   * Connects with fixed server settings and runs one read; the returned bundles are discarded, so
   * only the logged messages show the result.
   */
  public static void main(String[] args)
  {
      Connection connection = new Connection();
      String serverName = "metadata-server.example";
      String serverPort = "8561";
      String serverUser = "admin-user";
      String serverPass = "<password>";
      IOMI   c = connection.makeOMRConnection(serverUser, serverPass, serverName, serverPort, true);
      HistoricalBusinessContextReader reader = new HistoricalBusinessContextReader(c);
      reader.businessContexts();
  }


  public HistoricalBusinessContextReader(IOMI connection)
  {
    this.connection = connection;
  }

  
  /**
   * Returns the first bundle whose context name equals the master name exactly, or null when none
   * matches or the list is empty.
   */
  public static BusinessContextBundleDO masterBusinessContext(List<BusinessContextBundleDO> bundles)
  {
    for (BusinessContextBundleDO bundle : bundles)
    {
      if (bundle.getBusinessContext().getName().equals( MASTER_BUSINESS_CONTEXT_NAME ))
      {
        return bundle;
      }
    }
    return null;
  }


  /**
   * Returns one bundle per business context found; if any step throws, the exception is logged and
   * the bundles built so far are returned.
   */
  public List<BusinessContextBundleDO> businessContexts()
  {
    MetadataWorkspace.getWorkspace();
    List bundles = new ArrayList<BusinessContextBundleDO>();
    MdObjectStore store = null;

    try
    {
      MdObjectFactory factory = MdObjectFactory.getInstance();
      factory.setLoggingEnabled( false );
      store = MdObjectFactory.createObjectStore();
      CMetadata foundation = MetadataUtil.getFoundationRepository();
      // Selects only Groups that carry an extension GroupType with the value BusinessContext.
      String sOptions = "<XMLSELECT search=\"*[Extensions/*[@Name='GroupType' and @Value='BusinessContext']]\" />";
      final List<Group> contexts = MetadataUtil.getMetadataObjectsSubset(connection, store, foundation.getFQID(),
          "Group", 0x180, sOptions, false );
  
      logMessage("Total Business Contexts Found: " +  contexts.size());
      
      // First get all the business contexts 
      for (final Group group : contexts)
      {
        BusinessContextDO context = new BusinessContextDO();
        loadBusinessContextDO(context, group.getProperties());
        final String businessContextName = context.getName();
        logMessage("Found business context " +  businessContextName);
        
        BusinessContextBundleDO bundle = new BusinessContextBundleDO();
        // The bundle is added before it is filled, so a context that fails later still appears in
        // the list, holding at least its BusinessContextDO.
        bundles.add(bundle);
        bundle.setBusinessContext(context);
        
        // Now pull business context access control metadata
        List accessControls = group.getAccessControls();
        // A context with no access control entries keeps neither user assignments nor domain
        // objects, because the continue skips both steps.
        if (accessControls == null || accessControls.size() == 0)
        {
          continue;
        }
  
        List userAndGroups = userGroupAssignmentsForMetadata(accessControls);
        bundle.setUserAndGroupAssignments(userAndGroups);
        
        // Now pull the domain object collections for this business context
        DomainObjects domainObjects = domainObjectsForBusinessContext(businessContextName);
        
        // Domain objects are found by context name, so two contexts whose names contain one
        // another can share matches in the folder search.
        bundle.setDomainObjectAssociations(domainObjects); 
      }
    }
    catch (Exception e)
    {
      logException(e);
    }
    finally
    {
      if (store != null)
      {
        // Disposes only the store made here; the stores made for each folder query are separate.
        store.dispose();
      }
    }

    return bundles;
  }

  /**
   * Builds one DomainObjects holding the definitions of ten types, each read from its own folder
   * name under the context.
   */
  private DomainObjects domainObjectsForBusinessContext(final String contextName) throws MdException, RemoteException,
      ApplicationException
  {
    DomainObjects domainObjects = new DomainObjects();
    // Collections must exist before the loads below, which add straight into the lists that
    // listForDefinitionType returns.
    domainObjects.initializeCollections();
    loadDomainObjectsForType(contextName, domainObjects, "MACampaignDefinition",
        "Campaign Definitions");
    loadDomainObjectsForType(contextName, domainObjects, "MACommunicationDefinition",
        "Communication Definitions");
    loadDomainObjectsForType(contextName, domainObjects, "MAExportDefinition",
        "Export Definitions");
    loadDomainObjectsForType(contextName, domainObjects, "MASeedList", "Seeds");
    loadDomainObjectsForType(contextName, domainObjects, "MAFieldInfoGroup",
        FIELDINFOGROUPS_SUBFOLDER_FOR_51);
    loadDomainObjectsForType(contextName, domainObjects, "MAEvent", "Events");
    loadDomainObjectsForType(contextName, domainObjects, "MAProcess", "Processes");
    loadDomainObjectsForType(contextName, domainObjects, "MAReplyDefinition",
        "Reply Definitions");
    loadDomainObjectsForType(contextName, domainObjects, "MAResponse",
        RESPONSES_SUBFOLDER_FOR_51);
    loadDomainObjectsForType(contextName, domainObjects, "MACampaignGroupDefinition",
        "Campaign Group Definitions");
    return domainObjects;
  }

  /**
   * Finds every definition group in the folder, converts each to the DO class mapped to
   * definitionType, and appends it to that type's list; for example "MAEvent" in "Events" fills
   * getEvents().
   */
  private void loadDomainObjectsForType(final String contextName, DomainObjects domainObjects, 
      String definitionType, String definitionFolder) throws MdException, ApplicationException, RemoteException
  {
    final List<Group> definitionGroups = definitionGroupObjectsForFolder(definitionFolder, contextName);
    for (Group group : definitionGroups)
    {
      final Object definition = definitionFromMetadataMap(group, definitionType);
      listForDefinitionType(definitionType, domainObjects).add(definition);
    }
  }

  // Returns definition groups in the folder 'folderName' under the Configuration
  // folder of the business context 'contextName'.
  private List<Group> definitionGroupObjectsForFolder(final String folderName, final String contextName)
      throws MdException
  {
    MdObjectStore store = MdObjectFactory.createObjectStore();
    CMetadata foundation = MetadataUtil.getFoundationRepository();

    // Matches Groups whose tree name contains folderName, whose parent tree name contains
    // 'Configuration', and whose grandparent tree name contains the normalized context name.
    final String  sOptions = "<XMLSELECT search=\"*[Trees/Tree[@Name contains '" + folderName + "']/" + 
        "ParentTree/Tree[@Name contains 'Configuration']/" + 
        "ParentTree/Tree[@Name contains '" + XMLUtil.normalize(contextName) + "']]\" />";

    final List<Group> definitions =  MetadataUtil.getMetadataObjectsSubset(connection, store, foundation.getFQID(),
        "Group", 400, sOptions, false );
    return definitions;
  }


  /**
   * Scans the group's notes for a TextStore named MAMetadata, ignoring case, parses its stored
   * text into a map and loads the DO class for the type from it; with several such notes the last
   * one wins.
   */
  private Object definitionFromMetadataMap(Group definitionGroup, String type) throws ApplicationException,
      RemoteException
  {
    Object definition = null;
    try
    {
      final List notes = definitionGroup.getNotes();
      for (Object n : notes)
      {
        if (!(n instanceof TextStore))
        {
          continue;
        }
        TextStore textStore = (TextStore) n;
        if (!textStore.getName().equalsIgnoreCase("MAMetadata"))
        {
          continue;
        }
        final Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString(textStore.getStoredText());
        final Class klass = definitionClassForType(type);
        definition = OMRUtil.loadDOFromMap(klass, metadataMap);
      }
    }
    catch (MdException e)
    {
      // Metadata errors are wrapped so callers deal with ApplicationException only.
      throw new ApplicationException(e);
    }
    
    return definition;
  }
  
  /**
   * Looks the type up in DEFINITION_CLASS_FOR_TYPE; a type with no entry throws
   * IllegalArgumentException rather than returning null.
   */
  private Class<?> definitionClassForType(String type)
  {
    final Class<?> klass = DEFINITION_CLASS_FOR_TYPE.get(type);
    if (klass == null)
    {
      throw new IllegalArgumentException("Invalid type for definition + " + type);
    }
    return klass;
  }



  /**
   * Returns a list of UserAndGroupDO objects for the identities named
   * in the given access control entries.
   *
   */
  private List userGroupAssignmentsForMetadata(final List accessControls) throws RemoteException, MdException
  {
    // Maps identity names to their UserAndGroupDO objects.
    final Map   identityMap = new HashMap<String, Object>();

    // Each entry is handled in list order; because the first sighting of an identity fixes its
    // permissions, an earlier entry takes precedence over a later one for the same identity.
    for (final Iterator acls = accessControls.iterator(); acls.hasNext(); )
    {
      AccessControlEntry acl = (AccessControlEntry) acls.next();
      final String entryName = acl.getName();
      final Permission permission = permissionsFromEntryName(entryName);
      List identities = acl.getIdentities();
      if (identities == null)
      {
        continue;
      }
      // A denied entry still passes its identities on, with read and write both false, so those
      // identities appear in the result unless an earlier entry added them.
      processAccessIdentities(identities, identityMap, permission.read, permission.write, "", false);
    }

    // Order follows the HashMap, so it carries no meaning.
    return new ArrayList<UserAndGroupDO>(identityMap.values());
  }


  /**
   * Example: "marketing automation grant readmetadata grant writemetadata" matches the read-write
   * name and gives read and write true; an unknown name gives both false.
   */
  private Permission permissionsFromEntryName(String entryName)
  {
    if (entryName.equalsIgnoreCase(READ_WRITE_PERMISSION))
    {
      return Permission.readWrite();
    }
    else if (entryName.equalsIgnoreCase(READ_ONLY_PERMISSION))
    {
      return Permission.readOnly();
    }
    return Permission.deny();
  }

  /**
   * Maps a definition type to the list in domainObjects that receives it; "MAResponse", for
   * instance, goes to getResponseListItems(), and an unmatched type throws with the type put into
   * the message.
   */
  private List<Object> listForDefinitionType(String type, DomainObjects domainObjects)
  {
    if (type.equals("MACampaignDefinition")) 
    {
      return domainObjects.getCampaignDefinitions();
    }
    if (type.equals("MACommunicationDefinition")) 
    {
      return domainObjects.getCommunicationDefinitions();
    }
    if (type.equals("MAExportDefinition")) 
    {
      return domainObjects.getExportDefinitions();
    }
    if (type.equals("MAMetadataGenerate")) 
    {
      return domainObjects.getMetaGenerates();
    }
    if (type.equals("MAResponse")) 
    {
      return domainObjects.getResponseListItems();
    }
    if (type.equals("MASeedList")) 
    {
      return domainObjects.getSeedLists();
    }
    if (type.equals("MAEvent"))
    {
      return domainObjects.getEvents();
    }
    if (type.equals("MAProcess")) 
    {
      return domainObjects.getProcesses();
    }
    if (type.equals("MAReplyDefinition")) 
    {
      return domainObjects.getReplyDefinitions();
    }
    if (type.equals("MAFieldInfoGroup")) 
    {
      return domainObjects.getFieldInfoGroups();
    }
    if (type.equals("MACampaignGroupDefinition")) 
    {
      return domainObjects.getCampaignGroupDefinitions();
    }
    throw new IllegalArgumentException("Definition type {%} not found".replaceAll("%", type));
  }


  /**
   * Builds a map from property name to PropertyDO and loads the DO from it; a repeated property
   * name keeps only the last one.
   */
  private void loadBusinessContextDO(BaseDO dataDO, List properties) throws ApplicationException, RemoteException
  {
    try
    {
        Map defaultValues = new HashMap<String, PropertyDO>();
        for (int i = 0; i < properties.size(); i++)
        {
            final Property property = (Property) properties.get(i);
            final List notes = property.getNotes();
            if (notes != null && notes.size() > 0)
            {
                // Only the first note is read, and it is cast to TextStore. The property's default
                // value is kept, and the type is recorded as "StoredText".
                TextStore textStore = (TextStore) notes.get(0);
                String storedText = textStore.getStoredText();
                PropertyDO propertyDO = new PropertyDO(property.getName(), property.getDefaultValue(), "StoredText", storedText);
                defaultValues.put(property.getName(), propertyDO);
            }
            else
            {
              // Properties without notes take their owning type's name as the type and an empty
              // stored text.
              PropertyDO propertyDO = new PropertyDO(property.getName(), property.getDefaultValue(), property.getOwningType().getName(), "");
                defaultValues.put(property.getName(), propertyDO);
            }
        }
        final IOUtil ioUtil = new IOUtil();
        // The map is keyed by property name, which loadDO uses to fill the DO's fields.
        ioUtil.loadDO(dataDO, defaultValues, null);
    }
    catch (MdException e)
    {
        throw new ApplicationException("MdException in NodeIO:getAllPropertyDefaultValues", e);
    }
  }

  /**
   * Adds each identity other than PUBLIC to identityMap once under its name, then walks a group's
   * members recursively, marking them inherited.
   */
  private void processAccessIdentities( final List identities, final Map identityMap,
      final boolean  read, final boolean write, String groupName, boolean isInherited ) throws RemoteException, MdException
  {
    for (int i = 0; i < identities.size(); i++)
    {
      final Identity  identity = (Identity) identities.get(i);
      final String name = identity.getName();
      
      // PUBLIC is skipped whatever its case, so it never becomes an assignment.
      if (name.equalsIgnoreCase("PUBLIC"))
      {
        continue;
      }

      boolean isAGroup = false;
      if (identity instanceof IdentityGroup)
      {
        isAGroup = true;
      }
      UserAndGroupDO userAndGroupDO = null;
      // Only the first sighting sets read and write; for example, if a read-write entry lists
      // group G holding user U and a later read-only entry lists U, U stays read-write and
      // inherited.
      if(!identityMap.containsKey(name))
      {
          userAndGroupDO = new UserAndGroupDO(name, read, write, false, isAGroup, name);
          userAndGroupDO.setIsInherited(isInherited);
          
          // Roles are left out of the map.
          if (!(identity instanceof Role))
          {
              // A Role gets a DO here, including any members, but that DO is never stored, so a
              // Role seen again is processed again.
              identityMap.put(name, userAndGroupDO);
          }
          
          if (isAGroup)
          {
            List members = ((IdentityGroup) identity).getMemberIdentities();
            for (int j = 0; members != null && j < members.size(); j++)
            {
              Identity member  = (Identity) members.get(j);
              if (!(member instanceof Role))
              {
                  // Members that are Roles are not recorded on the group, though the recursive
                  // call below still visits them.
                  userAndGroupDO.addMember(member.getName());
              }
            }
            if (members != null)
            {
              // The group is already in the map at this point, so a group that shows up again
              // deeper in its own membership is not expanded a second time.
              processAccessIdentities(members, identityMap, read, write, name, true);
            }
          }
      }
      else
      {
          userAndGroupDO = (UserAndGroupDO) identityMap.get(name);
          // once in the map, if a permission setting is ever inherited, make it so.
          if (isInherited)
          {
              // Inherited can only change from false to true; a later direct sighting never clears
              // it.
              userAndGroupDO.setIsInherited(isInherited);
          }
      }
    }
  }
  

  /**
   * Read and write flags taken from an access control entry name; the three factories cover
   * read-write, read-only and no access.
   */
  private static class Permission
  {
    boolean read = false;
    boolean write = false;

    private Permission(boolean read, boolean write)
    {
      this.read = read;
      this.write = write;
    }
    
    static Permission readWrite()
    {
      return new Permission(true, true);
    }
    
    static Permission readOnly()
    {
      return new Permission(true, false);
    }

    static Permission deny()
    {
      return new Permission(false, false);
    }
  }

}
