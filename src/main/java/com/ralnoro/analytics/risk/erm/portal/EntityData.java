package com.ralnoro.analytics.risk.erm.portal;

import java.util.ArrayList;
import java.util.List;

// Represents an entity with its name, display name and users
public class EntityData {

	private String _name;
	private String _displayName;
	private List<String> _users = new ArrayList<String>();

	/**
	 * Returns the live list, so changes made by callers change this entity's users.
	 */
	public List<String> getUsers() {
		return _users;
	}

	/**
	 * Replaces the list reference itself rather than copying entries into it.
	 */
	public void setUsers(List<String> _users) {
		this._users = _users;
	}

	public EntityData(String name, String displayName) {
		_name = name;
		_displayName = displayName;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getDisplayName() {
		return _displayName;
	}

	public void setDisplayName(String displayName) {
		_displayName = displayName;
	}

	@Override
	public String toString() {
		// Returns the display name, which may be null if it was built with one.
		return getDisplayName(); // Display name is supposed to be the label
	}
}
