/*
 * Holds one user's identity and session for queued work: the login ID, unique and display names,
 * locale and directory name, plus the user context, session context and session ID. Every field is
 * set only in the constructor, and the class has getters but no setters.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueuingException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.Locale;

public class UserCredential {

	private String _userCredentialLoginId;
	private String _userUniqueName;
	private String _userDisplayName;
	private Locale _userLocale;
	private String _userDirectoryName;
	
	private UserContextInterface _bipUserContext;
	private SessionContextInterface _bipSessionContext;
	private String _bipSessionId;
	
	public UserCredential(String userCredentialLoginId, String userUniqueName, String displayDisplayName, Locale userLocale, String userDirectoryName,
			UserContextInterface bipUserContext, SessionContextInterface bipSessionContext, String bipSessionId)
			throws QueuingException{
		// Any exception raised while filling the fields is wrapped in a QueuingException that
		// names this class.
		try{
			_userCredentialLoginId = userCredentialLoginId;
			_userUniqueName = userUniqueName;
			// An empty display name, as judged by QueueClientUtil.isEmpty, falls back to the
			// unique name; for example, "" yields the unique name.
			_userDisplayName = QueueClientUtil.isEmpty(displayDisplayName) ? userUniqueName : displayDisplayName;
			_bipUserContext = bipUserContext;
			_bipSessionContext = bipSessionContext;
			_bipSessionId = bipSessionId;
			_userLocale = userLocale;
			_userDirectoryName = userDirectoryName;
		} catch (Exception e){
			throw new QueuingException("Failed to construct " + getClass().getName(), e);
		}
	}
	
	public String getUserCredentialLoginId(){
		return _userCredentialLoginId;
	}
	
	public String getUserUniqueName(){
		return _userUniqueName;
	}
	
	public String getUserDisplayName(){
		return _userDisplayName;
	}
	
	public Locale getUserLocale(){
		return _userLocale;
	}
	
	public String getUserDirectoryName(){
		return _userDirectoryName;
	}
	
	/**
	 * Returns the user context passed to the constructor.
	 */
	public UserContextInterface getContext(){
		return _bipUserContext;
	}
	
	public String getSessionId(){
		return _bipSessionId;
	}
	
	/**
	 * Returns the session context, as distinct from the session ID string.
	 */
	public SessionContextInterface getSession(){
		return _bipSessionContext;
	}
	
}
