package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.math.BigInteger;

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
@XmlType(name = "", propOrder = { "communicationCount" })
@XmlRootElement(name = "GetCommunicationCountOutput")
public class GetCommunicationCountOutput implements Serializable
{

    // Anonymous type for the GetCommunicationCountOutput root, holding the single
    // CommunicationCount element.
    private static final long serialVersionUID = 1L;
    // Mapped to BigInteger, so a count of any size parses without overflow. Narrowing it with
    // intValue() silently keeps only the low 32 bits.
    @XmlElement(name = "CommunicationCount", required = true)
    protected BigInteger communicationCount;

    /**
     * Gets the value of the communicationCount property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getCommunicationCount()
    {
        return communicationCount;
    }

    /**
     * Sets the value of the communicationCount property.
     * 
     * @param value
     *            allowed object is {@link BigInteger }
     * 
     */
    public void setCommunicationCount(BigInteger value)
    {
        this.communicationCount = value;
    }

}
