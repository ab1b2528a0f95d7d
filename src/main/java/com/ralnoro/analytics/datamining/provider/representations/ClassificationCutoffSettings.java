/*
 * Holds classification cutoff settings: an on/off flag and a numeric cutoff value, with a fixed
 * version, value-based equality and a reflective toString. The flag setter turns null into false,
 * so the flag is never null through this class's own code.
 */
package com.ralnoro.analytics.datamining.provider.representations;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.apache.commons.lang.builder.ToStringBuilder;

@ApiModel(value = "classificationCutoffSettings", description = "This class represents information about the" +
    " classification cutoff settings to be used when running a data mining component.")
public class ClassificationCutoffSettings extends RevisionTrackingResource {

  public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.analytics.data.mining.classification.cutoff.settings";

  public static final String MEDIA_TYPE_JSON_VALUE = MEDIA_TYPE_BASE_VALUE + "+json";

  @ApiModelProperty(value = "Version of the resource.  This is version 1.")
  private final int version = 1;

  /**
   * Starts as FALSE rather than null; together with the setter, this lets callers unbox the getter
   * result without a null check.
   */
  @ApiModelProperty(value = "The classification cutoff enabled flag.")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private Boolean classificationCutoffEnabled = Boolean.FALSE;

  /**
   * A primitive double, so it starts at 0.0 and can never be null.
   */
  @ApiModelProperty(value = "The classification cutoff value.")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private double classificationCutoffValue;

  public Boolean getClassificationCutoffEnabled() {
    return classificationCutoffEnabled;
  }

  /**
   * Example: setClassificationCutoffEnabled(null) stores FALSE, so a later
   * getClassificationCutoffEnabled() returns false, not null.
   */
  public void setClassificationCutoffEnabled(Boolean classificationCutoffEnabled) {
    this.classificationCutoffEnabled = (classificationCutoffEnabled != null) ? classificationCutoffEnabled : Boolean.FALSE;
  }
  public double getClassificationCutoffValue() {
    return classificationCutoffValue;
  }
  public void setClassificationCutoffValue(double classificationCutoffValue) {
    this.classificationCutoffValue = classificationCutoffValue;
  }

  public int getVersion() {
    return version;
  }

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }

  /**
   * The double is boxed for Objects.equals, which compares by Double.equals: two NaN values count
   * as equal, while 0.0 and -0.0 do not.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ClassificationCutoffSettings)) return false;
    if (!super.equals(o)) return false;
    ClassificationCutoffSettings that = (ClassificationCutoffSettings) o;
    return Objects.equals(getClassificationCutoffEnabled(), that.getClassificationCutoffEnabled()) &&
        Objects.equals(getVersion(), that.getVersion()) &&
        Objects.equals(getClassificationCutoffValue(), that.getClassificationCutoffValue());
  }

  /**
   * Boxes the same three fields that equals compares, so equal objects hash alike, including two
   * with NaN cutoffs.
   */
  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), getClassificationCutoffEnabled(), getVersion(), getClassificationCutoffValue());
  }
}
