package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ListMktCellCountInfoOutputInstance" type="{}ListMktCellCountInfoOutputType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "listMktCellCountInfoOutputInstance"
})
@XmlRootElement(name = "ListMktCellCountInfoOutput")
public class ListMktCellCountInfoOutput implements Serializable {

	// Fixed so previously serialized instances still deserialize.
	private static final long serialVersionUID = 1L;

	// The element is named ListMktCellCountInfoOutputInstance rather than after the field. XML
	// names are case-sensitive, so this name and the capitalised root name must match the messages
	// exactly.
	@XmlElement(name = "ListMktCellCountInfoOutputInstance", required = true)
    protected ListMktCellCountInfoOutputType listMktCellCountInfoOutputInstance;

    /**
     * Gets the value of the listMktCellCountInfoOutputInstance property.
     * 
     * @return
     *     possible object is
     *     {@link ListMktCellCountInfoOutputType }
     *     
     */
    public ListMktCellCountInfoOutputType getListMktCellCountInfoOutputInstance() {
        return listMktCellCountInfoOutputInstance;
    }

    /**
     * Sets the value of the listMktCellCountInfoOutputInstance property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListMktCellCountInfoOutputType }
     *     
     */
    public void setListMktCellCountInfoOutputInstance(ListMktCellCountInfoOutputType value) {
        this.listMktCellCountInfoOutputInstance = value;
    }

}
