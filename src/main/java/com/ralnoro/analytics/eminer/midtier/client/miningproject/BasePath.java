package com.ralnoro.analytics.eminer.midtier.client.miningproject;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds the session and server fields shared by the path types. Subclass elements are written
 * after these nine, in each subclass's own propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
name = "basePath",
propOrder = {
    "sessionId",
    "needLog",
    "needPerformance",
    "separator",
    "osType",
    "serverInitCode",
    "mpConnect",
    "sasEncoding",
    "serverContextName"
})
@XmlSeeAlso(
{
    // Lists the subclasses so that a JAXB context built from BasePath alone can still marshal and
    // unmarshal them through xsi:type. A new subclass must be added here as well.
    MiningDataSourcePath.class,
    MiningDiagramPath.class,
    DecisionTreePath.class,
    MiningProjectPath.class
})
public class BasePath
implements Serializable {

    private final static long serialVersionUID = 1L;

    // Required only in the schema, so sessionId is null after unmarshalling when the element is
    // missing.
    @XmlElement(required = true)
    protected String sessionId;

    // needLog and needPerformance are primitive, optional elements, and an absent element reads as
    // false.
    protected boolean needLog;

    protected boolean needPerformance;

    // defaultValue applies only when the element is present but empty. An absent element leaves
    // separator null, because no Java code assigns "/".
    @XmlElement(required = true, defaultValue = "/")
    protected String separator;

    @XmlElement(required = true)
    protected String osType;

    @XmlElement(required = true)
    protected String serverInitCode;

    // The XML names here differ from the field names, and the accessors follow the XML names.
    // Editing the name attribute changes the wire format even though the Java field keeps its
    // name.
    @XmlElement(name = "MPConnect", required = true)
    protected String mpConnect;

    @XmlElement(name = "SASEncoding", required = true)
    protected String sasEncoding;

    @XmlElement(name = "ServerContextName", required = true)
    protected String serverContextName;

    /**
     * Gets the value of the sessionId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Sets the value of the sessionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSessionId(String value) {
        this.sessionId = value;
    }

    /**
     * Gets the value of the needLog property.
     * 
     */
    public boolean isNeedLog() {
        return needLog;
    }

    /**
     * Sets the value of the needLog property.
     * 
     */
    public void setNeedLog(boolean value) {
        this.needLog = value;
    }

    /**
     * Gets the value of the needPerformance property.
     * 
     */
    public boolean isNeedPerformance() {
        return needPerformance;
    }

    /**
     * Sets the value of the needPerformance property.
     * 
     */
    public void setNeedPerformance(boolean value) {
        this.needPerformance = value;
    }

    /**
     * Gets the value of the separator property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSeparator() {
        return separator;
    }

    /**
     * Sets the value of the separator property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSeparator(String value) {
        this.separator = value;
    }

    /**
     * Gets the value of the osType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOsType() {
        return osType;
    }

    /**
     * Sets the value of the osType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOsType(String value) {
        this.osType = value;
    }

    /**
     * Gets the value of the serverInitCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServerInitCode() {
        return serverInitCode;
    }

    /**
     * Sets the value of the serverInitCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServerInitCode(String value) {
        this.serverInitCode = value;
    }

    /**
     * Gets the value of the mpConnect property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMPConnect() {
        return mpConnect;
    }

    /**
     * Sets the value of the mpConnect property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMPConnect(String value) {
        this.mpConnect = value;
    }

    /**
     * Gets the value of the sasEncoding property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSASEncoding() {
        return sasEncoding;
    }

    /**
     * Sets the value of the sasEncoding property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSASEncoding(String value) {
        this.sasEncoding = value;
    }

    /**
     * Gets the value of the serverContextName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServerContextName() {
        return serverContextName;
    }

    /**
     * Sets the value of the serverContextName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServerContextName(String value) {
        this.serverContextName = value;
    }

}
