package com.ralnoro.analytics.crm.ccs.webservices.ch.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element name="testServiceReturn" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "testServiceReturn" })
@XmlRootElement(name = "testServiceResponse")
public class TestServiceResponse
    implements Serializable
{

    private static final long serialVersionUID = 1L;
    // As a primitive boolean, an absent testServiceReturn element unmarshals as false, which
    // cannot be told apart from an explicit false. JAXB reads this field directly and propOrder
    // names it, so renaming it breaks the binding.
    protected boolean testServiceReturn;

    /**
     * Gets the value of the testServiceReturn property.
     * 
     */
    public boolean isTestServiceReturn() {
        return testServiceReturn;
    }

    /**
     * Sets the value of the testServiceReturn property.
     * 
     */
    public void setTestServiceReturn(boolean value) {
        this.testServiceReturn = value;
    }

}
