package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CommunicationControlGroupType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommunicationControlGroupType", propOrder = {
    "communicationNodeName",
    "controlGroup"
})
public class CommunicationControlGroupType implements Serializable{

	// This pairs one communication node name with its control groups. It is written as
	// CommunicationNodeName followed by every ControlGroup element.
	private static final long serialVersionUID = 1L;
	@XmlElement(name = "CommunicationNodeName", required = true)
    protected String communicationNodeName;
    // ControlGroup is marked required, yet a null or empty list writes no ControlGroup element.
    // This class never enforces at least one entry.
    @XmlElement(name = "ControlGroup", required = true)
    protected List<ControlGroupType> controlGroup;

    /**
     * Gets the value of the communicationNodeName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCommunicationNodeName() {
        return communicationNodeName;
    }

    /**
     * Sets the value of the communicationNodeName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCommunicationNodeName(String value) {
        this.communicationNodeName = value;
    }

    /**
     * Gets the value of the controlGroup property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the controlGroup property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getControlGroup().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ControlGroupType }
     * 
     * 
     */
    public List<ControlGroupType> getControlGroup() {
        // The list is created on demand, so the getter never yields null and additions go straight
        // into the marshalled content.
        if (controlGroup == null) {
            controlGroup = new ArrayList<ControlGroupType>();
        }
        return this.controlGroup;
    }

}
