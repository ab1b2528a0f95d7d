package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for GetCommunicationCountInputType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetCommunicationCountInputType", propOrder = { "businessContextName", "targetNode" })
public class GetCommunicationCountInputType implements Serializable
{

    // Named complex type carrying the same two elements, in the same order, as the
    // getCommunicationCount root. It has no XmlRootElement, so it can be marshalled only as a
    // child element or wrapped in a JAXBElement.
    private static final long serialVersionUID = 1L;
    // BusinessContextName must come before TargetNode in the XML, as fixed by propOrder.
    @XmlElement(name = "BusinessContextName", required = true)
    protected String businessContextName;
    @XmlElement(name = "TargetNode", required = true)
    protected TargetNodeType targetNode;

    /**
     * Gets the value of the businessContextName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getBusinessContextName()
    {
        return businessContextName;
    }

    /**
     * Sets the value of the businessContextName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setBusinessContextName(String value)
    {
        this.businessContextName = value;
    }

    /**
     * Gets the value of the targetNode property.
     * 
     * @return possible object is {@link TargetNodeType }
     * 
     */
    public TargetNodeType getTargetNode()
    {
        return targetNode;
    }

    /**
     * Sets the value of the targetNode property.
     * 
     * @param value
     *            allowed object is {@link TargetNodeType }
     * 
     */
    public void setTargetNode(TargetNodeType value)
    {
        this.targetNode = value;
    }

}
