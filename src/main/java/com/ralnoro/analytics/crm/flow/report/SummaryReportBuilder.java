/*
 * Builds the summary section of a flow report. It writes label/value rows and tabular subreports
 * about the flow's campaign through the table and cell helpers of FlowReportBuilder. addToReport
 * is the entry point: for campaign flows it tries the campaign details table, and for a complete
 * (non-basic) summary it adds attachments, permissions, checklist, status history, then either
 * schedule tables (MA flows) or inbound results tables, and finally custom detail pages. Each
 * table is opened with createTable and then filled with one addCell per column heading per row, in
 * heading order, or closed with a footer when nothing is listed. Each table builder catches any
 * Throwable and hands handleThrowable a localized prefix naming the table, so one failing table
 * does not stop the later ones.
 */
package com.ralnoro.analytics.crm.flow.report;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CRMResources;
import com.ralnoro.analytics.crm.client.ImageDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.DecisionCellSummaryVO;
import com.ralnoro.analytics.crm.cm.client.ExternalTreatmentsRefDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.UsersAndGroupsClientUtilities;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.MACommunicationNode;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.FlowScheduleHelper;
import com.ralnoro.analytics.crm.flow.client.SummaryReportDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.config.AppConfigHolder;
import com.ralnoro.ci.services.common.permissions.AccessControlVO;
import com.ralnoro.ci.services.common.report.render.Renderer;
import com.ralnoro.ci.services.common.util.DateUtil;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.svcs.attachments.client.Attachment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Takes every campaign lookup from the CIFlow given at construction. It casts that flow to IBFlow
 * only after an isIBFlow check or, in buildResultTable, on the non-"maFlow" path, and to MAFlow
 * only in the non-inbound branch of buildTreatmentRows.
 */
public class SummaryReportBuilder extends FlowReportBuilder {

   /**
    * These selectors tell buildResultTable which count of each DecisionCellSummaryVO fills the
    * count column. They are compared with ==, so only their distinctness matters there.
    */
   private static int TEST_COUNT_TABLE = 1;
   private static int LIVE_COUNT_TABLE = 2;
   private static int LIVE_SINCE_LAST_CLEAR_TABLE = 3;

   public SummaryReportBuilder(CIFlow ciFlow, Renderer renderer) {
      super(ciFlow, renderer);
   }

   /**
    * Casts presentDO to SummaryReportDO before anything is rendered, so callers must pass that
    * type or a ClassCastException is thrown with no output written.
    */
   public List addToReport(MAReportDO metaDO, BaseDO presentDO) throws ApplicationException {

      SummaryReportDO summaryDO = (SummaryReportDO)presentDO;

      List lobs = null;

      // Issued before any table is created, so it precedes the whole summary section.
      getRenderer().addBreaks(1);

      // Holds the name used in the error prefix. It is set just before buildCampaignDetailsTable
      // runs, so a failure inside that method is reported under the campaign details heading.
      String tableName = "";
      // Build Campaign Details
      try {
         // The details table and every subreport below are built only for flows that are
         // campaigns; other flows get just the leading break.
         if (getCIFlow().isFlowCampaign()) {
            tableName = FlowResources.getResource("SummaryReport.campaignDetails.txt");
            buildCampaignDetailsTable(summaryDO.isBasicSummary());
         }
      }
      catch (Throwable th) {
         // the following statement is called first so that handleThrowable is
         // passed a string it can treat as an fmt
         String prefix = FlowResources.getResource("report.problem.noInfoForTable.fmt", new Object[]{tableName});
         handleThrowable( th, prefix );
      }
      // For a campaign, build subreports for complete summary
      if (getCIFlow().isFlowCampaign() && !summaryDO.isBasicSummary()) {
         // Each subreport catches its own failures and passes them to handleThrowable, so the
         // later tables still run. The call order here is also the order in which the tables
         // appear.
         buildAttachmentTable();
         buildPermissionsTable();
         buildChecklistTables();
         buildStatusHistoryTable();
         // MA flows get schedule configuration and status tables. Every other flow type takes the
         // else branch, where buildResultTable casts the flow to IBFlow inside its own try block.
         if (getCIFlow().getFlowType().equals("maFlow")) {
            MAUser maUser = getCIFlow().getMAUser();
            // buildScheduleTables throws UserException for a null user before entering its try
            // block, so that case is not caught here and leaves addToReport.
            buildScheduleTables(maUser);
         }
         else {  // IB has results summary
            buildResultsSummaryTables();
         }
         buildCustomDetailPageTables();
      }
      return lobs;
   }

   /**
    * Chooses the heading from the same isBasicSummary flag that addToReport uses to decide whether
    * the subreports are added.
    */
   public String getTitle(BaseDO presentDO) {
      SummaryReportDO summaryDO = (SummaryReportDO)presentDO;
      if (summaryDO.isBasicSummary()) {
        return FlowResources.getResource("SummaryReport.sectionNameBasic.txt");
      }
      else {
        return FlowResources.getResource("SummaryReport.sectionNameComplete.txt");
      }
   }
   
   /**
    * @param basicSummary    Mostly so we can omit certain data that is not in the
    *                        nutshell info
    */
   private void buildCampaignDetailsTable(boolean basicSummary)
   throws ApplicationException
   {
     // Get info required to report on campaign / flow
     FlowDO flowDO = getCIFlow().getFlowDOBrief();  // brief prevents getting cell detail, rules, treatments
     CampaignDO campaignDO;
     Campaign campaign;
     // Both the CampaignDO and the Campaign come from the flow. The Campaign supplies the schedule
     // type, optimization method and budget rows; the DO supplies the rest.
     campaignDO = getCIFlow().getCampaignDO();
     campaign = getCIFlow().getCampaign();

     // Lays out two columns for label/value pairs, with the title in the first heading and a blank
     // second heading. createTable gets a null table name, and every row below is written with
     // buildRow, whose last argument is the indent level (0 is top level).
     List<String> columnHeadings = new ArrayList<String>();
     columnHeadings.add(FlowResources.getResource("SummaryReport.campaignDetails.txt"));
     columnHeadings.add("");
     
      // Create the table
      createTable(null, columnHeadings, false);
      
      // Business context and basic campaign rows come first and appear in both basic and complete
      // summaries.
      buildBusinessContextRow();
      buildCampaignBasicRows(campaignDO);

      // Inbound flows get no schedule type row. For other flows the raw schedule type is turned
      // into a display string by FlowScheduleHelper.
      if (!isIBFlow()) {
        String scheduleType = campaign.getCampaignDO().getScheduleType();
        String displayScheduleType = FlowScheduleHelper.getScheduleTypeAsDisplayString(scheduleType);
        buildRow(FlowResources.getResource("SummaryReport.scheduleType.txt"), displayScheduleType, 0);
      }

     CampaignDefinitionDO campaignDefinition = campaignDO.getDefinition();
      // The optimization method row appears in basic summaries too, but only for optimization
      // campaigns. getOptimizationMethod yields an empty value for a null or unknown method.
      boolean isOptimizationCampaign = campaignDefinition.isOptimizationCampaign();
      if (isOptimizationCampaign) {
        buildRow(FlowResources.getResource("SummaryReport.optimizationMethod.txt"), getOptimizationMethod(campaign),0);
      }

      // Complete summaries only: inbound flows get the campaign type, deployment status, marked
      // version and processing dates; other flows get diagram options and control group settings.
      if (!basicSummary) {
        if (isIBFlow()) {
            buildCampaignTypeRow();
            buildDeploymentStatusRow(flowDO);
            buildMarkedForDeploymentVersionRow(flowDO);
            buildCampaignDatesRow(campaignDO);
         }
         else {
            buildDiagramOptions(flowDO);
            buildControlGroupSettings(campaignDO);
         }
        
          // Budget and optimization rows are added only when the application configuration is
          // exactly "CI". The same test gates treatment dates and contact rules in
          // buildTreatmentRows.
          if ("CI".equals(AppConfigHolder.getAppConfig())) {
             buildBudgetAndOptimizationRows(campaign);
          }

         // The treatment universe is a raw List whose elements buildTreatmentRows casts to
         // TreatmentDO.
         List treatments = campaignDO.getTreatmentUniverse();
         buildTreatmentRows(treatments);
      }
   }
  
   /**
    * Looks up the MA session by the report's SID. When the session has no business context, the
    * row is omitted rather than shown blank.
    */
   private void buildBusinessContextRow() throws ApplicationException {
      MASessionInterface session = MASessionHelper.getMASession(getSID());
      BusinessContextDO bctx = session.getBusinessContext();

      if (bctx != null) {
        buildRow(FlowResources.getResource("SummaryReport.businessContext.txt"), bctx.getName(), 0);
      }
   }
  
  /**
   * Returns an empty string for a null folder. Otherwise it passes the current user's
   * business-context root data folder path and the folder's full path to FolderDO.chopPrefix, so
   * the path is shown relative to that root. It requires getMAUser() and its business context to
   * be non-null.
   */
  private String getFolderPath( FolderDO folder) throws ApplicationException {

     String rval = "";
     if (folder != null) {

        FolderDO rootDataFolder = 
              (getCIFlow().getMAUser().getBusinessContext()).getRootDataFolder();
        String rootPathName = rootDataFolder.getFullPathName();
        String fullPathName = folder.getFullPathName();
        rval = FolderDO.chopPrefix(rootPathName, fullPathName);

     }

     return rval;
  }
   
   /**
    * Only the exact value "MarkedForDeployment" maps to the marked text; null or any other status
    * maps to the not-marked text.
    */
   private String getDeployStatus(String status) {
     String resKey;
      if ( "MarkedForDeployment".equals( status) ) {
        resKey = "SummaryReport.deployStatus.marked.txt";
      } else {
        resKey = "SummaryReport.deployStatus.notMarked.txt";
      }
      return FlowResources.getResource(resKey);
   }

   /**
    * Returns the batch label for restricted inbound campaigns and the real-time label for the
    * rest. For non-inbound flows it returns an empty string, although its only caller runs it
    * inside the inbound branch.
    */
   private String getCampaignType() throws ApplicationException {
      String resKey;
      if (isIBFlow()) {
        IBFlow flow = (IBFlow)getCIFlow();
        if (isRestrictedCampaign(flow)) {
          resKey = "SummaryReport.campaignType.batch.txt";
        } else {
          resKey = "SummaryReport.campaignType.realTime.txt";
        }
        return FlowResources.getResource(resKey);
      }
      return "";
   }

   /**
    * Writes three or four rows. Only the first carries the diagram properties label; the rest use
    * an empty label so they read as further values of the same property.
    */
   private void buildDiagramOptions(FlowDO flow){
      String option1;
      if (flow.isCellsDynamicWhenRefdByLink()) {
        option1 = FlowResources.getResource("SummaryReport.diagramOptions.currentDataOnLink.txt");
      } else {
        option1 = FlowResources.getResource("SummaryReport.diagramOptions.notCurrentDataOnLink.txt");
      }
      buildRow(FlowResources.getResource("SummaryReport.diagramProperties.txt"), option1,0);

      // The execute-communication option is reported only when the flow has a campaign ID.
      if (flow.getCampaignId() != null) {
        String option2;
         if (flow.isCommDynamicForExecuteComm()) {
           option2 = FlowResources.getResource("SummaryReport.diagramOptions.currentDataOnExec.txt");
        } else {
           option2 = FlowResources.getResource("SummaryReport.diagramOptions.notCurrentDataOnExec.txt");
         }
        buildRow("", option2,0);
      }

      String option3;
      if (flow.isForceExecutionAllSQLNodes()) {
        option3 = FlowResources.getResource("SummaryReport.diagramOptions.allCounts.txt");
      } else {
        option3 = FlowResources.getResource("SummaryReport.diagramOptions.notAllCounts.txt");
      }
      buildRow("", option3,0);

      String option4; 
      if (flow.isDoNotPublishWhenNoComms()) {
        option4 =FlowResources.getResource("SummaryReport.diagramOptions.notPublishWhenNoComms.txt");
      } else {
        option4 = FlowResources.getResource("SummaryReport.diagramOptions.publishWhenNoComms.txt");
      }
      buildRow("", option4,0);
   }


  /**
   * Writes a settings heading row with an empty value, then the behavior rows indented one level
   * beneath it.
   */
  private void buildControlGroupSettings(CampaignDO campaignDO) {

    buildRow(FlowResources.getResource("controlGroup.settings.txt"), "", 0);
    
    String message;
    // A too-small behavior of 0 means "do not populate"; any other value is shown as failing the
    // execution. For example, 1 gives the fail-execution text.
    if (campaignDO.getCampaignBrief().getControlGroupTooSmallBehavior() == 0) {
       message = FlowResources.getResource("controlGroup.holdouts.doNotPopulate.txt");
    }
    else {
       message = FlowResources.getResource("controlGroup.holdouts.failExecution.txt");
    }
    buildRow(FlowResources.getResource("controlGroup.holdouts.executionBehavior.txt"), message, 1);
    
    // The A/B test behavior row is left out for campaigns that belong to an optimize group.
    if (!campaignDO.isMemberOfOptimizeGroup()) {
       if (campaignDO.getCampaignBrief().getChallengerTooSmallBehavior()  == 0) {
          message = FlowResources.getResource("controlGroup.abTest.doNotPopulate.txt");
       }
       else {
          message = FlowResources.getResource("controlGroup.abTest.failExecution.txt");
       }
       buildRow(FlowResources.getResource("controlGroup.abTest.executionBehavior.txt"), message, 1);
    }
 
  }
  
   /**
    * Falls back to an empty string when the campaign has no current status or when the state
    * machine has no display string for it.
    */
   private String getCampaignStatus(CampaignDO campaign) {
     String status = campaign.getCurrentCampaignStatus();
     if (status != null) {
        String statusDisplayString = CampaignStateMachine.getStatusDisplayString(status);
        if (statusDisplayString != null) {
           return statusDisplayString;
        }
     }
     return "";
  }
      
   private void buildAttachmentTable() {
      String tableName = FlowResources.getResource("attachmentReport.tableHeading.txt");

      try {
         List<Attachment> attachments;

         AttachmentDelegate delegate = new AttachmentDelegate();
         // Fetches the attachments for the flow's campaign ID. A null result is handled like an
         // empty list by the null check below.
         attachments = delegate.findAttachments(170000L, getCIFlow().getCampaignID());
         
         List<String> columnHeadings = new ArrayList<String>();
         // Stays null when the campaign has no image, so the skip test in the loop never matches.
         Long campaignImageId = null;
         // We don't want to report the campaign primary image as an attachment.
         ImageDO imageDO = getCIFlow().getCampaignDO().getImage();
         if (imageDO != null) {
            campaignImageId = imageDO.getAttachmentId();
         }
         columnHeadings.add(FlowResources.getResource("report.name.txt"));
         columnHeadings.add(FlowResources.getResource("attachmentReport.addedBy.txt"));
         columnHeadings.add(FlowResources.getResource("attachmentReport.dateAdded.txt"));

         // Create the table
         createTable(tableName, columnHeadings, true);
         boolean rowsExist = false;
         if (attachments != null) {
            for (Attachment attachment : attachments) {
               // Skips the attachment whose ID equals the primary image's attachment ID. If that
               // was the only attachment, rowsExist stays false and the no-attachments footer is
               // shown instead.
               if (campaignImageId != null && campaignImageId.longValue() == attachment.getId()) {
                  continue;
               }
               // Three addCell calls per attachment match the three column headings, in order.
               addCell(attachment.getName()); // name
               addCell(attachment.getCreator()); // added by
               addCell(TextFormatter.formatDateTime(attachment.getCreatedOn())); // date created
               rowsExist = true;
            }
         }
         if (!rowsExist) {
            addFooter(FlowResources.getResource("attachmentReport.noAttachmentsExist.txt"));
         }
      } catch (Throwable th) {
         // the following statement is called first so that handleThrowable is
         // passed a string it can treat as an fmt
         String prefix = FlowResources.getResource("report.problem.noInfoForTable.fmt", new Object[]{tableName});
         handleThrowable(th, prefix);
      }

   }
   
   /**
    * Declares ApplicationException but catches every Throwable itself, so failures go to
    * handleThrowable rather than to addToReport.
    */
   private void buildPermissionsTable()
   throws ApplicationException
   {
      String tableName = FlowResources.getResource("permissionsReport.tableHeading.txt");
      
      try {
        List<String> columnHeadings = new ArrayList<>();
        columnHeadings.add(FlowResources.getResource("report.type.txt"));
        columnHeadings.add(FlowResources.getResource("report.name.txt"));
        columnHeadings.add(FlowResources.getResource("permissionsReport.permission.txt"));

           // Create the table
           createTable(tableName, columnHeadings, true);
           
           CampaignDO campaignDO = getCIFlow().getCampaignDO();
           List approvers = null;
           // Approvers come from the approval step only when one exists; otherwise null is passed
           // on as the approver list.
           if (campaignDO.getApprovalStep() != null) {
             approvers = campaignDO.getApprovalStep().getApprovalUsers();
           }

           // Merges the campaign's user roles and the approvers into access control entries; each
           // entry becomes one row.
           List<AccessControlVO> accessControlVOs = 
             UsersAndGroupsClientUtilities.createVoAccessControlList(getCIFlow().getCampaign().getUserRoles(), 
                                                                     approvers, false, null); 

           // Orders entries by subject type using case-sensitive compareTo, then by display name
           // ignoring case. For example, "bob" and "Alice" of the same type come out as Alice,
           // then bob.
           Collections.sort(accessControlVOs, 
        		            new Comparator<AccessControlVO>() 
        		                {
        		                   public int compare(AccessControlVO a1, AccessControlVO a2) 
        		                   {
			                          if (a1.subjectType.equals(a2.subjectType))
			                          {
			                        	  return a1.subjectDisplayName.compareToIgnoreCase(a2.subjectDisplayName);
			                          }
			                          else
			                          {
			                        	  return a1.subjectType.compareTo(a2.subjectType);
			                          } 
		                   		    }
		                   		});

           for (AccessControlVO accessControlVO : accessControlVOs) {
              String subject = FlowResources.getResource("report.user.txt");
              // Only the GROUP subject type gets the group label; every other type is shown as a
              // user.
              if (accessControlVO.subjectType.equals("AccessControlSubjectTypes.GROUP")) {
                 subject = FlowResources.getResource("permissionsReport.group.txt");
              }
              addCell(subject);
              addCell(accessControlVO.subjectDisplayName);
              // Permission defaults to View. Only the EDIT and APPROVE IDs map to other labels.
              String permission = CRMResources.getResource("Permission.View.txt");
              if (accessControlVO.permissionId.equals("Permission.EDIT")) {
                 permission = CRMResources.getResource("Permission.Edit.txt");
              } else if (accessControlVO.permissionId.equals("Permission.APPROVE")) {
                 permission = CRMResources.getResource("Permission.Approve.txt");
              } 
              addCell(permission);
           }
      } 
      catch (Throwable th) {
         // the following statement is called first so that handleThrowable is passed a string it can treat as an fmt
         String prefix = FlowResources.getResource("report.problem.noInfoForTable.fmt", new Object[]{tableName});
         handleThrowable( th, prefix );
      }
   }
   
   private void buildStatusHistoryTable() {
      String tableName = FlowResources.getResource("statusHistoryReport.tableHeading.txt");

      try {
         
        List<String> columnHeadings = new ArrayList<String>();
        columnHeadings.add(FlowResources.getResource("statusHistoryReport.action.txt"));
        columnHeadings.add(FlowResources.getResource("statusHistoryReport.version.txt"));
        columnHeadings.add(FlowResources.getResource("statusHistoryReport.campaignStatus.txt"));
        columnHeadings.add(FlowResources.getResource("report.user.txt"));
        columnHeadings.add(FlowResources.getResource("report.date.txt"));
        columnHeadings.add(FlowResources.getResource("statusHistoryReport.comments.txt"));

           // Create the table
           createTable(tableName, columnHeadings, true);
           
          CampaignDO campaignDO = getCIFlow().getCampaignDO();
          List<VersionEntryDO> versions = null;
          // getVersionHistory() is dereferenced directly, so a null history throws inside the try
          // block and is reported through handleThrowable under this table's name.
          versions = campaignDO.getVersionHistory().getVersionEntries();
          if (versions != null && !versions.isEmpty()) {
             // Sorts a copy so the campaign's own list keeps its order. The comparator puts the
             // newest dateCreated first.
             ArrayList<VersionEntryDO> theCopy = new ArrayList<>(versions);
             Collections.sort(theCopy, new Comparator<VersionEntryDO>() {
                public int compare(VersionEntryDO v1, VersionEntryDO v2) {
                   return v2.getDateCreated().compareTo(v1.getDateCreated());
                }
             }); 
             for (VersionEntryDO version : theCopy) {
                // Entries without a status ID are skipped entirely, so no partial row is written
                // and each written row has all six cells.
                if (version.getStatusId() != null) {
                   if (version.getActionId() == null) {
                      addCell("");
                   } else {
                      addCell(CampaignStateMachine.getActionDisplayString(version.getActionId())); // action
                   }
                   // Inbound versions show the version index and the marked-for-deployment version
                   // joined by the current locale's decimal separator. For example, index 3 and
                   // deployment version 2 give "3.2" in an English locale and "3,2" in a German
                   // one.
                   if (isIBFlow()) {
                     // and versions
                    DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(LocaleHolder.getLocale());
                    DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
                    char decimalSeparator = symbols.getDecimalSeparator();
                      addCell(Integer.toString(version.getVersionIndex())+decimalSeparator+Integer.toString(version.getMarkedForDeploymentVersion()));
                  }
                  else {
                    addCell(new Integer(version.getVersionIndex()).toString()); // versions
                   }
                   // campaignStatus
                   if (version.getStatusId() == null) {
                      addCell("");
                   } else {
                      addCell(CampaignStateMachine.getStatusDisplayString(version.getStatusId()));
                   }
                   addCell(version.getCreatedBy()); // created By
                   addCell(TextFormatter.formatDateTime(version.getDateCreated())); // Date Stamp
                   //Let's treat the initial creation a little differently
                   if (version.getActionId() != null && version.getActionId().equals("create_campaign")) {
                      addCell(CmResources.getResource("VersionHistory.initialVersion.txt")); // comment
                   } else {
                      addCell(version.getComment()); // comment
                   }
                }
             }
          } else {
    	      // The footer appears only when the history has no entries at all. A history whose
    	      // entries all lack a status ID gives an empty table with no footer.
    	      addFooter(FlowResources.getResource("statusHistoryReport.noVersionsExist.txt"));
          }
     } 
      catch (Throwable th) {
         String prefix = FlowResources.getResource("report.problem.noInfoForTable.fmt", new Object[]{tableName});
         handleThrowable(th, prefix);
      }

   }
   
   private void buildScheduleTables(MAUser maUser) throws ApplicationException{

      // Thrown before the try block, so unlike the errors below it is not turned into a table
      // problem message; it propagates to addToReport's caller.
      if (maUser == null){
         throw new UserException("Null MAUser passed to buildScheduleTables");
      }
      // Decides whether the schedule status table follows. It is set once a non-null schedule
      // source is known, even if no communication turns out to have a schedule.
      boolean rowsExist = false;
      String tableName = FlowResources.getResource("scheduleConfig.tableHeading.txt");

      try {

         Campaign campaign = getCIFlow().getCampaign();
         // A missing campaign or schedule is logged and thrown as ApplicationException. The catch
         // below routes it to handleThrowable with the schedule configuration table name.
         if (campaign == null){
            String errString  = "Unable to reference Campaign object when trying to build schedule configuration table"; 
            getCIFlow().getLog().error(errString);
            throw new ApplicationException(errString);
         }
         ScheduleDO campaignScheduleDO = campaign.getSchedule();
         if (campaignScheduleDO == null){
            StringBuilder errMess  = new StringBuilder(); 
            errMess.append("Campaign ");
            errMess.append(campaign.getName());
            errMess.append(" has no schedule. All campaigns should have at least the default schedule");           
            getCIFlow().getLog().error(errMess.toString());
            throw new ApplicationException(errMess);
         } 
         
         String scheduleType = campaignScheduleDO.getScheduleType();
         // Manual campaigns return before any table is created, and rowsExist stays false, so
         // neither schedule table appears.
         if ("manual".equals(scheduleType)){
            //nothing to report
           return;
         }
         List<String> columnHeadings = new ArrayList<String>();
         columnHeadings.add(FlowResources.getResource("scheduleConfig.schedule.txt"));
         columnHeadings.add(FlowResources.getResource("scheduleConfig.recurrence.txt"));
         columnHeadings.add(FlowResources.getResource("scheduleConfig.startDate.txt"));
         columnHeadings.add(FlowResources.getResource("scheduleConfig.endDate.txt"));
         columnHeadings.add(FlowResources.getResource("scheduleConfig.executionLeadTime.txt"));
         createTable(tableName, columnHeadings, true);

         // Without communication schedules, one row describes the campaign schedule. Otherwise
         // there is one row per communication that has a schedule, and communications without one
         // are skipped.
         if (!campaignScheduleDO.isCommScheduleUsed()){
            //this campaign uses the campaign schedule for all of the communications
            rowsExist = true;
            buildScheduleConfigRow(campaign.getName(), campaignScheduleDO);
         } else {
            //this campaign uses has many schedules, respective of all of its communications
            List<CommunicationDO> communicationDOList = new ArrayList<>();

            communicationDOList = campaign.getAllCommunications();
            // A null communication list returns after the heading table exists but before
            // rowsExist is set, so no status table follows.
            if (communicationDOList == null){
               return;
            } 
            rowsExist = true;
            // Sorts the list returned by getAllCommunications in place, by name with
            // case-sensitive compareTo, so rows come out alphabetically.
            Collections.sort(communicationDOList, new Comparator<CommunicationDO>() {
               public int compare(CommunicationDO s1, CommunicationDO s2) {
                  return s1.getName().compareTo(s2.getName());
               }
            });
            for (CommunicationDO communicationDO: communicationDOList) {
               if (communicationDO.getSchedule() != null) {
                  buildScheduleConfigRow(communicationDO.getName(), communicationDO.getSchedule());
               }
            }
         }
      
      } catch (Throwable th) {
         String prefix = FlowResources.getResource("report.problem.noInfoForTable.fmt", new Object[]{tableName});
         handleThrowable(th, prefix);
      }
      // Runs after the try block, so it is skipped when a failure or early return happened before
      // rowsExist was set.
      if (rowsExist){
         buildScheduleStatusTable();
      }

   } 

   /**
    * Writes exactly five cells, matching the configuration headings: name, recurrence, start date,
    * end, and execution lead time.
    */
   private void buildScheduleConfigRow(String scheduledItemName, ScheduleDO currentScheduleDO){
      addCell(scheduledItemName);
      //recurrence
      String recurrence=null;
      // Resource keys are built from this type. "none" in any case uses a plain text key; anything
      // else uses a format key filled with the recurrence period. For example, type "day" with
      // period 3 looks up scheduleConfig.everyXday.fmt with 3.
      String schConstRecType =  currentScheduleDO.getScheduleConstRecurrenceType();// this is the type that is presented in the combo box
      if ("none".equalsIgnoreCase(schConstRecType)){
         recurrence=FlowResources.getResource("scheduleConfig.everyX" + schConstRecType+".txt");
         
      } else  {
         recurrence=FlowResources.getResource("scheduleConfig.everyX" + schConstRecType + ".fmt",new Object[] {Integer.valueOf(currentScheduleDO.getRecurrenceEveryPeriod())} );
      }
      
      // Weekly schedules append the localized names of the selected workdays, each followed by a
      // space, through the onDays format. Monthly ones append the day of the month through onDay.
      if("week".equals(currentScheduleDO.getRecurrenceType())){
         //add more info on schedule
         String [] days = currentScheduleDO.getSelectedExecutionWorkdays();
         StringBuffer listOfDays = new StringBuffer();
         for(int i=0; i < days.length; i++){
            String index = "ExportBaseNodeDocReport.RecurrenceWeekDay." + days[i] +".txt";
            listOfDays.append(FlowResources.getResource(index) +" ");
         }
         String addenda = FlowResources.getResource("scheduleConfig.onDays.fmt", new Object[]{listOfDays.toString()});
         recurrence = recurrence + " " + addenda;
      } else if("month".equals( currentScheduleDO.getRecurrenceType())){
         String addenda =  FlowResources.getResource("scheduleConfig.onDay.fmt", new Object[]{Integer.valueOf(currentScheduleDO.getRecurrenceMonthDay())});
         recurrence = recurrence + " " + addenda; 
      }
      addCell(recurrence);
      addCell(TextFormatter.formatDateTime(currentScheduleDO.getStartDate()));
      String endAfter = "";
      // End column: an indefinite one-off ("none" recurrence) shows its start date, and an
      // indefinite recurring schedule shows the no-end-date text. "by" shows the end date. Any
      // other period type shows an after-N text built from the end-after type and count, joined
      // with the last scheduled execution date by the parenthesis format.
      if("indef".equals(currentScheduleDO.getRecurrencePeriodType())){
         if("none".equals(currentScheduleDO.getRecurrenceType())){
            endAfter = TextFormatter.formatDateTime(currentScheduleDO.getStartDate());   
         } else {
            endAfter = FlowResources.getResource("scheduleStatus.noEndDate.txt");
         } 
      } else if ("by".equals(currentScheduleDO.getRecurrencePeriodType())){
         endAfter = TextFormatter.formatDateTime(currentScheduleDO.getEndDate());   
      } else {
         String dateString =  TextFormatter.formatDateTime(currentScheduleDO.getLastScheduledExecutionDate());
         String afterString = FlowResources.getResource("scheduleConfig.afterX"
                                                                                   + currentScheduleDO.getRecurrencePeriodEndAfterType() + ".fmt",
                                                                                new Object[] {Integer.valueOf(currentScheduleDO.getRecurrencePeriodEndAfter())});
         endAfter = FlowResources.getResource("scheduleConfig.parenthesis.fmt",
                                                                              new Object[] {afterString, dateString});
      }
      addCell(endAfter);
      // The lead-time key is built from the offset units and filled with the offset value. No
      // offset gives an empty cell, so the row still has five cells.
      if(currentScheduleDO.getExecutionOffset() != null){
         String offset = FlowResources.getResource("scheduleConfig.offset." 
                                                                               + currentScheduleDO.getExecutionOffset().getUnits() + ".fmt",  
                                                                            new Object[] {Integer.valueOf(currentScheduleDO.getExecutionOffset().getOffset())});
         addCell(offset);
      } else {
         addCell("");
      }
   }

   private void buildScheduleStatusTable() {
     
      // Captured once so that every row's next date, remaining occurrences and completion test use
      // the same moment.
      Date today = new Date();
      String tableName = FlowResources.getResource("scheduleStatus.tableHeading.txt");

      try {

         List<String> columnHeadings = new ArrayList<String>();
         columnHeadings.add(FlowResources.getResource("scheduleStatus.schedule.txt"));
         columnHeadings.add(FlowResources.getResource("scheduleStatus.statusOnScheduler.txt"));
         columnHeadings.add(FlowResources.getResource("scheduleStatus.nextScheduledTime.txt"));
         columnHeadings.add(FlowResources.getResource("scheduleStatus.occurrencesLeft.txt"));

         createTable(tableName, columnHeadings, true);

         Campaign campaign = getCIFlow().getCampaign();
         CampaignDO campaignDO = campaign.getCampaignDO();
         ScheduleDO campaignScheduleDO = campaign.getSchedule();
         // Rows are collected as arrays first so the communication rows can be sorted by their
         // name column before any cell is written.
         List<String[]> cells = new ArrayList<String[]>();
         // Takes the same branch as buildScheduleTables, by reading isCommScheduleUsed from the
         // same campaign schedule. A null communication list returns after only the headings are
         // written.
         if (!campaignScheduleDO.isCommScheduleUsed()){
            //this campaign uses the campaign schedule for all of the communications
            
            String [] row = buildScheduleStatusRow(campaignDO.getName(), campaignScheduleDO, today);
            cells.add(row);   
         } else {
            
            List<CommunicationDO> communicationDOList = campaign.getAllCommunications();
            if (communicationDOList == null){
               return;
            }
            
            for (CommunicationDO communicationDO: communicationDOList) {
               if (communicationDO.getSchedule() != null) {
                  String [] row = buildScheduleStatusRow(communicationDO.getName(), communicationDO.getSchedule(), today); 
                  cells.add(row);
               }
            }
            // sort rows by schedule name
            Collections.sort(cells, new Comparator<String[]>() {
               public int compare(String[] row1, String[] row2) {
                  return row1[0].compareTo(row2[0]);
               }
            });
         }
         // Each row holds four values, matching the four status headings in order.
         for (String[] row: cells) {
            for (String cell: row) {
               addCell(cell);
            }
         }
      }
      catch (Throwable th) {
         String prefix = FlowResources.getResource("report.problem.noInfoForTable.fmt", new Object[]{tableName});
         handleThrowable(th, prefix);
      }
   }
         

   private String[] buildScheduleStatusRow(String scheduledItemName, ScheduleDO scheduleDO, Date today) throws ApplicationException{

      String row[] = new String[4];
      
      Date dateSentToScheduler = scheduleDO.getDateSentToScheduler();
      String scheduleStatus = ScheduleHelper.getScheduleSubmissionStatus(scheduleDO, getCIFlow().getMAUser());
      // The submission status from ScheduleHelper is mapped to display text; unknown values give
      // an empty status.
      String status = translateServerStatusToDisplayString(scheduleStatus, dateSentToScheduler);

      String nextDateString;
      String occurrencesLeftString;
      
      int occurrencesLeft =  scheduleDO.getRemainingScheduledOccurrences(today);

      // A terminating schedule whose last execution date is before today is reported as completed
      // on that date, with no next date and "0" occurrences left; this replaces the submission
      // status. For example, a last execution yesterday gives the completedOn text with
      // yesterday's date.
      if (scheduleDO.isTerminating() && ((scheduleDO.getLastScheduledExecutionDate()) != null) && (today.after(scheduleDO.getLastScheduledExecutionDate()))){
         String completed = TextFormatter.formatDateTime(scheduleDO.getLastScheduledExecutionDate());
         status = FlowResources.getResource("scheduleStatus.completedOn.fmt", new Object[]{completed});
         nextDateString = "";
         occurrencesLeftString = "0";

      } else {
         Date nextDate;
         // Schedules still running: terminating ones show the remaining count and next date from
         // the schedule itself; non-terminating ones show the no-end-date text and a next date
         // computed by FlowScheduleHelper.
         if (scheduleDO.isTerminating()){
            occurrencesLeftString = Integer.toString(occurrencesLeft);
            nextDate = scheduleDO.getNextScheduledExecutionDate(today); 
         } else {
            occurrencesLeftString = FlowResources.getResource("scheduleStatus.noEndDate.txt"); 
            nextDate = FlowScheduleHelper.getNextScheduledExecutionDateNonTerminating(scheduleDO, today); 
         }
         nextDateString = TextFormatter.formatDateTime(nextDate);
         
      } 

      // Index order must match the status table headings: name, status, next time, occurrences
      // left.
      row[0] = scheduledItemName;
      row[1] = status;
      row[2] = nextDateString;
      row[3] = occurrencesLeftString;
      return row;
   }

   private void buildChecklistTables() {

      String tableName = FlowResources.getResource("checklistReport.tableHeading.txt");

      try {
         CampaignDO campaign = getCIFlow().getCampaignDO();
         List<CheckListItemDO> checkListSteps = campaign.getDefinition().getFilteredCheckListItems();
         List<String> columnHeadings = new ArrayList<String>();
         columnHeadings.add(FlowResources.getResource("checklistReport.done.txt"));
         columnHeadings.add(FlowResources.getResource("report.name.txt"));
         columnHeadings.add(FlowResources.getResource("checklistReport.flag.txt"));
         columnHeadings.add(FlowResources.getResource("report.type.txt"));
         columnHeadings.add(FlowResources.getResource("checklistReport.dateUpdated.txt"));
         columnHeadings.add(FlowResources.getResource("checklistReport.updatedBy.txt"));

         createTable(tableName, columnHeadings, true);

         if (checkListSteps != null && !checkListSteps.isEmpty()) {
            for (CheckListItemDO checkListStepDO : checkListSteps) {
               // done
               String done = TextFormatter.formatBoolean("itemStatusComplete".equals(checkListStepDO.getStatus()));
               addCell(done);
               // name
               addCell(checkListStepDO.getLabel());
               // flag
               String flag = FlowResources.getResource("checklistReport." + checkListStepDO.getFollowUpFlag() + ".txt");
               addCell(flag);
               // type
               String type = FlowResources.getResource("checklistReport." + checkListStepDO.getStepType() + ".txt");
               addCell(type);
               // date modified: date updated
               addCell(TextFormatter.formatDateTime(checkListStepDO.getDateModified()));
               // who modified: modified by
               addCell(checkListStepDO.getModifiedUser());
            }
         } else {
            // Reached for a null or empty filtered checklist; the table keeps its headings and
            // shows only this footer.
            addFooter(FlowResources.getResource("checklistReport.noChecklistEntriesExist.txt"));
         }
      } catch (Throwable th) {
         // the following statement is called first so that handleThrowable is
         // passed a string it can treat as an fmt
         String prefix = FlowResources.getResource("report.problem.noInfoForTable.fmt", new Object[]{tableName});
         handleThrowable(th, prefix);
      }
   }

   private void buildCustomDetailPageTables() {
      String tableName;

      // The generic heading is used for the no-pages case and names the table in errors raised
      // before the first page table is created.
      tableName = FlowResources.getResource("customDetailPage.tableHeadingGeneric.txt");

      try {
         // The same heading list is reused for every page table.
         List<String> columnHeadings = new ArrayList<String>();
         columnHeadings.add(FlowResources.getResource("customDetailPage.field.txt"));
         columnHeadings.add(FlowResources.getResource("customDetailPage.value.txt"));

         CampaignDO campaign = getCIFlow().getCampaignDO();
         List<CustomDetailPageDO> customDetailPages = campaign.getDefinition().getCustomDetailPages();

         if (customDetailPages != null && !customDetailPages.isEmpty()) {
            for (CustomDetailPageDO customDetailPage : customDetailPages) {
               String pageLabel = customDetailPage.getPageLabel();
               // tableName is reassigned for each page, so an error is reported under the name of
               // the page being built.
               tableName = FlowResources.getResource("customDetailPage.tableHeadingSpecific.fmt", new Object[]{pageLabel});
               createTable(tableName, columnHeadings, true);

               PromptValues promptValues = customDetailPage.getValues();

               boolean rowsExist = false;
               if (promptValues != null) {
                  List<FieldInfoDO> customDetails = PromptHelper.getPromptBasedUserDefinedFields(promptValues, null);
                  // buildRowsForCustomDetails reports whether it wrote any rows. A page with null
                  // values, or with no rows written, gets the no-input-fields footer.
                  rowsExist = buildRowsForCustomDetails(customDetails, 0, false);
               }
               if (!rowsExist) {
                  addFooter(FlowResources.getResource("customDetailPage.noInputFieldsDefined.txt"));
               }
            }
         } else {
            // With no pages, one generic table is created only to carry the no-pages footer.
            createTable(tableName, columnHeadings, true);
            addFooter(FlowResources.getResource("customDetailPage.noPagesExist.txt"));
         }
      } catch (Throwable th) {
         // the following statement is called first so that handleThrowable is
         // passed a string it can treat as an fmt
         String prefix = FlowResources.getResource("report.problem.noInfoForTable.fmt", new Object[]{tableName});
         handleThrowable(th, prefix);
      }
   } 
   
   /**
    * Builds the test, live and live-since-last-clear tables from the same results list, in that
    * order, each selecting a different count field.
    */
   private void buildResultsSummaryTables() {
      buildResultTable(FlowResources.getResource("resultsSummary.testTableHeading.txt"), TEST_COUNT_TABLE);
      buildResultTable(FlowResources.getResource("resultsSummary.liveTableHeading.txt"), LIVE_COUNT_TABLE);
      buildResultTable(FlowResources.getResource("resultsSummary.liveSinceLastClearTableHeading.txt"), LIVE_SINCE_LAST_CLEAR_TABLE);
   }


   private void buildResultTable(String tableName, int tableType){ 
      try {
         IBFlow ibFlow = (IBFlow)getCIFlow();
         // The two live tables are skipped when getLiveCountsState returns 0; the test table does
         // not depend on this check.
         if (tableType == LIVE_COUNT_TABLE || tableType == LIVE_SINCE_LAST_CLEAR_TABLE){ 
            if (ibFlow.getLiveCountsState(getSID())== 0){
               // no data for this table even if requested
               return;
            }
         }
         List<DecisionCellSummaryVO> results = ibFlow.getResultsSummary();
         // No results means no table at all, not an empty table with a footer.
         if (results == null || results.isEmpty()){
            // no data for this table even if requested
            return;
         }
         List<String> columnHeadings = new ArrayList<String>();
         columnHeadings.add(FlowResources.getResource("IBCellNode.Name.txt"));
         columnHeadings.add(FlowResources.getResource("IBCellNode.Code.txt"));
         columnHeadings.add(FlowResources.getResource("IBCellNode.totalCellCounts.txt"));
         columnHeadings.add(FlowResources.getResource("IBCellNode.subject.txt"));
         createTable(tableName, columnHeadings, true);  
         DataPatternManagerBean dp = WebAppContext.getDataPatternManagerBean();
         String subjectDisplayName ;
         for (DecisionCellSummaryVO voInfo: results) {
            addCell(voInfo.cellName); 
            addCell(voInfo.cellCode); 
            // -1 marks "no count". It is replaced by the field for a known table type, and if the
            // value is still -1 the cell is left blank.
            Long count = -1L;
            if (tableType == TEST_COUNT_TABLE) {
               count = voInfo.cellCount; 
            }
            else if (tableType == LIVE_COUNT_TABLE) {
               count = voInfo.liveCount;
            }
            else if (tableType == LIVE_SINCE_LAST_CLEAR_TABLE) {
               count = voInfo.liveSinceLastClearCount;
            }
            if (count == -1L) {
               addCell(""); // blank when there is no count
            } else {
               addCell(Long.toString(count));
            }
            // Defaults to the no-subject text and keeps it when the subject ID is null, the
            // subject is not found, or its name is null.
            subjectDisplayName = FlowResources.getResource("IBCellNode.noSubject.txt");
            if (voInfo.subjectId != null) {
               SubjectDO subjectDO = dp.getSubject(getCIFlow().getSID(), voInfo.subjectId);
               if (subjectDO != null) {
                  if (subjectDO.getName() != null) {
                     subjectDisplayName = subjectDO.getName();
                  } 
               } 
            } 
            addCell(subjectDisplayName); 
         }
      } catch (Throwable th) {
         // the following statement is called first so that handleThrowable is
         // passed a string it can treat as an fmt
         String prefix = FlowResources.getResource("report.problem.noInfoForTable.fmt", new Object[]{tableName});
         handleThrowable(th, prefix);
      }
   }
  
   private void buildTreatmentRows(List treatments) throws ApplicationException{

      // A null or empty list gives a single Treatments row with the none-assigned text and nothing
      // else.
      if ( (treatments == null) || (treatments.isEmpty()) ) {
        buildRow(FlowResources.getResource("SummaryReport.treatments.txt"),
                 FlowResources.getResource("SummaryReport.treatments.noneAssigned.txt"),0);
         return;
      }
      buildRow(FlowResources.getResource("SummaryReport.treatments.txt"),"", 0);
      if (treatments != null) {
        // Fetched once from the session. It decides whether the external library and table rows
        // are shown and whether per-treatment folder rows are left out.
        BusinessContextDO bctx = MASessionHelper.getMASession(getSID()).getBusinessContext();
         Iterator iter = treatments.iterator();
         TreatmentDO treatment ;
         // With an external treatment list, the library and table names appear once, indented
         // under the Treatments row, before any treatment.
         if(bctx.getUseExternalTreatmentList()){
            ExternalTreatmentsRefDO externalTreatmentsRef = bctx.getExternalTreatmentsRef();
            if (externalTreatmentsRef != null){
               buildRow(FlowResources.getResource("SummaryReport.treatments.library.txt"), externalTreatmentsRef.getLibname(), 1);
               buildRow(FlowResources.getResource("SummaryReport.treatments.table.txt"), externalTreatmentsRef.getTableName(), 1);
            } 
         } 
         while(iter.hasNext()){
            treatment = (TreatmentDO) iter.next();
            // Each treatment starts with its code at indent 1. Its details follow at indent 2, and
            // the nested node and rule lists at 3.
            buildRow(FlowResources.getResource("SummaryReport.treatments.code.txt"), treatment.getCode(), 1);
            buildRow(FlowResources.getResource("SummaryReport.treatments.name.txt"), treatment.getName(),2);
            buildRow(FlowResources.getResource("SummaryReport.treatments.description.txt"), treatment.getDescription(), 2);
            // In the CI configuration, a null processing date shows the no-restriction text.
            // Contact rules are passed indent 3, which puts their heading at 2.
            if ("CI".equals(AppConfigHolder.getAppConfig())) {
               //activationDate
               String activationText = FlowResources.getResource("SummaryReport.treatments.noRestriction.txt"); 
               Date startDate = treatment.getProcessingStartDate();
               if (startDate != null){
                  activationText = TextFormatter.formatDateTime(startDate);
               } 
               //expirationDate
               String expirationText =  FlowResources.getResource("SummaryReport.treatments.noRestriction.txt"); 
               Date endDate = treatment.getProcessingEndDate();
               if (endDate != null){
                  expirationText = TextFormatter.formatDateTime(endDate);
               } 
               buildRow(FlowResources.getResource("SummaryReport.treatments.activationDate.txt"), activationText, 2);
               buildRow(FlowResources.getResource("SummaryReport.treatments.expirationDate.txt"), expirationText, 2);
               buildContactRuleRows(treatment.getContactRules(), 3);
            }
            FolderDO folder = treatment.getFolder();
            // Folder rows appear only for internal treatment lists. A null folder still gets the
            // row, with an empty value.
            if(!bctx.getUseExternalTreatmentList()){
              if (folder != null){
                buildRow(FlowResources.getResource("SummaryReport.treatments.folder.txt"), getFolderPath(folder), 2);
              } else {
                buildRow(FlowResources.getResource("SummaryReport.treatments.folder.txt"), "",2);
              } 
           }
           LinkDO assetLink = treatment.getAssetLink();
           buildRowAndFormatValue(FlowResources.getResource("SummaryReport.treatments.asset.txt"), assetLink, 2);
           List audienceList = null;
           // Inbound flows list the reply nodes whose audiences use this treatment, then the
           // standard reply if its treatment list contains the same code. Other flows list the
           // communication nodes whose audiences use it.
           if(isIBFlow()){
               buildRow(FlowResources.getResource("SummaryReport.treatments.replies.txt"), "", 2);
               IBFlow ibFlow = (IBFlow)getCIFlow();
               List replies = ibFlow.getAllReplyReferences();
               if (replies != null) {
                  Iterator replyIter = replies.iterator();
                  ReplyNode replyNode; 
                  while (replyIter.hasNext()) {
                     replyNode = (ReplyNode) replyIter.next();
                     audienceList = replyNode.getAudienceList();
                     buildAudienceList(audienceList, treatment, replyNode.getNodeName(),3);
            }
         }
               StandardReplyDO standardReply = ibFlow.getStandardReply();
               if (standardReply != null) {
                  List standardReplyTreatments = standardReply.getTreatmentList();
                  if (standardReplyTreatments != null){
                     Iterator stdReplyTreatIter = standardReplyTreatments.iterator();
                     TreatmentDO treatmentDO;
                     while(stdReplyTreatIter.hasNext()){
                        treatmentDO = (TreatmentDO)stdReplyTreatIter.next();
                        // Matches the standard reply by treatment code, not by ID and copy number
                        // as the audience check does. It stops at the first match, so the reply is
                        // named only once.
                        if (treatmentDO.getCode().equals(treatment.getCode())){
                           buildRow(FlowResources.getResource("SummaryReport.treatments.replies.name.txt"), standardReply.getName(),3);
                           break;
                        } 
                     }// end of while
                  } 
               }
            } else {
               buildRow(FlowResources.getResource("SummaryReport.treatments.communications.txt"), "", 2);
               // Non-inbound flows are cast to MAFlow here to reach their communication nodes.
               MAFlow maFlow = (MAFlow) getCIFlow();
               List comms = maFlow.getAllCommunicationReferences();
               if (comms != null){
                  Iterator commIter = comms.iterator();
                  MACommunicationNode commNode;
                  while(commIter.hasNext()){
                     commNode = (MACommunicationNode)commIter.next();
                     audienceList = commNode.getAudienceList();
                     buildAudienceList(audienceList, treatment, commNode.getNodeName(), 3);
            }
         }
      }
      }
      }
   }
   
   /**
    * Does nothing for null; an empty list still writes the heading. The heading sits one level
    * above the given indent, and each rule's text sits one level below its name. For example,
    * indent 3 gives heading 2, name 3, rule 4.
    */
   private void buildContactRuleRows(List<ContactRuleDO> contactRules, int indent) throws ApplicationException{
      if (contactRules != null) {
         buildRow(FlowResources.getResource("MANodeDocReport.ContactRules.txt"), "",indent - 1); 
         for (ContactRuleDO contactRule: contactRules) {
            buildRow(FlowResources.getResource("MANodeDocReport.ContactRules.Name.txt"), contactRule.getName(), indent);
            buildRow(FlowResources.getResource("MANodeDocReport.ContactRules.Rule.txt"), getContactRuleLabel(contactRule, false), indent+1);
         } 
      }
   }
     

   /**
    * A node is listed once when any of its audiences holds the treatment, matched by the
    * treatment's ID and copy number. A null audience list lists nothing.
    */
   private void buildAudienceList(List<AudienceDO> audienceList, TreatmentDO treatment, String nodeName, int indent){
      AudienceDO audience;
      if (audienceList != null){
         Iterator iterator = audienceList.iterator();
         while (iterator.hasNext()){
            audience = (AudienceDO) iterator.next();
            if (audience.getTreatment(treatment.getId(), treatment.getCopyNumber()) != null){
               // list the node once, for the first audience using the treatment
               buildRow(FlowResources.getResource("SummaryReport.name.txt"), nodeName, indent);
               break;
            } 
         } //end of while 
      } 
   }

   private void buildCampaignBasicRows(CampaignDO campaignDO) throws ApplicationException{
      buildRow(FlowResources.getResource("SummaryReport.name.txt"), campaignDO.getName() , 0);
      buildRow(FlowResources.getResource("SummaryReport.folder.txt"), getFolderPath(campaignDO.getFolder()) , 0);
      buildRow(FlowResources.getResource("SummaryReport.description.txt"), campaignDO.getDescription(), 0);
      buildRow(FlowResources.getResource("SummaryReport.code.txt"), campaignDO.getCode(), 0);
      
      // Stays null when the campaign has no definition and is passed to buildRow unchanged.
      String campaignDefinitionName = null;
      CampaignDefinitionDO campDefinition = campaignDO.getDefinition();
      if (campDefinition != null) {
        campaignDefinitionName = campDefinition.getName();
      }
      
      buildRow(FlowResources.getResource("SummaryReport.definition.name.txt"), campaignDefinitionName, 0);
      
      //image
      ImageDO imageDO = campaignDO.getImage();
      String image = FlowResources.getResource("SummaryReport.image.txt");
      // URL images get a row linking the label to the URL. Other image types show just the label.
      // No image, or an image with no type, gives the no-image text.
      if (imageDO != null && imageDO.getImageType() != null)
      {
        if (imageDO.getImageType().equals("URL"))
        {
           buildRowWithLink(image, imageDO.getLabel(), imageDO.getUrl(), 0);
        } 
        else
        {
         buildRow(image, imageDO.getLabel(), 0);
        }
      } 
      else
      {
         buildRow(image, FlowResources.getResource("SummaryReport.noImage.txt"), 0);
      } 
      // Inbound campaigns show the reporting version and the marked-for-deployment version joined
      // by the locale's decimal separator, as in the status history table. Other flows show the
      // reporting version alone.
      if (isIBFlow()){
        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(LocaleHolder.getLocale());
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        char decimalSeparator = symbols.getDecimalSeparator();
         buildRow(FlowResources.getResource("SummaryReport.reportingVersion.txt"), 
                 Integer.toString(campaignDO.getCurrentReportingVersionNumber())+decimalSeparator+
                 Integer.toString(campaignDO.getVersionHistory().getMarkedForDeploymentVersion()), 0);
		}
		else{
        buildRow(FlowResources.getResource("SummaryReport.reportingVersion.txt"), 
        		Integer.toString(campaignDO.getCurrentReportingVersionNumber()), 0);
       }
      buildRow(FlowResources.getResource("SummaryReport.status.txt"), getCampaignStatus(campaignDO), 0);
      buildRow(FlowResources.getResource("SummaryReport.campaignID.txt"), campaignDO.getId(), 0);
      buildRow(FlowResources.getResource("SummaryReport.dateModified.txt"), TextFormatter.formatDateTime(campaignDO.getDateModified()), 0);
      buildRow(FlowResources.getResource("SummaryReport.lastModifiedBy.txt"), campaignDO.getModifiedUser(), 0);
      
      // Published date and user stay empty strings when there is no version history or the value
      // is null.
      String lastPublishedDate = "";
      String lastPublishedBy = "";
      if (campaignDO.getVersionHistory() != null) {
         if (campaignDO.getVersionHistory().getDatePublished() != null) {
            lastPublishedDate = TextFormatter.formatDateTime(campaignDO.getVersionHistory().getDatePublished());
         }
         if (campaignDO.getVersionHistory().getPublishedBy() != null) {
            lastPublishedBy = campaignDO.getVersionHistory().getPublishedBy();
         }
      }
      buildRow(FlowResources.getResource("SummaryReport.lastPublishedDate.txt"), lastPublishedDate, 0);
      buildRow(FlowResources.getResource("SummaryReport.lastPublishedBy.txt"), lastPublishedBy, 0);

   }

   private void buildDeploymentStatusRow(FlowDO flowDO) throws ApplicationException{
    buildRow(FlowResources.getResource("SummaryReport.deployStatus.txt"), getDeployStatus(flowDO.getDeploymentStatus()),0);
  }

  /**
   * The marked version is printed as a plain integer, without the decimal-joined form used for the
   * reporting version.
   */
  private void buildMarkedForDeploymentVersionRow(FlowDO flowDO) throws ApplicationException{
    buildRow(FlowResources.getResource("SummaryReport.markedForDeploymentVersion.txt"), 
    		Integer.toString(flowDO.getMarkedForDeploymentVersion()),0);
  }

  private void buildCampaignTypeRow() throws ApplicationException{
    buildRow(FlowResources.getResource("SummaryReport.campaignType.txt"), getCampaignType(),0 );
  }

  /**
   * Converts each processing date from LocalDateTimeDTO to Date only when present. A missing date
   * stays null and is handed to formatDateTime as null.
   */
  private void buildCampaignDatesRow(CampaignDO campaignDO) throws ApplicationException{
     Date startDate = null;
     Date endDate = null;
     LocalDateTimeDTO processingStartDate = campaignDO.getProcessingStartDate(); 
     if (processingStartDate != null) {
        startDate = (Date)DateUtil.convertLocalDateTimeDTOToDate(processingStartDate);
     } 
     LocalDateTimeDTO processingEndDate = campaignDO.getProcessingEndDate(); 
     if (processingEndDate != null) {
        endDate = (Date)DateUtil.convertLocalDateTimeDTOToDate(processingEndDate);
     } 
     buildRow(FlowResources.getResource("SummaryReport.campaign.processingStartDate.txt"), 
              TextFormatter.formatDateTime(startDate),0);
     buildRow(FlowResources.getResource("SummaryReport.campaign.processingEndDate.txt"), 
              TextFormatter.formatDateTime(endDate),0);
  }

  /**
   * Campaign budget rows start at level 0. Communication budget rows are added only for MA flows,
   * at level 1, and their cell rows only for optimization campaigns.
   */
  private void buildBudgetAndOptimizationRows(Campaign campaign) throws ApplicationException {
     CampaignDefinitionDO campaignDefinition = campaign.getDefinition();
     boolean isOptimizationCampaign = campaignDefinition.isOptimizationCampaign();
     buildCampaignBudgetRows(campaign, 0);
     
     if(getCIFlow().isMAFlow()) {
        CampaignOptimizeSummaryDO optimizeSummary = campaign.getOptimizeSummary();
        buildCommunicationBudgetRows(optimizeSummary, isOptimizationCampaign, 1);
     }
  } 
 

  /**
   * Writes a Budget heading, a Campaign subheading at level+1 and four limit rows at level+2.
   * Limits of -1 appear blank through formatNumber.
   */
  private void buildCampaignBudgetRows(Campaign campaign, int level) throws ApplicationException {
     buildRow(FlowResources.getResource("SummaryReport.budget.txt"), "", level);
     buildRow(FlowResources.getResource("SummaryReport.campaign.txt"), "", level+1 );
     buildRow(FlowResources.getResource("SummaryReport.minimumOffers.txt"), formatNumber(campaign.getMinNumOffers()), level+2);
     buildRow(FlowResources.getResource("SummaryReport.maximumOffers.txt"), formatNumber(campaign.getMaxNumOffers()), level+2);
     buildRow(FlowResources.getResource("SummaryReport.minimumBudget.txt"), formatNumber(campaign.getMinBudget()), level+2);
     buildRow(FlowResources.getResource("SummaryReport.maximumBudget.txt"), formatNumber(campaign.getMaxBudget()), level+2);
  }

  /**
   * For each communication: the name at level+1, six values at level+2, then for optimization
   * campaigns the cell rows starting at level+2. With level 1 that puts names at 2, values at 3,
   * cell names at 4 and inclusion flags at 6. A null communication list writes only the heading.
   */
  private void buildCommunicationBudgetRows(CampaignOptimizeSummaryDO optimizeSummary, boolean isOptimizationCampaign, int level)
   throws ApplicationException{
     buildRow(FlowResources.getResource("SummaryReport.communications.txt"), "", level);
     List<CommOptimizeSummaryDO> communications = optimizeSummary.getCommunicationList();
     if (communications!= null){
        Iterator iter = communications.iterator();
        CommOptimizeSummaryDO communication;
        while(iter.hasNext()){
          communication = (CommOptimizeSummaryDO) iter.next();
          buildRow(FlowResources.getResource("SummaryReport.communications.name.txt"), communication.getCommunicationName(), level+1);
          buildRow(FlowResources.getResource("SummaryReport.minimumOffers.txt"), formatNumber(communication.getMinNumOffers()), level+2);
          buildRow(FlowResources.getResource("SummaryReport.maximumOffers.txt"), formatNumber(communication.getMaxNumOffers()), level+2);
          buildRow(FlowResources.getResource("SummaryReport.minimumBudget.txt"), formatNumber(communication.getMinBudget()), level+2);
          buildRow(FlowResources.getResource("SummaryReport.maximumBudget.txt"), formatNumber(communication.getMaxBudget()), level+2);
          buildRow(FlowResources.getResource("SummaryReport.communications.unitCost.txt"), formatNumber(communication.getUnitCost()), level+2);
          buildRow(FlowResources.getResource("SummaryReport.communications.unitUsage.txt"), formatNumber(communication.getUnitUsage()), level+2);
          if (isOptimizationCampaign){ 
            buildCommunicationCellRows(communication, level+2);
          } 
        }
     } 
  }

  /**
   * Each cell gets three inclusion flags shown through formatBoolean and two counts. The counts
   * are unboxed with longValue(), so they must be non-null or the caller's catch gets a
   * NullPointerException.
   */
  private void buildCommunicationCellRows(CommOptimizeSummaryDO communication, int level)
   throws ApplicationException {
    buildRow(FlowResources.getResource("SummaryReport.communications.cells.txt"), "", level);
    List<CellOptimizeSummaryDO> cells = communication.getCellList();
    if (cells != null) {
      Iterator<CellOptimizeSummaryDO> iter = cells.iterator();
      CellOptimizeSummaryDO cell;
      while (iter.hasNext()) {
        cell = iter.next();
        buildRow(FlowResources.getResource("SummaryReport.communications.cells.name.txt"), cell.getCellName(), level+1);
        buildRow(FlowResources.getResource("SummaryReport.communications.cells.inclusions.txt"), "", level+2);
        buildRow(FlowResources.getResource("SummaryReport.communications.cells.inclusions.mandatory.txt"), 
        	     formatBoolean(cell.getMandatoryForOptimization()), level+3);
        buildRow(FlowResources.getResource("SummaryReport.communications.cells.inclusions.excludeFromConstraints.txt"), 
        	     formatBoolean(cell.getMandatoryOptExcludeConstraints()), level+3);
        buildRow(FlowResources.getResource("SummaryReport.communications.cells.inclusions.excludeFromContactPolicies.txt"), 
        	     formatBoolean(cell.getMandatoryOptExcludeContactPolicy()), level+3);
        buildRow(FlowResources.getResource("SummaryReport.communications.cells.optimize.txt"), "", level+2);
        buildRow(FlowResources.getResource("SummaryReport.communications.cells.optimize.initialCount.txt"), formatNumber(cell.getInitialCount().longValue()), level+3);
        buildRow(FlowResources.getResource("SummaryReport.communications.cells.optimize.optimizedCount.txt"), formatNumber(cell.getOptimizedCount().longValue()), level+3);
      }
    }
  }

  /**
   * -1 means "unset" and gives an empty string; any other value goes to TextFormatter. For
   * example, -1 gives an empty cell and 500 gives TextFormatter's formatting of 500.
   */
  private String formatNumber(int value)
  {
    String strValue = "";
    if (value != -1) {
       strValue = TextFormatter.formatNumber(value);
    }
    return strValue;
  }

 /**
  * Same -1 rule as the int version, applied to long values such as the cell counts.
  */
 private  String formatNumber(long value) 
  {
    String strValue = "";
    if (value != -1L) {
       strValue = TextFormatter.formatNumber(value);
    }
    return strValue;
  }

  /**
   * Same rule for doubles: only exactly -1.0 is blanked, so a value like -1.5 is still formatted.
   */
  private String formatNumber(double value)
  {
    String strValue = "";
    if (value != -1.0D) {
       strValue = TextFormatter.formatNumber(value);
    }
    return strValue;
  }

  /**
   * -1 gives an empty string, positive values give the true label, and zero or any other negative
   * gives the false label. For example, 2 gives true and 0 gives false.
   */
  private String formatBoolean(int value)
  {
    String strValue = "";
    if (value != -1) {
      if (value > 0) {  
    	  strValue = FlowResources.getResource("Report.trueValue.txt"); 
      }
      else {
    	strValue = FlowResources.getResource("Report.falseValue.txt");
      }    		
    }
    return strValue;
  }

  /**
   * Maps the four known optimization method codes to labels; null or any other code gives an empty
   * string. The ifs are not chained, but the codes are distinct, so at most one assigns.
   */
  private String getOptimizationMethod(Campaign campaign)
  {
    String optimizationMethod = "";
    if (campaign.getOptimizationMethod() == null)
    {
      return optimizationMethod;
    }
    if (campaign.getOptimizationMethod().equals("analytical_treatment_optimization"))
    {
      optimizationMethod = FlowResources.getResource("SummaryReport.optimizationMethod.treatmentScenario.txt");
    }
    if (campaign.getOptimizationMethod().equals("analytical_optimization"))
    {
      optimizationMethod = FlowResources.getResource("SummaryReport.optimizationMethod.analyticalScenario.txt");
    }
    if (campaign.getOptimizationMethod().equals("priority_optimization_with_scenario"))
    {
      optimizationMethod = FlowResources.getResource("SummaryReport.optimizationMethod.priorityBasedScenario.txt");
    }
    if (campaign.getOptimizationMethod().equals("priority_optimization_without_scenario"))
    {
      optimizationMethod = FlowResources.getResource("SummaryReport.optimizationMethod.priorityBased.txt");
    }
    return optimizationMethod;
  }
  
   /**
    * Maps the three known submission states to labels, passing the date sent to the scheduler into
    * the two "sent" formats. Any other state, including null, gives an empty string.
    */
   private static String translateServerStatusToDisplayString(String scheduleStatus, Date dateSentToScheduler) {
      
      String status = "";
      
      if ("notSent".equals(scheduleStatus)) {
         status = FlowResources.getResource("scheduleStatus.notSentToScheduler.txt");
      }
      else if ("sentAdministrator".equals(scheduleStatus)) {
         status = FlowResources.getResource("scheduleStatus.sentToAdministrator.fmt", new Object[] {dateSentToScheduler});
      }
      else if ("sentSchedulingSoftware".equals(scheduleStatus)) {
         status = FlowResources.getResource("scheduleStatus.sentToScheduler.fmt", new Object[] {dateSentToScheduler});
      }
     
      return status;
   }
   
   /**
    * Reads the restricted flag from the inbound flow's campaign definition; getCampaignType uses
    * it to choose batch over real-time.
    */
   private boolean isRestrictedCampaign(IBFlow ibFlow) throws ApplicationException {
     return ibFlow.getCampaignDefinition().isRestrictedCampaign();
   }
}
