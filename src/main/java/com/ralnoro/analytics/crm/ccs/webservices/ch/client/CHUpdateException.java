package com.ralnoro.analytics.crm.ccs.webservices.ch.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/***
 * JAXB Object for the CHUpdateException element in the wsdl
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"message"})
@XmlRootElement(name = "CHUpdateException")
public class CHUpdateException implements Serializable
{

    /*** serial version UID */
    private static final long serialVersionUID = 1L;

    // The XML element is named "Message" with a capital M, unlike the field. With FIELD access,
    // renaming the field does not change the element name on the wire.
    @XmlElement(name = "Message", required = true )
    protected String message;

    /***
     * Gets the value of the message property
     *
     * @return String message
     */
    public String getMessage()
    {
        return message;
    }

    /***
     * Sets the value of the message property
     *
     * @param value - String
     */
    public void setMessage(String value)
    {
        this.message = value;
    }
}
