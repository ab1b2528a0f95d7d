package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "communicationCountInfo"
})
@XmlRootElement(name = "CommunicationCountInfoOutput")
public class CommunicationCountInfoOutput implements Serializable {

	// This root element holds a single CommunicationCountInfo wrapper. The wrapper itself is null
	// after unmarshalling if the element is missing, so check it before reading its entries.
	private static final long serialVersionUID = 1L;
	@XmlElement(name = "CommunicationCountInfo", required = true)
    protected ListCommunicationCountInfoOutputType communicationCountInfo;

    /**
     * Gets the value of the communicationCountInfo property.
     * 
     * @return
     *     possible object is
     *     {@link ListCommunicationCountInfoOutputType }
     *     
     */
    public ListCommunicationCountInfoOutputType getCommunicationCountInfo() {
        return communicationCountInfo;
    }

    /**
     * Sets the value of the communicationCountInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListCommunicationCountInfoOutputType }
     *     
     */
    public void setCommunicationCountInfo(ListCommunicationCountInfoOutputType value) {
        this.communicationCountInfo = value;
    }

}
