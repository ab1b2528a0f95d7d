package com.ralnoro.analytics.crm.persistence.logicalobject.campaigngroup;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ImportDetailsDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.ListUserAndGroupDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIMAPOSequenceCounter;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.logicalobject.campaign.CICampaignImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.CIPromotionLog;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.analytics.crm.persistence.permissions.MetadataPermissions;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.logical.UtilPlatformServices;
import com.ralnoro.metadata.promotion.ContentHandlerInterface;
import com.ralnoro.metadata.promotion.DefaultPromotionItem;
import com.ralnoro.metadata.promotion.ExportItemInterface;
import com.ralnoro.metadata.promotion.ExportOperationInterface;
import com.ralnoro.metadata.promotion.ImportItemInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.promotion.Log;
import com.ralnoro.metadata.promotion.MetadataPromotionException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.user.UserContextInterface;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.JPanel;

public class CICampaignGroupImportListener extends CIImportListener implements CILogicalObjectResources.ResourceConstInterface {
	/**
	 * Constructor.
	 * 
	 * @param transportType the current logical type
	 * @see com.ralnoro.metadata.logical.TypeInterface
	 * @see com.ralnoro.metadata.logical.TransportableTypeInterface
	 */
	public CICampaignGroupImportListener(TransportableTypeInterface transportType) {
		super(transportType);
	}


	public ImportItemInterface createImportItem(String pkgName, String pkgCtx, TransportableTypeInterface type) {
		return new CICampaignGroupImportItem(pkgName, pkgCtx, type);
	}


	@Override
	public int analyzeObjectsToImport(ImportOperationInterface importOperation, List importItems) throws MetadataPromotionException
	{
		abortIfInvalidOverwrite(importOperation);
		
		int retVal = 0;

		retVal = super.analyzeObjectsToImport(importOperation, importItems);

		return retVal;
	}

	/**
	 * This method will import the latest version of a LO into the target location.
	 * 
	 * @param operation the CI import operation instance
	 * @param objects the list of CI LOs to be imported
	 * @return the severity level of the import activity
	 * @throws TransportException if any portion of the operation fails
	 * @throws IOException if any problem occurs during import
	 * 
	 */
	public int importContent(ImportOperationInterface operation, List objects) throws TransportException, IOException {
		return importContent(operation, objects, false);
	}
	
	/**
	 * This method will import the latest version of a LO into the target location.
	 * 
	 * @param operation the CI import operation instance
	 * @param objects the list of CI LOs to be imported
	 * @return the severity level of the import activity
	 * @param isImportInvokedByFromCampaignGroup true if the importer is invoked by the campaign importer
	 * @throws TransportException if any portion of the operation fails
	 * @throws IOException if any problem occurs during import
	 */
	public int importContent(ImportOperationInterface operation, List objects, boolean isImportInvokedByFromCampaignGroup) throws TransportException, IOException {
		// When a campaign is part of the same operation, the campaign importer calls this method
		// with the flag set to true. Without the flag this call returns 0 and imports no group
		// content, so each group is imported once, in the campaign pass.
		if (hasAnyImportingItems(operation, "CICampaign") && !isImportInvokedByFromCampaignGroup)
		{
			// If there is a campaign being imported, then importContent is executed from 
			// CICampaignImportListener.importContent
			return 0;
		}
		CIPromotionLog importLogger = CIPromotionLog.getLogger(operation.getLogger());
		int objsImported = 0;
		CICampaignGroupLogicalObject campGroupLO = null;
		int promotionType = operation.getPromotionType();
		Map<CampaignGroupDO,List<String>> campGroupMembers = new HashMap<CampaignGroupDO,List<String>>();

		operation.getPropertiesFile();
		
		// retrieve a reference to the content handler provided
		ContentHandlerInterface contentHandler = operation.getContentHandler();
		int retVal = 0;
		for (Iterator it = objects.iterator(); it.hasNext();) {
			CICampaignGroupImportItem ciDiagImpItem = (CICampaignGroupImportItem) it.next();
			int importState = ciDiagImpItem.getImportState();
			if (importState == 0 || !ciDiagImpItem.getIncludeContent()) {
				// content has not been adjusted, move along.
				continue;
			}

			String objID = ciDiagImpItem.getID();
			try {
				campGroupLO = ciDiagImpItem.getLogicalObject();
				// A failure to get the logical object or its UUID is rethrown as a
				// TransportException, which stops the whole import rather than skipping this item.
				campGroupLO.getUUID();
			} catch (ApplicationException e1) {
				throw new TransportException(e1, e1.getMessage());
			}
			logCIObjectVersionFromContent(objID, operation, campGroupLO);

			Map contentMap = contentHandler.getBinaryContent(objID);
			// Content may be keyed by "DAVContent" or by the item ID. If neither key is present
			// the item is skipped with a warning, and severity is only raised to 4 when it is
			// still 0, so an earlier 8 is never lowered.
			if (!contentMap.containsKey("DAVContent") && !contentMap.containsKey(objID)) {
				if (retVal == 0) {
					retVal = 4;
				}
				importLogger.warn(CILogicalObjectResources.getResource("CIGEN.NoBinaryContentInPkg.txt"));
				continue;
			}
			byte[] davContent = inputStreamToByteArray((InputStream)contentMap.get("DAVContent"));
			if (null == davContent) {
				// try again with the objID
				davContent = inputStreamToByteArray((InputStream)contentMap.get(objID));
			}

			try {
				LOHelper.BCData bcd = getBCDataFromAbsolutePath(operation, LOHelper.getAbsolutePathFor(ciDiagImpItem.getTargetPath()));
				if (null == bcd || null == bcd.loadableDO) {
					throw new IllegalStateException();
				}
				ImportContext context = getImportContext(operation, ciDiagImpItem);

				MASmartObjectIOInterface mi = campGroupLO.getMASmartObjectIO();
				
				campGroupLO.storeTemporaryContent(davContent);

				//pike the content for calc items...unpack and save for creation
				//deduplicate and create a new list
				try {
					List<CalculatedItemDO> calcItemList = campGroupLO.unpackCalculatedItems(objID, operation);
					if (null != calcItemList && ! calcItemList.isEmpty()) {
						Map<String,String> createdCalcItemRefs = campGroupLO.deduplicateAndCreateCalculatedItemRefs(calcItemList, getImportContext(operation, ciDiagImpItem));
						if (null != createdCalcItemRefs && ! createdCalcItemRefs.isEmpty()) {
							MAPO mapo = campGroupLO.loadMAPO();
							// References are replaced twice, first with qualified IDs and then
							// with unqualified ones, so both forms in the content point at the
							// created calculated items. A failure here is logged and the group
							// import continues.
							LOHelper.replaceInMAPO(mapo, createdCalcItemRefs, importLogger);
							Map<String,String> unqualifiedCreatedCalcItemRefs = LOHelper.removeQualifiersFromIDs(createdCalcItemRefs);
							LOHelper.replaceInMAPO(mapo, unqualifiedCreatedCalcItemRefs, importLogger);
							campGroupLO.saveTemporaryMAPO(mapo);
						}
					}
				}
				catch (ApplicationException e) {
					importLogger.error(e.getLocalizedMessage(), e);
				}

				CampaignGroupDO group = campGroupLO.loadDO();

				// get the UUID of the group's object in its LO...sourceID can't really be trusted
				// and the DO's ID might not be our ID either.
				// even if the adjudication routine has exchanged it for us
				if (!group.getId().equals(campGroupLO.getUUID())) {
					group.setId(campGroupLO.getUUID());
				}
					
				// Wipe biz logic
				group.clearAllScheduleFlowIDs();
				group.clearAllMOReferences();
				group.setLastRunDate(null);
				group.setDatePublishSave(null);
				group.setScenarioRunDate(null);
					
				// Definition
				CampaignGroupDefinitionDO newDefinition = null;
				if (null == newDefinition && null != group.getDefinition()) {
					// The definition is looked up in the target repository by ID and name. When
					// the lookup yields null, the packaged definition stays on the group.
					BaseDO definition = LOHelper.findDefinition(operation, mi.getRepository(), group.getDefinition().getId(), group.getDefinition().getName(), "CICampaignGroupDefinition");
					newDefinition = (CampaignGroupDefinitionDO) (Object) definition;
				}
				if (null != newDefinition) {
					group.setDefinition(newDefinition);
				}
					
				// Members
				List<String> members = group.getMembers();
				if (null != members && !members.isEmpty()) {
					// Adjust memberhsip to fit the target system
					for (ListIterator<String> iter=members.listIterator(); iter.hasNext(); ) {
						String oldID = iter.next();
						String newID = getMappedUUID(operation, oldID);
						if (null == newID) {
							iter.remove();
						} else {
							iter.set(newID);
						}
					}
					group.setMembers(members);	//set it...just in case
					// Keyed by the group DO and handed to the campaign listener after the loop, so
					// campaigns can record their parent group.
					campGroupMembers.put(group, members);	//save for later
				}
					
				// Go through optimization data and fix up all constraint IDs and other IDs
				OptimizeSummaryDO optData = group.getOptimizationData();
				if (null != optData) {
					optData.setOptRunDateHistory(new ArrayList<>());	//empty the list...no scenarios known
					optData.setScenarioName(null);		//no scenarios knwon
					List<CampaignOptimizeSummaryDO> campaigns = optData.getCampaignList();
					if (null != campaigns) {
						// Only campaigns with a mapped ID are kept. Communication and cell IDs
						// always go through getNewUUID. A score reference keeps its old ID when no
						// mapping exists.
						List<CampaignOptimizeSummaryDO> replCamps = new ArrayList<CampaignOptimizeSummaryDO>(campaigns.size());
						for (CampaignOptimizeSummaryDO campDO : campaigns) {
							String newID = getMappedUUID(operation, campDO.getCampaignId());
							if (null != newID) {
								campDO.setCampaignId(newID);
								campDO.setScheduleFlowId("");	//clear out the flow
								List<CommOptimizeSummaryDO> commList = campDO.getCommunicationList();
								if (null != commList) {
									for (CommOptimizeSummaryDO commDO : commList) {
										commDO.setCommunicationId(getNewUUID(operation, commDO.getCommunicationId()));
										List<CellOptimizeSummaryDO> cells = commDO.getCellList();
										if (null == cells) {
											continue;
										}
										for (CellOptimizeSummaryDO cell : cells) {
											cell.setCellId(getNewUUID(operation, cell.getCellId()));
											//reset everything except *Cap
											cell.setOptimizedCount(null);
											cell.setMemberTable(null);
											cell.setInitialCount(null);
											List<VarRefDO> scores = cell.getScores();
											if (null != scores) {
												for (VarRefDO ref : scores) {
													if (null != ref && null != ref.getVarInfoId()) {
														String newId = getMappedUUID(operation, ref.getVarInfoId());
														if (null != newId) {
															ref.setVarInfoId(newId);
														}
													}
												}
											}
										}
									}
								}
								replCamps.add(campDO);
							}
						}
						optData.setCampaignList(replCamps);
					}
				}

				// The owner is read before it may be replaced below, so consolidateUserInfo
				// receives the packaged owner.
				String owner = group.getOwner();
				String smcUser = operation.getUserContext().getName();
				// Take action for a *new* object
				if (importState == 1 && ciDiagImpItem.getIncludeContent()) {
					// if generating new a sourceID, set the name per the user's entry, else leave it alone
					String newName = ciDiagImpItem.getName();
					group.setName(newName);

					// make sure the owner is valid...
					UserContextInterface uc = UtilPlatformServices.getUserContext();
					if (null == uc) {
						// hmmm...no user context
						context.getOperation().getLogger().warn(CILogicalObjectResources.getResource("CIGEN.NoUserContext.txt", new String[] {smcUser}));
					}
					else if (!isImportOrPromotion(context.getOperation().getPromotionType())) {
						// only act for copy and paste: 
						if (!uc.isInGroup("Customer Intelligence: Usage") && !uc.isInRole("Customer Intelligence: Usage")) {
							context.getOperation().getLogger().warn(CILogicalObjectResources.getResource("CIGEN.InvalidImportUser.fmt.txt", new String[] {smcUser}));
						}
						else {
							context.getOperation().getLogger().info(CILogicalObjectResources.getResource("CIGEN.ChangeImportOwner.fmt.txt", new String[] {group.getOwner(), smcUser}));
							group.setOwner(smcUser);
						}
					}
				}

				// Adjust folder for the caller
				FolderDO groupFolder = LOHelper.folderDOFromPath(ciDiagImpItem.getTargetPath());
				// With no folder for the target path, the item is marked 0 and the group is not
				// saved.
				if (null == groupFolder) {
					importLogger.error(CILogicalObjectResources.getResource("CIGEN.NoTargetPath.fmt.txt", new String[] {ciDiagImpItem.getName()}));
					ciDiagImpItem.setImportState(0);
					continue;
				} else {
					group.setFolder(groupFolder);
				}			

				ListUserAndGroupDO acl = campGroupLO.fetchAccessControls(operation, contentMap);

				// without packaged access controls, fall back to the group's user roles
				List requiredUserInfo = null != acl ? acl.getUsersAndGroups() : group.getUserRoles();
				// If there is still nothing, then make it empty
				if (null == requiredUserInfo) {
					requiredUserInfo = new ArrayList<Object>(0);
				}
				// USERS: consolidateUserInfo existing users with source-system only users
				List allCIUsersAndGroups = context.getCIUsersAndGroups(mi.getRepository());
				List<UserAndGroupDO> newUsers = LOHelper.consolidateUserInfo(requiredUserInfo, allCIUsersAndGroups, owner, smcUser, importLogger);
				group.setUserRoles(newUsers);

				// Now that the business is done, figure out about codes, paste, etc.
				boolean updateCodes = isAnyPaste(context.getOperation().getPromotionType());
				// Every imported group draws a new surrogate key from the sequence counter, even
				// when its code is left unchanged.
				long newSurrogateKey = getSequenceVisitor(operation).getNextCampaignGroupCode();
				group.setSurrogateKeyNbr(newSurrogateKey);
				CampaignGroupDefinitionDO campGroupDefDO = group.getDefinition();
				if (null != campGroupDefDO) {
					// Code settings are copied from the business context only when the definition
					// says they come from it.
					if (campGroupDefDO.isCodeSettingFromBC()) {
						campGroupDefDO.setCodeAutoGenerated(bcd.loadableDO.isAutoGenerateCampaignGroupCodes());
						campGroupDefDO.setCodeEditable(bcd.loadableDO.isUserCanEditCampaignGroupCodes());
					}
					if (updateCodes && !bcd.loadableDO.isRetainCodesDuringPaste()) {
						// only generate a new code if it's auto-generated, otherwise clear it
						String code = null;
						if (campGroupDefDO.isCodeAutoGenerated()) {
							String maFormat = bcd.loadableDO.getDefaultCampaignGroupCodeFormat();
							String javaFormat = BusinessContextDO.applyJavaFormatting(maFormat);
							// The key is passed as a String so MessageFormat applies no number
							// grouping. With a format "CG{0}" and key 1234 this gives "CG1234",
							// not "CG1,234".
							code = MessageFormat.format(javaFormat, Long.toString(group.getSurrogateKeyNbr()));
						}
						group.setCode(code);
					}
				}
					
				if (group.isOptimizationGroup()) {
					group.setSentToMO(false);
				}
				group.setGroupPublished(false);

				// record the import date and status
				group.setImportDetails(new ImportDetailsDO(new Date(), 9));

				// persist the permissions if anyone is listed as a user
				MetadataPermissions mp = new MetadataPermissions(campGroupLO.getMASmartObjectIO());
				// Permissions are written for the consolidated users before the group is saved.
				mp.save(newUsers);
				
				// refresh the referenced calculated items and the member associations
				boolean updateAssociations = true;
				if (updateAssociations) {
					campGroupLO.updateReferencedCalcItems(group);
					group.createAssociationList(members);
				}

				// apply the new additions
				// and clean up
				campGroupLO.forceUnlock();
				campGroupLO.saveDO(group);
				campGroupLO.markFullyImported();
				objsImported++;

			} catch (ApplicationException e) {
				importLogger.error(e.getLocalizedMessage(), e);
				ciDiagImpItem.setImportState(0);
			} catch (ServiceException e) {
				importLogger.error(e.getLocalizedMessage(), e);
				ciDiagImpItem.setImportState(0);
			} catch (LogicalTypeException e) {
				importLogger.error(e.getLocalizedMessage(), e);
				ciDiagImpItem.setImportState(0);
			} catch (MetadataPromotionException e) {
				importLogger.error(e.getLocalizedMessage(), e);
				ciDiagImpItem.setImportState(0);
			} catch (Exception e) {
				ciDiagImpItem.setImportState(0);
				logAndRethrow(operation, e);		//terminate the operation
			}
		}

		// deal with campaigns persisted as children during the imports
		// campaigns and campaign groups can be persisted to multiple systems in separate operations
		// thus each MUST be able to fixup their own object references
		// a failure of one should not impact the import of the other.
		List targets = operation.getPromotionItems("CICampaign");
		CICampaignImportListener campListener = null;
		if (null != targets && !targets.isEmpty()) {
			try {
				TypeInterface type = Factory.getInstance().getTypeInterface("CICampaign");
				TransportableTypeInterface transType = (TransportableTypeInterface) type;
				campListener = (CICampaignImportListener) transType.getImportListener();
				retVal = campListener.updateMembersWithParentGroupInfo(operation, targets, campGroupMembers);
			} catch (Exception e) {
				if (null != importLogger && importLogger.isErrorEnabled()) {
					importLogger.error(e.getLocalizedMessage(), e);
				}
				retVal = 8;
			}
		}

		// if nothing imported successfully, then throw something
		if (objsImported == 0) {
			retVal = 8; //just in case
			String resource = null;
			if (isImportOrPromotion(promotionType)) {
				resource = "CIGEN.NoImportItems.txt";
			}
			else if (isAnyPaste(promotionType)) {
				resource = "CIGEN.NoPasteItems.txt";
			}
			if (null != resource) {
				String errorMsg = CILogicalObjectResources.getResource(resource);
				importLogger.error(errorMsg);
				throw new TransportException(errorMsg);
			}
		}
		int rv = importLogger.getSeverity();
		// The worse of the logged severity and retVal is returned.
		return rv > retVal ? rv : retVal;
	}


	private boolean includeContentForItem(ImportItemInterface importItem, ImportOperationInterface operation) {
		boolean includeContent = true;
		return includeContent;
	}

	
	public JPanel getOptionsPanel(ExportItemInterface[] items, ExportOperationInterface operation) {
		// not implemented...
		return null;
	}

	public JPanel getOptionsPanel(ImportItemInterface[] items, ImportOperationInterface operation) {
		// not implemented...
		return null;
	}

	public void saveSettings() {
		// not implemented...
	}


	/**
	 * Invoked to allow the import listener to update objects being imported into it
	 * 
	 * @param operation the ImportOperationInterface instance (includes operation level ContentHandlerInterface)
	 * @param objects a list of transportable objects
	 * @return the severity level
	 * @throws MetadataPromotionException if no logger is available
	 */
	public int updateObjects(ImportOperationInterface operation, List objects) throws MetadataPromotionException {
		// Runs before importContent. It assigns target UUIDs and advances the sequence counter for
		// each item still marked for import. It returns 8 if any item had a problem, else 0.
		CICampaignGroupLogicalObject diagLO = null;
		Log importLogger = operation.getLogger();
		if (importLogger == null) {
			throw new MetadataPromotionException(CILogicalObjectResources.getResource("CIGEN.NoLog.txt"));
		}
		// Import and promotion only log that codes are not updated here. Paste codes are handled
		// in importContent.
		if (isImportOrPromotion(operation.getPromotionType())) {
			TypeInterface ti = null != objects && !objects.isEmpty() ? ((DefaultPromotionItem)objects.get(0)).getTypeInterface() : null;
			String displayType = null == ti ? "CICampaignGroup" : ti.getDisplayType();
			Object[] parms = new Object[] {displayType};
			String message = CILogicalObjectResources.getResource("CIIL.NotUpdatingCodes.fmt.txt", parms); 
			operation.getLogger().info(message);
		}
		
		CIMAPOSequenceCounter seqVisitor = getSequenceVisitor(operation);
		
		boolean hadProblem = false;
		for (Iterator it = objects.iterator(); it.hasNext();) {
				
				CICampaignGroupImportItem ciImpItem = (CICampaignGroupImportItem) it.next();
				
			try {
				if (ciImpItem.getImportState() == 0) // This import item should not be imported
					continue;
				
				
				diagLO = ciImpItem.getLogicalObject();
				
				
				// No CI_GEN permission...skip it
				if (null == diagLO || !diagLO.isWriteAuthorized()) {
					String message = CILogicalObjectResources.getResource("CIGEN.OperationForbidden.txt", new String[] {ciImpItem.getName()});
					importLogger.error(message);
					ciImpItem.setImportState(0);
					hadProblem = true;
				}
					
				if (ciImpItem.getImportState() == 0) 
					continue;
					
					
				
				// new objects get a new UUID, otherwise map the UUID onto itself
				String sourceUUID = diagLO.getUUID();
				String targetUUID = sourceUUID;
				// A new object gets a fresh UUID. An existing one is mapped onto itself, so later
				// getMappedUUID calls for its ID resolve instead of returning null.
				if (ciImpItem.getImportState() == 1) {
					targetUUID = getNewUUID(operation, sourceUUID);
					diagLO.setUUID(targetUUID);
				} else {
					setMappedUUID(operation, sourceUUID, targetUUID);
				}
				
				// do last-minute adjusting of the content
				if (null != seqVisitor) {
					LOHelper.BCData bcd = getBCDataFromAbsolutePath(operation, LOHelper.getAbsolutePathFor(ciImpItem.getTargetPath()));
					if (null != bcd) {
						seqVisitor.setBCDO(bcd.loadableDO);
					}
					
					Map contentMap = operation.getContentHandler().getBinaryContent(ciImpItem.getID());
					byte[] davContent = inputStreamToByteArray((InputStream)contentMap.get("DAVContent"));
					if (null != davContent) {
						MAPO mapo = MAPO.newInstance("", davContent);
						mapo = seqVisitor.visitMAPO(mapo);
						
						seqVisitor.addCampaignGroupCount();
						// A backup after each successful item lets restore in the catch below roll
						// the counter back to the last good item, so a failed item leaves no
						// counts behind.
						seqVisitor.backup();
					}
				}
					
			} catch (Exception e) {
				if (null != seqVisitor) {
					seqVisitor.restore();
				}
				hadProblem = true;
				importLogger.error(e.getLocalizedMessage(), e);
			}
		}
		return hadProblem ? 8 : 0;
	}
}
