package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Groups node ids by run state in four fixed elements, which appear in the XML in the order
 * running, completed, failed, cancelled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
name = "RunStatusNodes",
propOrder = {
    "running",
    "completed",
    "failed",
    "cancelled"
})
public class RunStatusNodes
implements Serializable {

    private final static long serialVersionUID = 1L;

    // Each group is its own NodeIds element and none is created on demand. Any of the four getters
    // returns null when its element was missing. Nothing here stops one id from appearing in two
    // groups.
    @XmlElement(required = true)
    protected NodeIds running;

    @XmlElement(required = true)
    protected NodeIds completed;

    @XmlElement(required = true)
    protected NodeIds failed;

    @XmlElement(required = true)
    protected NodeIds cancelled;

    /**
     * Gets the value of the running property.
     * 
     * @return
     *     possible object is
     *     {@link NodeIds }
     *     
     */
    public NodeIds getRunning() {
        return running;
    }

    /**
     * Sets the value of the running property.
     * 
     * @param value
     *     allowed object is
     *     {@link NodeIds }
     *     
     */
    public void setRunning(NodeIds value) {
        this.running = value;
    }

    /**
     * Gets the value of the completed property.
     * 
     * @return
     *     possible object is
     *     {@link NodeIds }
     *     
     */
    public NodeIds getCompleted() {
        return completed;
    }

    /**
     * Sets the value of the completed property.
     * 
     * @param value
     *     allowed object is
     *     {@link NodeIds }
     *     
     */
    public void setCompleted(NodeIds value) {
        this.completed = value;
    }

    /**
     * Gets the value of the failed property.
     * 
     * @return
     *     possible object is
     *     {@link NodeIds }
     *     
     */
    public NodeIds getFailed() {
        return failed;
    }

    /**
     * Sets the value of the failed property.
     * 
     * @param value
     *     allowed object is
     *     {@link NodeIds }
     *     
     */
    public void setFailed(NodeIds value) {
        this.failed = value;
    }

    /**
     * Gets the value of the cancelled property.
     * 
     * @return
     *     possible object is
     *     {@link NodeIds }
     *     
     */
    public NodeIds getCancelled() {
        return cancelled;
    }

    /**
     * Sets the value of the cancelled property.
     * 
     * @param value
     *     allowed object is
     *     {@link NodeIds }
     *     
     */
    public void setCancelled(NodeIds value) {
        this.cancelled = value;
    }

}
