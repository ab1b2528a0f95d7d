/*
 * Holds one fit statistic for a retrain target, with one value each for the train, validate and
 * test partitions. Each field is written as an XML attribute of a retrainFitStatisticData element
 * through its getter. All five fields start as null, and JAXB leaves out null attributes, so unset
 * values do not appear in the output.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "retrainFitStatisticData")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class RetrainFitStatisticData extends BaseDomain<RetrainFitStatisticData> {

    private String targetName = null;
    private String statName = null;
    /**
     * Boxed Double lets a partition with no value stay null rather than read as 0.0.
     */
    private Double trainValue = null;
    private Double validateValue = null;
    private Double testValue = null;

    private static final String TO_STRING =
            "RetrainFitStatisticData {%s, targetName=%s, statName=%s, trainValue=%s, validateValue=%s, " +
            "testValue=%s]";

    /**
     * Returns a String useful for debugging.  Should not be used
     * for outputting presentation content.
     */
    @Override
    public String toString() {
        // The base class's string comes first, and any null field prints as "null" because %s
        // formats null that way.
        return String.format(TO_STRING, super.toString(), targetName, statName, trainValue, validateValue,
                             testValue);
    }

    @XmlAttribute
    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    @XmlAttribute
    public String getStatName() {
        return statName;
    }

    public void setStatName(String statName) {
        this.statName = statName;
    }

    @XmlAttribute
    public Double getTrainValue() {
        return trainValue;
    }

    public void setTrainValue(Double trainValue) {
        this.trainValue = trainValue;
    }

    @XmlAttribute
    public Double getValidateValue() {
        return validateValue;
    }

    /**
     * The parameter name differs from the field, but the value goes into validateValue, which
     * getValidateValue returns.
     */
    public void setValidateValue(Double validationValue) {
        this.validateValue = validationValue;
    }

    @XmlAttribute
    public Double getTestValue() {
        return testValue;
    }

    public void setTestValue(Double testValue) {
        this.testValue = testValue;
    }

}
