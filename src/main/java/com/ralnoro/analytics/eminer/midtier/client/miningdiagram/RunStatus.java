package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly and written in propOrder order. Renaming a field means renaming its
 * propOrder entry too, or the JAXB context cannot be built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
name = "RunStatus",
propOrder = {
    "lastRunStatus",
    "runStatus",
    "lastAlive",
    "failedNode",
    "failedError",
    "runStatusNodes"
})
public class RunStatus
implements Serializable {

    // Kept at 1 so Java-serialized instances stay readable across field changes.
    private final static long serialVersionUID = 1L;

    @XmlElement(required = true)
    protected String lastRunStatus;

    // lastRunStatus and runStatus are independent free strings, and no rule in this class ties
    // them together.
    @XmlElement(required = true)
    protected String runStatus;

    // lastAlive is carried as a string, not a date, so any ordering or time arithmetic is left to
    // the caller.
    @XmlElement(required = true)
    protected String lastAlive;

    // failedNode and failedError are required in the schema, yet a missing element leaves them
    // null. Callers must test for null rather than assume a failure was recorded.
    @XmlElement(required = true)
    protected String failedNode;

    @XmlElement(required = true)
    protected String failedError;

    // A nested element with no lazy creation, so getRunStatusNodes() returns null when the element
    // was absent.
    @XmlElement(required = true)
    protected RunStatusNodes runStatusNodes;

    /**
     * Gets the value of the lastRunStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastRunStatus() {
        return lastRunStatus;
    }

    /**
     * Sets the value of the lastRunStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastRunStatus(String value) {
        this.lastRunStatus = value;
    }

    /**
     * Gets the value of the runStatus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRunStatus() {
        return runStatus;
    }

    /**
     * Sets the value of the runStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRunStatus(String value) {
        this.runStatus = value;
    }

    /**
     * Gets the value of the lastAlive property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastAlive() {
        return lastAlive;
    }

    /**
     * Sets the value of the lastAlive property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastAlive(String value) {
        this.lastAlive = value;
    }

    /**
     * Gets the value of the failedNode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFailedNode() {
        return failedNode;
    }

    /**
     * Sets the value of the failedNode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFailedNode(String value) {
        this.failedNode = value;
    }

    /**
     * Gets the value of the failedError property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFailedError() {
        return failedError;
    }

    /**
     * Sets the value of the failedError property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFailedError(String value) {
        this.failedError = value;
    }

    /**
     * Gets the value of the runStatusNodes property.
     * 
     * @return
     *     possible object is
     *     {@link RunStatusNodes }
     *     
     */
    public RunStatusNodes getRunStatusNodes() {
        return runStatusNodes;
    }

    /**
     * Sets the value of the runStatusNodes property.
     * 
     * @param value
     *     allowed object is
     *     {@link RunStatusNodes }
     *     
     */
    public void setRunStatusNodes(RunStatusNodes value) {
        this.runStatusNodes = value;
    }

}
