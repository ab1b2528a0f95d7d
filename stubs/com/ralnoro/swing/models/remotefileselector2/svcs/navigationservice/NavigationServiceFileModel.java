// Stand-in for the platform's remote file selector (com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice):
// the navigation service's file model of a selector panel: whether it makes folders at its root, and the object type
// service that names the types of its files.
package com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice;

import com.ralnoro.svcs.content.objecttype.client.ObjectTypeService;

public class NavigationServiceFileModel implements AllowNewFoldersInRootFolderInterface
{
  private boolean allowNewFoldersInRootFolder = true;
  private ObjectTypeService objectTypeService;

  public void setAllowNewFoldersInRootFolder(boolean allow) { allowNewFoldersInRootFolder = allow; }

  public boolean isAllowNewFoldersInRootFolder() { return allowNewFoldersInRootFolder; }

  public void setObjectTypeService(ObjectTypeService service) { objectTypeService = service; }

  public ObjectTypeService getObjectTypeService() { return objectTypeService; }
}
