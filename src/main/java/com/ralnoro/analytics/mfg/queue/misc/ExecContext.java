package com.ralnoro.analytics.mfg.queue.misc;

import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.util.Locale;

/**
 * An ExecContext object is used to pass useful information about the user who is 
 * requesting a particular action such as showing the available work packages.
 */
public class ExecContext
{
    /* Pure ID as used in the log file names that tie to a particular user */
    private String _userUniqueName;
    
    /* Fully resolved login ID as needed to allow a particular user to access warranty and back office */
    private String _fullyResolvedLoginId;
    
    /* Display name as used when transferring WIP to a different user */
    private String _userDisplayName;

    /* User Locale to use to configure the appropriate SAS session  */
    private Locale _userLocale;
    
    /* Fully qualified directory where user's export files are located */
    private String _userDirectoryName;
    
    /* User context blob found in the Warranty Application session */
    private UserContextInterface _bipUserContext;

    /* Session context blob found in the Warranty Application session */
    private SessionContextInterface _bipSessionContext;

    /* Session ID of the associated web application session */
    private String _bipSessionId;
    
    /* true if we are using this object for one-time access */
    private boolean _isOneTimeUse;

    /** 
     * Create an execution context. 
     * @param userUniqueName pure user name used in the export file names
     * @param fullyResolvedLoginId Fully resolved login ID needed to access warranty application
     * @param displayDisplayName User display name for object transfers; the unique name is used when empty
     * @param userLocale Java Locale where the user is running from
     * @param userDirectoryName Directory where user's files are located
     * @param bipUserContext Warranty system-retrieved user context
     * @param bipSessionContext session context Warranty application uses with logon
     */
    public ExecContext(String userUniqueName, String fullyResolvedLoginId, 
        String displayDisplayName, Locale userLocale, String userDirectoryName,
        UserContextInterface bipUserContext, SessionContextInterface bipSessionContext) 
      throws QueuingException
    {
        // Any failure in these assignments, in practice a null session context, is rethrown as a
        // QueuingException naming this class.
        try
        {
            _userUniqueName = userUniqueName;
            _fullyResolvedLoginId = fullyResolvedLoginId;
            // A null or empty display name falls back to the unique name, so the display name is
            // empty only when the unique name is too.
            _userDisplayName = QueueClientUtil.isEmpty(displayDisplayName)
                ? userUniqueName : displayDisplayName;
            _bipUserContext = bipUserContext;
            _bipSessionContext = bipSessionContext;
            // The session ID is read once, at construction. getSessionId keeps returning this
            // value, and a null session context fails here.
            _bipSessionId = _bipSessionContext.getEntityKey();
            _userLocale = userLocale;
            _userDirectoryName = userDirectoryName;
        } 
        
        catch (Exception e) 
        {
          throw new QueuingException("Failed to construct " + this.getClass().getName(), e);
        }
    }
    
    /**
     * Flag that this execution context has been returned to us as a one-time use context
     */
    public void flagAsOneTimeUse ()
    {
      // A context starts out as not one-time use, and once set the flag cannot be cleared.
      _isOneTimeUse = true;
    }
    
    /**
     * Ends the session of a one-time use context.
     */
    public void endOneTimeUseSession()
    {
      _bipSessionContext.destroy();
    }

    /**
     * Return true if this object was developed for one-time use
     * @return true if this object was developed for one-time use
     */
    public boolean isOneTimeUse ()
    {
      return _isOneTimeUse;
    }

    /**
     * Return the unique file basename for this user. The unique file basename
     * is used to tie a given user to a particular set of work log files.    
     * @return Unique file basename
     */
    public String getUserUniqueName()
    {
        return _userUniqueName;
    }
    
    /**
     * Return the fully resolved login ID for this user
     * @return fully resolved login ID for this user
     */
    public String getFullyResolvedLoginId() 
    {
      return _fullyResolvedLoginId;
    }

    /**
     * Return the user's display name, which is suitable for use in object 
     * transfers.
     * @return display name
     */
    public String getUserDisplayName() 
    {
      return _userDisplayName;
    }

    /**
     * Return the user's locale.
     * @return Java-formatted object locale
     */
    public Locale getUserLocale()
    {
        return _userLocale;
    }
    
    /**
     * Return the directory name where the user's warranty export files are located.
     * @return directory name
     */
    public String getUserDirectoryName()
    {
        return _userDirectoryName;
    }
        
    /**
     * Return the user context Warranty application used to store the user's context
     * throughout the session.
     * @return UserContextInterface blob
     */
    public UserContextInterface getContext()
    {
      // Returns the user context. The session context is available through getSession.
      return _bipUserContext;
    }

    /**
     * Return the session ID associated with this execution context.
     * @return Session ID associated with this execution context.
     */
    public String getSessionId ()
    {
      return _bipSessionId;
    }

    /**
     * Return the session context Warranty application used to create the context blob.
     * @return SessionContextInterface blob
     */
    public SessionContextInterface getSession()
    {
      return _bipSessionContext;
    }
    
    /**
     * Override the original directory name passed at construction time.
     * @param overrideDirectoryName directory name where user's files are located.
     */
    public void overrideUserDirectoryName(String overrideDirectoryName) 
    {
      // Replaces the directory without validation. Null and empty values are stored as given.
      _userDirectoryName = overrideDirectoryName;
    }   
}
