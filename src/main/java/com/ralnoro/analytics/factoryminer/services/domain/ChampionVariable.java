/*
 * Represents one enumerated champion variable: alongside the inherited key and i18n name it holds
 * train, validation and test names, an i18n key for each, a less-than flag and a depth-support
 * flag. The constructor sets the context, so inherited links point at /championVariables/{id} and
 * /championVariables. Equality and hashing use only the three names and three i18n name keys, so
 * values differing only in key, id, flags or i18nResourceName compare equal. The plain names and
 * the less-than flag are hidden from XML and JSON output through their getters.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * An enumeration of champion names on a model
 */
@XmlRootElement( name = "championVariable")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class ChampionVariable extends BaseEnum<ChampionVariable> {
	/**
	 * Arrays.asList returns a fixed-size list, so add or remove on validTargetTypes throws
	 * UnsupportedOperationException.
	 */
	public final static String TARGET_CLASS = "class";
	public final static String TARGET_INTERVAL = "interval";
	public final static List<String> validTargetTypes = Arrays.asList(
		TARGET_CLASS, TARGET_INTERVAL
	);
	
	private String trainName;
	private String validName;
	private String testName;
	private Boolean useLessThan;
	private Boolean isDepthSupported;
	
	
	private String i18nResourceTrainName;
	private String i18nResourceValidName;
	private String i18nResourceTestName;
	
	/**
	 * The implicit super() first sets key to UNDEFINED and i18nResourceName to undefined.txt; the
	 * null assignments below match the field defaults, and isDepthSupported is left null.
	 */
	public ChampionVariable() {
		setContext("championVariables");
		this.i18nResourceTestName = null;
		this.i18nResourceTrainName = null;
		this.i18nResourceValidName = null;
		this.testName = null;
		this.trainName = null;
		this.useLessThan = null;
		this.validName = null;
	}
	
	/**
	 * Uses a fixed prefix instead of the context and omits key, the depth flag and base fields; a
	 * freshly built value prints ChampionVariable:(undefined.txt, null, null, null, null, null,
	 * null, null).
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("ChampionVariable:(")
		       .append(getI18nResourceName()).append(", ")
		       .append(i18nResourceTestName).append(", ")
		       .append(i18nResourceTrainName).append(", ")
		       .append(i18nResourceValidName).append(", ")
		       .append(testName).append(", ")
		       .append(trainName).append(", ")
		       .append(useLessThan).append(", ")
		       .append(validName)
		       .append(")");
		
		return builder.toString();
	}

	@Override
	public int hashCode() {
		// With all six fields null the result is 31^6 = 887503681, so every default-built value
		// shares that hash whatever its key.
		final int prime = 31;
		// equals() compares only the fields below, so the hash must not depend on identity
		int result = 1;
		result = prime * result
				+ ((i18nResourceTestName == null) ? 0 : i18nResourceTestName.hashCode());
		result = prime * result
				+ ((i18nResourceTrainName == null) ? 0 : i18nResourceTrainName.hashCode());
		result = prime * result
				+ ((i18nResourceValidName == null) ? 0 : i18nResourceValidName.hashCode());
		result = prime * result + ((testName == null) ? 0 : testName.hashCode());
		result = prime * result + ((trainName == null) ? 0 : trainName.hashCode());
		result = prime * result + ((validName == null) ? 0 : validName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// instanceof also rejects null and lets subclass instances compare equal.
		if (!(obj instanceof ChampionVariable))
			return false;
		ChampionVariable other = (ChampionVariable) obj;
		// Each field pair counts as equal when both are null or both hold equal strings.
		if (i18nResourceTestName == null) {
			if (other.i18nResourceTestName != null)
				return false;
		} else if (!i18nResourceTestName.equals(other.i18nResourceTestName))
			return false;
		if (i18nResourceTrainName == null) {
			if (other.i18nResourceTrainName != null)
				return false;
		} else if (!i18nResourceTrainName.equals(other.i18nResourceTrainName))
			return false;
		if (i18nResourceValidName == null) {
			if (other.i18nResourceValidName != null)
				return false;
		} else if (!i18nResourceValidName.equals(other.i18nResourceValidName))
			return false;
		if (testName == null) {
			if (other.testName != null)
				return false;
		} else if (!testName.equals(other.testName))
			return false;
		if (trainName == null) {
			if (other.trainName != null)
				return false;
		} else if (!trainName.equals(other.trainName))
			return false;
		if (validName == null) {
			if (other.validName != null)
				return false;
		} else if (!validName.equals(other.validName))
			return false;
		return true;
	}

	/**
	 * The i18n key that will be mapped to a resource bundle for the train name
	 * @return the resource bundle key
	 */
	public final String getI18nResourceTrainName() {
		return i18nResourceTrainName;
	}

	public final void setI18nResourceTrainName(String resourceTrainName) {
		this.i18nResourceTrainName = resourceTrainName;
	}

	/**
	 * The i18n key that will be mapped to a resource bundle for the validation name
	 * @return the resource bundle key
	 */
	public final String getI18nResourceValidName() {
		return i18nResourceValidName;
	}

	public final void setI18nResourceValidName(String resourceValidName) {
		this.i18nResourceValidName = resourceValidName;
	}

	/**
	 * The i18n key that will be mapped to a resource bundle for the test name
	 * @return the resource bundle key
	 */
	public final String getI18nResourceTestName() {
		return i18nResourceTestName;
	}

	public final void setI18nResourceTestName(String resourceTestName) {
		this.i18nResourceTestName = resourceTestName;
	}

	/**
	 * These name getters are excluded from XML and JSON output, while the matching i18n keys are
	 * not annotated that way.
	 */
	@XmlTransient
	@JsonIgnore
	public final String getTrainName() {
		return trainName;
	}

	public final void setTrainName(String trainingName) {
		this.trainName = trainingName;
	}

	@XmlTransient
	@JsonIgnore
	public final String getValidName() {
		return validName;
	}

	public final void setValidName(String validName) {
		this.validName = validName;
	}

	@XmlTransient
	@JsonIgnore
	public final String getTestName() {
		return testName;
	}

	public final void setTestName(String testName) {
		this.testName = testName;
	}

	/**
	 * Returns the boxed flag, which is null until set, so unboxing it without a check throws
	 * NullPointerException.
	 */
	@XmlTransient
	@JsonIgnore
	public final Boolean isUseLessThanTest() {
		return useLessThan;
	}

	public final void setUseLessThanTest(Boolean useLessThanTest) {
		this.useLessThan = useLessThanTest;
	}
	
	/**
	 * The depth flag takes no part in equals, hashCode or toString.
	 */
	public final Boolean getIsDepthSupported() {
		return isDepthSupported;
	}
	
	public final void setIsDepthSupported(Boolean hasDepth) {
		this.isDepthSupported = hasDepth;
	}
}
