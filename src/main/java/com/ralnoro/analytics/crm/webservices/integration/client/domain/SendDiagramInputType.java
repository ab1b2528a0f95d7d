package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SendDiagramInputType complex
 * type.
 * 
 * <p>
 * The following schema fragment specifies the
 * expected content contained within this class.
 *
 * <pre>
 * {@code
 * <complexType name="SendDiagramInputType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="DiagramName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="Folder" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="BusinessContextName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="ScheduleOption" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="ResendFlag" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SendDiagramInputType", propOrder = { "diagramName", "folder", "businessContextName",
        "scheduleOption", "resendFlag" })
public class SendDiagramInputType
    implements Serializable
{

    // A named type, not a root element. It can be marshalled alone only inside a JAXBElement.
    private final static long serialVersionUID = 1L;
    // propOrder sets the wire order to DiagramName, Folder, BusinessContextName, ScheduleOption,
    // ResendFlag. In PublishValues, by contrast, BusinessContextName comes first.
    @XmlElement(name = "DiagramName", required = true)
    protected String diagramName;
    @XmlElement(name = "Folder", required = true)
    protected String folder;
    @XmlElement(name = "BusinessContextName", required = true)
    protected String businessContextName;
    // Free text, not checked against ScheduleOptionType here.
    @XmlElement(name = "ScheduleOption", required = true)
    protected String scheduleOption;
    // The only optional element: null omits ResendFlag. The four Strings are required by the
    // schema, yet nothing here rejects a null.
    @XmlElement(name = "ResendFlag")
    protected Boolean resendFlag;

    /**
     * Gets the value of the diagramName property.
     * 
     */
    public String getDiagramName() {
        return diagramName;
    }

    /**
     * Sets the value of the diagramName property.
     * 
     */
    public void setDiagramName(String value) {
        this.diagramName = value;
    }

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
     * Gets the value of the businessContextName
     * property.
     * 
     */
    public String getBusinessContextName() {
        return businessContextName;
    }

    /**
     * Sets the value of the businessContextName
     * property.
     * 
     */
    public void setBusinessContextName(String value) {
        this.businessContextName = value;
    }

    /**
     * Gets the value of the scheduleOption property.
     * 
     */
    public String getScheduleOption() {
        return scheduleOption;
    }

    /**
     * Sets the value of the scheduleOption property.
     * 
     */
    public void setScheduleOption(String value) {
        this.scheduleOption = value;
    }

    /**
     * Gets the value of the resendFlag property.
     * 
     */
    public Boolean getResendFlag() {
        // May be null. Check before unboxing.
        return resendFlag;
    }

    /**
     * Sets the value of the resendFlag property.
     * 
     */
    public void setResendFlag(Boolean value) {
        this.resendFlag = value;
    }

}
