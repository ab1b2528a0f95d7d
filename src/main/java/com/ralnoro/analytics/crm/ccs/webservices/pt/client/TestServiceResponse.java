package com.ralnoro.analytics.crm.ccs.webservices.pt.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for testServiceResponse complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="testServiceResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{pt.webservices.ccs.crm.analytics.ralnoro.com}testServiceReturn"/>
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
public class TestServiceResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    // A primitive holding the testService result. A missing element reads as false, the same as an
    // unavailable service.
    protected boolean testServiceReturn;

    public boolean isTestServiceReturn() {
        return testServiceReturn;
    }

    public void setTestServiceReturn(boolean value) {
        this.testServiceReturn = value;
    }

}
