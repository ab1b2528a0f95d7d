/*
 * Carries one row of report data for XML and JSON: a model id, a report id, an int row number and
 * a set of ReportDataElement entries, each exposed as an XML element. rowId is a primitive, so an
 * unset row reads as 0, while modelId and reportId stay null until they are set. The data set
 * starts empty, and its getter returns the stored set itself rather than a copy. toString builds a
 * multi-line dump that lists each element on its own line.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import java.util.HashSet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "reportDataCollection")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ReportDataCollection extends BaseDomain<ReportDataCollection>
{

	// Attributes
    private String modelId;
    private Integer reportId;
    private int rowId;

    // Relationships
    private HashSet<ReportDataElement> data = new HashSet<ReportDataElement>();

	public ReportDataCollection(){}


	// toString()
    @Override
	public String toString()
	{
    		StringBuilder builder = new StringBuilder();

          builder.append("\nReportDataCollection [ modelId = ").append(this.modelId).append(", ");
          builder.append("reportId = ").append(this.reportId).append(", ");
          builder.append("rowId = ").append(this.rowId).append(",\n");

          builder.append("                       Data = [ \n");
          // A null or empty set prints a single null marker with no trailing newline, so the
          // closing bracket that follows lands on the same line.
          if ( data != null && this.data.size() > 0) {
               // Elements print in HashSet iteration order.
               for (ReportDataElement obj : this.data) {
                     builder.append("                                  " + obj.toString() + "\n");
               }
          } else {
                     builder.append("                                  null");
          }
          builder.append("                              ] \n");
          builder.append("                      ]\n");

		return builder.toString();
    }


	// *****************************
    //     Attribute Methods
    // *****************************

	@XmlElement
	public String getModelId() {
		return this.modelId;
	}
	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	@XmlElement
	public Integer getReportId() {
		return this.reportId;
	}
	public void setReportId(Integer reportId) {
		this.reportId = reportId;
	}

	@XmlElement
	public int getRowId() {
		return this.rowId;
	}
	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

    // *****************************
    //     Relationship Methods
    // *****************************
	@XmlElement
    public HashSet<ReportDataElement> getData() {
		return this.data;
	}
	public void setData(HashSet<ReportDataElement> s) {
		this.data = s;
	}

}
