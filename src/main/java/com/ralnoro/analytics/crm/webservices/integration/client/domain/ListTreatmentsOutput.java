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
 *         &lt;element name="TreeNodes" type="{}TreeNodeType"/>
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
    "treeNodes"
})
@XmlRootElement(name = "listTreatmentsOutput")
public class ListTreatmentsOutput implements Serializable {

	// Fixed so serialized forms stay compatible.
	private static final long serialVersionUID = 1L;

	// Same shape as listCustomDetailValuesOutput: one required TreeNodes element. Only the root
	// element name listTreatmentsOutput tells the two responses apart.
	@XmlElement(name = "TreeNodes", required = true)
    protected TreeNodeType treeNodes;

    /**
     * Gets the value of the treeNodes property.
     * 
     * @return
     *     possible object is
     *     {@link TreeNodeType }
     *     
     */
    public TreeNodeType getTreeNodes() {
        return treeNodes;
    }

    /**
     * Sets the value of the treeNodes property.
     * 
     * @param value
     *     allowed object is
     *     {@link TreeNodeType }
     *     
     */
    public void setTreeNodes(TreeNodeType value) {
        this.treeNodes = value;
    }

}
