/*
 * Extends the base editor contract with access to the combination, a table of its member simple
 * events, the available and complete simple-event lists, add and remove operations and the
 * combination rule.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombinationRule;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;

import javax.swing.table.TableModel;

/**Interface used for supporting event combinations.
 */
public interface CombinationEventViewModel extends BaseEventViewModel
{

    public EventCombination getEvent();

    public TableModel getEvents();

    public SimpleEvent[] getAvailableSimpleEvents();

    public SimpleEvent[] getAllSimpleEvents();

    public boolean addEvents(SimpleEvent[] events);

    public boolean removeEvents(SimpleEvent[] events);

    public EventCombinationRule getCombinationRule();

    public void setCombinationRule(EventCombinationRule rule);

}
