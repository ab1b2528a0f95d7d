package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;

import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.UserAttributes;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleDescriptor;
import com.ralnoro.svcs.authentication.client.SecurityContext;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Represents user's interactive session.
 */
public final class SessionInfo extends com.ralnoro.analytics.mfg.queueapi.client.SessionInfo implements Serializable {
	
	private static final long serialVersionUID = 16448L;
	
	/**
	 * Session-property key under which setUserAttributes stores the attributes that the currency
	 * and directory getters read.
	 */
	private static final String PARAM_USER_ATTRIBUTES_NAME = "warrantyUserAttributesName";

	private SecurityContext _sc;
	private LocaleDescriptor _locale;
	private final UserIdentity _userIdentity;
	/**
	 * Hashtable rejects null keys and null values with a NullPointerException, so a stored
	 * property is never null.
	 */
	private final Hashtable<String,Serializable> _environment;
	private UserPrivs _userPrivs;
	private long _startTime;
	private String _reasonForLogout;
	private boolean isWebClient; // identify the client (Java version or web-based version)
	
	/**
	 * sc must be non-null, because its id and name feed both the superclass and the user identity.
	 * Every privilege flag starts false until setUserPrivs replaces the object. The locale stays
	 * null until setLocaleDescriptor runs.
	 */
	public SessionInfo(SecurityContext sc, long startTime) {
		super(sc.getId(), sc.getName());
		
		_sc = sc;
		_userIdentity = new UserIdentity(_sc.getId(),_sc.getName());
		_startTime = startTime;
		_environment = new Hashtable<String,Serializable>();
		_userPrivs = new UserPrivs(false, // isInfoConsumer 
																false, // isDataAnalyst
																false, // isDataAdministrator
																false, // isBatchAdministrator
																false, // isSWAAdmin
																false); // deniedEIAccess
	}

	public SecurityContext getSecurityContext() {
		return _sc;
	}
	
	// note: this may the unique id rather than the software session key when the underlying
	//       authentication has been routed through a server context - it is not possible using
	//       the public security API to get the actual authentication session if connected 
	//       using a server context, therefore we return as key whatever the security context
	//       API has set as its user ID (login) value
	public String getSessionId() {
		return _sc.getKey();
	}

	/**
	 * newLocale must be non-null. The superclass locale is updated as well, so both views report
	 * the same locale.
	 */
	public void setLocaleDescriptor(LocaleDescriptor newLocale) {
		_locale = newLocale;
		super.setLocale(_locale.getLocale());
	}

	public LocaleDescriptor getLocaleDescriptor() {
		return _locale;
	}

	/**
	 * Throws NullPointerException if called before setLocaleDescriptor.
	 */
	public Locale getLocale() {
		return _locale.getLocale();
	}

	/**
	 * Has another locale been specified. 
	 * 
	 * @param newLocale can be null
	 * @return true if newLocale is set and differs from the current locale
	 */
	public boolean hasChanged(Locale newLocale) {
		
		// A null argument gives false. A non-null locale given before any descriptor is set gives
		// true.
		boolean isChanged = false;
		
		if(newLocale != null){
			
			// We've already set the locale once		
			if(_locale != null){
			
				isChanged = !_locale.getLocale().equals(newLocale);			
			}
			// no locale set yet
			else{
				isChanged = true;
			}
		}
				
		return isChanged;
	}

	/**
	 * Stored as a session property, so null attributes are rejected by the Hashtable.
	 */
	public void setUserAttributes(UserAttributes userAttributes){
		setSessionProperty(PARAM_USER_ATTRIBUTES_NAME, userAttributes);
	}
	
	public String getUserCurrencyCode(){

		String userCurrencyCode = null;
		
		UserAttributes userAttrs = (UserAttributes) getSessionProperty(PARAM_USER_ATTRIBUTES_NAME, null);
		
		if(userAttrs != null){
			userCurrencyCode = userAttrs.getCurrencyCode();
		}
		return userCurrencyCode;
	}
	/**
	 * The currency getters return null when no attributes are set; this one returns a fixed
	 * placeholder instead.
	 */
	public String getUserDirectoryName(){

		String directoryName = null;
		
		UserAttributes userAttrs = (UserAttributes) getSessionProperty(PARAM_USER_ATTRIBUTES_NAME, null);
		
		if(userAttrs != null){
			directoryName = userAttrs.getDirectoryName();
		}
		else{
			// fallback when no user attributes have been set
			directoryName = "00000000";
		}
		return directoryName;
	}

	public String getsastrustCurrCode(){

		String currCode = null;
		
		UserAttributes userAttrs = (UserAttributes) getSessionProperty(PARAM_USER_ATTRIBUTES_NAME, null);
		
		if(userAttrs != null){
			currCode = userAttrs.getsastrustCurrCode();
		}
		return currCode;
	}
	
	/**
	 * unique user name for this session, e.g. "user@domain"
	 */
	public String getUserUniqueName() {
		return _userIdentity.getInternalRep();
	}
	
	public String getUserDisplayName() {
		return _userIdentity.getUserDisplayName();
	}
	
	public UserIdentity getUserIdentity() {
		return _userIdentity;
	}

	public long getStartTime() {
		return _startTime;
	}

	/**
	 * The object is stored by reference, so later setter calls on it change this session's
	 * privileges.
	 */
	public void setUserPrivs(UserPrivs userPrivs) {
		_userPrivs = userPrivs;
	}

	public UserPrivs getUserPrivs() {
		return _userPrivs;
	}

	public void setSessionProperty(String key, Serializable value) {
		_environment.put(key, value);
	}
	
	/**
	 * defaultValue is returned only when the key is absent, because null values cannot be stored.
	 */
	public Serializable getSessionProperty(String key, Serializable defaultValue) {
		Serializable rv = _environment.get(key);
		return (rv!=null ? rv : defaultValue);
	}
	
	public void setExitMethod(String reason) {
		_reasonForLogout = reason;
	}
	public String getExitMethod() {
		return _reasonForLogout;
	}
	
	public void setWebClient(boolean isWebClient){
		this.isWebClient = isWebClient;
	}
	
	public boolean isWebClient(){
		return isWebClient;
	}

	/**
	 * Whether this is the session of the application's own instance in this JVM (in the mid tier:
	 * its system instance, which the initializer starts).
	 */
	public boolean isSystemInstance(){
		WarrantyAnalysisApplication system = WarrantyAnalysisApplication.getInstance();
		return system != null && equals(system.getSessionInfo());
	}
	
	/**
	 * Hash and equality both use the security context key, which getSessionId also returns, so the
	 * two stay consistent. Locale, privileges and properties play no part.
	 */
	@Override
	public int hashCode() {
		return _sc.getKey().hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof SessionInfo)
			return getSessionId().equals(((SessionInfo)obj).getSessionId());
		return false;
	}
	
	/**
	 * Returns the security context key of this session
	 */
	@Override
	public String toString() {
		return _sc.getKey();
	}

}
