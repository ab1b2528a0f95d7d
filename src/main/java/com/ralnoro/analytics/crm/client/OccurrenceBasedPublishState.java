package com.ralnoro.analytics.crm.client;

/**
 * This interface can be implemented by a class to indicate that it <em>could</em> have a super or sub-class that
 * provides a publish state.
 * 
 */
public interface OccurrenceBasedPublishState
{

}
