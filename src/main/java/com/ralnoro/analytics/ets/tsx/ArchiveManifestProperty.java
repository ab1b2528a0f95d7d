/*
 * Maps each archive manifest property to the header name used as its key, stored once per constant
 * in the public final key field.
 */
package com.ralnoro.analytics.ets.tsx;

/**
 * Archive manifest properties as key values.
 */
public enum ArchiveManifestProperty {
    ARCHIVE_VERSION ("Archive-Version"),
    ARCHIVE_DESCRIPTION ("Archive-Description"),
    CREATOR_NAME ("Archive-Creator"),
    CREATOR_VERSION ("Archive-Creator-Version"),
    PROJECT_NAME ("Source-Project-Name"),
    PROJECT_PATH ("Source-Project-Location"),
    PROJECT_VERSION ("Source-Project-Version"),
    ENVIRONMENT_NAME ("Source-Environment-Name"),
    ENVIRONMENT_PATH ("Source-Environment-Location"),;

    /**
     * Exact header text, e.g. ARCHIVE_VERSION.key is "Archive-Version".
     */
    public final String key;

    ArchiveManifestProperty (String keyName) {
        this.key = keyName;
    }
}
