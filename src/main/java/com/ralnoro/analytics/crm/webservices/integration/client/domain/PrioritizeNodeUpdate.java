package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PrioritizeNodeUpdate complex
 * type.
 * 
 * <p>
 * The following schema fragment specifies the
 * expected content contained within this class.
 *
 * <pre>
 * {@code
 * <complexType name="PrioritizeNodeUpdate">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="NodeName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="NewNodeName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="Description" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="OutputCellsAvailableForLinking" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="NodeRows" type="{http://www.ralnoro.com/xml/schema/mamomintegration}PrioritizeNodeRow" maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PrioritizeNodeUpdate", propOrder = { "nodeName", "newNodeName", "description",
        "outputCellsAvailableForLinking", "nodeRows" })
public class PrioritizeNodeUpdate
    implements Serializable
{

    private final static long serialVersionUID = 1L;
    // NodeName is the only plain required String here. The three references that follow can each
    // be left null to omit their element.
    @XmlElement(name = "NodeName", required = true)
    protected String nodeName;
    // A null field omits NewNodeName, while a JAXBElement marked nil sends it empty. Keep the two
    // apart when building an update.
    @XmlElementRef(name = "NewNodeName", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration",
            type = JAXBElement.class)
    protected JAXBElement<String> newNodeName;
    @XmlElementRef(name = "Description", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration",
            type = JAXBElement.class)
    protected JAXBElement<String> description;
    // A boxed Boolean inside the wrapper, so absent, nil, true and false are four separate states.
    // A primitive would lose the first two.
    @XmlElementRef(name = "OutputCellsAvailableForLinking", namespace = "http://www.ralnoro.com/xml/schema/mamomintegration",
            type = JAXBElement.class)
    protected JAXBElement<Boolean> outputCellsAvailableForLinking;
    // Stays null until getNodeRows() is first called. There is no setter, so rows are added
    // through that list.
    @XmlElement(name = "NodeRows")
    protected List<com.ralnoro.analytics.crm.webservices.integration.client.domain.PrioritizeNodeRow> nodeRows;

    /**
     * Gets the value of the nodeName property.
     * 
     */
    public String getNodeName() {
        return nodeName;
    }

    /**
     * Sets the value of the nodeName property.
     * 
     */
    public void setNodeName(String value) {
        this.nodeName = value;
    }

    /**
     * Gets the value of the newNodeName property.
     *
     */
    public JAXBElement<String> getNewNodeName()
    {
        return newNodeName;
    }

    /**
     * Sets the value of the newNodeName property.
     *
     */
    public void setNewNodeName(JAXBElement<String> value)
    {
        this.newNodeName = value;
    }

    /**
     * Gets the value of the description property.
     *
     */
    public JAXBElement<String> getDescription()
    {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     */
    public void setDescription(JAXBElement<String> value)
    {
        this.description = value;
    }

    /**
     * Gets the value of the outputCellsAvailableForLinking property.
     *
     */
    public JAXBElement<Boolean> getOutputCellsAvailableForLinking()
    {
        return outputCellsAvailableForLinking;
    }

    /**
     * Sets the value of the outputCellsAvailableForLinking property.
     *
     */
    public void setOutputCellsAvailableForLinking(JAXBElement<Boolean> value)
    {
        this.outputCellsAvailableForLinking = value;
    }

    /**
     * Gets the value of the nodeRows property.
     * 
     * <p>
     * This accessor method returns a reference to the
     * live list, not a snapshot. Therefore any
     * modification you make to the returned list will be
     * present inside the JAXB object. This is why there
     * is not a <CODE>set</CODE> method for the nodeRows
     * property.
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getNodeRows().add(newItem);
     * </pre>
     *
     * Objects of the following type(s) are allowed in
     * the list
     * {@link PrioritizeNodeRow }
     *
     */
    public List<PrioritizeNodeRow> getNodeRows()
    {
        // Created on first read, so callers never see null. A read also turns a null field into an
        // empty list.
        if (nodeRows == null) {
            nodeRows = new ArrayList<PrioritizeNodeRow>();
        }
        // The live list is returned, not a copy. An empty list marshals as no NodeRows elements,
        // the same as null, which minOccurs 0 allows.
        return this.nodeRows;
    }

}
