package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

/**
 * GoalSeekAnalysisEvent is a domain event that occurs when a goal seek is added, deleted, or modified. It contains the names of GoalSeek 
 * analyses when the event was fired.
 *
 */
public class GoalSeekAnalysisEvent extends FSDomainEvent {

  private static final int LB_TAG = 0;
  
  /**
   * Fired when a goal seek is added
   */
  public final static int GOALSEEK_ADDED_TAG = 0;

  /**
   * Fired when a goal seek is deleted
   */
  public final static int GOALSEEK_DELETED_TAG = 1;

  /**
   * Fired when a goal seek is modified
   */
  public final static int GOALSEEK_MODIFIED_TAG = 2;
  
  public final static int GOALSEEK_FORECAST_CHANGED_TAG = 3;
  
  /**
   * Bounds are inclusive, so tags 0 through 4 pass the base constructor check. Any other tag
   * throws IllegalArgumentException.
   */
  private static final int UB_TAG = 4;

  private String[] goalSeekNames = new String[0];

  /**
   * Constructor.
   */
  GoalSeekAnalysisEvent(EventBroker eventBroker, ForecastableUnit unit, String[] goalSeekNames, int tag) {
    super(eventBroker, unit, GOALSEEK_EVENT_MASK, tag, LB_TAG, UB_TAG);
    // The caller's array replaces the empty default and is kept by reference. Passing null leaves
    // the field null.
    this.goalSeekNames = goalSeekNames;
  }

  /**
   * Get the names of the goal seeks.
   * @return the names of the goal seeks.
   */
  public String[] getGoalSeekNames() {
    // Returns the stored array itself rather than a copy.
    return this.goalSeekNames;
  }

}
