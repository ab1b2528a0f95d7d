// Stand-in for the platform's scheduling client (com.ralnoro.scheduler.api.servers.FlowHistory, outside code that cannot be
// had here): a run of a job flow and its state (3 running).
package com.ralnoro.scheduler.api.servers;

public class FlowHistory
{
    private int state;

    public int getState() { return state; }
}
