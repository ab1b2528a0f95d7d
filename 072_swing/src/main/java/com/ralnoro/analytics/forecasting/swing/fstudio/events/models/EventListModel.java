/*
 * Swing list model that works directly on the event list object the repository holder returns.
 * Each add, insert or remove changes that list in place and fires the matching interval event, so
 * views repaint.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

public class EventListModel extends AbstractListModel {

    private ArrayList list;

    public EventListModel(EventRepositoryHolder repositoryHolder)
                                      throws EventException {
        // The list is not copied here, so changes through this model act on the object the holder
        // returned.
        list = repositoryHolder.getEvents(); 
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
    
    /**
     * An out-of-range index makes ArrayList.add throw before any event fires.
     */
    public void insertElementAt(Object obj, int index) {
        list.add(index, obj);
        fireIntervalAdded(this, index, index);
    }

    public boolean contains(String eventName) {
        boolean flag = false;
        for (int i = 0; i < getSize(); i++) {
            // Names match by exact, case-sensitive compareTo equality with each event's user name.
            if (eventName.compareTo(((ForecastingEvent)list.get(i)).getUserName())==0) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public void removeEvent(ForecastingEvent event) {
        // indexOf uses equals and only the first match is removed; an absent event is a no-op.
        int index = list.indexOf(event);
        if (index >= 0) {
            list.remove(index);
            fireIntervalRemoved(this, index, index);
        }
    }
    
    public void removeAllEvents() {
        // The last index is captured before clearing so the removal event covers the old range; an
        // empty list fires nothing.
        int index = list.size() - 1;
        list.clear();
        if (index >= 0) {
            fireIntervalRemoved(this, 0, index);
        }
    }
}
