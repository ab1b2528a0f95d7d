// Stand-in for the platform's remote file selector (com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice):
// a file or folder of the navigation service, with its type and navigation node (none where the selector has no service).
package com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice;

import com.ralnoro.svcs.content.navigation.client.NavigationNode;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

public class NavigationServiceFileMetadata implements RemoteFileMetadataInterface, NavigationServiceFileMetadataInterface
{
  private final String location;
  private final String type;
  private final NavigationNode node;

  public NavigationServiceFileMetadata(String location, String type, NavigationNode node)
  {
    this.location = location;
    this.type = type;
    this.node = node;
  }

  public String getName() { return location.substring(location.lastIndexOf('/') + 1); }

  public String getLocation() { return location; }

  public boolean isFolder() { return "Folder".equals(type); }

  /** The navigation service's type of the file, or null. */
  public String getType() { return type; }

  public NavigationNode getNodeObject() { return node; }
}
