/*
 * An input that reports itself as an event through isEvent.
 */
package com.ralnoro.analytics.forecasting.model.support;

public class EventSymbol extends AbstractInput {
  
  public EventSymbol(String name) {
    super(name);
  }

  public boolean isEvent() {
    return true;
  }


}
