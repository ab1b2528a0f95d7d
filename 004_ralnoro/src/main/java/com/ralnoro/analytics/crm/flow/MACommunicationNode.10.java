package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.CampaignDOCoreHelper;
import com.ralnoro.analytics.crm.cm.CommunicationDOCoreHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.ejb.ExportProxyHelper;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.ma.client.SequenceCache;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MACommunicationNode extends MAExportBaseNode 
                                 implements AudienceDOSurrogateKeys,
                                            MANodeCopyPaste,
                                            PastePostReconnectionUpdate,
                                            MarketingOutputNode {


    /**
     * Reserve the sequence numbers needed before a save as.
     */
    @Override
    public void prepareForSaveAs () throws ApplicationException {
        super.prepareForSaveAs();
        
        // SKs for the DOs of this node come from the sequence cache of
        // the CIFlow object.
        SequenceCache sc = getCIFlow().getSequenceCache();

        //get the businessContextDO to see if new package codes must be generated
        BusinessContextDO bcDO = getCIFlow().getMASession().getBusinessContext();
        //Check to see if the code/SK fixups will regenerate Codes...
        boolean needsNewCodes = getCIFlow().getFlowDOBrief().getFixupStatus().isNeedsCodeFixup();
        
        // Input package codes are reserved only when the fixup will regenerate codes and the
        // business context auto-generates package codes. A missing business context means none are
        // reserved.
        boolean generateAudiencePkgCode = needsNewCodes && bcDO != null && bcDO.isAutoGeneratePackageCodes();
        
        //count the needed Communication and Package/Cell SKs
        CommunicationDO commDO = (CommunicationDO) getNodeDataDO();
        
        List<AudienceDO> audienceList = commDO.getAudienceList();

        // One communication SK covers the node and all its exports. It is reserved even when there
        // are no audiences.
        sc.addNeededNumbers(FlowConst.SKCOMMUNICATION, 1); // only one per COM node and all exports for this node

        // With no audience list, only the communication SK is reserved. Package, cell and
        // package-number counts are not added at all.
        if (audienceList != null) {
            //calculate the need for packages / cells
            int numPackageSK = 0;
            int numCellSK = 0;
            int numPackageCodes = 0;
            Iterator<AudienceDO> iter = audienceList.iterator();
            while (iter.hasNext()) {
                AudienceDO audienceDO = iter.next();
                //count the incoming input node package
                numPackageSK++;
                
                //determine the number of occurrence SKs needed by
                //the incoming package
                int occurenceSKs = AudienceDoSkHelper.getOccurrenceSKCount(audienceDO.getPackageDO());
                // Worked count: audience A has 1 occurrence SK, a nonVisual control group, and a
                // control group package with 0 occurrence SKs. Audience B has 0 occurrence SKs and
                // no such control group. That gives package SKs (1+1+1+0)+(1+0) = 4 and cell SKs
                // 1. Package codes are 3 with the code flag on, or 1 with it off.
                numPackageSK += occurenceSKs;
                
                if(generateAudiencePkgCode)
                    numPackageCodes += 1;
                
                // only parent provided and nonvisual control groups need a cell and control group package
                if ("parentProvided".equals(audienceDO.getControlGroupType()) ||
                    "nonVisual"     .equals(audienceDO.getControlGroupType()) )  {
                    
                    numCellSK++;

                    //now deal with the control group packages
                    AudienceControlGroupDO controlGroup = audienceDO.getAudienceControlGroupDO();
                    // A parentProvided or nonVisual audience gets a cell SK even without a control
                    // group DO. Only the control group package and its occurrences depend on the
                    // DO.
                    if (controlGroup != null) {
                        //package count
                        numPackageSK++;
                        // This code is counted whether or not generateAudiencePkgCode is set, so
                        // every control group package always reserves a package number.
                        numPackageCodes++; //just load up the code here for the control group package
                        //occurrence count
                        occurenceSKs = AudienceDoSkHelper.getOccurrenceSKCount(controlGroup.getPackageDO());
                        numPackageSK += occurenceSKs;
                    }
                }            
            }
            sc.addNeededNumbers(FlowConst.SKPACKAGE, numPackageSK);  // include all packages, including control groups
            sc.addNeededNumbers(FlowConst.SKCELL, numCellSK);   // one cell for each audience with such a control group
            sc.addNeededNumbers("PackageNbr", numPackageCodes);  // include input packages and control group packages
        }
    }
       
    

    /**
     * Get the audiences coming into this communication.
     * 
     * @return List<AudienceDO> audienceList
     * @throws ApplicationException
     */
    @Override
    public List<AudienceDO> getAudienceList() throws ApplicationException {
        // Returns null when there is no communication DO, so callers must check for null.
        List<AudienceDO> audienceList = null;
        if (getCommunicationDO() != null) {
            audienceList = getCommunicationDO().getAudienceList();
        }
        return audienceList;
    }
      


    /**
     * Dump SK info in this node. Helpful for debugging.
     * 
     */
    @Override
    public void dumpSKs(StringBuffer stb) throws ApplicationException {
        // Nothing is appended unless debug logging is on and a communication DO exists.
        if (getLog().isDebugEnabled() && getCommunicationDO() != null) {
            stb.append("\n     Communication ");
            stb.append(getNodeName());
            Long sk = null;
            String code = null;
            if (getNodeDataDO() != null) {
                sk = getCommunicationDO().getSurrogateKeyNbr();
                code = getCommunicationDO().getCode();
            }
            if (sk == null) {
                stb.append(" has no SK.");
            }
            else {
                stb.append(" SK: ");
                stb.append(sk);
            }
            if (code == null) {
                stb.append(" has no Communication code.");
            }
            else {
                stb.append(" Comm Code: ");
                stb.append(code);
            }
            
            //dump the audience SKs
            if (getCommunicationDO().getAudienceList() != null) {
                for (AudienceDO ado : getCommunicationDO().getAudienceList()) {
                    stb.append("\n          AudienceDO for node ");
                    stb.append(ado.getNodeName());
                    stb.append(" SKBase: ");
                    stb.append(ado.getPackageSurrogateKeyNbr());

                    String packageCode = ado.getPackageCode();
                    if (packageCode == null) {
                        stb.append(", has no Communication code.");
                    }
                    else {
                        stb.append(", Package Code: ");
                        stb.append(packageCode);
                    }
                    if (ado.getTreatmentList() != null) {
                        for (TreatmentDO tdo : ado.getTreatmentList()) {
                            stb.append("\n              Treatment ");
                            stb.append(tdo.getCode());
                            stb.append( " SK: ");
                            stb.append(tdo.getSurrogateKeyNbr());
                        }
                    }
                }
            }
        }
    }   
    /**
     * Mark the Communication dirty for execution unless it is optimized.
     */
    @Override
    protected void markDirtyForExecution(Set<String> dirtyNodes) throws ApplicationException {
        // A normal change marks only this node. Failed or cancelled runs mark the whole initial
        // traversal instead.
        markDirtyIfNotOptimized(dirtyNodes);
    }

    /**
     * Update the nodedatado with the resultdata info. Throw the
     * stored process error if the results are not OK.
     */
    @Override
    public void updateFromResults(MAResultData maResultData, NodeDataDO nodeData)
                                                  throws ApplicationException {
        if (maResultData.getResultsOK()) {
            // On success only the total count is copied. No other field of the node data changes.
            nodeData.setTotalCount(maResultData.getCount());
            
        }
        else {
           // Need to mark the entire initial traversal dirty, not just
           // this node.
           markDirtyIfNotOptimized(getInitialTraversedNodes(false));
           Locale locale = getCIFlow().getMASession().getLocale();
           throw FlowUtility.getStoredProcessException(maResultData, getLog(), locale);        
        }
    }

    @Override
	protected void executionCancelledCleanup(Map propMap) throws ApplicationException {
		//need to mark the entire initial traversal dirty, not
        //just this node.
        markDirtyIfNotOptimized(getInitialTraversedNodes(false));
        
        //For a cancelled export query, mark the Communication's execution
        //record failed unless only a count was requested.
        // If only a preview query was cancelled, do not run this code
        if (propMap != null && "export".equals(propMap.get("query_type"))) {
            // execution_id must be an Integer, or the cast throws ClassCastException.
            Integer executionNbr = (Integer)propMap.get("execution_id");
            if (getLog().isDebugEnabled()) {
                StringBuilder stb = new StringBuilder();
                stb.append("In executionCancelledCleanup for communication ");
                stb.append(getNodeName());
                stb.append(" being told to cancel execution nbr ");
                stb.append(executionNbr);
                stb.append(" with current highest occurrence number being ");
                stb.append(getCommunicationDO().getHighestUsedOccurrenceNumber());
                stb.append(" and most recent execution number of ");
                stb.append(getCommunicationDO().getMostRecentExecutionNumber());
                stb.append(" and next occurrence number is ");
                stb.append(getCommunicationDO().getNextUsableOccurrenceNumber());
                stb.append(" and execution history DO status for this execution record is ");
                stb.append(getCommunicationDO().getExecutionStatusID(executionNbr));
                getLog().debug(stb);
            }
            
            // Only an explicit count_only of false marks the execution failed. A missing flag is
            // treated like a count-only run and leaves the execution record alone.
            if ( (propMap!=null) &&
                    (propMap.get("count_only")!=null) &&
                    !((Boolean)propMap.get("count_only")).booleanValue() ) {
                
                // Mark the execution failed.
                getCommunicationDO().markExecutionFailed(executionNbr,
                                     getCampaign().getUserDisplayName(),
                                     getCIFlow().getCampaignDO());
                if (getLog().isDebugEnabled()) {
                    StringBuilder stb = new StringBuilder();
                    stb.append("After markExecutionFailed next execution number is ");
                    stb.append(getCommunicationDO().getNextUsableOccurrenceNumber());
                    stb.append(" and execution history DO status for this execution record is ");
                    stb.append(getCommunicationDO().getExecutionStatusID(executionNbr));
                    getLog().debug(stb);
                }
            }		
        }
	}

    /**
     * Return the Campaign object
     * 
     * @return campaign
     */
    private Campaign getCampaign() throws ApplicationException {
        // Returns null when there is no MA flow. The getters below turn that into null, or -1 for
        // the reporting version.
        if (getMAFlow() != null) {
            return getMAFlow().getCampaign();
        }
        return null;
    }

    /**
     * Return the campaign code
     * 
     * @return campaign code
     */
    @Override
    public String getCampaignCode() throws ApplicationException {
        if (getCampaign() == null) {
            return null;
        }
        return getCampaign().getCode();
    }

    /**
     * Return the current reporting version number for the Campaign
     * 
     * @return the current reporting version number
     */
    public int getCampaignReportingVersionNumber()
                                           throws ApplicationException {
        if (getCampaign() == null) {
            // -1 means no campaign is available. It is not a real version number.
            return -1;
        }
        return getCampaign().getCurrentReportingVersionNumber();
    }

    /**
     * Return the campaign name
     * 
     * @return campaign name
     */
    @Override
    public String getCampaignName() throws ApplicationException {
        if (getCampaign() == null) {
            return null;
        }
        return getCampaign().getName();
    }

    
    /**
     * Check the required UDFs on the CommunicationDO and the CampaignDO.
     * @throws ApplicationException 
     */
    private ProblemReport validateRequiredUDFs(String nodeID, String nodeName, ProblemReport problemReport) throws ApplicationException {
        // The report is passed through each helper in turn, communication first and then campaign,
        // so problems from both accumulate. A null DO is skipped.
        if(this.getCommunicationDO()!=null)
            problemReport = CommunicationDOCoreHelper.validateRequiredUDFs(this.getCommunicationDO(), nodeID, nodeName, problemReport);
        
        if(this.getCampaignDO()!=null)
            problemReport = CampaignDOCoreHelper.validateRequiredUDFs(this.getCampaignDO(), nodeID, nodeName, problemReport);
        
        return problemReport;
    }

    /**
     * Validate that all threshold criteria are met and add a warning if they
     * are not.
     */
    public void validateThresholdSpecifications() throws ApplicationException {
        // An unmet threshold adds a warning only and never fails validation. The communication DO
        // must not be null here.
        if (!(getCommunicationDO().validateThresholdSpecifications())) {
           addWarningMessage(new MAProblem("validationWarning",
                                           ErrorCode.EXECUTE_THRESHOLD_CRITERIA_NOT_MET,
                                           getNodeID(), getNodeName()));
            if (getLog().isWarnEnabled()) {
                StringBuilder stb = new StringBuilder();
                stb.append(getNodeName());
                stb.append(": ");
                stb.append("Export(s) would not be generated and Contact History would not be updated for this ");
                stb.append("Communication when executed because the current count does not meet the threshold criteria.");
                getLog().warn(stb);
            }
        }
    }

    /**
     * Validate that ControlGroups are defined correctly and are enabled.
     */
    public ProblemReport validateControlGroupSpecifications(ProblemReport problemReport) throws ApplicationException {
        //get the campaign brief to find the control group settings
        CampaignBriefDO campBrief = getCampaignDO().getDefinition().getBriefData();
        //get input nodes to find the control group specifications
        List<AudienceDO> audienceList = getAudienceList();
        if (audienceList != null) {
            for (AudienceDO audienceDO : audienceList) {
                //check for nullness of the control group
                if (audienceDO.getAudienceControlGroupDO() == null) {
                    // A null control group is repaired for every type except notSupported. The
                    // flow is marked modified so the repair is saved. The same audience is then
                    // validated below with the newly initialized control group.
                    if (!"notSupported".equals( audienceDO.getControlGroupType())) {
                        //repair the inconsistent AudienceDO control group data
                        getCIFlow().setFlowModified(true);
                        Serializable[] args = { audienceDO.getName() };
                        if (getLog().isDebugEnabled()) {
                            StringBuffer stb = new StringBuffer();
                            stb.append("Found AudienceDO for input node ");
                            stb.append(audienceDO.getName());
                            stb.append(" with uninitialzed Control Group information in communication node ");
                            stb.append(getNodeName());
                            stb.append(" of campaign ");
                            stb.append(getCampaignName());
                            stb.append(" and repaired it");
                            getLog().warn(stb);
                        } //end of log
                        ControlGroupHelper.initializeAudienceControlGroup(getBusinessContextDO(), getCampaignDO(), getCommunicationDO(), audienceDO,
                                getCIFlow(), getSID());
                    } //end of if audienceDO.getControlGroupType() != "notSupported"
                } //end of if audienceDO.getAudienceControlGroupDO() == null
                if ("nonVisual".equals(audienceDO.getControlGroupType())) {
                    // Rules for nonvisual control groups:
                    // 1) percentage/count must be specified.
                    // 2) If count type for CG, warn if the CG count is more than half the incoming audience count
                    // 3) If percentage type for CG, warn if rounding makes the CG % much larger than specified
                    double audienceCount = audienceDO.getTotalCount();
                    AudienceControlGroupDO audienceControlGroupDO = audienceDO.getAudienceControlGroupDO();
                    if (audienceControlGroupDO != null && audienceControlGroupDO.isEnabled()) {
                        Serializable[] args = { audienceControlGroupDO.getName() };
                        // count sizing
                        if (audienceControlGroupDO.getSizingType() == 1) {
                            double cgCount = audienceControlGroupDO.getCount();
                            // A missing size is added to the problem report. An oversized group
                            // below only adds a warning message.
                            if (cgCount == -1) {
                                // -1 is the default "uninitialized" value
                                problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                                                           ErrorCode.EXECUTE_NO_CONTROL_GROUP_COUNT,
                                                                           getNodeID(), getNodeName(), args),
                                                                         problemReport);
                            } else {
                                // -1 is used as an "uninitialized" value
                                if (audienceCount != -1) {
                                    boolean warn = false;
                                    // warn if the control group is over 50% of the audience
                                    if (audienceCount <= cgCount) {
                                        warn = true;
                                    } else {
                                        double percentCGofCount = (cgCount/audienceCount) * 100;
                                        if (percentCGofCount > 50) {
                                            warn = true;
                                        }
                                    }
                                    if (warn) {
                                        // A nonzero too-small behavior on the campaign brief
                                        // reports the "not executed" warning. Zero reports the
                                        // "not created" warning. Both are warnings, not problems
                                        // in the report.
                                        if (campBrief.getControlGroupTooSmallBehavior() != 0) {
                                            addWarningMessage(new MAProblem("validationWarning",
                                                    ErrorCode.EXECUTE_CONTROL_GROUP_NOT_EXECUTED_SIZE_TOO_HIGH,
                                                    getNodeID(), getNodeName(), args));
                                            if (getLog().isWarnEnabled()) {
                                                StringBuilder stb = new StringBuilder();
                                                stb.append(getNodeName());
                                                stb.append(": ");
                                                stb.append("Using the current incoming cell audience size, execution of the campaign or communication would fail because the requested size of control group ");
                                                stb.append(audienceControlGroupDO.getName());
                                                stb.append(" is too large to be populated. The control group must be less than or equal to 50% of the total incoming cell population.");
                                                getLog().warn(stb);
                                            }
                                        } else {
                                            addWarningMessage(new MAProblem("validationWarning",
                                                    ErrorCode.EXECUTE_CONTROL_GROUP_NOT_CREATED_SIZE_TOO_HIGH,
                                                    getNodeID(), getNodeName(), args));
                                            if (getLog().isWarnEnabled()) {
                                                StringBuilder stb = new StringBuilder();
                                                stb.append(getNodeName());
                                                stb.append(": ");
                                                stb.append("Using the current audience size, the control group ");
                                                stb.append(audienceControlGroupDO.getName());
                                                stb.append(" would not be populated. The control group must be less than or equal to 50% of the total incoming population.");
                                                getLog().warn(stb);
                                            }
                                        }
                                    }
                                }
                            }
                        } //end of count sizing
                        // percent sizing
                        if (audienceControlGroupDO.getSizingType() == 0) {
                            double cgPercentage = audienceControlGroupDO.getPercentage();
                            if (cgPercentage == -1) {
                                problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                                                                       ErrorCode.EXECUTE_NO_CONTROL_GROUP_PERCENTAGE,
                                                                                       getNodeID(), getNodeName(), args),
                                                                         problemReport);
                            } else {
                                double cgCount;
                                double roundedCGCount;
                                double percentageDifference;
                                double actualPercentage;
                                // can't do compare if uninitialized
                                if (audienceCount > 0) {
                                    cgCount =  audienceCount * (cgPercentage/100);
                                    // round up cgCount because we'll eventually have to make this a whole number 
                                    roundedCGCount = Math.ceil(cgCount);
                                    // Calculate the actual percentage as a result from applying 
                                    // the percentage to the audience count and then rounding. 
                                    // Then, determine if the percentage difference is too much
                                    actualPercentage = (roundedCGCount / audienceCount) * 100;
                                    // Do the diff percent of the percentage actually specified
                                    // since it's a percent of a percent.
                                    percentageDifference = ((actualPercentage - cgPercentage) / cgPercentage) * 100;
                                    // Example: audience 30 at 5% gives 1.5, rounded up to 2. That
                                    // is 6.67% actual, 33% over the request, so no warning.
                                    // Audience 10 at 5% gives 0.5, rounded up to 1. That is 10%
                                    // actual, 100% over, so it warns. A 0% request makes the
                                    // difference NaN (0/0), which is never above 50, so no
                                    // warning.
                                    if (percentageDifference > 50) {
                                        addWarningMessage(new MAProblem("validationWarning",
                                                 ErrorCode.EXECUTE_CONTROL_GROUP_PERCENTAGE_TOO_HIGH,
                                                 getNodeID(), getNodeName(), args));
                                        if (getLog().isWarnEnabled()) {
                                            StringBuilder stb = new StringBuilder();
                                            stb.append(getNodeName());
                                            stb.append(": ");
                                            stb.append("Due to rounding, the control group ");
                                            stb.append(audienceControlGroupDO.getName());
                                            stb.append(" percentage of the total population count is greater than");
                                            stb.append(" the percentage specified.");
                                            getLog().warn(stb);
                                        }
                                    }
                                }
                            }
                        } // end of percent sizing
                    } // end of if audienceControlGroupDO != null
                } //end of if audienceDO.getControlGroupType() == "nonVisual"
            } //end of per incoming audience loop
        } //end of audienceList != null
        return problemReport;
    } // end of validateControlGroupSpecifications method

    /**
     * Validate that all non-visual control group specifications for holdouts are set correctly.
     * @param commDO the communication with audiences to check
     * @param problemReport the problem report to update
     * @return the updated problem report
     */
    public ProblemReport validateControlGroupHoldoutConfigs(CommunicationDO commDO, ProblemReport problemReport) {
        // commDO must not be null. A null audience list returns the report unchanged.
        List<AudienceDO> audienceList = commDO.getAudienceList();
        if (audienceList != null) {
            for (AudienceDO audienceDO : audienceList) {
                problemReport = validateControlGroupHoldoutConfig(audienceDO, problemReport);
            }
        }
        return problemReport;
    }

    /**
     * Validate that an audience's control group (if any) has a valid configuration.
     * @param audienceDO the audience to check
     * @param problemReport the problem report
     * @return the updated problem report
     */
    private ProblemReport validateControlGroupHoldoutConfig(AudienceDO audienceDO, ProblemReport problemReport) {
        // Only nonVisual control groups that exist and are enabled are checked. Every other
        // audience returns the report unchanged.
        if (!"nonVisual".equals(audienceDO.getControlGroupType())) {
            // no non-visual cg on the audience - nothing to check
            return problemReport;
        }

        AudienceControlGroupDO audienceControlGroupDO = audienceDO.getAudienceControlGroupDO();

        // if the audience control group is missing or disabled,
        // no check is needed
        if (audienceControlGroupDO == null || !audienceControlGroupDO.isEnabled()) {
            return problemReport;
        }

        Serializable[] args = { audienceControlGroupDO.getName() };

        // in count sizing mode
        if (audienceControlGroupDO.getSizingType() == 1) {
            double cgCount = audienceControlGroupDO.getCount();

            // -1 is the default "uninitialized" value
            if (cgCount == -1) {
                // Holdout validation reports only an unset size, using the test-split error code
                // and the audience's own node ID and name rather than this node's. It does no
                // oversize checks.
                problemReport =
                  ProblemReport.addProblem(new MAProblem("userException",
                                                         ErrorCode.TESTSPLIT_CONTROL_GROUP_INVALID_RANGE,
                                                         audienceDO.getNodeID(), audienceDO.getNodeName(), args),
                                           problemReport);
         }
        }
        // in percent sizing mode
        if (audienceControlGroupDO.getSizingType() == 0) {
            double cgPercentage = audienceControlGroupDO.getPercentage();
            if (cgPercentage == -1) {
                problemReport =
                  ProblemReport.addProblem(new MAProblem("userException",
                                                         ErrorCode.TESTSPLIT_CONTROL_GROUP_INVALID_RANGE,
                                                         audienceDO.getNodeID(), audienceDO.getNodeName(), args),
                                           problemReport);
        }
        }
        return problemReport;
    }

    /**
         * cleanup all references to removedTreatmentList in audienceDOs. If new TreatmentDO is passed in, then we're
         * updating it in all audiences. If it's null, then we're deleting all references to it in all audiences
         * 
         * @param newTreatmentDO
         * @param origTreatmentDO
         * @throws ApplicationException
         */
        private void updateRemovedStagingTreatments(TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO) throws ApplicationException {
                // Only staging communications keep a removed-treatment list to maintain. All other
                // nodes return at once.
                if (!isStaging())
                        return;
                if (origTreatmentDO == null) {
                        return;
                }
                List<AudienceDO> audienceList = getAudienceList();
                if (audienceList == null) {
                        return;
                }
                Iterator<AudienceDO> audienceIter = audienceList.iterator();
                while (audienceIter.hasNext()) {
                        AudienceDO ado = audienceIter.next();
                        List<TreatmentDO> treatmentList = ado.getRemovedTreatmentList();
                        if (treatmentList == null) {
                                continue;
                        }

                        ListIterator<TreatmentDO> treatmentIter = treatmentList.listIterator();
                        while (treatmentIter.hasNext()) {
                                TreatmentDO targetTreatmentDO = treatmentIter.next();
                                // Every entry with the same ID is handled, whatever its copy
                                // number. origTreatmentDO.getId() must not be null.
                                if (origTreatmentDO.getId().equals(targetTreatmentDO.getId())) {
                                        if (newTreatmentDO == null) {
                                                if (getLog().isDebugEnabled()) {
                                                        StringBuffer stb = new StringBuffer(120);
                                                        stb.append("removing treatment ");
                                                        stb.append(origTreatmentDO.getName());
                                                        stb.append(" from remove staging communication ");
                                                        stb.append(getNodeName());
                                                        stb.append(" in campaign ");
                                                        stb.append(getCIFlow().getCampaign().getName());
                                                        getLog().debug(stb);
                                                }
                                                treatmentIter.remove();
                                        } else {
                                                if (getLog().isDebugEnabled()) {
                                                        StringBuffer stb = new StringBuffer(120);
                                                        stb.append("Updating treatment ");
                                                        stb.append(newTreatmentDO.getName());
                                                        stb.append(" from remove staging communication ");
                                                        stb.append(getNodeName());
                                                        stb.append(" in campaign ");
                                                        stb.append(getCIFlow().getCampaign().getName());
                                                        getLog().debug(stb);
                                                }
                                                try {
                                                        // The clone takes the edited treatment's data but
                                                        // keeps the copy number of the entry it replaces, so
                                                        // each copy in the removed list keeps its own
                                                        // number.
                                                        int saveCopyNumber = targetTreatmentDO.getCopyNumber();
                                                        TreatmentDO newTreatmentCopy = (TreatmentDO) newTreatmentDO.clone();
                                                        newTreatmentCopy.setCopyNumber(saveCopyNumber);
                                                        // Replacing through the ListIterator, like the
                                                        // remove above, changes the list in place while it
                                                        // is being walked.
                                                        treatmentIter.set(newTreatmentCopy);
                                                } catch (CloneNotSupportedException e) {
                                                        getLog().error("Cloning of Treatment in MACommunicationNode.updateRemovedStagingTreatments failed");
                                                        throw new ApplicationException(e);
                                                }
                                        }
                                        // the removed treatment list changed, so update the audience's publish state
                                        ado.setPublishState(1);
                                }
                        }
                }
        } // End updateRemovedStagingTreatments

    /**
     * If a Treatment for this node has been added, edited, or deleted, notify
     * the treatment export to update a treatment in an export.
     * 
     * For CI360 exports in the list, delegate to handleTreatmentChangesInCI360Exports
     * to allow export-type-specific processing of any changes to treatment
     * data. For other exports, rename the treatment UDF columns.
     * 
     */
    protected void handleTreatmentChangeInNodes(TreatmentDO newTreatmentDO, TreatmentDO origTreatmentDO) throws ApplicationException {
        //delegate to the communication helper for treatment export processing
        getNodeHelper().getCommunicationHelper().handleTreatmentChangeInNodes(newTreatmentDO, origTreatmentDO);

        //update the removed treatments of staging communications
    	updateRemovedStagingTreatments(newTreatmentDO, origTreatmentDO);
        if (origTreatmentDO == null) {
            return;
        }
    	if (getExportDOList() == null) {
            return;
        }
    	// The export helper is built at most once per call, and only when a CI360 export actually
    	// needs it. Later CI360 exports in the same loop reuse it.
    	ExportProxyHelper helper = null;
        for (ExportDO exportDO : getExportDOList()) {
            if (exportDO.getLineItems() == null || exportDO.getLineItems().size() == 0) {
                continue;
            }

            // For CI360 exports (output type 9) with the treatment assigned or removed
            // we update the export definition; otherwise the column names are updated
            if ((exportDO.getExportDefinitionDO() != null) &&
                (exportDO.getExportDefinitionDO().getOutputType() == 9)) {

                //determine if the treatment is still assigned to cells on the communication
                List<AudienceDO> audiences = getCommunicationDO().getAudienceList();
                boolean assignedTreatment = false;
                boolean removedTreatment = (newTreatmentDO == null);
                for (AudienceDO audienceDO : audiences) {
                    // Matching here uses both ID and copy number, so only that copy of the
                    // treatment counts as assigned. The staging cleanup above matches on ID alone.
                    TreatmentDO audienceTrtDO = audienceDO.getTreatment(origTreatmentDO.getId(), origTreatmentDO.getCopyNumber());
                    if (audienceTrtDO != null) {
                        assignedTreatment = true;
                        break;
                    }
                }

                getLog().debug("**** handleTreatmentChangeInNodes - newTreatmentDO=" + newTreatmentDO + "; origTreatmentDO=" + origTreatmentDO +
                               "; assignedTreatment=" + assignedTreatment + "; removedTreatment=" + removedTreatment);
                
                // If the treatment is neither assigned to a cell nor deleted, this CI360 export
                // drops through to the column renaming below, the same as a non-CI360 export.
                if (assignedTreatment || removedTreatment) {
                    // apply changes to each export definition associated with this export
                    CommunicationDO commDO = getCommunicationDO();
                    if (helper == null) {
                        Locale locale = getCIFlow().getMASession().getLocale();
                        boolean needClone = false;
                        boolean refreshDefinitionDOs = true;
                        boolean lockExportDefs = true;

                        helper =
                          getExportHelper(commDO, getSID(), locale, needClone, refreshDefinitionDOs, lockExportDefs);
                    }
                    //do CI 360 treatment update handling
                       handleTreatmentChangesInCI360Exports(newTreatmentDO, origTreatmentDO, commDO, helper);

                    // The CI360 handler owns this export's changes, so the column renaming is
                    // skipped for it.
                    continue;
                }
            }

            for (ExportDefinitionLineItemDO lido : exportDO.getLineItems()) {
                if (lido.getExportFieldKey() != null) {
                    // Renaming happens only when the treatment is edited (newTreatmentDO
                    // non-null), and only for treatment UDF fields whose treatment ID matches the
                    // original. On deletion the columns are left as they are.
                    if (lido.getExportFieldKey().isFieldTreatmentUDF() && lido.getExportFieldKey().getTreatmentId() != null && lido.getExportFieldKey().getTreatmentId().equals(origTreatmentDO.getId()) && newTreatmentDO != null) {
                        // Treatment UDF fields are named 'FieldName - TreatmentName - Suffix'.
                        // Find the second-to-last " - " separator and replace the
                        // treatment part in front of the suffix.
                        int idx = lido.getName().lastIndexOf(" - ");
                        if (idx != -1) {
                            // lastIndexOf(str, from) matches at or before 'from', so searching
                            // from idx - 1 skips the separator just found and finds the one before
                            // it. A name with only one " - " leaves idx at -1, and the line item
                            // keeps its name.
                            idx = lido.getName().lastIndexOf(" - ", (idx - 1));
                        }
                        // Names with fewer than two " - " separators are never renamed. The text
                        // from the second-to-last separator to the end is kept and appended after
                        // the new treatment part.
                        if (idx != -1) {
                            // The business context decides whether treatment columns carry the
                            // treatment name or its code, so a rename follows that setting rather
                            // than the old label.
                            if (getMAFlow().getMASession().getBusinessContext().getTreatmentColumnsShowName()) {
                                lido.setName(lido.getExportFieldKey().getFieldName() + " - " + newTreatmentDO.getName() + lido.getName().substring(idx));      
                            } else {
                                lido.setName(lido.getExportFieldKey().getFieldName() + " - " + newTreatmentDO.getCode() + lido.getName().substring(idx));    
                            }                          
                        }
                    }
                }
            }
        }
    }
}
