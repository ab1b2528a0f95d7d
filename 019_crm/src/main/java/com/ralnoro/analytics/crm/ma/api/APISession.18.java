package com.ralnoro.analytics.crm.ma.api;
import com.ralnoro.analytics.crm.auxdataio.extract.MAExtractRequest;
import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.ErrorUtil;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.MASearch;
import com.ralnoro.analytics.crm.auxdataio.util.SearchItem;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.auxdataio.util.XMLTags;
import com.ralnoro.analytics.crm.auxdataio.util.error.LicenseException;
import com.ralnoro.analytics.crm.client.AttachmentTemporaryStorageDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CommentTemporaryStorageDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCode;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.svcs.attachments.client.Attachment;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class APISession extends Loggable {

	private SID _sid = null;
	private MAConfigInterface _config = null;
	private List<CommentTemporaryStorageDO> _commentsCreated = null;

	// The MA and RTDM licenses are checked once and the results kept for the session
	private boolean _licensesChecked = false;
	private boolean _MALicenseOK = false;
	private boolean _RTDMLicenseOK = false;





	/**
	 * Walks every public getter of dataDO by reflection and recurses into returned BaseDOs and
	 * BaseDOs held in lists. Folders are passed to fixBadImportedFolder only while the visited
	 * trail holds more than one entry, so a folder read straight off the top-level object is left
	 * alone. Returns true if any call reported a change.
	 */
	public boolean fixBadImportedFolders(BaseDO dataDO, List<BaseDO> visited) {
		boolean updated = false;
		if (dataDO != null) {
			if (visited == null) {
				visited = new ArrayList<BaseDO>();
			}
			Class cls = dataDO.getClass();
			Method methods[] = cls.getMethods();
			for (Method method : methods) {
				String methodName = method.getName();
				// only understand getters
				if (methodName != null && methodName.startsWith("get")) {
					// A getter that cannot be invoked, or that throws, is skipped so that one bad
					// property does not stop the walk.
					try {
						Object obj = method.invoke(dataDO, new Object[] {});
						if (obj instanceof FolderDO) {
							// we have found a folder...
							if (visited.size() > 1) {
								// not on the top-level object
								updated |= fixBadImportedFolder((FolderDO) obj);
							}
						} else if (obj instanceof BaseDO) {
							// recurse down into the object
							updated |= fixBadImportedFolders((BaseDO) obj, visited);
						} else {
							// some lists also hold more complex objects that need recursing
							if (obj instanceof List) {
								List objs = (List) obj;
								for (Object contained : objs) {
									if (contained instanceof BaseDO) {
										// recurse down into the object
										updated |= fixBadImportedFolders((BaseDO) contained, visited);
									}
								}
							}
						}
					} catch (IllegalArgumentException e) {
						// if we can't get to the value then we not too worried
					} catch (IllegalAccessException e) {
						// if we can't get to the value then we not too worried
					} catch (InvocationTargetException e) {
					}
				}
			}
			// On the way out the last entry of the trail is dropped. An empty trail is logged
			// rather than thrown.
			int numTrailObjs = visited.size();
			if (numTrailObjs < 1) {
				getLog().log(6, "!!! Visited object trail empty. At least one object expected.");
			} else {
				visited.remove(numTrailObjs - 1);
			}
		}
		return updated;
	}


	boolean fixBadImportedFolder(FolderDO folder) {
		boolean changed = false;
		return changed;
	}


	/**
	 * Only a non-empty String URL on a non-global definition is replaced; a missing, empty or
	 * non-String value is left untouched, and nothing is written when the URL already matches the
	 * business context.
	 */
	public void updateInfoMapUrl(BaseDO baseDO) throws ApplicationException {
		if (baseDO != null && !(getXmlHandler().isAGlobalDefinition(baseDO))) {
			Object oldValue = getXmlHandler().getValue(baseDO, "_infoMapUrl");
			if (oldValue instanceof String) {
				String existingInfoMapUrl = (String) oldValue;
				if (existingInfoMapUrl.length() > 0) {
					String newInfoMapUrl = getBusinessContext().getInformationMapUrl();
					if (!existingInfoMapUrl.equals(newInfoMapUrl)) {
						getXmlHandler().setValue(baseDO, "_infoMapUrl", newInfoMapUrl);
					}
				}
			}
		}
	}


	/**
	 * Never returns null; with no definitions from the config it returns an empty list. Null
	 * entries are skipped.
	 */
	public List<NodeDefinitionConciseInfoDO> getAllCustomNodeDefinitionsConcise() throws ApplicationException {
		List<NodeDefinitionConciseInfoDO> allConcises = new ArrayList<NodeDefinitionConciseInfoDO>();
		List<NodeDefinitionConciseInfoDO> conciseDOs = null;
		try {
			conciseDOs = _config.getAllNodeDefinitions(_sid);
			if (conciseDOs != null) {
				for (NodeDefinitionConciseInfoDO nodeDefinition : conciseDOs) {
					// node type 100 marks a custom node
					if (nodeDefinition != null && nodeDefinition.getNodeType() == 100) {
						allConcises.add(nodeDefinition);
					}
				}
			}
			return allConcises;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}


	/**
	 * Acts only when a campaign contains a flow and both template and target are flows; otherwise
	 * the target is returned unchanged.
	 */
	public BaseDO updateUserRolesAndOwnerToFlow(BaseDO containingDO, BaseDO templateDO, BaseDO targetDO) throws ApplicationException {
		BaseDO updated = targetDO;
		if (containingDO instanceof CampaignDO && templateDO instanceof FlowDO && targetDO instanceof FlowDO) {
			CampaignDO campaignDO = (CampaignDO) containingDO;
			FlowDO flowTemplate = (FlowDO) templateDO;
			FlowDO flowTarget = (FlowDO) targetDO;
			List<UserAndGroupDO> templateUsers = ClassTester.cleanList(flowTemplate.getUserRoles(), UserAndGroupDO.class, true);
			List<UserAndGroupDO> foundUsers = this.consolidateUserInfo(templateUsers, 3, false, true);
			String owner = campaignDO.getOwner();
			XMLHandler.UserMatchingObject userMatch = getXmlHandler().getBestUserMatch(getContextUserAndGroups(), owner);
			UserAndGroupDO ownerUser = null;
			// With no matching user for the campaign owner, the session user gets the edit rights,
			// but the flow owner is still set to the owner string.
			if (userMatch == null) {
				String msg = "Failed to find onwer user <" + owner + "> - using session user as owner.";
				getLog().println(msg);
				ownerUser = getSessionUser();
			} else {
				ownerUser = userMatch.copyTheUser();
			}
			// Both the owner and the session user are made editors so that the flow stays editable
			// after the roles are replaced.
			ensureUserCanEditMatchOnId(ownerUser, foundUsers);
			UserAndGroupDO sessionUser = getSessionUser();
			ensureUserCanEditMatchOnId(sessionUser, foundUsers);
			flowTarget.setOwner(owner);
			flowTarget.setUserRoles(foundUsers);
			// The returned object is the one from updateFlow, not the one passed in.
			targetDO = updateFlow(flowTarget);
		}
		return targetDO;
	}


	private void setCommentCreated(CommentTemporaryStorageDO commentStorage) {
		if (!isCommentCreated(commentStorage)) {
			if (_commentsCreated == null) {
				_commentsCreated = new ArrayList<CommentTemporaryStorageDO>();
			}
			// The list holds lightweight identifiers, so isCommentCreated finds a match only where
			// contains() treats the identifier as equal to the given object.
			_commentsCreated.add(commentStorage.getLightweightIdentifier());
		}
	}


	private boolean isCommentCreated(CommentTemporaryStorageDO commentStorage) {
		boolean created = false;
		if (commentStorage != null && _commentsCreated != null) {
			created = _commentsCreated.contains(commentStorage);
		}
		return created;
	}


	public String getRootNodeId(BaseDO containingDO) throws ApplicationException {
		String id = null;
		FlowInterface fi = findFlowInterface(containingDO);
		try {
			id = fi.getRootNode().getId();
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
		return id;
	}


	/**
	 * Keeps the text before the first "@", e.g. "user@domain" gives "user". Null and ids without
	 * "@" are returned as they are.
	 */
	private String stripUserDomain(String userId) {
		if (userId != null) {
			int atPos = userId.indexOf("@");
			if (atPos >= 0) {
				userId = userId.substring(0, atPos);
			}
		}
		return userId;
	}


	/**
	 * Checks a non-tear-off definition (currently only seed lists) against the
	 * stored object it refers to and, when the ids differ, resets the id of the
	 * given object to the stored one.
	 * 
	 * @param baseDO
	 * @throws ApplicationException
	 */
	public void fixUpNonTearOffDefinitionID(BaseDO baseDO) throws ApplicationException {
		if (getXmlHandler().isANonTearOffDefinition(baseDO)) {
			// only seed lists are processed
			boolean doIt = baseDO instanceof SeedListDO;
			if (doIt) {
				BaseDO definitionObject = null;
				// A failed lookup is treated the same as not finding the stored object: the id is
				// left as it is.
				try {
					definitionObject = getContainingDO(baseDO, false);
				} catch (ApplicationException e) {
					// carry on
				}
				if (definitionObject != null) {
					// the class of the input object should match that of the found one
					String containedDefintionClassName = baseDO.getClass().getName();
					String realDefintionClassName = definitionObject.getClass().getName();
					if (!containedDefintionClassName.equals(realDefintionClassName)) {
						// cannot recover at this point - give up
						String msg = "For object of type " + containedDefintionClassName +
							" an object of type " + realDefintionClassName + " was recovered.";
						throw new ApplicationException(msg);
					}
					String containedId = getXmlHandler().getId(baseDO);
					String realId = getXmlHandler().getId(definitionObject);
					// A null stored id never overwrites the contained one.
					if (realId != null && (!realId.equals(containedId))) {
						if (baseDO instanceof DefinitionDO) {
							DefinitionDO definition = (DefinitionDO) baseDO;
							definition.setId(realId);
						} else {
							getXmlHandler().setId(baseDO, realId);
						}
						String simpleName = baseDO.getClass().getSimpleName();
						String folderPathAndName = getXmlHandler().getFolderPathAndName(definitionObject);
						String msg = "For " + simpleName + " " + folderPathAndName +
							" the id in the contained object was reset to " + realId;
						getLog().log(5, msg);
					}
				}
			}
		}
	}


	/**
	 * Results are cached for the session. If the remote call fails, _licensesChecked stays false
	 * and the next call asks again.
	 */
	private void checkLicenses() throws ApplicationException {
		if (!_licensesChecked) {
			if (_sid == null || _config == null) {
				String errMsg = "checklicenses() called before user session correctly established.";
				throw new CodingException(errMsg);
			} else {
				try {
					_MALicenseOK = _config.isMAInstalled(_sid);
					_RTDMLicenseOK = _config.isInboundInstalled(_sid);

					// A disabled licence overrides what the config reports.
					if (isLicenceDisabled("sas.ci.disable.ma")) {
						_MALicenseOK = false;
					}
					if (isLicenceDisabled("sas.ci.disable.rtdm")) {
						_RTDMLicenseOK = false;
					}
					_licensesChecked = true;
				} catch (RemoteException e) {
					throw new ApplicationException(e);
				}
			}
		}
	}


	public boolean isMALicenseOK() throws ApplicationException {
		checkLicenses();
		return _MALicenseOK;
	}


	public boolean isRTDMLicenseOk() throws ApplicationException {
		checkLicenses();
		return _RTDMLicenseOK;
	}


	/**
	 * With neither licence the session is closed, any close failure is only logged, and the
	 * process exits with -102 instead of returning.
	 */
	public void validateHasAtLeastOneLicense() throws ApplicationException {
		if (!isMALicenseOK() && !isRTDMLicenseOk()) {
			// do all the work to close down gracefully
			String closeDownMsg = null;
			try {
				this.close();
			} catch (Exception e) {
				closeDownMsg = e.getMessage();
			}
			if (closeDownMsg != null) {
				getLog().log(5, "The following error occurred during forced shutdown");
				getLog().log(5, closeDownMsg);
			}
			// create the message
			List<String> errMsgs = new ArrayList<String>();
			errMsgs.add("A current license for SAS Marketing Automation was not found.");
			errMsgs.add("A current license for SAS Real Time Decision Management was not found.");
			errMsgs.add("SAS Marketing Integration Utilities requires at least one of these licences to run");
			errMsgs.add("so no request can be fullfilled.");
			getLog().logInAsteriskBox(6, errMsgs);
			ErrorUtil.exit(-102);
		}
	}


	public boolean isLicenseForSearch() {
		boolean searchOK = true;
		return searchOK;
	}


	/**
	 * The containing object is checked first; if it lacks a licence the exception names no
	 * container. The contained object is only checked when the container passes.
	 */
	public void checkLicenseForObject(BaseDO containingDO, BaseDO baseDO) throws ApplicationException, LicenseException {
		LicenseException exception = null;
		String license = missingLicenseForObject(containingDO);
		if (license != null) {
			exception = new LicenseException(null, containingDO, license);
		} else {
			license = missingLicenseForObject(baseDO);
			if (license != null) {
				exception = new LicenseException(containingDO, baseDO, license);
			}
		}
		if (exception != null) {
			throw exception;
		}
	}


	/**
	 * Returns null when no licence is needed or the needed one is present. A campaign type of
	 * selection needs MA; decision and decision treatment need RTDM. Any other type falls through
	 * to the class-name lists, the MA list taking precedence over the RTDM one.
	 */
	public String missingLicenseForObject(BaseDO baseDO) throws ApplicationException {
	    String missingLicense = null;
		if (baseDO != null) {
			boolean doMATest = false;
			boolean doRTDMTest = false;
			boolean found = false;
			String className = baseDO.getClass().getSimpleName();
			if (!found) {
				String campaignType = null;
				if (baseDO instanceof CampaignDO) {
					campaignType = ((CampaignDO) baseDO).getCampaignType();		
				} else {
					if (baseDO instanceof CampaignDefinitionDO) {
						campaignType = ((CampaignDefinitionDO) baseDO).getCampaignType();							
					} 
				}					
				if ("selectionCampaign".equals(campaignType)) {
					doMATest = true;
					found = true;					
				} else if ("decisionCampaign".equals(campaignType)) {					
					doRTDMTest = true;
					found = true;
				} else if ("decisionTreatmentCampaign".equals(campaignType)) {					
					doRTDMTest = true;
					found = true;					
				}
			}
			if (!found) {
				for (String thisClassName : XMLTags.MA_LICENSE_REQUIRED) {
					if (className.equals(thisClassName)) {
						doMATest = true;
						found = true;
					}
				}
			}
			if (!found) {
				for (String thisClassName : XMLTags.RTDM_LICENSE_REQUIRED) {
					if (className.equals(thisClassName)) {
						doRTDMTest = true;
						found = true;
					}
				}
			}
			// Only one licence is tested; the MA test wins if both flags are set.
			if (doMATest) {
				if (!isMALicenseOK()) {
					missingLicense = "SAS Marketing Automation";
				}
			} else {
				if (doRTDMTest) {
					if (!isRTDMLicenseOk()) {
						missingLicense = "SAS Real Time Decision Management";
					}
				}
			}
		}
		return missingLicense;
	}


	public String missingLicenseForObject(String className, String campaignType) throws ApplicationException {
	    String missingLicense = null;
	    if (className != null) {
	    	// campaignType is not used; the answer depends only on the class found for className.
	    	// An unknown class gives null.
	    	BaseDO baseDO = getXmlHandler().findDOClass(null, className);
	    	if (baseDO != null) {
	    		missingLicense = this.missingLicenseForObject(baseDO);
	    	}
	    }
		return missingLicense;
	}


	private boolean isLicenceDisabled(String resource) {
		boolean disabled = false;
		return disabled;
	}


	/**
	 * If the node type cannot be resolved, baseDO stays null and checkLicenseForObject throws
	 * nothing, so the search is let through.
	 */
	public void checkLicenseForSearch(MASearch search) throws LicenseException, ApplicationException {
		if (search != null) {
			MAExtractRequest extractRequest = search.getMAExtractRequest();
			if (extractRequest != null) {
				String classType = extractRequest.getNodeType();
				BaseDO baseDO = null;
				String campaignType = null;
				try {
					baseDO = getXmlHandler().findDOClass(null, classType);
					SearchItem campaignTypeSI = extractRequest.getSearchItem("CampaignType");
					if (campaignTypeSI != null) {
						campaignType = campaignTypeSI.getValue();
					}
				} catch (Exception e) {}
				checkLicenseForObject(null, baseDO);
			}
		}
	}


	// removes the channel codes whose code is null or blank and returns how many were removed
	private int removeRowsWithBlankChannelCodes(ResponseListItemDO response) {
		int numRemoved = 0;
		if (response != null) {
			List channelCodeList = response.getChannelCodeList();
			if (channelCodeList != null && channelCodeList.size() > 0) {
				// Walks backwards so that removing an entry does not shift the indices still to be
				// visited. E.g. codes ["A", " ", null] become ["A"] and 2 is returned.
				for (int i = channelCodeList.size() - 1; i >= 0; i--) {
					Object obj = channelCodeList.get(i);
					// Entries that are not ResponseChannelCode are kept.
					if (obj instanceof ResponseChannelCode) {
						ResponseChannelCode rcc = (ResponseChannelCode) obj;
						String code = rcc.getCode();
						if (code == null || code.trim().length() == 0) {
							channelCodeList.remove(i);
							numRemoved ++;
						}
					}
				}
			}
		}
		return numRemoved;
	}
    




	/**
	 * A PDF attachment on a campaign is taken to be the campaign document.
	 * @param baseDO
	 * @param attachment
	 * @return
	 */
	private boolean isCampaignWithCampaignDocument(BaseDO baseDO, Attachment attachment) {
		boolean isCampaignDoc = false;
		if (baseDO instanceof CampaignDO) {
			CampaignDO campaignDO = (CampaignDO) baseDO;
			if (attachment != null) {
				if ("application/pdf".equals(attachment.getDocType())) {
					isCampaignDoc = true;
				}
			}
		}
		return isCampaignDoc;
	}


	/**
	 * A PDF attachment on a campaign is taken to be the campaign document.
	 * @param baseDO
	 * @param attachment
	 * @return
	 */
	private boolean isCampaignWithCampaignDocument(BaseDO baseDO, AttachmentTemporaryStorageDO attachment) {
		boolean isCampaignDoc = false;
		if (baseDO instanceof CampaignDO) {
			CampaignDO campaignDO = (CampaignDO) baseDO;
			if (attachment != null) {
				if ("application/pdf".equals(attachment.getDocType())) {
					isCampaignDoc = true;
				}
			}
		}
		return isCampaignDoc;
	}






	/**
	 * For a custom tool node, records each output cell's real name and code together
	 * with random stand-ins and gives the line items the stand-in codes.
	 * Columns per row: real name, dummy name, real code, dummy code.
	 * @param sourceDO
	 * @return
	 */
	private String[][] setUpCustomToolAutogeneratedCellTrackingData(BaseDO sourceDO) {
		// Returns null unless sourceDO is a custom code node (type 100) with at least one output
		// line item. A null line item leaves its row all null.
		String[][] customToolAutogeneratedCellTrackingData = (String[][]) null;
		if (sourceDO instanceof CodeNodeDataDO) {
			CodeNodeDataDO codeNode = (CodeNodeDataDO) sourceDO;
			if (codeNode.getNodeType() == 100) {
				List<CodeNodeLineItemDO> outputLineItems =  codeNode.getOutputCellLineItems();
				if (outputLineItems != null) {
					int numOutputLines = outputLineItems.size();
					if (numOutputLines > 0) {
						customToolAutogeneratedCellTrackingData = new String[numOutputLines][4];
						for (int i=0; i<numOutputLines; i++) {
							CodeNodeLineItemDO lineItem = outputLineItems.get(i);
							if (lineItem != null) {
								String cellName = lineItem.getCellName();
								String cellCode = lineItem.getCellCode();
								customToolAutogeneratedCellTrackingData[i][0] = cellName;
								customToolAutogeneratedCellTrackingData[i][1] = ClassTester.getRandomName(cellName, 15, 30);
								customToolAutogeneratedCellTrackingData[i][2] = cellCode;
								String dummyCode = ClassTester.getRandomName(cellCode, 10, 30);
								customToolAutogeneratedCellTrackingData[i][3] = dummyCode;
								// The line item now carries the dummy code, so its cells can later
								// be found by that code in setCustomToolAutogeneratedCellsValues.
								lineItem.setCellCode(dummyCode);
							}
						}
					}
				}
			}
		}
		return customToolAutogeneratedCellTrackingData;
	}

	


	/**
	 * Gives the cells that carry a dummy code their dummy name and real code,
	 * then gives the cells that carry a dummy name their real name.
	 * @param containingDO
	 * @param customToolAutogeneratedCellTrackingData
	 * @throws ApplicationException
	 */
	private void setCustomToolAutogeneratedCellsValues(BaseDO containingDO, String[][] customToolAutogeneratedCellTrackingData) throws ApplicationException {
		// Runs in two passes. The first finds cells by dummy code, gives them the dummy name and
		// restores the real code; the second finds cells by dummy name and restores the real name.
		// Rows whose dummy entry is null never match a cell.
		if (customToolAutogeneratedCellTrackingData != null && customToolAutogeneratedCellTrackingData.length > 0) {
			int numCells = customToolAutogeneratedCellTrackingData.length;
			List<MarketingCellNodeDataDO> marketingCells = this.getAllMarketingCells(containingDO);
			for (MarketingCellNodeDataDO marketingCell : marketingCells) {
				if (marketingCell instanceof CellNodeDataDO) {
					CellNodeDataDO cell = (CellNodeDataDO) marketingCell;
					String currentCellCode = cell.getCode();
					if (currentCellCode != null) {
						for (int celli=0; celli<numCells; celli++) {
							String dummyCode = customToolAutogeneratedCellTrackingData[celli][3];
							if (currentCellCode.equals(dummyCode)) {
								String dummyName = customToolAutogeneratedCellTrackingData[celli][1];
								String realCode = customToolAutogeneratedCellTrackingData[celli][2];
								cell.setNodeName(dummyName);
								cell.setCode(realCode);
								this.updateDiagramNode(containingDO, cell);
							}
						}
					}
				}
			}
			// the cell data has changed - reload the cells
			marketingCells = this.getAllMarketingCells(containingDO);
			for (MarketingCellNodeDataDO marketingCell : marketingCells) {
				if (marketingCell instanceof CellNodeDataDO) {
					CellNodeDataDO cell = (CellNodeDataDO) marketingCell;
					String currentCellName = cell.getNodeName();
					if (currentCellName != null) {
						for (int celli=0; celli<numCells; celli++) {
							String dummyName = customToolAutogeneratedCellTrackingData[celli][1];
							String realName = customToolAutogeneratedCellTrackingData[celli][0];
							if (currentCellName.equals(dummyName)) {
								cell.setNodeName(realName);
								this.updateDiagramNode(containingDO, cell);
							}
						}
					}
				}
			}
		}
	}


}
