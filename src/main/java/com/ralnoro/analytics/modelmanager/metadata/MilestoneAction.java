/*
 * Stores a milestone action as folder metadata, turning typed values such as Status,
 * MilestoneActionType, dates, integers and Approver lists into the string attributes the
 * superclass keeps, and back again on read. Getters decode the stored attributes. Every write goes
 * through setProperties, where private setters check the logged-in user's rights and rewrite the
 * incoming map before super.setProperties stores it. A status change can also move the parent
 * version's state and triggers a recount on the parent milestone. Helpers such as addApprover,
 * approveCompletion and addDependencies read the current list, change it, and send it back through
 * setProperties.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.DependencyException;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.core.types.MilestoneActionType;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.OMRPerson;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MilestoneAction extends MMFolder implements MilestoneActionInterface {
	
	private static final long serialVersionUID = 2L;
	
	private static Logger _log = Logger.getLogger(MilestoneAction.class.getName());
	/**
	 * Dependency task ids are stored under this key as one ";"-joined string. The key is not among
	 * the interface constants, so getProperties does not report it.
	 */
	private static final String KEY_DEPENDENCIES = "Dependencies";

	public MilestoneAction() throws RemoteException {
		super();
	}
	
	public MilestoneAction(Object masterRepository, Class metadataClass) throws RemoteException {
		super(masterRepository, metadataClass);
	}

	public MilestoneAction(Object _metaObj) throws RemoteException {
		super(_metaObj);
	}
	
	public MilestoneAction(Class metadataClass) throws RemoteException {
		super(metadataClass);
	}

	public String getType() throws RemoteException {
		return MILESTONEACTION_TYPE;
	}
	
	/**
	 * Approvers and assignees are reported as one String each, the first login or "" when the list
	 * is empty, not as the full list.
	 */
	public Map getProperties() throws RemoteException, ServiceException {
		Map map = super.getProperties();
		map.put(KEY_COMPLETED_BY, getCompletedBy());
		map.put(KEY_COMPLETED_DATE, getCompletedDate());
		map.put(KEY_APPROVED_BY, getApprovedBy());
		map.put(KEY_APPROVED_DATE, getApprovedDate());
		map.put(KEY_STATUS, getStatus());
		map.put(KEY_PROJECTED_DATE, getPlannedCompletionDate());
		String approvers = null;
		List list = getApprovers();
		if (list.size() > 0) {//only the first approver is reported
			Approver approver = (Approver) list.get(0);
			approvers = approver.getApprover();
		} else {
			approvers = "";
		}
		map.put(KEY_APPROVERS, approvers);
		String assignees = null;
		list = getAssignees();
		if (list.size() > 0) {
			assignees = (String) list.get(0);
		} else {
			assignees = "";
		}
		map.put(KEY_ASSIGNEES, assignees);
		map.put(KEY_DURATION, getDuration());
		map.put(KEY_ACTION_ID, getTaskId());
		map.put(KEY_WEIGHT, getWeight());
		map.put(KEY_MILESTONE_ACTION_TYPE, getMilestoneActionType());
		return map;
	}

	/**
	 * The caller's map is consumed and rewritten in place. Completion and approval keys are
	 * dropped first, so callers cannot set them directly; only setStatus puts them back. A setter
	 * that refuses a change leaves its key out of the map, so the change is silently skipped
	 * rather than reported.
	 */
	public void setProperties(Map map) throws RemoteException, ServiceException {
		map.remove(KEY_COMPLETED_BY);
		map.remove(KEY_COMPLETED_DATE);
		map.remove(KEY_APPROVED_BY);
		map.remove(KEY_APPROVED_DATE);
		// Captured after the protected keys are removed but before any conversion, so the history
		// entry lists the keys the caller supplied.
		String updatedProperties = map.keySet().toString();
		
		Object value = map.remove(KEY_APPROVERS);
		if (value != null) {
			setApprovers(value, map);
		}

		value = map.remove(KEY_ASSIGNEES);
		if (value != null) {
			setAssignees(value, map);
		}

		value = map.remove(KEY_DEPENDENCIES);
		if (value != null) {
			setDependencies(value, map);
		}
		value = map.remove(KEY_STATUS);
		if (value != null) {
			setStatus(value, map);
		}
		// Read with get, not remove: a Date is replaced by its millisecond string, and any other
		// value stays in the map unchanged.
		value = map.get(KEY_PROJECTED_DATE);
		if (value != null) {
			setPlannedCompletionDate(value, map);
		}
		// These casts expect Integer values; a value that is already a String here would throw
		// ClassCastException.
		Integer duration = (Integer) map.get(KEY_DURATION);
		if (duration != null) {
			map.put(KEY_DURATION, duration.toString());
		}
		Integer taskId = (Integer) map.get(KEY_ACTION_ID);
		if (taskId != null) {
			map.put(KEY_ACTION_ID, taskId.toString());
		}
		Integer weight = (Integer) map.get(KEY_WEIGHT);
		if (weight != null) {
			map.put(KEY_WEIGHT, weight.toString());
		}
		MilestoneActionType type = (MilestoneActionType) map.get(KEY_MILESTONE_ACTION_TYPE);
		if (type != null) {
			// getMilestoneActionType decodes this by matching the stored number against each
			// constant's hashCode.
			map.put(KEY_MILESTONE_ACTION_TYPE, Integer.toString(type.hashCode()));//stored as a string
		}
		
		super.setProperties(map);
		/* If the Map map is not empty after super.setProperties
		 * then add some history.
		 */
		if (map.size() > 0) {
			String message = Message.format(RB.getResources(), "set.properties.mmfolder.object.txt", new Object[] { getName(), updatedProperties });
			addHistory(RB.getStringResource("set.properties.txt"), message);
			// KEY_STATUS survives only when setStatus accepted a real change, because setStatus
			// returns before writing the key when the status is unchanged.
			if (map.containsKey(KEY_STATUS)) {
				((MilestoneInterface) getParent()).updateStatus();//update the completion % on the Milestone
			}
		}
	}

	public String getLifecycleParticipant(String participantName) throws RemoteException {
		try {
    		// The grandparent (action, then milestone, then lifecycle) must be a
    		// LifecycleInterface, or the cast fails. A ServiceException is rethrown as
    		// RemoteException carrying only its message.
    		LifecycleInterface parent = (LifecycleInterface) getParent().getParent();
    		return parent.getParticipant(participantName);
    	} catch (ServiceException e) {
			throw new RemoteException(e.getLocalizedMessage());
    	}
	}

	public List getLifecycleParticipants() throws RemoteException {
		try {
    		// Same grandparent lookup and exception wrapping as getLifecycleParticipant.
    		LifecycleInterface parent = (LifecycleInterface) getParent().getParent();
    		return parent.getParticipants();
    	} catch (ServiceException e) {
			throw new RemoteException(e.getLocalizedMessage());
    	}
	}

	//approvers are delimited by ; with the number of elements per record first, followed by ;
	public List getApprovers() throws RemoteException {
		// Example: "2;a;x;b;y;" gives a count of 2 and the records "a;x;" and "b;y;", and each
		// record is parsed by Approver.readFromString.
		String attrib = getMMAttribute(KEY_APPROVERS);
		ArrayList arrayList = new ArrayList();
		
		if (attrib == null) return arrayList;
		
		int len = attrib.length();
		// A value that does not end in ';' is treated as having no approvers.
		if (len == 0 || len - 1 != attrib.lastIndexOf(';')) return arrayList;
		
		String[] elements = attrib.split(";");
		int numElements = elements.length;
		int numAttributes = 0;
		int index = 0;
		if (numElements > 0) {
			try {
				// If the first element is not numeric, index stays 0, so that element is read as
				// record data under the assumed count of 2.
				numAttributes = Integer.valueOf(elements[index]).intValue();
				index++;
			} catch (NumberFormatException e) {
				//handle legacy approvers where the number of attributes was not included
				numAttributes = 2;
			}
		}
		StringBuffer buffer = new StringBuffer();
		int i = index;
		// Each record consumes numAttributes elements, so the element count after the header must
		// divide evenly by it, or elements[i++] runs past the array.
		while (i < numElements) {
			buffer.delete(0, buffer.length());
			for (int j = 0; j < numAttributes; j++) {
				buffer.append(elements[i++]);
				buffer.append(";");
			}
			Approver approver = new Approver();
			approver.readFromString(buffer.toString());
			arrayList.add(approver);
		}
		return arrayList;
	}
	
	public String getApprovedBy() throws RemoteException {
		return super.getString(KEY_APPROVED_BY);
	}

	public Date getApprovedDate() throws RemoteException {
		Long value = super.getLong(KEY_APPROVED_DATE);
		return new Date(value.longValue());
	}

	/**
	 * Filters a freshly parsed approver list, so the result can be changed freely without touching
	 * the stored value.
	 */
	public List getRequiredApprovers() throws RemoteException {
		List requiredApprovers = new ArrayList();
		Iterator it = getApprovers().iterator();
		while (it.hasNext()) {
			Approver approver = (Approver) it.next();
			if (approver.isRequired()) {
				requiredApprovers.add(approver);
			}
		}
		return requiredApprovers;
	}
	
	public void addApprover(String loginName, boolean isRequired) throws RemoteException, ServiceException {
		// A login already present is ignored, so the same login is never listed twice.
		Approver approver = findApprover(loginName);
		if (approver != null) {//loginName is already an approver
			return;
		}
		approver = new Approver(loginName, false, isRequired);
		
		List approvers = getApprovers();
		approvers.add(approver);
		Map map = new HashMap();
		map.put(KEY_APPROVERS, approvers);
		// The write passes through setApprovers. Adding an entry changes the list length, so only
		// the owner or an administrator can make this change stick.
		setProperties(map);
	}
	
	public void removeApprover(String loginName) throws RemoteException, ServiceException {
		List approvers = getApprovers();
		// findApprover parses its own copy of the list, so this remove succeeds only if
		// Approver.equals treats separately parsed copies as equal. An unknown login passes null
		// and nothing is written.
		Approver approver = findApprover(loginName);
		if (approvers.remove(approver)) {
			Map map = new HashMap();
			map.put(KEY_APPROVERS, approvers);
			setProperties(map);
		}
	}
	
	/**
	 * Checks to see if the loginName is an approver
	 * @param loginName the login name of the user to check
	 * @return true if the loginName is an approver otherwise, false
	 * @throws RemoteException
	 */
	public boolean isAbleToApprove(String loginName) throws RemoteException {
		// Any listed approver counts, required or not. The match is exact and case-sensitive, and
		// loginName must not be null when approvers exist.
		Approver approver = findApprover(loginName);
		return approver != null;
	}
	
	/**
	 * Indicates whether a user has previously approved completion of the action.
	 * @param loginName the login name of the user to check
	 * @return true if the user has approved
	 * @throws RemoteException
	 */
	public boolean hasApproved(String loginName) throws RemoteException {
		boolean hasApproved = false;
		Approver approver = findApprover(loginName);
		if (approver != null) {
			hasApproved = approver.hasApproved();
		}
		return hasApproved;
	}
	
	public void approveCompletion(String loginName) throws RemoteException, ServiceException {
		// A null or empty login is a no-op.
		if (loginName == null || "".equals(loginName)) return;
		List approvers = getApprovers();
		Approver approver = null;
		Iterator it = approvers.iterator();
		while (it.hasNext()) {
			approver = (Approver) it.next();
			if (loginName.equals(approver.getApprover())) {
				break;
			}
			// Reset on each pass so that a loop finishing without a match leaves approver null.
			approver = null;
		}
		// Appending a new user changes the list length, which changesOnlyOwnApproval rejects. An
		// unlisted user therefore needs owner or administrator rights for this write to be kept.
		if (approver == null) {//the user was not previously in the list
			approver = new Approver(loginName, true, false);
			approvers.add(approver);
		}
		approver.setApproved(true); //set the user's approved flag  to true
		Map map = new HashMap();
		map.put(KEY_APPROVERS, approvers);
		// A listed approver flipping only their own flag is accepted through
		// changesOnlyOwnApproval.
		setProperties(map);
	}
	
	public void unapproveCompletion(String loginName) throws RemoteException, ServiceException {
		if (loginName == null || "".equals(loginName)) return;
		List approvers = getApprovers();
		Approver approver = null;
		Iterator it = approvers.iterator();
		while (it.hasNext()) {
			approver = (Approver) it.next();
			if (loginName.equals(approver.getApprover())) {
				break;
			}
			approver = null;
		}
		// Nothing is written for an unknown user.
		if (approver == null) {//the user was not in the list
			return;
		}
		approver.setApproved(false); //set the user's approved flag  to false
		Map map = new HashMap();
		map.put(KEY_APPROVERS, approvers);
		setProperties(map);
	}

	public List getAssignees() throws RemoteException {
		// Copies the superclass list into a new ArrayList, which is what setApprovers-style
		// callers can modify and pass back.
		ArrayList arrayList = new ArrayList();
		List assignees = super.getList(KEY_ASSIGNEES);
		Iterator it = assignees.iterator();
		while (it.hasNext()) {
			Object element = it.next();
			arrayList.add(element);
		}
		return arrayList;
	}
	
	/**
	 * Each stored element must be a String. A non-numeric element becomes 0; for example "12;x;"
	 * yields [12, 0], and the 0 is later looked up as task id 0.
	 */
	public List getDependencies() throws RemoteException {
		ArrayList arrayList = new ArrayList();
		Integer i = null;
		Iterator it = super.getList(KEY_DEPENDENCIES).iterator();
		while (it.hasNext()) {
			try {
				i = Integer.valueOf((String) it.next());
			} catch (NumberFormatException e) {
				i = new Integer(0);//a value that is not a number
			}
			arrayList.add(i);//the taskId as an Integer
		}
		return arrayList;
	}
	
	public void addDependencies(List list) throws RemoteException, ServiceException {
		// A null or empty list is a no-op, so setProperties runs only when there is something to
		// change.
		if (list == null || list.isEmpty()) return;
		// addAll does not remove duplicates, so adding 5 twice stores 5 twice. removeDependencies
		// removes every occurrence of each id.
		addDependencies_(list);
	}
	
	public void removeDependencies(List list) throws RemoteException, ServiceException {
		if (list == null || list.isEmpty()) return;
		removeDependencies_(list);
	}
	
	/**
	 * Checks to determine if a milestone action's dependencies have been completed
	 * 
	 * @return true if the dependencies have been completed otherwise, false.
	 * @throws DependencyException
	 *             if there is a problem determining the status of the dependencies.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public boolean haveDependenciesBeenCompleted() throws RemoteException, ServiceException, DependencyException {
		// Only DependencyException becomes false; RemoteException and ServiceException still
		// propagate.
		boolean result = true;
		try {
			checkThatDependenciesHaveBeenCompleted();
		} catch (DependencyException de) {
			result = false;
		}
		return result;
	}

	public String getCompletedBy() throws RemoteException {
		return getMMAttribute(KEY_COMPLETED_BY);
	}

	public Date getCompletedDate() throws RemoteException {
		Long value = super.getLong(KEY_COMPLETED_DATE);
		return new Date(value.longValue());
	}
	
	public Date getPlannedCompletionDate() throws RemoteException {
		return new Date(super.getLong(KEY_PROJECTED_DATE).longValue());
	}
	
	public Integer getDuration() throws RemoteException {
		return super.getInteger(KEY_DURATION);
	}
	
	public MilestoneActionType getMilestoneActionType() throws RemoteException {
		MilestoneActionType type = null;
		// Stored values decode correctly only while each constant's hashCode matches the value
		// written earlier. An unmatched number yields UNINITIALIZED.
		int hash = super.getInteger(KEY_MILESTONE_ACTION_TYPE).intValue();
		Iterator it = MilestoneActionType.VALUES.iterator();
		while (it.hasNext()) {
			type = (MilestoneActionType) it.next();
			if (hash == type.hashCode()) {
				return type;
			}
		}
		return MilestoneActionType.UNINITIALIZED;
	}

	public Status getStatus() throws RemoteException {
		Status ret_val = null;
		// Same hashCode matching as getMilestoneActionType; an unmatched number falls back to
		// NOT_STARTED.
		int hash = super.getInteger(KEY_STATUS).intValue();
		Iterator it = Status.VALUES.iterator();
		while (it.hasNext()) {
			ret_val = (Status) it.next();
			if (hash == ret_val.hashCode()) {
				return ret_val;
			}
		}
		return Status.NOT_STARTED;
	}
	
	public Integer getTaskId() throws RemoteException {
		return super.getInteger(KEY_ACTION_ID);
	}
	
	public Integer getWeight() throws RemoteException {
		return super.getInteger(KEY_WEIGHT);
	}
	
	private Approver findApprover(String loginName) throws RemoteException {
		Approver approver = null;
		Iterator it = getApprovers().iterator();
		while (it.hasNext()) {
			approver = (Approver) it.next();
			// Case-sensitive match, unlike authorizeAction, which ignores case.
			if (loginName.equals(approver.getApprover())) {
				return approver;
			}
		}
		return null;
	}
	
	/**
	 * Synchronized on this object, so the read-modify-write is serialized only for callers in this
	 * JVM that share the same instance.
	 */
	private synchronized void removeDependencies_(List list) throws RemoteException, ServiceException {
		List dependencies = getDependencies();
		if (dependencies.removeAll(list)) {
			Map map = new HashMap();
			map.put(KEY_DEPENDENCIES, dependencies);
			setProperties(map);
		}
	}

	private synchronized void addDependencies_(List list) throws RemoteException, ServiceException {
		List dependencies = getDependencies();
		if (dependencies.addAll(list)) {
			Map map = new HashMap();
			map.put(KEY_DEPENDENCIES, dependencies);
			setProperties(map);
		}
	}
	
	/**
	 * Checks to determine if a milestone action's dependencies have been completed
	 * 
	 * @throws DependencyException
	 *             if the action's dependencies have not been completed
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	private void checkThatDependenciesHaveBeenCompleted() throws RemoteException, ServiceException, DependencyException {
		// Each dependency id is resolved through the enclosing lifecycle. A completed date of 0,
		// which setStatus writes when an action is reset, means not completed.
		List dependencies = getDependencies();
		LifecycleInterface li = super.findParentLifecycle();
		Iterator it = dependencies.iterator();
		while (it.hasNext()) {
			Integer taskId = (Integer) it.next();
			MilestoneAction dma = li.getMilestoneAction(taskId);
			if (dma == null) {
				throw new DependencyException("A MilestoneAction with a id of '" + taskId + "' does not exist.");
			}
			if (dma.getCompletedDate().getTime() == 0L) {
				throw new DependencyException("This action can not be marked completed until the " + dma.getName() +
				" action, on which this depends, has been completed."); 
			}
		}//end of while
	}
	
	/**
	 * The owner is the first approver in the stored list. A change is accepted from the owner,
	 * from a member of the identity group named "SMM Administrators", or, for list values only,
	 * from a listed approver who changes nothing but their own flag. Otherwise KEY_APPROVERS stays
	 * out of the map.
	 */
	private void setApprovers(Object value, Map map) throws RemoteException, ServiceException {
		Approver approver = null;
		StringBuffer buffer = new StringBuffer(); 
		String owner = null;
		List owners = getApprovers();//check for ownership
		if (owners.size() > 0) {
			owner = ((Approver) owners.get(0)).getApprover();
		}
		if ( value instanceof String) {
			boolean isAuthorized = false;
			String loggedInUser = getRepository().getUserContext().getName();
			if (owner != null && owner.equals(loggedInUser)) {
				isAuthorized = true;
			} else {
				IdentityGroupInterface identityGroupInterface;
				PersonInterface personInterface = getRepository().getUserContext().getPerson();
				List groups = personInterface.getIdentityGroups();
				Iterator it = groups.iterator();
				while (it.hasNext()) {
					identityGroupInterface = (IdentityGroupInterface) it.next();
					if ("SMM Administrators".equals(identityGroupInterface.getName())) {
						isAuthorized = true;
						break;
					}
				}
			}
			if (isAuthorized) {
				approver = new Approver((String) value);
				buffer.append(approver.writeToString());
				// The leading count written here matches the header that getApprovers expects to
				// read.
				map.put(KEY_APPROVERS, buffer.length() > 0 ? approver.size() + ";" + buffer.toString() : null);
			}
		} else if ( value instanceof ArrayList) {
			boolean isAuthorized = false;
			String loggedInUser = getRepository().getUserContext().getName();
			if (owner != null && owner.equals(loggedInUser)) {
				isAuthorized = true;
			} else {
				IdentityGroupInterface identityGroupInterface;
				OMRPerson omrPerson = (OMRPerson) getRepository().getUserContext().getPerson();
				List groups = omrPerson.getIdentityGroups();
				Iterator it = groups.iterator();
				while (it.hasNext()) {
					identityGroupInterface = (IdentityGroupInterface) it.next();
					if ("SMM Administrators".equals(identityGroupInterface.getName())) {
						isAuthorized = true;
						break;
					}
				}
			}
			if (!isAuthorized) {//a listed approver may change only their own approval
				isAuthorized = changesOnlyOwnApproval(owners, (List) value, loggedInUser);
			}
			if (isAuthorized) {
				ArrayList approvers = (ArrayList) value;
				Iterator it = approvers.iterator();
				while (it.hasNext()) {
					// After the loop, approver is the last entry, and its size() becomes the field
					// count for the whole record, so every approver must share one field count. An
					// empty list leaves the buffer empty, and null is stored.
					approver = (Approver) it.next();
					buffer.append(approver.writeToString());
				}
				map.put(KEY_APPROVERS, 
						buffer.length() > 0 ? approver.size() + ";" + buffer.toString() : null);
			}
		} else {
			_log.error(RB.getStringResource("setApprovers.unknown.object.type.txt"));
		}
	}
	
	/**
	 * Both lists must have the same length, order, logins and required flags; only loginName's own
	 * approved flag may differ. Example: with loginName a, [a:false, b:false] to [a:true, b:false]
	 * passes, while flipping b fails.
	 */
	private boolean changesOnlyOwnApproval(List current, List updated, String loginName) {
		if (current.size() != updated.size()) return false;
		for (int i = 0; i < current.size(); i++) {
			Approver oldApprover = (Approver) current.get(i);
			Approver newApprover = (Approver) updated.get(i);
			if (!oldApprover.getApprover().equals(newApprover.getApprover()) || oldApprover.isRequired() != newApprover.isRequired()) return false;
			if (oldApprover.hasApproved() != newApprover.hasApproved() && !loginName.equals(oldApprover.getApprover())) return false;
		}
		return true;
	}
	
	private void setAssignees(Object value, Map map) throws RemoteException, ServiceException {
		// Only the current first assignee or an administrator may replace the assignees. While the
		// list is still empty, only an administrator can set it. The value is stored as given,
		// without conversion.
		List owners = getAssignees();//check for ownership
		if (owners.size() > 0) {
			String assigned = (String) owners.get(0);
			String loggedInUser = getRepository().getUserContext().getName();
			if ( assigned.equals(loggedInUser)) {
				map.put(KEY_ASSIGNEES, value);
				return;
			}
		}
		//members of the administrators group may also set the assignees
		IdentityGroupInterface identityGroupInterface;
		OMRPerson omrPerson = (OMRPerson) getRepository().getUserContext().getPerson();
		List groups = omrPerson.getIdentityGroups();
		Iterator it = groups.iterator();
		while (it.hasNext()) {
			identityGroupInterface = (IdentityGroupInterface) it.next();
			if ("SMM Administrators".equals(identityGroupInterface.getName())) {
				map.put(KEY_ASSIGNEES, value);
				return;
			}
		}
	}
	
	/**
	 * Expects an ArrayList of Integers. For example [3, 7] becomes "3;7;", and an empty list
	 * stores null.
	 */
	private void setDependencies(Object value, Map map) {
		ArrayList a = (ArrayList) value;
		StringBuffer buffer = new StringBuffer(0);
		Iterator iterator = a.iterator();
		while (iterator.hasNext()) {
			Integer taskId = (Integer) iterator.next();
			buffer.append(taskId);
			buffer.append(";");
		}
		map.put(KEY_DEPENDENCIES, buffer.length() > 0 ? buffer.toString() : null);
	}
		
	private void setStatus(Object value, Map map) throws RemoteException, ServiceException {
		Status taskStatus;
		VersionInterface modelVersion = super.findParentVersion();
		// Without a parent version, the status change is logged and dropped, because KEY_STATUS is
		// never put back.
		if (modelVersion == null) {
			String message = Message.format(RB.getResources(), "ma.unable.to.find.parent.version.fmt.txt", this.getEntityKey());
			_log.error(message);
			return;
		}
		taskStatus = (Status) value;
		String loggedInUser = _repository.getUserContext().getName();
		// Authorization runs before the same-status check, so even a no-op status set can throw
		// AuthorizationException.
		authorizeAction(taskStatus, loggedInUser);
		Status attribStatus = getStatus();//the existing status from the metadata
		if (taskStatus == attribStatus) return; //the status is being reset to it's prior value
		// Moving back to NOT_STARTED or STARTED clears all completion and approval data and rolls
		// the version state back one step for production and retirement actions.
		if (taskStatus == Status.NOT_STARTED || taskStatus == Status.STARTED) {
			map.put(KEY_COMPLETED_BY, "");
			map.put(KEY_COMPLETED_DATE, "0");
			map.put(KEY_APPROVED_BY, "");
			map.put(KEY_APPROVED_DATE, "0");
			if (getMilestoneActionType() == MilestoneActionType.DECLARE_PRODUCTION) {
				modelVersion.setVersionState(VersionState.UNDER_DEVELOPMENT);
			} else if (getMilestoneActionType() == MilestoneActionType.RETIRE_CHAMPION) {
				modelVersion.setVersionState(VersionState.PRODUCTION);
			}
		} else if (taskStatus == Status.COMPLETED) {
			// Completion requires every dependency to be complete. SET_CHAMPION also needs a
			// champion model. For other types with no approvers, completing the action also
			// advances the version state.
			checkThatDependenciesHaveBeenCompleted();
			if (getMilestoneActionType() == MilestoneActionType.SET_CHAMPION) {
				if (modelVersion.getChampionModel() == null) {
					throw new DependencyException(RB.getStringResource("ma.must.select.champion.model.first.txt"));
				}
			} else {
				List approvers = getApprovers();
				if (approvers.size() == 0) {//there are not any Approvers so completing the action completes the milestone action. Completed == Approved
					if (getMilestoneActionType() == MilestoneActionType.DECLARE_PRODUCTION) {
						modelVersion.setVersionState(VersionState.PRODUCTION);
					} else if (getMilestoneActionType() == MilestoneActionType.RETIRE_CHAMPION) {
						modelVersion.setVersionState(VersionState.RETIRED);
					}
				}
			}
			if (attribStatus == Status.APPROVED) {//this action must be being re-set back to a completed status, remove the approval related info
				map.put(KEY_APPROVED_DATE, "0");
				map.put(KEY_APPROVED_BY, "");
			} else {
				// Completion is stamped with the current time and the user; approval keys keep
				// their stored values.
				map.put(KEY_COMPLETED_DATE, Long.toString(System.currentTimeMillis()));
				map.put(KEY_COMPLETED_BY, loggedInUser);
			}
		} else if (taskStatus == Status.APPROVED) {
			// APPROVED is reachable only from COMPLETED, so an action cannot jump straight from
			// STARTED to approved.
			if (attribStatus != Status.COMPLETED) {
				throw new InformationException(RB.getStringResource("ma.not.until.completed.txt"));
			}
			if (getMilestoneActionType() == MilestoneActionType.DECLARE_PRODUCTION) {
				modelVersion.setVersionState(VersionState.PRODUCTION);
			} else if (getMilestoneActionType() == MilestoneActionType.RETIRE_CHAMPION) {
				modelVersion.setVersionState(VersionState.RETIRED);
			}
			map.put(KEY_APPROVED_DATE, Long.toString(System.currentTimeMillis()));
			map.put(KEY_APPROVED_BY, _repository.getUserContext().getName());
		}
		// Stored as the hashCode string that getStatus decodes.
		map.put(KEY_STATUS, Integer.toString(taskStatus.hashCode()));
	}
	
	private void setPlannedCompletionDate(Object value, Map map) {
		if (value instanceof Date) {
			Date date = (Date) value;
			map.put(KEY_PROJECTED_DATE, Long.toString(date.getTime()));
		}
	}
	
	private void authorizeAction(Status status, String loggedInUser) throws RemoteException, ServiceException, AuthorizationException {
		boolean isAuthorized = false;
		List lst = null;
		String tokenString = "";
		// Any status other than NOT_STARTED, STARTED and COMPLETED is checked against approver
		// logins; those three are checked against assignees.
		if (status != Status.NOT_STARTED && status != Status.STARTED && status != Status.COMPLETED) {
			List approvers = getApprovers();
			lst = new ArrayList();
			Iterator it = approvers.iterator();
			while (it.hasNext()) {
				Approver approver = (Approver) it.next();
				lst.add(approver.getApprover());
			}
			tokenString = "approve";
		} else {//authorize to mark the action completed based on the Assignees
			lst = getAssignees();
			tokenString = "complete";
		}
		Iterator it = lst.iterator();
		while (it.hasNext()) {
			String element = (String) it.next();
			if (loggedInUser.equalsIgnoreCase(element)) {
				isAuthorized = true;
				break;
			}
		}
		// Names are compared ignoring case. An empty list means no check at all, so with no
		// assignees anyone may start or complete the action.
		if (lst.size() > 0 && !isAuthorized) {
			String message = Message.format(RB.getResources(), "ma.user.not.authorized.fmt.txt", new Object[] { loggedInUser, tokenString });
			throw new AuthorizationException(message);
		}
	}
}
