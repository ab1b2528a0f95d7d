package com.ralnoro.analytics.ets.tsx.remote.client;

import com.ralnoro.analytics.ets.tsx.midtier.transport.MidtierDescription;

/** The midtier reports a public midtier description that is sufficient for publishing to a discovery service  
 *  (a callback, not implemented)
 *
 */
public interface DiscoveryServiceInterface {
  /** The state of the object for properties that serve discovery. Typically time-stamped.
   */
  MidtierDescription getMidtierDescription();


}
