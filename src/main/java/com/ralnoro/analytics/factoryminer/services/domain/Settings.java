/*
 * Carries sampling, partitioning and tree-growth settings plus a model manager availability flag,
 * written as attributes of a settings element. The constructor replaces every field's null with an
 * empty string, zero or FALSE, and depth starts at 0 from its initializer, so a new instance
 * writes every attribute. JAXB drops an attribute only if a setter later stores null. Each getter
 * and setter pair reads and writes one field with no validation.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A class to represent a Settings object
 */
@XmlRootElement(name = "settings")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class Settings extends BaseDomain<Settings> {

  private Boolean sampleDataSelected;
  private String sampleDataMethod;
  private String sampleUsingPercentageOrNObs;
  /**
   * The percentage is an Integer while the observation count below is a Long, so the count can go
   * beyond the int range but the percentage cannot.
   */
  private Integer sampleDataPercentage;
  private Long sampleDataNObs;
  /**
   * The three part sizes are stored exactly as given; nothing here checks that they are
   * non-negative or that they add up to any total.
   */
  private Boolean partitionDataSelected;
  private Long partitionDataTrainingPart;
  private Long partitionDataValidatingPart;
  private Long partitionDataTestingPart;
  
  private String intervalCriterion;
  private String nominalCriterion;
  /**
   * depth is the one field whose default is set here rather than in the constructor, so its 0 is
   * in place before the constructor body runs.
   */
  private Integer depth = 0;
  /**
   * minNObs is a Double, unlike the Long observation counts above, so fractional values are
   * accepted.
   */
  private Double minNObs;
  private Double minEventRate;

  private Boolean modelManagerAvailable;

  // default constructor to initialize key settings
  public Settings() {
    // Non-null defaults mean that when JAXB builds a Settings from an element missing some
    // attributes, those fields keep these values, because JAXB calls the setters only for
    // attributes that are present.
    this.intervalCriterion = "";
    minEventRate = 0.0;
    minNObs = 0.0;
    modelManagerAvailable = Boolean.FALSE;
    nominalCriterion = "";
    partitionDataSelected = Boolean.FALSE;
    partitionDataTestingPart = 0L;
    partitionDataTrainingPart = 0L;
    partitionDataValidatingPart = 0L;
    sampleDataMethod = "";
    sampleDataPercentage = 0;
    sampleDataSelected = Boolean.FALSE;
    sampleUsingPercentageOrNObs = "";
    sampleDataNObs = 0L;
    
  }

  /**
   * Returns a String useful for debugging.  Should not be used for
   * outputting presentation-related content.
   */
  public String toString() {
    // Unlike the other domain classes, this toString does not start with super.toString(), so base
    // fields are not shown; every entry except the last is followed by ", ".
    final StringBuilder builder = new StringBuilder();
    builder.append("Settings: {").
    append("sampleDataSelected=").append(this.sampleDataSelected).append(", ").
    append("sampleDataMethod=").append(this.sampleDataMethod).append(", ").
    append("sampleUsingPercentageOrNObs=").append(this.sampleUsingPercentageOrNObs).append(", ").
    append("sampleDataPercentage=").append(this.sampleDataPercentage).append(", ").
    append("sampleDataNObs=").append(this.sampleDataNObs).append(", ").
    append("partitionDataSelected=").append(this.partitionDataSelected).append(", ").
    append("partitionDataTrainingPart=").append(this.partitionDataTrainingPart).append(", ").
    append("partitionDataValidatingPart=").append(this.partitionDataValidatingPart).append(", ").
    append("partitionDataTestingPart=").append(this.partitionDataTestingPart).append(", ").
    append("intervalCriterion=").append(this.intervalCriterion).append(", ").
    append("nominalCriterion=").append(this.nominalCriterion).append(", ").
    append("depth=").append(this.depth).append(", ").
    append("minNObs=").append(this.minNObs).append(", ").
    append("minEventRate=").append(this.minEventRate).append(", ").
    append("modelManagerAvailable=").append(this.modelManagerAvailable).
    append("}");
    return builder.toString();
  }

  /**
   * Returns the Boolean object, which can be null if a caller set it that way; unboxing it into a
   * boolean would then throw NullPointerException.
   */
  @XmlAttribute
  public final Boolean getSampleDataSelected() {
    return this.sampleDataSelected;
  }

  public final void setSampleDataSelected(Boolean sampleDataSelected) {
    this.sampleDataSelected = sampleDataSelected;
  }

  @XmlAttribute
  public final String getSampleDataMethod() {
    return this.sampleDataMethod;
  }

  public final void setSampleDataMethod(String sampleDataMethod) {
    this.sampleDataMethod = sampleDataMethod;
  }

  @XmlAttribute
  public final String getSampleUsingPercentageOrNObs() {
	  return this.sampleUsingPercentageOrNObs;
  }
  
  public final void setSampleUsingPercentageOrNObs(String samplePercentageOrNObs) {
	  this.sampleUsingPercentageOrNObs= samplePercentageOrNObs;
  }

  @XmlAttribute
  public final Integer getSampleDataPercentage() {
    return this.sampleDataPercentage;
  }
  
  public final void setSampleDataPercentage(Integer sampleDataPercentage) {
	  this.sampleDataPercentage = sampleDataPercentage;
  }

  @XmlAttribute
  public final Long getSampleDataNObs() {
    return this.sampleDataNObs;
  }
  
  public final void setSampleDataNObs(Long sampleDataNObs) {
    this.sampleDataNObs = sampleDataNObs;
  }

  @XmlAttribute
  public final Boolean getPartitionDataSelected() {
    return this.partitionDataSelected;
  }
  
  public final void setPartitionDataSelected(Boolean partitionDataSelected) {
    this.partitionDataSelected = partitionDataSelected;
  }

  @XmlAttribute
  public final Long getPartitionDataTrainingPart() {
    return this.partitionDataTrainingPart;
  }
  
  public final void setPartitionDataTrainingPart(Long partitionDataTrainingPart) {
    this.partitionDataTrainingPart = partitionDataTrainingPart;
  }

  @XmlAttribute
  public final Long getPartitionDataValidatingPart() {
    return this.partitionDataValidatingPart;
  }
  
  public final void setPartitionDataValidatingPart(Long partitionDataValidatingPart) {
    this.partitionDataValidatingPart = partitionDataValidatingPart;
  }

  @XmlAttribute
  public final Long getPartitionDataTestingPart() {
    return this.partitionDataTestingPart;
  }
  
  public final void setPartitionDataTestingPart(Long  partitionDataTestingPart) {
    this.partitionDataTestingPart = partitionDataTestingPart;
  }
  
  @XmlAttribute
  public final String getIntervalCriterion() {
    return this.intervalCriterion;
  }
  
  public final void setIntervalCriterion(String intervalCriterion) {
    this.intervalCriterion = intervalCriterion;
  }
  
  @XmlAttribute
  public final String getNominalCriterion() {
    return this.nominalCriterion;
  }
  
  public final void setNominalCriterion(String nominalCriterion) {
    this.nominalCriterion = nominalCriterion;
  }
  
  @XmlAttribute
  public final Integer getDepth() {
    return this.depth;
  }
  
  /**
   * Accepts any Integer, including null and negative values, with no range check.
   */
  public final void setDepth(Integer depth) {
    this.depth = depth;
  }
  
  @XmlAttribute
  public final Double getMinNObs() {
    return this.minNObs;
  }
  
  public final void setMinNObs(Double nObs) {
    this.minNObs = nObs;
  }
  
  @XmlAttribute
  public final Double getMinEventRate() {
    return this.minEventRate;
  }
  
  public final void setMinEventRate(Double eventRate) {
    this.minEventRate = eventRate;
  }
  
  /**
   * Reads FALSE from the constructor's default until a setter changes it.
   */
  @XmlAttribute
  public final Boolean getModelManagerAvailable() {
    return this.modelManagerAvailable;
  }

  public final void setModelManagerAvailable(Boolean modelManagerAvailable) {
    this.modelManagerAvailable = modelManagerAvailable;
  }
}
