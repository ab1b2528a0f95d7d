package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import java.io.Serializable;

/**
 * Object used as token to represent the identity of the user. 
 * <p>
 * Internally, a user identity is represented as a unique string. It is
 * possible to use this string as a putative user id, to be mapped to
 * a display form using various domain system APIs, e.g. Microsoft
 * Domain-based user directory service, PeopleSoft, etc.
 */
public final class UserIdentity implements Serializable {
	
	private static final long serialVersionUID = 16448L;
	
	private final String _userUniqueName;
	private final String _userDisplayName;
	
	/**
	 * userUniqueName must be non-null, since hashCode and equals dereference it. The display name
	 * takes no part in equality.
	 */
	public UserIdentity(String userUniqueName, String userDisplayName) {
		_userUniqueName = userUniqueName;
		_userDisplayName = userDisplayName;
	}
	
	/**
	 * Returns internal representation of user identity, which is a unique string
	 */
	public String toString() { return _userUniqueName; }
	
	/**
	 * Returns internal representation of user identity, which is a unique string
	 */
	public String getInternalRep() { return _userUniqueName; }
	
	/**
	 * Returns user's human-readable name
	 * @return the display name
	 */
	public String getUserDisplayName() { return _userDisplayName; }
	
	/**
	 * Two identities with the same unique name are equal even when their display names differ.
	 */
	public int hashCode() { return _userUniqueName.hashCode(); }

	public boolean equals(Object obj) {
		if (obj instanceof UserIdentity)
			return _userUniqueName.equals(((UserIdentity)obj)._userUniqueName);
		else
			return false;
	}
}
