/*
 * A ChangeEvent that also records whether the change came from typing (KESTROKE_CHANGE) or from
 * choosing an option (SELECTION_BASED_CHANGE).
 */
package com.ralnoro.analytics.simulation.visual;

import javax.swing.event.ChangeEvent;

public class SimChangeEvent extends ChangeEvent {

  public static enum EventType {
    SELECTION_BASED_CHANGE, KESTROKE_CHANGE
  }

  private final EventType type;

  public SimChangeEvent(Object source, EventType eventType) {
    super(source);
    this.type = eventType;
  }

}
