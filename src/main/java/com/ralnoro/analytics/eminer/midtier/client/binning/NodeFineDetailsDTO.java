package com.ralnoro.analytics.eminer.midtier.client.binning;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds a list of NodeFineDetailDTO objects.
 * 
 * <p>Java class for NodeFineDetailsDTO complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NodeFineDetailsDTO", propOrder = {
    "nodeFineDetails"
})
public class NodeFineDetailsDTO
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    // There is no @XmlElement, so each item is marshalled as a repeated nodeFineDetails element in
    // the qualified binning namespace.
    protected List<NodeFineDetailDTO> nodeFineDetails;

    /**
     * Gets the value of the nodeFineDetails property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the nodeFineDetails property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNodeFineDetails().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NodeFineDetailDTO }
     * 
     * 
     */
    public List<NodeFineDetailDTO> getNodeFineDetails() {
        // The list is created lazily, so this never returns null. Callers add to the returned live
        // list.
        if (nodeFineDetails == null) {
            nodeFineDetails = new ArrayList<NodeFineDetailDTO>();
        }
        return this.nodeFineDetails;
    }

}
