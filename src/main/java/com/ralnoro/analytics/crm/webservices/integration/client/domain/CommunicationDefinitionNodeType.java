package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Communication definition objects as input for the batch creation
 * 
 * <p>
 * Java class for CommunicationDefinitionNodeType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CommunicationDefinitionNodeType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="CommunicationDefinitionName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="Folder" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommunicationDefinitionNodeType", propOrder = { "communicationDefinitionName", "folder" })
public class CommunicationDefinitionNodeType implements Serializable {

    // Keep this value fixed. Changing it makes instances serialized earlier fail to deserialize
    // with an InvalidClassException.
    private static final long serialVersionUID = 1L;
    // Both elements are required by the schema. With FIELD access JAXB reads and writes these
    // fields directly, so a field rename must also be made in the propOrder list.
    @XmlElement(name = "CommunicationDefinitionName", required = true)
    protected String communicationDefinitionName;
    // The element is not nillable, so a null folder is left out of the XML rather than sent as
    // nil.
    @XmlElement(name = "Folder", required = true)
    protected String folder;

    /**
     * Gets the value of the communicationDefinitionName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCommunicationDefinitionName() {
        return communicationDefinitionName;
    }

    /**
     * Sets the value of the communicationDefinitionName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCommunicationDefinitionName(String value) {
        communicationDefinitionName = value;
    }

    /**
     * Gets the value of the folder property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getFolder() {
        return folder;
    }

    /**
     * Sets the value of the folder property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setFolder(String value) {
        folder = value;
    }

}
