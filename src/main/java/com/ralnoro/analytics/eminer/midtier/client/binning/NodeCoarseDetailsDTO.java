package com.ralnoro.analytics.eminer.midtier.client.binning;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds a list of NodeCoarseDetailDTO objects.
 * 
 * <p>Java class for NodeCoarseDetailsDTO complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeCoarseDetailsDTO", propOrder = {
    "nodeCoarseDetails"
})
public class NodeCoarseDetailsDTO
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    // There is no @XmlElement, so each item is written as a repeated nodeCoarseDetails element.
    // Because the binning schema is qualified, it goes in that namespace.
    protected List<NodeCoarseDetailDTO> nodeCoarseDetails;

    /**
     * Gets the value of the nodeCoarseDetails property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present in the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the nodeCoarseDetails property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNodeCoarseDetails().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NodeCoarseDetailDTO }
     * 
     * 
     */
    public List<NodeCoarseDetailDTO> getNodeCoarseDetails() {
        // The list is created on first access, so this never returns null. A document with no
        // items yields an empty list.
        if (nodeCoarseDetails == null) {
            nodeCoarseDetails = new ArrayList<NodeCoarseDetailDTO>();
        }
        return this.nodeCoarseDetails;
    }

}
