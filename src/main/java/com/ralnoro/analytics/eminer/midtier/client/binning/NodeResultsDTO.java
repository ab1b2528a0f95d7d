package com.ralnoro.analytics.eminer.midtier.client.binning;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds a list of NodeResultDTO objects.
 * 
 * <p>Java class for NodeResultsDTO complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeResultsDTO", propOrder = {
    "nodeResults"
})
public class NodeResultsDTO
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    // There is no @XmlElement, so each item is marshalled as a repeated nodeResults element in the
    // qualified binning namespace.
    protected List<NodeResultDTO> nodeResults;

    /**
     * Gets the value of the nodeResults property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the nodeResults property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNodeResults().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NodeResultDTO }
     * 
     * 
     */
    public List<NodeResultDTO> getNodeResults() {
        // The list is created on first access, so this never returns null, and changes to the
        // returned list are kept in this object.
        if (nodeResults == null) {
            nodeResults = new ArrayList<NodeResultDTO>();
        }
        return this.nodeResults;
    }

}
