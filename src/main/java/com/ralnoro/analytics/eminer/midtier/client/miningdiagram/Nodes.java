package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds the diagram's nodes as a list of node elements. Layout declares this wrapper as a required
 * element.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( propOrder = { "node" }, name = "Nodes" )
public class Nodes implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**      * Gets the value of the node property.     *     *       *       *       *       *       *       *       *     * This accessor method returns a reference to the live list,     * not a snapshot. Therefore any modification you make to the     * returned list will be present inside the JAXB object.     * This is why there is no <CODE>set</CODE> method for the node property.     *     * <p>     * For example, to add a new item, do as follows:     * <pre>     *    getNode().add(newItem);     * </pre>     *     *     * <p>     * Objects of the following type(s) are allowed in the list     * {@link EMNode }     *       *       */
    protected List<EMNode> node;
    public Nodes()
    {
        super();
    }

    public List<EMNode> getNode()
    {
        // The list is created lazily and returned live, so additions go straight into this object.
        // A list that was never touched marshals as no node elements.
        if ( node == null )
        {
            node = new ArrayList<EMNode>();
        }
        return node;
    }
}
