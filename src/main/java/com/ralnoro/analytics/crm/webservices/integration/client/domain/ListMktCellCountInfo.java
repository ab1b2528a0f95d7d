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
 *         &lt;element name="listMktCellCountInfoInput" type="{}listMktCellCountInfoInputType"/>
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
    "listMktCellCountInfoInput"
})
@XmlRootElement(name = "listMktCellCountInfo")
public class ListMktCellCountInfo implements Serializable {

	// Fixed value. Changing it breaks deserialization of instances serialized before the change.
	private static final long serialVersionUID = 1L;

	// No name is given, so the element name comes from the field name. Renaming this field renames
	// the XML element too, and it would no longer match listMktCellCountInfoInput in the schema.
	@XmlElement(required = true)
    protected ListMktCellCountInfoInputType listMktCellCountInfoInput;

    /**
     * Gets the value of the listMktCellCountInfoInput property.
     * 
     * @return
     *     possible object is
     *     {@link ListMktCellCountInfoInputType }
     *     
     */
    public ListMktCellCountInfoInputType getListMktCellCountInfoInput() {
        return listMktCellCountInfoInput;
    }

    /**
     * Sets the value of the listMktCellCountInfoInput property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListMktCellCountInfoInputType }
     *     
     */
    public void setListMktCellCountInfoInput(ListMktCellCountInfoInputType value) {
        this.listMktCellCountInfoInput = value;
    }

}
