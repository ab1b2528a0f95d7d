package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.CITreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowEventListener;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.flow.inbound.generation.NestedTestFlow;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.variables.VarHelper;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Represents a Reply (Inbound Decision) Node.
 */
@SuppressWarnings("serial")
public class ReplyNode extends IBNode implements 
        RunTimeGenerationInterface, FlowEventListener, IBNodeCopyPaste, NestedTestFlow {

    /**
     * Validates the treatment campaign set specified for the arbitration
     * group.
     * 
     * @param arbitrationGroup
     *            the arbitration group.
     * @param audienceName
     *            the audience name
     * @param logExceptions
     *            true to log exceptions
     * @param audienceNodeId
     * 			  audience node id
     * @param flowName
     *            the name of the flow
     * @return the problems found, or null if there are none
     * @throws ApplicationException
     */
    private ProblemReport validateTreatmentCampaignSet(
            final ArbitrationGroupDO arbitrationGroup,
            final String audienceName, final boolean logExceptions, final String audienceNodeId, String flowName) throws ApplicationException {

    	ProblemReport problemReport = null;

        if (arbitrationGroup != null) {
            if (arbitrationGroup.getTreatmentCampaignSetID() != null) {
            	
            	List<IBVariableDO> inputVariables = arbitrationGroup.getInputVariables();
                // The same arguments (set name, audience name) are shared by every problem
                // reported for a set that has an id.
                Serializable[] args = {arbitrationGroup.getTreatmentCampaignSetName(), audienceName};
            	
            	try {
            		TreatmentCampaignSet treatmentCampaignSet = new CITreatmentCampaignSet();
                    TreatmentCampaignSetDO treatmentCampaignSetDO = treatmentCampaignSet.load(getSID(),
                            arbitrationGroup.getTreatmentCampaignSetID(), true, false);
                    List<IBVariableDO> tcsInputVariables = treatmentCampaignSet.getInputVariables(
                    		getSID(), treatmentCampaignSetDO, new HashMap<>());
                    
                    // Check to see if campaign set exists but it's missing members
                    if (treatmentCampaignSetDO.getMissingCampaigns() != null && treatmentCampaignSetDO.getMissingCampaigns().size() > 0) {
                        // This is the first assignment of problemReport, so the set's own problems
                        // become the base list that later problems are appended to.
                        problemReport = treatmentCampaignSetDO.getProblems();
                    }
                    
                    // Fewer counted campaigns than priority entries means some members could not
                    // be seen by this user. This is reported in addition to any missing-member
                    // problems.
                    if (treatmentCampaignSetDO.getCampaignsReferencedCount() < treatmentCampaignSetDO.getCampaignsReferencedPriority().size()) {
                        if (logExceptions) {
                            this.getLog().error("Treatment campaign set contains members not visible to user: " +
                                    arbitrationGroup.getTreatmentCampaignSetName(), getNodeName(), getNodeID());
                        }
                        problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                ErrorCode.TREATMENT_SET_MEMBER_CAMPAIGNS_NOT_VISIBLE,
                                getNodeID(), getNodeName(), args, flowName), problemReport);
                    }
                    
                    boolean variablesChanged = false; // did the set of variables change?
                    if (inputVariables != null && tcsInputVariables != null) {
                    	// A size difference alone counts as a change. With equal sizes, each set
                    	// variable must be found via IBVariableDO.equals, and the first miss
                    	// reports one problem and stops.
                    	if (inputVariables.size() == tcsInputVariables.size()) {
                        	for (IBVariableDO tcsInputVar : tcsInputVariables) {
                           		if (!inputVariables.contains(tcsInputVar)) {
                                    if (logExceptions) {
                                    	getLog().error(
                                                "Treatment campaign set input variables have changed: " + 
                                                arbitrationGroup.getTreatmentCampaignSetName(), getNodeName(), getNodeID());
                                    }
                                    problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                    		ErrorCode.TREATMENT_SET_INPUT_VARIABLES_CHANGED,
											getNodeID(), getNodeName(), args, flowName), problemReport);
                               		variablesChanged = true;
                           			break;
                               	}
                          	}
                    	} else {
                            if (logExceptions) {
                            	getLog().error(
                                        "Treatment campaign set input variables have changed: " +
                                        arbitrationGroup.getTreatmentCampaignSetName(), getNodeName(), getNodeID());
                            }                    		
                            problemReport = ProblemReport.addProblem(new MAProblem("userException",
                            		ErrorCode.TREATMENT_SET_INPUT_VARIABLES_CHANGED,
									getNodeID(), getNodeName(), args, flowName), problemReport);
                       		variablesChanged = true;
                    	}
                    }
                    // Reordering runs only when the variable set is unchanged, i.e. same size and
                    // every set variable is contained in the group's list. This call sorts the
                    // arbitration group's own list in place, so validation also changes the group.
                    if (variablesChanged == false && inputVariables != null && tcsInputVariables != null && inputVariables.size() > 0) {
                    	// re-arrange list order to match that of the latest stored parameter list on TreatmentSet
                    	final Map<String, Integer> positions = new HashMap<String, Integer>();
                    	boolean shouldSort = false;
                        for (int i = 0; i < tcsInputVariables.size(); i++){
                          positions.put(tcsInputVariables.get(i).getName(), i);
                          // Index i is always valid for inputVariables here, because reaching this
                          // loop with both lists non-null means the sizes matched above. Every
                          // position is recorded even after a mismatch is found, since the
                          // comparator needs all of them.
                          if(!inputVariables.get(i).getName().equals(tcsInputVariables.get(i).getName())){
                            // sort only if it is required
                            shouldSort = true;
                          }
                        }                    	
                        if(shouldSort){
                          Collections.sort(arbitrationGroup.getInputVariables(),new Comparator<IBVariableDO>() {
                        	  public int compare(IBVariableDO obj1, IBVariableDO obj2) {
                        		  // Positions are indexes into tcsInputVariables, so the
                        		  // difference is small and cannot overflow. For example,
                        		  // positions {x=0, y=1, z=2} turn [z, x, y] into [x, y, z].
                        		  return positions.get(obj1.getName()) - positions.get(obj2.getName()); 
                        	  }
                          });
                          this.getLog().debug("Parameter list for the treatment set on " + audienceName + " has changed.  Reordering the list.");
                        }
                    }
            	}
                catch (UserException e) {
                    if (logExceptions) {
                        this.getLog().error("Treatment campaign set does not exist: " +
                                arbitrationGroup.getTreatmentCampaignSetName(), getNodeName(), getNodeID());
                    }                 
                    problemReport = ProblemReport.addProblem(new MAProblem("userException",
                    		ErrorCode.TREATMENT_SET_NOT_FOUND,
							getNodeID(), getNodeName(), args, flowName), problemReport);
                    
                }
    		} else if(arbitrationGroup.getTreatmentCampaignSetName() != null && arbitrationGroup.getTreatmentCampaignSetName().length() > 0){
    			    String setName =  arbitrationGroup.getTreatmentCampaignSetName(); 
            		String folderPath = "";
            		FolderDO folderDO = arbitrationGroup.getTreatmentCampaignSetFolder();
            		if  (folderDO != null) {
            			folderPath = getFolderPathAboveRoot(this.getSID(), folderDO);
            		}
                    String[] args = {setName, folderPath}; 
                    if (logExceptions) {
                        this.getLog().error("The treatment campaign set name is defined and selected but the treatment campaign set id is not set.",
                                    getNodeName(), getNodeID());
                        }
                        problemReport = ProblemReport.addProblem(new MAProblem("userException",
                                    ErrorCode.TREATMENT_CAMPAIGN_SET_NOT_EXIST,
                                    getNodeID(), getNodeName(), args, flowName), problemReport);
            }
        }
        // The result is null when no problem was found, including when arbitrationGroup is null.
        return problemReport;
    }

    /**
     * Used by the consuming object to determine if a campaign set has been
     * changed from valid to invalid (varspec change) after it was saved on last
     * execution.
     * 
     * @param arbitrationGroup
     *            the arbitration group.
     * @param flowName
     *            the name of the flow
     * @throws ApplicationException
     *             an error occurred with the session bean
     */
    private ProblemReport validateTreatmentCampaignSetInputVariables(
            final ArbitrationGroupDO arbitrationGroup,
            final String audienceName, boolean logExceptions, final String audienceNodeID, String flowName) throws ApplicationException {

    	ProblemReport problemReport = null;
    	// Groups without a set id are skipped entirely and yield null.
    	if ((arbitrationGroup != null) && (arbitrationGroup.getTreatmentCampaignSetID() != null)) {
    		 List<IBVariableDO> inputVariables = arbitrationGroup.getInputVariables();
            if (inputVariables != null) {
            	
            	if (!VarHelper.isRequiredVariablesHaveValues(inputVariables, this.getLog())) {
                    if (logExceptions) {
                        this.getLog().error("A treatment campaign set required input variable does not have a value", 
                        		getNodeName(), getNodeID());
                    }
                    Serializable[] args = {arbitrationGroup.getTreatmentCampaignSetName(), audienceName};
                    problemReport = ProblemReport.addProblem(new MAProblem("userException",
                            ErrorCode.TREATMENT_SET_REQUIRED_VARIABLE_NO_VALUE,
							getNodeID(), getNodeName(), args, flowName), problemReport);

            	}
            	
                ProblemReport validationProblems = VarHelper.validateVariables(new DataPatternContextDO(audienceNodeID),
                        inputVariables, this.getIBFlow(), this.getLog(), true, 
                        ErrorCode.TREATMENT_SET_VAR_NOT_VALID, audienceName, arbitrationGroup.getTreatmentCampaignSetName(), flowName);
                // Both checks always run when the list is non-null, so a missing required value
                // and invalid variables are reported together.
                problemReport = ProblemReport.addAll(validationProblems, problemReport);

                
            }
        }
    	return problemReport;
    }      

    /**
     * Resets the variable assignments for the treatment campaign set variables
     * associated with this Reply node.
     */
    public void resetTreatmentCampaignSetVariableAssignments()
            throws ApplicationException {
        ReplyNodeDataDO nodeData = (ReplyNodeDataDO) this.getNodeDataDO();
        List audienceList = nodeData.getAudienceList();
        if (audienceList != null) {
            Iterator iter = audienceList.iterator();
            while (iter.hasNext()) {
                AudienceDO audience = (AudienceDO) iter.next();
                // Only audiences that have an arbitration group have their set variable
                // assignments reset.
                if (audience.hasArbitrationGroup()) {
                    ArbitrationGroupDO arbitrationGroup = audience
                            .getArbitrationGroup();
                    FlowUtility.resetVariableAssignments(arbitrationGroup.getInputVariables(), 
                    		"Request");
                }
            }
        }
    }

    /**
     * Generates the SAS code that joins the tokens of an array variable into a
     * scalar variable, with a field separator "|" between each token returned
     * in the array.
     * 
     * @param code -- OUTPUT Parameter for the resulting SAS code that will perfom the extraction
     * @param scalarVariable -- The SAS variable that will carry the extracted code
     * @param arrayVariable -- The Array variable where the tokens are stored.
     */
    public static void extractTreatmentTrackingCode(StringBuilder code, String scalarVariable, String arrayVariable){
        // The scalar is cleared first so that a missing array leaves it empty rather than holding
        // an earlier value.
        code.append(scalarVariable).append(" = \"\";\n");
        code.append("IF NOT MISSING(").append(arrayVariable).append(") THEN DO;\n");
        // The generated loop uses a SAS variable named index as its counter.
        code.append("DO index=LBOUND(").append(arrayVariable).append(") TO HBOUND(").append(arrayVariable).append(");\n");
        // A separator is added before every element except the one at index 1. For example,
        // elements A, B and C produce "A|B|C".
        code.append("IF (index NE 1) THEN ").append(scalarVariable).append(" = ").append(scalarVariable).append(" || \"").append("|").append("\";\n");
        code.append(scalarVariable).append(" = ").append(scalarVariable).append(" || ").append(arrayVariable).append("[index];\n");
        code.append("END;\n");
        code.append("END;\n");
    }

    /**
     * When the treatment campaign set id of an audience is missing or no longer
     * valid, finds the set by name in its folder and then in the flow folder,
     * and relinks the arbitration group to it. Otherwise refreshes the set's
     * folder.
     * @param replyNodeData
     * @throws ApplicationException
     */

    private ProblemReport reEstablishCampaignTreatmentSetId(ReplyNodeDataDO replyNodeData, FolderDO flowFolder, ProblemReport problemReport)
            throws ApplicationException {
        List audiences = replyNodeData.getAudienceList();
        if (audiences != null) {
            Iterator it = audiences.iterator();
            while (it.hasNext()) {
                Object audienceObject = it.next();
                if (audienceObject instanceof AudienceDO) {
                    AudienceDO audienceDO = (AudienceDO) audienceObject;
                    ArbitrationGroupDO arbGroup = audienceDO.getArbitrationGroup();
                    // Only selected arbitration groups with a non-empty set name are relinked. All
                    // other audiences are left untouched.
                    if (arbGroup != null && arbGroup.isSelected()) {
                        String tSetName = arbGroup.getTreatmentCampaignSetName();
                        if (tSetName != null && tSetName.length() > 0) {
                            String tSetId = arbGroup.getTreatmentCampaignSetID();
                            FolderDO tSetFolder = arbGroup.getTreatmentCampaignSetFolder();

                            TreatmentCampaignSet ts = new CITreatmentCampaignSet();
                            boolean validID = false;
                            if (tSetId != null && tSetId.length() > 0) {
                                validID = ts.exists(getSID(), arbGroup.getTreatmentCampaignSetID());
                            }
                            // When the id is absent or no longer exists, the set is looked up by
                            // name, first in its recorded folder and then in the flow folder.
                            if (validID == false) {

                                tSetId = findTreatmentCampaignSetId(tSetFolder, tSetName);
                                String folderFullPath = getFolderPathAboveRoot(getSID(), tSetFolder);
                                FolderDO folderNew;
                                folderNew = tSetFolder;
                                if (tSetId == null && flowFolder != null) {
                                    tSetId = findTreatmentCampaignSetId(flowFolder, tSetName);

                                    // The reported path follows the folder searched last. If the
                                    // set is not found in either folder, the "not exist" problem
                                    // names the flow folder's path, not the set's own folder.
                                    folderFullPath = getFolderPathAboveRoot(getSID(), flowFolder);
                                    folderNew = flowFolder;
                                }
                                if (tSetId != null) {
                                    // The group is relinked to the folder where the set was
                                    // actually found, so later lookups use that folder.
                                    arbGroup.setTreatmentCampaignSetID(tSetId);
                                    arbGroup.setTreatmentCampaignSetFolder(folderNew);
                                    String[] args =  {tSetName, folderFullPath};
                                    problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.TREATMENT_CAMPAIGN_SET_RELINKED, getNodeID(), getNodeName(), args), problemReport);
                                } else {
                                    String[] args = {tSetName, folderFullPath};

                                    problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.TREATMENT_CAMPAIGN_SET_NOT_EXIST, getNodeID(), getNodeName(), args), problemReport);
                                }

                            } else {
                                // When the id is valid, only the folder is refreshed. If it cannot
                                // be loaded, the old folder is kept.
                                FolderDO folder = findTreatmentCampaignSetFolder(tSetId);
                                if (folder != null) {
                                    arbGroup.setTreatmentCampaignSetFolder(folder);
                                }
                            }
                        }
                    }
                }
            }
        }
        return problemReport;
    }

    /**
     * Finds the id of the treatment campaign set with the given name in the
     * given folder.
     * 
     * @param fdo
     * @param tSetName
     * @return the id, or null if no such set is found
     */
    private String findTreatmentCampaignSetId(FolderDO fdo, String tSetName) throws ApplicationException {
        String ret = null;
        if (tSetName != null && fdo != null) {
            SID sid = this.getSID();
            BusinessContextDO ctx = MASessionHelper.getMASession(sid).getBusinessContext();

            TreatmentCampaignSet ts = new CITreatmentCampaignSet();
            // Every set in the session's business context is fetched and then filtered here, so
            // the cost grows with the total number of sets.
            List<TreatmentCampaignSetConciseInfoDO> tSets = ts.getTreatmentCampaignSets(sid, ctx);
            if (tSets != null) {
                Iterator<TreatmentCampaignSetConciseInfoDO> it = tSets.iterator();
                while (it.hasNext()) {
                    Object o = it.next();
                    if (o instanceof TreatmentCampaignSetConciseInfoDO) {
                        TreatmentCampaignSetConciseInfoDO tsi = (TreatmentCampaignSetConciseInfoDO) o;
                        String name = tsi.getName();
                        // The name must match and the folder must be equal. The first set that
                        // meets both wins, and the result stays null if none does.
                        if (tSetName.equals(name)) {
                            if (fdo.equals(tsi.getFolder())) {
                                ret = tsi.getId();
                                break;
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Finds the folder of the treatment campaign set with the given id.
     * 
     * @param tSetId
     * @return the folder, or null if it cannot be loaded
     */
    private FolderDO findTreatmentCampaignSetFolder(String tSetId) throws ApplicationException {
        FolderDO ret = null;
        if (tSetId != null) {
            SID sid = this.getSID();
            MASessionHelper.getMASession(sid).getBusinessContext();
            TreatmentCampaignSet ts = new CITreatmentCampaignSet();

            TreatmentCampaignSetConciseInfoDO tspc = null;
            try {
                tspc = ts.loadConcise(sid, tSetId);
                if (tspc != null) {
                    ret = tspc.getFolder();
                }
            } catch (Exception e) {
                // Any failure to load is treated as "no folder", which callers read as keeping the
                // current one.
                ret = null ;
            }
        }
        return ret;
    }

    /**
     * Changes the full path name to just display something after the root
     * folder.
     * 
     * @param sid
     * @param folder
     * @return
     */
    private String getFolderPathAboveRoot(SID sid, FolderDO folder) throws ApplicationException {
        // An empty string is returned when sid or folder is null.
        String ret = "";
        if (sid != null  && folder != null) {
            String folderFullPath = folder.getFullPathName();
            // If the root cannot be found, or the folder path is shorter than the root, the
            // unmodified full path is returned.
            ret = folderFullPath;
            BusinessContextDO ctx = MASessionHelper.getMASession(sid).getBusinessContext();
            if (ctx != null) {
                FolderDO rootFolder = ctx.getRootDataFolder();
                if (rootFolder != null) {
                    String rootFullPath = rootFolder.getFullPathName();
                    if (folderFullPath != null && rootFullPath != null) {
                        if (folderFullPath.startsWith("\\")) {
                            folderFullPath = folderFullPath.substring(1);
                        }
                        if (rootFullPath.startsWith("\\")) {
                            rootFullPath = rootFullPath.substring(1);
                        }
                        if (folderFullPath.endsWith("\\")) {
                            folderFullPath = folderFullPath.substring(0, folderFullPath.length() - 1);
                        }
                        if (rootFullPath.endsWith("\\")) {
                            rootFullPath = rootFullPath.substring(0, rootFullPath.length() - 1);
                        }
                        // The root prefix is cut by length only, after stripping one leading and
                        // one trailing backslash from each path. For example, "\Root\Sets\A\"
                        // under root "\Root\" becomes "Root\Sets\A" minus "Root", giving "Sets\A".
                        if (folderFullPath.length() >= rootFullPath.length()) {
                            ret = folderFullPath.substring(rootFullPath.length());
                            if (ret.startsWith("\\")) {
                                ret = ret.substring(1);
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

}
