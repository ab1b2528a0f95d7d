/*
 * Restricts selection-list retrieval to lists that use one event by adding an events filter to the
 * inherited selections query.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.repository;

public class RetrieveSelectionListsThatUseEvent extends RetrieveSelectionLists {

    private String _eventName;
    
    /**
    * Creates a RetrieveSelectionListsThatUseEvent.
    */
    public RetrieveSelectionListsThatUseEvent(String eventname) {
      _eventName = eventname;
    }
    
    /**
    * @see com.ralnoro.analytics.forecasting.client.impl.models.visitors.GenerateRepository#appendFilter(java.lang.StringBuffer)
    */
    protected void appendFilter(StringBuffer buf) {
      // The event name is appended as given, so PROMO yields "events PROMO".
      buf.append("events ");
      buf.append(_eventName);
    }

}
