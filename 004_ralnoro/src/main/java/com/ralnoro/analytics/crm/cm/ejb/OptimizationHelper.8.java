package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizationResultDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.MAMOConsumeResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAMOConsumeTreatmentResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MATestSplitResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MOConsumeStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.MOConsumeTreatmentsStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.TestSplitStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.DataPatternBaseAndPrecedence;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.InputTableDescriptor;
import com.ralnoro.analytics.crm.flow.TableFactory;
import com.ralnoro.analytics.crm.flow.client.ChampionChallengerCellDescriptor;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.persistence.IOOptimizationManager;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the stored processes that follow an optimization run. It splits the optimization output
 * into result tables, then splits optimized cells further into AB test cells.
 */
public class OptimizationHelper implements OptimizationInterface {

    /**
     * Runs the MO consume stored process inline on moOutput. It returns the optimization results,
     * or throws ApplicationException when the process reports failure.
     */
    private List<OptimizationResultDO> runConsumeStoredProcess(SID sid, String libstmt, String moOutput, String subjectId,  String previousSolutionTable, CampaignGroupDO cgDO) throws ApplicationException {
        DataPatternManagerBean dpMgr = WebAppContext.getDataPatternManagerBean();
        // The libref is the text before the first dot of moOutput, so "MOLIB.MO_OUT" gives
        // "MOLIB". It is computed even when a libstmt is passed in. A name with no dot makes
        // indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
        String libref = moOutput.substring(0, moOutput.indexOf('.'));
        MASessionInterface maSession  = MASessionHelper.getMASession(sid);
        PersistenceSessionDO psdo = maSession.getPersistenceSessionDO();
        // A caller-supplied libstmt is used as given. Only a null one is generated from the
        // libref.
        if (null == libstmt) { // no libstmt given, build one from the libref
            IOOptimizationManager optPersistor = new IOOptimizationManager(psdo);
            libstmt = optPersistor.generateLibstmtFromLibref(libref);
        }
        boolean treatmentOptimization = cgDO.isTreatmentOptimization();
        // create stored process data object
        StoredProcessData moConsumeStoredProcessData = null;
        if (treatmentOptimization) {
            MOConsumeTreatmentsStoredProcessData moConsumeTreatmentStoredProcessData = new MOConsumeTreatmentsStoredProcessData(sid, MATableSet.getMOConsumeTableBaseName());
            moConsumeTreatmentStoredProcessData.setLibstmt(libstmt);
            // The previous solution table is passed on only when one was given.
            if (previousSolutionTable != null) {
            	moConsumeTreatmentStoredProcessData.setPreviousSolutionTableName(previousSolutionTable);
            }
            // Treatment optimization needs the campaign-to-communication map, while cell
            // optimization needs only the control group column.
            Map<CampaignDO, List<CommunicationDO>> campCommDataMap = fastLoadCampaignCommData(sid, cgDO);
            moConsumeTreatmentStoredProcessData.setCampaignToCommMap(campCommDataMap);
            moConsumeStoredProcessData = (StoredProcessData)moConsumeTreatmentStoredProcessData;
        }
        else {
            MOConsumeStoredProcessData moConsumeStoredProcessData1 = new MOConsumeStoredProcessData(sid, MATableSet.getMOConsumeTableBaseName());
            // set arguments in stored process data object
            moConsumeStoredProcessData1.setLibstmt(libstmt);
            // The control group column is named by the campaign group ID.
            String controlGroupColumnName = cgDO.getId();
            moConsumeStoredProcessData1.setControlGroupColumnName(controlGroupColumnName);
            moConsumeStoredProcessData = (StoredProcessData)moConsumeStoredProcessData1;
        }
        // set arguments common to all stored process data types
        moConsumeStoredProcessData.setSubject(subjectId);
        MemberTableDO memberTableDO = new MemberTableDO(moOutput, null);
        moConsumeStoredProcessData.setInputTable(memberTableDO);

        // create stored process, run it inline, and get results
        StoredProcessInterface spi = dpMgr.createStoredProcess(sid, moConsumeStoredProcessData);
        MAQueryInterface maQuery = dpMgr.createMAQuery(sid);

        maQuery.setStoredProcess(spi);
        maQuery.setName(sid.asString());
        // This runs synchronously, so the stored process result instance can be read right after
        // it.
        IQueryUtil.runSTPInline(sid, maQuery, maSession.getInformationMapPool());
        // get MAResultData object, which has the MO_CONSUME result
        MAResultData maResults = null;
        List<OptimizationResultDO> optimizationResults = null;
        // This must test the same flag as the data-object branch above. The result instance is
        // cast to the type matching the data object that was built, and a mismatch would throw
        // ClassCastException.
        if (treatmentOptimization) {
            MAMOConsumeTreatmentResultData treatmentResults = (MAMOConsumeTreatmentResultData)((StoredProcessData)maQuery.getStoredProcess().getData()).getResultInstance();
            optimizationResults = treatmentResults.getOptimizationResults();
            maResults = (MAResultData)treatmentResults;
        }
        else { 
            MAMOConsumeResultData cellResults = (MAMOConsumeResultData)((StoredProcessData)maQuery.getStoredProcess().getData()).getResultInstance();
            optimizationResults = cellResults.getOptimizationResults();
            maResults = (MAResultData)cellResults;
        } 
        // did stored process run successfully?
        if (!maResults.getResultsOK()) { 
            // no, throw an exception
            StringBuffer errMess = new StringBuffer(200);
            errMess.append("Error in stored process that divides Marketing Optimization output into per-communication MATables: ");
            errMess.append(maResults.getErrorMessage());
            errMess.append(", Error Code: ");
            errMess.append(maResults.getMAErrorCode());
            errMess.append(", Vendor Error Code: ");
            errMess.append(maResults.getVendorErrorCode());
            getLog(sid).error(errMess);
            throw new ApplicationException(errMess);
        } // end if
        return optimizationResults;
    }//runConsumeStoredProcess
    
    /**
     * Splits each optimized cell that has AB test settings and whose campaign is in the horizon.
     * It then replaces that cell's AB cell summaries with the split counts.
     */
    private void postOptimizeABTest(SID sid, CampaignGroupDO cgDO, List<String> campIdsInHorizon, String subjectId, String user) throws ApplicationException { 
        // fastLoadCampaignCommData
        Map<CampaignDO, List<CommunicationDO>> campCommDataMap = fastLoadCampaignCommData(sid,  cgDO);

        // build map of com-cell ID to AB Test data 
        Map<String, TestSplitNodeDataDO> idToABTesNodeDataMap = new HashMap<String, TestSplitNodeDataDO>();
        Map<String, CampaignDO> cellIdToCampDoMap = new HashMap<String, CampaignDO>();
        for (Map.Entry<CampaignDO, List<CommunicationDO>> entry :  campCommDataMap.entrySet()) {
            CampaignDO campDO = entry.getKey();
            List<CommunicationDO> commDOs = entry.getValue();
            for (CommunicationDO commDO  : commDOs) { 
                getLog(sid).info("*** postOptimizeABTest - optimized comm : " + commDO.toString());
                List<AudienceDO> ados = commDO.getAudienceList();
                // build map cell IDs to AB test data
                if ( ados != null) {
                    for (AudienceDO  ado : ados) {
                        // Only audiences that have AB testing enabled and carry test-split data
                        // take part. A later audience with the same key replaces an earlier one in
                        // both maps.
                        if (ado.isAbTestEnabled() && ado.getTestSplitNodeDataDO() != null ) {
                            TestSplitNodeDataDO tsnd = ado.getTestSplitNodeDataDO();
                            String key = this.getCommCellID(commDO.getId(), ado.getNodeID());
                            idToABTesNodeDataMap.put(key, tsnd);
                            cellIdToCampDoMap.put(ado.getNodeID(), campDO);
                            getLog(sid).info("*** postOptimizeABTest - AB test data for comm ID:code[" + commDO.getId() + ":" + ado.getCellCode() 
                                              + " and cell ID:code[" + ado.getId() + ":" + ado.getCellCode() + "\n" +  tsnd.toString() );
                        } //end if abtest
                    }//for ado
                }
            } // end for comm
        }// end for loop 

        //for each optimized cell (MO allocation) in campaign, find single AB Test stored process data object
        OptimizeSummaryDO optSummDO = cgDO.getOptimizationData();
        for (CampaignOptimizeSummaryDO campOptSummDO : optSummDO.getCampaignList()) {
            // Campaigns outside the horizon keep their summaries untouched.
            if (!campIdsInHorizon.contains(campOptSummDO.getCampaignId())) {
                StringBuilder sb  = new StringBuilder("*** postOptimizeABTest - ignoring results for campaign name:ID [");
                sb.append(campOptSummDO.getCampaignName()).append(":").append(campOptSummDO.getCampaignId()).append("] - outside of horizon.");
                getLog(sid).debug(sb);
                continue;
            }
            for (CommOptimizeSummaryDO commOptSummDO : campOptSummDO.getCommunicationList()) {
                for (CellOptimizeSummaryDO cellOptSummDO : commOptSummDO.getCellList()) {
                    // is cell in ab map?
                    String key = this.getCommCellID(commOptSummDO.getCommunicationId(), cellOptSummDO.getCellId());
                    TestSplitNodeDataDO testSplitNodeDataDO = idToABTesNodeDataMap.get(key);
                    // Cells without AB test data keep their existing AB cell summary list
                    // unchanged.
                    if (testSplitNodeDataDO ==  null) {
                        getLog(sid).info("*** postOptimizeABTest - No AB test settings found for com-cell ID: " + key );
                        continue;
                    }
                    // This cannot be null here. Both maps are filled together in the loop above,
                    // and this one is keyed by node ID while the other is keyed by the comm-cell
                    // ID. The summary cell ID must therefore equal the audience node ID for either
                    // lookup to hit.
                    CampaignDO campaignDO = cellIdToCampDoMap.get(cellOptSummDO.getCellId());
                    StringBuilder  sb  = new StringBuilder("*** postOptimizeABTest - post optimization AB test.\n"); 
                    sb.append("\nOptimized cell     : ").append(cellOptSummDO.getCellName());	
                    sb.append("\nOptimized table    : ").append(cellOptSummDO.getMemberTable().getTableName());    	
                    sb.append("\nOptimized count    : ").append(String.valueOf(cellOptSummDO.getOptimizedCount()));	
                    sb.append("\n").append(testSplitNodeDataDO.toString());
                    getLog(sid).info(sb.toString());
                     // run AB test split node stored process 
                    Map<String, Long> abCellToCountMap = runABTestStoredProcess(sid,
                                                                                 testSplitNodeDataDO, 
                                                                                 campaignDO, 
                                                                                 cellOptSummDO.getMemberTable(), 
                                                                                 subjectId, 
                                                                                 user);                    

                    // set AB-cell MO results in cell summary object list
                    List<CellOptimizeSummaryDO> updatedABTestCellOptSumm = new ArrayList<CellOptimizeSummaryDO>();
                    // The AB cell list is rebuilt from only those cells that got a count from the
                    // split. Cells missing from the returned map are dropped from the summary, not
                    // kept with stale values.
                    for ( CellOptimizeSummaryDO abCellOptSummDO : cellOptSummDO.getAbTestCellSummaryList() ) { 
                        String abCellId =  abCellOptSummDO.getCellId();
                        Long splitCount = abCellToCountMap.get(abCellId);
                        if (splitCount != null) {
                            TestSplitNodeLineItemDO tsnli = testSplitNodeDataDO.getLineItemByCellUUID(abCellId);
                            sb = new StringBuilder("*** postOptimizeABTest - post optimization AB test. optimized line item:\n"); 
                            sb.append("\n        ").append(tsnli.toString());
                            getLog(sid).info(sb.toString());
                            abCellOptSummDO.setOptimizedCount(splitCount);
                            // Each AB cell's initial count is the parent cell's optimized count,
                            // the population that was split.
                            abCellOptSummDO.setInitialCount(cellOptSummDO.getOptimizedCount());
                            abCellOptSummDO.setLastRunOn(cellOptSummDO.getLastRunOn());
                            abCellOptSummDO.setMemberTable(tsnli.getMemberTableDO());
                            abCellOptSummDO.setAbCellType(tsnli.getTestSplitCellType());
                            // The description is set to the cell type, the same value as the AB
                            // cell type.
                            abCellOptSummDO.setCellDescription(tsnli.getTestSplitCellType());
                            getLog(sid).info("*** postOptimizeABTest - Optimized count for ab cell ID " +abCellId + " : " + splitCount);
                            updatedABTestCellOptSumm.add(abCellOptSummDO);
                        }
                        else {
                            getLog(sid).info("*** postOptimizeABTest - No optimized count found for ab cell ID : " + abCellId);                                
                        }
                    }//for
                    cellOptSummDO.setAbTestCellSummaryList(updatedABTestCellOptSumm);
                } //for  cellOptSummDO 
            } //for commOptSummDO
        }//end for loop 
                
    }//postOptimizeABTest

    /**
     * Splits one optimized member table into the line items' cells and returns the count per cell.
     * It creates an empty output table for every line item first.
     */
    public Map<String, Long> runABTestStoredProcess( SID sid,
                                                         TestSplitNodeDataDO testSplitNodeDataDO,
                                                         CampaignDO  campaignDO,
                                                         MemberTableDO inputMemberTableDO,
                                                         String subjectId,
                                                         String user) throws ApplicationException {  
        TestSplitStoredProcessData testSplitStoredProcessData = new TestSplitStoredProcessData(sid);
        MASessionInterface maSession = MASessionHelper.getMASession(sid);
        CampaignBriefDO campBriefDO = (CampaignBriefDO)campaignDO.getCampaignBrief();
        MAQueryInterface maQuery=null;
        testSplitStoredProcessData.setNodeName(testSplitNodeDataDO.getNodeName());                                                                           

        testSplitStoredProcessData.setSortVarList(testSplitNodeDataDO.getSortByList());

        // set challenger size count or percent
        testSplitStoredProcessData.setChallengerSizeCountOrPercent(testSplitNodeDataDO.getTestSplitType());

        // add cell description for each challenger
        List<TestSplitNodeLineItemDO> challengerLineItemList = testSplitNodeDataDO.getLineItemList();
        List<MemberTableDO> outputTableList = new ArrayList<MemberTableDO>();

        testSplitStoredProcessData.setCreateControlGroup(false);
        testSplitStoredProcessData.setProduceExports(false);
        
        // For challenger-vs-challenger tests the too-small action is fixed at 1. All other test
        // types take it from the campaign brief.
        if ("challengerChallenger".equals(testSplitNodeDataDO.getTestType())) { 
            testSplitStoredProcessData.setPopulationTooSmallAction(1);
        }
        else {
            testSplitStoredProcessData.setPopulationTooSmallAction(campBriefDO.getChallengerTooSmallBehavior());
        }

        // for each lineitem, set cell description for challenger
        for (TestSplitNodeLineItemDO testSplitLineItemDO : challengerLineItemList) {
            Number cellSize = null;
            // Only challenger cells get a size, as a fraction of the input: a pctSize of 25 gives
            // 0.25. Every other cell type passes a null size.
            if ("challenger".equals(testSplitLineItemDO.getTestSplitCellType())) {
                double proportion = testSplitLineItemDO.getPctSize() / 100.0d;
                cellSize = new Double(proportion);
            }
            MemberTableDO memberTableDO = new MemberTableDO(TableFactory.generateTableName(user, getLog(sid)));
            // Each line item needs an existing empty output table before the split runs. If one
            // cannot be created, the whole split stops with an exception.
            if (!MAUtil.createEmptyTable(sid, memberTableDO.getTableName(), subjectId)) {
                StringBuffer errMess = new StringBuffer();
                errMess.append("Failed trying to create empty table named ");
                errMess.append(memberTableDO.getTableName());
                errMess.append(" with subjectID ");
                errMess.append(subjectId);
                getLog(sid).debug(errMess);
                throw new ApplicationException(errMess.toString());
            }
            // This stores the new output table on the caller's line item. postOptimizeABTest later
            // reads it back through getLineItemByCellUUID to set each AB cell's member table.
            testSplitLineItemDO.setMemberTableDO(memberTableDO);
            ChampionChallengerCellDescriptor cellDescriptor =
                new ChampionChallengerCellDescriptor(testSplitLineItemDO.getCellName(),
                                                     testSplitLineItemDO.getTestSplitCellType(),
                                                     testSplitLineItemDO.getCellCode(),
                                                     cellSize, testSplitLineItemDO.getLimit(),
                                                     campaignDO.getControlGroupSizingType(),
                                                     memberTableDO.getTableName());
            testSplitStoredProcessData.addCellDescription(testSplitLineItemDO.getCellID(), cellDescriptor);
            outputTableList.add(testSplitLineItemDO.getMemberTableDO());
        } // end for

        List<SortByDO> sortByDOs=testSplitNodeDataDO.getSortByList();
        // The input is widened only when sort variables exist, so the split can read them. The
        // widened table replaces the optimized member table as the split input.
        if (sortByDOs != null && !sortByDOs.isEmpty()) {
            MemberTableDO mtd = this.buildWidenedABTestInputTable(sid, user, inputMemberTableDO, subjectId, testSplitNodeDataDO, testSplitStoredProcessData);
            inputMemberTableDO = mtd;
            getLog(sid).debug("*** runABTestStoredProcess -  built widened input table to include sort variables. table: " + inputMemberTableDO);
        }
        testSplitStoredProcessData.setInputTable(inputMemberTableDO);
        testSplitStoredProcessData.setOutputTableList(outputTableList);

        testSplitStoredProcessData.setSortVarList(testSplitNodeDataDO.getSortByList());

        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        boolean hasManyRows=false;
        // dedup when any sort variable has many rows per subject
         List<SortByDO> sortItems = testSplitNodeDataDO.getSortByList();
         // Dedup is switched on if any one sort variable has many rows per subject. Sort items
         // without a variable reference are skipped here.
         if (null!=sortItems && !sortItems.isEmpty()){
             for (SortByDO item : sortItems){
                 if (null!=item.getVarRef() && null!=item.getVarRef().getVarInfoId()){
                     VarInfoDO varDO=dpml.getVarInfo(sid, item.getVarRef().getVarInfoId());
                    if (null!=varDO && varDO.isManyRowsFor(testSplitNodeDataDO.getSubjectID())){
                          
                            hasManyRows=true;
                            break;
                     }
                 }
            }
        }
        testSplitStoredProcessData.setDedup(hasManyRows);
        // set challenger size count or percent
        testSplitStoredProcessData.setChallengerSizeCountOrPercent(testSplitNodeDataDO.getTestSplitType());
        testSplitStoredProcessData.setSubject(subjectId);
        // Any test type other than "championChallenger", including an unknown one, runs as
        // CHALLENGERCHALLENGER.
        testSplitStoredProcessData.setTestNodeType("championChallenger".equals(testSplitNodeDataDO.getTestType()) ? "CHAMPIONCHALLENGER" : "CHALLENGERCHALLENGER");
        StoredProcessInterface spi = dpml.createStoredProcess(sid, testSplitStoredProcessData);
        maQuery = dpml.createMAQuery(sid);
        maQuery.setStoredProcess(spi);

        // The query's own member table is registered as created by the task.
        List<MemberTableDO> tablesToDelete = new ArrayList<MemberTableDO>(1);
        tablesToDelete.add(new MemberTableDO(maQuery.getMember()));
        maQuery.setTablesCreatedByTask(tablesToDelete);
        maQuery.setName(sid.asString());
        IQueryUtil.runSTPInline(sid, maQuery, maSession.getInformationMapPool());

        MATestSplitResultData splitResults = (MATestSplitResultData)((StoredProcessData)maQuery.getStoredProcess().getData()).getResultInstance();
        // did stored process run successfully?
        if (!splitResults.getResultsOK()) { // no, throw an exception
            StringBuffer errMess = new StringBuffer(200);
            errMess.append("Error in stored process that splits optimized cells into champion/challenger/remainder MATables: ");
            errMess.append(splitResults.getErrorMessage());
            errMess.append(", Error Code: ");
            errMess.append(splitResults.getMAErrorCode());
            errMess.append(", Vendor Error Code: ");
            errMess.append(splitResults.getVendorErrorCode());
            getLog(sid).error(errMess);
            throw new ApplicationException(errMess);
         } // end if
        getLog(sid).debug("*** runABTestStoredProcess -  cell results map: " + splitResults.getCellCountMap());
        // The map is keyed by test-split cell ID, which the caller matches against each AB cell's
        // ID.
        return splitResults.getCellCountMap();
    }//runABTestStoredProcess
  
    private MemberTableDO buildWidenedABTestInputTable( SID sid,
                                                        String userID,
                                                        MemberTableDO inputMemberTableDO,
                                                        String subjectID,
                                                        TestSplitNodeDataDO testSplitNodeDataDO,
                                                        TestSplitStoredProcessData testSplitData) throws ApplicationException { 
        MAQueryInterface maQueryInterface=null;
        MemberTableDO memberTableDO = new MemberTableDO(TableFactory.generateTableName(userID, getLog(sid)));
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        List<VarInfoDO> varsList = new ArrayList<VarInfoDO>();
        List<SortByDO> sortDOList=testSplitNodeDataDO.getSortByList();
        if (sortDOList!=null) {
            for (SortByDO sdo : sortDOList) {
                // Unlike the dedup check, this has no null test, so every sort item must carry a
                // variable reference with an info ID.
                VarInfoDO vido = dpml.getVarInfo(sid, sdo.getVarRef().getVarInfoId());
                varsList.add(vido);
            }
        }
        List<VarInfoDO> subjectVarInfoDOList=dpml.getSubjectVariableList(sid, subjectID);
        // The output columns are the sort variables first, followed by the subject variables.
        varsList.addAll(subjectVarInfoDOList);

        maQueryInterface = dpml.createMAQuery(sid);
        DataPatternBaseAndPrecedence dpbap = FlowExportUtilities.createTS(inputMemberTableDO, sid, subjectID);
        maQueryInterface.setInterface(dpbap.getInterface());

        maQueryInterface.setMember(memberTableDO.getTableName());
        maQueryInterface.setSubjectId(subjectID);
        maQueryInterface.setOutputVarsList(varsList);
        // The query is named from the node ID with a "_W" suffix.
        maQueryInterface.setName(testSplitNodeDataDO.getNodeId() + "_W");

        // Any earlier input table descriptor is reset, so the split reads the widened table
        // described below.
        testSplitData.setInputTableDescriptor(null);
        InputTableDescriptor itd = new InputTableDescriptor(memberTableDO, varsList, testSplitNodeDataDO.getNodeName());
        testSplitData.addInputTableDescriptor(itd);

        List<MemberTableDO> tablesToDelete = new ArrayList<MemberTableDO>(1);
        tablesToDelete.add(new MemberTableDO(maQueryInterface.getMember()));
        maQueryInterface.setTablesCreatedByTask(tablesToDelete);

        List<String> waitList = new ArrayList<String>(1);
        waitList.add(maQueryInterface.getName());
        // run the widening query
        maQueryInterface.execute();

        return memberTableDO;
    }
}
