package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TargetNodeType complex type.
 * 
 * <p>
 * The following schema fragment specifies the
 * expected content contained within this class.
 *
 * <pre>
 * {@code
 * <complexType name="TargetNodeType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="Folder" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="CampaignOrDiagramName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="NodeName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TargetNodeType", propOrder = { "folder", "campaignOrDiagramName", "nodeName" })
public class TargetNodeType
    implements Serializable
{

    // A named type used nested in other types. All three elements are required Strings, marshalled
    // in the order Folder, CampaignOrDiagramName, NodeName.
    private final static long serialVersionUID = 1L;
    @XmlElement(name = "Folder", required = true)
    protected String folder;
    // One field serves for both a campaign name and a diagram name. Nothing here records which
    // kind it holds.
    @XmlElement(name = "CampaignOrDiagramName", required = true)
    protected String campaignOrDiagramName;
    // Nothing here rejects a null, even though the schema requires the element.
    @XmlElement(name = "NodeName", required = true)
    protected String nodeName;

    /**
     * Gets the value of the folder property.
     * 
     */
    public String getFolder() {
        return folder;
    }

    /**
     * Sets the value of the folder property.
     * 
     */
    public void setFolder(String value) {
        this.folder = value;
    }

    /**
     * Gets the value of the campaignOrDiagramName
     * property.
     * 
     */
    public String getCampaignOrDiagramName() {
        return campaignOrDiagramName;
    }

    /**
     * Sets the value of the campaignOrDiagramName
     * property.
     * 
     */
    public void setCampaignOrDiagramName(String value) {
        this.campaignOrDiagramName = value;
    }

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

}
