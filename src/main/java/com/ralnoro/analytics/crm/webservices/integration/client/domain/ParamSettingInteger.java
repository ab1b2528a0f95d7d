package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ParamSettingInteger complex
 * type.
 * 
 * <p>
 * The following schema fragment specifies the
 * expected content contained within this class.
 *
 * <pre>
 * {@code
 * <complexType name="ParamSettingInteger">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="NodeName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="ParamName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="ParamValue" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParamSettingInteger", propOrder = { "nodeName", "paramName", "paramValue" })
public class ParamSettingInteger
    implements Serializable
{

    // Fixed at 1. Java serialization compares only this number, so adding or removing fields does
    // not by itself make older streams unreadable.
    private final static long serialVersionUID = 1L;
    // Required only in the schema. Nothing in this class checks it, so a null name stays null
    // until the object is sent.
    @XmlElement(name = "NodeName", required = true)
    protected String nodeName;
    @XmlElement(name = "ParamName", required = true)
    protected String paramName;
    // A primitive long cannot be null. An absent ParamValue leaves the field at 0, so 0 and "not
    // given" look the same to callers.
    @XmlElement(name = "ParamValue")
    protected long paramValue;

    /**
     * Gets the value of the nodeName property.
     * 
     */
    public String getNodeName() {
        return nodeName;
    }

    /**
     * Sets the value of the nodeName property.
     * 
     */
    public void setNodeName(String value) {
        this.nodeName = value;
    }

    /**
     * Gets the value of the paramName property.
     *
     */
    public String getParamName()
    {
        return paramName;
    }

    /**
     * Sets the value of the paramName property.
     *
     */
    public void setParamName(String value)
    {
        this.paramName = value;
    }

    /**
     * Gets the value of the paramValue property.
     * 
     */
    public long getParamValue() {
        return paramValue;
    }

    /**
     * Sets the value of the paramValue property.
     * 
     */
    public void setParamValue(long value) {
        this.paramValue = value;
    }

}
