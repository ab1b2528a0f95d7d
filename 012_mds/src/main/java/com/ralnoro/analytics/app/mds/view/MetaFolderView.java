/*
 * Shows the metadata server's folder hierarchy in a Swing tree, down to physical tables. The root
 * node comes from the first configured server's root folder, and each MetadataTreeNode supplies
 * its children through getExternalData. Selection changes are broadcast as a "selection" property
 * change on the view. A mouse press selects the row under the pointer, and a popup trigger shows a
 * menu based on the selected node. The tree is also kept in a static field, so getTree and
 * getSelectedNode read whichever instance built its tree last.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.i18n.icons.ICON;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.tree.AppTree;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.UserFolderType;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.RootFolderInterface;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

/**
 * Tree view of the metadata folders and the physical tables they contain.
 */
public class MetaFolderView extends View
{
    private static final Log log = new Log4JLogger(MetaFolderView.class.getName());
    /**
     * Static and overwritten by every initGUI call, so every instance shares the latest tree.
     */
    private static AppTree tree;
    /**
     * The tree built by this instance.
     */
    private AppTree viewTree;
    /**
     * Field initializers run before the constructor body, so the root exists when initGUI builds
     * the model. This call also sets server, and yields null if the root lookup fails.
     */
    private MetadataTreeNode rootNode = getRootNode();
    /**
     * Has no initializer, so the value assigned by getRootNode during rootNode's initializer is
     * not reset afterwards.
     */
    private ServerInterface server;

    /**
     * Constructor for MetaFolderView.
     */
    public MetaFolderView(String title, Icon icon, Perspective p)
    {
        super(title, icon, p);
        initGUI();
        initEvents();
    }

    @Override
    public void updateData()
    {
        // Nothing to do here.
        log.debug("not implemented.");
    }

    /**
     * Returns the the userobject converted to PhysicalTableInterface or null.
     * @param aNode
     * @return PhysicalTableInterface
     */
    public static PhysicalTableInterface getPhysicalTableUserObjectFromNode(Object aNode)
    {
        // Returns null for null, for objects that are not a Node, and for nodes whose user object
        // is not a physical table.
        if (aNode != null && aNode instanceof Node)
        {
            Node node = (Node) aNode;
            Object userObj = node.getUserObject();
            if (userObj != null && userObj instanceof PhysicalTableInterface)
            {
                return (PhysicalTableInterface) userObj;
            } else
            {
                return null;
            }
        } else
        {
            return null;
        }
    }

    /**
     * @return Node
     */
    public static Node getSelectedNode()
    {
        // Returns null when nothing is selected; the static tree must have been built by some
        // instance first.
        return (Node) tree.getLastSelectedPathComponent();
    }

    /**
     * @return AppTree
     */
    public static AppTree getTree()
    {
        return tree;
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.avp.view.View#isValidDataObjectType(java.lang.Object)
     */
    protected boolean isValidDataObjectType(Object newValue)
    {
        // Every object is accepted for this view.
        return true;
    }

    /**
     * Must run after initGUI, because tree is null until then. At this point tree and viewTree are
     * the same object.
     */
    private void initEvents()
    {
        tree.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent evt)
            {
                // Select a node that you right click on.
                TreePath path = viewTree.getPathForLocation(evt.getX(), evt.getY());
                // A null path means the press was outside any row, so the current selection stays.
                if (path != null) viewTree.setSelectionPath(path);
                // Show a menu if right clicked
                if (evt.isPopupTrigger()) doPopupTrigger(evt);
            }

            // Popups are checked on both press and release because platforms differ on which event
            // reports isPopupTrigger.
            @Override
            public void mouseReleased(MouseEvent evt)
            {
                // Show a menu if right clicked
                if (evt.isPopupTrigger()) doPopupTrigger(evt);
            }
        });
    }

    /**
     * The menu is chosen after the press has already moved the selection to the clicked row.
     */
    private void doPopupTrigger(MouseEvent evt)
    {
        // Right click a menu is based on the resource type of the selected node.
        // The only support type already is the folder.
        getFolderMenu().getPopupMenu().show(evt.getComponent(), evt.getX(), evt.getY());
    }

    private JMenu getFolderMenu()
    {
        // A folder node gets the menu built for the "data-library-list" id. Any other node, or no
        // selection, gets an empty JMenu, so the popup has no items.
        Node node = (Node) viewTree.getLastSelectedPathComponent();
        if (node != null && node.getUserObject() instanceof FolderInterface)
            return UIFactory.createMenu("data-library-list");
        else
            return new JMenu();
    }

    private void initGUI()
    {
        tree = new AppTree(new DefaultTreeModel(rootNode))
        {
            private static final long serialVersionUID = 1L;

            // Labels nodes: the root folder gets a fixed caption, other metadata objects show
            // getName, other nodes their toString, and non-Node values an empty string. A
            // RemoteException from getName is rethrown unchecked.
            public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row,
                    boolean hasFocus)
            {
                if (value != null && value instanceof Node)
                {
                    Node node = (Node) value;
                    Object userObj = node.getUserObject();
                    if (userObj != null && userObj instanceof MetadataInterface)
                    {
                        if (userObj instanceof RootFolderInterface)
                            return "SAS Folders";
                        try
                        {
                            return ((MetadataInterface) userObj).getName();
                        }
                        catch (RemoteException e)
                        {
                            throw new RuntimeException(e);
                        }
                    } else
                        return value.toString();
                } else
                {
                    return "";
                }
            }
        };

        viewTree = tree;
        // Every value passed to this renderer must be a NodeInterface, because of the casts below.
        tree.setCellRenderer(new DefaultTreeCellRenderer()
        {
            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                    boolean leaf, int row, boolean hasFocus)
            {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

                if ((((NodeInterface) value).getUserObject() instanceof PhysicalTableInterface))
                {
                    setIcon(ICON.TABLE_16);
                } else if ((((NodeInterface) value).getUserObject() instanceof FolderInterface))
                {
                    //Do nothing. Node.java handles this already
                } else
                    // Just set leaf icon for all other objects
                    setIcon(getLeafIcon());
                
                // A folder drawn as a leaf has no children, so it gets the closed-folder icon
                // instead of the leaf icon set above.
                if ((((NodeInterface) value).getUserObject() instanceof FolderInterface) && leaf)
                {
                    // Empty Folder return closed folder icon
                    setIcon(getClosedIcon());
                }
                return this;
            }
        });

        // Loads the root's children, then expands and selects it. The selection listener is added
        // only afterwards, so this first selection fires no "selection" event.
        tree.validateChildrenLoaded(rootNode);
        tree.expandNode(rootNode);
        tree.selectNode(rootNode);

        // Add the tree view to the panel
        add(new JScrollPane(tree));

        // Add listeners to the tree
        NodeSelectHandler selectHandler = new NodeSelectHandler();
        tree.addTreeSelectionListener(selectHandler);
    }

    /**
     * Only the first server definition is used. Any failure reading its root folder is passed to
     * an ExceptionListener, and null is returned.
     */
    private MetadataTreeNode getRootNode()
    {
        ServerInterface[] si = RepositoryImpl.getEMServerDefs();
        server = si[0];
        try
        {
            MetadataInterface root = server.getRootFolder();
            return new MetadataTreeNode(root);
        } catch (Throwable e)
        {
            new ExceptionListener().exceptionThrown(e);
            return null;
        }

    }

    private class MetadataTreeNode extends DynamicNode
    {
        /**
         * OMR template placed on the Filter when the user's home folder is fetched for the root
         * node.
         */
        private static final String LOAD_ROOT_FOLDER_TEMPLATE = "<Templates>\n" + "  <Transformation>\n"
                + "    <Keywords/>\n" + "    <ResponsibleParties/>\n" + "  </Transformation>\n" + "  <ClassifierMap>\n"
                + "    <Keywords/>\n" + "    <ResponsibleParties/>\n" + "  </ClassifierMap>\n"
                + "  <ResponsibleParty>\n" + "    <Persons/>\n" + "  </ResponsibleParty>\n" + "</Templates>";

        /**
         * decorate runs after super so the node's flags and icon are set on the built node.
         */
        MetadataTreeNode(MetadataInterface metadata)
        {
            super(metadata);
            decorate(metadata);
        }

        /**
         * The args are not read. For the root folder, SAS folders whose folder type equals
         * "System" (case ignored) are skipped, and the user's home folder is appended. Other
         * folders list their direct children. Only folders and physical tables become child nodes;
         * a non-folder yields an empty list. Any failure is rethrown as RuntimeException. Example:
         * root folders typed "System", null and "Custom" give the null and "Custom" ones plus the
         * home folder.
         */
        public List getExternalData(Object[] args)
        {
            MetadataInterface metadata = (MetadataInterface) userObject;
            List<NodeInterface> rtnList = new ArrayList<NodeInterface>();
            List<MetadataInterface> children = null;
            if (metadata instanceof FolderInterface)
            {
                FolderInterface folder = (FolderInterface) metadata;
                try
                {
                    if (metadata instanceof RootFolderInterface)
                    {
                        children = new ArrayList<MetadataInterface>();
                        List<FolderInterface> rootFolders = ((RootFolderInterface) metadata).getSASFolders();
                        for (FolderInterface rootFolder : rootFolders)
                        {
                            String folderType = rootFolder.getFolderType();
                            if (folderType != null && folderType.equalsIgnoreCase("System"))
                            {
                                continue;
                            }
                            children.add(rootFolder);
                        }
                        //add my folder
                        Filter rval = new Filter();
                        rval.setOMRTemplate(LOAD_ROOT_FOLDER_TEMPLATE);
                        children.add(server.getHomeFolder(null, UserFolderType.MYFOLDER, rval));
                    } else
                        children = folder.getChildren();

                    for (MetadataInterface child : children)
                    {
                        if (!(child instanceof FolderInterface || child instanceof PhysicalTableInterface))
                            continue;

                        MetadataTreeNode node = new MetadataTreeNode(child);
                        rtnList.add(node);
                    }
                    return rtnList;
                } catch (Throwable e)
                {
                    throw new RuntimeException(e);
                }
            } else
                return (List) Collections.emptyList();
        }

        /**
         * Non-folders cannot have children, so the tree shows them as leaves; tables also get the
         * table icon.
         */
        private void decorate(MetadataInterface metadata)
        {

            if (!(metadata instanceof FolderInterface))
            {
                this.setAllowsChildren(false);
                if (metadata instanceof PhysicalTableInterface)
                {
                    this.setIcon(ICON.TABLE_16);
                }
            }
        }
    }

    private class NodeSelectHandler implements TreeSelectionListener
    {
        public void valueChanged(TreeSelectionEvent e)
        {
            // Since the old value is always null, the change is never dropped as a repeat.
            // Listeners hear every selection, including a cleared selection with a null new value.
            if (viewTree.getLastSelectedPathComponent() == null)
                MetaFolderView.this.firePropertyChange("selection", null, null);
            else
                MetaFolderView.this.firePropertyChange("selection", null, viewTree.getLastSelectedPathComponent());

        }
    }
}
