package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * class ReportType - represents a reportType
 *
                        <complexType name="ReportType">
                          <annotation>
                            <documentation>represents a reportType</documentation>
                          </annotation>
                        </complexType>

 */

@XmlRootElement(name = "reportType")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ReportType extends BaseEnum<ReportType> {

	// constants
	public static final String SCOPE_SEGMENT      = "SEGMENT";
	public static final String SCOPE_PROJECT      = "PROJECT";

	/** report type context element */
	protected String context;

	/******************************************************
	 * constructor ReportType
	 */
	 public ReportType() {
		 super();
		 // The context is fixed to "reportTypes" for every instance.
		 this.setContext("reportTypes");
	}

	/** Report Scope determines the element a report belongs to */
    @XmlTransient
    @JsonIgnore
    public String getScope() {
    	// Keys match ignoring case: SINGLE and SINGLENOCOMP give SEGMENT, CHAMPION and FULL give
    	// PROJECT, and any other key gives "UNDEFINED". getKey() must be non-null. The scope is
    	// derived from the key, so it is kept out of XML and JSON.
    	if (  this.getKey().equalsIgnoreCase("SINGLE") ||
              this.getKey().equalsIgnoreCase("SINGLENOCOMP") ) {
    		return SCOPE_SEGMENT;
    	} else  if (  this.getKey().equalsIgnoreCase("CHAMPION") ||
                this.getKey().equalsIgnoreCase("FULL") ) {
    		return SCOPE_PROJECT;
    	} else {
    		return "UNDEFINED";
    	}

    }

}
