package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Exclusion definitions
 * 
 * <p>
 * Java class for ControlGroupType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ControlGroupType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CellNodeName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="Enabled" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/&gt;
 *         &lt;element name="Value" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ControlGroupType", propOrder = { "cellNodeName", "enabled", "value" })
public class ControlGroupType implements Serializable {

    // Keep this value fixed so that serialized instances stay compatible.
    private static final long serialVersionUID = 1L;
    // CellNodeName is the only required element of the three. A null value leaves it out of the
    // output.
    @XmlElement(name = "CellNodeName", required = true)
    protected String cellNodeName;
    // The Boolean wrapper keeps an absent Enabled element as null instead of defaulting to false.
    // On output, a null value omits the element.
    @XmlElement(name = "Enabled")
    protected Boolean enabled;
    // An optional string element. A null value omits it from the output.
    @XmlElement(name = "Value")
    protected String value;

    /**
     * Gets the value of the cellNodeName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCellNodeName() {
        return cellNodeName;
    }

    /**
     * Sets the value of the cellNodeName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCellNodeName(String value) {
        cellNodeName = value;
    }

    /**
     * Gets the value of the enabled property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean getEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setEnabled(Boolean value) {
        enabled = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setValue(String value) {
        // "this." is needed because the parameter shadows the field. Without it, the assignment
        // would only change the parameter.
        this.value = value;
    }

}
