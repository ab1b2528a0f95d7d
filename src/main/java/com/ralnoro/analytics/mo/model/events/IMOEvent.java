package com.ralnoro.analytics.mo.model.events;

import java.io.Serializable;

/**
 * Interface for MO events.
 *
 */
public interface IMOEvent extends Serializable
{
  /**
   * Return this event type.
   * 
   * @return MO event type
   */
    public MOEventType getEventType();

    /**
     * Return the business context (any supplemental information) as a String.
     * 
     * @return business context as a String
     */
    public String getBusinessContext();
}
