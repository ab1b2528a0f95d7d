package com.ralnoro.analytics.ets.tsx.remote.impl;

import com.ralnoro.analytics.ets.tsx.midtier.MidtierContext;
import com.ralnoro.analytics.ets.tsx.midtier.transport.MidtierDescription;
import com.ralnoro.analytics.ets.tsx.remote.client.DiscoveryServiceInterface;

/**
 * Implementation of support for discovery of transport-related APIs exposed by the TSX midtier, by way of the
 * midtier's description.
 * @see DiscoveryServiceInterface
 * @see AbstractRemoteServiceImpl
 */
public class DiscoveryServiceImpl extends AbstractRemoteServiceImpl implements DiscoveryServiceInterface {

   /**
    * Initializes an instance in the context of the specified midtier.
    * @param midtier - the midtier context in which this object is running
    */   
   public DiscoveryServiceImpl(MidtierContext midtier) { super(midtier); }

   @Override
   public MidtierDescription getMidtierDescription() { return midtier.description; }
}
