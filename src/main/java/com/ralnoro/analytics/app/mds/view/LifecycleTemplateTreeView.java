/*
 * Shows lifecycle templates as a Swing tree with three levels under a "Templates" root: each
 * lifecycle, its milestones, and each milestone's actions. Each node carries a wrapper object as
 * its user object. The hierarchy is built when the view is constructed and rebuilt by refresh,
 * which installs a new model. A selection listener turns tree selections into "selection" property
 * changes, and a mouse listener selects the node under the pointer and opens a popup menu, which
 * has items only for the root. The tree is held in a static field, so the static accessors read
 * whichever instance was constructed last.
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
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.modelmanager.client.LifecycleServiceInterface;
import com.ralnoro.modelmanager.client.MilestoneServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.MilestoneActionDTO;
import com.ralnoro.modelmanager.domain.MilestoneDTO;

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

public class LifecycleTemplateTreeView extends View
{
	/**
	 * Shared by all instances and replaced by each constructor; the static accessors below need at
	 * least one view to have been built first.
	 */
	static AppTree 		tree;
	NodeInterface 			root;
	DefaultTreeModel 	treeModel;

	/**
	 * Last ServerObj fired as the selection; it is null when nothing or a node without a ServerObj
	 * is selected, and serves as the old value and to suppress repeat events.
	 */
	private ServerObj 				previousDataObj;

	/*
	 * Service Object for important MetaModel services
	 */
	private LifecycleServiceInterface _lifecycleService = ServiceClientFactory.getLifecycleServiceInterface();
	/**
	 * Field initializers run before the constructor body, so both services exist by the time
	 * initGUI builds the hierarchy.
	 */
	private MilestoneServiceInterface _milestoneService = ServiceClientFactory.getMilestoneServiceInterface();	
	
	Icon sheduleFolder;
	Icon lcIcon;
	Icon msIcon;
	Icon todoIcon;	

	public LifecycleTemplateTreeView(String title, Icon icon, Perspective perspective)
	{
		super(title, icon, perspective);
		initGUI();
		// Must follow initGUI, because it attaches the mouse listener to the tree that initGUI
		// creates.
		initEvents();
	}

	private void initGUI()
	{
		// The icons are loaded before getTemplateHierarchy because it copies these fields onto the
		// nodes it creates; loading them later would leave the nodes with null icons.
		sheduleFolder = RB.getIcon("icon_folder.icon");
		lcIcon = RB.getIcon("icon_perspective_lifeCycle.icon");
		msIcon = RB.getIcon("icon_milestone.icon");
		todoIcon = RB.getIcon("icon_todo.icon");
		
        root 				= getTemplateHierarchy(); 
		treeModel 			= new DefaultTreeModel(root); 

		tree 				= new DefaultAppTree(treeModel);
 
		// The selection listener is attached only afterwards, so this initial root selection fires
		// no property change.
		tree.expandNode(root);  
		tree.selectNode(root);  		
			
		NodeSelectHandler selectHandler = new NodeSelectHandler();
		tree.addTreeSelectionListener(selectHandler);	

		JScrollPane jScroll = new JScrollPane(tree);
		add(jScroll);
	}

	public void refresh()
	{
	    // Reloads everything from the repository and services; the new model holds new node
	    // objects, while the selection listener stays on the same tree.
	    root 				= getTemplateHierarchy(); 
		treeModel 			= new DefaultTreeModel(root); 
		tree.setModel(treeModel);
		tree.updateUI();
	}

	public void updateData(){}

	protected boolean isValidDataObjectType(Object newValue)
	{
		return true;
	}

    
    public static final NodeInterface getSelectedNode()
    {
        return tree.getSelectedNode();
    }    

    
	/**
	 * Returns the selected node's user object, which may be a wrapper object or null, and returns
	 * null when nothing is selected.
	 */
	public static final Object getSelectedDataObject()
    {
		if (getSelectedNode() != null)
			return getSelectedNode().getUserObject();    		
		return null;
    }

	/**
	 * Updates view actions and visibility based on the selected server object
	 * @param serverObj the selected server object
	 */
	protected void updateActions(ServerObj serverObj){}

	/**
	 * Listens for node select events
	 */
	public class NodeSelectHandler implements TreeSelectionListener
	{
		public void valueChanged(TreeSelectionEvent e)
		{
			NodeInterface selectedNode = tree.getSelectedNode();			
			
			if (selectedNode == null)         
			{
				// The new value passed is the string "null", not a null reference, and listeners
				// see it that way.
				firePropertyChange("selection", previousDataObj, "null"); //$NON-NLS-1$
				previousDataObj = null;
				return;
			}				
						
			Object selectedObj = selectedNode.getUserObject();

			/*
			 * Only nodes holding a ServerObj fire that object as the new selection;
			 * any other node changes the property to "null".
			 */
			
			if(tree.getSelectedNode() != null && selectedObj != null && selectedObj instanceof ServerObj)
			{
				ServerObj serverObj = (ServerObj) tree.getSelectedNode().getUserObject();
				
				// updateActions runs only when the type changes, e.g. going from one milestone to
				// another skips it, while going from a lifecycle to a milestone calls it if their
				// getType values differ.
				if (previousDataObj == null || !previousDataObj.getType().equals(serverObj.getType()))
					updateActions(serverObj);

				// Reselecting an object equal to the previous one fires nothing and keeps
				// previousDataObj unchanged.
				if (previousDataObj == null || !previousDataObj.equals(serverObj))
				{
					firePropertyChange("selection", previousDataObj, serverObj); //$NON-NLS-1$
				
					previousDataObj = serverObj;
				}					
			}
			else
			{
				firePropertyChange("selection", previousDataObj, "null"); //$NON-NLS-1$
				previousDataObj = null;				
			}		
		}
	}

     /**
      * Each template is built inside its own try block, so a failure while fetching milestones or
      * actions is reported through ExceptionListener and the loop moves on to the next template.
      */
     private NodeInterface getTemplateHierarchy()
    {
    	NodeInterface  rootNode = new Node("Templates");
     	rootNode.setIcon(sheduleFolder);     
     
        // Grab the lifecycle templates to find milestones and ToDos.
    	List<LifeCycleTemplate>templatesList = MDSApp.getRepository().getLifecycleTemplates();
    	
     	//Loop through the lifecycle templates and add respective elements to the tree.
    	Iterator<LifeCycleTemplate> iter = templatesList.iterator();

     	while(iter.hasNext())
     	{	
     		LifeCycleTemplate lct = iter.next();
     		
     		MetadataDTO lifecycleDto = lct.getLifeCycleTemplate();
   
	     	try {       		
	           	// Build Lifecycles into the tree
	     		NodeInterface lifeCycleNode = new Node(lifecycleDto.getName());
	     		lifeCycleNode.setUserObject(new LifeCycleImpl(lifecycleDto));
	     		lifeCycleNode.setIcon(lcIcon);	            		
	     		// The lifecycle node is attached before its milestones are fetched, so if a later
	     		// service call fails, this node stays in the tree with only the children added so
	     		// far.
	     		rootNode.add(lifeCycleNode);
	
	     		//get the milestones of this lifecycle
	     		List milestoneList = _lifecycleService.getMilestones(lifecycleDto.getId());
	      	
	     		//- Loop through all the milestones that are associated with this Lifecycle
	     		Iterator iterator = milestoneList.iterator();
             
	     		while(iterator.hasNext()) 
	     		{	   			
	     			MilestoneDTO ms = (MilestoneDTO)iterator.next();           		
	           	
	     			//- Associate the milestones with the lifecycles
	     			NodeInterface milestoneNode = new Node(ms.getName());
	     			// Milestones are listed by the lifecycle's id and actions by the milestone's
	     			// id, giving one service call per lifecycle and one per milestone.
	     			milestoneNode.setUserObject(new MilestoneImpl(ms));
	     			milestoneNode.setIcon(msIcon);	            		
	     			lifeCycleNode.add(milestoneNode);
				
		     	    //get the milestones actions	for the milestone tree
		    		List todoList = _milestoneService.getMilestoneActions(ms.getId()); 
		    					 	
		    		Iterator iterator1 = todoList.iterator();
	            
		    		while(iterator1.hasNext()) 
		    		{	       	
		            MilestoneActionDTO todo = (MilestoneActionDTO) iterator1.next();   
		        		
		            //- Associate the todos with the milestones
		            	NodeInterface todoNode = new Node(todo.getName());
		            	todoNode.setUserObject(new MilestoneTaskImpl(todo));
		            	todoNode.setIcon(todoIcon);	            		
		            	milestoneNode.add(todoNode);
		    		} 
	           } 
	     	 }
	     	 catch (Throwable e)
	         { 
	             String msg = BaseERR.GENERAL; 
	             ExceptionListener listener = new ExceptionListener();
	             listener.exceptionThrown(msg, e); 
	         } 
 	}
        
   	return rootNode;
 }
     
    private void initEvents()
    {
    	tree.addMouseListener(new MouseAdapter()
		{
		    public void mousePressed(MouseEvent evt)
		    {
		    	// Pressing selects the node under the pointer first, so the popup menu is chosen
		    	// for the clicked node; a press on empty space keeps the current selection.
		    	TreePath path = tree.getPathForLocation(evt.getX(), evt.getY()); 		                                
		        if (path != null)
					tree.setSelectionPath(path);		                
		        
		        // Swing reports the popup trigger on press on some platforms and on release on
		        // others, so both handlers check it.
		        if (evt.isPopupTrigger())
		        {
		        	doPopupTrigger(evt);
		        }
		    }    
		    public void mouseReleased(MouseEvent evt)
		    {		    	
	            if (evt.isPopupTrigger())
	                doPopupTrigger(evt);
		    }
		});
    }

    
    private void doPopupTrigger(MouseEvent evt)
    {
    	getFolderMenu().getPopupMenu().show(evt.getComponent(), evt.getX(), evt.getY());  
    }
    
    private JMenu getFolderMenu()
    {    	
    	//Get the selected node; only the root node has a menu
    	Node node = (Node)tree.getLastSelectedPathComponent();
        	
        	// Level 0 is the root; every other node gets an empty JMenu, so its popup shows no
        	// items.
        	if(node != null && node.getLevel() == 0)
        	return UIFactory.createMenu("lifecycle-perspective-list");

        	else
        	return new JMenu();   // we don't have any menu items to show
    }
    
	/**
	 * Returns AppTree 
	 */
	public static AppTree getTree()
	{
		return tree;
	}    
}
