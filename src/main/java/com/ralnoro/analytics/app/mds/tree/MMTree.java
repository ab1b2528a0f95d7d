/*
 * A Swing tree whose right-click popup shows the menu of the currently selected node, and which
 * forwards every property change on itself to an overridable hook. Mouse handling is only
 * installed once initEvents is called. A press first selects the node under the pointer and only
 * then checks for a popup trigger, so getFolderMenu reads the node that was just clicked. The
 * trigger is checked on both press and release because Swing platforms differ on which of the two
 * events carries it.
 */
package com.ralnoro.analytics.app.mds.tree;

import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.tree.AppTree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JMenu;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/*
 * Modeler Master Tree
 */
public class MMTree extends AppTree {

    
    private static final long serialVersionUID = 1L;
    JMenu folderMenu;
    /**
     * Created at field initialisation so that both constructors register the same listener
     * instance.
     */
    TreeListener treeListener = new TreeListener();

    public MMTree() {
        this.addPropertyChangeListener(treeListener);
    }

    public MMTree(TreeModel model) {
        super(model);
        this.addPropertyChangeListener(treeListener);
    }
    /**
     * Adds mouse listeners: a press selects the node under the mouse,
     * a popup trigger shows the node's menu.
     */
    public void initEvents() {


        this.addMouseListener(
                new MouseAdapter(){
                    public void mousePressed(MouseEvent evt){
                        TreePath path  = getPathForLocation(evt.getX(), evt.getY());
                        if (path != null){
                            setSelectionPath(path);
                        }
                        if (evt.isPopupTrigger()){
                            doPopupTrigger(evt);
                        }
                    }
                    public void mouseReleased(MouseEvent evt){
                        if (evt.isPopupTrigger()){
                            doPopupTrigger(evt);
                        }
                    }
                }
        );

    }

    /**
     * Falls back to an empty menu when nothing is selected, so doPopupTrigger always has a menu to
     * show.
     */
    protected JMenu getFolderMenu(){
        	// Important: menu is built based on selected nodes.
    	NodeInterface node = getSelectedNode();
    	if(node != null){
    		return node.getMenu();
    		}
    	
    		return new JMenu();
    }


    // callback
    protected void doPopupTrigger(MouseEvent evt){
        JMenu folderMenu = getFolderMenu();
        folderMenu.getPopupMenu().show(evt.getComponent(), evt.getX(), evt.getY());

    }

    // callback

    protected void onSelectionChanged(PropertyChangeEvent evt){
    }

    /**
     *  Event Listener
     */

    public class TreeListener implements PropertyChangeListener{
        /**
         * Every property change on the tree, not only selection changes, reaches
         * onSelectionChanged; the hook does nothing here and is meant for subclasses.
         */
        public void propertyChange(PropertyChangeEvent evt){
            onSelectionChanged(evt);

        }
    }

} // end class
