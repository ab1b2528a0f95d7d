package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the
 * expected content contained within this class.
 *
 * <pre>
 * {@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="OperationStatus" type="{http://www.ralnoro.com/xml/schema/mamomintegration}OperationStatus"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "operationStatus" })
@XmlRootElement(name = "runCampaignNodesOutput")
public class RunCampaignNodesOutput
    implements Serializable
{

    // An anonymous type bound as the root element runCampaignNodesOutput. It wraps a single
    // OperationStatus.
    private final static long serialVersionUID = 1L;
    // Required by the schema, yet nothing here enforces it. A reply without OperationStatus
    // unmarshals with this field null, so check it before reading.
    @XmlElement(name = "OperationStatus", required = true)
    protected OperationStatus operationStatus;

    /**
     * Gets the value of the operationStatus property.
     * 
     * @return possible object is
     *         {@link OperationStatus }
     *     
     */
    public OperationStatus getOperationStatus() {
        return operationStatus;
    }

    /**
     * Sets the value of the operationStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link OperationStatus }
     *     
     */
    public void setOperationStatus(OperationStatus value) {
        this.operationStatus = value;
    }

}
