package com.ralnoro.svcs.jobexecution.client;

import java.util.List;
import com.ralnoro.svcs.saslog.client.types.ReadSASLogListing;

/** Stand-in for the platform's TaskInterface: a task of a job of the job execution service, with its parameters. */
public interface TaskInterface {
    void setName(String name);
    String getName();
    void setControl(String name, String value);
    void setParameter(String name, String value);
    void setParameter(String name, List<String> values);
    void addOutputParameter(String name);
    void setReadSASLogListingFromServer(ReadSASLogListing read);
}
