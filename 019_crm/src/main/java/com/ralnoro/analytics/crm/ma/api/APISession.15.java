package com.ralnoro.analytics.crm.ma.api;
import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.CommentAttachmentIDHolderDO;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.PropertyGetter;
import com.ralnoro.analytics.crm.auxdataio.util.XMLFormatter;
import com.ralnoro.analytics.crm.client.AttachmentTemporaryStorageDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CommentTemporaryStorageDO;
import com.ralnoro.analytics.crm.client.ImageDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.ma.client.HasImage;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.svcs.attachments.client.Attachment;
import com.ralnoro.svcs.comments.client.Comment;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the session's user, SID and API objects. Every remote call passes _sid, and a
 * RemoteException is rethrown as ApplicationException.
 */
public class APISession extends Loggable {

	// Holds references to the APIs ...

	// API to help with MA security ...
	private MAUser _maUser = null;

	// SID for sessions ...
	private SID _sid = null;

	// API objects ...
	private MAConfigInterface _config = null;
	private InboundAssetsInterface _inboundAssets = null;

	/*
	 * Attachment data support for when objects are written
	 */

	/**
	 * Takes the attachment data held in the temporary store of a
	 * {@link com.ralnoro.analytics.crm.client.LockableDO LockableDO} and clears the
	 * store.
	 *
	 * @param baseDO The object which is being searched for data to import.
	 * @return The attachment data held by the object, or null if there is none or
	 *         the object is not a LockableDO.
	 *
	 * @see #createAttachments(BaseDO, List) createAttachments
	 * @see #extractAttachmentData(BaseDO) extractAttachmentData
	 */
	private List<AttachmentTemporaryStorageDO> extractAttachmentCreationData(BaseDO baseDO) {

		List<AttachmentTemporaryStorageDO> attachmentsTempStore = null;

		if (baseDO instanceof LockableDO) {

			// Once the store is cleared, a second call on the same object returns null, so callers
			// must keep the returned list.
			attachmentsTempStore = ((LockableDO) baseDO).getAttachmentsTempStore();

			// Clear the temporary store down, this is to prevent recursive loops chasing
			// attachments
			((LockableDO) baseDO).setAttachmentsTempStore(null);
		}

		return attachmentsTempStore;
	}

	/**
	 * Call to find out if an object has an attachment list set in its temporary
	 * store.
	 *
	 * @param baseDO The object to check
	 * @return True if the object is a LockableDO and its attachment temporary
	 *         store is not null, otherwise false.
	 */
	public boolean isAttachmentTempStoreSet(BaseDO baseDO) {

		boolean isSet = false;

		List<AttachmentTemporaryStorageDO> attachmentsTempStore = null;

		if (baseDO instanceof LockableDO) {

			attachmentsTempStore = ((LockableDO) baseDO).getAttachmentsTempStore();

			// An empty list counts as set; only null means unset.
			isSet = (attachmentsTempStore != null);
		}

		return isSet;
	}

	/*
	 * Comment data support for when objects are written
	 */

	/**
	 * Takes the comment data held in the temporary store of a
	 * {@link com.ralnoro.analytics.crm.client.LockableDO LockableDO} and clears the
	 * store.
	 *
	 * @param baseDO The object which is being searched for data to import.
	 * @return The comment data held by the object, or null if there is none or the
	 *         object is not a LockableDO.
	 *
	 * @see #createComments(BaseDO, List) createComments
	 * @see #extractCommentData(BaseDO) extractCommentData
	 */
	private List<CommentTemporaryStorageDO> extractCommentCreationData(BaseDO baseDO) {

		List<CommentTemporaryStorageDO> commentsTempStore = null;

		if (baseDO instanceof LockableDO) {

			commentsTempStore = ((LockableDO) baseDO).getCommentsTempStore();

			// Clear the temporary store down, this is to prevent recursive loops chasing
			// comments
			((LockableDO) baseDO).setCommentsTempStore(null);
		}

		return commentsTempStore;
	}

	/**
	 * Method to extract attachment data added to an object and to the objects
	 * reachable from it.
	 *
	 * @param baseDO The object to be checked
	 * @return The list of data extracted from the object. If no data was found
	 *         returns an empty list.
	 * @throws ApplicationException
	 */
	private List<AttachmentDataHolder> extractAttachmentData(BaseDO baseDO) throws ApplicationException {
		List<AttachmentDataHolder> attachmentData = new ArrayList<AttachmentDataHolder>();

		List<Object> objectTrail = new ArrayList<Object>();

		return extractAttachmentData(attachmentData, baseDO, objectTrail);
	}

	/**
	 * Extracts the attachment data of the object and, through its getters, of all
	 * objects and lists of objects reachable from it. For each LockableDO with
	 * attachment data an {@link
	 * com.ralnoro.analytics.crm.ma.api.APISession.AttachmentDataHolder
	 * AttachmentDataHolder} is added to the attachmentData list.
	 *
	 * @param attachmentData The list to which extracted data should be added
	 * @param baseDO         The object to search
	 * @param objectTrail    The objects currently being visited, used to avoid
	 *                       loops
	 * @return The list passed in as attachmentData.
	 */
	private List<AttachmentDataHolder> extractAttachmentData(List<AttachmentDataHolder> attachmentData, BaseDO baseDO,
			List<Object> objectTrail) throws ApplicationException {

		// If any argument is null, the given list is returned unchanged, possibly null.
		if (baseDO != null && attachmentData != null && objectTrail != null) {
			if (ClassTester.listContains(objectTrail, baseDO)) {
				return attachmentData;
			}
			// The trail is a stack of the objects on the current path, not a record of every
			// object seen. An object reached along two paths is visited twice, but its store was
			// cleared on the first visit, so its data is collected only once.
			objectTrail.add(baseDO);
			if (baseDO instanceof LockableDO) {
				// Extraction clears the object's store, so the holder built below is the only
				// place this data remains.
				List<AttachmentTemporaryStorageDO> attachmentsTempStore = extractAttachmentCreationData(baseDO);
				if (attachmentsTempStore != null && attachmentsTempStore.size() > 0) {
					AttachmentDataHolder newData = new AttachmentDataHolder(attachmentsTempStore, (LockableDO) baseDO);
					attachmentData.add(newData);
				}
			}
			/*
			 * Walk all getters so nested objects and lists of objects are searched
			 * whatever their class.
			 */
			Object obj = null;
			Class<?> cls = baseDO.getClass();
			Method[] methods = cls.getMethods();
			for (Method method : methods) {
				String methodName = method.getName();
				if (methodName != null) {
					if (methodName.startsWith("get")) {
						try {
							// Every public method whose name starts with "get" is called,
							// inherited ones included, and any side effects of those getters
							// happen here. Methods that need arguments fail with
							// IllegalArgumentException and are skipped. getClass returns neither a
							// BaseDO nor a List, so it adds nothing.
							obj = method.invoke(baseDO, (Object[]) null);
							if (obj instanceof BaseDO) {
								extractAttachmentData(attachmentData, (BaseDO) obj, objectTrail);
							} else if (obj instanceof List) {
								for (Object listObj : (List<?>) obj) {
									if (listObj instanceof BaseDO) {
										extractAttachmentData(attachmentData, (BaseDO) listObj, objectTrail);
									}
								}
							}

						} catch (IllegalArgumentException e) {
							// Getter could not be called - ignored
						} catch (IllegalAccessException e) {
							// Getter could not be called - ignored
						} catch (InvocationTargetException e) {
							// Getter failed - ignored
						}
					}
				}

			}
			int numTrailObjs = objectTrail.size();
			if (numTrailObjs < 1) {
				String msg = "!!! Object trail empty. At least one object expected.";
				getLog().log(6, msg);
			} else {
				// Every recursive call removes exactly what it added, so when the walk returns the
				// last entry is always this object.
				objectTrail.remove(numTrailObjs - 1);
			}
		}

		return attachmentData;
	}

	/**
	 * Search through an object looking for comment data attached to it and to the
	 * objects reachable from it.
	 *
	 * @param baseDO The object to search through for comment data
	 * @return A list of all data found
	 * @throws ApplicationException An error occured importing data to MA
	 *
	 * @see CommentDataHolder
	 */
	private List<CommentDataHolder> extractCommentData(BaseDO baseDO) throws ApplicationException {
		List<CommentDataHolder> commentData = new ArrayList<CommentDataHolder>();

		List<Object> objectTrail = new ArrayList<Object>();

		return extractCommentData(commentData, baseDO, objectTrail);
	}

	private List<CommentDataHolder> extractCommentData(List<CommentDataHolder> commentData, BaseDO baseDO,
			List<Object> objectTrail) throws ApplicationException {

		if (baseDO != null && commentData != null && objectTrail != null) {
			if (ClassTester.listContains(objectTrail, baseDO)) {
				return commentData;
			}
			// Same trail rules as the attachment walk: this object is pushed here and popped
			// before returning.
			objectTrail.add(baseDO);
			if (baseDO instanceof LockableDO) {
				List<CommentTemporaryStorageDO> commentsTempStore = extractCommentCreationData(baseDO);
				if (commentsTempStore != null && commentsTempStore.size() > 0) {
					CommentDataHolder newData = new CommentDataHolder(commentsTempStore, (LockableDO) baseDO);
					commentData.add(newData);
				}
			}
			/*
			 * Walk all getters so nested objects and lists of objects are searched
			 * whatever their class.
			 */
			Object obj = null;
			Class<?> cls = baseDO.getClass();
			Method[] methods = cls.getMethods();
			for (Method method : methods) {
				String methodName = method.getName();
				if (methodName != null) {
					if (methodName.startsWith("get")) {
						try {
							obj = method.invoke(baseDO, (Object[]) null);
							if (obj instanceof BaseDO) {
								extractCommentData(commentData, (BaseDO) obj, objectTrail);
							} else if (obj instanceof List) {
								for (Object listObj : (List<?>) obj) {
									if (listObj instanceof BaseDO) {
										extractCommentData(commentData, (BaseDO) listObj, objectTrail);
									}
								}
							}

						} catch (IllegalArgumentException e) {
							// Getter could not be called - ignored
						} catch (IllegalAccessException e) {
							// Getter could not be called - ignored
						} catch (InvocationTargetException e) {
							// Getter failed - ignored
						}
					}
				}
			}
			int numTrailObjs = objectTrail.size();
			if (numTrailObjs < 1) {
				String msg = "!!! Object trail empty. At least one object expected.";
				getLog().log(6, msg);
			} else {
				objectTrail.remove(numTrailObjs - 1);
			}

		}

		return commentData;
	}

	/*
	 * Support for associating attachments to objects which have been written
	 */

	private void createAttachments(BaseDO baseDO, List<AttachmentTemporaryStorageDO> attachmentsTempStore)
			throws ApplicationException {

		if ((baseDO instanceof LockableDO) && attachmentsTempStore != null && attachmentsTempStore.size() > 0) {

			// Attachment import defaults on and campaign document import defaults off. If both are
			// off, nothing is done.
			boolean createAttachments = PropertyGetter.getProperty("attachment.data.import", true);
			boolean createCampaignDocuments = PropertyGetter.getProperty("campaign.document.import", false);

			if (createAttachments || createCampaignDocuments) {

				// If there is an attachment for an image associated with this object, remove it
				// before we try to create new ones
				getXmlHandler().removeImageAttachment(baseDO);

				XMLFormatter xmlFormatter = new XMLFormatter(getLog());

				String id = getXmlHandler().getSharedIdOrId(baseDO);
				long objectType = getXmlHandler().getCIObjectType(baseDO);

				boolean doCreate = true;

				// Only create when no attachment exists for this object yet
				try {
					// Any existing attachment on the object stops the whole batch, so writing the
					// same object again does not duplicate its attachments.
					List<Attachment> found = _config.getAttachments(_sid, objectType, id, false);
					if (found != null && found.size() > 0) {
						doCreate = false;
					}
				} catch (RemoteException e) {
					throw new ApplicationException(e);
				}
				// A non-positive object type or a blank id also skips creation, but only after the
				// remote lookup above has already been made.
				if (doCreate && objectType > 0 && id != null && id.trim().length() > 0) {
					for (AttachmentTemporaryStorageDO attachmentDetails : attachmentsTempStore) {
						// None campaign document from parameter createAttachments
						// Campaign documents from parameter createCampaignDocuments
						boolean tryThisOne = false;
						// Each entry is gated by the flag for its kind: campaign documents by
						// campaign.document.import, everything else by attachment.data.import.
						if (isCampaignWithCampaignDocument(baseDO, attachmentDetails)) {// Campaign document
							tryThisOne = createCampaignDocuments;
						} else {// None campaign document
							tryThisOne = createAttachments;
						}
						if (tryThisOne) {

							String name = attachmentDetails.getName();
							String docType = attachmentDetails.getDocType();

							boolean holdsImageAttachment = attachmentDetails.isHoldsImageAttachment();

							// Contents arrive as a hex string and are decoded to bytes before
							// upload.
							byte[] contents = xmlFormatter.hexStringToByteArray(attachmentDetails.getContents());
							try {
								Attachment created = _config.createAttachment(_sid, objectType, id, name, docType,
										contents, false);
								if (created == null) {
									String msg = "Failed to create Attachment " + attachmentDetails.getName()
											+ " document type " + attachmentDetails.getDocType();
									getLog().log(6, msg);
								} else if (holdsImageAttachment) {

									// The new attachment's id and name become the object's image.
									ImageDO imageDO = new ImageDO(created.getId(), created.getName());
									if (baseDO instanceof HasImage) {
										((HasImage) baseDO).setImage(imageDO);
									} else {
										String msg = "Attachment image data found for object not instanceof HasImage "
												+ baseDO.getClass().getSimpleName();
										// The attachment has already been created when this
										// throws, and the remaining entries are not processed.
										throw new ApplicationException(msg);
									}
								}
							} catch (RemoteException e) {
								throw new ApplicationException(e);
							}
						}
					}
				}
			}
		}
	}

	private void createComments(BaseDO baseDO, List<CommentTemporaryStorageDO> commentsTempStore)
			throws ApplicationException {
		if ((baseDO instanceof LockableDO) && commentsTempStore != null && commentsTempStore.size() > 0) {

			// Comments are imported only when comment.data.import is true, and it defaults to
			// false.
			boolean importComments = PropertyGetter.getProperty("comment.data.import", false);

			if (importComments) {
				long objectType = getXmlHandler().getCIObjectType(baseDO);
				String objectId = getXmlHandler().getSharedIdOrId(baseDO);

				// Sort the list into order - this ensures a hierarchy is assigned
				sortComments(commentsTempStore);

				boolean isFirstComment = true;

				// Maps source comment ids to the ids of the newly created comments
				HashMap<Long, Long> commentIdMap = new HashMap<Long, Long>();

				for (CommentTemporaryStorageDO commentDetails : commentsTempStore) {

					if (!isCommentCreated(commentDetails)) {
						String topic = commentDetails.getTopic();
						String comment = commentDetails.getComment();
						short priority = (short) commentDetails.getPriority();

						long sourceParentId = commentDetails.getParentId();

						// The first comment cannot be a reply
						if (isFirstComment) {
							if (sourceParentId > 0) {
								String msg = "!!! The parent id was found non zero for the first comment held by ";
								msg = msg + baseDO.getClass().getSimpleName();
								msg = msg + getXmlHandler().getName(baseDO);
								getLog().log(5, msg);
								sourceParentId = 0;
							}
						}

						long parentId = 0;
						if (sourceParentId > 0) {
							// Only comments created earlier in this call are in the map. That is
							// why the list is sorted so parents come first before this loop runs.
							Long newParentId = commentIdMap.get(sourceParentId);
							if (newParentId != null) {
								parentId = newParentId.longValue();
							}
							// The reply is then created as a top level comment. This also happens
							// when its parent was skipped for a null topic or text, or when the
							// parent's creation returned null and was mapped to 0.
							if (parentId == 0) {
								String msg = "!!! Failed to find parent id mapping for id ";
								msg = msg + Long.toString(sourceParentId);
								msg = msg + " object ";
								msg = msg + baseDO.getClass().getSimpleName();
								msg = msg + getXmlHandler().getName(baseDO);
								getLog().log(5, msg);
								sourceParentId = 0;
							}
						}

						// Priorities outside 1 to 3 become 2, for example 0 or 7 gives 2. Values 1
						// to 3 pass through unchanged.
						if (priority < 1 || priority > 3) {
							priority = 2;
						}

						if (topic != null && comment != null) {
							Comment commentTemplate = new Comment();
							commentTemplate.setSubject(topic);
							commentTemplate.setText(comment);

							commentTemplate.setObjectId(objectId);
							commentTemplate.setObjectType(objectType);

							commentTemplate.setAuthor(getUsername());

							commentTemplate.setParentId(parentId);

							commentTemplate.setPriority(priority);

							long sourceCommentId = commentDetails.getId();
							long newCommentId = 0;
							try {
								Comment newComment = _config.createComment(_sid, commentTemplate, null);
								if (newComment != null) {
									newCommentId = newComment.getId();
								}
							} catch (RemoteException e) {
								throw new ApplicationException(e);
							}
							// A null result from createComment is stored as 0, so replies to that
							// comment fall back to top level at the check above.
							commentIdMap.put(sourceCommentId, newCommentId);

							List<Attachment> attachments = new ArrayList<Attachment>();

							List<AttachmentTemporaryStorageDO> attachmentsTempStore = commentDetails
									.getAttachmentsTempStore();
							if (attachmentsTempStore != null && attachmentsTempStore.size() > 0) {
								String attachmentObjectId = new Long(newCommentId).toString();

								BaseDO attachmentObject = null;
								// The attachments are created against the id of the new comment
								attachmentObject = new CommentAttachmentIDHolderDO(attachmentObjectId);
								// createAttachments acts only when the holder is a LockableDO. The
								// attachments are keyed by the new comment's id as text, for
								// example "0" when creation returned null.
								createAttachments(attachmentObject, attachmentsTempStore);
								try {
									List<Attachment> createdAttachments = _config.getAttachments(_sid, objectType,
											attachmentObjectId, true);
									if (createdAttachments != null) {
										for (Attachment createdAttachment : createdAttachments) {
											attachments.add(createdAttachment);
										}
									}
								} catch (RemoteException e) {
									throw new ApplicationException(e);
								}
							}
						}
						// This is set even when the comment was skipped for a null topic or text.
						// So only the first entry in sorted order is forced to be top level.
						isFirstComment = false;
						// Entries marked here are skipped if the same list is processed again.
						setCommentCreated(commentDetails);
					}
				}
			}
		}
	}

	private EventConciseDO getEventConciseByName(String name) throws ApplicationException {

		EventConciseDO concise = null;

		if (name != null) {
			try {
				// Every event is fetched on each call, and the first exact, case-sensitive name
				// match is returned. A null name returns null without a remote call.
				List<EventConciseDO> allConcises = _inboundAssets.getEvents(_sid);
				if (allConcises != null) {
					for (EventConciseDO eventConcise : allConcises) {
						if (eventConcise != null && name.equals(eventConcise.getName())) {
							concise = eventConcise;
							break;
						}
					}
				}
			} catch (RemoteException e) {
				throw new ApplicationException(e);
			}
		}
		return concise;
	}

	/**
	 * Sorts comments so that each parent comes before its replies:
	 * <UL>
	 * <LI>Top level comments in order of id</LI>
	 * <LI>Each top level comment followed by its replies in order of id</LI>
	 * </UL>
	 * Replies whose parent is not found are appended at the end.
	 *
	 * @param comments - The list of comments to sort in place
	 */
	private void sortComments(List<CommentTemporaryStorageDO> comments) {
		if (comments != null && comments.size() > 0) {
			int listSize = comments.size();
			int maxNumLoops = listSize;
			int loopCounter = 0;
			List<CommentTemporaryStorageDO> tempList = new ArrayList<CommentTemporaryStorageDO>();
			do {
				// The counter allows listSize + 1 passes, so 4 comments get 5. Each pass moves at
				// most one comment. Comments whose parent never gets placed therefore use up the
				// passes and end in the else branch.
				if (loopCounter++ <= maxNumLoops) {
					// Move the first comment whose parent is already placed (or which has no
					// parent) to the ordered list
					CommentTemporaryStorageDO commentToAppend = null;
					for (CommentTemporaryStorageDO thisComment : comments) {
						long thisCommentId = thisComment.getId();
						long parentId = thisComment.getParentId();
						// A top level comment is taken at once. A reply is taken only after its
						// parent is already in tempList.
						if (parentId == 0) {
							commentToAppend = thisComment;
						} else {
							for (CommentTemporaryStorageDO possibleParent : tempList) {
								if (possibleParent.getId() == parentId) {
									commentToAppend = thisComment;
									break;// Get out of inner loop
								}
							}
						}
						if (commentToAppend != null) {
							tempList.add(commentToAppend);
							break;
						}
					}
					if (commentToAppend != null) {
						comments.remove(commentToAppend);
					}
				} else {
					String msg = "An error was encountered sorting the comments. It was not possible to assign all comments to the correct topic.";
					getLog().log(5, msg);
					// Comments that could not be placed are appended unordered; the second phase
					// below still sorts them.
					tempList.addAll(comments);
					comments.clear();
					break;
				}
			} while (comments.size() > 0);
			comments.addAll(tempList);

			// Now separate parents from children and sorting parents into order of id
			// (creation) and children too.
			List<CommentTemporaryStorageDO> isParentList = new ArrayList<CommentTemporaryStorageDO>();
			List<CommentTemporaryStorageDO> hasParentList = new ArrayList<CommentTemporaryStorageDO>();
			for (CommentTemporaryStorageDO thisComment : comments) {
				// Only direct replies are placed after a top level comment. A reply to a reply has
				// no top level parent with its id, so it is appended with the orphans at the end.
				// Example: top level 1, reply 2 to 1 and reply 3 to 2 give the order 1, 2, 3, and
				// 3 is logged as orphaned.
				if (thisComment.getParentId() == 0) {
					isParentList.add(thisComment);
				} else {
					hasParentList.add(thisComment);
				}
			}
			// Ids stand for creation order, and false means ascending, so the oldest comes first.
			sortOnDate(isParentList, false);
			sortOnDate(hasParentList, false);

			List<CommentTemporaryStorageDO> usedList = new ArrayList<CommentTemporaryStorageDO>();
			comments.clear();
			for (CommentTemporaryStorageDO parent : isParentList) {
				usedList.clear();
				comments.add(parent);
				long thisParentId = parent.getId();
				for (CommentTemporaryStorageDO reply : hasParentList) {
					if (reply.getParentId() == thisParentId) {
						comments.add(reply);
						usedList.add(reply);
					}
				}
				hasParentList.removeAll(usedList);
			}
			// Remove replies already placed from the list of orphans
			for (CommentTemporaryStorageDO used : usedList) {
				hasParentList.remove(used);
			}
			if (hasParentList.size() > 0) {
				String msg = "!!!Orphaned comment(s) found while sorting into correct order";
				getLog().log(5, msg);
				comments.addAll(hasParentList);
			}
		}
	}

	/**
	 * Sort comments on id (order of comment creation), highest id first when the
	 * descending parameter is set to true.
	 *
	 * @param comments   Comments to sort
	 * @param descending If true, higher ids come first
	 */
	private void sortOnDate(List<CommentTemporaryStorageDO> comments, boolean descending) {
		// This is a bubble sort on id. Equal ids are never swapped, so their order is kept.
		// Example, ascending: 5, 3, 9 becomes 3, 5, 9 after one pass, and a second pass with no
		// swaps ends the loop.
		if (comments != null && comments.size() > 1) {
			int listSize = comments.size();
			boolean swapped = false;
			int numberLoops = 0;
			do {
				swapped = false;
				boolean doSwap = false;
				for (int i = 0; i < listSize - 1; i++) {
					CommentTemporaryStorageDO comment0 = comments.get(i);
					CommentTemporaryStorageDO comment1 = comments.get(i + 1);
					doSwap = false;
					if (descending) {
						doSwap = comment0.getId() < comment1.getId();
					} else {
						doSwap = comment0.getId() > comment1.getId();
					}
					if (doSwap) {
						comments.set(i, comment1);
						comments.set(i + 1, comment0);
						swapped = true;
					}
				}

				// This only logs; it does not stop the loop.
				if (numberLoops++ > listSize) {
					String msg = "!!!Taking more than " + listSize + " swaps to sort comemnt sub list size "
							+ listSize;
					getLog().log(6, msg);
				}
			} while (swapped);
		}
	}

	private void doFixUp(ProcessDO processDO) throws ApplicationException {
		if (processDO != null) {
			int processType = processDO.getProcessType();
			String processTypeDesc = processDO.getProcessTypeDescription();
			// Type 1 only prints a notice. Any other type throws CodingException, and a null
			// process is ignored.
			switch (processType) {
			case 1:
				getLog().println("*******************************************");
				getLog().println("*   Process (model) fix up not yet done   *");
				getLog().println("*******************************************");
				break;
			default:
				String msg = "ProcessDO type " + processTypeDesc + " not yet handled.";
				throw new CodingException(msg);
			}
		}
	}

	/**
	 * Call with objects which can be secured. For campaign groups and campaign
	 * group definitions the access control list is consolidated.
	 *
	 * @param baseDO The object which access control may need to be assigned.
	 * @throws ApplicationException On error
	 */
	public void updateAccessControlList(BaseDO baseDO) throws ApplicationException {
		if (baseDO instanceof CampaignGroupDO) {
			CampaignGroupDO campaignGroupDO = (CampaignGroupDO)baseDO;
			CampaignGroupDefinitionDO def = campaignGroupDO.getDefinition();
			// A group with no definition is left unchanged, since null fails both instanceof
			// tests.
			updateAccessControlList(def);
		} else if (baseDO instanceof CampaignGroupDefinitionDO) {
			CampaignGroupDefinitionDO concise = (CampaignGroupDefinitionDO) baseDO;
			List<UserAndGroupDO> oldUsers = concise.getAccessControls();
			List<UserAndGroupDO> newUsers = null;
			if (oldUsers != null) {
				newUsers = consolidateUserInfo(oldUsers, 3, false, true);
			}
			// Null access controls are written back as null.
			concise.setAccessControls(newUsers);
		}

	}

	private void ensureAtLeastOneEditUser(List<UserAndGroupDO> users) throws ApplicationException {
		boolean editUserFound = false;
		String thisUserName = _maUser.getUserName();
		String thisUserDisplayName = _maUser.getUserDisplayName();
		UserAndGroupDO thisUserFoundInList = null;
		int numFound = 0;
		if (users != null) {
			for (UserAndGroupDO user : users) {
				if (user.hasEdit()) {
					editUserFound = true;
				}
				// The current user is matched on both name and display name. If several entries
				// match, the last one is used.
				if (thisUserName.equals(user.getName()) && thisUserDisplayName.equals(user.getDisplayName())) {
					thisUserFoundInList = user;
				}
			}
			if (!editUserFound) {

				// Nothing changes when some entry already has edit, or when the current user
				// cannot be found. The list must accept additions.
				if (thisUserFoundInList == null) {
					// Look up the current user and add it to the list
					thisUserFoundInList = findUserExact(thisUserName, thisUserDisplayName, null, true);
					if (thisUserFoundInList != null) {
						users.add(thisUserFoundInList);
					}
				}
				if (thisUserFoundInList != null) {
					// Make the current user a read/write user
					thisUserFoundInList.setRead(true);
					thisUserFoundInList.setEdit(true);
					StringBuffer buf = new StringBuffer(
							"No user with edit permission was found. User <");
					buf.append(thisUserDisplayName);
					buf.append("> was added.");
					getLog().log(5, buf.toString());
				}
			}
		}
	}

	/**
	 * Pairs extracted attachment data with the object it came from, because that object's
	 * temporary store has already been cleared.
	 */
	private class AttachmentDataHolder {
		private List<AttachmentTemporaryStorageDO> _attachmentTemporaryStorageDOs = null;

		private LockableDO _lockableDO = null;

		public AttachmentDataHolder(List<AttachmentTemporaryStorageDO> attachmentTemporaryStorageDOs,
				LockableDO lockableDO) {
			_attachmentTemporaryStorageDOs = attachmentTemporaryStorageDOs;
			_lockableDO = lockableDO;
		}

		public LockableDO getLockable() {
			return _lockableDO;
		}

		public List<AttachmentTemporaryStorageDO> getAttachmentTemporaryStorageDOs() {
			return _attachmentTemporaryStorageDOs;
		}

	}

	/**
	 * Pairs extracted comment data with the object it came from, because that object's temporary
	 * store has already been cleared.
	 */
	private class CommentDataHolder {
		private List<CommentTemporaryStorageDO> _commentTemporaryStorageDOs = null;

		private LockableDO _lockableDO = null;

		public CommentDataHolder(List<CommentTemporaryStorageDO> commentTemporaryStorageDOs, LockableDO lockableDO) {
			_commentTemporaryStorageDOs = commentTemporaryStorageDOs;
			_lockableDO = lockableDO;
		}

		public LockableDO getLockable() {
			return _lockableDO;
		}

		public List<CommentTemporaryStorageDO> getCommentTemporaryStorageDOs() {
			return _commentTemporaryStorageDOs;
		}
	}

}
