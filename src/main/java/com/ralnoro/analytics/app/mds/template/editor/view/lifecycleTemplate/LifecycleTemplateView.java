package com.ralnoro.analytics.app.mds.template.editor.view.lifecycleTemplate;

import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.LCNodeFactory;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycleTemplate;
import com.ralnoro.analytics.app.mds.template.editor.view.PropertyPanel;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.IListener;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import java.util.List;

import javax.swing.Icon;
import javax.swing.JSplitPane;

/**
 * Editor view for one lifecycle template. The tree table sits on the left, with properties above
 * participants on the right. The view listens to all three panels and keeps only one table
 * selected at a time.
 */
public class LifecycleTemplateView extends View implements IListener
{
    private ILifecycleTemplate template;
    // Split panes in the view
    private JSplitPane split1, split2;
    // TreeTable view
    private LCTemplateTablePanel treeTablePanel;
    private PropertyPanel propPanel;
    private LCParticipantTablePanel pTemplatePanel;

    public LifecycleTemplateView(String title, Icon icon, Perspective perspective, ILifecycleTemplate template){
    	super(title, icon, perspective);
    	this.template = template;
    	
    	//Create the root 'invisible' root node.
    	NodeInterface root = new Node("Root");
    	root.setType("LifecycleTemplate");
    	
    	//Create first visible node and add it to the root node.
    	NodeInterface firstNode = LCNodeFactory.createLifecycleNode(template, null);
    	// The tree table expects its first visible node to be the only child of this root.
    	root.add(firstNode);
    	
        //Expand the first node by default.
        firstNode.getMeta().setExpanded(true);

        
    	//Create the TreeTable View and add it to the left side of the perspective
        treeTablePanel = new LCTemplateTablePanel(root);
        // This view's handleEvent receives the row selections and edits from the tree table.
        treeTablePanel.addListener(this);
        
        //Build the participants view
        NodeInterface pRoot = new Node("Root");
        pRoot.setType("LifecycleTemplate");
        NodeInterface participants = LCNodeFactory.createParticipantNodes(template, null);
    	// Built the same way as the template tree, with a hidden root above one visible node.
    	pRoot.add(participants);
        //Expand the first node by default.
    	participants.getMeta().setExpanded(true);
		
    	pTemplatePanel = new LCParticipantTablePanel(pRoot);
    	pTemplatePanel.addListener(this);

        
        //Create a property view.
        propPanel = new PropertyPanel();
        propPanel.addListener(this);
                
        //Now create my split panes
        split1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        split2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        split1.setLeftComponent(treeTablePanel);
        split1.setRightComponent(split2); 
        split2.setTopComponent(propPanel);    
        split2.setBottomComponent(pTemplatePanel);           
        add(split1);        
    	// Set gap for split pane
        split1.setDividerLocation(600);
    	// Divider positions are in pixels, measured from the left edge and from the top.
    	split2.setDividerLocation(400);
    	//Select this view.
    	setFocus();
    }
    
    public void stopEditing(){
    	// Commits pending edits in both editors before the caller reads the data.
    	treeTablePanel.stopEditing();
    	propPanel.stopEditing();
    }
    
    public List getPropertiesWithMissingValues(){
    	return propPanel.getPropertiesWithMissingValues();
    }
    
	protected boolean isValidDataObjectType(Object newValue){
		return true;
	}

	public ILifecycleTemplate getLifeCycleTemplate(){
		return this.template;
	}	
    
    public void setFocus(){
    	TemplateHub.setSelectedView(this);
    }
    
	/**
	 * This needs to be overridden in subclasses.
	 * It should refresh the binding data for all tables.
	 */
	public void updateData(){
		treeTablePanel.updateData();
	}
    
	/**
	 * Builds a fresh node from the template and makes it the hidden root's only child. updateData,
	 * by contrast, refills the existing first node.
	 */
	public void updateRoot(){
        NodeInterface firstNode = LCNodeFactory.createLifecycleNode(template, null);
    	treeTablePanel.updateRoot(firstNode);				
	}
    
	//Used to handle grid selection.
	public void handleEvent(Object source) {
		// Each branch stops property editing before swapping the node, so a pending edit is saved
		// to the node it was opened on.
		if (source instanceof LCTemplateTablePanel)
		{
			//Stop any editing that has occurred.
			propPanel.stopEditing();
			
			//Set the node to show in the property panel.
			propPanel.setNode(treeTablePanel.getSelectedNode());
			//Clear selection in participants table.
			pTemplatePanel.clearSelection();
		}
        if (source instanceof PropertyPanel)
        {
            // Redraws only the selected tree-table row, whose node the property panel shows, so an
            // edited value appears in the table.
            int firstRow = treeTablePanel.getTreeTable().getSelectedRow();
            treeTablePanel.getTreeTable().getTreeTableModel().fireTableRowsUpdated(firstRow, firstRow);
            treeTablePanel.getParent().invalidate();
            treeTablePanel.getParent().repaint();
        }       
    	// An empty Node replaces the properties shown. Clearing the other table publishes nothing
    	// back, so this does not loop.
    	if (source instanceof LCParticipantTablePanel)
		{
			//Stop any editing that has occurred.
			propPanel.stopEditing();
			
			//Set an empty node to show in the property panel.
			propPanel.setNode(new Node());
			//Clear selection in lifecycle table.
			treeTablePanel.clearSelection();
		}

	}
}
