package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.FlowUtility;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that validate a campaign's required UDFs and migrate optimization scores, adding
 * the results to a ProblemReport.
 */
public class CampaignDOCoreHelper {

    /** * This method is a rule of validation at campaign export time.
     * It checks the campaign's required step and brief UDFs, and then if it has errors,
     * it adds them to the accumulated list.
     * @param campaignDO - The campaign object to validate
     * @param nodeID - The campaign's ID
     * @param nodeName - The campaign's name
     * @param problems - The accumulated list of problems.  May be null.   
     * @return A list of all problems; the list passed in plus new errors, if any.
     */
    public static ProblemReport validateRequiredUDFs(CampaignDO campaignDO, String nodeID, String nodeName, ProblemReport problems) {
		// Without a definition, the report passed in is returned unchanged, possibly null.
		if (campaignDO.getDefinition() != null) {
		   	// check step UDFs
			List checkList = campaignDO.getDefinition().getCheckListItems();
			if( checkList != null) { 
				Iterator checkListIter = checkList.iterator();
				while (checkListIter.hasNext()) {
					CheckListItemDO checkListItemDO = (CheckListItemDO)checkListIter.next();
					if (checkListItemDO != null) {
						// UDFs are looked up per checklist step by the step's id; null steps are
						// skipped.
						List udfList = campaignDO.getDefinition().getUserDefinedFieldsForStep(checkListItemDO.getId());
						if (udfList != null) {
							Iterator udfListIter = udfList.iterator();
							while (udfListIter.hasNext()) {
								FieldInfoDO fido = (FieldInfoDO)udfListIter.next();
								// Only a required UDF with neither a value nor a default is
								// reported.
								if (!FlowUtility.isRequiredUDFHasValueOrDefault(fido)) {
				
									String [] args = new String[2];
									args[0] = fido.getName();
									args[1] = checkListItemDO.getLabel();
									UserException ue = new UserException(ErrorCode.NULL_REQUIRED_STEP_UDF, args);
									try {
										// The result is reassigned because the report passed in
										// may be null.
										problems = ProblemReport.addProblem(new MAProblem(nodeID, nodeName, null, null, ue), problems);
									} catch (ApplicationException uue) {
										// The method declares no checked exceptions, so a failure
										// to record a problem is rethrown unchecked.
										throw new IllegalStateException(uue.getMessage(), uue);
									}
								}
							}
						}
					}
				}
			}
			
			// check brief UDFs
			
			if (campaignDO.getDefinition().getBriefData() != null && campaignDO.getDefinition().getBriefData().getUserDefinedFields() != null) {
				// Brief UDF problems carry only the field name, since there is no step label.
				Iterator udfListIter = campaignDO.getDefinition().getBriefData().getUserDefinedFields().iterator();
				while (udfListIter.hasNext()) {
					FieldInfoDO fido = (FieldInfoDO)udfListIter.next();
					if (!FlowUtility.isRequiredUDFHasValueOrDefault(fido)) {
		
						String [] args = new String[1];
						args[0] = fido.getName();
						UserException ue = new UserException(ErrorCode.NULL_REQUIRED_BRIEF_UDF, args);
						try {
							problems = ProblemReport.addProblem(new MAProblem(nodeID, nodeName, null, null, ue), problems);
						} catch (ApplicationException uue) {
							throw new IllegalStateException(uue.getMessage(), uue);
						}
					}
				}
			}		
		}
    
		return problems;
    }
    
    /** Moves the communication's old optimization scores onto each of its input cells
     * and reports the migration.
     */
    public static ProblemReport migrateOptimizationScores(CommunicationDO cdo, CIFlow ciFlow, ProblemReport problemReport) throws ApplicationException {

        // The communication must have optimize data; a null here fails at once.
        OptimizeDO optDO = cdo.getOptimizeData();
		List oldScoreList = optDO.getScores();
		// Null old scores mean there is nothing left to migrate, so the flow is not marked
		// modified.
		if (oldScoreList != null) {
			// We only want the problem report to say that we did this if we actually did it!
			ciFlow.setFlowModified(true);
        	
        	Serializable [] args	= {cdo.getName()};
			MAProblem maProblem = new MAProblem("userException", ErrorCode.MIGRATED_OPT_SCORES, null, null, args);
			problemReport = ProblemReport.addProblem(maProblem, problemReport);
			
			// fill in the optimization data
			List cellList = cdo.getInputNodes();
			Map cellScoresMap = optDO.getCellScores();
			Iterator iterator = cellList.iterator();
			while (iterator.hasNext()) {
				String cellId = (String)iterator.next();
				// Every input cell maps to the same list instance, and any scores already stored
				// for that cell are overwritten.
				cellScoresMap.put(cellId, oldScoreList);
			}
			// Clearing the old scores makes a second call a no-op.
			optDO.setScores(null);
		}		
		return problemReport;
    }
}
