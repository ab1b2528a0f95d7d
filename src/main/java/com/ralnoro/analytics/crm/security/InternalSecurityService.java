package com.ralnoro.analytics.crm.security;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Map;

/**
 * Interface used to talk to the security stack. This provides a
 * consistent means of interaction even with the evolving authentication stack.
 * Managed by Spring.
 *
 */
public interface InternalSecurityService {

	/**
	 * These are the keys of the map returned by generateOTP. USERID maps to the generated
	 * principal and PASSWORD to its one-time credential, so callers can log on with the pair
	 * without knowing the user's real password.
	 */
	public enum AuthKey {USERID, PASSWORD}
	
	/**
	 * Log the user in. There are two different logins sequences and associated login stacks
	 * to support
	 * 
	 * @param username The user name for authentication.
	 * @param password The password for authentication. Pass null to use the java
	 * remote logon sequence.
	 * @param clientType The type of login client.
	 * @return A new MAUser, or the current user if already logged in.
	 */
	public MAUser login(String username, String password, int clientType) throws ApplicationException;

	/**
	 * Log the user in. There are two different logins sequences and associated login stacks
	 * to support
	 * 
	 * @param username The user name for authentication.
	 * @param password The password for authentication. Pass null to use the java
	 * remote logon sequence.
	 * @param domain The domain for the target user. Use null for internal C.I. users.
	 * Use a non-null domain for 3rd party identity.
	 * @param clientType The type of login client.
	 * @return A new MAUser, or the current user if already logged in.
	 */
	public MAUser login(String username, String password, String domain, int clientType) throws ApplicationException;

	/**
	 * Log the user in.
	 * 
	 * @param sid
	 * @return A new MAUser, or the current user if already logged in.
	 */
	public MAUser login(SID sid) throws ApplicationException;
	
	/**
	 * Log the user in by spoofing authentication. 
	 * 
	 * @param username The userId of the user to log in. 
	 * @param clientType The type of login client.
	 * @return The logged in MAUser.
	 */
	public MAUser login(String username, int clientType) throws ApplicationException;
	
    /**
     * Generate one time password and associate information.
     */
    public Map<AuthKey, String> generateOTP(String username) throws ApplicationException;

	/**
	 * Destroy the SecurityContext, and end the current session.
	 */
	public void logout() throws ApplicationException;

}
