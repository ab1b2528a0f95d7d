package com.ralnoro.ci.services.common.session;

import org.springframework.security.core.context.SecurityContext;

/**
 * Holder for information about a session.
 * 
 */
public class SessionData {
  private final String sharedKey;
  private final String localID;
  private final SecurityContext context;
  
  /**
   * Package-private, so only code in this package builds instances. All three fields are final,
   * and any of them may be null.
   */
  SessionData(String sharedKey, String localID, SecurityContext context) {
    this.sharedKey = sharedKey;
    this.localID = localID;
    this.context = context;
  }
  /**
   * @return the globally unique identifier associated with the session
   */
  public String getSharedKey() {
    return sharedKey;
  }
  /**
   * @return this instance specific identifier identifying the session
   */
  public String getLocalID() {
    return localID;
  }
  /**
   * @return the security context associated with the session.
   */
  public SecurityContext getContext() {
    return context;
  }
}
