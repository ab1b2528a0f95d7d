package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ParamSettingBoolean complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ParamSettingBoolean">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="NodeName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ParamName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ParamValue" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParamSettingBoolean", propOrder = {
    "nodeName",
    "paramName",
    "paramValue"
})
public class ParamSettingBoolean implements Serializable {

	// Fixed so serialized forms stay compatible.
	private static final long serialVersionUID = 1L;

	@XmlElement(name = "NodeName", required = true)
    protected String nodeName;
    @XmlElement(name = "ParamName", required = true)
    protected String paramName;
    // A primitive boolean cannot be null. A missing ParamValue element reads as false, and a value
    // is always written when marshalling, so "absent" and false cannot be told apart.
    @XmlElement(name = "ParamValue")
    protected boolean paramValue;

    /**
     * Gets the value of the nodeName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNodeName() {
        return nodeName;
    }

    /**
     * Sets the value of the nodeName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNodeName(String value) {
        this.nodeName = value;
    }

    /**
     * Gets the value of the paramName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getParamName() {
        return paramName;
    }

    /**
     * Sets the value of the paramName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setParamName(String value) {
        this.paramName = value;
    }

    /**
     * Gets the value of the paramValue property.
     * 
     */
    public boolean isParamValue() {
        // Named isParamValue, following the JavaBeans convention for a primitive boolean.
        return paramValue;
    }

    /**
     * Sets the value of the paramValue property.
     * 
     */
    public void setParamValue(boolean value) {
        this.paramValue = value;
    }

}
