package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import com.ralnoro.console.plugins.ElementInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.List;

import javax.swing.Icon;

/**
 * Manages information about elements in
 * an Enterprise Miner table.  Elements are the objects in the table.
 */
public class EMTableElement implements ElementInterface {

    protected static WAdminResource bundle = new WAdminResource(EMTableElement.class);

    /**
     * The owner node and the represented node are fixed at construction. Only the metadata object
     * field is not final.
     */
    protected final NodeInterface m_parentNode;
    protected Root m_mdObject;
    protected final NodeInterface m_node;

    /**
     * Constructor that takes parent as arg.
     *
     * @param ownerNode The node that owns this element
     */
    public EMTableElement(NodeInterface ownerNode) {
        // No metadata object and no own node, so getNode returns ownerNode and getMetadataObject
        // returns null.
        this(ownerNode, null, null);
    }

    /**
     * Constructor that sets all fields.
     *
     * @param ownerNode The node that owns this element
     * @param mdObject The metadata object the element is representing
     * @param node The node that's representing the element
     */
    public EMTableElement(NodeInterface ownerNode, Root mdObject, NodeInterface node) {
        m_parentNode = ownerNode;
        m_mdObject = mdObject;
        m_node = node;
    }

    /**
     * Returns node's property tab.
     * @see com.ralnoro.console.plugins.ElementInterface#getPropertyTabs()
     */
    public List getPropertyTabs() {
        // Tabs come only from the represented node. An element without one has no tabs.
        if(m_node != null)
           return m_node.getPropertyTabs();
        return null;
    }

    /**
     * Return icon for row
     * @see com.ralnoro.console.plugins.ElementInterface#getIcon(int)
     */
    public Icon getIcon(int row) {
        return null;
    }

    /**
     * Return node
     * @return NodeInterface
     * @see com.ralnoro.console.plugins.ElementInterface#getNode()
     */
    public NodeInterface getNode() {
        // Falls back to the owner node when the element has no node of its own.
        if(m_node != null)
            return m_node;
        return m_parentNode;
    }

    /**
     * This does nothing
     * @see com.ralnoro.console.plugins.ElementInterface#delete()
     */
    public void delete() {
    }

    /**
     * This does nothing
     * @see com.ralnoro.console.plugins.ElementInterface#persist()
     */
    public void persist() {
    }

    /**
     * Return metadata object that represents this element
     * @return metadata object for this element
     * @see com.ralnoro.console.plugins.ElementInterface#getMetadataObject()
     */
    public Root getMetadataObject() {
        // Returns the result of Util.safeCopy, not the field itself. It is null when that call
        // throws RemoteException.
        if (m_mdObject == null)
            return null;
        Root r = null;
        try {
            r = Util.safeCopy(m_mdObject);
        } catch (RemoteException re) {
            Workspace.getDefaultLogger().error(re.getLocalizedMessage());
        }
        return r;
    }

    /**
     * @return metadata object for this element
     * @see com.ralnoro.console.plugins.ElementInterface#getElementObject()
     */
    public Object getElementObject() {
        // Unlike getMetadataObject, this hands out the stored object without going through
        // Util.safeCopy.
        return m_mdObject;
    }

    /**
     * metadata object's name
     * @return metadata object's name
     * @see com.ralnoro.console.plugins.ElementInterface#getName()
     */
    public String getName() {
        String name = "";
        // A represented node's name takes precedence over the metadata name. A remote failure
        // gives an empty name.
        if (m_node != null)
            name = m_node.getName();
        else if (m_mdObject != null) {
            try {
                name = m_mdObject.getName();
            } catch (RemoteException re) {
                name = "";
            }
        }
        return name;
    }

    /**
     * This does nothing
     * @see com.ralnoro.console.plugins.ElementInterface#setName(java.lang.String)
     */
    public void setName(String name) {
    }
}
