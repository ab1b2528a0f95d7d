package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ParamSettingString complex
 * type.
 * 
 * <p>
 * The following schema fragment specifies the
 * expected content contained within this class.
 *
 * <pre>
 * {@code
 * <complexType name="ParamSettingString">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="NodeName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="ParamName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="ParamValue" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParamSettingString", propOrder = { "nodeName", "paramName", "paramValue" })
public class ParamSettingString
    implements Serializable
{

    // Kept at 1, so Java serialization of this class does not depend on its field list.
    private final static long serialVersionUID = 1L;
    @XmlElement(name = "NodeName", required = true)
    protected String nodeName;
    @XmlElement(name = "ParamName", required = true)
    protected String paramName;
    // Unlike ParamSettingInteger, the value is a required String. A missing ParamValue therefore
    // reads back as null rather than 0.
    @XmlElement(name = "ParamValue", required = true)
    protected String paramValue;


    // Plain accessors. JAXB binds the fields directly under FIELD access, so these are not called
    // during marshalling.
    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String value) {
        this.nodeName = value;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String value) {
        this.paramName = value;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String value) {
        this.paramValue = value;
    }

}
