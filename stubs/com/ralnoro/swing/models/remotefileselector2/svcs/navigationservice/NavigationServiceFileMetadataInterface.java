// Stand-in for the platform's remote file selector (com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice):
// a file or folder of the navigation service, with its type and navigation node.
package com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice;

import com.ralnoro.svcs.content.navigation.client.NavigationNode;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

public interface NavigationServiceFileMetadataInterface extends RemoteFileMetadataInterface
{
  /** The navigation service's type of the file, or null. */
  String getType();

  NavigationNode getNodeObject();
}
