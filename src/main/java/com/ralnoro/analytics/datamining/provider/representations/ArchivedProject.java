/*
 * Project snapshot for archiving that bundles variable metadata, a data plan and several settings
 * objects, plus a string-keyed map of per-component variable metadata. Getters and setters only
 * store and return references, so callers share any list, map or settings object they pass in.
 * Equality and hashing combine the inherited state with every field, including the constant
 * version, and toString prints the fields by reflection.
 */
package com.ralnoro.analytics.datamining.provider.representations;

import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;
import com.ralnoro.analytics.datamining.commons.representations.MetadataComponentVariableMetadataList;
import com.ralnoro.analytics.datamining.commons.representations.VariableMetadata;
import com.ralnoro.data.plans.representations.Plan;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.builder.ToStringBuilder;

@ApiModel(value = "archivedProject", description = "NOTE - This is not visible externally.")
public class ArchivedProject extends RevisionTrackingResource {

  /**
   * Base media type; the JSON variant below is this value with +json appended.
   */
  public final static String MEDIA_TYPE_VALUE = "application/vnd.sas.analytics.data.mining.archived.project";

  public final static String MEDIA_TYPE_VALUE_JSON = MEDIA_TYPE_VALUE + "+json";

  /**
   * Declared final with value 1, so every instance reports the same version and it never makes two
   * objects unequal.
   */
  @ApiModelProperty(value = "Version of the resource.  This is version 1.")
  private final int version = 1;

  /**
   * List equality is ordered, so the same metadata in a different order makes two archives
   * unequal.
   */
  private List<VariableMetadata> variableMetadata;

  @ApiModelProperty(value = "The data plan for the project.")
  private Plan dataPlan;

  @ApiModelProperty(value = "The SAS code debug settings for the project.")
  private SASCodeDebugSettings sasCodeDebugSettings;

  @ApiModelProperty(value = "The partition settings for the project.")
  private PartitionSettings partitionSettings;

  @ApiModelProperty(value = "The sampling settings for the project.")
  private SamplingSettings samplingSettings;

  @ApiModelProperty(value = "The classification cutoff settings for the project.")
  private ClassificationCutoffSettings classificationCutoffSettings;

  @ApiModelProperty(value = "The compare settings for the project.")
  private CompareSettings compareSettings;

  /**
   * Stays null until set; the setter stores the given map itself, not a copy.
   */
  @ApiModelProperty(value = "The map of manageVariables components for the project.")
  private Map<String, MetadataComponentVariableMetadataList> variableMetadataComponentMap;


  public List<VariableMetadata> getVariableMetadata() {
    return variableMetadata;
  }

  /**
   * Keeps the caller's list, so later changes made through that reference show in this object and
   * in its equals and hashCode results.
   */
  public void setVariableMetadata(List<VariableMetadata> variableMetadata) {
    this.variableMetadata = variableMetadata;
  }

  public Plan getDataPlan() {
    return dataPlan;
  }

  public void setDataPlan(Plan dataPlan) {
    this.dataPlan = dataPlan;
  }

  public SASCodeDebugSettings getSasCodeDebugSettings() {
    return sasCodeDebugSettings;
  }

  public void setSasCodeDebugSettings(SASCodeDebugSettings sasCodeDebugSettings) {
    this.sasCodeDebugSettings = sasCodeDebugSettings;
  }

  public PartitionSettings getPartitionSettings() {
    return partitionSettings;
  }

  public void setPartitionSettings(PartitionSettings partitionSettings) {
    this.partitionSettings = partitionSettings;
  }

  public SamplingSettings getSamplingSettings() {
    return samplingSettings;
  }

  public void setSamplingSettings(SamplingSettings samplingSettings) {
    this.samplingSettings = samplingSettings;
  }

  public ClassificationCutoffSettings getClassificationCutoffSettings() {
    return classificationCutoffSettings;
  }

  public void setClassificationCutoffSettings(
          ClassificationCutoffSettings classificationCutoffSettings) {
    this.classificationCutoffSettings = classificationCutoffSettings;
  }

  public CompareSettings getCompareSettings() {
    return compareSettings;
  }

  public void setCompareSettings(
          CompareSettings compareSettings) {
    this.compareSettings = compareSettings;
  }

  public Map<String, MetadataComponentVariableMetadataList> getVariableMetadataComponentMap() {
    return variableMetadataComponentMap;
  }

  public void setVariableMetadataComponentMap(Map<String, MetadataComponentVariableMetadataList> variableMetadataComponentMap) {
    this.variableMetadataComponentMap = variableMetadataComponentMap;
  }

  public int getVersion() {
    return version;
  }

  /**
   * Uses reflection to print every instance field, private ones included, so new fields appear in
   * the output without edits here.
   */
  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }

  /**
   * Checks identity, then type, then inherited state through super.equals, and only then compares
   * each field with null-tolerant Objects.equals. Two archives with all fields null and equal
   * inherited state are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ArchivedProject)) return false;
    if (!super.equals(o)) return false;
    ArchivedProject that = (ArchivedProject) o;
    return Objects.equals(getClassificationCutoffSettings(), that.getClassificationCutoffSettings()) &&
            Objects.equals(getCompareSettings(), that.getCompareSettings()) &&
            Objects.equals(getDataPlan(), that.getDataPlan()) &&
            Objects.equals(getPartitionSettings(), that.getPartitionSettings()) &&
            Objects.equals(getSamplingSettings(), that.getSamplingSettings()) &&
            Objects.equals(getSasCodeDebugSettings(), that.getSasCodeDebugSettings()) &&
            Objects.equals(getVariableMetadata(), that.getVariableMetadata()) &&
            Objects.equals(getVersion(), that.getVersion()) &&
            Objects.equals(getVariableMetadataComponentMap(), that.getVariableMetadataComponentMap());
  }

  /**
   * Hashes the same fields that equals compares, plus super.hashCode, so objects that are equal
   * under equals get equal hashes; any field added to equals must be added here too.
   */
  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), getClassificationCutoffSettings(), getCompareSettings(), getDataPlan(), getPartitionSettings(), getSamplingSettings(), getSasCodeDebugSettings(), getVariableMetadata(), getVersion(), getVariableMetadataComponentMap());
  }
}
