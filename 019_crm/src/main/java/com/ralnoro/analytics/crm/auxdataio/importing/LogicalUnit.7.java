package com.ralnoro.analytics.crm.auxdataio.importing;
import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.DateHandler;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.AttachmentTemporaryStorageDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.ma.api.APISession;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LogicalUnit extends Loggable implements NodeList {

	private static String _notTreatmentCode = "_NOT TREATMENT";

	private XMLHandler _xmlHandler = null;

	private APISession _apiSession = null;

	int _numberDeleted = 0;

	List _templateTreatmentUniverse = null;

	/**
	 * Replaces the event of a start node with the matching event of the target
	 * context, after merging the reply and request variables of the source
	 * event into it.
	 */
	private void updateStartEvent(NodeDataDO sourceDO)
			throws ApplicationException {
		// Going through Object lets the instanceof check compile whatever the static relation
		// between the declared type and StartNodeDataDO.
		if ((Object) sourceDO instanceof StartNodeDataDO) {
			StartNodeDataDO startNode = (StartNodeDataDO) (Object) sourceDO;
			EventDataDO sourceEvent = startNode.getEvent();
			if (sourceEvent != null) {
				EventDataDO targetEvent = _apiSession
						.findEventByName(sourceEvent);
				if (targetEvent != null) {
					List sourceReplyVars = ClassTester.cleanList(
							sourceEvent.getReplyVars(), IBVariableDO.class);
					List targetReplyVars = ClassTester.cleanList(
							targetEvent.getReplyVars(), IBVariableDO.class);
					_xmlHandler.updateIBVariableList(sourceReplyVars,
							targetReplyVars);

					List sourceRequestVars = ClassTester
							.cleanList(sourceEvent.getRequestVars(),
									IBVariableDO.class);
					List targetRequestVars = ClassTester
							.cleanList(targetEvent.getRequestVars(),
									IBVariableDO.class);
					_xmlHandler.updateIBVariableList(sourceRequestVars,
							targetRequestVars);

					// Now update the event with the updated lists.
					targetEvent.setReplyVars(targetReplyVars);
					targetEvent.setRequestVars(targetRequestVars);
					// The start node is only switched to the target event when that event exists.
					// Otherwise it keeps the source event.
					startNode.setEvent(targetEvent);
				}
				// The event can't be found in the target context; the import
				// goes on, but the campaign will need fixing later.
				else {
					// A missing event is logged and the import continues. The start node keeps the
					// source event.
					StringBuffer buf = new StringBuffer(
							"Failed to find Event <");
					buf.append(sourceEvent.getName());
					buf.append("> in target context <");
					buf.append(_apiSession.getCurrentBussinessContextName());
					buf
							.append(">. Import will continue, but the imported campaign will require fixing.");
					getLog().log(5, buf.toString());
				}
			}
		}
	}

	/**
	 * Initializes the publish version history of a campaign when the import
	 * mode is New or Replace.
	 * 
	 * @param dataDO
	 * @param importMode
	 * @return baseDO
	 * @throws ApplicationException
	 */
	private BaseDO initializeCampaignPublishVersionHistory(BaseDO dataDO,
			String importMode) throws ApplicationException {
		if (dataDO != null) {
			if (dataDO instanceof CampaignDO) {
				// The mode is matched case-insensitively, so "replace" also counts. A null or any
				// other mode returns the campaign as it was.
				if (importMode != null
						&& ("New".equalsIgnoreCase(importMode) || ("Replace"
								.equalsIgnoreCase(importMode)))) {
					CampaignDO campData = (CampaignDO) dataDO;
					// The result replaces dataDO, so callers must use the returned object rather
					// than the one they passed in.
					dataDO = _apiSession
							.initializeCampaignPublishVersionHistory(campData);
				}
			}
		}
		return dataDO;
	}

	/**
	 * Recasts the list values of a selection list on a date or numeric
	 * variable to the proper type.
	 * 
	 * @param sourceDO
	 * @throws ApplicationException
	 */
	private void fixNumericSelectionListValues(BaseDO sourceDO)
			throws ApplicationException {
		if (sourceDO != null) {
			if ((Object) sourceDO instanceof MultiSelectNodeDataDO) {
				// Selection lists (MultiSelects)
				MultiSelectNodeDataDO multiSelect = (MultiSelectNodeDataDO) (Object) sourceDO;
				SQLExpressionDO sqlExpression = multiSelect
						.getSQLExpression();
				if (sqlExpression != null) {
					AbstractNodeDO abstractNode = sqlExpression
							.getRootNode();
					if (abstractNode != null) {
						if ((Object) abstractNode instanceof FilterNodeDO) {
							FilterNodeDO filter = (FilterNodeDO) (Object) abstractNode;
							VarRefDO varRef = filter.getVarRef();
							if (varRef != null) {
								// Char variables and variables with no type are left alone. Any
								// other type reaches the recast below.
								if (varRef.getType() != null
										&& !"Char".equals(varRef.getType())) {
									// We have something we can look at.
									String type = varRef.getType();
									List values = filter.getValues();
									if (values != null) {
										for (int listPos = 0; listPos < values
												.size(); listPos++) {
											Object thisValue = values
													.get(listPos);
											/*
											 * We only deal with lists at
											 * this point.
											 */
											if (thisValue instanceof List) {
												/*
												 * Recast all the values of
												 * the list to the proper
												 * type.
												 */
												Class cls = null;
												if (type.equals("Date")) {
													cls = Date.class;
												} else if (type
														.equals("Numeric")) {
													cls = Double.class;
												} else {
													// An unknown non-Char type fails only if a list
													// value is actually present. A filter with no list
													// values passes silently.
													throw new CodingException(
															"Unexpected varType "
																	+ type);
												}
												List newValues = _xmlHandler
														.recastList(
																(List) thisValue,
																cls);
												values.set(listPos,
														newValues);
											}
										}

									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Helper function that turns a value into a double, or null if it can't
	 * be parsed.
	 * 
	 * @param obj
	 * @return
	 */
	private Double createDouble(Object obj) {
		Double value = null;
		if (obj != null) {
			String stringValue = obj.toString();
			try {
				// Any parse failure gives null instead of an exception. For example, "12.5" gives
				// 12.5, " 3 " gives 3.0, and "abc" gives null.
				value = new Double(stringValue);
			} catch (Exception e) {
			}
		}
		return value;
	}

	/**
	 * Helper function that turns a value into a date, or null if it can't be
	 * parsed.
	 * 
	 * @param obj
	 * @return
	 */
	private Date createDate(DateHandler dateHandler, Object obj) {
		// Null is returned when there is no date handler, no value, or a value the handler
		// rejects.
		Date value = null;
		if (dateHandler != null) {
			if (obj != null) {
				String stringParam = obj.toString();
				try {
					value = dateHandler.stringToDate(null, stringParam);
				} catch (ApplicationException e) {
					// The value is simply left unset.
				}
			}
		}
		return value;
	}

	private void setNumberDeleted(int numberDeleted) {
		_numberDeleted = numberDeleted;
	}

	public int getNumberDeleted() {
		return _numberDeleted;
	}

	/**
	 * Builds the treatment universe of a campaign from the treatments found
	 * on, or created in, the target system, and sets it on the campaign.
	 * 
	 * @param baseDO
	 * @param importProperties
	 * @return the new treatment universe, or null if there is none
	 * @throws ApplicationException
	 */
	private List makeCampaignTreatmentUniverse(BaseDO baseDO,
			ImportProperties importProperties) throws ApplicationException {
		List newUniverse = null;
		if (baseDO != null && baseDO instanceof CampaignDO) {
			CampaignDO templateCamp = (CampaignDO) baseDO;
			List<TreatmentDO> templateUniverse = templateCamp
					.getTreatmentUniverse();
			if (templateUniverse != null) {
				templateUniverse = ClassTester.cleanList(templateUniverse,
						TreatmentDO.class);
				newUniverse = new ArrayList<>();
				for (Iterator<TreatmentDO> it = templateUniverse.iterator(); it
						.hasNext();) {
					TreatmentDO sourceCampaignTreatment = it.next();
					// Both attachment stores are read before the lookups and the clone, and
					// written back after them, so each treatment ends up with the store it held on
					// entry.
					List<AttachmentTemporaryStorageDO> sourceCampaignAttachmentData = sourceCampaignTreatment
							.getAttachmentsTempStore();
					TreatmentDO sourceSystemTreatment = _apiSession
							.findSourceSystemTreatmentDefinition(sourceCampaignTreatment);
					List<AttachmentTemporaryStorageDO> sourceSystemAttachmentData = sourceSystemTreatment
							.getAttachmentsTempStore();
					TreatmentDO targetTreatment = _apiSession
							.getTreatment(sourceCampaignTreatment);
					boolean createOnTarget = false;
					// This is recorded before the fallback creation, so it tells whether the
					// treatment already existed on the target, not whether one was obtained.
					boolean treatmentFoundOnTargetSystem = targetTreatment != null;
					if (!treatmentFoundOnTargetSystem) {
						targetTreatment = _apiSession
								.makeTreatmentFromContainedTemplate(sourceCampaignTreatment);
					}
					// Being neither found nor creatable aborts this unit with an
					// ApplicationException, and no partial universe is set on the campaign.
					if (targetTreatment == null) {
						String fullPath = _xmlHandler.getFullPathAndName(
								sourceCampaignTreatment, _apiSession
										.getRootFolder());
						String msg = "Failed to find or create treatment <"
								+ fullPath + ">";
						throw new ApplicationException(msg);
					}
					/*
					 * Use a clone of the campaign's treatment that carries the
					 * identity of the target treatment.
					 */
					TreatmentDO treatmentToUse = null;
					// The clone keeps everything from the campaign's own treatment. Only the
					// surrogate key, folder, id and code are taken from the target treatment, so
					// the imported campaign points at the target's identity but keeps its own
					// content.
					treatmentToUse = (TreatmentDO) sourceCampaignTreatment
							.fullClone();
					treatmentToUse.setSurrogateKeyNbr(targetTreatment
							.getSurrogateKeyNbr());
					treatmentToUse.setFolder(targetTreatment.getFolder());
					treatmentToUse.setId(targetTreatment.getId());
					treatmentToUse.setCode(targetTreatment.getCode());
					newUniverse.add(treatmentToUse);
					_xmlHandler.setAttachmentTempStore(sourceSystemTreatment,
							sourceSystemAttachmentData);
					_xmlHandler.setAttachmentTempStore(
							sourceCampaignTreatment,
							sourceCampaignAttachmentData);
					setTreatmentUpdatesPending(treatmentToUse,
							sourceSystemTreatment, sourceCampaignTreatment,
							treatmentFoundOnTargetSystem, targetTreatment);
					String sourceId = sourceCampaignTreatment.getId();
					String targetId = treatmentToUse.getId();
					// A substitution is recorded only when both ids are present and differ. An
					// unchanged id needs no remapping.
					if (sourceId != null && targetId != null
							&& !sourceId.equals(targetId)) {
						setSubstitution(sourceId, targetId);
					}
				}
				// Any non-null source universe is replaced, even an empty one. A null universe
				// leaves the campaign untouched and the method returns null.
				templateCamp.setTreatmentUniverse(newUniverse);
			}
		}
		return newUniverse;
	}

	/**
	 * Used to find a treatment in a list. Returns null if not found.
	 * 
	 * @param list
	 * @param treatment
	 * @return
	 */
	private TreatmentDO findTreatmentInList(List list, TreatmentDO treatment) {
		TreatmentDO treatmentFound = null;
		if (list != null && treatment != null) {
			String name = treatment.getName();
			FolderDO folder = treatment.getFolder();
			BusinessContextDO context = _apiSession.getBusinessContext();
			// The first entry matching by folder and name in the current business context wins.
			// Later duplicates are never returned.
			for (Iterator it = list.iterator(); it.hasNext();) {
				Object next = it.next();
				if (next instanceof TreatmentDO) {
					TreatmentDO thisTreatment = (TreatmentDO) next;
					if (ClassTester.isTreatmentMatch(folder, name, thisTreatment
							.getFolder(), thisTreatment.getName(), context)) {
						treatmentFound = thisTreatment;
						break;
					}
				}
			}
		}
		return treatmentFound;
	}

	private void updateTreatmentCampaignSetReference(BaseDO containingDO,
			BaseDO baseDO) throws ApplicationException {
		if ((Object) baseDO instanceof ReplyNodeDataDO) {
			ReplyNodeDataDO replyNodeDataDO = (ReplyNodeDataDO) (Object) baseDO;
			List audienceList = replyNodeDataDO.getAudienceList();
			if (audienceList != null) {
				for (Iterator alit = audienceList.iterator(); alit.hasNext();) {
					Object obj = alit.next();
					if (obj != null) {
						if (obj instanceof AudienceDO) {
							AudienceDO audienceDO = (AudienceDO) obj;
							/*
							 * This is the arbitration group which includes the
							 * treatment campaign set reference that we need to
							 * reset to the one found on the target.
							 */
							ArbitrationGroupDO arbitrationGroupDO = audienceDO
									.getArbitrationGroup();
							if (arbitrationGroupDO != null) {
								FolderDO sourceFolder = arbitrationGroupDO
										.getTreatmentCampaignSetFolder();
								String sourceId = arbitrationGroupDO
										.getTreatmentCampaignSetID();
								String sourceName = arbitrationGroupDO
										.getTreatmentCampaignSetName();
								// Both the folder and the name are needed for the lookup. Without
								// either, the arbitration group is left as it was.
								if (sourceFolder != null && sourceName != null) {
									FolderDO targetFolder = new FolderDO(
											sourceFolder);
									String targetName = sourceName;
									String targetId = _apiSession
											.findTreatmentCampaignSetId(
													targetFolder, targetName);
									if (targetId == null) {
										StringBuffer buf = new StringBuffer(
												"Treatment campaign set <");
										buf.append(targetName);
										buf.append("> in folder <");
										buf.append(targetFolder
												.getFullPathName());
										buf
												.append("> could not be found. The treatment campaign set must be created before this campaign can be validated.");
										getLog().log(5, buf.toString());
									}
									// The ID is set even when the lookup returned null. A missing
									// campaign set clears the reference and is only logged, so the
									// import goes on.
									arbitrationGroupDO.setTreatmentCampaignSetID(targetId);
								}
							}
						}
					}
				}
			}
		}
	}

	private void updateTreatmentsFromUniverse(BaseDO containingDO,
			BaseDO baseDO, List treatmentUniverse) throws ApplicationException {
		if (baseDO != null) {
			if ((baseDO instanceof CommunicationDO)
					|| ((Object) baseDO instanceof ReplyNodeDataDO)
					|| (baseDO instanceof StandardReplyDO)) {
				List audienceList = null;
				CommunicationDO commDO = null;
				ReplyNodeDataDO replyDO = null;
				StandardReplyDO stndReplyDO = null;
				// A StandardReplyDO has no audience list, so its own treatment list is verified
				// directly instead.
				if (baseDO instanceof CommunicationDO) {
					commDO = (CommunicationDO) baseDO;
					audienceList = commDO.getAudienceList();
				} else if ((Object) baseDO instanceof ReplyNodeDataDO) {
					replyDO = (ReplyNodeDataDO) (Object) baseDO;
					audienceList = replyDO.getAudienceList();
				} else if (baseDO instanceof StandardReplyDO) {
					stndReplyDO = (StandardReplyDO) baseDO;
				} else {
					// Any other class is unexpected here.
					throw new ApplicationException(
							"baseDO of unexpected class + " + baseDO.getClass());
				}
				// Update the treatments of the standard reply, or of every
				// audience.
				if (stndReplyDO != null) {
					List treatmentList = stndReplyDO.getTreatmentList();
					List newTreatmentList = getVerifiedTreatmentList(
							treatmentList, true);
					stndReplyDO.setTreatmentList(newTreatmentList);
				} else if (audienceList != null) {
					for (Iterator audIt = audienceList.iterator(); audIt
							.hasNext();) {
						Object nextAud = audIt.next();
						if (nextAud != null) {
							if (nextAud instanceof AudienceDO) {
								AudienceDO audience = (AudienceDO) nextAud;
								List treatmentList = audience
										.getTreatmentList();
								// Custom details of each imported treatment are copied onto the
								// verified copy, so they survive the swap for the universe's
								// treatment.
								List newTreatmentList = getVerifiedTreatmentList(
										treatmentList, true);
								audience.setTreatmentList(newTreatmentList);
							}
						}
					}
				}
			}
		}
	}

	private List getVerifiedTreatmentList(List oldList)
			throws ApplicationException {
		return getVerifiedTreatmentList(oldList, false);
	}

	/**
	 * A null input list gives null, not an empty list. A treatment with no match in the template
	 * universe fails the whole call rather than being skipped.
	 */
	private List getVerifiedTreatmentList(List oldList,
			boolean saveCustomFields) throws ApplicationException {
		List newList = null;
		if (oldList != null) {
			newList = new ArrayList();
			/*
			 * Each treatment of the old list is looked up in the template
			 * treatment universe, and the treatment found there is put in its
			 * place.
			 */
			for (Iterator treatmentIt = oldList.iterator(); treatmentIt
					.hasNext();) {
				Object nextTreatObj = treatmentIt.next();
				if (nextTreatObj != null) {
					if (nextTreatObj instanceof TreatmentDO) {
						TreatmentDO oldTreatment = (TreatmentDO) nextTreatObj;
						// Entries coded _NOT TREATMENT are dropped from the result without error,
						// as are null and non-TreatmentDO entries.
						if (!isNotTreatment(oldTreatment)) {
							// This lookup depends on _templateTreatmentUniverse having been filled
							// first. While it is null, every real treatment fails to match and the
							// import throws.
							TreatmentDO foundTreatment = findTreatmentInList(
									_templateTreatmentUniverse, oldTreatment);
							if (foundTreatment == null) {
								StringBuffer buf = new StringBuffer(
										"The Treatment <");
								FolderDO folder = oldTreatment.getFolder();
								if (folder != null) {
									buf.append(folder.getFullPathName());
									buf.append("\\");
								}
								buf.append(oldTreatment.getName());
								buf
										.append("> is part of the import but no matching Treatment was found in the Treatment Universe.");
								throw new ApplicationException(buf.toString());
							} else {
								/*
								 * A copy of foundTreatment needs to be made
								 * since modifying the custom details of the
								 * foundTreatment TreatmentDO can affect other
								 * logical units.
								 */
								TreatmentDO newTreatment = (TreatmentDO) ClassTester.copyObject(foundTreatment);

								/*
								 * Here the custom details of the oldTreatment
								 * TreatmentDO are placed on the newTreatment TreatmentDO
								 */
								if (saveCustomFields) {
									copyCustomDetails(oldTreatment, newTreatment);
								}
								newList.add(newTreatment);
							}
						}
					}
				}
			}
		}
		return newList;
	}

	private void getCodeAndIncrementVersionFromExistingTreatment(
			TreatmentDO old, TreatmentDO treatment)
			throws ApplicationException {
		if (treatment != null && old != null) {
			// Code and code number are carried over unchanged from the existing treatment. Only
			// the versions move forward.
			String code = old.getCode();
			int codeNumber = old.getCodeNumber();
			int userVersion = old.getUserVersion();
			long realVersion = old.getRealVersion();
			
			treatment.setCode(code);
			treatment.setCodeNumber(codeNumber);
			// The old treatment is not changed, because only the local copies are incremented. For
			// example, an old user version of 3 and real version of 7 give 4 and 8 on the new
			// treatment.
			userVersion++;
			treatment.setUserVersion(userVersion);
			treatment.setRealVersion(++realVersion);
		}
	}
	
	boolean _orignalTreatmentDeleted = false; 
	public boolean isOrignalTreatmentDeleted()
	{
		return _orignalTreatmentDeleted;
	}
	
	private boolean isNotTreatment(TreatmentDO treatment) {
		boolean notTreatment = false;
		if (treatment != null) {
			/*
			 * The code _NOT TREATMENT marks an entry that is not a treatment.
			 */
			if (_notTreatmentCode.equals(treatment.getCode())) {
				notTreatment = true;
			}
		}
		return notTreatment;
	}

	/**
	 * Fills in the source business context ID of the import properties from
	 * the node when it is missing.
	 */
	private void checkSourceContextId(Node node) {
		if (node != null) {
			ImportProperties importProperties = getImportProperties(node);
			if (importProperties != null) {
				String originalId = importProperties.getBusinessContextId();
				// Only a missing or empty ID is filled from the node. An ID already present is
				// kept even if the node carries another.
				if (originalId == null || originalId.length() == 0) {
					String contextId = _xmlHandler.findTagValue(node, "BusinessContextId", null);
					// When the node has no BusinessContextId tag, the properties stay without an
					// ID.
					if (contextId != null) {
						importProperties.setBusinessContextId(contextId);
					}
				}
			}
		}
	}

	/**
	 * Replaces the users of the notifications configured on a flow with the
	 * matching users of the target system, and removes those that have no
	 * match.
	 * 
	 * @param baseDO
	 * @return true if the baseDO was changed at all.
	 * @throws ApplicationException
	 */
	private boolean consolidateNotificationUsers(BaseDO baseDO)
			throws ApplicationException {
		boolean changed = false;
		if (baseDO != null) {
			if (baseDO instanceof FlowDO) {
				FlowDO flowDO = (FlowDO) baseDO;
				/*
				 * Get the configured notifications from the flow.
				 */
				List configNotifications = flowDO.getConfiguredNotifications();
				if (configNotifications != null) {
					for (int i = 0; i < configNotifications.size(); i++) {
						Object objecti = configNotifications.get(i);
						if (objecti != null) {
							if (objecti instanceof NotificationDO) {
								NotificationDO notification = (NotificationDO) objecti;
								/*
								 * Collect the notification events for the
								 * current notification
								 */
								List events = notification.getEvents();
								if (events != null) {
									/*
									 * Loop through any notification events
									 */
									for (int j = 0; j < events.size(); j++) {
										Object objectj = events.get(j);
										if (objectj != null) {
											if (objectj instanceof NotificationEventDO) {
												NotificationEventDO event = (NotificationEventDO) objectj;
												/*
												 * Collect the CC list and the
												 * To list for the notification
												 * event. A null list needs no
												 * replacing.
												 */
												List ccList = event.getCcList();
												List toList = event.getToList();
												// 1 = To, 2 = CC
												for (int k = 1; k < 3; k++) {
													List userList = null;
													/*
													 * Get the To list first
													 */
													if (k == 1) {
														userList = toList;
													} else {
														userList = ccList;
													}
													/*
													 * Now loop through either
													 * the TO or CC list
													 */
													if (userList != null) {
														/*
														 * Loop from back to
														 * front so that
														 * removing an entry
														 * doesn't disturb the
														 * ones still to come.
														 */
														for (int l = ((List) userList)
																.size() - 1; l >= 0; l--) {
															// Removing by index only works because the loop runs
															// from the end. A forward loop would skip the entry
															// that slides into the removed slot.
															Object objectl = userList
																	.get(l);
															if (objectl != null) {
																if (objectl instanceof UserAndGroupDO) {
																	UserAndGroupDO thisUser = (UserAndGroupDO) objectl;
																	/*
																	 * Get the
																	 * matching
																	 * user in
																	 * the target
																	 * context
																	 */
																	UserAndGroupDO foundUser = _apiSession
																			.getMatchingUser(
																					thisUser,
																					true,
																					true);
																	if (foundUser != null) {
																		/*
																		 * We found a user so replace it.
																		 */
																		userList
																				.set(
																						l,
																						foundUser);
																	} else {
																		/*
																		 * Remove the user that has no
																		 * match on the target and log it.
																		 */
																		userList
																				.remove(l);
																		logNotificationUserNotFound(thisUser);
																		/*
																		 * Set the changed flag to indicate
																		 * that the object had to change.
																		 */
																		changed = true;
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return changed;
	}

	private void logNotificationUserNotFound(UserAndGroupDO thisUser) {
		if (thisUser != null) {
			StringBuffer buf = new StringBuffer("No user ");
			// The same group check is repeated so that both halves of the message name a group
			// consistently.
			if (thisUser.getIsAGroup()) {
				buf.append("group ");
			}
			buf.append("<");
			buf.append(thisUser.getName());
			buf.append("> could be found. This user ");
			if (thisUser.getIsAGroup()) {
				buf.append("group ");
			}
			buf.append("will be removed from any notifications.");
			String msg = buf.toString();
			getLog().logOneTime(5, msg);
		}
	}

	private void createNotes(BaseDO baseDO) throws ApplicationException {
		if (baseDO != null) {
			if (baseDO instanceof FlowDO) {
				FlowDO flowDO = (FlowDO) baseDO;
				List notesTemplate = ClassTester.cleanList(flowDO
						.getNoteList(), NoteDO.class);
				if (notesTemplate != null) {
					// An empty or null note list leaves the flow's note list untouched, and no
					// create call is made.
					if (notesTemplate.size() > 0) {
						List newNotes = _apiSession.createNotes(flowDO,
								notesTemplate);
						flowDO.setNoteList(newNotes);
					}
				}
			}
		}
	}

	private FlowDO updateAnnotations(FlowDO template, FlowDO target)
			throws ApplicationException {
		FlowDO returnValue = target;
		if (template != null) {
			if (target != null) {
				String annotations = template.getAnnotationXml();
				if (annotations != null && annotations.length() > 0) {
					/*
					 * Copy the annotations onto the target flow and update it.
					 */
					target.setAnnotationXml(annotations);
					// The flow returned by updateFlow is what is returned. When the template has
					// no annotation XML, the target comes back with no update made.
					returnValue = (FlowDO) _apiSession.updateFlow(target);
				}
			}
		}
		return returnValue;
	}

	/**
	 * Makes sure that the folder of a context based lockable object lies
	 * under the root data folder path, and sets that folder on the object.
	 * 
	 * @param baseDO
	 * @throws ApplicationException
	 */
	private void verifyParentFolderForDeletion(BaseDO baseDO)
			throws ApplicationException {
		if (baseDO != null) {
			if (baseDO instanceof LockableDO) {
				// Only context-based lockable objects that support a folder are touched.
				// Everything else passes through unchanged.
				if (!ClassTester.isNonContextBasedLockable(baseDO)) {
					if (_xmlHandler.supportsFolderDO(baseDO)) {
						FolderDO folderToUse = null;
						// A missing folder or a folder with no path is handled as the empty path,
						// which then falls into the combine branch below.
						String currentFullPath = "";
						/*
						 * Chase the folder down
						 */
						FolderDO currentFolder = _xmlHandler
								.getFolder(baseDO);
						/*
						 * Get the current path; a missing folder or path
						 * counts as an empty path.
						 */
						if (currentFolder != null) {
							currentFullPath = currentFolder.getFullPathName();
							if (currentFullPath == null) {
								currentFullPath = "";
							}
						}
						currentFullPath = _xmlHandler
								.stripLeadingAndTrailingFolderSeparators(currentFullPath);
						/*
						 * This is the target import folder path.
						 */
						String rootFolderPath = _apiSession
								.getRootDataFolderPath();
						// A path already under the root data folder is used as it is. Any other
						// path, for example "Campaigns/Q1" with a root of "Data", is combined with
						// the root.
						if (currentFullPath.startsWith(rootFolderPath)) {
							/*
							 * This object already lives in some data partition
							 * folder
							 */
							folderToUse = new FolderDO(currentFullPath);
						} else {
							/*
							 * This object does not live in a data partition
							 * folder. Combine its path with the root import
							 * folder.
							 */
							folderToUse = new FolderDO(currentFullPath,
									rootFolderPath);
						}
						/*
						 * Now, set this fixed explicit folder onto the object.
						 */
						_xmlHandler.setFolder(baseDO, folderToUse);
					}
				}
			}
		}
	}
    
}
