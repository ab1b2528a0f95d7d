/*
 * Carries a logged-on user's identity, credentials, session SID, capability map, roles and
 * business context across the client-server boundary as a serializable value. Constructors fix the
 * login id, password and domain, and stamp the version number of the running code;
 * CIAuthenticationService.login compares the version on the user returned by the security manager
 * with BaseDO.getLatestVersionNumber and rejects a mismatch. Capability checks read Boolean values
 * from the map, and setClientType accepts a client type only once. Equality and hashing use only
 * the login id.
 */
package com.ralnoro.analytics.crm.security.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * This class is the representation of a user within the Marketing Automation system.
 * This includes all data relating the credentials of the user.
 * </p>
 */

public class MAUser implements Serializable
{
	/**
	 * Changing this value makes previously serialized users fail to deserialize.
	 */
	private static final long serialVersionUID = 3L;
	
	/**
	 * Codes for the kind of client; UNKNOWN is the starting value, and setClientType accepts
	 * another code only while the field still holds it.
	 */
	public static final int CLIENT_TYPE_UNKNOWN = 0;
	public static final int CLIENT_TYPE_CS = 1;
	public static final int CLIENT_TYPE_CWS = 2;
	public static final int CLIENT_TYPE_SMC = 3;
	public static final int CLIENT_TYPE_LAUNCHER = 4;
	public static final int CLIENT_TYPE_INT_UTILS = 5;
	public static final int CLIENT_TYPE_WEB_SERVICES = 6;
	public static final int CLIENT_TYPE_CI_COMMON = 7;
	public static final int CLIENT_TYPE_HTTP = 8;
	public static final int CLIENT_TYPE_SMC_FOLDER_VIEW = 9;
	public static final int CLIENT_TYPE_JUNIT_LISTENER = 10;
	public static final int CLIENT_TYPE_JUNIT = 11;
	public static final int CLIENT_TYPE_MIGRATION = 12;
	public static final int CLIENT_TYPE_MO = 13;
	public static final int CLIENT_TYPE_WEBSERVICE_QUERYTRANSFER = 14;
	
    private String _userName;
    private String _resolvedUserId;
    private String _userLoginId;
    private String _password;
    private String _authDomain;
    private String _version;
    private SID _sessionId;
    private int _clientType = CLIENT_TYPE_UNKNOWN;
    /**
     * Maps action names to Boolean; may be null, which allowAction treats as having no
     * capabilities.
     */
    private Map _capabilities;
    private BusinessContextDO _bctx;
    private List _roles;
    private String _userDisplayName;
    
    public MAUser(String userLoginId, String pw)
    {
        this(null, userLoginId, pw, null, null, null);
    }
    
    public MAUser(String userLoginId, String pw, String authDomain)
    {
        this(null, userLoginId, pw, authDomain, null, null);
    }
    
    public MAUser(String userName, String userLoginId, String pw, String authDomain, SID sessionId, Map capabilities)
    {       
        _userName = userName;
        _userLoginId = userLoginId;
        _password = pw;
        _authDomain = authDomain;
        _sessionId = sessionId;
        _capabilities = capabilities;
        // The version comes from a fresh FilterItemDO, so it reflects the classes loaded in this
        // JVM when the user is built.
        _version = (new FilterItemDO()).getVersionNumber();
    }
    
    public MAUser(String userName, String userDisplayName, String userLoginId, String pw, String authDomain, SID sessionId, Map capabilities)
    {
        this(userName, userLoginId, pw, authDomain, sessionId, capabilities);
        _userDisplayName = userDisplayName;
    }

    /**
     * Missing keys and null values give false; a null map throws NullPointerException, and a
     * non-Boolean value throws ClassCastException. Example: a map of X to TRUE allows X and denies
     * Y.
     */
    static public boolean allowAction(Map capibilities, String action) 
    {
        Boolean allowed = (Boolean)(capibilities.get(action)); 
        
        if (allowed == null)
        {
            return false;
        }
        else 
        {
        	return allowed.booleanValue();
        }
    }
    
    /**
     * Same lookup as the static form, but a null capability map denies every action instead of
     * throwing.
     */
    public boolean allowAction(String action)
    {
        Boolean allowed = null; 
        
        if(_capabilities != null)
        	allowed = (Boolean)(_capabilities.get(action));
        
        if (allowed == null)
        {
            return false;
        }
        else 
        {
        	return allowed.booleanValue();
        }
    }
    
    /**
     * Allows one assignment: once the type is anything but CLIENT_TYPE_UNKNOWN, a second call
     * throws IllegalStateException; assigning UNKNOWN itself leaves the field open.
     * resetClientType bypasses this check.
     */
    public void setClientType(int clientType){
    		
    	if(_clientType == CLIENT_TYPE_UNKNOWN)
    	{
    		_clientType = clientType;
    	}
    	else
    		throw new IllegalStateException("Client type already set");
    	
    }
    
    public void resetClientType(int clientType){
    	_clientType = clientType;    	
    }
    
    public int getClientType(){
    	return _clientType;
    }
    
    public String getUserId() { return _userLoginId; }
    public void setResolvedUserId(String _resolvedUserId) {
        this._resolvedUserId = _resolvedUserId;
    }
    public String getResolvedUserId() { return _resolvedUserId; }
    public String getUserName() { return _userName; }
    /** The user's name as shown: the user name when known, else the login id. */
    public String getDisplayableUserName() { return (_userName != null && _userName.length() > 0) ? _userName : _userLoginId; }
    public String getPassword() { return _password; }
    public String getAuthDomain() { return _authDomain; }
    public SID getSessionId() { return _sessionId; }
    public Map getUserCapabilities() { return _capabilities; }  
    
    
    public void setBusinessContext(BusinessContextDO bctx) { _bctx = bctx; }
    public BusinessContextDO getBusinessContext() { return _bctx; }
    
    /**
     * Encodes the stored password with the default base64 method; any failure surfaces as
     * InfrastructureException.
     */
    public String getPasswordEncoded() throws InfrastructureException
    {
    	return encodePassword(_password);
    }
    
    public String getVersionNumber() { return _version; }
    
    /**
     * Used to encode a password with the default SAS method (base64).
     * @param password
     * @return the encoded password
     * @throws InfrastructureException
     */
    public static String encodePassword(String password) throws InfrastructureException
    {
    	return encodePassword(password, "base64");
    }
    
    /**
     * Wraps the SasPasswordEncodingException from SasPasswordString in InfrastructureException,
     * keeping it as the cause.
     */
    public static String encodePassword(String password, String encodingMethod) throws InfrastructureException
    {
    	try 
    	{
    		String encodedPassword = SasPasswordString.encode(encodingMethod, password);
    		return encodedPassword;
		} 
    	catch (SasPasswordEncodingException e) 
		{
			throw new InfrastructureException("problem encoding password", e);
		} 
    }
    
    /**
     * Takes only the encoded string, with no method argument, and wraps encoding errors the same
     * way encodePassword does.
     */
    public static String decodePassword(String encodedPassword) throws InfrastructureException
    {
    	try
    	{
    		String decodedPassword = SasPasswordString.decode(encodedPassword);
    		return decodedPassword;
    	}
    	catch (SasPasswordEncodingException e) 
		{
			throw new InfrastructureException("problem decoding password", e);
		}
    }
        
    public void setRoles(List roles){
    	_roles = roles;
    }
    
    public List getRoles(){
    	return _roles;
    }
    
    /**
     * A null role list means no roles, so the check gives false; matching uses the list's
     * contains, and hence equals.
     */
    public boolean hasRole(String roleId){
    	if(_roles != null)
    		return _roles.contains(roleId);
    	else
    		return false;
    }
    
    /**
     * Compares login ids only, which matches hashCode; an argument whose login id is null throws
     * NullPointerException.
     */
    public boolean equals(Object obj)
    {
    	boolean match = false;
    	
    	if (obj instanceof MAUser)
    	{
    		MAUser u = (MAUser) obj;
    		if (u.getUserId().equals(this.getUserId()))
    		{
    			match = true;
    		}
    	}
    	    	
    	return match;
    }

    /**
     * A null login id hashes to 0.
     */
    public int hashCode()
    {
    	return (_userLoginId != null) ? _userLoginId.hashCode() : 0;
    }

    /** The user's display name when given, else the name as shown (see getDisplayableUserName). */
    public String getUserDisplayName() {
        return (_userDisplayName != null) ? _userDisplayName : getDisplayableUserName();
    }

    public void setPassword(String password) {
        _password = password;
    }
}
