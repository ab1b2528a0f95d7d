package com.ralnoro.analytics.crm.app.export;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Export tree node specific to managing export icons.
 */
public class ExportTreeNode extends DefaultMutableTreeNode
{
    /**
     * This stays null unless a path is given to the constructor or to setIconPath, so callers of
     * getIconPath must handle null.
     */
    private String                    _iconPath = null;

    /**
     * Create an export tree node with no parent, no children, but which allows
     * children.
     */
    public ExportTreeNode()
    {
        super();
    }

    /**
     * Create an export tree node with no parent, no children, but which allows
     * children, and initializes it with the specified user object.
     * 
     * @param userObject
     *            an Object provided by the user that constitutes the node's
     *            data
     */
    public ExportTreeNode(Object userObject)
    {
        super(userObject);
    }

    /**
     * Create an export tree node with no parent, no children, but which allows
     * children, and initializes it with the specified user object and icon
     * path.
     * 
     * @param userObject
     *            an Object provided by the user that constitutes the node's
     *            data
     * @param iconPath
     *            the path to the icon for this tree node
     */
    public ExportTreeNode(Object userObject, String iconPath)
    {
        super(userObject);
        // The path is stored as given. A null path here leaves the node with no icon path, the
        // same as the other constructors.
        setIconPath(iconPath);
    }

    /**
     * Returns the icon path associated with this specific tree node.
     * 
     * @return the icon path for this tree node
     */
    public String getIconPath()
    {
        return _iconPath;
    }

    /**
     * Sets the icon path for this tree node.
     * @param iconPath the icon path
     */
    public void setIconPath(String iconPath)
    {
        _iconPath = iconPath;
    }
}
