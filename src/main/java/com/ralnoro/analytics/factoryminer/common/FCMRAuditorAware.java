package com.ralnoro.analytics.factoryminer.common;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

/**
 * Tells who the current user is, for the audit columns, locks and preferences, and which run-as
 * groups that user belongs to. Both come from the signed-in user of the current request.
 */
@Component
public class FCMRAuditorAware {

	/**
	 * The name of the signed-in user, {@code null} when no one is signed in.
	 */
	public String getCurrentAuditor() {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		return authentication == null ? null : authentication.getName();
	}

	/**
	 * The names of the signed-in user's groups.
	 */
	public List<String> getCurrentAuditorGroups() {
		return findFCMRRunAsGroups("");
	}

	/**
	 * The names of the signed-in user's groups that start with the prefix, ignoring case.
	 */
	public List<String> findFCMRRunAsGroups(String prefix) {
		List<String> groups = new ArrayList<String>();
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		if (authentication != null) {
			for (GrantedAuthority authority : authentication.getAuthorities()) {
				String name = authority.getAuthority();
				if (name != null && name.regionMatches(true, 0, prefix, 0, prefix.length())) {
					groups.add(name);
				}
			}
		}
		return groups;
	}
}
