package com.ralnoro.analytics.crm.notification.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.ci.services.common.permissions.BaseAccessControlSubjectVO;
import com.ralnoro.ci.services.common.permissions.GroupSubjectVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Notification Value Object
 */

public class NotificationDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	/**
	 * The Approval Notification type
	 */
	public static final String TYPE_APPROVAL = "Approval";

	/**
	 * The Execution Notification type
	 */
	public static final String TYPE_EXECUTION = "Execution";

	/**
	 * The StartNode Notification type
	 */
	public static final String TYPE_STARTNODE = "StartNode";

	private String _name = "";
	private String _type;
	private List _events = new ArrayList();

	/**
	 * "name" is left out of persistence, added to whatever fields the base class excludes.
	 */
	private static List<String> fieldsToNotPersist = Arrays.asList(new String[] { "name" });

	@Override
	public List<String> getFieldsToNotPersist() {
		List currList = super.getFieldsToNotPersist();
		// The list returned by the base class must accept addAll.
		currList.addAll(fieldsToNotPersist);
		return currList;
	}

	/**
	 * Return the name of this notification
	 *
	 * @return the name of this notification
	 */
	public NotificationDO() {
	}

	/**
	 * A notification from its client view: its type and, for each event, the name, type, user
	 * type, comment, enabled flag, recipients and subject.
	 */
	public NotificationDO(NotificationVO notificationVO) {
		_type = notificationVO.type;
		if (notificationVO.children != null) {
			for (NotificationEventVO eventVO : notificationVO.children) {
				NotificationEventDO eventDO = new NotificationEventDO();
				eventDO.setNotificationName(eventVO.noteType);
				eventDO.setNotificationType(eventVO.type);
				eventDO.setUserType(eventVO.userType);
				updateEvent(eventDO, eventVO);
				addEvent(eventDO);
			}
		}
	}

	/**
	 * A copy of the stored notification with the client's changes to its events (matched by name
	 * and type) applied; events the client did not send stay as stored.
	 */
	public static NotificationDO convertToNotificationDO(NotificationVO notificationVO, NotificationDO notificationDO)
			throws CloneNotSupportedException {
		NotificationDO rv = notificationDO.clone();
		if (notificationVO.children != null) {
			for (NotificationEventVO eventVO : notificationVO.children) {
				for (NotificationEventDO eventDO : rv.getEvents()) {
					if (eventDO.isOfType(eventVO.noteType, eventVO.type)) {
						updateEvent(eventDO, eventVO);
					}
				}
			}
		}
		return rv;
	}

	private static void updateEvent(NotificationEventDO eventDO, NotificationEventVO eventVO) {
		eventDO.setComment(eventVO.comment);
		eventDO.setEnabled(eventVO.enabled);
		eventDO.setToList(toUserAndGroupDOs(eventVO.toList));
		eventDO.setCcList(toUserAndGroupDOs(eventVO.ccList));
		if (eventVO.substitutableSubject != null) {
			eventDO.getSubstitutableSubject().setRawValue(eventVO.substitutableSubject.rawValue);
		}
	}

	private static List<UserAndGroupDO> toUserAndGroupDOs(List<BaseAccessControlSubjectVO> subjectVOs) {
		List<UserAndGroupDO> rv = new ArrayList<UserAndGroupDO>();
		if (subjectVOs != null) {
			for (BaseAccessControlSubjectVO subjectVO : subjectVOs) {
				UserAndGroupDO userAndGroupDO = new UserAndGroupDO();
				userAndGroupDO.setId(subjectVO.id);
				userAndGroupDO.setDisplayName(subjectVO.displayName);
				userAndGroupDO.setMemberOfCurrentBC(subjectVO.memberOfCurrentBC);
				if (subjectVO instanceof GroupSubjectVO) {
					userAndGroupDO.setIsAGroup(true);
					userAndGroupDO.setMembers(((GroupSubjectVO) subjectVO).members);
					userAndGroupDO.setIsInherited(((GroupSubjectVO) subjectVO).isInherited);
				}
				rv.add(userAndGroupDO);
			}
		}
		return rv;
	}

	public String getName() {
		return _name;
	}

	/**
	 * Set the name of this notification
	 *
	 * @param name the name of this notification
	 */
	public void setName(String name) {
		_name = name;
	}

	/**
	 * Return the type of this notification
	 *
	 * @return the type of this notification
	 */
	public String getType() {
		return _type;
	}

	/**
	 * Set the type of this notification
	 *
	 * @param type the type of this notification
	 */
	public void setType(String type) {
		_type = type;
	}

	/**
	 * Return the list of configured notification events
	 *
	 * @return the list of configured notification events
	 */
	public List<NotificationEventDO> getEvents() {
		return _events;
	}

	/**
	 * Set the list of configured notification events
	 *
	 * @param events the list of configured notification events
	 */
	public void setEvents(List events) {
		_events = events;
	}

	public void addEvent(NotificationEventDO event) {
		_events.add(event);
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof NotificationDO) {
			NotificationDO eventDO = (NotificationDO) obj;
			// Equality depends only on type; name and events are ignored. The type must be set
			// before comparing.
			return getType().equals(eventDO.getType());
		}
		return false;
	}

	@Override
	public NotificationDO clone() throws CloneNotSupportedException {
		NotificationDO rv = (NotificationDO) super.clone();
		// Each event is cloned, so the copy's list and events are independent of this one. Every
		// element must be a NotificationEventDO, or the cast fails.
		rv._events = new ArrayList(_events.size());
		for (NotificationEventDO nedo : (List<NotificationEventDO>) _events) {
			rv._events.add(nedo.clone());
		}
		return rv;
	}
}
