/*
 * Extends the event editor contract with what a combination of simple events needs: the
 * combination itself, a table of its members, the simple events offered for adding, and the rule
 * that joins them.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.events.EventCombination;
import com.ralnoro.analytics.forecasting.events.EventCombinationRule;
import com.ralnoro.analytics.forecasting.events.SimpleEvent;

import javax.swing.table.TableModel;

public interface CombinationEventViewModel extends BaseEventViewModel {
	public abstract EventCombination getEvent();
	
	public abstract TableModel getEvents();
	public abstract SimpleEvent[] getAvailableSimpleEvents();
	public abstract SimpleEvent[] getAllSimpleEvents();
	
	public boolean addEvents(SimpleEvent[] events);
	public abstract boolean removeEvents(SimpleEvent[] events);
	
	public abstract EventCombinationRule getCombinationRule();
	public abstract void setCombinationRule(EventCombinationRule combinationRule);	
}
