package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.attachment.AttachmentDelegate;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * This is an adjunct persistence manager designed to be used within another persistence manager for modules that need 
 * to store adjunct data associated with their core object in another table (e.g. comments and attachments). 
 * Using this adjunct persistence manager allows the same adjunct persistence logic to be reused between modules and within the same module.
 * <p>
 * This adjunct persistence manager handles deleting an objects related adjunct data from its other tables such as its comments and attachments,
 * saving a new object's adjunct data, releasing an object's adjunct data
 * and copying an object's adjunct data to another object.
 * <p>
 * Most modules which use this adjunct persistence manager will not require all methods on this adjunct persistence manager.
 * In this situation use the protected access modifier to enforce that the adjunct persistence methods that are not required 
 * cannot be called by any other class than your primary persistence manager class; 
 * e.g. use protected {@link #saveObject(String)} so that it won't be accidentally called externally.
 */
public class AdjunctPersistenceManager
{
	private SID _sid;
	private long _ciObjectType;
	private boolean _rollbackAttachmentsOnRelease;
	private boolean _copyAttachmentsOnSaveAs;
	
	/**
	 * A ciObjectType of zero or less turns every adjunct operation into a no-op.
	 */
	public AdjunctPersistenceManager(SID sid, long ciObjectType, boolean rollbackAttachmentsOnRelease, boolean copyAttachmentsOnSaveAs)
	{
		_sid = sid;
		_ciObjectType = ciObjectType;
		_rollbackAttachmentsOnRelease = rollbackAttachmentsOnRelease; 
		_copyAttachmentsOnSaveAs = copyAttachmentsOnSaveAs;
	}
	
	public static void deleteObject(SID sid, long ciObjectType, String id) throws ApplicationException
	{
	    // The rollback and copy flags are not read by deleteObject, so false is passed for both.
	    AdjunctPersistenceManager adjunct = new AdjunctPersistenceManager(sid, ciObjectType, false, false);
		adjunct.deleteObject(id);
	}
	
	/**
	 * Deletes all comments and attachments associated with this object
	 * @param id the id of the object
	 * @throws ApplicationException
	 */
	protected void deleteObject(String id) throws ApplicationException {
		if (_ciObjectType > 0)
		{
			// The caller's context is kept so that the finally block restores it even when a
			// delete step throws.
			SecurityContext holder = SecurityContextHolder.getContext();
			try
			{
				//run with the session's security context, restored afterwards
				SecurityContextHolder.setContext(MASessionHelper.getMASession(_sid).getSecurityContext());
			    //First delete the comments associated with it.
			    WebAppContext.getCommentAdminService().delete(_ciObjectType, id);
				// Comments are removed before the attachments. Attachment removal is committed at
				// once under the object's id.
				AttachmentDelegate ad = new AttachmentDelegate();
				ad.removeAttachments(_ciObjectType, id);
				ad.commit(id);
			}
			finally
			{
				SecurityContextHolder.setContext(holder);
			}
		}
	}
	
	
	protected void copyToNewObject(String displayableUserName, String oldId, String newId) {
		if (_copyAttachmentsOnSaveAs && _ciObjectType > 0) {
			// Attachments are copied only from a different, non-null source id. The new object's
			// attachments are committed in either case.
			if (oldId != null && !oldId.equals(newId)) {
				//attachments
				new AttachmentDelegate().copyAttachments(oldId, _ciObjectType, newId, _ciObjectType, displayableUserName);
			}
			//attachments
			saveObject(newId);
		}
	}
	
	protected void releaseObject(String id) {
		// Pending attachment changes are discarded only when the manager was built with rollback
		// enabled.
		if (_rollbackAttachmentsOnRelease && _ciObjectType > 0) { 
			new AttachmentDelegate().rollback(id);
		}
	}
	
	protected void saveObject(String id) {
		if (_ciObjectType > 0) {
			//attachments
			new AttachmentDelegate().commit(id);
		}
	}

}
