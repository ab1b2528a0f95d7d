// Stand-in for the platform's content services (com.ralnoro.svcs.content.folder.client): the content folder service.
package com.ralnoro.svcs.content.folder.client;

public interface FolderService
{
}
