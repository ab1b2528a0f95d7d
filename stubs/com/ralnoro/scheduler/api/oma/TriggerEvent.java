// Stand-in for the platform's scheduling client (com.ralnoro.scheduler.api.oma.TriggerEvent, outside code that cannot be had
// here): the event that starts a job flow, as its scheduler model description.
package com.ralnoro.scheduler.api.oma;

import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.TriggerEventInfo;

public class TriggerEvent
{
    private final TriggerEventInfo info;

    public TriggerEvent(TriggerEventInfo info, Scheduler scheduler, MdStore objectStore, String repositoryId) throws SchedulerException
    {
        this.info = info;
    }

    public TriggerEventInfo getInfo() { return info; }
}
