package com.ralnoro.svcs.jobexecution.client;

import java.util.List;
import com.ralnoro.svcs.saslog.client.types.ReadSASLogListing;

/** Stand-in for the platform's SASTaskInterface: a task that runs code. */
public interface SASTaskInterface {
    void setName(String name);
    void setReadSASLogListingFromServer(ReadSASLogListing read);
    void setRunAsClientIdentityOnServer(boolean runAsClient);
    void setServerContextName(String name);
    void setSASCode(List<String> lines);
}
