// Stand-in for the platform's content server repository (a DAVRepositoryInterface that the information service's
// connect answers for a repository definition of protocol dav), held in memory: its root folders by name (a root folder
// is there once it is looked up by name, as the installation made it) and the items put into them; and the objects
// that an application makes in it by path (newMetadata, addEntity): each of the class that the application registered
// for its type (the model manager's folders, models, tasks and files), found again by path, key, URL or search, below
// the repository's root folder "/folder"; a path URL of another server is looked up on the user's metadata server. No
// content server is here.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalContentRepository implements DAVRepositoryInterface
{
  /** The classes that the applications registered for the types of the objects they make here (type of newMetadata "Type/kind"). */
  private static final Map<String, String> TYPES = new HashMap<String, String>();

  static
  {
    String mm = "com.ralnoro.analytics.modelmanager.metadata.";
    for (String type : new String[] { "MMFolder", "MMContent", "Lifecycle", "Milestone", "MilestoneAction", "ScoringTask" })
    {
      TYPES.put(type, mm + type);
    }
    for (String type : new String[] { "Template", "ModelGroup", "Project", "Version", "Resource", "Report", "Document", "Task", "Model", "UserDefined", "ModelRetrain", "ModelRetrainReport", "PerformanceMonitor" })
    {
      TYPES.put(type, mm + "folder." + type);
    }
    for (String type : new String[] { "AnalyticalModel", "PredictionModel", "ClassificationModel", "ClusteringModel", "MiningModel" })
    {
      TYPES.put(type, mm + "model." + type);
    }
    TYPES.put("ReportingTask", mm + "report.ReportingTask");
    TYPES.put("AdHocReport", mm + "report.AdHocReport");
    TYPES.put("AggregatedReport", mm + "folder.AggregatedReport");
  }

  /** The objects of the repository, shared by the users' connections to it. */
  private static final class Store
  {
    final Map<String, LocalFoundationRepository.LocalFolder> rootFolders = new ConcurrentHashMap<String, LocalFoundationRepository.LocalFolder>();
    /** The objects by path ("MMRoot/MMFolder/Group/ModelGroup"; "" is the root folder "/folder"), in the order they were added. */
    final Map<String, MetadataInterface> byPath = new LinkedHashMap<String, MetadataInterface>();
    /** The path of each object made here (added or not yet). */
    final Map<MetadataInterface, String> paths = new IdentityHashMap<MetadataInterface, String>();
  }

  private final RepositoryDef definition;
  private final Store store;
  private final UserContextInterface user;

  LocalContentRepository(RepositoryDef definition)
  {
    this(definition, new Store(), null);
  }

  private LocalContentRepository(RepositoryDef definition, Store store, UserContextInterface user)
  {
    this.definition = definition;
    this.store = store;
    this.user = user;
  }

  /** The user's connection to the repository: the same objects. */
  LocalContentRepository connectedAs(UserContextInterface user)
  {
    return user == this.user ? this : new LocalContentRepository(definition, store, user);
  }

  public UserContextInterface getUserContext() { return user; }

  /** The root folder at that path below the repository's base. */
  @SuppressWarnings("unchecked")
  public <T> T getRootFolder(String path)
  {
    return (T) store.rootFolders.computeIfAbsent(path, p -> new LocalFoundationRepository.LocalFolder(p.substring(p.lastIndexOf('/') + 1), p));
  }

  public String getHost() { return definition.getHost(); }

  public int getPort() { return Integer.parseInt(definition.getPort()); }

  public String getBase() { return definition.getBase(); }

  /** The repository's name on the metadata server (that of its definition). */
  public String getISName()
  {
    try
    {
      return definition.getName();
    }
    catch (RemoteException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /** Where the content server serves the repository. */
  public String getUrl() { return "http://" + definition.getHost() + ":" + definition.getPort() + definition.getBase(); }

  /** The connection is kept by the process; closing it keeps the content. */
  public void close() { }

  // ---- the objects made by path

  /** A new object at the path, of the class registered for the type ("Project/folder", "MMContent/item"), not yet added. */
  @SuppressWarnings("unchecked")
  public <T> T newMetadata(String path, String name, String type) throws ServiceException
  {
    String key = normalize(path);
    String[] parts = key.split("/");
    MetadataInterface object = instance(type);
    try
    {
      ((Metadata) object).setRepository(this);
      ((Metadata) object).setName(parts.length > 1 ? parts[parts.length - 2] : name);
    }
    catch (RemoteException e)
    {
      throw new ServiceException(e.getMessage());
    }
    synchronized (store)
    {
      store.paths.put(object, key);
    }
    return (T) object;
  }

  private static MetadataInterface instance(String type) throws ServiceException
  {
    int slash = type.indexOf('/');
    String kind = slash < 0 ? type : type.substring(slash + 1);
    String className = TYPES.get(slash < 0 ? type : type.substring(0, slash));
    try
    {
      if (className != null)
      {
        return (MetadataInterface) Class.forName(className).getConstructor().newInstance();
      }
    }
    catch (ReflectiveOperationException e)
    {
      throw new ServiceException("No object of type " + type + " can be made: " + e);
    }
    return "folder".equals(kind) ? new com.ralnoro.services.information.metadata.Folder() : new com.ralnoro.services.information.metadata.Content();
  }

  /** Adds the new object at its path; an object there already, or a path whose folder is missing, is refused. */
  public void addEntity(MetadataInterface entity) throws ServiceException
  {
    synchronized (store)
    {
      String key = store.paths.get(entity);
      if (key == null)
      {
        throw new ServiceException("The object was not made in the repository " + getISName());
      }
      if (store.byPath.containsKey(key))
      {
        throw new ItemAlreadyExistsException(key + " already exists on the server.");
      }
      if (parentPath(key) == null)
      {
        throw new ServiceException("The folder of " + key + " is not in the repository " + getISName());
      }
      store.byPath.put(key, entity);
    }
  }

  /** The object at the path ("/folder": the root folder), or null. */
  @SuppressWarnings("unchecked")
  public <T> T fetch(String path) throws ServiceException
  {
    String key = normalize(path);
    synchronized (store)
    {
      if (key.equals("folder") || key.isEmpty())
      {
        return (T) root();
      }
      return (T) store.byPath.get(key);
    }
  }

  /** As fetch; the objects held here are always current. */
  public <T> T fetch(String path, boolean refresh) throws ServiceException
  {
    return fetch(path);
  }

  /**
   * The object at the path URL (getPathUrl), entity URL or entity key of an object of this repository, or null; at a
   * path URL of another server (SBIP://METASERVER/...), the object that the user's metadata server holds there.
   */
  public Object getObjectByPath(PathUrl path) throws ServiceException
  {
    if (path.getRepository() != null && !path.getRepository().equals(getISName()))
    {
      try
      {
        return user.getAuthServer().getObjectByPath(path);
      }
      catch (RemoteException e)
      {
        throw new ServiceException(e.getMessage());
      }
    }
    return fetch(pathOf(path.toString()));
  }

  /** The path in this repository that the URL or key names, or the text as it is when it names none. */
  String pathOf(String url)
  {
    for (String prefix : new String[] { "SBIP://" + getISName() + "/", getUrl() + "/", "//" + getISName() + "/" })
    {
      if (url.startsWith(prefix))
      {
        return url.substring(prefix.length());
      }
    }
    return url;
  }

  /** The objects below the filter's DAV base (all of them without one) of its types ("A|B"), name and attribute value. */
  public List search(Filter filter) throws ServiceException, RemoteException
  {
    String base = filter.getDAVBase() == null ? "" : normalize(filter.getDAVBase());
    List<MetadataInterface> candidates;
    synchronized (store)
    {
      candidates = new ArrayList<MetadataInterface>(store.byPath.values());
    }
    List<Object> found = new ArrayList<Object>();
    for (MetadataInterface object : candidates)
    {
      String key = pathOf(object);
      if (key == null || !base.isEmpty() && !key.startsWith(withoutLast(base) + "/") || key.equals(base))
      {
        continue;
      }
      if (filter.getType() != null && !matchesType(filter.getType(), object.getType()))
      {
        continue;
      }
      if (filter.getName() != null && !filter.getName().equals(object.getName()))
      {
        continue;
      }
      if (filter.getAttribute() != null)
      {
        String actual = "Name".equals(filter.getAttribute()) ? object.getName() : ((Metadata) object).getAttribute(filter.getAttribute());
        if (actual == null || !actual.equals(filter.getValue()))
        {
          continue;
        }
      }
      found.add(object);
    }
    return found;
  }

  private static boolean matchesType(String types, String type)
  {
    for (String t : types.split("\\|"))
    {
      if (t.trim().equalsIgnoreCase(type))
      {
        return true;
      }
    }
    return false;
  }

  /** Moves (renames) the object into the folder under the new name; the objects below it move with it. */
  public <T> T moveTo(com.ralnoro.services.information.metadata.dav.DAVEntityInterface entity, com.ralnoro.services.information.metadata.dav.DAVFolderInterface folder, String name) throws ServiceException
  {
    try
    {
      return move((MetadataInterface) entity, (FolderInterface) folder, name);
    }
    catch (RemoteException e)
    {
      throw new ServiceException(e.getMessage());
    }
  }

  // ---- members used by the objects made here (Metadata, Folder, Content)

  /** The object's path in the repository (its id there). */
  public String reposId(MetadataInterface object)
  {
    return pathOf(object);
  }

  /** The object's key in the repository: "//", the repository's name, its path. */
  public String entityKey(MetadataInterface object)
  {
    String key = pathOf(object);
    return key == null ? null : "//" + getISName() + "/" + key;
  }

  /** The object's URL on the content server. */
  public String entityURL(MetadataInterface object)
  {
    String key = pathOf(object);
    return key == null ? null : getUrl() + "/" + key;
  }

  /** The object's path URL, whose text getObjectByPath finds it by. */
  public PathUrl pathUrl(MetadataInterface object)
  {
    String key = pathOf(object);
    return key == null ? null : new PathUrl("SBIP://" + getISName() + "/" + key);
  }

  /** The folder that holds the object, or null (the root folder, an object not added). */
  public FolderInterface parentOf(MetadataInterface object)
  {
    synchronized (store)
    {
      String key = pathOf(object);
      if (key == null || key.isEmpty() || store.byPath.get(key) != object)
      {
        return null;
      }
      String parent = parentPath(key);
      return parent == null ? null : parent.isEmpty() ? root() : (FolderInterface) store.byPath.get(parent);
    }
  }

  /** The objects that the folder holds, in the order they were added. */
  public List<MetadataInterface> childrenOf(FolderInterface folder)
  {
    List<MetadataInterface> children = new ArrayList<MetadataInterface>();
    synchronized (store)
    {
      String key = pathOf(folder);
      if (key == null)
      {
        return children;
      }
      for (Map.Entry<String, MetadataInterface> e : store.byPath.entrySet())
      {
        if (key.equals(parentPath(e.getKey())))
        {
          children.add(e.getValue());
        }
      }
    }
    return children;
  }

  /** A new object of the name and kind ("folder", "remarks", a type of an application) in the folder, added. */
  public <T extends MetadataInterface> T newChild(FolderInterface folder, String name, String kind) throws ServiceException
  {
    String parent = pathOf(folder);
    T child = newMetadata((parent.isEmpty() ? "" : parent + "/") + name + "/" + kind, name, kind);
    addEntity(child);
    return child;
  }

  /** Moves the object (with the objects below it) into the folder under the name: answers it at its new path. */
  public <T> T move(MetadataInterface object, FolderInterface folder, String name) throws ServiceException, RemoteException
  {
    synchronized (store)
    {
      String from = pathOf(object);
      String target = target(from, folder, name);
      if (store.byPath.containsKey(target))
      {
        throw new ItemAlreadyExistsException(name + " already exists on the server.");
      }
      Map<String, MetadataInterface> moved = new LinkedHashMap<String, MetadataInterface>();
      for (Map.Entry<String, MetadataInterface> e : store.byPath.entrySet())
      {
        if (below(e.getKey(), from))
        {
          moved.put(e.getKey(), e.getValue());
        }
      }
      store.byPath.keySet().removeAll(moved.keySet());
      for (Map.Entry<String, MetadataInterface> e : moved.entrySet())
      {
        String key = withoutLast(target) + e.getKey().substring(withoutLast(from).length());
        store.byPath.put(key, e.getValue());
        store.paths.put(e.getValue(), key);
      }
      ((Metadata) object).setName(name);
    }
    @SuppressWarnings("unchecked")
    T t = (T) object;
    return t;
  }

  /** A copy of the object (with the objects below it, their values and files) in the folder under the name. */
  public MetadataInterface copy(MetadataInterface object, FolderInterface folder, String name) throws ServiceException, RemoteException
  {
    String from;
    List<Map.Entry<String, MetadataInterface>> below = new ArrayList<Map.Entry<String, MetadataInterface>>();
    synchronized (store)
    {
      from = pathOf(object);
      for (Map.Entry<String, MetadataInterface> e : store.byPath.entrySet())
      {
        if (below(e.getKey(), from))
        {
          below.add(e);
        }
      }
    }
    String target = target(from, folder, name);
    MetadataInterface copy = null;
    for (Map.Entry<String, MetadataInterface> e : below)
    {
      String key = withoutLast(target) + e.getKey().substring(withoutLast(from).length());
      MetadataInterface source = e.getValue();
      MetadataInterface made = newMetadata(key, name, source.getType() + (source instanceof FolderInterface ? "/folder" : "/item"));
      Metadata m = (Metadata) made;
      m.setAttributes(((Metadata) source).getAttributes());
      m.setDescription(((Metadata) source).getDescription());
      m.setGUID(source.getGUID());
      m.setKeywords(((Metadata) source).getKeywords());
      if (source instanceof com.ralnoro.services.information.metadata.Content)
      {
        ((com.ralnoro.services.information.metadata.Content) made).setContentFromBytes(((com.ralnoro.services.information.metadata.Content) source).getContentAsBytes());
        ((com.ralnoro.services.information.metadata.Content) made).setContentType((String) ((com.ralnoro.services.information.metadata.Content) source).getContentType());
      }
      if (e.getKey().equals(from))
      {
        m.setName(name);
        copy = made;
      }
      addEntity(made);
    }
    return copy;
  }

  /** Drops the object and the objects below it. */
  public void remove(MetadataInterface object)
  {
    synchronized (store)
    {
      String key = pathOf(object);
      if (key == null || key.isEmpty())
      {
        return;
      }
      store.byPath.keySet().removeIf(k -> below(k, key));
    }
  }

  // ---- paths

  private String target(String from, FolderInterface folder, String name) throws ServiceException
  {
    String parent = pathOf((MetadataInterface) folder);
    if (parent == null)
    {
      throw new ServiceException("The folder is not in the repository " + getISName());
    }
    String kind = from.substring(from.lastIndexOf('/') + 1);
    return (parent.isEmpty() ? "" : parent + "/") + name + "/" + kind;
  }

  private String pathOf(MetadataInterface object)
  {
    synchronized (store)
    {
      return store.paths.get(object);
    }
  }

  /** The root folder "/folder" (its path is ""). */
  private FolderInterface root()
  {
    MetadataInterface root = store.byPath.get("");
    if (root == null)
    {
      com.ralnoro.services.information.metadata.Folder folder = new com.ralnoro.services.information.metadata.Folder();
      try
      {
        folder.setRepository(this);
      }
      catch (RemoteException e)
      {
        throw new IllegalStateException(e);
      }
      folder.setName("folder");
      store.paths.put(folder, "");
      store.byPath.put("", folder);
      root = folder;
    }
    return (FolderInterface) root;
  }

  /**
   * The path of the folder that holds the object at the path ".../name/kind": the folder whose path is "..." (a
   * folder below a folder), else the folder whose path without its kind is "..." (an item of a folder), "" (the root
   * folder) when "..." is empty; null when no such folder is here.
   */
  private String parentPath(String key)
  {
    String location = withoutLast(withoutLast(key));
    if (location.isEmpty())
    {
      return key.isEmpty() ? null : "";
    }
    if (store.byPath.get(location) instanceof FolderInterface)
    {
      return location;
    }
    for (Map.Entry<String, MetadataInterface> e : store.byPath.entrySet())
    {
      if (e.getValue() instanceof FolderInterface && withoutLast(e.getKey()).equals(location))
      {
        return e.getKey();
      }
    }
    return null;
  }

  /** Whether the path is that of the object at the path "from" or of an object below it. */
  private static boolean below(String key, String from)
  {
    return key.equals(from) || key.startsWith(withoutLast(from) + "/");
  }

  private static String withoutLast(String key)
  {
    int slash = key.lastIndexOf('/');
    return slash < 0 ? "" : key.substring(0, slash);
  }

  private static String normalize(String path)
  {
    String key = path == null ? "" : path.trim();
    while (key.startsWith("/"))
    {
      key = key.substring(1);
    }
    while (key.endsWith("/"))
    {
      key = key.substring(0, key.length() - 1);
    }
    return key;
  }
}
