package com.ralnoro.analytics.mfg.pam.model.domain;

import java.io.Serializable;

/**
 * Holds the run command id for a stage. stageId and the linked stage are set separately, so
 * nothing here keeps them in agreement.
 */
public class ReportingProjectStageRunCmdInfo implements Serializable {

	private static final long serialVersionUID = 1L;
		
	/*
	 * the id of this reporting project stage
	 */
   private int stageId;
	   
   /*
    * run command id of this reporting project stage
    */
   private String runCommandId;
   
   /*
    * the reporting project stage of this run command
    */
   private ReportingProjectStage reportingProjectStage;
   
   public void setStageId(int stageId) {
      this.stageId = stageId;
   }

   public int getStageId() {
      return stageId;
   }

   public void setRunCommandId(String runCommandId) {
      this.runCommandId = runCommandId;
   }

   public String getRunCommandId() {
      return runCommandId;
   }

   /**
    * Sets only this side of the link; the stage's own runCommandInfo is left as it was.
    */
   public void setReportingProjectStage(ReportingProjectStage reportingProjectStage) {
      this.reportingProjectStage = reportingProjectStage;
   }

   public ReportingProjectStage getReportingProjectStage() {
      return reportingProjectStage;
   }
	
}
