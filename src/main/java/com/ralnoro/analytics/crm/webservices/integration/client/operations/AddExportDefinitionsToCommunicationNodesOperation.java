/*
 * Handles a web service request that attaches export definitions to named communication nodes in a
 * campaign. execute validates the whole request, logs in and switches to the requested business
 * context, opens the campaign, and then processes each requested communication. It saves the
 * campaign and builds the success status only after every communication has been processed;
 * cleanup in finally closes the campaign and the user session. Export definitions are found by
 * folder plus name in a per-subject lookup map, which is built once per subject ID. Each export
 * definition is checked against its output type, wrapped in a new ExportDO, appended to the node's
 * export list and pushed back into the campaign with updateNode.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.BroadcastDO;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddExportDefinitionsToCommunicationNodes;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddExportDefinitionsToCommunicationNodesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.AddExportDefinitionsToCommunicationNodesType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CommunicationType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ExportDefinitionType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationValidationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;

public class AddExportDefinitionsToCommunicationNodesOperation extends MarketingIntegrationBaseStory {


	/**
	 * Indexed by outputType - 1, so output type 1 maps to "tab" and 8 maps to "sdm". The chosen
	 * entry builds the resource key "OutputType.<name>.txt" that supplies the type's display text
	 * in error messages; for example, outputType 6 gives "OutputType.xml.txt".
	 */
	private final String[] outputTypes = {"tab", "excel", "table", "blank", "sas", "xml", "delimited", "sdm"};
	
	/**
	 * Validation runs before any login, so a malformed request is rejected before a session or
	 * campaign is opened. Any failure propagates as a MarketingExceptionHolder, and the returned
	 * output carries only the success status.
	 */
	public AddExportDefinitionsToCommunicationNodesOutput execute(AddExportDefinitionsToCommunicationNodes
			addExportDefinitionsToCommunicationNodes) throws MarketingExceptionHolder
	{
		// create watch to time our process
		StopWatch stopWatch = new StopWatch();       		
		stopWatch.start(); 		
		MarketingIntegrationLog.logTrace(">> Into AddExportDefinitionsToCommunicationNodesOperation:execute");

		AddExportDefinitionsToCommunicationNodesOutput ret = 
			new AddExportDefinitionsToCommunicationNodesOutput();
		// These start as null so the finally block can tell whether a campaign was opened and
		// which user session to close.
		MAUser mauser = null;
		CampaignInterface ci = null;
		CampaignRLInputType campaignRL = null;

		try {

			// 1. validate all input parameters of the addExportDefinitionsToCommunicationNodes object
			validateAll(addExportDefinitionsToCommunicationNodes); 

			// get required input parameter data 
			AddExportDefinitionsToCommunicationNodesType addExportDefinitionsToCommunicationNodesInput =
				addExportDefinitionsToCommunicationNodes.getAddExportDefinitionsToCommunicationNodesInput();
		
			campaignRL = addExportDefinitionsToCommunicationNodesInput.getCampaignRL(); 
			String businessContextName = campaignRL.getBusinessContextName();
			

			// 2. Log in and switch to the correct request business context
			mauser = loginAndSwitchBusinessContextByName(businessContextName); 

			String campaignName = campaignRL.getCampaignName();
	
			String folder = campaignRL.getFolder();
			// Resolves the optional folder parameter against the user's business context; the
			// campaign is then opened from the resulting FolderDO.
			FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);

			// 3. Open Campaign
			ci =  getCampaignInterface(mauser, campaignName, folderDO, 
					"selectionCampaign",			
					false, true);

			// 5. validate input parameters and add export definitions to communication node
			addExportDefinitionsToCommunicationNodes(mauser, ci, 
					addExportDefinitionsToCommunicationNodesInput);		
			// 6. Save Campaign
			doSave(ci);	
	        
	        // success - set response code and create Operation Status

			// write the output Object in return message			
		
			OperationStatus os = new OperationStatus();
			// Status text comes from the resource bundle and is paired with the success response
			// code.
			String successTxt = MarketingIntegrationResources.getResource("Status.Complete.txt"); 
			os.setStatusText(successTxt);
			os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);		
						
			ret.setOperationStatus(os);

		} finally {
	        // 8. cleanup 
			try {
				// The campaign is closed only if it was actually opened; a login or validation
				// failure leaves ci null.
				if (ci != null) {
		        	try {
		        		ci.closeCampaign();
		        	} catch (RemoteException e) {
		        		// action - include details in MarketingExecutionHolder and throw it
		        		MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		        	} catch (ApplicationException e) {
						// action - include details in MarketingExecutionHolder and throw it
		        		MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
					}
		        }
			} catch (Exception e) {
				//				action - include details in MarketingExecutionHolder and throw it
				if (e instanceof MarketingExceptionHolder) {
					throw (MarketingExceptionHolder) e;
				}
				MarketingIntegrationHelper.throwMarketingExceptionHolder(e);				
			} finally {
				// close user session and stop the watch

				closeUserSession(mauser, getCiJavaSessionHolderId() );				
		
				stopWatch.stop();

			}	
		}
		// Reached only on a normal return, so the trace line with the elapsed time from stopWatch
		// is written only for successful runs.
		MarketingIntegrationLog.logTrace("<< Out of AddExportDefinitionsToCommunicationNodesOperation:execute" +
				stopWatch.toString());


		return ret;
	}	
	
	/**
	 * Builds a name-to-node map of the campaign flow's communication nodes. For each requested
	 * communication it checks that the node exists, is not staging and has a subject ID, then adds
	 * that communication's export definitions. The export definition map lives only for this call,
	 * so communications that share a subject ID reuse one lookup; two communications with subject
	 * "X" trigger only one server query.
	 */
	private void addExportDefinitionsToCommunicationNodes(MAUser mauser, CampaignInterface ci, 
			AddExportDefinitionsToCommunicationNodesType addExportDefinitionsToCommunicationNodesInput) 
	throws MarketingExceptionHolder 
	{
		Map<String, Map<String, ExportDefinitionConciseInfoDO>> exportDefinitionMap = null;
		try {
			
			ExportManagerInterface exportMgr = getExportMgr(mauser);
			FlowInterface fi = null;
			fi = ci.getFlow();
			List<CommunicationDO> communicationNodeDOs = getCommunicationNodes(fi);	
			// Keyed by node name; HashMap.put means a later node with the same name replaces an
			// earlier one.
			Map<String, CommunicationDO> mapCommunicationNodes = new HashMap<String, CommunicationDO>();
	
			if (null != communicationNodeDOs) {
				for (CommunicationDO communicationNodeDO : communicationNodeDOs) {
					if (null != communicationNodeDO) {
						mapCommunicationNodes.put(communicationNodeDO.getName(), communicationNodeDO);
					}
					
				}
			}
			if (null != addExportDefinitionsToCommunicationNodesInput) {				
				List<CommunicationType> communications = addExportDefinitionsToCommunicationNodesInput.getCommunication() ;
				if (null != communications) {
					for (CommunicationType communication : communications) {
						String communicationName = communication.getCommunicationName();
						// validation
							CommunicationDO communicationDO = mapCommunicationNodes.get(communicationName);
								// A requested name with no matching node in the flow is a user
								// error that names both the communication and the campaign.
								if (null == communicationDO) {
								String campaignName = ci.getCampaignName();
								Object [] args = {communicationName, campaignName};
								String errorTxt =
									MarketingIntegrationResources.getResource
									("Validation.InvalidCommunicationNodeParameter.fmt",args);
								UserException e =
									new UserException(errorTxt);
								throw getMarketingExceptionHolder(e);					
						
							}
						// Staging communication nodes cannot receive export definitions and are
						// rejected with a user error.
						if (communicationDO.isStaging()) {
							Object [] args = {communicationName};
							String errorTxt =
								MarketingIntegrationResources.getResource
								("AddExportDefinitionsToCommunicationNodes.stagingCommunication.fmt"
										,args);
							UserException e =
								new UserException(errorTxt);
							throw getMarketingExceptionHolder(e);									
						}
						String subjectID = communicationDO.getSubjectID();
						// A null subject ID, an empty one, or the literal value
						// sAsSubjectNotDefined all count as having no subject, because export
						// definitions are looked up per subject.
						if ( null ==  subjectID 
								|| subjectID.equals("sAsSubjectNotDefined")
								|| subjectID.equals("")) {
							Object [] args = {communicationName};
							String errorTxt =
								MarketingIntegrationResources.getResource
								("AddExportDefinitionsToCommunicationNodes.noSubjectId.fmt"
										,args);
							UserException e =
								new UserException(errorTxt);
							throw getMarketingExceptionHolder(e);		
							
						}	
						// The result is reassigned because getExportDefinitionMap creates the
						// outer map on its first call, when the variable is still null.
						exportDefinitionMap = getExportDefinitionMap (mauser, exportDefinitionMap, subjectID);
						Map<String, ExportDefinitionConciseInfoDO> exportDefinitionMapForSubjectId = 
							exportDefinitionMap.get(subjectID);
												
						List<ExportDefinitionType> exportDefinitions = communication.getExportDefinition();
						// A missing export definition list is skipped here; validateAll has
						// already added a mandatory-parameter message for it.
						if (null != exportDefinitions) {
							addExportDefinitionsToCommunicationNode(mauser, ci, exportMgr, communicationDO, 
									exportDefinitions, exportDefinitionMapForSubjectId);
						}
					}
				}
			}
		} catch (RemoteException e) {
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		} catch (ApplicationException e) {
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		}		
	}
	
	/**
	 * Lazily creates the outer map and fills one inner map per subject ID, querying the export
	 * manager only the first time a subject is seen. Inner keys are the result of
	 * FolderDO.chopPrefix applied with the business context's root data folder path, followed
	 * directly by the definition name with no separator. Request lookups build their key as folder
	 * + name with the same concatenation, so a request folder must match that chopped form
	 * exactly.
	 */
	private Map<String, Map<String, ExportDefinitionConciseInfoDO>> getExportDefinitionMap (MAUser mauser, 
			Map<String, Map<String, ExportDefinitionConciseInfoDO>> exportDefinitionMap, String subjectID) 
	throws MarketingExceptionHolder {
		if (null == exportDefinitionMap) {
			exportDefinitionMap = new HashMap<String, Map<String,ExportDefinitionConciseInfoDO>>();
		}
		Map<String, ExportDefinitionConciseInfoDO> existingMap = exportDefinitionMap.get(subjectID);

		if (null == existingMap) {
			ExportManagerInterface exportMgr = getExportMgr(mauser);
			try {
				List<ExportDefinitionConciseInfoDO> exportDefinitionConciseInfoDOs = 
					exportMgr.getExportDefinitionConciseInfoList(mauser.getSessionId(), subjectID);
				
			
				Map<String, ExportDefinitionConciseInfoDO> mapExportDefinitionConciseInfoDOs = 
					new HashMap<String, ExportDefinitionConciseInfoDO>();
				if (null != exportDefinitionConciseInfoDOs)  {
					for (ExportDefinitionConciseInfoDO exportDefinitionConciseInfoDO : 
						exportDefinitionConciseInfoDOs) {
						String exportDefinitionName = exportDefinitionConciseInfoDO.getName();
						FolderDO exportDefinitionFolderDO = exportDefinitionConciseInfoDO.getFolder();
						String fullPathName = exportDefinitionFolderDO.getFullPathName();
						// The business context is the same for every item; it is only read to
						// obtain the root data folder path that is passed to chopPrefix.
						BusinessContextDO businessContext = mauser.getBusinessContext();
						String chopPrefix = businessContext.getRootDataFolderPath();
						String exportDefinitionFolder = FolderDO.chopPrefix(chopPrefix, fullPathName);

						mapExportDefinitionConciseInfoDOs.put(exportDefinitionFolder + 
								exportDefinitionName, exportDefinitionConciseInfoDO);					
					}
				}
				// The inner map is stored even when empty, including when the server returned
				// null, so later communications with the same subject do not query again.
				exportDefinitionMap.put(subjectID, mapExportDefinitionConciseInfoDOs);
			} catch (RemoteException e) {
				MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
			} catch (ApplicationException e) {
				MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
			}
		}
		
		return exportDefinitionMap;
	}
	
	/**
	 * Resolves each requested definition to its server ID through the subject's map and passes
	 * along the optional request elements. A null JAXBElement means the element was absent from
	 * the request, which later means "leave the definition's own setting".
	 */
	private void addExportDefinitionsToCommunicationNode(MAUser mauser, CampaignInterface ci,
			ExportManagerInterface exportMgr, CommunicationDO communicationDO, 
			List<ExportDefinitionType> exportDefinitions, Map<String, ExportDefinitionConciseInfoDO> 
			exportDefinitionMapForSubjectId) 
	throws MarketingExceptionHolder {
		if  (null != exportDefinitions) {
			for (ExportDefinitionType exportDefinition : exportDefinitions) {
				if (null != exportDefinition) {
					String exportDefinitionName = exportDefinition.getExportDefinitionName();
					String exportDefinitionFolder = exportDefinition.getExportDefinitionFolder();
					String key = exportDefinitionFolder + exportDefinitionName;
					
					ExportDefinitionConciseInfoDO exportDefinitionConciseInfoDO = 
						exportDefinitionMapForSubjectId.get(key);
					// throwCannotFindExportDefinitionException always throws, so the getId call
					// below is never reached with a null entry.
					if (null == exportDefinitionConciseInfoDO) {
						throwCannotFindExportDefinitionException(exportDefinitionName, exportDefinitionFolder);
					}
					String exportDefinitionId = exportDefinitionConciseInfoDO.getId();
					String outputName = exportDefinition.getOutputName();
					
					JAXBElement<Boolean> append = exportDefinition.getAppend();
					JAXBElement<Boolean> includeHoldouts = exportDefinition.getIncludeHoldouts();
					JAXBElement<Boolean> exportOneRow = exportDefinition.getExportOneRow();
					JAXBElement<Boolean> includeHeaderRow = exportDefinition.getIncludeHeaderRow();
					JAXBElement<Boolean> includeVariableLabels = exportDefinition.getIncludeVariableLabels();
					addExportDefinitionToCommunicationNode(mauser, ci, exportMgr, communicationDO, 
							exportDefinitionId, outputName, exportDefinitionName, exportDefinitionFolder,
							append, includeHoldouts, exportOneRow, includeHeaderRow, includeVariableLabels);
				}
			}
		}
	}
	
	/**
	 * Fetches the full definition by ID, rejects optional elements that do not apply to its output
	 * type, checks SDM availability and the broadcast for SDM output, and rejects a destination
	 * name already used on the node or invalid for the type. It then builds an ExportDO, appends
	 * it to the node's export list and updates the node in the campaign.
	 */
	private void addExportDefinitionToCommunicationNode(MAUser mauser, CampaignInterface ci,
			ExportManagerInterface exportMgr, CommunicationDO communicationDO, 
			String exportDefinitionId, String outputName, String exportDefinitionName, String exportDefinitionFolder,
			JAXBElement<Boolean> append, JAXBElement<Boolean> includeHoldouts, JAXBElement<Boolean> exportOneRow,
			JAXBElement<Boolean> includeHeaderRow, JAXBElement<Boolean> includeVariableLabels) 
	throws MarketingExceptionHolder {
		ExportDefinitionDO exportDefinition = null;
		// Both are local to this call, so the broadcast list and the matched broadcast apply only
		// to the current export definition.
		List<BroadcastDO> broadcastDOs = null;
		BroadcastDO broadcastDOWeWant = null;
		try {
			exportDefinition = exportMgr.getExportDefinition(mauser.getSessionId(), 
					exportDefinitionId, true);
			if (null == exportDefinition) {
				throwCannotFindExportDefinitionException(exportDefinitionName, exportDefinitionFolder);
			} else {
				int outputType = exportDefinition.getOutputType();
				
				String strOutputType = MarketingIntegrationResources.getResource
				("OutputType." + outputTypes[outputType - 1] + ".txt");
				
				Object[] args = null;
				// Defaults to the one-element message key; the switch changes it to the
				// two-element key only when both disallowed elements are present.
				String errorMsg = "AddExportDefinitionsToCommunicationNodes." +
				"exportDefinitionTypeIncludes1InvalidOptionalElement.fmt";

				// Types 2, 3, 4 and 6 (excel, table, blank, xml) reject both IncludeHeaderRow and
				// IncludeVariableLabels. Types 5 and 8 (sas, sdm) reject IncludeHeaderRow, and
				// type 7 (delimited) rejects IncludeVariableLabels. Type 1 (tab) accepts both. For
				// example, a table definition sent with both elements ends with the two-element
				// message naming both.
				switch (outputType) {
					case 2:
					case 3:
					case 4:
					case 6:
						if ((null != includeHeaderRow) && (null != includeVariableLabels)) {
							errorMsg = "AddExportDefinitionsToCommunicationNodes." +
							"exportDefinitionTypeIncludes2InvalidOptionalElements.fmt";
							args = new Object[]{exportDefinitionName, "IncludeHeaderRow",
									"IncludeVariableLabels", strOutputType};

						} else if (null != includeHeaderRow) {
							args = new Object[]{exportDefinitionName, "IncludeHeaderRow",  strOutputType};

						} else if (null != includeVariableLabels) {
							args = new Object[]{exportDefinitionName, "IncludeVariableLabels", strOutputType};

						}
						break;
					case 5:
					case 8:
						 // SDM output needs SDM installed and a matching broadcast
						 if (outputType == 8) {
							MAConfigInterface maConfig = getMAConfig(mauser);
							boolean sdmInstalled = maConfig.isSDMInstalled(mauser.getSessionId());
							if (!sdmInstalled) {
								String communicationName = communicationDO.getName();
								args = new Object[] {exportDefinitionName, communicationName, strOutputType};
								String errorTxt =
									MarketingIntegrationResources.getResource
									("AddExportDefinitionsToCommunicationNodes.sdmNotInstalled.fmt", args);
								UserException e = new UserException(errorTxt);
								throw getMarketingExceptionHolder(e);	
								
							}
							if (null == broadcastDOs) {
								broadcastDOs = exportMgr.getBroadcasts(mauser.getSessionId());
							}
							
							// The first broadcast whose name equals outputName is used;
							// String.equals makes the match exact and case-sensitive.
							for (BroadcastDO broadcast : broadcastDOs) {
								String broadcastName = broadcast.getName() ;								
								if (outputName.equals(broadcastName)) {
									broadcastDOWeWant = broadcast;
									break;
								}
								
							}
							// No broadcast with that name is a user error naming the definition,
							// the communication and the output name.
							if (null == broadcastDOWeWant) {
								String communicationName = communicationDO.getName();
								args = new Object[] {exportDefinitionName, communicationName, outputName};
								String errorTxt =
									MarketingIntegrationResources.getResource
									("AddExportDefinitionsToCommunicationNodes.broadCastNotFound.fmt", args);
								UserException e = new UserException(errorTxt);
								throw getMarketingExceptionHolder(e);	
							}
						}
						// For sas and sdm, only IncludeHeaderRow is disallowed;
						// IncludeVariableLabels is accepted and applied below.
						if (null != includeHeaderRow) {	
							args = new Object[]{exportDefinitionName, "IncludeHeaderRow", strOutputType};
						}
						break;
					case 7:
						if (null != includeVariableLabels) {
							args = new Object[]{exportDefinitionName, "IncludeVariableLabels", strOutputType};
						}
						break;
					default:
						break;
				}
				// args is non-null only when the switch found a disallowed element, so this one
				// check raises the message for whichever case set it.
				if (null != args) {
					String errorTxt =
						MarketingIntegrationResources.getResource
						(errorMsg, args);
					UserException e = new UserException(errorTxt);
					throw getMarketingExceptionHolder(e);	
				}				
				// The option overrides below are applied to this new object built from the fetched
				// definition, not to the fetched definition itself.
				ExportDefinitionDO newExportDefinition = new ExportDefinitionDO(exportDefinition);

				List<ExportDO> exportDOList = communicationDO.getExportDOList();
				// A node without exports starts a fresh list. Otherwise every existing export is
				// checked, and one whose destination name equals outputName is a duplicate error.
				// Exports with a null destination name are ignored.
				if (null == exportDOList) {
					exportDOList = new ArrayList<ExportDO>();
				} else {
					for (ExportDO exportDO : exportDOList) {
						String destinationName = exportDO.getDestinationName();
						if (null != destinationName) {
							if (destinationName.equals(outputName)) {
								String communicationName = communicationDO.getName();
								args = new Object[] {exportDefinitionName, communicationName, outputName};
								String errorTxt =
									MarketingIntegrationResources.getResource
									("AddExportDefinitionsToCommunicationNodes.duplicateOutputName.fmt", args);
								UserException e = new UserException(errorTxt);
								throw getMarketingExceptionHolder(e);	
							}
						}
						
					}
				}
				// Whether the destination name is acceptable depends on the output type, as
				// decided by ExportHelper.
				if (!ExportHelper.isValidDestinationName(outputType, outputName)) {
					args = new Object[] {exportDefinitionName, outputName};
					String errorTxt =
						MarketingIntegrationResources.getResource
						("AddExportDefinitionsToCommunicationNodes.invalidOutputNameInRequest.fmt", args);
					UserException e = new UserException(errorTxt);
					throw getMarketingExceptionHolder(e);	
				}
				// Absent optional elements leave the new export and definition with their existing
				// settings. includeHoldouts sets both the automatic and the manual control group
				// flags to the same value.
				ExportDO newExportDO = new ExportDO();
				newExportDO.setDestinationName (outputName);
				
				if (null != broadcastDOWeWant) {
					newExportDO.setBroadcast(broadcastDOWeWant);
				}
				if  (null != append) {
					newExportDO.setAppendToFile(append.getValue());
				}
				if (null != includeHoldouts) {
					newExportDO.setExportAutoControlGroupRows(includeHoldouts.getValue());
					newExportDO.setExportManualControlGroupRows(includeHoldouts.getValue());
				}
				if (null != exportOneRow) {
					// ExportOneRow maps to duplicate removal on the definition rather than to a
					// field of the export itself.
					newExportDefinition.setRemoveDups(exportOneRow.getValue());
				}
				if (null != includeHeaderRow) {
					newExportDefinition.setHeaderRow(includeHeaderRow.getValue());
				}
				if (null != includeVariableLabels) {
					newExportDefinition.setIncludeColumnHeadings(includeVariableLabels.getValue());
				}
				newExportDO.setExportDefinitionDO(newExportDefinition);	
				exportDOList.add(newExportDO);

				CommunicationDefinitionDO communicationDefinition = communicationDO.getCommunicationDefinition();
				// The updated list is stored in the communication definition, which is set back on
				// the node; updateNode then writes the node into the open campaign so that doSave
				// persists it.
				communicationDefinition.setExportData(exportDOList);
				communicationDO.setCommunicationDefinition(communicationDefinition );
				updateNode(communicationDO, ci);
				
			}
		} catch (RemoteException e) {
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		} catch (ApplicationException e) {
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		}
	}
	
	/**
	 * Chooses the "with folder" message when the folder is non-null and non-empty, and the
	 * "without folder" message otherwise. It always throws, although callers see a void method.
	 */
	private void throwCannotFindExportDefinitionException(String exportDefinitionName, 
			String exportDefinitionFolder) 
	throws MarketingExceptionHolder {
		Object[] args = null;
		String errmsg = null;
		if ((null != exportDefinitionFolder) && (!exportDefinitionFolder.equals(""))) {
			errmsg = "AddExportDefinitionsToCommunicationNodes.exportDefinitionWithFolderNotFound.fmt";
			args = new Object[]{exportDefinitionName, exportDefinitionFolder};
		} else {
			errmsg = "AddExportDefinitionsToCommunicationNodes.exportDefinitionWithoutFolderNotFound.fmt";
			args = new Object[]{exportDefinitionName};
		}
		String errorTxt =
			MarketingIntegrationResources.getResource
			(errmsg, args);
		UserException e = new UserException(errorTxt);
		throw getMarketingExceptionHolder(e);		
		
	}
	
	/**
	 * Collects every validation message and hands them to throwValidationExceptions together at
	 * the end, so one response can report several problems. The only early exit is a missing input
	 * element, because nothing else can be checked without it.
	 */
	private void validateAll(AddExportDefinitionsToCommunicationNodes
			addExportDefinitionsToCommunicationNodes) 
		throws MarketingExceptionHolder {

		List<String> errorMsgs = new ArrayList<String>();
		
		AddExportDefinitionsToCommunicationNodesType addExportDefinitionsToCommunicationNodesInput =
			addExportDefinitionsToCommunicationNodes.getAddExportDefinitionsToCommunicationNodesInput();
		
		errorMsgs.add(MarketingIntegrationValidationHelper.validateMandatoryParameter 
				(addExportDefinitionsToCommunicationNodesInput, "AddExportDefinitionsToCommunicationNodesInput"));
		if (null == addExportDefinitionsToCommunicationNodesInput) {
			MarketingIntegrationValidationHelper.throwValidationExceptions(errorMsgs);
			return;
		}

		CampaignRLInputType campaignRL = addExportDefinitionsToCommunicationNodesInput.getCampaignRL();  
		
		errorMsgs.addAll(MarketingIntegrationValidationHelper.validateCampaignRL(campaignRL));
				
		List<CommunicationType> communications = addExportDefinitionsToCommunicationNodesInput.getCommunication() ;
		errorMsgs.add(MarketingIntegrationValidationHelper.validateMandatoryParameter
				(communications, "Communication"));
		Map<String, String> existingCommunicationsInRequest = new HashMap<String, String>();
		if (null != communications) {
			for (CommunicationType communication : communications) {
				
				String communicationName = communication.getCommunicationName();			
				errorMsgs.add(MarketingIntegrationValidationHelper.validateMandatoryParameter
						(communicationName, "CommunicationName"));
				// Each repeat of a communication name adds its own duplicate message; only the
				// first occurrence is recorded in the map.
				if (existingCommunicationsInRequest.get(communicationName) != null) {
					Object [] args = {communicationName};
					String errorTxt =
						MarketingIntegrationResources.getResource
						("AddExportDefinitionsToCommunicationNodes.duplicateCommunication.fmt"
								,args);
					errorMsgs.add(errorTxt);
				} else {
					existingCommunicationsInRequest.put(communicationName, communicationName);
				}
				List<ExportDefinitionType> exportDefinitions = communication.getExportDefinition();
				errorMsgs.add(MarketingIntegrationValidationHelper.validateMandatoryParameter 
						(exportDefinitions, "ExportDefinition"));
		
				if  (null != exportDefinitions) {
					// This map is created anew for each communication, so output names must be
					// unique only within one communication. For example, two definitions under
					// communication C that both use "out1" produce one
					// duplicateOutputNameInRequest message for C and "out1", while the same name
					// under different communications passes here.
					Map<String, String> existingOutputName = new HashMap<String, String>();
					for (ExportDefinitionType exportDefinition : exportDefinitions) {
						String exportDefinitionName = exportDefinition.getExportDefinitionName();
						errorMsgs.add(MarketingIntegrationValidationHelper.validateMandatoryParameter 
								(exportDefinitionName, "ExportDefinitionName"));
						
						String exportDefinitionFolder = exportDefinition.getExportDefinitionFolder();	
						// Only a null folder is reported; an empty folder passes, and it is later
						// treated as "no folder" in not-found messages.
						if (null == exportDefinitionFolder) {
							errorMsgs.add(MarketingIntegrationValidationHelper.validateMandatoryParameter 
									(exportDefinitionFolder, "ExportDefinitionFolder"));
						}
						String outputName = exportDefinition.getOutputName();
						errorMsgs.add(MarketingIntegrationValidationHelper.validateMandatoryParameter 
								(outputName, "OutputName"));
						if (existingOutputName.get(outputName) != null) {
							Object [] args = {communicationName, outputName};
							String errorTxt =
								MarketingIntegrationResources.getResource
								("AddExportDefinitionsToCommunicationNodes.duplicateOutputNameInRequest.fmt"
										,args);
							errorMsgs.add(errorTxt);
						}
						existingOutputName.put(outputName, outputName);
					}
				}					
			}
		}
		// Every collected message, including results of the mandatory-parameter checks, is passed
		// to the helper in one call.
		MarketingIntegrationValidationHelper.throwValidationExceptions(errorMsgs);
	}
}
