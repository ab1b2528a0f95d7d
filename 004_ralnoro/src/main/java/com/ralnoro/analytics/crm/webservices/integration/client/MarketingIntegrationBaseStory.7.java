package com.ralnoro.analytics.crm.webservices.integration.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.CampaignStatusTransitionEnum;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.DiscreteValueDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.MetadataManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.diagnostics.client.DiagnosticsFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.execute.client.ExecutionManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.prefs.client.UserPreferencesFactory;
import com.ralnoro.analytics.crm.report.client.MAReportManagerFactory;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.task.client.TaskManagerFactory;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.CIJavaSessionsHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Base for integration stories. The two fields tie one call to its session holder and
 * cookie-cutter entry, and closeUserSession clears both.
 */
public class MarketingIntegrationBaseStory {
	  private String  		_cookieCutterKey  					  = null;
	  /**
	   * Read by decrementUsageCountAndCloseAnyOneTimeLogOn and set to null by closeUserSession
	   * after the session is discarded.
	   */
	  private String  		_ciJavaSessionHolderId  				  = null;

	  /*
	   * Returns a raw Java value from a discrete variable. The search value is matched against both the formatted
	   * and the raw value of each discrete value; the raw value is returned. Non-discrete variables return the search value.
	   */
	  protected Object getDiscreteValue(MAUser maUser,Object searchValue, VarInfoDO varInfoDO, SubjectDO subjectDO) throws MarketingExceptionHolder {
		  // Stays null when the user, variable or search value is null, when the variable data is
		  // not DiscreteVarDataDO, or when nothing matches.
		  Object valueFound = null;
		  
		  if ((varInfoDO != null) && (searchValue != null) && (maUser != null)){
			  if (varInfoDO.isDiscrete())	{
				boolean found = false;
				try {
					DataPatternManagerInterface dataPatternManagerInterface =
							DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(maUser);
					
					/*
					 * Get the data for the variable
					 */
					varInfoDO.getDataPattern();
					// subjectDO is only dereferenced for discrete variables, so it must be
					// non-null on this path.
					VarDataDO varDataDO = dataPatternManagerInterface.getVarData(maUser.getSessionId(), varInfoDO.getId(), subjectDO.getId());
					
					if (varDataDO instanceof DiscreteVarDataDO) {
						DiscreteVarDataDO discreteVarDataDO = (DiscreteVarDataDO) varDataDO;
						List valueList = discreteVarDataDO.getValueList();
						if (valueList != null) {
							Iterator it = valueList.iterator();
							while (it.hasNext()) {
								Object _object = it.next();
								if (_object instanceof DiscreteValueDO) {
									boolean match = false;
									DiscreteValueDO discrete = (DiscreteValueDO) _object ;
									String thisFormattedValue = discrete.getFormattedValue();
									Object rawValue = discrete.getValue();
									// The formatted value is tested before the raw value, and the
									// first list entry that matches either one wins. For example,
									// a search for "Gold" returns that entry's raw value.
									if (searchValue.equals(thisFormattedValue)) {
										match = true;
									} else if (searchValue.equals(rawValue)){
										match = true;
									}
									if (match) {
										valueFound = rawValue;
										break;
									}
								}
							}
						}
					}
				} catch (RemoteException e) {
					// Both failures are wrapped so callers only handle MarketingExceptionHolder.
					throw getMarketingExceptionHolder(e);
				} catch (ApplicationException e) {
					throw getMarketingExceptionHolder(e);
				}
			  } else {
				 // A non-discrete variable has no value list, so the search value is passed
				 // through unchanged.
				 valueFound = searchValue;
			  }
		  }
		  return valueFound;
	  }
	  
	  /*
	   * This function ensures that the scheduling of communications in the node is correct now that the campaign has been scheduled.
	   * Only the first method is active: it marks the campaign schedule as used. The other method moves communication start dates
	   * so that they are not before the campaign start date or in the past.
	   */
	  protected void checkForCommunicationBasedScheduling(CampaignInterface ci) throws MarketingExceptionHolder {
		  final int method = 1;
		  CampaignDO campaignDO = getCampaignDO(ci);
		  if (method == 1) { 
			  // The campaign is written back only when the flag changes, so repeated calls make no
			  // further server updates.
			  if  (!campaignDO.getIsScheduleUsed()) {
				  campaignDO.setIsScheduleUsed(true);
				  updateCampRefData(ci, campaignDO);
				 
			  }
		  } else {
			  FlowInterface fi = getFlowInterface(ci);
			  if  (!campaignDO.getIsScheduleUsed()) {
				  Date campaignStartDate = campaignDO.getSchedule().getStartDate();
				  List<CommunicationDO> communications = getCommunicationNodes(fi);
				  /*
				   * Allow 5 seconds per communication, capped at 10 minutes
				   */
				  long safeDelayMs = communications.size() * 1000L * 5L;
				  
				  if (safeDelayMs > 1000L * 60L * 10L) {
					  safeDelayMs = 1000L * 60L * 10L; // 10 minutes
				  }
				  
				  long debugDelay = 0L;
				  long safeStartTime = new Date().getTime() + safeDelayMs + debugDelay;
				  for (CommunicationDO communication:communications){
					  boolean commChanged = false;
					  ScheduleDO communicationSchedule = communication.getSchedule();
					  Date commStartDate = communicationSchedule.getStartDate();
					  Date commEndDate = communicationSchedule.getEndDate();
					  Long startEndDiff = null;
					  if (commEndDate != null) {
						  startEndDiff = commEndDate.getTime() - commStartDate.getTime();
					  }
					  if (commStartDate.getTime() < campaignStartDate.getTime()) {
						  // Force the communication start time to match the campaign start time
						  commStartDate.setTime(campaignStartDate.getTime());
						  communicationSchedule.setStartDate(commStartDate);
						  commChanged = true;
					  }
					  if ("none".equals(communicationSchedule.getRecurrenceType())) {
						  // Non-recurring
						  if (communicationSchedule.isExecutionInPast()) { 
							  //Only do if not been run for this campaign cycle
							  if (!MarketingIntegrationHelper.hasCommunicationRunForCurrentCampaignSchedule(campaignDO, communication)) {
								  // Reset to the safe start time so the communication is not scheduled in the past
								  commStartDate.setTime(safeStartTime);
								  communicationSchedule.setStartDate(commStartDate);
								  commChanged = true;
							  }
						  } 
					  }
					  					  
					  if (commChanged) {
						  if (startEndDiff != null) {
							  // Preserve run duration
							  commEndDate.setTime(commStartDate.getTime() + (startEndDiff));
							  communicationSchedule.setEndDate(commEndDate);
						  }
						  updateNode(communication, fi);
						  										  					  
					  }		  
				  }
			  }
		  }
		  
	  }
	  
	  /*
	   * Helper function to update a node and check it for warnings after the update.
	   */
	  protected void updateNode(NodeDataDO node, FlowInterface fi) throws MarketingExceptionHolder {
		  // A null node or flow interface does nothing.
		  if ((fi != null) && (node != null)) {
			  try {
				  fi.updateNode(node);		
				  
				  /*
				   * Fetch the node again and check it for warnings
				   */
				  NodeDataDO updatedNode = fi.getNodeData(node.getNodeId());
				  
				  ProblemReport problemReport = fi.getWarningsForUpdateNodeData(updatedNode);
				  // Any non-null report counts as a failure. An empty problem text still raises
				  // the generic "unknown error" message for the node.
				  if (problemReport != null){
					  String errMsg = problemReport.getProblemsText();
					  String [] args = new String [1];
					  args[0] = node.getNodeName();
					  if ((errMsg != null) && (errMsg.trim().length() != 0)) {
						  List<String> errorMsgs = new ArrayList<String>();
						  errorMsgs.add(MarketingIntegrationResources.getResource("NodeUpdate.warning.fmt",args));
						  errorMsgs.add(errMsg);
						  MarketingIntegrationHelper.throwMarketingExceptionHolderFromList(errorMsgs);
					  } else {
						  MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("NodeUpdate.unknownError.fmt", args);
					  }
					  
				  }	
			  }catch (RemoteException e) {		
				throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
			  }  catch (ApplicationException e) {
				String duplicateNodeName = null;
				// Only a UserException with NODE_NAME_IN_USE gets the duplicate-name message.
				// Every other ApplicationException is wrapped unchanged.
				if ((e instanceof UserException) &&
						ErrorCode.NODE_NAME_IN_USE.equals(e.getErrorCode())) {
					/*
					 * Duplicate node name gets its own error message
					 */
					duplicateNodeName = node.getNodeName();					
				}
				
				if (duplicateNodeName == null) {
					throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
				} else {
					String [] args = new String [1];
					args[0] = duplicateNodeName;
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues("NodeName.duplicate.fmt",args);

				}		
				
			  }
		  }
	  }
	  
	  protected void updateNode(NodeDataDO node, CampaignInterface ci) throws MarketingExceptionHolder {
		 if ((ci != null) && (node !=null)) {
			 // The flow interface is looked up only when both arguments are non-null.
			 FlowInterface fi = getFlowInterface(ci); 
			 updateNode(node,fi);
		 }
	  }
	  
	  
	  
	  /*
	   * Helper function to write the campaign reference data back to the campaign
	   */
	  protected void updateCampRefData(CampaignInterface ci, CampaignDO campaignDO) throws MarketingExceptionHolder {
		  try {
			  ci.updateCampRefData(campaignDO);

			 		} catch (RemoteException e) {
			    
			 			throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
			    
			 		}  catch (ApplicationException e) {
			    
			 			throw MarketingIntegrationHelper.getMarketingExceptionHolder(e);
			    
			 		}
		  
		  
	  }
	  
	  /*
	   * This function decrements the usage count of the cached artefacts and ensures that any "ONE" time logon is closed,
	   * even if the cache update fails.
	   *  
	   * @param artefactsInCache - List of string keys into the ArtefactCache
	   * @param mauser - keys to the instance of MAUser from the web application server
	   * @throws MarketingExceptionHolder
	   */
	  protected void decrementUsageCountAndCloseAnyOneTimeLogOn(List<String> artefactsInCache, MAUser mauser) throws MarketingExceptionHolder {
			try {
			   	// The cache is touched only for a non-empty key list.
			   	if ((artefactsInCache != null) && (artefactsInCache.size() > 0)) {
			   		ArtefactCache.decrementUsageCount(artefactsInCache);
			   	}
			   	
			} catch (MarketingExceptionHolder meh) {
				throw meh;
			} finally {
			   	/*
			   	 * Always attempt to close any ONE time logon even if there is a cache error
			   	 */
			   	MarketingIntegrationHelper.closeAnyOneTimeLogOn(mauser, _ciJavaSessionHolderId);
				setCiJavaSessionHolderId(getCiJavaSessionHolderId());
			 }
		}

	  
	  /*
	   * Helper function to see if a selection campaign exists
	   * @param mauser
	   * @param folderPath
	   * @param name
	   * @return
	   * @throws MarketingExceptionHolder
	   */
	  
	  protected boolean campaignExists(MAUser mauser, String folderPath, String name) throws MarketingExceptionHolder {
			// Defaults to the selection campaign type.
			String campaignType = "selectionCampaign";
			return campaignExists(mauser,folderPath,name,campaignType);
	  }
	  
	
		/*
		 * Helper function to check if campaign exists.
		 * @param mauser - current user
		 * @param folderPath - path to campaign
		 * @param name - name of the campaign
		 * @param campaignType - campaign type
		 * @return
		 * @throws MarketingExceptionHolder
		 */
		protected boolean campaignExists(MAUser mauser, String folderPath, String name, String campaignType) throws MarketingExceptionHolder {
			boolean exists = false;
			// The type is validated before the null checks, so an invalid type fails even when the
			// other arguments are null.
			MarketingIntegrationHelper.validateCampaignType(campaignType);
			if ((mauser != null) && (folderPath != null) && (name != null)) {
				String businessContextName = mauser.getBusinessContext().getName();
				try {
					FolderDO folder = null;
					try {
						// A folder that fails validation is treated as "does not exist" rather
						// than as an error.
						folder = MarketingIntegrationHelper.getInstance().validateFolderParameter(mauser, folderPath, businessContextName);
					} catch (MarketingExceptionHolder meh) {}
					
					if (folder != null) {
						try {
							CampaignManagerInterface campmgr = getCampaignMgr(mauser);
							List<CampaignConciseInfoDO> campaignsConcise = campmgr.getCampaignsConciseInfo(mauser.getSessionId(), folder, null);
							if (campaignsConcise != null) {
								for (CampaignConciseInfoDO campaignConcise:campaignsConcise) {
									// The match needs an exact, case-sensitive name and the same
									// campaign type.
									if ((campaignConcise != null) &&
											(name.equals(campaignConcise.getName())) &&
											(campaignType.equals(campaignConcise.getCampaignType()))) {
										exists = true;
										break;
									}
								}
							}
						} catch (RemoteException re) {
							MarketingIntegrationHelper.throwMarketingExceptionHolder(re);
						}  catch (ApplicationException re) {
							MarketingIntegrationHelper.throwMarketingExceptionHolder(re);
						}
						
					}
				} catch (MarketingExceptionHolder meh) {}
			}

			return exists;
		}
		
		protected boolean approveCampaign(MAUser maUser, CampaignInterface ci, String comment) throws MarketingExceptionHolder {

			// True when at least one status transition was saved, and false when the campaign was
			// already approved.
			boolean stateChange = false;
			if ((ci != null) && (maUser != null)) {
				CampaignDO campaignDO = null;
				try {
					campaignDO = ci.getCampRefData();

					if (campaignDO.isReadOnly()) {
						MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(
								"Campaign "
								+ campaignDO.getName()
								+ " cannot be approved. It is open read-only");
					}

				} catch (RemoteException e) {
					MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
				} catch (ApplicationException e) {
					MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
				}

				// campaignDO is reached here only if getCampRefData succeeded and the campaign is
				// not read-only.
				boolean isApprovalCampaign = campaignDO.getDefinition().isApprovalCampaign();
				if (isApprovalCampaign == false) {
					/*
					 * Cannot approve non-approval campaigns
					 */
					String name = campaignDO.getName();
					String folderPath = null;
					FolderDO folder = campaignDO.getFolder();
					if (folder != null) {
						folderPath = folder.getFullPathName();
					}
					if (folderPath == null) {
						folderPath = "";
					}
					Object[] args = new Object[2];
					args[0] = name;
					args[1] = folderPath;
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(
							"Campaign.notApproval.fmt.txt", args);
				}

				String requestedStatus = null;
				boolean approved = false;
				int numberSteps = 0;
				// The status is walked toward "2_3": any other status goes to "2_1", then "2_1"
				// goes to "2_3". Starting elsewhere takes two saved steps, and the third pass sees
				// "2_3" and stops.
				do {
					// The guard fires only on a fourth pass, when two transitions have not reached
					// approval. The message reports that limit as 2.
					if (numberSteps > 2) {
						Object[] args = new Object[1];
						args[0] = new Integer(2);
						MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(
								"Campaign.state.noApprovalInSteps.fmt.txt",
								args);

					}
					numberSteps++;
					// The loop relies on setCampaignStatus changing what this getter returns.
					// Otherwise each pass would request the same transition.
					String currentStatus = campaignDO.getCurrentCampaignStatus();
					requestedStatus = null;
					if ("2_3".equals(currentStatus)) {
						approved = true;
					} else if ("2_1".equals(currentStatus)) {
						requestedStatus = "2_3";
					} else {
						requestedStatus = "2_1";
					}
					if (requestedStatus != null) {
						List<CampaignStatusTransitionEnum> transitions = CampaignStateMachine
								.getTransitions(currentStatus, requestedStatus);
						// Exactly one transition must link the two statuses, because the single
						// history entry is built from it.
						if ((transitions == null) || (transitions.size() != 1)) {
							MarketingIntegrationHelper
									.throwMarketingExceptionHolderFromResource("Campaign.state.noApproval.txt");
						}
						CampaignStatusTransitionEnum transition = transitions
								.get(0);
						String userName = maUser.getUserName();
						VersionEntryDO entry = CampaignStateMachine
								.appendHistoryEntry(userName, campaignDO.getVersionHistory(),
										transition);
						// The caller's comment is stored only on the final approving step. The
						// intermediate step gets the automatic step text.
						if (requestedStatus
								.equals("2_3")) {
							entry.setComment(comment);
						} else {
							String thisComment = MarketingIntegrationHelper
									.getResource("Campaign.automatic.approvalStep.txt");
							entry.setComment(thisComment);
						}

						try {
							campaignDO.setCampaignStatus(requestedStatus);
						} catch (ApplicationException e) {
							MarketingIntegrationHelper
									.throwMarketingExceptionHolder(e);
						}

						try {
							// Each step is saved before the next one starts. A failure on the
							// second step leaves the campaign saved at "2_1".
							ci.updateCampRefData(campaignDO); // Write back to interface
							ci.saveCampaign();
							stateChange = true;
						} catch (RemoteException e) {
							MarketingIntegrationHelper
									.throwMarketingExceptionHolder(e);
						} catch (ApplicationException e) {
							MarketingIntegrationHelper
									.throwMarketingExceptionHolder(e);
						}
					}

				} while ((approved == false));
			}

			return stateChange;
		}
		
		protected boolean denyCampaignApproval(MAUser maUser, CampaignInterface ci, String comment) throws MarketingExceptionHolder {

			// True when at least one status transition was saved, and false when the campaign was
			// already at "2_2".
			boolean stateChange = false;
			if ((ci != null) && (maUser != null)) {
				CampaignDO campaignDO = null;
				try {
					campaignDO = ci.getCampRefData();

					if (campaignDO.isReadOnly()) {
						MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(
								"Campaign "
								+ campaignDO.getName()
								+ " cannot be approved. It is open read-only");
					}

				} catch (RemoteException e) {
					MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
				} catch (ApplicationException e) {
					MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
				}

				boolean isApprovalCampaign = campaignDO.getDefinition().isApprovalCampaign();
				if (isApprovalCampaign == false) {
					/*
					 * Cannot deny approval of a non-approval campaigns
					 */
					String name = campaignDO.getName();
					String folderPath = null;
					FolderDO folder = campaignDO.getFolder();
					if (folder != null) {
						folderPath = folder.getFullPathName();
					}
					if (folderPath == null) {
						folderPath = "";
					}
					Object[] args = new Object[2];
					args[0] = name;
					args[1] = folderPath;
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(
							"Campaign.notApproval.fmt.txt", args);
				}

				String requestedStatus = null;
				boolean denied = false;
				int numberSteps = 0;
				// Same walk as approveCampaign, with "2_2" as the target: any other status goes to
				// "2_1", then to "2_2". The guard allows at most two saved transitions.
				do {
					if (numberSteps > 2) {
						Object[] args = new Object[1];
						args[0] = new Integer(2);
						MarketingIntegrationHelper.throwMarketingExceptionHolderFromResourceAndValues(
								"Campaign.state.noApprovalDenialInSteps.fmt.txt",
								args);

					}
					numberSteps++;
					String currentStatus = campaignDO.getCurrentCampaignStatus();
					requestedStatus = null;
					if ("2_2".equals(currentStatus)) {
						denied = true;
					} else if ("2_1".equals(currentStatus)) {
						requestedStatus = "2_2";
					} else {
						requestedStatus = "2_1";
					}
					if (requestedStatus != null) {
						List<CampaignStatusTransitionEnum> transitions = CampaignStateMachine
								.getTransitions(currentStatus, requestedStatus);
						// Exactly one transition must link the two statuses, because the single
						// history entry is built from it.
						if ((transitions == null) || (transitions.size() != 1)) {
							MarketingIntegrationHelper
									.throwMarketingExceptionHolderFromResource("Campaign.state.noApprovalDenial.txt");
						}
						CampaignStatusTransitionEnum transition = transitions
								.get(0);
						String userName = maUser.getUserName();
						VersionEntryDO entry = CampaignStateMachine
								.appendHistoryEntry(userName, campaignDO.getVersionHistory(),
										transition);
						if (requestedStatus
								.equals("2_1")) {
							entry.setComment(comment);
						} else {
							String thisComment = MarketingIntegrationHelper
									.getResource("Campaign.automatic.approvalStep.txt");
							entry.setComment(thisComment);
						}

						try {
							campaignDO.setCampaignStatus(requestedStatus);
						} catch (ApplicationException e) {
							MarketingIntegrationHelper
									.throwMarketingExceptionHolder(e);
						}

						try {
							// Each step is saved before the next one, so a failure after the first
							// step leaves the campaign saved at "2_1".
							ci.updateCampRefData(campaignDO); // Write back to interface
							ci.saveCampaign();
							stateChange = true;
						} catch (RemoteException e) {
							MarketingIntegrationHelper
									.throwMarketingExceptionHolder(e);
						} catch (ApplicationException e) {
							MarketingIntegrationHelper
									.throwMarketingExceptionHolder(e);
						}
					}

				} while ((denied == false));
			}

			return stateChange;
		}


	  /**
	   * Helper function to clear the caches
	   */
	  private void clearCaches() {
		boolean doClear = true;
		if (doClear) {
			SecurityManagerFactory.getInstance().clearCache();
	        DiagnosticsFactory.getInstance().clearCache();
	        TaskManagerFactory.getInstance().clearCache();
	        UserPreferencesFactory.getInstance().clearCache();
	        FlowManagerFactory.getInstance().clearCache();
	        MAConfigFactory.getInstance().clearCache();
	        BusinessContextFactory.getInstance().clearCache();
	        CampaignManagerFactory.getInstance().clearCache();
	        MetadataManagerFactory.getInstance().clearCache();
	        DataPatternManagerFactory.getInstance().clearCache();
	        ExecutionManagerFactory.getInstance().clearCache();
	        ExportManagerFactory.getInstance().clearCache();
	        MAReportManagerFactory.getInstance().clearCache();
		}
	  }
	  
	  /**
	   * Helper function to close the user session; exceptions are logged
	   * @param mauser
	   */
	  protected void closeUserSession(MAUser mauser, String ciJavaSessionHolderId) {
		 // Nothing escapes this method. Errors are logged, and the finally blocks still discard
		 // the session and clear the cookie cutter.
		 try {
				try {
					List<String> artefactsInCache = new ArrayList<String>();
					String key = getUserArtefactKey(getCredentials());
					artefactsInCache.add(key);
					// The one-time logon is closed using the field id, while the session discarded
					// below is the one passed in.
					decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
				} catch (MarketingExceptionHolder e) {
					MarketingIntegrationHelper.logException(e);
				} catch (Exception e) {
					/*
					 * Exception should not be thrown. If thrown log it.
					 */
					MarketingIntegrationHelper.logException(e);
				}
		 } finally {
		    try {
		    	// Runs even when the usage-count decrement failed, so the session holder entry is
		    	// always released.
		    	CIJavaSessionsHolder.discardSession(ciJavaSessionHolderId);
		    	setCiJavaSessionHolderId(null);
		    }
		     catch (Exception e) {
			 		/*
			 		 * Exception should not be thrown. If thrown log it.
			 		 */
		    	 MarketingIntegrationHelper.logException(e);
			 } finally {	
				// In the innermost finally, so the cookie-cutter entry is cleared even when
				// discarding the session throws.
				MarketingIntegrationHelper.clearCookieCutter(_cookieCutterKey);
			 }
		 }		  		  
	  }

	  /**
		 * Helper function to retrieve the business contexts
		 * @param mauser
		 * @return
		 * @throws MarketingExceptionHolder
		 */
		protected List<BusinessContextConciseInfoDO> getBusinessContextsConcise(MAUser mauser) throws MarketingExceptionHolder {
			// A null user gets an empty list, not null.
			List<BusinessContextConciseInfoDO> contexts = new ArrayList<BusinessContextConciseInfoDO>();
			if (mauser != null) {
				try {
					contexts = getBusinessContextInterface(mauser).getAllConcise(mauser.getSessionId());
					// The list is sorted in place using the natural ordering of
					// BusinessContextConciseInfoDO.
					Collections.sort(contexts);
				} catch (MarketingExceptionHolder e) {
					throw e;
				} catch (Exception e) {
					// Any other exception, including runtime ones, is wrapped into a
					// MarketingExceptionHolder.
					MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
				}	
			}
			return contexts;
		}
}
