/*
 * Displays workspace servers as first-level nodes with their mining projects under them, using a
 * renderer that picks the icon and text by node depth. update fetches the servers and the
 * recursive project list through ProcessRunner, then rebuilds every node from scratch. It also
 * re-expands the servers that were expanded before the rebuild. A selection listener turns
 * selection changes into ItemEvents, DESELECTED for the old lead path and then SELECTED for the
 * new one. These events go to listeners registered through the ItemSelectable methods.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.ProjectFolder;
import com.ralnoro.analytics.eminer.session.ServicesUtil;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import lombok.SneakyThrows;

/**
 * Implements ItemSelectable so other components can follow the selected server or project as item
 * events, and getSelectedObjects gives a direct read.
 */
public class ServersTree extends JTree implements ItemSelectable {

    //~ Inner Classes --------------------------------------------------------------------------------------

    class ServerTreeCellRenderer extends DefaultTreeCellRenderer {
        /**
         * Holds the user object of the node rendered most recently. It is only ever written.
         */
        private Object m_nodeObject;

        /**
         * Creates a new instance of ServerTreeCellRenderer
         */
        public ServerTreeCellRenderer() {
        }

        /**
         * Sets the icon and label text for the root, server and project nodes.
         *
         * @param tree A JTree object.
         * @param value A Object object.
         * @param sel A boolean object.
         * @param expanded A boolean object.
         * @param leaf A boolean object.
         * @param row A int object.
         * @param hasFocus A boolean object.
         * @return A Component object.
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // The super call sets the default text, icon and selection colours. The switch below
            // overrides only the depths it knows.
            Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        DefaultMutableTreeNode node = null;
            int nodeLevel = 0;

            if (value instanceof DefaultMutableTreeNode) {
            node = (DefaultMutableTreeNode) value;
                nodeLevel = node.getLevel();
                // value is replaced by the node's user object, so the type tests below see the
                // server or project rather than the tree node.
                value = ((DefaultMutableTreeNode) value).getUserObject();
                m_nodeObject = value;
        }

            // paint custom icons and override label text
        JLabel jlc = (JLabel) c;

            // Depth 0 is the root, labelled strRoot. Depth 1 holds servers and depth 2 holds
            // projects. Deeper nodes keep the default rendering.
            switch (nodeLevel) {
                case 0:

                // root
                jlc.setText(strRoot);

                break;

                case 1:

                // server
                if (value instanceof WorkspaceServer) {
                        jlc.setIcon(m_serverIcon);

                    try {
                            jlc.setText(((WorkspaceServer) value).getName());
                    } catch (Throwable e) {
                            // If getName fails, the error is reported and the text set by the
                            // super call stays on the label.
                            ExceptionHandler.handle(e);
                    }
                }

                break;

                case 2:

                // project file
                if (value instanceof MiningProject) {
                        jlc.setIcon(m_projectIcon);
                    jlc.setText(((MiningProject) value).getName());
                }

                break;

                default:
            }

        return(c);
        }
    }

    //~ Instance fields ------------------------------------------------------------------------------------

    private DefaultMutableTreeNode m_root;
    private DefaultTreeModel m_treeModel;
    /**
     * Both icons are loaded at 16 pixels once per tree and shared by all rows.
     */
    private ImageIcon m_projectIcon = new ImageIcon(ImageLoader.getIcon( "EMProject.gif", 16)); // $NON-NLS-1$
    private ImageIcon m_serverIcon = new ImageIcon( ImageLoader.getIcon( "Computer.gif", 16)); // $NON-NLS-1$
    /**
     * Both arrays start empty and are replaced by each update before the nodes are rebuilt.
     */
    private MiningProject[] m_projects = new MiningProject[0];
    private WorkspaceServer[] m_servers = new WorkspaceServer[0];
    /**
     * Registered ItemListeners without duplicates. The Vector is copied under the tree's lock
     * before each dispatch.
     */
    private Vector m_itemListeners = new Vector();

    private final String strRoot = RB.getString( "labels.tree.servers.txt"); // $NON-NLS-1$

    //~ Constructors ---------------------------------------------------------------------------------------

    /**
     * Creates a new instance of ServersTree
     */
    public ServersTree() {
    m_root = new DefaultMutableTreeNode();
    // The root stays hidden until update has filled the tree and turns it visible.
    setRootVisible(false);
        // Single selection means at most one node at a time, matching the one-element array from
        // getSelectedObjects.
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    putClientProperty("JTree.lineStyle", "Angled"); // $NON-NLS-1$ // $NON-NLS-2$
    setCellRenderer(new ServerTreeCellRenderer());
    m_treeModel = new DefaultTreeModel(m_root);
    setModel(m_treeModel);

    TreeSelectionModel selmodel = getSelectionModel();

        selmodel.addTreeSelectionListener(new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent tse) {
            Object object = null;

            // Events that only remove a path fire no item events.
            if (!tse.isAddedPath()) {
                return;
            }

                    // deselect current selected item
            TreePath oldpath = tse.getOldLeadSelectionPath();

                // The old lead node's user object is reported as DESELECTED before the new one is
                // reported as SELECTED.
                if (oldpath != null) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) oldpath.getLastPathComponent();

                if (node != null) {
                    object = node.getUserObject();
                }

                fireItemEvent( ItemEvent.ITEM_STATE_CHANGED, object, ItemEvent.DESELECTED);
            }

                    // select new item
            TreePath newpath = tse.getPath();

                if (newpath != null) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) newpath.getLastPathComponent();

                if (node != null) {
                    object = node.getUserObject();
                }

                fireItemEvent( ItemEvent.ITEM_STATE_CHANGED, object, ItemEvent.SELECTED);
            }
            }
        });
        // The tree is filled during construction, so building a ServersDialog already fetches
        // servers and projects.
        update();
    }

    //~ Methods --------------------------------------------------------------------------------------------

    /**
     * Adds an item listener if it is not already registered.
     *
     * @param l A ItemListener object.
     */
    public void addItemListener( ItemListener l) {
    // A listener already present, as judged by equals, is not added twice.
    if (!m_itemListeners.contains(l)) {
        m_itemListeners.add(l);
    }
    }

    private void fireItemEvent( int id, Object item, int stateChange) {
    int count;
    ItemListener[] listeners;

    // The listeners are copied under the lock and then called outside it, so a listener that adds
    // or removes listeners does not affect the current round.
    synchronized (this) {
        count = m_itemListeners.size();
        listeners = new ItemListener[count];
        m_itemListeners.copyInto(listeners);
    }

        ItemEvent ie = new ItemEvent( this, id, item, stateChange);

    for (int i = 0; i < count; i++) {
        listeners[i].itemStateChanged(ie);
    }
    }

    /**
     * Calls into super and returned the found TreePath. If an exception is thrown, return null.
     *
     * @param prefix A String object.
     * @param startingRow A int object.
     * @param bias A Bias object.
     * @return A TreePath object.
     */
    public TreePath getNextMatch( String prefix, int startingRow, Position.Bias bias) {
        try {
            // Type-ahead search returns null, meaning no match, when the superclass throws for any
            // reason.
            return(super.getNextMatch( prefix, startingRow, bias));
        } catch (Throwable t) {
        // ignore
        return(null);
        }
    }

    /**
     * Returns the user object of the selected node, or an empty array if nothing is selected.
     *
     * @return A Object[] object.
     */
    public Object[] getSelectedObjects() {
        TreePath path = this.getSelectionPath();

    if (path == null) {
        // Returns an empty array when nothing is selected; ServersDialog checks for this before
        // showing properties.
        return(new Object[0]);
    }

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

    // For the root node the single element is null, because the root is built without a user
    // object.
    return(new Object[] {node.getUserObject()});
    }

    /**
     * Removes an item listener.
     *
     * @param l A ItemListener object.
     */
    public void removeItemListener( ItemListener l) {
    // Removes the first match only; addItemListener keeps at most one copy.
    int index = m_itemListeners.indexOf(l);

    if (index != -1) {
        m_itemListeners.remove(index);
    }
    }

    /**
     * Lets checked exceptions thrown by ProcessRunner.run escape without a throws clause.
     */
    @SneakyThrows
    public void update() {
        // Servers and projects are fetched inside ProcessRunner with a progress message and this
        // tree as owner. The results are stored in the fields that the rebuild below reads.
        ProcessRunner.run(new Process() {
            public void run() throws Throwable {
                m_servers = ServicesUtil.getWorkspaceServers( Main.session);
                m_projects = getProjects();

            }
        }, RB.getString( "messages.fetchprojects.txt"), this);

    // save expansion status
    Enumeration children = m_root.children();
        // Expanded servers are remembered by user object, because their nodes are discarded by the
        // rebuild. They are matched again later through contains, which uses equals.
        ArrayList expandedServers = new ArrayList();

    while (children.hasMoreElements()) {
        DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();

        if (isExpanded(new TreePath(child.getPath()))) {
                expandedServers.add(child.getUserObject());
        }
    }

    // rebuild tree
    m_root.removeAllChildren();

        // Maps each server to its new node, both for attaching projects and for restoring
        // expansion.
        Map servers = new HashMap();

    // Sorting before insertion makes the children appear in sorted order; the projects are sorted
    // the same way below.
    VisualUtilities.sort( m_servers);

    for (int i = 0; i < m_servers.length; i++) {
            WorkspaceServer s = m_servers[i];
        DefaultMutableTreeNode serverNode = new DefaultMutableTreeNode(s);
        serverNode.setAllowsChildren(true);
        m_root.add(serverNode);
        servers.put( s, serverNode);
    }

    VisualUtilities.sort( m_projects);

    for (int i = 0; i < m_projects.length; i++) {
            try {
            MiningProject p = m_projects[i]; // p is the project

            // A project whose server is null, or whose server matches no key in the map, gets no
            // node. An exception while reading one project skips only that project.
            WorkspaceServer s = p.getServer(); // get server object

            if( s != null) {
            DefaultMutableTreeNode projectNode = new DefaultMutableTreeNode(p);

                DefaultMutableTreeNode serverNode = (DefaultMutableTreeNode) servers.get( s);

                if( serverNode != null) {
                    serverNode.add(projectNode);
                }
                }
            } catch (Exception ignore) {
            }
        }

    setRootVisible(true);
    // reload tells the view the whole structure changed. Expansion must be restored after it,
    // because reloading collapses the nodes.
    m_treeModel.reload();

    int count = m_servers.length;

    for (int i = 0; i < count; i++) {
            WorkspaceServer s = m_servers[i];

        // Only servers that were expanded before and are still present get expanded again.
        if (expandedServers.contains(s)) {
                DefaultMutableTreeNode serverNode = (DefaultMutableTreeNode) servers.get( s);

            this.expandPath(new TreePath(serverNode.getPath()));
        }
    }
    }

    /**
     * Collects every project under the root folder "/" of Main.em into an array.
     */
    private MiningProject[] getProjects() throws ApplicationException, PlatformException, RemoteException{
        ProjectFolder projectFolder = Main.em.getProjectFolder("/");
        List projList = this.getProjects(projectFolder);
        return (MiningProject[])projList.toArray(new MiningProject[projList.size()]);
    }

    /**
     * Walks the folders depth first, so a folder's own projects come before those of its
     * subfolders. Null or empty arrays add nothing.
     */
    private List getProjects(ProjectFolder pf) throws RemoteException,PlatformException,ApplicationException{
        List projs = new ArrayList();

        MiningProject[] mp = pf.getProjects();

        if ((mp != null) && (mp.length > 0)) {
            for (int i = 0; i < mp.length; i++) {
                projs.add(mp[i]);
            }
        }

        ProjectFolder[] subFolder = pf.getSubFolders();

        if ((subFolder != null) && (subFolder.length > 0)) {
            for (int i = 0; i < subFolder.length; i++) {
                List subList = getProjects(subFolder[i]);
                projs.addAll(subList);
            }
        }

        return projs;

    }

}
