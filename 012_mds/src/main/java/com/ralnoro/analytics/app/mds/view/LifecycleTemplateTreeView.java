/*
 * Builds a tree of the repository's lifecycle templates once, at construction: a "Templates" root,
 * each template's lifecycle under it, that lifecycle's milestones beneath, and each milestone's
 * actions as leaves. Every node except the root carries a wrapper object as its user object. The
 * tree is held in a static field, so the static getters can read the current selection without a
 * view instance. A selection listener turns tree selections into "selection" property changes for
 * the other views. It remembers the last object it announced, so selecting an equal object again
 * fires nothing.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.lifecycle.LifeCycleImpl;
import com.ralnoro.analytics.app.mds.api.lifecycle.LifeCycleTemplate;
import com.ralnoro.analytics.app.mds.api.lifecycle.MilestoneImpl;
import com.ralnoro.analytics.app.mds.api.lifecycle.MilestoneTaskImpl;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.tree.AppTree;
import com.ralnoro.analytics.avp.swing.tree.DefaultAppTree;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneInterface;

import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree of the lifecycle templates with their milestones and tasks. Selection
 * changes are sent to the other views as "selection" property changes.
 */
public class LifecycleTemplateTreeView extends View {

    /**
     * Static and reassigned by every constructor, so all instances share one tree, the most
     * recently built one; the static getters need at least one view to have been constructed.
     */
    static AppTree tree;
    NodeInterface root;    
    DefaultTreeModel treeModel;       
    /**
     * Last ServerObj sent in a "selection" event; it is the old value of the next event and is set
     * back to null when a selection is cleared or holds no ServerObj.
     */
    private ServerObj previousDataObj;
    
     /**
      * These icons are loaded in initGUI before getTemplateHierarchy runs, because that method
      * puts them on the nodes as it creates them.
      */
     Icon sheduleFolder;
     Icon lcIcon;
     Icon msIcon;
     Icon todoIcon;
         
    public LifecycleTemplateTreeView(String title, Icon icon, Perspective perspective) {
        super(title, icon, perspective);

        initGUI();
    }

    private void initGUI() {         
                 sheduleFolder = RB.getIcon("icon_schedule_folder16.icon");
                 lcIcon = RB.getIcon("icon_perspective_lifeCycle.icon");
                 msIcon = RB.getIcon("icon_milestone.icon");
                 todoIcon = RB.getIcon("icon_todo.icon");
        
                // The hierarchy is read from the repository only here; updateData does nothing, so
                // the tree shows the templates as they were at construction.
                root = getTemplateHierarchy();   
                treeModel = new DefaultTreeModel(root); 
                tree = new DefaultAppTree(treeModel);
                tree.expandNode(root);
                // The root is selected before the listener is registered below, so this first
                // selection sends no "selection" event.
                tree.selectNode(root);
                // add event handler for when node selected
                NodeSelectHandler selectHandler = new NodeSelectHandler();
                tree.addTreeSelectionListener(selectHandler);     
                
                JScrollPane jScroll = new JScrollPane(tree);
		add( jScroll );
                           
    }

    /**
     * Nothing to update; the tree is built once in initGUI.
     */
    @Override
    public void updateData() {
    }

    /**
     * Any object is accepted as data object.
     */
    protected boolean isValidDataObjectType(Object newValue) {
        return true;
    }
    
     /**
    * get the current NodeInterface in the tree
    * @return selected Node 
    */
   public static final NodeInterface getSelectedNode() {
         // Reads the shared static tree; returns null when nothing is selected.
         return tree.getSelectedNode();
   }
   /**
    * get the selected user Object in the tree
    * @return selected Node User Object
    */ 
   public static final Object getSelectedDataObject(){
        // For the root this still returns null, since getTemplateHierarchy gives the root no user
        // object.
        if(getSelectedNode() !=null) {
            return getSelectedNode().getUserObject();
        }
        return null;
        
   }
   
   
   // called when the selected object type changes; does nothing here
   protected void updateActions(ServerObj serverObj) {
    }
   
      /**
    * Tree Node select event handler
    */
   public class NodeSelectHandler implements TreeSelectionListener {     
       
        /**
          *  the function called when the selected node changes
         * @param e selection event
         */
        public void valueChanged(TreeSelectionEvent e) {
            // The node is read from the shared static tree, not from the event's path.
            NodeInterface selectedNode = (NodeInterface)tree.getSelectedNode();
            if(selectedNode==null) {
                // Send changes to the other views
                firePropertyChange("selection", previousDataObj, "null");
                previousDataObj = null;
                return;
            }                      
            Object selectedObj = selectedNode.getUserObject();
            
            
            // Selecting the root lands here, because it has no user object; e.g. going from a
            // milestone to "Templates" fires the milestone → "null".
            if (tree.getSelectedNode() == null || selectedObj == null || !(selectedObj instanceof ServerObj)) {
                // Send changes to the other views
                firePropertyChange("selection", previousDataObj, "null");
                previousDataObj = null; 
                       
                 return;
             } else {
                    ServerObj serverObj = (ServerObj)tree.getSelectedNode().getUserObject();
                    // Actions are refreshed only when the type string changes; moving between two
                    // objects of the same type skips updateActions.
                    if (previousDataObj == null || !previousDataObj.getType().equals(serverObj.getType())) {
                        // Change the specific menus to be enabled on Type Change
                        updateActions(serverObj);            
                    }
                    // The event fires only when the object is not equal to the last one announced,
                    // and previousDataObj changes only together with a fired event.
                    if (previousDataObj == null || !previousDataObj.equals(serverObj)) {
                        // Send changes to the other views
                        firePropertyChange("selection", previousDataObj, serverObj);
                        previousDataObj = serverObj;
                    }    
             }             
                              
             
        }
    } 
   
   /**
   * 
   * @return template tree root
   */
   private NodeInterface getTemplateHierarchy() {
       // The root has a label but no user object, which is why the listener reports its selection
       // as "null".
       NodeInterface rootNode = new Node("Templates");
       rootNode.setIcon(sheduleFolder);
       List templatesList = MDSApp.getRepository().getLifecycleTemplates();
       Iterator iter = templatesList.iterator();
       while(iter.hasNext()) {
            LifeCycleTemplate lct = (LifeCycleTemplate)iter.next();
            LifecycleInterface lifeCycle = lct.getLifeCycleTemplate();
            // The try covers one template at a time: on an exception the rest of that template is
            // skipped, nodes already added stay under the root, and the loop goes on with the next
            // template. The getLifeCycleTemplate call above sits outside the try, so an exception
            // there ends the whole build.
            try {
                NodeInterface lifeCycleNode = new Node(lifeCycle.getName());
                lifeCycleNode.setUserObject(new LifeCycleImpl(lifeCycle));
                lifeCycleNode.setIcon(lcIcon);  
                rootNode.add(lifeCycleNode);
                List milestoneList = lifeCycle.getMilestones(); 
                Iterator iterator = milestoneList.iterator();
                while(iterator.hasNext()){
                    MilestoneInterface ms= (MilestoneInterface)iterator.next();
                    NodeInterface milestoneNode = new Node(ms.getName());
                    milestoneNode.setUserObject(new MilestoneImpl(ms));
                    milestoneNode.setIcon(msIcon);  
                    lifeCycleNode.add(milestoneNode);
                    // Each milestone action becomes a leaf under its milestone, in the order the
                    // list returns them.
                    List todoList=ms.getMilestoneActions();
                    Iterator todoIterator= todoList.iterator();
                    while(todoIterator.hasNext()){
                        MilestoneActionInterface todo = (MilestoneActionInterface)todoIterator.next();
                        NodeInterface todoNode = new Node(todo.getName());
                        todoNode.setUserObject(new MilestoneTaskImpl(todo));
                        todoNode.setIcon(todoIcon);  
                        milestoneNode.add(todoNode);
                    }
                }
                                
           } catch(Throwable e) {
                // Catching Throwable includes Errors; each is reported through ExceptionListener
                // with the general message, not rethrown.
                String msg = BaseERR.GENERAL;            
                new ExceptionListener().exceptionThrown(msg, e);
           }
       }
       return rootNode; 
   }
}
