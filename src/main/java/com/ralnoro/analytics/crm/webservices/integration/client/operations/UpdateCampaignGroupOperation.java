/*
 * Handles a web-service request that changes which custom details, custom detail tags and customer
 * attributes a campaign group selects for optimization, then validates and saves the group.
 * execute first runs validateAll over the raw request, then logs in under the requested business
 * context, loads the group and refuses it if it has no members. updateCampaignGroup merges the
 * requested items into the group's optimization data. Each name is resolved against the items that
 * the campaign group service and campaign manager report as available, and any All flag is
 * expanded. The changed group is checked by the service's validateGroup, with two error codes
 * ignored, and then saved; the user session is closed in a finally block on every exit.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailData;
import com.ralnoro.analytics.crm.cm.client.OptimizationCustomDetailTagDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignGroupCustomDetailAndAttributesType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignGroupRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetailTagType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetailTagsType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetailType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetailsType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomerAttributesType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaignGroup;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaignGroupOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaignGroupType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationValidationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Login, session close, campaign group lookup and conversion to MarketingExceptionHolder are
 * called here without qualification, so they come from MarketingIntegrationBaseStory.
 */
public class UpdateCampaignGroupOperation extends MarketingIntegrationBaseStory {

	/**
	 * Updates the custom details, custom detail tags and customer attributes
	 * selected for optimization in a campaign group, validates and saves the group.
	 * @param request
	 * @return
	 * @throws MarketingExceptionHolder
	 */
	public UpdateCampaignGroupOutput execute(UpdateCampaignGroup request)
			throws MarketingExceptionHolder {

		// Timing starts before validation, so the elapsed time written to the exit trace covers
		// the whole call, including login, merge and save.
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();

		MarketingIntegrationLog.logTrace(">> Into UpdateCampaignGroupOperation:execute");

		UpdateCampaignGroupOutput ret = new UpdateCampaignGroupOutput();

		MAUser mauser = null;

		CampaignGroupInterface cgi = null;

		try {


			// Request checks run before any login, so a malformed request fails without opening a
			// user session, and all problems found are reported in one exception rather than one
			// at a time.
			validateAll(request);

			UpdateCampaignGroupType updateCampaignGroupInput = request.getUpdateCampaignGroupInput();

			CampaignGroupRLInputType campaignGroupRL = updateCampaignGroupInput.getCampaignGroupRL();

			String businessContextName = campaignGroupRL.getBusinessContextName();
			// This user and its session id are used for every later service call, and the same
			// user is passed to closeUserSession in the inner finally block.
			mauser = loginAndSwitchBusinessContextByName(businessContextName);

			String campaignGroupName = campaignGroupRL.getCampaignGroupName();
			String folder = campaignGroupRL.getFolder();
			
			CampaignGroupDO campaignGroupDO = getCampaignGroupDO(mauser, campaignGroupName, folder, businessContextName, false);
			
			List<String> members = campaignGroupDO.getMembers();
			
			// A group with a null or empty member list is refused before anything is changed. A
			// non-empty folder selects the format that takes two arguments, group name and folder;
			// a null or empty folder selects the one-argument format.
			if (null == members || members.size() == 0) {
				
				Object[] args = null;
				String errorTxt = null;
				
				if (null != folder && !folder.equals("")) {
					
					args = new Object[] {campaignGroupName, folder};
					errorTxt = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.CampaignGroupWithFolderHasNoMembers.fmt", args);
					
				} else {
					
					args = new Object[] {campaignGroupName};
					errorTxt = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.CampaignGroupHasNoMembers.fmt", args);
				}

				UserException ae = new UserException(errorTxt);
				MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
				throw meh;
			}
			
			// The order matters: the merge produces the changed object, validation judges that
			// changed object, and the save is reached only if validation threw nothing.
			campaignGroupDO = updateCampaignGroup(mauser, campaignGroupDO, updateCampaignGroupInput);
			
			validateCampaignGroup(mauser, campaignGroupDO);
			
			doSave(mauser, campaignGroupDO);
			
			// The success status is built only after doSave has returned without throwing.
			OperationStatus os = new OperationStatus();

			String successTxt = MarketingIntegrationResources.getResource("Status.Complete.txt");
			os.setStatusText(successTxt);
			os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
			ret.setOperationStatus(os);
			
		} catch (java.rmi.RemoteException e) {
			// Remote and application failures are handed to the helper, which turns them into the
			// operation's declared exception type.
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);

		} catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);

		} finally {
			try {
				if (cgi != null) {
					try {
						cgi.close();

					} catch (java.rmi.RemoteException e) {
						MarketingIntegrationHelper.throwMarketingExceptionHolder(e);

					} catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
						MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
					}
				}
			} catch (Exception e) {
				// rethrow a MarketingExceptionHolder raised above as it is
				if (e instanceof MarketingExceptionHolder) {
					throw (MarketingExceptionHolder) e;

				}
				MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
			} finally {
				// Runs on every exit path, also when validateAll or the login threw before mauser
				// was assigned, in which case null is passed.
				closeUserSession(mauser, getCiJavaSessionHolderId());
				stopWatch.stop();
			}
		}

		// The stop watch was stopped in the finally block, so its text gives the total duration of
		// the call.
		MarketingIntegrationLog.logTrace("<< Out of UpdateCampaignGroupOperation:execute" + stopWatch.toString());

		return ret;
	}

	
	/**
	 * Asks the campaign group service to validate the group together with its optimization data.
	 * If problems remain once two tolerated codes are filtered out, it throws a
	 * MarketingExceptionHolder built from the report. A null report counts as no problems.
	 */
	private void validateCampaignGroup(MAUser mauser, CampaignGroupDO campaignGroupDO) throws MarketingExceptionHolder {

		try {

			CampaignGroupServiceInterface cgsi = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(mauser);
			
			ProblemReport pr = cgsi.validateGroup(mauser.getSessionId(), campaignGroupDO, campaignGroupDO.getOptimizationData());
			
			if (null != pr) {
				
				// Problems with either of these codes are removed from the report before it is
				// judged, so those two conditions alone do not stop the save.
				List<ErrorCode> errorsToRemove = new ArrayList<ErrorCode>();
				errorsToRemove.add(ErrorCode.MAMO_GROUP_MODIFIED_SINCE_OPT);
				errorsToRemove.add(ErrorCode.MAMO_AGENT_TABLE_WITH_NO_AGENT_CHANNEL);
				
				List<MAProblem> problemList = pr.getProblemList();
				
				if (null != problemList) {
					Iterator<MAProblem> iter = problemList.iterator();

					while (iter.hasNext()) {
						MAProblem maproblem = iter.next();
						
						if (null != maproblem) {
							ErrorCode errorCode = maproblem.getErrorCode();
							
							if (errorCode != null  && errorsToRemove.contains(errorCode)) {
								// Removing through the iterator edits the report's own list
								// without a ConcurrentModificationException; null problems and
								// problems without an error code stay in the list.
								iter.remove();
							}
						}
					} 
				}

				// Queried only after the loop above has trimmed the report's list.
				boolean hasProblems = pr.hasProblems();
				if (hasProblems) {
					MarketingExceptionHolder meh = MarketingIntegrationHelper.getMarketingExceptionHolder(pr);
					throw meh;
				}
			}

		} catch (java.rmi.RemoteException e) {
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);

		} catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		}
	}
	
	/**
	 * Persists the group through the campaign group service under the user's session; checked
	 * exceptions propagate to execute, which converts them.
	 */
	private void doSave(MAUser mauser, CampaignGroupDO campaignGroupDO) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException {

		CampaignGroupServiceInterface cgsi = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(mauser);
		
		cgsi.saveCampaignGroup(mauser.getSessionId(), campaignGroupDO);
	}

	/**
	 * Merges the requested selections into the group's optimization data and returns the same
	 * group object with that data set on it. Each requested name is looked up first among the
	 * current selections and then among all items available to the group. Names found in neither
	 * are collected as messages and thrown together once all three sections are processed, before
	 * any All flag is applied.
	 */
	private CampaignGroupDO updateCampaignGroup(MAUser mauser, CampaignGroupDO campaignGroupDO, UpdateCampaignGroupType updateCampaignGroupInput) throws MarketingExceptionHolder {
		
		try {

			// Each flag starts false and is replaced by the request's All member when that section
			// is present; the replacement may be null, which the checks near the end allow for.
			Boolean allCustomDetails = new Boolean(false);
			Boolean allCustomDetailTags = new Boolean(false);
			Boolean allCustomerAttributes = new Boolean(false);

			// The localized level names are lower-cased once so each requested SourceLevel can be
			// compared with them case-insensitively and mapped to the fixed keys used in the
			// lookup maps.
			String campaignText = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Text.campaign.txt").toLowerCase();
			String communicationText = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Text.communication.txt").toLowerCase();
			
			OptimizeSummaryDO optimizationData = campaignGroupDO.getOptimizationData();
			
			// A group without optimization data gets a fresh object, which is attached to the
			// group at the end.
			if (null == optimizationData) {
				optimizationData = new OptimizeSummaryDO();

			}
			List<OptimizationCustomDetailDO> selectedCustomDetails = optimizationData.getSelectedCustomDetailsForMO();
			
			// Missing lists are replaced by empty ones so that new selections can be appended; all
			// three lists are written back to the optimization data before returning.
			if (null == selectedCustomDetails) {
				selectedCustomDetails = new ArrayList<OptimizationCustomDetailDO>();

			}
			List<OptimizationCustomDetailTagDO> selectedCustomDetailTags = optimizationData.getSelectedCustomDetailTagsForMO();
			
			if (null == selectedCustomDetailTags) {
				selectedCustomDetailTags = new ArrayList<OptimizationCustomDetailTagDO>();

			}
			List<VarRefDO> selectedCustomerAttributes = optimizationData.getSelectedCustomerAttributes();
			
			if (null == selectedCustomerAttributes) {
				selectedCustomerAttributes = new ArrayList<VarRefDO>();

			}
			// Column names of the current selections and of the request, compared by
			// checkColumnNameUniqueness.
			List<String> existingColumnNames = getColumnNames(selectedCustomDetails, selectedCustomDetailTags);
			List<String> newColumnNames = getColumnNames(updateCampaignGroupInput);
			
			String repeatedColumnNames = checkColumnNameUniqueness(existingColumnNames, newColumnNames);
			
			boolean validateRepeatedColumnNames = false;

			if (validateRepeatedColumnNames && repeatedColumnNames.length() > 0) {
				Object[] args = {repeatedColumnNames, campaignGroupDO.getName()};
				String errorTxt = null;
				
				if (repeatedColumnNames.indexOf(",") == -1) {
					errorTxt = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.ColumnNameAlreadyExists.fmt", args);
				} else {
					errorTxt = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.ColumnNamesAlreadyExist.fmt", args);
				}
				
				UserException e = new UserException(errorTxt);
				throw getMarketingExceptionHolder(e);
			}
			
			CampaignGroupServiceInterface cgsi = CampaignGroupServiceFactory.getInstance().getBusinessInterfaceImpl(mauser);

			// Details and tags the service offers for this group. A null answer leaves both lists
			// null; the map builders then return empty maps, so any requested item not already
			// selected is reported as not found.
			OptimizationCustomDetailData optimizationCustomDetailData = cgsi.getCustomDetailsForOptimization(mauser.getSessionId(), campaignGroupDO);

			List<OptimizationCustomDetailDO> allPossibleCustomDetails = optimizationCustomDetailData == null ? null : optimizationCustomDetailData.getDetails();
			List<OptimizationCustomDetailTagDO> allPossibleCustomDetailTags = optimizationCustomDetailData == null ? null : optimizationCustomDetailData.getTags();

			Map<String, OptimizationCustomDetailDO> allPossibleCustomDetailsMap = createMap1FromList(allPossibleCustomDetails);
			Map<String, OptimizationCustomDetailTagDO> allPossibleCustomDetailTagsMap = createMap2FromList(allPossibleCustomDetailTags);

			CampaignManagerInterface cmi = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(mauser);
			
			// Every customer attribute of the group's subject, indexed by name for request lookups
			// and by id for matching the scores used in member cells.
			List<VarInfoDO> allPossibleCustomerAttributes = cmi.getCustomerAttributes(mauser.getSessionId(), campaignGroupDO.getSubjectId());

			Map<String, VarInfoDO> allPossibleCustomerAttributesMap = createMap4FromList(allPossibleCustomerAttributes);
			Map<String, VarInfoDO> allPossibleCustomerAttributesMapByVarInfoId = createMap5FromList(allPossibleCustomerAttributes);

			// scores used by member cells cannot be selected as customer attributes
			List<CampaignOptimizeSummaryDO> memberCamps = optimizationData.getCampaignList();
			if (null != memberCamps) {
				for (CampaignOptimizeSummaryDO campOptSummary : memberCamps) {
					List<CommOptimizeSummaryDO> communicationList = campOptSummary.getCommunicationList();

					if (null != communicationList) {
						for (CommOptimizeSummaryDO commOptSummary : communicationList) {
							List<CellOptimizeSummaryDO> cellList = commOptSummary.getCellList();
							
							if (null != cellList) {
								for (CellOptimizeSummaryDO cellOptSummary : cellList) {
									List<VarRefDO> scores = cellOptSummary.getScores();
									
									if (scores != null) {
										for (VarRefDO score : scores) {	
											if (null != score) {
												String varInfoId = score.getVarInfoId();

												// A score carries only a variable id, so the
												// id-keyed map finds the attribute and its name is
												// then removed from the name-keyed map; ids that are
												// not among the subject's attributes are skipped.
												VarInfoDO varInfoDO = allPossibleCustomerAttributesMapByVarInfoId.get(varInfoId);
												if (null != varInfoDO) {

													String name = varInfoDO.getName();
													allPossibleCustomerAttributesMap.remove(name);
													
													MarketingIntegrationLog.logDebug("Score " + name + " removed from list of possible customer attributes");
												}
											}	
										}
									}
								}	
							}
						}	
					}
				}	
			}
			// Current selections keyed the same way as the available items, so a requested item
			// that is already selected is found here and not added a second time.
			Map<String, OptimizationCustomDetailDO> selectedCustomDetailsMap = createMap1FromList(selectedCustomDetails);
			Map<String, OptimizationCustomDetailTagDO> selectedCustomDetailTagsMap = createMap2FromList(selectedCustomDetailTags);
			Map<String, VarRefDO> selectedCustomerAttributesMap = createMap3FromList(selectedCustomerAttributes);

			List<String> errorMsgs = new ArrayList<String>();

			CampaignGroupCustomDetailAndAttributesType campaignGroupCustomDetails = updateCampaignGroupInput.getCampaignGroupCustomDetails();
			
			if (null != campaignGroupCustomDetails) {
				CustomDetailsType customDetails = campaignGroupCustomDetails.getCustomDetails();
				
				if (null != customDetails) {
					// getBooleanMember may return null when the request leaves All out.
					allCustomDetails = MarketingIntegrationHelper.getBooleanMember(customDetails, "All");
					List<CustomDetailType> customDetailList = customDetails.getCustomDetail();

					for (CustomDetailType customDetail : customDetailList) {
						String name = customDetail.getName();

						String sourceLevel = customDetail.getSourceLevel();
						// Only the communication level is normalized for custom details. Any other
						// level is kept as given and is matched against a detail's page name,
						// because createMap1FromList keys non-communication details by name plus
						// page name.
						if (sourceLevel.equalsIgnoreCase(communicationText)) {
							sourceLevel = "communication";
						}

						String columnName = customDetail.getColumnName();

						// Keys join name and level with no separator, e.g. name Offer at
						// communication level gives Offercommunication.
						OptimizationCustomDetailDO optimizationCustomDetailDO = selectedCustomDetailsMap.get(name+sourceLevel);

						// Not yet selected: the item must exist among the available details;
						// otherwise a message is recorded and the loop moves to the next entry.
						if (null == optimizationCustomDetailDO) {

							optimizationCustomDetailDO = getOptimizationCustomDetailDO(name, sourceLevel, allPossibleCustomDetailsMap);

							if (null == optimizationCustomDetailDO) {
								Object[] args = {sourceLevel, name, campaignGroupDO.getName()};
								String errorTxt = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.CustomDetailNotFound.fmt", args);
								errorMsgs.add(errorTxt);
								continue;
							}
							// An explicit column name wins. Otherwise an existing non-empty one is
							// kept, and only a missing or empty one is generated from the name,
							// e.g. Total Spend gives total_spend.
							if (null != columnName) {
								optimizationCustomDetailDO.setColumnName(columnName);
							} else {
								String existingColumnName = optimizationCustomDetailDO.getColumnName();
								if (null == existingColumnName || existingColumnName.equals("")) {
									optimizationCustomDetailDO.setColumnName(generateColumnName(name));
								}
							}
							selectedCustomDetails.add(optimizationCustomDetailDO);		
						} else {
							// Already selected: only the column name can change, and only when the
							// request supplies one.
							if (null != columnName) {
								optimizationCustomDetailDO.setColumnName(columnName);
							}
						}
					}
				}

				CustomDetailTagsType customDetailTags = campaignGroupCustomDetails.getCustomDetailTags();
				
				if (null != customDetailTags) {
					allCustomDetailTags = MarketingIntegrationHelper.getBooleanMember(customDetailTags, "All");
					List<CustomDetailTagType> customDetailTagList = customDetailTags.getCustomDetailTag();

					for (CustomDetailTagType customDetailTag : customDetailTagList) {
						String name = customDetailTag.getName();

						String sourceLevel = customDetailTag.getSourceLevel();
						// Tags map both localized levels to the lower-case keys built from the
						// tags' source types; validateAll has already checked that a tag's level
						// matches one of these two texts.
						if (sourceLevel.equalsIgnoreCase(communicationText)) {
							sourceLevel = "communication";
						} else if (sourceLevel.equalsIgnoreCase(campaignText)) {
							sourceLevel = "campaign";
						}

						String columnName = customDetailTag.getColumnName();

						// Same name-plus-level key form as for details, e.g. Region at campaign
						// level gives Regioncampaign.
						OptimizationCustomDetailTagDO optimizationCustomDetailTagDO = selectedCustomDetailTagsMap.get(name+sourceLevel);
						if (null == optimizationCustomDetailTagDO) {
							optimizationCustomDetailTagDO = getOptimizationCustomDetailTagDO(name, sourceLevel, allPossibleCustomDetailTagsMap);
							if (null == optimizationCustomDetailTagDO) {
								Object[] args = {sourceLevel, name, campaignGroupDO.getName()};
								String errorTxt = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.CustomDetailTagNotFound.fmt", args);
								errorMsgs.add(errorTxt);
								continue;
							}
							
							// Column name handling matches the custom detail branch: explicit
							// name, else existing non-empty name, else one generated from the tag
							// name.
							if (null != columnName) {
								optimizationCustomDetailTagDO.setColumnName(columnName);
							} else {
								String existingColumnName = optimizationCustomDetailTagDO.getColumnName();
								if (null == existingColumnName || existingColumnName.equals("")) {
									optimizationCustomDetailTagDO.setColumnName(generateColumnName(name));
								}
							}
							selectedCustomDetailTags.add(optimizationCustomDetailTagDO);
						} else {
							if (null != columnName) {
								optimizationCustomDetailTagDO.setColumnName(columnName);
							}
						}
					}
				}

				CustomerAttributesType customerAttributes = campaignGroupCustomDetails.getCustomerAttributes();
				
				if (null != customerAttributes) {
					allCustomerAttributes = MarketingIntegrationHelper.getBooleanMember(customerAttributes, "All");
					
					List<String> customerAttributeList = customerAttributes.getCustomerAttribute();

					for (String customerAttribute : customerAttributeList) {

						// An attribute that is already selected needs no change; selected
						// attributes are keyed by variable name.
						VarRefDO varRefDO = selectedCustomerAttributesMap.get(customerAttribute);

						if (null == varRefDO) {

							// Looked up after scores were removed, so a score used by a member
							// cell is reported as not found.
							VarInfoDO varInfoDO = allPossibleCustomerAttributesMap.get(customerAttribute);

							if (null == varInfoDO) {
								Object[] args = {customerAttribute, campaignGroupDO.getName()};
								String errorTxt = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.CustomerAttributeNotFound.fmt", args);
								errorMsgs.add(errorTxt);
								continue;
							}
							// Wraps the available attribute in a reference and appends it to the
							// selection.
							varRefDO = new VarRefDO(varInfoDO);
							selectedCustomerAttributes.add(varRefDO);
						}
					}
				}
			}
			
			// All not-found messages from the three loops are raised together here, before any All
			// flag widens the selections.
			MarketingIntegrationValidationHelper.throwValidationExceptions(errorMsgs);
			
			// All for details appends every available detail not already in the list; the contains
			// test relies on the items' equals.
			if (null != allCustomDetails && allCustomDetails) {
				for (OptimizationCustomDetailDO customDetail : allPossibleCustomDetailsMap.values()) {
					if (!selectedCustomDetails.contains(customDetail)) {
						selectedCustomDetails.add(customDetail);
					}
				}
			}
			
			// Same expansion for tags, adding each available tag missing from the selection.
			if (null != allCustomDetailTags && allCustomDetailTags) {
				for (OptimizationCustomDetailTagDO customDetailTag : allPossibleCustomDetailTagsMap.values()) {
					if (!selectedCustomDetailTags.contains(customDetailTag)) {
						selectedCustomDetailTags.add(customDetailTag);
					}
				}
			}
			
			if (null != allCustomerAttributes && allCustomerAttributes) {
				
				// All for customer attributes replaces the whole selection with every available
				// attribute except the scores removed above. validateAll reports an error when All
				// comes with a non-empty attribute list, so the clear does not drop attributes
				// named in the same request.
				selectedCustomerAttributes.clear();
				for (VarInfoDO customerAttribute : allPossibleCustomerAttributesMap.values()) {
					VarRefDO varRefDO = new VarRefDO(customerAttribute);
					selectedCustomerAttributes.add(varRefDO);
				}
			}
			// Writing the lists back attaches any list created empty above; the optimization data
			// is then set on the group so the caller validates and saves the merged state.
			optimizationData.setSelectedCustomDetailsForMO(selectedCustomDetails);
			optimizationData.setSelectedCustomDetailTagsForMO(selectedCustomDetailTags);
			optimizationData.setSelectedCustomerAttributes(selectedCustomerAttributes); 
				
			campaignGroupDO.setOptimizationData(optimizationData);
			
			return campaignGroupDO;
			
		} catch (java.rmi.RemoteException e) {
			// Service failures during the merge are wrapped into the declared exception type.
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;

		} catch (com.ralnoro.analytics.crm.error.client.ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
	}

	/**
	 * Derives a default column name by replacing each space with an underscore and lower-casing,
	 * e.g. Next Best Offer gives next_best_offer; other whitespace and characters are kept as they
	 * are.
	 */
	private String generateColumnName(String name) {
		
		String ret = new String();
		
		ret = name.replace(' ', '_');
		ret = ret.toLowerCase();
		
		return ret;
	}

	/**
	 * Looks up an available custom detail by name plus level, the key form produced by
	 * createMap1FromList.
	 */
	private OptimizationCustomDetailDO getOptimizationCustomDetailDO(String name, String sourceLevel, Map<String, OptimizationCustomDetailDO> allPossibleCustomDetailsMap) {
		
		String key = name+sourceLevel;
		OptimizationCustomDetailDO optimizationCustomDetailDO = allPossibleCustomDetailsMap.get(key);

		return optimizationCustomDetailDO;
	}

	/**
	 * Looks up an available tag by name plus level, the key form produced by createMap2FromList.
	 */
	private OptimizationCustomDetailTagDO getOptimizationCustomDetailTagDO(String name, String sourceLevel, Map<String, OptimizationCustomDetailTagDO> allPossibleCustomDetailTagsMap) {

		String key = name+sourceLevel;
		OptimizationCustomDetailTagDO optimizationCustomDetailTagDO = allPossibleCustomDetailTagsMap.get(key);

		return optimizationCustomDetailTagDO;
	}

	/**
	 * Keys custom details by name plus source type when the source type equals communication,
	 * ignoring case, and by name plus page name otherwise. The source type keeps its stored case
	 * in the key. A later item with the same key replaces an earlier one, and a null list gives an
	 * empty map.
	 */
	private Map<String, OptimizationCustomDetailDO> createMap1FromList(List<OptimizationCustomDetailDO> selectedCustomDetails) {
		
		Map<String, OptimizationCustomDetailDO> ret = new HashMap<String, OptimizationCustomDetailDO>();

		if (null != selectedCustomDetails) {
			
			for (OptimizationCustomDetailDO selectedCustomDetail : selectedCustomDetails) {
				String name = selectedCustomDetail.getName();

				String sourceType = selectedCustomDetail.getSourceType();
				
				if (null != sourceType && sourceType.equalsIgnoreCase("communication")) {
					ret.put(name+sourceType, selectedCustomDetail);
					
				} else {
					String pageName = selectedCustomDetail.getPageName();
					ret.put(name+pageName, selectedCustomDetail);
				}
			}
		}
		
		return ret;
	}

	/**
	 * Keys tags by name plus source type whatever the level; duplicates keep the last item and a
	 * null list gives an empty map.
	 */
	private Map<String, OptimizationCustomDetailTagDO> createMap2FromList(List<OptimizationCustomDetailTagDO> selectedCustomDetailTagsForMO) {
		Map<String, OptimizationCustomDetailTagDO> ret = new HashMap<String,  OptimizationCustomDetailTagDO>();

		if (null != selectedCustomDetailTagsForMO) {
			
			for (OptimizationCustomDetailTagDO selectedCustomDetailTagForMO : selectedCustomDetailTagsForMO) {
				String name = selectedCustomDetailTagForMO.getName();

				String sourceType = selectedCustomDetailTagForMO.getSourceType();
				ret.put(name+sourceType, selectedCustomDetailTagForMO);
			}
		}
		
		return ret;
	}

	/**
	 * Keys selected customer attributes by variable name; a later duplicate replaces an earlier
	 * one.
	 */
	private Map<String, VarRefDO> createMap3FromList(List<VarRefDO> selectedCustomerAttributes) {
		Map<String, VarRefDO> ret = new HashMap<String, VarRefDO>();

		if (null != selectedCustomerAttributes) {
			for (VarRefDO selectedCustomerAttribute : selectedCustomerAttributes) {
				String name = selectedCustomerAttribute.getVarName();
				ret.put(name, selectedCustomerAttribute);
			}
		}
		
		return ret;
	}

	/**
	 * Keys available customer attributes by name, the form in which the request names them.
	 */
	private Map<String, VarInfoDO> createMap4FromList(List<VarInfoDO> customerAttributes) {
		
		Map<String, VarInfoDO> ret = new HashMap<String, VarInfoDO>();

		if (null != customerAttributes) {

			for (VarInfoDO customerAttribute : customerAttributes) {
				String name = customerAttribute.getName();
				ret.put(name, customerAttribute);
			}
		}
		
		return ret;
	}
	
	/**
	 * Keys the same attributes by id so that scores, which carry only an id, can be traced back to
	 * a name.
	 */
	private Map<String, VarInfoDO> createMap5FromList(List<VarInfoDO> customerAttributes) {
		
		Map<String, VarInfoDO> ret = new HashMap<String, VarInfoDO>();

		if (null != customerAttributes) {

			for (VarInfoDO customerAttribute : customerAttributes) {
				String id = customerAttribute.getId();
				ret.put(id, customerAttribute);
			}
		}
		
		return ret;
	}

	/**
	 * Returns the new column names that already exist, joined with a comma and a space, or an
	 * empty string. For example, existing a and b with new b, c, b gives "b, b", since each repeat
	 * in the new list is appended again. An empty or null existing list always gives an empty
	 * string.
	 */
	private String checkColumnNameUniqueness(List<String> existingColumnNames, List<String> newColumnNames) throws MarketingExceptionHolder {
		
		StringBuffer repeatedColumnNames = new StringBuffer();
		
		if (null != existingColumnNames && existingColumnNames.size() > 0) {
			for (String newColumnName : newColumnNames) {
				
				if (existingColumnNames.contains(newColumnName)) {

					if (repeatedColumnNames.length() > 0) {
						repeatedColumnNames.append(", ");
					}
					repeatedColumnNames.append(newColumnName);
				}
			}
		}
		
		return repeatedColumnNames.toString();
	}
	
	/**
	 * Collects the non-empty column names given in the request's detail and tag entries, details
	 * first.
	 */
	private List<String> getColumnNames(UpdateCampaignGroupType updateCampaignGroupInput) {
		
		List<String> columnNames = new ArrayList<String>();
		
		CampaignGroupCustomDetailAndAttributesType campaignGroupCustomDetails = updateCampaignGroupInput.getCampaignGroupCustomDetails();
		
		if (null != campaignGroupCustomDetails) {
			CustomDetailsType customDetails = campaignGroupCustomDetails.getCustomDetails();
			CustomDetailTagsType customDetailTags = campaignGroupCustomDetails.getCustomDetailTags();

			if (null != customDetails) {
				List<CustomDetailType> customDetailList = customDetails.getCustomDetail();

				for (CustomDetailType customDetail : customDetailList) {
					String columnName = customDetail.getColumnName();

					if (null != columnName && !columnName.equals("")) {
						columnNames.add(columnName);
					}
				}
			}

			if (null != customDetailTags) {
				List<CustomDetailTagType> customDetailTagList = customDetailTags.getCustomDetailTag();

				for (CustomDetailTagType customDetailTag : customDetailTagList) {
					String columnName = customDetailTag.getColumnName();

					if (null != columnName && !columnName.equals("")) {
						columnNames.add(columnName);
					}
				}
			}
		}
		
		return columnNames;
	}

	/**
	 * Collects the non-empty column names of the current detail and tag selections; null lists
	 * contribute nothing.
	 */
	private List<String> getColumnNames(List<OptimizationCustomDetailDO> selectedCustomDetailsForMO, List<OptimizationCustomDetailTagDO> selectedCustomDetailTagsForMO) {
		
		List<String> columnNames = new ArrayList<String>();

		if (null != selectedCustomDetailsForMO) {

			for (OptimizationCustomDetailDO selectedCustomDetailForMO : selectedCustomDetailsForMO) {
				String columnName = selectedCustomDetailForMO.getColumnName();
				if (null != columnName && !columnName.equals("")) {
					columnNames.add(columnName);
				}
			}
		}

		if (null != selectedCustomDetailTagsForMO) {
			for (OptimizationCustomDetailTagDO selectedCustomDetailTagForMO : selectedCustomDetailTagsForMO) {
				String columnName = selectedCustomDetailTagForMO.getColumnName();
				if (null != columnName && !columnName.equals("")) {
					columnNames.add(columnName);
				}
			}
		}
		
		return columnNames;
	}
	
	/**
	 * Checks the raw request and throws every collected message at once. The early throw when the
	 * input is null is needed because every later step reads from it. Each check's result is added
	 * whether it passed or not, so throwValidationExceptions receives the list as built.
	 */
	private void validateAll(UpdateCampaignGroup updateCampaignGroup) throws MarketingExceptionHolder {
		
		List<String> errorMsgs = new ArrayList<String>();
		
		UpdateCampaignGroupType updateCampaignGroupInput = updateCampaignGroup.getUpdateCampaignGroupInput();
		errorMsgs.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(updateCampaignGroupInput, "UpdateCampaignGroupInput"));
		if (null == updateCampaignGroupInput) {
			MarketingIntegrationValidationHelper.throwValidationExceptions(errorMsgs);
		}
		
		CampaignGroupRLInputType campaignGroupRL = updateCampaignGroupInput.getCampaignGroupRL();
		// Checks of the campaign group reference come from the shared validation helper and are
		// added as a batch.
		errorMsgs.addAll(MarketingIntegrationValidationHelper.validateCampaignGroupRL(campaignGroupRL));
		
		CampaignGroupCustomDetailAndAttributesType campaignGroupCustomDetails = updateCampaignGroupInput.getCampaignGroupCustomDetails();
		errorMsgs.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(campaignGroupCustomDetails, "CampaignGroupCustomDetails"));
		
		// Example: a details section with an empty list and All true leaves the count at zero but
		// sets hasAtLeastOneAll, so no ZeroUpdates error is added.
		int updatesCount = 0;
		Boolean hasAtLeastOneAll = false;
		
		if (null != campaignGroupCustomDetails) {
			
			CustomDetailsType customDetails = campaignGroupCustomDetails.getCustomDetails();
			if (null != customDetails) {
				List<CustomDetailType> customDetailList = customDetails.getCustomDetail();
				errorMsgs.addAll(validateCustomDetails(customDetailList));
				int size = customDetailList.size();
				updatesCount += (null == customDetailList ? 0 : size);
				
				Boolean all = MarketingIntegrationHelper.getBooleanMember(customDetails, "All");
				if (null == all) {all = false;}
				// All must stand alone: All true together with two listed details adds an
				// InvalidAll error for that section.
				if (all && size > 0) {
					Object[] args = {"Custom Details", "Custom Detail"};
					errorMsgs.add(MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.InvalidAll.fmt", args));
				}
				
				// Latches: once any section has All true it stays true for the rest of the method.
				hasAtLeastOneAll = hasAtLeastOneAll.booleanValue() ? hasAtLeastOneAll : all;
			}
			
			CustomDetailTagsType customDetailTags = campaignGroupCustomDetails.getCustomDetailTags();
			if (null != customDetailTags) {
				List<CustomDetailTagType> customDetailTagList = customDetailTags.getCustomDetailTag();
				errorMsgs.addAll(validateCustomDetailTags(customDetailTagList));
				int size = customDetailTagList.size();
				updatesCount += (null == customDetailTagList ? 0 : size);
				
				Boolean all = MarketingIntegrationHelper.getBooleanMember(customDetailTags, "All");
				
				MarketingIntegrationHelper.getBooleanMember(customDetailTags, "All");
				if (null == all) {all = false;}
				if (all && size > 0) {
					Object[] args = {"Custom Detail Tags", "Custom Detail Tag"};
					errorMsgs.add(MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.InvalidAll.fmt", args));
				}
				hasAtLeastOneAll = hasAtLeastOneAll.booleanValue() ? hasAtLeastOneAll : all;
			}
			
			CustomerAttributesType customerAttributes = campaignGroupCustomDetails.getCustomerAttributes();
			if (null != customerAttributes) {
				List<String> customerAttributeList = customerAttributes.getCustomerAttribute();
				errorMsgs.addAll(validateCustomerAttributes(customerAttributeList));
				int size = customerAttributeList.size();
				updatesCount += (null == customerAttributeList ? 0 : size);
				
				Boolean all = MarketingIntegrationHelper.getBooleanMember(customerAttributes, "All");
				if (null == all) {all = false;}
				if (all && size > 0) {
					Object[] args = {"Customer Attributes", "Customer Attribute"};
					errorMsgs.add(MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.InvalidAll.fmt", args));
				}
				
				hasAtLeastOneAll = hasAtLeastOneAll.booleanValue() ? hasAtLeastOneAll : all;
			}
		}

		// Refuses a request that lists nothing and sets no All, e.g. three empty sections with All
		// false or missing.
		if (updatesCount == 0 && !hasAtLeastOneAll) {
			errorMsgs.add(MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.ZeroUpdates.txt"));
		}

		if (null != campaignGroupCustomDetails) {
			// Column names must be unique across details and tags of the request, checked only
			// when the custom details part exists.
			errorMsgs.addAll(validateColumnNamesAreUnique(campaignGroupCustomDetails));
		}
		
		MarketingIntegrationValidationHelper.throwValidationExceptions(errorMsgs);
	}

	/**
	 * Validates each customer attribute name and reports names given more than once in a single
	 * message. Empty or null names are checked only for presence and skip both the name-format and
	 * the duplicate checks.
	 */
	private List<String> validateCustomerAttributes(List<String> customerAttributeList) {
		
		List<String> errorMsgs = new ArrayList<String>();

		Map<String, String> namesMap = new HashMap<String, String>();
		Map<String, String> repeatedNamesMap = new HashMap<String, String>();
		
		StringBuffer repeatedNames = new StringBuffer();
		
		if (null != customerAttributeList) {
			
			for (String name : customerAttributeList) {

				errorMsgs.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(name, "CustomerAttribute"));

				if (null != name && !name.equals("")) {
					errorMsgs.add(MarketingIntegrationValidationHelper.validateIsValidCIName(name, "CustomerAttribute"));
				}

				if (null != name && !name.equals("")) {

					// A name is reported on its first repeat and never again, so a, b, a, a yields
					// just a.
					if (null != namesMap.get(name) && null == repeatedNamesMap.get(name)) {

						if (repeatedNames.length() > 0) {
							repeatedNames.append(", ");
						}
						repeatedNames.append(name);
						repeatedNamesMap.put(name, name);

					} else {
						namesMap.put(name, name);
					}
				}
			}
		}
		
		errorMsgs.add(checkRepeatedCustomerAttributes(repeatedNames));
		
		return errorMsgs;
	}

	/**
	 * Validates each tag's name, column name and level, and reports repeated name-plus-level pairs
	 * as name/level. The same tag name at two different levels is therefore allowed.
	 */
	private List<String> validateCustomDetailTags(List<CustomDetailTagType> customDetailTagList) {

		List<String> errorMsgs = new ArrayList<String>();

		Map<String, String> namesMap = new HashMap<String, String>();
		Map<String, String> repeatedNamesMap = new HashMap<String, String>();
		
		StringBuffer repeatedNames = new StringBuffer();
		
		if (null != customDetailTagList) {
			for (CustomDetailTagType customDetailTag : customDetailTagList) {

				String name = customDetailTag.getName();
				String columnName = customDetailTag.getColumnName();
				
				errorMsgs.addAll(validateNameAndColumnName(name, columnName, "CustomDetailTag"));
				
				String sourceLevel = customDetailTag.getSourceLevel();

				errorMsgs.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(sourceLevel, "SourceLevel"));

				// Tags must use one of the two localized levels; see validateSourceLevel.
				errorMsgs.add(validateSourceLevel(sourceLevel, true));

				if (null != name && !name.equals("") && null != sourceLevel && !sourceLevel.equals("")) {

					if (null != namesMap.get(name+sourceLevel) && null == repeatedNamesMap.get(name+sourceLevel)) {
						if (repeatedNames.length() > 0) {
							repeatedNames.append(", ");
						}
						repeatedNames.append(name+"/"+sourceLevel);
						repeatedNamesMap.put(name+sourceLevel, name);

					} else {
						namesMap.put(name+sourceLevel, name);
					}
				}
			}
		}
		
		errorMsgs.add(checkRepeatedNames(repeatedNames, "CustomDetailTag"));
		
		return errorMsgs;
	}
	
	/**
	 * Same checks as for tags, except that the level is only required to be present;
	 * validateSourceLevel returns an empty message for details.
	 */
	private List<String> validateCustomDetails(List<CustomDetailType> customDetailList) {

		List<String> errorMsgs = new ArrayList<String>();

		Map<String, String> namesMap = new HashMap<String, String>();
		Map<String, String> repeatedNamesMap = new HashMap<String, String>();
		
		StringBuffer repeatedNames = new StringBuffer();
		
		if (null != customDetailList) {
			for (CustomDetailType customDetail : customDetailList) {

				String name = customDetail.getName();
				String columnName = customDetail.getColumnName();
				
				errorMsgs.addAll(validateNameAndColumnName(name, columnName, "CustomDetail"));
				
				String sourceLevel = customDetail.getSourceLevel();

				errorMsgs.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(sourceLevel, "SourceLevel"));

				errorMsgs.add(validateSourceLevel(sourceLevel, false));

				if (null != name && !name.equals("") && null != sourceLevel && !sourceLevel.equals("")) {

					if (null != namesMap.get(name+sourceLevel) && null == repeatedNamesMap.get(name+sourceLevel)) {
						if (repeatedNames.length() > 0) {
							repeatedNames.append(", ");
						}
						repeatedNames.append(name+"/"+sourceLevel);
						repeatedNamesMap.put(name+sourceLevel, name);

					} else {
						namesMap.put(name+sourceLevel, name);
					}
				}
			}
		}
		
		errorMsgs.add(checkRepeatedNames(repeatedNames, "CustomDetail"));

		return errorMsgs;
	}

	/**
	 * For tags only, accepts a level equal to the localized campaign or communication text,
	 * compared after upper-casing both. Returns an empty string, not null, when there is nothing
	 * to report, including for a null or empty level.
	 */
	private String validateSourceLevel(String sourceLevel, boolean isACustomDetailTag) {

		String errorMsg = new String();

		String campaignText = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Text.campaign.txt");
		String communicationText = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Text.communication.txt");

		String campaignTextUC = campaignText.toUpperCase();
		String communicationTextUC = communicationText.toUpperCase();

		if (null != sourceLevel && !sourceLevel.equals("")) {
			
			String sourceLevelUC = sourceLevel.toUpperCase();
			if (isACustomDetailTag && !sourceLevelUC.equals(campaignTextUC) && !sourceLevelUC.equals(communicationTextUC)) {
				Object[] args = {sourceLevel, campaignText, communicationText};
				errorMsg = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.InvalidCustomDetailTagSourceLevel.fmt", args);
			}
		}
		
		return errorMsg;
	}

	/**
	 * Requires a valid name. The column name is optional: null passes, an empty string is reported
	 * as blank, and any other value must be a valid name.
	 */
	private List<String> validateNameAndColumnName(String name, String columnName, String type) {
		List<String> errorMsgs = new ArrayList<String>();

		Map<String, String> namesMap = new HashMap<String, String>();
		
		StringBuffer repeatedNames = new StringBuffer();

		errorMsgs.add(MarketingIntegrationValidationHelper.validateMandatoryParameter(name, (type+ " Name")));

		if (null != name && !name.equals("")) {
			errorMsgs.add(MarketingIntegrationValidationHelper.validateIsValidCIName(name, (type+ " Name")));
		}
		
		if (null != columnName && columnName.equals("")) {
			Object[] args = {type};
			errorMsgs.add(MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.BlankColumnName.fmt", args));
		}
		
		if (null != columnName && !columnName.equals("")) {
			errorMsgs.add(MarketingIntegrationValidationHelper.validateIsValidCIName(columnName, type + " ColumnName"));
		}
		
		return errorMsgs;
	}

	/**
	 * Returns null when no name repeats. Otherwise it picks the plural format whenever the joined
	 * text contains a comma, which the separator adds once a second name is appended.
	 */
	private String checkRepeatedCustomerAttributes(StringBuffer repeatedNames) {
		
		String errorTxt = null;
		if (repeatedNames.length() > 0) {
			Object[] args = {repeatedNames.toString()};
			
			if (repeatedNames.indexOf(",") == -1) {
				errorTxt = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.CustomerAttributeNotUnique.fmt", args);
				
			} else {
				errorTxt = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.CustomerAttributesNotUnique.fmt", args);
			}
		}
		
		return errorTxt;
	}
	
	/**
	 * Same singular or plural choice as for customer attributes, with the item type passed as the
	 * first format argument.
	 */
	private String checkRepeatedNames(StringBuffer repeatedNames, String type) {
		
		String errorTxt = null;
		if (repeatedNames.length() > 0) {
			Object[] args = {type, repeatedNames.toString()};
			
			if (repeatedNames.indexOf(",") == -1) {
				errorTxt = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.NameNotUnique.fmt", args);
				
			} else {
				errorTxt = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.NamesNotUnique.fmt", args);
			}
		}
		
		return errorTxt;
	}

	/**
	 * Uses one map for details and tags, so a column name shared by a detail and a tag counts as a
	 * repeat. A null column name is stored with a null value and is therefore never reported. A
	 * name given three times is listed twice, e.g. "x, x", which selects the plural format.
	 */
	private List<String> validateColumnNamesAreUnique(CampaignGroupCustomDetailAndAttributesType campaignGroupCustomDetails) {

		List<String> errorMsgs = new ArrayList<String>();

		Map<String, String> columnNames = new HashMap<String, String>();

		StringBuffer repeatedColumnNames = new StringBuffer();
		CustomDetailsType customDetails = campaignGroupCustomDetails.getCustomDetails();
		CustomDetailTagsType customDetailTags = campaignGroupCustomDetails.getCustomDetailTags();

		if (null != customDetails) {
			List<CustomDetailType> customDetailList = customDetails.getCustomDetail();

			for (CustomDetailType customDetail : customDetailList) {
				String columnName = customDetail.getColumnName();

				if (null != columnNames.get(columnName)) {
					if (repeatedColumnNames.length() > 0) {
						repeatedColumnNames.append(", ");
					}
					repeatedColumnNames.append(columnName);

				} else {
					columnNames.put(columnName, columnName);
				}
			}
		}

		if (null != customDetailTags) {
			List<CustomDetailTagType> customDetailTagList = customDetailTags.getCustomDetailTag();

			for (CustomDetailTagType customDetailTag : customDetailTagList) {
				String columnName = customDetailTag.getColumnName();

				if (null != columnNames.get(columnName)) {
					if (repeatedColumnNames.length() > 0) {
						repeatedColumnNames.append(", ");
					}
					repeatedColumnNames.append(columnName);

				} else {
					columnNames.put(columnName, columnName);
				}
			}
		}

		if (repeatedColumnNames.length() > 0) {
			Object[] args = {repeatedColumnNames.toString()};
			String errorTxt = null;
			
			if (repeatedColumnNames.indexOf(",") == -1) {
				errorTxt = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.ColumnNameNotUnique.fmt", args);
				
			} else {
				errorTxt = MarketingIntegrationResources.getResource("UpdateCampaignGroup.Validation.ColumnNamesNotUnique.fmt", args);
			}
			
			errorMsgs.add(errorTxt);
		}
		
		return errorMsgs;
	}
}
