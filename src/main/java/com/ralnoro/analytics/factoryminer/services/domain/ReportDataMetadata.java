/*
 * Pairs one ReportData with a dataRole string for XML and JSON, both mapped as XML elements. It
 * extends no base class, so it carries no inherited fields, and its toString prints only these two
 * values.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "reportDataMetadata")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ReportDataMetadata {

	// Attributes
    private String dataRole;
    private ReportData data;


	public ReportDataMetadata(){}

	// toString()
    @Override
    public String toString()
    {
          StringBuilder builder = new StringBuilder();

          builder.append("\n    ReportDataMetadata [ dataRole = ").append(this.dataRole).append("\n");

          builder.append("                             data = [\n");
          // A null data prints the word null with no newline, which leaves the closing bracket on
          // that line; otherwise the data's own toString is indented and ended with a newline.
          if (this.data != null) {
                     builder.append("                                  " + this.data.toString() + "\n");
          } else {
                     builder.append("                                  null");
          }
          builder.append("                                   ]\n");

          builder.append("                       ]");

          return builder.toString();

    }


	// *****************************
    //     Attribute Methods
    // *****************************

	@XmlElement
	public String getDataRole() {
		return this.dataRole;
	}
	public void setDataRole(String dataRole) {
		this.dataRole = dataRole;
	}

	@XmlElement
	public ReportData getData() {
		return this.data;
	}
	public void setData(ReportData data) {
		this.data = data;
	}

}
