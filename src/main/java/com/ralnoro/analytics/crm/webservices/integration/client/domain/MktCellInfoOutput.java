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
 *         &lt;element name="MktCellInfo" type="{}ListMktCellCountInfoOutputType"/>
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
    "mktCellInfo"
})
@XmlRootElement(name = "MktCellInfoOutput")
public class MktCellInfoOutput implements Serializable {

	// Fixed so serialized forms stay compatible.
	private static final long serialVersionUID = 1L;

	// Wraps the same ListMktCellCountInfoOutputType that ListMktCellCountInfoOutput carries, but
	// under the element MktCellInfo and the root MktCellInfoOutput. The two roots have different
	// names and are not interchangeable in XML.
	@XmlElement(name = "MktCellInfo", required = true)
    protected ListMktCellCountInfoOutputType mktCellInfo;

    /**
     * Gets the value of the mktCellInfo property.
     * 
     * @return
     *     possible object is
     *     {@link ListMktCellCountInfoOutputType }
     *     
     */
    public ListMktCellCountInfoOutputType getMktCellInfo() {
        return mktCellInfo;
    }

    /**
     * Sets the value of the mktCellInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListMktCellCountInfoOutputType }
     *     
     */
    public void setMktCellInfo(ListMktCellCountInfoOutputType value) {
        this.mktCellInfo = value;
    }

}
