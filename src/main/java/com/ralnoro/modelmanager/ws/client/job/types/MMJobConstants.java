/*
 * Holds two public string constants for job action types, each equal to its own field name, so
 * they can be read without an instance.
 */
package com.ralnoro.modelmanager.ws.client.job.types;

public class MMJobConstants
{
    public MMJobConstants() { }
    public static final java.lang.String ACTION_TYPE_PERFORMANCE = "ACTION_TYPE_PERFORMANCE";
    public static final java.lang.String ACTION_TYPE_SCORING = "ACTION_TYPE_SCORING";
}
