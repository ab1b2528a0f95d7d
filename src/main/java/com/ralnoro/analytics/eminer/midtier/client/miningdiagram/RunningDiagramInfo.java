package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Carries a status string, a numeric status, an exception and a list of nodes. Elements are
 * written in propOrder order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
name = "RunningDiagramInfo",
propOrder = {
    "runningStatus",
    "diagramStatus",
    "exception",
    "nodes"
})
public class RunningDiagramInfo
implements Serializable {

    private final static long serialVersionUID = 1L;

    @XmlElement(required = true)
    protected String runningStatus;

    // This primitive int has no XmlElement, so the element is optional in the schema. An absent
    // element leaves 0, which cannot be told apart from a sent 0.
    protected int diagramStatus;

    // Required in the schema, but the field is still null after unmarshalling when the element is
    // missing.
    @XmlElement(required = true)
    protected MiningDiagramException exception;

    // There is no XmlElement, so each item is written as a repeated nodes element with no wrapper
    // element around the list.
    protected List<RunningNodeInfo> nodes;

    /**
     * Gets the value of the runningStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRunningStatus() {
        return runningStatus;
    }

    /**
     * Sets the value of the runningStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRunningStatus(String value) {
        this.runningStatus = value;
    }

    /**
     * Gets the value of the diagramStatus property.
     * 
     */
    public int getDiagramStatus() {
        return diagramStatus;
    }

    /**
     * Sets the value of the diagramStatus property.
     * 
     */
    public void setDiagramStatus(int value) {
        this.diagramStatus = value;
    }

    /**
     * Gets the value of the exception property.
     * 
     * @return
     *     possible object is
     *     {@link MiningDiagramException }
     *     
     */
    public MiningDiagramException getException() {
        return exception;
    }

    /**
     * Sets the value of the exception property.
     * 
     * @param value
     *     allowed object is
     *     {@link MiningDiagramException }
     *     
     */
    public void setException(MiningDiagramException value) {
        this.exception = value;
    }

    /**
     * Gets the value of the nodes property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the nodes property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNodes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RunningNodeInfo }
     * 
     * 
     */
    public List<RunningNodeInfo> getNodes() {
        // Created on first access so this getter never returns null. To callers, an absent list
        // and an empty one look the same.
        if (nodes == null) {
            nodes = new ArrayList<RunningNodeInfo>();
        }
        return this.nodes;
    }

}
