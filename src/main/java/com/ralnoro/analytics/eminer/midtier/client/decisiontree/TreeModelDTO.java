package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TreeModelDTO complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TreeModelDTO">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="root" type="TreeNodeDTO"/>
 *         &lt;element name="treeProperties" type="TreePropertiesDTO"/>
 *       &lt;/sequence>
 *       &lt;attribute name="targetType" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TreeModelDTO", propOrder = {
    "root",
    "treeProperties"
})
public class TreeModelDTO implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;
	
	@XmlElement(required = true)
    protected TreeNodeDTO root;
    @XmlElement(required = true)
    protected TreePropertiesDTO treeProperties;
    @XmlAttribute
    protected Integer targetType;

    /**
     * Gets the value of the root property.
     * 
     * @return
     *     possible object is
     *     {@link TreeNodeDTO }
     *     
     */
    public TreeNodeDTO getRoot() {
        return root;
    }

    /**
     * Sets the value of the root property.
     * 
     * @param value
     *     allowed object is
     *     {@link TreeNodeDTO }
     *     
     */
    public void setRoot(TreeNodeDTO value) {
        this.root = value;
    }

    /**
     * Gets the value of the treeProperties property.
     * 
     * @return
     *     possible object is
     *     {@link TreePropertiesDTO }
     *     
     */
    public TreePropertiesDTO getTreeProperties() {
        return treeProperties;
    }

    /**
     * Sets the value of the treeProperties property.
     * 
     * @param value
     *     allowed object is
     *     {@link TreePropertiesDTO }
     *     
     */
    public void setTreeProperties(TreePropertiesDTO value) {
        this.treeProperties = value;
    }

    /**
     * Gets the value of the targetType property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getTargetType() {
        return targetType;
    }

    /**
     * Sets the value of the targetType property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setTargetType(Integer value) {
        this.targetType = value;
    }

}
