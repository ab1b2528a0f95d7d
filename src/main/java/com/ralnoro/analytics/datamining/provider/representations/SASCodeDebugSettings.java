/*
 * Holds four on/off switches that control logging and debugging for the code run during data
 * mining, as a bean with a getter and setter per switch, documented through Swagger annotations.
 * The constructor sets every switch to false, so a new instance reports all of them off instead of
 * null. The setters store whatever Boolean they get, null included, without checks. The version is
 * always 1.
 */
package com.ralnoro.analytics.datamining.provider.representations;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(
    value = "sasCodeDebugSettings",
    description =
        "Configure the logging and debug settings for the "
            + "SAS code run during data mining operations.")
public class SASCodeDebugSettings {

  public static final String MEDIA_TYPE_BASE_VALUE =
      "application/vnd.sas.analytics.data.mining.sas.code.debug.settings";

  /**
   * The JSON media type is the base value with the +json suffix; clients and handlers can match
   * against either one.
   */
  public static final String MEDIA_TYPE_JSON_VALUE =
      "application/vnd.sas.analytics.data.mining.sas.code.debug.settings+json";

  @ApiModelProperty(
      value = "Version of the resource.  This is version 1.")
  private final int version = 1;

  @ApiModelProperty(
      value =
          "Enable mprint output for SAS code during the data mining process.  "
              + "If true, sets \\\"options mprint\\\"")
  private Boolean mPrintEnabled;

  @ApiModelProperty(
      value =
          "Enable debug and macro variable functionality.  "
              + "If true, sets \\\"OPTIONS MPRINT SYMBOLGEN\\\".")
  private Boolean symbolGenEnabled;

  @ApiModelProperty(
      value =
          "Enable generation of timings and headers for SAS code run during the "
              + "data mining process.  If true, sets \\\"%let DM_DEBUG=INFO\\\"  "
              + "If both infoEnabled and detailsEnabled are true, sets \\\"%let DM_DEBUG=INFO DETAILS\\\"")
  private Boolean infoEnabled;

  @ApiModelProperty(
      value =
          "Enable the retention of temporary CAS tables created during the "
              + "data mining process.  If true, sets \\\"%let DM_Debug=DETAILS\\\"  "
              + "If both infoEnabled and detailsEnabled are true, sets \\\"%let DM_DEBUG=INFO DETAILS\\\"")
  private Boolean detailsEnabled;

  /**
   * Each call writes a separate field, so their order does not matter. Without these calls the
   * Boolean fields would start as null. A later setter call can still put null back.
   */
  public SASCodeDebugSettings() {
    setDetailsEnabled(false);
    setInfoEnabled(false);
    setSymbolGenEnabled(false);
    setMPrintEnabled(false);
  }

  public Boolean getMPrintEnabled() {
    return mPrintEnabled;
  }

  public void setMPrintEnabled(Boolean mPrintEnabled) {
    this.mPrintEnabled = mPrintEnabled;
  }

  public Boolean getSymbolGenEnabled() {
    return symbolGenEnabled;
  }

  public void setSymbolGenEnabled(Boolean symbolGenEnabled) {
    this.symbolGenEnabled = symbolGenEnabled;
  }

  public Boolean getInfoEnabled() {
    return infoEnabled;
  }

  public void setInfoEnabled(Boolean infoEnabled) {
    this.infoEnabled = infoEnabled;
  }

  public Boolean getDetailsEnabled() {
    return detailsEnabled;
  }

  public void setDetailsEnabled(Boolean detailsEnabled) {
    this.detailsEnabled = detailsEnabled;
  }

  /**
   * Returns the literal 1 instead of reading the version field, so the result stays 1 whatever the
   * field holds.
   */
  public int getVersion() {
    return 1;
  }
}
