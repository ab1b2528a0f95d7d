package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps the ports of a node as a list of port elements. Only the list is bound, and it is read
 * directly from the field.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( propOrder = { "port" }, name = "NodePorts" )
public class NodePorts implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**      * Gets the value of the port property.     *     *       *       *       *       *       *       *       *     * This accessor method returns a reference to the live list,     * not a snapshot. Therefore any modification you make to the     * returned list will be present inside the JAXB object.     * This is why there is no <CODE>set</CODE> method for the port property.     *     * <p>     * For example, to add a new item, do as follows:     * <pre>     *    getPort().add(newItem);     * </pre>     *     *     * <p>     * Objects of the following type(s) are allowed in the list     * {@link EMNodePort }     *       *       */
    protected List<EMNodePort> port;
    public NodePorts()
    {
        super();
    }

    public List<EMNodePort> getPort()
    {
        // The list is created on first use so ports can be added through the returned live list.
        // Later calls return the same instance.
        if ( port == null )
        {
            port = new ArrayList<EMNodePort>();
        }
        return port;
    }
}
