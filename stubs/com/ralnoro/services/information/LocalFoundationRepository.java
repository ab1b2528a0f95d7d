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
  private final Map<String, LocalFolder> rootFolders = new ConcurrentHashMap<String, LocalFolder>();

  public String getRepositoryType()
  {
    return "FOUNDATION";
  }

  @SuppressWarnings("unchecked")
  public <T> T getRootFolder(String name)
  {
    return (T) rootFolders.computeIfAbsent(name, n -> new LocalFolder(n, "/" + n));
  }

  /** (s20-A2) The properties made in the repository (createMetadata), until they are deleted. */
  private final List<StoredProperty> properties = new CopyOnWriteArrayList<StoredProperty>();

  /** A new object of the name and type in the repository: a property (type Property), kept in it. */
  @SuppressWarnings("unchecked")
  public <T> T createMetadata(String name, String type)
  {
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

  /** The objects held in its folders of the filter's metadata type that meet its XML select's conditions (issue 21). */
  public List search(Filter filter)
  {
    List<Object> found = new ArrayList<Object>();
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
          if (filter.getOMRType() != null && filter.getOMRType().equals(member.getType())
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

  /** (issue 27) The metadata server of the repository: it finds the software components of the run's definitions by name and path. */
  public ServerInterface getServer()
  {
    return new ServerInterface()
    {
      /** The defined objects of the filter's type and name (software components among them). */
      @SuppressWarnings("unchecked")
      public java.util.List<com.ralnoro.services.information.metadata.ServerInterface> search(Filter filter)
      {
        return (java.util.List) new LocalMetadataServer().definedServers(filter);
      }

      public FolderInterface getHomeFolder(String user, UserFolderType type, String locale, boolean create) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException
      {
        FolderInterface users = LocalFoundationRepository.this.<FolderInterface>getRootFolder("User Folders");
        return user == null ? users : users.getSubfolder(user).getSubfolder("My Folder");
      }

      @SuppressWarnings("unchecked")
      public <T> T getObjectByPath(com.ralnoro.services.information.metadata.PathUrl path)
      {
        return (T) new LocalMetadataServer().definedObject(path);
      }
    };
  }

  /** A folder of the repository: its subfolders by name and the objects put into it. */
  public static final class LocalFolder implements FolderInterface
  {
    private final String name;
    private final String path;
    private final Map<String, LocalFolder> subfolders = new ConcurrentHashMap<String, LocalFolder>();
    private final List<MetadataInterface> members = new CopyOnWriteArrayList<MetadataInterface>();

    LocalFolder(String name, String path)
    {
      this.name = name;
      this.path = path;
    }

    public String getName()
    {
      return name;
    }

    /** The folder's path from the repository's root, as its id. */
    public String getIdentifier()
    {
      return path;
    }

    public FolderInterface getSubfolder(String subfolderName)
    {
      return subfolders.computeIfAbsent(subfolderName, n -> new LocalFolder(n, path + "/" + n));
    }

    public List<FolderInterface> getSubfolders()
    {
      return new ArrayList<FolderInterface>(subfolders.values());
    }

    public List<MetadataInterface> getMembers()
    {
      return new ArrayList<MetadataInterface>(members);
    }

    /** Puts the object into the folder. */
    public void addItem(MetadataInterface item)
    {
      members.add(item);
    }

    // ---- members used by the CRM core's content folders (s20-A2): a folder held here is alive, and is written at once
    public boolean isObjectAlive() { return true; }

    public void refresh() { }

    public FolderInterface makeSubfolder(String subfolderName) { return getSubfolder(subfolderName); }

    public void update() { }
  }
}
