package com.ralnoro.apps.session;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.Random;

/**
 * The session information associated with the client's session.
 * <P>
 * This class contains information about the client session, including the user ID
 * associated with the client session, the time the client session was started,
 * a unique ID for the the client session, and the client session user name.
*/
public class SessionInfo implements Serializable {
  /**
   * Fixed so serialized forms stay compatible while the class shape is unchanged.
   */
  static final long serialVersionUID =  3991493501741282576L;
  /**
   * Static, so shared by all instances and never part of the serialized state.
   */
  static final transient Random RANDOM = new SecureRandom();
  
  /**
   * Lazily cached by hashCode(); 0 means not yet computed.
   */
  private int _hashCode;
  private String _clientHost;
  private String _id;
  private String m_userid;
  private String _userName;
  private long m_starttime;
  private boolean _isPublicUser;
  
	public SessionInfo(String userid, long starttime, String userName, String host, boolean isPublic) {
		  super();
	    m_userid = userid;
	    _userName = userName;
	    m_starttime = starttime;
	    _clientHost = host;
	    // Id is userid, start time and a random long concatenated: "u1", 1000 and -42 give
	    // "u11000-42". The random suffix separates sessions with the same user and start time.
	    StringBuffer sb = new StringBuffer().append(m_userid).append(m_starttime);
	    sb.append(RANDOM.nextLong());
	    _id = sb.toString();
	    _isPublicUser = isPublic;
	}
	
  /**
   * This method returns a unique id of the session info.
   * @return a unique id of the session info.
  */
  public String getID() {
    return _id;
  }

	/**
	 * Equality depends only on the id, matching hashCode().
	 */
	public boolean equals (Object obj) {
		if(!(obj instanceof SessionInfo))
			return false;
		else
			return ((SessionInfo) obj).getID().equals(getID());
    }

	/**
   * This method returns the name of the host.
   * @return the name of the host.
  */
  public String getClientHost () {
    return _clientHost;
  }
  
	/**
   * This method returns the start time of the session.
   * @return the start time of the session.
  */
	public long getStartTime() {
		return m_starttime;
	}

  /**
   * This method indicates if the user is a public user.
   * @return TRUE if the user is a public user otherwise FALSE.
   */
	public boolean isPublicUser() {
		return _isPublicUser;
	}

  /**
   * This method returns the user ID associated with the client session.
   * @return The user ID associated with the client session.
  */
	public String getUserid() {
		return m_userid;
	}
  
  /**
   * This method returns the user name associated with the client session.
   * @return The user name associated with the client session.
  */
  public String getUserName () {
    return _userName;
  }

  /**
   * If the id's hash really is 0, it is recomputed on each call with the same result.
   */
  public int hashCode () {
    if (_hashCode == 0) {
      _hashCode = getID().hashCode();
    }
    
    return _hashCode;
  }
  
  public String toString () {
    StringBuffer sb = new StringBuffer().append(_userName);
    sb.append(", ").append(m_userid).append(", ").append(m_starttime);
    return sb.toString();
  }
  
  /**
   * This method returns the user ID associated with the client session.
   * Same as {@link #getUserid}.
   * @return The user ID associated with the client session.
  */
	public String getUserId() {
		return m_userid;
	}

  /**
   * The host is not part of the id, so changing it leaves equals and hashCode unaffected.
   */
  public void setClientHost (String host) {
	_clientHost = host;
  }
}
