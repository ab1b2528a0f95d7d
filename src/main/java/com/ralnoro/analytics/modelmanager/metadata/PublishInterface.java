package com.ralnoro.analytics.modelmanager.metadata;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Interface for managing publishing assets. <br>
 */

public interface PublishInterface
{
    /**
     * Key for the name
     */
    public static final String KEY_NAME              = "Name";

    /**
     * Key for the repository id
     */
    public static final String KEY_REPOS_ID          = "ReposId";

    /**
     * Key for the category
     */
    public static final String KEY_CATEGORY          = "Category";

    /**
     * Key for the type
     */
    public static final String KEY_TYPE              = "Type";

    /**
     * Key for the run-time interface
     */
    public static final String KEY_INTERFACE         = "Interface";

    /**
     * Key for the date when this object was published.
     */
    public static final String KEY_LAST_PUBLISHED_DATE = "LastTransformedDate";

    /**
     * Key for the user's logon name who published this object.
     */
    public static final String KEY_LAST_PUBLISHED_BY  = "LastTransformedBy";

    /**
     * Key for the flag indicating this is a champion
     */
    public static final String KEY_IS_CHAMPION       = "IsChampion";

    /**
     * Key for track name
     */
    public static final String KEY_TRACK_NAME        = "TrackName";
    

    /**
     * Strings representing keys assigned to publishing assets metadata.
     */
    public static final String[] _PUBLISH_KEYS = {KEY_NAME, KEY_REPOS_ID, KEY_TYPE, KEY_INTERFACE, KEY_LAST_PUBLISHED_DATE, KEY_LAST_PUBLISHED_BY, KEY_IS_CHAMPION, 
        KEY_TRACK_NAME};

    /**
     * This is an unmodifiable view over _PUBLISH_KEYS, not a copy, so a write to an element of
     * that public array shows through this list. KEY_CATEGORY is in neither.
     * KEY_LAST_PUBLISHED_DATE and KEY_LAST_PUBLISHED_BY have the same values as the
     * last-transformed keys in TransformationInterface.
     */
    public static final List PUBLISH_KEYS = Collections.unmodifiableList(Arrays.asList(_PUBLISH_KEYS));

}
