package com.ralnoro.analytics.crm.flow.ejb;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.FlowBeanState;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.flow.client.FlowBeanInterface;
import com.ralnoro.analytics.crm.flow.client.FlowStateID;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.SystemCheck;
import java.util.List;
import java.util.Map;

/**
 * Bean that holds no flow between calls: every public method rebuilds a FlowBeanState from the
 * FlowStateID and hands the work to the flow object or the campaign it holds. Most methods pass
 * failures to SystemCheck.handleExceptionForEJB, tagged with the campaign's session id. They
 * return the initial value (null, 0 or false) if that handler returns normally.
 */
public class FlowBean extends LogAwareBean implements FlowBeanInterface {

	public String getDeployedDSFlowName(SID sid, FlowStateID flowStateID) throws ApplicationException {
		String retVal = null;
		FlowBeanState flowBeanState = null;
		// Two try levels: the inner catch reports a failure of the flow call with its own message.
		// The outer catch covers failures while loading the flow state, when flowBeanState may
		// still be null.
		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			if ( ciFlow != null ) {
				try {
					// Stays null when the state has no flow, so callers cannot tell "no flow" from
					// "no deployed name" by the return value alone.
					retVal = ciFlow.getDeployedDSFlowName(sid);
				} catch (Exception e) {
					SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
						"Error getting deployed runtime flow name",e);
				}
			}
				
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting deployed runtime flow nam",e);
		}
		return retVal;	
	}
	
	public ProblemReport markForDeployment(SID sid, FlowStateID flowStateID) throws ApplicationException {
		ProblemReport pr = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			if ( ciFlow != null ) {
				try {
					pr = ciFlow.markForDeployment(sid);
				} catch (Exception e) {
					SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
						"Error marking ready to deploy.", e);
				}
			}
			
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Unable to retrieve Flow state marking Flow ready to deploy.",e);
		}
		return pr;	
	}
	

	public Map refreshRemoteCounts(SID sid, String protocol, String id, String port,
			String authDomain, String login, String password, boolean useInternalURLs,
			FlowStateID flowStateID) throws ApplicationException {

		Map retVal = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			if ( ciFlow != null ) {
				try {
					retVal = ciFlow.refreshRemoteCounts(sid, protocol, id, port, authDomain, login, password, useInternalURLs);
				} catch (Exception e) {
					SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
						"Error getting remote counts",e);
				}
			}
			
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting live counts",e);
		}
		return retVal;
	}
	
	public Map refreshLiveCounts(SID sid,
			java.util.Date newClearLiveCountsDate,
			FlowStateID flowStateID) throws ApplicationException {

		Map retVal = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			if ( ciFlow != null ) {
				try {
					retVal = ciFlow.refreshLiveCounts(sid, newClearLiveCountsDate);
				} catch (Exception e) {
					SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
						"Error getting live counts",e);
				}
			}
			
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting live counts",e);
		}
		return retVal;
	}
	
	public int getLiveCountsState(SID sid, FlowStateID flowStateID) throws ApplicationException {
		// 0 is returned both when there is no flow and after a handled failure.
		int retVal = 0;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			if ( ciFlow != null ) {
				try {
					retVal = ciFlow.getLiveCountsState(sid);
				} catch (Exception e) {
					SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
						"Error getting live counts state",e);
				}
			}
			
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting live counts state",e);
		}
		return retVal;
	}
	
	public ProblemReport startTesting(SID sid, FlowStateID flowStateID) throws ApplicationException {
		ProblemReport pr = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			if ( ciFlow != null ) {
				// No inner try here, so a failure in startTesting is reported with the outer
				// message.
				pr = ciFlow.startTesting(sid);
			}
			
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error starting testing mode.",e);
		}
		return pr;	
	}
	
	public void finishTesting(SID sid, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			if ( ciFlow != null ) {
				ciFlow.finishTesting(sid);
			}
			
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error finishing testing mode.",e);
		}
	}
	
	public CalculatedItemDO getCalculatedItemDO(SID sid, 
			VarInfoDO varInfoDO, FlowStateID flowStateID) throws ApplicationException {
		CalculatedItemDO result = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			// Early return skips the catch block, so a missing flow gives null with nothing
			// logged.
			if ( ciFlow == null ) {
				return null;
			}
			result = ciFlow.getCalculatedItemDO(sid, varInfoDO);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting calculated item data.",e);
		}
		return result;
	}
	
	public MAReportDO createReport(ReportOptionsDO reportOptionsDO, FlowStateID flowStateID) throws ApplicationException {
		MAReportDO maReportDO = null;
		FlowBeanState flowBeanState = null;
		try {	
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			if ( ciFlow != null ) {
				maReportDO = ciFlow.createReport(reportOptionsDO);
			}
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error creating report.",e);
		}
		return maReportDO;	
	}
	
	public MAReportDO updateReport(ReportOptionsDO reportOptionsDO, MAReportDO report, FlowStateID flowStateID) throws ApplicationException {
		MAReportDO maReportDO = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);	
			// Casts and calls without a null check. A state with no flow throws inside the try and
			// is reported as "Error updating report."
			maReportDO = ((CIFlow) flowBeanState.getCiflow()).updateReport(reportOptionsDO, report);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
							"Error updating report.",e);
		}
		return maReportDO;	
	}
	
	public ProblemReport validateExpression(SID sid, CalculatedItemDO testDO, FlowStateID flowStateID) throws ApplicationException {
		ProblemReport resultDO = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);			
			resultDO = ((CIFlow) flowBeanState.getCiflow()).validateExpression(sid, testDO);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
							"Error validating expression.",e);
		}
		return resultDO;
		
	}
	
	public Boolean isDupCalcVarName(String calcVarName, FlowStateID flowStateID) throws ApplicationException {
		// Defaults to false, so a handled failure reads as "not a duplicate."
		Boolean resultDO = new Boolean(false);
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			resultDO = ((CIFlow) flowBeanState.getCiflow()).isDupCalcVarName(calcVarName);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
							"Error is isDupCalcVarName.",e);
		}
		return resultDO;
	}
	
	public List getUserRoles(FlowStateID flowStateID) throws ApplicationException {
		List userRoles = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			userRoles = ((CIFlow) flowBeanState.getCiflow()).getUserRoles();
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting user roles.",e);
		}
		return userRoles;

	}
	
	public void setUserRoles(List userRoles, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			((CIFlow) flowBeanState.getCiflow()).setUserRoles(userRoles);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error setting user roles.",e);
		}
	}
	
	public String getDeploymentStatus(FlowStateID flowStateID) throws ApplicationException {
		String deploymentStatus = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			if ( ciFlow != null ) {
				deploymentStatus = ciFlow.getDeploymentStatus();
			}
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting deployment status.",e);
		}
		return deploymentStatus;
	}
	
	public String getCampaignStatus(FlowStateID flowStateID) throws ApplicationException {
		String campaignStatus = null;
		FlowBeanState flowBeanState = null;
		try {
			// The loaded state is used only to find the session id for error reporting. The
			// campaign data is looked up again from flowStateID by getCampRefData.
			flowBeanState = initFlowState(flowStateID);
			CampaignDO campaignDO = getCampRefData(flowStateID);
			// A null CampaignDO gives a null status instead of an exception.
			campaignStatus = (campaignDO == null ? null : campaignDO.getCampaignStatus());
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting campaign status.",e);
		}
		return campaignStatus;
	}
	
	public void setCampaignStatus(String campaignStatus, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CampaignDO campaignDO = getCampRefData(flowStateID);
			// With no campaign data, the status is silently not set.
			if ( campaignDO != null ) {
				campaignDO.setCampaignStatus(campaignStatus);
			}
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error setting campaign status.",e);
		}
	}
	
	public StatisticalCalculatorResultsDO calculateStatistics(StatisticalCalculatorDO statDO, 
			FlowStateID flowStateID) throws ApplicationException {
		StatisticalCalculatorResultsDO result = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			CIFlow ciFlow = (CIFlow)flowBeanState.getCiflow();
			if ( ciFlow == null ) {
				return null;
			}
			result = ciFlow.calculateStatistics(statDO);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error calculating size statistics.",e);
		}
		return result;
	}
	
	/**
	 * No try block: exceptions from getCamp reach the caller directly rather than going through
	 * handleExceptionForEJB.
	 */
	public MASessionInterface getMASession(FlowStateID flowStateID) throws ApplicationException {
		MASessionInterface session = null;
		Campaign campaign = getCamp(flowStateID);
		if ( campaign != null ) {
			session =  campaign.getMASession();
		}
		return session;
	}
	
	public void setMASession(MASessionInterface session, FlowStateID flowStateID) throws ApplicationException {
		Campaign campaign = getCamp(flowStateID);
		if ( campaign != null ) {
			campaign.setMASession(session);
		}
	}
	
	public MAUser getMAUser(FlowStateID flowStateID) throws ApplicationException {
		MAUser maUser = null;
		Campaign campaign = getCamp(flowStateID);
		if ( campaign != null ) {
			maUser =  campaign.getMAUser();
		}
		return maUser;
	}

	/**
	 * Null-safe because callers pass flowBeanState from catch blocks. If initFlowState threw, the
	 * variable is still null, and the error report must not fail while being built. Returns null
	 * when either the state or its campaign is missing.
	 */
	private SID getSessionId(FlowBeanState flowBeanState) throws ApplicationException {
		if ( flowBeanState == null ) {
			return null;
		}
		Campaign campaign = flowBeanState.getCampaign();
		if ( campaign == null ) {
			return null;
		}
		return campaign.getSessionId();
	}

	/**
	 * No try block and no null check on the loaded state: failures here propagate to the caller as
	 * thrown.
	 */
	public String getCampaignName(FlowStateID flowStateID) throws ApplicationException {
		String campName = null;
		FlowBeanState flowBeanState = initFlowState(flowStateID);
		Campaign campaign = flowBeanState.getCampaign();
		if ( campaign != null ) {
			campName = campaign.getName();
		}
		return campName;
	}

	public void setCampaignName(String name, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			// A missing campaign is not an error here; it only produces a warning.
			if ( getCamp(flowBeanState) != null ) {
				getCamp(flowBeanState).setName(name);
			} else {
				// The isWarnEnabled check keeps the message from being built when warnings are
				// off.
				if ( getLog(getSID(flowBeanState)).isWarnEnabled() ) {
					StringBuffer errMess = new StringBuffer();
					errMess.append("Attempt to set campaign name to '");
					errMess.append(name);
					errMess.append("' but FlowBean doesn't yet have a campaign associated with it");
					getLog(getSID(flowBeanState)).warn(errMess);
				}
			}
		} catch (Exception e) {
				SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
						"Error setting campaign name.",e);
		}
	}

	public MANode getMANodeReference(String nodeID, FlowStateID flowStateID) throws ApplicationException {
		MANode result = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			// This object is cast to MAFlow without an instanceof test. Any other flow type throws
			// ClassCastException, which is reported as "Error getting node reference."
			Object getCIFlow = flowBeanState.getCiflow();
			if ( getCIFlow == null ) {
				return null;
			}
			result = ((MAFlow)getCIFlow).getMANodeReference(nodeID);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting node reference.",e);
		}
		return result;
	}
	

	public MAFlow getMAFlow(FlowStateID flowStateID) throws ApplicationException {
		MAFlow maFlow = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			maFlow = getMAFlow(flowBeanState);
		} catch (Exception e) {
			// Reuses the node-reference message.
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting node reference.",e);
		}
		return maFlow;
	}
	
	/**
	 * Returns null both for a missing flow and for a flow that is not an MAFlow. Callers must
	 * handle null rather than expect a cast error.
	 */
	private MAFlow getMAFlow(FlowBeanState flowBeanState) throws ApplicationException {
		MAFlow maFlow = null;
		Object ciFlow = flowBeanState.getCiflow();
		if ( ciFlow == null || !(ciFlow instanceof MAFlow) ) {
			return maFlow;
		}
		maFlow = (MAFlow)ciFlow;
		return maFlow;
	}
	
	public IBFlow getIBFlow(FlowStateID flowStateID) throws ApplicationException {
		IBFlow ibFlow = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			ibFlow = getIBFlow(flowBeanState);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting local reference to IBFlow.",e);
		}
		return ibFlow;
	}

	/**
	 * Like getMAFlow(FlowBeanState): null unless the state's flow is an IBFlow.
	 */
	private IBFlow getIBFlow(FlowBeanState flowBeanState) throws ApplicationException {
		IBFlow ibFlow = null;
		Object ciFlow = flowBeanState.getCiflow();
		if ( ciFlow == null || !(ciFlow instanceof IBFlow) ) {
			return ibFlow;
		}
		ibFlow = (IBFlow)ciFlow;
		return ibFlow;
	}

	public com.ralnoro.analytics.crm.flow.client.NoteDO createNote(Integer x, Integer y, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			// Returns from inside the try. The trailing null is reached only when a failure was
			// handled.
			return ((CIFlow) flowBeanState.getCiflow()).createNote(x, y);
			
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error creating note.",e);
		}
		return null;
	}

	public java.util.List getAllNotes(FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			// Null after a handled failure, so callers should not rely on an empty list to mean
			// "no notes".
			return ((CIFlow) flowBeanState.getCiflow()).getAllNotes();
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting notes.",e);
		}
		return null;
	}

	public void removeNote(String noteId, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			((CIFlow) flowBeanState.getCiflow()).removeNote(noteId);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error removing note.",e);
		}
	}

	public void updateNote(NoteDO note, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			((CIFlow) flowBeanState.getCiflow()).updateNote(note);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error updating note.",e);
		}
	}

	
	public long getInputNodeCount(String nodeID, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			// 0L after a handled failure, so a zero count does not prove the input is empty.
			return ((CIFlow) flowBeanState.getCiflow()).getInputNodeCount(nodeID);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting input node count for node " + nodeID + ".",e);
		}
		return 0L;
	}

	public ProblemReport validateNodeExecutable(String nodeID, FlowStateID flowStateID) throws ApplicationException {
		ProblemReport pr = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			pr = ((CIFlow) flowBeanState.getCiflow()).validateNodeExecutable(nodeID);
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"error validating node executability for node " + nodeID + ".",e);
		}
		return pr;
	}

	public ProblemReport getCommunicationExportIssues(String nodeID, FlowStateID flowStateID) throws ApplicationException {
		ProblemReport pr = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			pr = ((CIFlow) flowBeanState.getCiflow()).getCommunicationExportIssues(nodeID);
			
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting communication export issues for node " + nodeID + ".",e);
		}
		return pr;
		
	}

	public ProblemReport getCampaignExportIssues(FlowStateID flowStateID) throws ApplicationException {
		ProblemReport pr = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			pr = ((CIFlow) flowBeanState.getCiflow()).getCampaignExportIssues();
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error getting campaign export issues.",e);
		}
		return pr;
	}

	public void initVersionHistory(Boolean clearVersions, FlowStateID flowStateID) throws ApplicationException {
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			// Does nothing when no campaign is attached yet.
			if ( getCamp(flowBeanState) != null ) {
				getCamp(flowBeanState).initVersionHistory(clearVersions);
			}
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error initializing version history.",e);
		}
	}

	public List getNodesAffectedByTreatments(List treatmentDOList, FlowStateID flowStateID) throws ApplicationException {
		List returnList = null;
		FlowBeanState flowBeanState = null;
		try {
			flowBeanState = initFlowState(flowStateID);
			if ( getCamp(flowBeanState) != null ) {
				try {
					returnList = getCamp(flowBeanState).getNodesAffectedByTreatments(treatmentDOList);
				} catch (Exception e) {
					 // Inner failures use the handleExceptionForEJB overload without a session id,
					 // unlike the other methods.
					 SystemCheck.handleExceptionForEJB("Exception getting list of comms affected by treatments", e);
				}
			}
			
		} catch (Exception e) {
			SystemCheck.handleExceptionForEJB(getSessionId(flowBeanState),
					"Error retrieving list of nodes affected by treatments.",e);
		}
		// Null both when no campaign is attached and after a handled failure.
		return returnList;
	}

}
