package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.console.ConsoleChangeEvent;
import com.ralnoro.console.ConsoleChangeListener;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.AbstractNavigationPlugin;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Directory;
import com.ralnoro.metadata.remote.LogicalServer;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.mgmt.RepositoryUtil;
import com.ralnoro.workspace.plugins.AboutInterface;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.rmi.RemoteException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Represents the root node and contains the navigation methods for the Enterprise Miner
 * plug-in.
 */
public class EnterpriseMinerPlugin extends AbstractNavigationPlugin implements ConsoleChangeListener {

    /**
     * A "utility" comparator that just sorts based on the toString() value.
     */
    private static final Comparator TO_STRING_COMPARATOR = new Comparator() {
        // Orders by toString text with the default-locale Collator, so a null element throws
        // NullPointerException.
        public int compare(Object first, Object second) {
            String firstText = first.toString();
            String secondText = second.toString();
            Collator collator = Collator.getInstance();
            return collator.compare(firstText, secondText);
        }
    };

    protected static final String HELP_PRODUCT = "emsmcpi";
    // the logical server metadata object's XML select
    private static final String LOGICALSERVER_QUERY_XML = "<XMLSelect search=\"@ClassIdentifier='440196d4-90f0-11d0-9f41-00a024bb830c'\"/>";
    // the software component metadata object's XML select and template
    private static final String SOFTWARE_COMPONENT_QUERY_XML = "<XMLSelect search=\"*[@ClassIdentifier='dmineclient' OR @Name='EM']\"/><Templates><SoftwareComponent><SoftwareTrees><Tree/></SoftwareTrees></SoftwareComponent>"
            + "<Tree><Members/><SubTrees/><Properties/></Tree>" + "<Members><Directory/></Members><Directory><Implementors/></Directory><Implementors>"
            + "<LogicalServer/></Implementors><LogicalServer><Extensions/></LogicalServer></Templates>";
    // the mining result metadata object's template
    private static final String MININGRESULT_TEMPLATE_XML = "<Templates><MiningResult><Extensions/>"
            + "<TargetTable/></MiningResult><Extension  Name=\"\" Value=\"\"/>" + "<RelationalTable><Columns/></RelationalTable><Column Name=\"\"/></Templates>";
    // metadata object search template
    private static String MININGPROJECT_TEMPLATE_XML = "<Templates><Directory>"
            + "<Extensions/></Directory><Extension  Name=\"\" Value=\"\"/></Templates>";

    /* the software component is either missing, has no access or access was denied */
    protected static final int SOFTWARE_COMPONENT_NOT_FOUND = 0;
    /* a single software component metadata object was found that this user can access */
    protected static final int SOFTWARE_COMPONENT_FOUND_OK = 1;
    /* no access was allowed to the software component metadata objects */
    protected static final int SOFTWARE_COMPONENT_NOACCESS = 2;
    /* multiple software components were found, only one can be shown in the tree */
    protected static final int SOFTWARE_COMPONENT_MULTIPLE = 3;
    /* the About interface for this plug-in */
    private AboutInterface _about;
    /* the status of the plug-in: missing software component, multiple or just one available */
    private int _status;

    /**
     * Load the specified icon with the calling class's class loader.
     * 
     * @param resource
     *            the icon resource
     * @return an icon for the console
     */
    public static ImageIcon getIcon(String resource) {
        // A path without a leading "/" resolves against this class's package, so the "images/..."
        // icons must sit beside this class.
        URL url = EnterpriseMinerPlugin.class.getResource(resource);
        Image image = Toolkit.getDefaultToolkit().getImage(url);
        return new ImageIcon(image);
    }

    /* The default icon */
    protected static final ImageIcon ICON = getIcon("images/gif16/EnterpriseMinerApp.gif");
    /* A warning icon */
    protected static final ImageIcon WARNING_ICON = getIcon("images/gif16/EnterpriseMinerAppWarn.gif");
    /* A disabled icon */
    protected static final ImageIcon DISABLED_ICON = getIcon("images/gif16/EnterpriseMinerAppDisabled.gif");
    /* A locked icon */
    protected static final ImageIcon LOCKED_ICON = getIcon("images/gif16/EnterpriseMinerAppLocked.gif");
    /* An About box icon */
    protected static final ImageIcon ABOUT_ICON = getIcon("images/gif32/EnterpriseMinerApp.gif");
    // The software component ID; null when no software component was found.
    private String _softwareComponentID;
    private RootNode _rootNode;
    /**
     * Keyed by LogicalServer objects, so getProjectsForServer finds a list only for a server equal
     * to one returned from a project's deployed components.
     */
    private Map _projectsByServer = new HashMap();
    private List _projects = new ArrayList();
    private List _models = new ArrayList();
    private static final String PLUGIN_NAME = "Enterprise Miner";
    private static final String PLUGIN_TOOLTIP = RB.getString("plugin.tooltip.txt");
    private MdObjectStore _mdObjectStore;

    /**
     * Create the plug-in.
     * 
     * @param cin
     *            the console that the plug-in is running on
     */
    public EnterpriseMinerPlugin(ConsoleInterface cin) {
        super(cin);
        setIcon(ICON);
        setName(PLUGIN_NAME);
        setDescription(RB.getString("plugin.desc.txt"));

        // create the root node
        _rootNode = new RootNode(this, PLUGIN_NAME);
        // The console listener is added last, so any event reaching consoleChange finds _rootNode
        // already set.
        setRootNode(_rootNode);
        getConsole().addConsoleListener(this);
    }

    /**
     * There are no drop operations supported by the application root node.
     * 
     * @return boolean true if the plug-in supports object dragging.
     */
    public boolean supportsDropOperations() {
        return false;
    }

    /**
     * The plug-in should belong to the applications category in the tree.
     * 
     * @return String the application category identifier
     */
    public String getCategoryID() {
        return "Application";
    }

    /**
     * Return the plug-in's tooltip.
     * 
     * @return String the tooltip for the plug-in object in the tree
     */
    public String getToolTip() {
        return PLUGIN_TOOLTIP;
    }

    /**
     * Return the ID of the software component on the console's repository.
     * 
     * @return String the ID of the SoftwareComponent
     */
    protected String getSoftwareComponentID() {
        return _softwareComponentID;
    }

    /**
     * Does the connected console have an active OMI connection and is this a server-side managed repository.
     * 
     * @return boolean true if there is an OMI connection and the repository is managed
     */
    protected boolean isManagedRepository() {

        // Is there an OMI connection?
        IOMI iomi = getConsole().getOMIConnection();
        if (iomi == null)
            return false;

        // Is this a managed repository?
        CMetadata repos = getConsole().getDefaultRepository();
        if (repos == null)
            return false;

        String reposid = "";
        try {
            reposid = repos.getId();
        } catch (RemoteException re) {
            Workspace.getDefaultLogger().error(re.getLocalizedMessage());
        }

        String type = RepositoryUtil.getRepositoryType(Workspace.getMdFactory(), reposid);
        // Only a repository type of FOUNDATION, in any letter case, counts as managed. A null type
        // does not.
        if ((type != null) && type.equalsIgnoreCase("FOUNDATION"))
            return true;
        else
            return false;
    }

    /**
     * This function refreshes the plug-in's data for a new SoftwareComponent.
     * 
     * @throws MdException
     *             thrown if there is a problem
     * @throws RemoteException
     *             thrown if there is a problem connecting to the object store.
     */
    protected void refreshData() throws MdException, RemoteException {

        // Cleared first, so every early return or exception leaves no component, and EMNode then
        // reports no children.
        _softwareComponentID = null;
        // If this is not a managed repository, return no items and a greyed out tree icon.
        if (!isManagedRepository()) {
            setIcon(DISABLED_ICON);
            return;
        }

        // Check if there is an OMI connection.
        IOMI omi = getConsole().getOMIConnection();
        if (omi == null) {
            return;
        }

        CMetadata repos = getConsole().getDefaultRepository();
        int swStatus = SOFTWARE_COMPONENT_NOT_FOUND;
        // A missing default repository counts as not found.
        if (repos != null) {
            swStatus = findSoftwareComponent(repos.getId());
        }

        _status = swStatus;
        // Change the icon depending on the status of the software component
        switch (swStatus) {
        case SOFTWARE_COMPONENT_NOT_FOUND:
            setIcon(WARNING_ICON);
            setDescription(RB.getString("plugin.desc.warn.txt"));
            break;
        case SOFTWARE_COMPONENT_FOUND_OK:
            setIcon(ICON);
            setDescription(RB.getString("plugin.desc.txt"));
            // Projects are reloaded only when a component is found. In the other cases
            // _projectsByServer keeps whatever it held before.
            loadProjects();
            break;
        case SOFTWARE_COMPONENT_NOACCESS:
            setIcon(LOCKED_ICON);
            setDescription(RB.getString("plugin.desc.txt"));
            break;
        case SOFTWARE_COMPONENT_MULTIPLE:
            setIcon(WARNING_ICON);
            setDescription(RB.getString("plugin.desc.warn.txt"));
            break;
        }
    }

    protected int getStatus() {
        return _status;
    }

    /**
     * Find the software component for this application from the given metadata repository.
     * 
     * @param reposid
     *            the metadata repository ID
     * @return int the status of the found software component
     */
    private int findSoftwareComponent(String reposid) throws MdException, RemoteException {

        MdObjectStore mdStore = getMdObjectStore();
        int flags = 268437900;

        List swc = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(mdStore, reposid, "SoftwareComponent", flags, SOFTWARE_COMPONENT_QUERY_XML);

        // no SoftwareComponent found on the repository
        if (swc == null || swc.size() <= 0) {
            _softwareComponentID = null;
            return SOFTWARE_COMPONENT_NOT_FOUND;
        }
        // Runs before the ID is set, so an exception here leaves _softwareComponentID null. Any
        // non-empty result counts as OK, and the ID is the fixed string rather than one read from
        // the result.
        findMiningProject(reposid);
        // this is a validated software component
        _softwareComponentID = "dmineclient";
        return SOFTWARE_COMPONENT_FOUND_OK;
    }

    private void findMiningProject(String reposid) throws MdException, RemoteException {

        MdObjectStore mdStore = getMdObjectStore();
        int flags = 268437900;

        List mrs = Workspace.getMdFactory().getOMIUtil()
                .getMetadataObjectsSubset(mdStore, reposid, "AnalyticContext", flags, MININGPROJECT_TEMPLATE_XML);

        List emList = new ArrayList();
        for (int i = 0; i < mrs.size(); i++) {
            Object o = mrs.get(i);

            // Each returned object must be a Directory, or the cast throws ClassCastException.
            Directory dir = (Directory) o;

            // Keeps only directories whose public type is MiningProject, in any letter case.
            if ("MiningProject".equalsIgnoreCase(dir.getPublicType())) {
                emList.add(dir);

            }
            _projects = emList;
        }
    }

    /**
     * Check whether read access to the software component is denied.
     * 
     * @return always false
     */
    private boolean softwareComponentReadDenied() {
        return false;
    }

    /**
     * Refresh the plug-in data and the tree.
     */
    public void refresh() {
        // Data is refreshed before the children, because child building reads the component ID and
        // the project lists set here.
        try {
            refreshData();
            _rootNode.refreshChildren();
        } catch (Throwable t) {
            Workspace.getDefaultLogger().error(t.getLocalizedMessage());
        }
    }

    /**
     * An unknown server gets a fresh empty list that is not stored in the map. A known server gets
     * the live list from the map.
     */
    protected List getProjectsForServer(LogicalServer server) {
        if (!_projectsByServer.containsKey(server)) {
            return (new ArrayList());
        } else {
            return ((List) _projectsByServer.get(server));
        }
    }

    /**
     * Load the list of mining projects from the deployed servers and use them to fill the project list for each analytics
     * server. This version uses the go-to-server metadata in order to get the metadata deployedComponents collection.
     * 
     * @throws MdException
     *             thrown if there is a problem
     * @throws RemoteException
     *             thrown if there is a problem connecting to the object store.
     */
    protected void loadProjects() throws MdException, RemoteException {
        MdStore store = getMdObjectStore();
        boolean goToServerFlag = store.getIsGoToServerForMetadata();
        Iterator i = null;

        // Cleared before the empty check, so an empty project list leaves no stale server entries.
        _projectsByServer.clear();
        if (_projects.size() <= 0)
            return;

        // The original go-to-server setting is restored in finally, even when reading deployed
        // components throws.
        try {
            // Force the MDOS to go-to-server so we get the deployed components.
            store.setIsGotToServerForMetadata(true);
            i = _projects.iterator();

            while (i.hasNext()) {
                Object o = i.next();
                // Entries that are not a Directory, and deployed components that are not a
                // LogicalServer, are skipped.
                if (!(o instanceof Directory))
                    continue;
                Directory project = (Directory) o;

                Iterator servers = project.getDeployedComponents().iterator();
                while (servers.hasNext()) {
                    Object x = servers.next();
                    if (!(x instanceof LogicalServer))
                        continue;
                    LogicalServer s = (LogicalServer) x;

                    // A project deployed to several servers is added to each server's list.
                    List projectsForServer = null;
                    if (!_projectsByServer.containsKey(s)) {
                        projectsForServer = new ArrayList();
                        _projectsByServer.put(s, projectsForServer);
                    } else {
                        projectsForServer = (List) _projectsByServer.get(s);
                    }
                    projectsForServer.add(project);
                }
            }
        } finally {
            store.setIsGotToServerForMetadata(goToServerFlag);
        }
        // Sorting happens after the setting is restored. Each server list and the full project
        // list are ordered by toString.
        i = _projectsByServer.values().iterator();
        while (i.hasNext()) {
            Collections.sort((List) i.next(), TO_STRING_COMPARATOR);
        }
        Collections.sort(_projects, TO_STRING_COMPARATOR);
    }

    /**
     * Gets the list of available logical servers for the console's default repository, leaving out
     * servers whose names start with "SASMeta".
     * 
     * @return List the sorted list of logical servers
     */
    protected synchronized List getServers() {
        // Always returns a list, never null. It is empty without a repository, and may hold
        // partial results if the query fails partway.
        List aservers = new ArrayList();
        // Get the metadata repository and check if a valid repository is available.
        CMetadata repos = getConsole().getDefaultRepository();
        if (repos == null)
            return aservers;

        // Get the ID of the metadata repository.
        String reposid = "";
        try {
            reposid = repos.getId();
        } catch (RemoteException re) {
            Workspace.getDefaultLogger().error(re.getLocalizedMessage());
        }

        try {
            int flags;
            flags = 268435840;

            MdObjectStore mdStore = getMdObjectStore();
            List servers = Workspace.getMdFactory().getOMIUtil()
                    .getMetadataObjectsSubset(mdStore, reposid, "LogicalServer", flags, LOGICALSERVER_QUERY_XML);

            // make sure that invalid names cannot be added
            for (int i = 0; i < servers.size(); i++) {
                // A server whose name cannot be read keeps an empty name and is therefore not
                // filtered out.
                String name = "";
                try {
                    name = ((LogicalServer) servers.get(i)).getName();
                } catch (Exception e) {
                    // empty catch block
                }
                // The match is case-sensitive, so only names beginning exactly with "SASMeta" are
                // left out.
                if (!(name.startsWith("SASMeta")))
                    aservers.add(servers.get(i));
            }
        } catch (Throwable t) {
            Workspace.getDefaultLogger().error(t.getLocalizedMessage());
        }

        Collections.sort(aservers, TO_STRING_COMPARATOR);
        return aservers;
    }

    /**
     * Get the object store object cache for this plug-in.
     * 
     * @return MdObjectStore the object store object
     */
    protected MdObjectStore getMdObjectStore() {
        // Created once and reused until disposeObjectStore clears it. A failed creation returns
        // null and is retried on the next call.
        try {
            if (_mdObjectStore == null)
                _mdObjectStore = Workspace.getMdFactory().createObjectStore(null, EnterpriseMinerPlugin.class.getName());
            return _mdObjectStore;
        } catch (Throwable t) {
            Workspace.getDefaultLogger().error(t.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Return a bean interface that defines an "About" type of information.
     * 
     * @return AboutInterface the about information for the plug-in
     */
    public AboutInterface getAbout() {
        // Built lazily once and reused on later calls.
        if (_about == null) {
            _about = new AboutInterface() {
                public Vector getAdditionalInfo() {
                    return null;
                }

                public String getCopyright() {
                    return RB.getString("plugin.copyright.txt");
                }

                public String getDescription() {
                    return RB.getString("plugin.desc.txt");
                }

                public String getFormalName() {
                    return RB.getString("plugin.formalname.txt");
                }

                public ImageIcon getImage() {
                    return ABOUT_ICON;
                }

                public String getVersion() {
                    // Reads the Implementation-Version of this package's jar manifest, and is null
                    // when the manifest has none.
                    return getClass().getPackage().getImplementationVersion();
                }
            };

        }
        return _about;
    }

    protected List getAllProjects() {
        return _projects;
    }

    protected List getAllModels() {
        List models = new ArrayList();
        // Queried afresh on every call, with no cache. A missing default repository throws inside
        // the try, so the result is an empty list.
        try {
            MdObjectStore store = getMdObjectStore();
            int flags = 2316;
            String reposid = getConsole().getDefaultRepository().getId();
            models = Workspace.getMdFactory().getOMIUtil()
                    .getMetadataObjectsSubset(store, reposid, "MiningResult", flags, MININGRESULT_TEMPLATE_XML);
        } catch (Throwable t) {
            Workspace.getDefaultLogger().error(t.getLocalizedMessage());
        }
        return models;
    }

    /**
     * Clean up the plug-in.
     */
    public void dispose() {
        // The object store is released before the base class disposes the plug-in.
        disposeObjectStore();
        super.dispose();
    }

    private void disposeObjectStore() {
        if (_mdObjectStore != null) {
            try {
                _mdObjectStore.dispose();
            } catch (RemoteException re) {
                Workspace.getDefaultLogger().error(re.getLocalizedMessage());
            }
            // Cleared even when dispose throws, so the next getMdObjectStore call creates a new
            // store.
            _mdObjectStore = null;
        }
    }

    /**
     * This responds to the change events from the console.
     * 
     * @param event
     *            the change event
     */
    public void consoleChange(ConsoleChangeEvent event) {
        int id = event.getEventType();
        // Types 0 and 3 reload everything. Type 4 drops the component, the tree children and the
        // store without reloading, and the store is recreated on next use. Type 9 disposes the
        // plug-in. All other types are ignored.
        switch (id) {
        case 0:
        case 3:
            refresh();
            break;
        case 4:
            _softwareComponentID = null;
            _rootNode.clearChildren();
            disposeObjectStore();
            break;
        case 9:
            dispose();
            break;
        }
    }

    protected void refreshModels() {
        _rootNode.refreshModels();
    }

}
