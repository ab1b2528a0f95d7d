package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Diagram object representation for the lock and and run status of a diagram.
 * An aggregate type containing information about a lock status of current mining diagram.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiagramLockStatus", propOrder = {
    "locked",
    "running",
    "userId",
    "sessionId",
    "runKey"
})
public class DiagramLockStatus implements Serializable {

	// propOrder fixes the element order as locked, running, userId, sessionId, runKey. Renaming a
	// field without updating propOrder makes JAXB context creation fail.
	private static final long serialVersionUID = 1L;
	/**
	 * To provide a corrosponding represnation to the xml element as boolean.
	 */
    protected boolean locked;
    /**
     * To provide a corrosponding represnation to the xml element as boolean.
     */
    protected boolean running;
    /**
     * To provide a corrosponding represnation to the xml element as String.
     */
    @XmlElement(required = true)
    protected String userId;
    /**
     * To provide a corrosponding represnation to the xml element as String.
     */
    @XmlElement(required = true)
    protected String sessionId;
    /**
     * To provide a corrosponding represnation to the xml element as String.
     */
    @XmlElement(required = true)
    protected String runKey;

    /**
     * Gets the value of the locked property.
     * 
     */
    public boolean isLocked() {
        // The field is primitive, so a missing locked element reads as false. An absent flag and
        // an unlocked diagram cannot be told apart.
        return locked;
    }

    /**
     * Sets the value of the locked property.
     * 
     */
    public void setLocked(boolean value) {
        this.locked = value;
    }

    /**
     * Gets the value of the running property.
     * 
     */
    public boolean isRunning() {
        // As with locked, an absent running element yields false, and the value is always written
        // on output.
        return running;
    }

    /**
     * Sets the value of the running property.
     * 
     */
    public void setRunning(boolean value) {
        this.running = value;
    }

    /**
     * Gets the value of the userId property.
     * 
     */
    public String getUserId() {
        // required = true only shapes the generated schema. Without schema validation, an
        // unmarshalled instance can still hold null here.
        return userId;
    }

    /**
     * Sets the value of the userId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserId(String value) {
        this.userId = value;
    }

    /**
     * Gets the value of the sessionId property.
     * 
     */
    public String getSessionId() {
        // The same null rule as userId applies. Nothing here checks that sessionId and userId are
        // set together.
        return sessionId;
    }

    /**
     * Sets the value of the sessionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSessionId(String value) {
        this.sessionId = value;
    }

    /**
     * Gets the value of the runKey property.
     * 
     */
    public String getRunKey() {
        // This may be null for the same reason as userId. No format is enforced on the key.
        return runKey;
    }

    /**
     * Sets the value of the runKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRunKey(String value) {
        this.runKey = value;
    }

}
