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
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "businessContextName", "targetNode" })
@XmlRootElement(name = "getCommunicationCount")
public class GetCommunicationCount implements Serializable
{

    // Anonymous type bound to the root element getCommunicationCount, with a lower-case g, while
    // the response root is GetCommunicationCountOutput. Both names must match the service's
    // element names exactly. BusinessContextName and TargetNode sit directly under the root, in
    // that order.
    private static final long serialVersionUID = 1L;
    @XmlElement(name = "BusinessContextName", required = true)
    protected String businessContextName;
    // Required only marks the element in schema terms; the setter does not reject null.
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
