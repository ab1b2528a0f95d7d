package com.ralnoro.analytics.crm.ccs.webservices.ch.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/***
 *  JAXB object for the input request
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"tstid", "ts", "xmlDataURI", "xmlMAPURI"})
@XmlRootElement(name = "doBulkUpdate")
public class DoBulkUpdate implements Serializable
{
    /*** Serial version */
    private static final long serialVersionUID = 1L;

    // Elements are written in propOrder order: tstid, ts, xmlDataURI, xmlMAPURI. A new mapped
    // field must also be listed in propOrder, or JAXB rejects the class. required = true only
    // marks the element as mandatory in the schema. The setters accept null without checking.
    @XmlElement(required = true)
    protected String tstid;
    @XmlElement(required = true)
    protected String ts;
    @XmlElement(required = true)
    protected String xmlDataURI;
    @XmlElement(required = true)
    protected String xmlMAPURI;

    /***
     * Gets the value of the tstid property.
     *
     * @return String tstid
     *
     */
    public String getTstid()
    {
        return tstid;
    }

    /***
     * Sets the value of the tstid property.
     *
     * @param value allowed object is String
     *
     */
    public void setTstid(String value)
    {
        this.tstid = value;
    }

    /***
     * Gets the value of the ts property.
     *
     * @return String ts
     *
     */
    public String getTs()
    {
        return ts;
    }

    /***
     * Sets the value of the ts property.
     *
     * @param value allowed object is String
     */
    public void setTs(String value)
    {
        this.ts = value;
    }

    /***
     * Gets the value of the xmlDataURI property.
     *
     * @return String xmlDataURI
     */
    public String getXmlDataURI()
    {
        return xmlDataURI;
    }

    /***
     * Sets the value of the xmlDataURI property.
     *
     * @param value allowed Object is String
     */
    public void setXmlDataURI(String value)
    {
        this.xmlDataURI = value;
    }

    /***
     * Gets the value of the xmlMAPURI property.
     *
     * @return String xmlMAPURI
     */
    public String getXmlMAPURI()
    {
        return xmlMAPURI;
    }

    /**
     * Sets the value of the xmlMAPURI property.
     *
     * @param value allowed OBject is String
     */
    public void setXmlMAPURI(String value)
    {
        this.xmlMAPURI = value;
    }

}
