package com.ralnoro.ci.services.common.session;

/**
 * Thread local holder of the values of the unique client ID.
 * 
 */
public class UniqueClientIDHolder {
  public static final String ATTRIBUTE_FLEX_CLIENT="sas.ci.flexClientAttribute";
  private static final ThreadLocal<String> flexClientThreadLocal = new ThreadLocal<String>();
  
  /**
   * @return the identifier of the "flex client" which is currently calling methods.
   */
  public static String get() {
    return flexClientThreadLocal.get();
  }
  
  /**
   * Set the ID of the client on which behalf we're now executing. 
   * @param flexID the client ID to associate with this execution thread
   */
  public static void set(String flexID) {
    if (null == flexID) {
      // A null ID removes the entry instead of storing null.
      flexClientThreadLocal.remove();
    } else {
      flexClientThreadLocal.set(flexID);
    }
  }
  
  /**
   * Clear any flex ID value associated with this thread
   */
  public static void clear() {
    // Pooled threads keep thread-local values, so clearing stops the next request from seeing this
    // client's ID.
    flexClientThreadLocal.remove();
  }
}
