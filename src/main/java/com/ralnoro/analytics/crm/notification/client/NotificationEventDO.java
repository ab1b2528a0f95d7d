package com.ralnoro.analytics.crm.notification.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.SubstitutableStringDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;

import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.ci.services.common.bctx.CINotificationEventVO;
import com.ralnoro.ci.services.common.permissions.BaseAccessControlSubjectVO;
import com.ralnoro.ci.services.common.permissions.GroupSubjectVO;
import com.ralnoro.ci.services.common.permissions.UserSubjectVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Notification Event Value Object
 */

public class NotificationEventDO extends BaseDO {

	private static final long serialVersionUID = 4L;
	private String _notificationName = "";
	private String _notificationType = "";
	private String _userType = null;
	private String _name = "";
	private String _type = "";
	private final String _subject = null;
	private String _comment = "";
	private boolean _enabled;
	private List _toList = new ArrayList();
	private List _ccList = new ArrayList();
	private Map _notificationVariable = new HashMap();
	private SubstitutableStringDO _substitutableSubject = new SubstitutableStringDO();

	/**
	 * These fields are not persisted, in addition to those the base class excludes.
	 */
	private static List<String> fieldsToNotPersist = Arrays.asList(new String[] {"userType", "name", "type", "subject", "notificationVariable" });

	@Override
	public List<String> getFieldsToNotPersist() {
		List currList = super.getFieldsToNotPersist();
		currList.addAll(fieldsToNotPersist);
		return currList;
	}

	public void mergeWith(NotificationEventDO notifDO) throws ApplicationException {
		// Merges only an event with the same notification name and type, compared without case.
		// Enabled, comment, recipients and subject text are taken from the other event. The to and
		// cc lists are shared with it, not copied. The raw subject is copied into this object's
		// existing subject. Name, type, user type and variables stay as they are.
		if (isOfType(notifDO.getNotificationName(), notifDO.getNotificationType())) {
			_comment = notifDO._comment;
			_enabled = notifDO._enabled;
			_toList = notifDO._toList;
			_ccList = notifDO._ccList;
			_substitutableSubject.setRawValue(notifDO.getSubstitutableSubject().getRawValue());
		} else {
			throw new CodingException("Can't merge with a different type!");
		}
	}

	@Override
	public boolean equals(Object obj) {
		// An event with a null notification name or type never equals anything, not even itself.
		if ((null == _notificationName) || (null == _notificationType)) {
			return false;
		}
		if (obj instanceof NotificationEventDO) {
			NotificationEventDO notificationEventDO = (NotificationEventDO) obj;

			if (notificationEventDO.isOfType(_notificationName, _notificationType)) {
				return areEqual(_userType, notificationEventDO.getUserType());
			}
		}
		return false;
	}

	public boolean isOfType(String nName, String nType) {
		// True only when all four values are non-null and both pairs match without case, e.g.
		// "Approval" matches "approval".
		return ((null != _notificationName) && (null != _notificationType) && (null != nName) && (null != nType) && _notificationName.equalsIgnoreCase(nName) && _notificationType.equalsIgnoreCase(nType)) ? true
				: false;
	}

	/**
	 * Return the name of this notification event
	 *
	 * @return the name of this notification event
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Set the name of this notification event
	 *
	 * @param name the name of this notification event
	 */
	public void setName(String name) {
		_name = name;
	}

	/**
	 * Return the subject of the notification event
	 *
	 * @return the subject of the notification event
	 */
	@Deprecated
	public String getSubject() {
		return _substitutableSubject.getRawValue();
	}

	/**
	 * Set the subject of the notification event
	 *
	 * @param subject the subject of the notification event
	 */
	@Deprecated
	public void setSubject(String subject) {
		_substitutableSubject.setRawValue(subject);
	}

	public void setSubstitutableSubject(SubstitutableStringDO subject) {
		// A null subject is replaced with an empty one, so this setter never leaves the subject
		// null.
		if (null == subject) {
			subject = new SubstitutableStringDO();
		}
		_substitutableSubject = subject;
	}

	public SubstitutableStringDO getSubstitutableSubject() {
		return _substitutableSubject;
	}

	/**
	 * Return the comment of the notification event
	 *
	 * @return the comment of the notification event
	 */
	public String getComment() {
		return _comment;
	}

	/**
	 * Set the comment of the notification event
	 *
	 * @param comment the comment of the notification event
	 */
	public void setComment(String comment) {
		_comment = comment;
	}

	/**
	 * Is this notification enabled
	 *
	 * @return true if the notification is enabled, false otherwise
	 */
	public boolean isEnabled() {
		return _enabled;
	}

	/**
	 * Enable/disable the notification
	 *
	 * @param enabled enable/disable flag
	 */
	public void setEnabled(boolean enabled) {
		_enabled = enabled;
	}

	/**
	 * Return the list of to recipients
	 *
	 * @return the list of to recipients
	 */
	public List getToList() {
		return _toList;
	}

	/**
	 * Set the list of to recipients
	 *
	 * @param toList the list of to recipients
	 */
	public void setToList(List toList) {
		_toList = toList;
	}

	/**
	 * Return the list of cc recipients
	 *
	 * @return the list of cc recipients
	 */
	public List getCcList() {
		return _ccList;
	}

	/**
	 * Set the list of cc recipients
	 *
	 * @param ccList the list of cc recipients
	 */
	public void setCcList(List ccList) {
		_ccList = ccList;
	}

	@Override
	public String toString() {
		return getType();
	}

	public String toDebugString() {
		StringBuffer strValue = new StringBuffer(512);
		strValue.append(getNotificationName());
		strValue.append("/");
		strValue.append(getNotificationType());
		strValue.append(" - SUBJ:");
		// Shows the subject after substitution, not its raw text.
		strValue.append(getSubstitutableSubject().toSubstitutedString());
		strValue.append(", COMMENT:");
		strValue.append(getComment());
		return strValue.toString();
	}

	/**
	 * Return the type of notification event
	 *
	 * @return the type of notification event
	 */
	public String getType() {
		return _type;
	}

	/**
	 * Set the type of the notification event
	 *
	 * @param type the type of notification event
	 */
	public void setType(String type) {
		_type = type;
	}

	public String getNotificationName() {
		return _notificationName;
	}

	public void setNotificationName(String nName) {
		_notificationName = nName;
	}

	public void setNotificationType(String nType) {
		_notificationType = nType;
	}

	public String getNotificationType() {
		return _notificationType;
	}

	/**
	 * Set the type of user
	 *
	 * @param type the type of user
	 */
	public void setUserType(String type) {
		_userType = type;
	}

	/**
	 * Return the type of user
	 *
	 * @return the type of user
	 */
	public String getUserType() {
		return _userType;
	}

	@Override
	public NotificationEventDO clone() throws CloneNotSupportedException {
		// super.clone shares the to and cc lists and the variable map with this event. The subject
		// gets a new object that carries over only the raw value.
		NotificationEventDO rv = (NotificationEventDO) super.clone();
		rv._substitutableSubject = new SubstitutableStringDO();
		if (null != _substitutableSubject) {
			rv._substitutableSubject.setRawValue(_substitutableSubject.getRawValue());
		}
		return rv;
	}

	public boolean isSendable() {
		// An event is sendable only when it is enabled and has at least one to or cc recipient.
		// Both lists must be non-null.
		return isEnabled() && (!getToList().isEmpty() || !getCcList().isEmpty());
	}

	public Map getNotificationVariable() {
		return _notificationVariable;
	}

	public void setNotificationVariable(Map map) {
		_notificationVariable = map;
	}

	/**
	 * This event in the form the CI services read: the notification name is the note type, the
	 * to and cc users and groups become user and group subjects. The labels are left unset.
	 */
	public CINotificationEventVO toCINotificationEventVO() {
		CINotificationEventVO vo = new CINotificationEventVO();
		vo.noteType = getNotificationName();
		vo.type = getNotificationType();
		vo.userType = getUserType();
		vo.enabled = isEnabled();
		vo.toList = toSubjects(getToList());
		vo.ccList = toSubjects(getCcList());
		return vo;
	}

	private static List<BaseAccessControlSubjectVO> toSubjects(List usersAndGroups) {
		List<BaseAccessControlSubjectVO> subjects = new ArrayList<BaseAccessControlSubjectVO>();
		if (usersAndGroups != null) {
			for (Object o : usersAndGroups) {
				UserAndGroupDO ug = (UserAndGroupDO) o;
				BaseAccessControlSubjectVO subject;
				if (ug.getIsAGroup()) {
					GroupSubjectVO group = new GroupSubjectVO();
					group.type = "AccessControlSubjectTypes.GROUP";
					group.members = ug.getMembers();
					group.isInherited = ug.getIsInherited();
					subject = group;
				} else {
					UserSubjectVO user = new UserSubjectVO();
					user.type = "AccessControlSubjectTypes.USER";
					subject = user;
				}
				subject.id = ug.getId();
				subject.displayName = ug.getDisplayName() != null && ug.getDisplayName().length() > 0 ? ug.getDisplayName() : ug.getName();
				subject.memberOfCurrentBC = ug.getMemberOfCurrentBC();
				subjects.add(subject);
			}
		}
		return subjects;
	}
}
