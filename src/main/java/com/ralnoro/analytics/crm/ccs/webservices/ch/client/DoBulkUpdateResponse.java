package com.ralnoro.analytics.crm.ccs.webservices.ch.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/***
 *  JAXB Object for the output response
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"doBulkUpdateReturn"})
@XmlRootElement(name = "doBulkUpdateResponse")
public class DoBulkUpdateResponse implements Serializable
{

    /*** Serial VErsion UUID */
    private static final long serialVersionUID = 1L;

    // This is the only element of the response, and it is a plain string. It is required in the
    // schema only, so it stays null until set or unmarshalled.
    @XmlElement(required = true)
    protected String doBulkUpdateReturn;

    /***
     * Gets the value of the doBulkUpdateReturn
     *
     * @return String
     */
    public String getDoBulkUpdateReturn()
    {
        return doBulkUpdateReturn;
    }

    /***
     * Sets the value of the doBulkUpdateReturn
     *
     * @param value allowed object is String
     */
    public void setDoBulkUpdateReturn(String value)
    {
        this.doBulkUpdateReturn = value;
    }

}
