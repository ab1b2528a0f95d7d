package com.ralnoro.analytics.gateway;

/** The lifecycle status of a project folder. */
public enum FolderLifecycleStatus {
    CREATED, DELETING;
}
