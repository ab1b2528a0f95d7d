/*
 * Holds whether sampling is on and what percentage to sample when a project's partition table is
 * built. It adds these to the revision-tracking state of its superclass. Sampling starts off, and
 * the setter stores null as false. Equality and hashing combine the superclass result with the
 * flag, the version and the percentage, so two settings match only when their inherited state
 * matches too.
 */
package com.ralnoro.analytics.datamining.provider.representations;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.apache.commons.lang.builder.ToStringBuilder;

@ApiModel(
    value = "samplingSettings",
    description = "This class represents the sampling settings to be used "
        + "when creating the partition table for a data mining project.")
public class SamplingSettings extends RevisionTrackingResource {

  public static final String MEDIA_TYPE_BASE_VALUE =
      "application/vnd.sas.analytics.data.mining.sampling.settings";

  public static final String MEDIA_TYPE_JSON_VALUE =
      "application/vnd.sas.analytics.data.mining.sampling.settings+json";

  @ApiModelProperty(
      value = "Version of the resource.  This is version 1.")
  private final int version = 1;

  @ApiModelProperty(
      value = "The sampling enabled flag.")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private Boolean samplingEnabled = Boolean.FALSE;

  /**
   * A primitive double that defaults to 0.0 and is never null. The setter applies no range check.
   */
  @ApiModelProperty(
      value = "The sampling percentage value.")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  private double samplingPercentage;

  public Boolean getSamplingEnabled() {
    return samplingEnabled;
  }

  public void setSamplingEnabled(Boolean samplingEnabled) {
    // Null maps to false so the flag stays two-valued: setSamplingEnabled(null) followed by
    // getSamplingEnabled() gives FALSE.
    this.samplingEnabled = samplingEnabled != null ? samplingEnabled : Boolean.FALSE;
  }

  public double getSamplingPercentage() {
    return samplingPercentage;
  }

  public void setSamplingPercentage(double samplingPercentage) {
    this.samplingPercentage = samplingPercentage;
  }

  public int getVersion() {

    return 1;
  }

  @Override
  public String toString() {
    // Built by reflection over the object's fields, so new fields appear in the output without
    // changes here.
    return ToStringBuilder.reflectionToString(this);
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    // The instanceof test lets a subclass instance compare equal to this class. The super call
    // then also requires the inherited revision state to match.
    if (!(o instanceof SamplingSettings)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    final SamplingSettings that = (SamplingSettings) o;
    // Objects.equals boxes the percentage to Double, which compares bit patterns. So NaN equals
    // NaN, but 0.0 and -0.0 differ.
    return Objects.equals(getSamplingEnabled(), that.getSamplingEnabled()) &&
        Objects.equals(getVersion(), that.getVersion()) &&
        Objects.equals(getSamplingPercentage(), that.getSamplingPercentage());
  }

  @Override
  public int hashCode() {
    // Hashes the same values that equals compares, so equal objects get equal hash codes.
    return Objects.hash(super.hashCode(), getSamplingEnabled(), getVersion(), getSamplingPercentage());
  }
}
