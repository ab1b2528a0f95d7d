// Stand-in for the platform's scheduling client (com.ralnoro.scheduler.api.oma.DeployedJob, outside code that cannot be had
// here): the deployed job of a batch job.
package com.ralnoro.scheduler.api.oma;

public class DeployedJob
{
    public Object getDeployedJobObject() { return null; }
}
