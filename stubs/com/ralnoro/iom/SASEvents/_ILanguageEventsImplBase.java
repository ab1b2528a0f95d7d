/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SASEvents;

/** The base of a client object that receives the language service's events. */
public abstract class _ILanguageEventsImplBase {
    public abstract void DatastepComplete();

    public abstract void DatastepStart();

    public abstract void ProcComplete(String procname);

    public abstract void ProcStart(String procname);

    public abstract void StepError();

    public abstract void SubmitComplete(int sasrc);
}
