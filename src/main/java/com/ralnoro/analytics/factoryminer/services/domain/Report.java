/*
 * Holds one report as an XML and JSON transfer object: an integer report id, a type string, a
 * description, two flags saying whether each axis carries integer values, a map of named
 * ReportParameter entries and a set of ReportData. The constructor and the field initializer leave
 * both collections empty rather than null, while the scalars start as null or false. The getters
 * hand back the stored collections themselves, so a caller that adds to them changes this report,
 * and the setters replace them outright, null included. toString walks both collections to build a
 * multi-line dump and falls back to a null line when a collection is null or empty.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.codehaus.jackson.annotate.JsonProperty;

@XmlRootElement(name = "report")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Report extends BaseDomain<Report> {

	// Constants
	public static final String REPORT_TYPE_HISTOGRAM    = "Histogram";
	/**
	 * These are chart type names and key strings for histogram and bar chart reports; type is
	 * stored as a free String, and nothing in this class checks it against them.
	 */
	public static final String REPORT_TYPE_BARCHART     = "BarChart";
	public static final String REPORT_HISTOGRAM_BINX    = "BinX";
	public static final String REPORT_HISTOGRAM_BINY    = "BinY";
    public static final String REPORT_HISTOGRAM_RANGE   = "Range";
    public static final String REPORT_BARCHART_RESPONSE = "response";
    public static final String REPORT_BARCHART_CATEGORY = "category";

	// Attributes
    private Integer reportId;
    private String  type;
    private String  description;
    private boolean xAxisInteger;
    private boolean yAxisInteger;

    // Relationships
    private HashMap<String ,ReportParameter> parameterMap;
    private Set<ReportData> data = new HashSet<ReportData>();

    // Constructors
    public Report() {
        super();
        this.description = null;
        // Only parameterMap needs work here; the other assignments restate Java's defaults for
        // these fields.
        this.parameterMap = new HashMap<String, ReportParameter>();
        this.reportId    = null;
        this.type        = null;
        this.xAxisInteger = false;
        this.yAxisInteger = false;
    }

    // toString()
    @Override
    public String toString() {
          StringBuilder builder = new StringBuilder();
          builder.append("\nReport [ "
                      + " id=" + this.id
                      + ", reportId=" + this.reportId
                      + ", type=" + this.type
                      + ", description=" + this.description
                      + ", xAxisInteger=" + this.xAxisInteger
                      + ", yAxisInteger=" + this.yAxisInteger
                      + ",\n");

          builder.append("          parameterMap = [\n");
          // The null case and the empty case print the same null line, so the dump cannot tell an
          // absent map from an empty one.
          if ( this.parameterMap != null && this.parameterMap.size() > 0) {
               // Entries come out in HashMap iteration order, which is not the order in which they
               // were put.
               for (String key : this.parameterMap.keySet()) {
                     builder.append("                          key = " + key + ", value = [ " + this.parameterMap.get(key).toString() + " ]\n");
               }
          } else {
                     builder.append("                          null\n");
          }
          builder.append("                         ]\n");

          builder.append("          data = [\n");
          if ( this.data!= null &&this.data.size() > 0) {
               // The data lines likewise follow HashSet iteration order.
               for (ReportData obj : this.data) {
                     builder.append("                  " + obj.toString() + "\n");
               }
          } else {
                     builder.append("                  null\n");
          }
          builder.append("                ]");

          return builder.toString();
     }




	// *****************************
    //     Attribute Methods
    // *****************************

    @XmlAttribute
	public Integer getReportId()  {
		return this.reportId;
	}
	public void setReportId(Integer reportId) {
		this.reportId = reportId;
	}

    @XmlAttribute
    public String getType() {
        return this.type;
    }
    public void setType(String type) {
        this.type = type;
    }

    @XmlAttribute
    public String getDescription() {
        return this.description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    @XmlAttribute
    @JsonProperty("xInteger")
    public boolean getXAxisInteger() {
        return this.xAxisInteger;
    }
    public void setXAxisInteger(boolean xAxisInteger) {
        this.xAxisInteger = xAxisInteger;
    }

    @XmlAttribute
    @JsonProperty("yInteger")
    public boolean getYAxisInteger() {
           return this.yAxisInteger;
    }
    public void setYAxisInteger(boolean yAxisInteger) {
           this.yAxisInteger = yAxisInteger;
    }

 // *****************************
    //     Relationship Methods
    // *****************************

    @XmlElementWrapper
    public Set<ReportData> getData() {
		return this.data;
	}
	public void setData(Set<ReportData> dataSet) {
		this.data = dataSet;
	}

    @XmlElementWrapper
	public HashMap<String, ReportParameter> getParameterMap() {
		return this.parameterMap;
	}
	public void setParameterMap(HashMap<String, ReportParameter> parameterMap) {
		this.parameterMap = parameterMap;
	}

}
