package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for GetCommunicationCountOutputType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetCommunicationCountOutputType", propOrder = { "communicationCount" })
public class GetCommunicationCountOutputType implements Serializable
{

    // Named-type twin of GetCommunicationCountOutput; without XmlRootElement it is marshalled only
    // as a child or through a JAXBElement.
    private static final long serialVersionUID = 1L;
    // BigInteger holds any count; intValueExact or longValueExact fail instead of truncating when
    // narrowing.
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
