package com.ralnoro.apps.netaid;

/**
 * Every time a discovery request is received on a
 * <code>DiscoveryListener</code> the listener will
 * do one of two things:
 * <ul>
 * <li>Return an array containing one or more
 * <code>DiscoveredApplicationInfo</code> objects. This will cause
 * the discovery listener to send the information to the requestor.</li>
 * <li>Return <code>null</code> or a zero length array.
 * This will cause the discovery listener to not send information
 * to the requestor.</li>
 * </ul>
 */
public interface DiscoveryListener {
   /**
    * Return information about this discovery listener.<p>
    * 
    * When a <code>DiscoveryListener</code> detects a matching
    * <code>DiscoveryRequest</code> it should return a
    * <code>DiscoveredApplicationInfo</code>. This method is
    * responsible for returning information about the current
    * application.
    * 
    * @param request the discovery request that was received for this listener
    * @return an array containing one or more <code>DiscoveredApplicationInfo</code>,
    * or <code>null</code> or a zero length array to indicate a
    * non-match
    */
   public DiscoveredApplicationInfo[] discoveryAction(DiscoveryRequest request);
   
}
