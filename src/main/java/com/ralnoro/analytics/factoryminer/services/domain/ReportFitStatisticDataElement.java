/*
 * Holds one fit statistic for a target as XML attributes: the target and statistic names, a
 * display label, and the statistic's value on the train, validate and test data. The constructor
 * starts the three values at 0.0, not null, so an element that is never filled in serializes and
 * prints zeros. The setters take boxed Doubles and accept null, which the string format prints as
 * null.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "reportFitStatisticData")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ReportFitStatisticDataElement extends BaseDomain<ReportFitStatisticDataElement> {

	// For toString method implementation
	private final static String TO_STRING = "ReportFitStatisticData {%s, targetName=%s, statName=%s, label=%s, trainValue=%s, validateValue=%s, testValue=%s]";

	// Attributes
	private String  targetName;
	private String  statName;
	private String  label;
	private Double  trainValue;
	private Double  validateValue;
	private Double  testValue;

	// constructors
	public ReportFitStatisticDataElement() {
		super();
		this.targetName = null;
		this.statName = null;
		this.label = null;
		// Because the values start at 0.0, a real zero cannot be told apart from a value that was
		// never set.
		this.trainValue = 0.0;
		this.validateValue = 0.0;
		this.testValue = 0.0;
	}

    // toString()
    @Override
    public String toString() {
          return (String.format(TO_STRING, super.toString(),
    			this.targetName, this.statName, this.label, this.trainValue, this.validateValue, this.testValue));
    }

	// *****************************
    //     Attribute Methods
    // *****************************
    @XmlAttribute
    public String getTargetName() {
    	return this.targetName;
    }
    public void setTargetName( String s ) {
    	this.targetName = s;
    }

    @XmlAttribute
    public String getStatName() {
    	return this.statName;
    }
    public void setStatName( String s ) {
    	this.statName = s;
    }

    @XmlAttribute
    public String getLabel() {
    	return this.label;
    }
    public void setLabel( String s ) {
    	this.label = s;
    }

    @XmlAttribute
    public Double getTrainValue() {
    	return this.trainValue;
    }
    public void setTrainValue( Double d ) {
    	this.trainValue = d;
    }

    @XmlAttribute
    public Double getValidateValue() {
    	return this.validateValue;
    }
    public void setValidateValue( Double d ) {
    	this.validateValue = d;
    }

    @XmlAttribute
    public Double getTestValue() {
    	return this.testValue;
    }
    public void setTestValue( Double d ) {
    	this.testValue = d;
    }

}
