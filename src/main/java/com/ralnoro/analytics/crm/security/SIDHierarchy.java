package com.ralnoro.analytics.crm.security;

import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;

/**
 * A SIDHierarchy is an interface applicable to SIDs that are derived together.
 * This typically happens if the SID was passed to a WebService, or the user formed a thread.
 * 
 *
 */
public interface SIDHierarchy {

	/**
	 * Get the list of siblings to this SID. Do not include 'this' in the list, this is managed elsewhere.
	 * @return Requests all others sharing the same sibling context as this SID. Return an empty list
	 * if there are no other related SIDs. Do not return null.
	 */
	public List<SID> getRelatedSIDs();
	
}
