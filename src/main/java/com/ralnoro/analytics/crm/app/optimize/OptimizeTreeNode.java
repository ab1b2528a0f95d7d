package com.ralnoro.analytics.crm.app.optimize;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * OptimizeTreeNode is a specialized TreeNode that wraps the root label,
 * a CampaignOptimizeSummaryDO, or a CommOptimizeSummaryDO in the
 * OptimizeTreePanel.
 */
public class OptimizeTreeNode extends DefaultMutableTreeNode {

	
	/**
	 * Constructs a new OptimizeTreeNode.
     * @param userObj the root label, CampaignOptimizeSummaryDO, or 
     *                CommOptimizeSummaryDO wrapped by this node.
	 */
	public OptimizeTreeNode(Object userObj) 
    {
        // The user object is either the root label from OptimizeTreePanel, a
        // CampaignOptimizeSummaryDO or a CommOptimizeSummaryDO, and the type checks below tell
        // them apart.
        super(userObj);
	}

    
    /**
     * Returns true if this is a tree node representing a Campaign.
     */
    public boolean isCampaignNode()
    {
        return (getUserObject() instanceof CampaignOptimizeSummaryDO);
    }
    

    /**
     * Returns true if this is a tree node representing a Communication.
     */
    public boolean isCommunicationNode()
    {
        return (getUserObject() instanceof CommOptimizeSummaryDO);
    }
    

    /**
     * Returns the ID of the campaign associated with this node.  This
     * could be the node's own ID if the node represents a Campaign, or
     * it could be the ID of the parent campaign if this node represents
     * a communication.  Null will be returned if this node represents
     * neither a campaign nor a communication.
     */
    public String getCampaignId()
    {
        String rval = null;
        
        Object userObj = getUserObject();
        if (userObj instanceof CampaignOptimizeSummaryDO)
        {
            CampaignOptimizeSummaryDO campDO = (CampaignOptimizeSummaryDO)userObj;
            rval = campDO.getCampaignId();
        }
        else if (userObj instanceof CommOptimizeSummaryDO)
        {
            // The cast holds because OptimizeTreePanel adds communication nodes only as children
            // of a campaign node. A communication therefore reports its parent's campaign ID,
            // which CampCommFilter uses to limit rows to that campaign.
            OptimizeTreeNode parentNode = (OptimizeTreeNode)getParent();
            rval = parentNode.getCampaignId();
        }
        
        // Stays null for the root label node, so the filter applies no campaign restriction there.
        return rval;
    }
    

    /**
     * Returns the ID of the communication associated with this node or
     * null if this node does not represent a communication.
     */
    public String getCommunicationId()
    {
        String rval = null;
        
        Object userObj = getUserObject();
        if (userObj instanceof CommOptimizeSummaryDO)
        {
            CommOptimizeSummaryDO commDO = (CommOptimizeSummaryDO)userObj;
            rval = commDO.getCommunicationId();
        }
        
        return rval;
    }
    

    /**
     * Returns the icon associated with this tree node.
     */
    public Icon getIcon()
    {
        // This runs on every cell paint through CustomTreeCellRenderer, so the channel lookup
        // repeats for each repaint.
        String iconPath = null;
        
        Object userObj = getUserObject();
        if (userObj instanceof CommOptimizeSummaryDO)
        {
            CommOptimizeSummaryDO commDO = (CommOptimizeSummaryDO)userObj;
            String ctgName = commDO.getChannelName();
            ChannelDefinitionDO channelDO = AppHelper.getChannelDefinition(ctgName);
            if (channelDO != null)
            {
                iconPath = channelDO.getIconPath();
            }
            else    // If channel definition not found, just use the generic communication icon.
            {
                iconPath = "res/Communication.gif";
            }
        }
        else    // For anything other than a CommOptimizeSummaryDO object, just use the folder icon.
        {
            // Covers both the root label node and campaign nodes.
            iconPath = "res/folder.gif";
        }
        
        return AppHelper.getIcon(iconPath);
    }
    
    
	/**
	 * The toString() method override is so this node shows the campaign or
     * communication name in the tree.
	 */
	@Override
	public String toString() 
    {
        String rval = null;
        
        Object userObj = getUserObject();
        if (userObj instanceof CampaignOptimizeSummaryDO)
        {
            CampaignOptimizeSummaryDO campOptSum = (CampaignOptimizeSummaryDO)userObj;
            rval = campOptSum.getCampaignName();
        }
        else if (userObj instanceof CommOptimizeSummaryDO)
        {
            CommOptimizeSummaryDO commOptSum = (CommOptimizeSummaryDO)userObj;
            rval = commOptSum.getCommunicationName();
        }
        else
        {
        	// Reached for the root label node. JTree shows this text as the node label.
        	rval = userObj.toString();
        }
        
        return rval;
	}
}
