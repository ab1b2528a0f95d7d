package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

import java.util.Map;

public class PreferencesEvent extends FSDomainEvent
{
    private Map changedPreferences;
    
    
    /**
     * Creates a preferences event without a map of changed preferences.
     */
   PreferencesEvent(EventBroker broker, ForecastingSession session)
   {
       // The map is left null, so getChangedPreferences returns null for events made this way.
       this(broker, session, null);
   }  
   
   /**
   * Creates a preferences event carrying the changed preferences.
   */
  PreferencesEvent(EventBroker broker, ForecastingSession session, Map changedPreferences)
  {
      // Fixed type 8, with no tag or tag range.
      super(broker, session, 8);
      this.changedPreferences = changedPreferences;
  }
  
  public Map getChangedPreferences()
  {
      return changedPreferences;
  }
}
