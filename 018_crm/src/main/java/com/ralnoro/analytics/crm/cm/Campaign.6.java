package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentFactory;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.flow.TreatmentProblemReportBundle;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocal;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigLocalFactory;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.MAUserPermissions;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.Migrate51To52Helpers;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Campaign implements CampaignInterface {
		
    
    private CIFlow _flow;
	private MASessionInterface _maSession;
	
	public boolean isModified() { 
	    // A campaign with no flow reports itself as unmodified.
	    if (getCIFlow() != null) {
	        return getCIFlow().isModified();
	    } else {
	        return false;
	    }
	}
	
	/** 
	 * Set or unset the flow modified flags. Does nothing if there is no flow.
	 * @param modified - if true, set the dirty flag.  If false, clear it.
	 * @throws ApplicationException if the flow cannot update its flags.
	 */
	public void setModified(boolean modified) throws ApplicationException {
	    if (getCIFlow() != null) {
	        getCIFlow().setFlowModified(modified);
	    }
	}
	
	public CIFlow getCIFlow(){
		return _flow;
	}
	
	/** 
	 * Get the flow object as a MAFlow.
	 * @return the flow already cast
	 */
	public MAFlow getMAFlow() {
		// Returns null when there is no flow or when the flow is not an MAFlow, so a null check on
		// the result also checks the flow type. The MA-only methods in this class rely on that.
		if(isFlowMA())
			return (MAFlow)_flow;
		else
			return null;
	}

	/** 
	 * Get the flow object as a IBFlow.
	 * @return the flow inbound flow already cast
	 */
	public IBFlow getIBFlow() {
		if(isFlowIB())
			return (IBFlow)_flow;
		else
			return null;
	}

	/**
	 * Set flag to indicate whether or not the member tables should be 
	 * removed at the end of diagram execution.
	 * @param flag - true if tables should be removed, false otherwise. 
	 */
	public void setCleanupMemberTablesOnExit(boolean flag) {
		// Does nothing unless the flow is an MAFlow.
		if(isFlowMA())
			getMAFlow().setCleanupMemberTablesOnExit(flag);
	}	
	
	/**
	 * Determines whether or not the member tables should be 
	 * removed at the end of diagram execution.
	 * @return true if tables should be removed, false otherwise
	 */
	public boolean isCleanupMemberTablesOnExit() {
		// Returns false for inbound flows and when there is no flow.
		if(getMAFlow() != null && isFlowMA())
			return getMAFlow().isCleanupMemberTablesOnExit();
		else
			return false;
	}	
	
	private boolean isFlowMA(){
		return (_flow instanceof MAFlow);
	}
	private boolean isFlowIB(){
		return (_flow instanceof IBFlow);
	}

	public MASessionInterface getMASession(){
		return this._maSession;
	}
	
	public void setMASession(MASessionInterface session){
		this._maSession = session;
	}
	
	/** 
	 * Used to get MAUser information
	 */
	public MAUser getMAUser(){
		// Requires setMASession to have been called first. With no session, these session getters
		// throw NullPointerException.
		return getMASession().getMAUser();
	}
	
    /** 
     * Used to get the users name
     */
    public String getUserName(){
        return getMAUser().getUserName();
    }
    
    /**
     * Used to get the users permissions
     * @return the permissions of the session's user
     */
	public MAUserPermissions getMAUserPermissions(){
		return getMASession().getMAUserPermissions();
	}
	
	/**
	 * Used to get session context information
	 */
	public SessionContextInterface getSessionContext(){
		return getMASession().getSessionContext();
	}
	
	/** 
	 * Get the current session's ID.
	 * @return the unique session ID 
	 */
	public SID getSessionId() {
		return getMASession().getSessionId();
	}

    /**
     * helper method to cancel/unschedule the current CampaignDO's
     * schedule flow
     */
    private void removeScheduleFlowForCampaign() 
        throws ApplicationException {
        // The id is blanked on the CampaignDO as soon as it is collected. The scheduler is created
        // and called only when there is an id to delete, and a null or empty id means nothing is
        // scheduled.
        List scheduleFlowIds = new ArrayList();
        CampaignDO campData = getCampaignDO();
        if (campData.getScheduleFlowId() != null && 
                campData.getScheduleFlowId().length() > 0) {
            scheduleFlowIds.add(campData.getScheduleFlowId());
            campData.setScheduleFlowId("");
        }
        if (scheduleFlowIds.size() > 0) {
            Scheduler scheduler = new Scheduler();
            scheduler.deleteScheduledFlows(getSessionId(), scheduleFlowIds);
        }
    }
    
    /**
     * helper method to cancel/unschedule the current CommunicationDO's
     * schedule flow
     */
    private void removeScheduleFlowForCommunication(CommunicationDO comm)
        throws ApplicationException {
        // This follows the same rule as the campaign: a null or empty id is skipped and no
        // scheduler call is made.
        List scheduleFlowIds = new ArrayList();
        if (comm.getScheduleFlowId() != null && 
                comm.getScheduleFlowId().length() > 0) {
            scheduleFlowIds.add(comm.getScheduleFlowId());
            comm.setScheduleFlowId("");
        }
        if (scheduleFlowIds.size() > 0) {
            Scheduler scheduler = new Scheduler();
            scheduler.deleteScheduledFlows(getSessionId(), scheduleFlowIds);
        }
    }
    
    /** 
     * helper method to delete/unschedule the CampaignDO and all
     * associated CommunicationDO
     */
    private void removeScheduleFlowsForCampaignAndComms() 
        throws ApplicationException {
        // Collects the schedule flow ids of the campaign and of every communication into one list,
        // so the scheduler is called once for all of them. Each id is blanked on its data object
        // as it is taken.
        List scheduleFlowIds = new ArrayList();
        CampaignDO campData = getCampaignDO();
        if (campData.getScheduleFlowId() != null && 
                campData.getScheduleFlowId().length() > 0) {
            scheduleFlowIds.add(campData.getScheduleFlowId());
            campData.setScheduleFlowId("");
        }
        List comms = getAllCommunications();
        if (comms != null) {
            Iterator iter = comms.iterator();
            while (iter.hasNext()) {
                CommunicationDO commData = (CommunicationDO)iter.next();            
                if (commData.getScheduleFlowId() != null && 
                        commData.getScheduleFlowId().length() > 0) {
                    scheduleFlowIds.add(commData.getScheduleFlowId());
                    commData.setScheduleFlowId("");
                }
            }    
        }
        if (scheduleFlowIds.size() > 0) {
            Scheduler scheduler = new Scheduler();
            scheduler.deleteScheduledFlows(getSessionId(), scheduleFlowIds);
        }
    }    

   
    /**
     * This merges a list of user roles with the user's user roles and
     * sets these back into the FlowDO.
     */
    public void mergeAndSetUserRoles(List userRoles) 
		throws ApplicationException {
        // Without a flow, nothing is merged or set and the configuration service is not called.
        if (getCIFlow() != null ) {
            MAConfigLocal config = MAConfigLocalFactory.getMAConfig();
            List merged = 
                config.mergeUserRoles(getSessionId(), userRoles);
            setUserRoles(merged);
        }
    }
    
    /**
     * Method returns the userRoles as a list of strings.
     * @return List - List of string's representing the user roles.
     * @throws ApplicationException if the flow has no FlowDO
     */
    public List getUserRoles() throws ApplicationException {
        // Returns null when there is no flow. A flow whose brief FlowDO is missing is treated as
        // an error rather than an empty result.
        List rv = null;
        CIFlow ciFlow = getCIFlow();
        if(ciFlow != null){
            if(ciFlow.getFlowDOBrief() == null){
                StringBuffer errMess = new StringBuffer();
		        errMess.append("Unable to find FlowDO for Campaign/Diagram");
				getLog().error(errMess);
				throw new ApplicationException(errMess.toString());
            }
            rv = ciFlow.getUserRoles();
        }
        return rv;
    }
    
    /**
     * This will set a list of strings to the user roles for the FlowDO.
     * @param userRoles the user roles to set
     */
    public void setUserRoles(List userRoles) throws ApplicationException {
        CIFlow ciFlow = getCIFlow();
        if(ciFlow != null){
            ciFlow.setUserRoles(userRoles);
        }
    }
	
	protected void setFlowName(String name) throws ApplicationException{
		CIFlow flow = getCIFlow();
		// Unlike the other setters in this class, which do nothing without a flow, this one
		// throws.
		if(flow == null){
			StringBuffer errMess = new StringBuffer();
			errMess.append("Attempt to set default flow name but unable to find flow");
			getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		} 
		flow.setName(name);
	}
	
	/** 
	 * Get the reference to the CINode represented by the nodeID passed in.  
	 * Null is returned if the diagram is not currently open.
	 * @param nodeID - the ID of the node to retrieve
	 * @return the node object
	 */
	public CINode getCINodeReference(String nodeID) throws ApplicationException {
		if (getCIFlow() == null) {
			return null;
		} else {
			return getCIFlow().getNodeReference(nodeID);
		}
	}
	
	/** 
	 * Get the reference to the MANode represented by the nodeID passed in.  
	 * Null is returned if the diagram is not currently open.
	 * @param nodeID - the ID of the node to retrieve
	 * @return the MA node object
	 */
	public MANode getMANodeReference(String nodeID) throws ApplicationException {
		// Returns null for inbound flows as well, not only when the diagram is closed.
		if (getMAFlow() == null)
			return null;
		else
			return getMAFlow().getMANodeReference(nodeID);
	}
	

	/** 
	 * Get the reference to the node represented by the nodeID passed in
	 * from the diagram.
	 * Null is returned if the diagram is not currently open.
	 * @param nodeID - the ID of the node to retrieve
	 * @return the node object
	 */
	public CINode getNodeReference(String nodeID) 
		throws ApplicationException {
		if (getCIFlow() == null) {
			return null;
		} else {
			return getCIFlow().getNodeReference(nodeID);
		}
	}	

	/**
	 * Get the tables in the library that are not referenced by any of the
	 * nodes in the diagram.
	 * @return a list of tables or null
	 */
	public List getOrphanedTables() throws ApplicationException {
		if (getCIFlow() == null)
			return null;
		else
			return getCIFlow().getOrphanedTables();
	}
	
	/**
	 * Call this method to obtain the campaign's flow type.
	 * @return String - the flow type, or null if there is no flow
	 * @throws ApplicationException
	 */
	public String getFlowType() throws ApplicationException {
		if( getCIFlow() != null) 
				return getCIFlow().getFlowType();
		return null;
	}	
	
	public void setFlow(CIFlow flow){
		_flow = flow;
	}
	
	/**
	 * This flag reads as false when the flow is not an MAFlow, and the setters below ignore writes
	 * in that case.
	 */
	public boolean isCellsDynamicWhenRefdByLink() throws ApplicationException{
		if(getMAFlow()!= null)
			return getMAFlow().isCellsDynamicWhenRefdByLink();
		else
			return false;
	}
	
	public boolean isCommDynamicForExecuteComm() throws ApplicationException{
		if(getMAFlow()!= null)
			return getMAFlow().isCommDynamicForExecuteComm();
		else
			return false;
	}
	
	public void setCellsDynamicWhenRefdByLink(boolean cellsDynamicWhenRefdByLink) throws ApplicationException{
	    if(getMAFlow() != null)
	        getMAFlow().setCellsDynamicWhenRefdByLink(cellsDynamicWhenRefdByLink);
	}
	
	/**
	 * Sets the communication dynamic flag.  This is used to execute
	 * communications dynamically - nodes referenced by a communication
	 * in execution mode.
	 * @param commDynamicForExecuteComm
	 * @throws ApplicationException
	 */
	public void setCommDynamicForExecuteComm(boolean commDynamicForExecuteComm) throws ApplicationException{
	    if(getMAFlow() != null)
	        getMAFlow().setCommDynamicForExecuteComm(commDynamicForExecuteComm);
	}
	
    /**
     * Empty the contents of all the processes within the campaign diagram for reuse.
     * Campaigns without a marketing flow are left unchanged.
     * @throws ApplicationException
     */
	public void resetCampaign()	throws ApplicationException {
		// Only marketing flows are reset. Inbound flows and a campaign with no flow are left as
		// they are and are only logged at warn level.
		if(getMAFlow() != null){
			if (getLog().isDebugEnabled()){
			    StringBuffer stb = new StringBuffer();
			    stb.append("User requested clear counts/tables on campaign ");
			    stb.append(getName());
			    getLog().debug(stb);
			}
			getMAFlow().resetDiagram();
		}else if(getLog().isWarnEnabled()){
		    StringBuffer stb = new StringBuffer();
		    stb.append("User requested clear counts/tables on a decision campaign,"); 
		    stb.append(" no action taken - Campaign ");
		    stb.append(getName());
		    getLog().warn(stb);
		}
	}
	
	/**
	 * Checks a campaign before optimization and throws a single UserException with code
	 * MAMO_MULTIPLE_ERRORS that lists every rule that failed. A null or empty communication list
	 * gives only MAMO_NO_COMMUNICATIONS, because the code and budget rules run only when there is
	 * at least one communication.
	 */
	public void validateReadyToOptimize() throws ApplicationException {
	    // This is a set, so a message raised by several communications, such as the unit cost one,
	    // is reported only once.
	    Set errors = new HashSet();
	    CampaignDO cdo = getCampaignDO();
	    List comms = getAllCommunications();
	    if((null != comms) && !comms.isEmpty()) {
            for (int i = 0; i < comms.size(); i++) {
                CommunicationDO commDO = (CommunicationDO)comms.get(i);
                // Stops at the first communication without a definition, since one message covers
                // all of them.
                if(null == commDO.getCommunicationDefinition()) {
                    errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_COMM_DEF_MISSING));
                    break;
                }
            }
            double maxbudget = cdo.getMaxBudget();
            double minbudget = cdo.getMinBudget();
            // When the campaign has a positive maximum or minimum budget, every communication
            // needs a unit cost above zero. A campaign with 0 on both bounds skips this check.
            if ( ((maxbudget > 0) || (minbudget > 0)) &&
                   ( null != comms) ) {
                for (int i=0; i < comms.size(); i++) {
                    CommunicationDO commDO = (CommunicationDO)comms.get(i);
                    if(commDO.getUnitCost() <= 0) {
                        errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_UNITCOST_MISSING));
                        break;
                    }
                }
            }
	        String campaignCode = cdo.getCode();
	        // A campaign code is rejected when it is null, empty or holds a space anywhere. For
	        // example, "AB C" fails and "ABC" passes.
	        if(null == campaignCode || campaignCode.equals("") ||
	           campaignCode.startsWith(" ") || (campaignCode.indexOf(" ") != -1)) {
	            errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_INVALID_CAMPAIGN_CODE));
	        }
	       
	        for (int i=0; i < comms.size(); i++) {
	            CommunicationDO commDO = (CommunicationDO)comms.get(i);
	            String commCode = commDO.getCode();
    	        if(null == commCode || commCode.equals("") ||
    	                commCode.startsWith(" ") || (commCode.indexOf(" ") != -1)) {
    	                errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_INVALID_COMM_CODE));
    	        }
    	        // This is the same budget rule at communication level. A communication with its
    	        // own positive budget bound needs a positive unit cost, whatever the campaign
    	        // budget is.
    	        maxbudget = commDO.getMaxBudget();
                minbudget = commDO.getMinBudget();
                double unitcost = commDO.getUnitCost();
                if(((maxbudget > 0) || (minbudget > 0)) && unitcost <= 0) {
                   errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_UNITCOST_MISSING));
                }
    	    }
         }else {
             errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_NO_COMMUNICATIONS));
        }   
        
        // Only the first five messages go into the exception, and unused slots hold "". The set
        // drops duplicates and has no defined order, so which five are kept is not fixed. For
        // example, two distinct errors give {m1, m2, "", "", ""}, while seven give some five of
        // the seven.
        if(errors.size() > 0) {
            Object[] errorMessagesO = errors.toArray();
            String [] errorMessages = new String[5];
            for(int i=0;i < errorMessages.length; i++){
                if(i < errorMessagesO.length)
                    errorMessages[i] = errorMessagesO[i].toString();
                else
                    errorMessages[i] = "";
            }
            
            throw new UserException(ErrorCode.MAMO_MULTIPLE_ERRORS, errorMessages);
        }
	}

	/**
	 * Migrates the campaign to the latest version.
	 * @return a problem report describing problems migrating, or null
	 * @throws ApplicationException if the campaign's version number is not
	 * a handled migrateable version
	 */
	private ProblemReport migrateCampaign(ProblemReport problemReport) 
			throws ApplicationException {
		String ver = getCampaignDO().getVersionNumber();
		
		// Versions 5.3 and 5.4 go straight to the common steps, while 5.1 first gets its own
		// migration. Any other value, null included, throws INVALID_VERSION with the version and
		// campaign name as arguments, so 5.2 is not accepted here.
		if (("5.4".equals(ver)) || ("5.3".equals(ver))) {
			// These versions need no version specific migration step.
		} else if("5.1".equals(ver)) {
			problemReport = doMigrate5_1CampaignTo5_3(problemReport);
		} else {
			Serializable[] args = {ver, getName()};
			getLog().error("Invalid version number (" + ver + ") for campaign " + getName());
			throw new UserException(ErrorCode.INVALID_VERSION, args);
		}
		
		// The flow is migrated after the version-specific step. The version number is raised only
		// after both have returned, so if either throws, the campaign keeps its old version
		// number.
		if(null != getCIFlow())
		    getCIFlow().migrateFlow();
		
		// This is set before the version history step below, so that step sees the latest version
		// number.
		getCampaignDO().setVersionNumber(BaseDO.getLatestVersionNumber());
		
		//Migrate the version history entries for a clean publish.
		problemReport = doMigrateVersionHistoryForCleanPublish(problemReport);
		return problemReport;
	}

	/**
	 * Migrates the treatments, reply variables and optimization scores
	 * of a 5.1 campaign to 5.3.
	 * @param problemReport the report of problems so far
	 * @return the updated problem report
	 * @throws ApplicationException
	 */
	private ProblemReport doMigrate5_1CampaignTo5_3(ProblemReport problemReport) 
			throws ApplicationException {
		
			// Without a flow, only the debug messages run and the report is returned unchanged.
			if (getLog().isDebugEnabled()) {
				StringBuffer stb = new StringBuffer(80);
				stb.append("Campaign ");
				stb.append(getName()); 
				stb.append(" being migrated from version 5.1 to 5.3."); 
				getLog().debug(stb);
			}

			//Check for nulls 
			if(getCIFlow()!= null){

				if (getLog().isDebugEnabled()) {
					StringBuffer stb = new StringBuffer(80);
					stb.append("Campaign ");
					stb.append(getName()); 
					stb.append(" treatments being migrated from version 5.1 to 5.3."); 
					getLog().debug(stb);
				}

				try {
					// The treatment interface is obtained once and shared by every treatment list
					// migrated below. A RemoteException here or in the loops becomes an
					// ApplicationException that names the campaign.
					TreatmentInterface treatment = TreatmentFactory.getInstance().getBusinessInterfaceImpl(getCIFlow().getMAUser());
					// Marketing flows keep treatments on the audiences of each communication. Any
					// other flow is handled as inbound, through its reply nodes and its standard
					// reply.
					if (isFlowMA()) {
						List comms = getAllCommunications();
						if(comms != null){
							Iterator iter = comms.iterator();
							while (iter.hasNext()) { 
								CommunicationDO comm = (CommunicationDO) iter.next();
								problemReport = doMigrate5_1AudienceListTo5_2(treatment, comm.getAudienceList(), problemReport);
							} 
						}
					} else {
						//otherwise it is an inbound campaign.
						List replies = getAllReplyNodeReferences();
						if(null != replies) {
						    Iterator iter = replies.iterator();
							while (iter.hasNext()) {
								ReplyNode reply = (ReplyNode) iter.next();
								ReplyNodeDataDO nodeData = (ReplyNodeDataDO) reply.getNodeDataDO();
								problemReport = doMigrate5_1AudienceListTo5_2(treatment, nodeData.getAudienceList(), problemReport);
							} 
						}
						// The standard reply's treatment list is replaced with the migrated list
						// from the bundle, and the bundle's report is carried forward.
						StandardReplyDO standardReply = getIBFlow().getStandardReply();
						if (standardReply != null) {
						    List treatments_5_1 = standardReply.getTreatmentList();
						    TreatmentProblemReportBundle tprb =
						        Migrate51To52Helpers.migrateTreatmentList(treatments_5_1,
	    		                                                getCampaignDO(), 
	    		                                                getSID(),
	    		                                                treatment, 
	    		                                                getLog(),
	    		                                                getIBFlow(), 
	    		                                                problemReport);
						    problemReport = tprb.getProblemReport();
						    standardReply.setTreatmentList(tprb.getTreatmentList());
						}
					}
				} catch (RemoteException re) {
					StringBuffer errMess = new StringBuffer();
					errMess.append("Remote exception trying to migrate treatments for campaign ");
					errMess.append(getName());
					getLog().error(errMess.toString(), re);
					throw new ApplicationException(errMess.toString(), re);
				}	
				// Reply variable tags are migrated only for inbound flows, on each reply node's
				// event reply and on the standard reply's event reply. A missing event reply is
				// skipped.
				if (isFlowIB()) {
					if (getLog().isDebugEnabled()) {
						StringBuffer stb = new StringBuffer(80);
						stb.append("Campaign ");
						stb.append(getName()); 
						stb.append(" reply variable values being migrated from version 5.1 to 5.3."); 
						getLog().debug(stb);
					}
					List replies = getAllReplyNodeReferences();
					if(null != replies) {
                        Iterator iter = replies.iterator();
                        while (iter.hasNext()) {
                            ReplyNode reply = (ReplyNode) iter.next();
                            ReplyNodeDataDO nodeData = (ReplyNodeDataDO) reply.getNodeDataDO();
                            problemReport = doMigrate5_1ReplyVariablesTo5_2(nodeData, problemReport);
                        }
					}
					StandardReplyDO standardReply = getIBFlow().getStandardReply();
					if (standardReply != null) {
						EventReplyDO event = standardReply.getEventReply();
						if (event != null) {
                            problemReport = 
                                Migrate51To52Helpers.migrateVariableList(event.getReplyVars(),
                                                                  getCIFlow(),
                                                                  problemReport);
						}
					}
				}

				// Optimization scores are migrated for every communication, whatever the flow
				// type.
				List commList = getAllCommunications();

				if(null != commList){
				    if (getLog().isDebugEnabled()) {
				        StringBuffer stb = new StringBuffer(80);
				        stb.append("Migrating Marketing Optimization scores for Campaign ");
				        stb.append(getName());
				        stb.append(" from version 5.1 to 5.3.");
				        getLog().debug(stb);
				    }

				    Iterator iterator = commList.iterator();  
					while (iterator.hasNext()) { 		    
						CommunicationDO cdo = (CommunicationDO) iterator.next(); 
						problemReport = CampaignDOCoreHelper.migrateOptimizationScores(cdo, getCIFlow(), problemReport);
					}				    
					
				}
			}
			
			if (getLog().isDebugEnabled()) {
				StringBuffer stb = new StringBuffer();
				stb.append("Migrated campaign ");
				stb.append(getName());
				stb.append(" from 5.1 to 5.3");
				getLog().debug(stb);
			}
			
			return problemReport;
		}

	/**
	 * Migrates the treatment lists of the given audiences from 5.1.
	 * @param treatment the treatment business interface
	 * @param audienceList the audiences to migrate, may be null
	 * @param problemReport the report of problems so far
	 * @return the updated problem report
	 * @throws ApplicationException
	 */
	private ProblemReport doMigrate5_1AudienceListTo5_2(
			TreatmentInterface treatment,
			List audienceList, ProblemReport problemReport) 
			throws ApplicationException {
	
			// A null audience list returns the report unchanged. Each audience's treatment list is
			// replaced by the migrated one, and the report returned by each call is passed into
			// the next, so problems accumulate across audiences.
			if(audienceList!= null){
				Iterator audienceIter = audienceList.iterator();
				while (audienceIter.hasNext()) {
					AudienceDO audience = (AudienceDO) audienceIter.next();
                    TreatmentProblemReportBundle tprb =
                        Migrate51To52Helpers.migrateTreatmentList(audience.getTreatmentList(), 
                                                            getCampaignDO(), 
                                                            getSID(),
                                                            treatment, 
                                                            getLog(),
                                                            getCIFlow(), 
                                                            problemReport);
                    audience.setTreatmentList(tprb.getTreatmentList());
                    problemReport = tprb.getProblemReport();
				}
			}
			
			return problemReport;
		}

	
	/**
	 * Migrate the reply variables to compensate for the reply
	 * variable tags changing between 5.1 and 5.3. This will
	 * only act upon campaigns created in version 5.1. 
	 * @param nodeData	The node data object with the variables we 
	 * 					need to migrate
	 * @param problemReport	The report of problems we encountered
	 * while migrating.
	 * @returns The problem report we updated with information
	 */
	private ProblemReport doMigrate5_1ReplyVariablesTo5_2(ReplyNodeDataDO nodeData, 
			ProblemReport problemReport) throws ApplicationException {
		EventReplyDO event = nodeData.getEventReply();
		if (event!= null) {
            problemReport = 
                Migrate51To52Helpers.migrateVariableList(event.getReplyVars(),
                                                  getCIFlow(),
                                                  problemReport);
		}
		return problemReport;
	}
	
	/**
	 * This method compares the version histories of the two campaign objects.
	 * It returns true if the new object has version entries and the old
	 * object has none or a different number of them.
	 */
	private boolean isNewVersionNumber(CampaignDO newCampaignDO, CampaignDO oldCampaignDO) {
		// Only the number of version entries is compared, so two histories of the same size give
		// false even if their entries differ. A new object without entries always gives false, and
		// a new object with entries against an old one without them gives true.
		if(newCampaignDO == null || newCampaignDO.getVersionHistory() == null ||
        	   newCampaignDO.getVersionHistory().getVersionEntries() == null) {
			return false;
		}
		else {
			if(oldCampaignDO == null || oldCampaignDO.getVersionHistory() == null ||
			  oldCampaignDO.getVersionHistory().getVersionEntries() == null) {
				return true;
			}
			else {
				if(newCampaignDO.getVersionHistory().getVersionEntries().size() !=
					oldCampaignDO.getVersionHistory().getVersionEntries().size()) {
					return true;
				}
			}
		}
		
		return false;
	}
	
    /** 
     * Returns true if the campaign's code is autogenerated.
     * Returns false if the campaign's code is not autogenerated.
     * @return true if campaign code is autogenerated
     */
	public boolean isCampaignCodeAutogenerated() {
	    return isCampaignCodeAutogenerated(getCampaignDO());
	}
	
	private boolean isCampaignCodeAutogenerated(CampaignDO campaignDO) {
	    // Returns false when the campaign, its definition or its brief data is missing.
	    if (campaignDO == null || 
	           campaignDO.getDefinition() == null ||
	           campaignDO.getDefinition().getBriefData() == null)
	        return false;
	    else
			return campaignDO.getDefinition().getBriefData().isCodeAutoGenerated();
	}	
	
	private void setCampaignCodeAutogenerated(boolean value) {
		// Does nothing if the campaign, its definition or its brief data is missing. The editable
		// setter below follows the same rule.
		if (getCampaignDO() != null && 
			getCampaignDO().getDefinition() != null &&
			getCampaignDO().getDefinition().getBriefData() != null)
			getCampaignDO().getDefinition().getBriefData().setCodeAutoGenerated(value);
	}
	
	/**
	 * Set the campaign brief data "editable" field to the given value.
	 * @param value the value to set
	 */	
	private void setCampaignCodeEditable(boolean value) {
		if (getCampaignDO() != null && 
			getCampaignDO().getDefinition() != null &&
			getCampaignDO().getDefinition().getBriefData() != null)
			getCampaignDO().getDefinition().getBriefData().setEditable(value);
	}
	
	/**
	 * Tells whether the campaign definition takes its code setting from BC.
	 * @return the definition's code setting flag, or false if there is no definition
	 */
	private boolean isCodeSettingFromBC () {
		boolean result = false; 
		
		// Returns false when there is no campaign or no definition.
		if (getCampaignDO() != null &&
			getCampaignDO().getDefinition() != null)
			result = getCampaignDO().getDefinition().isCodeSettingFromBC();
			
		return result;
	}
	
	/** 
	 * Updates the default table mapping of the diagram
	 * @throws ApplicationException
	 */
    private void updateTableMapping() throws ApplicationException {
        if (getCIFlow() != null)
            getCIFlow().updateTableMapping();
    }
}
