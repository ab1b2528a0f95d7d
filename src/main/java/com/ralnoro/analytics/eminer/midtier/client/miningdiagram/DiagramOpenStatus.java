package com.ralnoro.analytics.eminer.midtier.client.miningdiagram;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An aggregate type containing information about a layout and lock status of current mining diagram.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiagramOpenStatus", propOrder = {
    "open",
    "layout",
    "lockStatus"
})
public class DiagramOpenStatus implements Serializable {

	// Java serialization carries layout and lockStatus along with this object. Layout therefore
	// has to be Serializable too; DiagramLockStatus already is.
	private static final long serialVersionUID = 1L;
	/**
	 * To provide a corrosponding represnation to the xml element as boolean. 
	 */
    protected boolean open;
    /**
     * To provide a corrosponding represnation to the xml element as Layout. 
     */
    @XmlElement(required = true)
    protected Layout layout;
    /**
     * To provide a corrosponding represnation to the xml element as DiagramLockStatus. 
     */
    @XmlElement(required = true)
    protected DiagramLockStatus lockStatus;

    /**
     * Gets the value of the open property.
     * 
     */
    public boolean isOpen() {
        // The field is primitive, so a missing open element reads as false, the same as a diagram
        // that is not open.
        return open;
    }

    /**
     * Sets the value of the open property.
     * 
     */
    public void setOpen(boolean value) {
        this.open = value;
    }

    /**
     * Gets the value of the layout property.
     * 
     */
    public Layout getLayout() {
        // This may be null despite required = true, which only affects the schema, so check it
        // before use.
        return layout;
    }

    /**
     * Sets the value of the layout property.
     * 
     * @param value
     *     allowed object is
     *     {@link Layout }
     *     
     */
    public void setLayout(Layout value) {
        this.layout = value;
    }

    /**
     * Gets the value of the lockStatus property.
     * 
     */
    public DiagramLockStatus getLockStatus() {
        // Returns the stored reference, so changing the returned DiagramLockStatus changes this
        // status object.
        return lockStatus;
    }

    /**
     * Sets the value of the lockStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link DiagramLockStatus }
     *     
     */
    public void setLockStatus(DiagramLockStatus value) {
        this.lockStatus = value;
    }
}
