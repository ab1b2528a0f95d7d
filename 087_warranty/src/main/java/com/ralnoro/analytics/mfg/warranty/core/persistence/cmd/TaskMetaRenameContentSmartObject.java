package com.ralnoro.analytics.mfg.warranty.core.persistence.cmd;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.core.queue.MetadataUtils;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.analytics.mfg.warranty.metadata.smartobj.SmartObjectUtil;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

public class TaskMetaRenameContentSmartObject extends BaseInfoServiceTask {
	private String _contentType;
	private String _folderPathToContent;
	private String _externalIdentityId;
	private String _objectNewName;

	private static Object _lockObject = new Object();

	/**
	 * Creates an instance that renames a smart object identified by content type and external identity.
	 *
	 * @param owningJob Involved in identifying context of the API session (ultimately resulting in domain).
	 * @param contentType Content type of the smart object to rename.
	 * @param folderPathToContent Required folder path of the smart object, such as "Products/Lamp".
	 * @param externalIdentityId Identifier of the smart object.
	 * @param objectNewName New name to give the smart object.
	 */
	public TaskMetaRenameContentSmartObject(JobInterface owningJob, String contentType, String folderPathToContent, String externalIdentityId, String objectNewName) {
		super(owningJob);

		this._contentType = contentType;
		this._folderPathToContent = folderPathToContent;
		this._objectNewName = objectNewName;
		this._externalIdentityId = externalIdentityId;
	}

	/**
	 * Renames a smart object that is identified by content type and ID.
	 *
	 * @throws QueuingException Thrown if there are any unexpected errors.
	 */
	@Override
	public void doExecute()
		throws QueuingException {

		try {
			//locate the smart object to rename
			ExecContext userCredential = this._userServerResources.getUserCredential();
			RepositoryInterface reposIfc = MetadataUtils.getUserFoundationRepository(userCredential);
			FolderInterface objectParentFolder = getContentFolder(this._folderPathToContent, this._contentType, userCredential);
			MetadataInterface smartObj = MetadataUtils.findContentSmartObjectByTypeAndNameOrIdentifier(
				userCredential, reposIfc, this._contentType, this._externalIdentityId, objectParentFolder, true);

			//update the given smart object with its new name
			if (smartObj instanceof BaseDocumentSmartObjectStubInterface) {
				BaseDocumentSmartObjectStubInterface swaSmartObject = (BaseDocumentSmartObjectStubInterface)smartObj;
				String currentKosherOMRName = swaSmartObject.getName();
				String newKosherOMRName = SmartObjectUtil.getWarrantyOMRName(this._objectNewName, swaSmartObject.getDatabaseKey());
				if (!currentKosherOMRName.equals(newKosherOMRName)) {
					synchronized(_lockObject) {
						swaSmartObject.setName(newKosherOMRName);
						swaSmartObject.setDescription(this._objectNewName);
						swaSmartObject.update();
					}
				}
			} else {
				throw new WarrantyException(ErrorCode.CONFIGURATION_INVALID_INFORMATION_SERVICE);
			}
		} catch (Exception e) {
			throw new QueuingException("Failed to rename a metadata object of type [" + this._contentType + "]", e);

		}
	}
}
