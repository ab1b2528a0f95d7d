package com.ralnoro.analytics.forecasting.client.impl.events;

import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.RampEvent;

/**
 * Class RampEvent extends the SimpleEvent through the SimpleEventImpl class.<br />
 * The purpose of this class is to provide eventdef statement code to define a ramp event.<br/>
 */
public class RampEventImpl extends SimpleEventImpl implements RampEvent {
  private static final long serialVersionUID = 1L;

  /**
   * Constructor for class RampEvent. The default RampEvent constructor
   */
  public RampEventImpl() {
  }

  /**
   * Builds the event from a parsed definition; SimpleEventImpl copies its names, value and timing
   * from def.
   */
  public RampEventImpl(EventDefinition def, String[] crnames)
      throws EventException, SASNameException {
    super(def, crnames);
  }

  /**
   * Written out as the "type =" option of the eventdef statement.
   */
  public String getTypeDescription() {
    return "RAMP";
  }
}
