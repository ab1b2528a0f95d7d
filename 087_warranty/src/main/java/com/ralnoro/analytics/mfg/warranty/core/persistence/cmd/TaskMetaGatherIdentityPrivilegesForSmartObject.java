package com.ralnoro.analytics.mfg.warranty.core.persistence.cmd;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.core.queue.MetadataUtils;
import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects all of the explicit identity privileges that currently exists for a smart object, and
 * associates them to the execution context following completion, together with a flag telling
 * whether the smart object is shared.
 * <p>
 * The caller is responsible for specifying enough information to permit the retrieval of the needed
 * metadata object.  They must either provide an external identity or provide an analysis ID.
 * Analysis ID would be used in the case of getting metadata for a discover object.
 */
public class TaskMetaGatherIdentityPrivilegesForSmartObject extends BaseInfoServiceTask {

	/** Constant that holds the name of the inter-task result that holds a list of all privileges. */
	public static final String ITRNAME_PRIVS_LIST_FOR_SMART_OBJECT = "itrName_PrivsListForSmartObject";
	/** Constant that holds the name of the inter-task result that holds a flag that indicates whether smart object is being shared */
	public static final String ITRNAME_SHARED_FLAG_FOR_SMART_OBJECT = "itrName_SharedFlagForSmartObject";

	/** Content type of the smart object for which we should gather privileges. */
	private String _contentType;
	/** Folder path of the smart object from which we should gather privileges. */
	private String _folderPathToContent;
	/** Identifier of the smart object whose privileges we should gather.  If null, it is taken from the inter-task results. */
	private String _externalIdentityId;

	/**
	 * Creates an instance that implements all of the logic needed to collect all of the explicit identity
	 * privileges on a metadata object.
	 * <p>
	 * If a content type and external identity are specified, those values will be used to access the smart
	 * object.
	 *
	 * @param owningJob Involved in identifying context of the API session (ultimately resulting in domain).
	 * @param contentType Content type of the smart object for which we should gather privileges.
	 * @param folderPathToContent Required folder path of the smart object, such as "Products/Lamp".
	 * @param externalIdentityId Identifier of the smart object.  If not provided, intertask result map will
	 * be searched for a ID result that is hopefully tied to e-object having content.
	 */
	public TaskMetaGatherIdentityPrivilegesForSmartObject(JobInterface owningJob, String contentType, String folderPathToContent, String externalIdentityId) {
		super(owningJob);

		this._contentType = contentType;
		this._folderPathToContent = folderPathToContent;
		this._externalIdentityId = externalIdentityId;
	}

	/**
	 * Gathers existing identity privileges.
	 *
	 * @throws QueuingException Thrown if there are any unexpected errors.
	 */
	@Override
	public void doExecute()
		throws QueuingException {

		try {
			//access identity info
			ExecContext userCredential = this._userServerResources.getUserCredential();

			//get the external identity from the intertask results, if it wasn't provided during construction
			if (this._externalIdentityId == null) {
				ID id = (ID)getInterTaskResult("itrReportIdForAnalysisId");
				this._externalIdentityId = (id == null) ? null : id.getInternalRep();
				if (this._externalIdentityId == null) {
					throw new IllegalStateException("Failed to find a report ID to use to look up smart object");
				}
			}

			//receives the smart objects found while looking up the privileges
			List foundSmartObjects = new ArrayList();
			List privileges = MetadataUtils.getSmartObjectExplicitPrivilegeIdentities(userCredential, _folderPathToContent, this._contentType, this._externalIdentityId, foundSmartObjects);

			// Fetch the smartObj to find out if the report is shared
			BaseDocumentSmartObjectStubInterface smartObj = (BaseDocumentSmartObjectStubInterface) foundSmartObjects.get(0);
			Boolean shared = new Boolean(smartObj.getIsShared());

			//add an inter-task result containing the list of privileges
			insertInterTaskResult(ITRNAME_PRIVS_LIST_FOR_SMART_OBJECT, privileges);
			//add an inter-task result containing the sharing status of the smartObj
			insertInterTaskResult(ITRNAME_SHARED_FLAG_FOR_SMART_OBJECT, shared);

		} catch (Exception e) {
			throw new QueuingException("Failed to gather metadata privileges for metadata object of type [" + this._contentType + "]", e);

		}
	}
}
