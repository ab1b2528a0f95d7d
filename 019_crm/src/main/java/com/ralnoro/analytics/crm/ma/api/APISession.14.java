package com.ralnoro.analytics.crm.ma.api;
import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.PropertyGetter;
import com.ralnoro.analytics.crm.auxdataio.util.XMLFormatter;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.client.AttachmentTemporaryStorageDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CommentTemporaryStorageDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.ExecutionHistoryDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.svcs.attachments.client.Attachment;
import com.ralnoro.svcs.comments.client.Comment;
import com.ralnoro.svcs.dav.client.ContentDTO;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds one user's session (MAUser, SID) and the remote interfaces used to find and prepare
 * campaign, process, stored-proc and user data. A single XMLHandler is created lazily and shared.
 */
public class APISession extends Loggable {

	// Main Private Data Members
	private MAUser _maUser = null;
	private SID _sid = null;
	private CampaignManagerInterface _campaignManagerInterface = null;
	private MAConfigInterface _config = null;
	private InboundAssetsInterface _inboundAssets = null;
	private XMLHandler _xmlHandler = null;
	/**
	 * Holds every distinct bad-node message already logged by this session. It is only added to,
	 * never cleared, so duplicates are suppressed for the session's lifetime.
	 */
	private HashMap <String, Boolean> _loggedExceptionMsgs = new HashMap<>();


	/**
	 * Locates a SubDiagram Event object in Marketing Automation based on the supplied
	 * folder, decision campaign name and event name. The returned object is wrapped in an
	 * instance of an inner class called SubDiagramEventEncapsulation which contains the
	 * EventDataDO object as well as strings containing the IDs of the campaign and flow
	 * where the event is found - which may be null if the event is not found.
	 *
	 * @param folder The folder where the campaign lives.
	 * @param campaignName The name of the decision campaign where this event lives.
	 * @param eventName The name of the event object to be found.
	 * @return An instance of the inner class SubDiagramEventEncapsulation containing the
	 * EventDataDO object plus the ID of the campaign and flow where it was found. The EventDataDO
	 * reference in the inner class will be null if any argument is null or no such event
	 * can be located; the likely cause is then described in the encapsulation.
	 * @throws ApplicationException If an error occurs while searching.
	 */
	public SubDiagramEventEncapsulation getSubdiagramEvent(FolderDO folder, String campaignName, String eventName) throws ApplicationException {

		// Returned unchanged when any argument is null: no event, no ids, and this text as the
		// reason.
		SubDiagramEventEncapsulation eventData = new SubDiagramEventEncapsulation("Not enough data was defined to find the sub diagram event.");
		EventDataDO event = null;

		if(folder != null && campaignName != null && eventName != null) {

			CampaignInterface ci = null;
			FlowInterface fi = null;
			String campaignId = null;
			String flowId = null;
			FlowDO flowDO = null;
			
			try {
				List concises = null;

				// When the folder does not exist, concises stays null and fi stays null, so the
				// result reports "No campaign ... was found."
				if(folderExists(folder)) {
					concises = _campaignManagerInterface.getCampaignsConciseInfo(_sid, folder, null);
				}	// end of if(folderExists(folder))


				if(concises != null) {

					Iterator it = concises.iterator();

					while(it.hasNext()) {

						Object next = it.next();

						if(next instanceof CampaignConciseInfoDO) {

							CampaignConciseInfoDO campaignConcise = (CampaignConciseInfoDO)next;
							String campId = campaignConcise.getId();
							String thisName = campaignConcise.getName();
							String campaignType = campaignConcise.getCampaignType();

							// Both the name and the "decisionCampaign" type must match. The first
							// such campaign is used, even if others with the same name follow.
							if(campaignName.equals(thisName) && "decisionCampaign".equals(campaignType)) {

								// got the right campaign
								try {
									ci = _campaignManagerInterface.loadCampaign(_sid, campId, folder, true);
									campaignId = campId;
									fi = ci.getFlow();
									flowDO = fi.getFlowDO();
									flowId = flowDO.getId();
									break;
								} catch(Exception e) {
									throw new ApplicationException(e);
								}

							}	// end of if(campaignName.equals(thisName) && "decisionCampaign".equals(campaignType))

						}	// end of if(next instanceof CampaignConciseInfoDO)

					}	// end of while(it.hasNext())

				}	// end of if(concises != null)


				// Only the one event returned by the flow's getEvent is checked. The name
				// comparison is exact and case-sensitive.
				if(fi != null) {

					EventDataDO eventThisFlow = fi.getEvent();

					if(eventThisFlow != null) {

						if(eventName.equals(eventThisFlow.getName())) {
							// matches chosen event
							event = eventThisFlow;
						}

					}	// end of if(eventThisFlow != null)

				}	// end of if(fi != null)


			} catch(Exception e) {
				throw new ApplicationException(e);
			} finally {
				// Runs whether or not the campaign was found and on every exception. closeCampaign
				// never throws, so it cannot replace the exception already in flight.
				closeCampaign(ci);
			}
			

			// The message stays empty when the event was found. For folder "A\B" and campaign "C",
			// a missing campaign gives "No campaign A\B\C was found."
			StringBuffer errorMessageBuffer = new StringBuffer();
			
			if(fi == null) {
				errorMessageBuffer.append("No campaign ");
				errorMessageBuffer.append(folder.getFullPathName());
				errorMessageBuffer.append("\\");
				errorMessageBuffer.append(campaignName);
				errorMessageBuffer.append(" was found.");
			}
			else if(event == null) {
				errorMessageBuffer.append("The campaign ");
				errorMessageBuffer.append(folder.getFullPathName());
				errorMessageBuffer.append("\\");
				errorMessageBuffer.append(campaignName);
				errorMessageBuffer.append(" does not surface the event ");
				errorMessageBuffer.append(eventName);
			}
			
			eventData = new SubDiagramEventEncapsulation(event, campaignId, flowId, errorMessageBuffer.toString());

		}	// end of if(folder != null && campaignName != null && eventName != null)

		return eventData;

	}	// end of getSubdiagramEvent(FolderDO folder, String campaignName, String eventName)


	/**
	 * Locates a Process and returns it based on the supplied parameters. Match is
	 * made only if the process name and type match those supplied and if the
	 * folders also match.
	 *
	 * @param folder The folder path where the process must be found.
	 * @param name The name of the process to be found.
	 * @param type The type of the process to be found.
	 * @return A process object matching the supplied criteria or null if no such process
	 * is found.
	 * @throws ApplicationException If a remote error occurs.
	 */
	private ProcessDO findProcess(FolderDO folder, String name, int type) throws ApplicationException {

		ProcessDO found = null;

		// A null name or folder returns null without any remote call.
		if(name != null && folder != null) {

			try {
				List processes = _inboundAssets.getProcesses(_sid);

				if(processes != null) {

					Iterator it = processes.iterator();

					while(it.hasNext()) {

						Object next = it.next();

						if(next instanceof ProcessConciseDO) {

							ProcessConciseDO concise = (ProcessConciseDO)next;

							if(name.equals(concise.getName())) {

								boolean match = true;

								// Folder is checked first and process type second. The folder
								// comparison is delegated to XMLHandler.isFolderMatch.
								match = getXmlHandler().isFolderMatch(concise.getFolder(), folder);

								if(match) {
									match = concise.getProcessType() == type;
								}

								if(match) {

									String id = concise.getId();
									// Only the first process passing all three checks is loaded.
									// Later candidates are not examined.
									found = _inboundAssets.loadProcess(_sid, id, true);
									break;

								}	// end of if(match)

							}	// end of if(name.equals(concise.getName()))

						}	// end of if(next instanceof ProcessConciseDO)

					}	// end of while(it.hasNext())

				}	// end of if(processes != null)

			} catch (RemoteException re) {
				// Only RemoteException is wrapped. Other runtime exceptions from the loop
				// propagate unchanged.
				throw new ApplicationException(re);
			}

		}	// end of if(name != null && folder != null)

		return found;

	}	// end of findProcess(FolderDO folder, String name, int type)


	/**
	 * Finds a process object in the CDM which matches the data supplied in the object passed
	 * in. A match is made based on name, type and folder so all of these values must be set
	 * in the object being searched for.
	 *
	 * @param template The process data that the object being searched for must match.
	 * @return The matching process object.
	 * @throws ApplicationException
	 */
	private ProcessDO findProcess(ProcessDO template) throws ApplicationException {

		ProcessDO found = null;

		if(template != null) {

			FolderDO folder = template.getFolder();
			String name = template.getName();
			// The template's getType is compared against each concise entry's getProcessType.
			int type = template.getType();

			found = findProcess(folder, name, type);

		}	// end of if(template != null)

		return found;

	}	// end of findProcess(ProcessDO template)


	/**
	 * Does nothing if fi or node is null. Only UserException is absorbed; RemoteException and
	 * ApplicationException reach the caller.
	 */
	private void updateFlowNode(FlowInterface fi, NodeDataDO node) throws RemoteException, ApplicationException {

		if(fi != null && node != null) {

			// Bad node data is logged once per distinct message rather than thrown
			try {
				fi.updateNode(node);
			} catch(UserException ue) {

				StringBuffer buf = new StringBuffer("User exception (bad data) encountered updating node <");
				buf.append(node.getNodeName());
				buf.append(">.");
				String userMsg = ue.getMessage();
				
				if(userMsg != null) {
					buf.append(" Message <");
					buf.append(userMsg);
					buf.append(">");
				}
				
				// The message includes the node name and the exception text, so the same error on
				// two different nodes is logged twice.
				String msg = buf.toString();
				
				if(!isMsgLogged(msg)) {
					getLog().log(5, msg);
					setMsgLogged(msg);
				}
				
			}

		}	// end of if(fi != null && node != null)

	}	// end of updateFlowNode(FlowInterface fi, NodeDataDO node)


	private boolean isMsgLogged(String msg) {
		
		boolean logged = false;
		
		if(msg != null) {

			Object obj = _loggedExceptionMsgs.get(msg);
			// A message never seen returns null from the map and reads as not logged.
			logged = (obj instanceof Boolean) && ((Boolean)obj);
			
		}	// end of if(msg != null)
		
		return logged;
		
	}	// end of isMsgLogged(String msg)


	private void setMsgLogged(String msg) {
		
		setMsgLogged(msg, true);
		
	}	// end of setMsgLogged(String msg)


	private void setMsgLogged(String msg, boolean logged) {
		
		if(msg != null) {
			_loggedExceptionMsgs.put(msg, new Boolean(logged));
		}
		
	}	// end of setMsgLogged(String msg, boolean logged)


	/**
	 * Searches for a TreatmentCampaignSet object with the specified name present in the folder
	 * specified (both name and folder must match).
	 *
	 * @param folder The folder where the TreatmentCampaignSet must be found.
	 * @param name The name of the TC set to be found.
	 * @return The ID of the matching object or null if no object is found or the folder does not exist.
	 * @throws ApplicationException If a remote error occurs.
	 */
	public String findTreatmentCampaignSetId(FolderDO folder, String name) throws ApplicationException {

		String id = null;

		// The folder must also have a full path name. Otherwise null is returned without a remote
		// call or folder check.
		if(name != null && folder != null && folder.getFullPathName() != null) {

			boolean folderExists = folderExists(folder);

			if(folderExists) {

				try {

					TreatmentCampaignSet campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(_maUser);

					List<TreatmentCampaignSetConciseInfoDO> concises = ClassTester.cleanList(campSet.getTreatmentCampaignSets(_sid, folder), TreatmentCampaignSetConciseInfoDO.class);

					if(concises != null) {

						Iterator<TreatmentCampaignSetConciseInfoDO> it = concises.iterator();

						while(it.hasNext()) {

							TreatmentCampaignSetConciseInfoDO concise = it.next();

							// Equality of folder is checked again even though the list was fetched
							// for this folder. The first entry matching both name and folder wins.
							if(    (name.equals(concise.getName()))
								   && (folder.equals(concise.getFolder()))    ) {

								id = concise.getId();
								break;

							}	// end of if

						}	// end of while(it.hasNext())

					}	// end of if(concises != null)

				} catch(RemoteException re) {
					throw new ApplicationException(re);
				}

			}	// end of if(folderExists)

		}	// end of if(name != null && folder != null && folder.getFullPathName() != null)

		return id;

	}	// end of findTreatmentCampaignSetId(FolderDO folder, String name)


	/**
	 * Attempts to locate a stored proc on the context object server based on the
	 * supplied StoredProcDetailDO.<br>
	 * - If no match can be found, null is returned.<br>
	 * - If only one proc matches by name it is returned.<br>
	 * - If more than one proc matches by name then one is returned only
	 *   if the supplied object matches for both name and folder, otherwise
	 *   an ApplicationException is thrown.
	 *
	 * @param template The object representing the stored proc we are looking for.
	 * @return A StoredProcDetailDO representing a stored proc on the context object server, if one is found.
	 * @throws ApplicationException If several procs match by name but none by folder, or a remote error occurs.
	 */
	public StoredProcDetailDO findMatchingStoredProc(StoredProcDetailDO template) throws ApplicationException {

		StoredProcDetailDO storedProc = null;

		if(template != null) {

			List<StoredProcDetailDO> nameMatches = new ArrayList<StoredProcDetailDO>();

			try {

				// First find all stored procs with a matching name.
				List storedProcList = _config.getStoredProcessList(_sid);

				if(storedProcList != null) {

					for(Object obj : storedProcList) {

						if(    (obj instanceof StoredProcDetailDO)
							   && (storedProcsMatch(template, (StoredProcDetailDO)obj, false))    ) {

							StoredProcDetailDO thisStoredProc = (StoredProcDetailDO)obj;

							nameMatches.add(thisStoredProc);

						}	// end of if

					}	// end of for

				}	// end of if(storedProcList != null)


				// A single name match is returned even if its folder differs from the template's.
				// Folder is used only to choose among several procs that share the name.
				if(nameMatches.size() == 1) {
					storedProc = nameMatches.get(0);
				}
				else if(nameMatches.size() > 1) {

					// More than one stored proc matches by name, so now
					// try to find one which also matches by folder
					for(StoredProcDetailDO thisStoredProc : nameMatches) {

						// The first proc matching on both name and folder wins. Any later
						// duplicates are never examined.
						if(storedProcsMatch(template, thisStoredProc, true)) {

							storedProc = thisStoredProc;
							break;

						}	// end of if(storedProcsMatch(template, thisStoredProc, true))

					}	// end of for(thisStoredProc : nameMatches)

					if(storedProc == null) {

						// The template's folder path is appended only if the template has a
						// folder.
						String msg = "More than one Stored Proc named <" + template.getName() + "> was found but none of these matched on folder";

						FolderDO folder = template.getFolder();
						if(folder != null) {
							msg += "<" + folder.getFullPathName() + ">";
						}
						throw new ApplicationException(msg);

					}	// end of if(storedProc == null)

				}	// end of if(nameMatches.size() > 1)

			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}

		}	// end of if(template != null)

		return storedProc;

	}	// end of findMatchingStoredProc(StoredProcDetailDO template)


	private boolean calcDataItemListContainsId(List calcItems, String varInfoId) {

		boolean contains = false;

		if(calcItems != null && varInfoId != null) {

			// Only the result of ClassTester.finalPart on "." is compared against the item ids.
			varInfoId = ClassTester.finalPart(varInfoId, ".");

			List<CalculatedItemDO> cleanList = ClassTester.cleanList(calcItems, CalculatedItemDO.class);
			Iterator iterator = cleanList.iterator();

			while(iterator.hasNext()) {

				CalculatedItemDO calcItem = (CalculatedItemDO) iterator.next();

				// This is a substring test, not equality: an item id "c12" counts as contained in
				// a variable id "abc123". An item with a null id would throw here.
				if(varInfoId.contains(calcItem.getId())) {
					contains = true;
					break;
				}

			}	// end of while(iterator.hasNext())

		}	// end of if(calcItems != null && varInfoId != null)

		return contains;

	}	// end of calcDataItemListContainsId(List calcItems, String varInfoId)


	/**
	 * Navigates to each communication data node of the flow of the supplied CI object,
	 * and - if the node has an execution history containing any data - resets the
	 * execution history.
	 *
	 * @param containingDO A CI business object expected to contain either a flow or a
	 * campaign diagram which contains communications nodes.
	 * @throws ApplicationException
	 */
	public void resetExecutionDates(BaseDO containingDO) throws ApplicationException {

		// When no flow interface is found for the object, nothing is reset.
		FlowInterface fi = findFlowInterface(containingDO);

		if(fi != null) {

			// The returned list is iterated without a null check.
			List<CommunicationDO> communications = getAllCommunications(fi);

			// Iterate through the communications...
			Iterator<CommunicationDO> it = communications.iterator();

			while(it.hasNext()) {

				CommunicationDO communicationDO = it.next();

				ExecutionHistoryDO executionHistory = communicationDO.getExecutionHistoryDO();

				if(executionHistory != null) {

					// determine whether an execution has been attempted
					// use all available metrics as it is uncertain what fields will be set and what won't
					List<OccurenceDO> occurrences = executionHistory.getExecutionRecordList();
					// Any one of the three signals is enough to reset. A count or number of 0
					// counts as never executed.
					boolean occurrencesFound = occurrences != null && occurrences.size() > 0;

					Integer highestExecution = executionHistory.getHighestUsedOccurrenceNumber();
					boolean executionTried = (highestExecution != null && highestExecution.intValue() > 0);

					Integer executionNumber = executionHistory.getMostRecentExecutionNumber();
					boolean executionNumSet = (executionNumber != null && executionNumber.intValue() > 0);

					if(occurrencesFound || executionTried || executionNumSet) {

						executionHistory.resetForSaveAs();

						// Must push changes back into CI object
						try {
							// Bad-data errors from the update are logged only once and not thrown.
							// A reset can therefore stay only in the local DO without the caller
							// being told.
							updateFlowNode(fi, communicationDO);
						} catch (RemoteException re) {
							throw new ApplicationException(re);
						}

					}	// end of if(occurrencesFound || executionTried || executionNumSet)

				}	// end of if(executionHistory != null)

			}	// end of while(it.hasNext())

		}	// end of if(fi != null)

	}	// end of resetExecutionDates(BaseDO containingDO)


	private void fixFolderUndefined(BaseDO baseDO) throws ApplicationException {

		if(getXmlHandler().supportsFolderDO(baseDO)) {

			// NodeDefinitionDO and FieldInfoTagDO always have their folder cleared, whatever it
			// was.
			if(folderIsRedundant(baseDO)) {
				getXmlHandler().setFolder(baseDO, null);
			} else {

				String folderPath = null;

				FolderDO currentFolder = getXmlHandler().getFolder(baseDO);

				if(currentFolder != null) {
					// A path that is empty after stripping separators is treated the same as no
					// folder at all.
					folderPath = getXmlHandler().stripLeadingAndTrailingFolderSeparators(currentFolder.getFullPathName());
				}

				if(folderPath == null || folderPath.length() == 0) {

					// Non-context-based lockables default to the products CI root. Every other
					// type defaults to the session's root folder.
					if(ClassTester.isNonContextBasedLockable(baseDO)) {
						getXmlHandler().setFolder(baseDO, getXmlHandler().getProductsCIRootFolder());
					} else {
						getXmlHandler().setFolder(baseDO, getRootFolder());
					}

				}	// end of if(folderPath == null || folderPath.length() == 0)

			}	// end of if(folderIsRedundant(baseDO))

		}	// end of if(getXmlHandler().supportsFolderDO(baseDO))

	}	// end of fixFolderUndefined(BaseDO baseDO)


	private boolean folderIsRedundant(BaseDO baseDO) {

		boolean isRedundant =    (baseDO instanceof NodeDefinitionDO)
			                  || (baseDO instanceof FieldInfoTagDO);

		return isRedundant;

	}	// end of folderIsRedundant(BaseDO baseDO)


	/**
	 * Created on first use with this session's log and linked back to this session. Every later
	 * call returns the same instance.
	 */
	private XMLHandler getXmlHandler() throws ApplicationException {

		if(_xmlHandler == null) {
			_xmlHandler = new XMLHandler(getLog());
			_xmlHandler.setAPISession(this);
		}

		return _xmlHandler;

	}	// end of getXmlHandler()


	/**
	 * Searches for a UserAndGroupDO object in the list of UserAndGroup objects returned by
	 * getContextUserAndGroups and returns the first object that matches all non-null criteria.<br>
	 * @note Will not match on permissions.
	 *
	 * @param userName If non-null, the user name of the user must match exactly.
	 * @param displayName If non-null, the display name of the user must match exactly.
	 * @param id If non-null, the ID of the user (ignoring any domain) must match exactly.
	 * @param exceptionIfNotFound Whether to throw an exception rather than return null if no match is found.
	 * @return The matching UserAndGroupDO object, or null.
	 * @throws ApplicationException
	 */
	private UserAndGroupDO findUserExact(String userName, String displayName, String id, boolean exceptionIfNotFound) throws ApplicationException {

		List<UserAndGroupDO> users = getContextUserAndGroups();
		return findUserExact(users, userName, displayName, id, exceptionIfNotFound);

	}	// end of findUserExact(String userName, String displayName, String id, boolean exceptionIfNotFound)


	/**
	 * Searches for a UserAndGroupDO object in the list supplied.<br>
	 * If non-null, userName, displayName and id are used for matching. A match is only made
	 * if all non-null fields are an exact match of the supplied value.<br>
	 * @note Will not match on permissions.
	 *
	 * @param users The list of UserAndGroupDO objects to be searched.
	 * @param userName If non-null, the user name of the user must match exactly.
	 * @param displayName If non-null, the display name of the user must match exactly.
	 * @param id If non-null, the ID of the user (ignoring any domain) must match exactly.
	 * @param exceptionIfNotFound If a match is not found, should the application throw an
	 * exception or simply return null.
	 * @return A UserAndGroupDO object with info matching the supplied criteria.
	 * @throws ApplicationException
	 */
	private UserAndGroupDO findUserExact(List<UserAndGroupDO> users, String userName, String displayName, String id, boolean exceptionIfNotFound) throws ApplicationException {

		UserAndGroupDO matchedUser = null;

		if(users != null) {

			// Blank criteria become null and are then ignored, so a call with every criterion
			// blank matches the first user in the list. The id has its domain stripped on both
			// sides before comparing.
			userName = XMLHandler.trimNullIfBlank(userName);
			displayName = XMLHandler.trimNullIfBlank(displayName);
			id = XMLHandler.trimNullIfBlank(id);
			id = stripUserDomain(id);

			for(UserAndGroupDO user : users) {

				boolean match = true;

				String thisId = stripUserDomain(user.getId());

				// A user matches only if every non-null criterion matches. The else-if chain stops
				// at the first criterion that fails.
				if(    (id != null)
					   && !(id.equals(thisId))    ) {
					match = false;
				}
				else if(    (userName != null)
					        && !(userName.equals(user.getName()))    ) {
					match = false;
				}
				else if(    (displayName != null)
					        && !(displayName.equals(user.getDisplayName()))    ) {
					match = false;
				}

				if(match) {
					matchedUser = user;
					break;
				}

			}	// end of for(user : users)

			// The exception is raised only when a list was supplied. A null users list returns
			// null even when exceptionIfNotFound is true.
			if(exceptionIfNotFound && (matchedUser == null)) {

				StringBuffer buf = new StringBuffer("A user");

				if(userName != null) {
					buf.append(" name ");
					buf.append(userName);
				}

				if(displayName != null) {
					buf.append(" display name ");
					buf.append(displayName);
				}

				if(id != null) {
					buf.append(" id ");
					buf.append(id);
				}

				buf.append(" could not be found");

				throw new ApplicationException(buf.toString());

			}	// end of if(exceptionIfNotFound && (matchedUser == null))

		}	// end of if(users != null)

		return matchedUser;

	}	// end of findUserExact(List<UserAndGroupDO> users, String userName, String displayName, String id, boolean exceptionIfNotFound)


	/**
	 * With keepMax false, the target takes the source's flags exactly. With keepMax true, each
	 * flag is ORed, so permissions can only widen.
	 */
	private void setPermissions(UserAndGroupDO source, UserAndGroupDO target, boolean keepMax) {

		if(source != null && target != null) {

			if(!keepMax) {

				target.setEdit(source.getEdit());
				target.setRead(source.getRead());
				target.setViewInPortal(source.getViewInPortal());

			}	// end of if(!keepMax)
			else {

				target.setEdit(target.getEdit() || source.getEdit());
				target.setRead(target.getRead() || source.getRead());
				target.setViewInPortal(target.getViewInPortal() || source.getViewInPortal());

			}	// end of else - for if(!keepMax)

		}	// end of if(source != null && target != null)

	}	// end of setPermissions(UserAndGroupDO source, UserAndGroupDO target, boolean keepMax)


	/**
	 * Matches on user name only. Returns null if there is no user name, no list, or no entry with
	 * that name.
	 */
	private UserAndGroupDO getSessionUser() throws ApplicationException {

		UserAndGroupDO user = null;

		String userName = getUsername();
		List<UserAndGroupDO> users = getContextUserAndGroups();

		if(userName != null && users != null) {

			Iterator iterator = users.iterator();

			while(iterator.hasNext()) {

				UserAndGroupDO thisUser = (UserAndGroupDO) iterator.next();

				if(userName.equals(thisUser.getName())) {
					user = thisUser;
					break;
				}

			}	// end of while

		}	// end of if(userName != null && users != null)

		return user;

	}	// end of getSessionUser()


	/**
	 * Close errors are logged at level 5 and swallowed, so this method never throws. It is safe to
	 * call from a finally block.
	 */
	private void closeCampaign(CampaignInterface ci) {

		if(ci != null) {
			try {
				ci.closeCampaign();
			} catch (ApplicationException e) {
				getLog().log(5, "An ApplicationException was generated closing a campaign. Processing will continue.");
			} catch (RemoteException e) {
				getLog().log(5, "A RemoteException was generated closing a campaign. Processing will continue");
			}
		}

	}	// end of closeCampaign(CampaignInterface ci)


	/**
	 * If the object passed in is an instance of LockableDO, this method sets
	 * the temporary attachment storage field of that class with details of the attachments
	 * that belong to that object. Which attachments and campaign documents are recorded
	 * depends on the attachment and campaign document extraction properties.
	 *
	 * @param baseDO A LockableDO object whose ID is checked to see whether it has any
	 * attachments. If they exist then details of those attachments are added to temporary
	 * attachment storage on this object.
	 * @throws ApplicationException If an error or exception occurs.
	 */
	public void setTempAttachmentData(BaseDO baseDO) throws ApplicationException {

		setTempAttachmentAndCommentData(baseDO, false);

	}	// end of setTempAttachmentData(BaseDO baseDO)


	/**
	 * If the object passed in is an instance of LockableDO, this method sets
	 * the temporary attachment storage field of that class with details of the attachments
	 * that belong to that object. Which attachments and campaign documents are recorded
	 * depends on the attachment and campaign document extraction properties. Comments
	 * associated with this object also are set in the comment temporary storage if the
	 * comment extraction property is set.
	 *
	 * @param baseDO A LockableDO object whose ID is checked to see whether it has any
	 * attachments. If they exist then details of those attachments are added to temporary
	 * attachment storage on this object.
	 * @throws ApplicationException If an error or exception occurs.
	 */
	public void setTempAttachmentAndCommentData(BaseDO baseDO) throws ApplicationException {

		setTempAttachmentAndCommentData(baseDO, true);

	}	// end of setTempAttachmentAndCommentData(BaseDO baseDO)


	/**
	 * If the object passed in is an instance of LockableDO, this method sets
	 * the temporary attachment storage field of that class with details of the attachments
	 * that belong to that object. Which attachments and campaign documents are recorded
	 * depends on the attachment and campaign document extraction properties. Comments
	 * associated with this object also are set in the comment temporary storage if the
	 * boolean doComments is set to true.
	 *
	 * @param baseDO A LockableDO object whose ID is checked to see whether it has any
	 * attachments. If they exist then details of those attachments are added to temporary
	 * attachment storage on this object.
	 * @param doComments A boolean that indicates whether or not comments are to be extracted.
	 * Whether they will be added to the comment temporary storage in this object still
	 * depends on the comment extraction property flag.
	 * @throws ApplicationException If an error or exception occurs.
	 */
	public void setTempAttachmentAndCommentData(BaseDO baseDO, boolean doComments) throws ApplicationException {

		if( /* operating on a LockableDO? */
			   (baseDO != null)
				&& (baseDO instanceof LockableDO)    ) {

				XMLFormatter xmlFormatter = new XMLFormatter(getLog());

				LockableDO lockable = (LockableDO)baseDO;
				// Only the attachment store is reset here. Comments found below are added to
				// whatever the comment store already holds.
				lockable.setAttachmentsTempStore(null);	// clear anything that might be there for some reason

				// Does this LockableDO have a type?
				long type = getXmlHandler().getCIObjectType(baseDO);

				// A type of 0 or less skips both attachments and comments. The store is left empty
				// after the reset above.
				if(type > 0) {

					String id = getXmlHandler().getSharedIdOrId(baseDO);

					try {


						/* Retrieve the concise attachments first. Only if at least one of them
						 * is to be extracted are all of the attachments retrieved in full.
						 */

						boolean getFull = false;

						// The defaults are: ordinary attachments on, campaign documents off,
						// comments off (see below).
						boolean extractAttachments = PropertyGetter.getProperty("attachment.data.extract", true);
						boolean extractCampaignDocs = PropertyGetter.getProperty("campaign.document.extract", false);

						boolean thisIsCampaign = baseDO instanceof CampaignDO;
						List<Attachment> attachments = null;

						// Campaign documents are considered only for a CampaignDO. For any other
						// type, only ordinary attachments can be extracted.
						if(!thisIsCampaign) {
							extractCampaignDocs = false;
						}

						if(    (extractAttachments)
								|| (extractCampaignDocs)    ) {

							// get the attachments concise view to decide whether
							// a full extract is necessary
							List<Attachment> attachmentsConcise = _config.getAttachments(_sid, type, id, false);

							if((attachmentsConcise != null) && (attachmentsConcise.size() > 0)) {

								for(Attachment concise : attachmentsConcise) {

									if(concise != null) {

										// campaign document?
										if(isCampaignWithCampaignDocument(baseDO, concise)) {

											if(extractCampaignDocs) {

												// there is at least one campaign document
												getFull = true;
												break;

											}	// end of if(extractCampaignDocs)

										}	// end of if(isCampaignWithCampaignDocument(baseDO, concise))
										else {

											if(extractAttachments) {

												// there is at least one non-campaign document attachment
												getFull = true;
												break;

											}	// end of if(extractAttachments)

										}	// end of else - for if(isCampaignWithCampaignDocument(baseDO, concise))

									}	// end of if(concise != null)

								}	// end of for(concise : attachmentsConcise)

							}	// end of if(attachmentsConcise != null)


							if (getFull) {
								attachments = _config.getAttachments(_sid, type, id, true);
							}

						}	// end of if(extractAttachments || extractCampaignDocs)


						// Let's just check we have some attachments.
						if(attachments != null) {

							// The full list can mix campaign documents and ordinary attachments,
							// so each one is filtered again by the same rule used on the concise
							// list.
							for(Attachment attachment : attachments) {

								boolean doThisAttachment = false;

								// campaign document?
								if(isCampaignWithCampaignDocument(baseDO, attachment)) {

									doThisAttachment = extractCampaignDocs;

								}	// end of if(isCampaignWithCampaignDocument(baseDO, attachment))
								else {

									doThisAttachment = extractAttachments;

								}	// end of else - for if(isCampaignWithCampaignDocument(baseDO, attachment))

								if(doThisAttachment) {

									// Get the doc type of this attachment.
									String docType = attachment.getDocType();

									// Proceed with persisting the attachment details.
									String name = attachment.getName();

									ContentDTO content = attachment.getContentItem();
									
									// Only direct attachments carry the image flag. Attachments on
									// comments are always stored with false.
									boolean attachmentIsImage = ClassTester.attachmentIsImage(lockable, attachment);

									if(content != null) {

										byte [] contents = content.getContents();
										String hexString = xmlFormatter.byteArrayToHexString(contents);

										// Attachments with no content item, or whose bytes give an
										// empty hex string, are skipped without any log entry.
										if(hexString != null && hexString.length() > 0) {

											AttachmentTemporaryStorageDO details = new AttachmentTemporaryStorageDO(name, docType, false, hexString, attachmentIsImage);
											lockable.addAttachmentToTempStore(details);

										}	// end of if(hexString != null && hexString.length() > 0)

									}	// end of if(content != null)


								}	// end of if(doThisAttachment)

							}	// end of for

						}	// end of if(attachments != null)

					} catch (RemoteException e) {
						throw new ApplicationException(e);
					}


					/* Now deal with any comments that exist for this object.
					 */
					boolean getComments = doComments && PropertyGetter.getProperty("comment.data.extract", false);

					if(getComments) {

						try {

							// The returned list is iterated without a null check.
							List<Comment> comments = _config.getComments(_sid, type, id);

							// Every comment is stored, including those with no attachments, which
							// get an empty list. Comment attachments ignore the attachment and
							// campaign-document properties.
							for(Comment comment : comments) {

								List<Attachment> attachments = comment.getAttachments();

								List<AttachmentTemporaryStorageDO> attachmentTempStoreDetails = new ArrayList<AttachmentTemporaryStorageDO>();

								if(attachments != null) {

									for(Attachment attachment : attachments) {

										// Get the doc type of this attachment.
										String docType = attachment.getDocType();

										// Proceed with persisting the attachment details.
										String name = attachment.getName();

										ContentDTO content = attachment.getContentItem();

										if(content != null) {

											byte [] contents = content.getContents();
											String hexString = xmlFormatter.byteArrayToHexString(contents);

											if(hexString != null && hexString.length() > 0) {

												AttachmentTemporaryStorageDO details = new AttachmentTemporaryStorageDO(name, docType, false, hexString, false);
												attachmentTempStoreDetails.add(details);

											}	// end of if(hexString != null && hexString.length() > 0)

										}	// end of if(content != null)

									}	// end of for(attachment : attachments)

								}	// end of if(attachments != null)


								CommentTemporaryStorageDO commentTemporaryStorageDO = new CommentTemporaryStorageDO(comment.getSubject(), comment.getCreatedOn(), comment.getText(), comment.getPriority(), comment.getId(), comment.getParentId(), attachmentTempStoreDetails);
								lockable.addCommentToTempStore(commentTemporaryStorageDO);

							}	// end of for(comment : comments)

						} catch (RemoteException e) {
							throw new ApplicationException(e);
						}

					}	// end of if(getComments)


				}	// end of if(type > 0)

		}	// end of if(baseDO is valid and also an instance of a LockableDO)

	}	// end of setTempAttachmentAndCommentData(BaseDO baseDO, boolean doComments)

}	// end of class APISession
