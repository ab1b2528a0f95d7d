/*
 * Presents the repository folder tree and broadcasts the selected server object to the rest of the
 * application. The tree, its model, the scroll pane and the selection handler are static fields
 * set by initTree, so the static helpers act on the most recently built instance and need one to
 * exist. The helpers add, reload, refresh or select nodes. Tree selections reach
 * NodeSelectHandler, which updates the shared actions and fires a "selection" property change.
 * refreshNode runs the server refresh in an AppWorker and restores the selection when it finishes.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.tree.MMTree;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import java.beans.PropertyChangeEvent;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;

@SuppressWarnings("serial")
public class ProjectsTreeView extends View {

    static JScrollPane scrollPane;
    private ServerObj previousDataObj;
    private static MMTree mmTree;
    private static DefaultTreeModel treeModel;
    static NodeSelectHandler selectHandler;

    public ProjectsTreeView(String title, Icon icon, Perspective perspective) {
        super(title, icon, perspective);
        initGUI();
        initTree();
    }

    /**
     * Forces the new node's children to load, scrolls the node into view and selects it.
     */
    public static void addNode(NodeInterface aChild, NodeInterface parent) {
         mmTree.addNode(aChild, parent);
         validateNode(aChild);
         mmTree.scrollPathToVisible(aChild.getTreePath());
         mmTree.selectNode(aChild);
    }

    /**
     * This will return the selected Object from project tree.
     */
    public static final Object getSelectedDataObject() {
        // Returns null when nothing is selected; otherwise it returns the selected node's user
        // object.
        if (getSelectedNode() != null) {
            return mmTree.getSelectedNode().getUserObject();
        }
        return null;
    }

    /**
     * Get the selected Node from the project tree.
     */
    public static final NodeInterface getSelectedNode() {
        return mmTree.getSelectedNode();
    }

    public static final MMTree getTree() {
        return mmTree;
    }

    public static final DefaultTreeModel getTreeModel() {
        return treeModel;
    }

    public static void refreshNode(NodeInterface node) {
        // node must be a DynamicNode whose user object is a ServerObj; otherwise one of the casts
        // fails.
        final DynamicNode dNode = (DynamicNode) node;

        // construct refreshes the server object and reloads the node with the selection cleared.
        // finished clears the busy flag, reselects and expands the node, and queues the selection
        // broadcast and master-object refresh on the event thread.
        AppWorker worker = new AppWorker() {
            public Object construct() {
                ServerObj sObj = (ServerObj) dNode.getUserObject();
                sObj.refresh();

                mmTree.reloadDynamicNode(dNode);
                mmTree.selectNode(null);
                return null;
            }

            public void finished() {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // refresh the master object
                        MDSApp.getMainPerspective().getProjectsTreeView()
                                .fireNodeSelection(dNode);
                        MDSApp.refreshMasterObject();
                    }
                });
                App.setWorking(false);
                mmTree.selectNode(dNode);
                mmTree.expandNode(dNode);
            }
        };

        // The busy flag is set before start so it stays on for the whole refresh; finished turns
        // it off.
        App.setWorking(true);
        worker.start();
    }

    public static void refreshRelativeNode(NodeInterface node, String nodeName) {
        // A child matches when its user object's text equals nodeName ignoring case, so "sales"
        // matches a child shown as "Sales". Every match is reloaded, selected and expanded, so
        // with several matches the last one stays selected. Matching children must be
        // DynamicNodes.
        for (int i = 0; i < node.getChildCount(); i++) {
            NodeInterface child = ((NodeInterface) node.getChildAt(i));
            if (child.getUserObject().toString().equalsIgnoreCase(nodeName)) {
                mmTree.reloadDynamicNode((DynamicNode) child);
                mmTree.selectNode(child);
                mmTree.expandNode(child);
            }
        }
    }

    /**
     * Does not detach node itself. It moves the selection to the parent, then reloads and expands
     * the parent, which must be a DynamicNode.
     */
    public static final void removeNode(NodeInterface node) {
        NodeInterface parent = (NodeInterface) node.getParent();
       mmTree.selectNode(parent);
        mmTree.reloadDynamicNode((DynamicNode) parent);
        mmTree.expandNode(parent);
    }

    /**
     * Forces the loading of children for the specified node.
     * 
     * @param node
     */
    public static final void validateNode(NodeInterface node) {
        mmTree.validateChildrenLoaded(node);
   }

    public static final void selectNode() {
        // Rebroadcasts the current tree selection through the main perspective's tree view; this
        // needs a selected node, because fireNodeSelection reads its user object.
        MDSApp.getMainPerspective().getProjectsTreeView().fireNodeSelection(getTree().getSelectedNode());
    }

    public void fireNodeSelection(NodeInterface node) {
        // Sends null as the old value and leaves previousDataObj unchanged, unlike
        // NodeSelectHandler.
        firePropertyChange("selection", null, node.getUserObject());
    }

    protected void initGUI() {
        // noop
    }

    // Build the project tree and listen for selection events
    protected void initTree() {
        // Selection handler
        selectHandler = new NodeSelectHandler();
        scrollPane = new JScrollPane();
        add(scrollPane);
        mmTree = new MMTree();

        /*
         * Create a node using an instance of the serverObj interface; once the
         * root node has been expanded the tree populates with the subfolders
         * previously created
         * 
         */

        MMNode node = new MMNode(RepositoryImpl.getRootFolder());
        treeModel = new DefaultTreeModel(node);
        mmTree.setModel(treeModel);
        mmTree.initEvents();

        // Load the children of the root node
        mmTree.validateChildrenLoaded(node);
        // Children are loaded before the root is expanded so it opens with its folders. The root
        // is selected before the listener is attached, so this first selection sends no
        // "selection" event.
        mmTree.expandNode(node);
        mmTree.selectNode(node);

        // Watch for selection events
        mmTree.addTreeSelectionListener(selectHandler);
        scrollPane.setViewportView(mmTree);
        // The initial selection happened before the listener existed, so the actions for the root
        // folder are set here directly.
        updateActions(node.getServerObj());
    }

    protected boolean isValidDataObjectType(Object selectedObj) {
        return true;
    }

    public void propertyChange(PropertyChangeEvent evt) {
    }

    // Responsible for updating the perspective level actions that are
    // shared across views
    protected void updateActions(ServerObj serverObj) {

        // A null object leaves the shared actions as they are.
        if (serverObj == null) {
            return;
        }

        // update the actions on event dispatch thread
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Now let the server object update the actions
                serverObj.updateActions();
            }
        });
    }

    public void updateData() {

    }

    public class NodeSelectHandler implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            // If there is no selected node or no user object, the handler fires "selection" with
            // both values null and leaves previousDataObj as it was. Otherwise it updates the
            // actions first, then fires with the prior object as the old value.
            if (mmTree.getSelectedNode() != null
                    && mmTree.getSelectedNode().getUserObject() != null) {
                ServerObj serverObj = (ServerObj) mmTree.getSelectedNode()
                        .getUserObject();
                updateActions(serverObj);
                firePropertyChange("selection", previousDataObj, serverObj);
                previousDataObj = serverObj;
            } else {
                firePropertyChange("selection", null, null);
            }
        }

    }

}
