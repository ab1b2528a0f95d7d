package com.ralnoro.analytics.crm.ma.api;
import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.SearchOrLoadDefinition;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the remote service interfaces used to delete and look up assets. Every remote call is made
 * with the session id _sid.
 */
public class APISession extends Loggable {
	private SID _sid = null;
	private CampaignGroupServiceInterface _campaignGroupService = null;
	private CampaignManagerInterface _campaignManagerInterface = null;
	private MAConfigInterface _config = null; // only used for assets except campaigns
	private ResponseInterface _responseInterface = null;
	private TreatmentInterface _treatmentInterface = null;
	private ExportManagerInterface _exportManagerInterface = null;
	private InboundAssetsInterface _inboundAssets = null;
	/**
	 * deleteCampaign reads the first entry of this list after a search, so its contents must match
	 * the most recent search.
	 */
	private List _conciseInfoDOs = new ArrayList();
	/**
	 * True only after the last deleteDO call actually deleted an asset.
	 */
	private boolean _persistedOK = false;

	/**
	 * Deletes the asset whose definition is passed. If the definition is that
	 * of a treatment its Id cannot be specified (or it will be ignored). In all
	 * other cases the Id identifies an object to which the definition is
	 * associated and which should not be deleted.
	 *
	 * @param baseDO the definition of the asset to delete
	 * @param idNotToDelete the remote object to which a definition is
	 * associated
	 */
	public String deleteDO(BaseDO baseDO, String idNotToDelete)
			throws ApplicationException {
		String msg = null;
		// Reset on every call, so _persistedOK reports only whether this call removed something.
		// Each branch sets it true only when its delete returned true.
		_persistedOK = false;
		boolean deleted = false;
		if (baseDO instanceof CampaignDO) {
			CampaignDO campaignDO = (CampaignDO) baseDO;
			FolderDO folder = campaignDO.getFolder();
			String name = campaignDO.getName();
			String campaignType = campaignDO.getCampaignType();
			deleted = deleteCampaign(folder, name, campaignType);
			if (deleted) {
				msg = "Deleted campaign <" + name + ">";
				_persistedOK = true;
			} else {
				msg = "Campaign <" + name + "> not found to delete";
			}
		} else if (baseDO instanceof FlowDO) {
			FlowDO flowDO = (FlowDO) baseDO;
			FolderDO folder = flowDO.getFolderDO();
			String name = flowDO.getName();
			// idNotToDelete is passed on only for flows. Every other branch ignores it.
			deleted = deleteFlow(folder, name, idNotToDelete);
			if (deleted) {
				msg = "Deleted flow <" + name + ">";
				_persistedOK = true;
			} else {
				msg = "Flow <" + name + "> not found to delete";
			}
		} else if (baseDO instanceof CampaignDefinitionDO) {
			String name = ((CampaignDefinitionDO) baseDO).getName();
			String campaignType = ((CampaignDefinitionDO) baseDO)
					.getCampaignType();
			FolderDO folder = ((CampaignDefinitionDO) baseDO).getFolder();
			deleted = deleteCampaignDefinition(folder, name, campaignType);
			if (deleted) {
				msg = "Deleted campaign definition <" + name + ">";
				_persistedOK = true;
			} else {
				msg = "Campaign definition <" + name + "> not found to delete";
			}
		} else if (baseDO instanceof CommunicationDefinitionDO) {
			String name = ((CommunicationDefinitionDO) baseDO).getName();
			FolderDO folder = ((CommunicationDefinitionDO) baseDO).getFolder();
			deleted = deleteCommunicationDefinition(folder, name);
			if (deleted) {
				msg = "Deleted communicaiton definition <" + name + ">";
				_persistedOK = true;
			} else {
				msg = "Communication definition <" + name + "> not found to delete";
			}
		} else if (baseDO instanceof ExportDefinitionDO) {
			FolderDO folder = ((ExportDefinitionDO) baseDO).getFolder();
			String name = ((ExportDefinitionDO) baseDO).getName();
			deleted = deleteExportDefinition(folder, name);
			if (deleted) {
				msg = "Deleted export definition <" + name + ">";
				_persistedOK = true;
			} else {
				msg = "Export definition <" + name + "> not found to delete";
			}
		} else if (baseDO instanceof SeedListDO) {
			String name = ((SeedListDO) baseDO).getName();
			FolderDO folder = ((SeedListDO) baseDO).getFolder();
			deleted = deleteSeedList(folder, name);
			if (deleted) {
				msg = "Deleted seed list <" + name + ">";
				_persistedOK = true;
			} else {
				msg = "Seed list <" + name + "> not found to delete";
			}
		} else if (baseDO instanceof ResponseListItemDO) {
			String name = ((ResponseListItemDO) baseDO).getName();
			FolderDO folder = ((ResponseListItemDO) baseDO).getFolder();
			deleted = deleteResponseListItem(folder, name);
			if (deleted) {
				msg = "Deleted response list <" + name + ">";
				_persistedOK = true;
			} else {
				msg = "Response list <" + name + "> not found to delete";
			}
		} else if (baseDO instanceof CustomNodeDefinitionDO) {
			String label = ((CustomNodeDefinitionDO) baseDO).getLabel();
			deleted = deleteCustomNodeDefinition(label);
			if (deleted) {
				msg = "Deleted custom node definition list <" + label + ">";
				_persistedOK = true;
			} else {
				msg = "Custom node definition <" + label + "> not found to delete";
			}
		} else if (baseDO instanceof FieldInfoGroupDO) {
			String name = ((FieldInfoGroupDO) baseDO).getName();
			FolderDO folder = ((FieldInfoGroupDO) baseDO).getFolder();
			deleted = deleteFieldInfoGroupDO(folder, name);
			if (deleted) {
				msg = "Deleted custom detail group <" + name + ">";
				_persistedOK = true;
			} else {
				msg = "Custom detail group <" + name + "> not found to delete";
			}
		} else if (baseDO instanceof FieldInfoTagDO) {
			String name = ((FieldInfoTagDO) baseDO).getName();
			deleted = deleteFieldInfoTagDO(name);
			if (deleted) {
				msg = "Deleted custom detail tag <" + name + ">";
				_persistedOK = true;
			} else {
				msg = "Custom detail tag <" + name + "> not found to delete";
			}
		} else if (baseDO instanceof IdentifierDO) {
			String name = ((IdentifierDO) baseDO).getName();
			deleted = deleteIdentifierDO(name);
			if (deleted) {
				msg = "Deleted identifer <" + name + ">";
				_persistedOK = true;
			} else {
				msg = "Identifier <" + name + "> not found to delete";
			}
		} else if (baseDO instanceof TreatmentDO) {
			TreatmentDO treatment = (TreatmentDO) baseDO;
			String code = treatment.getCode();
			String name = treatment.getName();
			String folderPath = "";
			FolderDO folder = treatment.getFolder();
			if (folder != null) {
				folderPath = folder.getFullPathName();
			}
			// With folder path "A\B", name "T" and code "C1" this builds "<Treatment A\B\T (code
			// C1)>". With no folder the path is empty, so the string starts with a backslash.
			StringBuffer buf = new StringBuffer("<Treatment ");
			buf.append(folderPath);
			buf.append("\\");
			buf.append(name);
			buf.append(" (code ");
			buf.append(code);
			buf.append(")>");
			String displayString = buf.toString();
			// Treatments are deleted by code, not by name or folder. The folder and name are used
			// only in the message.
			deleted = deleteTreatmentsByCode(code);
			if (deleted) {
				msg = "Deleted treatment <" + displayString + ">";
				_persistedOK = true;
			} else {
				msg = "Treatment <" + name + "> not found to delete";
			}
		} else {
			// Any type not listed above is rejected rather than ignored.
			throw new ApplicationException("Unexpected class to be deleted <"
					+ baseDO.getClass() + ">");
		}
		return msg;

	}

	private boolean deleteCommunicationDefinition(FolderDO folder, String name) throws ApplicationException {
		boolean deleted = false;
		// The delete method expects an id, so look it up by name and folder first
		SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "CommunicationDefinitionDO", null, folder);
		// Only ids are needed, so the search is not asked to load objects.
		List communicationDefIDs = countOrloadRootObjects(search, false);
		if (communicationDefIDs.size() > 0) {
			try {
				// assumes that first found is the one
				_config.deleteCommunicationDefinition(_sid, (String) communicationDefIDs.get(0));
				deleted = true;

			} catch (Exception e) {
				// A failed remote delete goes to processDeleteException. If that method returns
				// instead of throwing, the result stays false.
				processDeleteException(CommunicationDefinitionDO.class.getSimpleName(), folder, name, e);
			}// end of try-catch
		}
		return deleted;
	}

	private boolean deleteProcessDO(FolderDO folder, String name, int processType) throws ApplicationException {
		boolean deleted = false;
		// has to find by searching because the physical name has a version ID
		// that must be used on delete
		ProcessDO found = findProcess(folder, name, processType);
		if (found != null) {
			String id = found.getId();
			String physicalName = found.getPhysicalName();
			try {
				// The physical name must come from the found process, because it carries the
				// version that the delete needs.
				_inboundAssets.deleteProcess(_sid, id, physicalName, processType, false);
				deleted = true;
			} catch (Exception e) { // Eat the Remote Exception - process message & rethrow
										// if appropriate
				processDeleteException(found, e);
			}// end of try-catch
		}

		return deleted;
	}

	/**
	 * Finding the identifier only confirms that it exists. The delete itself is by name.
	 */
	private boolean deleteIdentifierDO(String name) throws ApplicationException {
		boolean deleted = false;
		IdentifierDO identifier = findIdentifier(name);
		if (identifier != null) {
			try {
				_inboundAssets.deleteIdentifier(_sid, name);
				deleted = true;
			} catch (Exception e) { // Eat the Remote Exception - process message &
									// rethrow if appropriate
				processDeleteException(name, e);
			}// end of try-catch
		}

		return deleted;
	}

	private boolean deleteReplyDefinition(FolderDO folder, String name) throws ApplicationException {
		boolean deleted = false;
		// The delete method expects an id, so look it up by name and folder first
		SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "ReplyDefinitionDO", null, folder);
		List ids = countOrloadRootObjects(search, false);
		if (ids.size() > 0) {
			try {
				// assumes that first found is the one
				_config.deleteReplyDefinition(_sid, (String) ids.get(0));
				deleted = true;
			} catch (Exception e) {
				processDeleteException(ReplyDefinitionDO.class.getSimpleName(), folder, name, e);
			}// end of try-catch
		}
		return deleted;
	}

	private boolean deleteCampaignDefinition(FolderDO folder, String name, String campaignType) throws ApplicationException {
		boolean deleted = false;
		// A null name or type skips the search and reports nothing deleted.
		if (name != null && campaignType != null) {
			// The delete method expects an id, so look it up by name, type and folder first
			SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "CampaignDefinitionDO", campaignType, folder);
			List campaignDefIDs = countOrloadRootObjects(search, false);
			int numberFound = campaignDefIDs.size();
			// Several matches abort with an error rather than picking one, e.g. "2 matches found
			// for search conditions folder<...> name<N> CIObject type <T>". Zero matches return
			// false.
			if (numberFound > 1) {
				StringBuffer buf = new StringBuffer(String.valueOf(numberFound));
				buf.append(" matches found for search conditions folder<");
				if (folder != null) {
					buf.append(folder.getFullPathName());
				} else {
					buf.append("null");
				}
				buf.append("> name<");
				buf.append(name);
				buf.append("> CIObject type <");
				buf.append(campaignType);
				buf.append(">");
				throw new ApplicationException(buf.toString());
			} else {
				if (numberFound == 1) {
					try {
						_config.deleteCampaignDefinition(_sid, (String) campaignDefIDs.get(0));
						deleted = true;
					} catch (Exception e) {
						processDeleteException(CampaignDefinitionDO.class.getSimpleName(), folder, name, e);
					}// end of try-catch
				}
			}
		}
		return deleted;
	}

	private boolean deleteCampaignGroupDefinitionDO(FolderDO folder, String name) throws ApplicationException {
		boolean deleted = false;
		// The delete method expects an id, so look it up by name and folder first
		SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "CampaignGroupDefinitionDO", null, folder);
		List campaignGroupDefIDs = countOrloadRootObjects(search, false);
		if (campaignGroupDefIDs.size() > 0) {
			try {// assumes that first one found is the one
				_campaignGroupService.deleteCampaignGroupDefinition(_sid, (String) campaignGroupDefIDs.get(0));
				deleted = true;
			} catch (Exception e) {
				processDeleteException(CampaignGroupDefinitionDO.class.getSimpleName(), folder, name, e);
			}// end of try-catch
		}
		return deleted;
	}

	private boolean deleteExportDefinition(FolderDO folder, String name) throws ApplicationException {
		boolean deleted = false;
		// The delete method expects an id, so look it up by name and folder first
		SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "ExportDefinitionDO", null, folder);
		List exportDefIDs = countOrloadRootObjects(search, false);
		if (exportDefIDs.size() > 0) {
			try {// assumes that first one found is
				// the one
				_exportManagerInterface.deleteExportDefinition(_sid, (String) exportDefIDs.get(0));
				deleted = true;
			} catch (Exception e) {
				processDeleteException(ExportDefinitionDO.class.getSimpleName(), folder, name, e);
			}// end of try-catch
		}
		return deleted;
	}

	private boolean deleteSeedList(FolderDO folder, String name) throws ApplicationException {
		boolean deleted = false;
		// The delete method expects an id, so look it up by name and folder first
		SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "SeedListDO", null, folder);
		List seedListIDs = countOrloadRootObjects(search, false);
		if (seedListIDs.size() > 0) {
			try {// assumes that first one found is the one
				_exportManagerInterface.deleteSeedList(_sid, (String) seedListIDs.get(0));
				deleted = true;
			} catch (Exception e) {
				processDeleteException(SeedListDO.class.getSimpleName(), folder, name, e);
			}// end of try-catch
		}
		return deleted;
	}

	/**
	 * Backdoor retrieval by name and folder.
	 *
	 * @return the seed list, or null if none matches
	 * @throws ApplicationException
	 */
	public SeedListDO getSeedListDO(String name, FolderDO folder) throws ApplicationException {
		SeedListDO found = null;
		// A null name or folder returns null without any remote call.
		if (name != null && folder != null) {
			SeedListConciseInfoDO conciseFound = null;
			List<SeedListConciseInfoDO> concises = null;
			try {
				concises = ClassTester.cleanList(_exportManagerInterface.getSeedLists(_sid), SeedListConciseInfoDO.class, true);
			} catch (RemoteException e) {
				throw new ApplicationException(e);
			}
			for (SeedListConciseInfoDO concise : concises) {
				// Both name and folder must match. The first match wins.
				if (name.equals(concise.getName()) && (getXmlHandler().isFolderMatch(folder, concise.getFolder()))) {
					conciseFound = concise;
					break; // first one should be the one
				}
			}
			if (conciseFound != null) {
				// The concise has already been found in the full list, so the id is loaded
				// directly. A load failure is logged as a warning.
				found = getSeedListDO(conciseFound.getId(), false, true);
			}
		}
		return found;
	}

	/**
	 * Retrieves a seed list by id, first checking that it is in the list of
	 * all seed lists.
	 */
	public SeedListDO getSeedListDO(String id, boolean warningIfNotFound) throws ApplicationException {
		// Defaults to checking the list of all seed lists before loading.
		return getSeedListDO(id, true, warningIfNotFound);
	}
	/**
	 * Retrieves a seed list by id, either after checking that it is in the list
	 * of all seed lists or by loading it directly.
	 *
	 * @return the seed list, or null if it could not be found or loaded
	 */
	public SeedListDO getSeedListDO(String id, boolean checkConciseFirst, boolean warningIfNotFound) throws ApplicationException {
		SeedListDO found = null;
		if (id != null) {
			SeedListConciseInfoDO conciseFound = null;
			if (checkConciseFirst) {
				List<SeedListConciseInfoDO> concises = null;
				try {
					concises = ClassTester.cleanList(_exportManagerInterface.getSeedLists(_sid), SeedListConciseInfoDO.class, true);
				} catch (RemoteException e) {
					throw new ApplicationException(e); // cannot drill down to objects so give up
				}
				for (SeedListConciseInfoDO concise : concises) {
					if (id.equals(concise.getId())) {
						conciseFound = concise;
						break;
					}
				}
			} else {
				// Without the check, a concise is built from the id alone, so a load is always
				// attempted.
				conciseFound = new SeedListConciseInfoDO(id);
			}
			// A missing id is logged only when the caller asks for a warning. The method then
			// returns null.
			if (conciseFound == null && warningIfNotFound) {
				String msg = "Failed to find SeedListDO id<" + id + ">";
				getLog().log(5, msg);
			}
			if (conciseFound != null) {
				try {
					// A load failure is logged and null is returned. It is not thrown, unlike a
					// failure to list the seed lists.
					found = _exportManagerInterface.loadSeedList(_sid, id, true);
				} catch (Exception e) {
					getXmlHandler().getFullPathAndName(conciseFound, null);
					String msg = "Failed to recover SeedListDO although concise exists for <" + conciseFound + ">";
					getLog().log(6, msg);
				}
			}
		}
		return found;
	}

	private boolean deleteResponseListItem(FolderDO folder, String name) throws ApplicationException {
		boolean deleted = false;
		// The delete method expects an id, so look it up by name and folder first
		SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "ResponseListItemDO", null, folder);
		List responseItemIDs = countOrloadRootObjects(search, false);
		if (responseItemIDs.size() > 0) {
			try {// assumes that first one found is the one
				// Unlike the other deletes, this call takes the id alone, without the session id.
				_responseInterface.deleteResponse((String) responseItemIDs.get(0));
				deleted = true;
			} catch (Exception e) {
				processDeleteException(ResponseListItemDO.class.getSimpleName(), folder, name, e);
			}// end of try-catch
		}
		return deleted;
	}

	private boolean deleteCampaign(FolderDO folder, String name, String campaignType) throws ApplicationException {
		boolean deleted = false;
		// Same rules as campaign definitions: a null name or type deletes nothing, several matches
		// throw, and exactly one match is deleted.
		if (name != null && campaignType != null) {
			// Have to do this slightly perversely, because the delete method
			// expects an ID not a name. This ID should be a hidden part of the model, not the DO
			SearchOrLoadDefinition search = new SearchOrLoadDefinition(name, "CampaignDO", campaignType, folder);
			List campaignIDs = countOrloadRootObjects(search, false);
			int numberFound = campaignIDs.size();
			if (numberFound > 1) {
				StringBuffer buf = new StringBuffer(String.valueOf(numberFound));
				buf.append(" matches found for search conditions folder<");
				if (folder != null) {
					buf.append(folder.getFullPathName());
				} else {
					buf.append("null");
				}
				buf.append("> name<");
				buf.append(name);
				buf.append("> CIObject type <");
				buf.append(campaignType);
				buf.append(">");
				throw new ApplicationException(buf.toString());
			} else {
				if (numberFound == 1) {
					// Only a single-match search reaches this point, and the folder handed to the
					// remote delete is then replaced by the folder of the first entry in
					// _conciseInfoDOs. That list must be non-empty here, or get(0) throws.
					CampaignConciseInfoDO conciseInfoDO = (CampaignConciseInfoDO) _conciseInfoDOs.get(0);
					folder = conciseInfoDO.getFolderDO();
					String campID = (String) campaignIDs.get(0);
					try {
						_campaignManagerInterface.deleteCampaign(_sid, campID, folder);
						deleted = true;
					} catch (RemoteException re) {
						throw new ApplicationException(re.getClass() + ":" + re.getMessage());
					} catch (UserException ue) {
						String fullPath = "";
						if (folder != null) {
							fullPath = folder.getFullPathName();
						}
						// The folder shown here is the one taken from the concise info, not the
						// one the caller passed.
						String msg = "User <" + getUsername() + "> cannot delete campaign <" + fullPath + "\\" + name + ">. ";
						ErrorCode failCode = ue.getErrorCode();
						if (failCode != null && failCode.getKey() != null) {
							if (ErrorCode.CAMPAIGN_CANNOT_BE_DELETED.equals(failCode)) {
								msg += "It appears to be locked by another user. ";
							} else if (ErrorCode.DELETE_TREATMENT_CAMPAIGN_SET_MEMBER.equals(failCode)) {
								msg += "This treatment campaign is a member of a treatment campaign set. ";
							} else if (ErrorCode.CAMPAIGN_PERMISSION_DENIED.equals(failCode)) {
								msg += "The user does not have permission to delete or replace this campaign. ";
							} else if (ErrorCode.DELETE_CAMPAIGN_GROUP_MEMBER.equals(failCode)) {
								msg += "This campaign is a member of a campaign group";
							}// end of if-else if
						}// end of if
						String detail = ue.getMessage();
						if (detail != null) {
							msg += detail;
						}// end of if
						// Every UserException becomes an ApplicationException. The known error
						// codes add an explanation, and any detail message is appended after it.
						throw new ApplicationException(msg);
					}// end of try-catch(s)
				}
			}
		}
		return deleted;
	}

	private boolean deleteFlow(FolderDO folder, String name, String idNotToDelete) throws ApplicationException {
		throw new CodingException("This method should no longer be called(?)");
	}

	private boolean deleteCustomNodeDefinition(String label) throws ApplicationException {
		// Not straightforward, because the definition has to be found by its label first.
		boolean deleted = false;
		// A null or empty label deletes nothing.
		if (label != null && !label.equals("")) {
			List<NodeDefinitionConciseInfoDO> allNodeDefs = null;
			allNodeDefs = getAllCustomNodeDefinitionsConcise();
			NodeDefinitionConciseInfoDO defToGo = null;
			if (allNodeDefs != null) {
				Iterator<NodeDefinitionConciseInfoDO> nodeDefsIt = allNodeDefs.iterator();
				while (nodeDefsIt.hasNext()) {
					NodeDefinitionConciseInfoDO thisDef = nodeDefsIt.next();
					if (label.equals(thisDef.getLabel())) {
						boolean match = true;
						// this not really needed but keep it anyway
						if (match) {
							// Later definitions with the same label are reported but kept. Only
							// the first one found is deleted.
							if (defToGo != null) {
								StringBuffer errBuff = new StringBuffer("There appears to be more than one CustomNodeDefinition called <");
								errBuff.append(label);
								errBuff.append(">. Only the first will be deleted");
								getLog().log(5, errBuff.toString());
							} else {
								defToGo = thisDef;
							}
						}
					}
				}
			}
			if (defToGo != null) {
				NodeDefinitionDO nodeDefDO = null;
				try {
					// load the definition by the id of the matching concise
					nodeDefDO = _config.getNodeDefinition(_sid, defToGo.getId());
					_config.deleteNodeDefinition(_sid, nodeDefDO);
					deleted = true;
				} catch (Exception e) {
					processDeleteException(nodeDefDO, e);
				}// end of try-catch
			}
		}
		return deleted;
	}

	/**
	 * Delete the treatment identified by its remote object Id
	 *
	 * @param id the object id
	 * @throws ApplicationException where the remote delete fails
	 */
	public void deleteTreatment(String id) throws ApplicationException {
		// A null id is ignored without error.
		if (id != null) {
			// This check runs before any remote call, so no treatment is deleted when it fails.
			assertNotExternalTreatments(); // throws UserException if bad
			try {
				_treatmentInterface.deleteTreatment(_sid, id);
				// The treatment is marked released only after the remote delete succeeds.
				markTreatmentReleased(id);
			} catch (RemoteException re) {
				// Only RemoteException is wrapped here. Exceptions thrown by the check above pass
				// through unchanged.
				throw new ApplicationException(re.getCause() + ":" + re.getMessage());
			}// end of try-catch
		}
	}

}
