package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ParamSettingFloat complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ParamSettingFloat">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="NodeName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ParamName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ParamValue" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParamSettingFloat", propOrder = {
    "nodeName",
    "paramName",
    "paramValue"
})
public class ParamSettingFloat implements Serializable {

	// Fixed so serialized forms stay compatible.
	private static final long serialVersionUID = 1L;

	@XmlElement(name = "NodeName", required = true)
    protected String nodeName;
    @XmlElement(name = "ParamName", required = true)
    protected String paramName;
    // Bound to xs:double and held as a primitive double. A missing element reads as 0.0 and a
    // value is always written when marshalling, so "absent" and zero look the same.
    @XmlElement(name = "ParamValue")
    protected double paramValue;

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
    public double getParamValue() {
        return paramValue;
    }

    /**
     * Sets the value of the paramValue property.
     * 
     */
    public void setParamValue(double value) {
        // NaN and infinities are accepted. xs:double has the lexical forms NaN, INF and -INF for
        // them.
        this.paramValue = value;
    }

}
