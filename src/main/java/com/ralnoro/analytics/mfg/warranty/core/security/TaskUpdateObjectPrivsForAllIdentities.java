/*
 * Applies read, write and delete permission changes and the Shared flag to one repository content
 * object, then saves it. doExecute first resolves the identities to scan, taken from the
 * constructor list or else from the "itrName_PrivsListForSmartObject" result. It then resolves the
 * target object: when an external id is given it is looked up by type, name or id in its content
 * folder, and otherwise it is the "itcCreatedMetadataObject" result. Each identity with pending
 * changes is resolved to a repository group or person and passed to doPermissionAdjustment, which
 * rewrites privileges and mirrors them into MetadataCache. update() runs only when something
 * changed.
 */
package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseInfoServiceTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.warranty.queue.infoserv.MetadataUtils;
import com.ralnoro.analytics.mfg.queueapi.client.IdentityInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.util.List;

public class TaskUpdateObjectPrivsForAllIdentities extends BaseInfoServiceTask {

	private String _contentType;
	private String _folderPathToContent;
	private String _objectName;
	/**
	 * When non-null, the object is searched for in the repository. When null, it must come from an
	 * earlier task's inter-task result.
	 */
	private String _externalIdentityId;
	/**
	 * Holds IdentityInfo entries. It may be null at construction, in which case doExecute fills it
	 * from the inter-task results.
	 */
	private List _identInfoObjectsToScan;
	private boolean _setSharedFlag;
	/**
	 * Stays false when the seven-argument constructor is used.
	 */
	private boolean _forceMetadataUpdateFlag;
	/**
	 * Set during doExecute, never cleared, and ORed into the Shared value written to both the
	 * cache and the object.
	 */
	private boolean _forceMetadataUpdateFlagCausedSharing;
	
	public TaskUpdateObjectPrivsForAllIdentities(
			JobInterface owningJob,
			String contentType,
			String folderPathToContent,
			String objectName,
			String externalIdentityId,
			List identitiesToScan,
			boolean setSharedFlag) {
		super(owningJob);
		_contentType = contentType;
		_folderPathToContent = folderPathToContent;
		_objectName = objectName;
		_externalIdentityId = externalIdentityId;
		_identInfoObjectsToScan = identitiesToScan;
		_setSharedFlag = setSharedFlag;
	}
	
	public TaskUpdateObjectPrivsForAllIdentities(
			JobInterface owningJob,
			String contentType,
			String folderPathToContent,
			String objectName,
			String externalIdentityId,
			List identitiesToScan,
			boolean setSharedFlag,
			boolean forceMetadataUpdateFlag) {
		// Delegates all common setup; only the force flag is added here.
		this(
				owningJob,
				contentType,
				folderPathToContent,
				objectName, 
				externalIdentityId, 
				identitiesToScan,
				setSharedFlag);
		_forceMetadataUpdateFlag = forceMetadataUpdateFlag;
	}
	public String getResultName() {
		return "itcListedIdentities";
	}
	
	public void doExecute() throws QueuingException {
		try {
			ExecContext userCredential = _userServerResources.getUserCredential();
			String ownerUserId = userCredential.getUserUniqueName();
			RepositoryInterface reposIfc = MetadataUtils.getUserFoundationRepository(userCredential);
			
			// Get list of outstanding changes to make
			if (_identInfoObjectsToScan == null) {
				// The list is stored in the field, so a later call of doExecute on the same task
				// reuses it instead of reading the result again.
				_identInfoObjectsToScan = (List) getInterTaskResult("itrName_PrivsListForSmartObject");
				if (_identInfoObjectsToScan == null)
					throw new IllegalStateException("Failed to find list of identities to scan");
			}
			
			// Get a reference to the object to update
			BaseDocumentSmartObjectStubInterface warrantySmartObj = null;
			if (_externalIdentityId != null) {
				FolderInterface objectParentFolder = getContentFolder(_folderPathToContent, _contentType, userCredential);
				MetadataInterface smartObjRetrieved = 
					MetadataUtils.findContentSmartObjectByTypeAndNameOrIdentifier(
						userCredential,
						reposIfc,
						_contentType,
						_objectName,
						_externalIdentityId,
						objectParentFolder,
						true);
				// Anything other than a Warranty smart-object stub, including a null from the
				// lookup, is reported as an invalid information-service configuration.
				if (!(smartObjRetrieved instanceof BaseDocumentSmartObjectStubInterface))
					throw new WarrantyException(ErrorCode.CONFIGURATION_INVALID_INFORMATION_SERVICE);
				warrantySmartObj = (BaseDocumentSmartObjectStubInterface) smartObjRetrieved;
			}
			else {
				// Get just-created object from inter-task results
				warrantySmartObj = (BaseDocumentSmartObjectStubInterface) getInterTaskResult("itcCreatedMetadataObject");
				if (warrantySmartObj == null)
					throw new IllegalStateException("Failed to find created metadata object in inter-task results");
			}
			
			// Process metadata permissions changes to the object
			boolean isChanged = false;	// True if calling update() on object is necessary due to change in permissions or Shared flag
			for (int i = 0; i < _identInfoObjectsToScan.size(); i++) {
				IdentityInfo identInfo= (IdentityInfo) _identInfoObjectsToScan.get(i);
				String identName = identInfo.getName();
				// Because of the && chain, autoSetChangedFlagsForExistingPrivs is called only for
				// names other than the admin group, PUBLIC and the owner, compared
				// case-insensitively. It runs before hasPrivilegeChanges for the same identity.
				if (_forceMetadataUpdateFlag) {
					/**
					 * On a forced metadata update, existing privileges held by any identity other than
					 * the system admin group, PUBLIC and the owner are treated as a "share".
					 */
					if (
						!identName.equalsIgnoreCase(Configuration.SYSTEM_ADMIN_GROUP_NAME.getValue()) &&
						!identName.equalsIgnoreCase("PUBLIC") &&
						!identName.equalsIgnoreCase(ownerUserId) &&
						identInfo.autoSetChangedFlagsForExistingPrivs()
						) {
						_forceMetadataUpdateFlagCausedSharing = true;
					}
				}
				if (identInfo.hasPrivilegeChanges()) {
					IdentityInterface metaIdentityIfc = null;
					// getIsGroup decides between the group lookup and the person lookup. An
					// identity that is not found (null) is skipped and leaves isChanged untouched.
					if (identInfo.getIsGroup())
						metaIdentityIfc = MetadataUtils.getGroup(identName, reposIfc);
					else metaIdentityIfc = MetadataUtils.getPerson(identName, reposIfc);
					if (metaIdentityIfc != null) {
						// Read, write and delete are checked independently, so one identity can
						// cause up to three adjustments. Each one sets isChanged, even when the
						// state code matches no case.
						if (identInfo.getReadChanged()) {
							doPermissionAdjustment(warrantySmartObj, metaIdentityIfc, identInfo.getReadState());
							isChanged = true;
						}
						if (identInfo.getWriteChanged()) {
							doPermissionAdjustment(warrantySmartObj, metaIdentityIfc, identInfo.getWriteState());
							isChanged = true;
						}
						if (identInfo.getDeleteChanged()) {
							doPermissionAdjustment(warrantySmartObj, metaIdentityIfc, identInfo.getDeleteState());
							isChanged = true;
						}
					}
				}
			}
			
			// Process the Shared flag for the object	
			Boolean overrideSharedFlag = (Boolean) getInterTaskResult("itrName_SharedFlagForSmartObject");
			// With no stored override, or on a forced update, the constructor's flag stands. For
			// example, override false, force off and constructor true gives false. Sharing caused
			// by the force is still ORed in below.
			if (overrideSharedFlag != null) {
				if (!_forceMetadataUpdateFlag) {
					// Unless forcing an update, the Shared flag from inter-task results takes precedence
					_setSharedFlag = overrideSharedFlag.booleanValue();
				}
			}
			
			// The cache receives the same Shared value as the object, including sharing caused
			// by the forced update.
			MetadataCache.instance().setIsShared(warrantySmartObj, userCredential.getUserUniqueName(), _setSharedFlag || _forceMetadataUpdateFlagCausedSharing);
			
			// A true return from setIsShared counts as a change that requires update(), even when
			// no permission was adjusted.
			if (warrantySmartObj.setIsShared(_setSharedFlag || _forceMetadataUpdateFlagCausedSharing))
				isChanged = true;
			
			// A single update() saves every adjustment made above. When nothing changed, the
			// object is not saved.
			if (isChanged)
				warrantySmartObj.update();
		}
		catch (Exception e) {
			throw new QueuingException("Failed to retrieve a list of identity groups (no roles)", e);
		}
	}

	/**
	 * Maps a state code to an operation: 1-3 are read, 4-6 write and 7-9 delete, each as allow,
	 * deny or clear in that order. Every case first removes that kind of privilege for the
	 * identity, then grants or denies it, then records the outcome in MetadataCache under the job
	 * user's id, with clear recording false. A code outside 1-9 does nothing. For example, state 5
	 * removes WriteMetadata and Write, denies write, and caches Write as false.
	 */
	private void doPermissionAdjustment(BaseDocumentSmartObjectStubInterface warrantySmartObj,
			IdentityInterface metaIdentityIfc, int state) throws WarrantyException {
		try {
			// Existing privileges are removed before the requested ones are applied.
			String userId = getOwningJob().getExecContext().getUserUniqueName();
			switch (state) {
			case 1:	// allow read
				MetadataUtils.removeDataPrivs(warrantySmartObj, metaIdentityIfc, "ReadMetadata", "Read");
				MetadataUtils.grantReadDataPrivs(warrantySmartObj, metaIdentityIfc);
				MetadataCache.instance().setIsAuthorized(warrantySmartObj, userId, "Read", true);
				break;
			case 2:	// deny read
				MetadataUtils.removeDataPrivs(warrantySmartObj, metaIdentityIfc, "ReadMetadata", "Read");
				MetadataUtils.denyReadDataPrivs(warrantySmartObj, metaIdentityIfc);
				MetadataCache.instance().setIsAuthorized(warrantySmartObj, userId, "Read", false);
				break;
			case 3:	// clear read
				MetadataUtils.removeDataPrivs(warrantySmartObj, metaIdentityIfc, "ReadMetadata", "Read");
				MetadataCache.instance().setIsAuthorized(warrantySmartObj, userId, "Read", false);
				break;
			case 4:	// allow write
				MetadataUtils.removeDataPrivs(warrantySmartObj, metaIdentityIfc, "WriteMetadata", "Write");
				MetadataUtils.grantWriteDataPrivs(warrantySmartObj, metaIdentityIfc);
				MetadataCache.instance().setIsAuthorized(warrantySmartObj, userId, "Write", true);
				break;
			case 5:	// deny write
				MetadataUtils.removeDataPrivs(warrantySmartObj, metaIdentityIfc, "WriteMetadata", "Write");
				MetadataUtils.denyWriteDataPrivs(warrantySmartObj, metaIdentityIfc);
				MetadataCache.instance().setIsAuthorized(warrantySmartObj, userId, "Write", false);
				break;
			case 6:	// clear write
				MetadataUtils.removeDataPrivs(warrantySmartObj, metaIdentityIfc, "WriteMetadata", "Write");
				MetadataCache.instance().setIsAuthorized(warrantySmartObj, userId, "Write", false);
				break;
			case 7:	// allow delete
				// Only the Delete privilege name is removed for delete; the second name is passed
				// as null.
				MetadataUtils.removeDataPrivs(warrantySmartObj, metaIdentityIfc, "Delete", null);
				MetadataUtils.grantDeleteDataPrivs(warrantySmartObj, metaIdentityIfc);
				MetadataCache.instance().setIsAuthorized(warrantySmartObj, userId, "Delete", true);
				break;
			case 8:	// deny delete
				MetadataUtils.removeDataPrivs(warrantySmartObj, metaIdentityIfc, "Delete", null);
				MetadataUtils.denyDeleteDataPrivs(warrantySmartObj, metaIdentityIfc);
				MetadataCache.instance().setIsAuthorized(warrantySmartObj, userId, "Delete", false);
				break;
			case 9:	// clear delete
				MetadataUtils.removeDataPrivs(warrantySmartObj, metaIdentityIfc, "Delete", null);
				MetadataCache.instance().setIsAuthorized(warrantySmartObj, userId, "Delete", false);
				break;
			}
		}
		catch (Exception e) {
			// Wrapping the failure in a WarrantyException lets the catch in doExecute turn it into
			// a QueuingException.
			throw new WarrantyException("Failed to do permissions adjustments", e);
		}
	}
}
