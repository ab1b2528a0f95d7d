package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.model.BipTreeModel;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * Form responsible for creating and displaying the JTree of
 * repositories and their folders.
 */
public class BIPTreeForm extends JPanel {
	protected Model model;
	protected RepositoryDef repository;
	protected JTree tree;

    private static final ImageIcon ICON_REPOSITORY =
        RB.getIcon("icon_repository.icon");
    private static final ImageIcon ICON_FOLDER =
        RB.getIcon("icon_folder.icon");
    private static final ImageIcon ICON_FOLDER_OPEN =
        RB.getIcon("icon_folder_open.icon");
    private static final ImageIcon ICON_ROOT =
        RB.getIcon("icon_perspective_query.icon");


    /**
     * Constructs this BIP Server form.
     */
    public BIPTreeForm() {
        super();
        initGUI();
    }

    /**
     * Returns the RepositoryDefinition selected by the user.
     */
    public RepositoryDef getRepositoryDefinition() {
        // Only a node three levels deep or lower counts, which means a folder under a repository.
        // Selecting the root or a repository node itself returns null.
        TreePath path = this.tree.getSelectionPath();

        if (path != null && path.getPathCount() >= 3) {
            // since the path goes root -> repository -> {metadatapath}
            // we need item at index 1
            RepositoryDef rpos = (RepositoryDef) path.getPathComponent(1);

            return rpos;
        }

        return null;
    }

	/**
	 * @return Returns the tree.
	 */
	public JTree getTree() {
		return tree;
	}
    /**
     * Initializes the GUI for this presentation form.
     */
    protected void initGUI() {
        try {
            this.setLayout(new BorderLayout());
            // The collapse veto below compares nodes against this model's root by identity, so
            // this same model instance has to stay installed on the tree.
            final BipTreeModel biptree = new BipTreeModel(RepositoryImpl.getInstance());
            this.tree = new JTree(biptree);
            this.tree.putClientProperty("JTree.lineStyle", "Angled");
            this.tree.setCellRenderer(TREE_CELL_RENDERER);

            // the root cannot be collapsed, only its child nodes...
            this.tree.addTreeWillExpandListener(new TreeWillExpandListener() {
                    public void treeWillCollapse(TreeExpansionEvent treeExpansionEvent)
                                          throws ExpandVetoException {
                        TreePath path = treeExpansionEvent.getPath();
                        Object o = path.getLastPathComponent();

                        if (o == biptree.getRoot()) {
                            throw new ExpandVetoException(treeExpansionEvent);
                        }
                    }

                    // The wait cursor set here stays until treeExpanded restores the default once
                    // the node has opened.
                    public void treeWillExpand(TreeExpansionEvent treeExpansionEvent)
                                        throws ExpandVetoException {
                        tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    }
                });

            this.tree.addTreeExpansionListener(new TreeExpansionListener() {
                    public void treeCollapsed(TreeExpansionEvent treeExpansionEvent) {
                    }

                    public void treeExpanded(TreeExpansionEvent treeExpansionEvent) {
                        tree.setCursor(Cursor.getDefaultCursor());
                    }
                });

            JScrollPane scrollPane = new JScrollPane(this.tree);
            this.add(scrollPane);
            
            this.tree.validate();
            this.tree.repaint();
        } catch (Throwable t) { // rethrown unchanged, checked or not
        	throw sneakyThrow( t );
        }
    }

    /**
     * The unchecked cast to T is erased at runtime, so any Throwable leaves unwrapped and
     * undeclared. Returning RuntimeException lets callers write "throw sneakyThrow(t)" so the
     * compiler sees the block end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    

    /**
     * This tree cell renderer is set for the tree
     * in the form.  It provides a visual representation
     * for the items.
     */
    private static final DefaultTreeCellRenderer TREE_CELL_RENDERER = new DefaultTreeCellRenderer() {
            // This renderer is one static instance shared by every BIPTreeForm. It is set when the
            // class loads, before any constructor calls initGUI, even though it is declared
            // further down.
            public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                          boolean sel, boolean expanded, boolean leaf,
                                                          int row, boolean hasFocus) {
                // get the current component the labels will be created with
                Component c = super.getTreeCellRendererComponent(tree, value, sel,
                                                                 expanded, leaf, row,
                                                                 hasFocus);

                // DefaultTreeCellRenderer hands back itself as a JLabel, so this cast holds and
                // the label returned at the end is the same object.
                JLabel jlc = (JLabel) c;

                // if root node.  only root exists
                if (value instanceof BipTreeModel) {
                    // The tree's root object is the model itself. Its text is cleared so only the
                    // root icon shows.
                    jlc.setText( "" );
                    jlc.setIcon( ICON_ROOT );

                    // if an interface type is a RepositoryDefinition or BusinessRepositoryDefinition
                } else if (value instanceof RepositoryDef) {
                    try { jlc.setText( ((RepositoryDef) value).getName() ); } catch ( java.rmi.RemoteException e ) { e.printStackTrace(); }
                    jlc.setIcon( ICON_REPOSITORY );

                    // if an interface type is a FolderInterface,
                    // that means we are looking at folders within a repository.
                } else if (value instanceof FolderInterface) {
                    FolderInterface folder =
                        (FolderInterface) value;
                    // If the name lookup fails, the error is printed and the cell keeps the text
                    // the superclass took from the value, so painting carries on.
                    try {
                    jlc.setText( folder.getName() );
                    } catch ( Throwable t ) { 
                    	t.printStackTrace();
                    }
                    if ( expanded ) {
                        jlc.setIcon( ICON_FOLDER_OPEN );
                    } else {
                        jlc.setIcon( ICON_FOLDER );
                    }
                }

                // Values of any other type reach here with the superclass text and default icon.
                return this;
            }
        };
}
