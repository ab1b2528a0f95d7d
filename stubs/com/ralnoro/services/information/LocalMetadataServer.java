package com.ralnoro.services.information;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import com.ralnoro.factoryminerproject.metadata.smartobject.FactoryMinerProjectImpl;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;

/** Stand-in for the platform's LocalMetadataServer: the metadata server, held in memory: folders, and the project objects stored in them. */
public class LocalMetadataServer implements InformationServiceInterface, RepositoryInterface, ServerInterface {

    public String getHost() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return ServerInterface.super.getHost(); }

    public int getPort() throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return ServerInterface.super.getPort(); }

    public List<com.ralnoro.services.information.browse.BrowseMetadataInterface> browseSearch(Filter filter) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return ServerInterface.super.browseSearch(filter); }

    public <T> T getDomain() { return ServerInterface.super.getDomain(); }

    public <T> T fetch(String key, boolean refresh) throws com.ralnoro.services.ServiceException { return RepositoryInterface.super.fetch(key, refresh); }

    private final Map<String, FactoryMinerProjectImpl> objects = new ConcurrentHashMap<String, FactoryMinerProjectImpl>();
    private final Map<String, Folder> folders = new ConcurrentHashMap<String, Folder>();
    private final AtomicLong nextId = new AtomicLong(1);

    /** The server that the user of a session is signed on to. */
    public UserContextInterface userContext(final String userName) {
        return new UserContextInterface() {
            public ServerInterface getAuthServer() { return server(userName); }
            public RepositoryInterface getAuthRepository() { return LocalMetadataServer.this; }
            public String getUserName() { return userName; }
        };
    }

    public String store(String identifier, FactoryMinerProjectImpl object) {
        String id = identifier != null ? identifier : String.format("A5LOCAL.%08d", nextId.getAndIncrement());
        objects.put(id, object);
        return id;
    }

    /** The server is held in memory: closing its repository leaves nothing to release. */
    public void close() { }

    public void remove(String identifier) {
        if (identifier != null) {
            objects.remove(identifier);
        }
    }

    /** Projects matched by Id or Name; servers (by the filter's metadata type) as the run defines them (definedServers). */
    public List<?> search(UserContextInterface user, Filter filter) {
        List<Object> found = new ArrayList<Object>();
        if (filter.getOMRType() != null) {
            return definedServers(filter);
        }
        if (filter.getType() != null) {
            return found;
        }
        for (Map.Entry<String, FactoryMinerProjectImpl> entry : objects.entrySet()) {
            String actual = "Id".equals(filter.getAttribute()) ? entry.getKey() : entry.getValue().getName();
            if (actual != null && actual.equals(filter.getValue())) {
                found.add(entry.getValue());
            }
        }
        return found;
    }

    /** The server as the user sees it: no servers are defined here; the home folder is the user's. */
    private ServerInterface server(final String userName) {
        return new ServerInterface() {
            public List<com.ralnoro.services.information.metadata.ServerInterface> search(Filter filter) {
                return new ArrayList<com.ralnoro.services.information.metadata.ServerInterface>();
            }

            public FolderInterface getHomeFolder(String user, UserFolderType type, String locale, boolean create) {
                return folder("/User Folders/" + (user != null ? user : userName) + "/My Folder", create);
            }

            public Object getObjectByPath(PathUrl path) {
                return folder(path.getPath(), false);
            }
        };
    }

    private Folder folder(String path, boolean create) {
        Folder folder = folders.get(path);
        if (folder == null && create) {
            folder = new Folder(path);
            folders.put(path, folder);
        }
        return folder;
    }

    /** Creates a folder, as an administrator would on the metadata server. */
    public void createFolder(String path) {
        folder(path, true);
    }

    private class Folder implements FolderInterface {
        private final String path;

        Folder(String path) {
            this.path = path;
        }

        public String getPath() { return path; }

        public String getName() { return path.substring(path.lastIndexOf('/') + 1); }

        public PathUrl getPathUrl() { return new PathUrl("SBIP://METASERVER" + path); }

        public boolean hasDuplicate(String name, String type) {
            for (FactoryMinerProjectImpl object : objects.values()) {
                if (object.getFolder() == this && object.getType().equals(type) && object.getName().equalsIgnoreCase(name)) {
                    return true;
                }
            }
            return false;
        }

        public boolean isAuthorized(String permission) { return true; }

        public void update() {
        }
    }

    public List<com.ralnoro.services.information.metadata.ServerInterface> search(Filter filter) {
        return new ArrayList<com.ralnoro.services.information.metadata.ServerInterface>();
    }

    public FolderInterface getHomeFolder(String user, UserFolderType type, String locale, boolean create) {
        return folder("/User Folders/" + (user == null ? "user" : user) + "/My Folder", true);
    }

    public Object getObjectByPath(PathUrl path) {
        return folder(path.getPath(), false);
    }

    // ---- members used by the forecasting parts
    /** Both of its interfaces have one; this server has no signed-on user of its own. */
    public UserContextInterface getUserContext() { throw new UnsupportedOperationException("getUserContext"); }

    // ---- member used by the CRM stored-process runners: the search that both of its interfaces offer.
    public java.util.List search(FilterInterface filter) { return search((Filter) filter); }

    // ---- member used by the queue's security manager: the repositories defined here (those that
    // the server definitions list as type RepositoryDef: server.N.Name, Host, Port, Domain, Base, Protocol).
    public java.util.List getReposDefs() {
        List<Object> defs = new ArrayList<Object>();
        for (Object def : definedServers(new Filter("RepositoryDef", null))) {
            defs.add(def);
        }
        return defs;
    }

    /** The repository group of the name that the definitions list (type RepositoryGroup), or null. */
    @SuppressWarnings("unchecked")
    public <T> T getRepositoryGroup(String name) {
        List<Object> groups = definedServers(new Filter("RepositoryGroup", name));
        return groups.isEmpty() ? null : (T) groups.get(0);
    }

    /** The content repositories of this process, by the name of their definition. */
    private static final Map<String, LocalContentRepository> CONTENT = new ConcurrentHashMap<String, LocalContentRepository>();

    /**
     * Connects the user to the defined repository: a content repository (protocol dav) of this process, or (
     * protocol omr) the user's connection to the foundation repository of the user's metadata server.
     */
    public RepositoryInterface connect(UserContextInterface user, RepositoryDef repository) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        if (OMR_PROTOCOL.equals(repository.getProtocol())) {
            return ((LocalFoundationRepository) ((MetadataServerInterface) user.getServers().get(0)).getFoundationRepository()).connectedAs(user);
        }
        if (!DAV_PROTOCOL.equals(repository.getProtocol())) {
            throw new com.ralnoro.services.ServiceException("No repository of protocol " + repository.getProtocol() + " is here");
        }
        return CONTENT.computeIfAbsent(repository.getName(), n -> new LocalContentRepository(repository)).connectedAs(user);
    }

    private static final String DAV_PROTOCOL = "dav";

    private static final String OMR_PROTOCOL = "omr";

    /** Connects the user to the repository of that name that the definitions list; null for one they do not list. */
    @SuppressWarnings("unchecked")
    public <T> T connectByName(UserContextInterface user, String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException {
        for (Object def : getReposDefs()) {
            if (((RepositoryDef) def).getName().equals(name)) {
                return (T) connect(user, (RepositoryDef) def);
            }
        }
        return null;
    }

    // ---- members used by the queue's security manager: the servers defined in the properties file that
    // -Dmetadata.servers names (read at each search), one group a server: server.N.type (ServerComponent or
    // LogicalServer), server.N.Name and other attributes (ClassIdentifier ...), server.N.property.KEY (a server
    // component's connection properties), server.N.served (a logical server's server context); type ServerContext
    // gives a server context whose servers are the logical servers that serve it, IdentityGroup an identity group
    // (server.N.members: its users and groups), Person a person (server.N.InternalAccount: the options of the
    // person's internal account, if the person has one), Application a software component (DefinedComponent),
    // StoredProcess a stored process definition (DefinedStoredProcess), SASLibrary a library (server.N.Libref, Path,
    // Tables), RepositoryGroup a group of repositories (server.N.members).
    private static final java.util.regex.Pattern CONDITION = java.util.regex.Pattern.compile("\\[@(\\w+)\\s*=\\s*'([^']*)'\\]");

    /** Whether the attributes meet each condition ([@Attribute = 'value']) of the XML select. */
    static boolean matches(String xmlSelect, java.util.function.Function<String, String> attribute) {
        java.util.regex.Matcher m = CONDITION.matcher(xmlSelect == null ? "" : xmlSelect);
        while (m.find()) {
            if (!m.group(2).equals(attribute.apply(m.group(1)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * (111's configuration) A software component of the definitions: its path (server.N.Path, an SBIP path
     * URL) and one property set (server.N.PropertySet) of its properties (server.N.property.KEY).
     */
    static final class DefinedComponent implements com.ralnoro.services.information.metadata.SoftwareComponentInterface {
        private final String name;
        final String path;
        private final String propertySet;
        private final List properties;

        DefinedComponent(String name, String path, String propertySet, List properties) {
            this.name = name;
            this.path = path;
            this.propertySet = propertySet;
            this.properties = properties;
        }

        public String getName() { return name; }

        /** The folder that holds it (its path without its last part). */
        public com.ralnoro.services.information.metadata.FolderInterface getParent() {
            return new DefinedFolder(path.substring(0, path.lastIndexOf('/')));
        }

        public List<com.ralnoro.services.information.metadata.PropertySetInterface> getPropertySets() {
            return java.util.Collections.<com.ralnoro.services.information.metadata.PropertySetInterface>singletonList(
                new com.ralnoro.services.information.metadata.PropertySetInterface() {
                    public String getName() { return propertySet; }
                    public List<com.ralnoro.services.information.metadata.PropertyInterface> getSetProperties() { return properties; }
                });
        }
    }

    /** A folder of the defined software components' paths: its subfolders on their paths and the components in it. */
    static final class DefinedFolder implements com.ralnoro.services.information.metadata.FolderInterface {
        private final String path;

        DefinedFolder(String path) {
            this.path = path;
        }

        public String getName() { return path.substring(path.lastIndexOf('/') + 1); }

        public com.ralnoro.services.information.metadata.FolderInterface getParent() {
            return path.indexOf('/', "SBIP://".length()) < path.lastIndexOf('/') ? new DefinedFolder(path.substring(0, path.lastIndexOf('/'))) : null;
        }

        /** The subfolder of that name if a defined component lies below it, else null. */
        public com.ralnoro.services.information.metadata.FolderInterface getSubfolder(String name) {
            for (Object sub : getSubfolders()) {
                if (((DefinedFolder) sub).getName().equals(name)) {
                    return (DefinedFolder) sub;
                }
            }
            return null;
        }

        public List getSubfolders() {
            List<Object> subfolders = new ArrayList<Object>();
            java.util.Set<String> names = new java.util.LinkedHashSet<String>();
            for (Object component : new LocalMetadataServer().definedServers(new Filter("Application", null))) {
                String below = ((DefinedComponent) component).path;
                if (below.startsWith(path + "/") && below.indexOf('/', path.length() + 1) > 0) {
                    names.add(below.substring(path.length() + 1, below.indexOf('/', path.length() + 1)));
                }
            }
            for (String name : names) {
                subfolders.add(new DefinedFolder(path + "/" + name));
            }
            return subfolders;
        }

        /** The defined components in the folder (type Application). */
        public List getItemsByType(String type) {
            List<Object> items = new ArrayList<Object>();
            for (Object component : new LocalMetadataServer().definedServers(new Filter(type, null))) {
                if (component instanceof DefinedComponent && ((DefinedComponent) component).path.lastIndexOf('/') == path.length()
                    && ((DefinedComponent) component).path.startsWith(path)) {
                    items.add(component);
                }
            }
            return items;
        }
    }

    /** The defined software component or stored process at the path, or null. */
    Object definedObject(PathUrl path) {
        for (Object component : definedServers(new Filter("Application", null))) {
            if (path.toString().equals(((DefinedComponent) component).path)) {
                return component;
            }
        }
        for (Object process : definedServers(new Filter("StoredProcess", null))) {
            if (path.toString().equals(((DefinedStoredProcess) process).path)) {
                return process;
            }
        }
        return null;
    }

    /**
     * The defined object at the path (definedObject), or the object of a content repository of this process that the
     * path names (its name after the scheme), or null; the definitions hold no permissions, so every user sees it.
     */
    public Object getObjectByPath(UserContextInterface user, PathUrl path) throws com.ralnoro.services.ServiceException {
        LocalContentRepository content = path.getRepository() == null ? null : CONTENT.get(path.getRepository());
        return content != null ? content.connectedAs(user).getObjectByPath(path) : definedObject(path);
    }

    /** The object of the entity key ("//" repository "/" path) in a content repository of this process. */
    @SuppressWarnings("unchecked")
    public <T> T fetchEntityByKey(UserContextInterface user, String entityKey) throws com.ralnoro.services.ServiceException {
        if (entityKey != null && entityKey.startsWith("//")) {
            String rest = entityKey.substring(2);
            int slash = rest.indexOf('/');
            LocalContentRepository content = CONTENT.get(slash < 0 ? rest : rest.substring(0, slash));
            if (content != null) {
                return (T) content.connectedAs(user).fetch(slash < 0 ? "" : rest.substring(slash + 1));
            }
        }
        throw new com.ralnoro.services.ServiceException("No object of the key " + entityKey + " is here");
    }

    /** The names of the defined identity groups (-Dmetadata.servers) that list the user among their members. */
    public static List<String> groupsOf(String user) {
        List<String> groups = new ArrayList<String>();
        for (Object group : new LocalMetadataServer().definedServers(new Filter("IdentityGroup", null))) {
            if (memberNames(group).contains(user)) {
                groups.add(attribute(group, "Name"));
            }
        }
        return groups;
    }

    private static List<String> memberNames(Object group) {
        String members = attribute(group, "members");
        return members == null ? new ArrayList<String>() : java.util.Arrays.asList(members.replace("${user.name}", System.getProperty("user.name")).trim().split("\\s*,\\s*"));
    }

    private static String attribute(Object object, String name) {
        try {
            return ((com.ralnoro.services.information.metadata.MetadataInterface) object).getAttribute(name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The defined servers of the filter's type, name (or Name component) and XML select conditions ([@Attribute = 'value']). */
    List<Object> definedServers(Filter filter) {
        List<Object> found = new ArrayList<Object>();
        String file = System.getProperty("metadata.servers");
        if (file == null) {
            return found;
        }
        java.util.Properties p = new java.util.Properties();
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            p.load(in);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read the server definitions " + file, e);
        }
        for (int n = 1; p.getProperty("server." + n + ".type") != null; n++) {
            final String prefix = "server." + n + ".";
            final Map<String, String> attributes = new java.util.HashMap<String, String>();
            final List properties = new ArrayList<Object>();
            for (String key : p.stringPropertyNames()) {
                if (key.startsWith(prefix + "property.")) {
                    String k = key.substring((prefix + "property.").length());
                    properties.add(new com.ralnoro.services.information.metadata.OMRProperty(this, k, k, p.getProperty(key), null));
                } else if (key.startsWith(prefix)) {
                    attributes.put(key.substring(prefix.length()), p.getProperty(key));
                }
            }
            if (!filter.getOMRType().equals(attributes.get("type")) || (filter.getName() != null && !filter.getName().equals(attributes.get("Name")))
                || ("Name".equals(filter.getAttribute()) && !String.valueOf(filter.getValue()).equals(attributes.get("Name")))) {
                continue;
            }
            if (!matches(filter.getXMLSelectString(), attributes::get)) {
                continue;
            }
            if ("RepositoryDef".equals(attributes.get("type"))) {
                found.add(new RepositoryDef(attributes.get("Host"), attributes.get("Port"), attributes.get("Domain"), attributes.get("Base"), attributes.get("Protocol"), attributes.get("Name")));
            } else if ("RepositoryGroup".equals(attributes.get("type"))) {
                // a group of the defined repositories: server.N.members names them (by commas)
                found.add(new RepositoryGroup(java.util.Arrays.asList(attributes.getOrDefault("members", "").split("\\s*,\\s*"))));
            } else if ("StoredProcess".equals(attributes.get("type"))) {
                found.add(new DefinedStoredProcess(attributes.get("Name"), attributes.get("Path")));
            } else if ("Application".equals(attributes.get("type"))) {
                found.add(new DefinedComponent(attributes.get("Name"), attributes.get("Path"), attributes.get("PropertySet"), properties));
            } else if ("IdentityGroup".equals(attributes.get("type"))) {
                // (111's sign-on) an identity group: server.N.members names its members (users and groups)
                found.add(new com.ralnoro.services.information.metadata.OMRIdentityGroup(attributes.get("Name")) {
                    public String getName() { return attributes.get("Name"); }
                    public String getDisplayName() { return attributes.get("DisplayName"); }
                    public String getAttribute(String name) { return attributes.get(name); }
                    /** The defined groups among its members. */
                    public List getMembers() {
                        List<Object> members = new ArrayList<Object>();
                        for (Object group : definedServers(new Filter("IdentityGroup", null))) {
                            if (memberNames(this).contains(attribute(group, "Name"))) {
                                members.add(group);
                            }
                        }
                        return members;
                    }
                });
            } else if ("SASLibrary".equals(attributes.get("type"))) {
                found.add(com.ralnoro.services.information.metadata.OMRSASLibrary.defined(attributes));
            } else if ("Person".equals(attributes.get("type"))) {
                found.add(new com.ralnoro.services.information.metadata.OMRPerson(attributes.get("Name"), attributes.get("InternalAccount")));
            } else if ("ITChannel".equals(attributes.get("type"))) {
                // a publication channel: server.N.Desc, Subject, Transport (its delivery transport), Subscribers (by commas)
                found.add(new com.ralnoro.services.information.metadata.ChannelInterface() {
                    public String getName() { return attributes.get("Name"); }
                    public String getDescription() { return attributes.get("Desc"); }
                    public String getEntityURL() { return "OMSOBJ:ITChannel/" + getName(); }
                    @SuppressWarnings("unchecked")
                    public <T> T getSubject() { return (T) attributes.get("Subject"); }
                    @SuppressWarnings("unchecked")
                    public <T> T getDeliveryTransport() { return (T) Integer.valueOf(attributes.getOrDefault("Transport", "0")); }
                    @SuppressWarnings("unchecked")
                    public <T> T subscriberNameList(int index) { return (T) new ArrayList<String>(java.util.Arrays.asList(attributes.getOrDefault("Subscribers", "").split("\\s*,\\s*"))); }
                    /** The foundation repository as the process's account (the application's user) reaches it. */
                    public RepositoryInterface getRepository() {
                        try {
                            return new LocalFoundationRepository().connectedAs(com.ralnoro.services.deployment.CorePlatformServices.getUserService().newUser(System.getProperty("user.name"), null, null));
                        } catch (com.ralnoro.services.ServiceException | java.rmi.RemoteException e) {
                            throw new IllegalStateException(e.getMessage(), e);
                        }
                    }
                });
            } else if ("ServerContext".equals(attributes.get("type"))) {
                // (137's workspace sessions) a server context: its logical servers are those it serves
                found.add(new com.ralnoro.services.information.metadata.ServerContextInterface() {
                    public String getName() { return attributes.get("Name"); }
                    public List getServed() { return new ArrayList<Object>(); }
                    public List getServers() throws java.rmi.RemoteException {
                        List<Object> servers = new ArrayList<Object>();
                        for (Object server : definedServers(new Filter("LogicalServer", null))) {
                            for (Object context : ((com.ralnoro.services.information.metadata.LogicalServerInterface) server).getServed()) {
                                if (attributes.get("Name").equals(((com.ralnoro.services.information.metadata.ServerContextInterface) context).getName())) {
                                    servers.add(server);
                                }
                            }
                        }
                        return servers;
                    }
                });
            } else if ("LogicalServer".equals(attributes.get("type"))) {
                found.add(new com.ralnoro.services.information.metadata.LogicalServerInterface() {
                    public String getName() { return attributes.get("Name"); }
                    public String getClassIdentifier() { return attributes.get("ClassIdentifier"); }
                    public List getServed() {
                        List<Object> contexts = new ArrayList<Object>();
                        if (attributes.get("served") != null) {
                            contexts.add(new com.ralnoro.services.information.metadata.ServerContextInterface() {
                                public String getName() { return attributes.get("served"); }
                                public List getServed() { return new ArrayList<Object>(); }
                            });
                        }
                        return contexts;
                    }
                });
            } else {
                found.add(new com.ralnoro.services.information.metadata.ServerComponentInterface() {
                    public String getName() { return attributes.get("Name"); }
                    public List getConnectionProperties() { return properties; }
                    public String getMachine() { return attributes.get("Machine"); }
                    public List getSourceConnections() { return new ArrayList<Object>(); }
                });
            }
        }
        return found;
    }
}
