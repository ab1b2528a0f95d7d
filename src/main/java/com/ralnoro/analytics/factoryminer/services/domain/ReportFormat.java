package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * class ReportFormat - represents a reportFormat
 *
                    <complexType name="ReportFormat">
                      <sequence>
                        <element name="mediaType" type="string" minOccurs="1" maxOccurs="1"/>
                      </sequence>
                    </complexType>

 */

@XmlRootElement(name = "reportFormat")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ReportFormat extends BaseEnum<ReportFormat> {

	/** report format context element */
	protected String context;

	/***********************************************************************
	 * ReportFormat Object Attributes
	 */
	private String mediaType = null;
	// end ReportFormat Attributes


	/******************************************************
	 * constructor ReportFormat
	 */
	 public ReportFormat() {
		 super();
		 // The context is fixed to "reportFormats" for every instance.
		 this.setContext("reportFormats");
	}


	/******************************************************
	 * ReportFormat Setter/Getter Methods
	 */
	public String getMediaType() {
		// The schema requires exactly one mediaType, but the field starts null. This getter
		// returns null until setMediaType is called.
		return mediaType;
	}
	public void setMediaType( final String o ) {
		mediaType = o;
	}

	/* end ReportFormat Attributes */

}
