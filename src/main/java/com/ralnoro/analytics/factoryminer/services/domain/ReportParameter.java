package com.ralnoro.analytics.factoryminer.services.domain;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/*****************************************************************
 * Extracts the Report Parameter domain definition from the ReportFitStatistics service
 *
                     <element name="reportParameter" type="ReportParameter"/>
                     <complexType name="ReportParameter">
                       <annotation>
                    <documentation>Contains the elements that make up a REPORT parameter</documentation>
               </annotation>
                         <sequence>
                               <element name="parameter" type="string" minOccurs="1" maxOccurs="1">
                                <annotation>
                         <documentation>Name of parameter</documentation>
                    </annotation>
                               </element>
                               <element name="value" type="string" minOccurs="1" maxOccurs="unbounded">
                                <annotation>
                         <documentation>list of values in string form for the parameter</documentation>
                    </annotation>
                               </element>
                               <element name="type" type="string" minOccurs="0" maxOccurs="1">
                                <annotation>
                         <documentation>type of input (num, char)</documentation>
                    </annotation>
                               </element>
                               <element name="label" type="string" minOccurs="0" maxOccurs="1">
                                <annotation>
                         <documentation>Display label for parameter</documentation>
                    </annotation>
                               </element>
                               <element name="isPreformatted" type="boolean" minOccurs="1" maxOccurs="1">
                                <annotation>
                         <documentation>
                             true: preformatted value (includes label)
			 false: need to call formatted (value)
                         </documentation>
                    </annotation>
                               </element>
                               <element name="length" type="int" minOccurs="1" maxOccurs="1">
                                <annotation>
                         <documentation>length of element</documentation>
                    </annotation>
                               </element>
                <element name="order" type="int" minOccurs="1" maxOccurs="1">
                                <annotation>
                                    <documentation>position order for displaying in a list</documentation>
                    </annotation>
                               </element>
                         </sequence>
                       </complexType>

 */

@XmlRootElement(name = "reportParameter")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ReportParameter {


	// Attributes
	private String  parameter;
	/**
	 * XML and JSON see this as the "values" property, through getValues and setValues, not under
	 * the field name.
	 */
	private List<String>  valueList;
	private String  type;
	private String  label;
	private boolean isPreFormatted;
	private Integer length;
	private Integer order;

	// constants
	public static final String PARAMETER_REPORT_KEY = "reportKey";
	/**
	 * These match the schema's allowed values for type: num or char.
	 */
	public static final String PARAMETER_TYPE_NUM  = "num";
	public static final String PARAMETER_TYPE_CHAR = "char";

	/**
	 * The no-argument constructor leaves every reference field null and the flag false. valueList
	 * must be set before toString is called.
	 */
	public ReportParameter(){}

	public ReportParameter(String parameter, List<String> valueList,	String type, String label, boolean isPreformatted, String length, String order) {
		this.parameter       = parameter;
		this.valueList       = valueList;
		this.type            = type;
		this.label           = label;
		this.isPreFormatted  = isPreformatted;
		this.length          = Integer.valueOf(length);
		this.order           = Integer.valueOf(order);
	}

    /**
     * valueList must be non-null here. An empty list prints "[ null ]". A comma goes after every
     * element except the last, so ["a", "b"] prints "[ a, b ]".
     */
    @Override
	public String toString() {
		String values = null;
		if ( this.valueList.size() > 0) {

			values = "[ ";
			for  ( int i = 0; i < valueList.size(); i++) {
				values += valueList.get(i);
				if ( i < valueList.size() - 1) { values += ", "; }
			}
			values += " ]";

		} else {
			values = "[ null ]";
		}

    return String.format("ReportParameter [ parameter=%s, values=%s, type=%s, label=%s, isPreformatted=%s, length=%s, order=%s ]",
							  this.parameter, values, this.type, this.label, this.isPreFormatted, this.length, this.order);

    }

	// *****************************
    //     Attribute Methods
    // *****************************

	@XmlElement
	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	/**
	 * The wrapper places all the values inside one element, one child per value. The schema
	 * expects at least one value.
	 */
	@XmlElementWrapper
	public List<String> getValues() {
		return valueList;
	}

	public void setValues(List<String> valueList) {
		this.valueList = valueList;
	}

	@XmlElement
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@XmlElement
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@XmlElement
	public boolean isPreformatted() {
		return isPreFormatted;
	}

	public void setIsPreformatted(boolean isPreformatted) {
		this.isPreFormatted = isPreformatted;
	}

	@XmlElement
	public Integer getLength() {
		return length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	@XmlElement
	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

}
