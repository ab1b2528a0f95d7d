/*
 * Stand-in for the platform's com.ralnoro.metadata.remote.impl.SoftwareComponentImpl (outside code that cannot be had
 * here): a software component of the metadata server, held locally.
 */
package com.ralnoro.metadata.remote.impl;

import com.ralnoro.metadata.remote.AssociationList;

public class SoftwareComponentImpl implements com.ralnoro.metadata.remote.SoftwareComponent
{
    private String softwareVersion;
    private String classIdentifier;
    private final AssociationList softwareTrees = new AssociationList();

    public void setSoftwareVersion(String version) { softwareVersion = version; }
    public String getSoftwareVersion() { return softwareVersion; }
    public void setClassIdentifier(String classIdentifier) { this.classIdentifier = classIdentifier; }
    public String getClassIdentifier() { return classIdentifier; }
    public AssociationList getSoftwareTrees() { return softwareTrees; }
}
