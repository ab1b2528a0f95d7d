package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root request wrapping one AddLinkNodesType under the element name AddLinkNodesInput.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"addLinkNodesInput"})
@XmlRootElement(name = "addLinkNodes")
public class AddLinkNodes implements Serializable {

    private static final long serialVersionUID = 1L;
    @XmlElement(name = "AddLinkNodesInput", required = true)
    protected AddLinkNodesType addLinkNodesInput;

    /**
     * Gets the value of the addLinkNodesInput property.
     * 
     * @return
     *     possible object is
     *     {@link AddLinkNodesType }
     *     
     */
    public AddLinkNodesType getAddLinkNodesInput() {
        return addLinkNodesInput;
    }

    /**
     * Sets the value of the addLinkNodesInput property.
     * 
     * @param value
     *     allowed object is
     *     {@link AddLinkNodesType }
     *     
     */
    public void setAddLinkNodesInput(AddLinkNodesType value) {
        // The reference is stored without copying. A null value leaves the input element out of
        // the marshalled request.
        this.addLinkNodesInput = value;
    }

}
