// Stand-in for the platform's com.ralnoro.scheduler.model.DisplayInfo (outside code that cannot be had here): the scheduler
// model's type of a trigger event (a time or file event) that a CRM schedule hands to the scheduling server; no members are called.
package com.ralnoro.scheduler.model;

public interface DisplayInfo
{
}
