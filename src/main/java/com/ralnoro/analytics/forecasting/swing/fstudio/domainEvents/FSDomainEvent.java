/*
 * Base for the studio's domain events: each event passes its tag with an inclusive lower and upper
 * bound, and construction fails with IllegalArgumentException when the tag falls outside them.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.swing.framework.notification.AbstractDomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public abstract class FSDomainEvent extends AbstractDomainEvent
{
  // Used by subclasses
  public static final int PROJECT_EVENT_MASK            = 0;
  /**
   * These are sequential values from 0 to 17, not distinct bits, so they cannot be combined with
   * bitwise OR.
   */
  public static final int FORECASTABLE_UNIT_EVENT_MASK  = 1;
  public static final int HIERARCHY_SELECTION_EVENT_MASK= 2;
  public static final int HIERARCHY_FILTER_EVENT_MASK   = 3;
  public static final int MODEL_REPOSITORY_EVENT_MASK   = 4;
  public static final int EVENT_REPOSITORY_EVENT_MASK   = 5;
  public static final int DATA_SPECIFICATION_EVENT_MASK = 6;
  public static final int PROJECT_OPTIONS_EVENT_MASK    = 7;
  public static final int PREFERENCES_EVENT_MASK        = 8;
  public static final int MSL_EVENT_MASK                = 9;
  public static final int SERIES_EVENT_MASK             = 10;
  public static final int SESSION_EVENT_MASK            = 11;
  public static final int EMPTY_FILTER_MASK             = 12;
  public static final int PREFERENCES_CHANGE_EVENT_MASK = 13;
  public static final int TRANSFORMSERIES_EVENT_MASK    = 14;
  public static final int SCENARIO_EVENT_MASK           = 15;
  public static final int ENVIRONMENT_CHANGE_EVENT_MASK = 16;
  public static final int GOALSEEK_EVENT_MASK           = 17;
  
  FSDomainEvent(EventBroker broker, Object domainObject, int id, int tag, int lbTag, int ubTag)
  {
    // Java requires the super call first, so the bounds check runs after the base is built, but
    // the throw still stops the event from being returned.
    super (broker, domainObject, id, tag);
    
    // Bounds are inclusive: with bounds 0 and 4, tag 3 passes and tag 5 throws.
    if ( (tag >= lbTag) && (tag <= ubTag) )
    {
      return;
    }
    else
    {
      throw new java.lang.IllegalArgumentException ("Tag value " + tag + " is out of bounds" );
    }
  }
  

  FSDomainEvent(EventBroker eventBroker, Object domainObject, int id)
  {
    // Passing -1 as the tag and both bounds makes the check pass, so untagged events always
    // construct.
    this (eventBroker, domainObject, id, -1, -1, -1);
  }
}
