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
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.flow.TreatmentProblemReportBundle;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.ReplyNode;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.schedule.Scheduler;
import com.ralnoro.analytics.crm.schedule.client.ScheduleActionRecordDO;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.Migrate51To52Helpers;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Campaign implements CampaignInterface {
	//	Fields
	/**
	 * The flow for the campaign.
	 */
	private CIFlow _flow;

	/** reference to MA session interface **/
	private MASessionInterface _maSession;

	/**
	 * Does nothing when the campaign has no schedule flow id. The scheduled flow is deleted before
	 * the action is recorded and the campaign is saved, so if the delete throws, nothing is
	 * recorded or saved.
	 */
	private void removeScheduleFlowForCampaign() throws ApplicationException {
		List<String> scheduleFlowIds = new ArrayList<String>();
		CampaignDO campData = getCampaignDO();
		if (campData.getScheduleFlowId() != null && campData.getScheduleFlowId().length() > 0) {
				scheduleFlowIds.add(campData.getScheduleFlowId());
		}
		if (scheduleFlowIds.size() > 0) {
			Scheduler.deleteScheduledFlows(getSessionId(),scheduleFlowIds);
			campData.addScheduleAction(new ScheduleActionRecordDO(
							getUserDisplayName(),"flowDeleted",new Date(), scheduleFlowIds.get(0)));
			// Called before saveCampaign so the save includes the removed schedule state.
			setCampaignScheduleRemoved();
			saveCampaign(true);
		}
	}

	/**
	 * Here the action is recorded on the communication before the delete. If deleteScheduledFlows
	 * throws, that record stays in memory but is not saved.
	 */
	private void removeScheduleFlowForCommunication(CommunicationDO comm) throws ApplicationException {
		List<String> scheduleFlowIds = new ArrayList<String>();
		String scheduleFlowId = comm.getScheduleFlowId();
		if (scheduleFlowId != null && scheduleFlowId.length() > 0) {
				scheduleFlowIds.add(scheduleFlowId);
				comm.addScheduleAction(new ScheduleActionRecordDO(
                getUserDisplayName(),"flowDeleted",new Date(), scheduleFlowId));
		}
		if (scheduleFlowIds.size() > 0) {
			Scheduler.deleteScheduledFlows(getSessionId(),scheduleFlowIds);
			saveCampaign(true);
		}
	}

	/**
	 * Gathers the campaign id and every communication id into a single delete call followed by one
	 * save. An empty or null communication list leaves only the campaign id, and with no ids at
	 * all nothing is deleted or saved.
	 */
	private void removeScheduleFlowsForCampaignAndComms() throws ApplicationException {
		List<String> scheduleFlowIds = new ArrayList<String>();
		CampaignDO campData = getCampaignDO();
		if (campData.getScheduleFlowId() != null && campData.getScheduleFlowId().length() > 0) {
				scheduleFlowIds.add(campData.getScheduleFlowId());
				campData.addScheduleAction(new ScheduleActionRecordDO(
								getUserDisplayName(),"flowDeleted",new Date(), scheduleFlowIds.get(0)));
		}
		List<CommunicationDO> comms = getAllCommunications();
		if (comms != null) {
			for (CommunicationDO commData : comms) {
				String scheduleFlowId = commData.getScheduleFlowId();
				if (scheduleFlowId != null && scheduleFlowId.length() > 0) {
						scheduleFlowIds.add(scheduleFlowId);
						commData.addScheduleAction(new ScheduleActionRecordDO(
										getUserDisplayName(),"flowDeleted",new Date(), scheduleFlowId));
				}
			}
		}
		if (scheduleFlowIds.size() > 0) {
			Scheduler.deleteScheduledFlows(getSessionId(),scheduleFlowIds);
			saveCampaign(true);
		}
	}
	

	/**
	 * Does nothing when there is no CI flow. Otherwise the given roles are merged by the config
	 * bean and the result replaces the flow's roles.
	 */
	public void mergeAndSetUserRoles(List userRoles) throws ApplicationException {
		if (getCIFlow() != null) {
			MAConfigBean config = WebAppContext.getMAConfigBean();
			List merged = config.mergeUserRoles(getSessionId(), userRoles);
			setUserRoles(merged);
		}
	}

	/**
	 * Get the list of user roles for the flow.
	 * @return List of userRoles. If not found, returns null.
	 * @throws ApplicationException
	 */
	@Override
	public List getUserRoles() throws ApplicationException {
		// Stays null when there is no CI flow. A flow without its brief FlowDO is treated as an
		// error rather than as having no roles.
		List rv = null;
		
		CIFlow ciFlow = this.getCIFlow();
		if (ciFlow != null) {
			if (ciFlow.getFlowDOBrief() == null) {
				StringBuffer errMess = new StringBuffer();
				errMess.append("Unable to find FlowDO for Campaign/Diagram");
				this.getLog().error(errMess);
				throw new ApplicationException(errMess.toString());
			}
			rv = ciFlow.getUserRoles();
		}
		
		return rv;
	}

	/**
	 * Set the list of user roles for the flow; called by mergeAndSetUserRoles.
	 * @param userRoles
	 * @throws ApplicationException
	 */
	@Override
	public void setUserRoles(List userRoles) throws ApplicationException {
		CIFlow ciFlow = this.getCIFlow();
		if (ciFlow != null) {
			ciFlow.setUserRoles(userRoles);

		}
	}
	

	public String getUserRole() throws ApplicationException {
		// The UI role is resolved from the flow's roles and the session user's name.
		return getCampaignDO().getUserUIRole(getUserRoles(), _maSession.getMAUser().getUserName());
	}

	/**
	 * This method sets the default flow name.
	 * @param name is the default name for campaign flow.
	 * @throws ApplicationException
	 */
	protected void setFlowName(String name) throws ApplicationException {
		CIFlow flow = this.getCIFlow();
		// Unlike most accessors here, a missing flow is an error rather than a no-op.
		if (flow == null) {
			StringBuffer errMess = new StringBuffer();
			errMess.append("Attempt to set default flow name but unable to find flow");
			this.getLog().error(errMess);
			throw new ApplicationException(errMess.toString());
		}
		flow.setName(name);
	}
   
	/**
	 * Get parent CI node for the given child node.
	 * Run the search through the parent class
	 * @param nodeID is the Id from the child node_ID.
	 * @return - Node DO containing the node_ID or null if NOT found
	 * @throws ApplicationException 
	 */
	public CINode getCINodeReference(String nodeID) throws ApplicationException {
		
		if (this.getCIFlow() == null) return null;
		
		return this.getCIFlow().getNodeReference(nodeID);
	}

	/**
	 * Get parent MANode for the specified NodeID.
	 * @param nodeID
	 * @return
	 * @throws ApplicationException 
	 */
	public MANode getMANodeReference(String nodeID) throws ApplicationException {
		if (this.getMAFlow() == null) return null;
		
		return this.getMAFlow().getMANodeReference(nodeID);
	}

	/**
	 * Get parent CI node for the given child node.
	 * @param nodeID is the Id from the child node_ID.
	 * @return - Node DO containing the node_ID or null if NOT found
	 * @throws ApplicationException 
	 */
	public CINode getNodeReference(String nodeID) throws ApplicationException {
		if (this.getCIFlow() == null) return null;
		  
		return this.getCIFlow().getNodeReference(nodeID);
	}

	/**
	 * Gets List of InputTables
	 * Looks for table names which are not output from nodes and returns them
	 * @return
	 * @throws ApplicationException 
	 */
	public List getOrphanedTables() throws ApplicationException {
		if (this.getCIFlow() == null) return null;
		
		return this.getCIFlow().getOrphanedTables();
	}

	public String getFlowType() throws ApplicationException {
		if (this.getCIFlow() != null)
			return this.getCIFlow().getFlowType();
		else 
			return null;
	}

	/**
	 * Set the flow that is associated with this campaign.
	 * @param flow the flow that is associated with this campaign.
	 */
	public void setFlow(CIFlow flow) {
		this._flow = flow;
	}

	/**
	 * Indicate whether variables are refreshed (i.e., their
	 * value is obtained from a SAS server) when flow cells
	 * are referenced from links.
	 *
	 * @return whether variables are refreshed when flow cells
	 * are referenced from links. If there is no MA flow, false is returned.
	 * @throws ApplicationException
	 */
	public boolean isCellsDynamicWhenRefdByLink() throws ApplicationException {
		// Defaults to false when there is no MA flow.
		boolean yesOrNo = false;
		
		if (this.getMAFlow() != null) {
			yesOrNo = this.getMAFlow().isCellsDynamicWhenRefdByLink();
		}
		
		return yesOrNo;
	}

	/**
	 * Indicate whether the communication referenced with an
	 * execute communication operation in an MA-interactive flow
	 * is copied or referenced from the flow cell it is based upon
	 *
	 * @return whether the communication is referenced from its
	 * source flow cell
	 */
	public boolean isCommDynamicForExecuteComm() throws ApplicationException {
		// Defaults to false when there is no MA flow.
		boolean yesOrNo = false;
		
		if (this.getMAFlow() != null) {
			yesOrNo = this.getMAFlow().isCommDynamicForExecuteComm();
		}
		
		return yesOrNo;
	}

	/**
	* Set whether variables should be refreshed from the server when
	* linked cells are referenced.
	* @param cellsDynamicWhenRefdByLink Whether to turn the setting on (i.e., refresh these on server).
	* @throws ApplicationException
	*/
	public void setCellsDynamicWhenRefdByLink(boolean cellsDynamicWhenRefdByLink) throws ApplicationException {
		// Silently ignored when there is no MA flow.
		if (this.getMAFlow() != null) {
			this.getMAFlow().setCellsDynamicWhenRefdByLink(cellsDynamicWhenRefdByLink);
		}
	}  
   
	/**
	 * Set whether the communication referenced with an execute
	 * communication operation is referenced from its source flow cell.
	 *
	 * @param commDynamicForExecuteComm Whether to refresh the referenced communication
	 * campaign flow cells
	 * @throws ApplicationException
	 */
	public void setCommDynamicForExecuteComm(boolean commDynamicForExecuteComm) throws ApplicationException {
		if (this.getMAFlow() != null) {
			this.getMAFlow().setCommDynamicForExecuteComm(commDynamicForExecuteComm);
		}
	}

	//  Resets a campaign - clears counts/tables of the MA flow

	public void resetCampaign()throws ApplicationException {
		// Only MA flows are reset. Any other campaign gets a warning and is left unchanged.
		if (this.getMAFlow() != null) {		
			if (getLog().isDebugEnabled()) {
				StringBuffer stb = new StringBuffer();
				stb.append("User requested clear counts/tables on campaign ");
				stb.append(this.getName());
				getLog().debug(stb);
			}
			this.getMAFlow().resetDiagram();
		}
		else
			if (getLog().isWarnEnabled()) {
			StringBuffer stb = new StringBuffer();
			stb.append("User requested clear counts/tables on a decision campaign, no action taken - Campaign ");
			stb.append(this.getName());
			getLog().warn(stb);
			}
	}

	public void resetReadOnlyCampaign()throws ApplicationException {
		// Same rule as resetCampaign, with no debug logging of the request.
		if (this.getMAFlow() != null) {
			this.getMAFlow().resetReadOnlyDiagram();
		}
		else
			if (getLog().isWarnEnabled()) {
			StringBuffer stb = new StringBuffer();
			stb.append("Internal request for clear counts/tables on a decision campaign, no action taken - Campaign ");
			stb.append(this.getName());
			getLog().warn(stb);
			}
	}
   
	public void validateReadyToOptimize() throws ApplicationException {
		// A Set is used so that the same message added from several communications, such as a
		// missing unit cost, is reported only once.
		Set errors = new HashSet();

		CampaignDO cdo = getCampaignDO();

		List comms = getAllCommunications();
		if ( (null == comms) || (comms.isEmpty()) ) {
			errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_NO_COMMUNICATIONS));
		}
		else {
			// Stops at the first communication without a definition, so at most one such message
			// is added however many are missing.
			for (int i = 0; i<comms.size(); i++) {
				CommunicationDO commDO = (CommunicationDO)comms.get(i);
				if (null == commDO.getCommunicationDefinition()) {
					errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_COMM_DEF_MISSING));
					break;
				}
			}

			//    Make sure unit cost and budget min/max values are set if one of min/max
			//  budgets have been set

			double maxbudget = cdo.getMaxBudget();
			double minbudget = cdo.getMinBudget();

			// The campaign-level budget check fires if either the min or max budget is positive.
			// Every communication then needs a unit cost greater than zero.
			if ( ((maxbudget > 0) || (minbudget > 0)) && (null != comms)) {
				for (int i = 0; i<comms.size(); i++) {
					CommunicationDO commDO = (CommunicationDO)comms.get(i);
					if (commDO.getUnitCost() <= 0) {
						errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_UNITCOST_MISSING));
						break;
					}
				}
			}

			/**
			 * Campaign code and all communication codes
			 * should not contain spaces.
			 */

			String campaignCode = cdo.getCode();

			// A campaign code must be non-null, non-empty and contain no space anywhere. For
			// example, "SPRING 01" is rejected.
			if ( (null == campaignCode) || (campaignCode.equals("")) || (campaignCode.startsWith(" ")) || (campaignCode.indexOf(" ") != -1)) {
				errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_INVALID_CAMPAIGN_CODE));

			}

			for (int i = 0; i<comms.size(); i++) {
				CommunicationDO commDO = (CommunicationDO)comms.get(i);

				String commCode = commDO.getCode();
				if ( (null == commCode) || (commCode.equals("")) || (commCode.startsWith(" ")) || (commCode.indexOf(" ") != -1)) {
					errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_INVALID_COMM_CODE));

				}

				//    Since it's possible to set budget min/max but not unit cost
				//  for some comms but not all, need to go through each comm
				//  if any of the min/max budgets have been set and unit cost not

				maxbudget = commDO.getMaxBudget();
				minbudget = commDO.getMinBudget();
				double unitcost = commDO.getUnitCost();

				// A communication with its own positive min or max budget needs a positive unit
				// cost, even when the campaign budgets are zero.
				if ((maxbudget > 0) || (minbudget > 0)) {
					if (unitcost <= 0) {
						errors.add(ErrorCodeHelper.getErrorMessage(ErrorCode.MAMO_UNITCOST_MISSING));
					}
				}
			}
		}

		if (errors.size()>0) {
			Object[] errorMessagesO = errors.toArray();
			// The error always receives exactly five strings. With fewer distinct messages the
			// remaining slots are empty strings. With more than five, only five are passed on, and
			// which ones depends on the HashSet iteration order.
			String[] errorMessages = new String[5];
			for (int i=0; i<errorMessages.length; i++) {
				if (i<errorMessagesO.length) {
					errorMessages[i] = errorMessagesO[i].toString();
				} else {
					errorMessages[i] = "";
				}
			}

			throw new UserException(ErrorCode.MAMO_MULTIPLE_ERRORS,errorMessages);
		}
  }
  
	/**
	 * Migrate the campaign.
	 * 
	 * @param problemReport
	 * @throws ApplicationException
	 */
	private ProblemReport migrateCampaign(ProblemReport problemReport) throws ApplicationException {

		String ver = this.getCampaignDO().getVersionNumber();
		
		// Campaigns at 6.4, 6.5 or 6.6 skip every version-specific step. Flow migration and the
		// steps after it still run for them.
		if (!"6.4".equals(ver) && !"6.5".equals(ver) && !"6.6".equals(ver))
		{
			// Attempt to determine whether this is optimization data
			if (this.isOptimizedData()){
				doMigrateOptimizedCampaignTo6_3();
			}

			// These versions need no campaign-level step. Version 5.1 gets the 5.1-to-5.3
			// migration, and any other value ends in INVALID_VERSION.
			if( "6.3".equals( ver ) || "6.2".equals( ver ) || "6.1".equals( ver )  || "5.4".equals( ver ) || "5.3".equals( ver ) ){
				// no campaign-level migration needed for these versions
			}
			else {		
				 if("5.1".equals(ver)){
					 problemReport = doMigrate5_1CampaignTo5_3(problemReport);
				 } else {
					 if( "5.4".equals( ver ) || "5.3".equals( ver ) ){
						problemReport = doMigrate5_4CampaignTo6_1(problemReport);
					 }
					 else {
						// The version and campaign name are passed as message arguments, in that
						// order.
						Serializable[] args = { ver, this.getName() };
						getLog().error( "Invalid version number (" + ver + ") for campaign " + this.getName() );
						throw new UserException( ErrorCode.INVALID_VERSION, args );
					 }
				 }
			}
		}
		
     if(null!=getCIFlow()){
			  getCIFlow().migrateFlow();
		}

	  // This has to run before the version number is overwritten below. Once the version is set to
	  // the latest, this test would always be false and the decision-campaign step would never
	  // run.
	  if (!BaseDO.getLatestVersionNumber().equals(this.getCampaignDO().getVersionNumber())) {
		doMigrateDecisionCampaignTo6_3();
	  }

     //  Set all versions to current number

	  this.getCampaignDO().setVersionNumber(BaseDO.getLatestVersionNumber());

     //  migrate/remove scheduling info

     problemReport = migrateScheduleAndExecutionInfo(problemReport);

     doMigrateVersionHistory();
     
     //	Fix some data
	     
	  updateAudienceBCCodes();
	    
	  return problemReport;	    
 }  
     
	/**
	  * Migrate a campaign from version 5.1 to version 5.3.
	  * 
	  * @param problemReport
	  * @throws ApplicationException
	  */	
  private ProblemReport doMigrate5_1CampaignTo5_3(ProblemReport problemReport) throws ApplicationException {
    if(getLog().isDebugEnabled()) {
      StringBuffer stb = new StringBuffer( 80 );
      stb.append( "Campaign " );
      stb.append( this.getName() );
      stb.append( " being migrated from version 5.1 to 5.3." );
      getLog().debug( stb );
    }

    if(this.getCIFlow()!=null){
    	
    if(getLog().isDebugEnabled()) {
    StringBuffer stb = new StringBuffer( 80 );
    stb.append( "Campaign " );
    stb.append( this.getName() );
    stb.append( " treatments being migrated from version 5.1 to 5.3." );
    getLog().debug( stb );
    }
    	
    // The TreatmentInterface is built once and shared by every audience and treatment list
    // migrated below.
    try {
    	TreatmentInterface treatment = TreatmentFactory.getInstance().getBusinessInterfaceImpl(getCIFlow().getMAUser());
    
    //		Audiences
    
    if(isFlowMA()){
    
    	List comms = this.getAllCommunications();
    	if (comms != null) {
			Iterator iter = comms.iterator();
			while (iter.hasNext()) {
				CommunicationDO comm = (CommunicationDO)iter.next();
				problemReport = doMigrate5_1AudienceListTo5_2(treatment,comm.getAudienceList(), problemReport);
			}
    	}
    	
    } else {
    	
    	List replies = this.getAllReplyNodeReferences();
    	if (replies != null) {
			Iterator iter = replies.iterator();
			while (iter.hasNext()) {
				ReplyNode reply = (ReplyNode)iter.next();
				ReplyNodeDataDO nodeData = (ReplyNodeDataDO)reply.getNodeDataDO();
				problemReport = doMigrate5_1AudienceListTo5_2(treatment,nodeData.getAudienceList(), problemReport);
			}
    	}
    
		//			Similar structure within a standard reply
		
		StandardReplyDO standardReply = this.getIBFlow().getStandardReply();
		if (standardReply != null) {
			
			List treatments_5_1 = standardReply.getTreatmentList();
			
			TreatmentProblemReportBundle tprb = Migrate51To52Helpers.migrateTreatmentList(treatments_5_1,this.getCampaignDO(),this.getSID(),treatment,this.getLog(), this.getIBFlow(), problemReport);
					
			problemReport = tprb.getProblemReport();
			
			standardReply.setTreatmentList(tprb.getTreatmentList());
		}
			
    }
    
    } catch (RemoteException re) {
              StringBuffer errMess = new StringBuffer();
              errMess.append( "Remote exception trying to migrate treatments for campaign " );
              errMess.append( this.getName() );
              getLog().error(errMess.toString(),re);
              throw new ApplicationException( errMess.toString(), re);
    }

    // Reply variables are migrated for IB flows only, both on each reply node's event reply and on
    // the standard reply's event reply.
    if(isFlowIB()){
    	if(getLog().isDebugEnabled()){
    		StringBuffer stb = new StringBuffer( 80 );
    	    stb.append( "Campaign " );
    	    stb.append( this.getName() );
    	    stb.append( " reply variable values being migrated from version 5.1 to 5.3.");
    	    getLog().debug( stb );
    	}
    	
      List replies = this.getAllReplyNodeReferences();
      if (replies != null){
    	  Iterator iter = replies.iterator();
          while(iter.hasNext()){
        	  ReplyNode reply = (ReplyNode)iter.next();
              ReplyNodeDataDO nodeData = (ReplyNodeDataDO)reply.getNodeDataDO();
              problemReport = doMigrate5_1ReplyVariablesTo5_2(nodeData, problemReport);
          }
      }

      
      //  Event
      
      StandardReplyDO standardReply = this.getIBFlow().getStandardReply();
      if (standardReply != null){
    	  EventReplyDO event = standardReply.getEventReply();
    	  if (event != null) {
    		  problemReport = Migrate51To52Helpers.migrateVariableList(event.getReplyVars(), this.getCIFlow(), problemReport);
    	  }
      }
    }
    

    List commList = this.getAllCommunications();
		if ( commList != null ) {
 			if ( getLog().isDebugEnabled() ){
 			    StringBuffer stb = new StringBuffer( 80 );
 			    stb.append( "Migrating Marketing Optimization scores for Campaign " );
 			    stb.append( this.getName() );
 			    stb.append( " from version 5.1 to 5.3." );
 			    getLog().debug( stb );
 			}
  
 			Iterator iterator = commList.iterator();
  
 			// Optimization scores are migrated for every communication, whatever the flow type.
 			while( iterator.hasNext() ) {
 				CommunicationDO cdo = (CommunicationDO)iterator.next();
 				problemReport = CampaignDOCoreHelper.migrateOptimizationScores( cdo, this.getCIFlow(), problemReport );
 			}
		}
    
    }

    
    if ( getLog().isDebugEnabled() ) {
      StringBuffer stb = new StringBuffer();
      stb.append( "Migrated campaign " );
      stb.append( this.getName() );
      stb.append( " from 5.1 to 5.3" );
      getLog().debug( stb );
    }

    return problemReport;
  }

  /**
   * Handles migration of treatments in an audience list.
   * 
   * @param treatment
   * @param audienceList
   * @param problemReport
   * @throws ApplicationException 
   */
  private ProblemReport doMigrate5_1AudienceListTo5_2(TreatmentInterface treatment,List audienceList, ProblemReport problemReport) throws ApplicationException {
	// A null audience list leaves the problem report unchanged.
	if (audienceList != null) {
		Iterator audienceIter = audienceList.iterator();
		while (audienceIter.hasNext()) {
			AudienceDO audience = (AudienceDO)audienceIter.next();
			
			TreatmentProblemReportBundle tprb = Migrate51To52Helpers.migrateTreatmentList(audience.getTreatmentList(),this.getCampaignDO(),this.getSID(),treatment,this.getLog(), this.getCIFlow(), problemReport);
			
			audience.setTreatmentList(tprb.getTreatmentList());
			problemReport = tprb.getProblemReport();
		}
	}
	return problemReport;
  }

  /**
   * Handles migration of variables from reply nodes.
   * 
   * @param nodeData
   * @param problemReport
   * @throws ApplicationException 
   */
  private ProblemReport doMigrate5_1ReplyVariablesTo5_2(ReplyNodeDataDO nodeData, ProblemReport problemReport) throws ApplicationException {
	  
	  EventReplyDO event = nodeData.getEventReply();
	  if (event != null){
		  problemReport = Migrate51To52Helpers.migrateVariableList(event.getReplyVars(), this.getCIFlow(), problemReport);
	  }

	  return problemReport;
  }



  /**
   * Only logs; the problem report is returned unchanged.
   */
  private ProblemReport doMigrate5_4CampaignTo6_1(ProblemReport problemReport) throws ApplicationException {
	    if(getLog().isDebugEnabled()) {
	      StringBuffer stb = new StringBuffer( 80 );
	      stb.append( "Campaign " );
	      stb.append( this.getName() );
	      stb.append( " being migrated from version 5.x to 6.1." );
	      getLog().debug( stb );
	    }
	    return problemReport;
  }

  /**
   * IB flows have their start and end dates cleared. Other flow types are left as they are.
   */
  private void doMigrateDecisionCampaignTo6_3() throws ApplicationException {
	  if (this.isFlowIB()){
		  this.setStartDate(null);
		  this.setEndDate(null);
	  }
  }



  
	/**
	 * Determine whether the input campaignDO is a new version.
	 * 
	 * @param newCampaignDO - this is the updated campaignDO
	 * @param oldCampaignDO - this is the prior version of campaignDO
	 * @return true if new campaignDO is a new version
	 */
	private boolean isNewVersionNumber(CampaignDO newCampaignDO, CampaignDO oldCampaignDO) {
		// Returns false when the new DO or its version entries are missing. It returns true when
		// the old DO lacks entries or the two current version numbers differ.
		if (
				(newCampaignDO != null) &&
				(newCampaignDO.getVersionHistory() != null) &&
				(newCampaignDO.getVersionHistory().getVersionEntries() != null)
				) {
			
			if (
					(oldCampaignDO != null) &&
					(oldCampaignDO.getVersionHistory() != null) &&
					(oldCampaignDO.getVersionHistory().getVersionEntries() != null)
					) {
			
				int oldVersion = oldCampaignDO.getCurrentVersionNumber();
				int newVersion = newCampaignDO.getCurrentVersionNumber();
			
				if( oldVersion != newVersion ){
					return true;
				}
			} else {
				return true;
			}
		}
		
		return false;
		
	}

	/**
    * Returns the RICODEAUTOGENERATED flag.
    * @return boolean
    */
   public boolean isCampaignCodeAutogenerated(){
      return isCampaignCodeAutogenerated(getCampaignDO());
   }
   
   /**
    * Returns the RICODEAUTOGENERATED flag.
	* @param campaignDO 
	* @return boolean
    */
   private boolean isCampaignCodeAutogenerated(CampaignDO campaignDO) {
       // Any missing link from the DO to the brief data yields false.
       boolean result =false;
       if (  campaignDO != null
          && campaignDO.getDefinition () != null
          && campaignDO.getDefinition ().getBriefData () != null){
           result = campaignDO.getDefinition().getBriefData ().isCodeAutoGenerated ();
       }
      return result;

   }

 


    private void setCampaignCodeAutogenerated(boolean value) {
        if (  getCampaignDO() != null
           && getCampaignDO().getDefinition () != null
           && getCampaignDO().getDefinition ().getBriefData () != null){
            getCampaignDO().getDefinition().getBriefData ().setCodeAutoGenerated (value);
        }
    }
    
    private void setCampaignCodeEditable(boolean value) {
        if (  getCampaignDO() != null
           && getCampaignDO().getDefinition () != null
           && getCampaignDO().getDefinition ().getBriefData () != null){
            getCampaignDO().getDefinition().getBriefData ().setEditable (value);
        }
     }
        

   

   /** 
    * Returns the codeSettingFromBC flag of the campaign definition.
    */
   private boolean isCodeSettingFromBC(){
       boolean result = false;
       if (  getCampaignDO() != null 
          && getCampaignDO().getDefinition() != null){
           result = getCampaignDO().getDefinition().isCodeSettingFromBC();
       }
       return result;
   }

	
   private void updateTableMapping() throws ApplicationException{
    if(null != getCIFlow()){
    	
    	getCIFlow().updateTableMapping();
    	
    }
}
  

   /**
 * Init the version history
 * @param clearVersions 
 * @throws ApplicationException 
     */
  public void initVersionHistory(Boolean clearVersions) throws ApplicationException {
	 // Version history cannot be initialised without a CampaignDO, so this fails rather than
	 // silently skipping.
	 if (getCampaignDO() == null) {
	       StringBuffer errMess = new StringBuffer();
	       errMess.append("CampaignDO not set");
	       getLog().error(errMess);
	       throw new ApplicationException(errMess.toString());
     } else {
    	 getCampaignDO().initVersionHistory(clearVersions);
     }
  }
  
  private void resetTestCaseResults() throws ApplicationException{
   IBFlow ibFlow = getIBFlow();
   if ( ibFlow != null ) {
   	ibFlow.resetTestCaseResults();
   }
  }
  
  private void resetMarkedForDeploymentVersion() throws ApplicationException{
   IBFlow ibFlow = getIBFlow();
   if ( ibFlow != null ) {
   	ibFlow.resetMarkedForDeploymentVersion();
   }
  }
  
  private void resetBatchSimulationResults() throws ApplicationException{
	   IBFlow ibFlow = getIBFlow();
	   if ( ibFlow != null ) {
	   	ibFlow.resetBatchSimulationResults();
	   }
	  }
  
  
}
