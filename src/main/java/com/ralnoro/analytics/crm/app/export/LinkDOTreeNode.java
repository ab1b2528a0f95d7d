package com.ralnoro.analytics.crm.app.export;

import com.ralnoro.analytics.crm.app.AppResources;

/**
 * A tree node which tracks the linkDO type.
 */
public class LinkDOTreeNode extends ExportTreeNode
{
    /**
     * This may be null. isLabel and isLink then both return false, because the literal is the
     * receiver of equals.
     */
    private String _linkType;
    
    /**
     * Create a linkDO tree node with the specified user object, icon path, and
     * link type.
     * 
     * @param userObject
     *            an Object provided by the user that constitutes the node's
     *            data
     * @param iconPath
     *            the path to the icon for this tree node
     * @param linkType
     *            the link type used to create the linkDO object
     */
    public LinkDOTreeNode(Object userObject, String iconPath, String linkType)
    {
        super(userObject, iconPath);
        _linkType = linkType;
    }

    /**
     * Returns the link type used to create the corresponding linkDO.
     * 
     * @return the link type
     */
    public String getLinkType()
    {
        return _linkType;
    }

    /**
     * Returns whether the linkDO associated with this tree node is of type
     * label.
     * 
     * @return true if this node represents a label type, false if otherwise
     */
    public boolean isLabel()
    {
        // The match is exact and case sensitive, so any other spelling is treated as an unknown
        // link type.
        return "linkTypeLabel".equals(_linkType);
    }

    /**
     * Returns whether the linkDO associated with this tree node is of type
     * link.
     * 
     * @return true if this node represents a link type, false if otherwise
     */
    public boolean isLink()
    {
        return "linkTypeLink".equals(_linkType);
    }
    
    /**
     * The user-friendly description based on the link type for this tree node.
     * @return user-friendly description of this tree node
     */
    public String toString()
    {
        // The tree displays this text for the node, so the user object is not shown for link
        // nodes.
        if(isLabel())
        {
            return AppResources.getResource("ExportDualSelector.tree.linkUDF.label.txt");            
        }
        if(isLink())
        {
            return AppResources.getResource("ExportDualSelector.tree.linkUDF.link.txt");
        }
        // This fallback text is fixed and does not come from the resources, unlike the two texts
        // above.
        return "Unknown link type";
    }
}
