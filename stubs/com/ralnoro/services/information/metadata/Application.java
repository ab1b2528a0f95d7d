/*
 * Stand-in for the platform's com.ralnoro.services.information.metadata.Application (outside code that cannot be had here): a plain replacement
 * with only the members that the suite's callers use; nothing reaches the metadata server.
 */
package com.ralnoro.services.information.metadata;

import java.util.List;

/** An application's software component, with the folder trees it owns. */
public class Application extends Metadata
{
    private List<MetadataInterface> softwareTrees;

    public List<MetadataInterface> getSoftwareTrees() { return softwareTrees; }
    public void setSoftwareTrees(List<MetadataInterface> softwareTrees) { this.softwareTrees = softwareTrees; }
}
