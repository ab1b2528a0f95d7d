/*
 * Holds state shared by event editors: the project and unit holders, whether the event is new, and
 * a duplicate-name flag. For an existing event the constructor saves it and every combination
 * using it, then removes it from the repository, so edits happen on an event no longer stored
 * there. restoreEvent puts all saved events back, while restoreComboEvents puts back only the
 * combinations and discards the backup.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

/**Base model for event editing.  Backs up an existing event (and the combinations using it) so it can be restored on cancel.
 */
public abstract class DefaultEventViewModel
{
    /**
     * Index 0 holds the edited event and later indexes the combinations using it, so an event used
     * by two combinations gives length 3. It stays null for new events or when listing the
     * combinations fails.
     */
    protected ForecastingEvent[] backedUpEvents;
    protected ForecastingProjectHolder projectHolder;
    protected EventRepositoryHolder evtRepoHolder;
    private ForecastableUnitHolder unitHolder;
    protected boolean isNewEvent;
    private boolean isDuplicate;

    protected DefaultEventViewModel(ForecastingEvent event, ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder,
            boolean isNewEvent) throws ForecastingException
    {
        this.isNewEvent = isNewEvent;
        this.projectHolder = projectHolder;
        this.unitHolder = unitHolder;
        this.evtRepoHolder = projectHolder.getEventRepositoryHolder();
        if (!isNewEvent)
            backUpEvent(event);

        setDuplicateEventNameState(false);
    }

    /**
     * All lookups run before removeEvent, so a ForecastingException during them is printed and
     * leaves the event in the repository.
     */
    private void backUpEvent(ForecastingEvent event)
    {
        try
        {
            String comboEvents[] = projectHolder.getEventRepositoryHolder().getEventCombinationsThatUseEventNamed(event.getSystemName());
            backedUpEvents = new ForecastingEvent[comboEvents.length + 1];
            backedUpEvents[0] = projectHolder.getEventRepositoryHolder().getEvent(event.getSystemName());
            for (int i = 0; i < comboEvents.length; i++)
            {
                backedUpEvents[i + 1] = projectHolder.getEventRepositoryHolder().getEvent(comboEvents[i]);
            }
            projectHolder.getEventRepositoryHolder().removeEvent(event.getSystemName());
        }
        catch (ForecastingException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each entry is stored independently, so one failure does not stop the rest. The backup is
     * kept, so a second call stores the same events again.
     */
    protected void restoreEvent()
    {
        if (!isNewEvent && backedUpEvents != null)
        {
            for (int i = 0; i < backedUpEvents.length; i++)
            {
                try
                {
                    projectHolder.getEventRepositoryHolder().getEventData(backedUpEvents[i], true, false);
                }
                catch (ForecastingException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts at index 1 to skip the edited event itself, then clears the backup so later calls to
     * either restore method do nothing.
     */
    protected void restoreComboEvents()
    {
        if (!isNewEvent && backedUpEvents != null)
        {
            for (int i = 1; i < backedUpEvents.length; i++)
            {
                try
                {
                    projectHolder.getEventRepositoryHolder().getEventData(backedUpEvents[i], true, false);
                }
                catch (ForecastingException e)
                {
                    e.printStackTrace();
                }
            }
            backedUpEvents = null;
        }
    }

    protected void setDuplicateEventNameState(boolean isDuplicate)
    {
        this.isDuplicate = isDuplicate;
    }

    protected boolean isDuplicateEvent()
    {
        return isDuplicate;
    }

    protected ForecastableUnitHolder getUnitHolder()
    {
        return unitHolder;
    }
}
