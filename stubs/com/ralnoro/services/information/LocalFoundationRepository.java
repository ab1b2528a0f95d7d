// Stand-in for the platform's foundation repository on the metadata server (an OMIRepositoryInterface of type
// FOUNDATION), held in memory: the folder tree that an application's installation makes (a folder is there once it
// is looked up by name) and the objects that are put into each folder, beside the servers that the run defines
// (LocalMetadataServer's -Dmetadata.servers file). No metadata server is here.
package com.ralnoro.services.information;

import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalFoundationRepository extends OMIRepositoryInterface
{
  private final Map<String, LocalFolder> rootFolders;

  /** The user whose connection to the repository this is (none for the process's own). */
  private final com.ralnoro.services.user.UserContextInterface user;

  public LocalFoundationRepository()
  {
    this(null, null);
  }

  /** A connection of the user to what the other connection reaches (all that it holds is shared). */
  private LocalFoundationRepository(LocalFoundationRepository of, com.ralnoro.services.user.UserContextInterface user)
  {
    this.rootFolders = of == null ? new ConcurrentHashMap<String, LocalFolder>() : of.rootFolders;
    this.properties = of == null ? new CopyOnWriteArrayList<StoredProperty>() : of.properties;
    this.groups = of == null ? new CopyOnWriteArrayList<StoredGroup>() : of.groups;
    this.nextId = of == null ? new java.util.concurrent.atomic.AtomicLong(1) : of.nextId;
    this.documents = of == null ? new CopyOnWriteArrayList<com.ralnoro.metadata.remote.Document>() : of.documents;
    this.externalIdentities = of == null ? new CopyOnWriteArrayList<StoredExternalIdentity>() : of.externalIdentities;
    this.miningResults = of == null ? new CopyOnWriteArrayList<StoredMiningResult>() : of.miningResults;
    this.user = user;
  }

  /** The repository as the user connects to it: the user's connection, which reaches what this one holds. */
  public LocalFoundationRepository connectedAs(com.ralnoro.services.user.UserContextInterface user)
  {
    return new LocalFoundationRepository(this, user);
  }

  /** The user of the connection. */
  public com.ralnoro.services.user.UserContextInterface getUserContext()
  {
    return user;
  }

  public String getRepositoryType()
  {
    return "FOUNDATION";
  }

  /** The repository's id (that which the ids of its objects begin with). */
  @SuppressWarnings("unchecked")
  public <T> T getDefaultRepositoryId()
  {
    return (T) "A5LOCAL";
  }

  @SuppressWarnings("unchecked")
  public <T> T getRootFolder(String name)
  {
    return (T) rootFolders.computeIfAbsent(name, n -> new LocalFolder(n, "/" + n, this)).as(this);
  }

  /** The top folders of the repository (those that have been looked up by name). */
  @SuppressWarnings("unchecked")
  public <T> T getRootFolders()
  {
    List<FolderInterface> folders = new ArrayList<FolderInterface>();
    for (LocalFolder folder : rootFolders.values())
    {
      folders.add(folder.as(this));
    }
    return (T) folders;
  }

  /** The properties made in the repository (createMetadata), until they are deleted. */
  private final List<StoredProperty> properties;

  /** A new table or column (type PhysicalTable or Column) of the name, kept with the library that the table is added to. */
  @SuppressWarnings("unchecked")
  public <T> T newMetadata(String parent, String name, String type)
  {
    if ("PhysicalTable".equals(type)) return (T) new com.ralnoro.services.information.metadata.OMRPhysicalTable(this, name, parent);
    return "Column".equals(type) ? (T) new com.ralnoro.services.information.metadata.OMRColumn(name) : null;
  }

  /** A new object of the name and type in the repository: a property (type Property), kept in it. */
  @SuppressWarnings("unchecked")
  public <T> T createMetadata(String name, String type)
  {
    if ("Group".equals(type))
    {
      StoredGroup group = new StoredGroup(name);
      groups.add(group);
      return (T) group;
    }
    if ("TextStore".equals(type))
    {
      com.ralnoro.metadata.remote.TextStore note = new com.ralnoro.metadata.remote.TextStore();
      note.setId(String.format("A5LOCAL.%08d", nextId.getAndIncrement()));
      try
      {
        note.setName(name);
      }
      catch (Exception e)
      {
        throw new IllegalStateException(e);
      }
      return (T) note;
    }
    if ("Extension".equals(type))
    {
      return (T) new StoredExtension(name);
    }
    if ("Document".equals(type))
    {
      com.ralnoro.metadata.remote.Document document = new com.ralnoro.metadata.remote.Document();
      documents.add(document);
      return (T) document;
    }
    if ("ExternalIdentity".equals(type))
    {
      return (T) new StoredExternalIdentity();
    }
    if (!"Property".equals(type))
    {
      return super.createMetadata(name, type);
    }
    StoredProperty property = new StoredProperty(name);
    properties.add(property);
    return (T) property;
  }

  /** A property made in the repository: its default value is its value; deleting it takes it out. */
  final class StoredProperty extends com.ralnoro.services.information.metadata.OMRProperty implements com.ralnoro.metadata.remote.Property
  {
    StoredProperty(String name)
    {
      super(LocalFoundationRepository.this, name, name, null, null);
    }

    public void setPropertyName(String name) { setKey(name); }

    public void setDefaultValue(String value) { setValue(value); }

    public String getDefaultValue() { return getValue(); }

    public void setOwningType(com.ralnoro.metadata.remote.PropertyType type) { }

    public void delete() { properties.remove(this); }
  }

  // ---- the CRM core's objects: groups with their notes and extensions, each standing for a smart object
  private final java.util.concurrent.atomic.AtomicLong nextId;
  private final List<StoredGroup> groups;

  /** A group made in the repository (createMetadata), kept until it is deleted; the smart object added for it says its class. */
  final class StoredGroup implements com.ralnoro.metadata.remote.Group
  {
    private final String id = String.format("A5LOCAL.%08d", nextId.getAndIncrement());
    private String name;
    private String publicType;
    private String desc;
    private Class<?> smartObject;
    private final com.ralnoro.metadata.remote.AssociationList notes = new com.ralnoro.metadata.remote.AssociationList();
    private final com.ralnoro.metadata.remote.AssociationList extensions = new com.ralnoro.metadata.remote.AssociationList();
    private final com.ralnoro.metadata.remote.AssociationList customAssociations = new com.ralnoro.metadata.remote.AssociationList();

    StoredGroup(String name)
    {
      this.name = name;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getCMetadataType() { return "Group"; }

    public String getPublicType() { return publicType; }

    public void setPublicType(String publicType) { this.publicType = publicType; }

    public String getDesc() { return desc; }

    public void setDesc(String desc) { this.desc = desc; }

    public void setUsageVersion(Object usageVersion) { }

    public com.ralnoro.metadata.remote.AssociationList getNotes(boolean fetch) { return notes; }

    public com.ralnoro.metadata.remote.AssociationList getExtensions() { return extensions; }

    public com.ralnoro.metadata.remote.AssociationList getCustomAssociations() { return customAssociations; }

    /** Written at once. */
    public void updateMetadataAll() { }

    public void delete() { groups.remove(this); }

    /** Its attribute of that name (Id, Name, PublicType). */
    String attribute(String attribute)
    {
      return "id".equalsIgnoreCase(attribute) ? id : "name".equalsIgnoreCase(attribute) ? name : "publicType".equalsIgnoreCase(attribute) ? publicType : null;
    }

    /** Whether a folder of the repository holds its smart object. */
    boolean inFolder(String folderId)
    {
      LocalFolder folder = folderOf(folderId);
      if (folder != null)
      {
        for (MetadataInterface member : folder.members)
        {
          try
          {
            if (member.getRepositoryEntity() == this)
            {
              return true;
            }
          }
          catch (Exception e)
          {
            // a member that cannot tell its object is not this group
          }
        }
      }
      return false;
    }

    /** A new smart object of the class added for the group, standing for it, in the connection given. */
    Object smartObject(LocalFoundationRepository connection)
    {
      try
      {
        Object object = smartObject.getConstructor(Object.class).newInstance(this);
        ((com.ralnoro.services.information.metadata.Metadata) object).setRepository(connection);
        return object;
      }
      catch (Exception e)
      {
        throw new IllegalStateException("Cannot make the object of " + smartObject, e);
      }
    }
  }

  /** The documents made in the repository (createMetadata). */
  private final List<com.ralnoro.metadata.remote.Document> documents;

  /** The external identities made in the repository (createMetadata), until they are deleted. */
  private final List<StoredExternalIdentity> externalIdentities;

  /** An external identity made in the repository: the identifier of an object in another system. */
  final class StoredExternalIdentity implements com.ralnoro.metadata.remote.ExternalIdentity
  {
    private volatile String identifier;

    StoredExternalIdentity()
    {
      externalIdentities.add(this);
    }

    public String getIdentifier() { return identifier; }

    public void setIdentifier(String identifier) { this.identifier = identifier; }

    public void delete() { externalIdentities.remove(this); }
  }

  /** An extension made in the repository: its name and value. */
  static final class StoredExtension implements com.ralnoro.metadata.remote.Extension
  {
    private String name;
    private String value;

    StoredExtension(String name)
    {
      this.name = name;
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }
  }

  // ---- the model manager's registrations: the mining results that AddMetadata requests make
  private final List<StoredMiningResult> miningResults;

  /**
   * The metadata server's request interface on the repository: an AddMetadata request of a mining result makes one
   * (its name, description, function, tool, algorithm, extensions, score code and input and output variables) and
   * answers it with its id.
   */
  @SuppressWarnings("unchecked")
  public <T> T getIOMI()
  {
    return (T) new com.ralnoro.meta.SASOMI.IOMI()
    {
      public <R> R DoRequest(String request, org.omg.CORBA.StringHolder response) throws com.ralnoro.iom.SASIOMDefs.GenericError
      {
        org.w3c.dom.Element result;
        try
        {
          result = (org.w3c.dom.Element) javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
              .parse(new org.xml.sax.InputSource(new java.io.StringReader(request))).getElementsByTagName("MiningResult").item(0);
        }
        catch (Exception e)
        {
          throw new com.ralnoro.iom.SASIOMDefs.GenericError("Not a metadata request: " + e.getMessage());
        }
        if (result == null || !request.trim().startsWith("<AddMetadata>"))
        {
          throw new com.ralnoro.iom.SASIOMDefs.GenericError("The metadata server here adds mining results only");
        }
        StoredMiningResult stored = new StoredMiningResult(result);
        miningResults.add(stored);
        response.value = "<MiningResult Id=\"" + stored.id + "\" Name=\"" + stored.name + "\"/>";
        return null;
      }
    };
  }

  /** The host of the metadata server that holds the repository: this process's. */
  public String getHost()
  {
    return "localhost";
  }

  /** The mining results of the filter: by id (attribute Id), or by type (MiningResult) with a keyword filter's keywords (all of them). */
  private List<Object> miningResults(Filter filter)
  {
    List<Object> found = new ArrayList<Object>();
    List keywords = filter instanceof com.ralnoro.services.information.metadata.KeywordFilter ? ((com.ralnoro.services.information.metadata.KeywordFilter) filter)._keywords : null;
    for (StoredMiningResult result : miningResults)
    {
      if ("id".equalsIgnoreCase(filter.getAttribute()) ? result.id.equals(filter.getValue())
          : "MiningResult".equals(filter.getOMRType()) && (keywords == null || result.keywords.containsAll(keywords)))
      {
        found.add(result);
      }
    }
    return found;
  }

  /** A mining result of the repository: its attributes, keywords, extensions, score code and variables, written at once. */
  final class StoredMiningResult implements MetadataInterface
  {
    private final String id = String.format("A5LOCAL.R%08d", nextId.getAndIncrement());
    private volatile String name;
    private final Map<String, String> attributes = new ConcurrentHashMap<String, String>();
    private final List<String> keywords = new CopyOnWriteArrayList<String>();
    private final List<StoredExtension> extensions = new CopyOnWriteArrayList<StoredExtension>();
    private final com.ralnoro.metadata.remote.TextStore scoreCode = new com.ralnoro.metadata.remote.TextStore();
    private final com.ralnoro.metadata.remote.AssociationList sources, targets;

    StoredMiningResult(org.w3c.dom.Element result)
    {
      name = result.getAttribute("Name");
      for (String attribute : new String[] { "Desc", "MiningFunction", "MiningTool", "MiningAlgorithm" })
      {
        attributes.put(attribute, result.getAttribute(attribute));
      }
      org.w3c.dom.NodeList nodes = result.getElementsByTagName("Extension");
      for (int i = 0; i < nodes.getLength(); i++)
      {
        addExtension(((org.w3c.dom.Element) nodes.item(i)).getAttribute("Name"), ((org.w3c.dom.Element) nodes.item(i)).getAttribute("Value"), "");
      }
      nodes = result.getElementsByTagName("TextStore");
      scoreCode.setStoredText(nodes.getLength() > 0 ? ((org.w3c.dom.Element) nodes.item(0)).getAttribute("StoredText") : null);
      sources = tables(result, "TransformationSources");
      targets = tables(result, "TransformationTargets");
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getDescription() { return attributes.get("Desc"); }

    public String getType() { return "MiningResult"; }

    public String getReposId() { return id; }

    public String getEntityURL() { return "OMSOBJ:MiningResult/" + id; }

    public String getEntityKey() { return "//Foundation/MiningResult/" + id; }

    /** Its path in the folder that holds it, on the metadata server (SBIP://METASERVER/FOLDER/NAME(MiningResults)). */
    public com.ralnoro.services.information.metadata.PathUrl getPathUrl()
    {
      List<LocalFolder> folders = new ArrayList<LocalFolder>(rootFolders.values());
      for (int i = 0; i < folders.size(); i++)
      {
        if (folders.get(i).members.contains(this))
        {
          return new com.ralnoro.services.information.metadata.PathUrl("SBIP://METASERVER" + folders.get(i).path + "/" + name + "(MiningResults)");
        }
        folders.addAll(folders.get(i).subfolders.values());
      }
      return new com.ralnoro.services.information.metadata.PathUrl("SBIP://METASERVER/" + name + "(MiningResults)");
    }

    public java.util.Date getModifyDate() { return null; }

    public List getKeywords() { return new ArrayList<String>(keywords); }

    public void addKeyword(String keyword) { keywords.add(keyword); }

    /** Its extensions, each an object whose repository entity is the extension. */
    public List getExtensions()
    {
      List<MetadataInterface> list = new ArrayList<MetadataInterface>();
      for (final StoredExtension extension : extensions)
      {
        list.add(new MetadataInterface()
        {
          public String getName() { return extension.getName(); }

          public Object getRepositoryEntity() { return extension; }
        });
      }
      return list;
    }

    public void addExtension(String extensionName, String value, String description)
    {
      StoredExtension extension = new StoredExtension(extensionName);
      extension.setValue(value);
      extensions.add(extension);
    }

    /** The mining result on the metadata server: its attributes, extensions and score code. */
    public Object getRepositoryEntity()
    {
      return new com.ralnoro.metadata.remote.MiningResult()
      {
        public String getName() { return name; }
        public String getId() { return id; }
        public String getDesc() { return attributes.get("Desc"); }
        public String getMiningAlgorithm() { return attributes.get("MiningAlgorithm"); }
        public String getMiningFunction() { return attributes.get("MiningFunction"); }
        public String getMetadataCreated() { return null; }
        public com.ralnoro.metadata.remote.AssociationList getExtensions()
        {
          com.ralnoro.metadata.remote.AssociationList list = new com.ralnoro.metadata.remote.AssociationList();
          list.addAll(extensions);
          return list;
        }
        public com.ralnoro.metadata.remote.AssociationList getTrees() { return new com.ralnoro.metadata.remote.AssociationList(); }
        @SuppressWarnings("unchecked")
        public <T> T getRepositoryID() { return (T) "A5LOCAL"; }
        @SuppressWarnings("unchecked")
        public <T> T getSourceCode() { return (T) scoreCode; }
        @SuppressWarnings("unchecked")
        public <T> T getTransformationSources() { return (T) sources; }
        @SuppressWarnings("unchecked")
        public <T> T getTransformationTargets() { return (T) targets; }
        public <T> T setMiningAlgorithm(String value) { attributes.put("MiningAlgorithm", value); return null; }
        public <T> T setMiningFunction(String value) { attributes.put("MiningFunction", value); return null; }
        public <T> T setMiningTool(String value) { attributes.put("MiningTool", value); return null; }
        public void setName(String value) { name = value; }
      };
    }

    public void update() { }

    public void refresh() { }

    public void delete() { miningResults.remove(this); }
  }

  /**
   * The tables (RelationalTable) of the request's mining result in its association of the name (its input variables:
   * TransformationSources, its output variables: TransformationTargets), with their columns (Column: Name,
   * SASColumnName, SASColumnType, SASColumnLength, Desc).
   */
  private static com.ralnoro.metadata.remote.AssociationList tables(org.w3c.dom.Element result, String association)
  {
    com.ralnoro.metadata.remote.AssociationList tables = new com.ralnoro.metadata.remote.AssociationList();
    org.w3c.dom.NodeList lists = result.getElementsByTagName(association);
    for (int i = 0; i < lists.getLength(); i++)
    {
      org.w3c.dom.NodeList found = ((org.w3c.dom.Element) lists.item(i)).getElementsByTagName("RelationalTable");
      for (int j = 0; j < found.getLength(); j++)
      {
        com.ralnoro.metadata.remote.RelationalTable table = new com.ralnoro.metadata.remote.RelationalTable();
        org.w3c.dom.NodeList columns = ((org.w3c.dom.Element) found.item(j)).getElementsByTagName("Column");
        for (int k = 0; k < columns.getLength(); k++)
        {
          org.w3c.dom.Element element = (org.w3c.dom.Element) columns.item(k);
          com.ralnoro.metadata.remote.Column column = new com.ralnoro.metadata.remote.Column();
          column.setName(element.getAttribute("Name"));
          column.setSASColumnName(element.getAttribute("SASColumnName"));
          column.setSASColumnType(element.getAttribute("SASColumnType"));
          String length = element.getAttribute("SASColumnLength").trim();
          column.setSASColumnLength(length.isEmpty() ? null : Integer.valueOf(length));
          column.setDesc(element.getAttribute("Desc"));
          table.getColumns().add(column);
        }
        tables.add(table);
      }
    }
    return tables;
  }

  /** The smart object that was added for the entity (Metadata.add): the class that stands for a group of its kind. */
  public void added(MetadataInterface smartObject, Object entity)
  {
    if (entity instanceof StoredGroup)
    {
      ((StoredGroup) entity).smartObject = smartObject.getClass();
    }
  }

  private static final java.util.regex.Pattern SELECTED = java.util.regex.Pattern.compile("@(\\w+)\\s*=\\s*'([^']*)'");

  /**
   * The groups' objects that an explicit XML select finds: for type Extension the extensions named by one of its
   * conditions (with the group that they extend); for type Group the groups' smart objects that meet all of its
   * conditions ([@Name = '..' and @PublicType = '..']) and lie in its folder ([Trees/Tree[@Id = '..']]); by attribute
   * id, the smart object of the group of that id.
   */
  List<Object> storedObjects(Filter filter)
  {
    List<Object> found = new ArrayList<Object>();
    String select = filter.getExplicitSearchString();
    if ("id".equalsIgnoreCase(filter.getAttribute()))
    {
      for (StoredGroup group : groups)
      {
        if (group.id.equals(filter.getValue()) && group.smartObject != null)
        {
          found.add(group.smartObject(this));
        }
      }
    }
    else if (select != null && "Extension".equals(filter.getOMRType()))
    {
      java.util.Set<String> names = new java.util.HashSet<String>();
      java.util.regex.Matcher m = SELECTED.matcher(select);
      while (m.find())
      {
        names.add(m.group(2));
      }
      for (final StoredGroup group : groups)
      {
        for (Object extension : group.extensions)
        {
          final StoredExtension stored = (StoredExtension) extension;
          if (names.contains(stored.getName()))
          {
            found.add((com.ralnoro.services.information.metadata.ExtensionInterface) () -> new com.ralnoro.metadata.remote.Extension()
            {
              public String getName() { return stored.getName(); }
              public String getValue() { return stored.getValue(); }
              public com.ralnoro.metadata.remote.Root getOwningObject() { return group; }
            });
          }
        }
      }
    }
    else if (select != null && "Group".equals(filter.getOMRType()))
    {
      int trees = select.indexOf("[Trees/Tree");
      for (StoredGroup group : groups)
      {
        boolean meets = group.smartObject != null;
        java.util.regex.Matcher m = SELECTED.matcher(trees < 0 ? select : select.substring(0, trees));
        while (meets && m.find())
        {
          meets = m.group(2).equals(group.attribute(m.group(1)));
        }
        if (meets && trees >= 0)
        {
          m = SELECTED.matcher(select.substring(trees));
          meets = m.find() && group.inFolder(m.group(2));
        }
        if (meets)
        {
          found.add(group.smartObject(this));
        }
      }
    }
    return found;
  }

  /** The objects held in its folders of the filter's metadata type that meet its XML select's conditions. */
  public List search(Filter filter)
  {
    List<Object> found = storedObjects(filter);
    found.addAll(miningResults(filter));
    // the person of a platform user signed on in this process, by name (type Person)
    if ("Person".equals(filter.getOMRType()) && "Name".equalsIgnoreCase(filter.getAttribute()))
    {
      Object person = com.ralnoro.services.deployment.CorePlatformServices.person(filter.getValue());
      if (person != null)
      {
        found.add(person);
      }
      return found;
    }
    // a folder by its id (type Tree)
    if ("Tree".equals(filter.getOMRType()) && "Id".equalsIgnoreCase(filter.getAttribute()))
    {
      LocalFolder folder = folderOf(filter.getValue());
      if (folder != null)
      {
        found.add(folder);
      }
      return found;
    }
    for (StoredProperty property : properties)
    {
      if ("Property".equals(filter.getOMRType()) && (filter.getName() == null || filter.getName().equals(property.getName())))
      {
        found.add(property);
      }
    }
    List<LocalFolder> folders = new ArrayList<LocalFolder>(rootFolders.values());
    for (int i = 0; i < folders.size(); i++)
    {
      folders.addAll(folders.get(i).subfolders.values());
      for (MetadataInterface member : folders.get(i).members)
      {
        try
        {
          if (filter.getOMRType() != null && filter.getOMRType().equals(member.getType()) && !(member instanceof StoredMiningResult)
              && LocalMetadataServer.matches(filter.getXMLSelectString(), a -> { try { return member.getAttribute(a); } catch (Exception e) { return null; } }))
          {
            found.add(member);
          }
        }
        catch (Exception e)
        {
          // an object that cannot tell its type is not found
        }
      }
    }
    // the servers and server contexts that the run defines (-Dmetadata.servers), as the metadata server's own search finds them
    if (filter.getOMRType() != null)
    {
      for (Object server : new LocalMetadataServer().definedServers(filter))
      {
        found.add(server);
      }
    }
    return found;
  }

  /** The folder of that id (its path), or null. */
  LocalFolder folderOf(String id)
  {
    List<LocalFolder> folders = new ArrayList<LocalFolder>(rootFolders.values());
    for (int i = 0; i < folders.size(); i++)
    {
      if (folders.get(i).path.equals(id))
      {
        return folders.get(i).as(this);
      }
      folders.addAll(folders.get(i).subfolders.values());
    }
    return null;
  }

  /** The object of the key: a folder as ID/Tree. */
  @SuppressWarnings("unchecked")
  public <T> T fetch(String key, boolean refresh)
  {
    return key.endsWith("/Tree") ? (T) folderOf(key.substring(0, key.length() - "/Tree".length())) : null;
  }

  /** The person of the connection's user (none for the process's own connection). */
  public com.ralnoro.services.information.metadata.PersonInterface getUser()
  {
    return user == null ? null : user.getPerson();
  }

  /** The repository's name on its metadata server (the name its definition gives, protocol omr). */
  public String getISName()
  {
    return "Foundation";
  }

  /** The metadata server of the repository: it finds the software components of the run's definitions by name and path. */
  public ServerInterface getServer()
  {
    return new Server();
  }

  /**
   * The metadata server as this repository's user reaches it; a further connection to it (newChild) reaches the same
   * repository, whose changes are written at once, so a rollback finds none pending.
   */
  final class Server implements ChildServerInterface, MetadataServerInterface
  {
    /** The defined objects of the filter's type and name (software components among them); the groups' objects that it finds. */
    @SuppressWarnings("unchecked")
    public java.util.List<com.ralnoro.services.information.metadata.ServerInterface> search(Filter filter) throws com.ralnoro.services.ServiceException
    {
      List found = storedObjects(filter);
      found.addAll(new LocalMetadataServer().definedServers(filter));
      return found;
    }

    public java.util.List search(FilterInterface filter) throws com.ralnoro.services.ServiceException
    {
      return search((Filter) filter);
    }

    /** How many objects of the repository the filter finds (the stand-in's metadata server keeps no permissions). */
    public int getCountNoSecurity(FilterInterface filter, String association) throws com.ralnoro.services.ServiceException
    {
      return LocalFoundationRepository.this.search((Filter) filter).size();
    }

    /** Snapshots of the objects in the folder of the filter's metadata type (and name, where it names one). */
    public List browseSearch(FolderInterface folder, FilterInterface filter) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
      Filter f = (Filter) filter;
      List<com.ralnoro.services.information.browse.BrowseMetadataInterface> found = new ArrayList<com.ralnoro.services.information.browse.BrowseMetadataInterface>();
      for (MetadataInterface member : ((LocalFolder) folder).members)
      {
        if (f.getOMRType() != null && f.getOMRType().equals(member.getType()) && (f.getName() == null || f.getName().equals(member.getName())))
        {
          found.add(snapshot(member));
        }
      }
      return found;
    }

    /** The user of the repository's connection. */
    public com.ralnoro.services.user.UserContextInterface getUserContext()
    {
      return user;
    }

    public RepositoryInterface getFoundationRepository()
    {
      return LocalFoundationRepository.this;
    }

    /** The stand-in's metadata server keeps no permissions: every one is granted. */
    public boolean isAuthorized(String identity, String resource, String permission)
    {
      return true;
    }

    public FolderInterface getHomeFolder(String user, UserFolderType type, String locale, boolean create) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
    {
      FolderInterface users = LocalFoundationRepository.this.<FolderInterface>getRootFolder("User Folders");
      return user == null ? users : users.getSubfolder(user).getSubfolder("My Folder");
    }

    /** The mining result at the path (its path URL), the repository's folder of the path URL (as the folder's getPathUrl gives it), else the defined object of the path. */
    @SuppressWarnings("unchecked")
    public <T> T getObjectByPath(com.ralnoro.services.information.metadata.PathUrl path)
    {
      for (StoredMiningResult result : miningResults)
      {
        if (result.getPathUrl().toString().equals(path.toString()))
        {
          return (T) result;
        }
      }
      String url = path.toString(), repository = "SBIP://" + getISName() + "/";
      if (url.startsWith(repository) && url.endsWith("(Folder)"))
      {
        LocalFolder folder = null;
        for (String name : url.substring(repository.length(), url.length() - "(Folder)".length()).split("/"))
        {
          folder = folder == null ? rootFolders.get(name) : folder.subfolders.get(name);
          if (folder == null) return null;
        }
        return (T) folder.as(LocalFoundationRepository.this);
      }
      return (T) new LocalMetadataServer().definedObject(path);
    }

    public ChildServerInterface newChild(boolean shareCredentials)
    {
      return new Server();
    }

    /** This repository, by its name. */
    public RepositoryInterface getRepository(String name)
    {
      return getISName().equals(name) ? LocalFoundationRepository.this : null;
    }

    public void rollback()
    {
    }

    /** The root of the folder trees: the top folders, after those that the run's definitions name (type Tree, the path as Name) are made. */
    public com.ralnoro.services.information.metadata.RootFolderInterface getRootFolder()
    {
      return new com.ralnoro.services.information.metadata.RootFolderInterface()
      {
        public String getName() { return "/"; }

        public List<FolderInterface> getSASFolders() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
        {
          for (Object tree : new LocalMetadataServer().definedServers(new Filter("Tree", null)))
          {
            String[] names = ((com.ralnoro.services.information.metadata.ServerComponentInterface) tree).getName().split("/");
            FolderInterface folder = LocalFoundationRepository.this.<FolderInterface>getRootFolder(names[0]);
            for (int i = 1; i < names.length; i++)
            {
              folder = folder.getSubfolder(names[i]);
            }
          }
          List<FolderInterface> folders = new ArrayList<FolderInterface>();
          for (LocalFolder folder : rootFolders.values())
          {
            folders.add(folder.as(LocalFoundationRepository.this));
          }
          return folders;
        }
      };
    }
  }

  /** A snapshot of the object: its name, description, type and id, and its attributes by name. */
  static com.ralnoro.services.information.browse.BrowseMetadataInterface snapshot(final MetadataInterface object) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
  {
    final String name = object.getName();
    final String type = object.getType();
    final String id = object.getReposId();
    return new com.ralnoro.services.information.browse.BrowseMetadataInterface()
    {
      public Object get(String attribute)
      {
        try
        {
          return object.getAttribute(attribute);
        }
        catch (Exception e)
        {
          return null;
        }
      }

      public String getName() { return name; }

      public String getDescription() { return (String) get("Desc"); }

      public String getSmartType() { return type; }

      public String getFQID() { return id; }

      public String getReposId() { return id; }

      public String getNativeType() { return type; }

      public java.util.Date getCreateDateAsDate() { return null; }

      public java.util.Date getModifyDateAsDate() { return null; }
    };
  }

  /**
   * A folder of the repository: its subfolders by name and the objects put into it. A copy sent to a client holds its
   * tree of subfolders, without the repository and the objects.
   */
  public static final class LocalFolder implements FolderInterface, java.io.Serializable
  {
    private final String name;
    private final String path;
    private final Map<String, LocalFolder> subfolders;
    private final transient List<MetadataInterface> members;

    /** The foundation repository that holds the folder (null in a content repository). */
    private final transient LocalFoundationRepository repository;

    LocalFolder(String name, String path)
    {
      this(name, path, null);
    }

    LocalFolder(String name, String path, LocalFoundationRepository repository)
    {
      this.name = name;
      this.path = path;
      this.repository = repository;
      this.subfolders = new ConcurrentHashMap<String, LocalFolder>();
      this.members = new CopyOnWriteArrayList<MetadataInterface>();
    }

    /** The folder as the connection reaches it: its subfolders and objects are the same. */
    LocalFolder as(LocalFoundationRepository connection)
    {
      if (connection == repository)
      {
        return this;
      }
      return new LocalFolder(name, path, connection, subfolders, members);
    }

    private LocalFolder(String name, String path, LocalFoundationRepository repository, Map<String, LocalFolder> subfolders, List<MetadataInterface> members)
    {
      this.name = name;
      this.path = path;
      this.repository = repository;
      this.subfolders = subfolders;
      this.members = members;
    }

    public RepositoryInterface getRepository()
    {
      return repository;
    }

    /** Its id in the repository, and its key there (ID/Tree). */
    public String getReposId()
    {
      return path;
    }

    public String getReposKey()
    {
      return path + "/Tree";
    }

    public void removeItem(MetadataInterface item)
    {
      members.remove(item);
    }

    // ---- a content repository's folder (LocalContentRepository): its content items by name
    /** The content item of that name in the folder, or null. */
    public MetadataInterface getItem(String itemName) throws java.rmi.RemoteException
    {
      for (MetadataInterface member : members)
      {
        if (member instanceof StoredContent && member.getName().equals(itemName))
        {
          return member;
        }
      }
      return null;
    }

    /** A new, empty content item of that name in the folder (a remarks object for the type "remarks"). */
    public MetadataInterface addNewItem(String itemName, String type)
    {
      MetadataInterface item = "remarks".equals(type) ? new StoredRemarks(itemName, this) : new StoredContent(itemName);
      members.add(item);
      return item;
    }

    /** The folder's path from the repository's root. */
    public String getPath()
    {
      return path;
    }

    public void deleteItem(MetadataInterface item)
    {
      members.remove(item);
    }

    public boolean isEmpty()
    {
      return members.isEmpty() && subfolders.isEmpty();
    }

    /** The folder's tree on the metadata server: its id, its name and the trees of its subfolders. */
    public Object getRepositoryEntity()
    {
      return new com.ralnoro.metadata.remote.Tree()
      {
        public String getId() { return path; }

        public String getName() { return name; }

        public com.ralnoro.metadata.remote.AssociationList getSubTrees() throws com.ralnoro.metadata.remote.MdException, java.rmi.RemoteException
        {
          com.ralnoro.metadata.remote.AssociationList trees = new com.ralnoro.metadata.remote.AssociationList();
          for (LocalFolder subfolder : subfolders.values())
          {
            trees.add(subfolder.getRepositoryEntity());
          }
          return trees;
        }

        public void setName(String newName) { throw new UnsupportedOperationException("setName"); }

        public com.ralnoro.metadata.remote.Tree getParentTree() { return null; }

        public void updateMetadataAll() { }
      };
    }

    public String getName()
    {
      return name;
    }

    /** The folder's path URL (SBIP://Foundation/PATH(Folder)) and its key (//Foundation/PATH). */
    public com.ralnoro.services.information.metadata.PathUrl getPathUrl()
    {
      return new com.ralnoro.services.information.metadata.PathUrl("SBIP://Foundation" + path + "(Folder)");
    }

    public String getEntityKey()
    {
      return "//Foundation" + path;
    }

    /** A folder's type (its metadata type is Tree). */
    public String getType()
    {
      return "Folder";
    }

    /** A folder here has no description, and no date of change is kept. */
    public String getDescription()
    {
      return null;
    }

    public java.util.Date getModifyDate()
    {
      return null;
    }

    /** The folder's URL on the metadata server (its tree's). */
    public String getEntityURL()
    {
      return "OMSOBJ:Tree" + path;
    }

    /** The folder's path from the repository's root, as its id. */
    public String getIdentifier()
    {
      return path;
    }

    public FolderInterface getSubfolder(String subfolderName)
    {
      return subfolders.computeIfAbsent(subfolderName, n -> new LocalFolder(n, path + "/" + n, repository)).as(repository);
    }

    public List<FolderInterface> getSubfolders()
    {
      List<FolderInterface> folders = new ArrayList<FolderInterface>();
      for (LocalFolder folder : subfolders.values())
      {
        folders.add(folder.as(repository));
      }
      return folders;
    }

    public List<MetadataInterface> getMembers()
    {
      return new ArrayList<MetadataInterface>(members);
    }

    /** Its subfolders and the objects put into it. */
    public List getChildren()
    {
      List<Object> children = new ArrayList<Object>(getSubfolders());
      children.addAll(members);
      return children;
    }

    /** Puts the object into the folder. */
    public void addItem(MetadataInterface item)
    {
      members.add(item);
    }

    // ---- members used by the CRM core's content folders: a folder held here is alive, and is written at once
    public boolean isObjectAlive() { return true; }

    public void refresh() { }

    public FolderInterface makeSubfolder(String subfolderName) { return getSubfolder(subfolderName); }

    public void update() { }
  }

  /** The remarks of a content repository's folder (an object's notes or history): its comments, in the order they were made. */
  static final class StoredRemarks implements MetadataInterface, com.ralnoro.services.information.metadata.RemarksInterface
  {
    private final String name;
    private final LocalFolder folder;
    private final List<com.ralnoro.services.information.metadata.Comment> comments = new CopyOnWriteArrayList<com.ralnoro.services.information.metadata.Comment>();

    StoredRemarks(String name, LocalFolder folder)
    {
      this.name = name;
      this.folder = folder;
    }

    public String getName() { return name; }

    public List getParents() { return new ArrayList<Object>(java.util.Collections.singletonList(folder)); }

    @SuppressWarnings("unchecked")
    public <T> T getComments(Object filter) { return (T) new ArrayList<com.ralnoro.services.information.metadata.Comment>(comments); }

    public <T> T addComment(com.ralnoro.services.information.metadata.Comment comment) { comments.add(comment); return null; }

    public void delete() { folder.removeItem(this); }

    public void update() { }

    public void refresh() { }
  }

  /** A content item of a content repository's folder: its bytes, kept in memory and written at once. */
  static final class StoredContent implements com.ralnoro.services.information.metadata.ContentInterface
  {
    private final String name;
    private volatile byte[] content = new byte[0];

    StoredContent(String name)
    {
      this.name = name;
    }

    public String getName() { return name; }

    public void setContentFromBytes(byte[] bytes) { content = bytes.clone(); }

    public byte[] getContentAsBytes() { return content.clone(); }

    public void update() { }

    public void refresh() { }
  }
}
