/*
 * Builds a fixed report tree whose task and scoring task branches list the repository's source and
 * result tables, and shows it with a context menu and selection broadcasting. initGUI creates the
 * tree through createTree and attaches NodeSelectHandler, which fires a "selection" property
 * change when the selected object changes. initEvents then adds mouse handling that selects the
 * node under the pointer and shows a popup menu chosen from that node. The tree is built from the
 * repository contents during construction, and updateData does not rebuild it.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.tree.AppTree;
import com.ralnoro.analytics.avp.swing.tree.DefaultAppTree;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

public class ReportTreeView extends View {
    private static final long serialVersionUID = 1L;
    /**
     * Logger named after this class, created through the Log4J adapter.
     */
    private static final Log log = new Log4JLogger(ReportTreeView.class
            .getName());
    AppTree tree;
    JScrollPane scrollPane;
    private ServerObj previousDataObj;

    public ReportTreeView(String title, Icon icon, Perspective p) {
        super(title, icon, p);
        initGUI();
        initEvents();
    }

    private void initGUI() {

        // Drops any previous scroll pane before the new one is added; on the first call it is
        // still null.
        if (scrollPane != null) {
            this.remove(scrollPane);
        }
        tree = this.createTree();
        scrollPane = new JScrollPane(tree);

        this.add(scrollPane);

        // Watch for selection events
        NodeSelectHandler selectHandler = new NodeSelectHandler();
        // Each new tree gets its own handler, so selection events come from the tree currently
        // shown.
        tree.addTreeSelectionListener(selectHandler);
    }

    public void initEvents() {
        tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                // The node under the pointer is selected before the popup check, so the menu
                // reflects the clicked node. A click on empty space keeps the current selection.
                TreePath path = tree.getPathForLocation(evt.getX(), evt.getY());
                if (path != null) {
                    tree.setSelectionPath(path);
                }

                // The popup trigger is checked on both press and release because platforms report
                // it on different events.
                if (evt.isPopupTrigger())
                    doPopupTrigger(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                if (evt.isPopupTrigger()) {
                    doPopupTrigger(evt);
                }
            }

        });
    }

    protected void doPopupTrigger(MouseEvent evt) {
        // Builds a new menu on every trigger and shows its popup at the click point, relative to
        // the clicked component.
        this.getFolderMenu().getPopupMenu().show(evt.getComponent(),
                evt.getX(), evt.getY());
    }

    /**
     * Picks the menu from the selected node: "Sources" or "Results" get the library list, Table
     * nodes the delete list, anything else an empty menu. No selection also gives an empty menu.
     */
    protected JMenu getFolderMenu() {
        NodeInterface node = this.getSelectedNode();
        if (node == null) {
            return new JMenu();
        }

        if (node.getValue().equals("Sources")
                || node.getValue().equals("Results")) {
            return UIFactory.createMenu("data-library-list");
        } else if (node.getUserObject() instanceof Table) {
            return UIFactory.createMenu("delete-assigned-table-list");
        } else {
            return new JMenu();
        }
    }

    /**
     * Not implemented; only logs a debug message.
     */
    public void updateData() {
        log.debug("Not Implemented");
    }


    
    public final Object getSelectedDataObject() {
        // Returns null when nothing is selected.
        if (this.getSelectedNode() != null) {
            return tree.getSelectedNode().getUserObject();
        }
        return null;
    }

    public final NodeInterface getSelectedNode() {
        return tree.getSelectedNode();
    }

    protected boolean isValidDataObjectType(Object selectedObj) {
        return true;

    }

    public class NodeSelectHandler implements TreeSelectionListener {
        /**
         * Fires only when the selection moves to a different object. Reselecting an equal object
         * sends nothing. An empty selection sends nulls and resets previousDataObj.
         */
        public void valueChanged(TreeSelectionEvent e) {
            if (tree.getSelectedNode() == null) {
                firePropertyChange("selection", null, null);
                previousDataObj = null;
            } else {
                // The user object is cast to ServerObj. If a node carries a null user object after
                // a table was selected, then previousDataObj is A and serverObj is null, so
                // !A.equals(null) holds: the handler fires (A, null) and resets previousDataObj to
                // null.
                ServerObj serverObj = (ServerObj) tree.getSelectedNode()
                        .getUserObject();
                // If we've changed selections then update
                if (previousDataObj == null
                        || !previousDataObj.equals(serverObj)) {
                    firePropertyChange("selection", previousDataObj, serverObj);
                    previousDataObj = serverObj;
                }
            }
        }
    }
    
    
    /**
     * Creates the report tree with the source tables under the task node and
     * the result tables under the scoring task node.
     * 
     * @return AppTree
     */
    @SuppressWarnings("unchecked")
    protected final AppTree createTree() {
        // Create the Tree model and expand the nodes
        AppTree tree = new DefaultAppTree();

        // Three fixed category nodes; userNode gets no children here.
        Node root = new Node(TXT.LABEL_REPORTS);
        Node taskNode = new Node(TXT.TASK);
        Node scoringTaskNode = new Node(TXT.DIALOG_SCORING_TASK);
        Node userNode = new Node(TXT.USER);
        Table t;

        root.add(taskNode);
        root.add(scoringTaskNode);
        root.add(userNode);

        // Both lists are read from the repository singleton when the tree is built. Later
        // repository changes appear only in a newly created tree.
        List<Table> sources = RepositoryImpl.getInstance().getSourceTables();
        List<Table> results = RepositoryImpl.getInstance().getResultTables();
        Iterator<Table> iter = sources.iterator();
        Node node;

        while (iter.hasNext()) {
            t = iter.next();
            // Each table node is labelled with the table name and carries the Table as its user
            // object, which getFolderMenu and NodeSelectHandler read.
            node = new Node(t.getName());
            node.setUserObject(t);
            node.setIcon(ICON.TABLE_16);
            taskNode.add(node);
        }

        iter = results.iterator();
        while (iter.hasNext()) {
            t = iter.next();
            node = new Node(t.getName());
            node.setUserObject(t);
            node.setIcon(ICON.TABLE_16);
            scoringTaskNode.add(node);
        }

        DefaultTreeModel model = new DefaultTreeModel(root);
        tree.setModel(model);
        // Expands every node so all tables are visible from the start.
        tree.expandAllChildren(tree.getRoot());

        return tree;
    }

    public final AppTree getTree() {
        return tree;
    }

    
}
