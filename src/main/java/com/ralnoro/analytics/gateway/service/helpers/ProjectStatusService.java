/*
 * Mutates the given folder in place: it makes sure the properties map exists, stores the status
 * under the enum's name, sets or removes the message, then hands the folder to
 * FolderServiceHelper.updateFolder and returns that call's result.
 */
package com.ralnoro.analytics.gateway.service.helpers;

import com.ralnoro.analytics.gateway.representations.ProjectStatus;
import com.ralnoro.folders.representations.Folder;

import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Records a project's status and status message in the properties of its folder, as
 * ProjectFolderToAnalyticsProjectMapper reads them.
 */
@Component
public class ProjectStatusService {

    @Autowired
    private FolderServiceHelper folderServiceHelper;

    public Folder updateProjectStatus(Folder projectFolder, ProjectStatus projectStatus, String projectStatusMessage) {
        if (projectFolder.getProperties() == null) {
            projectFolder.setProperties(new HashMap<>());
        }
        projectFolder.getProperties().put("projectStatus", projectStatus.name());
        // A null message deletes the stored key, so an older message does not outlive a newer
        // status.
        if (projectStatusMessage == null) {
            projectFolder.getProperties().remove("projectStatusMessage");
        } else {
            projectFolder.getProperties().put("projectStatusMessage", projectStatusMessage);
        }
        return folderServiceHelper.updateFolder(projectFolder);
    }
}
