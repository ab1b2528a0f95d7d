/*
 * Serializable bean describing one stage of a reporting project: its numeric id, owning project
 * definition, name, status code, a single string of parameter values, a version number, three
 * timestamps and run command details. Every method is a plain getter or setter that stores or
 * returns the field as is, with no validation. The stage and its ReportingProjectStageRunCmdInfo
 * each hold a reference to the other, and neither setter fills in the opposite side.
 */
package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;
import java.util.Date;

public class ReportingProjectStage implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * Primitive int, so a stage never given an id reads 0 rather than null.
    */
   private int stageId;
   
   private ReportingProjectDefinition reportingProjectDefinition;

   private String stageName;

   private String stageStatusCode;

   /**
    * All parameter values live in this one string; nothing in this class splits or parses it.
    */
   private String stageParamValues;
 
   /* Project Stage Version Number */
   private Integer version;

   /* Created DateTime of Stage version */
   private java.util.Date stageCreatedDateTime;

   /* Update DateTime of Stage version */
   private java.util.Date stageModifiedDateTime;

   /* Modified DateTime of reports for the Stage version */
   private java.util.Date stageReportModifiedDateTime;
   
   /*
    * run command info
    */
   private ReportingProjectStageRunCmdInfo runCommandInfo;

   public int getStageId() {
      return stageId;
   }

   public void setStageId(int stageId) {
      this.stageId = stageId;
   }

   public ReportingProjectDefinition getReportingProjectDefinition() {
      return reportingProjectDefinition;
   }

   public void setReportingProjectDefinition(
         ReportingProjectDefinition reportingProjectDefinition) {
      this.reportingProjectDefinition = reportingProjectDefinition;
   }

   public String getStageName() {
      return stageName;
   }

   public void setStageName(String stageName) {
      this.stageName = stageName;
   }

   public String getStageStatusCode() {
      return stageStatusCode;
   }

   public void setStageStatusCode(String stageStatusCode) {
      this.stageStatusCode = stageStatusCode;
   }

   
   public String getStageParamValues() {
      return stageParamValues;
   }

   public void setStageParamValues(String stageParamValues) {
      this.stageParamValues = stageParamValues;
   }

   /**
    * Boxed Integer, so the version stays null until set, unlike the int stageId.
    */
   public void setVersion(Integer version) {
      this.version = version;
   }

   public Integer getVersion() {
      return version;
   }

   /**
    * Keeps the caller's Date object itself, so later changes to that Date show through here; the
    * other two timestamp setters behave the same way.
    */
   public void setStageCreatedDateTime(
         java.util.Date stageCreatedDateTime) {
      this.stageCreatedDateTime = stageCreatedDateTime;
   }

   public java.util.Date getStageCreatedDateTime() {
      return stageCreatedDateTime;
   }

   public void setStageModifiedDateTime(
         java.util.Date stageModifiedDateTime) {
      this.stageModifiedDateTime = stageModifiedDateTime;
   }

   public java.util.Date getStageModifiedDateTime() {
      return stageModifiedDateTime;
   }

   public void setStageReportModifiedDateTime(
         java.util.Date stageReportModifiedDateTime) {
      this.stageReportModifiedDateTime = stageReportModifiedDateTime;
   }

   public java.util.Date getStageReportModifiedDateTime() {
      return stageReportModifiedDateTime;
   }

   /**
    * Sets only this side of the link; call setReportingProjectStage on the run command info as
    * well if code reads the stage back from it.
    */
   public void setRunCommandInfo(ReportingProjectStageRunCmdInfo runCommandInfo) {
      this.runCommandInfo = runCommandInfo;
   }

   public ReportingProjectStageRunCmdInfo getRunCommandInfo() {
      return runCommandInfo;
   }

}
