package com.ralnoro.tap.util;

import com.ralnoro.analytics.ph.common.util.WorkingSet;

import java.util.List;

/**
 * Reads and changes the decision flows of a repository as the activator needs them: the active
 * items, the named flows each with what it depends on, and the flows' active flags.
 */
public interface ArtifactDAO
{
    WorkingSet getActiveItems(String repositoryName) throws Exception;

    List<WorkingSet> getFlowsAndDependentsFromList(String repositoryName, List<String> flowNames) throws Exception;

    /** Makes the flows of the first list active and those of the second inactive; either list may be null. */
    void setFlowsActive(String repositoryName, List<String> activated, List<String> deactivated) throws Exception;
}
