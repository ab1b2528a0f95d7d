package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications;

/**
 * An interface for supporting fruiterer events. It holds the event ids used
 * by the fruiterer notifications.
 */
public interface FruitererNotifications {

  /** Indicates that the event contains changes in some commodity descriptor. */
  public static final int COMMODITY_CHANGE_EVENT_ID = 0;

  /** Indicates that the event contains a new commodity selection. */
  public static final int COMMODITY_SELECTION_EVENT_ID = 1;
}
