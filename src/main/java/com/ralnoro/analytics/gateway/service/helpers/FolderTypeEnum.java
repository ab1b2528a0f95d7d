package com.ralnoro.analytics.gateway.service.helpers;

/**
 * The kinds of folder that {@link FolderServiceHelper#getFolder(FolderTypeEnum, String, String)}
 * looks up by name under a parent.
 */
public enum FolderTypeEnum {
    folder, project, pipeline, component
}
