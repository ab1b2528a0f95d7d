// Stand-in for the platform's scheduling client (com.ralnoro.scheduler.api.oma.SubmitFlow, outside code that cannot be had
// here): submits a job flow to its scheduling server; none is here, so submitting throws SchedulerException.
package com.ralnoro.scheduler.api.oma;

import com.ralnoro.scheduler.model.SchedulerException;

public class SubmitFlow
{
    private final DeployedFlow flow;

    public SubmitFlow(DeployedFlow flow) { this.flow = flow; }

    public void batchSubmit(String user, String password) throws SchedulerException
    {
        throw new SchedulerException("No scheduling server: the flow cannot be submitted");
    }
}
