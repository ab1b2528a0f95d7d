/*
 * Swing list model over the event list returned by the repository holder. Adds, inserts and
 * removals go to that list and fire the matching interval events, so attached lists update.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

/**
 * A list model for the events.
 * 
 * 
 */
public class EventListModel extends AbstractListModel {
    private ArrayList list;

    public EventListModel(EventRepositoryHolder repositoryHolder)
        throws EventException {
        this.list = repositoryHolder.getEvents();
    }

    public Object getElementAt(int row) {
        return list.get(row);
    }

    public int getSize() {
        return list.size();
    }

    public void addEvent(ForecastingEvent event) {
        int index = list.size();
        list.add(event);
        fireIntervalAdded(this, index, index);
    }

    public void insertElementAt(Object obj, int index) {
        list.add(index, obj);
        fireIntervalAdded(this, index, index);
    }

    /**
     * Compares names exactly with compareTo and stops at the first match.
     */
    public boolean contains(String eventName) {
        boolean flag = false;

        for (int i = 0; i < list.size(); i++) {
            if (eventName.compareTo(((ForecastingEvent) list.get(i)).getUserName()) == 0) {
                flag = true;

                break;
            }
        }

        return flag;
    }

    public void removeEvent(ForecastingEvent event) {
        // The index is taken before removal so the event reports the old position. An event that
        // is not found changes nothing and fires nothing.
        int index = list.indexOf(event);
        list.remove(event);

        if (index >= 0) {
            fireIntervalRemoved(this, index, index);
        }
    }

    public void removeAllEvents() {
        // The size is captured before clearing so the removed range 0..size-1 can be reported. An
        // already empty list fires nothing.
        int index = list.size();
        list.clear();

        if (index > 0) {
            fireIntervalRemoved(this, 0, index - 1);
        }
    }
}
