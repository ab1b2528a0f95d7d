package com.ralnoro.ci.services.common.attachment;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.error.Errors;
import com.ralnoro.ci.services.common.error.ServicesException;
import com.ralnoro.ci.services.common.persistence.IdGenerator;
import com.ralnoro.ci.services.common.persistence.UidGenerator;
import com.ralnoro.ci.services.common.session.SessionCache;
import com.ralnoro.ci.services.common.util.ContextHolder;
import com.ralnoro.svcs.attachments.client.Attachment;
import com.ralnoro.svcs.attachments.client.AttachmentServiceInterface;
import com.ralnoro.svcs.dav.client.ContentDTO;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implements <code>AttachmentInterface</code> using the attachments SAS web service.
 * <p>
 * 
 **** DO NOT ACCESS THIS CLASS DIRECTLY ****
 * <p>
 * The intent of this interface is to expose a simplified J2EE friendly attachment
 * mechanism for developer consumption. It is expected that this ONLY BE ACCESSED FROM 
 * AN ENTITY or other service code.
 * <p>
 * Attachment operations are queued per session and only become final when
 * committed for the owning object; until then they can be rolled back.
 *
 **** DO NOT ACCESS THIS CLASS DIRECTLY ****
 * <p>
 * 
 */
public class AttachmentService implements AttachmentInterface {

	private static Logger logger = Logger.getLogger( AttachmentService.class );
	/**
	 * Description that marks a control record. A control record's name is the decimal id of the
	 * attachment it tracks, and its creator is the session's shared key; findAttachments relies on
	 * both.
	 */
	private static final String UNCOMMITTED_DESC = "attachment.svc.uncommitted";
	
	/**
	 * Folder inside WebDav root where all files will be uploaded.
	 */
	private static final String DAVPATH = "Collaboration/";

	// Generates the unique file names of the attachments.
	private final IdGenerator idGen = new UidGenerator();

	//****************************************
	// Instance of the attachments service.
	// The same instance will be used for all calls.
	private static AttachmentServiceInterface attachmentService;

	//****************************************
	// Name used for transaction objects stored in session 
	// cache. We need to keep this hidden to avoid possibility of name dupes.
	static final String TRANS_KEY = "attachment.svc.tx.key";
	
	//****************************************
	// Bean name used to retrieve this object from spring context.
	static String beanName;

	/**
	 * Returns the instance of this service registered in the spring context.
	 */
	public static AttachmentInterface getService(){

		// Retrieve instance of this object from spring.
		return (AttachmentInterface)ContextHolder.getBean( beanName );
	}
	
	/**
	 * Returns the underlying SAS attachments service.
	 */
	public AttachmentServiceInterface getAttachmentService() {
		return attachmentService;
	}

	/**
	 * Sets the underlying SAS attachments service.
	 */
	public void setAttachmentService( AttachmentServiceInterface asi ) {
		// The field is static, so setting it on any instance changes it for all instances.
		AttachmentService.attachmentService = asi;
	}
	
	@Override
	public Attachment createAttachment( long objType, String objId, InputStream is ){

		// Wrap the input stream inside of a ContentDTO.
		ContentDTO content = new ContentDTO();
		content.setContentsAsInputStream( is );
		
		return createAttachment( objType, objId, content );
	}

	@Override
	public Attachment createAttachment( long objType, String objId, Serializable s ){

		// Wrap the serializable object inside of a ContentDTO.
		ContentDTO content = new ContentDTO();
		content.setContentsAsSerializable( s );
		
		return createAttachment( objType, objId, content );
	}

	@Override
	public Attachment createAttachment( long objType, String objId, byte[] attachmentContent ){

		ContentDTO content = new ContentDTO();
		content.setContents( attachmentContent );

		return createAttachment( objType, objId, content );
	}

	@Override
	public Attachment createAttachment( long objType, String objId, String val ){

		// Wrap the string inside of a ContentDTO.
		ContentDTO content = new ContentDTO();
		content.setContentsAsString( val );
		
		return createAttachment( objType, objId, content );
	}

	@Override
	public Attachment createAttachment( Attachment att ){
		// The public path always checks existing attachments first.
		// updateDocTypeForTextAttachments passes false because it already runs inside that check
		// and must not re-enter it.
		return createAttachment(att, true);
	}
	
	private Attachment createAttachment( Attachment att, boolean validateExistingAttachments ){

		try{

			if (validateExistingAttachments) {
				fixupAttachments(att.getObjectType(), att.getObjectId());
			}
			
			// Setup the URL and other delivery metadata.
			String name = idGen.createId();
			String path = createPath( att.getObjectType(), att.getObjectId() );
			
			ContentDTO content = att.getContentItem();
			// Without a content item, only the URL is set.
			if( content != null ){
				content.setFileName( name );
				content.setPath( path );
			}
			
			att.setUrl( path + '/' + name );
			// Creation time and creator are filled only when null, so copies keep the values the
			// caller set.
			if( att.getCreatedOn() == null ){
				att.setCreatedOn( new Date( System.currentTimeMillis() ) );
			}
			if( att.getCreator() == null ){
				att.setCreator( ServiceContext.get().getUserDisplayName() );
			}
		
			// Store attachment in WebDav via attachment service.
			synchronized( this ){
				
				// The service id must be set before the control record is made, because the
				// control record's name is that id. The lock serializes create, queue update and
				// cache store for this instance.
				att.setId( getAttachmentService().create( att ) );
		
				// Queue the create together with its control record.
				OperationsQueue oq = getOperationsQueue();
				oq.addCreate( att, createControlRecord( att ) );
				// The queue is stored back after every change so the session cache holds its
				// current state.
				SessionCache.put( TRANS_KEY, oq );
			}
		}
		catch( Exception err ){
			exceptionHandler( err );
		}
		
		return att;
	}
	
	@Override
	public void removeAttachments( long objectType, String objectId ){

		// findAttachments already drops control records and attachments queued for delete, so only
		// visible attachments are removed.
		List<Attachment> attachments = findAttachments( objectType, objectId );
		if( attachments != null && attachments.size() > 0 ){
			for( Attachment att : attachments ){
				removeAttachment(att, true);
			}
		}
	}

	@Override
	public void removeAttachmentById( Long attachmentId ) {
		try {
			Attachment att = getAttachmentById( attachmentId );
			// An id that the service does not return leaves everything unchanged.
			if( att != null ){

				removeAttachment(att, true);
			}
		}
		catch( Exception err ){
			
			exceptionHandler( err );
		}
	}

	@Override
	public void removeAttachment(Attachment attachment) {
		removeAttachment(attachment, true);
	}
	
	/**
	 * Removes the specified attachment. 
	 * <ul>
	 * <li>If the attachment was created in the current, uncommitted operations queue,
	 * the attachment and its control record are deleted immediately.
	 * 
	 * <li>Otherwise a control record is created to mark this attachment 
	 * as deleted; the attachment itself is deleted on commit.
	 * </ul>
	 * @param attachment to be deleted.
	 * @param validateExistingAttachments If true, then the methods checks attachment metadata 
	 *        and fixes them if necessary. 
	 */
	protected void removeAttachment(Attachment attachment, boolean validateExistingAttachments){

		try{
			
			// Fix the doc types of existing text attachments if needed.
			if (validateExistingAttachments) {
				fixupAttachments(attachment.getObjectType(), attachment.getObjectId());
			}
			
			// Check OperationsQueue for a transaction. If this was created for the same object and is
			// a create, then delete the entry. Else proceed to deleting the attachment by creating a control record.
			
			OperationsQueue oq = getOperationsQueue();
			ListIterator<AttachmentOperation> it = oq.iterator();
			while( it.hasNext() ){
				AttachmentOperation op = it.next();
				// Only a create queued in this session for the same object and id is undone at
				// once; the stored attachment is deleted now rather than on commit.
				if( op.isCreate() && attachment.getObjectId().equals( op.objectId ) && attachment.getId() == op.attachmentId.longValue() ){

					// sasDelete only logs failures, so this path returns normally even if either
					// delete fails.
					it.remove();

					// Store the updated queue.
					SessionCache.put( TRANS_KEY, oq );
					
					// Delete the attachment and its control record.
					sasDelete( op.attachmentId );
				
					Long control = oq.removeControlRecord( attachment.getId() );
					if( control != null ){
						sasDelete( control );
					}
					
					// We have deleted the attachment and its control record, so we are done.
					return;
				}
			}

			// We have not found the operation in the queue, create a control rec
			// and mark the attachment for delete.
			oq.addDelete( attachment, createControlRecord( attachment ) );
				
			// Save operation to temporary collection.
			SessionCache.put( TRANS_KEY, oq ) ;
		}		
		catch( Exception err ){
			
			exceptionHandler( err );
		}
	}
	
	@Override
	public void rollback( String objectId ){
		
		try{

			OperationsQueue oq = getOperationsQueue();
			ListIterator<AttachmentOperation> it = oq.iterator();
			while( it.hasNext() ){
				AttachmentOperation attOp = it.next();
				// Rolling back a create deletes the stored attachment. Rolling back a delete only
				// drops the control record, so the attachment becomes visible again.
				if( attOp.objectId.equals( objectId ) ){
					it.remove();
					
					// If the operation is a create, then delete the attachment. No need to do that for a delete.
					if( attOp.isCreate() ){
						sasDelete( attOp.attachmentId );
					}
					
					// Delete the control record for every op.
					Long control = oq.removeControlRecord( attOp.attachmentId );
					if( control != null ){
						sasDelete( control );
					}		
				}
			}

			SessionCache.put( TRANS_KEY, oq );
		}
		catch( Exception err ){
			
			exceptionHandler( err );
		}
	}

	@Override
	public void commit(String objectId) {

		// Declared outside the try so the catch can log the operation that failed.
		AttachmentOperation attOp = null;
		
		try{
			OperationsQueue oq = getOperationsQueue();
			ListIterator<AttachmentOperation> it = oq.iterator();
			while( it.hasNext() ){
				attOp = it.next();
				
				/*
				 * Only commit the attachments associated with the object provided.
				 */
				if( objectId.equals( attOp.objectId ) ){
				
					// A committed delete removes the attachment itself, while a committed create
					// keeps it. In both cases the control record is deleted, which makes the
					// change visible to other sessions.
					it.remove();

					// for deletes we now delete the actual attachment for real
					if( attOp.delete ){
						sasDelete( attOp.attachmentId );
					}
					
					// Delete the control record for every op.
					Long controlId = oq.removeControlRecord( attOp.attachmentId );
					if( controlId != null ){
						sasDelete( controlId );
					}
				}
			}

			SessionCache.put( TRANS_KEY, oq );
		}
		catch( Exception err ){
			
			if( attOp != null ){
				logger.error( "Failure executing \n" + attOp.toString() );
			}
			
			exceptionHandler( err );
		}	
	}

	@Override
	public Map<Long, Long> copyAttachments(String oldObjId, long oldObjType, 
			                               String newObjId, long newObjType, String userId) {
		Map<Long, Long> result = new HashMap<Long, Long>();
		Map<String, Long> newAttachmentUrlToOldAttachmentId = new HashMap<String, Long>();
		List<Attachment> oldAttachments = findAttachments(oldObjType, oldObjId);
		List<Attachment> newAttachments = new ArrayList<Attachment>();
		for (Attachment oldAttach : oldAttachments) {
			OperationsQueue oq = getOperationsQueue();
			AttachmentOperation op = oq.findOperation(oldAttach);
			// Attachments already queued for delete in this session are not copied.
			if(op != null && op.delete) {
				continue;
			}
			
			String attachName = idGen.createId();
			//Need to perform full load in order to get attachment contents.
			Attachment loadedAtt = getAttachmentService().getByIdForceRefresh(oldAttach.getId());
			String urlPath = createPath(newObjType, newObjId);
			String url = urlPath+"/"+attachName;
			//Create new attachment and copy the old attachment fields
			Attachment attach = new Attachment(loadedAtt.getName(), newObjId, newObjType, url);
			attach.setCreatedOn(new Date());
			attach.setType(loadedAtt.getType());
			attach.setDocType(loadedAtt.getDocType());
			//Ensure that .txt files with a .txt doctype get the doctype of text/plain.
			if (attach.getName().endsWith(".txt") && attach.getDocType().equals(".txt")) {
				logger.info("Replacing docType for newly copied attachment " + attach.getName() + " with id " + attach.getId() + " for object " + attach.getObjectId());
				attach.setDocType("text/plain");
			}
			attach.setCreator(userId);
			ContentDTO content = attach.getContentItem();
			ContentDTO oldContent = loadedAtt.getContentItem();
			content.setContents(oldContent.getContents());
			content.setDocType(oldContent.getDocType());
			content.setType(oldContent.getType());
			content.setFileName(attachName);
			// The generated name makes each URL unique, so the URL keys each copy back to its
			// source id.
			newAttachmentUrlToOldAttachmentId.put(attach.getUrl(), oldAttach.getId());
			newAttachments.add(attach);
		}
		//Roll back pending operations of the old object so that nothing is
		//accidentally committed with the old object ID.
		rollback(oldObjId);
		for (Attachment attach : newAttachments) {
			// The source id is looked up before createAttachment, because createAttachment
			// replaces the URL with a newly generated one.
			Long oldAttachmentId = newAttachmentUrlToOldAttachmentId.get(attach.getUrl());
			Attachment createdAttachment = createAttachment(attach);
			result.put(oldAttachmentId, createdAttachment.getId());
		}
		//Immediately commit the copies
		commit(newObjId);
		// Maps each source attachment id to the id of its copy; the map is empty when nothing was
		// copied.
		return result;
	}

	@Override
	public List<Attachment> findAttachments(long objectType, String objectId ){
		
		// Control records and attachments marked for deletion are removed from the result.
		// Attachments with a control record created by another session are hidden as well.
		
		List<Attachment> attachments = fixupAttachments(objectType, objectId);
		ListIterator<Attachment> it = attachments.listIterator();

		OperationsQueue oq = getOperationsQueue();
		
		List<Long> hidden = new ArrayList<Long>();  // contains ids
		while( it.hasNext() ){
			Attachment att = it.next();

			// Control records are never returned. Their target is hidden when the control
			// record belongs to a different session.

			if( UNCOMMITTED_DESC.equals( att.getDescription() ) ){
				hidden.add( att.getId() );

				// The control record's name is the tracked attachment's id; a non-numeric name
				// throws NumberFormatException here.
				Long target = Long.parseLong( att.getName() );
				try{
					// A pending create or delete from another session stays hidden from this
					// session until it is committed. If the shared key cannot be read, the error
					// is only logged and the target stays visible.
					if( !ServiceContext.get().getSharedKey().equals( att.getCreator() ) ){
						hidden.add( target );
					}
				}
				catch( Exception err ){
					logger.error( err.getMessage(), err );
				}
			}
			else{ // This is an attachment by itself
				AttachmentOperation op = oq.findOperation( att );
				// In this session a pending create stays visible, while a pending delete hides the
				// attachment.
				if( op != null && op.delete == true ){
					hidden.add( att.getId() );
				}
			}
		}

		// Remove all of the hidden items from result list.
		it = attachments.listIterator();
		while( it.hasNext() ){
			Attachment att = it.next();
			if( hidden.contains( att.getId() ) ){
				it.remove();
			}
		}

        // Sort the attachments on created on date in ascending order
        if (!attachments.isEmpty())
        {
            Collections.sort(attachments, new Comparator<Attachment>() {
				@Override
				public int compare(Attachment at1, Attachment at2) {
					Date d1 = at1.getCreatedOn();
					Date d2 = at2.getCreatedOn();
                    // Every remaining attachment needs a non-null creation date here.
                    return d1.compareTo(d2);
                }
            });
        }
		
		return attachments;
	}
	
	@Override
	public Attachment getAttachmentById( long id ) {
		return getAttachmentService().getById( id );
	}
	
	AttachmentServiceInterface getSasService() {
		// The service field is static, so this returns the same service as getAttachmentService().
		AttachmentService as = (AttachmentService)getService();
		return as.getAttachmentService();
	}

	
	
	//******************************************************************************
	// Private methods
	//******************************************************************************
	
	private Attachment createAttachment( long objType, String objId, ContentDTO dto ){

		// Fixup metadata before creating new attachment.
		fixupAttachments(objType, objId);
		
		// Metadata is fixed before the create, while the new attachment's control record does not
		// yet exist to block the fix.
		Attachment att = null;
		try{
			String name = idGen.createId();
			String path = createPath( objType, objId );
			
			String url = path + '/' + name;
			
			// The generated name is used as the attachment name, as the
			// content file name and in the URL.

			att = new Attachment( name, objId, objType, url );
			
			att.setContentItem( dto );
			ContentDTO content = att.getContentItem();
			// Name and path overwrite whatever the passed-in DTO already carried.
			content.setFileName( name );
			content.setPath( path );
			
			att.setUrl( path + '/' + name );
			att.setCreatedOn( new Date( System.currentTimeMillis() ) );
			att.setCreator( ServiceContext.get().getUserDisplayName() );
		
			// Store attachment in WebDav via attachment service, then create a control record.
			synchronized( this ){
			
				// The id must be set before createControlRecord, which names the control record
				// after it.
				att.setId( getAttachmentService().create( att ) );
	
				// Queue the create together with its control record.
				OperationsQueue oq = getOperationsQueue();
				oq.addCreate( att, createControlRecord( att ) );
				
				// Save operation object to temp collection.
				SessionCache.put( TRANS_KEY, oq );
			}
		}
		catch( Exception err ){
			
			exceptionHandler( err );
		}
		
		return att;
	}

	/**
	 * Logs, then rethrows a ServicesException as is; any other exception is wrapped as a general
	 * error and passed to logAndThrow.
	 */
	private void exceptionHandler( Exception err ){
		
		logger.error( err.getMessage(), err );
		if( err instanceof ServicesException ){
			throw (ServicesException)err;
		}
		ServicesException.logAndThrow( Errors.generalError( err ) );		
	}


	private OperationsQueue getOperationsQueue(){

		try{
			OperationsQueue oq = (OperationsQueue)SessionCache.get( TRANS_KEY );
			// There is one queue per session. It is created lazily with the shared key and user
			// name and cached at once, so later calls in the session share it.
			if( oq == null ){
				oq = new OperationsQueue( ServiceContext.get().getSharedKey(), ServiceContext.get().getUserDisplayName() );
				SessionCache.put( TRANS_KEY, oq );
			}
		
			return oq;
		}
		catch( Exception err ){
			ServicesException.logAndThrow( Errors.attachmentServiceCreateFailure( err ) );
			return null;
		}
	}

	/**
	 * Creates a control record for the attachment provided to identify
	 * uncommitted attachment operations. Requires ServiceContext to be set.
	 * @param att attachment base control record on
	 * @return id of created control entity.
	 */
	private Long createControlRecord( Attachment att ){
		
		try{
			String name = String.valueOf( att.getId() );

			Attachment control = new Attachment( name, att.getObjectId(), att.getObjectType(), att.getUrl() );
			// The creator is the shared key, not the display name; findAttachments compares it to
			// tell which session the pending change belongs to.
			control.setCreator( ServiceContext.get().getSharedKey() );
			control.setDescription( UNCOMMITTED_DESC );
			
			return getAttachmentService().create( control );
		}
		catch( Exception err ){
			exceptionHandler( err );
			return null;
		}
	}
	
	
	private void sasDelete( long attachmentId ){
		
		try{
			// Failures are only logged, so one failed delete does not stop commit or rollback from
			// handling the rest of the queue.
			getAttachmentService().delete( attachmentId );
		}
		catch( Exception err ){
			logger.error( err.getMessage(), err );
		}
	}


	/**
	 * Creates a unique path for a SAS server based on object ID and type ID of the object
	 * the attachment is related to.
	 * @param objType object type id
	 * @param objId object id
	 * @return string
	 */
	private String createPath( Long objType, String objId ){
		
		// For example, type 12 and id abc give Collaboration/12_abc.
		return DAVPATH + objType+ '_' + objId;
	}
	
	private List<Attachment> fixupAttachments(Long objectType, String objectId) {
		List<Attachment> attachments = getAttachmentService().find(objectType, objectId);
		
		//If there are uncommitted changes for the object the attachments are left alone.
		boolean uncommittedChangesExist = false;
		for (Attachment attachment : attachments) {
			// A control record from any session means pending changes for this object. Doc types
			// are then left alone, because the fix itself queues operations and commits them.
			if (UNCOMMITTED_DESC.equals( attachment.getDescription() )) {
				uncommittedChangesExist = true;
			}
		}
		if (!uncommittedChangesExist) {
			List<Long> attachmentsToFixup = new ArrayList<Long>();
			for (Attachment attachment : attachments) {
				// Only names ending in .txt whose doc type is exactly ".txt" are fixed.
				if (attachment.getName().endsWith(".txt") && attachment.getDocType().equals(".txt")) {
					logger.info("Replacing docType for attachment " + attachment.getName() + " with id " + attachment.getId() + " for object " + attachment.getObjectId());
					attachmentsToFixup.add(attachment.getId());
				}
			}
			
			if (!attachmentsToFixup.isEmpty()) {
				updateDocTypeForTextAttachments(attachmentsToFixup);
			
				//Have to requery
				attachments = getAttachmentService().find(objectType, objectId);
			}
		}
		return attachments;
	}
	
	private void updateDocTypeForTextAttachments(List<Long> attachmentIDs) {
		//Takes a list of attachment IDs so that a commit only has to be
		//applied once at the end of the process.
		String objectId = null;
		for (Long attachmentId : attachmentIDs) {
			// Each fix creates a copy with doc type text/plain and removes the original. Removing
			// a committed original is only queued, so the commit below makes both changes final.
			//Need to perform full load in order to get attachment contents.
			Attachment fullAttachment = getAttachmentService().getByIdForceRefresh(attachmentId);
			objectId = fullAttachment.getObjectId();
			//Replace the attachment with a copy that has the text/plain doc type
			Attachment newAttachment = new Attachment(fullAttachment.getName(), fullAttachment.getObjectId(), fullAttachment.getObjectType(),
					fullAttachment.getUrl());
			newAttachment.setDescription(fullAttachment.getDescription());
			newAttachment.setType(fullAttachment.getType());
			newAttachment.setDocType("text/plain");
			newAttachment.setContentItem(fullAttachment.getContentItem());
			newAttachment.setCreator(fullAttachment.getCreator());
			newAttachment.setCreatedOn(fullAttachment.getCreatedOn());
			// Passing false avoids re-entering fixupAttachments while it is running.
			createAttachment(newAttachment, false);
			removeAttachment(fullAttachment, false);
		}
		
		//Whenever there is at least one value in attachmentIDs then objectId should not be null
		commit(objectId);
	}
}
