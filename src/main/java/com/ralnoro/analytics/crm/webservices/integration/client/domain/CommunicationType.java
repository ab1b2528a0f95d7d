package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Communication definition objects
 * 
 * <p>
 * Java class for CommunicationType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CommunicationType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CommunicationName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="ExportDefinition" type="{http://www.ralnoro.com/xml/schema/mamomintegration}ExportDefinitionType" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommunicationType", propOrder = { "communicationName", "exportDefinition" })
public class CommunicationType implements Serializable {

    // Keep this value fixed so that serialized instances stay readable.
    private static final long serialVersionUID = 1L;
    // Required and not nillable. A null name is left out of the output rather than sent as nil.
    @XmlElement(name = "CommunicationName", required = true)
    protected String communicationName;
    // The element is required and unbounded in the schema, so valid XML needs at least one
    // ExportDefinition. An empty list writes none, and nothing in this class blocks that.
    @XmlElement(name = "ExportDefinition", required = true)
    protected List<ExportDefinitionType> exportDefinition;

    /**
     * Gets the value of the communicationName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCommunicationName() {
        return communicationName;
    }

    /**
     * Sets the value of the communicationName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCommunicationName(String value) {
        communicationName = value;
    }

    /**
     * Gets the value of the exportDefinition property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be
     * present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the exportDefinition property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getExportDefinition().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link ExportDefinitionType }
     * 
     * 
     */
    public List<ExportDefinitionType> getExportDefinition() {
        // Lazy creation means the getter never returns null. Callers add entries through the
        // returned list itself.
        if (exportDefinition == null) {
            exportDefinition = new ArrayList<ExportDefinitionType>();
        }
        return exportDefinition;
    }

}
