/*
 * Model comparison settings held as five strings: class and interval statistics, selection table,
 * selection depth and cutoff. Two factories build instances: one fills every field from the
 * default constants, and the other copies values out of a string map under its own key names.
 * Equality and hashing cover the inherited state, the five strings and the constant version, and
 * toString prints the fields by reflection.
 */
package com.ralnoro.analytics.datamining.provider.representations;

import com.ralnoro.analytics.commons.representations.RevisionTrackingResource;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupClassStatistic;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupCutoff;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupIntervalStatistic;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupSelectionDepth;
import com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupSelectionTable;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.builder.ToStringBuilder;

@ApiModel(value = "compareSettings", description = "The parameters that control the comparison of models.")
public final class CompareSettings extends RevisionTrackingResource {

  /**
   * Each default is the name of the DEFAULT constant of the matching enumeration, read once when
   * this class loads; the fields are not final, so an assignment elsewhere changes what
   * createDefaultCompareSettings returns afterwards.
   */
  public static String CLASS_STATISTIC_DEFAULT=EnumerationGroupClassStatistic.DEFAULT.name();
  public static String INTERVAL_STATISTIC_DEFAULT=EnumerationGroupIntervalStatistic.DEFAULT.name();
  public static String SELECTION_TABLE_DEFAULT=EnumerationGroupSelectionTable.DEFAULT.name();
  public static String SELECTION_DEPTH_DEFAULT=EnumerationGroupSelectionDepth.DEFAULT.name();
  public static String CUTOFF_DEFAULT=EnumerationGroupCutoff.DEFAULT.name();


  public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.analytics.data.mining.compare.settings";

  public static final String MEDIA_TYPE_JSON_VALUE = MEDIA_TYPE_BASE_VALUE + "+json";

  /**
   * Constant 1; it is included in equals and hashCode but is identical for every instance.
   */
  @ApiModelProperty(value = "Version of the resource.  This is version 1.")
  private final int version = 1;

  /**
   * Plain strings with no check against the enumerations, so any value, including null, is stored
   * as given.
   */
  @ApiModelProperty(value = "The criteria for selecting a champion model when the using a class target variable.")
  private String classStatistic;

  @ApiModelProperty(value = "The criteria for selecting a champion model when using an interval target variable.")
  private String intervalStatistic;

  @ApiModelProperty(value = "The partition to use for champion selection. This can be Test, Train or Validate.")
  private String selectionTable;

  @ApiModelProperty(value = "The selection depth of the champion model selection criteria. This is used for criteria originating from the FIT Statistics.")
  private String selectionDepth;

  @ApiModelProperty(value = "The cutoff value of the champion model selection criteria. This is used for criteria originating from the ROC table.")
  private String cutoff;

  public String getClassStatistic() {
    return classStatistic;
  }

  public void setClassStatistic(String classStatistic) {
    this.classStatistic = classStatistic;
  }

  public String getIntervalStatistic() {
    return intervalStatistic;
  }

  public void setIntervalStatistic(String intervalStatistic) {
    this.intervalStatistic = intervalStatistic;
  }

  public String getSelectionTable() {
    return selectionTable;
  }

  public void setSelectionTable(String selectionTable) {
    this.selectionTable = selectionTable;
  }

  public String getSelectionDepth() {
    return selectionDepth;
  }

  public void setSelectionDepth(String selectionDepth) {
    this.selectionDepth = selectionDepth;
  }

  public String getCutoff() {
    return cutoff;
  }

  public void setCutoff(String cutoff) {
    this.cutoff = cutoff;
  }

  public int getVersion() {
    return version;
  }

  /**
   * Covers the same fields as equals in a different order, which keeps it consistent with equals
   * because equal fields give equal inputs to Objects.hash.
   */
  @Override
  public int hashCode() {

    return Objects.hash(super.hashCode(), getClassStatistic(), getIntervalStatistic(), getSelectionTable(), getSelectionDepth(), getVersion(), getCutoff());
  }

  /**
   * After the identity, type and inherited checks, compares the five strings and the version with
   * Objects.equals, so two null fields match.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof CompareSettings)) return false;
    if (!super.equals(o)) return false;
    CompareSettings that = (CompareSettings) o;
    return Objects.equals(getClassStatistic(), that.getClassStatistic()) &&
           Objects.equals(getIntervalStatistic(), that.getIntervalStatistic())  &&
           Objects.equals(getSelectionTable(), that.getSelectionTable()) &&
           Objects.equals(getSelectionDepth(), that.getSelectionDepth()) &&
           Objects.equals(getVersion(), that.getVersion())&&
           Objects.equals(getCutoff(), that.getCutoff());
  }

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }

  /**
   * Creates the default set of compare settings.
   * @return the compare settings populated with default values.
   */
  public static CompareSettings createDefaultCompareSettings() {
    // All five fields are set here, so unlike fromMap the result holds no null unless a default
    // field has been reassigned to null.
    CompareSettings compareSettings = new CompareSettings();
    compareSettings.setIntervalStatistic(CompareSettings.INTERVAL_STATISTIC_DEFAULT);
    compareSettings.setClassStatistic(CompareSettings.CLASS_STATISTIC_DEFAULT);
    compareSettings.setSelectionTable(CompareSettings.SELECTION_TABLE_DEFAULT);
    compareSettings.setSelectionDepth(CompareSettings.SELECTION_DEPTH_DEFAULT);
    compareSettings.setCutoff(CompareSettings.CUTOFF_DEFAULT);
    return compareSettings;
  }

  /**
   * Copies five entries under keys that differ from some field names: selectionCriteriaClass goes
   * to classStatistic and selectionCriteriaInterval to intervalStatistic, while selectionTable,
   * selectionDepth and cutoff keep their names. Missing keys leave the field null, and defaults
   * are not applied.
   */
  public static CompareSettings fromMap(Map<String, String> compareSettingsMap ){
    CompareSettings compareSettings = new CompareSettings();
    // A null map yields an instance with all five fields null. Example: a map holding only cutoff
    // gives an instance with cutoff set and the other four fields null.
    if (compareSettingsMap != null) {
      compareSettings.setClassStatistic(compareSettingsMap.get("selectionCriteriaClass"));
      compareSettings.setIntervalStatistic(compareSettingsMap.get("selectionCriteriaInterval"));
      compareSettings.setSelectionTable(compareSettingsMap.get("selectionTable"));
      compareSettings.setSelectionDepth(compareSettingsMap.get("selectionDepth"));
      compareSettings.setCutoff(compareSettingsMap.get("cutoff"));
    }
    return compareSettings;
  }


}
