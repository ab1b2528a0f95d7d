package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ExportDefinitionType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ExportDefinitionType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ExportDefinitionName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ExportDefinitionFolder" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="OutputName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Append" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="IncludeHoldouts" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="ExportOneRow" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="IncludeHeaderRow" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="IncludeVariableLabels" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExportDefinitionType", propOrder = {
    "exportDefinitionName",
    "exportDefinitionFolder",
    "outputName",
    "append",
    "includeHoldouts",
    "exportOneRow",
    "includeHeaderRow",
    "includeVariableLabels"
})
public class ExportDefinitionType
    implements Serializable
{

    // Kept at 1L so that serialized instances stay readable. Changing it breaks deserialization of
    // existing streams.
    private final static long serialVersionUID = 1L;
    // The first three elements are required by the schema, but none of their setters rejects null.
    // Only schema validation, where it is enabled, catches a missing one.
    @XmlElement(name = "ExportDefinitionName", required = true)
    protected String exportDefinitionName;
    @XmlElement(name = "ExportDefinitionFolder", required = true)
    protected String exportDefinitionFolder;
    @XmlElement(name = "OutputName", required = true)
    protected String outputName;
    // The optional flags are JAXBElement rather than Boolean so that three states stay apart. A
    // null field leaves the element out, and a JAXBElement carries either true/false or nil. JAXB
    // matches the element by this name and namespace, so both must agree with the element
    // declaration registered for the context.
    @XmlElementRef(name = "Append", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
    protected JAXBElement<Boolean> append;
    // Same three-state rule as Append. A null field means IncludeHoldouts is not sent at all.
    @XmlElementRef(name = "IncludeHoldouts", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
    protected JAXBElement<Boolean> includeHoldouts;
    // Same pattern as Append. The name and namespace must stay paired with the registered
    // ExportOneRow declaration.
    @XmlElementRef(name = "ExportOneRow", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
    protected JAXBElement<Boolean> exportOneRow;
    // Same pattern as Append, for IncludeHeaderRow.
    @XmlElementRef(name = "IncludeHeaderRow", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
    protected JAXBElement<Boolean> includeHeaderRow;
    // Same pattern as Append, for IncludeVariableLabels.
    @XmlElementRef(name = "IncludeVariableLabels", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration", type = JAXBElement.class)
    protected JAXBElement<Boolean> includeVariableLabels;

    /**
     * Gets the value of the exportDefinitionName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExportDefinitionName() {
        return exportDefinitionName;
    }

    /**
     * Sets the value of the exportDefinitionName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExportDefinitionName(String value) {
        this.exportDefinitionName = value;
    }

    /**
     * Gets the value of the exportDefinitionFolder property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExportDefinitionFolder() {
        return exportDefinitionFolder;
    }

    /**
     * Sets the value of the exportDefinitionFolder property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExportDefinitionFolder(String value) {
        this.exportDefinitionFolder = value;
    }

    /**
     * Gets the value of the outputName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOutputName() {
        return outputName;
    }

    /**
     * Sets the value of the outputName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOutputName(String value) {
        this.outputName = value;
    }

    /**
     * Gets the value of the append property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     *     
     */
    public JAXBElement<Boolean> getAppend() {
        // Returns null when Append was absent. If the element is present, read the flag with
        // getValue(), which is itself null for a nil element.
        return append;
    }

    /**
     * Sets the value of the append property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     *     
     */
    public void setAppend(JAXBElement<Boolean> value) {
        // Passing null drops Append from the XML. To send a flag, wrap it in a JAXBElement whose
        // name and namespace match the reference above.
        this.append = value;
    }

    /**
     * Gets the value of the includeHoldouts property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     *     
     */
    public JAXBElement<Boolean> getIncludeHoldouts() {
        return includeHoldouts;
    }

    /**
     * Sets the value of the includeHoldouts property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     *     
     */
    public void setIncludeHoldouts(JAXBElement<Boolean> value) {
        // Null removes IncludeHoldouts. A wrapped false is still sent as an element.
        this.includeHoldouts = value;
    }

    /**
     * Gets the value of the exportOneRow property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     *     
     */
    public JAXBElement<Boolean> getExportOneRow() {
        return exportOneRow;
    }

    /**
     * Sets the value of the exportOneRow property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     *     
     */
    public void setExportOneRow(JAXBElement<Boolean> value) {
        // Null removes ExportOneRow. Any non-null JAXBElement is marshalled, including one marked
        // nil.
        this.exportOneRow = value;
    }

    /**
     * Gets the value of the includeHeaderRow property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     *     
     */
    public JAXBElement<Boolean> getIncludeHeaderRow() {
        return includeHeaderRow;
    }

    /**
     * Sets the value of the includeHeaderRow property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     *     
     */
    public void setIncludeHeaderRow(JAXBElement<Boolean> value) {
        // Null removes IncludeHeaderRow. A non-null JAXBElement is marshalled, including one
        // marked nil.
        this.includeHeaderRow = value;
    }

    /**
     * Gets the value of the includeVariableLabels property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     *     
     */
    public JAXBElement<Boolean> getIncludeVariableLabels() {
        return includeVariableLabels;
    }

    /**
     * Sets the value of the includeVariableLabels property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     *     
     */
    public void setIncludeVariableLabels(JAXBElement<Boolean> value) {
        // Null removes IncludeVariableLabels. A non-null JAXBElement is marshalled, including one
        // marked nil.
        this.includeVariableLabels = value;
    }

}
