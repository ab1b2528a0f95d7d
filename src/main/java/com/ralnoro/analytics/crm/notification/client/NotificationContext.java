package com.ralnoro.analytics.crm.notification.client;

import com.ralnoro.analytics.crm.client.SubstVariableDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Substitution values for one notification. Template variables are keyed by VARIABLE_* names and
 * subject variables by %...% names. The context also holds the id lists. A clone gets its own
 * copies of the maps and lists.
 */
public class NotificationContext implements Cloneable {

	private Map<String, Object> _templateSubstVariables = new HashMap<String, Object>();
	private Map<String, SubstVariableDO> _subjectVarMap = new HashMap<String, SubstVariableDO>();
	private List<String> _communicationIDs, _cellIDs;

	public NotificationContext(String bcName, String userName, String name, FolderDO folder) {
		SubstVariableDO val = null;
		// The date and time are set first, so both maps always have that entry even when folder,
		// user and BC are null.
		setNotificationDateTime();
		// The name is stored even when it is null, because HashMap accepts null values.
		_templateSubstVariables.put(Notification.VARIABLE_CAMPAIGN, name);
		val = new SubstVariableDO(Notification.USERVAR_NAME, name);
		addSubjectVariable(val.getName(), val);

		// Folder, user and BC are optional. When one is null no key is added, so a template sees
		// no entry for it at all.
		if (null != folder) {
			_templateSubstVariables.put(Notification.VARIABLE_FOLDER, folder.getName());
			val = new SubstVariableDO(Notification.USERVAR_FOLDER, folder.getName());
			addSubjectVariable(val.getName(), val);
		}

		if (null != userName) {
			_templateSubstVariables.put(Notification.VARIABLE_USER, userName);
			val = new SubstVariableDO(Notification.USERVAR_USERNAME, userName);
			addSubjectVariable(val.getName(), val);
		}

		if (null != bcName) {
			_templateSubstVariables.put(Notification.VARIABLE_BC, bcName);
			val = new SubstVariableDO(Notification.USERVAR_BC, bcName);
			addSubjectVariable(val.getName(), val);
		}
	}

	/**
	 * Add a variable substitution with the specified name, with the specified
	 * value to what will be used to substitute variables. For instance, a
	 * Subject line might contain $COMMID$, which might map to a Communication
	 * Id value thru this HashMap.
	 *
	 * @param key A substitution variable, such as $COMMID$
	 * @param value A value, such as C002
	 */
	public void addSubjectVariable(String key, SubstVariableDO value) {
		// A second put with the same key replaces the earlier variable. The constructor always
		// keys each variable by its own name.
		_subjectVarMap.put(key, value);
	}

	public Map<String, SubstVariableDO> getSubjectVarMap() {
		return _subjectVarMap;
	}

	public void addTemplateSubstVariable(String key, Object value) {
		_templateSubstVariables.put(key, value);
	}

	public Map<String, Object> getTemplateSubstVariables() {
		return _templateSubstVariables;
	}

	/**
	 * During execution, a cross reference from the data source to the ids it
	 * contains is created. One cross reference is for communication ids, the
	 * other is for cell ids.
	 *
	 * @param ids A cross reference to communication ids
	 */
	public void setCommunicationIDs(List<String> ids) {
		_communicationIDs = ids;
	}

	/**
	 * During execution, a cross reference from the data source to the ids it
	 * contains is created. One cross reference is for communication ids, the
	 * other is for cell ids.
	 *
	 * @return ids A cross reference to communication ids
	 */
	public List<String> getCommunicationIDs() {
		return _communicationIDs;
	}

	/**
	 * During execution, a cross reference from the data source to the ids it
	 * contains is created. One cross reference is for communication ids, the
	 * other is for cell ids.
	 *
	 * @param ids A cross reference to cell ids
	 */
	public void setCellIDs(List<String> ids) {
		_cellIDs = ids;
	}

	/**
	 * During execution, a cross reference from the data source to the ids it
	 * contains is created. One cross reference is for communication ids, the
	 * other is for cell ids.
	 *
	 * @return A cross reference to cell ids
	 */
	public List<String> getCellIDs() {
		return _cellIDs;
	}

	/**
	 * Sets the resource description on each subject substitution variable.
	 */
	public void setDescriptionOnVariables() {
		for (SubstVariableDO var : _subjectVarMap.values()) {
			// Each name must carry delimiters at both ends, because getDescForUserVar strips one
			// character from each end. A name shorter than two characters throws.
			var.setDescription(NotificationResources.getDescForUserVar(var.getName()));
		}
	}

	/**
	 * Calling this again replaces the timestamp in both maps with the current time.
	 */
	public void setNotificationDateTime() {
		String dataStr = getNotificationDateTime();
		_templateSubstVariables.put(Notification.VARIABLE_DTIME, dataStr);
		SubstVariableDO val = new SubstVariableDO(Notification.USERVAR_DATETIME, dataStr);
		addSubjectVariable(val.getName(), val);
	}

	private String getNotificationDateTime() {
		return getNotificationDataFormat().format(Calendar.getInstance().getTime());
	}

	public DateFormat getNotificationDataFormat() {
		// Full date with long time in the default locale. A new formatter is made on each call, so
		// no DateFormat instance is shared between threads.
		return DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.LONG);
	}

	/**
	 * Works on a copy of the subject map, so the two event variables never enter this context.
	 * Only the event's subject gets them.
	 */
	public void setUserSubstitutionVariables(NotificationEventDO event) throws ApplicationException {
		Map<String, SubstVariableDO> vars = null;
		if (null != getSubjectVarMap()) {
			vars = new HashMap<String, SubstVariableDO>(getSubjectVarMap());
		} else {
			vars = new HashMap<String, SubstVariableDO>(5);
		}

		// add 2 custom substitution variables
		SubstVariableDO var = new SubstVariableDO(Notification.USERVAR_NOTIFICATION, event.getName());
		var.setDescription(NotificationResources.getDescForUserVar(var.getName()));
		vars.put(var.getName(), var);
		var = new SubstVariableDO(Notification.USERVAR_EVENT, event.getType());
		var.setDescription(NotificationResources.getDescForUserVar(var.getName()));
		vars.put(var.getName(), var);
		// The event's name and type replace any same-named entries copied from the context.
		event.getSubstitutableSubject().setSubstitutionVars(vars);
	}

	@Override
	public NotificationContext clone() throws CloneNotSupportedException {
		// super.clone shares every field, so each map and list is copied below. The
		// SubstVariableDO values are still shared, so changing a description on the clone also
		// changes it on the original.
		NotificationContext rv = (NotificationContext) super.clone();
		if (null != _templateSubstVariables) {
			rv._templateSubstVariables = new HashMap<String, Object>(_templateSubstVariables);
		}
		if (null != _subjectVarMap) {
			rv._subjectVarMap = new HashMap<String, SubstVariableDO>(_subjectVarMap);
		}
		if (null != _cellIDs) {
			rv._cellIDs = new ArrayList<String>(_cellIDs);
		}
		if (null != _communicationIDs) {
			rv._communicationIDs = new ArrayList<String>(_communicationIDs);
		}
		return rv;
	}
}
