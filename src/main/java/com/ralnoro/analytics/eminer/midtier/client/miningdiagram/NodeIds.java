package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A bare list of node id strings, each written as a node element. Duplicates are kept as added,
 * since the list is a plain ArrayList.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( propOrder = { "node" }, name = "NodeIds" )
public class NodeIds implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**      * Gets the value of the node property.     *     *       *       *       *       *       *       *       *     * This accessor method returns a reference to the live list,     * not a snapshot. Therefore any modification you make to the     * returned list will be present inside the JAXB object.     * This is why there is no <CODE>set</CODE> method for the node property.     *     * <p>     * For example, to add a new item, do as follows:     * <pre>     *    getNode().add(newItem);     * </pre>     *     *     * <p>     * Objects of the following type(s) are allowed in the list     * {@link String }     *       *       */
    protected List<String> node;
    public NodeIds()
    {
        super();
    }

    public List<String> getNode()
    {
        // The lazy creation hands back the live list, so additions go straight into this object. A
        // list that was never touched marshals as no node elements.
        if ( node == null )
        {
            node = new ArrayList<String>();
        }
        return node;
    }
}
