/*
 * Checks whether the session's user holds a named permission on one content object, identified by
 * content type and ID, and signals denial by failing the task. The constructor validates and
 * stores the three inputs. doExecute resolves the user's credential and repository, finds the
 * parent folder for the content type, looks the object up inside it, and asks the shared
 * MetadataCache whether the user's unique name is authorized. A normal return means the permission
 * is granted, and any failure, denial included, surfaces as a QueuingException.
 */
package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseInfoServiceTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.warranty.queue.infoserv.MetadataUtils;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

public class CheckAuthorizationTask extends BaseInfoServiceTask
{
	private String _contentType;
	private String _permissionName;
	private ID _id;
	
	/**
	 * All three arguments are required, so a null fails here at construction rather than later
	 * inside doExecute.
	 */
	public CheckAuthorizationTask(String contentType, String permissionName, ID id) {
		super(null); 
		
		if( contentType == null ) throw new IllegalArgumentException("null content type");
		if( permissionName == null ) throw new IllegalArgumentException("null permission");
		if( id == null ) throw new IllegalArgumentException("null ID");

		_contentType = contentType;
		_permissionName = permissionName;
		_id = id;
	}
	
	@Override
	public void doExecute() throws QueuingException {
		try {
			ExecContext userCredential = _userServerResources.getUserCredential();
			RepositoryInterface reposIfc = MetadataUtils.getUserFoundationRepository(userCredential);
			
			FolderInterface objectParentFolder = getContentFolder(null, _contentType, userCredential);
			
			// No name is passed, only the ID's internal representation, and the search is scoped
			// to the content folder found above.
			MetadataInterface metaObj = MetadataUtils.findContentSmartObjectByTypeAndNameOrIdentifier(userCredential, reposIfc, _contentType, null, _id.getInternalRep(), objectParentFolder, true);			
			// The WarrantyException thrown on denial is caught by the enclosing catch, so callers
			// receive a QueuingException whose cause carries UNAUTHORIZED_ERROR and the ID text.
			if( MetadataCache.instance().isAuthorized(metaObj, userCredential.getUserUniqueName(), _permissionName) == false ) {				
				// not authorized, throw an exception which will be translated for the UI
				throw new WarrantyException(ErrorCode.UNAUTHORIZED_ERROR,"ID=" + _id);
			}
			
			// all good, just return
		} catch (Exception e) {
			throw new QueuingException("Failed to pass authorization check", e);
		}
	}

}
