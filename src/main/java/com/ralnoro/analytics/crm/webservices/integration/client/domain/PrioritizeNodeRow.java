package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PrioritizeNodeRow complex type.
 *
 * <p>
 * The following schema fragment specifies the
 * expected content contained within this class.
 *
 * <pre>
 * {@code
 * <complexType name="PrioritizeNodeRow">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="InputCellName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="OutputCellName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="OutputCellCode" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PrioritizeNodeRow", propOrder = { "inputCellName", "outputCellName", "outputCellCode" })
public class PrioritizeNodeRow
    implements Serializable
{

    // Fixed at 1, independent of the field list.
    private final static long serialVersionUID = 1L;
    // InputCellName is a plain required String, while the two output fields below are element
    // references.
    @XmlElement(name = "InputCellName", required = true)
    protected String inputCellName;
    // Held as a JAXBElement so that three states stay apart. A null field omits OutputCellName, a
    // nil element sends it empty, and a value sends its text. The namespace must equal the
    // schema's exactly.
    @XmlElementRef(name = "OutputCellName", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration",
            type = JAXBElement.class)
    protected JAXBElement<String> outputCellName;
    // Follows the same three-state rule as OutputCellName.
    @XmlElementRef(name = "OutputCellCode", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration",
            type = JAXBElement.class)
    protected JAXBElement<String> outputCellCode;

    /**
     * Gets the value of the inputCellName property.
     * 
     */
    public String getInputCellName() {
        return inputCellName;
    }

    /**
     * Sets the value of the inputCellName property.
     * 
     */
    public void setInputCellName(String value) {
        this.inputCellName = value;
    }

    /**
     * Gets the value of the outputCellName property.
     *
     */
    public JAXBElement<String> getOutputCellName()
    {
        // Returns the wrapper, not the text. Its getValue() may be null when the element was nil.
        return outputCellName;
    }

    /**
     * Sets the value of the outputCellName property.
     *
     */
    public void setOutputCellName(JAXBElement<String> value)
    {
        this.outputCellName = value;
    }

    /**
     * Gets the value of the outputCellCode property.
     *
     */
    public JAXBElement<String> getOutputCellCode()
    {
        return outputCellCode;
    }

    /**
     * Sets the value of the outputCellCode property.
     *
     */
    public void setOutputCellCode(JAXBElement<String> value)
    {
        this.outputCellCode = value;
    }

}
