package com.ralnoro.analytics.app.mds.template.editor.view;

import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.tree.AppTree;
import com.ralnoro.analytics.avp.swing.tree.DefaultAppTree;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Used to show AppTree and handles node selections.
 *
 */
public class TreePanel extends JPanel{
	protected AppTree tree;
	protected NodeInterface root;
	
	protected DefaultTreeModel treeModel;
	protected JMenu popMenu;
	
	public TreePanel(NodeInterface root){
		setLayout(new BorderLayout());
		this.root = root;
		JScrollPane jScroll = new JScrollPane();
		treeModel = new DefaultTreeModel(root);
		//We need to use our AppTree object that encapsulates the JTree.
		tree = new DefaultAppTree(treeModel);

		//Select the top node.
		tree.selectNode(root);
		
		// The root stays hidden, so its children show as the top level.
		tree.setRootVisible(false);
		
		// Both run from this constructor, so subclass overrides execute before the subclass's own
		// field initializers have run.
		initMenu();
		initEvents();
		
		//Add in selection handler.
		NodeSelectHandler selectHandler = new NodeSelectHandler();
		tree.addTreeSelectionListener(selectHandler);		
		
		//Expand the tree so all children are visible.
		tree.expandAllChildren(root);
		
		jScroll = new JScrollPane(tree);
		
		add(jScroll);
	}
	
	//Overridden in subclasses to build the menu.
	protected void initMenu(){};
	
	public void stopEditing(){
		tree.stopEditing();
	}
	
	protected void initEvents(){
		tree.addMouseListener( new MouseAdapter(){
			public void mousePressed(MouseEvent evt) {
				
				// A press first selects the node under the pointer, so a popup from this press
				// acts on that node. A press outside any row keeps the current selection.
				TreePath path = tree.getPathForLocation( evt.getX(), evt.getY() );

				//Select the node.
				if (path != null)
					tree.setSelectionPath( path );

				// The popup trigger is checked on both press and release because platforms differ
				// on which event carries it.
				if (evt.isPopupTrigger()) {	
					doPopupTrigger(evt);
				}
			}

			public void mouseReleased(MouseEvent evt) {
				if (evt.isPopupTrigger()) {
					doPopupTrigger(evt);
				}
			}
	    });
	}		
	
	/**
	 * Process an right mouse button event.
	 * @param evt
	 */
	protected void doPopupTrigger(MouseEvent evt) {
		System.out.println("Do popup menu");
		//Get menu from subclass.
		JMenu menu = getPopupMenu();
		// No popup is shown unless a subclass supplies a menu.
		if (menu != null)
			menu.getPopupMenu().show( evt.getComponent(), evt.getX(), evt.getY() );			
	}
	
	/**
	 * Used to return the popup menu.
	 * Subclasses override this to supply a menu.
	 * @return
	 */
	protected JMenu getPopupMenu(){
		return null;
	}
	
	/**
	 * Retrieves the selected node from the tree.
	 * 
	 * @return NodeInterface
	 */
	public NodeInterface getSelectedNode() {
		return (tree.getSelectedNode());
	}
	
	/**
	 * Retrieves the tree view.
	 * 
	 * @return AppTree
	 */
	public AppTree getTree() {
		return tree;
	}
	
	public NodeInterface getFirstNode(){
		if (root == null)
			return null;
		else{
			// Returns the first child of the hidden root, which is the top visible node. The root
			// must have at least one child.
			return (NodeInterface)root.getChildAt(0);
		}
	}
	
	/**
	 * This method must be overriden in subclasses. 
	 * @param node
	 */
	protected void handleNodeSelection(NodeInterface node){}	
	
	public class NodeSelectHandler implements TreeSelectionListener{
		public void valueChanged(TreeSelectionEvent e){
			// Reads the tree's current selection, not the paths carried by the event.
			NodeInterface node = getSelectedNode();
			handleNodeSelection(node);
		}
	}
}
